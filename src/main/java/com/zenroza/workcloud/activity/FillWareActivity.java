/*
 * Screen for restocking (补仓) one product by drawing ("调剂") from a chosen target, which is either a
 * salesman's stock or the public warehouse with id "-1". The intent's "jump_key" selects one of
 * two modes. The mode decides whether the caller fixes the restock product or the user picks it
 * through StorehouseProductDetailsActivity, and whether the target list gets a public warehouse
 * entry. onExtraInit loads the targets into the spinner; the spinner selection, the picker
 * results, the weight input and the mode's owner id are checked by the confirm button and then
 * sent together in one SaveCallMarginRequest. Both pickers use request code 0x08, so
 * onActivityResult tells their results apart by the returned "title_text" extra, matched against
 * the two titles sent when launching.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.bean.GetSalesamanInfoData;
import com.zenroza.workcloud.bean.GetSalesmanInfoBean;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.GetSalesmanInfoRequest;
import com.zenroza.workcloud.request.SaveCallMarginRequest;
import com.zenroza.workcloud.util.DensityUtil;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.view.PopSpinnerView;
import com.zenroza.workcloud.view.ReboundScrollView;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

/**
 * 补仓  调剂
 */
public class FillWareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to showTitleWithText with false, so the title bar shows no right button on this
     * screen.
     */
    private final String title = "补仓";

    /**
     * Positions chosen in this spinner index straight into salesmanList, so the spinner must
     * always be set up from that same list.
     */
    private PopSpinnerView salesmanSpinner;
    //调剂对象列表  Id 和姓名
    private ArrayList<GetSalesamanInfoData> salesmanList;
    //选中的调剂对象id
    private String adjustTargetId;
    private TextView coverProduct;
    private EditText coverWeight;
    /**
     * Comes from the "product_id" extra in 公共仓补仓 mode, or from the restock picker result in 南北区补仓
     * mode; confirm refuses to submit while it is empty.
     */
    private String coverProductId;
    /**
     * The restock owner sent with the save request: "-1" in 公共仓补仓 mode, or the intent's
     * "contact_id" in 南北区补仓 mode; nothing after initViews changes it.
     */
    private String contactId;
    /**
     * Cleared whenever a different target is selected, so a product picked for one target is never
     * submitted with another.
     */
    private String adjustProductId;

    private TextView adjustProduct;
    private Button confirmBtn;
    //补仓产品月计划Id
    private String monthPlanId;
    //调剂产品月计划Id
    private String adjustPlanId;
    //跳转标识，根据该标识进行对应的数据加载
    private String jumpKey;
    //调剂产品布局
    private LinearLayout adjustProductLayout;

    /**
     * Each addActivity here is paired with removeActivity in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_ware);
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
        ReboundScrollView scrollView = (ReboundScrollView) findViewById(R.id.activity_fill_ware);
        salesmanSpinner = (PopSpinnerView) findViewById(R.id.pop_spinner_view);
        coverWeight = (EditText) findViewById(R.id.cover_weight);
        TextView coverObject = (TextView) findViewById(R.id.cover_object);
        coverProduct = (TextView) findViewById(R.id.cover_product);
        adjustProduct = (TextView) findViewById(R.id.adjust_product);
        adjustProductLayout = (LinearLayout) findViewById(R.id.adjust_product_layout);
        confirmBtn = (Button) findViewById(R.id.confirm_btn);
        scrollView.smoothScrollBy(0, 0);

        // For 公共仓补仓 the owner is the public warehouse and the product arrives fixed from the
        // caller, so the product row is not clickable; for 南北区补仓 the owner id and month plan id
        // come from the intent and the user picks the product by tapping the row.
        if (getIntent() != null) {
            jumpKey = getIntent().getStringExtra("jump_key");
            switch (jumpKey) {
                //公共仓补仓
                case "公共仓补仓":

                    // "-1" is the same id that onExtraInit gives the public warehouse entry in the
                    // target list.
                    contactId = "-1";
                    String contactName = getIntent().getStringExtra("contact_name");
                    coverObject.setText(contactName);
                    coverProductId = getIntent().getStringExtra("product_id");
                    String productName = getIntent().getStringExtra("product_name");

                    coverObject.setText("公共仓");
                    coverProduct.setText(productName);
                    coverProduct.setClickable(false);
                    break;

                //南北区补仓
                case "南北区补仓":
                    contactId = getIntent().getStringExtra("contact_id");
                    String contactObject = getIntent().getStringExtra("contact_name");
                    coverObject.setText(contactObject);
                    // Seeds the restock month plan id; it is sent to the restock picker and
                    // replaced by the picker's "month_Plan_id" result.
                    monthPlanId = getIntent().getStringExtra("month_Plan_id");
                    coverProduct.setClickable(true);
                    break;
            }
        }

        // Must run after jumpKey is read above, because the success handler reads jumpKey to
        // decide whether to add the public warehouse entry.
        onExtraInit();
    }

    @Override
    protected void initData() {
        confirmBtn.setOnClickListener(this);
        coverProduct.setOnClickListener(this);
        adjustProduct.setOnClickListener(this);

        // Re-applies the same per-mode clickability as initViews after the click listener is
        // attached; any other key leaves the view's default.
        switch (jumpKey) {
            //公共仓补仓
            case "公共仓补仓":
                coverProduct.setClickable(false);
                break;

            //南北区补仓
            case "南北区补仓":
                coverProduct.setClickable(true);
                break;
        }

        // salesmanList is only filled by onExtraInit's success handler, and the spinner is only
        // set up there, so a selection always refers to a loaded list.
        salesmanSpinner.setOnItemSelectedListener(new PopSpinnerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                String newTargetId = salesmanList.get(position).getId();
                // Example: moving from target "12" to "-1" clears the chosen adjust product, its
                // plan id and its label; selecting the same target again keeps them.
                if (!TextUtils.equals(newTargetId, adjustTargetId)) {
                    adjustProductId = null;
                    adjustPlanId = null;
                    adjustProduct.setText("");
                }
                adjustTargetId = newTargetId;
                LogUtil.debug("调剂对象id = " + adjustTargetId);
            }
        });
    }

    @Override
    protected void onExtraInit() {
        super.onExtraInit();
        // Targets are requested for the logged-in user's stored personal id.
        String personalId = UserPrefs.getPersonalId(FillWareActivity.this);
        GetSalesmanInfoRequest request = new GetSalesmanInfoRequest(personalId);
        request.setShowLoading(true);
        request.execute(new ResponseCallback<GetSalesmanInfoBean>() {
            @Override
            protected void onSuccess(GetSalesmanInfoBean response) {
                salesmanList = response.getData();

                // In 南北区补仓 mode the public warehouse is inserted at position 0 and every server
                // entry shifts up by one; with two server entries the spinner shows three rows,
                // and row 0 selects id "-1".
                if ("南北区补仓".equals(jumpKey)) {
                    salesmanList.add(0, new GetSalesamanInfoData("-1", "公共仓"));
                }

                // The popup is 200dp wide, converted to pixels; each row's text is read by
                // position from salesmanList when the spinner asks for it.
                salesmanSpinner.setup(salesmanList.size(), DensityUtil.dpToPx(getApplicationContext(), 200.0F), new PopSpinnerView.ItemTextProvider() {
                    @Override
                    public String getItemText(int position) {
                        return salesmanList.get(position).getUser_name();
                    }
                });
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Codes -4 to -6 clear stored user data and open LoginActivity with jump_key
                // "token_error", so that screen finishes itself after a successful login; -1 and 1
                // are only logged; other codes toast the server message and show the hint text in
                // the spinner.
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
                    case 1:       // 参数有空
                        LogUtil.debug(meta.getMsg());
                        break;

                    default:
                        ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
                        salesmanSpinner.setText("请联系管理员添加调剂对象");
                        break;

                    // Java matches case labels regardless of their order, so code 2 reaches this
                    // branch even though it follows default, and it sets the hint without a toast.
                    case 2:
                        salesmanSpinner.setText("请联系管理员添加调剂对象");
                        break;
                }

            }

        });

        if (request.getTag() != null) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //补仓产品
            case R.id.cover_product:

                // Sends the current monthPlanId and the "补仓产品详情" title, which onActivityResult
                // uses to route the picker's result.
                Intent intent = new Intent(FillWareActivity.this, StorehouseProductDetailsActivity.class);
                intent.putExtra("month_Plan_id", monthPlanId);
                intent.putExtra("title_text", "补仓产品详情");
                startActivityForResult(intent, 0x08);
                break;

            //调剂产品
            case R.id.adjust_product:
                // A target must be chosen first, because its id decides which picker opens and is
                // passed to the stock picker as "contact_id".
                if (TextUtils.isEmpty(adjustTargetId)) {
                    ToastUtil.show(getApplicationContext(), "请先选择调剂对象");
                } else {
                    Intent i = new Intent();
                    //公共仓：选择产品
                    if ("-1".equals(adjustTargetId)) {
                        i.setClass(FillWareActivity.this, ChooseProductActivity.class);
                    }
                    //选择库存产品
                    else {
                        i.setClass(FillWareActivity.this, StorehouseProductDetailsActivity.class);
                        i.putExtra("contact_id", adjustTargetId);
                    }
                    i.putExtra("title_text", "调剂产品详情");
                    startActivityForResult(i, 0x08);
                }
                break;

            //修改库存
            case R.id.confirm_btn:
                // Checks run in the order target, restock product, adjust product, weight, and
                // only the first missing item is toasted.
                if (TextUtils.isEmpty(adjustTargetId)) {
                    ToastUtil.show(getApplicationContext(), "请选择调剂对象");
                } else if (TextUtils.isEmpty(coverProductId)) {
                    ToastUtil.show(getApplicationContext(), "请选择补仓产品");
                } else if (TextUtils.isEmpty(adjustProductId)) {
                    ToastUtil.show(getApplicationContext(), "请选择调剂产品");
                } else if (isTextEmpty(coverWeight)) {
                    ToastUtil.show(getApplicationContext(), "请填写补仓数量");
                } else {
                    submit();
                }
                break;
        }
    }

    /**
     * 获取产品Id
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x08:
                // Only result code 0x06 is handled; any other result leaves every field as it was,
                // and the title switch only runs for that code.
                if (resultCode == 0x06) {
                    String titleText = data.getStringExtra("title_text");
                    String product_id = data.getStringExtra("product_id");
                    String product_name = data.getStringExtra("product_name");
                    String plan_id = data.getStringExtra("month_Plan_id");

                    // Routes by the returned title: "补仓产品详情" fills the restock product, "调剂产品详情"
                    // fills the adjust product, and either one switches its label to the
                    // text_color color.
                    switch (titleText) {
                        //获取 补仓产品 的 产品名称 产品Id 月计划Id
                        case "补仓产品详情":
                            coverProductId = product_id;
                            // Replaces the plan id that came from the intent in 南北区补仓 mode.
                            monthPlanId = plan_id;
                            coverProduct.setText(product_name);
                            coverProduct.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color));

                            break;

                        //获取选中的  调剂产品 的 产品Id 月计划Id
                        case "调剂产品详情":
                            // Only the adjust product fields change here; adjustTargetId keeps the
                            // spinner's selection.
                            adjustProductId = product_id;

                            // The plan id always follows the newly chosen product, even when empty.
                            adjustPlanId = plan_id;

                            adjustProduct.setText(product_name);
                            adjustProduct.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color));
                            break;
                    }
                }
                break;
        }
    }

    private void submit() {

        // The weight is sent as the trimmed text from the input and is not parsed here.
        String sales_man_id =UserPrefs.getPersonalId(this);
        String weight = getTrimmedText(coverWeight);
        // One request carries the user id, the owner contactId, the target id, both product ids,
        // the weight and both plan ids.
        SaveCallMarginRequest request = new SaveCallMarginRequest(sales_man_id, contactId, adjustTargetId, coverProductId,adjustProductId, weight, monthPlanId,adjustPlanId);
        request.setShowLoading(true);
        request.execute(new ResponseCallback<Meta>() {
            @Override
            protected void onSuccess(Meta response) {
                // On success the screen toasts and finishes, returning to the previous screen.
                ToastUtil.show(getApplicationContext(),"修改成功");
                finish();
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Same code handling as the target list load, except that no spinner hint is set.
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
                    case 1:       // 参数有空
                        LogUtil.debug(meta.getMsg());
                        break;

                    default:
                        ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
                        break;
                }
            }

        });

        if (request.getTag() != null) {

        }
    }
}
