/*
 * View holder that inflates its own item layout from the parent's context, with subclasses
 * overriding bindData to fill it.
 */
package com.zenroza.workcloud.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

	public BaseViewHolder(ViewGroup parent, @LayoutRes int layoutResId) {
		// attachToRoot is false because RecyclerView attaches item views itself.
		super(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
	}

	protected Context getContext() {
		return itemView.getContext();
	}

	protected void bindData(M item, int position) {

	}
}
