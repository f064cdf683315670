// Stand-in for Kalle's request (com.yanzhenjie.kalle), the library that no registry serves: what an
// interceptor sees of a request and hands on.
package com.yanzhenjie.kalle;

public final class Request {
    private final String method;
    private final String url;
    private final RequestBody body;

    /** url carries the query already; body is null for a request without one. */
    public Request(String method, String url, RequestBody body) {
        this.method = method;
        this.url = url;
        this.body = body;
    }

    public String method() {
        return method;
    }

    public String url() {
        return url;
    }

    public RequestBody body() {
        return body;
    }
}
