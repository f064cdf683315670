// Stand-in for Kalle's request body (com.yanzhenjie.kalle), the library that no registry serves.
package com.yanzhenjie.kalle;

import java.io.IOException;
import java.io.OutputStream;

public interface RequestBody {
    String contentType();

    void writeTo(OutputStream out) throws IOException;
}
