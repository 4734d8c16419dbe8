/*
 * Shows the current user's product list as swipeable pages with a "current / total" page counter.
 * initViews builds an empty list, binds the pager adapter over it and calls onExtraInit, which
 * sends GetProductListRequest with the stored personal id. The success callback appends the
 * returned items to that list, and onFinish refreshes the adapter and the counter. initData adds a
 * page-change listener that keeps the current-page number in step as the user swipes.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.adapter.ProductPagerAdapter;
import com.zenroza.workcloud.request.GetProductListRequest;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.bean.GetProductListBean;
import com.zenroza.workcloud.bean.GetProductListData;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class ProductActivity extends BaseActivity {

	private final String pageTitle = "产品";
	private ViewPager viewPager;
	private LinearLayout pageLayout;
	private TextView currentPageText;
	private TextView countPageText;
	/**
	 * One-based number of the page on screen, set only in updatePageIndicator.
	 */
	private int currentPage;

	/**
	 * Handed to the adapter in bindAdapter and afterwards only appended to, never reassigned, so
	 * the object given to the adapter stays the one that gets filled.
	 */
	private ArrayList<GetProductListData> productList;
	private ProductPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);

		ActivityRegistry.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityRegistry.getInstance().removeActivity(this);
	}

	@Override
	protected void initTitleBar() {
		this.showTitleWithText(pageTitle, false, null);
		super.initTitleBar();
	}

	@Override
	public void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pageLayout = (LinearLayout) findViewById(R.id.page_layout);
		currentPageText = (TextView) findViewById(R.id.current_page);
		countPageText = (TextView) findViewById(R.id.count_page);

		// Created before bindAdapter so the adapter gets a non-null, empty list; the pager has no
		// pages until the request returns.
		productList = new ArrayList<GetProductListData>();
		LogUtil.debug("mData = " + productList.toString());

		bindAdapter();
		// Called here directly, after the adapter exists, because the request callbacks use both
		// adapter and productList.
		onExtraInit();
	}

	private void bindAdapter() {
		adapter = new ProductPagerAdapter(this, productList);
		viewPager.setAdapter(adapter);
	}

	@Override
	protected void onExtraInit() {
		super.onExtraInit();

		String personalId = UserPrefs.getPersonalId(this);
		GetProductListRequest request = new GetProductListRequest(personalId);
		request.setShowLoading(true);
		request.setCallback(new ResponseCallback<GetProductListBean>() {

			@Override
			protected void onSuccess(GetProductListBean bean) {
				// Items are appended, so a second run of onExtraInit would add the same products
				// again instead of replacing them.
				ArrayList<GetProductListData> proList = bean.getData();
				productList.addAll(proList);
			}

			@Override
			protected void onError(Meta meta) {
				super.onError(meta);
				// Code -1 is only logged; -4, -5 and -6 clear the stored user data and open
				// LoginActivity with jump_key "token_error"; any other code shows the server
				// message as a toast.
				switch (meta.getCode()) {
				case -1:
					LogUtil.debug(meta.getMsg());
					break;
				case -4:
				case -5:
				case -6:
					ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
					UserPrefs.clearUserData(WorkCloud.getContext());
					Intent intent = new Intent(getApplicationContext(),
							LoginActivity.class);
					intent.putExtra("jump_key", "token_error");// putExtra的参数是KEY/VALUE；KEY用于标记，VALUE用以传递需要传递的值。
					startActivity(intent);// 注意这里的intent是要传递的内容的intent
					break;
				default:
					ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
					break;
				}
			}

			@Override
			protected void onFinish() {
				super.onFinish();
				// The refresh runs once the request ends, so the pager and the counter reflect
				// whatever the list holds at that point.
				adapter.notifyDataSetChanged();
				updatePageIndicator();
			}
		});
		request.execute();
	}

	/**
	 * The counter shows only when there are products. For example, with 3 products on the first
	 * page getCurrentItem() is 0, so the text reads 1 and the count 3; with an empty list the
	 * whole counter layout is GONE.
	 */
	private void updatePageIndicator() {
		if (productList.size() > 0) {
			pageLayout.setVisibility(View.VISIBLE);
			currentPage = viewPager.getCurrentItem() + 1;
			currentPageText.setText(String.valueOf(currentPage));
			countPageText.setText(String.valueOf(productList.size()));
		} else {
			pageLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData() {

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// position is zero-based, so the second page shows 2; the total text keeps the
				// value set by updatePageIndicator.
				currentPageText.setText(String.valueOf(position + 1));
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
}
