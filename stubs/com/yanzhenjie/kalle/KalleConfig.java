// Stand-in for com.yanzhenjie.kalle.KalleConfig (Kalle, the HTTP library that no registry serves):
// timeouts, interceptors and the executor that runs the callbacks.
package com.yanzhenjie.kalle;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.kalle.connect.Interceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Only connect and read timeouts, interceptors and the callback executor can be set here, unlike
 * Kalle's KalleConfig, whose builder also takes headers, params, cookie and cache stores, a
 * network check, SSL settings and a converter.
 */
public final class KalleConfig {
    private final int connectTimeout;
    private final int readTimeout;
    private final List<Interceptor> interceptors;
    private final Executor mainExecutor;

    private KalleConfig(Builder builder) {
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        if (builder.mainExecutor != null) {
            mainExecutor = builder.mainExecutor;
        } else {
            // Without one, callbacks run on the Android main thread.
            Handler handler = new Handler(Looper.getMainLooper());
            mainExecutor = handler::post;
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    int getConnectTimeout() {
        return connectTimeout;
    }

    int getReadTimeout() {
        return readTimeout;
    }

    List<Interceptor> getInterceptors() {
        return interceptors;
    }

    Executor getMainExecutor() {
        return mainExecutor;
    }

    public static final class Builder {
        private int connectTimeout = 10_000;
        private int readTimeout = 10_000;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private Executor mainExecutor;

        private Builder() {
        }

        public Builder connectionTimeout(int timeout, TimeUnit unit) {
            connectTimeout = (int) unit.toMillis(timeout);
            return this;
        }

        public Builder readTimeout(int timeout, TimeUnit unit) {
            readTimeout = (int) unit.toMillis(timeout);
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder mainThreadExecutor(Executor executor) {
            mainExecutor = executor;
            return this;
        }

        public KalleConfig build() {
            return new KalleConfig(this);
        }
    }
}
