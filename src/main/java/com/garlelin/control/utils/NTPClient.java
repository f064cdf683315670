/*
 * Fetches the current time from the public NTP pool on a new thread and reports it through a
 * callback as milliseconds since 1970.
 */
package com.garlelin.control.utils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class NTPClient {

    private static final String NTP_SERVER = "pool.ntp.org";
    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    private static final long NTP_OFFSET = 2208988800L;

    public void getNtpTime(NtpCallback callback) {
        new Thread(() -> {
            try (DatagramSocket socket = new DatagramSocket()) {
                // receive blocks at most 3 seconds. A timeout throws and reaches onError, as do
                // lookup or send failures.
                socket.setSoTimeout(3000);
                InetAddress ntpServerAddress = InetAddress.getByName(NTP_SERVER);
                byte[] buffer = new byte[NTP_PACKET_SIZE];
                // By the NTP header layout this byte selects version 3 in client mode; the other
                // 47 bytes stay zero.
                buffer[0] = 0x1B;
                DatagramPacket request = new DatagramPacket(buffer, buffer.length, ntpServerAddress, NTP_PORT);
                socket.send(request);
                // The reply overwrites the request buffer.
                DatagramPacket response = new DatagramPacket(buffer, buffer.length);
                socket.receive(response);
                long seconds = 0;
                // Bytes 40 to 43 are the big-endian whole seconds of the server's transmit
                // timestamp. Masking with 0xff stops sign extension.
                for (int i = 40; i <= 43; i++) {
                    seconds = (seconds << 8) | (buffer[i] & 0xff);
                }
                // NTP counts from 1900, and NTP_OFFSET is the number of seconds to 1970. So
                // 3,900,000,000 becomes 1,691,011,200 s, then 1,691,011,200,000 ms. The fraction
                // bytes are ignored.
                long ntpTime = (seconds - NTP_OFFSET) * 1000;
                // Both callbacks run on the worker thread, not the caller's.
                callback.onSuccess(ntpTime);
            } catch (Exception e) {
                callback.onError(e.getMessage());
            }
        }).start();
    }

    public interface NtpCallback {
        void onSuccess(long ntpTime);

        void onError(String errorMessage);
    }
}
