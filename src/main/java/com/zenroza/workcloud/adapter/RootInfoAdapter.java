/*
 * Shows a list of trace entries, each with its creation date split into day, month and time, plus
 * the entry's text and user name. It is used as the nested list on each page of
 * InspectionPagerAdapter.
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
import com.zenroza.workcloud.bean.GetTraceListByCarShippingIdTrace;
import com.zenroza.workcloud.util.DateUtil;

import java.util.List;

public class RootInfoAdapter extends BaseRecyclerAdapter{


    /**
     * Both the items and the listener are passed through to the base adapter.
     * InspectionPagerAdapter passes no listener.
     */
    public RootInfoAdapter(@Nullable List items, @Nullable OnItemClickListener listener) {
        super(items, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTraceViewHolder(parent, viewType);
    }

    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    public TraceViewHolder createTraceViewHolder(ViewGroup parent, int viewType) {
        return new TraceViewHolder(parent, R.layout.item_root_info);
    }

    /**
     * Every view is given a value on each bind, cleared if needed, so recycled rows never show
     * stale text.
     */
    public class TraceViewHolder extends BaseViewHolder<GetTraceListByCarShippingIdTrace> {
        private TextView dayText = (TextView) itemView.findViewById(R.id.date_day);
        private TextView monthText = (TextView) itemView.findViewById(R.id.date_month);
        private TextView titleText = (TextView) itemView.findViewById(R.id.title_text);
        private TextView contactNameText = (TextView) itemView.findViewById(R.id.contact_name);
        private TextView timeText = (TextView) itemView.findViewById(R.id.date_time);

        public TraceViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(parent, layoutId);
        }

        @Override
        public void bindData(GetTraceListByCarShippingIdTrace data, int position) {
            // Day, month and time are all taken from created. When it is empty, all three are
            // cleared. The month gets a fixed suffix.
            String created = data.getCreated();
            if (!TextUtils.isEmpty(created)) {
                dayText.setText(DateUtil.getDay(created));
                monthText.setText(DateUtil.getMonth(created) + "月");
                // The time is formatted from the same created string using DateUtil.FORMAT_TIME.
                timeText.setText(DateUtil.formatTime(DateUtil.FORMAT_TIME,created));
            } else {
                dayText.setText("");
                monthText.setText("");
                timeText.setText("");
            }

            // Empty text or user name clears the view's text.
            String text = data.getText();
            if (!TextUtils.isEmpty(text))
                titleText.setText(text);
            else
                titleText.setText("");

            String user_name = data.getUser_name();
            if (!TextUtils.isEmpty(user_name))
                contactNameText.setText(user_name);
            else
                contactNameText.setText("");
        }
    }
}
