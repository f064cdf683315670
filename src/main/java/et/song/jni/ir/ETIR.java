/*
 * Holds the category codes for TV, projector and air conditioner, and builds the matching IR
 * implementation from a code. It also declares the native code-table queries, which those
 * implementations call with their own category code.
 */
package et.song.jni.ir;

public final class ETIR {
    public final static int ET_IR_TV = 0x2000;
    public final static int ET_IR_PJT = 0xa000;
    public final static int ET_IR_AIR = 0xc000;

    public static IR Builder(int type)
    {
        switch (type)
        {
            case ET_IR_TV :  return new TV();
            case ET_IR_PJT :  return new PJT();
            case ET_IR_AIR :  return new AIR();
            // Any other code yields null, so callers must check the result before using it.
            default: return null;
        }
    }
    private static final String libSoName = "et_jni_ir_tools";

    //native 初始化函数
    public static native void Init();

    private ETIR(){}

    public static native int   GetTableCount( int type);// 得到码表数量

    public static native int   GetTypeCount(int type, int table); // 得到类型数量

    public static native int   GetBrandCount(int type, int table);// 得到品牌数量

    public static native int[] GetTypeArray(int type, int table);//得到指定码表的的type数组

    public static native int[] GetBrandArray(int type, int table);//得到指定码表的的brand数组

    /**
     * The key argument is passed straight through, and callers fill it with a type, brand or key
     * index.
     */
    public static native byte[] SearchKeyData(int type , int tab, int key);//从码表中获取指定按键的红外数据

    public static native byte[] StudyKeyCode(byte[] ir, int num);//学习红外数据
}
