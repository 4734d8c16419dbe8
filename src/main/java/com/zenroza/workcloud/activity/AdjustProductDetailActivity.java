/*
 * Shows a paged list of month task records for the contact_id passed in the intent, using an
 * LRecyclerView with pull-refresh and load-more. taskList is shared between the adapter and the
 * request callback. A refresh resets to page 1 and clears the list, a load-more moves to the next
 * page, and onExtraInit fetches one page of 50 and appends it. Every request ends in onFinish,
 * which completes the refresh, notifies the adapter and switches between the list and the empty
 * view. Error code 3 marks the end of the data and steps the page back.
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
import com.zenroza.workcloud.adapter.VirtualWarehouseAdapter2;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.bean.GetMonthTaskBean;
import com.zenroza.workcloud.bean.GetMonthTaskData;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.GetMonthTaskRequest;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class AdjustProductDetailActivity extends BaseActivity {
    private final String title = "调剂产品详情";
    private LRecyclerView recyclerView;
    private FrameLayout emptyLayout;
    /**
     * Shared with the adapter; changes show on screen only after notifyDataSetChanged.
     */
    private ArrayList<GetMonthTaskData> taskList;
    private VirtualWarehouseAdapter2 adapter;
    /**
     * 1-based page number sent with each request.
     */
    private int pageIndex = 1;
    /**
     * Set true by every successful page and false only by error code 3; load-more reads it to
     * decide whether to fetch.
     */
    private boolean hasMore;
    private String contactId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust_product_detail);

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
        emptyLayout = (FrameLayout) findViewById(R.id.no_data_layout);

        contactId = getIntent().getStringExtra("contact_id");

        taskList = new ArrayList<>();

        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests a refresh on every resume, so the list is reloaded whenever the screen returns
        // to the front.
        recyclerView.refresh();
    }

    private void initAdapter() {
        adapter = new VirtualWarehouseAdapter2(taskList, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
    }

    private void updateEmptyState() {
        // With no rows the empty layout replaces the list, and the list is shown again once rows
        // exist.
        if (taskList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page and list are reset before fetching so onSuccess appends page 1 to an empty
                // list.
                pageIndex = 1;
                taskList.clear();
                adapter.notifyDataSetChanged();
                onExtraInit();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    // After pages 1 and 2 are loaded, pageIndex becomes 3 and that page is
                    // requested.
                    pageIndex++;
                    adapter.notifyDataSetChanged();
                    onExtraInit();
                } else {
                    // No request is made; the list is told there is nothing more to load.
                    recyclerView.setNoMore(true);
                }

            }
        });
    }

    @Override
    protected void onExtraInit() {
        super.onExtraInit();

        String userId = UserPrefs.getPersonalId(this);
        // Each request asks for a page of 50 rows for this contact.
        GetMonthTaskRequest getTaskRequest =
                new GetMonthTaskRequest(userId, contactId, 
                        String.valueOf(pageIndex), String.valueOf(50));
        getTaskRequest.setShowLoading(true);
        getTaskRequest.setCallback(new ResponseCallback<GetMonthTaskBean>() {
            @Override
            protected void onSuccess(GetMonthTaskBean getMonthTaskBean) {
                // Every successful page marks more data as available, so the end is only found
                // when a later request returns code 3.
                hasMore = true;
                ArrayList<GetMonthTaskData> newTaskList = getMonthTaskBean.getData();
                // The rows are appended; the adapter is notified in onFinish.
                taskList.addAll(newTaskList);
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // The page is stepped back so a failed page is requested again, e.g. if page 3
                // returns code 3, pageIndex goes back to 2 and hasMore becomes false.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                // Code 3 ends paging; -1 and 1 are only logged; -4, -5 and -6 clear user data and
                // open LoginActivity; any other code shows the server message.
                switch (meta.getCode()) {
                    case 3:
                        hasMore = false;
                        break;
                    case -1:
                    case 1:
                        LogUtil.debug(meta.getMsg());
                        break;
                    case -4:
                    case -5:
                    case -6:
                        // token认证处理错误，删除用户信息
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        UserPrefs.clearUserData(WorkCloud.getContext());
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        intent.putExtra("jump_key", "token_error");
                        startActivity(intent);
                        break;
                    default:
                        ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
                        break;
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Ends the refresh or load-more state, passing 50, the same number used as the
                // page size.
                recyclerView.refreshComplete(50);
                adapter.notifyDataSetChanged();
                // Runs after the notify, so the empty view reflects the list as it now stands.
                updateEmptyState();
            }
        });

        getTaskRequest.execute();
    }
}
