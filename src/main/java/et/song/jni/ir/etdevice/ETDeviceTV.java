/*
 * Builds a TV device of 26 standard keys plus one extended key, each filled from a codec made by
 * ETIR.Builder(8192). Brand and type lookups share a special case: when the table entry equals
 * 0x3289, every key but 8203 is searched at the entry minus one. The extended key is searched at
 * row with code 8245 in both two-argument constructors, whichever mode the standard keys use.
 * Lookup exceptions are swallowed so each key is still registered.
 */
package et.song.jni.ir.etdevice;

import com.alibaba.fastjson.JSONObject;

import et.song.jni.ir.ETIR;
import et.song.jni.ir.IR;

public class ETDeviceTV extends ETDevice {
    private String deviceId;
    private JSONObject IRData;
    private boolean special;
    private IR tv = null;
    private int resId;

    public ETDeviceTV() {
        tv = ETIR.Builder(8192);
        // Placeholder keys with odd codes 0x2001 (i = 0) to 0x2033 (i = 25) and no looked-up
        // value.
        for (int i = 0; i < 26; i++) {
            ETKey key = new ETKey();
            key.SetState(2);
            key.SetKey(0x2000 + i * 2 + 1);
            key.SetDID(0);
            key.SetBrandIndex(0);
            key.SetBrandPos(0);
            key.SetName("");
            key.SetPos(0, 0);
            key.SetRes(0);
            key.SetRow(0);
            SetKey(key);
        }
        // The loop runs once, giving the single extended key code 0x12001; its value is set to
        // null.
        for (int i = 0; i < 1; i++) {
            ETKeyEx keyex = new ETKeyEx();
            keyex.SetKey(0x12000 + i * 2 + 1);
            try {
                keyex.SetValue(null);
            } catch (Exception e) {
            }
            SetKeyEx(keyex);
        }
    }

    public ETDeviceTV(int row, int col) {
        tv = ETIR.Builder(8192);
        for (int i = 0; i < 26; i++) {
            ETKey key = new ETKey();
            key.SetState(2);
            key.SetKey(0x2000 + i * 2 + 1);
            key.SetBrandIndex(row);
            key.SetBrandPos(col);

            try {
                int tvArr[] = tv.GetBrandArray(row);
                // this code set uses the preceding entry for every key except 8203
                if (tvArr[col] == 0x3289) {
                    // 8203 is 0x200B, the key produced at i = 5, so only that key keeps the table
                    // entry itself.
                    if (key.GetKey() == 8203) {
                        key.SetValue(tv.Search(tvArr[col], key.GetKey()));
                    } else {
                        // With an entry of 0x3289 the other 25 keys search index 0x3288.
                        key.SetValue(tv.Search(tvArr[col] - 1, key.GetKey()));
                    }
                } else {
                    key.SetValue(tv.Search(tvArr[col], key.GetKey()));
                }
            } catch (Exception e) {
            }
            SetKey(key);
        }
        for (int i = 0; i < 1; i++) {
            ETKeyEx keyex = new ETKeyEx();
            keyex.SetKey(0x12000 + i * 2 + 1);
            try {
                // Uses row directly rather than the brand table entry; 8245 is 0x2035, the code
                // one step past the last standard key 0x2033.
                keyex.SetValue(tv.Search(row, 8245));
            } catch (Exception e) {
            }
            SetKeyEx(keyex);
        }
    }

    public ETDeviceTV(int row, boolean isFast) {
        tv = ETIR.Builder(8192);
        for (int i = 0; i < 26; i++) {
            ETKey key = new ETKey();
            key.SetKey(0x2000 + i * 2 + 1);
            key.SetRow(row);

            // Fast mode skips the type table and its 0x3289 exception, searching row directly.
            if (isFast) {
                key.SetState(6);
                try {
                    key.SetValue(tv.Search(row, key.GetKey()));
                } catch (Exception e) {
                }
            } else {
                key.SetState(3);
                try {
                    int tvArr[] = tv.GetTypeArray(row);
                    // Like the brand constructor, this checks the table entry, not row
                    // itself.
                    if (tvArr[0] == 0x3289) {
                        if (key.GetKey() == 8203) {
                            key.SetValue(tv.Search(tvArr[0], key.GetKey()));
                        } else {
                            key.SetValue(tv.Search(tvArr[0] - 1, key.GetKey()));
                        }
                    } else {
                        key.SetValue(tv.Search(tvArr[0], key.GetKey()));
                    }
                } catch (Exception e) {
                }
            }
            SetKey(key);
        }

        for (int i = 0; i < 1; i++) {
            ETKeyEx keyex = new ETKeyEx();
            keyex.SetKey(0x12000 + i * 2 + 1);
            try {
                keyex.SetValue(tv.Search(row, 8245));
            } catch (Exception e) {
            }
            SetKeyEx(keyex);
        }
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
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

    /**
     * Only deviceId appears in the text; IR data, the special flag and the keys are left out.
     */
    @Override
    public String toString() {
        return "ETDeviceTV{" +
                "deviceId='" + deviceId + '\'' +
                '}';
    }
}
