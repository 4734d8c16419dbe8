/*
 * Renders one card per GetDayTaskInfoCars entry. Each card is labelled "车辆" plus its 1-based
 * position and shows invoice, delivery and transport texts taken from the entry's carshipping
 * record, plus a nested list of its products. RecyclerView calls onCreateViewHolder, which hands
 * off to createItemViewHolder to inflate item_audit_delivery_product. bindData then fills the
 * holder's views and gives the inner RecyclerView a fresh ProductInfoAdapter2. The list and click
 * listener go unchanged to BaseRecyclerAdapter.
 */
package com.zenroza.workcloud.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetDayTaskInfoCars;
import com.zenroza.workcloud.bean.GetDayTaskInfoCarsProduct;
import com.zenroza.workcloud.bean.TestBean;

import java.util.ArrayList;
import java.util.List;

public class AuditDeliveryAdapter extends BaseRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType gets the same holder, so the adapter has a single row layout regardless
        // of the type it is asked for.
        return createItemViewHolder(parent, viewType);
    }

    public AuditDeliveryAdapter(@Nullable List list, @Nullable OnItemClickListener listener) {
        super(list, listener);
    }

    public AuditDeliveryAdapter.AuditDeliveryViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new AuditDeliveryViewHolder(parent, R.layout.item_audit_delivery_product);
    }

    /**
     * Holds the views of one card; they are looked up once in the constructor and reused each time
     * the holder is rebound to another entry.
     */
    public class AuditDeliveryViewHolder extends BaseViewHolder<GetDayTaskInfoCars> {

        private TextView carIndexText;
        private TextView invoiceText;
        private TextView deliveryText;
        private TextView trafficText;
        private RecyclerView productList;

        private ProductInfoAdapter2 productAdapter;

        private ArrayList<TestBean> testItems = new ArrayList<>();

        public AuditDeliveryViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
            super(parent, layoutRes);
            carIndexText = (TextView) itemView.findViewById(R.id.car_index);
            invoiceText = (TextView) itemView.findViewById(R.id.is_invoice);
            deliveryText = (TextView) itemView.findViewById(R.id.is_daohuo);
            trafficText = (TextView) itemView.findViewById(R.id.traffic_type);
            productList = (RecyclerView) itemView.findViewById(R.id.recyclerview);

            for (int i = 0; i < 5; i++) {
                testItems.add(new TestBean());
            }
        }

        /**
         * The card number is position plus one, so position 0 shows "车辆1" and position 4 shows
         * "车辆5". carshipping is read three times below, so both the item and its carshipping
         * record must be non-null.
         */
        @Override
        public void bindData(GetDayTaskInfoCars item, int position) {
            // 车辆索引
            carIndexText.setText("车辆" + (position + 1));

            // 是否带发票显示
            String invoice = item.getCarshipping().getInvoice();
            // Only "0" (不带发票) and "1" (带发票) are mapped. An empty string or any other code skips
            // setText, and the view keeps whatever text it already had. The delivery and transport
            // switches below follow the same rule.
            if (!TextUtils.isEmpty(invoice)) {
                switch (invoice) {
                    case "0":
                        invoiceText.setText("不带发票");
                        break;
                    case "1":
                        invoiceText.setText("带发票");
                        break;
                }
            }

            // 是否送货显示
            String delivery_type = item.getCarshipping().getDelivery_type();
            if (!TextUtils.isEmpty(delivery_type)) {
                switch (delivery_type) {
                    case "0":
                        deliveryText.setText("不送货");
                        break;
                    case "1":
                        deliveryText.setText("送货");
                        break;
                }
            }

            // 交通方式显示
            String shipping_type = item.getCarshipping().getShipping_type();
            if (!TextUtils.isEmpty(shipping_type)) {
                switch (shipping_type) {
                    case "0":
                        trafficText.setText("铁路");
                        break;
                    case "1":
                        trafficText.setText("公路");
                        break;
                }
            }

            // 产品列表显示
            initProductList(item.getProducts());
        }

        private void initProductList(ArrayList<GetDayTaskInfoCarsProduct> list) {
            // A new adapter is built on every bind, so the inner list always shows the products of
            // the entry just bound rather than those of the row this holder showed before.
            productAdapter = new ProductInfoAdapter2(list, null);

            // Vertical scrolling is turned off so the nested product list does not scroll by
            // itself inside the outer list.
            LinearLayoutManager manager = new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            productList.setLayoutManager(manager);
            productList.setAdapter(productAdapter);
        }
    }


}
