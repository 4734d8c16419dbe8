/*
 * Shows a product's owner, company and attributes and lets the user enter stock weight and piece
 * count for a virtual warehouse. The jump_key extra chooses the mode: for "修改虚拟仓" initViews calls
 * onExtraInit, which loads the current product and prefills the view through fillViews. On submit,
 * onClick checks both inputs and then sends either an update or a save request for the same
 * productId. All three requests handle errors the same way: codes -4 to -6 clear user data and
 * open login, codes -1 and 1 are only logged, and any other code is shown as a toast.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.bean.GetVirtualProductBean;
import com.zenroza.workcloud.bean.GetVirtualProductData;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.ImageFadeListener;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.GetVirtualProductRequest;
import com.zenroza.workcloud.request.SaveVirtualInventoryRequest;
import com.zenroza.workcloud.request.UpdateVirtualInventoryRequest;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.view.RoundImageView;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

/**
 * 新建虚拟仓/修改虚拟仓
 */
public class SetInventoryActivity extends BaseActivity implements View.OnClickListener{

    private final String title = "设置库存";
    private RoundImageView headImage;
    private TextView userName;
    private TextView companyName;
    private TextView productName;
    private TextView productDesc;
    private EditText weightInput;
    private EditText countInput;
    private Button submitButton;

