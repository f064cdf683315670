/*
 * Runs the device detection and search screen, where a brand list filters a module list and each
 * brand tap swaps the module data through the presenter. Detection and search report back as
 * Message codes on mainHandler, which initData and the search path hand to DetectHelper and
 * SearchHelper. handleMsg turns those codes into adapter refreshes and search-dialog progress.
 * brands and selectedPos are shared by every refresh path, which reads the selected brand's type
 * from brands.get(selectedPos). Each re-detection follows one order: stop the SerialPortMaster
 * loop, copy CreateHelper's modules into a new list, then pass the broad-module set to
 * DetectHelper.
 */
package com.garlelin.housekeeper.launcher.activity;

import android.animation.Animator;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlelin.control.bean.RecyclerItem;
import com.garlelin.control.event.DetectEvent;
import com.garlelin.control.handler.debug.ConfigHelper;
import com.garlelin.control.handler.debug.CreateHelper;
import com.garlelin.control.handler.debug.DetectHelper;
import com.garlelin.control.handler.debug.SearchHelper;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.adapter.BrandAdapter;
import com.garlelin.housekeeper.launcher.adapter.ModuleAdapter;
import com.garlelin.housekeeper.launcher.mvp.contract.DetectContract;
import com.garlelin.housekeeper.launcher.mvp.ptr.DetectPtr;
import com.garlelin.sdk.base.mvp.MvpActivity;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.module.IModule;
import com.garlelin.serialport.module.IPollModule;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnimatorHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.DialogLayer;
import per.goweii.anylayer.Layer;

/**
 * 设备检测、搜索页
 */

