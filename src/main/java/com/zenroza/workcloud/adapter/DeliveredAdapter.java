/*
 * Shows a user's orders in a RecyclerView, one DeliveredViewHolder row per FindOrderByUserIdData
 * item. The base adapter gets its rows from onCreateViewHolder. bindData copies the order id,
 * contact name, creation date, order name and business name into the row's text views, and formats
 * the date with DateUtil.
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

public class DeliveredAdapter extends BaseRecyclerAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses item_delivered, so viewType is never used to choose a layout.
        return createHolder(parent, viewType);
    }

    /**
     * Both arguments go unchanged to BaseRecyclerAdapter. The list is expected to hold
     * FindOrderByUserIdData, the type the holder binds.
     */
    public DeliveredAdapter(@Nullable List data, @Nullable OnItemClickListener listener) {
        super(data, listener);
    }

    public DeliveredViewHolder createHolder(ViewGroup parent, int viewType) {
        return new DeliveredViewHolder(parent, R.layout.item_delivered);
    }

    public class DeliveredViewHolder extends BaseViewHolder<FindOrderByUserIdData> {

        private TextView orderId;
        private TextView contactName;
        private TextView createDate;
        private TextView orderName;
        private TextView orderCompany;

        /**
         * BaseViewHolder inflates the layout. The five text views are looked up once here, so
         * bindData does no view lookups.
         */
        public DeliveredViewHolder(ViewGroup parent, @LayoutRes int layout) {
            super(parent, layout);

            orderId = (TextView) itemView.findViewById(R.id.order_id);
            contactName = (TextView) itemView.findViewById(R.id.contact_name);
            createDate = (TextView) itemView.findViewById(R.id.create_date);
            orderName = (TextView) itemView.findViewById(R.id.order_name);
            orderCompany = (TextView) itemView.findViewById(R.id.order_company);
        }

        /**
         * Each field is set only when its value is non-empty. An empty value clears the view's
         * text.
         */
        @Override
        public void bindData(FindOrderByUserIdData item, int position) {
            String _orderId = item.getOrder_id();
            if (!TextUtils.isEmpty(_orderId)) {
                orderId.setText(_orderId);
            } else {
                orderId.setText("");
            }
            String _contactName = item.getContact_name();
            if (!TextUtils.isEmpty(_contactName)) {
                contactName.setText(_contactName);
            } else {
                contactName.setText("");
            }
            // Only a non-empty created value reaches DateUtil.formatTime, which turns it into
            // FORMAT_CN_DATE form. formatTime therefore never receives null or "" from this
            // method.
            String _createDate = item.getCreated();
            if (!TextUtils.isEmpty(_createDate)) {
                String date = DateUtil.formatTime(DateUtil.FORMAT_CN_DATE, _createDate);
                createDate.setText(date);
            } else {
                createDate.setText("");
            }
            String _orderName = item.getOrder_name();
            if (!TextUtils.isEmpty(_orderName)) {
                orderName.setText(_orderName);
            } else {
                orderName.setText("");
            }
            String business_name = item.getBusiness_name();
            if (!TextUtils.isEmpty(business_name)) {
                orderCompany.setText(business_name);
            } else {
                orderCompany.setText("");
            }
        }
    }
}
