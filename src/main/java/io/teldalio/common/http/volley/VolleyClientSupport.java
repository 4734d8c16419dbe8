/*
 * Shared base for the converter-based clients: it holds the Converter and RequestQueue they use
 * and chooses which request class carries a given body.
 */
package io.teldalio.common.http.volley;

import android.support.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import io.teldalio.common.http.Converter;

import java.lang.reflect.Type;
import java.util.Map;

abstract class VolleyClientSupport {

    protected Converter converter;

    protected RequestQueue queue;

    VolleyClientSupport(Converter converter, RequestQueue queue) {
        this.converter = converter;
        this.queue = queue;
    }

    /**
     * The listener is a raw Response.Listener, so a RequestFuture from either client can be passed
     * as both the listener and the error listener.
     */
    @NonNull
    protected <T> Request<T> createRequest(int method,
                                           String url,
                                           Map<String, String> headers,
                                           Object requestBody,
                                           Type responseType,
                                           Response.Listener listener,
                                           Response.ErrorListener errorListener) {
        Request<T> request;
        // Only a FormBody selects the form-encoded request; any other body, including null for
        // GET, DELETE and HEAD calls, goes to JsonBodyRequest. Both receive the same Converter,
        // which parses the response into responseType.
        if (requestBody instanceof FormBody) {
            request = new FormBodyRequest<>(method,
                    url,
                    headers,
                    (FormBody) requestBody,
                    listener,
                    errorListener,
                    responseType,
                    this.converter);
        } else {
            request = new JsonBodyRequest<>(method,
                    url,
                    headers,
                    requestBody,
                    listener,
                    errorListener,
                    responseType,
                    this.converter);
        }
        return request;
    }

}
