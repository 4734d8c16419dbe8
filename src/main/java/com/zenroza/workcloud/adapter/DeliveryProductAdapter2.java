/*
 * Backs an editable list of delivery products, one row per DeliveryPlanCarProduct, where each row
 * can be expanded or collapsed. Typing in a row's fields writes the text straight back into that
 * row's model through TextWatchers. bindData pushes the model's values into the views each time a
 * row is bound. Delete and product-choice taps are passed to a ProductActionListener by row
 * position. The row's open flag lives in the model, so expanding or collapsing a row survives
 * rebinding.
 */
package com.zenroza.workcloud.adapter;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.DeliveryPlanCarProduct;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.view.AutoRadioGroup;

import java.util.List;

public class DeliveryProductAdapter2 extends BaseRecyclerAdapter<DeliveryPlanCarProduct, DeliveryProductAdapter2.ProductViewHolder> {


    /**
     * May stay null, in which case delete and choose taps do nothing.
     */
    private ProductActionListener listener;

    public DeliveryProductAdapter2(@Nullable List items, @Nullable OnItemClickListener listener) {
        super(items, listener);
        // Starts the list with one blank, expanded row when it is given no items.
        if(this.items.size()==0){
            addItem();
        }
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(parent,R.layout.item_delivery_product);
    }



    /*新增一个展开的空产品条目*/
    public void addItem() {

        DeliveryPlanCarProduct itemModel = new DeliveryPlanCarProduct();
        itemModel.setPosition(items.size());
        itemModel.setItemIsOpen(true);
        items.add(itemModel);
        notifyItemInserted(items.size()-1);
    }

    /*选择产品后设置产品的名字和id*/
    public void setProductInfo(String name,int position,String productId){
        items.get(position).setProductName(name);
        items.get(position).setProduct_id(productId);
    }



    public class ProductViewHolder extends BaseViewHolder<DeliveryPlanCarProduct> {

        /**
         * Field initializers run after super(parent, layoutRes) returns, so itemView is already
         * set when these lookups happen.
         */
        public ImageView deleteImage = (ImageView) itemView.findViewById(R.id.delete_img);

        public LinearLayout contentLayout = (LinearLayout) itemView.findViewById(R.id.paper_content_layout);

        public RelativeLayout chooseLayout = (RelativeLayout) itemView.findViewById(R.id.choose_paper_Layout);

        public TextView productNameText = (TextView) itemView.findViewById(R.id.choose_paper_name);

        public EditText specificationText = (EditText) itemView.findViewById(R.id.standard_text);

        public EditText quantitativeText = (EditText) itemView.findViewById(R.id.ration_text);

        public EditText piecesText = (EditText) itemView.findViewById(R.id.product_count);

        public EditText noteText = (EditText) itemView.findViewById(R.id.note_text);

        public AutoRadioGroup radioGroup = (AutoRadioGroup)itemView.findViewById(R.id.radio_group);

        private RadioButton jianButton = (RadioButton) itemView.findViewById(R.id.jian);

        private RadioButton buqiButton = (RadioButton) itemView.findViewById(R.id.buqi);




        public ProductViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
            super(parent, layoutRes);

            //规格改变
            specificationText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    LogUtil.debug(getAdapterPosition()+"规格变化 "+"changeText = "+s.toString());
                    // Also fires when bindData calls setText, which writes the bound value back
                    // into the same item.
                    items.get(getAdapterPosition()).setSpecification(s.toString());
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            //定量改变
            quantitativeText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    LogUtil.debug(getAdapterPosition()+"定量改变 "+s.toString());
                    items.get(getAdapterPosition()).setQuantitative(s.toString());
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            //数量改变
            piecesText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    LogUtil.debug(getAdapterPosition()+"数量改变 "+s.toString());
                    // Keeps the radio buttons in step with the count: any text checks jian and
                    // stores it, and empty text checks buqi. Reaching buqi here leads the group
                    // listener to clear the stored pieces. That listener's setText("") comes back
                    // here with empty text, and the loop stops because buqi is already checked.
                    if(!TextUtils.isEmpty(s.toString())){
                        jianButton.setChecked(true);
                        items.get(getAdapterPosition()).setPieces(s.toString());
                    }else {
                        buqiButton.setChecked(true);
                    }
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            //补齐还是件
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Only buqi has an effect: it empties the stored pieces and the count field.
                    // Choosing jian leaves the count for the user to type.
                    switch (checkedId){
                        case R.id.buqi:
                            items.get(getAdapterPosition()).setPieces("");
                            piecesText.setText("");
                            break;
                        default:
                            break;
                    }
                }
            });
            //备注改变
            noteText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    LogUtil.debug(getAdapterPosition()+"备注改变 "+s.toString());
                    items.get(getAdapterPosition()).setText(s.toString());
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });


        }

        @Override
        protected void bindData(final DeliveryPlanCarProduct item, final int position) {

            // The holder's context must be an Activity, or this cast throws ClassCastException.
            Activity activity = (Activity) getContext() ;
            View view = activity.getCurrentFocus();
            if(view!=null){
                view.clearFocus();
            }

            String productName = item.getProductName();
            // When no product has been chosen, the row shows the prompt instead of a name.
            if (!TextUtils.isEmpty(productName)){
                productNameText.setText(productName);
            }else {
                productNameText.setText("选择发货产品");
            }

            String specification = item.getSpecification();
            if (!TextUtils.isEmpty(specification)){
                specificationText.setText(specification);
            }else {
                // Empty values are set explicitly, so a recycled row never keeps text from the
                // item it showed before.
                specificationText.setText("");
            }

            String quantitative = item.getQuantitative();
            if (!TextUtils.isEmpty(quantitative)){
                quantitativeText.setText(quantitative);
            }else {
                quantitativeText.setText("");
            }

            String pieces = item.getPieces();
            if(!TextUtils.isEmpty(pieces)){
                // Through the pieces watcher, this setText also checks jian or buqi to match the
                // stored count.
                piecesText.setText(pieces);
            }else {
                piecesText.setText("");
            }

            String text = item.getText();
            if(!TextUtils.isEmpty(text)){
                noteText.setText(text);
            }else {
                noteText.setText("");
                noteText.setHint("填写备注");
            }

            contentLayout.setVisibility(item.isItemIsOpen() ? View.VISIBLE : View.GONE);

            // Listeners are rebuilt on every bind, so they capture the position this row is bound
            // to now.
            bindListeners(position);

        }




        private void bindListeners(final int position){
            //删除该产品按钮
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onDelete(position);
                    }
                }
            });



            //选择纸制品
            productNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onChooseProduct(position);
                    }
                }
            });




            //展开或收起产品内容
            chooseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the model flag and the visibility together without notifying the
                    // adapter, so the row keeps its state when it is bound again.
                    if (items.get(position).isItemIsOpen()){
                        contentLayout.setVisibility(View.GONE);
                        items.get(position).setItemIsOpen(false);
                    }else {
                        contentLayout.setVisibility(View.VISIBLE);
                        items.get(position).setItemIsOpen(true);
                    }
                }
            });
        }

    }



    /*外部监听接口*/
    public interface ProductActionListener{

        void onDelete(int position);

        void onChooseProduct(int position);
    }

    public void setListener(ProductActionListener listener){
        this.listener = listener;
    }


}
