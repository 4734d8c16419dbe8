/*
 * Lists the user's companies page by page, 50 per request, below a fixed header row, and acts on a
 * tapped company according to the jump_key the caller passed. For HomeFragment it opens
 * TeamCompanyActivity with the company's id, name, phone, address and industry. For the five New…
 * keys it returns the same details with result code 5 and finishes. Refresh resets pageNo and
 * clears companies, load-more increments pageNo, a failed request steps it back, and each success
 * appends to the list the adapter shares. The add-company layout opens AddCompanyActivity, and
 * onResume reloads the list afterwards.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.adapter.CompanyAdapter;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetBusiessListBean;
import com.zenroza.workcloud.bean.GetBusiessListData;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.GetBusinessListRequest;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

/**
 * 企业列表，按来源页面打开企业详情或返回所选企业
 */
public class CompanyActivity extends BaseActivity implements View.OnClickListener {
    private final String title = "企业";
    private LRecyclerView recyclerView;
    private ArrayList<GetBusiessListData> companies;
    private CompanyAdapter adapter;
    private RelativeLayout addCompanyLayout;
    private int pageNo = 1;
    private boolean hasMore;
    private FrameLayout noCompanyLayout;
    /**
     * Read from the launching intent in initViews and checked on every item tap; a key outside the
     * six handled values makes a tap do nothing.
     */
    private String jumpKey;
    /**
     * Row index from the caller; -1 means none was given, and then no index extra is returned.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company);
        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        showTitleWithText(title, false, null);

        super.initTitleBar();
    }

    @Override
    public void initViews() {
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerview);
        addCompanyLayout = (RelativeLayout) findViewById(R.id.add_cooperation_company);
        noCompanyLayout = (FrameLayout) findViewById(R.id.no_company_layout);
        jumpKey = getIntent().getStringExtra("jump_key");
        index = getIntent().getIntExtra("index", -1);
        companies = new ArrayList<>();
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Triggers the refresh set up in initData on every return to the screen, so the list
        // restarts at page 1.
        recyclerView.refresh();
    }

    @Override
    protected void onExtraInit() {
        super.onExtraInit();

        String userId = UserPrefs.getPersonalId(this);
        // Page size is fixed at 50, and pageNo selects which page is fetched.
        GetBusinessListRequest request = new GetBusinessListRequest(userId, String.valueOf(pageNo), String.valueOf(50));
        request.setShouldCache(true);
        request.setCallback(new ResponseCallback<GetBusiessListBean>() {
            @Override
            protected void onSuccess(GetBusiessListBean bean) {
                hasMore = true;
                ArrayList<GetBusiessListData> data = bean.getData();
                // Pages are appended rather than replaced, so a refresh has to clear companies
                // first, as onRefresh does.
                companies.addAll(data);
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Undoes the increment made by onLoadMore, so the next load-more retries the same
                // page; page 1 is left as is.
                if (pageNo > 1) {
                    pageNo--;
                }
                switch (meta.getCode()) {
                    case -6:
                    case -5:
                    // Codes -4, -5 and -6 clear stored user data and open LoginActivity with
                    // jump_key token_error.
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
                    // Code 2 stops paging: the next load-more calls setNoMore instead of sending a
                    // request.
                    case 2:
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
                recyclerView.refreshComplete(50);
                adapter.notifyDataSetChanged();
                // Shows the no-company layout in place of the list when companies is empty after
                // the request.
                updateEmptyView();
            }
        });

        request.execute();
    }

    private void updateEmptyView() {
        if (companies.size() == 0) {
            noCompanyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noCompanyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void initRecyclerView() {
        adapter = new CompanyAdapter(companies, new OnItemClickListener<CompanyAdapter.CompanyViewHolder>() {
            @Override
            public void onItemClick(CompanyAdapter.CompanyViewHolder vh, int position) {
                // position indexes companies directly, and all five fields are read up front
                // because both branches pass the same set.
                String id = companies.get(position).getId();
                String name = companies.get(position).getBusiness_name();
                String phone = companies.get(position).getBusiness_number();
                String address = companies.get(position).getAddress();
                String industry = companies.get(position).getIndustry();

                // The action depends on which screen opened this one, as named by jump_key.
                switch (jumpKey) {
                    case "HomeFragment":
                        Intent intent = new Intent(getApplicationContext(), TeamCompanyActivity.class);
                        intent.putExtra("company_id", id);
                        intent.putExtra("company_name", name);
                        intent.putExtra("company_phone", phone);
                        intent.putExtra("company_address", address);
                        intent.putExtra("company_industry", industry);
                        startActivity(intent);
                        break;
                    // These five callers all get the same result: company details with result code
                    // 5, plus index when the caller supplied one, and then this screen finishes.
                    case "NewOrderActivity":
                    case "NewContactActivity":
                    case "NewVisitActivity":
                    case "NewMonthPlanActivity":
                    case "NewDeliveryPlanActivity":
                        Intent intent1 = new Intent();
                        intent1.putExtra("company_id", id);
                        intent1.putExtra("company_name", name);
                        intent1.putExtra("company_phone", phone);
                        intent1.putExtra("company_address", address);
                        intent1.putExtra("company_industry", industry);
                        if (index != -1) {
                            intent1.putExtra("index", index);
                        }
                        setResult(5, intent1);
                        finish();
                        break;
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(true);
        DividerDecoration itemDecoration = new DividerDecoration.Builder(this)
                .setHeight(1f)
                .setPadding(4f)
                .setColorResource(R.color.stroke)
                .build();
        recyclerView.addItemDecoration(itemDecoration);

        // The header is added to the wrapping LRecyclerViewAdapter, not to CompanyAdapter, so it
        // is not an element of companies.
        View headView = LayoutInflater.from(this).inflate(R.layout.head_item_company, null, false);
        lRecyclerViewAdapter.addHeaderView(headView);
    }

    @Override
    protected void initData() {
        addCompanyLayout.setOnClickListener(this);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset and clear come before the request, so stale rows disappear at once and the
                // next page 1 is appended to an empty list.
                pageNo = 1;
                companies.clear();
                adapter.notifyDataSetChanged();
                onExtraInit();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the next page only while hasMore is true; after error code 2 it marks
                // the list as having no more rows.
                if (hasMore) {
                    pageNo++;
                    adapter.notifyDataSetChanged();
                    onExtraInit();
                } else {
                    recyclerView.setNoMore(true);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_cooperation_company:
                // AddCompanyActivity is opened on top of this screen; onResume reloads the list
                // when the user returns.
                startActivity(new Intent(this, AddCompanyActivity.class));
                break;
        }
    }
}
