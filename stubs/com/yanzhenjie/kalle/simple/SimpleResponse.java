// Stand-in for com.yanzhenjie.kalle.simple.SimpleResponse (Kalle, the HTTP library that no
// registry serves): the status code and, for a 2xx answer, the body as succeed(). F is the type
// of a failed answer's body, which no caller reads.
package com.yanzhenjie.kalle.simple;

public final class SimpleResponse<S, F> {
    private final int code;
    private final S succeed;

    public SimpleResponse(int code, S succeed) {
        this.code = code;
        this.succeed = succeed;
    }

    public int code() {
        return code;
    }

    public boolean isSucceed() {
        return code >= 200 && code < 300;
    }

    /** The body of a 2xx answer, else null. */
    public S succeed() {
        return succeed;
    }
}
