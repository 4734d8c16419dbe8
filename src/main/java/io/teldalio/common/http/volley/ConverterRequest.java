/*
 * Base Volley request that turns the raw response bytes into a string using a charset, passes that
 * string to a Converter with the target Type, and delivers the resulting object to a
 * Response.Listener. Subclasses supply the request body. Headers given at construction are sent
 * with the request and also checked for a charset override while parsing. Caching is switched off
 * for every instance.
 */
package io.teldalio.common.http.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import io.teldalio.common.http.Converter;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Map;

abstract class ConverterRequest<T> extends Request<T> {

    private static final String KEY_OF_RESPONSE_CHARSET = "teldalio-response-charset";

    protected final Response.Listener<T> mListener;

    protected final Type responseType;

    protected final Converter converter;

    /**
     * Starts as an empty map so getHeaders and the charset lookup never see null when the caller
     * passes no headers; a non-null map passed in is kept as that same instance.
     */
    protected Map<String, String> headers = Collections.emptyMap();

    public ConverterRequest(int method,
                            String url,
                            Response.ErrorListener errorListener,
                            Map<String, String> headers,
                            Converter converter,
                            Response.Listener<T> listener,
                            Type responseType) {
        super(method, url, errorListener);
        if (converter == null) {
            throw new NullPointerException("converter is null");
        }
        if (headers != null) {
            this.headers = headers;
        }
        this.converter = converter;
        this.mListener = listener;
        this.responseType = responseType;
        // Disables Volley's response cache, so every request of this kind goes to the network.
        this.setShouldCache(false);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            // A "teldalio-response-charset" entry in this request's headers overrides the charset
            // from the response Content-Type. The entry is also sent to the server as an ordinary
            // header.
            String charset = this.headers.get(KEY_OF_RESPONSE_CHARSET);
            charset = charset == null ?
                    HttpHeaderParser.parseCharset(response.headers) :
                    charset;
            // Any failure from here on, such as an unknown charset name or an exception from the
            // converter, is caught below and reported to the error listener as a ParseError.
            String body = new String(response.data, charset);
            T convertedData = converter.convertToObject(body, responseType);
            result = Response.success(convertedData,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() {
        return this.headers;
    }
}
