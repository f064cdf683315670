/*
 * Builds seven-byte frames from numbers the user types and writes them to the serial port, either
 * once or every five seconds. onClick parses an edit field into address or directionAddress, and
 * sendAddress and sendDirection then read those fields. A value of zero in either field means
 * nothing is sent. Repeated address sending uses a java.util.Timer whose task calls sendAddress,
 * and the send button's label also records whether that repetition is running.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.garlelin.control.utils.Util;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.utils.FragmentManager;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.utils.ByteQueue;

import java.util.Timer;
import java.util.TimerTask;

public class AokSettingFragment extends BaseFragment implements View.OnClickListener {

    private EditText etAddress;
    private EditText etDirectionAddress;
    private CheckBox cbAddress;
    private Button btnAddressSend;
    private RadioGroup rgDirection;
    /**
     * Both are created lazily by startTimer and set to null by stopTimer. A cancelled Timer or
     * TimerTask cannot be scheduled again, so null here means a fresh pair will be built.
     */
    private Timer setTimer;
    private TimerTask setTask;
    /**
     * Last values parsed from the two edit fields. address is also read by the timer thread on
     * each tick.
     */
    private int address;
    private int directionAddress;

    @Override
    public void bundleData(Bundle bundle) {

    }

    @Override
    public void initViews() {
        FragmentManager.addFragment(this);

        rgDirection = (RadioGroup) findViewById(R.id.rgDirection);
        etAddress = (EditText) findViewById(R.id.etAddress);
        etDirectionAddress = (EditText) findViewById(R.id.etDirectionAddress);
        btnAddressSend = (Button) findViewById(R.id.btnAddressSend);
        Button btnDirectionSend = (Button) findViewById(R.id.btnDirectionSend);
        cbAddress = (CheckBox) findViewById(R.id.cbAddress);

        // Checking the box only changes the label, and repetition starts on the next press.
        // Unchecking it stops any running repetition at once.
        cbAddress.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                btnAddressSend.setText("重复发送");
            } else {
                stopTimer();
                btnAddressSend.setText("发送");
            }
        });

        btnAddressSend.setOnClickListener(this);
        btnDirectionSend.setOnClickListener(this);
        findViewById(R.id.ivClose).setOnClickListener(this);

    }

    @Override
    public void onDestroyView() {
        Util.hideKeyboard(requireActivity());

        // Stopping here keeps the timer thread from sending after the screen is gone.
        stopTimer();
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_aok_setting;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btnAddressSend) {
            // A running repeat is recognised only by this label, so the label set below and this
            // comparison must stay in step.
            if ("停止发送".equals(btnAddressSend.getText().toString())) {
                stopTimer();
                btnAddressSend.setText("重复发送");
                return;
            }
            String addressStr = etAddress.getText().toString();
            try {
                // If parsing fails, address is reset to 0 and the send is skipped.
                address = Integer.parseInt(addressStr);
            } catch (Exception e) {
                address = 0;
                logger.e(e);
            }
            if (address == 0) {
                return;
            }
            if (cbAddress.isChecked()) {
                btnAddressSend.setText("停止发送");

                // Any earlier timer is cleared first, so a second press never leaves two schedules
                // running and never reschedules a cancelled task.
                stopTimer();
                startTimer();
            } else {
                sendAddress();
            }
        } else if (vId == R.id.btnDirectionSend) {
            String directionAddressStr = etDirectionAddress.getText().toString();
            try {
                directionAddress = Integer.parseInt(directionAddressStr);
            } catch (Exception e) {
                directionAddress = 0;
                logger.e(e);
            }
            if (directionAddress == 0) {
                return;
            }
            // If no radio button is checked, the id matches neither branch and nothing is sent.
            int id = rgDirection.getCheckedRadioButtonId();
            if (id == R.id.rbDirection1) {
                sendDirection(0x42);
            } else if (id == R.id.rbDirection2) {
                sendDirection(0x40);
            }
        } else if (vId == R.id.ivClose) {
            FragmentManager.removeFragment(this);
            back();
        }
    }

    private void startTimer() {
        if (setTimer == null) {
            setTimer = new Timer();
        }
        if (setTask == null) {
            setTask = new TimerTask() {
                @Override
                public void run() {
                    sendAddress();
                }
            };
        }
        // The first send happens at once (delay 0), then every 5000 ms until stopTimer cancels it.
        setTimer.schedule(setTask, 0, 5000);
    }

    private void stopTimer() {
        if (setTask != null) {
            setTask.cancel();
            setTask = null;
        }
        if (setTimer != null) {
            setTimer.cancel();
            setTimer = null;
        }
    }

    private void sendAddress() {
        if (address == 0) {
            return;
        }


        ByteQueue byteQueue = new ByteQueue();
        // The seven bytes are a fixed first byte, the address, two 0xFF bytes, two fixed bytes,
        // and a check byte.
        byteQueue.push(0x9A);
        byteQueue.push(address);
        byteQueue.push(0xFF);
        byteQueue.push(0xFF);
        byteQueue.push(0x0A);
        byteQueue.push(0xAA);
        // The check byte is the XOR of the address and the two fixed bytes before it. For address
        // 5 it is 0x0A ^ 0x05 ^ 0xAA = 0xA5.
        byteQueue.push(0x0A ^ address ^ 0xAA);
        // The write runs on the shared pool, so neither the UI thread nor the timer thread waits
        // for the serial port.
        GlobalThreadPool.getPool().execute(() -> {
            try {
                SerialPortMaster.instance().write(byteQueue.peekAll(), 150, 0);
            } catch (InterruptedException ignored) {
            }
        });
    }

    private void sendDirection(int dir) {
        if (directionAddress == 0) {
            return;
        }
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x9A);
        byteQueue.push(directionAddress);
        byteQueue.push(0xFF);
        byteQueue.push(0xFF);
        byteQueue.push(0xD5);
        byteQueue.push(dir);
        // The check byte follows the same XOR rule with the direction code. directionAddress 3 and
        // dir 0x42 give 0xD5 ^ 0x03 ^ 0x42 = 0x94.
        byteQueue.push(0xD5 ^ directionAddress ^ dir);

        GlobalThreadPool.getPool().execute(() -> {
            try {
                SerialPortMaster.instance().write(byteQueue.peekAll(), 150, 0);
            } catch (InterruptedException ignored) {
            }
        });
    }

}
