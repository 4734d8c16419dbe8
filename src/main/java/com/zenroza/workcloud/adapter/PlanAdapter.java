/*
 * Lists monthly plan entries from GetMonthTaskByMonthInfo, showing each entry's title and id in
 * rows built from item_month_plan. onCreateViewHolder delegates to newViewHolder, and
 * PlanViewHolder finds its views once in its constructor. bindData writes the title and id on
 * every bind.
 */
package com.zenroza.workcloud.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetMonthTaskByMonthInfo;
import com.zenroza.workcloud.view.ChangeTextSpaceText;

import java.util.List;

public class PlanAdapter extends BaseRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used; one holder type for all rows.
        return newViewHolder(parent,viewType);
    }


    public PlanAdapter(@Nullable List<GetMonthTaskByMonthInfo> dataList, @Nullable OnItemClickListener listener) {
        super(dataList, listener);
    }

    public PlanViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new PlanViewHolder(parent,R.layout.item_month_plan);
    }

    public class PlanViewHolder extends BaseViewHolder<GetMonthTaskByMonthInfo> {

        private TextView planTitle;// 标题
        private TextView orderId;// id
        private ChangeTextSpaceText productContent;// 产品字符串

        /**
         * product_content is cast to ChangeTextSpaceText, so the layout must declare that view
         * type, or the cast throws ClassCastException.
         */
        public PlanViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            planTitle = (TextView) itemView.findViewById(R.id.plan_title);
            orderId = (TextView) itemView.findViewById(R.id.order_id);
            productContent = (ChangeTextSpaceText) itemView.findViewById(R.id.product_content);
        }

        /**
         * A null or empty title or id blanks its view, which keeps a recycled row from showing the
         * previous plan's values.
         */
        @Override
        public void bindData(GetMonthTaskByMonthInfo t, int position) {
            String title = t.getTitle();
            if (!TextUtils.isEmpty(title)) {
                planTitle.setText(title);
            } else {
                planTitle.setText("");
            }
            String id = t.getId();
            if (!TextUtils.isEmpty(id)) {
                orderId.setText(id);
            } else {
                orderId.setText("");
            }

        }
    }


}
