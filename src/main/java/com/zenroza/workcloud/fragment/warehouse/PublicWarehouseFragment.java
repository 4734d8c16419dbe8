/*
 * Lets the user pick a product from a paged list of public-warehouse records and returns it to the
 * host activity's caller. createView and initView build the list and wire the refresh and
 * load-more listeners that drive onLazyLoad. onLazyLoad appends each returned page to
 * warehouseList and, on error, rolls pageNum back and acts on the error code. A tap copies the
 * record's product fields into a GetMonthTaskInfo, sets it as the host activity's result with code
 * 14 and finishes that activity. Callers reload the list through refreshComplete.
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
import com.zenroza.workcloud.adapter.WarehouseAdapter;
import com.zenroza.workcloud.activity.LoginActivity;
import com.zenroza.workcloud.base.BaseFragment;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetMonthTaskInfo;
import com.zenroza.workcloud.bean.GetPublicWarehouseInfoData;
import com.zenroza.workcloud.bean.GetPublicWarehouseListBean;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.GetPublicWarehouseListRequest;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class PublicWarehouseFragment extends BaseFragment {

    public LRecyclerView recyclerView;
    /**
     * Backing list for the adapter, created once in createView; refresh and paging only clear it
     * or append to it.
     */
    private ArrayList<GetPublicWarehouseInfoData> warehouseList;

    private FrameLayout noDataLayout;

    private WarehouseAdapter adapter;

    /**
     * 1-based page index; a load-more raises it before the request, and an error lowers it so the
     * same page is asked for again.
     */
    private int pageNum = 1;
    /**
     * True after any successful page; error code 2 sets it false, after which load-more only shows
     * the no-more footer.
     */
    private boolean hasMore;

    @Override
    public View createView() {
        View view = View.inflate(activity, R.layout.fragment_ware_house, null);
        recyclerView = (LRecyclerView) view.findViewById(R.id.recyclerview);
        noDataLayout = (FrameLayout) view.findViewById(R.id.no_data_layout);
        // Must be created before initRecyclerView hands it to the adapter.
        warehouseList = new ArrayList<>();
        initRecyclerView();
        return view;
    }

    @Override
    protected void onLazyLoad() {
        String personalId = UserPrefs.getPersonalId(activity);
        GetPublicWarehouseListRequest request = new GetPublicWarehouseListRequest(
                personalId, String.valueOf(pageNum), String.valueOf(50));
        request.setShowLoading(true);
        request.execute(new ResponseCallback<GetPublicWarehouseListBean>() {
            @Override
            protected void onSuccess(GetPublicWarehouseListBean data) {
                hasMore = true;
                ArrayList<GetPublicWarehouseInfoData> list = data.getData();
                // Appends the page below the rows already loaded; only onRefresh clears earlier
                // pages.
                warehouseList.addAll(list);
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Rolls back onLoadMore's increment so a failed page is retried; page 1 stays at
                // 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                // Codes -1 and 1 are logged; 2 ends paging; -4, -5 and -6 clear stored user data
                // and open LoginActivity with jump_key "token_error"; anything else is toasted
                // with the server message.
                switch (meta.getCode()) {
                    case -1:
                    case 1:
                        LogUtil.debug(meta.getMsg());
                        break;
                    case 2:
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
                // Stops the refresh or load-more indicator using the request's page size of 50.
                recyclerView.refreshComplete(50);
                // One redraw per request, followed by the empty-layout check on the final list
                // size.
                adapter.notifyDataSetChanged();
                updateEmptyView();
            }
        });
        if (request.getTag() != null) {
        }
    }

    // 更新空布局视图
    private void updateEmptyView() {
        // An empty warehouseList hides the recycler and shows noDataLayout instead.
        if (warehouseList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void initRecyclerView() {
		/*
		 * 初始化适配器
		 */
        adapter = new WarehouseAdapter(warehouseList, new OnItemClickListener<WarehouseAdapter.WarehouseHolder>() {
            @Override
            public void onItemClick(WarehouseAdapter.WarehouseHolder v, int position) {

                // The warehouse row's fields are copied one by one into a GetMonthTaskInfo, with
                // the record's id stored as product_id.
                GetMonthTaskInfo info = new GetMonthTaskInfo();
                info.setProduct_name(warehouseList.get(position).getProduct_name());
                info.setProduct_id(warehouseList.get(position).getId());
                info.setIweight(warehouseList.get(position).getWeight());         // 货物重量
                info.setIcount(warehouseList.get(position).getCount());           // 货物件数
                info.setSpecification(warehouseList.get(position).getSpecification()); // 货物规格
                info.setQuantitative(warehouseList.get(position).getQuantitative());
                info.setWater_absorption_anti(warehouseList.get(position).getWater_absorption_anti()); // 货物反面吸水率
                info.setWater_absorption_positive(warehouseList.get(position).getWater_absorption_positive()); //货物正面吸水率
                info.setGrade(warehouseList.get(position).getGrade()); // 货物等级
                info.setColor(warehouseList.get(position).getColor()); // 货物颜色
                // Has no target component; it only carries the chosen product back as result data.
                Intent intent = new Intent();
                intent.putExtra("product_template_info", info);
                intent.putExtra("jump_key", "公共仓");
                // Hands the intent to whatever started the host activity for a result, with result
                // code 14, then closes the host so that caller resumes.
                activity.setResult(14, intent);
                activity.finish();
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
                // Restarts from page 1 with an empty list, so a refresh never mixes old and new
                // rows.
                pageNum = 1;
                warehouseList.clear();
                // Notifying after clear keeps the adapter count equal to the emptied list until
                // the new page arrives.
                adapter.notifyDataSetChanged();
                onLazyLoad();
            }
        });
        // 上拉加载更多的回调
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the next page only while hasMore is true; otherwise the footer switches
                // to its no-more state.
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

    /**
     * Starts a pull refresh, reloading from page 1 through onRefresh, rather than ending one; the
     * null check makes a call before createView do nothing.
     */
    public void refreshComplete() {
        if (recyclerView != null) {
            recyclerView.refresh();
        }
    }
}
