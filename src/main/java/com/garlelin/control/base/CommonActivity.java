/*
 * Base activity that screens each touch-down before normal dispatch. A down event arriving less
 * than 200 ms after the previous one is dropped. While the screen is marked closed, a tap only
 * wakes it on a pool thread instead of reaching the views.
 */
package com.garlelin.control.base;

import android.view.MotionEvent;

import com.garlelin.control.handler.control.ModelControl;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.ScreenBrightnessUtil;
import com.garlelin.control.utils.Util;
import com.garlelin.sdk.base.BaseActivity;
import com.garlelin.sdk.utils.GlobalThreadPool;

/**
 * @Filename CommonActivity
 * @Description 带一些通用功能的Activity
 */
public abstract class CommonActivity extends BaseActivity {

    /**
     * Static, so the 200 ms gap is measured across every activity extending this class, not per
     * screen.
     */
    private static long lastTouchTime;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            long curTime = System.currentTimeMillis();
            // Example: downs at 1000 ms and 1150 ms are 150 ms apart, so the second is dropped;
            // the time is still updated, so a steady stream of fast taps keeps being dropped.
            if (curTime - lastTouchTime < 200) {
                logger.e("点击过于频繁，怀疑屏幕有问题");
                lastTouchTime = curTime;
                return false;
            }
            lastTouchTime = curTime;
            if (SysState.screenIsClosed) {
                GlobalThreadPool.getPool().execute(() -> {
                    boolean isSetSuccess = ScreenBrightnessUtil.setScreenBrightness(SysState.brightness);
                    // If the brightness call fails, the flag stays set, so the next tap tries the
                    // wake-up again.
                    if (isSetSuccess) SysState.screenIsClosed = false;
                    if (ParamStore.enableNightUpMode && Util.isExeNightUpModel("0")) {
                        //打开模式
                        ModelControl.openNightUpModel();
                    }
                });
                return true;
            } else ScreenBrightnessUtil.restart();
        }
        return super.dispatchTouchEvent(ev);
    }
}
