/*
 * Feeds a ViewPager with full-size, zoomable PhotoView pages, one per URL in photoUrls.
 * instantiateItem builds a fresh PhotoView for the page, starts the ImageLoader fetch and adds the
 * view to the container. It returns that same view as the page key, which is why isViewFromObject
 * compares by identity. destroyItem removes the page and frees its bitmap when the drawable is a
 * bitmap. The display options cache in memory and on disk, and they honour EXIF orientation.
 */
package com.zenroza.workcloud.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenroza.workcloud.global.ImageFadeListener;
import com.zenroza.workcloud.view.photoview.PhotoView;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter {
    private Context context;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    private ImageFadeListener loadListener;
    private String tag;
    private ArrayList<String> photoUrls;

    /**
     * photoUrls must be non-null, since getCount reads its size directly. The context is used to
     * build each PhotoView.
     */
    public PhotoPagerAdapter(Context context, ArrayList<String> photoUrls) {
        this.context = context;
        this.photoUrls = photoUrls;
        this.tag = "photos";
        loadListener = new ImageFadeListener();
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading((Drawable) null)
                .showImageForEmptyUri(null)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the PhotoView itself as the key object, so reference equality is
        // enough to match a page to its view.
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        return photoUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new PhotoView is created per page, not reused. A page with an empty URL is still
        // added, but nothing is loaded into it.
        PhotoView photoView = new PhotoView(context);
        String url = photoUrls.get(position);
        if (!TextUtils.isEmpty(url)) {
            imageLoader.displayImage(url, photoView, displayOptions, loadListener);
        }
        container.addView(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is detached first. After that, the bitmap is released only when the drawable
        // exists and its bitmap is non-null and not yet recycled.
        container.removeView((View) object);
        if (object instanceof PhotoView) {
            PhotoView photoView = (PhotoView) object;
            BitmapDrawable frameAnim = (BitmapDrawable) photoView.getDrawable();
            if (frameAnim != null) {
                Bitmap bitmap = frameAnim.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    // Clearing the image before recycle() means the view no longer points at the
                    // bitmap that is about to be freed.
                    photoView.setImageResource(0);
                    bitmap.recycle();
                }
            }
        }
    }
}
