/*
 * Maps Volley failures onto the library's InvocationError with an ErrorType, either directly from
 * a VolleyError or from the ExecutionException that a RequestFuture throws.
 */
package io.teldalio.common.http.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.zenroza.workcloud.util.LogUtil;

import io.teldalio.common.http.ErrorType;
import io.teldalio.common.http.InvocationError;

import java.util.concurrent.ExecutionException;

public class ErrorUtils {
    /**
     * Matching compares exact runtime classes, not instanceof, so a subclass that is not listed
     * itself falls through to UNKNOWN_ERROR. For example, a plain VolleyError maps to
     * UNKNOWN_ERROR, while NoConnectionError gets its own type rather than NETWORK_ERROR even
     * though it extends NetworkError.
     */
    public static InvocationError toInvocationError(VolleyError error) {
        InvocationError invocationError;
        Class errorClass = error.getClass();
        if (ParseError.class == errorClass) {
            LogUtil.debug(errorClass.getName().toString());
            invocationError = new InvocationError(ErrorType.PARSE_ERROR, error);
        } else if (NetworkError.class == errorClass) {
            invocationError = new InvocationError(ErrorType.NETWORK_ERROR, error);
        } else if (NoConnectionError.class == errorClass) {
            invocationError = new InvocationError(ErrorType.NO_CONNECTION_ERROR, error);
        } else if (AuthFailureError.class == errorClass) {
            invocationError = new InvocationError(ErrorType.AUTH_FAILURE_ERROR, error);
        } else if (ServerError.class == errorClass) {
            invocationError = new InvocationError(ErrorType.SERVER_ERROR, error);
        } else if (TimeoutError.class == errorClass) {
            invocationError = new InvocationError(ErrorType.TIMEOUT_ERROR, error);
        } else {
            invocationError = new InvocationError(ErrorType.UNKNOWN_ERROR, error);
        }
        return invocationError;
    }

    public static InvocationError toInvocationError(ExecutionException error) {
        // The Volley failure travels as the cause of the ExecutionException; a cause of any other
        // type, or a null cause, is wrapped as UNKNOWN_ERROR.
        Throwable cause = error.getCause();
        InvocationError invocationError;
        if (cause instanceof VolleyError) {
            invocationError = toInvocationError((VolleyError) cause);
        } else {
            invocationError = new InvocationError(ErrorType.UNKNOWN_ERROR, cause);
        }
        return invocationError;
    }
}
