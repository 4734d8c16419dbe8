/*
 * Lists the current user's month orders so the user can pick one, loading them with a single
 * request that carries no page number. initViews builds the adapter over orderList and immediately
 * calls onExtraInit. That request appends the returned data to orderList, then redraws the list
 * and toggles the empty layout. Tapping a row ends the activity with result code 11. Pull refresh
 * and load more are turned off on the list, while initData still registers listeners for both.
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
import com.zenroza.workcloud.adapter.MonthOrderAdapter;
import com.zenroza.workcloud.adapter.MonthOrderAdapter.MonthOrderViewHolder;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetMonthTaskListByUserIdBean;
import com.zenroza.workcloud.bean.GetMonthTaskListByUserIdData;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.GetMonthTaskListByUserIdRequest;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

/**
 * 月订单列表，选中的月订单id和标题通过setResult返回
 */
public class MonthOrderListActivity extends BaseActivity {

    /**
     * Fixed text shown in the title bar.
     */
    private final String title = "月订单列表";
    private LRecyclerView recyclerView;
    private MonthOrderAdapter adapter;
    private FrameLayout noOrderLayout;
    private ArrayList<GetMonthTaskListByUserIdData> orderList;
    /**
     * Only read and changed by the refresh and load-more listeners; the request itself carries no
     * page number.
     */
    private int pageIndex = 1;
    /**
     * Starts false and nothing in this class sets it true, so the load-more listener goes to
     * setNoMore.
     */
    private boolean hasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_order_list);
        // Registered with the same ActivityRegistry that MainActivity's exit path calls finishAll
        // on, and removed again in onDestroy.
        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        showTitleWithText(title, false, null);
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerview);
        noOrderLayout = (FrameLayout) findViewById(R.id.no_order_layout);
        orderList = new ArrayList<>();
        initAdapter();
        // Loads once on open. With pull refresh and load more turned off, this call is what fills
        // the list.
        onExtraInit();
    }

    @Override
    protected void onExtraInit() {
        super.onExtraInit();
        String userId = UserPrefs.getPersonalId(this);
        // Only the user id is sent, with no page number or size.
        GetMonthTaskListByUserIdRequest request = new GetMonthTaskListByUserIdRequest(userId);
        request.setShowLoading(true);
        request.setCallback(new ResponseCallback<GetMonthTaskListByUserIdBean>() {
            @Override
            protected void onSuccess(GetMonthTaskListByUserIdBean result) {
                ArrayList<GetMonthTaskListByUserIdData> datas = result.getData();
                // Appends without clearing; only the refresh listener clears the list first.
                orderList.addAll(datas);
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Handles codes the same way as the product order list, except that code 2 does
                // nothing here because there is no paging flag to clear.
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
                    case -1:
                    case 1:
                        LogUtil.debug(meta.getMsg());
                        break;
                    case 2:
                        break;
                    default:
                        ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
                        break;
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                adapter.notifyDataSetChanged();
                // Shows the empty layout when nothing came back, otherwise the list.
                updateEmptyView();
            }
        });
        request.execute();
    }

    private void initAdapter() {
        adapter = new MonthOrderAdapter(orderList, new OnItemClickListener<MonthOrderViewHolder>() {
            @Override
            public void onItemClick(MonthOrderViewHolder holder, int position) {
                // Reads the tapped row from orderList by position, the same list that was handed
                // to the adapter.
                String month_order_id = orderList.get(position).getId();//月订单id
                String month_order_title = orderList.get(position).getTitle();//月订单标题
                Intent intent = new Intent();
                intent.putExtra("month_order_id", month_order_id);
                intent.putExtra("month_order_title", month_order_title);
                // Uses result code 11 rather than RESULT_OK, so the caller's onActivityResult must
                // check for 11 before reading month_order_id and month_order_title.
                setResult(11, intent);
                finish();
            }

        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        LRecyclerViewAdapter lRecyclerAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerAdapter);
        recyclerView.setLayoutManager(layoutManager);
        // Both gestures are off on this list, so neither the pull nor the scroll-to-end gesture is
        // meant to trigger the listeners in initData.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
    }

    /**
     * Shows the no-order layout instead of the list when orderList is empty.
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

    @Override
    protected void initData() {
        //下拉刷新监听
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Follows the same reset-and-reload pattern as the product order list: back to
                // page 1, clear the list, redraw, then request.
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
