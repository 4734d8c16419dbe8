/*
 * Lists monthly plans, each with a title and its own nested list of products from item_storehouse.
 * On each bind, the holder makes a new ProductAdapter2 for that plan's product list and places it
 * in an inner RecyclerView that cannot scroll on its own. The holder subscribes to that adapter's
 * product callback. A product tap travels from ProductAdapter2's listener through the holder,
 * which adds the plan's month task id. It then reaches the StorehouseSelectListener set on this
 * adapter, if one is set.
 */
package com.zenroza.workcloud.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetMonthlyPlanProductInventoryData;
import com.zenroza.workcloud.bean.GetMonthlyPlanProductInventoryInfo;
import com.zenroza.workcloud.util.LogUtil;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class StorehouseAdapter extends BaseRecyclerAdapter {
    /**
     * Outer callback for product selections. The holders read it when a product is tapped, not
     * when they bind, so setting it later still takes effect.
     */
    private StorehouseSelectListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row becomes a StorehouseHolder.
        return createHolder(parent, viewType);
    }

    /**
     * The items should be GetMonthlyPlanProductInventoryData entries. The OnItemClickListener goes
     * to the base class and is separate from the selection listener.
     */
    public StorehouseAdapter(@Nullable List itemList, @Nullable OnItemClickListener listener) {
        super(itemList, listener);
    }

    public StorehouseHolder createHolder(ViewGroup parent, int viewType) {
        return new StorehouseHolder(parent, R.layout.item_storehouse);
    }

    /**
     * Finds the title, inner RecyclerView and row layout once. bindData and bindProducts then
     * reuse them for every plan the holder shows.
     */
    public class StorehouseHolder extends BaseViewHolder<GetMonthlyPlanProductInventoryData> {
        private TextView titleView;
        private RecyclerView productRecycler;
        private LinearLayout itemLayout;


        public StorehouseHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(parent, layoutId);
            titleView = itemView.findViewById(R.id.month_plan_title);
            productRecycler = itemView.findViewById(R.id.recyclerview);
            itemLayout = itemView.findViewById(R.id.item_view);
        }

        @Override
        public void bindData(GetMonthlyPlanProductInventoryData data, int position) {
            GetMonthlyPlanProductInventoryData inventoryData = data;
            // Only row 0 gets the 10 top margin. The else resets it for recycled holders.
            // itemLayout's params must be AutoLinearLayout.LayoutParams or the cast throws.
            if (position == 0) {
                AutoLinearLayout.LayoutParams params = (AutoLinearLayout.LayoutParams) itemLayout.getLayoutParams();
                params.setMargins(0, 10, 0, 0);
                itemLayout.setLayoutParams(params);
                AutoUtils.autoMargin(itemLayout);
            } else {
                AutoLinearLayout.LayoutParams params = (AutoLinearLayout.LayoutParams) itemLayout.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                itemLayout.setLayoutParams(params);
                AutoUtils.autoMargin(itemLayout);
            }
            String title = inventoryData.getTitle();
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            } else {
                titleView.setText("");
            }

            LogUtil.debug("monthPlanId = " + inventoryData.getMonthtaskid());
            // The product list and month task id are read from the same record, so every selection
            // reported from this row carries this plan's id.
            ArrayList<GetMonthlyPlanProductInventoryInfo> products = inventoryData.getProductList();
            bindProducts(products, inventoryData.getMonthtaskid());
        }

        /**
         * Runs on every bind. It creates a new ProductAdapter2 and layout manager each time and
         * replaces the previous ones on productRecycler. The month plan id is captured by the
         * anonymous listener, so it must stay unchanged in this method.
         */
        private void bindProducts(ArrayList<GetMonthlyPlanProductInventoryInfo> products, String monthPlanId) {
            // A null OnItemClickListener means product rows report only through the selection
            // listener set below.
            ProductAdapter2 productAdapter = new ProductAdapter2(products, null);
            // the nested list does not scroll on its own
            LinearLayoutManager manager = new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            // The layout manager is set before the adapter so the inner list has a layout to use
            // as soon as it has data.
            productRecycler.setLayoutManager(manager);
            productRecycler.setAdapter(productAdapter);
            productAdapter.setListener(new ProductAdapter2.ProductSelectListener() {
                @Override
                public void onSelected(String productId, String productName) {
                    // Reads the outer adapter's listener when the callback fires. If none is set,
                    // the selection is dropped silently.
                    if (listener != null) {
                        listener.onSelected(productId, productName, monthPlanId);
                    }
                }
            });
        }
    }

    public interface StorehouseSelectListener {
        void onSelected(String productId, String productName, String monthPlanId);
    }

    /**
     * Replaces any earlier listener. null turns forwarding off.
     */
    public void setListener(StorehouseSelectListener listener) {
        this.listener = listener;
    }
}
