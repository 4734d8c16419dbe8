/*
 * Shows a company's delivery plan release records as a list grouped under day headers, fetched
 * page by page with 50 records per request. Each onResume calls recyclerView.refresh(). Its
 * refresh listener resets the page to 1, clears records and calls onExtraInit. Scrolling to the
 * end advances pageNo and calls onExtraInit again while hasMore is true. onExtraInit requests the
 * current page and passes the returned records to groupRecords, which appends header and item rows
 * to records; its onFinish then notifies the adapter and switches between the list and the empty
 * layout.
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
import com.zenroza.workcloud.adapter.DeliveryRecordAdapter;
import com.zenroza.workcloud.request.GetReleaseRecordByBusinessIdRequest;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.bean.GetReleaseRecordByBusinessIdBean;
import com.zenroza.workcloud.bean.GetReleaseRecordByBusinessIdData;
import com.zenroza.workcloud.util.DateUtil;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

/**
 * 发货计划记录界面
 */

public class DeliveryPlanRecordActivity extends BaseActivity {

    /**
     * Shown instead of the list by updateEmptyState when records holds no rows.
     */
    private FrameLayout noPlanLayout;

    private LRecyclerView recyclerView;

    private final String title = "发货计划记录";

    private DeliveryRecordAdapter adapter;

    /**
     * Flat row list handed to the adapter. Header rows have record_type "1" and carry only a date;
     * item rows are the server records marked "2". It is cleared on refresh and only grows while
     * paging.
     */
    private ArrayList<GetReleaseRecordByBusinessIdData> records;

    /**
     * 1-based page number sent with each request: onRefresh resets it to 1, onLoadMore increments
     * it and a failed load-more decrements it.
     */
    private int pageNo = 1;

    /**
     * Read from the "company_id" intent extra in initViews and sent unchanged with every page
     * request.
     */
    private String companyId;

