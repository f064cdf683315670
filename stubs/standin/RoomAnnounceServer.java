/*
 * Stand-in for the receiver of the room announce (MinaThreadMap's raw TCP to 10.255.255.1:4050). Not the real
 * receiver: the JVM's SOCKS setting (socksProxyHost/socksProxyPort, with the loopback and *.example hosts in
 * socksNonProxyHosts) sends that connection here, to a plain SOCKS5 endpoint on 127.0.0.1, so that nothing reaches
 * the 10.x address. It records where each connection was meant to go and what was sent, and answers one line.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoomAnnounceServer extends Thread {

    /** "host:port payload" for each connection. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final ServerSocket server;

    public RoomAnnounceServer(int port) throws IOException {
        server = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        setDaemon(true);
        start();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                OutputStream out = socket.getOutputStream();
                in.readFully(new byte[in.readUnsignedByte() == 5 ? in.readUnsignedByte() : 0]);
                out.write(new byte[]{5, 0});
                byte[] head = new byte[4];
                in.readFully(head);
                byte[] addr = new byte[head[3] == 1 ? 4 : head[3] == 4 ? 16 : in.readUnsignedByte()];
                in.readFully(addr);
                int port = in.readUnsignedShort();
                String host = head[3] == 3 ? new String(addr, StandardCharsets.US_ASCII)
                        : InetAddress.getByAddress(addr).getHostAddress();
                out.write(new byte[]{5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
                socket.setSoTimeout(500);
                ByteArrayOutputStream payload = new ByteArrayOutputStream();
                byte[] buf = new byte[256];
                try {
                    for (int n; (n = in.read(buf)) > 0; ) {
                        payload.write(buf, 0, n);
                    }
                } catch (IOException timeout) {
                    // the sender waits for the reply line without closing
                }
                received.add(host + ":" + port + " " + payload.toString(StandardCharsets.UTF_8));
                out.write("OK\n".getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                if (server.isClosed()) {
                    return;
                }
            }
        }
    }

    public void close() throws IOException {
        server.close();
    }
}
