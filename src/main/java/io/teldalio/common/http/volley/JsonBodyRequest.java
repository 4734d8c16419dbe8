/*
 * ConverterRequest receives the headers, converter, listener and reply type. This subclass only
 * supplies the outgoing body, through the two Volley hooks that Volley queries when it writes the
 * request.
 */
package io.teldalio.common.http.volley;

import com.android.volley.Response;

import io.teldalio.common.http.Converter;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Sends the body, when there is one, as JSON made by the converter. The response is parsed by the
 * converter too.
 */
class JsonBodyRequest<T> extends ConverterRequest<T> {

    private final Object mRequestBody;

    JsonBodyRequest(int method, String url,
                    Map<String, String> headers,
                    Object body,
                    Response.Listener<T> listener,
                    Response.ErrorListener errorListener,
                    Type responseType,
                    Converter converter) {
        super(method, url, errorListener, headers, converter, listener, responseType);
        this.mRequestBody = body;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // A null body gives null bytes, which Volley treats as a request with no body.
        if (mRequestBody == null) {
            return null;
        }
        try {
            // The converter's string is encoded as UTF-8 to match the charset named in the content
            // type above.
            return converter.convertToString(mRequestBody).getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch only satisfies the checked
            // exception.
            throw new RuntimeException(e);
        }
    }
}
