/*
 * Shows the products of one release record, one row each with the product name and the piece
 * count. DeliveryRecordAdapter's record rows create one of these on every bind, with the record's
 * product list and a null click listener, and place it in a nested RecyclerView.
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
import com.zenroza.workcloud.bean.GetReleaseRecordByBusinessIdProduct;

import java.util.List;

public class ProductListAdapter2 extends BaseRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows use item_record_product_info, so viewType is not used.
        return createHolder(parent, viewType);
    }

    /**
     * Both arguments go unchanged to BaseRecyclerAdapter. DeliveryRecordAdapter passes null for
     * the listener.
     */
    public ProductListAdapter2(@Nullable List data,
                               @Nullable OnItemClickListener listener) {
        super(data, listener);
    }

    public ProductItemViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ProductItemViewHolder(parent, R.layout.item_record_product_info);
    }

    public class ProductItemViewHolder extends BaseViewHolder<GetReleaseRecordByBusinessIdProduct> {

        private TextView productName;
        private TextView pieceCount;

        /**
         * BaseViewHolder inflates the layout. The two text views are looked up once so bindData
         * does no lookups.
         */
        public ProductItemViewHolder(ViewGroup parent, @LayoutRes int layout) {
            super(parent, layout);

            productName = (TextView) itemView.findViewById(R.id.product_name);
            pieceCount = (TextView) itemView.findViewById(R.id.count);
        }

        /**
         * Empty values clear the view's text. Unlike DeliveryProductAdapter, there is no
         * placeholder for a missing piece count.
         */
        @Override
        public void bindData(GetReleaseRecordByBusinessIdProduct item, int position) {
            String name = item.getProduct_name();
            if (!TextUtils.isEmpty(name)) {
                productName.setText(name);
            } else {
                productName.setText("");
            }
            String pieces = item.getPieces();
            if (!TextUtils.isEmpty(pieces)) {
                pieceCount.setText(pieces);
            } else {
                pieceCount.setText("");
            }
        }
    }
}
