/*
 * Shows a history of stock changes. Each GetProductRepertoryList row gets a day and a month taken
 * from its creation time, plus one sentence saying who changed which product's stock from what to
 * what. The holder loads the Roboto-Bold typeface once in its constructor and keeps it in a field.
 * bindData builds the sentence as a SpannableStringBuilder, coloring the product name and styling
 * both stock figures with CustomTypefaceSpan. The span offsets are counted from the fixed Chinese
 * words joined into the sentence, so the text and the index arithmetic must change together.
 */
package com.zenroza.workcloud.adapter;

import android.graphics.Typeface;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseRecyclerAdapter;
import com.zenroza.workcloud.base.BaseViewHolder;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetProductRepertoryList;
import com.zenroza.workcloud.global.CustomTypefaceSpan;
import com.zenroza.workcloud.util.DateUtil;

import java.util.List;

/**
 * 处理库存信息的适配器
 */
public class InventoryAdapter extends BaseRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used; every row gets an InventoryViewHolder.
        return newViewHolder(parent,viewType);
    }

    public InventoryAdapter(@Nullable List<GetProductRepertoryList> dataList, @Nullable OnItemClickListener listener) {
        super(dataList, listener);
    }

    public InventoryViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new InventoryViewHolder(parent,R.layout.item_inventory);
    }

    public class InventoryViewHolder extends BaseViewHolder<GetProductRepertoryList> {

        private TextView dayText,monthText,explainText;//几号 几月 描述
        /**
         * Kept on the holder so bindData can reuse it for every sentence instead of reading the
         * asset on each bind.
         */
        private Typeface typeface;//字体

        public InventoryViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            //日
            dayText = (TextView) itemView.findViewById(R.id.date_day);
            //月
            monthText = (TextView) itemView.findViewById(R.id.date_month);
            //库存描述
            explainText = (TextView) itemView.findViewById(R.id.inventory_explain);
            //赋予数字特定的字体
            typeface = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Bold.ttf");
        }

        @Override
        public void bindData(GetProductRepertoryList t, int position) {
            String created = t.getCreated();
            // Day and month are written only when created is non-empty; otherwise the two views
            // are left as they are.
            if (!TextUtils.isEmpty(created)) {
                //获取几号
                dayText.setText(DateUtil.getDay(created));
                //获取月份
                String month = DateUtil.getMonth(created);
                // Drops one leading zero, so "03" becomes "3" and the view reads "3月", while "12"
                // is unchanged. This reads the first character, so the month string must not be
                // empty.
                if (month.charAt(0) == '0') {
                    month = month.substring(1);
                }
                monthText.setText(month + "月");
            }
            String user_name = t.getUser_name();
            String before_repertory = t.getBefore_repertory();
            String after_repertory = t.getAfter_repertory();
            String product_name = t.getProduct_name();
            // Only the user, the old stock and the product are checked. after_repertory is joined
            // into the sentence as it comes.
            if (!TextUtils.isEmpty(user_name) && !TextUtils.isEmpty(before_repertory) && !TextUtils.isEmpty(product_name)) {
                //格式化字符串
                String formatString = user_name + "将" + product_name + "的库存从" + before_repertory + "T更改为" + after_repertory + "T";
                //设置span对象
                SpannableStringBuilder span = new SpannableStringBuilder(formatString);
                //格式化字符串的颜色
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.inventory));
                //改变字符串的字体样式类型和颜色
                CustomTypefaceSpan beforeCustomTypefaceSpan = new CustomTypefaceSpan(before_repertory+"T", typeface, ContextCompat.getColor(getContext(),R.color.inventory));
                // The offsets below count characters of the fixed words. Take user "Li", product
                // "AB", before "10", after "12": the text is "Li将AB的库存从10T更改为12T", 18 chars.
                // fStart = 2+1 = 3 skips "将", so the color covers 3..5, "AB". beStart = 3+2+4 = 9
                // skips "的库存从", and beEnd = 9+2+1 = 12 takes in the "T", giving "10T". aStart =
                // 12+3 = 15 skips "更改为", and the last span runs to 18, giving "12T".
                CustomTypefaceSpan afterCustomTypefaceSpan = new CustomTypefaceSpan(after_repertory+"T", typeface, ContextCompat.getColor(getContext(),R.color.inventory));
                //开始的索引值
                int fStart = user_name.length()+1;
                //添加颜色
                span.setSpan(foregroundColorSpan,fStart, fStart + product_name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                //之前库存的开始索引
                int beStart = fStart + product_name.length()+4;
                //之前库存的结束索引
                int beEnd = beStart+before_repertory.length()+1;
                //改变字体的样式
                span.setSpan(beforeCustomTypefaceSpan,beStart,beEnd,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                //引入字符串的尾部索引
                int length = span.length();
                //现在库存的开始索引
                int aStart = beEnd+3;
                //改变字体的样式
                span.setSpan(afterCustomTypefaceSpan,aStart,length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                //设置单独的span对象
                explainText.setText(span);
            } else {
                // Clears the sentence so a reused row does not keep the previous change.
                explainText.setText(null);
            }
        }
    }

}
