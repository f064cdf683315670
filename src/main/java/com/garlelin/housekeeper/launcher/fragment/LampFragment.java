/*
 * Shows a lamp control screen with three parts: a row of light groups headed by a synthetic "全部"
 * entry, a list of lights filtered by the selected group, and a master switch that runs the "开灯"
 * or "关灯" model. Tapping a light first passes PowerControl.checkCard, then either toggles the
 * light directly or opens a dialog matched to its type. Every LampControl command runs on
 * GlobalThreadPool. Its callback reports back by posting message codes to the inherited handler,
 * and handleMsg turns them into a failure toast, row refreshes or hiding the loading indicator.
 * EventBus events refresh rows after state changes, or close the screen when the device list is
 * refreshed.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlelin.control.event.DevicesRefreshEvent;
import com.garlelin.control.event.LampRefreshEvent;
import com.garlelin.control.handler.control.LampControl;
import com.garlelin.control.handler.control.ModelControl;
import com.garlelin.control.handler.control.NoCardHandler;
import com.garlelin.control.handler.control.PowerControl;
import com.garlelin.control.handler.control.ReverseControl;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.control.store.GroupStore;
import com.garlelin.control.store.ModelStore;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.Util;
import com.garlelin.db.entity.Device;
import com.garlelin.db.entity.Group;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.adapter.LampAdapter;
import com.garlelin.housekeeper.launcher.adapter.LampRoomAdapter;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.utils.FragmentManager;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.serialport.bean.status.LightStatus;
import com.garlelin.serialport.dev.impl.Light;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.DialogLayer;
import per.goweii.anylayer.Layer;

import top.defaults.colorpicker.ColorPickerView;

/**
 * 灯光控制
 */
