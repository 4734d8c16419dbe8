package io.teldalio.common.http;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * One call for ListenerClient.send: method, address, headers, body and where the reply goes.
 */
public interface Request<T> {
    enum Method {
        DELETE, GET, HEAD, POST, PUT, PATCH
    }

    Method getMethod();

    String getUrl();

    Map<String, String> getHeaders();

    Object getRequestBody();

    Type getResponseType();

    Listener<T> getListener();
}
