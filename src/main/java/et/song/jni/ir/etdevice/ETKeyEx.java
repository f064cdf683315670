package et.song.jni.ir.etdevice;

/**
 * 扩展按键：只有键值和红外码。
 */
public class ETKeyEx {
    private int mKey;
    private byte[] mValue;

    public int GetKey() {
        return mKey;
    }

    public void SetKey(int key) {
        mKey = key;
    }

    public byte[] GetValue() {
        return mValue;
    }

    public void SetValue(byte[] value) {
        mValue = value;
    }
}
