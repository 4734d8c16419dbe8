/*
 * Shows a paged, pull-to-refresh list of salesmen fetched with GetSalesmanInfoRequest using type
 * "9", and returns the tapped salesman to the calling activity. createView inflates the layout and
 * wires the adapter, and initView attaches the refresh and load-more listeners. Each listener sets
 * pageIndex and then calls onLazyLoad, which requests one page of 50 rows and appends it to
 * salesmen. The request callbacks share pageIndex, hasMore and salesmen. Success appends rows and
 * allows more paging. An error rolls the page back and may stop paging or force a new login.
 * Finish redraws and switches between the list and the empty view.
 */
package com.zenroza.workcloud.fragment.warehouse;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.adapter.SalesmanAdapter;
import com.zenroza.workcloud.activity.LoginActivity;
import com.zenroza.workcloud.base.BaseFragment;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.request.GetSalesmanInfoRequest;
import com.zenroza.workcloud.bean.GetSalesamanInfoData;
import com.zenroza.workcloud.bean.GetSalesmanInfoBean;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

/**
 * 业务员选择列表，点击条目后把所选业务员返回给上一个界面
 */
public class NorthSalesmanFragment extends BaseFragment {

    public LRecyclerView recyclerView;
    private FrameLayout emptyView;

    private SalesmanAdapter adapter;
    /**
     * Rows shown by the adapter. Item clicks index this list by adapter position, and refresh
     * clears it before page 1 is fetched again.
     */
    private ArrayList<GetSalesamanInfoData> salesmen;
    /**
     * One-based page number sent with each request. Load-more raises it before requesting, and a
     * failed request lowers it again, but never below 1.
     */
    private int pageIndex = 1;
    /**
     * Starts false, so a load-more before any successful response only marks the list as having no
     * more data. A success sets it true and a code 2 error sets it false.
     */
    private boolean hasMore;
    private String salesmanType = "9";

    @Override
    public View createView() {
        View view = View.inflate(activity, R.layout.fragment_north, null);
        recyclerView = (LRecyclerView) view.findViewById(R.id.recyclerview);
        emptyView = (FrameLayout) view.findViewById(R.id.no_data_layout);
        // The list must exist before setupAdapter runs, because setupAdapter hands it to the
        // adapter and its click listener reads from it.
        salesmen = new ArrayList<>();
        setupAdapter();

        return view;
    }

    @Override
    protected void onLazyLoad() {
        String userId = UserPrefs.getPersonalId(activity);
        // The page size is fixed at 50, and the same 50 is passed to refreshComplete in onFinish.
        GetSalesmanInfoRequest request = new GetSalesmanInfoRequest(userId, salesmanType,
                String.valueOf(pageIndex), String.valueOf(50));
        request.setShouldCache(true);
        request.setCallback(new ResponseCallback<GetSalesmanInfoBean>() {
            @Override
            protected void onSuccess(GetSalesmanInfoBean result) {
                // Set to true on every success, however many rows arrive, so paging only stops
                // when the server answers with error code 2.
                hasMore = true;
                ArrayList<GetSalesamanInfoData> data = result.getData();
                // Appends rather than replaces, so pages build up in order. The refresh listener
                // is what clears the list before page 1.
                salesmen.addAll(data);
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Example: load-more moved pageIndex from 2 to 3 and page 3 failed, so the index
                // returns to 2 and the next load-more asks for page 3 again. Page 1 is never
                // decremented. This step also runs for code 2.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                // Codes 1 and -1 are only logged and code 2 silently ends paging. Codes -4 to -6
                // clear the stored user data and open LoginActivity, and any other code shows its
                // message as a toast.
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
                // Ends the loading indicator. The adapter then redraws with the new contents, and
                // the list or the empty view is chosen from the list size.
                recyclerView.refreshComplete(50);
                adapter.notifyDataSetChanged();
                updateEmptyState();
            }
        });
        request.execute();
    }

    // 更新界面状态
    private void updateEmptyState() {
        if (salesmen.size() != 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void setupAdapter() {
        adapter = new SalesmanAdapter(salesmen, new OnItemClickListener<SalesmanAdapter.SalesmanViewHolder>() {
            @Override
            public void onItemClick(SalesmanAdapter.SalesmanViewHolder baseHolder, int position) {
                // The intent has no target component. It only carries the choice back through
                // setResult before the host activity finishes.
                Intent intent = new Intent();
                intent.putExtra("contact_id", salesmen.get(position).getUserId());
                intent.putExtra("contact_name", salesmen.get(position).getUser_name());
                intent.putExtra("jump_key", "南北区");
                // The caller receives result code 14 with the extras contact_id, contact_name and
                // jump_key.
                activity.setResult(14, intent);
                activity.finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(true);
        DividerDecoration divider = new DividerDecoration
                .Builder(activity)
                .setHeight(1.0F)
                .setPadding(4.0F)
                .setColorResource(R.color.stroke)
                .build();
        recyclerView.addItemDecoration(divider);
    }

    @Override
    public void initView() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging is reset and the list cleared and notified before the request, so old
                // pages are not shown while page 1 loads again.
                pageIndex = 1;
                salesmen.clear();
                adapter.notifyDataSetChanged();
                onLazyLoad();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When hasMore is false, no request is made and setNoMore stops the list from
                // offering further loads.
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

    // 刷新列表，供外界调用
    public void refreshList() {
        // recyclerView is null until createView has run, so calling this earlier does nothing.
        if (recyclerView != null) {
            recyclerView.refresh();
        }
    }

}
