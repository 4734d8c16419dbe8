/*
 * Shows a paged, pull-to-refresh list of delivery plans fetched with status "-1" for the signed-in
 * person, and opens the audit screen for a tapped plan. createView inflates the layout and builds
 * the adapter over planList. initView then wires refresh and load-more to onLazyLoad, so it needs
 * createView to have run first. onLazyLoad asks for page pageNum of 50 rows; on success the
 * callback appends rows, and on failure it may step the page back and act on the error code. In
 * every case onFinish ends the refresh indicator and redraws. planList, pageNum and hasMore are
 * the state these paths share.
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
import com.zenroza.workcloud.activity.AuditDeliveryPlanActivity;
import com.zenroza.workcloud.activity.LoginActivity;
import com.zenroza.workcloud.adapter.WaitDeliveryPlanAdapter;
import com.zenroza.workcloud.base.BaseFragment;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetDayTaskListByStatusBean;
import com.zenroza.workcloud.bean.GetDayTaskListByStatusData;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.GetDayTaskListByStatusRequest;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

/**
 * 待审核的发货计划
 */

public class DeliveryPlanFragment extends BaseFragment {

    /**
     * Set true by every successful page and false only by error code 3; load-more reads it to
     * choose between fetching the next page and marking the end of the list.
     */
    private boolean hasMore;
    /**
     * One-based page number sent with the next request; refresh resets it to 1, load-more raises
     * it, and a failed request can lower it again.
     */
    private int pageNum = 1;

    private WaitDeliveryPlanAdapter adapter;
    public LRecyclerView recyclerView;
    private FrameLayout noPlanLayout;
    /**
     * Rows given to the adapter and indexed by the click handler; pages are appended in arrival
     * order and the list is cleared only on refresh.
     */
    private ArrayList<GetDayTaskListByStatusData> planList;


    @Override
    public View createView() {
        View view = View.inflate(activity, R.layout.fragment_delivery_plan, null);

        recyclerView = view.findViewById(R.id.recyclerview);
        noPlanLayout = view.findViewById(R.id.no_plan_layout);
        // Created before setupRecyclerView, because the adapter is built over this list.
        planList = new ArrayList<>();

        setupRecyclerView();

        return view;
    }

    @Override
    protected void onLazyLoad() {
        // The signed-in person's id from preferences selects whose plans are requested.
        String userInfo = UserPrefs.getPersonalId(activity);
        String status = "-1";

        // Captures the page this request asks for, so onError can tell whether pageNum has moved
        // on before the failure arrived, for instance reset to 1 by a refresh.
        final int requestedPage = pageNum;
        // Page size is fixed at 50, the same value later passed to refreshComplete.
        GetDayTaskListByStatusRequest request = new GetDayTaskListByStatusRequest(userInfo, status,
                String.valueOf(pageNum), String.valueOf(50));
        request.setShowLoading(true);
        request.setCallback(new ResponseCallback<GetDayTaskListByStatusBean>() {

            @Override
            protected void onSuccess(GetDayTaskListByStatusBean response) {
                // Any successful page, even a short or empty one, allows another load-more; the
                // end of the list is known only from error code 3.
                hasMore = true;
                ArrayList<GetDayTaskListByStatusData> data = response.getData();
                // Appends rather than replaces, since refresh has already cleared the list before
                // page 1 is requested.
                planList.addAll(data);
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Rolls back the increment made by load-more so the next attempt asks for the same
                // page. For example, a failed request for page 3 leaves pageNum at 2, and the next
                // load-more asks for 3 again. Page 1 is never lowered, and nothing changes if
                // pageNum no longer equals the requested page.
                if (pageNum == requestedPage && pageNum > 1) {
                    pageNum--;
                }

                switch (meta.getCode()){
                    case -6:
                    case -5:
                    case -4:    // token验证错误
                        // token验证失败，退出到登录界面
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        // Stored user data is cleared before LoginActivity starts, so the old
                        // identity is gone by the time login shows.
                        UserPrefs.clearUserData(WorkCloud.getContext());
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.putExtra("jump_key", "token_error");
                        startActivity(intent);
                        break;

                    case 3:
                        // Code 3 marks the last page; the next load-more then calls setNoMore
                        // instead of sending a request.
                        hasMore = false;
                        break;
                    case 1:
                    case -1:
                        // Codes 1 and -1 are only logged, never shown to the user.
                        LogUtil.debug(meta.getMsg());
                        break;
                    default:
                        // Any other code shows the server's message as a toast.
                        ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
                        break;
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // 刷新完成
                recyclerView.refreshComplete(50);

                // Runs after success and after error alike, so the list is redrawn and the empty
                // view updated whatever the outcome.
                adapter.notifyDataSetChanged();
                updateEmptyView();
            }
        });

        request.execute();
    }

    /**
     * Shows the no-plan layout in place of the list whenever planList is empty, e.g. after a
     * refresh whose page 1 request fails.
     */
    private void updateEmptyView() {
        if (planList.size() != 0) {
            noPlanLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            noPlanLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void setupRecyclerView() {
        // The click handler looks up the plan in planList by position and opens
        // AuditDeliveryPlanActivity with its id and a jump_key.
        adapter = new WaitDeliveryPlanAdapter(planList, new OnItemClickListener<WaitDeliveryPlanAdapter.WaitDeliveryPlanViewHolder>() {
            @Override
            public void onItemClick(WaitDeliveryPlanAdapter.WaitDeliveryPlanViewHolder holder, int position) {
                String deliveryPlanId = planList.get(position).getId();
                Intent intent = new Intent(activity, AuditDeliveryPlanActivity.class);
                intent.putExtra("delivery_plan_id", deliveryPlanId);
                intent.putExtra("jump_key", "待审核发货计划");
                startActivity(intent);
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        // LRecyclerView gets the wrapping LRecyclerViewAdapter, while data changes are still
        // announced on the inner adapter.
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
                // Refresh restarts from page 1: the list is cleared and redrawn empty before page
                // 1 is requested.
                pageNum = 1;
                planList.clear();
                adapter.notifyDataSetChanged();
                onLazyLoad();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When hasMore is true, the page is advanced before the request; otherwise the
                // footer switches to no-more and nothing is fetched.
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
            // Each time the fragment is shown again, refresh() runs the refresh listener set in
            // initView, which reloads from page 1.
            recyclerView.refresh();
        }
    }
}
