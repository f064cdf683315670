/*
 * Asks for a device address from 1 to 254 and writes it over the serial port as two frames sent
 * one after the other. The close button unregisters the fragment from FragmentManager before going
 * back, matching the addFragment call in initViews.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.os.Bundle;
import android.os.SystemClock;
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

public class LaFeiPanelSetting2Fragment extends BaseFragment implements View.OnClickListener {
    private EditText etAddress;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lafei_panel_setting2;
    }

    @Override
    public void bundleData(Bundle bundle) {

    }

    @Override
    public void initViews() {
        etAddress = findViewById(R.id.etAddress);

        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.btnSend).setOnClickListener(this);

        // Registered here so the close handler's removeFragment has a matching entry.
        FragmentManager.addFragment(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivClose) {
            FragmentManager.removeFragment(this);
            back();
        } else if (id == R.id.btnSend) {
            String s = etAddress.getText().toString();
            int parseInt;
            try {
                // Empty or non-numeric text throws NumberFormatException and lands in the catch,
                // which shows the same range toast as out-of-range numbers.
                parseInt = Integer.parseInt(s);
                if (parseInt > 254 || parseInt < 1) {
                    showToast(App.instance(), "请输入1~254范围的整数");
                    return;
                }
            } catch (Exception e) {
                showToast(App.instance(), "请输入1~254范围的整数");
                return;
            }


            // Both frames are sent on a pool thread because the 150 ms sleep between them would
            // otherwise block the UI; parseInt can be captured since it is assigned only once.
            GlobalThreadPool.getPool().execute(() -> {
                ByteQueue queue = new ByteQueue();
                queue.push(0xFF); //从机地址
                queue.push(new byte[]{0x06, 0x10, 0x50, 0x00}); //功能码,写起点
                queue.push(parseInt);  //输入的地址
                // The CRC is computed over the bytes already in the queue and appended last, so it
                // must follow every data byte.
                queue.pushCrc(queue);  //CRC校验
                try {
                    SerialPortMaster.instance().write(queue.peekAll(), 150, 0);
                } catch (InterruptedException ignored) {
                }

                // The second frame goes out only after this fixed pause following the first write.
                SystemClock.sleep(150);

                ByteQueue queue2 = new ByteQueue();
                queue2.push(0xFF); //从机地址
                queue2.push(new byte[]{0x06, 0x21}); //功能码
                queue2.push(0x99);
                queue2.push(new byte[]{0x10, 0x50}); //写器件地址
                queue2.pushCrc(queue2);  //CRC校验
                try {
                    SerialPortMaster.instance().write(queue2.peekAll(), 150, 0);
                } catch (InterruptedException ignored) {
                }
            });

        }
    }

    @Override
    public void onDestroyView() {
        // Hides the soft keyboard opened for etAddress before the view is torn down.
        Util.hideKeyboard(requireActivity());
        super.onDestroyView();
    }
}
