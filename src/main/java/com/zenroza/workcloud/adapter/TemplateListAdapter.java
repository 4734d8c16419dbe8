/*
 * Shows the user's templates as numbered rows with an extra add row at the end. The last element
 * of templates is always drawn as the add row, whatever it holds, so the list must include a
 * trailing entry for it. Taps go to an ItemActionListener along with the holder and position, and
 * the callback depends on the row type. Row margins are set on each bind and scaled with the
 * AutoLayout utilities.
 */
package com.zenroza.workcloud.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.bean.GetTemplateListByUserIdData;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class TemplateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are compile-time constants so that they can be used as switch labels.
     */
    private final int addViewType = 1;
    private final int productViewType = 2;
    private ItemActionListener listener;
    private ArrayList<GetTemplateListByUserIdData> templates;

    public TemplateListAdapter(ArrayList<GetTemplateListByUserIdData> templates) {
        this.templates = templates;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types 1 and 2 are ever returned by getItemViewType.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case addViewType:
                holder = new AddTemplateViewHolder(parent, R.layout.item_add_template);
                break;
            case productViewType:
                holder = new TemplateViewHolder(parent, R.layout.item_product_template);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case addViewType:
                AddTemplateViewHolder addTemplateViewHolder = (AddTemplateViewHolder) holder;
                addTemplateViewHolder.bind(templates.get(position), position);
                // A tap listener is attached only if a listener is set at bind time. Setting one
                // later has no effect on rows until they are bound again.
                if (listener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onAddClick(holder, position);
                        }
                    });
                }
                break;
            case productViewType:
                TemplateViewHolder templateViewHolder = (TemplateViewHolder) holder;
                templateViewHolder.bind(templates.get(position), position);
                if (listener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onProductClick(holder, position);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the trailing add entry. For example, 3 elements show 2 template rows
        // and 1 add row, and an empty list shows no add row.
        return templates.size();
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = productViewType;
        // Only the last position is the add row. For example, with 3 elements, positions 0 and 1
        // are templates and position 2 is the add row.
        if (position == templates.size() - 1) {
            viewType = addViewType;
        }
        return viewType;
    }

    public class TemplateViewHolder extends RecyclerView.ViewHolder {
        private TextView templateName = (TextView) itemView.findViewById(R.id.template_name);
        private TextView productName = (TextView) itemView.findViewById(R.id.product_name);
        private TextView templateCount = (TextView) itemView.findViewById(R.id.template_count);
        private RelativeLayout itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);

        public TemplateViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
            AutoUtils.autoSize(itemView);
        }

        public void bind(GetTemplateListByUserIdData data, int position) {
            // Only the first row gets a top margin. Other rows reset it to 0 because recycled
            // holders may still carry the first row's margin. AutoUtils.autoMargin then scales the
            // values to the screen.
            if (position == 0) {
                AutoLinearLayout.LayoutParams params = (AutoLinearLayout.LayoutParams) itemLayout.getLayoutParams();
                params.setMargins(0, 10, 0, 0);
                itemLayout.setLayoutParams(params);
                AutoUtils.autoMargin(itemLayout);
            } else {
                AutoLinearLayout.LayoutParams params = (AutoLinearLayout.LayoutParams) itemLayout.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                itemLayout.setLayoutParams(params);
                AutoUtils.autoMargin(itemLayout);
            }
            String title = data.getTitle();
            if (!TextUtils.isEmpty(title))
                templateName.setText(title);

            String product_name = data.getProduct_name();
            if (!TextUtils.isEmpty(product_name))
                productName.setText(product_name);

            // Shows the row's 1-based number, so position 0 shows "1".
            templateCount.setText(String.valueOf(position + 1));
        }
    }

    public class AddTemplateViewHolder extends RecyclerView.ViewHolder {

        public AddTemplateViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
            AutoUtils.autoSize(itemView);
        }

        /**
         * The add row shows nothing from its data, and the entry at that position is not read.
         */
        public void bind(GetTemplateListByUserIdData data, int position) {
            //empty body
        }
    }

    public interface ItemActionListener {
        void onProductClick(RecyclerView.ViewHolder holder, int position);

        void onAddClick(RecyclerView.ViewHolder holder, int position);
    }
}
