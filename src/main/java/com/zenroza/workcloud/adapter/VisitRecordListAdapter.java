/*
 * Lists a user's recent visits. Each row splits the created time into separate day and month
 * labels through DateUtil, and shows the company, visit text, contact and address.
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
import com.zenroza.workcloud.bean.GetRecentVisitListByUserIdData;
import com.zenroza.workcloud.util.DateUtil;

import java.util.List;

/**
 *      拜访记录列表adapter
 */
public class VisitRecordListAdapter extends BaseRecyclerAdapter {


    public VisitRecordListAdapter(@Nullable List list, @Nullable OnItemClickListener listener) {
        super(list, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * viewType is not read; every row inflates item_visit_record_list.
     */
    public VisitRecordListViewHolder createHolder(ViewGroup parent, int viewType) {
        return new VisitRecordListViewHolder(parent, R.layout.item_visit_record_list);
    }

    public class VisitRecordListViewHolder extends BaseViewHolder<GetRecentVisitListByUserIdData> {

        private TextView dayText;
        private TextView monthText;
        private TextView companyText;
        private TextView contentText;
        private TextView contactText;
        private TextView addressText;

        public VisitRecordListViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);

            dayText = (TextView) itemView.findViewById(R.id.date_day);
            // The bold typeface is loaded from assets once per holder when it is created, not on
            // every bind.
            dayText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Roboto-Bold.ttf"));
            monthText = (TextView) itemView.findViewById(R.id.date_month);
            companyText = (TextView) itemView.findViewById(R.id.company_name);
            contentText = (TextView) itemView.findViewById(R.id.visit_content);
            contactText = (TextView) itemView.findViewById(R.id.contact_name);
            addressText = (TextView) itemView.findViewById(R.id.address);
        }

        @Override
        protected void bindData(GetRecentVisitListByUserIdData info, int position) {
            // 拜访时间
            String time = info.getCreated();
            // With an empty time, neither date view is written, so both keep whatever text they
            // already hold.
            if(!TextUtils.isEmpty(time)) {
                String day = DateUtil.getDay(time);
                dayText.setText(day);
                String month = DateUtil.getMonth(time);
                // A leading zero is dropped from the month: "03" shows as "3月", while "11" stays
                // "11月".
                if(month.charAt(0) == '0'){
                    month = month.substring(1);
                }
                monthText.setText(month+"月");
            }
            // Empty values clear the text the view already holds.
            String company = info.getBusiness_name();
            if(!TextUtils.isEmpty(company)) {
                companyText.setText(company);
            } else {
                companyText.setText("");
            }
            // 拜访描述
            String comment = info.getText();
            if(!TextUtils.isEmpty(comment)) {
                contentText.setText(comment);
            } else {
                contentText.setText("");
            }
            // 联系人
            String contact = info.getContact_name();
            if(!TextUtils.isEmpty(contact)) {
                contactText.setText(contact);
            } else {
                contactText.setText("");
            }
            // 地址
            String address = info.getAddress();
            if(!TextUtils.isEmpty(address)) {
                addressText.setText(address);
            } else {
                addressText.setText("");
            }
        }
    }

}
