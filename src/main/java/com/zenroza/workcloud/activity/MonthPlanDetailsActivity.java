/*
 * Shows the header fields and product list of one month plan, whose id comes from the
 * "month_Plan_id" intent extra set by MonthPlanActivity. initViews builds the empty product list
 * and adapter, then calls onExtraInit. onExtraInit requests the plan for the user and id;
 * onSuccess appends its products and stores monthTask. onFinish then refreshes the list and calls
 * bindPlanInfo, which fills title, period, id and audit state from monthTask.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.adapter.ProductDetailsAdapter;
import com.zenroza.workcloud.request.GetMonthTaskInfoRequest;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.bean.GetMonthTaskInfoBean;
import com.zenroza.workcloud.bean.GetMonthTaskInfoProduct;
import com.zenroza.workcloud.bean.GetMonthTaskInfoTask;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

/**
 * <p>
 * 月计划详情Activity
 */
public class MonthPlanDetailsActivity extends BaseActivity {
    private final String title = "月计划详情";
    private TextView titleView, planTimeView, orderIdView, auditStateView;
    private RecyclerView productRecycler;
    private ProductDetailsAdapter productAdapter;
    /**
     * Stays null until a successful response arrives. While it is null, bindPlanInfo leaves every
     * header field unchanged.
     */
    private GetMonthTaskInfoTask monthTask;
    private ArrayList<GetMonthTaskInfoProduct> products;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_plan_details);
    }

    @Override
    protected void initTitleBar() {
        showTitleWithText(title, false, null);
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.title);
        planTimeView = findViewById(R.id.plan_time);
        orderIdView = findViewById(R.id.order_id);
        auditStateView = findViewById(R.id.audit_state);
        productRecycler = findViewById(R.id.recyclerview);
        products = new ArrayList<>();
        initAdapter();
        onExtraInit();
    }

    private void initAdapter() {
        productAdapter = new ProductDetailsAdapter(products, null);
        // Vertical scrolling is turned off in this layout manager, so the product list does not
        // scroll on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        productRecycler.setLayoutManager(layoutManager);
        productRecycler.setAdapter(productAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onExtraInit() {
        super.onExtraInit();
        String personId = UserPrefs.getPersonalId(this);
        String monthPlanId = getIntent().getStringExtra("month_Plan_id");
        GetMonthTaskInfoRequest request = new GetMonthTaskInfoRequest(personId, monthPlanId);
        request.setShowLoading(true);
        request.setCallback(new ResponseCallback<GetMonthTaskInfoBean>() {
            @Override
            protected void onSuccess(GetMonthTaskInfoBean bean) {
                // Products are appended rather than replacing the list. onExtraInit runs once from
                // initViews here, so the list starts empty.
                ArrayList<GetMonthTaskInfoProduct> mProducts = bean.getData().getProducts();
                products.addAll(mProducts);
                monthTask = bean.getData().getMonthtask();

            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Codes -4, -5 and -6 show a re-login toast, clear stored user data and open
                // LoginActivity. In this activity -1 and 1 are only logged, and any other code
                // shows the server message.
                switch (meta.getCode()) {
                    case -4:
                    case -5:
                    case -6:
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
                    default:
                        ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
                        break;
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                productAdapter.notifyDataSetChanged();
                // Header fields are bound here, after the request, because monthTask is only set
                // in onSuccess.
                bindPlanInfo();
            }
        });
        request.execute();
    }

    private void bindPlanInfo() {
        titleView = findViewById(R.id.title);
        planTimeView = findViewById(R.id.plan_time);
        orderIdView = findViewById(R.id.order_id);
        auditStateView = findViewById(R.id.audit_state);
        if (monthTask != null) {
            String title = monthTask.getTitle();
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            String year = monthTask.getYear();
            String month = monthTask.getMonth();
            // The period is shown only when both year and month are present. A month from 1 to 9
            // gets a leading zero, so month "3" displays as year-03, while "12" stays as it is.
            if (!(TextUtils.isEmpty(year)) && !TextUtils.isEmpty(month)) {
                int i = Integer.parseInt(month);
                if (i > 0 && i < 10) {
                    month = "0" + i;
                }
                String time = year + "-" + month;
                planTimeView.setText(time);
            }
            String id = monthTask.getId();
            if (!TextUtils.isEmpty(id)) {
                orderIdView.setText(id);
            }
            String monthtask_status = monthTask.getMonthtask_status();
            if (!TextUtils.isEmpty(monthtask_status)) {
                // Each known status string sets a label and a text color. "-1" and "2" share the
                // same label text with different colors. Any other value leaves the label as it
                // was.
                switch (monthtask_status) {
                    case "-1":
                        auditStateView.setText("被驳回");
                        auditStateView.setTextColor(Color.parseColor("#F1453D"));
                        break;
                    case "0":
                        auditStateView.setText("待审核");
                        auditStateView.setTextColor(Color.parseColor("#5C74FF"));
                        break;
                    case "1":
                        auditStateView.setText("已通过");
                        auditStateView.setTextColor(Color.parseColor
                                ("#49D47F"));
                        break;
                    case "2":
                        auditStateView.setText("被驳回");
                        auditStateView.setTextColor(Color.parseColor
                                ("#FFB300"));
                        break;
                    case "3":
                        auditStateView.setText("已过期");
                        auditStateView.setTextColor(Color.parseColor
                                ("#565D63"));
                        break;
                    default:
                        break;
                }
            }
        }

    }
}
