/*
 * Shows a paged list of GetMonthTaskData for one contact, whose id and name arrive as intent
 * extras. A refresh resets pageIndex to 1 and clears dataList, while load-more raises pageIndex as
 * long as hasMore is true; both then call onExtraInit to fetch that page. The response callback
 * appends rows on success and steps pageIndex back on error. In onFinish it ends the list's
 * loading state, redraws the adapter and switches between the list and the empty layout. dataList
 * is the same instance handed to VirtualWarehouseAdapter, so changes to it show after
 * notifyDataSetChanged.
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
import com.zenroza.workcloud.adapter.VirtualWarehouseAdapter;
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

/**
 * 虚拟仓页面
 */
public class VirtualWareHouseActivity extends BaseActivity {

    private LRecyclerView recyclerView;
    private FrameLayout emptyLayout;
    private String contactId;
    private VirtualWarehouseAdapter adapter;
    private ArrayList<GetMonthTaskData> dataList;
    /**
     * 1-based page number sent with each request. Only the refresh and load-more listeners and the
     * error rollback change it.
     */
    private int pageIndex = 1;
    /**
     * Starts false, is set true by each successful load and set false only by error code 3.
     * Load-more fetches a further page only while it is true.
     */
    private boolean hasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_warehouse);

        ActivityRegistry.getInstance().addActivity(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        // contactId is read here, and onExtraInit sends it with every page request.
        contactId = getIntent().getStringExtra("contact_id");
        String contactName = getIntent().getStringExtra("contact_name");
        showTitleWithText(contactName + "的虚拟仓", false, null);
        super.initTitleBar();

    }

    @Override
    public void initViews() {
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerview);
        emptyLayout = (FrameLayout) findViewById(R.id.no_data_layout);
        // The list is created before the adapter so both hold the same instance. It is later
        // cleared and refilled, never replaced.
        dataList = new ArrayList<>();
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning to this screen asks the list to
        // refresh again.
        recyclerView.refresh();
    }

    private void initRecyclerView() {
        adapter = new VirtualWarehouseAdapter(dataList, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The plain adapter is wrapped in LRecyclerViewAdapter because LRecyclerView takes that
        // wrapper as its adapter.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
    }

    /**
     * 更新空状态页
     */
    private void updateEmptyView() {
        // Called after each request finishes. An empty result hides the list and shows
        // emptyLayout.
        if (dataList.size() != 0) {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts from page 1 with an emptied list, so fresh rows are not
                // appended after stale ones.
                pageIndex = 1;
                dataList.clear();
                adapter.notifyDataSetChanged();
                onExtraInit();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, after page 1 succeeds hasMore is true, so pageIndex becomes 2 and
                // page 2 is requested. Once a response returns code 3, hasMore is false and the
                // list is told there is no more data instead.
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

    @Override
    protected void onExtraInit() {
        super.onExtraInit();
        String personal_id = UserPrefs.getPersonalId(this);
        // Sends the current pageIndex and a fixed 50 as the two paging arguments, both as strings.
        GetMonthTaskRequest getMonthTaskRequest = new GetMonthTaskRequest(personal_id, contactId, String.valueOf(pageIndex),
                String.valueOf(50));
        getMonthTaskRequest.setShouldCache(true);
        getMonthTaskRequest.setCallback(new ResponseCallback<GetMonthTaskBean>() {
            @Override
            protected void onSuccess(GetMonthTaskBean data) {
                hasMore = true;
                ArrayList<GetMonthTaskData> datas = data.getData();
                // Rows are appended rather than swapped in, because load-more pages add to what
                // earlier pages loaded. Redrawing happens in onFinish.
                dataList.addAll(datas);
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Undoing the increment lets the next load-more retry the same page. A failed page
                // 2 returns pageIndex to 1, so the next attempt asks for page 2 again. Page 1 is
                // never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                // Codes -6, -5 and -4 clear the stored user data and open LoginActivity with
                // "token_error". Codes -1 and 1 are only logged, code 3 stops further load-more,
                // and other codes show the server message.
                switch (meta.getCode()) {
                    case -6:
                    case -5:
                    case -4:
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
                    case 3:
                        hasMore = false;
                        break;
                    default:
                        ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
                        break;

                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Ends the list's refresh or load-more state, redraws the rows added in onSuccess,
                // then picks the list or the empty layout.
                recyclerView.refreshComplete(50);
                adapter.notifyDataSetChanged();
                updateEmptyView();
            }
        });
        getMonthTaskRequest.execute();

    }
}
