/*
 * Lists the products of an order as FindOrderProductInfo rows with name, count, delivery date and
 * five technical values. createHolder inflates item_advance_product into an AdvanceProductHolder,
 * and onCreateViewHolder only forwards to it. bindData writes every view on each call, clearing
 * those whose value is empty, and uses the outer adapter's items list to hide the separator below
 * the last row. The delivery time is logged before it is formatted.
 */
package com.zenroza.workcloud.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.FindOrderProductInfo;
import com.zenroza.workcloud.util.DateUtil;
import com.zenroza.workcloud.util.LogUtil;

import java.util.List;

public class AdvanceProductAdapter extends BaseRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AdvanceProductAdapter(@Nullable List items, @Nullable OnItemClickListener itemClickListener) {
        super(items, itemClickListener);
    }

    public AdvanceProductHolder createHolder(ViewGroup parent, int viewType) {
        return new AdvanceProductHolder(parent, R.layout.item_advance_product);
    }

    public class AdvanceProductHolder extends BaseViewHolder<FindOrderProductInfo> {

        /**
         * Separator drawn below the row; it ends up hidden only on the final item.
         */
        private View costLine;
        private TextView productName;
        private TextView count;
        private TextView lastTime;
        private TextView standard;
        private TextView strength;
        private TextView waterAbsorbing;
        private TextView water;
        private TextView air;

        public AdvanceProductHolder(ViewGroup parent, @LayoutRes int layout) {
            super(parent, layout);
            this.costLine = itemView.findViewById(R.id.cost_line);
            this.productName = (TextView) itemView.findViewById(R.id.product_name);
            this.count = (TextView) itemView.findViewById(R.id.count);
            this.lastTime = (TextView) itemView.findViewById(R.id.last_time);
            this.standard = (TextView) itemView.findViewById(R.id.standard);
            this.strength = (TextView) itemView.findViewById(R.id.strength);
            this.waterAbsorbing = (TextView) itemView.findViewById(R.id.water_absorbing);
            this.water = (TextView) itemView.findViewById(R.id.water);
            this.air = (TextView) itemView.findViewById(R.id.air);
        }

        @Override
        public void bindData(FindOrderProductInfo info, int position) {
            // Resetting to VISIBLE first stops a recycled holder that used to be the last row from
            // keeping its separator hidden. With 3 items, only position 2 ends up GONE.
            costLine.setVisibility(View.VISIBLE);
            if (position == items.size() - 1) {
                costLine.setVisibility(View.GONE);
            }

            String productNameStr = info.getProduct_name();
            if (!TextUtils.isEmpty(productNameStr)) {
                productName.setText(productNameStr);
            } else {
                productName.setText("");
            }

            // The count string is shown as received, with no unit added and no parsing.
            String countStr = info.getCount();
            if (!TextUtils.isEmpty(countStr)) {
                count.setText(countStr);
            } else {
                count.setText("");
            }

            String lastTimeStr = info.getDelivery_time();
            // The raw delivery_time is logged before the emptiness check, so null and empty values
            // are logged too.
            LogUtil.debug("delivery_time = " + lastTimeStr);

            if (!TextUtils.isEmpty(lastTimeStr)) {
                // A non-empty delivery time is reformatted with FORMAT_CN_DATE. An empty one
                // clears the view without calling DateUtil.
                lastTime.setText(DateUtil.formatTime(DateUtil.FORMAT_CN_DATE, lastTimeStr));
            } else {
                lastTime.setText("");
            }
            // Each remaining field is independent. A missing one clears its view and does not
            // affect the others.
            String standardStr = info.getStandard();
            if (!TextUtils.isEmpty(standardStr)) {
                standard.setText(standardStr);
            } else {
                standard.setText("");
            }

            String strengthStr = info.getStrength();
            if (!TextUtils.isEmpty(strengthStr)) {
                strength.setText(strengthStr);
            } else {
                strength.setText("");
            }

            String waterAbsorbingStr = info.getWater_absorbing();
            if (!TextUtils.isEmpty(waterAbsorbingStr)) {
                waterAbsorbing.setText(waterAbsorbingStr);
            } else {
                waterAbsorbing.setText("");
            }

            String waterStr = info.getWater();
            if (!TextUtils.isEmpty(waterStr)) {
                water.setText(waterStr);
            } else {
                water.setText("");
            }

            String airStr = info.getAir();
            if (!TextUtils.isEmpty(airStr)) {
                air.setText(airStr);
            } else {
                air.setText("");
            }
        }
    }

}
