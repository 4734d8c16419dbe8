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
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetTemplateListByUserIdData;

import java.util.ArrayList;
import java.util.List;

/**
 * 月计划的产品列表：每行一个产品模板，带企业、联系人、数量和重量
 * <p>
 * The rows are the given list itself, so the caller's list always holds what was entered. After
 * construction it holds at least one row.
 */
public class ProductListAdapter extends BaseRecyclerAdapter<GetTemplateListByUserIdData, ProductListAdapter.ProductViewHolder> {

    private OnProductActionListener actionListener;

    /**
     * An empty list gets one blank row, so the form always has one product to fill in.
     */
    public ProductListAdapter(@Nullable ArrayList<GetTemplateListByUserIdData> items,
                              @Nullable OnItemClickListener<ProductViewHolder> listener) {
        super(items, listener);
        if (this.items.size() == 0) {
            addItem();
        }
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(parent, R.layout.item_month_plan_product);
    }

    /**
     * @return the rows, not a copy; after changing it the caller notifies the adapter
     */
    public List<GetTemplateListByUserIdData> getData() {
        return items;
    }

    /*新增一个空的产品条目*/
    public void addItem() {
        items.add(new GetTemplateListByUserIdData());
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Sets the row's company. A different company than before clears the row's contact, because
     * contacts are chosen within the company. The row is not redrawn here.
     */
    public void setCompany(String name, int index, String id) {
        GetTemplateListByUserIdData data = items.get(index);
        if (!TextUtils.equals(data.getBusiness_id(), id)) {
            data.setContact_name(null);
            data.setContact_id(null);
        }
        data.setBusiness_name(name);
        data.setBusiness_id(id);
    }

    /**
     * Sets the row's contact. The row is not redrawn here.
     */
    public void setContact(String name, int index, String id) {
        items.get(index).setContact_name(name);
        items.get(index).setContact_id(id);
    }

    public void setOnProductActionListener(OnProductActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public class ProductViewHolder extends BaseViewHolder<GetTemplateListByUserIdData> {

        public TextView productNameText = (TextView) itemView.findViewById(R.id.choose_product_name);

        public ImageView deleteImage = (ImageView) itemView.findViewById(R.id.delete_img);

        public TextView companyText = (TextView) itemView.findViewById(R.id.company_name);

        public TextView contactText = (TextView) itemView.findViewById(R.id.contact_name);

        public EditText countEdit = (EditText) itemView.findViewById(R.id.product_count);

        public EditText weightEdit = (EditText) itemView.findViewById(R.id.product_weight);

        /**
         * The row the holder shows now. The watchers write into it, so a recycled holder never
         * writes into the row it showed before.
         */
        private GetTemplateListByUserIdData item;

        /**
         * True while bindData fills the fields, so that filling them does not write back.
         */
        private boolean binding;

        public ProductViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
            super(parent, layoutRes);

            //数量改变
            countEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!binding && item != null) {
                        item.setCount(s.toString().trim());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            //重量改变
            weightEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!binding && item != null) {
                        item.setWeight(s.toString().trim());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // The clicks report the position the row has when it is clicked.
            productNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (actionListener != null && position != RecyclerView.NO_POSITION) {
                        boolean isSelected = !TextUtils.isEmpty(items.get(position).getProduct_id());
                        actionListener.onProductClick(position, isSelected);
                    }
                }
            });
            companyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (actionListener != null && position != RecyclerView.NO_POSITION) {
                        actionListener.onCompanyClick(position);
                    }
                }
            });
            contactText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (actionListener != null && position != RecyclerView.NO_POSITION) {
                        actionListener.onContactClick(position);
                    }
                }
            });
            //删除该产品
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (actionListener != null && position != RecyclerView.NO_POSITION) {
                        actionListener.onRemove(position);
                    }
                }
            });
        }

        /**
         * Every field is set, even to an empty text, so a recycled holder never keeps the text of
         * the row it showed before.
         */
        @Override
        public void bindData(GetTemplateListByUserIdData data, int position) {
            item = data;
            binding = true;

            if (!TextUtils.isEmpty(data.getProduct_id())) {
                productNameText.setText(getProductText(data));
                productNameText.setTextColor(getContext().getResources().getColor(R.color.text_color));
            } else {
                productNameText.setText("选择产品");
                productNameText.setTextColor(getContext().getResources().getColor(R.color.color_a2a3a9));
            }

            String businessName = data.getBusiness_name();
            if (!TextUtils.isEmpty(businessName)) {
                companyText.setText(businessName);
                companyText.setTextColor(getContext().getResources().getColor(R.color.text_color));
            } else {
                companyText.setText("选择企业");
                companyText.setTextColor(getContext().getResources().getColor(R.color.color_a2a3a9));
            }

            String contactName = data.getContact_name();
            if (!TextUtils.isEmpty(contactName)) {
                contactText.setText(contactName);
                contactText.setTextColor(getContext().getResources().getColor(R.color.text_color));
            } else {
                contactText.setText("选择企业联系人");
                contactText.setTextColor(getContext().getResources().getColor(R.color.color_a2a3a9));
            }

            String count = data.getCount();
            countEdit.setText(TextUtils.isEmpty(count) ? "" : count);

            String weight = data.getWeight();
            weightEdit.setText(TextUtils.isEmpty(weight) ? "" : weight);

            binding = false;
        }

        /**
         * The template's title with its product name after it, or whichever of the two is set.
         */
        private String getProductText(GetTemplateListByUserIdData data) {
            String title = data.getTitle();
            String productName = data.getProduct_name();
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(productName)) {
                return title + "（" + productName + "）";
            } else if (!TextUtils.isEmpty(title)) {
                return title;
            } else if (!TextUtils.isEmpty(productName)) {
                return productName;
            }
            return "已选产品";
        }
    }

    /**
     * Every callback gets the row's position; the adapter changes no rows on these clicks.
     */
    public interface OnProductActionListener {
        void onRemove(int position);

        /**
         * @param isSelected true when the row already has a product template
         */
        void onProductClick(int position, boolean isSelected);

        void onCompanyClick(int position);

        void onContactClick(int position);
    }
}
