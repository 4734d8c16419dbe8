/*
 * Asynchronous client that returns a java.util.concurrent.Future for each call: doRequest builds
 * the request with the inherited createRequest, queues it, and hands back the RequestFuture
 * without waiting. The same future listens for both success and error, so its get yields the
 * parsed object or throws an ExecutionException wrapping the VolleyError. Overloads without
 * headers or body pass null for them.
 */
package io.teldalio.common.http.volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;

import io.teldalio.common.http.Converter;
import io.teldalio.common.http.FutureClient;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.Future;

class VolleyFutureClient extends VolleyClientSupport implements FutureClient {

    VolleyFutureClient(Converter converter, RequestQueue queue) {
        super(converter, queue);
    }

    /**
     * No timeout is applied here; the caller bounds the wait by choosing future.get with or
     * without a timeout.
     */
    private <T> Future<T> doRequest(int method,
                                    String url,
                                    Map<String, String> headers,
                                    Object requestBody,
                                    Type responseType) {
        // Volley's response delivery completes this future, so waiting on it from the delivering
        // thread would block. ErrorUtils.toInvocationError(ExecutionException) can translate the
        // failures its get throws.
        RequestFuture<T> future = RequestFuture.newFuture();
        Request request = createRequest(method, url, headers, requestBody, responseType, future, future);
        // Linking the request means cancel on the returned future also cancels the Volley request.
        future.setRequest(request);
        queue.add(request);
        // The request is already in the queue when this returns, so it runs whether or not the
        // caller ever reads the future.
        return future;
    }

    @Override
    public <T> Future<T> get(String url, Map<String, String> headers, Type responseType) {
        return doRequest(Request.Method.GET, url, headers, null, responseType);
    }

    @Override
    public <T> Future<T> post(String url, Map<String, String> headers, Object requestBody, Type responseType) {
        return doRequest(Request.Method.POST, url, headers, requestBody, responseType);
    }

    @Override
    public <T> Future<T> delete(String url, Map<String, String> headers, Type responseType) {
        return doRequest(Request.Method.DELETE, url, headers, null, responseType);
    }

    @Override
    public <T> Future<T> head(String url, Map<String, String> headers, Type responseType) {
        return doRequest(Request.Method.HEAD, url, headers, null, responseType);
    }

    @Override
    public <T> Future<T> put(String url, Map<String, String> headers, Object requestBody, Type responseType) {
        return doRequest(Request.Method.PUT, url, headers, requestBody, responseType);
    }

    @Override
    public <T> Future<T> patch(String url, Map<String, String> headers, Object requestBody, Type responseType) {
        return doRequest(Request.Method.PATCH, url, headers, requestBody, responseType);
    }

    @Override
    public <T> Future<T> get(String url, Type responseType) {
        return doRequest(Request.Method.GET, url, null, null, responseType);
    }

    @Override
    public <T> Future<T> post(String url, Object requestBody, Type responseType) {
        return doRequest(Request.Method.POST, url, null, requestBody, responseType);
    }

    @Override
    public <T> Future<T> delete(String url, Type responseType) {
        return doRequest(Request.Method.DELETE, url, null, null, responseType);
    }

    @Override
    public <T> Future<T> head(String url, Type responseType) {
        return doRequest(Request.Method.HEAD, url, null, null, responseType);
    }

    @Override
    public <T> Future<T> put(String url, Object requestBody, Type responseType) {
        return doRequest(Request.Method.PUT, url, null, requestBody, responseType);
    }

    @Override
    public <T> Future<T> patch(String url, Object requestBody, Type responseType) {
        return doRequest(Request.Method.PATCH, url, null, requestBody, responseType);
    }
}
