/*
 * Factory base that builds each kind of HTTP client on top of Volley, with subclasses supplying
 * the RequestQueue, the Converter and the bitmap cache. Every factory method calls these getters
 * again, so whether clients share one queue or converter depends on what the subclass returns.
 */
package io.teldalio.common.http.volley;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;

import io.teldalio.common.http.BlockingClient;
import io.teldalio.common.http.ClientCreator;
import io.teldalio.common.http.Converter;
import io.teldalio.common.http.FileClient;
import io.teldalio.common.http.FutureClient;
import io.teldalio.common.http.ImageClient;
import io.teldalio.common.http.ListenerClient;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.concurrent.TimeUnit;

public abstract class VolleyClients implements ClientCreator {

    // install a process-wide cookie store if none is set yet
    static {
        // Runs once when the class is loaded and leaves an existing default handler in place.
        // HttpURLConnection consults this default, so cookies set by responses are sent again on
        // later requests in the same process.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
    }

    /**
     * Five minutes, that is 300000 ms; it only bounds the blocking client's wait, and subclasses
     * can change it by overriding getTimeout.
     */
    public final static long DEFAULT_TIMEOUT = TimeUnit.MINUTES.toMillis(5);

    protected long getTimeout() {
        return DEFAULT_TIMEOUT;
    }

    protected abstract RequestQueue getRequestQueue();

    protected abstract Converter getDataConverter();

    protected abstract LruCache<String, Bitmap> getBitmapCache();

    @Override
    public BlockingClient newBlockingClient() {
        return new VolleyBlockingClient(getDataConverter(),
                getRequestQueue(),
                getTimeout());
    }

    @Override
    public FutureClient newFutureClient() {
        return new VolleyFutureClient(getDataConverter(), getRequestQueue());
    }

    @Override
    public ListenerClient newListenerClient() {
        return new VolleyListenerClient(getDataConverter(), getRequestQueue());
    }

    @Override
    public ImageClient newImageClient() {
        return new VolleyImageClient(getRequestQueue(), getBitmapCache());
    }

    @Override
    public FileClient newFileClient() {
        return new VolleyFileClient(getRequestQueue());
    }
}
