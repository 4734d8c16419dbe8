/*
 * Declares four ways to fetch an image by address: into an ImageView with default and error
 * resources, blocking for a Bitmap, to a Listener, or as a Future.
 */
package io.teldalio.common.http;

import android.graphics.Bitmap;
import android.widget.ImageView;

import io.teldalio.common.Cancelable;

import java.util.concurrent.Future;

public interface ImageClient {
    Cancelable getInImageView(String url, ImageView view, int defaultImageResId, int errorImageResId);

    Bitmap getBitmap(String url) throws InvocationError;

    Cancelable getInListener(String url, Listener<Bitmap> listener);

    Future<Bitmap> getFuture(String url);
}
