/*
 * Displays WarehousePeopleData people as rows with a round avatar, a user name and a position
 * shown in the dept_name view. createHolder inflates item_area_stock into an AreaStockHolder,
 * which fetches the ImageLoader singleton and builds its display options once. bindData then
 * adjusts the container's top margin, starts the avatar load and fills the texts. Universal Image
 * Loader requires its singleton to be initialized before displayImage is called.
 */
package com.zenroza.workcloud.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.WarehousePeopleData;
import com.zenroza.workcloud.global.ImageFadeListener;
import com.zenroza.workcloud.view.RoundImageView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class AreaStockAdapter extends BaseRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AreaStockAdapter(@Nullable List items, @Nullable OnItemClickListener itemClickListener) {
        super(items, itemClickListener);
    }

    public AreaStockHolder createHolder(ViewGroup parent, int viewType) {
        return new AreaStockHolder(parent, R.layout.item_area_stock);
    }

    public class AreaStockHolder extends BaseViewHolder<WarehousePeopleData> {

        private RoundImageView headImage;
        private TextView contactName;
        private TextView companyName;
        private TextView deptName;
        private LinearLayout itemContainer;

        /**
         * One fade listener per holder, reused for every avatar load that holder starts.
         */
        private ImageFadeListener imageListener;
        private ImageLoader imageLoader;
        private DisplayImageOptions imageOptions;

        public AreaStockHolder(ViewGroup parent, @LayoutRes int layout) {
            super(parent, layout);
            this.headImage = (RoundImageView) itemView.findViewById(R.id.head_img);
            this.contactName = (TextView) itemView.findViewById(R.id.contact_name);
            this.companyName = (TextView) itemView.findViewById(R.id.company_name);
            this.deptName = (TextView) itemView.findViewById(R.id.dept_name);
            this.itemContainer = (LinearLayout) itemView.findViewById(R.id.item_view);
            this.imageListener = new ImageFadeListener();
            this.imageLoader = ImageLoader.getInstance();
            // Shows pic_head while an avatar is loading and when the URL is empty, and caches
            // loaded avatars both in memory and on disk.
            this.imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.pic_head)
                    .showImageForEmptyUri(R.drawable.pic_head)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }

        @Override
        public void bindData(WarehousePeopleData info, int position) {
            // Positions 0 and 1 get a top margin of 10 and every other position gets 0. The else
            // branch is needed so a recycled holder does not keep the larger margin.
            if (position == 0 || position == 1) {
                AutoLinearLayout.LayoutParams layoutParams = (AutoLinearLayout.LayoutParams) itemContainer.getLayoutParams();
                layoutParams.setMargins(0, 10, 0, 0);
                itemContainer.setLayoutParams(layoutParams);
                // autoMargin rescales the margins just set through the AutoLayout library, so it
                // must run after setLayoutParams. The cast requires the container's layout params
                // to be AutoLinearLayout.LayoutParams.
                AutoUtils.autoMargin(itemContainer);
            } else {
                AutoLinearLayout.LayoutParams layoutParams = (AutoLinearLayout.LayoutParams) itemContainer.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                itemContainer.setLayoutParams(layoutParams);
                AutoUtils.autoMargin(itemContainer);
            }
            String avatarUrl = info.getHead_img();
            // The URL is handed to the loader without a check. An empty one falls back to pic_head
            // through showImageForEmptyUri.
            imageLoader.displayImage(avatarUrl, headImage, imageOptions, imageListener);
            String userName = info.getUser_name();
            if (!TextUtils.isEmpty(userName)) {
                contactName.setText(userName);
            }
            // The record's position field is what fills the dept_name view.
            String deptNameStr = info.getPosition();
            if (!TextUtils.isEmpty(deptNameStr)) {
                deptName.setText(deptNameStr);
            }
        }
    }

}
