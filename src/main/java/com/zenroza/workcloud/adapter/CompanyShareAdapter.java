/*
 * Shows a selectable list of user rows, each with a name, an avatar image or initial, and a check
 * icon, and narrows that list by name through an Android Filter. Each row's check state lives on
 * its GetUserListInfo; binding a row adds or removes that user's id in selectedIds, so the id list
 * follows the beans only for rows that have been bound. A click on the check icon flips the bean's
 * flag and refreshes the whole list, and that rebind updates selectedIds. The filter keeps the
 * list it was built from and swaps the adapter's items for each filtered result.
 */
package com.zenroza.workcloud.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetUserListInfo;
import com.zenroza.workcloud.global.ImageFadeListener;
import com.zenroza.workcloud.global.RoundedDisplayer;
import com.zenroza.workcloud.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CompanyShareAdapter extends BaseRecyclerAdapter implements Filterable {

    /**
     * Ids of checked users, changed only in bindData. Each id appears at most once because of the
     * contains checks there.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();
    /**
     * Built on the first getFilter call and reused after that.
     */
    private UserFilter filter;

    public CompanyShareAdapter(@Nullable List items, @Nullable OnItemClickListener listener) {
        super(items, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUserViewHolder(parent, viewType);
    }

    public UserViewHolder createUserViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(parent, R.layout.item_share_company);
    }

    /**
     * Returns the live list rather than a copy, so callers see later binds and can change it.
     */
    public ArrayList<String> getSelectedIds() {
        return selectedIds;
    }

    @Override
    public Filter getFilter() {
        // The filter captures items as they are on the first call, and items must then be an
        // ArrayList of GetUserListInfo for the cast to work. Later filter results replace items
        // but not this captured list, so an empty query brings back the full original set.
        if (filter == null) {
            filter = new UserFilter((ArrayList<GetUserListInfo>) items);
        }
        return filter;
    }

    public class UserViewHolder extends BaseViewHolder<GetUserListInfo> {
        private ImageView checkIcon = (ImageView) itemView.findViewById(R.id.is_check);
        private TextView nameText = (TextView) itemView.findViewById(R.id.user_name);
        private TextView headText = (TextView) itemView.findViewById(R.id.head_text);
        private ImageView headImage = (ImageView) itemView.findViewById(R.id.company_head);
        private ImageFadeListener imageLoadingListener = new ImageFadeListener();
        private ImageLoader imageLoader = ImageLoader.getInstance();
        /**
         * No placeholder image is shown while loading or for an empty URI, and loaded images are
         * cached in memory and on disk.
         */
        private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading((Drawable) null)
                .showImageForEmptyUri(null)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedDisplayer(3, 15))
                .build();
        public UserViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(parent, layoutId);
        }

        @Override
        public void bindData(final GetUserListInfo user, final int position) {
            String user_name = user.getUser_name();
            if (!TextUtils.isEmpty(user_name))
                nameText.setText(user_name);
            else
                nameText.setText("");

            // The first character of the name becomes the avatar text. An empty or null name
            // gives no initial.
            String head = TextUtils.isEmpty(user_name) ? "" : user_name.substring(0, 1);
            if (!TextUtils.isEmpty(head))
                headText.setText(head);
            else
                headText.setText("");

            String head_image = user.getHead_img();
            // A row shows either the loaded head image or the default background with the name's
            // initial on top, never both.
            if (!TextUtils.isEmpty(head_image)) {
                imageLoader.displayImage(head_image, headImage, displayOptions, imageLoadingListener);
                headText.setVisibility(View.GONE);
            } else {
                headImage.setImageResource(R.drawable.pic_head_bg_blue);
                headText.setVisibility(View.VISIBLE);
            }

            // The icon and selectedIds both follow the bean's flag at bind time.
            final boolean checked = user.isCheck();
            if (checked) {
                checkIcon.setBackgroundResource(R.drawable.address_shares_icon_choose);
                if (!getSelectedIds().contains(user.getId()))
                    getSelectedIds().add(user.getId());
            } else {
                checkIcon.setBackgroundResource(R.drawable.address_share_icon_unchoose);
                if (getSelectedIds().contains(user.getId()))
                    getSelectedIds().remove(user.getId());
            }

            // The listener uses the checked value captured at bind time and sets the bean to its
            // opposite.
            checkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checked) {
                        user.setCheck(true);
                        LogUtil.debug("选中 position ="+position);
                    } else {
                        user.setCheck(false);
                        LogUtil.debug("未选中 position = "+position);
                    }

                    // Refreshing rebinds every row, and that is how the new flag reaches the icon
                    // and selectedIds.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Filters the list captured at construction, not the adapter's current items, so each query
     * starts from the full set.
     */
    private class UserFilter extends Filter {
        private ArrayList<GetUserListInfo> users;

        public UserFilter(ArrayList<GetUserListInfo> data) {
            this.users = data;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            LogUtil.debug("constraint = " + constraint);
            // A null or zero-length constraint returns the whole captured list. The length test
            // runs before trimming, so a query of only spaces becomes "" and matches every user
            // whose name is not null.
            if (constraint != null && constraint.length() != 0) {
                ArrayList<GetUserListInfo> filters = new ArrayList<>();
                for (GetUserListInfo user : users) {
                    LogUtil.debug("userName = " + user.getUser_name());
                    // The match is a case-sensitive substring test on the trimmed query. For
                    // example, " ab " becomes "ab", which matches "cab" but not "AB". Users with a
                    // null name are never matched.
                    if (user.getUser_name() != null && user.getUser_name().contains(constraint.toString().trim()))
                        filters.add(user);
                }

                results.values = filters;
                results.count = filters.size();
            } else {
                results.values = users;
                results.count = users.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the adapter's items with the result list. For an empty query, that is the
            // same list object the filter holds.
            items = (ArrayList<GetUserListInfo>) results.values;
            notifyDataSetChanged();
        }
    }
}
