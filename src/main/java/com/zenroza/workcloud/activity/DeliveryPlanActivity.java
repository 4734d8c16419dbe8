/*
 * Lists the logged-in user's delivery plans for one month, with an optional status filter, and
 * opens the details screen for a tapped plan. onCreate builds the views and a DeliveryPlanAdapter3
 * over the shared planList, then attaches the listeners. Each onResume calls loadPlans for the
 * current year and month with no status. loadPlans empties planList, requests the plans and
 * appends them on success; in onFinish it refreshes the adapter and switches between the list and
 * the empty-state layout. The filter dialog passes its chosen year, month and status back into
 * loadPlans.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.adapter.DeliveryPlanAdapter3;
import com.zenroza.workcloud.request.GetDayTaskListByUserIdRequest;
import com.zenroza.workcloud.bean.GetDayTaskListByUserIdBean;
import com.zenroza.workcloud.bean.GetDayTaskListByUserIdData;
import com.zenroza.workcloud.dialog.YearMonthStatusPicker;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;
import com.zenroza.workcloud.util.ToastUtil;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class DeliveryPlanActivity extends AutoLayoutActivity implements View.OnClickListener {
    private final String title = "发货计划";
    private FrameLayout backButton;
    private ImageView newPlanButton;
    private ImageView filterButton;
    private LRecyclerView recyclerView;
    private FrameLayout noPlanLayout;//没有发货计划时显示的界面

    private DeliveryPlanAdapter3 planAdapter;
    /**
     * Created here and handed to the adapter, so the adapter shows whatever this list holds after
     * notifyDataSetChanged; the click callbacks index into it by position.
     */
    private ArrayList<GetDayTaskListByUserIdData> planList;
    private int page = 1;//翻页参数
    private boolean hasData;
    /**
     * Both are set once at construction from the device clock; month is made 1-based, e.g. a
     * Calendar.MONTH of 0 for January becomes 1.
     */
    private final int year;
    private final int month;
    {
        Calendar calendar = (Calendar) Calendar.getInstance().clone();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_plan);
        ActivityRegistry.getInstance().addActivity(this);
        // initViews must run first because it creates planAdapter, which setListeners registers
        // its click listener on.
        initViews();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    public void initViews() {
        backButton = (FrameLayout) findViewById(R.id.back);
        newPlanButton = (ImageView) findViewById(R.id.new_delivery_plan);
        filterButton = (ImageView) findViewById(R.id.filtrate_delivery_plan);
        backButton = (FrameLayout) findViewById(R.id.back);
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerview);
        noPlanLayout = (FrameLayout) findViewById(R.id.no_plan_layout);

        planList = new ArrayList<>();

        setupRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads the current month with no status filter, so a filter chosen in the
        // dialog applies only until the activity resumes again.
        loadPlans(String.valueOf(year), String.valueOf(month), null);
    }

    protected void loadPlans(String year, String month, String status) {
        // Clearing and notifying before the request removes the previous rows at once, so a failed
        // request leaves an empty list rather than the old plans.
        planList.clear();
        planAdapter.notifyDataSetChanged();
        String personalId = UserPrefs.getPersonalId(this);
        GetDayTaskListByUserIdRequest request = new GetDayTaskListByUserIdRequest(personalId, year, month, status);
        request.setShowLoading(true);
        request.execute(new ResponseCallback<GetDayTaskListByUserIdBean>() {
            @Override
            protected void onSuccess(GetDayTaskListByUserIdBean bean) {
                hasData = true;
                ArrayList<GetDayTaskListByUserIdData> data = bean.getData();
                // Rows are appended without a notify; the adapter learns of them in onFinish.
                planList.addAll(data);
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                switch (meta.getCode()) {
                    case -6:
                    case -5:
                    case -4:
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        UserPrefs.clearUserData(WorkCloud.getContext());
                        Intent intent1 = new Intent(DeliveryPlanActivity.this.getApplicationContext(), LoginActivity.class);
                        intent1.putExtra("jump_key", "token_error");
                        startActivity(intent1);
                        break;
                    case -1:
                    case 1:
                        LogUtil.debug(meta.getMsg());
                        break;
                    // Code 2 shows no toast; planList stays empty from the clear at the start, so
                    // the empty-state layout appears once onFinish runs.
                    case 2:
                        hasData = false;
                        break;
                    default:
                        ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
                        break;
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Refreshing here rather than in onSuccess updates the list and the empty-state
                // layout whenever onFinish is reached, whatever the outcome.
                planAdapter.notifyDataSetChanged();
                updateEmptyState();
            }
        });
        if (request.getTag() != null) {
        }
    }

    private void setupRecyclerView() {
        // The adapter gets the same planList instance, which loadPlans clears and refills in
        // place.
        planAdapter = new DeliveryPlanAdapter3(planList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(planAdapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Pull-to-refresh and load-more are both switched off, so the list reloads only through
        // onResume and the filter dialog.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
    }

    /**
     * Shows exactly one of the two views: noPlanLayout when planList has no rows, the RecyclerView
     * otherwise.
     */
    private void updateEmptyState() {
        if (planList.size() != 0) {
            noPlanLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            noPlanLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    protected void setListeners() {
        backButton.setOnClickListener(this);
        newPlanButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);

        // All three callbacks open DeliveryPlanDetailsActivity with the id of the plan at that
        // position. Only onErrorClick also passes the plan's dismiss reason as "audit_reason",
        // which the details screen then shows.
        planAdapter.setListener(new DeliveryPlanAdapter3.DeliveryPlanListener() {
            @Override
            public void onSuccessClick(RecyclerView.ViewHolder holder, int position) {
                String orderId = planList.get(position).getId();
                Intent intent2 = new Intent(DeliveryPlanActivity.this, DeliveryPlanDetailsActivity.class);
                intent2.putExtra("delivery_plan_id", orderId);
                startActivity(intent2);
            }

            @Override
            public void onErrorClick(RecyclerView.ViewHolder holder, int position) {
                String orderId = planList.get(position).getId();
                String auditReason = planList.get(position).getDismiss_reason();
                Intent intent2 = new Intent(DeliveryPlanActivity.this, DeliveryPlanDetailsActivity.class);
                intent2.putExtra("delivery_plan_id", orderId);
                intent2.putExtra("audit_reason", auditReason);
                startActivity(intent2);
            }

            @Override
            public void onWaitClick(RecyclerView.ViewHolder holder, int position) {
                String orderId = planList.get(position).getId();
                Intent intent2 = new Intent(DeliveryPlanActivity.this, DeliveryPlanDetailsActivity.class);
                intent2.putExtra("delivery_plan_id", orderId);
                startActivity(intent2);
            }
        });
    }

    //显示筛选dialog
    private void showFilterDialog(String year, String month, String status) {
        YearMonthStatusPicker picker = new YearMonthStatusPicker(this);
        picker.setGravity(Gravity.CENTER);
        picker.setHalfScreen(true);
        picker.setTitleText("筛选发货计划");
        // Preselects the values given by the caller; onClick always passes the current year and
        // month with no status.
        picker.setSelectedValues(year, month, status);
        picker.setOnSelectedListener(new YearMonthStatusPicker.OnSelectedListener() {
            @Override
            public void onSelected(String year, String month, String status) {
                LogUtil.debug("筛选发货计划：" + year + "-" + month + "-" + status);
                // The chosen values go straight to loadPlans, which replaces the list contents;
                // they are not kept in fields, so the next resume uses the current month again.
                loadPlans(year, month, status);
            }
        });
        picker.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回键
            case R.id.back:
                finish();
                break;
            //新建发货计划
            case R.id.new_delivery_plan:
                Intent intent1 = new Intent(this, NewDeliveryPlanActivity.class);
                startActivity(intent1);
                break;
            //筛选发货计划
            case R.id.filtrate_delivery_plan:
                showFilterDialog(String.valueOf(year), String.valueOf(month),null);
                break;
            default:
                break;
        }
    }
}
