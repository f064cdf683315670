package et.song.jni.ir;

import et.song.tg.face.ITg;

/**
* 类含义  ： 全局参数
*/
public final class ETGlobal {
    /**
     * 程序蓝牙图像宽度
     */
    public static int W;
    /**
     * 程序蓝牙图像高度
     */
    public static int H;
    /**
     * 通讯接口
     */
    public static ITg mTg;

}
