/*
 * Shows a paged list of product inventory for the contact and month plan given in the intent, and
 * returns the product the user picks to the caller. Pull-to-refresh clears productList and resets
 * pageIndex, while load-more advances it only while hasMore is true, and both then call
 * onExtraInit, which requests 50 items and appends them. Picking an item sets result code 6 with
 * the product's id and name, the screen title and a month plan id, then finishes. initViews must
 * run before initData and onExtraInit, because they use the adapter, the list and the intent ids
 * it sets up.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.adapter.StorehouseAdapter;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.bean.GetMonthlyPlanProductInventoryBean;
import com.zenroza.workcloud.bean.GetMonthlyPlanProductInventoryData;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.GetMonthlyPlanProductInventoryRequest;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.bean.Meta;
import com.zenroza.workcloud.volley.callback.ResponseCallback;

import java.util.ArrayList;

public class StorehouseProductDetailsActivity extends BaseActivity {

    private LRecyclerView recyclerView;
    private StorehouseAdapter adapter;
    private FrameLayout emptyLayout;

    private ArrayList<GetMonthlyPlanProductInventoryData> productList;

    /**
     * Read from the intent in initViews and sent with every page request; a missing extra leaves
     * it null.
     */
    private String contactId;
    private String monthPlanId;

    private int pageIndex = 1;
    private boolean hasMore;
    /**
     * Title from the intent, shown in the title bar and sent back in the result.
     */
    private String titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storehouse_product_details);
        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        // The title bar text comes from the title_text extra.
        titleText = getIntent().getStringExtra("title_text");
        showTitleWithText(titleText, false, null);
        super.initTitleBar();
    }


    @Override
    public void initViews() {
        emptyLayout = (FrameLayout) findViewById(R.id.no_product_layout);
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerview);
        monthPlanId = getIntent().getStringExtra("month_Plan_id");
        contactId = getIntent().getStringExtra("contact_id");
        productList = new ArrayList<>();
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads from page 1 through the refresh listener set in initData.
        recyclerView.refresh();
    }

    private void initAdapter() {
        // The listener starts null and is set later in initData through setListener.
        adapter = new StorehouseAdapter(productList, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
    }

    /**
     * Sends one page request using pageIndex as it is when called; refresh and load-more set
     * pageIndex first and then call this again.
     */
    @Override
    protected void onExtraInit() {
        super.onExtraInit();
        String personalId = UserPrefs.getPersonalId(this);
        GetMonthlyPlanProductInventoryRequest request = new GetMonthlyPlanProductInventoryRequest(
                personalId, contactId, monthPlanId, String.valueOf(pageIndex), String.valueOf(50));
        request.setShouldCache(true);
        request.setCallback(new ResponseCallback<GetMonthlyPlanProductInventoryBean>() {
            @Override
            protected void onSuccess(GetMonthlyPlanProductInventoryBean data) {
                // Any successful page keeps hasMore true; only error codes 2, 3 and 4 set it
                // false.
                hasMore = true;
                ArrayList<GetMonthlyPlanProductInventoryData> dataList = data.getData();
                productList.addAll(dataList);
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Steps back a failed load-more so the same page is requested next time; page 1
                // stays at 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                switch (meta.getCode()) {
                    case -1:
                        LogUtil.debug(meta.getMsg());
                        break;
                    case -4:
                    case -5:
                    case -6:
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        UserPrefs.clearUserData(WorkCloud.getContext());
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        intent.putExtra("jump_key", "token_error");
                        startActivity(intent);
                        break;
                    case 1:
                        LogUtil.debug(meta.getMsg());
                        break;
                    // Codes 2 to 4 end paging and also show the server's message.
                    case 2:
                    case 3:
                    case 4:
                        hasMore = false;
                        ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
                        break;
                    default:
                        ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
                        break;
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // 50 is the same as the page size in the request.
                recyclerView.refreshComplete(50);
                adapter.notifyDataSetChanged();
                updateEmptyView();
            }
        });
        request.execute();
    }

    private void updateEmptyView() {
        // Shows the list or the empty layout depending on productList's size.
        if (productList.size() != 0) {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cleared before pageIndex is reset and the reload starts, so page 1 isn't
                // appended to old rows.
                productList.clear();
                pageIndex = 1;
                adapter.notifyDataSetChanged();
                onExtraInit();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    pageIndex++;
                    adapter.notifyDataSetChanged();
                    onExtraInit();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });

        adapter.setListener(new StorehouseAdapter.StorehouseSelectListener() {
            // Returns the selection with result code 6; the month plan id sent back is the one the
            // adapter passes in, which shadows the monthPlanId field.
            @Override
            public void onSelected(String productId, String productName, String monthPlanId) {
                Intent intent = new Intent();
                intent.putExtra("product_id", productId);
                intent.putExtra("product_name", productName);
                intent.putExtra("title_text", titleText);
                intent.putExtra("month_Plan_id", monthPlanId);
                LogUtil.debug("checkProduct monthPlanId = " + monthPlanId);
                setResult(6, intent);
                finish();
            }
        });
    }
}
