/*
 * Shows an order review list in an LRecyclerView, with refresh and load-more both turned off and a
 * footer view below the items. The list holds the two default TestBean objects created in
 * initViews, and nothing here loads data from elsewhere.
 */
package com.zenroza.workcloud.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.adapter.ReviewAdapter;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.bean.TestBean;
import com.zenroza.workcloud.global.ActivityRegistry;

import java.util.ArrayList;

public class OrderReviewActivity extends BaseActivity {

    private final String titleText = "订单审核";
    private ReviewAdapter reviewAdapter;
    private LRecyclerView recyclerView;
    private ArrayList<TestBean> reviewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_review);
        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        showTitleWithText(titleText, false, null);
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerview);

        reviewList = new ArrayList<>();
        // Adds two TestBean objects built with the default constructor, so the list always has two
        // rows.
        for (int i = 0; i < 2; i++) {
            TestBean bean = new TestBean();
            reviewList.add(bean);
        }

        initRecycler();
    }

    private void initRecycler() {
        reviewAdapter = new ReviewAdapter(reviewList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(reviewAdapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setLayoutManager(layoutManager);
        // With refresh and load-more both off, the list stays as built in initViews.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        // The footer is inflated against the content view with attachToRoot false. It gets layout
        // params from that parent without being added to it, and is then placed under the items by
        // addFooterView.
        mLRecyclerViewAdapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.foot_order_review, (ViewGroup) findViewById(android.R.id.content), false));
    }

    @Override
    protected void initData() {

    }
}
