/*
 * Lists a company's orders in pages of 50, in a pull-to-refresh, load-more LRecyclerView, and
 * shows an empty-state layout when nothing is loaded. pageNumber, hasMore and orderData are shared
 * between the refresh and load-more listeners set in initData and the request callback in
 * onExtraInit. onResume calls recyclerView.refresh(). The refresh listener resets to page 1,
 * clears the data and fetches; load-more moves to the next page only while hasMore is true. A
 * reply with code 2 marks the end of the data, and other failures roll the page number back so
 * that the same page is asked for again.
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
import com.zenroza.workcloud.adapter.OrderRecordAdapter;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.FindAllOrderByBusinessIdBean;
import com.zenroza.workcloud.bean.FindAllOrderByBusinessIdData;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.FindAllOrderByBusinessIdRequest;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class OrderRecordActivity extends BaseActivity {

    private final String titleText = "订单记录";
    private FrameLayout emptyLayout;
    /**
     * Comes from the intent; it selects the orders to list and is passed on to the delivery plan
     * screen.
     */
    private String companyId;
    private LRecyclerView recyclerView;
    private ArrayList<FindAllOrderByBusinessIdData> orderData;
    private OrderRecordAdapter adapter;
    /**
     * The pages are numbered from 1, and the number is sent as a string with the request.
     */
    private int pageNumber = 1;
    /**
     * Starts false. It becomes true on any successful page and false on a code 2 reply.
     */
    private boolean hasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_record);
        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        showTitleWithText(titleText, false, null);
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerview);
        emptyLayout = (FrameLayout) findViewById(R.id.no_order_layout);

        companyId = getIntent().getStringExtra("company_id");
        orderData = new ArrayList<>();

        initRecycler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list each time the screen comes back into view.
        recyclerView.refresh();
    }

    @Override
    protected void onExtraInit() {
        super.onExtraInit();
        String personalId = UserPrefs.getPersonalId(this);
        // Pages of 50 orders
        FindAllOrderByBusinessIdRequest request = new FindAllOrderByBusinessIdRequest(personalId, companyId,
                String.valueOf(pageNumber), String.valueOf(50));
        request.setShowLoading(true);
        request.setCallback(new ResponseCallback<FindAllOrderByBusinessIdBean>() {
            @Override
            protected void onSuccess(FindAllOrderByBusinessIdBean bean) {
                // Any successful page sets this, even one with fewer than 50 orders. The end is
                // found only when a later request gets code 2.
                hasMore = true;
                ArrayList<FindAllOrderByBusinessIdData> dataArrayList = bean.getData();
                // Appends, so the refresh listener must clear orderData before page 1 is fetched
                // again.
                orderData.addAll(dataArrayList);
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Example: load-more moved to page 3 and the request fails with code -1, so the
                // page goes back to 2 and the next load-more asks for 3 again. Code 2 keeps page
                // 3, and page 1 is never lowered.
                if (meta.getCode() != 2 && pageNumber > 1) {
                    pageNumber--;
                }
                switch (meta.getCode()) {
                    case -1:
                    case 1:
                        LogUtil.debug(meta.getMsg());
                        break;
                    case 2:
                        hasMore = false;
                        break;
                    case -4:
                    case -5:
                    case -6:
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
                // Ends the refresh or load-more state with the page size, then redraws and updates
                // the empty view. This happens after success and after error.
                recyclerView.refreshComplete(50);
                adapter.notifyDataSetChanged();
                updateEmptyView();
            }
        });
        request.execute();
    }

    private void updateEmptyView() {
        // Shows the empty layout in place of the list whenever no order is loaded, including after
        // a failed first page.
        if (orderData.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void initRecycler() {
        // The tapped position is not used, so every row opens the same delivery plan screen for
        // this company.
        adapter = new OrderRecordAdapter(orderData, new OnItemClickListener<OrderRecordAdapter.OrderRecordViewHolder>() {
            @Override
            public void onItemClick(OrderRecordAdapter.OrderRecordViewHolder itemHolder, int position) {
                Intent intent = new Intent(getApplicationContext(), DeliveryPlanRecordActivity.class);
                intent.putExtra("company_id", companyId);
                startActivity(intent);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(true);
    }

    @Override
    protected void initData() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to the first page and drops old rows before fetching, since onSuccess
                // appends.
                pageNumber = 1;
                orderData.clear();
                adapter.notifyDataSetChanged();
                onExtraInit();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // While hasMore is false, no request is sent and the list is only marked as having
                // no more items.
                if (hasMore) {
                    pageNumber++;
                    adapter.notifyDataSetChanged();
                    onExtraInit();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
    }
}
