/*
 * Renders one card per GetDayTaskInfoCars entry with a DeliveryCarStatusView, invoice, delivery
 * and transport labels, a nested DeliveryProductAdapter list and a look button. onCreateViewHolder
 * hands off to createItemViewHolder, which inflates item_car_delivery_plan. bindData then fills
 * the card from the entry's carshipping record and products. The button is enabled only for
 * statuses "2", "3" and "4". Its click passes the record's id and car number to the
 * OnLookRootListener stored on the adapter through setListener.
 */
package com.zenroza.workcloud.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetDayTaskInfoCars;
import com.zenroza.workcloud.bean.GetDayTaskInfoCarsProduct;
import com.zenroza.workcloud.view.DeliveryCarStatusView;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆发货详情
 */

public class CarDeliveryPlanAdapter extends BaseRecyclerAdapter {

    /**
     * Shared by every holder and read only when a button is tapped, so it can be set or replaced
     * after rows are bound; while it is null, taps do nothing.
     */
    private CarDeliveryPlanAdapter.OnLookRootListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType gets the same holder and layout.
        return createItemViewHolder(parent, viewType);
    }

    public CarDeliveryPlanAdapter(@Nullable List list, @Nullable OnItemClickListener listener) {
        super(list, listener);
    }

    public CarDeliveryPlanAdapter.CarDeliveryPlanViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new CarDeliveryPlanAdapter.CarDeliveryPlanViewHolder(parent, R.layout.item_car_delivery_plan);
    }

    public void setListener(OnLookRootListener listener) {
        this.listener = listener;
    }

    public class CarDeliveryPlanViewHolder extends BaseViewHolder<GetDayTaskInfoCars> {
        // 控件定义
        private DeliveryCarStatusView statusView;
        private TextView invoiceText;
        private TextView deliveryText;
        private TextView trafficText;
        private RecyclerView productList;
        private Button lookRootButton;

        public CarDeliveryPlanViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
            super(parent, layoutRes);
            statusView = (DeliveryCarStatusView) itemView.findViewById(R.id.car_status);
            invoiceText = (TextView) itemView.findViewById(R.id.is_invoice);
            deliveryText = (TextView) itemView.findViewById(R.id.is_daohuo);
            trafficText = (TextView) itemView.findViewById(R.id.traffic_type);
            productList = (RecyclerView) itemView.findViewById(R.id.recyclerview);
            lookRootButton = (Button) itemView.findViewById(R.id.look_root_btn);

            // 设置按钮不可点击
            lookRootButton.setEnabled(false);
        }

        /**
         * carshipping is dereferenced for the status and each label, so both the item and its
         * carshipping record must be non-null.
         */
        @Override
        public void bindData(final GetDayTaskInfoCars item, int position) {
            // 车辆状态显示
            String status = item.getCarshipping().getStatus();
            // Statuses "2", "3" and "4" are passed to the status view unchanged and enable the
            // button. Any other value, and an empty one, display status "1" and disable it; for
            // example "5" shows as "1" with the button off. Each branch sets both enabled and
            // clickable, so a recycled holder never keeps the previous row's button state.
            if (!TextUtils.isEmpty(status)) {
                switch (status) {
                    case "2":
                    case "3":
                    case "4":
                        // 车辆状态
                        statusView.setCarStatus(status);

                        // 设置按钮可点击
                        lookRootButton.setEnabled(true);
                        lookRootButton.setClickable(true);
                        break;
                    default:
                        // 车辆状态
                        statusView.setCarStatus("1");

                        // 设置按钮不可点击
                        lookRootButton.setEnabled(false);
                        lookRootButton.setClickable(false);
                        break;
                }
            } else {
                // 车辆状态
                statusView.setCarStatus("1");

                // 设置按钮不可点击
                lookRootButton.setEnabled(false);
                lookRootButton.setClickable(false);
            }

            // 是否带发票显示
            String invoice = item.getCarshipping().getInvoice();
            // The invoice, delivery and transport texts are set only for "0" or
            // "1". Other values leave them blank.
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

            // 是否送货显示
            String delivery_type = item.getCarshipping().getDelivery_type();
            // Cleared before the switch, like the invoice text, so a holder reused from another
            // row shows no leftover label.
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

            // 交通方式显示
            String shipping_type = item.getCarshipping().getShipping_type();
            trafficText.setText("");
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

            // 查看按钮
            lookRootButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String car_shipping_id = item.getCarshipping().getId();
                    String car_number = item.getCarshipping().getCar_number();
                    if (listener != null) {
                        listener.onLookRootClick(car_shipping_id, car_number);
                    }
                }
            });

            // 产品列表显示
            initProductList(item.getProducts());
        }

        private void initProductList(ArrayList<GetDayTaskInfoCarsProduct> list) {
            // A fresh product adapter per bind keeps the inner list in step with the entry just
            // bound.
            DeliveryProductAdapter productAdapter = new DeliveryProductAdapter(list, null);
            // Vertical scrolling is disabled so the nested list does not scroll inside the outer
            // list.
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

    /**
     * Callback for the look button, receiving the tapped card's carshipping id and car number.
     */
    public interface OnLookRootListener {
        void onLookRootClick(String carShippingId, String carNum);
    }
}