    /**
     * Set true by any successful response and false only by error code 2. While it is false, a
     * load-more marks the list as having no more data instead of sending a request.
     */
    private boolean hasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_plan_record);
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
        recyclerView = (LRecyclerView)findViewById(R.id.recyclerview);
        noPlanLayout = (FrameLayout)findViewById(R.id.no_plan_layout);
        companyId = getIntent().getStringExtra("company_id");
        records = new ArrayList<>();
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here, not once in onCreate, reloads page 1 every time the screen comes back
        // to the foreground. The refresh listener set in initData does the actual reset and
        // request.
        recyclerView.refresh();
    }

    @Override
    protected void onExtraInit() {
        super.onExtraInit();
        String personalId = UserPrefs.getPersonalId(this);
        // The page size is the literal 50, the same number passed to refreshComplete in onFinish;
        // pageNo is read at call time, so callers set it before calling.
        GetReleaseRecordByBusinessIdRequest request = new GetReleaseRecordByBusinessIdRequest(personalId, companyId, String.valueOf(pageNo), String.valueOf(50));
        request.setShouldCache(true);
        request.execute(new ResponseCallback<GetReleaseRecordByBusinessIdBean>() {
            @Override
            protected void onSuccess(GetReleaseRecordByBusinessIdBean response) {
                // Any success turns paging back on, so after a code 2 response a later
                // pull-to-refresh lets load-more request pages again.
                hasMore = true;
                ArrayList<GetReleaseRecordByBusinessIdData> remotePlans = response.getData();
                groupRecords(remotePlans);

            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // A failed load-more gives its page back, so the next load-more asks for it again.
                if (meta.getCode() != 2 && pageNo > 1) {
                    pageNo--;
                }
                // Codes -4 to -6 clear the stored user data and open LoginActivity with jump_key
                // "token_error". Codes -1 and 1 are only logged, 2 ends paging, and any other code
                // shows the server message in a toast.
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
                    case 2:
                        // The check above leaves pageNo unchanged for this code, and onLoadMore
                        // will now call setNoMore instead of requesting.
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
                // Runs after both success and error callbacks, so the refresh or load-more
                // indicator is stopped and the empty layout reflects whatever records now holds,
                // including a refresh that failed after clearing it.
                recyclerView.refreshComplete(50);
                adapter.notifyDataSetChanged();
                updateEmptyState();
            }
        });
        if (request.getTag() != null) {
        }
    }

    /**
     * Walks the page in order and appends each record as an item row, first adding a header row
     * when no header with the same year, month and day exists yet. A matching header is found by
     * scanning all of records, so a day headed on an earlier page gets no second header. The
     * record is appended to the end of the list rather than inserted beside that header. Example:
     * records dated 3 May, 3 May, 2 May give header 3 May, item, item, header 2 May, item.
     */
    private void groupRecords(ArrayList<GetReleaseRecordByBusinessIdData> remotePlans) {
        for (int i = 0; i < remotePlans.size(); i++) {
            GetReleaseRecordByBusinessIdData bean = remotePlans.get(i);
            String created = bean.getCreated();
            String year = DateUtil.getYear(created);
            String month = DateUtil.getMonth(created);
            String day = DateUtil.getDay(created);
            // The very first record gets a new header; later ones, also the first of a later
            // page, go under the header of their day when there is one.
            if (records.isEmpty()) {
                GetReleaseRecordByBusinessIdData head = new GetReleaseRecordByBusinessIdData();
                head.setRecord_type("1");
                head.setYear(year);
                head.setMonth(month);
                head.setDay(day);
                head.setCreated(created);
                records.add(head);

                bean.setRecord_type("2");
                bean.setYear(year);
                bean.setMonth(month);
                bean.setDay(day);
                records.add(bean);
            } else {
                boolean isHaveDay = false;
                LogUtil.debug("mData.size() = " + records.size());
                // records grows inside this loop when a match is appended, so the scan also visits
                // the new row; item rows never match because their type is "2".
                for (int j = 0; j < records.size(); j++) {
                    GetReleaseRecordByBusinessIdData head = records.get(j);
                    if ("1".equals(head.getRecord_type())
                            && head.getYear().equals(year)
                            && head.getMonth().equals(month)
                            && head.getDay().equals(day)) {
                        LogUtil.debug("isHaveDay = " + isHaveDay);
                        isHaveDay = true;
                        bean.setRecord_type("2");
                        bean.setYear(year);
                        bean.setMonth(month);
                        bean.setDay(day);
                        records.add(bean);
                    }
                }
                if (!isHaveDay) {
                    GetReleaseRecordByBusinessIdData newHead = new GetReleaseRecordByBusinessIdData();
                    newHead.setRecord_type("1");
                    newHead.setYear(year);
                    newHead.setMonth(month);
                    newHead.setDay(day);
                    newHead.setCreated(created);
                    records.add(newHead);

                    bean.setRecord_type("2");
                    bean.setYear(year);
                    bean.setMonth(month);
                    bean.setDay(day);
                    records.add(bean);
                }
            }
        }
        LogUtil.debug("mData = " + records.toString());
    }

    private void updateEmptyState() {
        if (records.size() == 0) {
            noPlanLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noPlanLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void initRecyclerView() {
        // The same records list is cleared and filled by the refresh listener and groupRecords,
        // which then call notifyDataSetChanged on this adapter.
        adapter = new DeliveryRecordAdapter(records);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        LRecyclerViewAdapter lAdapter = new LRecyclerViewAdapter(adapter);
        // The item adapter is wrapped in LRecyclerViewAdapter before being given to LRecyclerView.
        // Pull-to-refresh is enabled here, but its listener is attached later in initData.
        recyclerView.setAdapter(lAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(true);
    }

    @Override
    protected void initData() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before the request, so onExtraInit asks for page 1 and groupRecords starts
                // from an empty list and creates a fresh first header.
                pageNo = 1;
                records.clear();
                adapter.notifyDataSetChanged();
                onExtraInit();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    // pageNo advances before onExtraInit reads it; onError steps it back if this
                    // page fails with any code but 2.
                    pageNo++;
                    adapter.notifyDataSetChanged();
                    onExtraInit();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
    }
}
