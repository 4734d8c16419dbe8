/*
 * Renders trace history entries from the item_root_info layout. Each row shows a day, a month
 * label, a time, the entry text and the user name. createHolder builds a TraceHolder that finds
 * its five text views once. bindData derives all three date views from the single created string
 * through DateUtil, and clears them together when that string is empty. The text and user name are
 * written the same way, falling back to "" so reused holders do not keep old values.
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
import com.zenroza.workcloud.bean.GetTraceInfoByTaceCodeInfo;
import com.zenroza.workcloud.util.DateUtil;

import java.util.List;

public class TraceAdapter extends BaseRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType yields a TraceHolder.
        return createHolder(parent, viewType);
    }

    /**
     * The list should hold GetTraceInfoByTaceCodeInfo records. Both arguments pass to
     * BaseRecyclerAdapter unchanged.
     */
    public TraceAdapter(@Nullable List itemList, @Nullable OnItemClickListener listener) {
        super(itemList, listener);
    }

    public TraceHolder createHolder(ViewGroup parent, int viewType) {
        return new TraceHolder(parent, R.layout.item_root_info);
    }

    /**
     * Keeps references to the day, month, title, contact and time views, found once in the
     * constructor and written on every bind.
     */
    public class TraceHolder extends BaseViewHolder<GetTraceInfoByTaceCodeInfo> {
        private TextView dayView;
        private TextView monthView;
        private TextView titleView;
        private TextView contactNameView;
        private TextView dateTimeView;

        public TraceHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(parent, layoutId);
            dayView = itemView.findViewById(R.id.date_day);
            monthView = itemView.findViewById(R.id.date_month);
            titleView = itemView.findViewById(R.id.title_text);
            contactNameView = itemView.findViewById(R.id.contact_name);
            dateTimeView = itemView.findViewById(R.id.date_time);
        }

        @Override
        public void bindData(GetTraceInfoByTaceCodeInfo data, int position) {
            GetTraceInfoByTaceCodeInfo trace = data;
            String created = trace.getCreated();
            // Day, month and time all come from the same created string. When it is empty, all
            // three views are cleared.
            if (!TextUtils.isEmpty(created)) {
                // Day and month come from separate DateUtil calls on the same raw string, and the
                // time from formatTime with FORMAT_TIME. If the string cannot be parsed, the
                // effect depends on those helpers.
                String dayText = DateUtil.getDay(created);
                dayView.setText(dayText);
                // The month number from DateUtil.getMonth is joined with the suffix 月, so a month
                // value of 3 displays as "3月".
                String monthText = DateUtil.getMonth(created) + "月";
                monthView.setText(monthText);

                String timeText = DateUtil.formatTime(DateUtil.FORMAT_TIME,
                        created);
                dateTimeView.setText(timeText);
            } else {
                dayView.setText("");
                monthView.setText("");
                dateTimeView.setText("");
            }

            String content = trace.getText();
            // The entry's text fills the title view, or "" when absent.
            if (!TextUtils.isEmpty(content)) {
                titleView.setText(content);
            } else {
                titleView.setText("");
            }

            String userName = trace.getUser_name();
            // The user name is cleared to "" when missing, like the other fields, so a recycled
            // row never shows another entry's name.
            if (!TextUtils.isEmpty(userName)) {
                contactNameView.setText(userName);
            } else {
                contactNameView.setText("");
            }
        }
    }
}
