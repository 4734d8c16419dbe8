/*
 * Shows a read-only list of products for a day's delivery task, one row per
 * GetDayTaskInfoCarsProduct, with name, specification/quantitative and piece count. The adapter
 * only creates holders. Each holder fills its three TextViews from the item in bindData.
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
import com.zenroza.workcloud.bean.GetDayTaskInfoCarsProduct;

import java.util.List;

public class ProductInfoAdapter2 extends BaseRecyclerAdapter<GetDayTaskInfoCarsProduct, ProductInfoAdapter2.ProductInfoViewHolder> {


    public ProductInfoAdapter2(@Nullable List items, @Nullable OnItemClickListener listener) {
        super(items, listener);
    }

    @Override
    public ProductInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ProductInfoViewHolder(parent,R.layout.item_delivery_product_info);
    }

    public class ProductInfoViewHolder extends BaseViewHolder<GetDayTaskInfoCarsProduct> {


        private TextView productNameText = (TextView) itemView.findViewById(R.id.product_name);

        private TextView standardNumText = (TextView) itemView.findViewById(R.id.standard_num);

        private TextView countText = (TextView) itemView.findViewById(R.id.count);




        public ProductInfoViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
            super(parent, layoutRes);
        }

        @Override
        protected void bindData(GetDayTaskInfoCarsProduct item, int position) {

            String product_name = item.getProduct_name();
            // An empty name leaves the view's current text unchanged, including text from the
            // previous item of a recycled row.
            if(!TextUtils.isEmpty(product_name)){
                productNameText.setText(product_name);
            }

            String specificationText = item.getSpecification();
            String quantitativeText = item.getQuantitative();
            // Shown only when both values are present, joined by a slash, e.g. "A4" and "70" give
            // "A4 / 70". Otherwise the previous text stays.
            if(!TextUtils.isEmpty(specificationText) && !TextUtils.isEmpty(quantitativeText)){
                standardNumText.setText(specificationText + " / " + quantitativeText);
            }

            String piecesText = item.getPieces();
            // A count is shown in the normal text color; an empty count shows "补全" in the buquan
            // color instead.
            if(!TextUtils.isEmpty(piecesText)){
                countText.setText(piecesText);
                countText.setTextColor(ContextCompat.getColor(getContext(),R.color.text_color));
            }else {
                countText.setText("补全");
                countText.setTextColor(ContextCompat.getColor(getContext(),R.color.buquan));
            }
        }
    }
}
