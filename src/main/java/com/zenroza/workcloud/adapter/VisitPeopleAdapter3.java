/*
 * A single-choice list of contacts with a check icon per row, used as the nested contact picker
 * inside VisitCompanyAdapter. The constructor builds one flag per contact, with the first one
 * checked. Binding the checked row stores its name and passes it to OnPeopleSelectedListener, and
 * tapping any icon moves the single true flag and rebinds all rows.
 */
package com.zenroza.workcloud.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetContactListInfo;
import com.zenroza.workcloud.util.LogUtil;

import java.util.HashMap;
import java.util.List;

public class VisitPeopleAdapter3 extends BaseRecyclerAdapter {
    /**
     * Keyed by adapter position. When the list is non-empty, exactly one flag is true.
     */
    private HashMap<Integer, Boolean> checkedStates = new HashMap<>();
    private String selectedPeopleName;
    private OnPeopleSelectedListener listener;

    public VisitPeopleAdapter3(@Nullable List items, @Nullable OnItemClickListener clickListener) {
        super(items, clickListener);
        // Flags are sized once from the list given here: 3 contacts give {0:true, 1:false,
        // 2:false}, and an empty list gives no flags and no selection.
        for (int i = 0; i < items.size(); i++) {
            checkedStates.put(i, false);
            if (i == 0) {
                checkedStates.put(i, true);
            }
        }
    }

    @Override
    public VisitPeopleViewHolder onCreateViewHolder(ViewGroup parent, int layoutResId) {
        return new VisitPeopleViewHolder(parent, R.layout.item_choose_visit_people);
    }

    public String getSelectedPeopleName() {
        return selectedPeopleName;
    }

    public void setOnPeopleSelectedListener(OnPeopleSelectedListener listener) {
        this.listener = listener;
    }

    public class VisitPeopleViewHolder extends BaseViewHolder<GetContactListInfo> {
        private ImageView checkIcon;
        private TextView nameText;

        public VisitPeopleViewHolder(ViewGroup view, @LayoutRes int resId) {
            super(view, resId);
            checkIcon = (ImageView) itemView.findViewById(R.id.is_check);
            nameText = (TextView) itemView.findViewById(R.id.name);
        }

        @Override
        protected void bindData(GetContactListInfo data, final int position) {
            nameText.setText(data.getContact_name());
            if (checkedStates.get(position)) {
                checkIcon.setBackgroundResource(R.drawable.address_shares_icon_choose);
                // The listener fires on every bind of the checked row, not only after taps, so it
                // also reports the initial first-contact choice.
                selectedPeopleName = nameText.getText().toString().trim();
                LogUtil.debug("getVisitPeople() = " + getSelectedPeopleName());
                if (listener != null) {
                    listener.onPeopleSelected(selectedPeopleName);
                }
            } else {
                checkIcon.setBackgroundResource(R.drawable.address_share_icon_unchoose);
            }
            checkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only flags created in the constructor are rewritten. Tapping row 1 of 3
                    // leaves {0:false, 1:true, 2:false}.
                    for (int i = 0; i < checkedStates.size(); i++) {
                        checkedStates.put(i, false);
                        if (i == position) {
                            checkedStates.put(i, true);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface OnPeopleSelectedListener {
        void onPeopleSelected(String name);
    }
}
