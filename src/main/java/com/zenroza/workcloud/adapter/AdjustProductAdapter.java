/*
 * Renders GetMonthTaskInfo records as product rows, each with a name, a weight/count line and one
 * description string built from optional attributes. onCreateViewHolder forwards to createHolder,
 * which inflates item_adjust_product into an AdjustProductHolder, and bindData then fills that
 * holder's views from one record. The holder reads the outer adapter's items list to spot the last
 * row, so that list must match what the RecyclerView shows. VirtualWarehouseAdapter2 nests this
 * adapter inside each of its rows.
 */
package com.zenroza.workcloud.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetMonthTaskInfo;

import java.util.List;

public class AdjustProductAdapter extends BaseRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AdjustProductAdapter(@Nullable List items, @Nullable OnItemClickListener itemClickListener) {
        super(items, itemClickListener);
    }

    public AdjustProductHolder createHolder(ViewGroup parent, int viewType) {
        return new AdjustProductHolder(parent, R.layout.item_adjust_product);
    }

    public class AdjustProductHolder extends BaseViewHolder<GetMonthTaskInfo> {

        private TextView productName;
        private TextView productDesc;
        private TextView weight;
        private View line;

        public AdjustProductHolder(ViewGroup parent, @LayoutRes int layout) {
            super(parent, layout);
            this.productName = (TextView) itemView.findViewById(R.id.product_name);
            this.productDesc = (TextView) itemView.findViewById(R.id.product_desc);
            this.weight = (TextView) itemView.findViewById((R.id.weight));
            this.line = itemView.findViewById(R.id.line);
        }

        @Override
        public void bindData(GetMonthTaskInfo info, int position) {
            // The divider is hidden only on the last row. The explicit VISIBLE branch is needed
            // because holders are recycled, and a holder that was last may later bind a middle
            // position.
            if (position == items.size() - 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }

            String name = info.getProduct_name();
            if (!TextUtils.isEmpty(name)) {
                productName.setText(name);
            } else {
                productName.setText("");
            }
            // Weight and count are shown together or not at all. Weight 2.5 and count 10 give
            // 2.5吨/10件, and if either is empty the view is cleared.
            String iWeight = info.getIweight();
            String iCount = info.getIcount();
            if (!TextUtils.isEmpty(iWeight) && !TextUtils.isEmpty(iCount)) {
                String iWeightStr = iWeight + "吨/" + iCount + "件";
                weight.setText(iWeightStr);
            } else {
                weight.setText("");
            }
            // Every segment after the specification pair is appended with a leading 、, so the
            // buffer can start with a separator when that pair is missing.
            StringBuffer desc = new StringBuffer();
            String size1 = info.getSpecification();
            String quantative = info.getQuantitative();
            // The specification segment is the only one without a leading separator, and it is
            // added only when both specification and quantitative are present.
            if (!TextUtils.isEmpty(size1) && !TextUtils.isEmpty(quantative)) {
                desc.append("规格定量：" + size1 + "*" + quantative);
            }

            String anti = info.getWater_absorption_anti();
            if (!TextUtils.isEmpty(anti)) {
                desc.append("、反吸水性：" + anti);
            }
            String positive = info.getWater_absorption_positive();
            if (!TextUtils.isEmpty(positive)) {
                desc.append("、正吸水性：" + positive);
            }

            String grade = info.getGrade();
            if (!TextUtils.isEmpty(grade)) {
                desc.append("、产品等级：" + grade);
            }

            String color = info.getColor();
            if (!TextUtils.isEmpty(color)) {
                desc.append("、颜色：" + color);
            }
            String text = info.getText();
            if (!TextUtils.isEmpty(text)) {
                desc.append("、备注：" + text);
            }

            // Strips a leading separator left behind when the specification segment was skipped.
            // With no specification and grade A, the buffer 、产品等级：A is shown as 产品等级：A, and an
            // empty buffer yields an empty string.
            String descStr = desc.length() > 0 && desc.charAt(0) == '、' ? desc.substring(1) : desc.toString();
            if (!TextUtils.isEmpty(descStr)) {
                productDesc.setText(descStr);
            } else {
                productDesc.setText("");
            }
        }
    }

}
