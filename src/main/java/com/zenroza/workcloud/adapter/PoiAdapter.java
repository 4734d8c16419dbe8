/*
 * Shows a list of PoiBean entries, each row giving a title and a location snippet.
 * onCreateViewHolder always builds a PoiViewHolder from item_poi. The constructor passes the items
 * and click listener to the base adapter.
 */
package com.zenroza.workcloud.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.PoiBean;

import java.util.List;

public class PoiAdapter extends BaseRecyclerAdapter {


    public PoiAdapter(@Nullable List items, @Nullable OnItemClickListener listener) {
        super(items, listener);
    }

    public PoiViewHolder createPoiHolder(ViewGroup parent, int res) {
        return new PoiViewHolder(parent, R.layout.item_poi);
    }

    public class PoiViewHolder extends BaseViewHolder<PoiBean> {
        private TextView titleText = (TextView) itemView.findViewById(R.id.title);
        private TextView locationText = (TextView) itemView.findViewById(R.id.location);

        public PoiViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
        }

        /**
         * The title and snippet are passed to the views as returned, with no empty check, so each
         * bind overwrites whatever the recycled row showed before.
         */
        @Override
        protected void bindData(PoiBean data, int position) {
            titleText.setText(data.getTitleName());
            locationText.setText(data.getSnippet());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPoiHolder(parent, viewType);
    }
}
