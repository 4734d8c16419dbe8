/*
 * Lists accepted orders, one row per FindOrderByUserIdData, showing order number, store contact
 * name, creation date, order name and owning company. newViewHolder builds a HaveOrderViewHolder
 * on item_have_order, which finds its five text views once. bindData then copies the item's fields
 * into them each time the row is bound.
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

/**
 * 已接受订单
 */
public class HaveOrderAdapter extends BaseRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used; the same holder and layout serve every row.
        return newViewHolder(parent,viewType);
    }


    public HaveOrderAdapter(@Nullable List<FindOrderByUserIdData> dataList, @Nullable OnItemClickListener listener) {
        super(dataList, listener);
    }

    public HaveOrderViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new HaveOrderViewHolder(parent,R.layout.item_have_order);
    }

    public class HaveOrderViewHolder extends BaseViewHolder<FindOrderByUserIdData> {

        private TextView orderId;//编号
        private TextView contactName;//店面名
        private TextView createDate;//创建时间
        private TextView orderName;//订单名
        private TextView orderCompany;//所属公司

        /**
         * The views are looked up here, once per holder, and kept in fields for every later
         * bindData call.
         */
        public HaveOrderViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            orderId = (TextView) itemView.findViewById(R.id.order_id);
            contactName = (TextView) itemView.findViewById(R.id.contact_name);
            createDate = (TextView) itemView.findViewById(R.id.create_date);
            orderName = (TextView) itemView.findViewById(R.id.order_name);
            orderCompany = (TextView) itemView.findViewById(R.id.order_company);
        }

        /**
         * A null or empty field blanks its view instead of leaving it untouched, because a reused
         * holder would otherwise still show values from its previous order.
         */
        @Override
        public void bindData(FindOrderByUserIdData t, int position) {
            String id = t.getOrder_id();
            if (!TextUtils.isEmpty(id)) {
                orderId.setText(id);
            } else {
                orderId.setText("");
            }
            String contact_name = t.getContact_name();
            if (!TextUtils.isEmpty(contact_name)) {
                contactName.setText(contact_name);
            } else {
                contactName.setText("");
            }
            String created = t.getCreated();
            if (!TextUtils.isEmpty(created)) {
                // The created string is reformatted with DateUtil.formatTime and FORMAT_CN_DATE;
                // the id, names and company are displayed without change.
                createDate.setText(DateUtil.formatTime(DateUtil.FORMAT_CN_DATE,created));
            } else {
                createDate.setText("");
            }
            String order_name = t.getOrder_name();
            if (!TextUtils.isEmpty(order_name)) {
                orderName.setText(order_name);
            } else {
                orderName.setText("");
            }
            String business_name = t.getBusiness_name();
            if (!TextUtils.isEmpty(business_name)) {
                orderCompany.setText(business_name);
            } else {
                orderCompany.setText("");
            }
        }
    }

}
