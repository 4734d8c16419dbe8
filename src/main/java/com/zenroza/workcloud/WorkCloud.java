/*
 * Sets up the process-wide services when the app starts. onCreate builds a Volley request queue, a
 * Gson-backed converter and a bitmap cache, and VolleyClients bundles them into one
 * ListenerClient; it also starts the default image loader. onCreate stores the instance in a
 * static field that both getters read. Before onCreate runs, getContext returns null and
 * getListenerClient throws a NullPointerException.
 */
package com.zenroza.workcloud;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.teldalio.common.http.Converter;
import io.teldalio.common.http.ListenerClient;
import io.teldalio.common.http.volley.GsonConverter;
import io.teldalio.common.http.volley.VolleyClients;

/**
 * The application: the app-wide context, the HTTP clients and the image loader.
 */
public class WorkCloud extends Application {

    /**
     * Set once in onCreate and never cleared afterwards.
     */
    private static WorkCloud instance;
    private ListenerClient listenerClient;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        final RequestQueue queue = Volley.newRequestQueue(this);
        final Converter converter = new GsonConverter(new Gson());
        // The cache size is counted in bytes because sizeOf returns getByteCount, so the budget is
        // 4,194,304 bytes. One 1000×1000 ARGB_8888 bitmap (4,000,000 bytes) fits, but a second one
        // evicts it.
        final LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
        // Each getter returns the same local object, so the queue, converter and cache are created
        // once per process here.
        listenerClient = new VolleyClients() {
            @Override
            protected RequestQueue getRequestQueue() {
                return queue;
            }

            @Override
            protected Converter getDataConverter() {
                return converter;
            }

            @Override
            protected LruCache<String, Bitmap> getBitmapCache() {
                return bitmapCache;
            }
        }.newListenerClient();
        // The image loader is a singleton and has to be initialised before anything uses it.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static Context getContext() {
        return instance;
    }

    public static ListenerClient getListenerClient() {
        return instance.listenerClient;
    }
}
