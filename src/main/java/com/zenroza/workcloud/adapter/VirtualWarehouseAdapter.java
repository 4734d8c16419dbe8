/*
 * Shows one row per base from a GetMonthTaskData: a header with the business name, above a nested
 * list of that base's products. Each bind builds a fresh VirtualProductAdapter over the base's
 * GetMonthTaskInfo list and attaches it to the row's inner RecyclerView. The inner layout manager
 * refuses vertical scrolling, so the inner list does not scroll vertically by itself.
 */
package com.zenroza.workcloud.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetMonthTaskData;
import com.zenroza.workcloud.bean.GetMonthTaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *      虚拟仓-基地adapter
 */
public class VirtualWarehouseAdapter extends BaseRecyclerAdapter {

    public VirtualWarehouseAdapter(@Nullable List list, @Nullable OnItemClickListener listener) {
        super(list, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * viewType is not read; every row inflates item_virtual_warehouse.
     */
    public WarehouseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new WarehouseViewHolder(parent, R.layout.item_virtual_warehouse);
    }

    public class WarehouseViewHolder extends BaseViewHolder<GetMonthTaskData> {

        TextView monthPlanText;
        RecyclerView recyclerView;

        public WarehouseViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);

            monthPlanText = (TextView) itemView.findViewById(R.id.month_plan);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerview);

        }

        @Override
        protected void bindData(GetMonthTaskData info, int position) {
            // An empty name clears the header, so a recycled row does not keep the previous base's
            // name.
            String baseName = info.getBusiness_name();
            if(!TextUtils.isEmpty(baseName)){
                monthPlanText.setText(baseName);
            } else {
                monthPlanText.setText("");
            }

            // The base's product list is handed over as is, and the nested adapter gets no click
            // listener.
            setupProductList(info.getMonthtaskInfoList());

        }

        private void setupProductList(ArrayList<GetMonthTaskInfo> list){
            VirtualProductAdapter adapter = new VirtualProductAdapter(list, null);
            // canScrollVertically returning false stops the inner list from scrolling vertically
            // on its own.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

}