public class LampFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Backs the light list; its data is replaced whenever a group is picked or the fragment
     * becomes visible again.
     */
    private LampAdapter lampAdapter;
    /**
     * Backs the group row; element 0 is always the synthetic "全部" group built in onSupportVisible.
     */
    private LampRoomAdapter lampRoomAdapter;
    /**
     * Dialogs are kept in fields only so onDestroy can dismiss any that are still showing; the
     * DALI and PWM dialogs share rgbDialog, so only the most recent of the two is tracked.
     */
    private DialogLayer tgDialog;
    private DialogLayer tgTsDialog;
    private DialogLayer rgbDialog;

    /**
     * Master switch icon; its selected state is the on/off flag that the click handler tests and
     * flips.
     */
    private ImageView ivSwitchAll;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lamp;
    }

    /**
     * Registers the fragment with FragmentManager, wires both adapters to this one click listener,
     * and sets up the close button and master switch.
     */
    @Override
    public void initViews() {
        // Paired with the removeFragment calls in the close button and in the DevicesRefreshEvent
        // handler.
        FragmentManager.addFragment(this);
        ivSwitchAll = (ImageView) findViewById(R.id.ivPower);
        lampAdapter = new LampAdapter();
        // Both adapters report to onItemClick, which uses instanceof on the adapter to tell a
        // light tap from a group tap.
        lampAdapter.setOnItemClickListener(this);
        lampRoomAdapter = new LampRoomAdapter();
        lampRoomAdapter.setOnItemClickListener(this);

        ((RecyclerView) findViewById(R.id.recyclerLamp)).setAdapter(lampAdapter);
        ((RecyclerView) findViewById(R.id.recyclerLampRoom)).setAdapter(lampRoomAdapter);

        findViewById(R.id.btnClose).setOnClickListener((v) -> {
            FragmentManager.removeFragment(LampFragment.this);
            back();
        });

        // The icon starts from the global SysState flag, so it reflects changes made from other
        // screens each time views are built.
        ivSwitchAll.setSelected(SysState.isMainSwitchOn);

        ivSwitchAll.setOnClickListener((v -> {
            // The icon's selected state decides the direction: selected means lights are on, so a
            // tap turns them off, and the reverse.
            if (ivSwitchAll.isSelected()) {
                // A false result from checkCard aborts the tap before anything changes, so the
                // icon, the global flag and the lights stay as they were.
                if (!PowerControl.checkCard(NoCardHandler.MOTION_TYPE_CLICK, "关灯", true)) {
                    return;
                }
                ivSwitchAll.setSelected(false);
                SysState.isMainSwitchOn = false;
                // The icon and SysState are updated before the model runs, without waiting for a
                // result, so they show the requested state rather than a confirmed one.
                ModelControl.executeModel(ModelStore.instance().findOtherModelByName("关灯"));
            } else {
                if (!PowerControl.checkCard(NoCardHandler.MOTION_TYPE_CLICK, "开灯", true)) {
                    return;
                }
                ivSwitchAll.setSelected(true);
                SysState.isMainSwitchOn = true;
                ModelControl.executeModel(ModelStore.instance().findOtherModelByName("开灯"));
            }
        }));
    }

    /**
     * No arguments are read from the bundle.
     */
    @Override
    public void bundleData(Bundle bundle) {

    }

    /**
     * Rebuilds the group row and resets the light list every time the fragment becomes visible, so
     * any earlier group selection is dropped.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        //群组显示
        List<Group> data = new ArrayList<>();
        // The synthetic group is created here and never stored; its id "0" is what a later tap on
        // it passes to getLampsByGroupId.
        Group allGroup = new Group();
        allGroup.setName("全部");
        allGroup.setEnname("All");
        allGroup.setSelected(true);
        allGroup.setType("light");
        allGroup.setId("0");
        data.add(allGroup); //全部
        List<Group> lampGroups = GroupStore.instance().getLampGroups();
        // Clears the selection flag on the store's groups so that only the synthetic group is
        // highlighted after a return to this screen.
        for (Group group : lampGroups) {
            group.setSelected(false);
        }
        data.addAll(lampGroups); //群组
        lampRoomAdapter.setNewData(data); //群组数据

        // Shows all visible lights, which matches the "全部" group that was just marked selected.
        lampAdapter.setNewData(DeviceStore.instance().getVisibleLights()); //灯光数据
    }

    /**
     * Handles taps from both adapters. A light tap is gated by checkCard, then dispatched by light
     * type; a group tap moves the highlight and reloads the light list for that group.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof LampAdapter) {
            Light light = lampAdapter.getItem(position);
            // The card check runs before any dialog opens or command is sent; if it fails, the tap
            // is ignored.
            if (!PowerControl.checkCard(NoCardHandler.MOTION_TYPE_CLICK, "灯光", true)) {
                return;
            }
            // The type checks run in this order and the first match wins; a light matching none of
            // them is treated as a plain on/off light.
            if (Util.isTgLight(light)) {
                tgDialog(position, light);
            } else if (Util.isTgTsLight(light)) {
                tgTsDialog(position, light);
            } else if (Util.isDALIRGBLight(light)) {
                daliRGBDialog(position, light);
            } else if (Util.isPWMRGBLight(light)) {
                pwmRGBDialog(position, light);
            } else {
                if (light == null) {
                    return;
                }
                // The current state string decides the command. For example, "open" sends "close",
                // while any other value, including null, sends "open".
                String mark = light.getState().getState();
                GlobalThreadPool.getPool().execute(() -> {
                    // Runs off the UI thread; the callback only posts messages and never touches
                    // views directly.
                    LampControl.lamp(light, null, "open".equals(mark) ? "close" : "open", (b, exception) -> {
                        if (handler != null) {
                            //失败提示
                            if (b) {
                                // On success, message 2 carries the tapped position in arg1 so
                                // that handleMsg redraws just that row.
                                Message m = new Message();
                                m.what = 2;
                                m.arg1 = position;
                                handler.sendMessage(m);
                                ReverseControl.reverse();
                            } else {
                                // Message 0 shows the failure toast.
                                handler.sendEmptyMessage(0);
                            }
                        }
                    });
                });
            }
        } else if (adapter instanceof LampRoomAdapter) {
            // The item is read before the selection loop, but the highlight still moves even when
            // it is null; only the list reload is skipped then.
            Group group = lampRoomAdapter.getItem(position);
            List<Group> data = lampRoomAdapter.getData();
            // Marks only the tapped index as selected. For example, a tap at position 2 in a
            // four-item row clears flags 0, 1 and 3.
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setSelected(i == position);
            }
            // Redraws the whole row because the previously selected item also changed.
            lampRoomAdapter.notifyItemRangeChanged(0, lampRoomAdapter.getItemCount());
            if (group == null) {
                return;
            }
            String groupId = group.getId();
            // The synthetic "全部" group reaches this line like any other group, with id "0".
            lampAdapter.setNewData(DeviceStore.instance().getLampsByGroupId(groupId));
        }
    }

    /**
     * 模式指令控制成功，设备对应状态改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(LampRefreshEvent event) {

        // A null light means a change that may affect many rows, so every row is redrawn.
        Light dev = event.getLight();
        if (dev == null) {
            lampAdapter.notifyItemRangeChanged(0, lampAdapter.getItemCount());
        } else {
            // indexOf relies on Light.equals. A light that is not in the currently filtered list
            // is ignored.
            int index = lampAdapter.getData().indexOf(dev);
            if (index >= 0) {
                lampAdapter.notifyItemChanged(index);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(DevicesRefreshEvent event) {
        // A device list refresh closes this screen instead of patching it, so the next open starts
        // from fresh store data.
        FragmentManager.removeFragment(this);
        back();
    }

    /**
     * Opens a brightness-only dialog. It returns silently when the light has no device or no
     * state, because both are needed to fill the dialog.
     */
    private void tgDialog(int position, Light light) {
        Device device = light.getDevice();
        if (device == null) {
            return;
        }

        LightStatus state = light.getState();
        if (state == null) {
            return;
        }
        tgDialog = AnyLayer.dialog()
                .contentView(R.layout.dialog_light_tg)
                .backgroundColorRes(R.color.bg_dialog)
                .bindData(layer -> {
                    SeekBar seekBar = layer.getView(R.id.sbBrightness);
                    TextView tvValue = layer.getView(R.id.tvValue);
                    TextView tvName = layer.getView(R.id.tvName);
                    tvName.setText(Util.getNameByLanguage(device.getDeviceName()));
                    // The brightness value is shown as given by the state and also seeds the seek
                    // bar, so the bar's range decides which values can be displayed.
                    tvValue.setText(String.format(getString(R.string.current_brightness), state.getValue()) + "%");
                    seekBar.setProgress(state.getValue());
                    // Only onStopTrackingTouch acts, so one drag sends a single command with the
                    // final value instead of one for each progress step.
                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            int progress = seekBar.getProgress();
                            tvValue.setText(String.format(getString(R.string.current_brightness), progress) + "%");
                            GlobalThreadPool.getPool().execute(() -> {
                                // Passes null as the second argument, as every LampControl call in
                                // this class does; only failure is reported, as message 0.
                                LampControl.tgLamp(light, null, progress, (b, e) -> {
                                    if (!b && handler != null) {
                                        handler.sendEmptyMessage(0);
                                    }
                                });
                            });
                        }

                    });

                    AppCompatImageView ivPer0 = layer.getView(R.id.ivLampPer0);
                    AppCompatImageView ivPer100 = layer.getView(R.id.ivLampPer100);

                    // The 0 and 100 shortcuts update the text and bar first, then send the
                    // command. setProgress from code does not fire onStopTrackingTouch, so no
                    // second command is sent.
                    ivPer0.setOnClickListener(v -> {
                        tvValue.setText(String.format(getString(R.string.current_brightness), 0) + "%");
                        seekBar.setProgress(0);
                        GlobalThreadPool.getPool().execute(() -> {
                            LampControl.tgLamp(light, null, 0, (b, e) -> {
                                if (!b && handler != null) {
                                    handler.sendEmptyMessage(0);
                                }
                            });
                        });
                    });

                    ivPer100.setOnClickListener(v -> {
                        tvValue.setText(String.format(getString(R.string.current_brightness), 100) + "%");
                        seekBar.setProgress(100);
                        GlobalThreadPool.getPool().execute(() -> {
                            LampControl.tgLamp(light, null, 100, (b, e) -> {
                                if (!b && handler != null) {
                                    handler.sendEmptyMessage(0);
                                }
                            });
                        });
                    });

                })
                .onClickToDismiss(R.id.ivDialogClose)
                .onDismissListener(new Layer.OnDismissListener() {

                    @Override
                    public void onDismissing(Layer layer) {

                    }

                    @Override
                    public void onDismissed(Layer layer) {
                        // Redraws the tapped row on close, so the list reflects any changes made
                        // while the dialog was open; position is the index captured at tap time.
                        lampAdapter.notifyItemChanged(position);
                    }
                })
                .show();
    }

    /**
     * Same as tgDialog but with a second bar for colour temperature; it is also dismissable by
     * tapping outside or pressing back.
     */
    private void tgTsDialog(int position, Light light) {
        Device device = light.getDevice();
        if (device == null) {
            return;
        }

        if (light.getState() == null) {
            return;
        }
        tgTsDialog = AnyLayer.dialog()
                .contentView(R.layout.dialog_light_tg_ts)
                .backgroundColorRes(R.color.bg_dialog)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .bindData(layer -> {
                    // The state is read again when the view binds, so the dialog starts from the
                    // values current at that moment.
                    LightStatus state = light.getState();
                    SeekBar sbBrightness = layer.getView(R.id.sbBrightness);
                    SeekBar sbColorTem = layer.getView(R.id.sbColorTem);
                    TextView tvBrightness = layer.getView(R.id.tvValue);
                    TextView tvColorTem = layer.getView(R.id.tvColorTem);
                    TextView tvName = layer.getView(R.id.tvName);
                    tvName.setText(Util.getNameByLanguage(device.getDeviceName()));
                    tvBrightness.setText(String.format(getString(R.string.current_brightness), state.getValue()));
                    tvColorTem.setText(String.format(getString(R.string.current_color_tem), state.getColorTem()));
                    sbBrightness.setProgress(state.getValue());
                    sbColorTem.setProgress(state.getColorTem());
                    sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            int progress = seekBar.getProgress();
                            tvBrightness.setText(String.format(getString(R.string.current_brightness), progress));
                            GlobalThreadPool.getPool().execute(() -> {
                                LampControl.tgLamp(light, null, progress, (b, e) -> {
                                    if (!b && handler != null) {
                                        handler.sendEmptyMessage(0);
                                    }
                                });
                            });
                        }
                    });
                    // Colour temperature uses tsLamp; brightness uses tgLamp, just as in the
                    // brightness-only dialog.
                    sbColorTem.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            int progress = seekBar.getProgress();
                            tvColorTem.setText(String.format(getString(R.string.current_color_tem), progress));
                            GlobalThreadPool.getPool().execute(() -> {
                                LampControl.tsLamp(light, null, progress, (b, exception) -> {
                                    if (!b && handler != null) {
                                        handler.sendEmptyMessage(0);
                                    }
                                });
                            });
                        }
                    });

                    // The 0 and 100 shortcuts change brightness only; colour temperature is left
                    // untouched.
                    AppCompatImageView ivPer0 = layer.getView(R.id.ivLampPer0);
                    AppCompatImageView ivPer100 = layer.getView(R.id.ivLampPer100);

                    ivPer0.setOnClickListener(v -> {
                        tvBrightness.setText(String.format(getString(R.string.current_brightness), 0) + "%");
                        sbBrightness.setProgress(0);
                        GlobalThreadPool.getPool().execute(() -> {
                            LampControl.tgLamp(light, null, 0, (b, e) -> {
                                if (!b && handler != null) {
                                    handler.sendEmptyMessage(0);
                                }
                            });
                        });
                    });

                    ivPer100.setOnClickListener(v -> {
                        tvBrightness.setText(String.format(getString(R.string.current_brightness), 100) + "%");
                        sbBrightness.setProgress(100);
                        GlobalThreadPool.getPool().execute(() -> {
                            LampControl.tgLamp(light, null, 100, (b, e) -> {
                                if (!b && handler != null) {
                                    handler.sendEmptyMessage(0);
                                }
                            });
                        });
                    });
                })
                .onClickToDismiss(R.id.ivDialogClose)
                .onDismissListener(new Layer.OnDismissListener() {

                    @Override
                    public void onDismissing(Layer layer) {

                    }

                    @Override
                    public void onDismissed(Layer layer) {
                        // Refreshes the tapped row on close, for the same reason as in tgDialog.
                        lampAdapter.notifyItemChanged(position);
                    }
                })
                .show();
    }

    /**
     * Opens the DALI RGB dialog with a colour picker plus brightness and white bars, each sending
     * its own command.
     */
    private void daliRGBDialog(int position, Light light) {
        Device device = light.getDevice();
        if (device == null) {
            return;
        }

        if (light.getState() == null) {
            return;
        }
        rgbDialog = AnyLayer.dialog()
                .contentView(R.layout.dialog_light_rgb)
                .backgroundColorRes(R.color.bg_dialog)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .bindData(layer -> {
                    LightStatus state = light.getState();
                    ColorPickerView colorPickerView = layer.getView(R.id.colorPicker);
                    SeekBar brightnessSeekBar = layer.getView(R.id.sbBrightness);
                    SeekBar whiteSeekBar = layer.getView(R.id.sbWhite);
                    TextView tvBrightness = layer.getView(R.id.tvValue);
                    TextView tvWhite = layer.getView(R.id.tvWhite);
                    TextView tvName = layer.getView(R.id.tvName);
                    tvName.setText(Util.getNameByLanguage(device.getDeviceName()));
                    tvBrightness.setText(String.format(getString(R.string.current_brightness), state.getValue()));
                    tvWhite.setText(String.format(getString(R.string.current_white), state.getWhite()));
                    brightnessSeekBar.setProgress(state.getValue());
                    whiteSeekBar.setProgress(state.getWhite());
                    // The picker starts from the stored red, green and blue channels combined into
                    // one colour int.
                    colorPickerView.setInitialColor(Color.rgb(state.getRed(), state.getGreen(), state.getBlue()));
                    // Unlike the seek bars, the picker sends a command for every colour it emits,
                    // without checking fromUser, so dragging across it can queue many rgbLamp
                    // calls on the pool.
                    colorPickerView.subscribe((color, fromUser, shouldPropagate) -> {
                        // Splits the picked colour into 0–255 channels. For example, 0xFF8000
                        // gives red 255, green 128 and blue 0.
                        int red = Color.red(color);
                        int green = Color.green(color);
                        int blue = Color.blue(color);
                        GlobalThreadPool.getPool().execute(() -> {
                            LampControl.rgbLamp(light, null, red, green, blue, (b, e) -> {
                                if (!b && handler != null) {
                                    handler.sendEmptyMessage(0);
                                }
                            });
                        });

                    });
                    // Brightness on this dialog reuses tgLamp, as the other dialogs do.
                    brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            int progress = seekBar.getProgress();
                            tvBrightness.setText(String.format(getString(R.string.current_brightness), progress));
                            GlobalThreadPool.getPool().execute(() -> {
                                LampControl.tgLamp(light, null, progress, (b, e) -> {
                                    if (!b && handler != null) {
                                        handler.sendEmptyMessage(0);
                                    }
                                });
                            });
                        }
                    });
                    // White is a separate channel sent through whiteLamp, apart from the RGB
                    // colour.
                    whiteSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            int progress = seekBar.getProgress();
                            tvWhite.setText(String.format(getString(R.string.current_white), progress));
                            GlobalThreadPool.getPool().execute(() -> {
                                LampControl.whiteLamp(light, null, progress, (b, e) -> {
                                    if (!b && handler != null) {
                                        handler.sendEmptyMessage(0);
                                    }
                                });
                            });
                        }
                    });
                })
                .onClickToDismiss(R.id.ivDialogClose)
                .onDismissListener(new Layer.OnDismissListener() {

                    @Override
                    public void onDismissing(Layer layer) {

                    }

                    @Override
                    public void onDismissed(Layer layer) {
                        // Refreshes the tapped row on close, as the other dialogs do.
                        lampAdapter.notifyItemChanged(position);
                    }
                })
                .show();
    }

    /**
     * Opens the PWM RGB dialog, with one bar for each of red, green, blue and white, and no colour
     * picker or brightness bar.
     */
    private void pwmRGBDialog(int position, Light light) {
        Device device = light.getDevice();
        if (device == null) {
            return;
        }

        if (light.getState() == null) {
            return;
        }
        rgbDialog = AnyLayer.dialog()
                .contentView(R.layout.dialog_light_rgb_pwm)
                .backgroundColorRes(R.color.bg_dialog)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .bindData(layer -> {
                    LightStatus state = light.getState();
                    SeekBar seekRedJD = layer.getView(R.id.vsbRed);
                    SeekBar seekGreenJD = layer.getView(R.id.vsbGreen);
                    SeekBar seekBlueJD = layer.getView(R.id.vsbBlue);
                    SeekBar seekWhiteJD = layer.getView(R.id.vsbWhite);
                    TextView tvName = layer.getView(R.id.tvName);
                    tvName.setText(Util.getNameByLanguage(device.getDeviceName()));
                    // The four bars start from the stored channel values, one value per bar.
                    int red = state.getRed();
                    int green = state.getGreen();
                    int blue = state.getBlue();
                    int white = state.getWhite();
                    seekRedJD.setProgress(red);
                    seekGreenJD.setProgress(green);
                    seekBlueJD.setProgress(blue);
                    seekWhiteJD.setProgress(white);
                    //色见调光
                    seekRedJD.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        // Each colour bar uses the same pattern: show loading on touch start, send
                        // on release, and hide loading through message 4.
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            // Paired with message 4 from the callback in
                            // onStopTrackingTouch; the command result, success or not,
                            // dismisses this loading indicator.
                            showLoading("控制中");
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // Only the released channel is sent; the other three channels are not
                            // included in this command.
                            int redProgress = seekBar.getProgress();
                            GlobalThreadPool.getPool().execute(() -> {
                                // The string "red" picks the channel for this rgbLamp overload;
                                // the green and blue bars pass "green" and "blue".
                                LampControl.rgbLamp(light, null, "red", redProgress, (b, e) -> {
                                    if (handler != null) {
                                        if (!b) {
                                            handler.sendEmptyMessage(0);
                                        }
                                        // Message 4 is posted on both success and failure, so
                                        // loading is always hidden once the callback runs; on
                                        // failure, message 0 comes first.
                                        handler.sendEmptyMessage(4);
                                    }
                                });
                            });
                        }
                    });
                    // Green bar: same steps as the red bar, with channel name "green".
                    seekGreenJD.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            showLoading("控制中");
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            int greenProgress = seekBar.getProgress();
                            GlobalThreadPool.getPool().execute(() -> {
                                LampControl.rgbLamp(light, null, "green", greenProgress, (b, e) -> {
                                    if (handler != null) {
                                        if (!b) {
                                            handler.sendEmptyMessage(0);
                                        }
                                        handler.sendEmptyMessage(4);
                                    }
                                });
                            });
                        }
                    });
                    // Blue bar: same steps as the red bar, with channel name "blue".
                    seekBlueJD.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            showLoading("控制中");
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            int blueProgress = seekBar.getProgress();
                            GlobalThreadPool.getPool().execute(() -> {
                                LampControl.rgbLamp(light, null, "blue", blueProgress, (b, e) -> {
                                    if (handler != null) {
                                        if (!b) {
                                            handler.sendEmptyMessage(0);
                                        }
                                        handler.sendEmptyMessage(4);
                                    }
                                });
                            });
                        }
                    });
                    // The white bar goes through whiteLamp rather than rgbLamp, but uses the same
                    // loading and message 4 pairing.
                    seekWhiteJD.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            showLoading("控制中");
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            int whiteProgress = seekBar.getProgress();
                            GlobalThreadPool.getPool().execute(() -> {
                                LampControl.whiteLamp(light, null, whiteProgress, (b, e) -> {
                                    if (handler != null) {
                                        if (!b) {
                                            handler.sendEmptyMessage(0);
                                        }
                                        handler.sendEmptyMessage(4);
                                    }
                                });
                            });
                        }
                    });
                })
                .onClickToDismiss(R.id.ivDialogClose)
                .onDismissListener(new Layer.OnDismissListener() {

                    @Override
                    public void onDismissing(Layer layer) {

                    }

                    @Override
                    public void onDismissed(Layer layer) {
                        // Redraws the tapped row on close so the list matches the last channel
                        // values sent.
                        lampAdapter.notifyItemChanged(position);
                    }
                })
                .show();
    }

    /**
     * Turns the codes posted by command callbacks into UI work: 0 shows the failure toast, 1
     * redraws all rows, 2 redraws the row at arg1, and 4 hides the loading indicator.
     */
    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 0:
                showToast(App.instance(), getString(R.string.lamp_control_failed));
                break;
            case 1:
                lampAdapter.notifyItemRangeChanged(0, lampAdapter.getItemCount());
                break;
            case 2:
                lampAdapter.notifyItemChanged(msg.arg1);
                break;
            case 4:
                dismissLoading();
                break;
        }
        // Every message, handled here or not, is also passed to the base class.
        super.handleMsg(msg);
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    /**
     * Clears the group selection flags and dismisses any tracked dialog before the base class
     * tears down.
     */
    @Override
    public void onDestroy() {
        // The store's groups carry the selected flag, so it is cleared here so that a later screen
        // does not start with a stale highlight.
        List<Group> data = GroupStore.instance().getLampGroups();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setSelected(false);
        }
        // Each dialog is dismissed only if it is still showing; a closed dialog keeps its field
        // set.
        if (tgDialog != null && tgDialog.isShow()) {
            tgDialog.dismiss();
            tgDialog = null;
        }
        if (tgTsDialog != null && tgTsDialog.isShow()) {
            tgTsDialog.dismiss();
            tgTsDialog = null;
        }
        if (rgbDialog != null && rgbDialog.isShow()) {
            rgbDialog.dismiss();
            rgbDialog = null;
        }
        super.onDestroy();
    }
}
