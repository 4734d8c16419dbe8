/*
 * Shows salesman records as rows of item_south, each with a round avatar and a user name.
 * createHolder builds a SalesmanHolder, which finds its two views and sets up an ImageLoader
 * handle and cached display options. bindData gives the last row an extra bottom margin and loads
 * the avatar from head_img, falling back to a bundled default image. It then writes the user name.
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

public class SalesmanAdapter2 extends BaseRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is unused, so every row is a SalesmanHolder.
        return createHolder(parent, viewType);
    }

    /**
     * The list should hold GetSalesamanInfoData, the type SalesmanHolder binds. Both arguments
     * pass to the base class unchanged.
     */
    public SalesmanAdapter2(@Nullable List itemList, @Nullable OnItemClickListener listener) {
        super(itemList, listener);
    }

    public SalesmanHolder createHolder(ViewGroup parent, int viewType) {
        return new SalesmanHolder(parent, R.layout.item_south);
    }

    /**
     * The view fields are package-private, while the image-loading fields are private. All of them
     * are assigned once in the constructor.
     */
    public class SalesmanHolder extends BaseViewHolder<GetSalesamanInfoData> {
        RoundImageView headImage;
        TextView userNameView;

        private DisplayImageOptions displayOptions;
        private ImageLoader imageLoader;
        private ImageFadeListener loadListener;

        public SalesmanHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(parent, layoutId);
            headImage = itemView.findViewById(R.id.head_img);
            userNameView = itemView.findViewById(R.id.user_name);
            loadListener = new ImageFadeListener();
            imageLoader = ImageLoader.getInstance();
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading((Drawable) null)
                    .showImageForEmptyUri(null)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }

        @Override
        public void bindData(GetSalesamanInfoData data, int position) {
            GetSalesamanInfoData salesman = data;
            // the last item gets an extra bottom margin
            if (position == items.size() - 1) {
                // The cast needs itemView's layout params to be RecyclerView.LayoutParams, which
                // they are once the row is attached to a RecyclerView.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                params.setMargins(0, 1, 0, 20);
                itemView.setLayoutParams(params);
                AutoUtils.autoMargin(itemView);
            } else {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                params.setMargins(0, 1, 0, 0);
                itemView.setLayoutParams(params);
                AutoUtils.autoMargin(itemView);
            }
            String head_img = salesman.getHead_img();
            // Without a URL, the bundled pic_head drawable is set directly. This also replaces any
            // avatar left over from the holder's previous row.
            if (!TextUtils.isEmpty(head_img)) {
                imageLoader.displayImage(head_img, headImage, displayOptions,
                        loadListener);
            } else {
                headImage.setImageResource(R.drawable.pic_head);
            }
            String user_name = salesman.getUser_name();
            // An absent name is written as "" so a reused row does not keep the old name.
            if (!TextUtils.isEmpty(user_name)) {
                userNameView.setText(user_name);
            } else {
                userNameView.setText("");
            }
        }
    }
}
