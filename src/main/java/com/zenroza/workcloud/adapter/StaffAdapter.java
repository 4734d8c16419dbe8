/*
 * Lists GetUserListInfo records as single-name rows from the item_staff layout. createHolder
 * builds a StaffHolder that keeps just the contact_name TextView. bindData sets that view's top
 * margin by position and then writes the user name. No images or callbacks are involved beyond the
 * OnItemClickListener passed to the base adapter.
 */
package com.zenroza.workcloud.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetUserListInfo;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class StaffAdapter extends BaseRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The only holder type is StaffHolder, whatever viewType is.
        return createHolder(parent, viewType);
    }

    /**
     * The list should hold GetUserListInfo items. Both arguments are passed unchanged to
     * BaseRecyclerAdapter.
     */
    public StaffAdapter(@Nullable List itemList, @Nullable OnItemClickListener listener) {
        super(itemList, listener);
    }

    public StaffHolder createHolder(ViewGroup parent, int viewType) {
        return new StaffHolder(parent, R.layout.item_staff);
    }

    public class StaffHolder extends BaseViewHolder<GetUserListInfo> {
        private TextView nameView;


        public StaffHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(parent, layoutId);
            nameView = itemView.findViewById(R.id.contact_name);
        }

        @Override
        public void bindData(GetUserListInfo data, int position) {
            GetUserListInfo staff = data;
            // The margin here is on nameView, not on the row itself. The cast requires nameView's
            // parent in item_staff to be a LinearLayout. Row 0 gets a top margin of 10 and later
            // rows get 0. Both branches exist so that a reused holder loses a margin it had at
            // position 0.
            if (position == 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) nameView.getLayoutParams();
                params.setMargins(0, 10, 0, 0);
                nameView.setLayoutParams(params);
                AutoUtils.autoMargin(nameView);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) nameView.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                nameView.setLayoutParams(params);
                AutoUtils.autoMargin(nameView);
            }
            String userName = staff.getUser_name();
            // An empty name clears the previous text in a recycled holder.
            if (!TextUtils.isEmpty(userName)) {
                nameView.setText(userName);
            } else {
                nameView.setText("");
            }
        }
    }
}
