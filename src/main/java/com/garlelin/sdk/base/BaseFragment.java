/*
 * Base for fragments built on SupportFragment. onCreateView makes a main-looper Handler that
 * forwards to handleMsg, copies the host BaseActivity's container id and fragment manager, passes
 * the arguments to bundleData and inflates getLayoutId. onViewCreated then calls initViews and
 * optionally registers on EventBus. startFragment and back navigate within the shared container
 * through the back stack, and one non-cancelable loading dialog can be shown and updated.
 * onDestroyView unregisters, clears pending messages and the dialog, and drops the handler and
 * manager.
 */
package com.garlelin.sdk.base;

import android.animation.Animator;
import android.app.Activity;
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
import com.garlelin.sdk.utils.LocalUtil;
import com.garlelin.sdk.utils.ToastUtil;

import java.util.Locale;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

import per.goweii.anylayer.AnimatorHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;

public abstract class BaseFragment extends SupportFragment {
    /**
     * Set in onCreateView; findViewById below reads it, so it cannot be used before the layout is
     * inflated.
     */
    private View rootView;
    /**
     * Recreated on each onCreateView and nulled in onDestroyView, so it exists only while the view
     * does.
     */
    public Handler handler;
    /**
     * Copied from the host activity; startFragment adds new fragments into this container.
     */
    private int containerId;
    private FragmentManager fragmentManager;
    /**
     * Read by BaseActivity.loadRootFragment, which hides root fragments and removes all other
     * BaseFragments.
     */
    private boolean isRoot;//标识是否是启动那个fragment
    private Layer loadingLayer;//加载弹窗
    protected final Logger logger= XLog.tag(getClass().getSimpleName()).build();

    /**
     * 通过视图ID获取视图实例
     *
     * @param id
     * @param <T>
     * @return
     */
    public <T extends View> T findViewById(int id) {
        // Searches only the inflated layout of this fragment, not the whole activity.
        return rootView.findViewById(id);
    }

    /**
     * Runs the action on the UI thread; it is dropped when the fragment is no longer attached.
     */
    protected void runOnUi(Runnable action) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    public void setRoot(boolean root) {
        isRoot = root;
    }

    public boolean isRoot() {
        return isRoot;
    }

    @Override
    public void onAttach(Context context) {
        // The language is set before super.onAttach, as in the activity's attachBaseContext.
        LocalUtil.setLanguage(context, Locale.getDefault());//选择语言设置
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
        if (_mActivity != null) {
            // The host must be a BaseActivity; otherwise the cast throws ClassCastException.
            containerId = ((BaseActivity) _mActivity).getContainerId();
            fragmentManager = _mActivity.getSupportFragmentManager();
        }
        // Arguments reach bundleData before inflation, so subclasses can use them in getLayoutId
        // and initViews.
        bundleData(getArguments());
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    /**
     * arguments中携带的数据（前一个页面传过来的数据）
     *
     * @param bundle
     */
    public abstract void bundleData(Bundle bundle);

    /**
     * 获取布局资源ID
     *
     * @return
     */
    public abstract int getLayoutId();

    /**
     * 是否初始化事件总线
     *
     * @return
     */
    public boolean isRegisterEvent() {
        return false;
    }

    /**
     * 初始化布局控件
     */
    public abstract void initViews();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs before EventBus registration, so the views exist when the first event is
        // delivered.
        initViews();
        if (isRegisterEvent()) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

        }
    }

    /**
     * 提示吐司
     * @param str
     */
    public void showToast(Context context, String str){
        ToastUtil.showToast(context, str,3);
    }

    /**
     * 处理消息
     *
     * @param msg 消息内容
     */
    public void handleMsg(Message msg) {

    }

    @Override
    public void onDestroyView() {
        // Registration starts in onViewCreated and ends here, so events reach the fragment only
        // while its view exists.
        if (isRegisterEvent()) {
            EventBus.getDefault().unregister(this);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        fragmentManager = null;
        dismissLoading();
        handler = null;
        super.onDestroyView();
    }


    /**
     * Hides this fragment and shows the target, or adds it to the shared container, recording the
     * step on the back stack under this class's simple name so back() can reverse it.
     * commitAllowingStateLoss lets this run after state is saved, at the cost of losing the change
     * on restore. Nothing happens when the manager is unset, such as before onCreateView or after
     * onDestroyView.
     */
    public void startFragment(Fragment fragment) {
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(BaseFragment.this);
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(containerId, fragment);
            }
            transaction.addToBackStack(this.getClass().getSimpleName());
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * popBackStack is asynchronous and reverses the most recent transaction added to the back
     * stack, such as one made by startFragment.
     */
    public void back() {
        if (fragmentManager != null) {
            fragmentManager.popBackStack();
        }
    }

    public void showLoading(String hint) {
        // A dialog is reused whenever one exists. Because it cannot be cancelled by touch or the
        // back key, it stays until dismissLoading or onDestroyView.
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

    public void dismissLoading() {
        // Clearing the reference lets the next showLoading build a new dialog.
        if (loadingLayer != null) {
            loadingLayer.dismiss();
            loadingLayer = null;
        }
    }
}
