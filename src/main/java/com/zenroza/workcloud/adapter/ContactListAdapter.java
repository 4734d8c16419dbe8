/*
 * Shows contacts in a RecyclerView and narrows the list by name. Each row shows the contact's
 * name, the first character of the name as head text, the company, and a phone icon that opens the
 * dialer. getFilter builds one ContactFilter over the list that items refers to at that first
 * call. Android's Filter runs performFiltering off the UI thread and then runs publishResults on
 * it, which replaces items with the matches and refreshes every row. The filter keeps its own
 * reference to that first list, so each later search runs over it rather than over the previous
 * result.
 */
package com.zenroza.workcloud.adapter;

import android.content.Intent;
import android.net.Uri;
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

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetContactListInfo;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends BaseRecyclerAdapter implements Filterable {

    /**
     * All rows use the same holder and layout, so viewType is passed through but never chooses
     * anything.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Both arguments go unchanged to BaseRecyclerAdapter. The list is expected to hold
     * GetContactListInfo, the type ContactViewHolder binds.
     */
    public ContactListAdapter(@Nullable List data,
                              @Nullable OnItemClickListener listener) {
        super(data, listener);
    }

    public ContactViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(parent, R.layout.item_my_constacts);
    }

    /**
     * Only the first call creates the filter, and later calls return that same instance. items
     * must be an ArrayList at that point, or the cast throws ClassCastException.
     */
    @Override
    public Filter getFilter() {
        if (contactFilter == null) {
            contactFilter = new ContactFilter((ArrayList) items);
        }
        return contactFilter;
    }

    public class ContactViewHolder extends BaseViewHolder<GetContactListInfo> {

        private TextView headText;
        private TextView contactName;
        private TextView companyName;
        private ImageView phoneIcon;

        public ContactViewHolder(ViewGroup parent, @LayoutRes int layout) {
            super(parent, layout);
            headText = (TextView) itemView.findViewById(R.id.head_text);
            contactName = (TextView) itemView.findViewById(R.id.contact_name);
            companyName = (TextView) itemView.findViewById(R.id.company_name);
            phoneIcon = (ImageView) itemView.findViewById(R.id.to_phone);
        }

        @Override
        public void bindData(final GetContactListInfo item, int position) {
            // Every text view is written even when its value is empty, so a recycled row never
            // keeps text from the contact it showed before.
            String name = item.getContact_name();
            if (!TextUtils.isEmpty(name)) {
                contactName.setText(name);
            } else {
                contactName.setText("");
            }
            // For example, "Li Ming" gives "L". An empty or null name gives null here, and the
            // head text is then cleared.
            String head = TextUtils.isEmpty(name) ? null : name.substring(0, 1);
            if (!TextUtils.isEmpty(head)) {
                headText.setText(head);
            } else {
                headText.setText("");
            }
            String company = item.getBusiness_name();
            if (!TextUtils.isEmpty(company)) {
                companyName.setText(company);
            } else {
                companyName.setText("");
            }
            // The number is final so the click listener below can capture it. Each bind installs a
            // new listener that holds this row's number.
            final String phoneNumber = item.getPhone_number();
            if (!TextUtils.isEmpty(phoneNumber)) {
                phoneIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dial(phoneNumber);
                    }
                });
            } else {
                // Replacing the listener keeps a recycled row from dialing the number of the
                // contact it showed before; a tap only reports the missing number.
                phoneIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.show(getContext(), "未获取到此联系人电话号码");
                    }
                });
            }
        }

        /**
         * ACTION_DIAL with "tel:" plus the number opens the dialer with the number filled in; it
         * does not place the call. FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when
         * getContext() is not an Activity context.
         */
        private void dial(String phoneNumber) {
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + phoneNumber));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }

    /**
     * Null until the first getFilter call, then reused for every later search.
     */
    private ContactFilter contactFilter;

    private class ContactFilter extends Filter {

        /**
         * The full list that every search runs over. publishResults replaces items but never this
         * field, so results do not shrink the search space.
         */
        private ArrayList<GetContactListInfo> contacts;

        public ContactFilter(ArrayList<GetContactListInfo> contacts) {
            this.contacts = contacts;
        }

        /**
         * Runs on the filter's worker thread, so it only reads contacts and builds results. The
         * adapter's list changes only later, in publishResults.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            LogUtil.debug("constraint = " + constraint);
            // A null or empty constraint returns the captured list itself, not a copy, so clearing
            // the search puts that same list back into items.
            if (constraint == null || constraint.length() == 0) {
                results.values = contacts;
                results.count = contacts.size();
            } else {
                // Matches go into a new list, and contacts itself is never changed.
                ArrayList<GetContactListInfo> filterResult = new ArrayList<>();
                for (GetContactListInfo contact : contacts) {
                    String contactName = contact.getContact_name();
                    LogUtil.debug("contactName = " + contactName);
                    // This is a case-sensitive substring match on the trimmed constraint, e.g. "
                    // Ming " matches "Li Ming". A constraint of only spaces trims to "", which
                    // every name contains, so all contacts with a name come back in a new list.
                    if (contactName != null && contactName.contains(constraint.toString().trim())) {
                        filterResult.add(contact);
                    }
                }
                results.values = filterResult;
                results.count = filterResult.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The unchecked cast holds because performFiltering always stores an ArrayList in
            // values. notifyDataSetChanged then rebinds every visible row against the new list.
            items = (ArrayList<GetContactListInfo>) results.values;
            notifyDataSetChanged();
        }
    }
}
