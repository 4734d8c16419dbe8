/*
 * Lets the signed-in user change their password. The title bar's right button, labelled "保存", runs
 * onRightButtonClick, which checks the three fields and then calls changePassword. That method
 * sends a ChangePasswordRequest for the stored personal id with a loading indicator, and its
 * callback decides the outcome. On success the stored user data is cleared and the activity
 * finishes with result code 4. On error the meta code decides whether the user is sent back to
 * login, the message is only logged, or the server message is shown.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.ChangePasswordRequest;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.bean.Meta;
import com.zenroza.workcloud.volley.callback.ResponseCallback;

/**
 * 修改密码界面
 */
public class ChangePswActivity extends BaseActivity {

    private final String pageTitle = "修改密码";

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_psw);
    }

    @Override
    protected void initTitleBar() {
        showTitleWithText(pageTitle, true, "保存");
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        oldPasswordEdit = (EditText) findViewById(R.id.input_old_password);
        newPasswordEdit = (EditText) findViewById(R.id.input_new_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.confirm_password);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onRightButtonClick(View v) {
        super.onRightButtonClick(v);
        String old_password = getTrimmedText(oldPasswordEdit);
        String new_password = getTrimmedText(newPasswordEdit);
        String confirm_password = getTrimmedText(confirmPasswordEdit);

        // Checks run in a fixed order, and the first failure shows a toast and returns, so the
        // user sees one message at a time and no request is sent until every check passes.
        if (isTextEmpty(oldPasswordEdit)) {
            ToastUtil.show(getApplicationContext(), "旧密码不能为空!");
            return;
        }

        if (isTextEmpty(newPasswordEdit)) {
            ToastUtil.show(getApplicationContext(), "新密码不能为空!");
            return;
        }

        if (isTextEmpty(confirmPasswordEdit)) {
            ToastUtil.show(getApplicationContext(), "请确认您的密码!");
            return;
        }

        // Only the new password and its confirmation are compared. For example, "123456" against
        // "123457" shows the mismatch toast and stops here.
        if (!new_password.equals(confirm_password)) {
            ToastUtil.show(getApplicationContext(), "两次输入的密码不一致，请确认！");
            return;
        }

        //发送修改密码请求
        changePassword(old_password, new_password);
    }

    private void changePassword(String old_password, String new_password) {
        String personalId = UserPrefs.getPersonalId(ChangePswActivity.this);
        ChangePasswordRequest changePasswordRequest =
                new ChangePasswordRequest(
                        personalId, old_password, new_password);
        changePasswordRequest.setShowLoading(true);
        changePasswordRequest.setCallback(new ResponseCallback<Meta>() {
            @Override
            protected void onSuccess(Meta meta) {
                ToastUtil.show(getApplicationContext(), "修改成功,请重新登录");
                // User data is cleared before finishing, matching the toast that asks the user to
                // log in again; the caller receives result code 4.
                UserPrefs.clearUserData(getApplicationContext());
                setResult(4);
                finish();
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Codes -6, -5 and -4 clear user data and open LoginActivity with jump_key
                // "token_error". Codes -1, 1 and 2 are only logged, and any other code shows the
                // message from meta.
                switch (meta.getCode()) {
                    case -6:
                    case -5:
                    case -4:
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        UserPrefs.clearUserData(WorkCloud.getContext());
                        Intent intent =
                                new Intent(getApplicationContext(), LoginActivity.class);
                        intent.putExtra("jump_key", "token_error");
                        startActivity(intent);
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
        changePasswordRequest.execute();
    }
}
