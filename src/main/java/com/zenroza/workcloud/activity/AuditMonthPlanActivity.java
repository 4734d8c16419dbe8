/*
 * Shows one month plan, passed in the intent under "month_plan_info", for review and lets the
 * reviewer approve or reject it. initViews reads the plan and sets up the product list. It then
 * starts the product request in onExtraInit and fills the header through bindData. The "jump_key"
 * extra decides whether the reason input or the stored dismiss reason is shown. The two buttons
 * wired in initData call submitAudit with "1" or "-1", which sends the approval request and closes
 * the screen on success. Both requests treat codes -4, -5 and -6 by clearing user data and opening
 * LoginActivity.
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
import com.zenroza.workcloud.adapter.AuditProductAdapter;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.bean.GetMonthTaskListByStatusData;
import com.zenroza.workcloud.bean.GetProductListByMonthTaskIdBean;
import com.zenroza.workcloud.bean.GetProductListByMonthTaskIdData;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.ImageFadeListener;
import com.zenroza.workcloud.global.RoundedDisplayer;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.ApprovalMonthTaskRequest;
import com.zenroza.workcloud.request.GetProductListByMonthTaskIdRequest;
import com.zenroza.workcloud.util.DateUtil;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

/**
 * 审核月计划页面(待审核月计划、审核成功月计划、审核失败月计划)。
 */
public class AuditMonthPlanActivity extends BaseActivity implements View.OnClickListener {

    private final String title = "审核月计划";

    private ImageView headImage;
    private TextView contactName;
    private TextView auditDate;
    private TextView headText;
    private TextView planTitle;
    private TextView orderId;
    private TextView planDate;
    private RecyclerView recyclerView;
    private EditText auditReasonEdit;
    private Button refusedButton;
    private Button agreeButton;
    private TextView auditReason;
    private LinearLayout auditReasonEditLayout;
    private LinearLayout auditReasonTextLayout;
    private TextView auditReasonText;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private ImageFadeListener imageListener;

