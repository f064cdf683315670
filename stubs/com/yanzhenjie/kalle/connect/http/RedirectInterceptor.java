// Stand-in for com.yanzhenjie.kalle.connect.http.RedirectInterceptor (Kalle, the HTTP library
// that no registry serves): follows 3xx answers to their Location, also from http to https.
package com.yanzhenjie.kalle.connect.http;

import com.yanzhenjie.kalle.Request;
import com.yanzhenjie.kalle.connect.Interceptor;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class RedirectInterceptor implements Interceptor {
    private static final int MAX_REDIRECTS = 10;

    @Override
    public HttpURLConnection intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpURLConnection connection = chain.proceed(request);
        for (int i = 0; i < MAX_REDIRECTS; i++) {
            int code = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            if (code < 300 || code > 308 || location == null) {
                return connection;
            }
            connection.disconnect();
            String url = new URL(new URL(request.url()), location).toString();
            // 307 and 308 repeat the request as it was; the others continue with a GET.
            if (code == 307 || code == 308) {
                request = new Request(request.method(), url, request.body());
            } else {
                request = new Request("GET", url, null);
            }
            connection = chain.proceed(request);
        }
        return connection;
    }
}
