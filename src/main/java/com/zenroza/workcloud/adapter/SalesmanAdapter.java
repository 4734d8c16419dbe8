/*
 * Lists salesmen, one GetSalesamanInfoData per row, each with a round head image and a user name.
 * onCreateViewHolder always builds a SalesmanViewHolder from item_north. On each bind, the holder
 * resets the row margins, loads the head image through the shared ImageLoader instance and writes
 * the name.
 */
package com.zenroza.workcloud.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetSalesamanInfoData;
import com.zenroza.workcloud.global.ImageFadeListener;
import com.zenroza.workcloud.view.RoundImageView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class SalesmanAdapter extends BaseRecyclerAdapter {
    public SalesmanAdapter(@Nullable List items, @Nullable OnItemClickListener listener) {
        super(items, listener);
    }

    public SalesmanViewHolder createSalesmanHolder(ViewGroup parent, int res) {
        return new SalesmanViewHolder(parent, R.layout.item_north);
    }

    public class SalesmanViewHolder extends BaseViewHolder<GetSalesamanInfoData> {
        /**
         * These are found once per holder, after the BaseViewHolder constructor has set itemView.
         */
        RoundImageView headImg = (RoundImageView) itemView.findViewById(R.id.head_img);
        TextView userName = (TextView) itemView.findViewById(R.id.user_name);

        /**
         * Passed to every displayImage call this holder makes.
         */
        private ImageFadeListener loadingListener = new ImageFadeListener();
        private ImageLoader imageLoader = ImageLoader.getInstance();

        /**
         * Images are cached in memory and on disk, and nothing is shown while loading or for an
         * empty URI.
         */
        private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading((Drawable) null)
                .showImageForEmptyUri(null)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();


        public SalesmanViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
        }

        @Override
        protected void bindData(GetSalesamanInfoData data, int position) {
            // Margins are set in both branches, so a recycled row loses the extra bottom margin it
            // had as the last row. With five items, position 4 gets margins 0,1,0,20 and positions
            // 0 to 3 get 0,1,0,0. AutoUtils.autoMargin then runs on the view.
            if (position == items.size() - 1) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                layoutParams.setMargins(0, 1, 0, 20);
                itemView.setLayoutParams(layoutParams);
                AutoUtils.autoMargin(itemView);

            } else {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                layoutParams.setMargins(0, 1, 0, 0);
                itemView.setLayoutParams(layoutParams);
                AutoUtils.autoMargin(itemView);
            }
            // An empty URL shows the pic_head drawable instead of starting a load, which also
            // replaces any image left from an earlier bind.
            String headImgUrl = data.getHead_img();
            if (!TextUtils.isEmpty(headImgUrl)){
                imageLoader.displayImage(headImgUrl, headImg, displayOptions, loadingListener);
            }else {
                headImg.setImageResource(R.drawable.pic_head);
            }
            String username = data.getUser_name();
            // An empty name clears the text view.
            if (!TextUtils.isEmpty(username)){
                userName.setText(username);
            }else {
                userName.setText("");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSalesmanHolder(parent, viewType);
    }
}
