/*
 * Synchronous client: each verb method funnels into doRequest, which builds a request through the
 * inherited createRequest, queues it on the RequestQueue, and blocks the calling thread until
 * Volley completes it or the timeout passes. The RequestFuture serves as both success and error
 * listener, so the parsed object is returned directly and every failure leaves as an
 * InvocationError. Overloads without a headers argument pass null, which leaves the request with
 * an empty header map. Methods without a body pass null, which selects the non-form request type.
 */
package io.teldalio.common.http.volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;

import io.teldalio.common.http.BlockingClient;
import io.teldalio.common.http.Converter;
import io.teldalio.common.http.ErrorType;
import io.teldalio.common.http.InvocationError;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class VolleyBlockingClient extends VolleyClientSupport implements BlockingClient {

    /**
     * Maximum wait per call in milliseconds, passed to future.get.
     */
    private long timeout;

    VolleyBlockingClient(Converter converter, RequestQueue queue, long timeout) {
        super(converter, queue);
        this.timeout = timeout;
    }

    private <T> T doRequest(int method, String url, Map<String, String> headers, Object requestBody, Type responseType) throws InvocationError {
        RequestFuture<T> future = RequestFuture.newFuture();
        Request request = createRequest(method, url, headers, requestBody, responseType, future, future);
        // Linking the request means a cancel on the future also cancels the Volley request.
        future.setRequest(request);
        queue.add(request);
        try {
            // Volley's response delivery completes the future, so calling this on the thread that
            // delivers responses would wait out the full timeout instead of returning.
            return future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // An interrupt while waiting becomes INTERRUPTED_ERROR; a wait past the timeout
            // becomes TIMEOUT_ERROR, the same type ErrorUtils gives a Volley TimeoutError.
            throw new InvocationError(ErrorType.INTERRUPTED_ERROR, e);
        } catch (TimeoutException e) {
            throw new InvocationError(ErrorType.TIMEOUT_ERROR, e);
        } catch (ExecutionException e) {
            // The ExecutionException carries the VolleyError from the error listener; ErrorUtils
            // turns it into the matching ErrorType, so a ServerError, for example, becomes
            // SERVER_ERROR.
            throw ErrorUtils.toInvocationError(e);
        }
    }

    @Override
    public <T> T get(String url, Map<String, String> headers, Type responseType) throws InvocationError {
        return doRequest(Request.Method.GET, url, headers, null, responseType);
    }

    @Override
    public <T> T post(String url, Map<String, String> headers, Object requestBody, Type responseType) throws InvocationError {
        return doRequest(Request.Method.POST, url, headers, requestBody, responseType);
    }

    @Override
    public <T> T delete(String url, Map<String, String> headers, Type responseType) throws InvocationError {
        return doRequest(Request.Method.DELETE, url, headers, null, responseType);
    }

    @Override
    public <T> T head(String url, Map<String, String> headers, Type responseType) throws InvocationError {
        return doRequest(Request.Method.HEAD, url, headers, null, responseType);
    }

    @Override
    public <T> T put(String url, Map<String, String> headers, Object requestBody, Type responseType) throws InvocationError {
        return doRequest(Request.Method.PUT, url, headers, requestBody, responseType);
    }

    @Override
    public <T> T patch(String url, Map<String, String> headers, Object requestBody, Type responseType) throws InvocationError {
        return doRequest(Request.Method.PATCH, url, headers, requestBody, responseType);
    }

    @Override
    public <T> T get(String url, Type responseType) throws InvocationError {
        return doRequest(Request.Method.GET, url, null, null, responseType);
    }

    @Override
    public <T> T post(String url, Object requestBody, Type responseType) throws InvocationError {
        return doRequest(Request.Method.POST, url, null, requestBody, responseType);
    }

    @Override
    public <T> T delete(String url, Type responseType) throws InvocationError {
        return doRequest(Request.Method.DELETE, url, null, null, responseType);
    }

    @Override
    public <T> T head(String url, Type responseType) throws InvocationError {
        return doRequest(Request.Method.HEAD, url, null, null, responseType);
    }

    @Override
    public <T> T put(String url, Object requestBody, Type responseType) throws InvocationError {
        return doRequest(Request.Method.PUT, url, null, requestBody, responseType);
    }

    @Override
    public <T> T patch(String url, Object requestBody, Type responseType) throws InvocationError {
        return doRequest(Request.Method.PATCH, url, null, requestBody, responseType);
    }
}
