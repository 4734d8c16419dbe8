/*
 * Shows a paged, pull-to-refresh list of month plans fetched with status "0" for the signed-in
 * person, and opens the month-plan audit screen with the whole tapped record. createView inflates
 * the layout and builds the adapter over monthPlanList. initView wires refresh and load-more to
 * onLazyLoad, so it needs createView first. Each request asks for page pageNum of 50 rows; success
 * appends, failure may step the page back and acts on the error code, and onFinish ends the
 * refresh and redraws. The list reloads from page 1 on every onResume and whenever the fragment is
 * shown again.
 */
package com.zenroza.workcloud.plan.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.activity.AuditMonthPlanActivity;
import com.zenroza.workcloud.activity.LoginActivity;
import com.zenroza.workcloud.adapter.MonthPlanAdapter3;
import com.zenroza.workcloud.base.BaseFragment;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetMonthTaskListByStatusBean;
import com.zenroza.workcloud.bean.GetMonthTaskListByStatusData;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.GetMonthTaskListByStatusRequest;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.io.Serializable;
import java.util.ArrayList;

public class MonthPlanFragment extends BaseFragment {
    /**
     * True after any successful page and false once a request fails with code 2; load-more checks
     * it before asking for another page.
     */
    private boolean hasMore;
    /**
     * One-based page sent with each request; refresh resets it to 1, load-more increments it and
     * most failures decrement it.
     */
    private int pageNum = 1;

    private MonthPlanAdapter3 adapter;
    public LRecyclerView recyclerView;
    private FrameLayout noPlanLayout;
    /**
     * Rows handed to the adapter and read by the click handler; pages accumulate here until a
     * refresh clears the list.
     */
    private ArrayList<GetMonthTaskListByStatusData> monthPlanList;


    @Override
    public View createView() {
        View view = View.inflate(activity, R.layout.fragment_month_plan, null);

        recyclerView = view.findViewById(R.id.recyclerview);
        noPlanLayout = view.findViewById(R.id.no_plan_layout);
        monthPlanList = new ArrayList<>();

        setupRecyclerView();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 each time the fragment resumes, by way of the refresh listener set
        // in initView.
        recyclerView.refresh();
    }

    @Override
    protected void onLazyLoad() {
        String userInfo = UserPrefs.getPersonalId(activity);
        String status = "0";

        // Page size is fixed at 50, matching refreshComplete(50) in onFinish.
        GetMonthTaskListByStatusRequest request = new GetMonthTaskListByStatusRequest(userInfo, status,
                String.valueOf(pageNum), String.valueOf(50));
        request.setShowLoading(true);
        request.setCallback(new ResponseCallback<GetMonthTaskListByStatusBean>() {

            @Override
            protected void onSuccess(GetMonthTaskListByStatusBean response) {
                // Every successful reply allows a further load-more, however many rows it held;
                // only code 2 ends paging.
                hasMore = true;
                ArrayList<GetMonthTaskListByStatusData> data = response.getData();
                // Appends to what earlier pages loaded; a refresh has already emptied the list
                // before page 1 arrives.
                monthPlanList.addAll(data);
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // A failed load-more returns to the previous page so the same page is asked again.
                if (meta.getCode() != 2 && pageNum > 1) {
                    // For example, a failed request for page 3 sets pageNum back to 2. With code 2
                    // the counter stays at 3, and hasMore turns false below. Page 1 is never
                    // lowered.
                    pageNum--;
                }

                switch (meta.getCode()){
                    case -6:
                    case -5:
                    case -4:    // token验证错误
                        // token验证失败，退出到登录界面
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        // User data is cleared before LoginActivity starts, so the stored identity
                        // is gone by the time login shows.
                        UserPrefs.clearUserData(WorkCloud.getContext());
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.putExtra("jump_key", "token_error");
                        startActivity(intent);
                        break;
                    case 2:
                        // Code 2 marks the end of the data; the next load-more calls setNoMore
                        // instead of sending a request.
                        hasMore = false;
                        break;
                    case 1:
                    case -1:
                        // Codes 1 and -1 are only logged, with no toast.
                        LogUtil.debug(meta.getMsg());
                        break;
                    default:
                        // Any other code shows the server's message to the user.
                        ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
                        break;
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // 刷新完成
                recyclerView.refreshComplete(50);

                // Runs on every outcome, so the empty view matches the list whether the request
                // succeeded or failed.
                adapter.notifyDataSetChanged();
                updateEmptyView();
            }
        });

        request.execute();
    }

    /**
     * Swaps the list for the no-plan layout whenever monthPlanList holds no rows.
     */
    private void updateEmptyView() {
        if (monthPlanList.size() != 0) {
            noPlanLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            noPlanLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void setupRecyclerView() {

        adapter = new MonthPlanAdapter3(monthPlanList, new OnItemClickListener<MonthPlanAdapter3.MonthPlanHolder>() {
            @Override
            public void onItemClick(MonthPlanAdapter3.MonthPlanHolder holder, int position) {
                Intent intent = new Intent(activity, AuditMonthPlanActivity.class);
                // Passes the whole clicked row as a Serializable extra; the cast throws
                // ClassCastException at runtime if the row's class does not implement
                // Serializable.
                intent.putExtra("month_plan_info", (Serializable) monthPlanList.get(position));
                intent.putExtra("jump_key", "待审核月计划");
                startActivity(intent);
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        // LRecyclerView gets the wrapper, while changes are announced on the inner
        // MonthPlanAdapter3.
        RecyclerView.Adapter adapter2 = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(adapter2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(true);

        DividerDecoration dividerDecoration = new DividerDecoration.Builder(activity)
                .setHeight(1.0F)   // 分割线高度
                .setPadding(4.0F)   // 分割线两边的留白距离
                .setColorResource(R.color.stroke)  // 分割线颜色
                .build();
        recyclerView.addItemDecoration(dividerDecoration);
    }

    @Override
    public void initView() {

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over at page 1, emptying and redrawing the list before the
                // request.
                pageNum = 1;
                monthPlanList.clear();
                adapter.notifyDataSetChanged();
                onLazyLoad();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances the page and fetches only while hasMore holds; otherwise the footer
                // shows that no more rows exist.
                if (hasMore) {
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
        if(!hidden){
            // Showing the fragment again runs the same refresh path as onResume.
            recyclerView.refresh();
        }
    }
}