public class DetectActivity extends MvpActivity<DetectContract.View, DetectPtr>
        implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener, BaseQuickAdapter.OnItemLongClickListener, DetectContract.View {

    /**
     * Because the flag is static, another screen can clear it; onResume sets it back to true, so
     * each clear causes exactly one reload.
     */
    public static boolean refresh = true; // 为false时，onResume中会重新加载设备列表
    private ModuleAdapter moduleAdapter;
    private BrandAdapter brandAdapter;
    private List<RecyclerItem> brands;
    private TextView tvSearching;
    private TextView tvDevCount;
    private CheckBox cbDismiss;
    private SeekBar sbSearch;
    private DialogLayer dialogSearch;
    /**
     * Index of the checked brand in brands, starting at 0. Every refresh path reads it, so it must
     * stay within the size of brands whenever brands is replaced.
     */
    private int selectedPos;
    /**
     * Search progress counter shown on sbSearch; it is reset to 0 both when a search starts and
     * when one ends.
     */
    private int count;
    /**
     * Time of the last accepted module click, used for the 800 ms debounce in onItemClick;
     * rejected clicks do not update it.
     */
    private long lastClickTime = 0;

    /**
     * Dispatches on msg.what: 1 is search progress, 2 a device found, 3 the end of lazyLoad, 4 and
     * 5 module changes, 6 a detect event. Unknown codes match no case, and the base handler is
     * called for every message.
     */
    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 1:  // 搜索更新进度
                String moduleType = (String) msg.obj;
                // 因为设备类型为空，说明搜索进程已结束
                if (TextUtils.isEmpty(moduleType)) {
                    // An ended search resets the counter so the next search starts its bar at 0.
                    count = 0;
                    sbSearch.setMax(ConfigHelper.getNoSearchModuleCount());
                    // With the auto-close box ticked the dialog closes at once, which also fires
                    // onDismissing, stopping the search and reloading. The field is cleared, so
                    // the next search builds a new dialog.
                    if (dialogSearch != null && cbDismiss.isChecked()) {
                        dialogSearch.dismiss();
                        dialogSearch = null;
                    } else if (dialogSearch != null) {
                        // Otherwise the dialog stays up with its results visible, and only now may
                        // the back key close it; the next search sets this back to false.
                        dialogSearch.cancelableOnClickKeyBack(true);
                    }
                } else {
                    // Post-increment, so the first module type shows progress 0 and the second
                    // shows 1; after n types the bar stands at n-1. sbSearch and tvSearching are
                    // only assigned in the search dialog's bindData, so this case expects that
                    // dialog to have been shown.
                    sbSearch.setProgress(count++);
                    tvSearching.setText("正在搜索：" + moduleType);
                }
                break;
            case 2:  // 搜索更新数量
                // Marks the selected brand checked again and shows the running total from
                // CreateHelper, not a count of these messages.
                RecyclerItem item = brandAdapter.getItem(selectedPos);
                if (item != null) {
                    item.setChecked(true);
                    tvDevCount.setText("已发现" + CreateHelper.getAllModulesCount() + "个设备");
                }
                break;
            case 4:  // 更新设备列表
                IPollModule pModuleUpdate = (IPollModule) msg.obj;
                // indexOf relies on the module's equals. A result of -1 means the module is not in
                // the list currently shown for the selected brand, so no row is redrawn.
                int updateIndex = moduleAdapter.getData().indexOf(pModuleUpdate);
                if (updateIndex != -1) {
                    moduleAdapter.notifyItemChanged(updateIndex);
                }
                // The brand list is refreshed whether or not the module row was found.
                presenter.notifyBrandAdapter(brandAdapter, selectedPos);
                break;
            case 5:  // 更新设备状态
                IPollModule pModuleChange = (IPollModule) msg.obj;
                int changeIndex = moduleAdapter.getData().indexOf(pModuleChange);
                if (changeIndex != -1) {
                    // Same lookup as case 4, but the brand list is left untouched.
                    moduleAdapter.notifyItemChanged(changeIndex);
                }
                break;
            case 3:  // 初始化设备列表和brand
                // Reads the selected item from the old brands list before it is replaced, so that
                // item's type chooses both the new brand list and the module filter.
                RecyclerItem recyclerItem = brands.get(selectedPos);
                if (recyclerItem != null) {
                    recyclerItem.setChecked(true);
                    String moduleType1 = recyclerItem.getType();
                    // selectedPos keeps its value and is applied to the new list from here on.
                    brands = presenter.getBrands(moduleType1);
                    presenter.setModuleAdapterNewData(moduleAdapter, moduleType1);
                    brandAdapter.setNewData(brands);
                }
                break;
            case 6: // 检测事件，需要时重新检测设备
                DetectEvent detectEvent = (DetectEvent) msg.obj;
                // The presenter decides whether the event needs a re-detection; when it returns
                // false, nothing is redrawn or redetected.
                boolean isTouched = presenter.detectEventTTS(detectEvent);
                if (isTouched) {
                    presenter.notifyBrandAdapter(brandAdapter, selectedPos);
                    presenter.setModuleAdapterNewData(moduleAdapter, brands.get(selectedPos).getType());
                    // Unlike lazyLoad, this detection runs inline in handleMsg rather than on the
                    // thread pool, and no message 3 follows it.
                    SerialPortMaster.instance().stopLoop();
                    // new ArrayList takes a snapshot, so detection iterates a copy rather than
                    // CreateHelper's own collection.
                    List<IPollModule> iPollModules = new ArrayList<>(CreateHelper.getAllIModules());
                    DetectHelper.instance().detect(CreateHelper.getAllBroadModules(iPollModules));
                }
                break;
        }
        super.handleMsg(msg);
    }

    @Override
    protected DetectPtr createPresenter() {
        return new DetectPtr();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_detect;
    }

    @Override
    public void initData(Intent intent) {
        // Gives DetectHelper this screen's handler so that its messages reach handleMsg.
        DetectHelper.init(mainHandler);
        brandAdapter = new BrandAdapter();
        brandAdapter.setOnItemClickListener(this);
        moduleAdapter = new ModuleAdapter();
        moduleAdapter.setOnItemClickListener(this);
        // Both adapters share this activity as their click listener, and onItemClick tells them
        // apart by adapter type.
        moduleAdapter.setOnItemLongClickListener(this);
    }

    @Override
    public void initViews() {
        findViewById(R.id.ivDialogOpen).setOnClickListener(this);
        findViewById(R.id.tvAddDevice).setOnClickListener(this);
        findViewById(R.id.ivClose).setOnClickListener(this);

        RecyclerView recyclerBrand = findViewById(R.id.recyclerBrand);
        RecyclerView recyclerModule = findViewById(R.id.recyclerModule);
        recyclerBrand.setAdapter(brandAdapter);
        recyclerModule.setAdapter(moduleAdapter);

        selectedPos = 0;
        // Starts on the first brand of the "all" list; message 3 from lazyLoad later rebuilds
        // brands from this item's type.
        brands = presenter.getBrands("all");
        //初始化Brand和Module的数据
        lazyLoad();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof BrandAdapter) {
            if (selectedPos == position) return; // 防止重复点击
            RecyclerItem item = brandAdapter.getItem(selectedPos);
            if (item != null) {
                item.setChecked(false);
            }
            RecyclerItem newItem = brandAdapter.getItem(position);
            if (newItem != null) {
                newItem.setChecked(true);
                String moduleType = newItem.getType();
                presenter.setModuleAdapterNewData(moduleAdapter, moduleType);
            }
            // Both rows are redrawn before selectedPos is updated. Updating it first would redraw
            // the new row twice and leave the old row still shown as checked.
            brandAdapter.notifyItemChanged(selectedPos);
            brandAdapter.notifyItemChanged(position);
            selectedPos = position;
        } else if (adapter instanceof ModuleAdapter) {
            // In search mode the last row is the search entry rather than a device; taps on other
            // rows fall through to the detail flow below.
            if (moduleAdapter.isSearch()) {   // 搜索设备
                String moduleType = brands.get(selectedPos).getType();
                if (position == moduleAdapter.getData().size() - 1) {
                    SearchHelper.init(mainHandler);
                    count = 0;
                    // The dialog is built once and reused until the auto-close path clears the
                    // field.
                    if (dialogSearch == null) {
                        dialogSearch = AnyLayer.dialog()
                                .contentView(R.layout.dialog_search)
                                .cancelableOnTouchOutside(false)
                                .cancelableOnClickKeyBack(false)
                                .gravity(Gravity.END)
                                .backgroundColorRes(R.color.bg_dialog);
                    }
                    // Reset on every search because an earlier finished search may have enabled
                    // closing by back key.
                    dialogSearch.cancelableOnClickKeyBack(false);
                    // bindData captures moduleType at click time, while onShown reads the brand
                    // type again when the search actually starts.
                    dialogSearch.bindData(layer -> {
                        tvSearching = layer.getView(R.id.tvSearching);
                        tvDevCount = layer.getView(R.id.tvDevCount);
                        cbDismiss = layer.getView(R.id.cbDismiss);
                        sbSearch = layer.getView(R.id.sbSearch);
                        // The bar's maximum comes from the count for this module type; when the
                        // search ends, case 1 replaces it with ConfigHelper's count.
                        sbSearch.setMax(SearchHelper.getNoSearchModuleCount(moduleType));
                        tvDevCount.setText("已发现0个设备");
                    }).animator(new Layer.AnimatorCreator() {
                        @Override
                        public Animator createInAnimator(View target) {
                            return AnimatorHelper.createAlphaInAnim(target);
                        }

                        @Override
                        public Animator createOutAnimator(View target) {
                            return AnimatorHelper.createAlphaOutAnim(target);
                        }
                    }).onDismissListener(new Layer.OnDismissListener() {
                        @Override
                        public void onDismissing(Layer layer) {
                            // Every dismissal, whether by the checkbox path or by back key, stops
                            // the search and reruns detection in the background.
                            SearchHelper.stop();
                            lazyLoad();
                        }

                        @Override
                        public void onDismissed(Layer layer) {
                        }
                    }).onShowListener(new Layer.OnShowListener() {
                        @Override
                        public void onShown(Layer layer) {
                            // The search starts only once the dialog is on screen, so its progress
                            // messages find the views already bound.
                            SearchHelper.search(brands.get(selectedPos).getType());
                        }

                        @Override
                        public void onShowing(Layer layer) {
                        }
                    }).show();
                    return;
                }
            }

            // 防止重复点击
            long currentTime = System.currentTimeMillis();
            // Example: after a click accepted at 1000 ms, a tap at 1500 ms is dropped (500 < 800)
            // and a tap at 1900 ms passes (900).
            if (currentTime - lastClickTime < 800) {
                return;
            }
            lastClickTime = currentTime;

            // 启动详情页面
            IModule item = moduleAdapter.getItem(position);
            // Modules without a status never open a detail page, and a null intent from the
            // presenter means there is no page for that module.
            if (item != null && item.getModuleStatus() != null) {
                Intent intent = presenter.getIntent(this, item);
                if (intent != null) {
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose: // 关闭页面
                finish();
                break;
            case R.id.ivDialogOpen: // 提示
                AnyLayer.dialog()
                        .contentView(R.layout.dialog_detect)
                        .cancelableOnTouchOutside(true)
                        .cancelableOnClickKeyBack(true)
                        .backgroundColorRes(R.color.bg_dialog)
                        .gravity(Gravity.END)
                        .animator(new Layer.AnimatorCreator() {
                            @Override
                            public Animator createInAnimator(View target) {
                                return AnimatorHelper.createRightInAnim(target);
                            }

                            @Override
                            public Animator createOutAnimator(View target) {
                                return AnimatorHelper.createRightOutAnim(target);
                            }
                        })
                        .onClickToDismiss(R.id.ivDialogClose)
                        .show();
                break;
            case R.id.tvAddDevice: // 添加设备
                Intent intent = new Intent(this, DetectAddActivity.class);
                // Request code 1 is what onActivityResult matches to pick up the added device's
                // type.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onResume() {
        // Reloads only when refresh was cleared elsewhere. The flag is reset first, so later
        // resumes skip the work. Detection here runs on this thread before super.onResume.
        if (!refresh) {
            refresh = true;
            presenter.notifyBrandAdapter(brandAdapter, selectedPos);
            presenter.setModuleAdapterNewData(moduleAdapter, brands.get(selectedPos).getType());
            SerialPortMaster.instance().stopLoop();
            List<IPollModule> iPollModules = new ArrayList<>(CreateHelper.getAllIModules());
            DetectHelper.instance().detect(CreateHelper.getAllBroadModules(iPollModules));
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 is this screen's own success code, not RESULT_OK. Both it and request code
        // 1 must match, and a result without data is ignored.
        if (resultCode == 1) {
            if (requestCode == 1 && data != null) {
                String type = data.getStringExtra("moduleType");
                brands = presenter.getBrands(type);

                // Picks the last checked brand; if none is checked, selectedPos keeps its old
                // value.
                for (int i = 0; i < brands.size(); i++) {
                    if (brands.get(i).isChecked()) {
                        selectedPos = i;
                    }
                }
                brandAdapter.setNewData(brands);
                presenter.setModuleAdapterNewData(moduleAdapter, type);
                SerialPortMaster.instance().stopLoop();
                List<IPollModule> iPollModules = new ArrayList<>(CreateHelper.getAllIModules());
                DetectHelper.instance().detect(CreateHelper.getAllBroadModules(iPollModules));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Leaves the serial polling loop stopped when the page closes.
        SerialPortMaster.instance().stopLoop();
        super.onDestroy();
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // 离线或状态未知的设备可确认删除
        final IPollModule pollModule = moduleAdapter.getItem(position);
        if (pollModule != null) {
            BaseStatus moduleStatus = pollModule.getModuleStatus();
            if (moduleStatus != null) {
                String state = moduleStatus.getState();    //获得状态
                if ("offline".equals(state) || "unknown".equals(state)) {
                    AnyLayer.dialog()
                            .contentView(R.layout.dialog_confirm)
                            .cancelableOnTouchOutside(true)
                            .cancelableOnClickKeyBack(true)
                            .backgroundColorRes(R.color.black_transparent)
                            .bindData(layer -> {
                                TextView tvTip = layer.getView(R.id.tvTip);
                                tvTip.setText("是否确认删除该设备？");
                            })
                            .onClick((layer, v) -> {
                                if (v.getId() == R.id.btnSubmit) {
                                    // The row is removed from the adapter first and then from
                                    // CreateHelper. Only after that is the module list rebuilt and
                                    // detection rerun without it.
                                    moduleAdapter.remove(position);
                                    CreateHelper.removeIPollModule(pollModule);
                                    presenter.notifyBrandAdapter(brandAdapter, selectedPos);
                                    presenter.setModuleAdapterNewData(moduleAdapter, brands.get(selectedPos).getType());
                                    SerialPortMaster.instance().stopLoop();
                                    List<IPollModule> iPollModules = new ArrayList<>(CreateHelper.getAllIModules());
                                    DetectHelper.instance().detect(CreateHelper.getAllBroadModules(iPollModules));
                                    layer.dismiss();
                                } else if (v.getId() == R.id.btnCancel) {
                                    layer.dismiss();
                                }
                            }, R.id.btnSubmit, R.id.btnCancel)
                            .show();
                }
            }
        }
        // Always reports the long press as handled, even when no dialog opens, so it is not also
        // treated as a click.
        return true;
    }

    /**
     * 在后台重新检测所有设备，完成后发送3到handler刷新列表
     */
    private void lazyLoad() {
        // Detection runs on a pool thread, and message 3 moves the list rebuild back to handleMsg.
        // If mainHandler is null, the rebuild is skipped.
        GlobalThreadPool.getPool().execute(() -> {
            SerialPortMaster.instance().stopLoop();
            List<IPollModule> iPollModules = new ArrayList<>(CreateHelper.getAllIModules());    //获得所有的设备
            DetectHelper.instance().detect(CreateHelper.getAllBroadModules(iPollModules));
            if (mainHandler != null) {
                mainHandler.sendEmptyMessage(3);
            }
        });
    }
}
