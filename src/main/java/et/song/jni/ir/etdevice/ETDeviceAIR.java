/*
 * Models an air conditioner remote as seven ETKey entries whose IR codes come from one AIR codec
 * instance built in the field initializer. Each constructor fills the keys in its own lookup mode,
 * recorded in the key state: 2 for a brand table position, 3 for the first entry of a type table,
 * 6 for a row used directly. GetKeyValue searches the codec again on each call according to that
 * state. Temperature, wind, mode and power set through the delegating accessors act on that same
 * codec instance.
 */
package et.song.jni.ir.etdevice;

import com.alibaba.fastjson.JSONObject;

import et.song.jni.ir.AIR;
import et.song.jni.ir.ETIR;
import et.song.jni.ir.IR;

public class ETDeviceAIR extends ETDevice {
    private String deviceId;
    private JSONObject IRData;
    //厂家知赏码
    private String etACName;
    //空调型号
    private String etACModel;
    //是否为特殊编码的空调
    private boolean special;

    /**
     * Built before any constructor body runs, so every constructor can call Search on it; the AIR
     * casts below throw ClassCastException unless Builder returns an AIR for this argument.
     */
    final private IR air = ETIR.Builder(49152);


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

    public String getEtACName() {
        return etACName;
    }

    public void setEtACName(String etACName) {
        this.etACName = etACName;
    }

    public String getEtACModel() {
        return etACModel;
    }

    public void setEtACModel(String etACModel) {
        this.etACModel = etACModel;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public boolean getSpecial() {
        return special;
    }

    /**
     * When getBufByte later returns non-null, state-2 keys in GetKeyValue search index 0 instead
     * of their brand table position.
     */
    public void setBuf(byte[] buf){
        ((AIR)air).setBufByte(buf);
    }

    public ETDeviceAIR() {
        // Seven keys with odd codes from 0xc001 (i = 0) to 0xc00d (i = 6); no IR value is looked
        // up here, only placeholders are registered.
        for (int i = 0; i < 7; i++) {
            ETKey key = new ETKey();
            key.SetState(2);
            key.SetKey(0xc000 + i * 2 + 1);
            key.SetDID(0);
            key.SetBrandIndex(0);
            key.SetBrandPos(0);
            key.SetName("");
            key.SetPos(0, 0);
            key.SetRes(0);
            key.SetRow(0);
            SetKey(key);
        }
    }

    /**
     * Same placeholder keys as the no-argument constructor, but with the caller's state, which
     * later picks the branch taken in GetKeyValue.
     */
    public ETDeviceAIR(int state) {
        for (int i = 0; i < 7; i++) {
            ETKey key = new ETKey();
            key.SetState(state);
            key.SetKey(0xc000 + i * 2 + 1);
            key.SetDID(0);
            key.SetBrandIndex(0);
            key.SetBrandPos(0);
            key.SetName("");
            key.SetPos(0, 0);
            key.SetRes(0);
            key.SetRow(0);
            SetKey(key);
        }
    }

    public ETDeviceAIR(int row, boolean isFast) {
        for (int i = 0; i < 7; i++) {
            ETKey key = new ETKey();
            key.SetKey(0xc000 + i * 2 + 1);
            key.SetRow(row);
            if (isFast) {
                key.SetState(6);
                // A failed lookup is swallowed, so the key is still registered through SetKey with
                // no value set by this call.
                try {
                    key.SetValue(air.Search(row, key.GetKey()));
                } catch (Exception e) {
                }
            } else {
                key.SetState(3);
                try {
                    // Uses the first entry of the row's type table as the search index, the same
                    // index GetKeyValue recomputes for state 3.
                    key.SetValue(air.Search(air.GetTypeArray(row)[0], key.GetKey()));
                } catch (Exception e) {
                }
            }
            SetKey(key);
        }
    }

    public ETDeviceAIR(int row, int col) {
        for (int i = 0; i < 7; i++) {
            ETKey key = new ETKey();
            key.SetState(2);
            key.SetKey(0xc000 + i * 2 + 1);
            key.SetBrandIndex(row);
            key.SetBrandPos(col);
            try {
                // For row 2, col 4 the index is GetBrandArray(2)[4]; an out-of-range col throws
                // inside the try and is ignored.
                key.SetValue(air.Search(air.GetBrandArray(row)[col], key.GetKey()));
            } catch (Exception e) {
            }
            SetKey(key);
        }
    }

    @Override
    public byte[] GetKeyValue(int key1) throws Exception {
        byte[] result = null;
        // A key that cannot be found is an error, but a found key whose state is none of 1, 2, 3
        // or 6 yields null.
        ETKey key = GetKeyByValue(key1);
        if (key == null) {
            throw new Exception("No key for value " + key1);
        }
        // State 1 passes the stored value through Study rather than consulting the codec.
        if (key.GetState() == 1) {
            result = Study(key.GetValue());
        } else if (key.GetState() == 3) {
            int[] dididx = air.GetTypeArray(key.GetRow());
            result = air.Search(dididx[0], key.GetKey());
        } else if (key.GetState() == 6) {
            // Searches with the requested key1 rather than key.GetKey(), unlike the other
            // branches.
            result = air.Search(key.GetRow(), key1);
        } else if (key.GetState() == 2) {
            if (((AIR) air).getBufByte() != null) {
                result = air.Search(0, key.GetKey());
            } else {
                int[] dididx = air.GetBrandArray(key.GetBrandIndex());
                result = air.Search(dididx[key.GetBrandPos()], key.GetKey());
            }
        }
        return result;
    }

    public byte GetTemp() {
        return ((AIR) air).GetTemp();
    }

    public void SetTemp(byte temp) {
        ((AIR) air).SetTemp(temp);
    }

    public byte GetWindRate() {
        return ((AIR) air).GetWindRate();
    }

    public void SetWindRate(byte rate) {
        ((AIR) air).SetWindRate(rate);
    }

    public byte GetWindDir() {
        return ((AIR) air).GetWindDir();
    }

    public void SetWindDir(byte dir) {
        ((AIR) air).SetWindDir(dir);
    }

    public byte GetAutoWindDir() {
        return ((AIR) air).GetAutoWindDir();
    }

    public void SetAutoWindDir(byte dir) {
        ((AIR) air).SetAutoWindDir(dir);
    }

    public byte GetMode() {
        return ((AIR) air).GetMode();
    }

    public void SetMode(byte mode) {
        ((AIR) air).SetMode(mode);
    }

    public byte GetPower() {
        return ((AIR) air).GetPower();
    }

    public void SetPower(byte power) {
        ((AIR) air).SetPower(power);
    }
}
