/*
 * Plays the logo animation, then opens LoadActivity if IotConstant.txt exists under the launcher
 * base directory and SearchTabActivity if it does not. It finishes itself right away, so it never
 * stays in the back stack.
 */
package com.garlelin.housekeeper.launcher.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.garlelin.control.base.CommonActivity;
import com.garlelin.control.contants.Const;
import com.garlelin.housekeeper.launcher.R;

import java.io.File;

public class SplashActivity extends CommonActivity {

    private ImageView logo;

    @Override
    public void initData(Intent intent) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initViews() {
        logo = findViewById(R.id.logo);
        startAnim();
        // The file's presence alone chooses the next screen; its contents are not read here.
        File file = new File(Const.LAUNCHER_BASE_DIR + "IotConstant.txt");
        if (file.exists()) {
            startActivity(new Intent(this, LoadActivity.class));
        } else {
            startActivity(new Intent(this, SearchTabActivity.class));
        }
        finish();
    }

    private void startAnim() {
        // The logo's background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable drawable = (AnimationDrawable) logo.getBackground();
        if (!drawable.isRunning()) {
            drawable.start();
        }
    }

}
