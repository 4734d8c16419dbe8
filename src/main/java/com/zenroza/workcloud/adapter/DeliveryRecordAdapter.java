/*
 * Shows a business's release records as two kinds of rows, chosen by each record's record_type.
 * Type "1" is a creation row that shows a date; type "2" is a record row with a day task id, a car
 * number and a nested product list. getItemViewType and onBindViewHolder each switch on the same
 * string, so both must cover the same cases for the holder casts to hold. Each bind of a record
 * row builds a new ProductListAdapter2 for the nested RecyclerView. Taps go to a RecordListener,
 * which is looked up when the tap happens.
 */
package com.zenroza.workcloud.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.bean.GetReleaseRecordByBusinessIdData;
import com.zenroza.workcloud.bean.GetReleaseRecordByBusinessIdProduct;
import com.zenroza.workcloud.util.DateUtil;
import com.zenroza.workcloud.util.LogUtil;

import java.util.ArrayList;

public class DeliveryRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int typeCreate = 1;
    private final int typeRecord = 2;

    /**
     * Held by reference, not copied. getItemCount and every bind read it directly.
     */
    private ArrayList<GetReleaseRecordByBusinessIdData> records;

    public DeliveryRecordAdapter(ArrayList<GetReleaseRecordByBusinessIdData> records) {
        this.records = records;
    }

    /**
     * Read inside each click handler at tap time, not at bind time.
     */
    private RecordListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType. Only typeCreate and typeRecord produce a holder
        // here.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case typeCreate:
                viewHolder = new CreateRecordViewHolder(parent,
                        R.layout.item_delivery_plan_create);
                break;
            case typeRecord:
                viewHolder = new RecordViewHolder(parent,
                        R.layout.item_delivery_plan_record);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int position) {
        // Switches on record_type again rather than on the view type. These cases must match
        // getItemViewType so each cast matches the holder created for this position. record_type
        // must not be null, since a switch on a null String throws NullPointerException.
        String type = records.get(position).getRecord_type();
        switch (type) {
            case "1":       //创建记录
                ((CreateRecordViewHolder) holder).bindData(records.get(position), position);
                ((CreateRecordViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // position is the value captured at this bind, passed with the holder.
                            listener.onCreateClick(holder, position);
                        }
                    }
                });
                break;
            case "2":       //记录数据
                ((RecordViewHolder) holder).bindData(records.get(position), position);
                ((RecordViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRecordClick(holder, position);
                        }
                    }
                });
                break;
        }
    }

    /**
     * For example, "1" gives typeCreate (1) and "2" gives typeRecord (2). Any other value gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        int result = 0;
        String type = records.get(position).getRecord_type();
        switch (type) {
            case "1":
                result = typeCreate;
                break;
            case "2":
                result = typeRecord;
                break;
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }


    /**
     * Tap callbacks for the two row kinds, each given the holder and the position captured at its
     * bind.
     */
    public interface RecordListener {
        void onCreateClick(RecyclerView.ViewHolder holder, int position);

        void onRecordClick(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * Row for record_type "2". It shows the day task id, the car number and the record's products
     * in a nested list.
     */
    public class RecordViewHolder extends BaseViewHolder<GetReleaseRecordByBusinessIdData> {

        private TextView daytaskId;
        private TextView carNumber;
        private RecyclerView productList;

        public RecordViewHolder(ViewGroup parent, @LayoutRes int layout) {
            super(parent, layout);

            daytaskId = (TextView) itemView.findViewById(R.id.daytask_id);
            carNumber = (TextView) itemView.findViewById(R.id.car_number);
            productList = (RecyclerView) itemView.findViewById(R.id.recyclerview);
        }

        /**
         * Empty values clear the text rather than being skipped, so a recycled row drops the
         * earlier record's ids. The nested list is rebuilt on each call.
         */
        @Override
        public void bindData(GetReleaseRecordByBusinessIdData item, int position) {
            String _daytaskId = item.getDaytask_id();
            if (!TextUtils.isEmpty(_daytaskId)) {
                daytaskId.setText(_daytaskId);
            } else {
                daytaskId.setText("");
            }
            String _carNumber = item.getCar_number();
            if (!TextUtils.isEmpty(_carNumber)) {
                carNumber.setText(_carNumber);
            } else {
                carNumber.setText("");
            }
            ArrayList<GetReleaseRecordByBusinessIdProduct> products = item.getProduct();
            bindProducts(products);
        }

        /**
         * A new adapter and layout manager are set on every bind, so a reused row shows only this
         * record's products. The layout manager reports that it cannot scroll vertically, so the
         * nested list does not scroll on its own.
         */
        private void bindProducts(ArrayList<GetReleaseRecordByBusinessIdProduct> products) {
            ProductListAdapter2 productAdapter = new ProductListAdapter2(products, null);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            productList.setLayoutManager(layoutManager);
            productList.setAdapter(productAdapter);
        }
    }

    /**
     * Row for record_type "1". It shows only the creation date.
     */
    public class CreateRecordViewHolder extends BaseViewHolder<GetReleaseRecordByBusinessIdData> {

        private TextView createDate;

        public CreateRecordViewHolder(ViewGroup parent, @LayoutRes int layout) {
            super(parent, layout);

            createDate = (TextView) itemView.findViewById(R.id.create_date);
        }

        @Override
        public void bindData(GetReleaseRecordByBusinessIdData item, int position) {
            String created = item.getCreated();
            // Logs the raw created value before it is checked and formatted.
            LogUtil.debug("created = " + created);
            if (!TextUtils.isEmpty(created)) {
                // The creation date is shown in FORMAT_DASH_DATE form. The text is cleared when
                // created is empty.
                String formatDate = DateUtil.formatTime(
                        DateUtil.FORMAT_DASH_DATE, created);
                createDate.setText(formatDate);
            } else {
                createDate.setText("");
            }
        }
    }
}
