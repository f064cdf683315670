/*
 * Asks for a network address from 1 to 254 and writes it to the serial port as one fixed-layout
 * frame with a CRC. The frame is built on the UI thread, and only the write runs on the shared
 * thread pool.
 */
package com.garlelin.housekeeper.launcher.fragment;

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

public class LaFeiPanelSettingFragment extends BaseFragment implements View.OnClickListener {
    private EditText etAddress;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lafei_panel_setting;
    }

    @Override
    public void bundleData(Bundle bundle) {

    }

    @Override
    public void initViews() {
        etAddress = findViewById(R.id.etAddress);

        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.btnSend).setOnClickListener(this);

        // Pairs with removeFragment in the close handler.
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
                parseInt = Integer.parseInt(s);
                // Values outside 1..254 and unparsable text, including an empty field, get the
                // same toast, and nothing is sent.
                if (parseInt > 254 || parseInt < 1) {
                    showToast(App.instance(), "请输入1~254范围的整数");
                    return;
                }
            } catch (Exception e) {
                showToast(App.instance(), "请输入1~254范围的整数");
                return;
            }

            // Built on the UI thread before the task is queued; the lambda only writes the
            // finished bytes.
            ByteQueue queue = new ByteQueue();
            queue.push(0xFE); //从机地址
            queue.push(0x06); //功能码
            queue.push(0x10); //写起点
            queue.push(0x00); //器件地址
            queue.push(0x00); //通道模式
            queue.push(parseInt); //网络地址

            // Must come after the last data byte because the CRC is taken over everything pushed
            // so far.
            queue.pushCrc(queue);  //CRC校验
            GlobalThreadPool.getPool().execute(() -> {
                try {
                    SerialPortMaster.instance().write(queue.peekAll(), 150, 0);
                } catch (InterruptedException ignored) {
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        Util.hideKeyboard(requireActivity());
        super.onDestroyView();
    }
}
