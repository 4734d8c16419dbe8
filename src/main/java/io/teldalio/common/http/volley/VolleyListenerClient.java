/*
 * Implements ListenerClient on top of a Volley RequestQueue. send and every verb overload funnel
 * into doRequest, which builds the request through the inherited createRequest, applies the
 * optional retry policy, enqueues the request and returns a Cancelable wrapping it.
 * ListenerAdapter forwards Volley success and error callbacks to the caller's Listener, turning
 * VolleyError into InvocationError through ErrorUtils. retryPolicy is read each time a request is
 * made, so setRetryPolicy only affects requests issued afterwards.
 */
package io.teldalio.common.http.volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.Converter;
import io.teldalio.common.http.Listener;
import io.teldalio.common.http.ListenerClient;

import java.lang.reflect.Type;
import java.util.Map;

class VolleyListenerClient extends VolleyClientSupport implements ListenerClient {
    /**
     * When null, whatever retry policy createRequest gives the request is left as it is.
     */
    private RetryPolicy retryPolicy;

    VolleyListenerClient(Converter converter, RequestQueue queue) {
        super(converter, queue);
    }

    /**
     * Package protection
     */
    VolleyListenerClient(Converter converter, RequestQueue queue, RetryPolicy retryPolicy) {
        this(converter, queue);
        this.retryPolicy = retryPolicy;
    }

    /**
     * One adapter instance serves as both the success and the error listener of the request.
     */
    private <T> Cancelable doRequest(final int method, String url, Map<String, String> headers,
                                     Object body, Type responseType, Listener<T> listener) {
        CombinedListener<T> combinedListener = new ListenerAdapter<T>(listener);
        final Request request = createRequest(method, url, headers, body, responseType, combinedListener, combinedListener);

        // Must be set before queue.add so the queued request already carries it.
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        }

        queue.add(request);

        // cancel() always reports true, even when the response has already been delivered.
        return new Cancelable() {
            @Override
            public boolean cancel() {
                request.cancel();
                return true;
            }
        };
    }

    /**
     * Validates before anything is queued: a null method throws NullPointerException, and a method
     * toVolleyMethod cannot map throws RuntimeException.
     */
    @Override
    public Cancelable send(io.teldalio.common.http.Request clientRequest) {
        if (clientRequest.getMethod() == null) {
            throw new NullPointerException("method of request must not be null!");
        }
        Integer volleyMethod = toVolleyMethod(clientRequest.getMethod());
        if (volleyMethod == null) {
            throw new RuntimeException("method of request is not valid!");
        }

        return doRequest(volleyMethod, clientRequest.getUrl(), clientRequest.getHeaders(), clientRequest.getRequestBody(), clientRequest.getResponseType(), clientRequest.getListener());
    }

    /**
     * Maps the six supported verbs to Volley's int constants; any other constant falls through to
     * null, which send rejects.
     */
    private Integer toVolleyMethod(io.teldalio.common.http.Request.Method clientMethod) {

        Integer m = null;
        switch (clientMethod) {
            case DELETE:
                m = Request.Method.DELETE;
                break;
            case GET:
                m = Request.Method.GET;
                break;
            case HEAD:
                m = Request.Method.HEAD;
                break;
            case POST:
                m = Request.Method.POST;
                break;
            case PUT:
                m = Request.Method.PUT;
                break;
            case PATCH:
                m = Request.Method.PATCH;
                break;
            default:
                break;
        }
        return m;
    }


    /**
     * Overloads that take headers pass them through unchanged; verbs without a body send a null
     * body.
     */
    @Override
    public <T> Cancelable get(String path, Map<String, String> headers, Type responseType, Listener<T> listener) {
        return doRequest(Request.Method.GET, path, headers, null, responseType, listener);
    }

    @Override
    public <T> Cancelable post(String path, Map<String, String> headers, Object body, Type responseType, Listener<T> listener) {
        return doRequest(Request.Method.POST, path, headers, body, responseType, listener);
    }

    @Override
    public <T> Cancelable delete(String path, Map<String, String> headers, Type responseType, Listener<T> listener) {
        return doRequest(Request.Method.DELETE, path, headers, null, responseType, listener);
    }

    @Override
    public <T> Cancelable head(String path, Map<String, String> headers, Type responseType, Listener<T> listener) {
        return doRequest(Request.Method.HEAD, path, headers, null, responseType, listener);
    }

    @Override
    public <T> Cancelable put(String path, Map<String, String> headers, Object body, Type responseType, Listener<T> listener) {
        return doRequest(Request.Method.PUT, path, headers, body, responseType, listener);
    }

    @Override
    public <T> Cancelable patch(String path, Map<String, String> headers, Object body, Type responseType, Listener<T> listener) {
        return doRequest(Request.Method.PATCH, path, headers, body, responseType, listener);
    }

    /**
     * Overloads without headers pass null headers to doRequest.
     */
    @Override
    public <T> Cancelable get(String path, Type responseType, Listener<T> listener) {
        return doRequest(Request.Method.GET, path, (Map<String, String>) null, null, responseType, listener);
    }

    @Override
    public <T> Cancelable post(String path, Object body, Type responseType, Listener<T> listener) {
        return doRequest(Request.Method.POST, path, (Map<String, String>) null, body, responseType, listener);
    }

    @Override
    public <T> Cancelable delete(String path, Type responseType, Listener<T> listener) {
        return doRequest(Request.Method.DELETE, path, (Map<String, String>) null, null, responseType, listener);
    }

    @Override
    public <T> Cancelable head(String path, Type responseType, Listener<T> listener) {
        return doRequest(Request.Method.HEAD, path, (Map<String, String>) null, null, responseType, listener);
    }

    @Override
    public <T> Cancelable put(String path, Object body, Type responseType, Listener<T> listener) {
        return doRequest(Request.Method.PUT, path, (Map<String, String>) null, body, responseType, listener);
    }

    @Override
    public <T> Cancelable patch(String path, Object body, Type responseType, Listener<T> listener) {
        return doRequest(Request.Method.PATCH, path, (Map<String, String>) null, body, responseType, listener);
    }

    /**
     * Applies to later requests only; passing null goes back to leaving each request's own policy
     * in place.
     */
    @Override
    public void setRetryPolicy(RetryPolicy policy) {
        retryPolicy = policy;
    }

    /**
     * Bridges the caller's Listener to Volley's separate success and error callbacks so that
     * errors arrive as InvocationError.
     */
    private static class ListenerAdapter<T> implements CombinedListener<T> {
        private Listener<T> adaptee;

        public ListenerAdapter(Listener<T> adaptee) {
            this.adaptee = adaptee;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            adaptee.onErrorResponse(ErrorUtils.toInvocationError(volleyError));
        }

        @Override
        public void onResponse(T t) {
            adaptee.onResponse(t);
        }
    }
}
