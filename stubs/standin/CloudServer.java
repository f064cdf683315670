/*
 * Stand-in for the cloud server that commands the panels (www.rcu-cloud.example, rcu.example, cloud.example) and
 * for the PC/UCC server. Not the real service: a plain HTTP(S) server on this machine that answers each path with
 * the body that the run gives it, and records every request. The host names reach it through a setting
 * (jdk.net.hosts.file, build/hosts); HTTPS uses the key store that build/android.sh makes (target/cloud.jks).
 * Its licence endpoint, /rcucloud/rcu/getExpireDays, always refuses.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CloudServer {

    public static final String LICENCE_PATH = "/rcucloud/rcu/getExpireDays";

    /** One request as the server saw it. */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Request(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private final Map<String, byte[]> answers = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final List<HttpServer> servers = new ArrayList<>();

    /** Listens on HTTPS 443 and HTTP 80 and 9080 of the loopback address. */
    public static CloudServer start(String keyStore) throws Exception {
        CloudServer cloud = new CloudServer();
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls(keyStore)));
        cloud.serve(https);
        cloud.serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0));
        cloud.serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 9080), 0));
        return cloud;
    }

    /** TLS with the certificate in the key store (target/cloud.jks). */
    static SSLContext tls(String keyStore) throws Exception {
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    private void serve(HttpServer server) {
        server.createContext("/", this::handle);
        server.start();
        servers.add(server);
    }

    /** The body that a request for this path (query left aside) is answered with. */
    public void answer(String path, String body) {
        answers.put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        String path = exchange.getRequestURI().getPath();
        requests.add(new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                body.toString(StandardCharsets.UTF_8)));
        byte[] reply = LICENCE_PATH.equals(path) ? null : answers.get(path);
        int status = reply != null ? 200 : LICENCE_PATH.equals(path) ? 403 : 404;
        if (reply == null) {
            reply = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
