/*
 * Image-loading listener that fades an image in the first time each URI finishes loading; later
 * loads of a URI already seen are shown without animation.
 */
package com.zenroza.workcloud.global;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Listener for image loading that animates the image fading in.
 */
public class ImageFadeListener extends SimpleImageLoadingListener {

    /**
     * URIs already faded in, in a synchronized list; it gains one entry per distinct URI and is
     * never trimmed.
     */
    List<String> displayedUrls = Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap gets no animation; the view must be an ImageView or the cast throws.
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            boolean isFirstDisplay = !displayedUrls.contains(imageUri);

            if (isFirstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                displayedUrls.add(imageUri);
            }
        }
    }
}
