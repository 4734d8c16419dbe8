/*
 * Inventory screen for the company given by the "company_id" extra: it lists that company's
 * repertory records and lets the user set a new stock quantity for one product. initViews builds
 * the adapter around productList and then calls loadRecords, which fills the list and refreshes
 * the adapter in onFinish. A product picked in ChooseProductActivity (request 0x08, result 0x06)
 * sets productId. The title bar's 保存 button checks the product and the quantity before
 * submitUpdate sends the change and closes the screen on success.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.adapter.InventoryAdapter;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.bean.GetProductRepertoryList;
import com.zenroza.workcloud.bean.GetRepertoryRecordListByBIdAndPIdBean;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.GetRepertoryRecordListByBIdAndPIdRequest;
import com.zenroza.workcloud.request.UpdateProductRepertoryRequest;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

/***
 * 库存管理功能
 */
public class InventoryActivity extends BaseActivity implements View.OnClickListener {

    private final String title = "库存管理";
    private LRecyclerView recyclerView;
    private InventoryAdapter adapter;
    /**
     * This one list instance is shared with the adapter; loadRecords appends to it, so it must not
     * be replaced after initAdapter.
     */
    private ArrayList<GetProductRepertoryList> productList;
    /**
     * Set only when the picker returns both a non-empty name and a non-empty id.
     */
    private String productId;
    private TextView productName;
    /**
     * Read from the intent before the first load and sent with both the record request and the
     * update request.
     */
    private String companyId;
    private EditText quantityInput;
    private RelativeLayout chooseProductLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory);
        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        // The right button labelled 保存 triggers onRightButtonClick.
        showTitleWithText(title, true, "保存");
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        chooseProductLayout = (RelativeLayout) findViewById(R.id.choose_product_layout);
        productName = (TextView) findViewById(R.id.product_name);
        quantityInput = (EditText) findViewById(R.id.inventory_text);
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerview);
        // The list must exist before initAdapter hands it to the adapter.
        productList = new ArrayList<GetProductRepertoryList>();
        initAdapter();
        companyId = getIntent().getStringExtra("company_id");
        // The first load passes null as the product id.
        loadRecords(null);
    }

    private void initAdapter() {
        // The adapter gets the shared productList and null as its second argument.
        adapter = new InventoryAdapter(productList, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // LRecyclerView takes the wrapping LRecyclerViewAdapter. With pull-to-refresh and
        // load-more turned off, loadRecords is the only code that fills the list.
        com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter lAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        // Draws dividers between rows in the stroke color, with height 1 and padding 4.
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(1.0F)
                .setPadding(4.0F)
                .setColorResource(R.color.stroke)
                .build();
        recyclerView.addItemDecoration(divider);
    }

    /**
     * Each successful response is appended with addAll and the list is never cleared, so a second
     * call adds its records after those already shown.
     */
    protected void loadRecords(String product_id) {
        String personalId = UserPrefs.getPersonalId(this);
        GetRepertoryRecordListByBIdAndPIdRequest request = new GetRepertoryRecordListByBIdAndPIdRequest(personalId, companyId, product_id);
        request.setShowLoading(true);
        request.execute(new ResponseCallback<GetRepertoryRecordListByBIdAndPIdBean>() {
            @Override
            protected void onSuccess(GetRepertoryRecordListByBIdAndPIdBean response) {
                ArrayList<GetProductRepertoryList> list = response.getData();
                productList.addAll(list);
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Codes -4 to -6 clear stored user data and reopen login with jump_key
                // "token_error"; -1 and 1 are only logged; any other code toasts the server
                // message.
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

            @Override
            protected void onFinish() {
                super.onFinish();
                // productList is changed in place, so the adapter must be notified for the rows to
                // appear.
                adapter.notifyDataSetChanged();
            }
        });
        if (request.getTag() != null) {

        }
    }

    @Override
    protected void initData() {
        chooseProductLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.choose_product_layout:
                Intent intent = new Intent(getApplicationContext(), ChooseProductActivity.class);
                // Request code 0x08 is the only one onActivityResult handles.
                startActivityForResult(intent, 0x08);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x08:
                if (resultCode == 0x06) {
                    String product_name = data.getStringExtra("product_name");
                    String product_id = data.getStringExtra("product_id");
                    // If either value is empty, the previous selection and label stay unchanged.
                    if (!TextUtils.isEmpty(product_name) && !TextUtils.isEmpty(product_id)) {
                        productName.setText(product_name);
                        productId = product_id;
                    }
                }
        }
    }

    @Override
    protected void onRightButtonClick(View view) {
        super.onRightButtonClick(view);
        // Checks run in the order product, then quantity, and only the first missing item is
        // toasted.
        if (TextUtils.isEmpty(productId)) {
            ToastUtil.show(this, "请选择需要修改库存的产品");
        } else if (isTextEmpty(quantityInput)) {
            ToastUtil.show(this, "请填写修改后的库存");
        } else {
            submitUpdate();
        }
    }

    private void submitUpdate() {
        String personalId = UserPrefs.getPersonalId(this);
        // The trimmed input text is sent as repertoryNo and is not parsed here.
        String repertoryNo = getTrimmedText(quantityInput);
        UpdateProductRepertoryRequest request = new UpdateProductRepertoryRequest(personalId, companyId, productId, repertoryNo);
        request.setShowLoading(true);
        request.execute(new ResponseCallback<Meta>() {
            @Override
            protected void onSuccess(Meta response) {
                // Closes the screen on success without a toast.
                finish();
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

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        });
        if (request.getTag() != null) {

        }
    }


}
