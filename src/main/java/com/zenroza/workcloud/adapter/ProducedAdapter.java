/*
 * Lists orders, one FindOrderByUserIdData per row, showing the order id, contact name, creation
 * date, order name and business name. onCreateViewHolder always returns a ProducedViewHolder built
 * from item_produced. On each bind, its bindData writes every one of the five views.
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

public class ProducedAdapter extends BaseRecyclerAdapter {


    public ProducedAdapter(@Nullable List items, @Nullable OnItemClickListener listener) {
        super(items, listener);
    }

    public ProducedViewHolder createProducedHolder(ViewGroup parent, int res) {
        return new ProducedViewHolder(parent, R.layout.item_produced);
    }

    /**
     * The views are found once per holder. Field initializers run after the BaseViewHolder
     * constructor, so itemView is already in place.
     */
    public class ProducedViewHolder extends BaseViewHolder<FindOrderByUserIdData> {
        private TextView orderIdText = (TextView) itemView.findViewById(R.id.order_id);
        private TextView contactNameText = (TextView) itemView.findViewById(R.id.contact_name);
        private TextView createDateText = (TextView) itemView.findViewById(R.id.create_date);
        private TextView orderNameText = (TextView) itemView.findViewById(R.id.order_name);
        private TextView companyText = (TextView) itemView.findViewById(R.id.order_company);

        public ProducedViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
        }

        @Override
        protected void bindData(FindOrderByUserIdData data, int position) {
            // Each field is written only when its value is non-empty. An empty value clears that
            // view, so a recycled holder does not keep the earlier row's text.
            String orderId = data.getOrder_id();
            if (!TextUtils.isEmpty(orderId)) {
                orderIdText.setText(orderId);
            } else {
                orderIdText.setText("");
            }
            String contactName = data.getContact_name();
            if (!TextUtils.isEmpty(contactName)) {
                contactNameText.setText(contactName);
            } else {
                contactNameText.setText("");
            }
            // The created value is shown in DateUtil's FORMAT_CN_DATE pattern, not the slash
            // format used by the order record list.
            String createDate = data.getCreated();
            if (!TextUtils.isEmpty(createDate)) {
                createDateText.setText(DateUtil.formatTime(DateUtil.FORMAT_CN_DATE, createDate));
            } else {
                createDateText.setText("");
            }
            String orderName = data.getOrder_name();
            if (!TextUtils.isEmpty(orderName)) {
                orderNameText.setText(orderName);
            } else {
                orderNameText.setText("");
            }
            // The business name goes into the company view.
            String businessName = data.getBusiness_name();
            if (!TextUtils.isEmpty(businessName)) {
                companyText.setText(businessName);
            } else {
                companyText.setText("");
            }
        }
    }

    /**
     * Every view type maps to the same holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProducedHolder(parent, viewType);
    }
}
