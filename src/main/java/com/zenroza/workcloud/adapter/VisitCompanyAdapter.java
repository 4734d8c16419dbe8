/*
 * Lets the user pick one company to visit and, under it, one of its contacts. checkedStates holds
 * one flag per position; it is never filled here, so whoever holds getCheckedStates() must add a
 * flag for each position before rows bind. Tapping a row's check icon makes that row the only true
 * flag and rebinds everything. Binding the checked row records its name, shows its nested contact
 * list and fetches the company's contacts; VisitPeopleAdapter3 then reports the chosen contact
 * back into selectedPeopleName.
 */
package com.zenroza.workcloud.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetBusiessListData;
import com.zenroza.workcloud.bean.GetContactListBean;
import com.zenroza.workcloud.bean.GetContactListInfo;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.GetContactListByBusinessIdRequest;
import com.zenroza.workcloud.volley.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VisitCompanyAdapter extends BaseRecyclerAdapter {
    /**
     * Keyed by adapter position. bindData unboxes the entry for each position it binds, so every
     * bound position needs one.
     */
    private HashMap<Integer, Boolean> checkedStates = new HashMap<>();
    private String selectedCompanyName;
    private String selectedPeopleName;

    public VisitCompanyAdapter(@Nullable List items, @Nullable OnItemClickListener clickListener) {
        super(items, clickListener);
    }

    public String getSelectedCompanyName() {
        return selectedCompanyName;
    }

    public String getSelectedPeopleName() {
        return selectedPeopleName;
    }

    /**
     * Returns the live map rather than a copy, so the caller's changes affect the next bind.
     */
    public HashMap<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    @Override
    public VisitCompanyViewHolder onCreateViewHolder(ViewGroup parent, int layoutResId) {
        return new VisitCompanyViewHolder(parent, R.layout.item_choose_visit_company);
    }

    public class VisitCompanyViewHolder extends BaseViewHolder<GetBusiessListData> {
        private RecyclerView peopleList;
        private ImageView checkIcon;
        private TextView companyNameText;
        private ArrayList<GetContactListInfo> contacts = new ArrayList<>();
        private GetContactListByBusinessIdRequest pendingRequest;

        public VisitCompanyViewHolder(ViewGroup view, @LayoutRes int resId) {
            super(view, resId);
            peopleList = (RecyclerView) itemView.findViewById(R.id.recyclerview);
            checkIcon = (ImageView) itemView.findViewById(R.id.is_check);
            companyNameText = (TextView) itemView.findViewById(R.id.company_name);
        }

        @Override
        protected void bindData(GetBusiessListData data, final int position) {
            companyNameText.setText(data.getBusiness_name());
            // Runs before the check, so unchecked rows also get an adapter, built over whatever
            // contacts this holder already holds.
            setupPeopleList();
            if (checkedStates.get(position)) {
                checkIcon.setBackgroundResource(R.drawable.address_shares_icon_choose);
                peopleList.setVisibility(View.VISIBLE);
                // Set from the view's trimmed text, and only when the checked row is bound.
                selectedCompanyName = companyNameText.getText().toString().trim();
                // Every bind of the checked row, including those triggered by
                // notifyDataSetChanged, starts a fresh request.
                loadContacts(data.getId());
            } else {
                checkIcon.setBackgroundResource(R.drawable.address_share_icon_unchoose);
                peopleList.setVisibility(View.GONE);
            }
            checkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only keys below the map's size are rewritten. With flags for 3 companies,
                    // tapping row 2 leaves {0:false, 1:false, 2:true}.
                    for (int i = 0; i < checkedStates.size(); i++) {
                        checkedStates.put(i, false);
                        if (i == position) {
                            checkedStates.put(i, true);
                        }
                    }
                    // Rebinds every row so the old selection unchecks and the newly checked row
                    // loads its contacts.
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * The checked company's contacts; until they arrive no contact is selected.
         */
        private void loadContacts(String businessId) {
            // Cleared so that a contact of the previously checked company cannot be read while the
            // new contacts load.
            selectedPeopleName = null;
            contacts.clear();
            final GetContactListByBusinessIdRequest request = new GetContactListByBusinessIdRequest(
                    UserPrefs.getPersonalId(getContext()), businessId);
            // Remembering the latest request lets onSuccess ignore replies to earlier requests
            // from this holder, for example after a quick rebind.
            pendingRequest = request;
            request.setCallback(new ResponseCallback<GetContactListBean>() {
                @Override
                protected void onSuccess(GetContactListBean bean) {
                    if (request != pendingRequest) {
                        return;
                    }
                    // The list is rebuilt with a new adapter whose constructor checks the first
                    // contact; binding that row then sets selectedPeopleName through the listener.
                    contacts.addAll(bean.getData());
                    setupPeopleList();
                }
            });
            request.execute();
        }

        private void setupPeopleList() {
            // Creating a new adapter each time resets the contact choice to the first entry.
            final VisitPeopleAdapter3 peopleAdapter = new VisitPeopleAdapter3(contacts, null);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            peopleList.setLayoutManager(layoutManager);
            peopleList.setAdapter(peopleAdapter);
            peopleAdapter.setOnPeopleSelectedListener(new VisitPeopleAdapter3.OnPeopleSelectedListener() {
                @Override
                public void onPeopleSelected(String name) {
                    selectedPeopleName = name;
                }
            });
        }
    }
}
