/*
 * Lists monthly plans, one row per GetMonthTaskListByUserIdData. Each row shows the creation time,
 * formatted as year and month with "生产销售计划" appended, and the plan title. newViewHolder builds a
 * MonthOrderViewHolder on item_month_order_list, and its constructor caches the two views for
 * bindData.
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
import com.zenroza.workcloud.bean.GetMonthTaskListByUserIdData;
import com.zenroza.workcloud.util.DateUtil;

import java.util.List;

/**
 * 月订单列表
 */
public class MonthOrderAdapter extends BaseRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row is a MonthOrderViewHolder.
        return newViewHolder(parent,viewType);
    }

    public MonthOrderAdapter(@Nullable List<GetMonthTaskListByUserIdData> dataList, @Nullable OnItemClickListener listener) {
        super(dataList, listener);
    }

    public MonthOrderViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new MonthOrderViewHolder(parent,R.layout.item_month_order_list);
    }

    public class MonthOrderViewHolder extends BaseViewHolder<GetMonthTaskListByUserIdData> {

        private TextView orderCreated;//创建时间
        private TextView orderTitle;//标题

        public MonthOrderViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            orderCreated = (TextView) itemView.findViewById(R.id.order_created);
            orderTitle = (TextView) itemView.findViewById(R.id.order_title);
        }

        /**
         * FORMAT_YEAR_MONTH keeps only year and month, so plans created on different days of one
         * month get the same heading. An empty created or title blanks its view so recycled rows
         * don't keep old text.
         */
        @Override
        public void bindData(GetMonthTaskListByUserIdData t, int position) {
            String created = t.getCreated();
            if (!TextUtils.isEmpty(created)) {
                orderCreated.setText(DateUtil.formatTime(DateUtil.FORMAT_YEAR_MONTH,created)+"生产销售计划");
            } else {
                orderCreated.setText("");
            }
            String title = t.getTitle();
            if (!TextUtils.isEmpty(title)) {
                orderTitle.setText(title);
            } else {
                orderTitle.setText("");
            }
        }
    }

}
