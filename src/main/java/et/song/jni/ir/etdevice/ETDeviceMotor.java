/*
 * Holds a device id, its IR data as a fastjson object and a special flag; unlike the other device
 * classes it extends nothing and registers no keys.
 */
package et.song.jni.ir.etdevice;

import com.alibaba.fastjson.JSONObject;

public class ETDeviceMotor {
    private String deviceId;
    private JSONObject IRData;
    private boolean  special;

    public void setIRData(JSONObject IRData) {
        this.IRData = IRData;
    }

    public JSONObject getIRData() {
        return IRData;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public boolean isSpecial() {
        return special;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
