/*
 * Edits one public warehouse stock entry. initViews reads a GetPublicWarehouseInfoData from the
 * "warehouse_info" intent extra, keeps its id and pre-fills the form from it. Tapping the grade
 * row opens a GradePicker, and the chosen grade is written into levelText. The title bar's right
 * button ("保存") checks the required fields in order and stops at the first one that fails with a
 * toast; otherwise submitUpdate sends every value with the stored id and the user's personal id.
 * On success the screen closes; on error the response code decides between forcing a new login,
 * debug logging, or showing the server message.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.bean.GetPublicWarehouseInfoData;
import com.zenroza.workcloud.dialog.GradePicker;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.UpdatePublicWarehouseRequest;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

/**
 * 修改本页纸种
 */
public class UpdatePageKindActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Title shown in the bar; the same bar's right-hand button is what triggers
     * onRightButtonClick.
     */
    private final String titleText = "修改公共仓";
    /**
     * Id of the entry being edited. It is taken from the intent data in initViews and sent with
     * the update so the server knows which record to change.
     */
    private String warehouseId;
    private EditText productNameInput;
    private EditText productStandardInput;
    private EditText quantitativeInput;
    private EditText waterAbsorbingPositiveInput;
    private EditText waterAbsorbingAntiInput;
    private EditText productColorInput;
    private RelativeLayout levelLayout;
    private TextView levelText;
    private EditText weightInput;
    private EditText countInput;
    private EditText descInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_page_kind);
        // Paired with removeActivity in onDestroy, so the registry holds this activity only while
        // it exists.
        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        showTitleWithText(titleText, true, "保存");
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        productNameInput = (EditText) findViewById(R.id.product_name);
        productStandardInput = (EditText) findViewById(R.id.product_standard);
        quantitativeInput = (EditText) findViewById(R.id.quantitative);
        waterAbsorbingPositiveInput = (EditText) findViewById(R.id.water_absorbing_zheng);
        waterAbsorbingAntiInput = (EditText) findViewById(R.id.water_absorbing_fan);
        productColorInput = (EditText) findViewById(R.id.product_color);
        levelLayout = (RelativeLayout) findViewById(R.id.m_layout_level);
        levelText = (TextView) findViewById(R.id.product_level);
        weightInput = (EditText) findViewById(R.id.weight);
        countInput = (EditText) findViewById(R.id.count);
        descInput = (EditText) findViewById(R.id.m_tv_desc);

        // The caller must put a GetPublicWarehouseInfoData under "warehouse_info". The views must
        // be bound above before fillForm writes into them.
        GetPublicWarehouseInfoData data = (GetPublicWarehouseInfoData) getIntent().getSerializableExtra("warehouse_info");
        warehouseId = data.getId();
        fillForm(data);
    }

    /**
     * 填写表格
     */
    private void fillForm(GetPublicWarehouseInfoData data) {
        // Each value is copied only when non-empty. Null or empty fields leave the view's existing
        // text untouched.
        String productName = data.getProduct_name();
        if (!TextUtils.isEmpty(productName)) {
            productNameInput.setText(productName);
        }
        String specification = data.getSpecification();
        if (!TextUtils.isEmpty(specification)) {
            productStandardInput.setText(specification);
        }
        String quantitative = data.getQuantitative();
        if (!TextUtils.isEmpty(quantitative)) {
            quantitativeInput.setText(quantitative);
        }
        String water_absorption_positive = data.getWater_absorption_positive();
        if (!TextUtils.isEmpty(water_absorption_positive)) {
            waterAbsorbingPositiveInput.setText(water_absorption_positive);
        }
        String water_absorption_anti = data.getWater_absorption_anti();
        if (!TextUtils.isEmpty(water_absorption_anti)) {
            waterAbsorbingAntiInput.setText(water_absorption_anti);
        }
        String color = data.getColor();
        if (!TextUtils.isEmpty(color)) {
            productColorInput.setText(color);
        }
        // Grade goes to a TextView rather than an EditText because it is only changed through the
        // GradePicker dialog.
        String grade = data.getGrade();
        if (!TextUtils.isEmpty(grade)) {
            levelText.setText(grade);
        }
        String weight = data.getWeight();
        if (!TextUtils.isEmpty(weight)) {
            weightInput.setText(weight);
        }
        String count = data.getCount();
        if (!TextUtils.isEmpty(count)) {
            countInput.setText(count);
        }
        String text = data.getText();
        if (!TextUtils.isEmpty(text)) {
            descInput.setText(text);
        }
    }

    @Override
    protected void initData() {
        // Only the grade row gets a click listener here; saving is handled through
        // onRightButtonClick instead.
        levelLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_layout_level:
                showLevelDialog();
                break;
        }
    }

    /**
     * 显示等级选择框
     */
    private void showLevelDialog() {
        GradePicker gradePicker = new GradePicker(this);
        gradePicker.setGravity(Gravity.CENTER);
        gradePicker.setCanceledOnTouchOutside(true);
        gradePicker.setTitleText("选择产品等级");
        // The picker always opens preselected on "A1", not on the grade currently shown.
        gradePicker.setSelectedGrade("A1");
        gradePicker.setOnGradeSelectedListener(new GradePicker.GradeListener() {
            @Override
            public void onGradeSelected(String name) {
                // The picked name replaces levelText, which onRightButtonClick later reads as the
                // grade to submit.
                levelText.setText(name);
            }
        });
        gradePicker.show();
    }

    @Override
    protected void onRightButtonClick(View v) {
        super.onRightButtonClick(v);
        // Fields are checked top to bottom, and the first empty one stops the save with its own
        // toast. For example, a filled name with a blank specification shows "请填写规格" and sends
        // nothing.
        String productName = getTrimmedText(productNameInput);
        if (TextUtils.isEmpty(productName)) {
            ToastUtil.show(this, "请填写纸种名称");
            return;
        }
        String specification = getTrimmedText(productStandardInput);
        if (TextUtils.isEmpty(specification)) {
            ToastUtil.show(this, "请填写规格");
            return;
        }
        String quantitative = getTrimmedText(quantitativeInput);
        if (TextUtils.isEmpty(quantitative)) {
            ToastUtil.show(this, "请填写定量");
            return;
        }
        String waterAbsorbPositive = getTrimmedText(waterAbsorbingPositiveInput);
        if (TextUtils.isEmpty(waterAbsorbPositive)) {
            ToastUtil.show(this, "请填写正吸水性");
            return;
        }
        String waterAbsorbAnti = getTrimmedText(waterAbsorbingAntiInput);
        if (TextUtils.isEmpty(waterAbsorbAnti)) {
            ToastUtil.show(this, "请填写反吸水性");
            return;
        }
        String color = getTrimmedText(productColorInput);
        if (TextUtils.isEmpty(color)) {
            ToastUtil.show(this, "请填写颜色");
            return;
        }
        String level = getTrimmedText(levelText);
        // The grade is rejected only while it still reads the placeholder "点击选择"; any other text
        // passes this check.
        if ("点击选择".equals(level)) {
            ToastUtil.show(this, "请选择等级");
            return;
        }
        String weight = getTrimmedText(weightInput);
        if (TextUtils.isEmpty(weight)) {
            ToastUtil.show(this, "请填写库存（t）");
            return;
        }
        String count = getTrimmedText(countInput);
        if (TextUtils.isEmpty(count)) {
            ToastUtil.show(this, "请填写库存（件）");
            return;
        }
        // The description is optional and is not checked here; submitUpdate reads it itself.
        submitUpdate(productName, specification, quantitative, waterAbsorbPositive, waterAbsorbAnti, color, level, weight, count);
    }

    /**
     * 提交修改
     */
    private void submitUpdate(String productName, String specification, String quantitative, String waterAbsorbPositive, String waterAbsorbAnti, String color, String level, String weight, String count) {
        // The request carries the logged-in user's personal id, warehouseId, the nine validated
        // values and the optional description, in that argument order.
        String personal_id = UserPrefs.getPersonalId(this);
        String desc = getTrimmedText(descInput);
        UpdatePublicWarehouseRequest request = new UpdatePublicWarehouseRequest(personal_id, warehouseId, productName, specification, quantitative, waterAbsorbPositive, waterAbsorbAnti, color, level, weight, count, desc);
        request.setShouldCache(true);
        request.setCallback(new ResponseCallback<Meta>() {

            @Override
            protected void onSuccess(Meta data) {
                ToastUtil.show(getApplicationContext(), "修改成功");
                // Closing returns the user to the previous screen once the server accepts the
                // change.
                finish();
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Codes -6, -5 and -4 clear the stored user data and open LoginActivity with
                // jump_key "token_error". Codes -1 and 1 are only logged, and any other code shows
                // the server message as a toast.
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
                    default:
                        ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
                        break;
                }
            }
        });
        request.execute();
    }

}
