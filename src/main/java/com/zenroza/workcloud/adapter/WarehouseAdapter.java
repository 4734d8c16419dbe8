/*
 * Shows public warehouse stock from GetPublicWarehouseInfoData as rows with weight, count, product
 * name, a joined description, a grade label and a date. createHolder inflates item_ware_house into
 * a WarehouseHolder, whose constructor loads Roboto-Bold.ttf from assets for the weight and count
 * views. bindData sets a bottom margin on the last row and builds the description from optional
 * attributes joined by 、. It also mirrors the grade onto the triangle label and prefers the
 * modification time over the creation time for the date.
 */
package com.zenroza.workcloud.adapter;

import android.graphics.Typeface;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetPublicWarehouseInfoData;
import com.zenroza.workcloud.util.DateUtil;
import com.zenroza.workcloud.view.TriangleLabelView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class WarehouseAdapter extends BaseRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public WarehouseAdapter(@Nullable List items, @Nullable OnItemClickListener itemClickListener) {
        super(items, itemClickListener);
    }

    public WarehouseHolder createHolder(ViewGroup parent, int viewType) {
        return new WarehouseHolder(parent, R.layout.item_ware_house);
    }

    public class WarehouseHolder extends BaseViewHolder<GetPublicWarehouseInfoData> {

        private RelativeLayout itemContainer;
        private TextView productWeight;
        private TextView productCount;
        private TextView productName;
        private TextView productDesc;
        private TextView createDate;
        private TriangleLabelView productLevel;

        public WarehouseHolder(ViewGroup parent, @LayoutRes int layout) {
            super(parent, layout);
            this.itemContainer = (RelativeLayout) itemView.findViewById(R.id.item_view);
            this.productWeight = (TextView) itemView.findViewById(R.id.product_weight);
            this.productCount = (TextView) itemView.findViewById(R.id.product_count);
            this.productName = (TextView) itemView.findViewById(R.id.product_name);
            this.productDesc = (TextView) itemView.findViewById(R.id.product_desc);
            this.createDate = (TextView) itemView.findViewById(R.id.create_date);
            this.productLevel = (TriangleLabelView) itemView.findViewById(R.id.product_level);

            // The typeface is created once per holder, not on every bind. Roboto-Bold.ttf must be
            // present in the app assets, because createFromAsset throws when the file is absent.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Bold.ttf");
            this.productWeight.setTypeface(typeface);
            this.productCount.setTypeface(typeface);
        }

        @Override
        public void bindData(GetPublicWarehouseInfoData info, int position) {
            // Every row gets a top margin of 1, and only the last also gets a bottom margin of 20;
            // with 5 items that is position 4. The else branch resets the bottom margin for
            // recycled holders.
            if (position == items.size() - 1) {
                AutoLinearLayout.LayoutParams layoutParams = (AutoLinearLayout.LayoutParams) itemContainer.getLayoutParams();
                layoutParams.setMargins(0, 1, 0, 20);
                itemContainer.setLayoutParams(layoutParams);
                // autoMargin must run after setLayoutParams so it rescales the margins just
                // assigned.
                AutoUtils.autoMargin(itemContainer);
            } else {
                AutoLinearLayout.LayoutParams layoutParams = (AutoLinearLayout.LayoutParams) itemContainer.getLayoutParams();
                layoutParams.setMargins(0, 1, 0, 0);
                itemContainer.setLayoutParams(layoutParams);
                AutoUtils.autoMargin(itemContainer);
            }

            String weight = info.getWeight();
            if (!TextUtils.isEmpty(weight)) {
                productWeight.setText(weight);
            } else {
                productWeight.setText("");
            }
            String count = info.getCount();
            if (!TextUtils.isEmpty(count)) {
                productCount.setText(count);
            } else {
                productCount.setText("");
            }
            String productNameText = info.getProduct_name();
            if (!TextUtils.isEmpty(productNameText)) {
                productName.setText(productNameText);
            } else {
                productName.setText("");
            }
            // The specification segment needs both specification and quantitative, so 100 and 80
            // give 规格定量：100*80. Each later segment is prefixed with 、.
            StringBuffer desc = new StringBuffer();
            String size1 = info.getSpecification();
            String quantative = info.getQuantitative();
            if (!TextUtils.isEmpty(size1)&&!TextUtils.isEmpty(quantative)) {
                desc.append("规格定量：" + size1+ "*"+ quantative);
            }

            String anti = info.getWater_absorption_anti();
            if (!TextUtils.isEmpty(anti)) {
                desc.append("、反吸水性：" +anti);
            }
            String positive = info.getWater_absorption_positive();
            if (!TextUtils.isEmpty(positive)) {
                desc.append("、正吸水性：" +positive);
            }

            // The grade feeds both the description and the triangle label's secondary text. The
            // label is cleared when there is no grade, so a recycled row does not show a stale
            // one.
            String grade = info.getGrade();
            if (!TextUtils.isEmpty(grade)) {
                desc.append("、产品等级：" + grade);
                productLevel.setSecondaryText(grade);
            } else {
                productLevel.setSecondaryText("");
            }

            String color = info.getColor();
            if (!TextUtils.isEmpty(color)) {
                desc.append("、颜色：" + color);
            }
            String text = info.getText();
            if (!TextUtils.isEmpty(text)) {
                desc.append("、备注：" + text);
            }

            // Removes a leading 、 left behind when the specification segment was skipped. With
            // only color red, the buffer 、颜色：red is shown as 颜色：red.
            String descStr = desc.length() > 0 && desc.charAt(0) == '、' ? desc.substring(1) : desc.toString();
            if (!TextUtils.isEmpty(descStr)) {
                productDesc.setText(descStr);
            } else {
                productDesc.setText("");
            }

            String modification_time= info.getModification_time();
            String creation_time= info.getCreation_time();
            // The modification time takes priority over the creation time, and both are formatted
            // with FORMAT_DASH_DATE. The view is cleared when neither is present.
            if (!TextUtils.isEmpty(modification_time)) {
                createDate.setText(DateUtil.formatTime(DateUtil.FORMAT_DASH_DATE,modification_time));
            } else if(!TextUtils.isEmpty(creation_time)) {
                createDate.setText(DateUtil.formatTime(DateUtil.FORMAT_DASH_DATE,creation_time));
            } else {
                createDate.setText("");
            }
        }
    }

}
