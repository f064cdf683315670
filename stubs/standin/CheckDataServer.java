/*
 * Stand-in for the cloud's websocket that collects the panel's RS485 traffic (wss://.../rcucloud/cloud/checkData,
 * opened when the IoT app passes on action_iot_485_collect). Not the real service: a Java-WebSocket server with TLS
 * on 127.0.0.1:443 that keeps the path and the token/deviceId headers of each connection and every text message it
 * is sent. The host names reach it through a setting (jdk.net.hosts.file); TLS uses target/cloud.jks, as
 * CloudServer does, which listens on the same port: a run uses one of the two at a time.
 */
package standin;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CheckDataServer extends WebSocketServer {

    /** "path token deviceId" of each connection. */
    public final List<String> connections = Collections.synchronizedList(new ArrayList<>());
    public final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    private final CountDownLatch started = new CountDownLatch(1);

    private CheckDataServer() {
        super(new InetSocketAddress("127.0.0.1", 443));
    }

    public static CheckDataServer start(String keyStore) throws Exception {
        CheckDataServer server = new CheckDataServer();
        server.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(CloudServer.tls(keyStore)));
        server.setReuseAddr(true);
        server.start();
        if (!server.started.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("websocket stand-in did not start");
        }
        return server;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        connections.add(handshake.getResourceDescriptor() + " " + handshake.getFieldValue("token") + " "
                + handshake.getFieldValue("deviceId"));
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        messages.add(message);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
