/*
 * Shows GetMonthTaskListByStatusData records as RecyclerView rows built from
 * item_success_month_plan. createHolder builds a MonthPlanHolder, which finds its views once. For
 * each row, bindData writes the contact name, avatar or letter overlay, title, plan id, a
 * year-month plan period and the formatted creation date. Row 0 gets its own top margin, and every
 * other row has it reset to zero. The ImageLoader singleton, a per-holder ImageFadeListener and
 * rounded-corner options drive the avatar load.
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

public class MonthPlanAdapter2 extends BaseRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType maps to the same MonthPlanHolder, since the value is never read.
        return createHolder(parent, viewType);
    }

    /**
     * The list should hold GetMonthTaskListByStatusData, because MonthPlanHolder's bindData takes
     * that type. Both arguments are handed to BaseRecyclerAdapter as they are.
     */
    public MonthPlanAdapter2(@Nullable List itemList, @Nullable OnItemClickListener listener) {
        super(itemList, listener);
    }

    public MonthPlanHolder createHolder(ViewGroup parent, int viewType) {
        return new MonthPlanHolder(parent, R.layout.item_success_month_plan);
    }

    /**
     * Holds the row's child views plus the image-loading setup. The constructor fills these fields
     * and bindData only reads them.
     */
    public class MonthPlanHolder extends BaseViewHolder<GetMonthTaskListByStatusData> {
        private TextView headText;
        private ImageView headImage;
        private RelativeLayout itemLayout;
        private TextView contactNameView;
        private TextView orderTitleView;
        private TextView orderIdView;
        private TextView planDateView;
        private TextView auditDateView;
        private ImageFadeListener loadListener;
        private ImageLoader imageLoader;
        private DisplayImageOptions displayOptions;

        public MonthPlanHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(parent, layoutId);
            headText = itemView.findViewById(R.id.head_text);
            headImage = itemView.findViewById(R.id.head_img);
            itemLayout = itemView.findViewById(R.id.item_layout);
            contactNameView = itemView.findViewById(R.id.contact_name);
            orderTitleView = itemView.findViewById(R.id.order_title);
            orderIdView = itemView.findViewById(R.id.order_id);
            planDateView = itemView.findViewById(R.id.plan_date);
            auditDateView = itemView.findViewById(R.id.audit_date);
            loadListener = new ImageFadeListener();
            imageLoader = ImageLoader.getInstance();
            // Loading and empty-URI placeholders are both null, because bindData routes empty URLs
            // to a local drawable rather than to the loader. Results are cached in memory and on
            // disk.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading((Drawable) null)
                    .showImageForEmptyUri(null)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new RoundedDisplayer(3, 15))
                    .build();
        }

        @Override
        public void bindData(GetMonthTaskListByStatusData data, int position) {
            GetMonthTaskListByStatusData monthPlan = data;
            // Holders are recycled, so both branches set the margin explicitly. Row 0 has a 10 top
            // margin and the rest have 0. itemLayout's params must be AutoLinearLayout.LayoutParams.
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

            // An absent name becomes "" so a reused holder drops the old contact text.
            String name = monthPlan.getUser_name();
            if (!TextUtils.isEmpty(name)) {
                contactNameView.setText(name);
            } else {
                contactNameView.setText("");
            }

            String headUrl = monthPlan.getHead_img();
            // A non-empty head_img URL is loaded into headImage and the letter overlay is hidden.
            // Otherwise the blue default background appears with the overlay visible. Both
            // branches set the visibility because holders are reused across rows.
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
            // Example: the name "abc" yields "a". A null or empty name makes headTextName null, so
            // the overlay text is cleared.
            if (!TextUtils.isEmpty(headTextName)) {
                headText.setText(headTextName);
            } else {
                headText.setText("");
            }

            String title = monthPlan.getTitle();
            // Title and id are written only when present. When a value is absent, the view keeps
            // whatever text it had.
            if (!TextUtils.isEmpty(title)) {
                orderTitleView.setText(title);
            }

            String planId = monthPlan.getId();
            if (!TextUtils.isEmpty(planId)) {
                orderIdView.setText(planId);
            }

            String year = monthPlan.getYear();
            String month = monthPlan.getMonth();
            // Both parts must be non-empty before the period is shown. Integer.parseInt throws
            // NumberFormatException if month is not a plain decimal integer.
            if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month)) {
                int m = Integer.parseInt(month);
                // pad single-digit months with a leading zero
                if (m > 0 && m < 10) {
                    // Example: month "3" becomes "03", giving year + "-03". Month "03" parses to 3
                    // and also ends up "03". Month "12" fails the m < 10 test and is kept as "12".
                    // Values such as "0" or "13" are left as they came.
                    month = "0" + m;
                }
                planDateView.setText(year + "-" + month);
            }

            String auditDate = monthPlan.getCreated();
            // The creation timestamp is reformatted by DateUtil.formatTime with FORMAT_YEAR_MONTH,
            // and only when it is non-empty.
            if (!TextUtils.isEmpty(auditDate)) {
                String audit = DateUtil.formatTime(DateUtil.FORMAT_YEAR_MONTH,
                        auditDate);
                auditDateView.setText(audit);
            }
        }
    }
}
