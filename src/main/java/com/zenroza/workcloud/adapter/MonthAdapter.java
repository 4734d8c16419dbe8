/*
 * Shows months as selectable items. MonthViewHolder writes the month followed by "月". The checked
 * MonthBean gets a blue oval background with white text; the others get a white background with
 * the normal text color.
 */
package com.zenroza.workcloud.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.MonthBean;

import java.util.List;

/**
 * 月份的适配器
 */
public class MonthAdapter extends BaseRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; all months use one holder type.
        return newViewHolder(parent,viewType);
    }

    public MonthAdapter(@Nullable List<MonthBean> dataList, @Nullable OnItemClickListener listener) {
        super(dataList, listener);
    }

    public MonthViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new MonthViewHolder(parent,R.layout.item_month);
    }

    public class MonthViewHolder extends BaseViewHolder<MonthBean> {

        /**
         * Public, so the view can be reached from outside the holder.
         */
        public TextView month;// 月份

        public MonthViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            month  = (TextView) itemView.findViewById(R.id.month);
        }

        /**
         * Both branches set the background and the text color, so a recycled row that was checked
         * loses its blue look once it is bound to an unchecked month. Month 5 reads "5月".
         */
        @Override
        public void bindData(MonthBean t,int position) {
            month.setText(t.getMonth()+"月");
            if (t.isCheck()) {
                month.setBackgroundResource(R.drawable.shape_blue_oval_bg);
                month.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
            } else {
                month.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                month.setTextColor(ContextCompat.getColor(getContext(),R.color.text_color));
            }
        }
    }
}
