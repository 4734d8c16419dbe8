/*
 * Edits a list of ProductInfoBean rows. Each row can be expanded or collapsed and has a product
 * chooser, a delete button and six text fields. Text typed in a row is written straight back into
 * its bean through TextWatchers, so items always hold the current input. Choosing and deleting are
 * passed to a ProductActionListener with the row position, and the caller acts on them. The list
 * always starts with at least one empty, expanded row.
 */
package com.zenroza.workcloud.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.ProductInfoBean;
import com.zenroza.workcloud.util.LogUtil;

import java.util.List;

public class ProductAdapter extends BaseRecyclerAdapter{

    /**
     * Optional. When it is null, chooser and delete taps do nothing.
     */
    private ProductActionListener actionListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductViewHolder(parent, viewType);
    }

    public ProductAdapter(@Nullable List items, @Nullable OnItemClickListener listener) {
        super(items, listener);
        // An empty starting list gets one blank row, so there is always something to fill in.
        if (this.items.size() == 0) {
            addEmptyProduct();
        }
    }

    public ProductViewHolder createProductViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(parent, R.layout.item_add_product);
    }

    public void addEmptyProduct() {
        ProductInfoBean bean = new ProductInfoBean();
        // The new bean records the index it will occupy. For example, with 2 rows it gets position
        // 2 and notifyItemInserted(2) follows.
        bean.setPosition(items.size());
        bean.setItemIsOpen(true);
        items.add(bean);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * This only updates the bean and does not notify the adapter, so the caller must refresh the
     * row for the new name to show.
     */
    public void updateProduct(String name, int position, String product_id) {
        ((ProductInfoBean) items.get(position)).setProductName(name);
        ((ProductInfoBean) items.get(position)).setProduct_id(product_id);
    }

    public void setActionListener(ProductActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public class ProductViewHolder extends BaseViewHolder<ProductInfoBean> {
        public ImageView deleteImage = (ImageView) itemView.findViewById(R.id.delete_img);
        public LinearLayout contentLayout = (LinearLayout) itemView.findViewById(R.id.product_content_layout);
        public RelativeLayout chooseLayout = (RelativeLayout) itemView.findViewById(R.id.choose_product_layout);
        public TextView chooseNameText = (TextView) itemView.findViewById(R.id.choose_product_name);
        public EditText countEdit = (EditText) itemView.findViewById(R.id.product_count);
        public EditText standardEdit = (EditText) itemView.findViewById(R.id.standard);
        public EditText waterAbsorbingEdit = (EditText) itemView.findViewById(R.id.water_absorbing);
        public EditText strengthEdit = (EditText) itemView.findViewById(R.id.strength);
        public EditText airEdit = (EditText) itemView.findViewById(R.id.air);
        public EditText waterEdit = (EditText) itemView.findViewById(R.id.water);
        /**
         * The adapter position of the row this holder shows now. The watchers read it on every
         * change, so a recycled holder writes into its current row.
         */
        private int boundPosition;
        /**
         * Makes sure each holder adds its six watchers only once; adding more each time it was
         * rebound would stack them up.
         */
        private boolean watchersBound;

        public ProductViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(parent, layoutId);
        }

        @Override
        public void bindData(ProductInfoBean bean, final int position) {
            String productName = bean.getProductName();
            if (!TextUtils.isEmpty(productName))
                chooseNameText.setText(productName);
            else
                chooseNameText.setText("选择产品");
            // The fields show the bean's values, and each writes back to the bean of the row's
            // latest bound position on every text change.
            boundPosition = position;
            contentLayout.setVisibility(bean.isItemIsOpen() ? View.VISIBLE : View.GONE);
            // boundPosition is already updated at this point. When these setText calls fire the
            // watchers of a recycled holder, the bean of this row is written with its own values;
            // setting it after them would write this row's values into the previous row's bean.
            countEdit.setText(bean.getCount());
            standardEdit.setText(bean.getStandard());
            waterAbsorbingEdit.setText(bean.getWater_absorbing());
            strengthEdit.setText(bean.getStrength());
            airEdit.setText(bean.getAir());
            waterEdit.setText(bean.getWater());
            if (!watchersBound) {
                bindTextWatcher(countEdit, new ValueChangeListener() {
                    @Override
                    public void onValueChanged(String value) {
                        ((ProductInfoBean) items.get(boundPosition)).setCount(value);
                    }
                });

                bindTextWatcher(standardEdit, new ValueChangeListener() {
                    @Override
                    public void onValueChanged(String value) {
                        ((ProductInfoBean) items.get(boundPosition)).setStandard(value);
                    }
                });

                bindTextWatcher(waterAbsorbingEdit, new ValueChangeListener() {
                    @Override
                    public void onValueChanged(String value) {
                        ((ProductInfoBean) items.get(boundPosition)).setWater_absorbing(value);
                    }
                });
                bindTextWatcher(strengthEdit, new ValueChangeListener() {
                    @Override
                    public void onValueChanged(String value) {
                        ((ProductInfoBean) items.get(boundPosition)).setStrength(value);
                    }
                });

                bindTextWatcher(airEdit, new ValueChangeListener() {
                    @Override
                    public void onValueChanged(String value) {
                        ((ProductInfoBean) items.get(boundPosition)).setAir(value);
                    }
                });

                bindTextWatcher(waterEdit, new ValueChangeListener() {
                    @Override
                    public void onValueChanged(String value) {
                        ((ProductInfoBean) items.get(boundPosition)).setWater(value);
                    }
                });
                watchersBound = true;
            }

            // Click listeners are replaced on every bind, so they use this bind's position.
            bindClicks(position);
        }

        /**
         * The positions here are captured at bind time, not read from boundPosition.
         */
        private void bindClicks(final int position) {
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onDeleteClick(position);
                    }
                }
            });

            chooseNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onChooseClick(position);
                    }
                }
            });

            chooseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the bean's open flag and the content visibility directly, without
                    // notifying the adapter, so the change survives rebinding through the bean.
                    if (((ProductInfoBean) items.get(position)).isItemIsOpen()) {
                        LogUtil.debug(position + "关");
                        contentLayout.setVisibility(View.GONE);
                        ((ProductInfoBean) items.get(position)).setItemIsOpen(false);
                    } else {
                        contentLayout.setVisibility(View.VISIBLE);
                        ((ProductInfoBean) items.get(position)).setItemIsOpen(true);
                    }
                }
            });
        }

        /**
         * Works with any EditText, whatever the parameter name says.
         */
        public void bindTextWatcher(EditText countEdit, final ValueChangeListener valueChangeListener) {
            countEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Passes on the whole current text on every change, not just the part that
                    // changed.
                    if (valueChangeListener != null) {
                        valueChangeListener.onValueChanged(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * Receives the full text of one field after each edit.
     */
    public interface ValueChangeListener {
        void onValueChanged(String value);
    }

    /**
     * Implemented by the screen that owns the list, which opens a product picker or removes the
     * row at the given position.
     */
    public interface ProductActionListener {
        void onChooseClick(int position);

        void onDeleteClick(int position);
    }
}
