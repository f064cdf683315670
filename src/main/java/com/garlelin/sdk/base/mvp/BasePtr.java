/*
 * Base presenter that reaches its view only through a weak reference: attachView stores it,
 * detachView clears it, and getView yields null before attach, after detach or once the view is
 * collected.
 */
package com.garlelin.sdk.base.mvp;

import java.lang.ref.WeakReference;

/**
 * 实现层
 *
 */
public abstract class BasePtr<V extends BaseView> {
    //使用弱引用持有View
    private WeakReference<V> viewRef;

    protected abstract void initialize();

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    //返回已绑定的View，未绑定或已回收时为null
    protected V getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    //判断View是否与present进行绑定
    public boolean isViewAttached() {
        return getView() != null;
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }
}
