/*
 * Shows one delivery plan and lets the user approve or reject it. The plan id and a "jump_key"
 * come from the launching Intent. jump_key decides whether the reason field is editable (pending)
 * or shown read-only (already audited). initViews reads those extras, builds the car list, and
 * calls onExtraInit itself. onExtraInit loads the plan with GetDayTaskInfoRequest: onSuccess fills
 * the shared cars list and dayTask, and onFinish redraws the list and calls fillData. The agree
 * and refuse buttons send ApprovalDayTaskRequest with status "0" or "-2", and the screen closes
 * once that request succeeds.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.adapter.AuditDeliveryAdapter;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.bean.GetDayTaskInfo;
import com.zenroza.workcloud.bean.GetDayTaskInfoBean;
import com.zenroza.workcloud.bean.GetDayTaskInfoCars;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.ImageFadeListener;
import com.zenroza.workcloud.global.RoundedDisplayer;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.ApprovalDayTaskRequest;
import com.zenroza.workcloud.request.GetDayTaskInfoRequest;
import com.zenroza.workcloud.util.DateUtil;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.view.ReboundScrollView;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

/**
 * 审核发货计划。
 */
public class AuditDeliveryPlanActivity extends BaseActivity implements View.OnClickListener {
    private ImageView headImg;
    private TextView headText;
    private TextView contactName;
    private TextView date;
    private TextView deliveryCar;
    private RecyclerView recyclerView;

    private TextView orderId;
    private TextView clientName;
    private TextView balance;

    private Button agreeBtn;
    private Button refusedBtn;

    private EditText dismissReason;
    private LinearLayout auditReasonEditLayout;
    private LinearLayout auditReasonTextLayout;
    private TextView auditReason;

    private ImageFadeListener imageOptions;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Set only by the detail request's onSuccess, so it stays null until that request succeeds.
     */
    private GetDayTaskInfo dayTask;
    /**
     * The same list object is handed to AuditDeliveryAdapter, so adding to it and notifying the
     * adapter is enough to show new rows.
     */
    private ArrayList<GetDayTaskInfoCars> cars;
    private AuditDeliveryAdapter adapter;

    /**
     * Sent with both the detail request and the approval request.
     */
    private String deliveryPlanId;

