/*
 * Static helpers for local files: writing and reading text, creating directories and files,
 * deleting a file or a directory tree, copying an Android asset to disk and hashing a file with
 * MD5. writeTxtToFile gets its target from makeFile, which calls makeDirectory first, so missing
 * parent directories are created before anything is written. Most failures come back as false,
 * null or an empty string, with I/O errors logged.
 */
package com.garlelin.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.slf4j.LoggerFactory;

public class FileUtil {
    private final static Logger logger = XLog.tag("FileUtil").build();
    private static final org.slf4j.Logger log = LoggerFactory.getLogger(FileUtil.class);

    /**
     * Writes with the platform default charset, appending or truncating according to append.
     * Returns false if makeFile gives null or if writing or closing the writer throws.
     */
    public static boolean writeTxtToFile(String filePath, String fileName, String txtStr, boolean append) {
        File file = makeFile(filePath, fileName);

        if (file != null) {
            try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, append)))) {

                bw.write(txtStr);

                return true;
            } catch (Exception e) {
                logger.e(e);
            }
        }
        return false;
    }

    /**
     * Reads in chunks of up to 512 chars, and any read may return fewer, so only the first len
     * chars are appended; a 700-char file may read as 512 then 188, the 188 being copied out
     * before appending. An unreadable file gives an empty string, and an IOException returns the
     * text gathered so far.
     */
    public static String readTxtFromFile(String path) {
        File file = new File(path);
        char[] cache = new char[512];

        StringBuilder content = new StringBuilder();

        if (file.canRead()) {

            try (BufferedReader br = new BufferedReader(new FileReader(file))) {

                int len;

                while ((len = br.read(cache)) != -1) {
                    char[] last;

                    if (len != 512) {
                        last = new char[len];
                        System.arraycopy(cache, 0, last, 0, len);
                        content.append(last);
                    } else {
                        content.append(cache);
                    }
                }
            } catch (IOException e) {
                logger.e(e);
            }
        }
        return content.toString();
    }

    /**
     * True when the path already exists, even as a plain file, or when mkdirs creates it together
     * with its parents.
     */
    public static boolean makeDirectory(String filePath) {
        boolean ret;

        File file = new File(filePath);

        if (!file.exists()) {
            ret = file.mkdirs();
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * Returns the existing file or a newly created empty one, and null if either the directory or
     * the file can't be created.
     */
    public static File makeFile(String filePath, String fileName) {
        if (makeDirectory(filePath)) {
            File file = new File(filePath, fileName);

            if (file.exists()) {
                return file;
            }

            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    public static boolean deleteFile(String fullFilePath) {
        if (TextUtils.isEmpty(fullFilePath)) {
            return false;
        }

        File file = new File(fullFilePath);

        if (file.exists()) {
            boolean isDelete = file.delete();
            logger.e("delete filePath:" + fullFilePath + "--" + isDelete);
            return isDelete;
        } else {
            return false;
        }
    }

    /**
     * Deletes children depth-first before dir itself, and the first failing child aborts with
     * false. A plain file skips the loop and is simply deleted, while a null listing returns
     * false.
     */
    public static boolean deleteDirectory(File dir) {
        if (dir.isDirectory()) {

            String[] children = dir.list();

            if (children == null) {
                return false;
            }

            for (String child : children) {
                boolean success = deleteDirectory(new File(dir, child));

                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * 拷贝文件
     *
     * @param assetsName assets文件名
     * @param savePath   保存文件夹
     * @param saveName   保存文件名
     */
    public static void copyAssetToFile(Context context, String assetsName, String savePath, String saveName) {
        makeDirectory(savePath);
        // The path is joined by plain concatenation, so savePath must end with a separator for the
        // copy to land inside that directory.
        String filename = savePath + saveName;
        try (OutputStream myOutput = new FileOutputStream(filename);
             InputStream myInput = context.getAssets().open(assetsName)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        } catch (IOException e) {
            logger.e(e);
        }
    }

    public static String file2MD5(File file) {
        try {
            byte[] buf = new byte[8192];
            MessageDigest digester;

            digester = MessageDigest.getInstance("MD5");
            try (FileInputStream in = new FileInputStream(file)) {
                while (true) {
                    int len = in.read(buf);
                    if (len == -1) {
                        break;
                    }
                    digester.update(buf, 0, len);
                }
            }
            byte[] bts = digester.digest();
            StringBuilder sb = new StringBuilder(bts.length * 2);
            for (byte bt : bts) {
                // toHexString drops leading zeros, so bytes below 0x10 get one prepended: 0x0a
                // becomes "0a", keeping two digits per byte.
                if ((bt & 0xff) < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(bt & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        } catch (IOException e) {
            logger.e(e);
        }
        return "";
    }
}
