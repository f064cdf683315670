/*
 * Shows one infrared module, picked by list position, with a status dot, a name and address label,
 * and buttons to close, change its RS-485 address, or send a fixed IR payload. initData must run
 * before initViews so that the module is resolved before initViews reads its name and address.
 * Status DetectEvents arrive on the main thread and repaint the dot. The send button runs the
 * serial write on a worker pool and posts the result toast back to the UI thread. After the
 * address-change round trip through SetAddressActivity, success closes the screen after 3 seconds;
 * any other result starts the SerialPortMaster loop again.
 */
package com.garlelin.housekeeper.launcher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelin.control.event.DetectEvent;
import com.garlelin.control.handler.debug.ConfigHelper;
import com.garlelin.control.handler.debug.CreateHelper;
import com.garlelin.db.entity.Module;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.widget.AddressDialog;
import com.garlelin.sdk.base.BaseActivity;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.module.impl.InfraredGarlelin;
import com.garlelin.serialport.utils.HexUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InfraredActivity extends BaseActivity  implements View.OnClickListener {
    private ImageView ivPoint;
    /**
     * Index into CreateHelper.getInfraredPovodos(); it is -1 when the intent has no extra, which
     * leaves infraredGarlelin null.
     */
    private int position;
    /**
     * Parsed RS-485 address, forwarded as oldAddress; it stays 0 if the stored string is not an
     * integer.
     */
    private int address;
    private InfraredGarlelin infraredGarlelin;
    /**
     * Fixed payload, converted to bytes by HexUtil on every send.
     */
    private final String hexIR = "3003577300356b00ce004d001d0019001d0000001900ffffffffffffffffffffffffffffffff0112222222222112222222222222222121111112111111111222222222112211112211222122122212112111212222222211111111111112222222211112221222211121121100002222112211112122222222111111122222121111112123ff83";

    @Override
    public void initData(Intent intent) {
        position = intent.getIntExtra("position",-1);

        if(position != -1) {
            infraredGarlelin = (InfraredGarlelin) CreateHelper.getInfraredPovodos().get(position);
        }
    }

    @Override
    public void initViews() {
        TextView tvName = findViewById(R.id.tvName);
        ivPoint = findViewById(R.id.ivPoint);

        setStatus();

        if(infraredGarlelin != null) {
            Module module = infraredGarlelin.getModule();
            String sAddress = module.getRs485Address();
            try {
                // A parse failure is swallowed, so address keeps its previous value while the
                // label still shows the raw string.
                address = Integer.parseInt(sAddress);
            }catch (Exception ee){}

            tvName.setText(module.getModuleName() + "-" + sAddress);
        }

        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.btnSetAddress).setOnClickListener(this);
        findViewById(R.id.btnSendIR).setOnClickListener(this);


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(DetectEvent event){
        // Identity comparison, so only events for this exact module instance with type "status"
        // repaint the dot.
        if(event.getIPollModule() == infraredGarlelin && "status".equals(event.getType())){
            setStatus();
        }
    }

    /**
     * Request code 1 is the SetAddressActivity launch from onClick; result code 1 means the
     * address was changed.
     */
    protected void onActivityResult(int requestCode,int resultCode, Intent data){

        if(requestCode == 1){
            if(resultCode == 1){
                DetectActivity.refresh = false;
                //设置地址成功
                showToast(this,"修改成功！3秒后返回主页");

                if(mainHandler != null){
                    InfraredActivity activity = InfraredActivity.this;
                    // The finish runs 3000 ms later, and only if BaseActivity provided a
                    // mainHandler.
                    mainHandler.postDelayed(() -> activity.finish(),3000);
                }
            }else{
                // Any result other than 1, including a cancel, starts the serial loop again.
                SerialPortMaster.instance().startLoop();
            }
        }


        super.onActivityResult(requestCode,resultCode,data);
    }

    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {

        long lastTime = System.currentTimeMillis();
        // Debounce: with accepted clicks at t=0 and t=800 ms the second is dropped, while t=1200
        // ms is accepted; dropped clicks don't move lastClickTime.
        if(lastTime - lastClickTime < 1000) return;
        lastClickTime = lastTime;

        int vid = view.getId();

        if(vid == R.id.ivClose){
            finish();
        } else if(vid == R.id.btnSetAddress){
            if(infraredGarlelin != null){
                AddressDialog.show(this, null, false, txt -> {

                    try {
                        int newAddress = Integer.parseInt(txt);

                        // A free address opens SetAddressActivity with both old and new addresses;
                        // text that doesn't parse as an int lands in the catch below.
                        if(ConfigHelper.checkAddressEnable(newAddress,"红外模块")){
                            Intent intent = new Intent(InfraredActivity.this, SetAddressActivity.class);
                            intent.putExtra("position",position);
                            intent.putExtra("type","红外模块");
                            intent.putExtra("newAddress",newAddress);
                            intent.putExtra("oldAddress",address);
                            startActivityForResult(intent,1);
                        }else{
                            //地址已被占用
                            showToast(this,"地址" + newAddress +"的设备已存在，无法修改");
                        }

                    }catch (Exception ee){
                        //地址错误
                        showToast(this,"地址错误");
                    }


                });
            }
        } else if(vid == R.id.btnSendIR && infraredGarlelin != null){

            // The write stays off the UI thread; the callback's thread isn't fixed, so the toast
            // is posted with runOnUiThread.
            GlobalThreadPool.getPool().execute(() -> {
                infraredGarlelin.sendData(HexUtil.HexStringToBytes(hexIR), (isSuccess, action) ->
                        runOnUiThread(() -> showToast(InfraredActivity.this,isSuccess?"发送成功":"发送失败"))
                );
            });
        }

    }

    private void setStatus() {
        BaseStatus baseStatus = infraredGarlelin == null ? null : infraredGarlelin.getModuleStatus();
        if(baseStatus != null){
            String status = baseStatus.getState();

            // "offline" gets the error icon and "unknown" the standby icon; any other state, null
            // included, gets the running icon.
            if("offline".equals(status)){//异常
                ivPoint.setImageResource(R.mipmap.ic_point_error);
            }else if("unknown".equals(status)){//待机
                ivPoint.setImageResource(R.mipmap.ic_point_standing);
            }else{//运行中
                ivPoint.setImageResource(R.mipmap.ic_point_running);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_infrared;
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }


}
