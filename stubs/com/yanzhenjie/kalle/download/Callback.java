// Stand-in for com.yanzhenjie.kalle.download.Callback (Kalle, the HTTP library that no registry
// serves): onStart, then onFinish with the saved file's path or onException, then onEnd.
package com.yanzhenjie.kalle.download;

public interface Callback {
    void onStart();

    void onFinish(String path);

    void onException(Exception e);

    /** Part of the interface the callers implement; nothing here cancels a download. */
    void onCancel();

    void onEnd();
}
