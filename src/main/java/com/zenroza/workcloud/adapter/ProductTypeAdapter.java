/*
 * Shows a mixed list in which each GetProductListData is either a type header or a product row,
 * chosen by its item type string. getItemViewType maps "1" to typeItem and "2" to productItem, and
 * onCreateViewHolder builds the matching holder and layout. onBindViewHolder reads the same item
 * type again to cast and bind the holder. Taps go to an OnProductClickListener set through
 * setOnProductClickListener.
 */
package com.zenroza.workcloud.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.bean.GetProductListData;

import java.util.ArrayList;

public class ProductTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are the view type codes returned by getItemViewType and switched on in
     * onCreateViewHolder.
     */
    private final int typeItem = 1;
    private final int productItem = 2;
    private ArrayList<GetProductListData> items;
    /**
     * Stays null until set, and each click checks it first.
     */
    private OnProductClickListener listener;

    public ProductTypeAdapter(ArrayList<GetProductListData> items) {
        this.items = items;
    }

    /**
     * Header row. Its text is written only when the type is non-empty, so an empty type keeps
     * whatever the view already shows.
     */
    public class ProductTypeViewHolder extends BaseViewHolder<GetProductListData> {
        private TextView typeText = (TextView) itemView.findViewById(R.id.product_type);

        public ProductTypeViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
        }

        @Override
        protected void bindData(GetProductListData data, int position) {
            String productType = data.getProduct_type();
            if (!TextUtils.isEmpty(productType)) {
                typeText.setText(productType);
            }
        }
    }

    /**
     * Product row showing name and weight. An empty value for either one clears its view.
     */
    public class ProductViewHolder extends BaseViewHolder<GetProductListData> {
        private TextView nameText = (TextView) itemView.findViewById(R.id.product_name);
        private TextView weightText = (TextView) itemView.findViewById(R.id.product_weight);

        public ProductViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
        }

        @Override
        protected void bindData(GetProductListData data, int position) {
            String productName = data.getProduct_name();
            if (!TextUtils.isEmpty(productName)) {
                nameText.setText(productName);
            } else {
                nameText.setText("");
            }
            String productWeight = data.getWeight();
            if (!TextUtils.isEmpty(productWeight)) {
                weightText.setText(productWeight);
            } else {
                weightText.setText("");
            }
        }
    }

    /**
     * Type 1 inflates item_product_type and type 2 inflates item_product.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case typeItem:
                holder = new ProductTypeViewHolder(parent, R.layout.item_product_type);
                break;
            case productItem:
                holder = new ProductViewHolder(parent, R.layout.item_product);
                break;
        }
        return holder;
    }

    /**
     * The cast is chosen by the item's type string, the same value getItemViewType used, so a "1"
     * item arrives with a ProductTypeViewHolder and a "2" item with a ProductViewHolder. The click
     * listener is set again on each bind and keeps the position it was bound with.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (items.get(position).getItemType()) {
            case "1":
                ((ProductTypeViewHolder) holder).bindData(items.get(position), position);
                ((ProductTypeViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null)
                            listener.onTypeClick(holder, position);
                    }
                });
                break;
            case "2":
                ((ProductViewHolder) holder).bindData(items.get(position), position);
                ((ProductViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null)
                            listener.onProductClick(holder, position);
                    }
                });
                break;
        }
    }

    public void setOnProductClickListener(OnProductClickListener listener) {
        this.listener = listener;
    }

    /**
     * For example, items with types "1", "2", "2" give view types 1, 2 and 2, which is one header
     * followed by two product rows.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        switch (items.get(position).getItemType()) {
            case "1":
                type = typeItem;
                break;
            case "2":
                type = productItem;
                break;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Both callbacks receive the holder and the position captured at bind time.
     */
    public interface OnProductClickListener {
        void onTypeClick(RecyclerView.ViewHolder holder, int position);

        void onProductClick(RecyclerView.ViewHolder holder, int position);
    }
}
