/*
 * Lists orders for browsing, one row per FindOrderByUserIdData, with order number, store contact
 * name, creation date, order name and owning company. onCreateViewHolder delegates to
 * newViewHolder, which builds a LookOrderViewHolder on item_look_order. The holder caches its five
 * text views, and bindData fills them on every bind.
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
 * 随便看看
 */
public class LookOrderAdapter extends BaseRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so a single holder type covers all rows.
        return newViewHolder(parent,viewType);
    }

    public LookOrderAdapter(@Nullable List<FindOrderByUserIdData> dataList, @Nullable OnItemClickListener listener) {
        super(dataList, listener);
    }

    public LookOrderViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new LookOrderViewHolder(parent,R.layout.item_look_order);
    }

    public class LookOrderViewHolder extends BaseViewHolder<FindOrderByUserIdData> {

        private TextView orderId;//编号
        private TextView contactName;//店面名
        private TextView createDate;//创建时间
        private TextView orderName;//订单名
        private TextView orderCompany;//所属公司

        /**
         * The views are found once here and reused by bindData for each item the holder later
         * shows.
         */
        public LookOrderViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            orderId = (TextView) itemView.findViewById(R.id.order_id);
            contactName = (TextView) itemView.findViewById(R.id.contact_name);
            createDate = (TextView) itemView.findViewById(R.id.create_date);
            orderName = (TextView) itemView.findViewById(R.id.order_name);
            orderCompany = (TextView) itemView.findViewById(R.id.order_company);
        }


        /**
         * Every field falls back to "" when null or empty; without that reset, a recycled row
         * would keep the previous order's value in that view.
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
                // The creation time alone is converted with DateUtil.formatTime and
                // FORMAT_CN_DATE; the other strings are shown unchanged.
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
