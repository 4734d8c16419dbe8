/*
 * Shows a paged list of the signed-in user's day-task records and opens a tapped record in the
 * audit screen. createView inflates the layout and hands the shared planList to the adapter.
 * initView registers the pull-to-refresh and load-more listeners, which adjust pageNum and call
 * onLazyLoad. onLazyLoad requests one page, appends rows on success, and on error rolls pageNum
 * back and branches on the error code. onFinish then stops the indicator, redraws the list and
 * chooses between the list and the empty layout.
 */
package com.zenroza.workcloud.fragment.plan;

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
import com.zenroza.workcloud.adapter.DeliveryPlanAdapter2;
import com.zenroza.workcloud.activity.AuditDeliveryPlanActivity;
import com.zenroza.workcloud.activity.LoginActivity;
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

public class DeliveryPlanFragment extends BaseFragment {

    public LRecyclerView recyclerView;
    /**
     * Created once in createView and passed to the adapter; refresh and paging change it in place
     * with clear and addAll rather than replacing it.
     */
    private ArrayList<GetDayTaskListByStatusData> planList;

    private FrameLayout noPlanLayout;

    private DeliveryPlanAdapter2 adapter;

    /**
     * 1-based page index sent with each request; raised before a load-more request and lowered
     * again if that request fails.
     */
    private int pageNum = 1;
    /**
     * Set true by every successful response and false only by error code 3; onLoadMore checks it
     * before asking for another page.
     */
    private boolean hasMore;

    @Override
    public View createView() {
        View view = View.inflate(activity, R.layout.fragment_delivery_plan, null);
        recyclerView = (LRecyclerView) view.findViewById(R.id.recyclerview);
        noPlanLayout = (FrameLayout) view.findViewById(R.id.no_plan_layout);
        // Must exist before initRecyclerView runs, because that method passes it to the adapter
        // constructor.
        planList = new ArrayList<>();
        initRecyclerView();
        return view;
    }

    @Override
    protected void onLazyLoad() {
        String personalId = UserPrefs.getPersonalId(activity);
        // Asks for page pageNum with a page size of 50 and the status argument "0"; for example, a
        // refresh followed by two load-mores requests pages 1, 2 and 3.
        GetDayTaskListByStatusRequest request = new GetDayTaskListByStatusRequest(
                personalId, "0", String.valueOf(pageNum), String.valueOf(50));
        request.setShowLoading(true);
        request.execute(new ResponseCallback<GetDayTaskListByStatusBean>() {
            @Override
            protected void onSuccess(GetDayTaskListByStatusBean data) {
                hasMore = true;
                ArrayList<GetDayTaskListByStatusData> list = data.getData();
                // Appends rather than replaces, so earlier pages stay above the new rows; only
                // onRefresh empties the list.
                planList.addAll(list);
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Undoes the increment from onLoadMore so the same page is requested on the next
                // load-more; page 1 is never lowered to 0.
                if (pageNum > 1) {
                    pageNum--;
                }
                // Codes -1 and 1 are only logged; 3 stops further paging; -4, -5 and -6 clear the
                // stored user data and open LoginActivity with jump_key "token_error"; any other
                // code is shown to the user as a toast.
                switch (meta.getCode()) {
                    case -1:
                    case 1:
                        LogUtil.debug(meta.getMsg());
                        break;
                    case 3:
                        hasMore = false;
                        break;
                    case -6:
                    case -5:
                    case -4:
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
                // Ends the refresh or load-more indicator, passing the same 50 used as the page
                // size in the request.
                recyclerView.refreshComplete(50);
                // Redraws once per request, however many rows were appended, before the empty
                // check reads the final list size.
                adapter.notifyDataSetChanged();
                updateEmptyView();
            }
        });
        if (request.getTag() != null) {
        }
    }

    // 更新空布局视图
    private void updateEmptyView() {
        // An empty list hides the recycler and shows noPlanLayout; for example, a refresh whose
        // page-1 request fails leaves the list cleared and the empty layout visible.
        if (planList.size() == 0) {
            noPlanLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noPlanLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void initRecyclerView() {
		/*
		 * 初始化适配器
		 */
        adapter = new DeliveryPlanAdapter2(planList, new OnItemClickListener<DeliveryPlanAdapter2.DeliveryPlanHolder>() {
            @Override
            public void onItemClick(DeliveryPlanAdapter2.DeliveryPlanHolder v, int position) {
                // Indexes planList with the adapter position, so the adapter rows must stay in
                // step with this list.
                String deliveryPlanId = planList.get(position).getId();
                String reason = planList.get(position).getDismiss_reason();
                Intent intent = new Intent(activity, AuditDeliveryPlanActivity.class);
                intent.putExtra("delivery_plan_id", deliveryPlanId);
                // The audit screen gets the plan id, its dismiss reason and a fixed jump_key.
                intent.putExtra("jump_key", "审核成功发货计划");
                intent.putExtra("delivery_plan_reason", reason);
                startActivity(intent);
            }
        });
        final LinearLayoutManager manager = new LinearLayoutManager(activity);
        final LRecyclerViewAdapter lRecyclerAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerAdapter);
        recyclerView.setLayoutManager(manager);
        // Pull-to-refresh drives the onRefresh listener registered in initView.
        recyclerView.setPullRefreshEnabled(true);
        //添加分隔线
        DividerDecoration itemDecoration = new DividerDecoration.Builder(activity).setHeight(1.0F).setPadding(4.0F).setColorResource(R.color.stroke).build();
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void initView() {
        // 下拉刷新的回调
        recyclerView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and empties the list first, so the list is rebuilt
                // from the first page.
                pageNum = 1;
                planList.clear();
                // Notifying straight after clear keeps the adapter's item count matching the
                // emptied list until the request returns.
                adapter.notifyDataSetChanged();
                onLazyLoad();
            }
        });
        // 上拉加载更多的回调
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // After error code 3 no request is sent, and the footer switches to its no-more
                // state instead.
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
        if (!hidden) {
            // Becoming visible again starts a pull refresh, which runs onRefresh and reloads from
            // page 1.
            recyclerView.refresh();
        }
    }
}
