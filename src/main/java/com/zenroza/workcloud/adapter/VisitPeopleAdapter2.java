/*
 * Single-choice list of contacts: each row shows a name and a check icon, with each row's checked
 * flag kept in checkedStates by position. Tapping an icon sets that position to true and every
 * other key to false, then notifyDataSetChanged rebinds the rows. While binding a checked row,
 * bindData copies its name and id into selectedName and selectedId, which the two getters return.
 * The caller fills the public checkedStates with one entry per position before rows are bound.
 */
package com.zenroza.workcloud.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetContactListInfo;

import java.util.HashMap;
import java.util.List;

public class VisitPeopleAdapter2 extends BaseRecyclerAdapter {

    private String selectedName;
    private String selectedId;
    /**
     * Keys are adapter positions from 0 upward; at most one value is true after any tap.
     */
    public HashMap<Integer, Boolean> checkedStates = new HashMap<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public VisitPeopleAdapter2(@Nullable List list, @Nullable OnItemClickListener listener) {
        super(list, listener);
    }

    public VisitPeopleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new VisitPeopleViewHolder(parent, R.layout.item_by_visit_people);
    }

    public class VisitPeopleViewHolder extends BaseViewHolder<GetContactListInfo> {

        private ImageView checkIcon;
        private TextView nameText;


        public VisitPeopleViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
            super(parent, layoutRes);
            checkIcon = (ImageView) itemView.findViewById(R.id.is_check);
            nameText = (TextView) itemView.findViewById(R.id.by_visit_people_name);

        }

        @Override
        public void bindData(GetContactListInfo item, final int position) {
            String name = item.getContact_name();
            if (!TextUtils.isEmpty(name)) {
                nameText.setText(name);
            } else {
                nameText.setText("");
            }

            // get returns a Boolean that is unboxed here, so a position with no entry throws
            // NullPointerException.
            boolean isChecked = checkedStates.get(position);
            if (isChecked) {
                checkIcon.setBackgroundResource(R.drawable.meetnote_sift_btn_choose);
                // The selection is recorded only as a side effect of binding. The getters
                // therefore report the checked row only once it has been bound since the last tap,
                // and return null until any checked row has been bound.
                selectedName = name;
                selectedId = item.getId();
            } else {
                checkIcon.setBackgroundResource(R.drawable.meetnote_sift_btn_unchoose);
            }

            // 设置是否点中
            checkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only keys 0 to size-1 are visited, so keys must run contiguously from 0. For
                    // example, with 3 entries and position 1 tapped, the map becomes {0:false,
                    // 1:true, 2:false}.
                    for (int i = 0; i < checkedStates.size(); i++) {
                        checkedStates.put(i, false);
                        if (i == position) {
                            checkedStates.put(i, true);
                        }
                    }
                    // Rebinds every row so the icons, selectedName and selectedId follow the new
                    // checked position.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 得到选中项的姓名
     */
    public String getSelectedName() {
        return selectedName;
    }

    /**
     * 得到选中项的contactId
     */
    public String getSelectedId() {
        return selectedId;
    }
}
