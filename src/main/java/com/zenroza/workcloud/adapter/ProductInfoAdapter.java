/*
 * Shows the product lines of one order, one FindAllOrderByBusinessIdInfo per row, with its product
 * type and weight. OrderRecordAdapter creates one of these for each order row it binds, with no
 * click listener, and places it in that row's nested RecyclerView. Rows always come from
 * item_order_product_info.
 */
package com.zenroza.workcloud.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.FindAllOrderByBusinessIdInfo;

import java.util.List;

public class ProductInfoAdapter extends BaseRecyclerAdapter {
    public ProductInfoAdapter(@Nullable List items, @Nullable OnItemClickListener listener) {
        super(items, listener);
    }

    public ProductInfoViewHolder createProductInfoHolder(ViewGroup parent, int res) {
        return new ProductInfoViewHolder(parent, R.layout.item_order_product_info);
    }

    /**
     * The product_name view is filled with the product type. The views are looked up once, after
     * the BaseViewHolder constructor has set itemView.
     */
    public class ProductInfoViewHolder extends BaseViewHolder<FindAllOrderByBusinessIdInfo> {
        private TextView productTypeText = (TextView) itemView.findViewById(R.id.product_name);
        private TextView countText = (TextView) itemView.findViewById(R.id.count);

        public ProductInfoViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
        }

        @Override
        protected void bindData(FindAllOrderByBusinessIdInfo data, int position) {
            // An empty product type clears the view, so a recycled row does not keep old text.
            String productType = data.getProduct_type();
            if (!TextUtils.isEmpty(productType)) {
                productTypeText.setText(productType);
            } else {
                productTypeText.setText("");
            }
            String weight = data.getWeight();
            // The text_color colour is applied only together with a non-empty weight. Otherwise
            // the count text is cleared and its colour left as it is.
            if (!TextUtils.isEmpty(weight)){
                countText.setText(weight);
                countText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
            } else {
                countText.setText("");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductInfoHolder(parent, viewType);
    }
}
