/*
 * Lists the cars of a delivery plan. Each card shows the car's number and its invoice, delivery
 * and transport labels, taken from the car's shipping record, plus a nested, non-scrolling list of
 * its products through CarProductAdapter. Deleting is handed off: the card's delete button reports
 * its position to the OnDeleteListener set through setOnDeleteListener, and the adapter itself
 * removes nothing.
 */
package com.zenroza.workcloud.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.DeliveryPlanCarProduct;
import com.zenroza.workcloud.bean.DeliveryPlanCars;

import java.util.List;

public class DeliveryPlanCarAdapter extends BaseRecyclerAdapter {
    /**
     * Optional; when none is set, the delete button does nothing.
     */
    private OnDeleteListener listener;

    public DeliveryPlanCarAdapter(@Nullable List items, @Nullable OnItemClickListener clickListener) {
        super(items, clickListener);
    }

    @Override
    public CarViewHolder onCreateViewHolder(ViewGroup parent, int layoutResId) {
        return new CarViewHolder(parent, R.layout.item_car_product);
    }

    public class CarViewHolder extends BaseViewHolder<DeliveryPlanCars> {
        private TextView carIndexText;
        private TextView invoiceText;
        private TextView deliveryText;
        private TextView trafficText;
        private RecyclerView productList;
        private TextView deleteButton;

        public CarViewHolder(ViewGroup view, @LayoutRes int resId) {
            super(view, resId);
            carIndexText = (TextView) itemView.findViewById(R.id.car_index);
            invoiceText = (TextView) itemView.findViewById(R.id.is_invoice);
            deliveryText = (TextView) itemView.findViewById(R.id.is_songhuo);
            trafficText = (TextView) itemView.findViewById(R.id.traffic_type);
            productList = (RecyclerView) itemView.findViewById(R.id.recyclerview);
            deleteButton = (TextView) itemView.findViewById(R.id.delete_btn);
        }

        @Override
        protected void bindData(DeliveryPlanCars data, final int position) {
            // Cars are numbered from 1 by adapter position, so the card at position 0 shows as car
            // 1.
            carIndexText.setText("车辆" + (position + 1));

            // Each of the three labels reads getCarShipping(), so every car needs a shipping
            // record.
            String invoice = data.getCarShipping().getInvoice();
            // Only "0" and "1" set the text. A null, empty or other code leaves the label blank.
            invoiceText.setText("");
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

            String delivery_type = data.getCarShipping().getDelivery_type();
            // Same scheme as the invoice label: the codes "0" and "1" choose a label, and clearing
            // first stops a recycled card from showing a stale value.
            deliveryText.setText("");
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

            String shipping_type = data.getCarShipping().getShipping_type();
            trafficText.setText("");
            if (!TextUtils.isEmpty(shipping_type)) {
                // The code is mapped to an int first, with -1 for anything else. An unknown code
                // such as "2" therefore matches neither case below, and the label stays blank.
                int type = -1;
                switch (shipping_type) {
                    case "0":
                        type = 0;
                        break;
                    case "1":
                        type = 1;
                        break;
                }
                switch (type) {
                    case 0:
                        trafficText.setText("铁路");
                        break;
                    case 1:
                        trafficText.setText("公路");
                        break;
                }
            }

            // A new CarProductAdapter is attached on every bind, so the nested list always shows
            // this car's products and never those of a previous card.
            loadProducts(data.getCarProduct());

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDelete(position);
                    }
                }
            });
        }

        private void loadProducts(List<DeliveryPlanCarProduct> products) {
            CarProductAdapter adapter = new CarProductAdapter(products, null);
            // Vertical scrolling is turned off so that the nested list does not scroll on its own
            // inside the outer list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            productList.setLayoutManager(layoutManager);
            productList.setAdapter(adapter);
        }

    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the position of the car whose delete button was tapped. The adapter removes nothing
     * itself, so the receiver has to update the items and refresh.
     */
    public interface OnDeleteListener {
        void onDelete(int position);
    }
}
