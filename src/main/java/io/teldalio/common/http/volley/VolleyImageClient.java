/*
 * Loads bitmaps through a Volley ImageLoader whose memory cache is a caller-supplied LruCache, and
 * hands them to an ImageView, a Listener or a Future. While useExpiredCache is set, each entry
 * point first calls getCached, which checks the memory cache and then decodes the queue's raw disk
 * cache entry whatever its expiry. A hit is delivered at once, and the shared CANCELABLE, which
 * cancels nothing, is returned. On a miss the ImageLoader call is routed to the main thread
 * through ensureRunOnMainThread. That helper blocks a background caller until the posted work has
 * run. getBitmap simply blocks on getFuture.
 */
package io.teldalio.common.http.volley;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.RequestFuture;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.ErrorType;
import io.teldalio.common.http.ImageClient;
import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

class VolleyImageClient implements ImageClient {
    /**
     * Defaults to true, so cached and even expired disk copies are served before any network
     * request unless setUseExpiredCache(false) is called.
     */
    private boolean useExpiredCache = true;
    private ImageLoader loader;
    private ImageLoader.ImageCache imageCache;
    private RequestQueue queue;

    VolleyImageClient(RequestQueue queue, final LruCache<String, Bitmap> lruCache) {

        // Adapter so the ImageLoader's memory-cache reads and writes go to the supplied LruCache;
        // getCached reads through this same adapter, so bitmaps the loader stores are visible to
        // it.
        imageCache = new ImageLoader.ImageCache() {

            @Override
            public void putBitmap(String key, Bitmap bitmap) {
                lruCache.put(key, bitmap);
            }

            @Override
            public Bitmap getBitmap(String key) {
                return lruCache.get(key);
            }
        };

        loader = new ImageLoader(queue, imageCache);
        this.queue = queue;
    }

    public void setUseExpiredCache(boolean useExpiredCache) {
        this.useExpiredCache = useExpiredCache;
    }

    private boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Bound to the main looper, so work posted from any thread runs on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * On the main thread the callable runs inline; elsewhere it is wrapped in a FutureTask, posted
     * to mHandler, and the caller blocks in get() until the main looper runs it. Any exception
     * thrown by the callable, or an interrupt while waiting, becomes an AssertionError that keeps
     * only the message.
     */
    private <T> T ensureRunOnMainThread(final Callable<T> callable) {
        if (isOnMainThread()) {
            try {
                return callable.call();
            } catch (Exception e) {
                throw new AssertionError(e.getMessage());

            }
        } else {
            FutureTask<T> task = new FutureTask<T>(callable);
            mHandler.post(task);
            try {
                return task.get();
            } catch (InterruptedException e) {
                throw new AssertionError(e.getMessage());
            } catch (ExecutionException e) {
                throw new AssertionError(e.getMessage());
            }
        }

    }

    @Override
    public Cancelable getInImageView(final String url, final ImageView view, final int defaultImageResId, final int errorImageResId) {
        // Cache hit: the bitmap is set directly, so the default and error images are never shown
        // and there is no request to cancel.
        if (useExpiredCache) {
            final Bitmap bitmap = getCached(url);
            if (bitmap != null) {
                ensureRunOnMainThread(new Callable<Void>() {
                    @Override
                    public Void call() {
                        view.setImageBitmap(bitmap);
                        return null;
                    }
                });
                return CANCELABLE;
            }
        }

        return ensureRunOnMainThread(new Callable<Cancelable>() {
            @Override
            public Cancelable call() {
                // ImageLoader must be used on the main thread, which is why this call sits inside
                // ensureRunOnMainThread.
                final ImageLoader.ImageContainer container = loader.get(url, ImageLoader.getImageListener(view, defaultImageResId, errorImageResId));
                return new Cancelable() {
                    @Override
                    public boolean cancel() {
                        container.cancelRequest();
                        // Reports true even if the load has already finished.
                        return true;
                    }
                };
            }
        });

    }

    @Override
    public Bitmap getBitmap(String url) throws InvocationError {
        Future<Bitmap> future = getFuture(url);
        try {
            return future.get();
        } catch (InterruptedException e) {
            throw new InvocationError(ErrorType.INTERRUPTED_ERROR, e);
        } catch (ExecutionException e) {
            throw ErrorUtils.toInvocationError(e);
        }
    }


