/*
 * Edits the list of products carried by one vehicle and its shipping options, then hands them back
 * to the calling screen. Product rows live in DeliveryProductAdapter2. Choosing a product for a
 * row starts ChooseProductActivity with request code 8, and onActivityResult writes the returned
 * name and id back into that row. The radio group and two switches write their choices into
 * carShipping as they change. Save checks every row and returns a DeliveryPlanCars under result
 * code 12; the back key, onBackPressed and isBackHandled all open a confirmation dialog whose
 * confirm finishes without setting a result.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.kyleduo.switchbutton.SwitchButton;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.adapter.DeliveryProductAdapter2;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.bean.DeliveryPlanCarProduct;
import com.zenroza.workcloud.bean.DeliveryPlanCarShipping;
import com.zenroza.workcloud.bean.DeliveryPlanCars;
import com.zenroza.workcloud.dialog.CancelLabelDialog;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.view.AutoRadioGroup;

import java.util.ArrayList;

/**
 *
 * 发货单位编辑产品
 *
 */

public class DeliveryProductActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;

    private final String title = "新增车辆发货产品";

    private DeliveryProductAdapter2 adapter;

    private LinearLayout addProductLayout;

    /**
     * Starting list handed to the adapter; after that, this class reads and changes rows through
     * adapter.getItems().
     */
    private ArrayList<DeliveryPlanCarProduct> products;

    /**
     * Shipping options packed into the saved DeliveryPlanCars. A field is set only when the user
     * changes the matching control, so an untouched control leaves it as a new
     * DeliveryPlanCarShipping has it.
     */
    private DeliveryPlanCarShipping carShipping;

    private AutoRadioGroup trafficTypeGroup;

    private SwitchButton invoiceSwitch, deliverySwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_product);
        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        showTitleWithText(title, true, "保存");
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        addProductLayout = (LinearLayout)findViewById(R.id.add_product_layout);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerview);
        invoiceSwitch = (SwitchButton)findViewById(R.id.choose_invoice);
        deliverySwitch = (SwitchButton)findViewById(R.id.choose_daohuo);
        trafficTypeGroup = (AutoRadioGroup)findViewById(R.id.traffic_type);
        carShipping = new DeliveryPlanCarShipping();
        products = new ArrayList<>();
        initRecyclerView();
    }

    private void initRecyclerView() {
        adapter = new DeliveryProductAdapter2(products, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            /**
             * 禁止recyclerview 滑动
             */
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        addProductLayout.setOnClickListener(this);
        adapter.setListener(new DeliveryProductAdapter2.ProductActionListener() {
            @Override
            public void onDelete(int index) {
                // Refuses to remove the only remaining row.
                if (adapter.getItemCount() == 1) {
                    ToastUtil.show(getApplicationContext(), "订单须保证至少有一个产品，不能删除哦");
                } else {
                    // Rows after the removed one shift up by one and are rebound. Example: with 4
                    // rows, deleting index 1 leaves 3, so positions 1 and 2 are refreshed;
                    // deleting index 3 leaves size 3, equal to the index, so no rows follow.
                    adapter.getItems().remove(index);
                    adapter.notifyItemRemoved(index);
                    if (index != adapter.getItems().size()) { // 如果移除的是最后一个，忽略
                        adapter.notifyItemRangeChanged(index, adapter.getItems().size() - index);
                    }
                }
            }
            @Override
            public void onChooseProduct(int index) {
                Intent intent = new Intent(getApplicationContext(), ChooseProductActivity.class);
                intent.putExtra("index", index);
                // The row index goes to ChooseProductActivity and must come back in the result's
                // "index" extra, because onActivityResult uses it to find the row to update.
                startActivityForResult(intent, 8);
            }
        });
        trafficTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // R.id.gonglu stores shipping type "1" and R.id.tielu stores "0"; any other id
                // leaves the value unchanged.
                switch (checkedId) {
                    case R.id.gonglu:
                        carShipping.setShipping_type("1");
                        break;
                    case R.id.tielu:
                        carShipping.setShipping_type("0");
                        break;
                }
            }
        });
        invoiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Invoice is stored as the string "1" when on and "0" when off; the delivery
                // switch below uses the same encoding.
                if (isChecked) {
                    carShipping.setInvoice("1");
                } else {
                    carShipping.setInvoice("0");
                }
                LogUtil.debug("carShipping = ：" + carShipping.toString());
            }
        });
        deliverySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    carShipping.setDelivery_type("1");
                } else {
                    carShipping.setDelivery_type("0");
                }
                LogUtil.debug("carShipping = ：" + carShipping.toString());
            }
        });
    }

    /**
     * 接收选择产品点回传数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 8:
                // Only result code 6 carries a chosen product. When the index extra is missing it
                // defaults to -1 and the result is dropped.
                if (resultCode == 6) {
                    String name = data.getStringExtra("product_name");
                    int index = data.getIntExtra("index", -1);
                    String productId = data.getStringExtra("product_id");
                    if (index != -1) {
                        adapter.setProductInfo(name, index, productId);
                        adapter.notifyItemChanged(index);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_product_layout:
                adapter.addItem();
                break;
        }
    }

    /**
     * 保存按钮点击事件
     */
    @Override
    protected void onRightButtonClick(View v) {
        super.onRightButtonClick(v);
        // count tracks rows with empty pieces. Rows are checked in order, and the first failure
        // shows a toast with the row's 1-based position and cancels the save. Within a row, the
        // product id is checked first, then specification, then quantitative. Example: if rows 1
        // and 3 leave pieces empty, row 3 raises count to 2 and the save stops there.
        int count = 0;
        for (int i = 0; i < adapter.getItems().size(); i++) {
            DeliveryPlanCarProduct product = adapter.getItems().get(i);
            if (TextUtils.isEmpty(product.getProduct_id())) {
                ToastUtil.show(this, "请选择第" + (i + 1) + "个发货产品");
                return;
            }
            if (TextUtils.isEmpty(product.getSpecification())) {
                ToastUtil.show(this, "请填写第" + (i + 1) + "个产品的规格");
                return;
            }
            if (TextUtils.isEmpty(product.getQuantitative())) {
                ToastUtil.show(this, "请填写第" + (i + 1) + "个产品的定量");
                return;
            }
            if (TextUtils.isEmpty(product.getPieces())) {
                count++;
                if (count > 1) {
                    ToastUtil.show(this, "只能有一个产品的数量可以不填");
                    return;
                }
            }
        }
        // The caller receives result code 12 with the "car_delivery_info" extra; the product list
        // is taken from the adapter, not from the products field.
        DeliveryPlanCars cars = new DeliveryPlanCars();
        cars.setCarShipping(carShipping);
        cars.setCarProduct(adapter.getItems());
        Intent intent = new Intent();
        intent.putExtra("car_delivery_info", cars);
        setResult(12, intent);
        finish();
    }

    /**
     * 返回按钮点击事件处理
     */
    @Override
    public boolean isBackHandled() {
        showCancelDialog();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled;
        // The back key goes through onBackPressed, so it opens the dialog instead of closing the
        // screen; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            isHandled = true;
        } else {
            isHandled = super.onKeyDown(keyCode, event);
        }
        return isHandled;
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    /**
     * 提醒是否放弃保存输入的发货数据
     * 确认=> 返回发货单页面
     */
    public void showCancelDialog() {
        CancelLabelDialog dialog = new CancelLabelDialog(this);
        dialog.showCenter();
        // The dialog is widened to 70% of the display width after it is shown; on a display 1080
        // pixels wide that is 756 pixels.
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (d.getWidth() * 0.7);
        dialog.getWindow().setAttributes(lp);
        dialog.setOnConfirmListener(new CancelLabelDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                finish(); // 返回发货单页面
            }
        });
    }
}
