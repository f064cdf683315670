/*
 * Shows one key panel module, chosen by a type string plus a list position, with up to six toggle
 * buttons mirroring cached key states, a status dot and a name and address label. initData picks
 * the module from the CreateHelper list that matches the type, and initViews closes the screen at
 * once if nothing was found. DetectKeyPanelEvents on the main thread repaint either the dot or the
 * key buttons. A key press sends the opposite of that key's cached state from a worker pool,
 * updates the cache on success, and repaints the buttons on the UI thread. Address change is
 * offered for one type only and uses a SetAddressActivity round trip with request code 1.
 */
package com.garlelin.housekeeper.launcher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlelin.control.event.DetectEvent;
import com.garlelin.control.event.DetectKeyPanelEvent;
import com.garlelin.control.handler.debug.ConfigHelper;
import com.garlelin.control.handler.debug.CreateHelper;
import com.garlelin.db.entity.Module;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.widget.AddressDialog;
import com.garlelin.sdk.base.BaseActivity;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.sdk.utils.ToastUtil;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.bean.status.KeyStatus;
import com.garlelin.serialport.dev.impl.Key;
import com.garlelin.serialport.module.base.BaseKeyPanel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KeyPanelActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set only when type matches one of the eight strings in initData; null otherwise, which makes
     * initViews finish.
     */
    private BaseKeyPanel iKeyPanel;
    private String type;
    private int position;
    private int address;

    private ImageView ivPoint;
    private Button btnKey1;
    private Button btnKey2;
    private Button btnKey3;
    private Button btnKey4;
    private Button btnKey5;
    private Button btnKey6;

    private TextView tvKeyState;

    @Override
    public void initData(Intent intent) {
        position = intent.getIntExtra("position",-1);
        type = intent.getStringExtra("type");

        // Without a position nothing is looked up, so iKeyPanel stays null.
        if(position == -1) return;

        // Each type string selects its own CreateHelper list, and position must index into that
        // list.
        if("拉菲开关".equals(type)){
            iKeyPanel = (BaseKeyPanel) CreateHelper.getKeyPanelLaFeis().get(position);
        }else if("邦威开关".equals(type)){
            iKeyPanel = (BaseKeyPanel) CreateHelper.getKeyPanelBWs().get(position);
        }else if("KeyPanel_GRA".equals(type)){
            iKeyPanel = (BaseKeyPanel) CreateHelper.getKeyPanelGras().get(position);
        }else if("欧创源开关".equals(type)){
            iKeyPanel = (BaseKeyPanel) CreateHelper.getKeyPanelOCYs().get(position);
        }else if("TOX开关面板".equals(type)){
            iKeyPanel = (BaseKeyPanel) CreateHelper.getKeyPanelTOXs().get(position);
        }else if("尚惠开关".equals(type)){
            iKeyPanel = (BaseKeyPanel) CreateHelper.getKeyPanelSHs().get(position);
        }else if("绿华485开关".equals(type)){
            iKeyPanel = (BaseKeyPanel) CreateHelper.getKeyPanelLvHuas().get(position);
        }else if("佳普开关模块".equals(type)){
            iKeyPanel = (BaseKeyPanel) CreateHelper.getKeyPanelJiaPus().get(position);
        }
    }

    @Override
    public void initViews() {

        // Returning right after finish keeps the view setup below from dereferencing a null panel.
        if(iKeyPanel == null){
            finish();
            return;
        }

        ivPoint = findViewById(R.id.ivPoint);

        btnKey1 = findViewById(R.id.btnKey1);
        btnKey2 = findViewById(R.id.btnKey2);
        btnKey3 = findViewById(R.id.btnKey3);
        btnKey4 = findViewById(R.id.btnKey4);
        btnKey5 = findViewById(R.id.btnKey5);
        btnKey6 = findViewById(R.id.btnKey6);

        btnKey1.setOnClickListener(this);
        btnKey2.setOnClickListener(this);
        btnKey3.setOnClickListener(this);
        btnKey4.setOnClickListener(this);
        btnKey5.setOnClickListener(this);
        btnKey6.setOnClickListener(this);

        // setStatus needs ivPoint, which is assigned above; tvKeyState is only needed by the event
        // handler.
        setStatus();

        tvKeyState = findViewById(R.id.tvKeyState);

        findViewById(R.id.ivClose).setOnClickListener(this);

        Button btnSetAddress = findViewById(R.id.btnSetAddress);
        // Only this first type string gets an address button; for every other type the button is
        // removed from layout.
        if("拉菲开关".equals(type)){
            btnSetAddress.setOnClickListener(this);
        }else{
            btnSetAddress.setVisibility(View.GONE);
        }


        TextView tvName = findViewById(R.id.tvName);

        if(iKeyPanel != null) {
            Module module = iKeyPanel.getModule();
            String sAddress = module.getRs485Address();
            try {
                // On a parse failure address keeps 0, and the label still shows the raw string.
                address = Integer.parseInt(sAddress);
            }catch (Exception ee){}

            tvName.setText(module.getModuleName() + "-" + sAddress);
        }

        // Needs the key buttons assigned above and the module's key count.
        setKeyButtons();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(DetectKeyPanelEvent event){
        DetectEvent detectEvent = event.getDetectEvent();
        // Identity comparison against this panel; "status" events repaint the dot, "Key" events
        // show the event's state text and repaint every key.
        if(detectEvent.getIPollModule() == iKeyPanel) {
            String eventType = detectEvent.getType();

            if ("status".equals(eventType)) {
                setStatus();
            } else if("Key".equals(eventType)){
                tvKeyState.setText(detectEvent.getState());
                setKeyButtons();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 is the SetAddressActivity launch; result 1 means success and closes this
        // screen 3000 ms later, while any other result starts the serial loop again.
        if(requestCode == 1){
            if(resultCode == 1){
                DetectActivity.refresh = false;
                //设置地址成功
                showToast(this,"修改成功！3秒后返回主页");

                if(mainHandler != null){
                    KeyPanelActivity activity = KeyPanelActivity.this;
                    mainHandler.postDelayed(() -> activity.finish(),3000);
                }
            }else{
                SerialPortMaster.instance().startLoop();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_keypanel;
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if(vid == R.id.ivClose){
            finish();
        }else if(vid == R.id.btnSetAddress){//设置地址
            if(iKeyPanel != null){
                AddressDialog.show(this, null, false, txt -> {

                    try {
                        int newAddress = Integer.parseInt(txt);

                        // The type is forwarded so that SetAddressActivity can resolve the same
                        // panel from position.
                        if(ConfigHelper.checkAddressEnable(newAddress,type)){
                            Intent intent = new Intent(KeyPanelActivity.this, SetAddressActivity.class);
                            intent.putExtra("position",position);
                            intent.putExtra("type",type);
                            intent.putExtra("newAddress",newAddress);
                            intent.putExtra("oldAddress",address);
                            startActivityForResult(intent,1);
                        }else{
                            //地址已被占用
                            showToast(this,"地址" + newAddress +"的设备已存在，无法修改");
                        }

                    }catch (Exception ee){
                        //地址错误
                        runOnUiThread(() ->  showToast(this,"地址错误"));
                    }


                });
            }
        }else if(vid == R.id.btnKey1){
            // Key 1's selection is flipped before the command is sent; setKeyButtons later
            // repaints it from the cached state, whatever the outcome.
            Key key = (Key)iKeyPanel.getIDevice("1");
            btnKey1.setSelected(!btnKey1.isSelected());
            controlKey(key);
        }else if(vid == R.id.btnKey2){
            // Keys 1 and 2 are looked up by the literal codes "1" and "2"; keys 3 to 6 go through
            // getCodeByPosition, which gives the device code for a button position.
            Key key = (Key)iKeyPanel.getIDevice("2");
            controlKey(key);
        }else if(vid == R.id.btnKey3){
            Key key = (Key)iKeyPanel.getIDevice(iKeyPanel.getCodeByPosition(3));
            controlKey(key);
        }else if(vid == R.id.btnKey4){
            Key key = (Key)iKeyPanel.getIDevice(iKeyPanel.getCodeByPosition(4));
            controlKey(key);
        }else if(vid == R.id.btnKey5){
            Key key = (Key)iKeyPanel.getIDevice(iKeyPanel.getCodeByPosition(5));
            controlKey(key);
        }else if(vid == R.id.btnKey6){
            Key key = (Key)iKeyPanel.getIDevice(iKeyPanel.getCodeByPosition(6));
             controlKey(key);
        }



    }

    private void setStatus() {
        BaseStatus baseStatus = iKeyPanel.getModuleStatus();
        if(baseStatus != null){
            String status = baseStatus.getState();

            if("offline".equals(status)){//异常
                ivPoint.setImageResource(R.mipmap.ic_point_error);
            }else if("unknown".equals(status)){//待机
                ivPoint.setImageResource(R.mipmap.ic_point_standing);
            }else{//运行中
                ivPoint.setImageResource(R.mipmap.ic_point_running);
            }
        }
    }

    /**
     * Key 1 is always repainted; a key count of 2 to 6 makes buttons 2 through N visible and
     * paints them, and any other count changes only key 1. Buttons are made visible here but never
     * hidden.
     */
    private void setKeyButtons() {
        Module module = iKeyPanel.getModule();

        Key key1 = (Key)iKeyPanel.getIDevice("1");
        // Assumes the panel always has a device with code "1".
        KeyStatus status = key1.getState();
        String state = status.getState();
        btnKey1.setSelected("open".equals(state));

        int keyCount = module.getKeyCount();

        // With keyCount 4, for example, buttons 2, 3 and 4 are shown: key 2 is read by its literal
        // code, and keys 3 and 4 through setKey.
        if(keyCount == 2){//两键

            btnKey2.setVisibility(View.VISIBLE);
            Key key2 = (Key)iKeyPanel.getIDevice("2");
            KeyStatus status2 = key2.getState();
            state = status2.getState();
            btnKey2.setSelected("open".equals(state));

        }else if(keyCount == 3){//三键

            btnKey2.setVisibility(View.VISIBLE);
            btnKey3.setVisibility(View.VISIBLE);

            Key key2 = (Key)iKeyPanel.getIDevice("2");
            KeyStatus status2 = key2.getState();
            state = status2.getState();
            btnKey2.setSelected("open".equals(state));


            setKey(btnKey3,3);

        }else if(keyCount == 4){//四键

            btnKey2.setVisibility(View.VISIBLE);
            btnKey3.setVisibility(View.VISIBLE);
            btnKey4.setVisibility(View.VISIBLE);

            Key key2 = (Key)iKeyPanel.getIDevice("2");
            KeyStatus status2 = key2.getState();
            state = status2.getState();
            btnKey2.setSelected("open".equals(state));


            setKey(btnKey3,3);
            setKey(btnKey4,4);


        }else if(keyCount == 5){//五键

            btnKey2.setVisibility(View.VISIBLE);
            btnKey3.setVisibility(View.VISIBLE);
            btnKey4.setVisibility(View.VISIBLE);
            btnKey5.setVisibility(View.VISIBLE);

            Key key2 = (Key)iKeyPanel.getIDevice("2");
            KeyStatus status2 = key2.getState();
            state = status2.getState();
            btnKey2.setSelected("open".equals(state));

            setKey(btnKey3,3);
            setKey(btnKey4,4);
            setKey(btnKey5,5);

        }else if(keyCount == 6){//六键

            btnKey2.setVisibility(View.VISIBLE);
            btnKey3.setVisibility(View.VISIBLE);
            btnKey4.setVisibility(View.VISIBLE);
            btnKey5.setVisibility(View.VISIBLE);
            btnKey6.setVisibility(View.VISIBLE);

            Key key2 = (Key)iKeyPanel.getIDevice("2");
            KeyStatus status2 = key2.getState();
            state = status2.getState();
            btnKey2.setSelected("open".equals(state));

            setKey(btnKey3,3);
            setKey(btnKey4,4);
            setKey(btnKey5,5);
            setKey(btnKey6,6);
        }
    }

    /**
     * A null key for that position leaves the button's selection unchanged.
     */
    private void setKey(Button tvName,int position) {
        Key key = (Key)iKeyPanel.getIDevice(iKeyPanel.getCodeByPosition(position));
        if(key != null){
            KeyStatus keyStatus = key.getState();
            String state = keyStatus.getState();
            tvName.setSelected("open".equals(state));
        }
    }


    /**
     * A null key sends nothing, so the press only has an effect where the panel has that device.
     */
    private void controlKey(Key key) {
        if(key != null){
            GlobalThreadPool.getPool().execute(() -> {
                // The cached state is read on the worker thread; "open" sends "close", and any
                // other value, "unknown" included, sends "open".
                KeyStatus status = key.getState();
                String state = status.getState();

                iKeyPanel.key(key, "open".equals(state) ? "close" : "open", (isSuccess,obj) -> {
                    if(isSuccess){
                        // The cache changes only on success, so the repaint after a failure shows
                        // the previous state again.
                        status.setState("open".equals(state) ? "close" : "open");
                    }
                    // Both branches repaint from the cache on the UI thread, and a failure also
                    // shows a long toast.
                    runOnUiThread(() -> {
                        if(isSuccess){
                            setKeyButtons();
                        }else{
                            setKeyButtons();
                            ToastUtil.showToast(KeyPanelActivity.this,"控制失败",Toast.LENGTH_LONG);
                        }
                    });

                });
            });

        }
    }



}
