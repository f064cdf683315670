/*
 * Shows the unit's chip id, serial number, app version and authorization status, with an admin
 * entry behind a long press on the chip id. The long press opens a password dialog. A matching
 * admin password opens AdminFragment, while any other input shows a toast and leaves the dialog
 * open. Closing the screen unregisters it, and view teardown also hides the keyboard and dismisses
 * any open dialog.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.Util;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.utils.AndroidUtil;
import com.garlelin.sdk.utils.AppUtil;
import com.garlelin.sdk.utils.DateUtil;
import com.garlelin.sdk.utils.FragmentManager;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.DialogLayer;

public class AboutFragment extends BaseFragment implements View.OnClickListener {
    protected final Logger logger = XLog.tag(this.getClass().getSimpleName()).build();

    /**
     * Kept only so onDestroyView can dismiss a dialog that is still showing when the view goes
     * away.
     */
    private DialogLayer dialogInput;

    @Override
    public void bundleData(Bundle arguments) {

    }

    @Override
    public void initViews() {
        findViewById(R.id.ivClose).setOnClickListener(this);

        TextView tvDeviceName = findViewById(R.id.tvDeviceName);
        TextView tvSerialNumber = findViewById(R.id.tvSerialNumber);
        TextView tvVersion = findViewById(R.id.tvVersion);
        TextView tvAuth = findViewById(R.id.tvAuth);

        tvDeviceName.setText(AndroidUtil.getChipId());
        tvSerialNumber.setText(AndroidUtil.getSerialNumber());
        tvVersion.setText(AppUtil.getVersionName(AppUtil.getPackageName()));
        // Returning true consumes the long press, so no plain click follows it.
        tvDeviceName.setOnLongClickListener(v -> {
            showAdminDialog();
            return true;
        });
        // An expireDay of "permanent" gives the permanent label. Any other value shows the
        // temporary label, with expireDateTimeStamp formatted as yyyy-MM-dd HH:mm and filled into
        // the R.string.until pattern.
        if ("permanent".equals(SysState.expireDay)) {
            tvAuth.setText(getResources().getString(R.string.permanent_auth) + "(" +
                    getResources().getString(R.string.permanent) + ")");
        } else {
            tvAuth.setText(getResources().getString(R.string.temp_auth) + "(" +
                    String.format(getResources().getString(R.string.until),
                            DateUtil.format(SysState.expireDateTimeStamp, "yyyy-MM-dd HH:mm")) + ")");
        }

        FragmentManager.addFragment(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_about;
    }

    private void showAdminDialog() {
        dialogInput = AnyLayer.dialog()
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
                        EditText etInput = (EditText) layer.getView(R.id.etInput);
                        String input = etInput.getText().toString();
                        // On a match the dialog closes before AdminFragment starts. A wrong entry
                        // only shows a toast, so the user can try again in the same dialog.
                        if (ParamStore.adminPwd.equals(input)) {
                            layer.dismiss();
                            startFragment(new AdminFragment());
                        } else {
                            showToast(App.instance(), getString(R.string.wrong_pwd));
                        }
                    } else if (v.getId() == R.id.btnCancel) {
                        layer.dismiss();
                    }
                }, R.id.btnSubmit, R.id.btnCancel)
                .show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivClose) {
            // Unregisters the screen before leaving, pairing the addFragment call at the end of
            // initViews.
            FragmentManager.removeFragment(this);
            back();
        }
    }

    @Override
    public void onDestroyView() {
        // Hides any keyboard the dialog's input field raised, then dismisses and drops the dialog
        // before the base teardown.
        Util.hideKeyboard(requireActivity());
        if (dialogInput != null) {
            dialogInput.dismiss();
            dialogInput = null;
        }
        super.onDestroyView();
    }
}
