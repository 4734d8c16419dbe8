package io.teldalio.common.http.volley;

import com.android.volley.Response;

/**
 * One object that takes both the reply and the error of a Volley request.
 */
interface CombinedListener<T> extends Response.Listener<T>, Response.ErrorListener {
}
