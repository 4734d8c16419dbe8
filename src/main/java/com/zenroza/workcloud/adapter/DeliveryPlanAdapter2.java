/*
 * Turns a list of GetDayTaskListByStatusData records into RecyclerView rows built from the
 * item_success_delivery_plan layout. onCreateViewHolder passes straight to createHolder, which
 * inflates a DeliveryPlanHolder. bindData then fills that holder from one record and its row
 * position. Each holder finds its child views once when it is built. It also holds a handle to the
 * ImageLoader singleton and its own rounded-corner display options. At bind time it writes the
 * contact name, avatar, avatar letter, plan id, business name and formatted creation date.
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
import com.zenroza.workcloud.bean.GetDayTaskListByStatusData;
import com.zenroza.workcloud.global.ImageFadeListener;
import com.zenroza.workcloud.global.RoundedDisplayer;
import com.zenroza.workcloud.util.DateUtil;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class DeliveryPlanAdapter2 extends BaseRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used, so every row gets the same holder class and layout.
        return createHolder(parent, viewType);
    }

    /**
     * Both arguments go unchanged to BaseRecyclerAdapter. The list is meant to hold
     * GetDayTaskListByStatusData, the type DeliveryPlanHolder binds.
     */
    public DeliveryPlanAdapter2(@Nullable List itemList, @Nullable OnItemClickListener listener) {
        super(itemList, listener);
    }

    public DeliveryPlanHolder createHolder(ViewGroup parent, int viewType) {
        return new DeliveryPlanHolder(parent, R.layout.item_success_delivery_plan);
    }

    /**
     * Keeps references to the row's child views, found once in the constructor, so bindData only
     * assigns values. The image fields serve the avatar load in bindData.
     */
    public class DeliveryPlanHolder extends BaseViewHolder<GetDayTaskListByStatusData> {
        private TextView headText;
        private ImageView headImage;
        private RelativeLayout itemLayout;
        private TextView contactNameView;
        private TextView companyNameView;
        private TextView orderIdView;
        private TextView auditDateView;
        private ImageFadeListener loadListener;
        private ImageLoader imageLoader;
        private DisplayImageOptions displayOptions;


        public DeliveryPlanHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(parent, layoutId);
            headText = itemView.findViewById(R.id.head_text);
            headImage = itemView.findViewById(R.id.head_img);
            itemLayout = itemView.findViewById(R.id.item_layout);
            contactNameView = itemView.findViewById(R.id.contact_name);
            companyNameView = itemView.findViewById(R.id.company_name);
            orderIdView = itemView.findViewById(R.id.order_id);
            auditDateView = itemView.findViewById(R.id.audit_date);
            loadListener = new ImageFadeListener();
            imageLoader = ImageLoader.getInstance();
            // No placeholder is set for loading or for an empty URI. bindData never passes an
            // empty URL to the loader; it sets the default drawable itself instead.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading((Drawable) null)
                    .showImageForEmptyUri(null)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new RoundedDisplayer(3, 15))
                    .build();
        }

        @Override
        public void bindData(GetDayTaskListByStatusData data, int position) {
            GetDayTaskListByStatusData dayPlan = data;
            // Row 0 gets a 10 top margin and the rest get 0. Both branches are needed because
            // holders are recycled. itemLayout's params must be AutoLinearLayout.LayoutParams.
            if (position == 0) {
                AutoLinearLayout.LayoutParams params = (AutoLinearLayout.LayoutParams) itemLayout.getLayoutParams();
                params.setMargins(0, 10, 0, 0);
                itemLayout.setLayoutParams(params);
                AutoUtils.autoMargin(itemLayout);
            } else {
                AutoLinearLayout.LayoutParams params = (AutoLinearLayout.LayoutParams) itemLayout.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                itemLayout.setLayoutParams(params);
                AutoUtils.autoMargin(itemLayout);
            }
            // A missing name is written as "" rather than skipped, so a reused holder never shows
            // the previous row's contact.
            String name = dayPlan.getUser_name();
            if (!TextUtils.isEmpty(name)) {
                contactNameView.setText(name);
            } else {
                contactNameView.setText("");
            }

            // With a URL, the remote avatar is loaded and the letter overlay is hidden. Without
            // one, the blue default background is shown with the letter overlay on top. Both
            // branches set the visibility because a holder can be bound to a row of the other
            // kind.
            String headUrl = dayPlan.getHead_img();
            if (!TextUtils.isEmpty(headUrl)) {
                imageLoader.displayImage(headUrl, headImage, displayOptions,
                        loadListener);
                headText.setVisibility(View.GONE);
            } else {
                headImage.setImageResource(R.drawable.pic_head_bg_blue);
                headText.setVisibility(View.VISIBLE);
            }
            // first character of the name as avatar text
            String headTextName = TextUtils.isEmpty(name) ? null : name.substring(0, 1);
            // For the name "abc", headTextName is "a". An empty or null name gives null here,
            // which lands in the else branch and clears the overlay.
            if (!TextUtils.isEmpty(headTextName)) {
                headText.setText(headTextName);
            } else {
                headText.setText("");
            }

            // The plan id is shown unchanged in the order id view. A missing id clears it.
            String planId = dayPlan.getId();
            if (!TextUtils.isEmpty(planId)) {
                orderIdView.setText(planId);
            } else {
                orderIdView.setText("");
            }

            // The raw created string goes through DateUtil.formatTime with the FORMAT_YEAR_MONTH
            // pattern. The view is only written when the string is non-empty.
            String auditDate = dayPlan.getCreated();
            if (!TextUtils.isEmpty(auditDate)) {
                String audit = DateUtil.formatTime(DateUtil.FORMAT_YEAR_MONTH,
                        auditDate);
                auditDateView.setText(audit);
            }

            String bussName = dayPlan.getBusiness_name();
            // The business name fills the company view, with "" when it is absent, like the other
            // text fields.
            if (!TextUtils.isEmpty(bussName)) {
                companyNameView.setText(bussName);
            } else {
                companyNameView.setText("");
            }
        }
    }
}
