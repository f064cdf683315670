/*
 * Static helpers that read device identifiers: a hashed ID from the CID file of block device
 * mmcblk0, system properties read through reflection, the Android ID, the subscriber ID and the
 * eth0 MAC address. getChipId caches its hashed result in a static field and relies on MD5 for the
 * hex digest. Most readers log failures and return an empty string or null. The Android ID and
 * subscriber ID lookups are not wrapped in try blocks.
 */
package com.garlelin.sdk.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AndroidUtil {
    protected static Logger logger = XLog.tag("AndroidUtil").build();

    /**
     * Once set, this cached value is returned without rereading the file. It stays null after a
     * failed read, so the next call retries.
     */
    private static String chipId;

    public static String getChipId() {
        if (chipId != null) {
            return chipId;
        }
        try {
            StringBuilder bd = new StringBuilder(1000);
            BufferedReader reader = new BufferedReader(new FileReader(
                    "/sys/block/mmcblk0/device/cid"));
            char[] buf = new char[256];
            int count = 0;
            // Reads the file in 256-char chunks until end of file and concatenates them.
            while ((count = reader.read(buf)) != -1)
                bd.append(String.valueOf(buf, 0, count));
            reader.close();
            chipId = bd.toString();
            // A fixed suffix is appended before hashing, so callers get 32 upper-case hex
            // characters, not the raw CID.
            chipId = AndroidUtil.MD5(chipId + "Garlelin.com");
        } catch (Exception ex) {
            logger.e(ex);
        }
        return chipId;
    }

    public static String MD5(String plainText) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            logger.e(e);
            return null;
        }
        // getBytes() uses the platform default charset, so non-ASCII input hashes according to
        // that charset.
        digest.update(plainText.getBytes());
        byte[] b = digest.digest();
        StringBuilder buf = new StringBuilder();
        for (byte value : b) {
            // Masking maps a signed byte to 0–255 before formatting. For example, byte -1 becomes
            // 255 and "ff", and byte 10 becomes "a", padded to "0a" below. The result is 32
            // characters, upper-cased.
            int i = value & 0xff;
            String a = Integer.toHexString(i);
            if (a.length() < 2) {
                buf.append(0);
            }
            buf.append(a);
        }
        return buf.toString().toUpperCase(Locale.ENGLISH);
    }

    /**
     * ANDROID SN
     */
    public static String getSerialNumber() {
        String sn = "";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // SystemProperties.get(String) is static, so the receiver argument is ignored. Any
            // reflection failure leaves the empty default.
            sn = (String) (get.invoke(c, "ro.serialno"));
        } catch (Exception e) {
            logger.e(e);
        }
        return sn;
    }

    /**
     * ANDROID ID
     */
    public static String getAndroidId(Context context) {
        String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from Settings is turned into an empty string, so callers never receive null.
        if (ANDROID_ID == null) {
            ANDROID_ID = "";
        }
        return ANDROID_ID;
    }

    /**
     * IMSI
     */
    public static String getIMSI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String IMSI = tm.getSubscriberId();
        // A null subscriber ID, for example with no SIM, becomes an empty string.
        if (IMSI == null) {
            IMSI = "";
        }
        return IMSI;
    }

    /**
     * ANDROID 自定义版本号
     */
    public static String getAndroidCustomVersion() {
        String customVersion = "";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // This uses the same reflective lookup as getSerialNumber, with a different property
            // key.
            customVersion = (String) (get.invoke(c, "ro.custom.version"));
        } catch (Exception e) {
            logger.e(e);
        }
        return customVersion;
    }

    public static String getNewMac() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only an interface named eth0, in any letter case, is considered. Without one,
                // the loop ends and null is returned.
                if (!nif.getName().equalsIgnoreCase("eth0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return null;
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two upper-case hex digits plus a colon, and the last colon
                    // is then removed. For example, bytes 0x00 0x1A 0xAB give "00:1A:AB".
                    res1.append(String.format("%02X:", b));
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            logger.e(ex);
        }
        return null;
    }

}