    private final String title = "审核发货计划";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_delivery_plan);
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
        ReboundScrollView rscrollView = (ReboundScrollView) findViewById(R.id.activity_month_plan_details);
        headImg = (ImageView) findViewById(R.id.head_img);
        headText = (TextView) findViewById(R.id.head_text);
        contactName = (TextView) findViewById(R.id.contact_name);
        date = (TextView) findViewById(R.id.date);
        TextView planTitle = (TextView) findViewById(R.id.plan_title);
        deliveryCar = (TextView) findViewById(R.id.delivery_car);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        orderId = (TextView) findViewById(R.id.order_id);

        agreeBtn = (Button) findViewById(R.id.agree_btn);
        refusedBtn = (Button) findViewById(R.id.refused_btn);

        dismissReason = (EditText) findViewById(R.id.dismiss_reason);
        auditReasonEditLayout = (LinearLayout) findViewById(R.id.audit_reason_edit_layout);
        auditReasonTextLayout = (LinearLayout) findViewById(R.id.audit_reason_text_layout);
        auditReason = (TextView) findViewById(R.id.audit_reason);

        clientName = (TextView) findViewById(R.id.client_name);
        balance = (TextView) findViewById(R.id.balance); // 预存金额

        rscrollView.smoothScrollBy(0, 0);

        // Bold Roboto from the app's assets is used for the date and the car-count fields only.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        date.setTypeface(typeface);
        deliveryCar.setTypeface(typeface);

        imageOptions = new ImageFadeListener();
        imageLoader = ImageLoader.getInstance();

        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading((Drawable) null) // 设置在开始加载图片的过程中显示的图片
                .showImageForEmptyUri(null) // 设置在加载图片的过程中发生错误时显示的图片
                .cacheInMemory(true) // 设置是否缓存于内存
                .cacheOnDisk(true) // 设置是否缓存于SD卡
                .displayer(new RoundedDisplayer(3, 15)) // 设置圆角显示
                .build();

        deliveryPlanId = getIntent().getStringExtra("delivery_plan_id");

        cars = new ArrayList<>();

        // 初始化RecyclerView
        initRecycler();

        // 如果有描述，则显示出来
        String key = getIntent().getStringExtra("jump_key");
        // jump_key must be present, because a switch on a null String throws NullPointerException.
        // Any value other than the three cases leaves both reason layouts as the layout file
        // defines them.
        switch (key) {
            case "待审核发货计划":
                auditReasonEditLayout.setVisibility(View.VISIBLE);
                auditReasonTextLayout.setVisibility(View.GONE);
                break;

            case "审核失败发货计划":
            case "审核成功发货计划":
                // For a plan that has already been audited, a stored reason is shown read-only.
                // With no reason, both reason layouts are hidden.
                final String desc = getIntent().getStringExtra("delivery_plan_reason");
                if (!TextUtils.isEmpty(desc)) {
                    auditReasonEditLayout.setVisibility(View.GONE);
                    auditReasonTextLayout.setVisibility(View.VISIBLE);
                    auditReason.setText(desc);
                } else {
                    auditReasonEditLayout.setVisibility(View.GONE);
                    auditReasonTextLayout.setVisibility(View.GONE);
                }
                break;
        }

        // The detail request is started here, after deliveryPlanId and cars are ready, because the
        // adapter and the request both depend on them.
        onExtraInit();
    }

    private void initRecycler() {
        adapter = new AuditDeliveryAdapter(cars, null);

        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false; // 屏蔽RecyclerView自身的滚动，由外层ScrollView来滚动
            }
        };
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        agreeBtn.setOnClickListener(this);
        refusedBtn.setOnClickListener(this);
    }

    @Override
    protected void onExtraInit() {
        super.onExtraInit();

        String userId = UserPrefs.getPersonalId(this);
        GetDayTaskInfoRequest request = new GetDayTaskInfoRequest(userId, deliveryPlanId);
        request.setShowLoading(true);
        request.setCallback(new ResponseCallback<GetDayTaskInfoBean>() {
            @Override
            protected void onSuccess(GetDayTaskInfoBean response) {
                ArrayList<GetDayTaskInfoCars> cars1 = response.getData().getCars();
                // Nothing clears cars first. That works because onExtraInit is called only once,
                // from initViews, in this activity.
                cars.addAll(cars1);

                dayTask = response.getData().getDaytask();
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Same handling as the other screens: -4, -5 and -6 force a fresh login, and -1
                // and 1 are only logged. Code 2 has no case here, so it falls into the default
                // toast.
                switch (meta.getCode()) {
                    case -4:
                    case -5:
                    case -6:
                        // 用户身份异常，跳到登录界面
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");

                        UserPrefs.clearUserData(WorkCloud.getContext());

                        Intent intent1 = new Intent(getApplicationContext(), LoginActivity.class);
                        intent1.putExtra("jump_key","token_error");
                        startActivity(intent1);
                        break;

                    case -1:
                    case 1:
                        LogUtil.debug(meta.getMsg());
                        break;

                    default:
                        ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                adapter.notifyDataSetChanged();
                // The adapter is notified before fillData, so the car count written by fillData
                // matches the rows already shown. If the request failed, dayTask is still null and
                // fillData changes nothing.
                fillData();
            }
        });
        request.execute();
    }

    private void fillData() {
        // Each field is written only when its value is non-empty, so missing values keep whatever
        // text the layout already has.
        if (dayTask != null) {
            String headImgString = dayTask.getHead_img();
            if (!TextUtils.isEmpty(headImgString)) {
                // With a head image URL, the image is loaded with the cached rounded display
                // options and the text overlay is hidden. Without one, a blue placeholder is shown
                // with headText visible over it.
                imageLoader.displayImage(headImgString, headImg, displayOptions, imageOptions);
                headText.setVisibility(View.GONE);
            } else {
                headImg.setImageResource(R.drawable.pic_head_bg_blue);
                headText.setVisibility(View.VISIBLE);
            }

            String contactNameString = dayTask.getUser_name();
            if (!TextUtils.isEmpty(contactNameString)) {
                contactName.setText(contactNameString);
            }

            String dateString = dayTask.getCreated();
            if (!TextUtils.isEmpty(dateString)) {
                date.setText(DateUtil.formatTime(DateUtil.FORMAT_DOT_DATETIME, dateString));
            }

            String id = dayTask.getId();
            if (!TextUtils.isEmpty(id)) {
                orderId.setText(id);
            }

            String clientNameString = dayTask.getBusiness_name();
            if (!TextUtils.isEmpty(clientNameString)) {
                clientName.setText(clientNameString);
            }

            String balanceString = dayTask.getMoney();
            if (!TextUtils.isEmpty(balanceString)) {
                balance.setText(balanceString);
            }

            // The count comes from the loaded cars list: for example, 3 cars show "3辆".
            deliveryCar.setText(cars.size() + "辆");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 拒绝
            case R.id.refused_btn:
                // A rejection skips the balance check, but submitAudit still requires a reason.
                submitAudit("-2");
                break;

            // 同意
            case R.id.agree_btn:
                // Approval depends on the balance text shown on screen. For example, "0" or "-5"
                // gives the insufficient-balance toast and sends nothing, while "120.5" submits
                // status "0".
                double money = Double.parseDouble(getTrimmedText(balance));
                if (money <= 0) {
                    ToastUtil.show(this, "预存金额不足");
                } else {
                    submitAudit("0");
                }
                break;
        }
    }

    private void submitAudit(String status) {
        String userId = UserPrefs.getPersonalId(this);
        // The reason is read even when its edit layout is hidden, and it is sent with approvals
        // too, where it may be empty.
        String reason = getTrimmedText((TextView) dismissReason);

        // 拒绝操作
        if("-2".equals(status)) {
            // 当拒绝且理由为空时，提示需要填写理由
            if(TextUtils.isEmpty(reason)) {
                ToastUtil.show(this, "驳回此发货计划需填写审核理由。");
                return;
            }
        }

        ApprovalDayTaskRequest request = new ApprovalDayTaskRequest(userId, status, deliveryPlanId, reason);
        request.setShowLoading(true);
        request.setCallback(new ResponseCallback<Meta>() {
            @Override
            protected void onSuccess(Meta meta) {
                // No result is set before finishing, so the previous screen gets no data from this
                // one.
                finish();
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Unlike the detail request, code 4 is also treated as log-only here.
                switch (meta.getCode()) {
                    case -4:
                    case -5:
                    case -6:
                        // 用户身份异常，跳到登录界面
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");

                        UserPrefs.clearUserData(WorkCloud.getContext());

                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        intent.putExtra("jump_key","token_error");
                        startActivity(intent);
                        break;

                    case 4:
                    case -1:
                    case 1:
                        LogUtil.debug(meta.getMsg());
                        break;

                    default:
                        ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        });
        request.execute();
    }
}
