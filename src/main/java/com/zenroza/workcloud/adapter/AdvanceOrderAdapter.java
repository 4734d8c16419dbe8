/*
 * Shows FindOrderByUserIdData orders as rows with id, contact, creation date, order name and
 * company name. onCreateViewHolder delegates to createHolder, which inflates item_advance_order
 * into an AdvanceOrderHolder, and the holder's bindData copies the record's values into its text
 * views. Unlike the product adapters alongside it, binding here does not depend on the row
 * position or the list size.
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
import com.zenroza.workcloud.bean.FindOrderByUserIdData;
import com.zenroza.workcloud.util.DateUtil;

import java.util.List;

public class AdvanceOrderAdapter extends BaseRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AdvanceOrderAdapter(@Nullable List items, @Nullable OnItemClickListener itemClickListener) {
        super(items, itemClickListener);
    }

    public AdvanceOrderHolder createHolder(ViewGroup parent, int viewType) {
        return new AdvanceOrderHolder(parent, R.layout.item_advance_order);
    }

    /**
     * Binds order id, contact, creation date, order name and company. Each field is set when its
     * value is non-empty and cleared otherwise, and none depends on another.
     */
    public class AdvanceOrderHolder extends BaseViewHolder<FindOrderByUserIdData> {

        private TextView orderId;
        private TextView contactName;
        private TextView createDate;
        private TextView orderName;
        private TextView orderCompany;

        /**
         * All five views are looked up once per holder, so a recycled row only needs its text
         * replaced on each bind.
         */
        public AdvanceOrderHolder(ViewGroup parent, @LayoutRes int layout) {
            super(parent, layout);
            this.orderId = (TextView) itemView.findViewById(R.id.order_id);
            this.contactName = (TextView) itemView.findViewById(R.id.contact_name);
            this.createDate = (TextView) itemView.findViewById(R.id.create_date);
            this.orderName = (TextView) itemView.findViewById(R.id.order_name);
            this.orderCompany = (TextView) itemView.findViewById(R.id.order_company);
        }

        @Override
        public void bindData(FindOrderByUserIdData info, int position) {
            // Writing a value in every branch, empty included, keeps text from a previously bound
            // record from surviving when the holder is recycled.
            String id = info.getOrder_id();
            if (!TextUtils.isEmpty(id)) {
                orderId.setText(id);
            } else {
                orderId.setText("");
            }
            String name = info.getContact_name();
            if (!TextUtils.isEmpty(name)) {
                contactName.setText(name);
            } else {
                contactName.setText("");
            }
            // The raw creation string is never displayed directly. It is run through
            // DateUtil.formatTime with the FORMAT_CN_DATE pattern, and an empty value skips
            // formatting and clears the view.
            String date = info.getCreated();
            if (!TextUtils.isEmpty(date)) {
                createDate.setText(DateUtil.formatTime(DateUtil.FORMAT_CN_DATE, date));
            } else {
                createDate.setText("");
            }
            String orderNameStr = info.getOrder_name();
            if (!TextUtils.isEmpty(orderNameStr)) {
                orderName.setText(orderNameStr);
            } else {
                orderName.setText("");
            }
            String companyName = info.getBusiness_name();
            if (!TextUtils.isEmpty(companyName)) {
                orderCompany.setText(companyName);
            } else {
                orderCompany.setText("");
            }
        }
    }

}
