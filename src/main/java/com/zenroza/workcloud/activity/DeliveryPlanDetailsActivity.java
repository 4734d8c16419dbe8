/*
 * Shows one delivery plan's details and its cars, fetched by the plan id from the
 * "delivery_plan_id" extra. initViews creates the empty cars list and its CarDeliveryPlanAdapter,
 * then calls onExtraInit, which requests the plan. onSuccess appends the cars and keeps the plan
 * record in planInfo; onFinish refreshes the car list and fills the text views through
 * bindPlanInfo. The audit reason comes from the "audit_reason" extra, not from the response.
 * Tapping a car opens RootInfoActivity with the car and some of the displayed plan texts.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.adapter.CarDeliveryPlanAdapter;
import com.zenroza.workcloud.request.GetDayTaskInfoRequest;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.bean.GetDayTaskInfo;
import com.zenroza.workcloud.bean.GetDayTaskInfoBean;
import com.zenroza.workcloud.bean.GetDayTaskInfoCars;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.view.ReboundScrollView;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class DeliveryPlanDetailsActivity extends BaseActivity {
    private final String title = "发货计划详情";

    private TextView orderIdView;
    private TextView monthPlanView;
    private TextView receiveCompanyView;
    private TextView contactNameView;
    private TextView companyNameView;
    private TextView auditStateView;
    private LinearLayout auditReasonLayout;
    private TextView auditReasonView;

    private RecyclerView carList;
    private CarDeliveryPlanAdapter carAdapter;
    /**
     * Shared with carAdapter and filled only by onSuccess; it is never cleared, and initViews is
     * the only caller of onExtraInit in this class.
     */
    private ArrayList<GetDayTaskInfoCars> cars;
    /**
     * Null until a successful response; bindPlanInfo binds nothing while it is null.
     */
    private GetDayTaskInfo planInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_plan_details);

    }

    @Override
    protected void initTitleBar() {
        showTitleWithText(title, false, null);
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        ReboundScrollView scrollView = (ReboundScrollView) findViewById(R.id.activity_delivery_plan_details);
        orderIdView = (TextView) findViewById(R.id.order_id);
        monthPlanView = (TextView) findViewById(R.id.month_plan);
        receiveCompanyView = (TextView) findViewById(R.id.receive_company);
        contactNameView = (TextView) findViewById(R.id.contact_name);
        companyNameView = (TextView) findViewById(R.id.company_name);
        auditStateView = (TextView) findViewById(R.id.audit_state);
        auditReasonLayout = (LinearLayout) findViewById(R.id.audit_reason_layout);
        auditReasonView = (TextView) findViewById(R.id.audit_reason);
        carList = (RecyclerView) findViewById(R.id.recyclerview);

        scrollView.smoothScrollTo(0, 0);
        cars = new ArrayList<>();
        // setupCarList must come before onExtraInit so that carAdapter exists when onFinish
        // notifies it.
        setupCarList();
        onExtraInit();
    }

    private void setupCarList() {
        carAdapter = new CarDeliveryPlanAdapter(cars, null);
        //处理滚动冲突
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                // Because the list never scrolls on its own, vertical scrolling is left to the
                // enclosing ReboundScrollView.
                return false;
            }
        };
        //处理滚动冲突
        carList.setLayoutManager(linearLayoutManager);
        carList.setAdapter(carAdapter);
    }

    @Override
    protected void initData() {
        carAdapter.setListener(new CarDeliveryPlanAdapter.OnLookRootListener() {
            @Override
            public void onLookRootClick(String carId, String carNumber) {
                // These extras are read from what the views currently display, so they carry the
                // bound plan values after a load, or the layout's own text if a field was never
                // set.
                String contactName = getTrimmedText(contactNameView);
                String monthPlanTitle = getTrimmedText(monthPlanView);
                String receiveCompany = getTrimmedText(receiveCompanyView);
                Intent intent1 = new Intent(getApplicationContext(), RootInfoActivity.class);
                intent1.putExtra("car_id", carId);
                intent1.putExtra("contact_name",contactName);
                intent1.putExtra("month_plan_title",monthPlanTitle);
                intent1.putExtra("receive_company",receiveCompany);
                intent1.putExtra("car_number",carNumber);
                startActivity(intent1);
            }
        });
    }

    @Override
    protected void onExtraInit() {
        super.onExtraInit();
        String personalId = UserPrefs.getPersonalId(this);
        // If the intent has no such extra, deliveryPlanId is null and is passed to the request as
        // it is.
        String deliveryPlanId = getIntent().getStringExtra("delivery_plan_id");
        GetDayTaskInfoRequest infoRequest = new GetDayTaskInfoRequest(personalId, deliveryPlanId);
        infoRequest.setShowLoading(true);
        infoRequest.execute(new ResponseCallback<GetDayTaskInfoBean>() {
            @Override
            protected void onSuccess(GetDayTaskInfoBean bean) {
                // The cars are added to the shared list without a notify; carAdapter is refreshed
                // in onFinish.
                ArrayList<GetDayTaskInfoCars> carList = bean.getData().getCars();
                cars.addAll(carList);
                planInfo = bean.getData().getDaytask();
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
                        Intent intent1 = new Intent(DeliveryPlanDetailsActivity.this.getApplicationContext(), LoginActivity.class);
                        intent1.putExtra("jump_key", "token_error");
                        startActivity(intent1);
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
                carAdapter.notifyDataSetChanged();
                // bindPlanInfo runs whatever the outcome, and its null check on planInfo covers
                // the case where no success was received.
                bindPlanInfo();
            }
        });
        if (infoRequest.getTag() != null) {
        }
    }

    private void bindPlanInfo() {
        auditReasonLayout = (LinearLayout) findViewById(R.id.audit_reason_layout);
        auditReasonView = (TextView) findViewById(R.id.audit_reason);
        if (planInfo != null) {
            String orderId = planInfo.getId();
            // Each text is set only when non-empty, so a blank server value keeps the layout's
            // default text.
            if (!TextUtils.isEmpty(orderId)) {
                orderIdView.setText(orderId);
            }
            String planTitle = planInfo.getTitle();
            if (!TextUtils.isEmpty(planTitle)) {
                monthPlanView.setText(planTitle);
            }
            String receiveCompany = planInfo.getBusiness_name();
            if (!TextUtils.isEmpty(receiveCompany)) {
                receiveCompanyView.setText(receiveCompany);
            }
            String contactName = planInfo.getContact_name();
            if (!TextUtils.isEmpty(contactName)) {
                contactNameView.setText(contactName);
            }
            String companyCode = planInfo.getFactory_name();
            if (!TextUtils.isEmpty(companyCode)) {
                companyNameView.setText(companyCode);
            }
            // A non-empty status other than "0", "-1" or "-2" is shown the same way as "-1"; an
            // empty status leaves the state view as laid out.
            String status = planInfo.getStatus();
            if (!TextUtils.isEmpty(status)) {
                switch (status) {
                    case "0"://已通过
                        auditStateView.setText("已通过");
                        auditStateView.setTextColor(Color.parseColor("#49D47F"));
                        break;
                    case "-1"://待审核
                        auditStateView.setText("待审核");
                        auditStateView.setTextColor(Color.parseColor("#5C74FF"));
                        break;
                    case "-2"://被驳回
                        auditStateView.setText("被驳回");
                        auditStateView.setTextColor(Color.parseColor("#F1453D"));
                        break;
                    default:
                        auditStateView.setText("待审核");
                        auditStateView.setTextColor(Color.parseColor("#5C74FF"));
                        break;
                }
            }
            // The reason comes from the launching intent, and DeliveryPlanActivity supplies it
            // only from onErrorClick, so plans opened any other way hide the reason row.
            String auditReason = getIntent().getStringExtra("audit_reason");
            if (!TextUtils.isEmpty(auditReason)) {
                auditReasonView.setText(auditReason);
                auditReasonLayout.setVisibility(View.VISIBLE);
            } else {
                auditReasonLayout.setVisibility(View.GONE);
            }
        }
    }

}
