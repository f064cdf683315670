package et.song.tg.face;

/**
 * 通讯接口：红外码经它发出 (ETGlobal.mTg)。
 */
public interface ITg {

    /**
     * 打开结果回调，status 小于 0 表示打开失败。
     */
    interface OnOpenListener {
        void onOpen(int status);
    }

    void open(OnOpenListener listener) throws Exception;

    /**
     * 发送 data 的前 len 个字节，返回发出的字节数。
     */
    int write(byte[] data, int len) throws Exception;

    void close() throws Exception;
}
