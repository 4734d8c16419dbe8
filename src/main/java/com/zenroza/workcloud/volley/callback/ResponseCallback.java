package com.zenroza.workcloud.volley.callback;

import com.zenroza.workcloud.volley.bean.Meta;

import io.teldalio.common.http.ErrorType;
import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;

/**
 * What a request reports, on the main thread: onStart when it goes out, then onSuccess for code 0
 * or onError for any other code and for a network or parse failure, then onFinish.
 */
public abstract class ResponseCallback<T extends Meta> implements Listener<T> {

    /**
     * Code given to a network or parse failure; no screen treats it specially, so its message shows.
     */
    public static final int CODE_NETWORK_ERROR = -100;

    protected void onStart() {
    }

    protected abstract void onSuccess(T response);

    protected void onError(Meta meta) {
    }

    protected void onFinish() {
    }

    /**
     * Called by the request as it goes out.
     */
    public final void start() {
        onStart();
    }

    @Override
    public final void onResponse(T response) {
        if (response == null) {
            onError(error("服务器无响应"));
        } else if (response.getCode() == 0) {
            onSuccess(response);
        } else {
            onError(response);
        }
        onFinish();
    }

    @Override
    public final void onErrorResponse(InvocationError error) {
        onError(error(error.getType() == ErrorType.PARSE_ERROR ? "数据解析失败" : "网络连接失败，请检查网络"));
        onFinish();
    }

    private static Meta error(String msg) {
        Meta meta = new Meta();
        meta.setCode(CODE_NETWORK_ERROR);
        meta.setMsg(msg);
        return meta;
    }
}
