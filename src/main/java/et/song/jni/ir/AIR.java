package et.song.jni.ir;

import java.util.Arrays;

/**
 * Air-conditioner tables, plus the AC state. Search builds the AC code: the table's code for the
 * key (or the code library set by setBufByte, in place of the tables) followed by the key and the
 * state, power, mode, temperature, wind rate, wind direction and auto wind direction, so each press
 * sends the whole state.
 */
public final class AIR implements IR
{
    private byte[] mBuf;
    private byte mPower;
    private byte mMode;
    private byte mTemp;
    private byte mWindRate;
    private byte mWindDir;
    private byte mAutoWindDir;

    @Override
    public byte[] FindType(int table, int type) throws Exception {
        return ETIR.SearchKeyData(ETIR.ET_IR_AIR, table, type);
    }

    @Override
    public byte[] FindBrand(int table, int brand) throws Exception {
        return ETIR.SearchKeyData(ETIR.ET_IR_AIR, table, brand);
    }

    @Override
    public byte[] Search(int table, int key) throws Exception {
        byte[] data = mBuf != null ? mBuf : ETIR.SearchKeyData(ETIR.ET_IR_AIR, table, key);
        byte[] code = Arrays.copyOf(data, data.length + 8);
        int i = data.length;
        code[i++] = (byte) (key >> 8);
        code[i++] = (byte) key;
        code[i++] = mPower;
        code[i++] = mMode;
        code[i++] = mTemp;
        code[i++] = mWindRate;
        code[i++] = mWindDir;
        code[i] = mAutoWindDir;
        return code;
    }

    @Override
    public byte[] GetStudyData(byte[] buffer, int len) {
        return ETIR.StudyKeyCode(buffer, len);
    }

    @Override
    public int[] GetBrandArray(int table)
    {
        return ETIR.GetBrandArray(ETIR.ET_IR_AIR, table);
    }
    @Override
    public int[] GetTypeArray(int table)
    {
        return ETIR.GetTypeArray(ETIR.ET_IR_AIR, table);
    }
    @Override
    public int GetTypeCount(int table)
    {
        return ETIR.GetTypeCount(ETIR.ET_IR_AIR, table);
    }
    @Override
    public int GetBrandCount(int table)
    {
        return ETIR.GetBrandCount(ETIR.ET_IR_AIR, table);
    }
    @Override
    public int GetTableCount()
    {
        return ETIR.GetTableCount(ETIR.ET_IR_AIR);
    }

    public byte[] getBufByte() {
        return mBuf;
    }

    public void setBufByte(byte[] buf) {
        mBuf = buf;
    }

    public byte GetTemp() {
        return mTemp;
    }

    public void SetTemp(byte temp) {
        mTemp = temp;
    }

    public byte GetWindRate() {
        return mWindRate;
    }

    public void SetWindRate(byte rate) {
        mWindRate = rate;
    }

    public byte GetWindDir() {
        return mWindDir;
    }

    public void SetWindDir(byte dir) {
        mWindDir = dir;
    }

    public byte GetAutoWindDir() {
        return mAutoWindDir;
    }

    public void SetAutoWindDir(byte dir) {
        mAutoWindDir = dir;
    }

    public byte GetMode() {
        return mMode;
    }

    public void SetMode(byte mode) {
        mMode = mode;
    }

    public byte GetPower() {
        return mPower;
    }

    public void SetPower(byte power) {
        mPower = power;
    }
}
