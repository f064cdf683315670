/*
 * Routes two broadcast actions. The door action forwards its answer and hung-up flags to
 * OtherHandler's doorPublish. The infrared select action turns a hex string extra into bytes and
 * sends them in one of two ways: written directly through ETGlobal.mTg when no infraCode extra is
 * given, or sent through the InfraredGarlelin module that ModuleStore finds for that code. When a
 * send is attempted, its outcome text goes back on a reply broadcast.
 */
package com.garlelin.control.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garlelin.control.handler.mqtt.OtherHandler;
import com.garlelin.control.store.ModuleStore;
import com.garlelin.serialport.module.impl.InfraredGarlelin;
import com.garlelin.serialport.utils.HexUtil;

import et.song.jni.ir.ETGlobal;

public class GarlelinReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if("com.garlelin.ac.door".equals(intent.getAction())) {
            boolean doorAnswer = intent.getBooleanExtra("doorAnswer", false);
            boolean doorHungUp = intent.getBooleanExtra("doorHungUp", false);
            OtherHandler.instance().doorPublish(doorAnswer, doorHungUp);
        }else if("com.garlelin.infra.select".equals(intent.getAction())){
            String code=intent.getStringExtra("code");
            final Intent i = new Intent();
            // A missing infraCode extra reads as -1, and -1 is the value that picks the
            // direct-write branch below.
            int infraCode=intent.getIntExtra("infraCode", -1);
            byte[] data = HexUtil.HexStringToBytes(code);
            // If the conversion yields null, nothing is sent and no reply broadcast goes out.
            if(data != null) {
                //未携带红外串口id的表示发到485通讯
                if(infraCode == -1) {
                    try {
                        // The write counts as successful only if the returned count equals the
                        // full length, so a short write gets the same failure message as a thrown
                        // exception.
                        if (ETGlobal.mTg.write(data, data.length) == data.length) {
                            i.putExtra("message", "红外发送成功，请查看设备是否正确响应");
                        }else{
                            i.putExtra("message", "红外发送失败，请检查485通讯配置是否正确");
                        }
                    }catch(Exception e){
                        i.putExtra("message", "红外发送失败，请检查485通讯配置是否正确");
                    }
                    i.setAction("com.garlelin.infra.send.SUCCESS");
                    // setPackage limits the reply to that one application package.
                    i.setPackage("com.garlelin.myhongwaidemo");
                    context.sendBroadcast(i);
                } else {
                    InfraredGarlelin infraredGarlelin = ModuleStore.instance().findInfraredGarlelin(infraCode);
                    // An infraCode with no matching module sends nothing and produces no reply.
                    if (infraredGarlelin != null) {
                        // Here the reply is built and broadcast inside the callback, so it goes
                        // out only after the module reports a result. This is also why the reply
                        // intent is declared final before the branch.
                        infraredGarlelin.sendData(data, (success, result) -> {
                            if (success) {
                                i.putExtra("message", "红外发送成功，请查看设备是否正确响应");
                            } else {
                                i.putExtra("message", "红外发送失败，请检查485通讯配置是否正确");
                            }
                            i.setAction("com.garlelin.infra.send.SUCCESS");
                            i.setPackage("com.garlelin.myhongwaidemo");
                            context.sendBroadcast(i);
                        });
                    }
                }
            }
        }
    }
}
