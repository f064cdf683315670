// Stand-in for com.yanzhenjie.kalle.Params (Kalle, the HTTP library that no registry serves):
// ordered key/value pairs, written URL-encoded.
package com.yanzhenjie.kalle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Only text pairs are held here, unlike Kalle's Params, which can also carry files for multipart
 * bodies.
 */
public final class Params {
    private final List<String[]> pairs;

    private Params(List<String[]> pairs) {
        this.pairs = pairs;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** key=value pairs joined with '&', both sides encoded as UTF-8 form values. */
    String toQuery() {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] pair : pairs) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(pair[0], "UTF-8")).append('=');
                if (pair[1] != null) {
                    sb.append(URLEncoder.encode(pair[1], "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public static final class Builder {
        private final List<String[]> pairs = new ArrayList<>();

        private Builder() {
        }

        public Builder add(String key, String value) {
            pairs.add(new String[]{key, value});
            return this;
        }

        Builder add(Params params) {
            pairs.addAll(params.pairs);
            return this;
        }

        public Params build() {
            return new Params(new ArrayList<>(pairs));
        }
    }
}
