/*
 * Shows an error screen with two ways out: a reboot button, and a hidden long press on the error
 * image that opens a password dialog. A correct admin password dismisses the dialog and starts the
 * system Settings activity by component name. A wrong password shows a toast and leaves the dialog
 * open. A SelfCheckEvent closes the screen.
 */
package com.garlelin.housekeeper.launcher.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.garlelin.control.base.CommonActivity;
import com.garlelin.control.event.SelfCheckEvent;
import com.garlelin.control.store.ParamStore;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.utils.SPHelper;
import com.garlelin.sdk.utils.ShellUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.anylayer.AnyLayer;

public class ErrorActivity extends CommonActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_error;
    }

    @Override
    public void initData(Intent intent) {}

    @Override
    public void initViews() {
        findViewById(R.id.btnReboot).setOnClickListener(v -> {
            // The stored restart counter is removed before the reboot, so the next start begins
            // without it.
            SPHelper.instance().remove("restartCount");
            ShellUtil.reboot();
        });
        findViewById(R.id.ivError).setOnLongClickListener(v -> {
            showAdminDialog();
            // Returning true consumes the long press.
            return true;
        });
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(SelfCheckEvent event) {
        finish();
    }

    // 输入管理员密码后打开系统设置
    private void showAdminDialog() {
        AnyLayer.dialog()
                .contentView(R.layout.dialog_input)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .gravity(Gravity.CENTER)
                .backgroundColorRes(R.color.black_transparent)
                .bindData(layer -> {
                    TextView tvTitle = layer.getView(R.id.tvTitle);
                    tvTitle.setText(getString(R.string.admin_pwd));
                })
                .onClick((layer, v) -> {
                    if (v.getId() == R.id.btnSubmit) {
                        String pwd = ((EditText) layer.getView(R.id.etInput)).getText().toString();
                        // Exact string match against ParamStore.adminPwd; the dialog is dismissed
                        // before Settings is started.
                        if (ParamStore.adminPwd.equals(pwd)) {
                            layer.dismiss();
                            ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.Settings");
                            Intent intent = new Intent();
                            intent.setComponent(comp);
                            startActivity(intent);
                        } else {
                            // The input field is not cleared, so the password can be corrected and
                            // submitted again.
                            showToast(App.instance(), getString(R.string.wrong_pwd));
                        }
                    } else if (v.getId() == R.id.btnCancel) {
                        layer.dismiss();
                    }
                }, R.id.btnSubmit, R.id.btnCancel)
                .show();
    }

}
