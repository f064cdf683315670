/*
 * Sends a room code and device ID to a fixed TCP endpoint on a background thread, then waits for
 * one reply line before closing. A caller starts it with start(), and run() does the whole
 * exchange: it opens the socket, writes a two-line UTF-8 payload, reads a single line, flushes and
 * closes. Every I/O failure is logged and ends the exchange instead of escaping the thread.
 */
package com.garlelin.sdk.socket;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class MinaThreadMap extends Thread {
    Logger logger = XLog.tag("MinaThreadMap").build();
    private final String roomCode;
    private final String chipId;

    public MinaThreadMap(String roomCode, String chipId) {
        this.roomCode = roomCode;
        this.chipId = chipId;
    }

    @Override
    public void run() {
        super.run();
        // The payload has no trailing newline; for example, roomCode "A1" and chipId "X" give
        // "R=A1\nD=X".
        String s1 = "R=" + roomCode + "\nD=" + chipId;
        Socket remoteSocket = null;
        try {
            remoteSocket = new Socket("10.255.255.1", 4050);
        } catch (IOException e) {
            logger.e(e);
        }
        // The socket stays null only when the constructor threw, so there is nothing to close.
        if (remoteSocket == null) {
            return;
        }
        int currentNum = 0;
        // wait a few seconds for the connection, then go on anyway
        while (!remoteSocket.isConnected()) {
            if (++currentNum >= 5) {
                Thread.interrupted();
                break;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                logger.e(e);
            }
        }
        OutputStream os = null;
        InputStream is = null;
        try {
            os = remoteSocket.getOutputStream();
            os.write(s1.getBytes(StandardCharsets.UTF_8));
            is = remoteSocket.getInputStream();
        } catch (IOException e) {
            logger.e(e);
        }

        // If the input stream is null, getting a stream or writing failed, so the open socket is
        // closed before returning.
        if (is == null) {
            try {
                remoteSocket.close();
            } catch (IOException e) {
                logger.e(e);
            }
            return;
        }

        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);

        try {
            // The reply line is discarded. The read only blocks until the peer sends a line end or
            // closes the stream, so the socket is not closed before the server answers.
            br.readLine();
            os.flush();
        } catch (IOException e) {
            logger.e(e);
        } finally {
            try {
                isr.close();
                br.close();
                remoteSocket.close();
            } catch (Exception e) {
                logger.e(e);
            }
        }
    }
}
