/*
 * Declares asynchronous HTTP calls that each return a Cancelable. Each verb comes in two
 * overloads, one with headers and one without. Only post, put and patch take a body. The
 * reflective Type lets a reply be declared as a generic type such as a list of beans.
 */
package io.teldalio.common.http;

import com.android.volley.RetryPolicy;

import io.teldalio.common.Cancelable;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Calls whose reply or error reaches a Listener on the main thread.
 */
public interface ListenerClient {
    /**
     * Takes method, address, headers, body, reply type and listener together from one Request,
     * instead of as the separate arguments the other methods take.
     */
    Cancelable send(Request request);

    <T> Cancelable get(String path, Map<String, String> headers, Type responseType, Listener<T> listener);

    <T> Cancelable post(String path, Map<String, String> headers, Object body, Type responseType, Listener<T> listener);

    <T> Cancelable delete(String path, Map<String, String> headers, Type responseType, Listener<T> listener);

    <T> Cancelable head(String path, Map<String, String> headers, Type responseType, Listener<T> listener);

    <T> Cancelable put(String path, Map<String, String> headers, Object body, Type responseType, Listener<T> listener);

    <T> Cancelable patch(String path, Map<String, String> headers, Object body, Type responseType, Listener<T> listener);

    <T> Cancelable get(String path, Type responseType, Listener<T> listener);

    <T> Cancelable post(String path, Object body, Type responseType, Listener<T> listener);

    <T> Cancelable delete(String path, Type responseType, Listener<T> listener);

    <T> Cancelable head(String path, Type responseType, Listener<T> listener);

    <T> Cancelable put(String path, Object body, Type responseType, Listener<T> listener);

    <T> Cancelable patch(String path, Object body, Type responseType, Listener<T> listener);

    /**
     * Retry behaviour is given as Volley's own RetryPolicy type; none of the call methods take a
     * policy of their own.
     */
    void setRetryPolicy(RetryPolicy policy);
}
