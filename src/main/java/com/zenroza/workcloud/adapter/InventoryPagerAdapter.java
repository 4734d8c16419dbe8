/*
 * Pages through a business's stock list, one page per GetBusinessInfoRepertory showing the product
 * name and its stock with a "T" suffix. instantiateItem inflates a fresh page_inventory view,
 * stores its two text views in the shared fields, adds the page to the container and then calls
 * bindPage. bindPage writes through those fields, so the lookup must come before it.
 * notifyDataSetChanged and getItemPosition together make a data refresh rebuild the pages instead
 * of keeping the old views.
 */
package com.zenroza.workcloud.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.bean.GetBusinessInfoRepertory;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class InventoryPagerAdapter extends PagerAdapter {

    private final LayoutInflater inflater;
    private Context context;
    private ArrayList<GetBusinessInfoRepertory> repertories;//库存数组
    /**
     * Counts how many more pages should still be reported as changed after the last
     * notifyDataSetChanged.
     */
    private int mChildCount = 0;

    /**
     * These point at the page built most recently and are overwritten by each instantiateItem
     * call.
     */
    private TextView productNameView, inventoryView;//产品名   库存数量

    public InventoryPagerAdapter(Context context, ArrayList<GetBusinessInfoRepertory> repertories) {
        this.context = context;
        //加载xml的view
        inflater = LayoutInflater.from(context);
        this.repertories = repertories;
    }

    @Override
    public int getCount() {
        return repertories.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so view and key are compared by
        // identity.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = inflater.inflate(R.layout.page_inventory, container, false);
        productNameView = (TextView) view.findViewById(R.id.product_name);
        inventoryView = (TextView) view.findViewById(R.id.inventory);
        //从assets中加载字体
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
        //改变字体
        inventoryView.setTypeface(typeface);
        //将view注入auto
        AutoUtils.auto(view);
        container.addView(view);
        //绑定数据
        bindPage(position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void bindPage(int position) {
        GetBusinessInfoRepertory repertory = repertories.get(position);
        String product_name = repertory.getProduct_name();
        if (!TextUtils.isEmpty(product_name)) {
            productNameView.setText(product_name);
        }
        String s = repertory.getRepertory();
        // Empty values are simply skipped; each page is freshly inflated, so no stale text can
        // remain.
        if (!TextUtils.isEmpty(s)) {
            inventoryView.setText(s + "T");
        }
    }

    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Example: with 3 items, the next 3 calls return POSITION_NONE, so ViewPager destroys and
        // re-creates those pages with the new data. After that the base PagerAdapter answer is
        // used again.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

}
