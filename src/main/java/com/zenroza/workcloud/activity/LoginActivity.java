/*
 * Login screen: it reads a phone number and a password, sends a LoginRequest, and on success
 * stores the token and profile fields in UserPrefs and sends a push message carrying the user's
 * alias. It then opens MainActivity, or just finishes when launched with jump_key "token_error",
 * as the other screens do after a session error, so the user returns to the screen below it.
 * onResume skips the form entirely when a non-empty token is already stored. The login button
 * stays disabled while a request is in flight and is re-enabled in onFinish, or at once if execute
 * leaves no tag.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.bean.LoginBean;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.jpush.PushManager;
import com.zenroza.workcloud.jpush.PushManager.PushMessage;
import com.zenroza.workcloud.request.LoginRequest;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private Button loginBtn;
    private EditText phoneInput;
    private EditText pswInput;
    //跳转标识
    private String jumpKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        // The title bar is hidden on this screen.
        setTitleVisible(false);
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        loginBtn = (Button) findViewById(R.id.login_btn);
        phoneInput = (EditText) findViewById(R.id.input_number);
        pswInput = (EditText) findViewById(R.id.input_psw);

        //获取跳转标识，用来标识登录成功后是否跳转到主界面。
        if (getIntent() != null) {
            // Only the value "token_error" changes behavior, in login's success handler.
            jumpKey = getIntent().getStringExtra("jump_key");
        }
    }

    @Override
    protected void initData() {
        loginBtn.setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The storage permission request runs after onCreate's setup has finished.
        requestStoragePermission();
    }

    /**
     * 动态申请SD卡读写权限
     */
    private void requestStoragePermission() {
        // When write access is missing, both read and write are requested together with request
        // code 0x10; the result only reaches the base implementation.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 申请权限
            String[] permissions = new String[]{
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            ActivityCompat.requestPermissions(this, permissions, 0x10);
        }
    }

    /**
     * 权限申请回调
     *
     * @param requestCode  申请码
     * @param permissions  权限
     * @param grantResults 申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 检测本地是否有Token，有则跳转到主界面
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Any non-empty stored token counts as logged in; the check runs on every resume, so
        // returning to this screen with a token moves straight to MainActivity.
        final String token = UserPrefs.getToken(LoginActivity.this);
        if (!TextUtils.isEmpty(token)) {
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                // The phone number is checked before the password, and the button is re-enabled
                // after either validation failure.
                if (isTextEmpty(phoneInput)) {
                    ToastUtil.show(LoginActivity.this, "请输入手机号");
                    loginBtn.setEnabled(true);
                } else if (isTextEmpty(pswInput)) {
                    ToastUtil.show(LoginActivity.this, "请输入密码");
                    loginBtn.setEnabled(true);
                } else {
                    login();
                }
                break;
            default:
                break;
        }
    }

    //登录请求
    private void login() {

        // Disabling the button before the request blocks repeated taps until onFinish or the tag
        // check below re-enables it.
        loginBtn.setEnabled(false);

        String phoneNumber = getTrimmedText(phoneInput);
        String password = getTrimmedText(pswInput);

        LoginRequest request = new LoginRequest(phoneNumber, password);
        // No loading dialog is shown; the disabled button is the only sign of progress.
        request.setShowLoading(false);
        request.execute(new ResponseCallback<LoginBean>() {
            @Override
            protected void onSuccess(LoginBean response) {

                LogUtil.debug("登录成功");

                // When data is null nothing is stored and no push message is sent, but navigation
                // below still happens.
                if (response.getData() != null) {
                    final String token = response.getData().getToken();
                    final String user_id = response.getData().getUserId();
                    final String alias = response.getData().getAlias();
                    final String user_name = response.getData().getUser_name();
                    final String head_img = response.getData().getHead_img();
                    final String isPrincipal = response.getData().getIsPrincipal();

                    UserPrefs.setToken(WorkCloud.getContext(), token);
                    UserPrefs.setPersonalId(WorkCloud.getContext(), user_id);
                    UserPrefs.setPersonalAlias(WorkCloud.getContext(), alias);
                    UserPrefs.setPersonalName(WorkCloud.getContext(), user_name);
                    UserPrefs.setHeadImg(WorkCloud.getContext(), head_img);
                    UserPrefs.setPersonalType(WorkCloud.getContext(), isPrincipal);

                    // Type 2 with the alias and enabled set to true; the static
                    // PushManager.sequence is incremented before this send so the message carries
                    // a new sequence number.
                    PushMessage message = new PushMessage();
                    message.type = 2;
                    PushManager.sequence++;
                    message.alias = alias;
                    message.enabled = true;
                    PushManager.getInstance().send(getApplicationContext(), PushManager.sequence, message);
                }

                // "token_error" only finishes this screen, so no second MainActivity is started.
                if ("token_error".equals(jumpKey)) {
                    LoginActivity.this.finish();
                } else {
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    LoginActivity.this.finish();
                }
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Only code 1 is silent; every other code toasts the server message.
                switch (meta.getCode()) {
                    case 1:
                        LogUtil.debug("参数有空");
                        break;

                    default:
                        ToastUtil.show(getApplicationContext(), meta.getMsg());
                        break;
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                loginBtn.setEnabled(true);
            }
        });

        // When execute leaves no tag, the button is re-enabled right away rather than waiting for
        // onFinish.
        if (request.getTag() == null) {
            loginBtn.setEnabled(true);
        }
    }
}
