/*
 * Lists users, showing each user's name and a one-letter badge in a row whose delete area reports
 * taps through OnDeleteListener. The listener is set with setDeleteListener and read only at tap
 * time, so it can be set or replaced after rows are bound. If no listener has been set, a tap on
 * delete does nothing.
 */
package com.zenroza.workcloud.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetUserListInfo;
import com.zenroza.workcloud.view.SwipeMenuView;

import java.util.List;

public class PermissionAdapter extends BaseRecyclerAdapter {
    private boolean menuEnabled = true;
    /**
     * Stays null until setDeleteListener is called, and is checked on each tap.
     */
    private OnDeleteListener deleteListener;

    public PermissionAdapter(@Nullable List items, @Nullable OnItemClickListener listener) {
        super(items, listener);
    }

    public PermissionViewHolder createPermissionHolder(ViewGroup parent, int res) {
        return new PermissionViewHolder(parent, R.layout.item_permission_manager);
    }

    /**
     * Binds one user row. swipeMenu, userNameText and headText are public, so code outside the
     * holder can reach them. All the views are found once, after the BaseViewHolder constructor
     * has set itemView.
     */
    public class PermissionViewHolder extends BaseViewHolder<GetUserListInfo> {
        public SwipeMenuView swipeMenu = (SwipeMenuView) itemView.findViewById(R.id.swipeview);
        private FrameLayout deleteLayout = (FrameLayout) itemView.findViewById(R.id.delete_layout);
        public TextView userNameText = (TextView) itemView.findViewById(R.id.user_name);
        public TextView headText = (TextView) itemView.findViewById(R.id.head_text);

        public PermissionViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
        }

        @Override
        protected void bindData(GetUserListInfo data, int position) {
            String userName = data.getUser_name();
            if (!TextUtils.isEmpty(userName)) {
                userNameText.setText(userName);
            } else {
                userNameText.setText("");
            }
            // The badge shows the first character of the name, so "Anna" gives "A". substring runs
            // only on a non-empty name, and an empty name clears the badge.
            String head = TextUtils.isEmpty(userName) ? "" : userName.substring(0, 1);
            if (!TextUtils.isEmpty(head)) {
                headText.setText(head);
            } else {
                headText.setText("");
            }
            // A new click listener is attached on each bind. The index it passes on is the
            // holder's adapter position at tap time minus one, so a tap on the row at adapter
            // position 3 reports 2.
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (deleteListener != null){
                        deleteListener.onDelete(getAdapterPosition()-1);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPermissionHolder(parent, viewType);
    }

    public void setDeleteListener(OnDeleteListener onDeleteListener) {
        deleteListener = onDeleteListener;
    }

    /**
     * Receives the index computed in the delete handler.
     */
    public interface OnDeleteListener {
        void onDelete(int position);
    }
}
