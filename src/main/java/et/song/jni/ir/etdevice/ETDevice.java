package et.song.jni.ir.etdevice;

import java.util.ArrayList;
import java.util.List;

import et.song.jni.ir.ETIR;

/**
 * 红外设备基类：按键及扩展按键，键码在构造时查好存入按键。
 */
public class ETDevice {
    private final List<ETKey> mKeys = new ArrayList<>();
    private final List<ETKeyEx> mKeyExs = new ArrayList<>();

    public void SetKey(ETKey key) {
        mKeys.add(key);
    }

    public void SetKeyEx(ETKeyEx keyEx) {
        mKeyExs.add(keyEx);
    }

    /**
     * 按键值找按键，没有则为 null。
     */
    public ETKey GetKeyByValue(int value) {
        for (ETKey key : mKeys) {
            if (key.GetKey() == value) {
                return key;
            }
        }
        return null;
    }

    /**
     * 学习的按键 (state 1) 转成红外码，其他按键取存下的红外码。
     */
    public byte[] GetKeyValue(int key1) throws Exception {
        ETKey key = GetKeyByValue(key1);
        if (key == null) {
            throw new Exception("No key for value " + key1);
        }
        if (key.GetState() == 1) {
            return Study(key.GetValue());
        }
        return key.GetValue();
    }

    /**
     * 扩展按键的红外码，没有该扩展按键则为 null。
     */
    public byte[] GetKeyValueEx(int key) {
        for (ETKeyEx keyEx : mKeyExs) {
            if (keyEx.GetKey() == key) {
                return keyEx.GetValue();
            }
        }
        return null;
    }

    /**
     * 学习数据转红外码
     */
    public byte[] Study(byte[] value) {
        return ETIR.StudyKeyCode(value, value.length);
    }
}
