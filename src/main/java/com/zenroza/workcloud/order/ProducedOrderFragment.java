/*
 * Lists the current user's orders fetched with FindOrderByUserIdRequest using status "3", paged 50
 * at a time with pull-to-refresh and load-more. Tapping a row opens OrderDetailsActivity with the
 * order id, status "3" and a jump_key. Both onResume and a change back to visible call
 * recyclerView.refresh(), which reloads from page 1 through the refresh listener set in initView.
 * onLazyLoad's callbacks share pageIndex, hasMore and orderList. Success appends rows, an error
 * rolls back the page unless the code is 2, and finish redraws the list and its empty state.
 */
package com.zenroza.workcloud.order;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.adapter.ProducedAdapter;
import com.zenroza.workcloud.activity.LoginActivity;
import com.zenroza.workcloud.activity.OrderDetailsActivity;
import com.zenroza.workcloud.base.BaseFragment;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.request.FindOrderByUserIdRequest;
import com.zenroza.workcloud.bean.FindOrderByUserIdBean;
import com.zenroza.workcloud.bean.FindOrderByUserIdData;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class ProducedOrderFragment extends BaseFragment {

    public LRecyclerView recyclerView;
    private FrameLayout emptyView;

    /**
     * One-based page index. It is raised by load-more before each request and lowered after a
     * failed one, except for code 2.
     */
    private int pageIndex = 1;
    /**
     * Initially false, so a load-more before any success immediately shows no more.
     */
    private boolean hasMore;
    private ProducedAdapter adapter;
    private ArrayList<FindOrderByUserIdData> orderList; // 订单列表

    @Override
    public View createView() {
        View view = View.inflate(activity, R.layout.fragment_produced, null);
        recyclerView = (LRecyclerView) view.findViewById(R.id.recyclerview);
        emptyView = (FrameLayout) view.findViewById(R.id.no_order_layout);
        orderList = new ArrayList<>();
        setupAdapter();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume triggers a full reload, so the list reflects changes made elsewhere before
        // returning here.
        recyclerView.refresh();

    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // 请求生产中的订单数据
        String personalId = UserPrefs.getPersonalId(activity);
        // Status "3" is repeated as the order_status extra on item click, so the two should change
        // together.
        FindOrderByUserIdRequest request = new FindOrderByUserIdRequest(personalId, "3",
                String.valueOf(pageIndex), String.valueOf(50));
        request.setShouldCache(true);
        request.setCallback(new ResponseCallback<FindOrderByUserIdBean>() {
            @Override
            protected void onSuccess(FindOrderByUserIdBean result) {
                // Any success re-enables load-more. Only error code 2 disables it.
                hasMore = true;
                ArrayList<FindOrderByUserIdData> data = result.getData();
                // Results accumulate across pages until the refresh listener clears orderList.
                orderList.addAll(data);
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Code 2 keeps the index. If page 3 returns code 2, pageIndex stays 3 and hasMore
                // turns false, while any other error on page 3 drops it to 2.
                if (meta.getCode() != 2 && pageIndex > 1) {
                    // The failed page was not added, so the next load-more asks for it again.
                    pageIndex = pageIndex - 1;
                }
                // Codes 1 and -1 are only logged and code 2 stops paging. Codes -4 to -6 clear the
                // stored user data and send the user to LoginActivity with jump_key "token_error",
                // and other codes show their message.
                switch (meta.getCode()) {
                    default:
                        ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
                        break;
                    case 1:
                        LogUtil.debug(meta.getMsg());
                        break;
                    case -1:
                        LogUtil.debug(meta.getMsg());
                        break;
                    case 2:
                        hasMore = false;
                        break;
                    case -4:
                    case -5:
                    case -6:
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        // 用户信息存在异常，清空用户信息，重新进行登录
                        UserPrefs.clearUserData(WorkCloud.getContext());
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.putExtra("jump_key", "token_error");
                        startActivity(intent);
                        break;
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Stops the loading indicator first, then redraws and chooses between the list and
                // the no-order layout.
                recyclerView.refreshComplete(50);
                adapter.notifyDataSetChanged();
                updateEmptyState();
            }
        });
        request.execute();
    }

    // 更新界面状态
    private void updateEmptyState() {
        if (orderList.size() != 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void setupAdapter() {
        adapter = new ProducedAdapter(orderList, new OnItemClickListener<ProducedAdapter.ProducedViewHolder>() {
            @Override
            public void onItemClick(ProducedAdapter.ProducedViewHolder baseHolder, int position) {
                Intent intent = new Intent(activity, OrderDetailsActivity.class);
                // The click position is used directly as an index into orderList, the same list
                // the adapter was built with.
                intent.putExtra("order_id", orderList.get(position).getOrder_id());
                intent.putExtra("jump_key", "ProducedFragment");
                intent.putExtra("order_status", "3");
                startActivity(intent);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(true);
    }

    @Override
    public void initView() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 and emptying the list before onLazyLoad makes the reload
                // start from a blank list.
                pageIndex = 1;
                orderList.clear();
                adapter.notifyDataSetChanged();
                onLazyLoad();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // If the last error was code 2, or nothing has loaded yet, no request goes out and
                // the list shows its no-more state.
                if (hasMore) {
                    pageIndex = pageIndex + 1;
                    adapter.notifyDataSetChanged();
                    onLazyLoad();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
    }

    // fragment被隐藏显示时会回调的方法
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible reloads. Hiding the fragment leaves its data as it is.
        if (!hidden) {
            recyclerView.refresh();
        }
    }
}
