/*
 * ConverterRequest whose body is a URL-encoded form built from a FormBody's parameters, while the
 * Converter in the base class still parses the response. Since getBodyContentType is not
 * overridden, Volley's default form content type is used.
 */
package io.teldalio.common.http.volley;

import com.android.volley.Response;

import io.teldalio.common.http.Converter;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;

class FormBodyRequest<T> extends ConverterRequest<T> {

    private FormBody mRequestBody = null;

    FormBodyRequest(int method, String url,
                    Map<String, String> headers,
                    FormBody body,
                    Response.Listener<T> listener,
                    Response.ErrorListener errorListener,
                    Type responseType,
                    Converter converter) {
        super(method, url, errorListener, headers, converter, listener, responseType);
        this.mRequestBody = body;
    }

    @Override
    protected Map<String, String> getParams() {
        // Null when no FormBody was given, which makes getBody send no body.
        return mRequestBody == null ? null : mRequestBody.getParams();
    }

    @Override
    public byte[] getBody() {
        Map<String, String> params = getParams();
        // An empty parameter map yields null rather than an empty byte array.
        if (params != null && params.size() > 0) {
            return encodeParameters(params, getParamsEncoding());
        }
        return null;
    }

    private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            // Each key and value is URL-encoded and joined as key=value, with & between pairs, in
            // the map's iteration order; for example {name: "a b", id: "7"} with UTF-8 gives
            // name=a+b&id=7.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (encodedParams.length() > 0) {
                    encodedParams.append('&');
                }
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // An encoding name the platform does not support is rethrown unchecked, since getBody
            // cannot declare the checked exception.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }
}
