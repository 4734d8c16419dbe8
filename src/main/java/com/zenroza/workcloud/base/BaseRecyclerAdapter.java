/*
 * Generic RecyclerView adapter that keeps a list of items and hands each one, with its position,
 * to a BaseViewHolder subclass for display. Subclasses create the holders, while this class binds
 * the data and wires up optional item clicks.
 */
package com.zenroza.workcloud.base;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<M, H extends BaseViewHolder<M>> extends RecyclerView.Adapter {

    protected List<M> items;
    protected OnItemClickListener<H> itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Unchecked cast, so the holders created by the subclass must be of type H.
        bindItem((H) holder, position);
    }

    public BaseRecyclerAdapter(@Nullable List<M> list, @Nullable OnItemClickListener<H> listener) {
        items = list;
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        if (items == null) {
            items = new ArrayList<>();
        }
        itemClickListener = listener;
    }


    public void bindItem(final H holder, final int position) {
        holder.bindData(items.get(position), position);
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured when this holder was bound.
                    itemClickListener.onItemClick(holder, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<M> getItems() {
        return items;
    }
}
