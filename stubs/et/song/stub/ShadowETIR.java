package et.song.stub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.util.Arrays;

import et.song.jni.ir.ETIR;

/**
 * Stand-in for the native part of et.song.jni.ir.ETIR (library et_jni_ir_tools and its IR code
 * tables, which we don't have): a Robolectric shadow of its natives, joined through `shadows=` in
 * src/test/resources/robolectric.properties.
 * Its tables: for each device type, tables 0..0xffff; brand row r and type row r each list the one
 * table r. The code of a key is its own encoding of the inputs, type, table and key as three
 * big-endian ints; a learned code is the first num bytes of the learned data.
 */
@Implements(value = ETIR.class, isInAndroidSdk = false)
public class ShadowETIR {
    private static final int TABLES = 0x10000;

    @Implementation
    protected static void Init() {
    }

    @Implementation
    protected static int GetTableCount(int type) {
        return TABLES;
    }

    @Implementation
    protected static int GetTypeCount(int type, int table) {
        return GetTypeArray(type, table).length;
    }

    @Implementation
    protected static int GetBrandCount(int type, int table) {
        return GetBrandArray(type, table).length;
    }

    @Implementation
    protected static int[] GetTypeArray(int type, int table) {
        return new int[]{table};
    }

    @Implementation
    protected static int[] GetBrandArray(int type, int table) {
        return new int[]{table};
    }

    @Implementation
    protected static byte[] SearchKeyData(int type, int tab, int key) {
        return ByteBuffer.allocate(12).putInt(type).putInt(tab).putInt(key).array();
    }

    @Implementation
    protected static byte[] StudyKeyCode(byte[] ir, int num) {
        return Arrays.copyOf(ir, num);
    }
}
