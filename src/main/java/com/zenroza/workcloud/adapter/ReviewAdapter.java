/*
 * Lays out review rows, one per TestBean, that alternate between a left and a right layout by
 * position. getItemViewType picks the side from the position's parity, and onCreateViewHolder
 * inflates the matching layout. Both holder classes set up an image loader, a fade listener and
 * caching display options when they are built.
 */
package com.zenroza.workcloud.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.bean.TestBean;
import com.zenroza.workcloud.global.ImageFadeListener;

import java.util.ArrayList;

public class ReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * leftType is used for even positions and rightType for odd ones.
     */
    private final int leftType = 1;
    private final int rightType = 2;
    private ArrayList<TestBean> items;

    public ReviewAdapter(ArrayList<TestBean> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case leftType:
                holder = new LeftReviewViewHolder(parent, R.layout.item_order_review_left);
                break;
            case rightType:
                holder = new RightReviewViewHolder(parent, R.layout.item_order_review_right);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Review rows show only their layout; no item data is bound.
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is left, 1 is right, 2 is left, and so on. The item's own data does not
        // affect the side.
        if ((position % 2) == 0) return leftType;
        else return rightType;
    }

    /**
     * Each holder builds its own DisplayImageOptions. These cache images in memory and on disk,
     * and show no image while loading or for an empty URI.
     */
    public class LeftReviewViewHolder extends RecyclerView.ViewHolder {
        private ImageFadeListener loadingListener = new ImageFadeListener();
        private ImageLoader imageLoader = ImageLoader.getInstance();

        private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading((Drawable) null)
                .showImageForEmptyUri(null)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        public LeftReviewViewHolder(ViewGroup parent, @LayoutRes int res) {
            // The row is inflated with attachToRoot set to false, so the RecyclerView adds the
            // view itself.
            super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
        }
    }

    public class RightReviewViewHolder extends RecyclerView.ViewHolder {

        private ImageFadeListener loadingListener = new ImageFadeListener();
        private ImageLoader imageLoader = ImageLoader.getInstance();

        private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading((Drawable) null)
                .showImageForEmptyUri(null)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        public RightReviewViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
        }
    }
}
