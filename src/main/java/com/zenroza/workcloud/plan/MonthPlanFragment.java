/*
 * Lists the current user's month tasks requested with status "-1", 50 per page, with
 * pull-to-refresh and load-more. createView builds the list and adapter over the shared plans
 * list. initView wires refresh, which resets to page 1, and load-more, which advances pageNo while
 * hasMore holds. onLazyLoad requests the current page, appends results, rolls pageNo back on a
 * failed later page and ends paging on code 2, and onFinish updates the indicator and the empty
 * view. Tapping a row opens the audit screen with the whole entry, and the list reloads on resume
 * and when the fragment is shown again.
 */
package com.zenroza.workcloud.plan;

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
import com.zenroza.workcloud.adapter.MonthPlanAdapter2;
import com.zenroza.workcloud.activity.AuditMonthPlanActivity;
import com.zenroza.workcloud.activity.LoginActivity;
import com.zenroza.workcloud.base.BaseFragment;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.request.GetMonthTaskListByStatusRequest;
import com.zenroza.workcloud.bean.GetMonthTaskListByStatusBean;
import com.zenroza.workcloud.bean.GetMonthTaskListByStatusData;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 审核失败的月计划列表
 */
public class MonthPlanFragment extends BaseFragment {

    public LRecyclerView recyclerView;
    /**
     * Passed to the adapter in createView and only cleared or appended in place afterwards.
     */
    private ArrayList<GetMonthTaskListByStatusData> plans;
    private MonthPlanAdapter2 adapter;
    /**
     * 1-based page: refresh sets it to 1, load-more increments it, and the error handler may step
     * it back.
     */
    private int pageNo = 1;
    /**
     * Starts false and becomes false again only on error code 2, so load-more before any
     * successful page shows no more.
     */
    private boolean hasMore;
    private FrameLayout emptyLayout;

    @Override
    public View createView() {
        View view = View.inflate(activity, R.layout.fragment_month_plan, null);
        recyclerView = (LRecyclerView) view.findViewById(R.id.recyclerview);
        emptyLayout = (FrameLayout) view.findViewById(R.id.no_plan_layout);
        plans = new ArrayList<>();
        initAdapter();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume, in addition to onHiddenChanged, means both paths can start a
        // reload from page 1.
        recyclerView.refresh();
    }

    @Override
    protected void onLazyLoad() {
        String userID = UserPrefs.getPersonalId(activity);
        // Captures the page this request is for, so the error handler can tell whether pageNo has
        // moved since the request was sent.
        final int requestedPage = pageNo;
        // Page size 50 is sent as a string and matches the count given to refreshComplete.
        GetMonthTaskListByStatusRequest request = new GetMonthTaskListByStatusRequest(userID, "-1", String.valueOf(pageNo), String.valueOf(50));
        request.setShowLoading(true);
        request.setCallback(new ResponseCallback<GetMonthTaskListByStatusBean>() {
            @Override
            protected void onSuccess(GetMonthTaskListByStatusBean response) {
                // Any successful response, even a short page, keeps load-more enabled until a
                // request returns code 2.
                hasMore = true;
                ArrayList<GetMonthTaskListByStatusData> data = response.getData();
                plans.addAll(data);
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // A failed later page is requested again on the next load-more.
                if (requestedPage > 1 && pageNo == requestedPage) {
                    pageNo--;
                }
                switch (meta.getCode()) {
                    case -1:
                    case 1:
                        LogUtil.debug(meta.getMsg());
                        break;
                    // In this list, code 2 rather than 3 marks the end of the pages.
                    case 2:
                        hasMore = false;
                        break;
                    // These codes clear the stored user data and open login with jump key
                    // token_error.
                    case -4:
                    case -5:
                    case -6:
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        UserPrefs.clearUserData(WorkCloud.getContext());
                        Intent intent = new Intent(activity, LoginActivity.class);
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
                // Stops the pull or load indicator, redraws the rows, and then chooses between the
                // list and the empty layout.
                recyclerView.refreshComplete(50);
                adapter.notifyDataSetChanged();
                updateEmptyState();
            }
        });

        request.execute();
    }

    /**
     * The no-plan layout replaces the list whenever plans is empty.
     */
    private void updateEmptyState() {
        if (plans.size() != 0) {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void initAdapter() {
        adapter = new MonthPlanAdapter2(plans, new OnItemClickListener<MonthPlanAdapter2.MonthPlanHolder>() {
            @Override
            public void onItemClick(MonthPlanAdapter2.MonthPlanHolder holder, int position) {
                Intent intent = new Intent(activity, AuditMonthPlanActivity.class);
                // The whole entry is passed as a Serializable extra; the cast fails at runtime if
                // the data class does not implement Serializable.
                intent.putExtra("month_plan_info", (Serializable) plans.get(position));
                intent.putExtra("jump_key", "审核失败月计划");
                startActivity(intent);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        LRecyclerViewAdapter mAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(true);
        DividerDecoration decoration = new DividerDecoration.Builder(activity)
                .setHeight(1.0F)
                .setPadding(4.0F)
                .setColorResource(R.color.stroke)
                .build();
        recyclerView.addItemDecoration(decoration);
    }


    @Override
    public void initView() {
        //下拉刷新
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging and clears the rows first, so page 1 replaces the old content
                // instead of being appended.
                pageNo = 1;
                plans.clear();
                adapter.notifyDataSetChanged();
                onLazyLoad();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With hasMore false, no request is made and the footer shows no more.
                if (hasMore) {
                    pageNo++;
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
        if (!hidden) {
            recyclerView.refresh();
        }
    }
}
