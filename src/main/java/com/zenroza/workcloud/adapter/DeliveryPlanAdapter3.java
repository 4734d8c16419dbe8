/*
 * Lists day tasks in three row styles, chosen from each item's status. getItemViewType maps status
 * "-2" to the error row and "-1" to the wait row; every other status gets the success row.
 * onCreateViewHolder inflates the matching layout. onBindViewHolder calls getItemViewType again,
 * casts the holder to the matching class and binds it. The error row also shows the item's dismiss
 * reason. When a DeliveryPlanListener is set, a tap on a bound row goes to onErrorClick,
 * onSuccessClick or onWaitClick with the holder and its position.
 */
package com.zenroza.workcloud.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.bean.GetDayTaskListByUserIdData;
import com.zenroza.workcloud.util.DateUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class DeliveryPlanAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType. onCreateViewHolder and onBindViewHolder both
     * switch on them, so they must stay distinct constants.
     */
    private final int typeError = 1;
    private final int typeSuccess = 2;
    private final int typeWait = 3;

    /**
     * Held by reference, not copied. getItemCount and every bind read it directly, so after
     * changing it the caller must notify the adapter.
     */
    private ArrayList<GetDayTaskListByUserIdData> items;

    public DeliveryPlanAdapter3(ArrayList<GetDayTaskListByUserIdData> items) {
        this.items = items;
    }

    /**
     * Read only in onBindViewHolder, so it affects only rows bound after setListener is called.
     */
    private DeliveryPlanListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // viewType always comes from getItemViewType, which returns only these three values, so
        // one case always assigns holder.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case typeError:
                holder = new ErrorViewHolder(
                        parent, R.layout.item_delivery_plan_error);
                break;
            case typeSuccess:
                holder = new SuccessViewHolder(
                        parent, R.layout.item_delivery_plan_success);
                break;
            case typeWait:
                holder = new WaitViewHolder(
                        parent, R.layout.item_delivery_plan_wait);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int position) {
        // The type is recomputed from the item instead of read from the holder. RecyclerView binds
        // a holder only to a position of the same view type, so the casts below match the holder
        // onCreateViewHolder made.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case typeError:
                ((ErrorViewHolder) holder).bindData(
                        items.get(position), position);
                // With no listener, no click handler is installed, and taps on the row do nothing
                // through this adapter.
                if (listener != null) {
                    holder.itemView.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // position is the value captured at this bind. It is passed to
                                    // the listener together with the holder.
                                    listener.onErrorClick(holder, position);
                                }
                            });

                }
                break;
            case typeSuccess:
                ((SuccessViewHolder) holder).bindData(
                        items.get(position), position);
                if (listener != null) {
                    holder.itemView.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    listener.onSuccessClick(holder, position);
                                }
                            });
                }
                break;
            case typeWait:
                ((WaitViewHolder) holder).bindData(
                        items.get(position), position);
                if (listener != null) {
                    holder.itemView.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    listener.onWaitClick(holder, position);
                                }
                            });
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Call this before rows are bound. Rows bound earlier keep their previous click state until
     * they are bound again.
     */
    public void setListener(DeliveryPlanListener listener) {
        this.listener = listener;
    }

    /**
     * For example, status "-2" gives typeError and "-1" gives typeWait. "0", or any other value
     * such as "1", keeps the default typeSuccess. status must not be null, because a switch on a
     * null String throws NullPointerException.
     */
    @Override
    public int getItemViewType(int position) {

        int result = typeSuccess;
        String status = items.get(position).getStatus();

        switch (status) {
            case "-2":
                result = typeError;
                break;
            case "-1":
                result = typeWait;
                break;
            case "0":
                result = typeSuccess;
                break;
        }

        return result;
    }

    /**
     * Row for status "-1". It shows business name, task id, created date, title and car count.
     */
    public class WaitViewHolder extends RecyclerView.ViewHolder {

        private TextView companyName;
        private TextView orderId;
        private TextView planDate;
        private TextView monthPlan;
        private TextView carNum;

        /**
         * Inflating with attachToRoot false gives the row the parent's layout params, while
         * RecyclerView attaches the view itself. autoSize applies the autolayout library's screen
         * scaling to the row before the views are looked up.
         */
        public WaitViewHolder(ViewGroup parent, @LayoutRes int layout) {
            super(LayoutInflater.from(parent.getContext()).inflate(
                    layout, parent, false));

            AutoUtils.autoSize(itemView);

            companyName = (TextView) itemView.findViewById(R.id.company_name);
            orderId = (TextView) itemView.findViewById(R.id.order_id);
            planDate = (TextView) itemView.findViewById(R.id.plan_date);
            monthPlan = (TextView) itemView.findViewById(R.id.month_plan);
            carNum = (TextView) itemView.findViewById(R.id.car_num);
        }


        /**
         * Every field is cleared first and then only the non-empty ones are filled, so a recycled
         * row never shows another task's values. created is formatted with FORMAT_DASH_DATE.
         * position is not used.
         */
        public void bindData(GetDayTaskListByUserIdData item, int position) {

            companyName.setText("");
            orderId.setText("");
            planDate.setText("");
            monthPlan.setText("");
            carNum.setText("");
            String _company = item.getBusiness_name();
            if (!TextUtils.isEmpty(_company)) {
                companyName.setText(_company);
            }
            String _orderId = item.getId();
            if (!TextUtils.isEmpty(_orderId)) {
                orderId.setText(_orderId);
            }
            String _planDate = item.getCreated();
            if (!TextUtils.isEmpty(_planDate)) {
                String date = DateUtil.formatTime(
                        DateUtil.FORMAT_DASH_DATE, _planDate);
                planDate.setText(date);
            }
            String _monthPlan = item.getTitle();
            if (!TextUtils.isEmpty(_monthPlan)) {
                monthPlan.setText(_monthPlan);
            }
            String _carNum = item.getCar_count();
            if (!TextUtils.isEmpty(_carNum)) {
                carNum.setText(_carNum);
            }
        }
    }

    /**
     * Row for status "0" and any status not matched in getItemViewType. It binds the same fields
     * as WaitViewHolder, from its own layout.
     */
    public class SuccessViewHolder extends RecyclerView.ViewHolder {

        private TextView companyName;
        private TextView orderId;
        private TextView planDate;
        private TextView monthPlan;
        private TextView carNum;

        public SuccessViewHolder(ViewGroup parent, @LayoutRes int layout) {
            super(LayoutInflater.from(parent.getContext()).inflate(
                    layout, parent, false));

            AutoUtils.autoSize(itemView);

            companyName = (TextView) itemView.findViewById(R.id.company_name);
            orderId = (TextView) itemView.findViewById(R.id.order_id);
            planDate = (TextView) itemView.findViewById(R.id.plan_date);
            monthPlan = (TextView) itemView.findViewById(R.id.month_plan);
            carNum = (TextView) itemView.findViewById(R.id.car_num);
        }


        /**
         * Same clear-then-fill order as WaitViewHolder.bindData, with the date in FORMAT_DASH_DATE
         * form.
         */
        public void bindData(GetDayTaskListByUserIdData item, int position) {

            companyName.setText("");
            orderId.setText("");
            planDate.setText("");
            monthPlan.setText("");
            carNum.setText("");
            String _company = item.getBusiness_name();
            if (!TextUtils.isEmpty(_company)) {
                companyName.setText(_company);
            }
            String _orderId = item.getId();
            if (!TextUtils.isEmpty(_orderId)) {
                orderId.setText(_orderId);
            }
            String _planDate = item.getCreated();
            if (!TextUtils.isEmpty(_planDate)) {
                String date = DateUtil.formatTime(
                        DateUtil.FORMAT_DASH_DATE, _planDate);
                planDate.setText(date);
            }
            String _monthPlan = item.getTitle();
            if (!TextUtils.isEmpty(_monthPlan)) {
                monthPlan.setText(_monthPlan);
            }
            String _carNum = item.getCar_count();
            if (!TextUtils.isEmpty(_carNum)) {
                carNum.setText(_carNum);
            }
        }
    }

    /**
     * Row for status "-2". It adds auditError, which shows the item's dismiss reason, to the
     * fields the other two rows show.
     */
    public class ErrorViewHolder extends RecyclerView.ViewHolder {

        private TextView companyName;
        private TextView orderId;
        private TextView planDate;
        private TextView monthPlan;
        private TextView carNum;
        private TextView auditError;

        public ErrorViewHolder(ViewGroup parent, @LayoutRes int layout) {
            super(LayoutInflater.from(parent.getContext()).inflate(
                    layout, parent, false));

            AutoUtils.autoSize(itemView);

            companyName = (TextView) itemView
                    .findViewById(R.id.company_name);
            orderId = (TextView) itemView.findViewById(R.id.order_id);
            planDate = (TextView) itemView.findViewById(R.id.plan_date);
            monthPlan = (TextView) itemView.findViewById(R.id.month_plan);
            carNum = (TextView) itemView.findViewById(R.id.car_num);
            auditError = (TextView) itemView.findViewById(R.id.audit_error);
        }

        /**
         * auditError is cleared along with the other fields, so a row reused from another rejected
         * task does not keep the old reason.
         */
        public void bindData(GetDayTaskListByUserIdData item, int position) {
            companyName.setText("");
            orderId.setText("");
            planDate.setText("");
            monthPlan.setText("");
            carNum.setText("");
            auditError.setText("");
            String _company = item.getBusiness_name();
            if (!TextUtils.isEmpty(_company)) {
                companyName.setText(_company);
            }
            String _orderId = item.getId();
            if (!TextUtils.isEmpty(_orderId)) {
                orderId.setText(_orderId);
            }
            String _planDate = item.getCreated();
            if (!TextUtils.isEmpty(_planDate)) {
                String date = DateUtil.formatTime(
                        DateUtil.FORMAT_DASH_DATE, _planDate);
                planDate.setText(date);
            }
            String _monthPlan = item.getTitle();
            if (!TextUtils.isEmpty(_monthPlan)) {
                monthPlan.setText(_monthPlan);
            }
            String _carNum = item.getCar_count();
            if (!TextUtils.isEmpty(_carNum)) {
                carNum.setText(_carNum);
            }
            String _auditError = item.getDismiss_reason();
            if (!TextUtils.isEmpty(_auditError)) {
                auditError.setText(_auditError);
            }
        }
    }

    /**
     * Tap callbacks for the three row styles, each given the tapped holder and the position
     * captured when it was bound. Only onBindViewHolder installs them, and only while a listener
     * is set.
     */
    public interface DeliveryPlanListener {
        void onSuccessClick(RecyclerView.ViewHolder holder, int position);

        void onErrorClick(RecyclerView.ViewHolder holder, int position);

        void onWaitClick(RecyclerView.ViewHolder holder, int position);
    }
}
