/*
 * Base activity for the MVP screens. onCreate registers with EventBus when a subclass opts in,
 * builds a main-thread Handler that forwards to handleMsg, sets the getLayoutId layout, creates
 * and attaches the presenter, then calls initData and initViews in that order. onDestroy undoes
 * these steps and detaches the presenter. The activity also keeps a FragmentManager for adding,
 * hiding, showing and removing root fragments, plus one AnyLayer loading dialog that showLoading
 * reuses while it is visible.
 */
package com.garlelin.sdk.base.mvp;

import android.animation.Animator;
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
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.utils.LocalUtil;
import com.garlelin.sdk.utils.ToastUtil;

import java.util.List;
import java.util.Locale;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;

import per.goweii.anylayer.AnimatorHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;

/**
 * MVP 模式的 Activity 基类：创建并绑定 presenter，管理根 Fragment 与加载对话框。
 */
public abstract class MvpActivity<V extends BaseView, P extends BasePtr<V>> extends SupportActivity {
    // 实现
    protected P presenter;

    /**
     * Main-looper handler created in onCreate; each message is passed to handleMsg, and the field
     * is null again after onDestroy.
     */
    public Handler mainHandler;


    protected abstract P createPresenter();

    private FragmentManager fragmentManager;
    private int containerId;

    /**
     * Tagged with the runtime subclass's simple name, so each screen logs under its own tag.
     */
    protected final Logger logger = XLog.tag(getClass().getSimpleName()).build();

    /**
     * 按系统默认语言设置界面语言
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is applied to the incoming context before super wraps it, so resources loaded
        // by this activity follow the device's default language.
        LocalUtil.setLanguage(newBase, Locale.getDefault());
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isRegisterEvent()) {
            // EventBus throws if the same subscriber registers twice, so the check keeps a
            // repeated onCreate path from failing.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
                super.handleMessage(msg);
            }
        };
        fragmentManager = getSupportFragmentManager();

        setContentView(getLayoutId());
        // Created after setContentView and before initData and initViews, so both can already use
        // the presenter; a null presenter is allowed and just skips the attach.
        presenter = createPresenter();
        if(presenter != null) {
            // Unchecked cast that only holds when the concrete activity implements V.
            presenter.attachView((V) this);
        }
        initData(getIntent());
        initViews();
    }

    public boolean isRegisterEvent() {
        return false;
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData(Intent intent);

    public void showToast(Context context, String msg) {
        ToastUtil.showToast(context, msg, 3);
    }

    public void handleMsg(Message msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isRegisterEvent()) {
            EventBus.getDefault().unregister(this);
        }
        if (mainHandler != null) {
            // Dropping pending callbacks and messages stops handleMsg from running on a destroyed
            // activity.
            mainHandler.removeCallbacksAndMessages(null);
        }

        fragmentManager = null;
        mainHandler = null;
        loadingLayer = null;
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Removes every given fragment in one transaction; commit is asynchronous and throws
     * IllegalStateException if called after the activity state is saved.
     */
    public void removeRootFragments(List<BaseFragment> fragments) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            ft.remove(fragment);
        }
        ft.commit();
    }

    /**
     * Adds every fragment to containerId and shows only the one at showPosition, e.g. three
     * fragments with showPosition 1 show the second and hide the first and third; a position
     * outside the list hides all of them. containerId is kept for getContainerId.
     */
    public void loadMultiRootFragments(int containerId, List<BaseFragment> fragments, int showPosition) {
        this.containerId = containerId;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            ft.add(containerId, fragment);
            if (i == showPosition) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
        }
        ft.commit();
    }

    public int getContainerId() {
        return this.containerId;
    }

    /**
     * Hides each root BaseFragment and removes each non-root one, then shows the given fragment in
     * the same transaction; fragments that are not BaseFragment are left untouched.
     */
    public void loadRootFragment(Fragment fragment) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fm : fragments) {
            if (fm instanceof BaseFragment) {
                if(((BaseFragment) fm).isRoot()) {
                    ft.hide(fm);
                } else {
                    ft.remove(fm);
                }
            }
        }
        ft.show(fragment);
        // Runs synchronously before the commit below, so the top back-stack entry is popped first
        // and the hide, remove and show batch is applied after it.
        fragmentManager.popBackStackImmediate();
        ft.commit();
    }

    private Layer loadingLayer;

    public void showLoading(final String message) {
        // A new dialog is built when none exists or the old one is no longer showing; while one is
        // showing only its text changes, so repeated calls do not stack dialogs.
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
                .bindData(
                    new Layer.DataBinder() {
                        // Writes the message into the dialog's text view when the layer binds its
                        // content.
                        @Override
                        public void bindData(Layer anyLayer) {
                            ((TextView)anyLayer.getView(R.id.tvMsg)).setText(message);
                        }
                    }
                );
            loadingLayer.show();

        } else {
           ((TextView)loadingLayer.getView(R.id.tvMsg)).setText(message);
        }
    }

    public void dismissLoading() {
        // Dismisses and forgets the dialog; a second call does nothing because the field is
        // already null.
        if (loadingLayer != null) {
            loadingLayer.dismiss();
            loadingLayer = null;
        }
    }
}
