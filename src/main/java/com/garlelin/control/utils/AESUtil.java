/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using the class's
 * constant key and IV for both directions. Only text made by aesEncrypt with the same constants
 * decrypts. Ciphertext travels as Base64 text, and the listed exceptions are logged and turned
 * into a null result.
 */
package com.garlelin.control.utils;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/***
 * Description: AES加解密工具类
 */
public class AESUtil {
    public static final String VIPARA = "1269571569321021";//AES 向量
    public static final String bm = "utf-8"; //编码
    public static final String password = "YOUR_AES_KEY_16B";//AES密钥

    private final static Logger logger = XLog
            .tag("AESUtil")
            .build();

    /**
     * Writes each byte as two uppercase hex digits. Masking with 0xFF makes negative bytes
     * positive, so -1 becomes "FF", and 10 becomes "0A" after the zero pad.
     */
    private static String byte2HexStr(byte[] b) {
        StringBuilder sb = new StringBuilder();
        String tmp;
        //将每个字节与0xFF进行与运算，然后转化为16进制
        for (byte value : b) {
            tmp = Integer.toHexString(value & 0xFF);
            if (tmp.length() == 1) {
                sb.append("0");
            }
            sb.append(tmp.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Reads the string two hex digits at a time, so "0AFF" gives {10, -1} because 255 wraps to -1
     * in the byte cast. An odd trailing character is ignored, and a non-hex pair throws
     * NumberFormatException.
     */
    private static byte[] str2ByteArray(String s) {
        int byteArrayLength = s.length() / 2;
        byte[] b = new byte[byteArrayLength];
        for (int i = 0; i < byteArrayLength; i++) {
            byte b0;
            b0 = (byte) Integer.valueOf(s.substring(i * 2, i * 2 + 2), 16).intValue();
            b[i] = b0;
        }
        return b;
    }


    public static String aesEncrypt(String str) {
        try {
            // Key and IV bytes come from getBytes() with the default charset, while the plaintext
            // uses bm. Decryption derives them the same way, so both sides match.
            IvParameterSpec zeroIv = new IvParameterSpec(VIPARA.getBytes());
            SecretKeySpec key = new SecretKeySpec(password.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);

            // Padding rounds up to whole 16-byte blocks. A 5-byte input yields 16 bytes of
            // ciphertext and 24 Base64 characters, and a 16-byte input yields 32 bytes.
            byte[] encryptedData = cipher.doFinal((str.getBytes(bm)));
            return Base64.encode(encryptedData);//避免乱码，采用base64加密

        } catch (NoSuchAlgorithmException | NoSuchPaddingException | UnsupportedEncodingException |
                 InvalidKeyException | IllegalBlockSizeException | BadPaddingException |
                 InvalidAlgorithmParameterException e) {
            logger.e(e);
            return null;
        }
    }

    public static String aesDecrypt(String str) {
        try {
            byte[] byteMi = Base64.decode(str); // 避免乱码，采用base64解密
            IvParameterSpec zeroIv = new IvParameterSpec(VIPARA.getBytes());
            SecretKeySpec key = new SecretKeySpec(password.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
            // A wrong key or IV, or altered text, usually shows up here as BadPaddingException,
            // which the catch turns into null.
            byte[] decryptedData = cipher.doFinal(byteMi);
            return new String(decryptedData, StandardCharsets.UTF_8);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException e) {
            logger.e(e);
            return null;
        }
    }
}
