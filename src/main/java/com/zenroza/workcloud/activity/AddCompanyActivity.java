/*
 * Collects the details of a partner company on a form and sends them to the server as a
 * SaveBusinessRequest. Tapping the title bar's right button ("保存") checks the required fields,
 * then opens a SaveHintDialog. Confirming the dialog builds the request and executes it. The
 * activity is registered in ActivityRegistry for its whole lifetime, from onCreate until
 * onDestroy.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.dialog.SaveHintDialog;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.SaveBusinessRequest;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.bean.Meta;
import com.zenroza.workcloud.volley.callback.ResponseCallback;

public class AddCompanyActivity extends BaseActivity{

    private EditText companyNameEdit;
    private EditText companyPhoneEdit;
    private EditText companyAddressEdit;
    private EditText companyIndustryEdit;
    private EditText companyCodeEdit;

    private final String titleText = "添加合作企业";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_company);

        // Registered after setContentView and removed again in onDestroy, so the registry only
        // holds this activity while it exists.
        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        // The third argument labels the right-hand title bar button; taps on it arrive at
        // onRightButtonClick.
        super.showTitleWithText(titleText,true,"保存");
        super.initTitleBar();
    }

    @Override
    public void initViews() {

        companyNameEdit = (EditText) findViewById(R.id.company_name);
        companyPhoneEdit = (EditText) findViewById(R.id.company_phone);
        companyAddressEdit = (EditText) findViewById(R.id.company_address);
        companyIndustryEdit = (EditText) findViewById(R.id.company_industry);
        companyCodeEdit = (EditText) findViewById(R.id.company_code);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onRightButtonClick(View view) {
        super.onRightButtonClick(view);

        // Only the first empty field in this order gets a toast, so the user fixes one field at a
        // time. The company code field is not checked and may be sent empty.
        if(isTextEmpty(companyNameEdit)){
            ToastUtil.show(this,"请填写企业名称");
        }else if (isTextEmpty(companyPhoneEdit)){
            ToastUtil.show(this,"请填写企业联系方式");
        }else if (isTextEmpty(companyAddressEdit)){
            ToastUtil.show(this,"请填写企业地址");
        }else if (isTextEmpty(companyIndustryEdit)){
            ToastUtil.show(this,"请填写企业所属行业");
        }else {
            showConfirmDialog();
        }
    }


    /**
     * Called only after every required field has text; nothing is sent until the user confirms the
     * dialog.
     */
    public void showConfirmDialog() {

        final SaveHintDialog saveHintDialog = new SaveHintDialog(this);
        saveHintDialog.showCentered();

        // Sets the dialog to 70% of the screen width after it is shown, e.g. a 1080 px wide
        // display gives (int)(1080*0.7) = 756 px.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = saveHintDialog.getWindow().getAttributes();
        attributes.width = (int) (display.getWidth()*0.7);
        saveHintDialog.getWindow().setAttributes(attributes);

        saveHintDialog.setConfirmListener(new SaveHintDialog.SaveHintConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });

        // Reads the fields at confirm time, not when the dialog opened, and trims them before
        // sending.
        saveHintDialog.setConfirmListener(new SaveHintDialog.SaveHintConfirmListener() {
            @Override
            public void onConfirm() {
                String userId = getTrimmedText(companyNameEdit);
                String businessNumber = getTrimmedText(companyPhoneEdit);
                String address = getTrimmedText(companyAddressEdit);
                String industry = getTrimmedText(companyIndustryEdit);
                String businessCode = getTrimmedText(companyCodeEdit);
                // The stored personal id goes in as businessName, and the company name field is
                // passed as userId; both are placed in the order the SaveBusinessRequest
                // constructor takes them.
                String businessName = UserPrefs.getPersonalId(getApplicationContext());

                SaveBusinessRequest saveBusinessRequest = new SaveBusinessRequest(businessName,userId,businessCode,address,industry,businessNumber);
                saveBusinessRequest.setShowLoading(true);
                // The success path closes this screen; error codes are handled in onError below.
                saveBusinessRequest.setCallback(new ResponseCallback<Meta>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    protected void onSuccess(Meta data) {

                        ToastUtil.show(AddCompanyActivity.this,"添加成功");

                        //销毁本界面跳回
                        finish();
                    }

                    @Override
                    protected void onError(Meta err) {
                        super.onError(err);
                        // Codes -1 and 1 are only logged. -4, -5 and -6 clear the stored user data
                        // and open LoginActivity with jump_key "token_error" so the user logs in
                        // again. Any other code shows the server message as a toast.
                        switch (err.getCode()) {
                            case -1:
                            case 1:
                                LogUtil.debug(err.getMsg());
                                break;
                            case -4:
                            case -5:
                            case -6:
                                ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                                UserPrefs.clearUserData(WorkCloud.getContext());
                                Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
                                intent.putExtra("jump_key", "token_error");
                                startActivity(intent);
                                break;
                            default:
                                ToastUtil.show(WorkCloud.getContext(), err.getMsg());
                                break;
                        }
                    }
                });
                saveBusinessRequest.execute();
            }
        });
    }
}