    @Override
    public Cancelable getInListener(final String url, final Listener<Bitmap> listener) {
        if (useExpiredCache) {
            final Bitmap bitmap = getCached(url);
            if (bitmap != null) {
                ensureRunOnMainThread(new Callable<Void>() {
                    @Override
                    public Void call() {
                        // Cache hits reach the listener on the main thread; a background caller
                        // waits until the listener returns.
                        listener.onResponse(bitmap);
                        return null;
                    }
                });

                return CANCELABLE;
            }
        }

        final ImageLoader.ImageListener imageListener = new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(ErrorUtils.toInvocationError(error));
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // ImageLoader can call back immediately with a null bitmap while the load is still
                // pending; such calls are skipped, so the listener only sees a real bitmap.
                if (response.getBitmap() != null) {
                    listener.onResponse(response.getBitmap());
                }
            }
        };

        return ensureRunOnMainThread(new Callable<Cancelable>() {
            @Override
            public Cancelable call() {
                final ImageLoader.ImageContainer container = loader.get(url, imageListener);
                return new Cancelable() {
                    @Override
                    public boolean cancel() {
                        container.cancelRequest();
                        return true;
                    }
                };
            }
        });

    }

    @Override
    public Future<Bitmap> getFuture(final String url) {
        // On a cache hit the future is completed here on the calling thread, with no hop to the
        // main thread.
        final RequestFuture<Bitmap> future = RequestFuture.newFuture();
        if (useExpiredCache) {
            final Bitmap bitmap = getCached(url);
            if (bitmap != null) {
                future.onResponse(bitmap);
                return future;
            }
        }

        final ImageLoader.ImageListener imageListener = new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                future.onErrorResponse(error);
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Same null-bitmap skip, so the future completes only with a real bitmap or with
                // the error.
                if (response.getBitmap() != null) {
                    future.onResponse(response.getBitmap());
                }
            }
        };

        return ensureRunOnMainThread(new Callable<Future<Bitmap>>() {
            @Override
            public Future<Bitmap> call() {
                // The ImageContainer is not kept; the returned future is the caller's only handle.
                loader.get(url, imageListener);
                return future;
            }
        });
    }

    /**
     * Looks up the in-memory key first, then the queue's disk Cache entry keyed by the plain url,
     * decoded through ParsingImageRequest. Returns null on a miss or a failed decode. A disk hit
     * is not written back to the memory cache. The warning is logged because the disk read and the
     * decode run synchronously on the calling thread.
     */
    private Bitmap getCached(String url) {
        if (isOnMainThread()) {
            Log.w("VolleyImageClient", "called in main thread while useExpiredCache is set true : " + url);
        }

        // Width and height 0 match the unbounded requests made by loader.get(url, listener); for
        // url u the key is "#W0#H0" followed by u.
        Bitmap bitmap = imageCache.getBitmap(getCacheKey(url, 0, 0));
        if (bitmap == null) {
            Cache.Entry entry = queue.getCache().get(url);
            if (entry != null) {
                Response<Bitmap> response = ParsingImageRequest.parseCacheEntry(entry);
                if (response.isSuccess()) {
                    return response.result;
                }
            }
            return null;
        }
        return bitmap;
    }

    private static String getCacheKey(String url, int maxWidth, int maxHeight) {
        // The capacity is only an initial size hint; the builder grows when the key is longer.
        return (new StringBuilder(url.length() + 12)).append("#W").append(maxWidth).append("#H").append(maxHeight).append(url).toString();
    }

    // Used only to decode raw cache entries through ImageRequest's parsing
    private static class ParsingImageRequest extends ImageRequest {
        public ParsingImageRequest() {
            // Null url, null callbacks and zero size limits are fine here because this request is
            // never queued; it is only used to reach ImageRequest's response parsing.
            super(null, null, 0, 0, null, null);
        }

        @Override
        protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
            return super.parseNetworkResponse(response);
        }

        public static Response<Bitmap> parseCacheEntry(final Cache.Entry entry) {
            return imageRequest.parseNetworkResponse(new NetworkResponse(entry.data, entry.responseHeaders));
        }

        /**
         * One shared instance is reused for every disk-cache decode.
         */
        private static ParsingImageRequest imageRequest = new ParsingImageRequest();


    }

    /**
     * Returned for cache hits; false signals that there was nothing to cancel.
     */
    private static final Cancelable CANCELABLE = new Cancelable() {
        @Override
        public boolean cancel() {
            return false;
        }
    };

}
