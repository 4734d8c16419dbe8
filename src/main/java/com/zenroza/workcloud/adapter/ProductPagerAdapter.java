/*
 * Pages through products in a ViewPager, with one inflated page per GetProductListData showing
 * name, introduction, colour and specifications. instantiateItem inflates a page, stores its views
 * in the adapter's fields, adds the page to the container and binds it. bindPage reads those
 * shared fields, so it must run right after they are set for the same page. A tap on a page's
 * look-order area opens LookOrderActivity with that product's id and name.
 */
package com.zenroza.workcloud.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.activity.LookOrderActivity;
import com.zenroza.workcloud.bean.GetProductListData;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class ProductPagerAdapter extends PagerAdapter {
    private ArrayList<GetProductListData> products;
    private Context context;
    /**
     * Created once from the constructor's context and reused for every page.
     */
    private final LayoutInflater inflater;

    /**
     * These point at the views of the page inflated most recently, and each instantiateItem call
     * overwrites them.
     */
    private TextView productNameText;
    private TextView introText;
    private TextView colorText;
    private TextView specsText;
    private FrameLayout lookOrderLayout;

    public ProductPagerAdapter(Context context, ArrayList<GetProductListData> products) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.products = products;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    /**
     * instantiateItem returns the page View itself as its key, so an identity comparison matches a
     * page to its key.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.page_product, container, false);
        productNameText = (TextView) view.findViewById(R.id.product_name);
        introText = (TextView) view.findViewById(R.id.product_introduct);
        colorText = (TextView) view.findViewById(R.id.product_color);
        specsText = (TextView) view.findViewById(R.id.product_norms);
        lookOrderLayout = (FrameLayout) view.findViewById(R.id.look_order_layout);
        // AutoUtils.auto runs on the newly inflated page before it is added to the container.
        AutoUtils.auto(view);
        container.addView(view);
        bindPage(position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Only non-empty values are written. Each page is newly inflated, so an empty value leaves
     * whatever text the page layout defines.
     */
    private void bindPage(final int position) {
        final String productName = products.get(position).getProduct_name();
        if (!TextUtils.isEmpty(productName)) {
            productNameText.setText(productName);
        }
        String intro = products.get(position).getText();
        if (!TextUtils.isEmpty(intro)) {
            introText.setText(intro);
        }
        String color = products.get(position).getColor();
        if (!TextUtils.isEmpty(color)) {
            colorText.setText(color);
        }
        String specs = products.get(position).getSpecifications();
        if (!TextUtils.isEmpty(specs)) {
            specsText.setText(specs);
        }
        // position and productName are captured when the page is bound, while the product id is
        // read from the list at tap time.
        lookOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String productId = products.get(position).getId();
                Intent intent = new Intent(context, LookOrderActivity.class);
                intent.putExtra("product_id", productId);
                intent.putExtra("product_name", productName);
                context.startActivity(intent);
            }
        });
    }
}
