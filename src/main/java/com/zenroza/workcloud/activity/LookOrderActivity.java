/*
 * Shows the orders for one product, chosen by the product_id and product_name extras, as a paged
 * list with pull-to-refresh and load-more. onResume starts a refresh. The refresh listener resets
 * pageIndex to 1 and clears orderList, then onExtraInit requests that page with 50 rows per page
 * and appends the results to orderList. Load-more raises pageIndex while hasMore holds, and a
 * failed page lowers it again. The response handler closes the indicator, redraws the adapter over
 * the shared orderList and swaps between the list and the empty layout, and tapping a row opens
 * OrderDetailsActivity.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.adapter.LookOrderAdapter;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.FindOrderByUserIdBean;
import com.zenroza.workcloud.bean.FindOrderByUserIdData;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.GetOrderListByProductIdAndStatusRequest;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

/**
 * 按产品查看订单列表
 */
public class LookOrderActivity extends BaseActivity {

    /**
     * Its refresh and load-more listeners, set in initData, are what call onExtraInit to fetch
     * pages.
     */
    public LRecyclerView recyclerView;
    private FrameLayout noOrderLayout;
    private LookOrderAdapter adapter;
    private ArrayList<FindOrderByUserIdData> orderList;
    private String productName;
    private String productId;
    /**
     * Becomes true after any successful load. Only error code 2 sets it false, and then the next
     * load-more shows the no-more footer instead of sending a request.
     */
    private boolean hasMore;
    /**
     * 1-based page number sent with each request. It is reset to 1 on refresh, raised by
     * load-more, and lowered again if that page's request fails.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_order);
    }

    @Override
    protected void initTitleBar() {
        // The title text comes from the product_name extra. If the extra is missing or empty, no
        // title text is set here.
        productName = getIntent().getStringExtra("product_name");
        if (!TextUtils.isEmpty(productName)) {
            showTitleWithText(productName, false, null);
        }
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerview);
        noOrderLayout = (FrameLayout) findViewById(R.id.no_order_layout);
        // productId only takes the extra when it is non-empty. Otherwise it stays null and is
        // passed as null into the request.
        String mProductId = getIntent().getStringExtra("product_id");
        if (!TextUtils.isEmpty(mProductId)) {
            productId = mProductId;
        }
        orderList = new ArrayList<>();
        initAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        //每次进入重新加载
        recyclerView.refresh();
    }

    @Override
    protected void onExtraInit() {
        super.onExtraInit();
        String userId = UserPrefs.getPersonalId(this);
        // Requests a single page using pageIndex and a fixed size of 50, both as strings. Example:
        // after one load-more, pageIndex is 2, so page "2" with size "50" is sent.
        GetOrderListByProductIdAndStatusRequest request = new GetOrderListByProductIdAndStatusRequest(userId, productId, null, String.valueOf(pageIndex),
                String.valueOf(50));
        request.setShowLoading(true);
        request.setCallback(new ResponseCallback<FindOrderByUserIdBean>() {
            @Override
            protected void onSuccess(FindOrderByUserIdBean result) {
                // Every success marks more pages as available. The end of the data is only learned
                // from error code 2.
                hasMore = true;
                ArrayList<FindOrderByUserIdData> datas = result.getData();
                // Appends rather than replaces. The refresh listener has already cleared the list,
                // so page 1 starts empty and later pages accumulate after it.
                orderList.addAll(datas);
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Undoes the load-more increment so the same page is asked for again next time.
                // Example: page 2 fails, pageIndex goes from 2 to 1, and the next load-more
                // requests 2 again. Page 1 is never lowered to 0.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                // Codes -4, -5 and -6 clear the saved user data and open LoginActivity with
                // jump_key set to token_error. Codes 1 and -1 are only logged, 2 ends paging, and
                // any other code shows the server message.
                switch (meta.getCode()) {
                    case -6:
                    case -5:
                    case -4://用户身份异常
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        UserPrefs.clearUserData(WorkCloud.getContext());
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        intent.putExtra("jump_key", "token_error");
                        startActivity(intent);
                        break;
                    case 1:
                    case -1:
                        LogUtil.debug(meta.getMsg());
                        break;
                    case 2:
                        hasMore = false;
                        break;
                    default:
                        ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
                        break;
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // The 50 matches the page size requested above, so change both together.
                recyclerView.refreshComplete(50);
                adapter.notifyDataSetChanged();
                // Runs after the notify, so the list/empty swap reflects the rows just appended or
                // the list a refresh left empty.
                updateEmptyView();
            }
        });
        request.execute();
    }

    /**
     * Shows the no-order layout and hides the list when orderList is empty, and does the reverse
     * otherwise.
     */
    private void updateEmptyView() {
        if (orderList.size() != 0) {
            noOrderLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            noOrderLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void initAdapter() {
        // orderList is handed to the adapter here, and the click handler reads the tapped row from
        // that same list by position.
        adapter = new LookOrderAdapter(orderList, new OnItemClickListener<LookOrderAdapter.LookOrderViewHolder>() {
            @Override
            public void onItemClick(LookOrderAdapter.LookOrderViewHolder holder, int position) {
                Intent intent = new Intent(getApplicationContext(), OrderDetailsActivity.class);

                intent.putExtra("order_id", orderList.get(position).getOrder_id());
                intent.putExtra("order_status", orderList.get(position).getOrder_status());

                startActivity(intent);
            }

        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // LookOrderAdapter is wrapped in LRecyclerViewAdapter, because that wrapper is what
        // LRecyclerView takes as its adapter.
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(true);
    }

    @Override
    public void initData() {
        //下拉刷新监听
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1 and clears the list first, so stale rows
                // disappear before the new page arrives.
                pageIndex = 1;
                orderList.clear();
                adapter.notifyDataSetChanged();
                onExtraInit();
            }
        });
        //加载更多监听
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // hasMore starts false, so a load-more before any successful response only shows
                // the no-more state.
                if (hasMore) {
                    pageIndex++;
                    adapter.notifyDataSetChanged();
                    onExtraInit();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
    }
}
