/*
 * Shows a form for a product parameter template and sends it to the server, either as a new
 * template or as a change to an existing one. The jump_key intent extra picks the mode: it sets
 * the title bar's button text and, when that button is clicked, chooses between saveTemplate and
 * updateTemplate. When editing, populateForm copies the product_template_info extra into the
 * fields and splits range values stored as "min~max" into their two boxes. The radio groups report
 * through onCheckedChanged into coreDiameterValue and volumeWayValue. The product comes back from
 * ChooseProductActivity through onActivityResult. Both feed the request that onRightButtonClick
 * builds once every required field has passed its check.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.request.SaveProductTemplateRequest;
import com.zenroza.workcloud.request.UpdateProductTemplateRequest;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.bean.GetTemplateListByUserIdData;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.view.AutoRadioGroup;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

/**
 * 新建/修改参数模板界面
 */

public class ParamTemplateActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * 标题名称
     */
    private final String title = "参数模板";
    /**
     * 界面跳转来源（添加或修改参数模板）
     */
    private String jumpKey;
    /**
     * 模板名称
     */
    private EditText templateName;
    /**
     * 产品名称
     */
    private TextView productName;
    /**
     * 产品规格
     */
    private EditText productStandard;
    /**
     * 定量
     */
    private EditText quantitative;
    /**
     * 直径
     */
    private EditText diameter;
    /**
     * 芯直径
     */
    private AutoRadioGroup coreDiameterGroup;
    /**
     * 芯直径参数值
     */
    private String coreDiameterValue = "3";
    /**
     * 卷取方式
     */
    private AutoRadioGroup volumeWayGroup;
    /**
     * 卷取方式参数值
     */
    private String volumeWayValue = "1";
    /**
     * 横向强度（min）
     */
    private EditText horizontalStrength1;
    /**
     * 横向强度（max）
     */
    private EditText horizontalStrength2;
    /**
     * 纵向强度（min）
     */
    private EditText verticalStrength1;
    /**
     * 纵向强度（max）
     */
    private EditText verticalStrength2;
    /**
     * 正向吸水量（min）
     */
    private EditText positiveWaterAbsorb1;
    /**
     * 正向吸水量（max）
     */
    private EditText positiveWaterAbsorb2;
    /**
     * 反向吸水量（min）
     */
    private EditText negativeWaterAbsorb1;
    /**
     * 反向吸水量（max）
     */
    private EditText negativeWaterAbsorb2;
    /**
     * 热渗透
     */
    private EditText heatPenetration;
    /**
     * 产品选择按钮
     */
    private RelativeLayout chooseProductLayout;
    /**
     * 选择的产品名
     */
    private String selectedProductName;
    /**
     * 选择的产品id
     */
    private String selectedProductId;
    /**
     * 芯直径：3
     */
    private RadioButton threeButton;
    /**
     * 芯直径：4
     */
    private RadioButton fourButton;
    /**
     * 芯直径：6
     */
    private RadioButton sixButton;
    /**
     * 卷取方式：挂里
     */
    private RadioButton gualiButton;
    /**
     * 卷取方式：挂外
     */
    private RadioButton guawaiButton;
    /**
     * 模板id
     */
    private String templateId;

    /**
     * Adds this screen to the ActivityRegistry instance; onDestroy removes it again, so the two
     * calls stay paired for the life of the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_param_template);
        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        // jumpKey is read once here and kept, because onRightButtonClick switches on it again to
        // pick the request. The intent must carry jump_key: a switch on a null String throws
        // NullPointerException. Any value other than the two cases leaves the title text unset
        // here, and later makes the right button do nothing after validation.
        jumpKey = getIntent().getStringExtra("jump_key");
        switch (jumpKey) {
            case "修改参数模板":
                showTitleWithText(title,true,"修改");
                break;
            case "添加参数模板":
                showTitleWithText(title,true,"保存");
                break;
        }
        super.initTitleBar();
    }

    /**
     * Binds every widget field. initData and populateForm call methods on these fields, so this
     * must have run before them, or those calls throw NullPointerException.
     */
    @Override
    public void initViews() {
        templateName = (EditText) findViewById(R.id.template_name);
        productName = (TextView) findViewById(R.id.product_name);
        productStandard = (EditText) findViewById(R.id.product_standard);
        quantitative = (EditText) findViewById(R.id.quantitative);
        diameter = (EditText) findViewById(R.id.diameter);
        coreDiameterGroup = (AutoRadioGroup) findViewById(R.id.core_diameter_group);
        volumeWayGroup = (AutoRadioGroup) findViewById(R.id.volume_way_group);
        horizontalStrength1 = (EditText) findViewById(R.id.strength_heng1);
        horizontalStrength2 = (EditText) findViewById(R.id.strength_heng2);
        verticalStrength1 = (EditText) findViewById(R.id.strength_zong1);
        verticalStrength2 = (EditText) findViewById(R.id.strength_zong2);
        positiveWaterAbsorb1 = (EditText) findViewById(R.id.water_absorbing_zheng1);
        positiveWaterAbsorb2 = (EditText) findViewById(R.id.water_absorbing_zheng2);
        negativeWaterAbsorb1 = (EditText) findViewById(R.id.water_absorbing_fan1);
        negativeWaterAbsorb2 = (EditText) findViewById(R.id.water_absorbing_fan2);
        heatPenetration = (EditText) findViewById(R.id.heat_penetration);
        chooseProductLayout = (RelativeLayout) findViewById(R.id.choose_product_layout);
        threeButton = (RadioButton) findViewById(R.id.three);
        fourButton = (RadioButton) findViewById(R.id.four);
        sixButton = (RadioButton) findViewById(R.id.six);
        gualiButton = (RadioButton) findViewById(R.id.guali);
        guawaiButton = (RadioButton) findViewById(R.id.guawai);
    }

    /**
     *  将数据填充到表单中
     */
    private void populateForm() {
        // volumeWayIndex stays -1 unless volume_way is "1" or "2". Because -1 matches neither case
        // of the second switch, no winding button is checked for any other value.
        int volumeWayIndex = -1;
         // When this extra is absent, nothing below runs: every field stays blank and templateId
         // stays null.
         GetTemplateListByUserIdData product_template_info = (GetTemplateListByUserIdData) getIntent().getSerializableExtra("product_template_info");
        if (product_template_info != null) {
            String id = product_template_info.getId();
            if (!TextUtils.isEmpty(id)) {
                // templateId is passed as the last argument of UpdateProductTemplateRequest;
                // saveTemplate does not use it.
                templateId = id;
            }
            // This local title shadows the title field only inside this method; the screen title
            // itself is untouched.
            String title = product_template_info.getTitle();
            if (!TextUtils.isEmpty(title)) {
                templateName.setText(title);
            }
            String product_name = product_template_info.getProduct_name();
            String product_id = product_template_info.getProduct_id();
            // The product is taken only when both name and id are non-empty. This matches
            // onRightButtonClick, which rejects the form unless both selectedProductName and
            // selectedProductId are set.
            if (!TextUtils.isEmpty(product_name) && !TextUtils.isEmpty(product_id)) {
                productName.setText(product_name);
                selectedProductName = product_name;
                selectedProductId = product_id;
            }
            String specification = product_template_info.getSpecification();
            if (!TextUtils.isEmpty(specification)) {
                productStandard.setText(specification);
            }
            String quantitative_info = product_template_info.getQuantitative();
            if (!TextUtils.isEmpty(quantitative_info)) {
                quantitative.setText(quantitative_info);
            }
            String diameter_info = product_template_info.getDiameter();
            if (!TextUtils.isEmpty(diameter_info)) {
                diameter.setText(diameter_info);
            }
            String core_diameter = product_template_info.getCore_diameter();
            if (!TextUtils.isEmpty(core_diameter)) {
                // Values other than "3", "4" or "6" check no button, leaving the group and
                // coreDiameterValue as they were, which is "3" by default.
                switch (core_diameter) {
                    case "3":
                        threeButton.setChecked(true);
                        break;
                    case "4":
                        fourButton.setChecked(true);
                        break;
                    case "6":
                        sixButton.setChecked(true);
                        break;
                }
            }
            String volume_way = product_template_info.getVolume_way();
            if (!TextUtils.isEmpty(volume_way)) {
                // "1" leads to guawaiButton and "2" to gualiButton, the same pairing that
                // onCheckedChanged uses when it writes volumeWayValue back.
                switch (volume_way) {
                    case "1":
                        volumeWayIndex = 0;
                        break;
                    case "2":
                        volumeWayIndex = 1;
                        break;
                }
                switch (volumeWayIndex) {
                    case 0:
                        guawaiButton.setChecked(true);
                        break;
                    case 1:
                        gualiButton.setChecked(true);
                        break;
                }
            }
            String strength_horizontal = product_template_info.getStrength_horizontal();
            if (!TextUtils.isEmpty(strength_horizontal)) {
                // Ranges are stored as "min~max". "10~20" splits into ["10", "20"], filling both
                // fields. "~20" gives ["", "20"] and fills only the max field. "10~" gives just
                // ["10"], because String.split drops trailing empty strings, so the length check
                // skips both fields. Anything after a second "~" is ignored.
                String[] strings = strength_horizontal.split("~");
                LogUtil.debug(strings.toString());
                if (strings.length > 1) {
                    if (!TextUtils.isEmpty(strings[0])) {
                        horizontalStrength1.setText(strings[0]);
                    }
                    if (!TextUtils.isEmpty(strings[1])) {
                        horizontalStrength2.setText(strings[1]);
                    }
                }
            }
            String strength_vertical = product_template_info.getStrength_vertical();
            if (!TextUtils.isEmpty(strength_vertical)) {
               // Parsed the same way as the horizontal range, with the same handling of missing
               // halves.
               String[] strings = strength_vertical.split("~");
                if (strings.length > 1) {
                    if (!TextUtils.isEmpty(strings[0])) {
                        verticalStrength1.setText(strings[0]);
                    }
                    if (!TextUtils.isEmpty(strings[1])) {
                        verticalStrength2.setText(strings[1]);
                    }
                }
            }
            String water_absorption_positive = product_template_info.getWater_absorption_positive();
            if (!TextUtils.isEmpty(water_absorption_positive)) {
                // Both water absorption ranges use the same min~max splitting as the strength
                // ranges.
                String[] split = water_absorption_positive.split("~");
                if (split.length > 1) {
                    if (!TextUtils.isEmpty(split[0])) {
                        positiveWaterAbsorb1.setText(split[0]);
                    }
                    if (!TextUtils.isEmpty(split[1])) {
                        positiveWaterAbsorb2.setText(split[1]);
                    }
                }
            }
            String water_absorption_anti = product_template_info.getWater_absorption_anti();
            if (!TextUtils.isEmpty(water_absorption_anti)) {
                String[] split = water_absorption_anti.split("~");
                if (split.length > 1) {
                    if (!TextUtils.isEmpty(split[0])) {
                        negativeWaterAbsorb1.setText(split[0]);
                    }
                    if (!TextUtils.isEmpty(split[1])) {
                        negativeWaterAbsorb2.setText(split[1]);
                    }
                }
            }
            String heat_penetration = product_template_info.getHeat_penetration();
            // Heat penetration is a single value, not a range, so it is copied as it is.
            if (!TextUtils.isEmpty(heat_penetration)) {
                heatPenetration.setText(heat_penetration);
            }


        }

    }

    /**
     * The listeners are attached before populateForm runs. coreDiameterValue and volumeWayValue
     * change only in onCheckedChanged, so the buttons that populateForm checks can update those
     * values only through these listeners.
     */
    @Override
    protected void initData() {
        coreDiameterGroup.setOnCheckedChangeListener(this);
        volumeWayGroup.setOnCheckedChangeListener(this);
        chooseProductLayout.setOnClickListener(this);
        populateForm();
    }

    @Override
    protected void onRightButtonClick(View v) {
        // Checks the fields in screen order and stops at the first missing value, showing a toast
        // for it. Heat penetration is the only field allowed to be empty. Only when every check
        // passes does jumpKey choose between update and save.
        super.onRightButtonClick(v);
        //模板名称
        String template_name = getTrimmedText(templateName);
        if (TextUtils.isEmpty(template_name)) {
            ToastUtil.show(this, "请填写模板名称");
            return;
        }
        //产品选择
        if (TextUtils.isEmpty(selectedProductName) || TextUtils.isEmpty(selectedProductId)) {
            ToastUtil.show(this, "请选择产品");
            return;
        }
        //产品规格
        String product_standard = getTrimmedText(productStandard);
        if (TextUtils.isEmpty(product_standard)) {
            ToastUtil.show(this, "请填写产品规格");
            return;
        }
        //产品定量
        String product_quantitative = getTrimmedText(quantitative);
        if (TextUtils.isEmpty(product_quantitative)) {
            ToastUtil.show(this, "请填写定量");
            return;
        }
        //直径
        String core_diameter = getTrimmedText(diameter);
        if (TextUtils.isEmpty(core_diameter)) {
            ToastUtil.show(this, "请填写直径");
            return;
        }
        //横向强度
        String horizontal_strength1 = getTrimmedText(horizontalStrength1);
        String horizontal_strength2 = getTrimmedText(horizontalStrength2);
        // Joined as "min~max" to match the parsing in populateForm; for example, 10 and 20 give
        // "10~20".
        String strength_horizontal = horizontal_strength1 + "~" + horizontal_strength2;
        // Both bounds are required. A single bound would be saved as, for example, "10~", and on
        // reload populateForm would fill neither field.
        if (TextUtils.isEmpty(horizontal_strength1) || TextUtils.isEmpty(horizontal_strength2)) {
            ToastUtil.show(this, "请填写横向强度");
            return;
        }
        //纵向强度
        String vertical_strength1 = getTrimmedText(verticalStrength1);
        String vertical_strength2 = getTrimmedText(verticalStrength2);
        String strength_vertical = vertical_strength1 + "~" + vertical_strength2;
        if (TextUtils.isEmpty(vertical_strength1) || TextUtils.isEmpty(vertical_strength2)) {
            ToastUtil.show(this, "请填写纵向强度");
            return;
        }
        //正向吸水量
        String positiveWaterAbsorb = getTrimmedText(positiveWaterAbsorb1);
        String positiveWaterAbsorb2_info = getTrimmedText(positiveWaterAbsorb2);
        String water_absorption_positive = positiveWaterAbsorb + "~" + positiveWaterAbsorb2_info;
        if (TextUtils.isEmpty(positiveWaterAbsorb) || TextUtils.isEmpty(positiveWaterAbsorb2_info)) {
            ToastUtil.show(this, "请填写正向吸水性");
            return;
        }
        //反向吸水量
        String negativeWaterAbsorb = getTrimmedText(negativeWaterAbsorb1);
        String negativeWaterAbsorb2_info = getTrimmedText(negativeWaterAbsorb2);
        String water_absorption_anti = negativeWaterAbsorb + "~" + negativeWaterAbsorb2_info;
        if (TextUtils.isEmpty(negativeWaterAbsorb) || TextUtils.isEmpty(negativeWaterAbsorb2_info)) {
            ToastUtil.show(this, "请填写反向吸水性");
            return;
        }
        // Read without any check, so an empty string can reach the request.
        String heat_penetration = getTrimmedText(heatPenetration);
        // jumpKey comes from initTitleBar, so the same precondition on jump_key applies here.
        switch (jumpKey) {
            case "修改参数模板":
            showTitleWithText(title, true, "修改");
            updateTemplate(template_name, product_standard, product_quantitative, core_diameter, strength_horizontal, strength_vertical, water_absorption_positive, water_absorption_anti, heat_penetration);
            break;
            case "添加参数模板":
                saveTemplate(template_name, product_standard, product_quantitative, core_diameter, strength_horizontal, strength_vertical, water_absorption_positive, water_absorption_anti, heat_penetration);
                break;
        }

    }

    /**
     *  修改参数模板
     */
    private void updateTemplate(String template_name, String product_standard, String product_quantitative, String core_diameter, String strength_horizontal, String strength_vertical, String water_absorption_positive, String water_absorption_anti, String heat_penetration) {
        // Sends the validated values together with selectedProductId, selectedProductName, the two
        // radio values and templateId as the last argument. The fourth constructor argument is a
        // literal null here and in saveTemplate.
        String userId = UserPrefs.getPersonalId(ParamTemplateActivity.this);
        UpdateProductTemplateRequest updateProductTemplateRequest = new UpdateProductTemplateRequest(userId, selectedProductId, selectedProductName, null, product_standard, product_quantitative, core_diameter, coreDiameterValue, heat_penetration, volumeWayValue, template_name, strength_vertical, strength_horizontal, water_absorption_anti, water_absorption_positive,templateId);
        updateProductTemplateRequest.setShowLoading(true);
        updateProductTemplateRequest.setCallback(new ResponseCallback<Meta>() {
            @Override
            protected void onSuccess(Meta metaBean) {
                // After the toast, finish() closes this form and returns to the screen beneath it.
                ToastUtil.show(getApplicationContext(), "修改成功");
                finish();
            }

            @Override
            protected void onError(Meta metaBean) {
                super.onError(metaBean);
                // Codes -6, -5 and -4 are handled as a lost login: stored user data is cleared and
                // LoginActivity starts with jump_key set to token_error, while this form is not
                // finished here. Codes -1, 1 and 2 are only logged. Every other code shows the
                // server's message.
                switch (metaBean.getCode()) {
                    case -6:
                    case -5:
                    case -4:
                        //用户身份异常，请重新登录
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        UserPrefs.clearUserData(WorkCloud.getContext());
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        intent.putExtra("jump_key", "token_error");
                        startActivity(intent);
                        break;
                    case -1:
                    case 1:
                    case 2:
                        LogUtil.debug(metaBean.getMsg());
                        break;
                    default:
                        ToastUtil.show(WorkCloud.getContext(), metaBean.getMsg());
                        break;
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        });
        updateProductTemplateRequest.execute();
    }

    /**
     * 添加参数模板
     */
    private void saveTemplate(final String template_name, String product_standard, String product_quantitative, String core_diameter, String strength_horizontal, String strength_vertical, String water_absorption_positive, String water_absorption_anti, String heat_penetration) {
        // Takes the same arguments as updateTemplate but has no templateId. Success and error
        // codes are handled exactly as in updateTemplate.
        String userId = UserPrefs.getPersonalId(ParamTemplateActivity.this);
        SaveProductTemplateRequest saveProductTemplateRequest = new SaveProductTemplateRequest(userId, selectedProductId, selectedProductName, null, product_standard, product_quantitative, core_diameter, coreDiameterValue, heat_penetration, volumeWayValue, template_name, strength_vertical, strength_horizontal, water_absorption_anti, water_absorption_positive);
        saveProductTemplateRequest.setShowLoading(true);
        saveProductTemplateRequest.setCallback(new ResponseCallback<Meta>() {
            @Override
            protected void onSuccess(Meta metaBean) {
                ToastUtil.show(getApplicationContext(), "保存成功");
                finish();
            }

            @Override
            protected void onError(Meta metaBean) {
                super.onError(metaBean);
                switch (metaBean.getCode()) {
                    case -6:
                    case -5:
                    case -4:
                        //用户身份异常，请重新登录
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        UserPrefs.clearUserData(WorkCloud.getContext());
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        intent.putExtra("jump_key", "token_error");
                        startActivity(intent);
                        break;
                    case -1:
                    case 1:
                    case 2:
                        LogUtil.debug(metaBean.getMsg());
                        break;
                    default:
                        ToastUtil.show(WorkCloud.getContext(), metaBean.getMsg());
                        break;
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        });
        saveProductTemplateRequest.execute();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both radio groups share this listener, so it switches on the checked button's id alone.
        // The core diameter ids set coreDiameterValue; guali sets volumeWayValue to "2" and guawai
        // sets it to "1". An id matching no case changes nothing.
        switch (checkedId) {
            case R.id.three:
                coreDiameterValue = "3";
                break;
            case R.id.four:
                coreDiameterValue = "4";
                break;
            case R.id.six:
                coreDiameterValue = "6";
                break;
            case R.id.guali:
                volumeWayValue = "2";
                break;
            case R.id.guawai:
                volumeWayValue = "1";
                break;
        }
    }

    /**
     *  处理点击事件
     */
    @Override
    public void onClick(View v) {
        // Opens ChooseProductActivity with request code 8, which onActivityResult must match
        // before it accepts the chosen product.
        switch (v.getId()) {
            case R.id.choose_product_layout:
                startActivityForResult(new Intent(getApplicationContext(), ChooseProductActivity.class), 8);
                break;
        }
    }

    /**
     *  处理选择产品的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 8 with result code 6 updates the product. Any other result, including the
        // cancel code that a back press returns, keeps the previous selection. The returned extras
        // replace both fields even when they are empty, and onRightButtonClick then rejects the
        // form until a product is chosen again.
        switch (requestCode) {
            case 8:
                if (resultCode == 6) {
                    selectedProductName = data.getStringExtra("product_name");
                    selectedProductId = data.getStringExtra("product_id");
                    productName.setText(selectedProductName);
                }
                break;
        }
    }
}
