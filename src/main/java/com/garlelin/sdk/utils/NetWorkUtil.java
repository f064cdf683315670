/*
 * Tracks internet reachability and manages Ethernet settings. init starts a timer that runs
 * checkNet every 5 seconds. checkNet pings a fixed host and, after enough successes or failures,
 * flips the shared netIsConnect state and posts a sticky NetStateEvent on the default EventBus;
 * isNetworkAvailable reads that state and resetNetwork clears it. Separate helpers report the
 * active connection type, store and read static-IP values and Ethernet flags in Settings.System,
 * and find an IPv4 address on eth0 or wlan0.
 */
package com.garlelin.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.sdk.bean.NetStateEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class NetWorkUtil {
    private final static Logger logger = XLog.tag("NetWorkUtil").build();

    private static Timer timer;
    private static TimerTask timerTask;
    /**
     * Ping results counted since the last posted event. They are zeroed only when an event is
     * posted, so they are running totals, not consecutive streaks.
     */
    private static int conCount, disCount;

    /**
     * Holds 0 at start or after resetNetwork, 1 after a connected event and -1 after a
     * disconnected one. It is volatile because the timer thread writes it while other threads read
     * it.
     */
    private static volatile int netIsConnect;
    private static NetStateEvent netStateEvent;

    /**
     * The timer and its task are created only once, so repeated calls add no second schedule. The
     * first check runs at once (delay 0) and then every 5000 ms on the timer's own thread.
     */
    public static void init() {
        netStateEvent = new NetStateEvent();

        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    checkNet();
                }
            };
            timer.schedule(timerTask, 0, 5 * 1000);
        }
    }

    /**
     * Three results of one kind post only when they differ from the current state. From 0,
     * successes at 0 s, 5 s and 10 s bring conCount to 3, post connected and set 1. Once the state
     * is 1, further successes change nothing, while failures accumulate until disCount reaches 3,
     * even with successes in between.
     */
    private static void checkNet() {
        if (pingIp()) {
            conCount++;
        } else {
            disCount++;
        }

        if (disCount >= 3 && (netIsConnect == 0 || netIsConnect == 1)) {
            // Drops the previous sticky copy and then posts again, so subscribers that register
            // later still receive the latest state.
            EventBus.getDefault().removeStickyEvent(netStateEvent);
            if (netStateEvent != null) {
                netStateEvent.setConnected(false);
            }
            EventBus.getDefault().postSticky(netStateEvent);
            conCount = 0;
            disCount = 0;
            netIsConnect = -1;
        }

        if (conCount >= 3 && (netIsConnect == 0 || netIsConnect == -1)) {
            EventBus.getDefault().removeStickyEvent(netStateEvent);
            if (netStateEvent != null) {
                netStateEvent.setConnected(true);
            }
            EventBus.getDefault().postSticky(netStateEvent);
            disCount = 0;
            conCount = 0;
            netIsConnect = 1;
        }
    }

    /**
     * Runs the system ping for one packet and scans its output for the summary reporting one
     * packet sent and one received; any other output or any exception gives false. The finally
     * block closes the readers and destroys the process on every path, including the early return.
     */
    private static boolean pingIp() {
        Process process = null;
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        try {
            process = new ProcessBuilder()
                    .command("ping", "-c", "1", "www.vendor.example")
                    .start();
            inputStreamReader = new InputStreamReader(process.getInputStream());

            bufferedReader = new BufferedReader(inputStreamReader);

            String line;

            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains("1 packets transmitted, 1 received")) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
            } catch (IOException ignored) {
            }
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }

    public static boolean isNetworkAvailable() {
        return netIsConnect == 1;
    }

    /**
     * Moving the state to 0 lets either threshold post at the next check. The counters are kept,
     * so a total already at 3 or more posts at that check.
     */
    public static void resetNetwork() {
        netIsConnect = 0;
    }

    public static int getNetType(Context context) {
        // 1、调用getSystemService()方法获得ConnectivityManager类的对象；
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // 2、调用getActiveNetworkInfo()方法获得NetworkInfo类的对象；
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // 3、判断联网方式：调用的NetworkInfo类的getType()方法就可以知道设备联网方式，是WIFI还是移动数据。
        if (networkInfo != null && networkInfo.isConnected()) {
            return networkInfo.getType();
        }
        return 0;
    }

    /**
     * Keys in Settings.System that hold the static-IP values and the two on/off flags (1 or 0).
     * isStatic and getStaticSetting read them back.
     */
    private static final String ETHERNET_STATIC_IP = "ethernet_static_ip";
    private static final String ETHERNET_STATIC_GATEWAY = "ethernet_static_gateway";
    private static final String ETHERNET_STATIC_NETMASK = "ethernet_static_netmask";
    private static final String ETHERNET_STATIC_DNS1 = "ethernet_static_dns1";
    private static final String ETHERNET_STATIC_DNS2 = "ethernet_static_dns2";

    private static final String IS_ETHERNET_OPEN = "isEthernetOpen";
    private static final String IS_ETHERNET_STATIC_OPEN = "isEthernetStaticOpen";

    public static void openEthernet(Context context) {
        Settings.System.putInt(context.getApplicationContext().getContentResolver(), IS_ETHERNET_OPEN, 1);
    }

    public static void closeEthernet(Context context) {
        Settings.System.putInt(context.getApplicationContext().getContentResolver(), IS_ETHERNET_OPEN, 0);
    }

    @SuppressWarnings("unused")
    public static void openStaticNet(Context context) {
        Settings.System.putInt(context.getApplicationContext().getContentResolver(), IS_ETHERNET_STATIC_OPEN, 1);
    }

    @SuppressWarnings("unused")
    public static void closeStaticNet(Context context) {
        Settings.System.putInt(context.getApplicationContext().getContentResolver(), IS_ETHERNET_STATIC_OPEN, 0);
    }

    /**
     * 开启静态IP，并开启以太网
     */
    public static void openStaticNet(Context context, String ip, String gateway, String mask, String dns1) {
        // Passes an empty dns2.
        openStaticNet(context, ip, gateway, mask, dns1, "");
    }

    /**
     * 开启静态IP，并开启以太网
     */
    public static void openStaticNet(Context context, String ip, String gateway, String mask, String dns1, String dns2) {
        // Writes the static flag, the five address values and then the flag again, and finally
        // turns Ethernet on through openEthernet.
        Settings.System.putInt(context.getApplicationContext().getContentResolver(), IS_ETHERNET_STATIC_OPEN, 1);
        Settings.System.putString(context.getApplicationContext().getContentResolver(), ETHERNET_STATIC_IP, ip);
        Settings.System.putString(context.getApplicationContext().getContentResolver(), ETHERNET_STATIC_GATEWAY, gateway);
        Settings.System.putString(context.getApplicationContext().getContentResolver(), ETHERNET_STATIC_NETMASK, mask);
        Settings.System.putString(context.getApplicationContext().getContentResolver(), ETHERNET_STATIC_DNS1, dns1);
        Settings.System.putString(context.getApplicationContext().getContentResolver(), ETHERNET_STATIC_DNS2, dns2);
        Settings.System.putInt(context.getApplicationContext().getContentResolver(), IS_ETHERNET_STATIC_OPEN, 1);
        openEthernet(context);

    }

    public static boolean isStatic(Context context) {
        return Settings.System.getInt(context.getApplicationContext().getContentResolver(), IS_ETHERNET_STATIC_OPEN, 0) == 1;
    }

    /**
     * Returns {ip, gateway, mask, dns1, dns2} in that order. Each read has its own try, so a
     * failing key leaves only its slot empty; a key never written reads as null rather than empty.
     */
    public static String[] getStaticSetting(Context context) {
        String ip = "", gateway = "", mask = "", dns1 = "", dns2 = "";
        try {
            ip = Settings.System.getString(context.getApplicationContext().getContentResolver(), ETHERNET_STATIC_IP);
        } catch (Exception e) {
            logger.e(e);
        }
        try {
            gateway = Settings.System.getString(context.getApplicationContext().getContentResolver(), ETHERNET_STATIC_GATEWAY);
        } catch (Exception e) {
            logger.e(e);
        }
        try {
            mask = Settings.System.getString(context.getApplicationContext().getContentResolver(), ETHERNET_STATIC_NETMASK);
        } catch (Exception e) {
            logger.e(e);
        }
        try {
            dns1 = Settings.System.getString(context.getApplicationContext().getContentResolver(), ETHERNET_STATIC_DNS1);
        } catch (Exception e) {
            logger.e(e);
        }
        try {
            dns2 = Settings.System.getString(context.getApplicationContext().getContentResolver(), ETHERNET_STATIC_DNS2);
        } catch (Exception e) {
            logger.e(e);
        }
        return new String[]{ip, gateway, mask, dns1, dns2};
    }

    public static String getIP() {
        String hostIp = "";
        try {
            for (Enumeration<NetworkInterface> mEnumeration = NetworkInterface.getNetworkInterfaces(); mEnumeration.hasMoreElements(); ) {
                NetworkInterface networkInterface = mEnumeration.nextElement();
                if ("eth0".equals(networkInterface.getName().toLowerCase(Locale.ENGLISH)) || "wlan0".equals(networkInterface.getName().toLowerCase(Locale.ENGLISH))) {
                    for (Enumeration<InetAddress> enumIP = networkInterface.getInetAddresses(); enumIP.hasMoreElements(); ) {
                        InetAddress InetAddress = enumIP.nextElement();
                        if (!InetAddress.isLoopbackAddress()) {
                            hostIp = InetAddress.getHostAddress();
                            if (!hostIp.contains(":")) {
                                return hostIp;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.e(e);
        }
        return hostIp;
    }
}
