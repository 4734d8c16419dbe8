/*
 * Lists companies as rows with a one-letter head badge and the full business name.
 * BaseRecyclerAdapter owns the items and the click listener, each row is a CompanyViewHolder built
 * from item_company, and bindData derives both texts from getBusiness_name alone.
 */
package com.zenroza.workcloud.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetBusiessListData;

import java.util.List;

public class CompanyAdapter extends BaseRecyclerAdapter {
    public CompanyAdapter(@Nullable List items, @Nullable OnItemClickListener clickListener) {
        super(items, clickListener);
    }

    @Override
    public CompanyViewHolder onCreateViewHolder(ViewGroup parent, int layoutResId) {
        return new CompanyViewHolder(parent, R.layout.item_company);
    }

    public class CompanyViewHolder extends BaseViewHolder<GetBusiessListData> {
        private TextView headText;
        private TextView companyNameText;

        public CompanyViewHolder(ViewGroup view, @LayoutRes int resId) {
            super(view, resId);
            headText = (TextView) itemView.findViewById(R.id.head_text);
            companyNameText = (TextView) itemView.findViewById(R.id.company_name);
        }

        @Override
        protected void bindData(GetBusiessListData data, int position) {
            String companyName = data.getBusiness_name();
            // Clearing on an empty name matters because rows are recycled; without it a row would
            // keep the name of the company it displayed before.
            if (!TextUtils.isEmpty(companyName)) {
                companyNameText.setText(companyName);
            } else {
                companyNameText.setText("");
            }

            // Uses the first UTF-16 char, so "Acme" gives "A". An empty name clears both views.
            String headName = TextUtils.isEmpty(companyName) ? "" : companyName.substring(0, 1);
            // headName is empty exactly when the name is empty, so this branch always agrees with
            // the name check above.
            if (!TextUtils.isEmpty(headName)) {
                headText.setText(headName);
            } else {
                headText.setText("");
            }
        }
    }
}
