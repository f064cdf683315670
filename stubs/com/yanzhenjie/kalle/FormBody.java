// Stand-in for com.yanzhenjie.kalle.FormBody (Kalle, the HTTP library that no registry serves):
// an application/x-www-form-urlencoded body.
package com.yanzhenjie.kalle;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class FormBody implements RequestBody {
    private final Params params;

    private FormBody(Params params) {
        this.params = params;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String contentType() {
        return "application/x-www-form-urlencoded; charset=utf-8";
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(params.toQuery().getBytes(StandardCharsets.UTF_8));
    }

    public static final class Builder {
        private final Params.Builder params = Params.newBuilder();

        private Builder() {
        }

        public Builder param(String key, String value) {
            params.add(key, value);
            return this;
        }

        public Builder params(Params more) {
            params.add(more);
            return this;
        }

        public FormBody build() {
            return new FormBody(params.build());
        }
    }
}
