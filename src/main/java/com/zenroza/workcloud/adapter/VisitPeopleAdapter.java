/*
 * Single-choice list of people to visit. checkedStates holds one Boolean per position. bindData
 * draws the checked or unchecked icon from that map and, for a checked row, copies its name and id
 * into the adapter's selection fields, which the getters return. Tapping an icon marks only that
 * position true and redraws every row through notifyDataSetChanged, so the selection fields are
 * updated when the newly checked row is next bound.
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
import com.zenroza.workcloud.bean.GetUserListByToVisitedData;

import java.util.HashMap;
import java.util.List;

/**
 *      选择拜访人adapter
 */
public class VisitPeopleAdapter extends BaseRecyclerAdapter {

    /**
     * Maps each position to its checked state. The owner must fill it with keys 0..n-1 before
     * binding, because bindData unboxes get(position) and the click loop only visits keys below
     * size().
     */
    public HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

    public VisitPeopleAdapter(@Nullable List list, @Nullable OnItemClickListener listener) {
        super(list, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * viewType is not read; every row inflates item_visit_people.
     */
    public VisitPeopleViewHolder createHolder(ViewGroup parent, int viewType) {
        return new VisitPeopleViewHolder(parent, R.layout.item_visit_people);
    }

    public class VisitPeopleViewHolder extends BaseViewHolder<GetUserListByToVisitedData> {

        private ImageView checkIcon;
        private TextView nameText;

        public VisitPeopleViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);

            checkIcon = (ImageView) itemView.findViewById(R.id.is_check);
            nameText = (TextView) itemView.findViewById(R.id.visit_people_name);
        }

        @Override
        protected void bindData(GetUserListByToVisitedData info, final int position) {

            String name = info.getUser_name();
            if(!TextUtils.isEmpty(name)){
                nameText.setText(name);
            }else {
                nameText.setText("");
            }

            // A checked row writes its name and id into the adapter-level fields while binding. An
            // unchecked row leaves them as they are, so they hold the checked row that was bound
            // most recently.
            if (checkedStates.get(position)) {
                checkIcon.setBackgroundResource(R.drawable.meetnote_sift_btn_choose);
                selectedUserName = name;
                selectedUserId = info.getId();
            }else {
                checkIcon.setBackgroundResource(R.drawable.meetnote_sift_btn_unchoose);
            }
            checkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every key from 0 to size()-1 is set false, and then the tapped position is
                    // set true. With 3 entries and position 1 the map becomes {0:false, 1:true,
                    // 2:false}.
                    for(int i = 0; i < checkedStates.size(); i++){
                        checkedStates.put(i, false);
                        if (i == position) {
                            checkedStates.put(i, true);
                        }
                    }
                    // A full refresh is needed because the row that was checked before may be
                    // anywhere in the list and must redraw its icon.
                    notifyDataSetChanged(); // 刷新列表
                }
            });
        }

    }

    /**
     * Returns null until a checked row has been bound. After that it holds the id from the last
     * checked row bound.
     */
    public String getSelectedUserId() {
        return selectedUserId;
    }

    public String getSelectedUserName() {
        return selectedUserName;
    }

    /**
     * Both fields are written only by bindData of a checked row.
     */
    private String selectedUserName;
    private String selectedUserId;

}
