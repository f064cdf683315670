// Stand-in for com.yanzhenjie.kalle.simple.SimpleCallback (Kalle, the HTTP library that no
// registry serves). The answer's body is handed over as text: S is String for every caller.
package com.yanzhenjie.kalle.simple;

public abstract class SimpleCallback<S> {
    /** The server answered (any status code). */
    public abstract void onResponse(SimpleResponse<S, String> response);

    /** The request could not be sent or its answer not read. */
    public void onException(Exception e) {
    }
}
