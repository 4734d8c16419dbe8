/*
 * Sends one GET to the server and routes its reply to a ResponseCallback. execute builds the URL
 * from the server_url string resource plus getPath(), lets subclasses add query parameters and
 * headers, calls the callback's start, shows a loading dialog when asked and an activity is open,
 * and hands the call to the shared listener client. Either outcome dismisses the dialog first and
 * then goes to the callback. A non-null tag marks a request already sent.
 */
package com.zenroza.workcloud.volley.request;

import android.app.Activity;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.dialog.LoadingDialog;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.volley.bean.Meta;
import com.zenroza.workcloud.volley.callback.ResponseCallback;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import io.teldalio.common.utils.UrlBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * A call of the server: GET server_url + getPath() with the query that addQueryParams fills. The
 * reply is parsed into T and handed to the callback. A request object is sent once.
 */
public abstract class BaseTypedRequest<T extends Meta> {

    /**
     * Static, so shared by all requests; it numbers each send so two calls of the same path get
     * different tags.
     */
    private static int sequence;

    private ResponseCallback<T> callback;
    private boolean showLoading;
    private boolean shouldCache;
    private boolean needToken;
    private String tag;
    private LoadingDialog loadingDialog;

    protected abstract String getPath();

    protected abstract Type getResponseType();

    protected void addQueryParams(UrlBuilder builder) {
        // Subclasses that override this must call super, or the token parameter is lost when
        // needToken is set.
        if (needToken) {
            builder.addQueryParameter("token", UserPrefs.getToken(WorkCloud.getContext()));
        }
    }

    protected void addHeaders(HashMap<String, String> headers) {
    }

    public void setCallback(ResponseCallback<T> callback) {
        this.callback = callback;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    /**
     * Kept for the callers; the converter requests of io.teldalio switch Volley's cache off.
     */
    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public void setNeedToken(boolean needToken) {
        this.needToken = needToken;
    }

    public String getTag() {
        return tag;
    }

    public String execute(ResponseCallback<T> callback) {
        // Already sent: the earlier callback stays in place and nothing goes out.
        if (tag != null) {
            return null;
        }
        setCallback(callback);
        return execute();
    }

    /**
     * Sends the request and returns its tag, or null when nothing was sent because this request
     * went out before.
     */
    public String execute() {
        if (tag != null) {
            return null;
        }
        // For example, the third request sent with path "user/info" gets the tag "user/info#3".
        tag = getPath() + "#" + (++sequence);
        UrlBuilder builder = new UrlBuilder(WorkCloud.getContext().getString(R.string.server_url) + getPath());
        addQueryParams(builder);
        HashMap<String, String> headers = new HashMap<>();
        addHeaders(headers);
        // Runs before the send, so onStart always comes before any onSuccess or onError.
        if (callback != null) {
            callback.start();
        }
        showLoadingDialog();
        WorkCloud.getListenerClient().get(builder.build(), headers, getResponseType(), new Listener<T>() {
            @Override
            public void onResponse(T response) {
                // The dialog goes before the callback runs, on success and on failure alike.
                dismissLoadingDialog();
                if (callback != null) {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                dismissLoadingDialog();
                if (callback != null) {
                    callback.onErrorResponse(error);
                }
            }
        });
        return tag;
    }

    private void showLoadingDialog() {
        Activity activity = ActivityRegistry.getInstance().getCurrentActivity();
        // With showLoading off or no live activity, loadingDialog stays null and dismissing does
        // nothing.
        if (showLoading && activity != null && !activity.isFinishing()) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissLoading();
        }
        // Cleared so the request keeps no dialog of a finished activity.
        loadingDialog = null;
    }
}
