/*
 * Shows company contacts with a name badge, the name, the company and a dial icon, and narrows the
 * list by a name substring through Android's Filter. getFilter builds one ContactFilter on its
 * first call, around the items list present at that moment. performFiltering runs on the Filter's
 * worker thread against that saved full list, and publishResults swaps the adapter's items for the
 * result and refreshes. Because the filter keeps the full list, each new query searches all
 * contacts, and an empty query brings them all back.
 */
package com.zenroza.workcloud.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetContactListInfo;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseRecyclerAdapter implements Filterable {
    /**
     * Created lazily in getFilter and then reused, so it keeps the list that was present at that
     * first call.
     */
    private ContactFilter filter;

    public ContactAdapter(@Nullable List items, @Nullable OnItemClickListener clickListener) {
        super(items, clickListener);
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int layoutResId) {
        return new ContactViewHolder(parent, R.layout.item_company_contact);
    }

    public class ContactViewHolder extends BaseViewHolder<GetContactListInfo> {
        private TextView headText;
        private TextView contactNameText;
        private TextView companyNameText;
        private ImageView toPhoneIcon;

        public ContactViewHolder(ViewGroup view, @LayoutRes int resId) {
            super(view, resId);
            headText = (TextView) itemView.findViewById(R.id.head_text);
            contactNameText = (TextView) itemView.findViewById(R.id.contact_name);
            companyNameText = (TextView) itemView.findViewById(R.id.company_name);
            toPhoneIcon = (ImageView) itemView.findViewById(R.id.to_phone);
        }

        @Override
        protected void bindData(GetContactListInfo data, int position) {
            String name = data.getContact_name();
            if (!TextUtils.isEmpty(name)) {
                contactNameText.setText(name);
            } else {
                contactNameText.setText("");
            }

            // Uses the first UTF-16 char of the name as the head badge. An empty name clears the
            // badge.
            String headName = TextUtils.isEmpty(name) ? "" : name.substring(0, 1);
            if (!TextUtils.isEmpty(headName)) {
                headText.setText(headName);
            } else {
                headText.setText("");
            }

            String companyName = data.getBusiness_name();
            if (!TextUtils.isEmpty(companyName)) {
                companyNameText.setText(companyName);
            } else {
                companyNameText.setText("");
            }

            // A fresh listener is set on every bind, so a recycled row dials its current contact
            // rather than the one it showed before.
            final String phoneNumber = data.getPhone_number();
            if (!TextUtils.isEmpty(phoneNumber)) {
                toPhoneIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callPhone(phoneNumber);
                    }
                });
            } else {
                // A tap only reports the missing number.
                toPhoneIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.show(getContext(), "未获取到此联系人电话号码");
                    }
                });
            }
        }

        /**
         * ACTION_DIAL opens the dialer with the number filled in rather than placing the call. The
         * NEW_TASK flag lets the activity start from a context that is not an Activity.
         */
        private void callPhone(String phoneNumber) {
            //通过隐式意图调用系统拨号界面,并携带电话号码
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            //开启意图
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }

    @Override
    public Filter getFilter() {
        // The cast requires items to be an ArrayList. Because the filter is built only once, later
        // replacement of items by publishResults does not change the list it searches.
        if (filter == null) {
            filter = new ContactFilter((ArrayList<GetContactListInfo>) items);
        }
        return filter;
    }

    private class ContactFilter extends Filter {
        private ArrayList<GetContactListInfo> contacts;

        public ContactFilter(ArrayList<GetContactListInfo> contacts) {
            this.contacts = contacts;
        }

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            LogUtil.debug("constraint = " + constraint);
            // A null or zero-length query returns the saved full list itself. The check runs
            // before trimming, so a query of only spaces reaches the loop; trimmed to empty, it
            // matches every contact whose name is non-null.
            if (constraint == null || constraint.length() == 0) {
                results.values = contacts;
                results.count = contacts.size();
            } else {
                ArrayList<GetContactListInfo> filteredContacts = new ArrayList<>();
                for (GetContactListInfo contact : contacts) {
                    LogUtil.debug("contactName = " + contact.getContact_name());
                    // This is a case-sensitive substring test on the trimmed query: "Li" matches
                    // "Li Ming" and "Ali" but not "li". A contact without a name never matches a
                    // non-empty query.
                    if (contact.getContact_name() != null
                            && contact.getContact_name().contains(constraint.toString().trim())) {
                        filteredContacts.add(contact);
                    }
                }
                results.values = filteredContacts;
                results.count = filteredContacts.size();
            }

            return results;
        }

        /**
         * Notify about filtered list to ui
         *
         * @param constraint text
         * @param results    filtered result
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. Items are replaced before notifyDataSetChanged so that the
            // item count and the bound rows both come from the filtered list.
            items = (ArrayList<GetContactListInfo>) results.values;
            notifyDataSetChanged();
        }
    }
}
