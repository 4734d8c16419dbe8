/*
 * Shows the products loaded on one delivery-plan car as rows of name, specification with quantity,
 * and piece count, and is used as the nested list inside each DeliveryPlanCarAdapter card.
 * BaseRecyclerAdapter holds the items and click wiring. onCreateViewHolder ignores its layout
 * argument and always inflates item_car_product_info, and bindData fills the three views from one
 * DeliveryPlanCarProduct.
 */
package com.zenroza.workcloud.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.DeliveryPlanCarProduct;

import java.util.List;

public class CarProductAdapter extends BaseRecyclerAdapter {
    public CarProductAdapter(@Nullable List items, @Nullable OnItemClickListener clickListener) {
        super(items, clickListener);
    }

    @Override
    public CarProductViewHolder onCreateViewHolder(ViewGroup parent, int layoutResId) {
        return new CarProductViewHolder(parent, R.layout.item_car_product_info);
    }

    public class CarProductViewHolder extends BaseViewHolder<DeliveryPlanCarProduct> {
        private TextView productNameText;
        private TextView specText;
        private TextView countText;

        public CarProductViewHolder(ViewGroup view, @LayoutRes int resId) {
            super(view, resId);
            productNameText = (TextView) itemView.findViewById(R.id.product_name);
            specText = (TextView) itemView.findViewById(R.id.standard_num);
            countText = (TextView) itemView.findViewById(R.id.count);
        }

        @Override
        protected void bindData(DeliveryPlanCarProduct data, int position) {
            String productName = data.getProductName();
            // A null or empty name sets "" explicitly so that a recycled row never keeps the name
            // of the product it showed before.
            if (!TextUtils.isEmpty(productName)) {
                productNameText.setText(productName);
            } else {
                productNameText.setText("");
            }

            String spec = data.getSpecification();
            String quantitative = data.getQuantitative();
            // Both parts are needed: spec "25kg" and quantitative "bag" show "25kg/bag". If either
            // is empty, the view is not touched and keeps whatever text it last held.
            if (!TextUtils.isEmpty(spec) && !TextUtils.isEmpty(quantitative)) {
                specText.setText(spec + "/" + quantitative);
            }

            String count = data.getPieces();
            // A missing piece count shows a fixed prompt in the buquan colour instead. The colour
            // is set in both branches because reused holders would otherwise keep the other
            // branch's colour.
            if (!TextUtils.isEmpty(count)) {
                countText.setText(count);
                countText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
            } else {
                countText.setText("补全");
                countText.setTextColor(ContextCompat.getColor(getContext(), R.color.buquan));
            }
        }
    }
}
