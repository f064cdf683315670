/*
 * Shows the public lamps as a list filtered by a row of lamp groups, with a master power button
 * and a control dialog for each kind of adjustable lamp. A tap on a lamp passes an authorization
 * check and a card check, then either opens the dialog picked by the lamp's kind or toggles the
 * lamp directly. Every lamp command runs on GlobalThreadPool and reports back through a callback
 * that posts a numbered message to the fragment's handler, and handleMsg turns that message into a
 * failure toast, a row refresh or the closing of the loading indicator on the main thread. Closing
 * a dialog redraws that lamp's row, and onDestroy clears the group selection flags and closes any
 * dialog still showing.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.sdk.utils.ToastUtil;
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
 * @Description 公共灯光fragment
 */
public class PublicLampFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Group filter row: position 0 holds the "全部" group built in initViews, and the rest come from
     * GroupStore.getLampGroups().
     */
    private LampRoomAdapter lampRoomAdapter;
    /**
     * Lamp list whose data is replaced when a group is tapped; rows are redrawn by handler codes
     * 2, by LampRefreshEvent and when a dialog closes.
     */
    private LampAdapter lampAdapter;
    /**
     * Master power button; its selected state is kept equal to SysState.isMainSwitchOn by
     * initViews and the click listener.
     */
    private ImageView ivSwitchAll;
    /**
     * Each dialog is kept in a field so onDestroy can close it if it is still showing.
     */
    private DialogLayer tgDialog;
    private DialogLayer tgTsDialog;
    /**
     * Shared by the DALI and PWM RGB dialogs, so it holds whichever of the two was opened last.
     */
    private DialogLayer rgbDialog;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_public_lamp;
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    public void bundleData(Bundle bundle) {
        // The bundle is not read; the only effect is setRoot(true).
        setRoot(true);
    }

    /**
     * Runs on the main thread and turns the codes posted by the control callbacks into UI work: 0
     * shows the lamp_control_failed toast, 1 redraws every lamp row, 2 redraws the single row in
     * arg1, and 4 is handled after the switch.
     */
    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 0:
                // App.instance() supplies the context, so the toast does not need the fragment's
                // own context.
                showToast(App.instance(), getString(R.string.lamp_control_failed));
                break;
            case 1:
                lampAdapter.notifyItemRangeChanged(0, lampAdapter.getItemCount());
                break;
            case 2:
                // arg1 holds the adapter position captured in onItemClick when the lamp was
                // toggled.
                lampAdapter.notifyItemChanged(msg.arg1);
                break;
        }
        // Only code 4 dismisses the loading indicator. The PWM sliders send it after every command,
        // and on failure they send code 0 first for the toast.
        if (msg.what == 4) {
            dismissLoading();
        }
        // Every code, including those handled above, is still passed on to BaseFragment.
        super.handleMsg(msg);
    }

    @Override
    public void initViews() {
        // Views are looked up and adapters attached here, before any click or handler message can
        // reach lampAdapter.
        ivSwitchAll = findViewById(R.id.ivPower);
        lampAdapter = new LampAdapter();
        // Both adapters share this fragment as click listener, and onItemClick tells them apart by
        // the adapter type.
        lampAdapter.setOnItemClickListener(this);
        lampRoomAdapter = new LampRoomAdapter();
        lampRoomAdapter.setOnItemClickListener(this);
        RecyclerView recyclerLamp = findViewById(R.id.recyclerLamp);
        RecyclerView recyclerRoom = findViewById(R.id.recyclerLampRoom);
        recyclerLamp.setAdapter(lampAdapter);
        recyclerRoom.setAdapter(lampRoomAdapter);
        // The button starts from the shared SysState flag, so it matches a master state set before
        // this fragment was created.
        ivSwitchAll.setSelected(SysState.isMainSwitchOn);
        // A tap flips the master state: a selected button runs the model named "关灯", otherwise the
        // one named "开灯". Authorization is checked first, then the card check; if either fails,
        // the button and SysState are left as they were.
        ivSwitchAll.setOnClickListener(v -> {
            if (!SysState.isAuthorization) {
                ToastUtil.showToast(requireContext(), getString(R.string.auth_expires), Toast.LENGTH_LONG);
                return;
            }
            if (ivSwitchAll.isSelected()) {
                if (!PowerControl.checkCard(NoCardHandler.MOTION_TYPE_CLICK, "关灯", true)) {
                    return;
                }
                // The button and SysState change before the model runs, and executeModel's result
                // is not checked, so they show the new state whatever the command does.
                ivSwitchAll.setSelected(false);
                SysState.isMainSwitchOn = false;
                ModelControl.executeModel(ModelStore.instance().findOtherModelByName("关灯"));
            } else {
                if (!PowerControl.checkCard(NoCardHandler.MOTION_TYPE_CLICK, "开灯", true)) {
                    return;
                }
                ivSwitchAll.setSelected(true);
                SysState.isMainSwitchOn = true;
                ModelControl.executeModel(ModelStore.instance().findOtherModelByName("开灯"));
            }
        });
        // A group with id "0" that is not in GroupStore heads the filter row and starts selected,
        // so the first view matches the full lamp list loaded below.
        List<Group> list = new ArrayList<>();
        Group group = new Group();
        group.setName("全部");
        group.setEnname("All");
        group.setSelected(true);
        group.setType("light");
        group.setId("0");
        list.add(group);
        list.addAll(GroupStore.instance().getLampGroups());
        lampRoomAdapter.setNewData(list);
        // The first lamp list comes from getVisibleLights(); once any group, including this one,
        // is tapped, the list comes from getLampsByGroupId instead.
        lampAdapter.setNewData(DeviceStore.instance().getVisibleLights());
    }

    /**
     * For a lamp tap, checks authorization, reads the lamp and runs the card check, then routes by
     * lamp kind. For a group tap, moves the selection highlight and reloads the lamp list for that
     * group.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof LampAdapter) {
            if (!SysState.isAuthorization) {
                ToastUtil.showToast(requireContext(), getString(R.string.auth_expires), Toast.LENGTH_LONG);
                return;
            }
            final Light light = lampAdapter.getItem(position);
            // The card check runs for every lamp kind, before any dialog opens or any toggle is
            // sent.
            if (!PowerControl.checkCard(NoCardHandler.MOTION_TYPE_CLICK, "灯光", true)) {
                return;
            }
            // Util.isTgLight, isTgTsLight, isDALIRGBLight and isPWMRGBLight are tried in that
            // order and the first match opens its dialog; a lamp that matches none is toggled
            // directly.
            if (Util.isTgLight(light)) {
                tgDialog(position, light);
            } else if (Util.isTgTsLight(light)) {
                tgTsDialog(position, light);
            } else if (Util.isDALIRGBLight(light)) {
                daliRGBDialog(position, light);
            } else if (Util.isPWMRGBLight(light)) {
                pwmRGBDialog(position, light);
            } else {
                // The null check guards only this toggle branch.
                if (light == null) {
                    return;
                }
                // The current state is read on the main thread at tap time, and the target is
                // fixed from it: "open" sends "close", and any other value, such as "close", sends
                // "open".
                final String state = light.getState().getState();
                // The command runs off the main thread, so the callback can fire on a pool thread
                // and posts to the handler instead of touching views.
                GlobalThreadPool.getPool()
                        .execute(() -> {
                            LampControl.lamp(light, null, "open".equals(state) ? "close" : "open", (isSuccess, object) -> {
                                // When the handler is null, no message is posted, so neither the
                                // row refresh nor the failure toast happens.
                                if (handler != null) {
                                    if (isSuccess) {
                                        Message message = new Message();
                                        message.what = 2;
                                        message.arg1 = position;
                                        // On success, code 2 with the tapped position redraws just
                                        // that row, then ReverseControl.reverse() runs; the return
                                        // skips the failure message.
                                        handler.sendMessage(message);
                                        ReverseControl.reverse();
                                        return;
                                    }

                                    // Failure posts code 0, which only shows the toast; the row is
                                    // not redrawn.
                                    handler.sendEmptyMessage(0);
                                }
                            });
                        });
            }
        } else if (adapter instanceof LampRoomAdapter) {
            Group group = lampRoomAdapter.getItem(position);
            List<Group> list = lampRoomAdapter.getData();
            // Exactly one group ends up selected, the one at the tapped position, and every row is
            // redrawn so the old highlight clears. Example: tapping position 2 of 4 sets false,
            // false, true, false.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelected(i == position);
            }
            lampRoomAdapter.notifyItemRangeChanged(0, lampRoomAdapter.getItemCount());
            // The highlight moves even when getItem returns null; only the lamp list reload is
            // skipped.
            if (group == null) {
                return;
            }
            // Replaces the lamp list with the lamps of the tapped group; the "全部" group passes id
            // "0".
            lampAdapter.setNewData(DeviceStore.instance().getLampsByGroupId(group.getId()));
        }
    }

    /**
     * event处理
     * LampRefreshEvent
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(LampRefreshEvent event) {
        // Delivered on the main thread by EventBus, so the adapter can be touched directly; it
        // redraws all rows from the current items without reloading them from DeviceStore.
        lampAdapter.notifyItemRangeChanged(0, lampAdapter.getItemCount());
    }

    /**
     * 调光灯dialog
     *
     * @param position
     * @param light
     */
    private void tgDialog(int position, Light light) {
        // With no device or no status, no dialog opens and the tap has no further effect.
        final Device device = light.getDevice();
        if (device == null) {
            return;
        }
        final LightStatus status = light.getState();
        if (status == null) {
            return;
        }
        // The dialog shows the lamp's name and current brightness, and sends a brightness command
        // when a drag ends; it has no colour temperature or colour controls.
        tgDialog = AnyLayer.dialog().contentView(R.layout.dialog_light_tg)
                .backgroundColorRes(R.color.bg_dialog)
                .bindData(layer -> {
                    final SeekBar sbBrightness = (SeekBar) layer.getView(R.id.sbBrightness);
                    final TextView tvValue = (TextView) layer.getView(R.id.tvValue);
                    final TextView tvName = (TextView) layer.getView(R.id.tvName);
                    tvName.setText(Util.getNameByLanguage(device.getDeviceName()));
                    // Unlike the other dialogs, this label appends a "%" after formatting; for a
                    // value of 40 it reads the current_brightness text for 40, followed by "%".
                    tvValue.setText(String.format(getString(R.string.current_brightness), status.getValue()) + "%");
                    sbBrightness.setProgress(status.getValue());
                    // Only onStopTrackingTouch acts, so a drag sends a single command for the
                    // value where the finger lifts, not one command for each step.
                    sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            final int progress = seekBar.getProgress();
                            // The label updates before the command is sent, so it shows the
                            // requested value even if the command fails, in which case only the
                            // toast reports it.
                            tvValue.setText(String.format(getString(R.string.current_brightness), progress) + "%");
                            GlobalThreadPool.getPool()
                                    .execute(() -> {
                                        // Success posts nothing, so the list row is redrawn only
                                        // when the dialog closes.
                                        LampControl.tgLamp(light, null, progress, (isSuccess, object) -> {
                                            if (!isSuccess) {
                                                if (handler != null) {
                                                    handler.sendEmptyMessage(0);
                                                }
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
                        // Uses the position captured when the dialog opened, so the row redraws
                        // from the lamp's state after the dialog's commands.
                        lampAdapter.notifyItemChanged(position);
                    }
                })
                .show();
    }

    /**
     * 调光调色灯dialog
     *
     * @param position
     * @param light
     */
    private void tgTsDialog(int position, Light light) {
        // Same guards as tgDialog: with no device or status, no dialog opens.
        final Device device = light.getDevice();
        if (device == null) {
            return;
        }

        if (light.getState() == null) {
            return;
        }
        // This dialog and the RGB ones can be closed by a tap outside or the back key as well as
        // the close icon, and all of these end in onDismissed.
        tgTsDialog = AnyLayer.dialog().contentView(R.layout.dialog_light_tg_ts)
                .backgroundColorRes(R.color.bg_dialog)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .bindData(layer -> {
                    // The status is read again when the views are bound rather than captured
                    // before the dialog is built.
                    final LightStatus status = light.getState();
                    final SeekBar sbBrightness = layer.getView(R.id.sbBrightness);
                    final SeekBar sbColorTem = layer.getView(R.id.sbColorTem);
                    final TextView tvValue = layer.getView(R.id.tvValue);
                    final TextView tvColorTem = layer.getView(R.id.tvColorTem);
                    final TextView tvName = layer.getView(R.id.tvName);
                    tvName.setText(Util.getNameByLanguage(device.getDeviceName()));
                    // Brightness labels here have no "%" appended.
                    tvValue.setText(String.format(getString(R.string.current_brightness), status.getValue()));
                    tvColorTem.setText(String.format(getString(R.string.current_color_tem), status.getColorTem()));
                    sbBrightness.setProgress(status.getValue());
                    sbColorTem.setProgress(status.getColorTem());
                    // Brightness goes through LampControl.tgLamp, the same call as the brightness
                    // slider in tgDialog.
                    sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            final int progress = seekBar.getProgress();
                            tvValue.setText(String.format(getString(R.string.current_brightness), progress));
                            GlobalThreadPool.getPool()
                                    .execute(() -> {
                                        LampControl.tgLamp(light, null, progress, (isSuccess, object) -> {
                                            if (!isSuccess) {
                                                if (handler != null) {
                                                    handler.sendEmptyMessage(0);
                                                }
                                            }
                                        });
                                    });
                        }
                    });
                    // Colour temperature has its own slider and goes through LampControl.tsLamp,
                    // also sent once when the drag ends.
                    sbColorTem.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            final int progress = seekBar.getProgress();
                            tvColorTem.setText(String.format(getString(R.string.current_color_tem), progress));
                            GlobalThreadPool.getPool()
                                    .execute(() -> {
                                        // Only failure posts a message (code 0); a successful
                                        // change is shown in the list when the dialog closes.
                                        LampControl.tsLamp(light, null, progress, (isSuccess, object) -> {
                                            if (!isSuccess) {
                                                if (handler != null) {
                                                    handler.sendEmptyMessage(0);
                                                }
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
                        // Redraws the tapped row from the lamp's state once the dialog is gone.
                        lampAdapter.notifyItemChanged(position);
                    }
                })
                .show();
    }

    /**
     * daliRGB灯dialog
     *
     * @param position
     * @param light
     */
    private void daliRGBDialog(int position, Light light) {
        // With no device or status, no DALI RGB dialog opens.
        final Device device = light.getDevice();
        if (device == null) {
            return;
        }

        if (light.getState() == null) {
            return;
        }
        rgbDialog = AnyLayer.dialog().contentView(R.layout.dialog_light_rgb)
                .backgroundColorRes(R.color.bg_dialog)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .bindData(layer -> {
                    // Seeds the picker with the current red, green and blue, and the two sliders
                    // with the current brightness and white level.
                    final LightStatus status = light.getState();
                    final ColorPickerView colorPicker = layer.getView(R.id.colorPicker);
                    final SeekBar sbBrightness = layer.getView(R.id.sbBrightness);
                    final SeekBar sbWhite = layer.getView(R.id.sbWhite);
                    final TextView tvValue = layer.getView(R.id.tvValue);
                    final TextView tvWhite = layer.getView(R.id.tvWhite);
                    final TextView tvName = layer.getView(R.id.tvName);
                    tvName.setText(Util.getNameByLanguage(device.getDeviceName()));
                    tvValue.setText(String.format(getString(R.string.current_brightness), status.getValue()));
                    tvWhite.setText(String.format(getString(R.string.current_white), status.getWhite()));
                    sbBrightness.setProgress(status.getValue());
                    sbWhite.setProgress(status.getWhite());
                    //设置ColorPicker的颜色
                    colorPicker.setInitialColor(Color.rgb(status.getRed(), status.getGreen(), status.getBlue()));
                    //设置ColorPicker的颜色监听
                    colorPicker.subscribe((newColor, fromUser, shouldPropagate) -> {
                        // Every reported colour is split into its red, green and blue channels and
                        // sent as one rgbLamp call; the fromUser and shouldPropagate flags are not
                        // read, so each callback sends a command.
                        final int r = Color.red(newColor);
                        final int g = Color.green(newColor);
                        final int b = Color.blue(newColor);
                        GlobalThreadPool.getPool()
                                .execute(() -> {
                                    LampControl.rgbLamp(light, null, r, g, b, (isSuccess, object) -> {
                                        if (!isSuccess) {
                                            if (handler != null) {
                                                handler.sendEmptyMessage(0);
                                            }
                                        }
                                    });
                                });
                    });
                    // Brightness on a DALI RGB lamp uses the same tgLamp call as the other
                    // dimmable dialogs.
                    sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            final int progress = seekBar.getProgress();
                            tvValue.setText(String.format(getString(R.string.current_brightness), progress));
                            GlobalThreadPool.getPool()
                                    .execute(() -> {
                                        // Failure only posts code 0; no loading indicator is used
                                        // in this dialog.
                                        LampControl.tgLamp(light, null, progress, (isSuccess, object) -> {
                                            if (!isSuccess) {
                                                if (handler != null) {
                                                    handler.sendEmptyMessage(0);
                                                }
                                            }
                                        });
                                    });
                        }
                    });
                    // The white channel is separate from the picker colour and goes through
                    // LampControl.whiteLamp.
                    sbWhite.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            final int progress = seekBar.getProgress();
                            // The label changes at once to the released value; the lamp is changed
                            // by the pool thread.
                            tvWhite.setText(String.format(getString(R.string.current_white), progress));
                            GlobalThreadPool.getPool()
                                    .execute(() -> LampControl.whiteLamp(light, null, progress, (isSuccess, object) -> {
                                        if (!isSuccess) {
                                            if (handler != null) {
                                                handler.sendEmptyMessage(0);
                                            }
                                        }
                                    }));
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
                        // Same row refresh on close as the other dialogs.
                        lampAdapter.notifyItemChanged(position);
                    }
                })
                .show();
    }

    /**
     * Opens the PWM RGB dialog: four sliders for red, green, blue and white. Each one shows a
     * loading indicator when a drag starts and sends one command when it ends. With no device or
     * status, nothing opens.
     */
    private void pwmRGBDialog(int position, Light light) {
        final Device device = light.getDevice();
        if (device == null) {
            return;
        }

        if (light.getState() == null) {
            return;
        }
        // Assigned to rgbDialog, so opening this dialog replaces any DALI dialog in that field.
        rgbDialog = AnyLayer.dialog().contentView(R.layout.dialog_light_rgb_pwm)
                .backgroundColorRes(R.color.bg_dialog)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .bindData(layer -> {
                    final LightStatus status = light.getState();
                    final SeekBar sbRed = layer.getView(R.id.vsbRed);
                    final SeekBar sbGreen = layer.getView(R.id.vsbGreen);
                    final SeekBar sbBlue = layer.getView(R.id.vsbBlue);
                    final SeekBar sbWhite = layer.getView(R.id.vsbWhite);
                    final TextView tvName = layer.getView(R.id.tvName);
                    tvName.setText(Util.getNameByLanguage(device.getDeviceName()));

                    // The current channel values seed the four sliders; this layout has no value
                    // labels to update.
                    final int r = status.getRed();
                    final int g = status.getGreen();
                    final int b = status.getBlue();
                    final int w = status.getWhite();
                    sbRed.setProgress(r);
                    sbGreen.setProgress(g);
                    sbBlue.setProgress(b);
                    sbWhite.setProgress(w);

                    sbRed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            // The loading indicator opens when a drag starts and closes through
                            // handler code 4 once the command completes.
                            showLoading("控制中");
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // The value at release is sent for the one channel this slider
                            // controls.
                            final int progress = seekBar.getProgress();
                            GlobalThreadPool.getPool()
                                    .execute(() -> {
                                        // This rgbLamp overload takes a channel name ("red",
                                        // "green" or "blue") and one value, unlike the three-value
                                        // call used by the DALI picker.
                                        LampControl.rgbLamp(light, null, "red", progress, (isSuccess, object) -> {
                                            // With no handler, nothing is posted and the loading
                                            // indicator stays up.
                                            if (handler != null) {
                                                if (!isSuccess) {
                                                    // On failure, code 0 is posted before code 4;
                                                    // handler messages run in order, so the toast is
                                                    // shown and then the loading indicator closes.
                                                    handler.sendEmptyMessage(0);
                                                    handler.sendEmptyMessage(4);
                                                } else {
                                                    handler.sendEmptyMessage(4);
                                                }
                                            }
                                        });
                                    });
                        }
                    });
                    sbGreen.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            showLoading("控制中");
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            final int progress = seekBar.getProgress();
                            GlobalThreadPool.getPool()
                                    .execute(() -> {
                                        // Same flow as the red slider, for the "green" channel.
                                        LampControl.rgbLamp(light, null, "green", progress, (isSuccess, object) -> {
                                            if (handler != null) {
                                                if (!isSuccess) {
                                                    handler.sendEmptyMessage(0);
                                                    handler.sendEmptyMessage(4);
                                                } else {
                                                    handler.sendEmptyMessage(4);
                                                }
                                            }
                                        });
                                    });
                        }
                    });
                    sbBlue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            showLoading("控制中");
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            final int progress = seekBar.getProgress();
                            GlobalThreadPool.getPool()
                                    .execute(() -> {
                                        // Same flow as the red slider, for the "blue" channel.
                                        LampControl.rgbLamp(light, null, "blue", progress, (isSuccess, object) -> {
                                            if (handler != null) {
                                                if (!isSuccess) {
                                                    handler.sendEmptyMessage(0);
                                                    handler.sendEmptyMessage(4);
                                                } else {
                                                    handler.sendEmptyMessage(4);
                                                }
                                            }
                                        });
                                    });
                        }
                    });
                    sbWhite.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            // White opens the same loading indicator as the colour sliders.
                            showLoading("控制中");
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            final int progress = seekBar.getProgress();
                            GlobalThreadPool.getPool()
                                    .execute(() -> LampControl.whiteLamp(light, null, progress, (isSuccess, object) -> {
                                        if (handler != null) {
                                            if (!isSuccess) {
                                                handler.sendEmptyMessage(0);
                                                handler.sendEmptyMessage(4);
                                            } else {
                                                handler.sendEmptyMessage(4);
                                            }
                                        }
                                    }));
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
                        // Redraws the tapped row once the dialog is gone.
                        lampAdapter.notifyItemChanged(position);
                    }
                })
                .show();
    }

    @Override
    public void onDestroy() {
        // Room taps set selection flags on the GroupStore groups, which persist after this
        // fragment is gone; clearing them means the next initViews starts with only the "全部" group
        // selected.
        List<Group> groups = GroupStore.instance().getLampGroups();
        for (int i = 0; i < groups.size(); i++) {
            groups.get(i).setSelected(false);
        }
        // Each dialog is dismissed and its field cleared only when it is still showing; a dialog
        // that already closed keeps its field until it is reassigned.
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
        // The parent's onDestroy runs last, after the groups are reset and the dialogs are closed.
        super.onDestroy();
    }
}
