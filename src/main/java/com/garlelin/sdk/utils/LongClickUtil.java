/*
 * Simulates a long press of custom length. ACTION_DOWN records the position and posts the listener
 * call on handler after clickTime, while lifting, cancelling or moving too far removes it, so the
 * call fires only if the touch stays down and near its start.
 */
package com.garlelin.sdk.utils;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class LongClickUtil {

    /**
     * 通过触摸事件模拟长按时间
     *
     * @param handler   使用的handler
     * @param view      响应的控件
     * @param clickTime 长按时间
     * @param listener  长按完成触发的事件监听
     */
    public static void setLongClick(final Handler handler, View view, final long clickTime, final View.OnLongClickListener listener) {
        view.setOnTouchListener(new View.OnTouchListener() {

            private final Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    listener.onLongClick(view);
                }
            };
            private int mLastMotionX = 0;
            private int mLastMotionY = 0;

            public boolean onTouch(View v, MotionEvent event) {
                float X = event.getX();
                float Y = event.getY();
                int action = event.getAction();

                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    handler.removeCallbacks(runnable);
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // A move of more than 50 px on either axis cancels: down at (100,100) then a
                    // move to (160,110) differs by 60 in x.
                    if ((Math.abs((double) (this.mLastMotionX - X)) > 50) || (Math.abs((double) (this.mLastMotionY - Y)) > 50)) {
                        handler.removeCallbacks(runnable);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    // Clears any call pending from an earlier press so only one is queued.
                    handler.removeCallbacks(runnable);
                    this.mLastMotionX = (int) (X);
                    this.mLastMotionY = (int) (Y);
                    handler.postDelayed(runnable, clickTime);
                }

                return (true);
            }
        });
    }
}
