package et.song.tool;

public final class ETTool {

    private ETTool() {
    }

    /**
     * 十六进制字符串转字节数组，每两个字符一个字节。
     */
    public static byte[] HexStringToBytes(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return data;
    }
}
