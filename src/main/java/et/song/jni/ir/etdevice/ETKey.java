package et.song.jni.ir.etdevice;

/**
 * 设备按键。state 决定 GetKeyValue 怎样得到键码：1 学习码，2 品牌表，3 类型表，6 直接按码表号。
 */
public class ETKey {
    private int mState;
    private int mKey;
    private int mDID;
    private int mBrandIndex;
    private int mBrandPos;
    private String mName;
    private int mPosX;
    private int mPosY;
    private int mRes;
    private int mRow;
    private byte[] mValue;

    public int GetState() {
        return mState;
    }

    public void SetState(int state) {
        mState = state;
    }

    public int GetKey() {
        return mKey;
    }

    public void SetKey(int key) {
        mKey = key;
    }

    public void SetDID(int did) {
        mDID = did;
    }

    public int GetBrandIndex() {
        return mBrandIndex;
    }

    public void SetBrandIndex(int brandIndex) {
        mBrandIndex = brandIndex;
    }

    public int GetBrandPos() {
        return mBrandPos;
    }

    public void SetBrandPos(int brandPos) {
        mBrandPos = brandPos;
    }

    public void SetName(String name) {
        mName = name;
    }

    public void SetPos(int x, int y) {
        mPosX = x;
        mPosY = y;
    }

    public void SetRes(int res) {
        mRes = res;
    }

    public int GetRow() {
        return mRow;
    }

    public void SetRow(int row) {
        mRow = row;
    }

    public byte[] GetValue() {
        return mValue;
    }

    public void SetValue(byte[] value) {
        mValue = value;
    }
}
