/*
 * Collects the fields of a new paper type and submits them to the server. Tapping the level row
 * opens a GradePicker whose choice is written into levelText, which is also where the level is
 * read on save. The "保存" title button checks nine required values in form order and stops at the
 * first missing one with a toast. Only then does submitPageKind send an AddPageKindRequest with
 * the user's personal id and the optional description, finishing the screen on success.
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
import com.zenroza.workcloud.dialog.GradePicker;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.AddPageKindRequest;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

public class AddPageKindActivity extends BaseActivity implements View.OnClickListener {
    private final String title = "添加纸种";
    private EditText productName;
    private EditText productStandard;
    private EditText quantitative;
    private EditText waterAbsorbingPositive;
    private EditText waterAbsorbingNegative;
    private EditText productColor;
    /**
     * The level row is the only view with a click listener; onClick dispatches on its id.
     */
    private RelativeLayout levelLayout;
    /**
     * Shows the chosen grade and also supplies the level value read on save.
     */
    private TextView levelText;
    private EditText weight;
    private EditText count;
    private EditText descInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_page_kind);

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
        productName = (EditText) findViewById(R.id.product_name);
        productStandard = (EditText) findViewById(R.id.product_standard);
        quantitative = (EditText) findViewById(R.id.quantitative);
        waterAbsorbingPositive = (EditText) findViewById(R.id.water_absorbing_zheng);
        waterAbsorbingNegative = (EditText) findViewById(R.id.water_absorbing_fan);
        productColor = (EditText) findViewById(R.id.product_color);
        levelLayout = (RelativeLayout) findViewById(R.id.m_layout_level);
        levelText = (TextView) findViewById(R.id.product_level);
        weight = (EditText) findViewById(R.id.weight);
        count = (EditText) findViewById(R.id.count);
        descInput = (EditText) findViewById(R.id.m_tv_desc);
    }

    @Override
    protected void initData() {
        // This activity itself is the click listener, so clicks go to onClick below.
        levelLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_layout_level:
                showLevelPicker();
                break;
        }
    }

    private void showLevelPicker() {
        GradePicker picker = new GradePicker(this);
        picker.setGravity(Gravity.CENTER);
        picker.setCycleDisable(true);
        picker.setTitleText("选择产品等级");
        // The picker opens on "A1", but levelText changes only when a grade is actually picked.
        picker.setSelectedGrade("A1");
        picker.setOnGradeSelectedListener(new GradePicker.GradeListener() {
            @Override
            public void onGradeSelected(String grade) {
                // The chosen grade replaces the placeholder, which lets the level check on save
                // pass.
                levelText.setText(grade);
            }
        });
        picker.show();
    }

    @Override
    protected void onRightButtonClick(View view) {
        // Fields are checked in form order and the method returns at the first failure, so at most
        // one toast appears per press.
        super.onRightButtonClick(view);

        String productNameStr = getTrimmedText(productName);
        if (TextUtils.isEmpty(productNameStr)) {
            ToastUtil.show(this, "请填写纸种名称");
            return;
        }

        String productStandardStr = getTrimmedText(productStandard);
        if (TextUtils.isEmpty(productStandardStr)) {
            ToastUtil.show(this, "请填写规格");
            return;
        }

        String quantitativeStr = getTrimmedText(quantitative);
        if (TextUtils.isEmpty(quantitativeStr)) {
            ToastUtil.show(this, "请填写定量");
            return;
        }

        String positiveStr = getTrimmedText(waterAbsorbingPositive);
        if (TextUtils.isEmpty(positiveStr)) {
            ToastUtil.show(this, "请填写正吸水性");
            return;
        }

        String negativeStr = getTrimmedText(waterAbsorbingNegative);
        if (TextUtils.isEmpty(negativeStr)) {
            ToastUtil.show(this, "请填写反吸水性");
            return;
        }

        String productColorStr = getTrimmedText(productColor);
        if (TextUtils.isEmpty(productColorStr)) {
            ToastUtil.show(this, "请填写颜色");
            return;
        }

        String levelStr = getTrimmedText(levelText);
        // The level counts as unset only while levelText still reads "点击选择"; it is not checked for
        // emptiness.
        if ("点击选择".equals(levelStr)) {
            ToastUtil.show(this, "请选择等级");
            return;
        }

        // Weight (tonnes) and count (pieces) are both stock values; like the other fields they are
        // only checked for being non-empty, not for being numeric.
        String weightStr = getTrimmedText(weight);
        if (TextUtils.isEmpty(weightStr)) {
            ToastUtil.show(this, "请填写库存（t）");
            return;
        }

        String countStr = getTrimmedText(count);
        if (TextUtils.isEmpty(countStr)) {
            ToastUtil.show(this, "请填写库存（件）");
            return;
        }

        // Reached only when all nine checked values are non-empty.
        submitPageKind(productNameStr, productStandardStr, quantitativeStr, positiveStr, negativeStr,
                productColorStr, levelStr, weightStr, countStr);

    }

    private void submitPageKind(String productName, String productStandard, String quantitative, String positive,
                                String negative, String productColor, String level, String weight, String count) {
        // The description is read here without validation and may be empty.
        String userId = UserPrefs.getPersonalId(this);
        AddPageKindRequest addPageKindRequest = new AddPageKindRequest(userId, productName,
                productStandard, quantitative, positive, negative, productColor, level, weight, count, getTrimmedText(descInput));
        addPageKindRequest.setShowLoading(true);
        addPageKindRequest.setCallback(new ResponseCallback<Meta>() {
            @Override
            protected void onSuccess(Meta meta) {
                ToastUtil.show(getApplicationContext(), "添加成功");
                // On success the screen closes; on error it stays open and the entered values are
                // kept.
                finish();
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Codes -1 and 1 are only logged; -4, -5 and -6 clear user data and open
                // LoginActivity with jump_key "token_error"; any other code shows the server
                // message.
                switch (meta.getCode()) {

                    case -1:
                    case 1:
                        LogUtil.debug(meta.getMsg());
                        break;
                    case -4:
                    case -5:
                    case -6:
                        // token认证处理错误，删除用户信息
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        UserPrefs.clearUserData(WorkCloud.getContext());
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        intent.putExtra("jump_key", "token_error");
                        startActivity(intent);
                        break;
                    default:
                        ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
                        break;
                }
            }
        });

        addPageKindRequest.execute();
    }
}
