/*
 * Lists the user's orders of status "2", fifty per page, in a pull-to-refresh list, with a
 * no-order layout in place of the list while it is empty. Pull-refresh, onResume and becoming
 * visible all run the refresh listener, which resets to page 1, clears orders and calls
 * onLazyLoad. Load-more raises pageNum while hasMore is set. onLazyLoad appends each page to
 * orders, the list shared with the adapter and the item click handler. Its finish step redraws and
 * toggles the empty view, and error codes decide whether the page steps back, paging ends or the
 * user is sent to login.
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
import com.zenroza.workcloud.activity.LoginActivity;
import com.zenroza.workcloud.activity.OrderDetailsActivity;
import com.zenroza.workcloud.adapter.HaveOrderAdapter;
import com.zenroza.workcloud.base.BaseFragment;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.FindOrderByUserIdBean;
import com.zenroza.workcloud.bean.FindOrderByUserIdData;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.FindOrderByUserIdRequest;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.bean.Meta;
import com.zenroza.workcloud.volley.callback.ResponseCallback;

import java.util.ArrayList;

public class DownOrderFragment extends BaseFragment {
    public LRecyclerView recyclerView;
    private FrameLayout emptyLayout;

    /**
     * False until the first successful page; each success sets it true and only error code 2 sets
     * it false, so load-more before any success shows no more.
     */
    private boolean hasMore;
    private ArrayList<FindOrderByUserIdData> orders;
    private HaveOrderAdapter adapter;
    /**
     * 1-based page number; only the refresh and load-more listeners and onError change it.
     */
    private int pageNum = 1;

    @Override
    public View createView() {
        View view = View.inflate(activity, R.layout.fragment_down_order, null);
        recyclerView = (LRecyclerView) view.findViewById(R.id.recyclerview);
        emptyLayout = (FrameLayout) view.findViewById(R.id.no_order_layout);

        orders = new ArrayList<>();
        initAdapter();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // refresh() goes through the refresh listener set in initView, so every resume reloads
        // from page 1.
        recyclerView.refresh();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        final FindOrderByUserIdRequest custom = new FindOrderByUserIdRequest(
                UserPrefs.getPersonalId(activity), "2", String.valueOf(pageNum), String.valueOf(50));
        custom.setShowLoading(true);
        custom.setCallback(new ResponseCallback<FindOrderByUserIdBean>() {
            @Override
            protected void onFinish() {
                super.onFinish();
                // Ends the refresh or load-more state, then redraws and updates the empty view.
                recyclerView.refreshComplete(50);
                adapter.notifyDataSetChanged();
                updateEmptyState();
            }

            @Override
            protected void onSuccess(FindOrderByUserIdBean result) {
                hasMore = true;
                ArrayList<FindOrderByUserIdData> data = result.getData();
                orders.addAll(data);
            }

            @Override
            protected void onError(Meta result) {
                super.onError(result);
                // A failed page is requested again on the next load-more.
                if (result.getCode() != 2 && pageNum > 1) pageNum--;
                // Example: after pages 1 and 2, load-more sets pageNum to 3; error code -1 sets it
                // back to 2 and is only logged. Code 2 leaves pageNum at 3 and clears hasMore, so
                // the next load-more marks the list as ended.
                switch (result.getCode()) {
                    // 登录身份失效
                    case -6:
                    case -5:
                    case -4:
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        UserPrefs.clearUserData(WorkCloud.getContext());
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.putExtra("jump_key", "token_error");
                        startActivity(intent);
                        break;
                    case -1:
                    case 1:
                        LogUtil.debug(result.getMsg());
                        break;
                    // 没有更多数据
                    case 2:
                        hasMore = false;
                        break;
                    default:
                        ToastUtil.show(WorkCloud.getContext(), result.getMsg());
                        break;
                }
            }
        });
        if (custom.execute() == null) return;
    }

    private void updateEmptyState(){
        // orders backs the adapter, so an empty list hides the recycler and shows the no-order
        // layout.
        if (orders.size() != 0){
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void initAdapter(){
        // Clicks read the order id from orders at the clicked position and open details with
        // jump_key DownOrderFragment and status "2".
        adapter = new HaveOrderAdapter(orders, new OnItemClickListener<HaveOrderAdapter.HaveOrderViewHolder>() {
            @Override
            public void onItemClick(HaveOrderAdapter.HaveOrderViewHolder holder, int position) {
                Intent intent = new Intent(activity, OrderDetailsActivity.class);
                intent.putExtra("order_id", orders.get(position).getOrder_id());
                intent.putExtra("jump_key", "DownOrderFragment");
                intent.putExtra("order_status", "2");
                startActivity(intent);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        LRecyclerViewAdapter recyclerAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(true);
    }

    @Override
    public void initView() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 and clears old rows before loading, so the refreshed pages do
                // not pile onto earlier ones.
                pageNum = 1;
                orders.clear();
                adapter.notifyDataSetChanged();
                onLazyLoad();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page is requested only while hasMore is set; otherwise the list is told
                // there is no more.
                if (hasMore){
                    pageNum++;
                    adapter.notifyDataSetChanged();
                    onLazyLoad();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads from page 1 whenever the fragment becomes visible again.
        if (!hidden) recyclerView.refresh();
    }
}
