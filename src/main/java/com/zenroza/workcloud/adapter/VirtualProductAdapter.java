/*
 * Binds each product of a virtual warehouse into a RecyclerView row from one GetMonthTaskInfo:
 * image, a name with its planned weight, a joined description, two progress bars with their texts
 * and a completion percentage. The adapter has a single holder type, built from
 * item_virtual_product whatever the viewType. Whether iweight is positive decides which controls
 * work: a positive value enables the fill-ware button and the change layout and hides the set
 * button, and any other value does the reverse. Each click opens SetInventoryActivity or
 * FillWare2Activity with the product id of the info bound last to that row.
 */
package com.zenroza.workcloud.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.activity.FillWare2Activity;
import com.zenroza.workcloud.activity.SetInventoryActivity;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetMonthTaskInfo;
import com.zenroza.workcloud.global.ImageFadeListener;
import com.zenroza.workcloud.global.RoundedDisplayer;
import com.zenroza.workcloud.view.HorizontalProgressBar;

import java.math.BigDecimal;
import java.util.List;

/**
 *      虚拟仓库-商品adapter
 */
public class VirtualProductAdapter extends BaseRecyclerAdapter {


    public VirtualProductAdapter(@Nullable List list, @Nullable OnItemClickListener listener) {
        super(list, listener);
    }