    private ArrayList<GetProductListByMonthTaskIdData> products;
    private AuditProductAdapter adapter;
    private GetMonthTaskListByStatusData monthPlanInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_month_plan);
        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        // Passes false and no right-button text, unlike the "新建" button on the backlog screen. The
        // title is set before super.initTitleBar runs.
        showTitleWithText(title, false, null);
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        headImage = (ImageView) findViewById(R.id.head_img);
        headText = (TextView) findViewById(R.id.head_text);
        contactName = (TextView) findViewById(R.id.contact_name);
        auditDate = (TextView) findViewById(R.id.audit_date);
        planTitle = (TextView) findViewById(R.id.plan_title);
        planDate = (TextView) findViewById(R.id.plan_date);
        orderId = (TextView) findViewById(R.id.order_id);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        auditReasonEdit = (EditText) findViewById(R.id.audit_reason_edit);
        refusedButton = (Button) findViewById(R.id.refused_btn);
        agreeButton = (Button) findViewById(R.id.agree_btn);
        auditReason = (TextView) findViewById(R.id.audit_reason);
        auditReasonEditLayout = (LinearLayout) findViewById(R.id.audit_reason_edit_layout);
        auditReasonTextLayout = (LinearLayout) findViewById(R.id.audit_reason_text_layout);
        // Looks up the same id as auditReason, so both fields refer to one TextView.
        auditReasonText = (TextView) findViewById(R.id.audit_reason);

        // The font is loaded from assets on each call to initViews, and only planDate uses it.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        planDate.setTypeface(typeFace);

        imageListener = new ImageFadeListener();
        imageLoader = ImageLoader.getInstance();
        // No placeholder is shown while loading or for an empty URI. Images are cached in memory
        // and on disk and drawn through RoundedDisplayer.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading((Drawable) null)
                .showImageForEmptyUri(null)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedDisplayer(3, 15))
                .build();

        // This must be read before onExtraInit and bindData, which both dereference monthPlanInfo.
        // A missing extra makes those calls throw NullPointerException.
        monthPlanInfo = (GetMonthTaskListByStatusData) getIntent().getSerializableExtra("month_plan_info");

        products = new ArrayList<>();

        // The adapter must exist before onExtraInit, because that request's onFinish calls
        // adapter.notifyDataSetChanged.
        initRecyclerView();

        onExtraInit();

        bindData();
    }

    private void bindData() {
        // The switch at the end of this method runs on this string. A null extra throws
        // NullPointerException there, and an unknown value leaves both reason layouts as inflated.
        String jumpKey = getIntent().getStringExtra("jump_key");

        String userName = monthPlanInfo.getUser_name();
        if (!TextUtils.isEmpty(userName)) {
            contactName.setText(userName);
        }
        String userHeadImg = monthPlanInfo.getHead_img();
        if (!TextUtils.isEmpty(userHeadImg)) {
            imageLoader.displayImage(userHeadImg,
                    headImage,
                    displayOptions,
                    imageListener);
            // With a head image URL, the initial-letter overlay is hidden. Without one, the blue
            // default background is shown with the letter on top.
            headText.setVisibility(View.GONE);
        } else {
            headImage.setImageResource(R.drawable.pic_head_bg_blue);
            headText.setVisibility(View.VISIBLE);
        }
        // The first character of the user name becomes the avatar letter. A null or empty name
        // gives "", and then the text view is left unchanged.
        String nameShort = TextUtils.isEmpty(userName) ? "" : userName.substring(0, 1);
        if (!TextUtils.isEmpty(nameShort)) {
            headText.setText(nameShort);
        }
        String title = monthPlanInfo.getTitle();
        if (!TextUtils.isEmpty(title)) {
            planTitle.setText(title);
        }
        String id = monthPlanInfo.getId();
        if (!TextUtils.isEmpty(id)) {
            orderId.setText(id);
        }
        String year = monthPlanInfo.getYear();
        String month = monthPlanInfo.getMonth();
        if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month)) {
            // Pads one-digit months: "3" parses to 3 and becomes "03", and "03" also becomes "03".
            // "11" is kept as is. A non-numeric month throws NumberFormatException.
            int mMonth = Integer.parseInt(month);
            if (mMonth > 0 && mMonth < 10) {
                month = mMonth + "";
                month = "0" + month;
            }
            planDate.setText(year + "-" + month);
        }

        String created = monthPlanInfo.getCreated();
        if (!TextUtils.isEmpty(created)) {
            // DateUtil converts the raw created value into the FORMAT_YEAR_MONTH layout.
            auditDate.setText(DateUtil.formatTime(DateUtil.FORMAT_YEAR_MONTH, created));
        }

        String dismissReason = monthPlanInfo.getDismiss_reason();
        // A pending plan shows the editable reason. An approved or rejected plan shows its stored
        // dismiss reason only when that reason is non-empty; otherwise both layouts are hidden.
        switch (jumpKey) {
            case "待审核月计划":
                auditReasonEditLayout.setVisibility(View.VISIBLE);
                auditReasonTextLayout.setVisibility(View.GONE);
                break;
            case "审核成功月计划":
            case "审核失败月计划":
                if (!TextUtils.isEmpty(dismissReason)) {
                    auditReasonEditLayout.setVisibility(View.GONE);
                    auditReasonTextLayout.setVisibility(View.VISIBLE);
                    auditReasonText.setText(dismissReason);
                } else {
                    auditReasonEditLayout.setVisibility(View.GONE);
                    auditReasonTextLayout.setVisibility(View.GONE);
                }
                break;
        }

    }

    private void initRecyclerView() {
        // The adapter holds the same products list that onExtraInit fills in place.
        adapter = new AuditProductAdapter(products, null);
        // Turns off vertical scrolling in the layout manager, so the RecyclerView does not scroll
        // its items itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        refusedButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View view) {
        // Maps each button to the status string sent to the server: "-1" for reject and "1" for
        // approve.
        switch (view.getId()) {
            // 拒绝按钮
            case R.id.refused_btn:
                submitAudit("-1");
                break;
            // 同意按钮
            case R.id.agree_btn:
                submitAudit("1");
                break;
            default:
                break;
        }
    }

    private void submitAudit(String auditStatus) {
        String userId = UserPrefs.getPersonalId(this);//用户的个人Id
        String monthTaskId = monthPlanInfo.getId();//月计划的id
        // getTrimmedText comes from BaseActivity. The trimmed reason is sent for both outcomes.
        String dismissReason = getTrimmedText(auditReasonEdit);//驳回的理由

        // Rejecting needs a non-empty reason; without one, only a toast is shown and no request is
        // sent. Approving sends whatever was typed, even "".
        if ("-1".equals(auditStatus) && TextUtils.isEmpty(dismissReason)) {
            ToastUtil.show(AuditMonthPlanActivity.this, "驳回此月计划需填写审核理由。");
        } else {
            ApprovalMonthTaskRequest request =
                    new ApprovalMonthTaskRequest(userId, auditStatus, monthTaskId, dismissReason);
            request.setShowLoading(true);
            request.setCallback(new ResponseCallback<Meta>() {

                @Override
                protected void onSuccess(Meta meta) {

                    // Closes the screen only after the server accepts the decision. No result is
                    // set for the caller.
                    finish();
                }

                @Override
                protected void onError(Meta meta) {
                    super.onError(meta);
                    // Codes -4, -5 and -6 mean an invalid identity: stored user data is cleared
                    // and LoginActivity opens with "token_error". This activity is not finished.
                    // Codes -1, 1 and 2 are only logged, and any other code shows the server
                    // message.
                    switch (meta.getCode()) {
                        case -5:
                        case -6:
                        case -4:
                            ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                            UserPrefs.clearUserData(WorkCloud.getContext());
                            Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                            loginIntent.putExtra("jump_key", "token_error");
                            startActivity(loginIntent);
                            break;
                        case -1:
                        case 1:
                        case 2:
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

                }
            });

            request.execute();
        }
    }

    @Override
    protected void onExtraInit() {
        super.onExtraInit();
        String uid = UserPrefs.getPersonalId(this);//用户的个人Id
        String monthTaskId = monthPlanInfo.getId();//月计划的id

        // Products are requested by the user's personal id and the month plan id.
        GetProductListByMonthTaskIdRequest request =
                new GetProductListByMonthTaskIdRequest(uid, monthTaskId);
        request.setShowLoading(true);
        request.setCallback(new ResponseCallback<GetProductListByMonthTaskIdBean>() {

            @Override
            protected void onSuccess(GetProductListByMonthTaskIdBean bean) {
                ArrayList<GetProductListByMonthTaskIdData> data = bean.getData();
                // Replaces the contents of the list the adapter already holds instead of assigning
                // a new list. A null data list would make ArrayList.addAll throw.
                products.clear();
                products.addAll(data);
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Unlike submitAudit's handler, code 2 falls to the default branch here and is
                // shown as a toast.
                switch (meta.getCode()) {
                    case -5:
                    case -6:
                    case -4:
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        UserPrefs.clearUserData(WorkCloud.getContext());
                        Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                        loginIntent.putExtra("jump_key", "token_error");
                        startActivity(loginIntent);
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
                // Refreshing in onFinish redraws the list after success or error. On error,
                // products keeps its earlier contents.
                adapter.notifyDataSetChanged();
            }
        });

        request.execute();

    }
}