    private ImageFadeListener imageListener;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    /**
     * Read from the "product_id" extra in initViews; it is sent with the load, save and update
     * requests, and stays null if the extra is missing.
     */
    private String productId;  //产品id
    /**
     * Read from the "jump_key" extra; only "修改虚拟仓" and "新建虚拟仓" lead to any request, so any other
     * value turns submit into input checking only.
     */
    private String jumpKey;  //跳转key

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_inventory);

        // Paired with removeActivity in onDestroy, so the registry keeps this activity only while
        // it is alive.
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
        headImage = (RoundImageView) findViewById(R.id.head_img);
        userName = (TextView) findViewById(R.id.user_name);
        companyName = (TextView) findViewById(R.id.company_name);
        productName = (TextView) findViewById(R.id.product_name);
        productDesc = (TextView) findViewById(R.id.product_desc);
        weightInput = (EditText) findViewById(R.id.weight);
        countInput = (EditText) findViewById(R.id.count);
        submitButton = (Button) findViewById(R.id.m_btn_set);

        imageListener = new ImageFadeListener();
        imageLoader = ImageLoader.getInstance();
        // The pic_head drawable is shown while the avatar loads and when the URI is empty, and
        // loaded images are cached in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pic_head)
                .showImageForEmptyUri(R.drawable.pic_head)
                .cacheInMemory(true).cacheOnDisk(true)  .build();

        productId = getIntent().getStringExtra("product_id");
        jumpKey = getIntent().getStringExtra("jump_key");

        // Only the edit mode fetches existing data, so in create mode the inputs start from the
        // layout's contents.
        if ("修改虚拟仓".equals(jumpKey)){
            onExtraInit();
        }
    }

    @Override
    protected void onExtraInit() {
        super.onExtraInit();

        String userId = UserPrefs.getPersonalId(this);
        // The logged-in user's id from UserPrefs is sent together with productId to read this
        // user's stock for the product.
        GetVirtualProductRequest request = new GetVirtualProductRequest(userId, productId);
        request.setShowLoading(true);
        request.setCallback(new ResponseCallback<GetVirtualProductBean>() {
            @Override
            protected void onSuccess(GetVirtualProductBean response) {
                GetVirtualProductData data = response.getData();
                fillViews(data);
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Codes -6, -5 and -4 fall through to one branch, and -1 and 1 share a log-only
                // branch, so only other codes show the server message to the user.
                switch (meta.getCode()){
                    case -6:
                    case -5:
                    case -4://根据token检查用户身份验证
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        // Stored user data is cleared before LoginActivity opens with jump_key
                        // "token_error", so the session cannot be reused.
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

    /**
     * 填充视图
     */
    private void fillViews(GetVirtualProductData bean){
        //头像
        String user_head_img = bean.getHead_img();
        // An empty avatar URL sets the pic_head placeholder directly instead of going through the
        // image loader.
        if (!TextUtils.isEmpty(user_head_img))
            imageLoader.displayImage(user_head_img, headImage, displayOptions, imageListener);
        else
            headImage.setImageResource(R.drawable.pic_head);

        //用户昵称
        String user_name = bean.getUser_name();
        if (!TextUtils.isEmpty(user_name))
            userName.setText(user_name);

        //企业名称
        String business_name = bean.getBusiness_name();
        if (!TextUtils.isEmpty(business_name))
            companyName.setText(business_name);

        //产品名称
        String product_name = bean.getProduct_name();
        String plan_weight = bean.getWeight();
        // The plan weight is added only when there is a product name, e.g. name "A" and weight "5"
        // give "A（计划量：5t）"; a weight with no name leaves the view unchanged.
        if (!TextUtils.isEmpty(product_name)){
            productName.setText(product_name);
            if (!TextUtils.isEmpty(plan_weight))
                productName.setText(product_name + "（计划量：" + plan_weight +"t）");
        }

        // The description is built from the non-empty attributes in a fixed order. Specification
        // and quantitative appear only as a pair, e.g. "889" and "80" give "规格定量：889*80". Each
        // present attribute after the first is prefixed by "、".
        StringBuffer stringBuffer = new StringBuffer();

        //规格定量
        String specification = bean.getSpecification();
        String quantitative = bean.getQuantitative();
        if (!TextUtils.isEmpty(specification) && !TextUtils.isEmpty(quantitative))
            stringBuffer.append("规格定量：" + specification + "*" + quantitative);

        //反吸水性
        String water_absorption_anti = bean.getWater_absorption_anti();
        if (!TextUtils.isEmpty(water_absorption_anti))
            stringBuffer.append((stringBuffer.length() > 0 ? "、" : "") + "反吸水性：" + water_absorption_anti);

        //正吸水性
        String water_absorption_positive = bean.getWater_absorption_positive();
        if (!TextUtils.isEmpty(water_absorption_positive))
            stringBuffer.append((stringBuffer.length() > 0 ? "、" : "") + "正吸水性：" + water_absorption_positive);

        //产品等级
        String grade = bean.getGrade();
        if (!TextUtils.isEmpty(grade))
            stringBuffer.append((stringBuffer.length() > 0 ? "、" : "") + "产品等级：" + grade);

        //颜色
        String color = bean.getColor();
        if (!TextUtils.isEmpty(color))
            stringBuffer.append((stringBuffer.length() > 0 ? "、" : "") + "颜色：" + color);

        // When no attribute is present the buffer is empty and productDesc keeps whatever text the
        // layout gave it.
        String productDescription = stringBuffer.toString();
        if (!TextUtils.isEmpty(productDescription))
            productDesc.setText(productDescription);

        //库存量（吨数）
        String icount_weight = bean.getIweight();
        // The current stock is prefilled into the inputs, so in edit mode the user changes the
        // values in place instead of typing them again.
        if (!TextUtils.isEmpty(icount_weight))
            weightInput.setText(icount_weight);

        //库存量（件数）
        String icount = bean.getIcount();
        if (!TextUtils.isEmpty(icount))
            countInput.setText(icount);
    }

    @Override
    protected void initData() {
        // The submit button is the only view registered here, which is why onClick handles only
        // the m_btn_set id.
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.m_btn_set:
                // Weight is checked before count, so when both are empty only the weight prompt is
                // shown.
                String weight = getTrimmedText(weightInput);
                if (TextUtils.isEmpty(weight)){
                    ToastUtil.show(this, "请填写库存量（吨数）");
                    break;
                }
                String count = getTrimmedText(countInput);
                if (TextUtils.isEmpty(count)){
                    ToastUtil.show(this, "请填写库存量（件数）");
                    break;
                }

                // The two keys are exclusive, so at most one of the requests below is sent per
                // click.
                if ("修改虚拟仓".equals(jumpKey))
                    updateInventory(weight, count);

                if ("新建虚拟仓".equals(jumpKey))
                    addInventory(weight, count);
                break;
            default:
                break;
        }
    }

    /**
     * 添加虚拟仓库存
     * @param weight 吨数
     * @param count 件数
     */
    private void addInventory(String weight, String count){
        String userId = UserPrefs.getPersonalId(this);
        // Takes the same four values as the update request, and its callbacks match it, so only
        // the request class separates creating from editing.
        SaveVirtualInventoryRequest request = new SaveVirtualInventoryRequest(userId, productId, weight, count);
        request.setShowLoading(true);
        request.setCallback(new ResponseCallback<Meta>() {
            @Override
            protected void onSuccess(Meta response) {
                // Finishing on success returns the user to the screen that opened this one.
                ToastUtil.show(getApplicationContext(), "设置成功");
                finish();
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                switch (meta.getCode()){
                    case -6:
                    case -5:
                    case -4://根据token检查用户身份验证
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

    /**
     * 修改虚拟仓
     * @param weight 吨数
     * @param count 件数
     */
    private void updateInventory(String weight, String count){
        String userId = UserPrefs.getPersonalId(this);
        // Sent when in edit mode; success, like in addInventory, shows a toast and closes the
        // screen.
        UpdateVirtualInventoryRequest request = new UpdateVirtualInventoryRequest(userId, productId, weight, count);
        request.setShowLoading(true);
        request.setCallback(new ResponseCallback<Meta>() {
            @Override
            protected void onSuccess(Meta response) {
                ToastUtil.show(getApplicationContext(), "设置成功");
                finish();
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                switch (meta.getCode()){
                    case -6:
                    case -5:
                    case -4://根据token检查用户身份验证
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
