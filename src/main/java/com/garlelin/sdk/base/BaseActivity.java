/*
 * Base for screens built on the fragmentation library's SupportActivity. attachBaseContext sets
 * the language, and onCreate optionally registers on the default EventBus and creates a
 * main-looper Handler that forwards to handleMsg. It then sets the layout and calls initData
 * before initViews, in that order. Helper methods add, show, hide and remove fragments through the
 * support FragmentManager and show or update one loading dialog. onDestroy undoes the registration
 * and clears the handler, manager and dialog references.
 */
package com.garlelin.sdk.base;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.sdk.R;
import com.garlelin.sdk.utils.LocalUtil;
import com.garlelin.sdk.utils.ToastUtil;

import java.util.List;
import java.util.Locale;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;

import per.goweii.anylayer.AnimatorHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;

public abstract class BaseActivity extends SupportActivity {
    /**
     * Public so that subclasses and other callers can post to the main thread; it is null after
     * onDestroy.
     */
    public Handler mainHandler;
    private FragmentManager fragmentManager;
    /**
     * Recorded by loadMultiRootFragments and read by BaseFragment through getContainerId, so
     * fragments can add siblings into the same container.
     */
    private int containerId;
    /**
     * At most one loading dialog is tracked; showLoading reuses it while it is still showing.
     */
    private Layer loadingLayer;//加载弹窗
    protected final Logger logger= XLog.tag(getClass().getSimpleName()).build();

    //设置语言
    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before super.attachBaseContext so the language change is made before the context is
        // attached.
        LocalUtil.setLanguage(newBase, Locale.getDefault());//选择语言设置
        super.attachBaseContext(newBase);
    }
    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isRegisterEvent is checked here and again in onDestroy. An override must return the same
        // value in both places so that register and unregister stay paired.
        if (isRegisterEvent()) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        // Bound to the main looper, so handleMsg always runs on the UI thread, whichever thread
        // sent the message.
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
                super.handleMessage(msg);
            }
        };
        // Set before initData and initViews, which may call the fragment helpers below that use
        // this manager.
        fragmentManager = getSupportFragmentManager();
        int layoutId = getLayoutId();
        setContentView(layoutId);
        // initData receives the launching intent before initViews builds the UI.
        initData(getIntent());
        initViews();
    }

    /**
     * 提示吐司
     *
     * @param str
     */
    public void showToast(Context context, String str) {
        ToastUtil.showToast(context, str,3);
    }

    /**
     * 处理消息
     *
     * @param msg 消息内容
     */
    public void handleMsg(Message msg) {

    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData(Intent intent);

    /**
     * 是否初始化事件总线
     *
     * @return
     */
    public boolean isRegisterEvent() {
        // Defaults to false; subclasses that declare EventBus subscriber methods override it to
        // return true.
        return false;
    }

    @Override
    protected void onDestroy() {
        if (isRegisterEvent()) {
            EventBus.getDefault().unregister(this);
        }
        if (mainHandler != null) {
            // Passing null removes every pending callback and message, so nothing reaches
            // handleMsg after destruction.
            mainHandler.removeCallbacksAndMessages(null);
        }
        fragmentManager = null;
        mainHandler = null;
        loadingLayer = null;
        super.onDestroy();
    }

    /**
     * Removes every given fragment in one committed transaction.
     */
    public void removeRootFragments(List<BaseFragment> parentFragments) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : parentFragments) {
            transaction.remove(fragment);
        }
        transaction.commit();
    }

    /**
     * Adds every fragment to the container and shows only the one at startIndex. For example, with
     * three fragments and startIndex 1, the fragments at indexes 0 and 2 are hidden. A startIndex
     * out of range leaves all of them hidden.
     */
    public void loadMultiRootFragments(int containerId, List<BaseFragment> parentFragments, int startIndex) {
        this.containerId = containerId;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int index = 0; index < parentFragments.size(); index++) {
            Fragment fragment = parentFragments.get(index);
            transaction.add(containerId, fragment);
            if (index == startIndex) {//当设置其中的一个Fragment下标后，显示其他隐藏
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
    }

    public int getContainerId() {
        return containerId;
    }

    /**
     * 启动页加载弹出新的Fragment
     */
    public void loadRootFragment(Fragment fragment) {
        // Hides every BaseFragment marked as root and removes every other BaseFragment, then shows
        // the given fragment, which is not added here. The top back-stack entry is popped
        // synchronously before this transaction commits.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment1 : fragments) {
            if (fragment1 instanceof BaseFragment) {
                boolean root = ((BaseFragment) fragment1).isRoot();
                if (root) {
                    transaction.hide(fragment1);
                } else {
                    transaction.remove(fragment1);
                }
            }
        }
        transaction.show(fragment);
        fragmentManager.popBackStackImmediate();
        transaction.commit();
    }

    /**
     * 显示加载弹窗
     *
     * @param hint 提示语
     */
    public void showLoading(String hint) {
        // A new dialog is built when none exists or the previous one is no longer showing;
        // otherwise only its text is replaced. Unlike the fragment version, the user can cancel it
        // by touching outside or pressing back.
        if (loadingLayer == null || !loadingLayer.isShow()) {
            loadingLayer = AnyLayer.dialog()
                    .contentView(R.layout.dialog_loading)
                    .gravity(Gravity.CENTER)
                    .backgroundColorRes(R.color.bg_dialog)
                    .cancelableOnTouchOutside(true)
                    .cancelableOnKeyBack(true)
                    .animator(new Layer.AnimatorCreator() {
                        @Override
                        public Animator createInAnimator(View target) {
                            return AnimatorHelper.createTopInAnim(target);
                        }

                        @Override
                        public Animator createOutAnimator(View target) {
                            return AnimatorHelper.createTopOutAnim(target);
                        }
                    })
                    .bindData(layer -> {
                        TextView tvMsg = layer.getView(R.id.tvMsg);
                        tvMsg.setText(hint);
                    });
            loadingLayer.show();
        } else {
            TextView tvMsg = loadingLayer.getView(R.id.tvMsg);
            tvMsg.setText(hint);
        }
    }

    /**
     * 隐藏加载的动画弹窗
     */
    public void dismissLoading() {
        // Clearing the reference lets the next showLoading build a fresh dialog.
        if (loadingLayer != null) {
            loadingLayer.dismiss();
            loadingLayer = null;
        }
    }
}
