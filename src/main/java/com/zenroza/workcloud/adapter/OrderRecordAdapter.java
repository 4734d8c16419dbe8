/*
 * Shows a list of orders, one FindAllOrderByBusinessIdData per row, and each row carries its own
 * nested list of product lines. The constructor passes the items and click listener to the base
 * adapter, and onCreateViewHolder supplies the holders. On each bind, OrderRecordViewHolder fills
 * in the title, status, contact name and creation date. It then hands the order's product list to
 * a new ProductInfoAdapter inside the row's own RecyclerView.
 */
package com.zenroza.workcloud.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.FindAllOrderByBusinessIdData;
import com.zenroza.workcloud.bean.FindAllOrderByBusinessIdInfo;
import com.zenroza.workcloud.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderRecordAdapter extends BaseRecyclerAdapter {
    public OrderRecordAdapter(@Nullable List items, @Nullable OnItemClickListener listener) {
        super(items, listener);
    }

    /**
     * Every order row is inflated from item_order_record, whatever view type onCreateViewHolder
     * receives.
     */
    public OrderRecordViewHolder createOrderRecordHolder(ViewGroup parent, int res) {
        return new OrderRecordViewHolder(parent, R.layout.item_order_record);
    }

    /**
     * Binds one order. Field initializers run after the BaseViewHolder constructor, so itemView is
     * already set when these lookups run. The views are found once per holder and reused on every
     * later bind of a recycled row.
     */
    public class OrderRecordViewHolder extends BaseViewHolder<FindAllOrderByBusinessIdData> {
        private TextView contactNameText = (TextView) itemView.findViewById(R.id.contact_name);
        private TextView createDateText = (TextView) itemView.findViewById(R.id.create_date);
        private TextView orderNameText = (TextView) itemView.findViewById(R.id.order_name);
        private TextView orderStatusText = (TextView) itemView.findViewById(R.id.order_status);
        private RecyclerView productRecycler = (RecyclerView) itemView.findViewById(R.id.recyclerview);
        /**
         * Holds the product list of the order bound most recently and is replaced on each bind.
         */
        private ArrayList<FindAllOrderByBusinessIdInfo> produceList;

        public OrderRecordViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
        }

        /**
         * An empty title, contact name or date clears its view, so a recycled row does not keep
         * the previous order's text.
         */
        @Override
        protected void bindData(FindAllOrderByBusinessIdData data, int position) {
            String title = data.getTitle();
            if (!TextUtils.isEmpty(title)){
                orderNameText.setText(title);
            } else {
                orderNameText.setText("");
            }
            // Status is a string code. "1" gets its label in the plan_color colour, while "0",
            // "-1", "3" and "2" each get their own label in the audit_error colour. An empty
            // status clears the text.
            String status = data.getMonthtask_status();
            if (!TextUtils.isEmpty(status)){
                switch (status){
                    case "1":
                        orderStatusText.setText("正常");
                        orderStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.plan_color));
                        break;
                    case "0":
                        orderStatusText.setText("待审核");
                        orderStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.audit_error));
                        break;
                    case "-1":
                        orderStatusText.setText("被驳回");
                        orderStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.audit_error));

                        break;
                    case "3":
                        orderStatusText.setText("已过期");
                        orderStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.audit_error));

                        break;
                    case "2":
                        orderStatusText.setText("被终止");
                        orderStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.audit_error));

                        break;
                }
            } else {
                orderStatusText.setText("");
            }
            String contactName = data.getUser_name();
            if (!TextUtils.isEmpty(contactName)){
                contactNameText.setText(contactName);
            } else {
                contactNameText.setText("");
            }
            // The raw created value is reformatted with DateUtil's FORMAT_SLASH_DATE pattern
            // before it is shown.
            String createDate = data.getCreated();
            if (!TextUtils.isEmpty(createDate)){
                createDateText.setText(DateUtil.formatTime(DateUtil.FORMAT_SLASH_DATE, createDate));
            } else {
                createDateText.setText("");
            }
            // The product list is kept in the holder field and then drawn in the nested list.
            produceList = data.getProduceList();
            setupProductList(produceList);
        }

        /**
         * A new ProductInfoAdapter and layout manager are created on every bind, so the nested
         * list always shows the order just bound. The nested adapter gets no click listener.
         */
        private void setupProductList(List<FindAllOrderByBusinessIdInfo> produceList) {
            ProductInfoAdapter adapter = new ProductInfoAdapter(produceList, null);
            // Vertical scrolling is switched off for the nested list, so its products lay out
            // inside the row and vertical drags are left to the outer list.
            LinearLayoutManager manager = new LinearLayoutManager(getContext()){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            productRecycler.setLayoutManager(manager);
            productRecycler.setAdapter(adapter);
        }
    }

    /**
     * All rows use the one order holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOrderRecordHolder(parent, viewType);
    }


}
