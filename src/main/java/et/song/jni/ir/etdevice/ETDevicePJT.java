/*
 * Builds a projector device of 22 ETKey entries whose IR codes are looked up in a codec made by
 * ETIR.Builder(40960). The two-argument constructors differ in how the search index is found: a
 * brand table position (state 2), the row itself (state 6) or the first entry of the row's type
 * table (state 3). The no-argument constructor only creates the codec and registers no keys.
 */
package et.song.jni.ir.etdevice;

import com.alibaba.fastjson.JSONObject;

import et.song.jni.ir.ETIR;
import et.song.jni.ir.IR;

public class ETDevicePJT extends ETDevice {
    private String deviceId;
    private JSONObject IRData;
    private boolean special;

    private IR pjt = null;

    public ETDevicePJT() {
        pjt = ETIR.Builder(40960);
    }

    public ETDevicePJT(int row, int col) {
        pjt = ETIR.Builder(40960);
        // Key codes are odd, from 0xa001 (i = 0) to 0xa02b (i = 21).
        for (int i = 0; i < 22; i++) {
            ETKey key = new ETKey();
            key.SetState(2);
            key.SetKey(0xa000 + i * 2 + 1);
            key.SetBrandIndex(row);
            key.SetBrandPos(col);
            try {
                key.SetValue(pjt.Search(pjt.GetBrandArray(row)[col], key.GetKey()));
            } catch (Exception e) {
            }
            SetKey(key);
        }
    }

    public ETDevicePJT(int row, boolean isFast) {
        pjt = ETIR.Builder(40960);
        for (int i = 0; i < 22; i++) {
            ETKey key = new ETKey();
            key.SetKey(0xa000 + i * 2 + 1);
            key.SetRow(row);
            if (isFast) {
                key.SetState(6);
                // Lookup failures are ignored, leaving the key registered without a value set
                // here.
                try {
                    key.SetValue(pjt.Search(row, key.GetKey()));
                } catch (Exception e) {
                }
            } else {
                key.SetState(3);
                try {
                    key.SetValue(pjt.Search(pjt.GetTypeArray(row)[0], key.GetKey()));
                } catch (Exception e) {
                }
            }
            SetKey(key);
        }
    }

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
