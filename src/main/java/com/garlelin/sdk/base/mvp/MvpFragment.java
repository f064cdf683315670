/*
 * Base fragment for the MVP screens. onCreateView builds a main-thread Handler routed to
 * handleMsg, reads the container id and fragment manager from the host activity, passes the
 * arguments to bundleData and inflates getLayoutId; onViewCreated then creates the presenter once,
 * attaches it, calls initViews and registers with EventBus when a subclass opts in. onDestroyView
 * reverses these steps and detaches the presenter but keeps the instance for the next view.
 * startFragment and back navigate inside the host's container, and showLoading keeps a single
 * loading dialog that cannot be cancelled.
 */
package com.garlelin.sdk.base.mvp;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.sdk.R;
import com.garlelin.sdk.base.BaseActivity;
import com.garlelin.sdk.utils.LocalUtil;
import com.garlelin.sdk.utils.ToastUtil;

import java.util.Locale;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

import per.goweii.anylayer.AnimatorHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;

public abstract class MvpFragment<V extends BaseView, P extends BasePtr<V>> extends SupportFragment {
    // 实现
    protected P presenter;

    public Handler handler;

    protected abstract P createPresenter();

    protected final Logger logger = XLog.tag(getClass().getSimpleName()).build();

    private View rootView;

    private boolean isRoot;

    private FragmentManager fragmentManager;
    private int containerId;

    /**
     * Looks up views in the inflated layout; before onCreateView rootView is null and this throws
     * NullPointerException.
     */
    public <T extends View> T findViewById(int resId){
        return rootView.findViewById(resId);
    }

    public void setRoot(boolean root) {
        isRoot = root;
    }

    public boolean isRoot() {
        return isRoot;
    }

    /**
     * 按系统默认语言设置界面语言
     */
    @Override
    public void onAttach(Context context) {
        // The default locale is set on the context before super.onAttach, so this fragment's
        // resources follow the device language.
        LocalUtil.setLanguage(context, Locale.getDefault());
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
                super.handleMessage(msg);
            }
        };

        // The host must be a BaseActivity or the cast throws ClassCastException; containerId is
        // what startFragment later adds fragments into.
        if (_mActivity != null) {
            containerId = ((BaseActivity)_mActivity).getContainerId();
            fragmentManager = _mActivity.getSupportFragmentManager();
        }

        // Runs before inflation, so subclasses can read arguments here but not views; arguments
        // are null when none were set.
        bundleData(getArguments());

        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    public abstract void bundleData(Bundle arguments);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is built once per fragment instance and reused when the view is recreated,
        // e.g. after returning from the back stack.
        if (presenter == null) {
            presenter = createPresenter();
        }
        if (presenter != null) {
            presenter.attachView((V) this);
        }
        initViews();
        // Registration comes after initViews; the isRegistered check avoids the exception EventBus
        // throws on a second registration.
        if (isRegisterEvent()) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }


    public boolean isRegisterEvent() {
        return false;
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public void showToast(Context context, String msg) {
        ToastUtil.showToast(context, msg, 3);
    }

    public void handleMsg(Message msg) {

    }

    @Override
    public void onDestroyView() {
        if (isRegisterEvent()) {
            EventBus.getDefault().unregister(this);
        }
        if (handler != null) {
            // Clearing pending messages keeps handleMsg from running after the view is gone.
            handler.removeCallbacksAndMessages(null);
        }
        fragmentManager = null;
        // The loading dialog belongs to this view, so it is dismissed together with it.
        dismissLoading();
        handler = null;
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    /**
     * Hides this fragment and shows the target if it is already added, otherwise adds it to the
     * host's container; the transaction goes on the back stack under this class's simple name so
     * back() reverses it. commitAllowingStateLoss lets it run after state is saved, but the change
     * can be lost if the activity is recreated. Nothing happens while fragmentManager is null,
     * i.e. before onCreateView or after onDestroyView.
     */
    public void startFragment(Fragment fragment) {
        if (fragmentManager != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.hide(this);
            if (fragment.isAdded()) {
                ft.show(fragment);
            } else {
                ft.add(containerId, fragment);
            }
            ft.addToBackStack(getClass().getSimpleName());
            ft.commitAllowingStateLoss();
        }
    }

    public void back() {
        if (fragmentManager != null) {
            // popBackStack is asynchronous and undoes the most recent back-stack transaction, such
            // as one made by startFragment.
            fragmentManager.popBackStack();
        }
    }

    private Layer loadingLayer;
    public void showLoading(final String message) {
        // Only a null field leads to a new dialog, so a call while an earlier one exists just
        // updates its text until dismissLoading clears the field; this dialog ignores outside
        // touches and the back key.
        if (loadingLayer == null) {
            loadingLayer = AnyLayer.dialog()
                .contentView(R.layout.dialog_loading)
                .gravity(Gravity.CENTER)
                .backgroundColorRes(R.color.bg_dialog)
                .cancelableOnTouchOutside(false)
                .cancelableOnKeyBack(false)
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
                .bindData(new Layer.DataBinder() {
                    @Override
                    public void bindData(Layer anyLayer) {
                        ((TextView)anyLayer.getView(R.id.tvMsg)).setText(message);
                    }
                });
            loadingLayer.show();
        } else {
            ((TextView)loadingLayer.getView(R.id.tvMsg)).setText(message);
        }
    }

    public void dismissLoading() {
        if (loadingLayer != null) {
            loadingLayer.dismiss();
            loadingLayer = null;
        }
    }
}
