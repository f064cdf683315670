// Stand-in for Kalle (com.yanzhenjie.kalle.Kalle), the HTTP client library, which no registry
// serves. Real requests through java.net.HttpURLConnection: a worker thread sends each request
// and the callbacks run on the main-thread executor of the KalleConfig set with setConfig.
package com.yanzhenjie.kalle;

import com.yanzhenjie.kalle.connect.Interceptor;
import com.yanzhenjie.kalle.download.Callback;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Kalle {
    private static final ExecutorService WORKER = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "Kalle");
        thread.setDaemon(true);
        return thread;
    });
    private static KalleConfig config;

    private Kalle() {
    }

    public static void setConfig(KalleConfig kalleConfig) {
        config = kalleConfig;
    }

    private static KalleConfig getConfig() {
        if (config == null) {
            config = KalleConfig.newBuilder().build();
        }
        return config;
    }

    public static Api get(String url) {
        return new Api("GET", url);
    }

    public static Api post(String url) {
        return new Api("POST", url);
    }

    /** A request being built: query parameters for GET, a body for POST. */
    public static final class Api {
        private final String method;
        private final String url;
        private final Params.Builder params = Params.newBuilder();
        private RequestBody body;

        private Api(String method, String url) {
            this.method = method;
            this.url = url;
        }

        public Api param(String key, String value) {
            params.add(key, value);
            return this;
        }

        public Api body(RequestBody body) {
            this.body = body;
            return this;
        }

        /** Sends the request off the calling thread; the text of the answer goes to callback. */
        @SuppressWarnings("unchecked")
        public <S> void perform(final SimpleCallback<S> callback) {
            // Only onResponse or onException is ever called; the onStart and onEnd of
            // SimpleCallback, which the library calls around each request, never run here.
            final KalleConfig kalleConfig = getConfig();
            // The params go into the URL's query for a POST as well, while the library puts a
            // POST's params into a form body when no body is set.
            final Request request = new Request(method, withQuery(url, params.build()), body);
            WORKER.execute(() -> {
                try {
                    HttpURLConnection connection = execute(kalleConfig, request);
                    try {
                        int code = connection.getResponseCode();
                        String text = new String(readAll(connection), StandardCharsets.UTF_8);
                        // The answer's text is handed over as it is, as the succeed value for a
                        // 2xx code and null for any other code; no converter from the KalleConfig
                        // turns it into another type, as the library's converter would.
                        SimpleResponse<String, String> response =
                                new SimpleResponse<>(code, code >= 200 && code < 300 ? text : null);
                        kalleConfig.getMainExecutor().execute(() -> callback.onResponse((SimpleResponse<S, String>) (SimpleResponse<?, ?>) response));
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    kalleConfig.getMainExecutor().execute(() -> callback.onException(e));
                }
            });
        }
    }

    public static final class Download {
        private Download() {
        }

        public static DownloadApi get(String url) {
            return new DownloadApi(url);
        }
    }

    /** A file download: the body of a GET is saved as directory/fileName. */
    public static final class DownloadApi {
        private final String url;
        private String directory;
        private String fileName;

        private DownloadApi(String url) {
            this.url = url;
        }

        public DownloadApi directory(String directory) {
            this.directory = directory;
            return this;
        }

        /** Without a name, the last segment of the URL's path names the file. */
        public DownloadApi fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public void perform(final Callback callback) {
            final KalleConfig kalleConfig = getConfig();
            final Executor main = kalleConfig.getMainExecutor();
            main.execute(callback::onStart);
            WORKER.execute(() -> {
                try {
                    HttpURLConnection connection = execute(kalleConfig, new Request("GET", url, null));
                    try {
                        int code = connection.getResponseCode();
                        if (code < 200 || code >= 300) {
                            throw new IOException("Download failed with HTTP " + code + ": " + url);
                        }
                        String name = fileName;
                        if (name == null || name.isEmpty()) {
                            String path = new URL(url).getPath();
                            name = path.substring(path.lastIndexOf('/') + 1);
                        }
                        File dir = new File(directory);
                        if (!dir.exists() && !dir.mkdirs()) {
                            throw new IOException("Can't create " + dir);
                        }
                        File file = new File(dir, name);
                        try (InputStream in = connection.getInputStream();
                             OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        }
                        main.execute(() -> {
                            callback.onFinish(file.getAbsolutePath());
                            callback.onEnd();
                        });
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    main.execute(() -> {
                        callback.onException(e);
                        callback.onEnd();
                    });
                }
            });
        }
    }

    private static String withQuery(String url, Params params) {
        String query = params.toQuery();
        if (query.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /** Passes the request through the configured interceptors, the last of which sends it. */
    private static HttpURLConnection execute(KalleConfig kalleConfig, Request request) throws IOException {
        return new Chain(kalleConfig, 0, request).proceed(request);
    }

    private static final class Chain implements Interceptor.Chain {
        private final KalleConfig kalleConfig;
        private final int index;
        private final Request request;

        Chain(KalleConfig kalleConfig, int index, Request request) {
            this.kalleConfig = kalleConfig;
            this.index = index;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public HttpURLConnection proceed(Request next) throws IOException {
            List<Interceptor> interceptors = kalleConfig.getInterceptors();
            if (index < interceptors.size()) {
                // The interceptors here take and return the raw HttpURLConnection, where the
                // library's deal in its own Response type, and only the configured ones run, with
                // none of the library's built-in retry or redirect steps after them.
                return interceptors.get(index).intercept(new Chain(kalleConfig, index + 1, next));
            }
            return connect(next);
        }

        /** Opens the connection, sends the body if any and waits for the status line. */
        private HttpURLConnection connect(Request next) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(next.url()).openConnection();
            connection.setConnectTimeout(kalleConfig.getConnectTimeout());
            connection.setReadTimeout(kalleConfig.getReadTimeout());
            // Redirects are not followed, so a 3xx answer reaches the caller as it is, whereas the
            // library follows it through its redirect interceptor.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod(next.method());
            RequestBody body = next.body();
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", body.contentType());
                try (OutputStream out = connection.getOutputStream()) {
                    body.writeTo(out);
                }
            }
            connection.getResponseCode();
            return connection;
        }
    }

    private static byte[] readAll(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) {
            return out.toByteArray();
        }
        try (InputStream input = in) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }
}
