/*
 * Checks that the typed address is an integer from 1 to 254, then writes it to the serial port as
 * one frame and reports success only when the reply echoes that address. The fragment adds itself
 * to FragmentManager when its views are built and removes itself when the close button is tapped.
 * The serial write runs on the shared GlobalThreadPool, and its result toast is posted back to the
 * activity's UI thread.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.garlelin.control.utils.Util;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.utils.FragmentManager;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.utils.ByteQueue;

public class GarlelinSettingFragment extends BaseFragment implements View.OnClickListener {

    private EditText etAddress;

    @Override
    public void bundleData(Bundle bundle) {

    }

    @Override
    public void initViews() {
        etAddress = (EditText) findViewById(R.id.etAddress);
        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.btnSend).setOnClickListener(this);
        // Pairs with the removeFragment call in the close branch of onClick, so the fragment
        // leaves FragmentManager through that button.
        FragmentManager.addFragment(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_garlelin_setting;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ivClose) {
            FragmentManager.removeFragment(this);
            back();
        } else if (viewId == R.id.btnSend) {
            final String str = etAddress.getText().toString();
            final int address;
            try {
                // parseInt throws on empty or non-digit text such as "" or "12a", and the catch
                // below shows the same range toast. The bounds 0x01 and 0xfe mean that "0" and
                // "255" are both rejected.
                address = Integer.parseInt(str);
                if (address > 0xfe || address < 0x01) {
                    showToast(App.instance(), "请输入1~254范围的整数");
                    return;
                }
            } catch (Exception e) {
                showToast(App.instance(), "请输入1~254范围的整数");
                logger.e(e);
                return;
            }

            // The frame has four fixed bytes, then the address, then a CRC that pushCrc works out
            // over the bytes already queued. For address 12 it holds five payload bytes plus the
            // CRC.
            final ByteQueue byteQueue = new ByteQueue();
            byteQueue.push(0x66);
            byteQueue.push(0xff);
            byteQueue.push(0x05);
            byteQueue.push(0x07);
            byteQueue.push(address);
            byteQueue.pushCrc(byteQueue);

            // The activity is captured on the calling thread because requireActivity throws once
            // the fragment is detached, and the pool task may finish after that.
            final Activity activity = requireActivity();
            GlobalThreadPool.getPool().execute(() -> {
                try {
                    byte[] result = SerialPortMaster.instance().write(byteQueue.peekAll(), 150, 0);
                    // Success needs a 7-byte reply whose fifth byte, read unsigned with & 0xff,
                    // equals the address. A null reply, any other length, a different echo or an
                    // interrupt falls through to the failure toast.
                    if (result != null && result.length == 7 && (result[4] & 0xff) == address) {
                        activity.runOnUiThread(() -> showToast(App.instance(), "地址修改成功"));
                        return;
                    }
                } catch (InterruptedException ignored) {
                }
                activity.runOnUiThread(() -> showToast(App.instance(), "地址修改失败"));
            });
        }
    }

    @Override
    public void onDestroyView() {
        // The keyboard opened for etAddress is hidden here, while the activity is still reachable,
        // before the base class tears the view down.
        Util.hideKeyboard(requireActivity());
        super.onDestroyView();
    }
}
