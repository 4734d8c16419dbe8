/*
 * Lists GetMonthlyPlanProductInventoryInfo products, each with a name, weight and a tap-to-toggle
 * selection icon, using item_storehouse_product. The selection flag is stored on each product
 * record, not in the view, so it survives rebinds. A tap flips the record's flag and calls
 * notifyDataSetChanged so every row rebinds from the updated records. It then reports the product
 * id and name to the optional ProductSelectListener.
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
import com.zenroza.workcloud.bean.GetMonthlyPlanProductInventoryInfo;

import java.util.HashMap;
import java.util.List;

public class ProductAdapter2 extends BaseRecyclerAdapter {
    /**
     * Optional selection callback set through setListener. It is separate from the
     * OnItemClickListener given to the base adapter.
     */
    private ProductSelectListener listener;
    public HashMap<Integer, Boolean> selectedMap = new HashMap<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one holder type, because viewType is never read.
        return createHolder(parent, viewType);
    }

    public ProductAdapter2(@Nullable List itemList, @Nullable OnItemClickListener listener) {
        super(itemList, listener);
    }

    public ProductHolder createHolder(ViewGroup parent, int viewType) {
        return new ProductHolder(parent, R.layout.item_storehouse_product);
    }

    /**
     * Finds the name, weight, selection icon and divider views once, then fills them in bindData.
     */
    public class ProductHolder extends BaseViewHolder<GetMonthlyPlanProductInventoryInfo> {
        private TextView nameView;
        private TextView inventoryView;
        private ImageView iconView;
        private View dividerView;

        public ProductHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(parent, layoutId);
            nameView = itemView.findViewById(R.id.product_name);
            inventoryView = itemView.findViewById(R.id.inventory);
            iconView = itemView.findViewById(R.id.icon_selector);
            dividerView = itemView.findViewById(R.id.line);
        }

        @Override
        public void bindData(GetMonthlyPlanProductInventoryInfo data, int position) {
            final GetMonthlyPlanProductInventoryInfo product = data;

            // The divider is hidden above the first row only. Both branches set it because a
            // holder can move between positions.
            if (position == 0) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }

            String proName = product.getProduct_name();
            if (!TextUtils.isEmpty(proName)) {
                nameView.setText(proName);
            } else {
                nameView.setText("");
            }

            // The inventory view shows the product's weight string, or "" when it has none.
            String count = product.getWeight();
            if (!TextUtils.isEmpty(count)) {
                inventoryView.setText(count);
            } else {
                inventoryView.setText("");
            }

            // selected is captured by the click listener below as it was at bind time. The
            // notifyDataSetChanged after each tap rebinds the row, so the next tap sees the new
            // value.
            final boolean selected = product.isSelect();
            if (selected) {
                iconView.setBackgroundResource(R.drawable.btn_press);
            } else {
                iconView.setBackgroundResource(R.drawable.btn_normal);
            }
            // A tap works on the record, so the change outlives the view. It fires the callback
            // for both selecting and deselecting.
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selected) {//选中
                        product.setSelect(true);
                        iconView.setBackgroundResource(R.drawable.btn_press);
                    } else {
                        product.setSelect(false);
                        iconView.setBackgroundResource(R.drawable.btn_normal);
                    }

                    //更新列表
                    notifyDataSetChanged();

                    if (listener != null) {
                        // The callback carries only the id and name, not the new selection state.
                        listener.onSelected(product.getProduct_id(), product.getProduct_name());
                    }
                }
            });
        }
    }

    public interface ProductSelectListener {
        void onSelected(String productId, String productName);
    }

    /**
     * Replaces any earlier listener. Passing null turns the callback off, because onClick checks
     * for null.
     */
    public void setListener(ProductSelectListener listener) {
        this.listener = listener;
    }
}
