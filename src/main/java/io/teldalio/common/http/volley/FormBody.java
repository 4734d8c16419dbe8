/*
 * Wraps form parameters as a request body. The map is kept by reference, so later changes to it
 * show through getParams.
 */
package io.teldalio.common.http.volley;

import java.util.Map;

/**
 * A request body sent form-encoded.
 */
public class FormBody {
    private final Map<String, String> params;

    public FormBody(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
