/*
 * Displays a grid or list of image URLs, one ImageView per item, from the item_show_nine_photo
 * layout. Unlike the other adapters, the loader handle, display options and fade listener live on
 * the adapter. Every NinePhotoHolder shares that single set. bindData simply hands a non-empty URL
 * to ImageLoader together with those shared settings.
 */
package com.zenroza.workcloud.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.global.ImageFadeListener;

import java.util.List;

public class NinePhotoAdapter extends BaseRecyclerAdapter {
    /**
     * Built once in the constructor and read by every holder. The options turn on memory and disk
     * caching and set no placeholders.
     */
    private final DisplayImageOptions displayOptions;
    private final ImageLoader imageLoader;
    private final ImageFadeListener loadListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType argument is ignored, so all items use NinePhotoHolder.
        return createHolder(parent, viewType);
    }

    /**
     * The items are expected to be String URLs, matching BaseViewHolder<String> below. The three
     * image fields are final and set here, before any holder can bind.
     */
    public NinePhotoAdapter(@Nullable List itemList, @Nullable OnItemClickListener listener) {
        super(itemList, listener);
        loadListener = new ImageFadeListener();
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading((Drawable) null)
                .showImageForEmptyUri(null)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public NinePhotoHolder createHolder(ViewGroup parent, int viewType) {
        return new NinePhotoHolder(parent, R.layout.item_show_nine_photo);
    }


    /**
     * Inner, not static, so it can reach the adapter's imageLoader, displayOptions and
     * loadListener.
     */
    public class NinePhotoHolder extends BaseViewHolder<String> {

        private final ImageView photoView;

        public NinePhotoHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(parent, layoutId);
            photoView = itemView.findViewById(R.id.img);
        }

        @Override
        public void bindData(String data, int position) {
            String photoUrl = data;
            // An empty or null URL skips the load entirely, so the ImageView keeps whatever
            // drawable it held before.
            if (!TextUtils.isEmpty(photoUrl)) {
                imageLoader.displayImage(photoUrl, photoView, displayOptions, loadListener);
            }
        }

    }

}
