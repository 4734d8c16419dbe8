/*
 * Shows one row per product entry of a monthly task under review, each row giving the product name
 * and its weight. onCreateViewHolder hands off to newViewHolder, which builds an
 * AuditProductViewHolder on the item_audit_month_product layout. The holder looks up its two text
 * views once, and bindData refreshes them from one GetProductListByMonthTaskIdData each time a row
 * is shown.
 */
package com.zenroza.workcloud.adapter;

import android.graphics.Typeface;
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
import com.zenroza.workcloud.bean.GetProductListByMonthTaskIdData;

import java.util.List;

/**
 * 审核产品详情适配器
 */
public class AuditProductAdapter extends BaseRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed along but ignored, so every row uses the same holder type and layout.
        return newViewHolder(parent,viewType);
    }

    public AuditProductAdapter(@Nullable List<GetProductListByMonthTaskIdData> dataList, @Nullable OnItemClickListener listener) {
        super(dataList, listener);
    }

    public AuditProductViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new AuditProductViewHolder(parent,R.layout.item_audit_month_product);
    }

    public class AuditProductViewHolder extends BaseViewHolder<GetProductListByMonthTaskIdData> {

        private TextView productName;//产品名
        private TextView productCount;//产品吨数

        /**
         * Runs once per created holder, so the Roboto-Bold font is read from assets again for each
         * new row view; reused rows keep the typeface set here.
         */
        public AuditProductViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            productName = (TextView) itemView.findViewById(R.id.product_name);
            productCount = (TextView) itemView.findViewById(R.id.product_count);
            //从assets中加载字体
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Bold.ttf");
            //改变字体
            productCount.setTypeface(typeface);
        }

        /**
         * Both fields get the same check: TextUtils.isEmpty is true for null or "", and then the
         * view is set to "" so a reused row never shows the previous product's text. The weight is
         * shown as given, with no unit added.
         */
        @Override
        public void bindData(GetProductListByMonthTaskIdData t,int position) {
            String product_name = t.getProduct_name();
            if (!TextUtils.isEmpty(product_name)) {
                productName.setText(product_name);
            } else {
                productName.setText("");
            }
            String weight = t.getWeight();
            if (!TextUtils.isEmpty(weight)) {
                productCount.setText(weight);
            } else {
                productCount.setText("");
            }
        }
    }
}
