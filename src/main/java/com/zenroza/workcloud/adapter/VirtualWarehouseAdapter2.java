/*
 * Lists GetMonthTaskData groups, each row showing a business name above a nested list of its
 * GetMonthTaskInfo products rendered by AdjustProductAdapter. Tapping a product in a nested list
 * puts the group's business name, the business id and the chosen product into an Intent. It then
 * returns that Intent with result code 15 and finishes the hosting AdjustProductDetailActivity.
 * The row's context must be that activity, or the cast in the click handler fails.
 */
package com.zenroza.workcloud.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.activity.AdjustProductDetailActivity;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetMonthTaskData;
import com.zenroza.workcloud.bean.GetMonthTaskInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 虚拟仓
 */

public class VirtualWarehouseAdapter2 extends BaseRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public VirtualWarehouseAdapter2(@Nullable List items, @Nullable OnItemClickListener itemClickListener) {
        super(items, itemClickListener);
    }

    public VirtualWarehouseHolder createHolder(ViewGroup parent, int viewType) {
        return new VirtualWarehouseHolder(parent, R.layout.item_virtual_warehouse);
    }

    public class VirtualWarehouseHolder extends BaseViewHolder<GetMonthTaskData> {

        /**
         * Group heading, filled from the business name.
         */
        TextView monthPlan;
        /**
         * Nested list that gets a new adapter and layout manager on every bind.
         */
        RecyclerView recyclerView;

        public VirtualWarehouseHolder(ViewGroup parent, @LayoutRes int layout) {
            super(parent, layout);
            this.monthPlan = (TextView) itemView.findViewById(R.id.month_plan);
            this.recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerview);
        }

        @Override
        public void bindData(GetMonthTaskData info, final int position) {
            String businessName = info.getBusiness_name();
            if (!TextUtils.isEmpty(businessName)) {
                monthPlan.setText(businessName);
            } else {
                monthPlan.setText("");
            }
            // The list is captured as final so the click listener picks the product at subPosition
            // from the same list the nested adapter displays.
            final ArrayList<GetMonthTaskInfo> taskList = info.getMonthtaskInfoList();
            AdjustProductAdapter adjustProductAdapter = new AdjustProductAdapter(taskList, new OnItemClickListener<AdjustProductAdapter.AdjustProductHolder>() {
                @Override
                public void onItemClick(AdjustProductAdapter.AdjustProductHolder holder, int subPosition) {
                    Intent intent = new Intent();
                    // 联系人
                    intent.putExtra("contact_name", ((GetMonthTaskData) items.get(position)).getBusiness_name());
                    intent.putExtra("contact_id", ((GetMonthTaskData) items.get(position)).getBusinessId());
                    // The product is passed as Serializable, so GetMonthTaskInfo must implement
                    // Serializable or this cast throws.
                    intent.putExtra("product_template_info", (Serializable) taskList.get(subPosition));
                    ((AdjustProductDetailActivity) getContext()).setResult(15, intent);
                    ((AdjustProductDetailActivity) getContext()).finish();
                }
            });
            // Turning off vertical scrolling lays the nested list out inside the row and leaves
            // all scrolling to the outer list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adjustProductAdapter);
        }
    }

}
