/*
 * Collects and submits a new contact: name, phone, gender chosen in a dialog, hobby, job title,
 * labels from AddLabelActivity and a company from CompanyActivity. How the screen was opened,
 * taken from the jump_key extra, decides whether the company can be picked or is preset from
 * intent extras. Save validates the required fields in order, encodes gender as "0" or "1", joins
 * the labels with commas and sends an AddContactRequest. The save button stays disabled while the
 * request runs. Back closes at once only when nothing has been typed or picked, and otherwise asks
 * for confirmation.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.dialog.CancelLabelDialog;
import com.zenroza.workcloud.dialog.GenderDialog;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.AddContactRequest;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class NewContactActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout labelLayout;
    private TextView labelCountText;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText hobbyEdit;
    private TextView companyNameText;
    private RelativeLayout companyLayout;
    private EditText jobsEdit;
    /**
     * The current label selection. Each AddLabelActivity result replaces it entirely, and it is
     * sent back to that screen so the existing choice can be shown there.
     */
    private ArrayList<String> labels;
    private TextView industryText;
    private ImageView companyArrow;
    private TextView genderText;
    /**
     * Comes either from the launching intent or from a CompanyActivity result. Save refuses to
     * proceed while it is empty.
     */
    private String companyId;
    private final String title = "新建联系人";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_contact);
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
        labelLayout = (RelativeLayout) findViewById(R.id.label_layout);
        labelCountText = (TextView) findViewById(R.id.label_count);
        nameEdit = (EditText) findViewById(R.id.contact_name);
        phoneEdit = (EditText) findViewById(R.id.contact_phone);
        genderText = (TextView) findViewById(R.id.choose_gender);
        hobbyEdit = (EditText) findViewById(R.id.contact_hobby);
        companyNameText = (TextView) findViewById(R.id.company_name);
        companyLayout = (RelativeLayout) findViewById(R.id.choose_company);
        jobsEdit = (EditText) findViewById(R.id.contact_jobs);
        industryText = (TextView) findViewById(R.id.contact_industry);
        companyArrow = (ImageView) findViewById(R.id.company_arrow);
        // Created before any click or result handler can touch it, so those handlers never see a
        // null list.
        labels = new ArrayList<>();
        //获取跳转过来的页面
        String jumpKey = getIntent().getStringExtra("jump_key");
        // When opened from "ContactActivity", the company row stays clickable. When opened from
        // "CompanyContactActivity", the row is locked and company id, name and industry are copied
        // from the intent. Any other value changes neither, leaving the layout's own state.
        switch (jumpKey) {
            case "ContactActivity":
                companyArrow.setVisibility(View.VISIBLE);
                companyLayout.setEnabled(true);
                break;
            case "CompanyContactActivity":
                companyArrow.setVisibility(View.GONE);
                companyLayout.setEnabled(false);
                companyId = getIntent().getStringExtra("company_id");
                String companyName = getIntent().getStringExtra("company_name");
                companyNameText.setText(companyName);
                String companyIndustry = getIntent().getStringExtra("company_industry");
                industryText.setText(companyIndustry);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        labelLayout.setOnClickListener(this);
        companyLayout.setOnClickListener(this);
        genderText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.label_layout:
                Intent intent = new Intent(this, AddLabelActivity.class);
                // The extra is only added when labels exist, so the first visit to
                // AddLabelActivity gets no "label" extra.
                if (labels.size() != 0) {
                    intent.putStringArrayListExtra("label", labels);
                }
                intent.putExtra("jump_key", "NewContactActivity");
                // Request code 2 is the one onActivityResult checks for labels; request code 7
                // below is the one it checks for the company.
                startActivityForResult(intent, 2);
                break;
            case R.id.choose_gender:
                showGenderDialog();
                break;
            case R.id.choose_company:
                Intent it = new Intent(this, CompanyActivity.class);
                it.putExtra("jump_key", "NewContactActivity");
                startActivityForResult(it, 7);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                if (resultCode == 1) {
                    // Clearing before addAll replaces the selection rather than appending to it.
                    // For example, three returned labels give the text 已添加3个标签, and an empty list
                    // restores the prompt.
                    labels.clear();
                    labels.addAll(data.getStringArrayListExtra("label"));
                    if (labels.size() != 0) {
                        labelCountText.setText("已添加" + labels.size() + "个标签");
                    } else {
                        labelCountText.setText("点击添加标签");
                    }
                }
                break;
            case 7:
                if (resultCode == 5) {
                    // 跳转到公司页面后返回的数据
                    companyId = data.getStringExtra("company_id");
                    String companyName = data.getStringExtra("company_name");
                    if (!TextUtils.isEmpty(companyName)) {
                        companyNameText.setText(companyName);
                    }
                    String industryName = data.getStringExtra("company_industry");
                    if (!TextUtils.isEmpty(industryName)) {
                        industryText.setText(industryName);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void showGenderDialog() {
        // The dialog width is set to 70% of the display width after it is shown. The chosen gender
        // is written straight into genderText, and that text is what later gets encoded for the
        // request.
        final GenderDialog genderDialog = new GenderDialog(this, R.style.NoAnimDialog);
        genderDialog.showCenter();
        // 对话框宽度为屏幕的70%
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = genderDialog.getWindow().getAttributes();
        lp.width = (int) (d.getWidth() * 0.7);
        genderDialog.getWindow().setAttributes(lp);
        genderDialog.setOnGenderSelectListener(new GenderDialog.OnGenderSelectListener() {
            @Override
            public void onGenderSelected(String gender) {
                genderText.setText(gender);

            }
        });
    }

    @Override
    protected void onRightButtonClick(View rightButton) {
        // Required fields are checked in order: name, phone, gender, company, job. The first
        // missing one shows a toast and stops. Hobby and labels are optional.
        super.onRightButtonClick(rightButton);
        //姓名，电话为必填项
        if (isTextEmpty(nameEdit)) {
            ToastUtil.show(this, "请填写姓名");
        } else if (isTextEmpty(phoneEdit)) {
            ToastUtil.show(this, "请填写手机号码");
        } else if ("点击选择性别".equals(getTrimmedText(genderText))) {
            ToastUtil.show(this, "请选择性别");
        } else if(TextUtils.isEmpty(companyId)) {
            //从公司跳转过来的则company_id已经写死了
            ToastUtil.show(this, "请选择企业");
        } else if (isTextEmpty(jobsEdit)) {
            //职位
            ToastUtil.show(this, "请填写职位");
        } else {
            //可以进行提交请求
            submitContact(rightButton);
        }
    }

    private void submitContact(View rightButton) {
        //请求中禁用选项
        rightButton.setEnabled(false);
        String userId = UserPrefs.getPersonalId(this);
        String name = getTrimmedText((TextView) nameEdit);
        String tel = getTrimmedText((TextView) phoneEdit);
        String genderStr = getTrimmedText(genderText);
        // The prompt becomes null, 男 becomes "0" and 女 becomes "1". Any other text is sent
        // unchanged.
        switch (genderStr) {
            case "点击选择性别":
                genderStr = null;
                break;
            case "男":
                genderStr = "0";
                break;
            case "女":
                genderStr = "1";
                break;
            default:
                break;
        }
        String hobby = getTrimmedText((TextView) hobbyEdit);
        //拼接标签字符串
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < labels.size(); i++) {
            if (i == 0) {
                sb.append(labels.get(i));
            } else {
                sb.append("," + labels.get(i));
            }
        }
        String jobs = getTrimmedText((TextView) jobsEdit);
        AddContactRequest request = new AddContactRequest(userId, name, tel, companyId, genderStr, hobby, jobs, null, null, sb.toString());
        request.setShowLoading(true);
        request.setCallback(new ResponseCallback<Meta>() {
            @Override
            protected void onSuccess(Meta response) {
                ToastUtil.show(getApplicationContext(), "添加成功");
                finish();
            }

            @Override
            protected void onError(Meta response) {
                super.onError(response);
                // Codes -4, -5 and -6 clear local user data and open the login screen with
                // jump_key token_error. Codes 1 and -1 are only logged. Any other code shows the
                // server message.
                switch (response.getCode()) {
                    case -6:
                    case -5:
                    case -4:
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        //清理本地用户登陆数据
                        UserPrefs.clearUserData(WorkCloud.getContext());
                        //跳转到登陆页面
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        intent.putExtra("jump_key", "token_error");
                        startActivity(intent);
                        break;
                    case 1:
                    case -1:
                        LogUtil.debug(response.getMsg());
                        break;
                    default:
                        ToastUtil.show(WorkCloud.getContext(), response.getMsg());
                        break;
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                //请求结束后恢复可点击
                rightButton.setEnabled(true);
            }
        });
        //发送请求
        request.execute();
    }

    @Override
    public boolean isBackHandled() {
        checkAndExit();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key goes to checkAndExit. Every other key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            checkAndExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Gender is encoded as in submitContact so that the prompt text counts as empty. companyId is
     * not part of the check, so a preset or chosen company alone never brings up the dialog.
     */
    public void checkAndExit() {
        //返回时需要判断是否有已输入的内容
        String name = getTrimmedText((TextView) nameEdit);
        String tel = getTrimmedText((TextView) phoneEdit);
        String genderText = getTrimmedText(this.genderText);
        switch (genderText) {
            case "点击选择性别":
                genderText = null;
                break;
            case "男":
                genderText = "0";
                break;
            case "女":
                genderText = "1";
                break;
            default:
                break;
        }
        String hobby = getTrimmedText((TextView) hobbyEdit);
        String job = getTrimmedText((TextView) jobsEdit);
        //拼接标签字符串
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < labels.size(); i++) {
            if (i == 0) {
                sb.append(labels.get(i));
            } else {
                sb.append("," + labels.get(i));
            }
        }
        // TextUtils.isEmpty accepts the StringBuffer as a CharSequence, so no labels means an
        // empty buffer here.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(tel) && TextUtils.isEmpty(genderText) &&
                TextUtils.isEmpty(hobby) && TextUtils.isEmpty(sb) && TextUtils.isEmpty(job)) {
            //无任何数据输入直接退出
            finish();
        } else {
            showExitDialog();
        }
    }

    public void showExitDialog() {
        // Confirming closes the screen without saving. Dismissing the dialog keeps everything
        // entered. The dialog width is 70% of the display width.
        final CancelLabelDialog cancelDialog = new CancelLabelDialog(this);
        cancelDialog.showCenter();
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = cancelDialog.getWindow().getAttributes();
        lp.width = (int) (d.getWidth() * 0.7);
        cancelDialog.getWindow().setAttributes(lp);
        cancelDialog.setOnConfirmListener(new CancelLabelDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
    }
}
