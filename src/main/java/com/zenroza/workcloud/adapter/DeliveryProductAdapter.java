/*
 * Shows product rows, each with the product name, a "specification/quantity" line and a piece
 * count. When the piece count is missing, the row shows the placeholder "补全" in the buquan color.
 * Once a count is present it switches back to text_color, so each bind sets the color explicitly.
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
import com.zenroza.workcloud.bean.GetDayTaskInfoCarsProduct;

import java.util.List;

public class DeliveryProductAdapter extends BaseRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every row, so viewType is not used.
        return createHolder(parent, viewType);
    }

    /**
     * Both arguments go unchanged to BaseRecyclerAdapter. The list is expected to hold
     * GetDayTaskInfoCarsProduct items.
     */
    public DeliveryProductAdapter(@Nullable List data,
                                  @Nullable OnItemClickListener listener) {
        super(data, listener);
    }

    public DeliveryProductViewHolder createHolder(ViewGroup parent, int viewType) {
        return new DeliveryProductViewHolder(parent,
                R.layout.item_delivery_plan_product);
    }

    public class DeliveryProductViewHolder extends BaseViewHolder<GetDayTaskInfoCarsProduct> {

        private TextView productName;
        private TextView standardNum;
        private TextView pieceCount;     //件数

        /**
         * The three views are looked up once after BaseViewHolder inflates the layout.
         */
        public DeliveryProductViewHolder(ViewGroup parent, @LayoutRes int layout) {
            super(parent, layout);

            productName = (TextView) itemView.findViewById(R.id.product_name);
            standardNum = (TextView) itemView.findViewById(R.id.standard_num);
            pieceCount = (TextView) itemView.findViewById(R.id.count);
        }

        @Override
        public void bindData(GetDayTaskInfoCarsProduct item, int position) {
            String name = item.getProduct_name();
            if (!TextUtils.isEmpty(name)) {
                productName.setText(name);
            } else {
                productName.setText("");
            }
            String standard = item.getSpecification();
            String quantitative = item.getQuantitative();
            // Shown as "spec/quantity", e.g. "500g" and "20" give "500g/20". The text is cleared
            // unless both are non-empty.
            if (!TextUtils.isEmpty(standard)
                    && !TextUtils.isEmpty(quantitative)) {
                String standard_num = standard + "/" + quantitative;
                standardNum.setText(standard_num);
            } else {
                standardNum.setText("");
            }
            // Text and color are set together in both branches. If only the text were set, a
            // recycled row could keep the placeholder color next to a real count.
            String pieces = item.getPieces();
            if (!TextUtils.isEmpty(pieces)) {
                pieceCount.setText(pieces);
                pieceCount.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
            } else {
                pieceCount.setText("补全");
                pieceCount.setTextColor(ContextCompat.getColor(getContext(), R.color.buquan));
            }
        }
    }
}
