/*
 * Lists the products of a monthly order, one row per GetMonthTaskInfoProduct, with the product
 * name, the owning company and the weight in tons. newViewHolder builds a ProductDetailsViewHolder
 * on item_month_plan_details. Its constructor caches the three text views, and bindData fills them
 * each time a row is bound.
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
import com.zenroza.workcloud.bean.GetMonthTaskInfoProduct;

import java.util.List;

/**
 * 订单详情产品列表
 */
public class ProductDetailsAdapter extends BaseRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same holder and layout.
        return newViewHolder(parent,viewType);
    }

    public ProductDetailsAdapter(@Nullable List<GetMonthTaskInfoProduct> dataList, @Nullable OnItemClickListener listener) {
        super(dataList, listener);
    }

    public ProductDetailsViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new ProductDetailsViewHolder(parent,R.layout.item_month_plan_details);
    }


    public class ProductDetailsViewHolder extends BaseViewHolder<GetMonthTaskInfoProduct> {

        private TextView productName;//产品名
        private TextView companyName;//所属公司
        private TextView weight;//重量

        public ProductDetailsViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            productName = (TextView) itemView.findViewById(R.id.product_name);
            companyName = (TextView) itemView.findViewById(R.id.company_name);
            weight = (TextView) itemView.findViewById(R.id.weight);
        }

        /**
         * Each field blanks its view when null or empty, so reused rows are cleared. The weight
         * gets "吨" appended, so "12.5" shows as "12.5吨", while a missing weight shows nothing
         * rather than a bare unit.
         */
        @Override
        public void bindData(GetMonthTaskInfoProduct t, int position) {

            String product_name = t.getProduct_name();
            if (!TextUtils.isEmpty(product_name)) {
                productName.setText(product_name);
            } else {
                productName.setText("");
            }
            String business_name = t.getBusiness_name();
            if (!TextUtils.isEmpty(business_name)) {
                companyName.setText(business_name);
            } else {
                companyName.setText("");
            }
            String weight1 = t.getWeight();
            if (!TextUtils.isEmpty(weight1)) {
                weight.setText(weight1+"吨");
            } else {
                weight.setText("");
            }
        }
    }
}