    /**
     * The viewType is ignored because every row uses the same holder type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * viewType is not read; each holder inflates item_virtual_product.
     */
    public ProductViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(parent, R.layout.item_virtual_product);
    }

    /**
     * Views are looked up once in the constructor and reused each time RecyclerView recycles the
     * holder for another item.
     */
    public class ProductViewHolder extends BaseViewHolder<GetMonthTaskInfo> {

        private ImageView productImage;
        private TextView productName;
        private TextView productDesc;
        private LinearLayout changeLayout;
        private HorizontalProgressBar weightProgress;
        private TextView weightText;
        private HorizontalProgressBar countProgress;
        private TextView countText;
        private TextView finishProgress;
        private TextView setButton;
        private TextView fillWareButton;
        private View divider;

        /**
         * Each holder gets its own fade listener and display options, while the ImageLoader is the
         * library's shared instance.
         */
        private ImageFadeListener imageListener = new ImageFadeListener();
        private ImageLoader imageLoader = ImageLoader.getInstance();
        private DisplayImageOptions displayOptions;

        public ProductViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);

            productImage = (ImageView) itemView.findViewById(R.id.m_iv_product);
            productName = (TextView) itemView.findViewById(R.id.product_name);
            productDesc = (TextView) itemView.findViewById(R.id.product_desc);
            changeLayout = (LinearLayout) itemView.findViewById(R.id.m_layout_change);
            weightProgress = (HorizontalProgressBar) itemView.findViewById(R.id.iweight_progress);
            weightText = (TextView) itemView.findViewById(R.id.tv_iweight);
            countProgress = (HorizontalProgressBar) itemView.findViewById(R.id.icount_progress);
            countText = (TextView) itemView.findViewById(R.id.tv_icount);
            finishProgress = (TextView) itemView.findViewById(R.id.finish_progress);
            setButton = (TextView) itemView.findViewById(R.id.m_btn_set);
            fillWareButton = (TextView) itemView.findViewById(R.id.m_btn_fill_ware);
            divider = (View) itemView.findViewById(R.id.line);

            // Options are built once per holder: no placeholder while loading or for an empty URI,
            // caching in memory and on disk, and a RoundedDisplayer for the drawn bitmap.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading((Drawable) null)	//设置图片在下载期间显示的图片
                    .showImageForEmptyUri(null)//设置图片Uri为空或是错误的时候显示的图片
                    .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                    .displayer(new RoundedDisplayer(3, 15))//是否设置为圆角，弧度为多少度
                    .build();
        }

        @Override
        protected void bindData(final GetMonthTaskInfo info, int position) {
            // The divider is set on every bind in both branches, because a recycled holder could
            // still have GONE from an earlier binding as the last row.
            if(position == items.size()-1){
                divider.setVisibility(View.GONE);
            }else {
                divider.setVisibility(View.VISIBLE);
            }
            //商品图片
            String imgUrl = info.getImg();
            // Without a URL the logo is set directly, which replaces any image a recycled view
            // still holds.
            if(!TextUtils.isEmpty(imgUrl)) {
                imageLoader.displayImage(imgUrl, productImage, displayOptions, imageListener);
            }else{
                productImage.setImageResource(R.drawable.logo_qiangwei);
            }
            //商品名称
            String productNameStr = info.getProduct_name();
            String weight = info.getWeight();
            // An empty value clears its view. The planned weight is appended only when a
            // name exists: name "A" with weight "5" reads "A（计划量：5t）".
            if(!TextUtils.isEmpty(productNameStr)){
                productName.setText(productNameStr);
                if(!TextUtils.isEmpty(weight)){
                    productName.setText(productNameStr+"（计划量："+weight+"t）");
                }
            }else{
                productName.setText("");
            }
            //商品其它描述
            StringBuffer stringBuffer = new StringBuffer();
            String specification = info.getSpecification();
            String quantiative = info.getQuantitative();
            if(!TextUtils.isEmpty(specification) && !TextUtils.isEmpty(quantiative)){
                stringBuffer.append("规格定量："+specification+"*"+quantiative);
            }
            String positiveSuck = info.getWater_absorption_positive();
            if(!TextUtils.isEmpty(positiveSuck)){
                stringBuffer.append("、正吸水性："+positiveSuck);
            }
            String contraryAbsorbability = info.getWater_absorption_anti();
            if(!TextUtils.isEmpty(contraryAbsorbability)){
                stringBuffer.append("、反吸水性："+contraryAbsorbability);
            }
            String qualityLevel = info.getGrade();
            if(!TextUtils.isEmpty(qualityLevel)){
                stringBuffer.append("、产品等级："+qualityLevel);
            }
            String color = info.getColor();
            if(!TextUtils.isEmpty(color)){
                stringBuffer.append("、颜色："+color);
            }
            String textDesc = info.getText();
            if(!TextUtils.isEmpty(textDesc)){
                stringBuffer.append("、备注："+textDesc);
            }
            // When the specification pair is absent, the first appended part starts with the
            // separator, which is dropped here. For example, color "red" alone gives "颜色：red"
            // rather than "、颜色：red". With nothing appended, desc is empty and the view is cleared.
            String desc = stringBuffer.length() > 0 && stringBuffer.charAt(0) == '、' ? stringBuffer.substring(1) : stringBuffer.toString();
            if(!TextUtils.isEmpty(desc)) {
                productDesc.setText(desc);
            }else{
                productDesc.setText("");
            }
            //虚拟仓
            String iWeight = info.getIweight();
            String iCount = info.getIcount();
            // iweight is parsed with BigDecimal and truncated by intValue(). It becomes the
            // maximum of both bars and the progress of the weight bar, so that bar is full
            // whenever iweight is set: "12.7" gives max 12 and progress 12. Non-numeric text
            // throws NumberFormatException.
            if(!TextUtils.isEmpty(iWeight)){
                weightProgress.setMax((new BigDecimal(iWeight)).intValue());
                countProgress.setMax((new BigDecimal(iWeight)).intValue());
                weightProgress.setProgress((new BigDecimal(iWeight)).intValue());
                if(!TextUtils.isEmpty(iCount)){
                    // Reads e.g. "12.7吨/30件". Without a count the text is cleared, but the bars
                    // keep the values set above.
                    weightText.setText(iWeight+"吨/"+iCount+"件");
                }else{
                    weightText.setText("");
                }
            }else{
                // Only the progress is reset here. Both maxima keep whatever an earlier binding of
                // this holder set.
                weightProgress.setProgress(0);
                weightText.setText("");
            }
            String amount = info.getAmount();
            // The amount is drawn against the maximum that iweight set above, and is truncated the
            // same way: "4.9" gives progress 4.
            if(!TextUtils.isEmpty(amount)){
                countProgress.setProgress((new BigDecimal(amount)).intValue());
                countText.setText(amount+"吨");
            }else{
                countProgress.setProgress(0);
                countText.setText("");
            }
            // A percentage is written only while the amount is below a nonzero plan. For example,
            // amount 3 and weight 8 give 3/8*100 = 37.5, which the int cast truncates to "37%". At
            // or above the plan, the text reads "100%". Non-numeric input throws
            // NumberFormatException.
            if(!TextUtils.isEmpty(weight) && !TextUtils.isEmpty(amount)) {
                double count = Double.parseDouble(amount);
                double g_weight = Double.parseDouble(weight);
                if(count < g_weight && g_weight != 0.0) {
                    finishProgress.setText((int) (count / g_weight * 100) +"%");
                }else{
                    finishProgress.setText("100%");
                }
            }else{
                finishProgress.setText("");
            }

            // An empty iweight, or one that parses to 0 or less, disables the fill-ware button and
            // the change layout and shows the set button instead. The set button leads to the
            // "新建虚拟仓" entry, the change layout to "修改虚拟仓".
            if(!TextUtils.isEmpty(iWeight) && Double.parseDouble(iWeight) > 0){
                fillWareButton.setEnabled(true);
                changeLayout.setEnabled(true);
                setButton.setVisibility(View.GONE);
            }else{
                fillWareButton.setEnabled(false);
                changeLayout.setEnabled(false);
                setButton.setVisibility(View.VISIBLE);
            }

            // item click events
            changeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This listener and the set button's both open SetInventoryActivity with the
                    // same product_id; only the jump_key extra differs.
                    Intent intent = new Intent(getContext(), SetInventoryActivity.class);
                    intent.putExtra("product_id", info.getId());
                    intent.putExtra("jump_key", "修改虚拟仓");
                    getContext().startActivity(intent);
                }
            });
            // The listeners are assigned again on every bind, replacing those of the item this
            // holder showed before, so a click always uses the info captured at the latest bind.
            setButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), SetInventoryActivity.class);
                    intent.putExtra("product_id", info.getId());
                    intent.putExtra("jump_key", "新建虚拟仓");
                    getContext().startActivity(intent);
                }
            });
            fillWareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FillWare2Activity receives only the product id, with no jump_key.
                    Intent intent = new Intent(getContext(), FillWare2Activity.class);
                    intent.putExtra("product_id", info.getId());
                    getContext().startActivity(intent);
                }
            });

        }
    }

}
