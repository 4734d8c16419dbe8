package com.zenroza.workcloud.global;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Listener for image loading that animates the image fading in.
 */
public class ImageFadeListener extends com.d.a.b.f.c {

    List<String> displayedUrls = Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            boolean isFirstDisplay = !displayedUrls.contains(imageUri);

            if (isFirstDisplay) {
                com.d.a.b.c.b.a(imageView, 500);
                displayedUrls.add(imageUri);
            }
        }
    }
}
