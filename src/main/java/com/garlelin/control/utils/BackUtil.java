/*
 * Shows a small draggable floating button over other apps that sends a back key press, and later
 * removes it. While it is shown the screen stays at brightness 200 and the screen-off timer is
 * stopped; closeBack re-arms it. The view and window manager live in static fields, so showBack
 * and closeBack are meant to be called in pairs.
 */
package com.garlelin.control.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.garlelin.control.R;
import com.garlelin.control.store.ParamStore;
import com.garlelin.sdk.utils.ShellUtil;
import com.garlelin.sdk.widget.DragRelativeView;

public class BackUtil {

    private static DragRelativeView backView;
    private static WindowManager windowManager;
    // 上次点击时间
    private static long lastClickTime = 0;

    public static void showBack(Context context) {
        // backStop marks the launcher invisible, so restart calls from elsewhere do not re-arm the
        // screen-off timer until closeBack.
        ScreenBrightnessUtil.setScreenBrightness(200);//屏幕常亮
        ScreenBrightnessUtil.backStop();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int type;
        // From API 26 on, overlay windows must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        // Not focusable and not touch-modal, so key input stays with the app underneath and
        // touches outside the button reach it. The window also keeps the screen on and shows over
        // the lock screen.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.dp_100),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_100),
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                PixelFormat.TRANSLUCENT);
        // Starts near the top right: x is the screen width minus dp_50, and y is dp_30.
        params.x = width - context.getResources().getDimensionPixelOffset(R.dimen.dp_50);
        params.y = context.getResources().getDimensionPixelOffset(R.dimen.dp_30);
        backView = (DragRelativeView) LayoutInflater.from(context).inflate(R.layout.window_back_view, null);
        // Drag deltas build up in the shared params, so each move shifts the window from where the
        // last move left it.
        backView.setOnMoveListener((x, y) -> {
            params.x += x;
            params.y += y;
            windowManager.updateViewLayout(backView, params);
        });
        backView.setOnClickListener(v -> {
            if (isFastClick()) {
                ShellUtil.back();
            }
        });
        windowManager.addView(backView, params);
    }

    /**
     * Re-arms the screen timers even when no button is shown, and removes a view only when both
     * fields are set.
     */
    public static void closeBack() {
        ScreenBrightnessUtil.backRestart();
        if (backView != null && windowManager != null) {
            windowManager.removeView(backView);
            windowManager = null;
        }
        backView = null;
    }

    /**
     * Returns true unless the gap since the previous tap lies strictly between 0 and
     * backBtnClickDistanceTime. With a 500 ms limit, taps 300 ms apart give false and no back is
     * sent. The stamp is updated on every tap, so steady rapid tapping keeps being ignored; the
     * first tap compares against 0 and passes.
     */
    private static boolean isFastClick() {
        long nowTime = System.currentTimeMillis();
        long dis = nowTime - lastClickTime;
        lastClickTime = nowTime;
        return !(dis > 0 && dis < ParamStore.backBtnClickDistanceTime);
    }
}
