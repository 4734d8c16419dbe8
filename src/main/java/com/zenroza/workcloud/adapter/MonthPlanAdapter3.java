/*
 * Lists monthly plans from GetMonthTaskListByStatusData with an avatar, contact name, title, id,
 * the plan's year-month and a formatted creation date. createHolder inflates item_wait_month_plan
 * into a MonthPlanHolder, which fetches the ImageLoader singleton and builds rounded display
 * options once per holder. bindData sets the first row's top margin and then chooses between a
 * loaded avatar and a blue placeholder carrying the name's first character. It finishes by
 * composing the plan month and formatting the creation date.
 */
package com.zenroza.workcloud.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetMonthTaskListByStatusData;
import com.zenroza.workcloud.global.ImageFadeListener;
import com.zenroza.workcloud.global.RoundedDisplayer;
import com.zenroza.workcloud.util.DateUtil;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MonthPlanAdapter3 extends BaseRecyclerAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MonthPlanAdapter3(@Nullable List items, @Nullable OnItemClickListener itemClickListener) {
        super(items, itemClickListener);
    }

    public MonthPlanHolder createHolder(ViewGroup parent, int viewType) {
        return new MonthPlanHolder(parent, R.layout.item_wait_month_plan);
    }

    public class MonthPlanHolder extends BaseViewHolder<GetMonthTaskListByStatusData> {

        /**
         * Letter overlay drawn on the placeholder background when the record has no avatar URL.
         */
        private TextView headText;
        private ImageView headImage;
        private RelativeLayout itemLayout;
        private TextView contactName;
        private TextView orderTitle;
        private TextView orderId;
        private TextView planDate;
        private TextView auditDate;

        private ImageFadeListener imageListener;
        private ImageLoader imageLoader;
        private DisplayImageOptions imageOptions;

        public MonthPlanHolder(ViewGroup parent, @LayoutRes int layout) {
            super(parent, layout);
            headText = (TextView) itemView.findViewById(R.id.head_text);
            this.headImage = (ImageView) itemView.findViewById(R.id.head_img);
            this.itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
            this.contactName = (TextView) itemView.findViewById(R.id.contact_name);
            this.orderTitle = (TextView) itemView.findViewById(R.id.order_title);
            this.orderId = (TextView) itemView.findViewById(R.id.order_id);
            this.planDate = (TextView) itemView.findViewById(R.id.plan_date);
            this.auditDate = (TextView) itemView.findViewById(R.id.audit_date);

            this.imageListener = new ImageFadeListener();
            this.imageLoader = ImageLoader.getInstance();
            // Null loading and empty-URI images mean nothing is drawn until the avatar arrives.
            // Loaded bitmaps are shaped through RoundedDisplayer and cached in memory and on disk.
            this.imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading((Drawable) null)
                    .showImageForEmptyUri(null)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new RoundedDisplayer(3, 15))
                    .build();
        }

        @Override
        public void bindData(GetMonthTaskListByStatusData info, int position) {
            // Only position 0 gets a top margin of 10. Every other position resets it to 0, so a
            // recycled holder does not carry the margin over.
            if (position == 0) {
                AutoLinearLayout.LayoutParams layoutParams = (AutoLinearLayout.LayoutParams) itemLayout.getLayoutParams();
                layoutParams.setMargins(0, 10, 0, 0);
                itemLayout.setLayoutParams(layoutParams);
                AutoUtils.autoMargin(itemLayout);
            } else {
                AutoLinearLayout.LayoutParams layoutParams = (AutoLinearLayout.LayoutParams) itemLayout.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                itemLayout.setLayoutParams(layoutParams);
                AutoUtils.autoMargin(itemLayout);
            }

            String user_name = info.getUser_name();
            if (!TextUtils.isEmpty(user_name)) {
                contactName.setText(user_name);
            } else {
                contactName.setText("");
            }
            String head_img = info.getHead_img();
            // With a URL, the image is loaded and the letter overlay hidden. Without one, the blue
            // placeholder is set and the overlay shown, with its text cleared first so a recycled
            // row starts blank.
            if (!TextUtils.isEmpty(head_img)) {
                imageLoader.displayImage(head_img, headImage, imageOptions, imageListener);
                headText.setVisibility(View.GONE);
            } else {
                headImage.setImageResource(R.drawable.pic_head_bg_blue);
                headText.setText("");
                headText.setVisibility(View.VISIBLE);
            }
            // first character of the user name as avatar placeholder text
            if (!TextUtils.isEmpty(user_name)) {
                // The name is already known to be non-empty, so substring(0, 1) always has a
                // character to take. The letter is written even when an avatar was loaded, in
                // which case headText stays GONE.
                String nameText = user_name.substring(0, 1);
                if (!TextUtils.isEmpty(nameText)) {
                    headText.setText(nameText);
                }
            }

            // Title, id, plan date and audit date are written only when their values are
            // non-empty; in that case the view is left untouched.
            String title = info.getTitle();
            if (!TextUtils.isEmpty(title)) {
                orderTitle.setText(title);
            }
            String id = info.getId();
            if (!TextUtils.isEmpty(id)) {
                orderId.setText(id);
            }
            String year = info.getYear();
            String month = info.getMonth();
            // Single-digit months are zero-padded, so month 3 is shown as <year>-03. Month 11
            // stays 11, and 0 is not padded because of the i > 0 bound.
            if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month)) {
                int i = Integer.parseInt(month);
                if (i > 0 && i < 10) {
                    month = "0" + i;
                }
                String monthStr = year + "-" + month;
                planDate.setText(monthStr);
            }
            String created = info.getCreated();
            if (!TextUtils.isEmpty(created)) {
                // The creation timestamp is shown in the audit_date view in FORMAT_YEAR_MONTH
                // form.
                auditDate.setText(DateUtil.formatTime(DateUtil.FORMAT_YEAR_MONTH, created));
            }
        }
    }

}
