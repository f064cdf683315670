// Stand-in for com.yanzhenjie.kalle.connect.Interceptor (Kalle, the HTTP library that no registry
// serves): a step that a request passes through on its way out.
package com.yanzhenjie.kalle.connect;

import com.yanzhenjie.kalle.Request;

import java.io.IOException;
import java.net.HttpURLConnection;

public interface Interceptor {
    /** Returns the answered connection, got by handing a request on with chain.proceed. */
    HttpURLConnection intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        HttpURLConnection proceed(Request request) throws IOException;
    }
}
