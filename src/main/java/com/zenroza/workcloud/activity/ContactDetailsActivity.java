/*
 * Shows one contact's details fetched from the server and links to that contact's company, visit
 * records and labels. The contact id is read from the "contact_id" extra in initViews. Every
 * onResume calls onExtraInit, which requests the contact; on success it stores the response in
 * contactData and fills the views through bindContactData. bindContactData also copies the
 * business id, business name and contact name into fields that onClick later forwards. It rebuilds
 * labelList from the comma-separated tag, which the label row passes to AddLabelActivity.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.request.GetContactInfoByContactIdRequest;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.bean.GetContactBean;
import com.zenroza.workcloud.bean.GetContactData;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;
import com.zenroza.workcloud.util.ToastUtil;

import java.util.ArrayList;

public class ContactDetailsActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout companyLayout;
    private RelativeLayout visitRecordLayout;
    private RelativeLayout labelLayout;
    private TextView companyNameView;
    private TextView userNameView;//姓名
    private TextView dutiesView;//职务
    private ImageView genderIcon;//性别
    private TextView contactPhoneView;//联系电话
    private TextView addressView;//地址
    private TextView labelCountView;//标签数量
    private TextView hobbyView;//兴趣爱好

    /**
     * Copies of values from the last successful response, each replaced only when the new value is
     * non-empty; onClick forwards them to the visit record screen.
     */
    private String contactName;
    private String businessId;
    private String businessName;
    /**
     * Read once from the launching intent; used for every request and forwarded to both the visit
     * record and the label screens.
     */
    private String contactId;
    /**
     * Labels parsed from the contact's tag; created empty in initViews, so a label click before
     * any response forwards no list.
     */
    private ArrayList<String> labelList;
    /**
     * Null until the first successful response; onClick checks it before opening the company
     * screen.
     */
    private GetContactData contactData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_details);
        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        // The title comes from the intent rather than the response, so it shows the name the
        // caller passed; this local shadows the contactName field, which is only set in
        // bindContactData.
        String contactName = getIntent().getStringExtra("contact_name");
        showTitleWithText(contactName, false, null);
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        companyLayout = (RelativeLayout) findViewById(R.id.team_campany);
        visitRecordLayout = (RelativeLayout) findViewById(R.id.visit_record);
        labelLayout = (RelativeLayout) findViewById(R.id.label_layout);
        companyNameView = (TextView) findViewById(R.id.company_name);
        dutiesView = (TextView) findViewById(R.id.contact_duties);
        userNameView = (TextView) findViewById(R.id.user_name);
        genderIcon = (ImageView) findViewById(R.id.gender);
        contactPhoneView = (TextView) findViewById(R.id.contact_phone);
        addressView = (TextView) findViewById(R.id.company_address);
        labelCountView = (TextView) findViewById(R.id.label_count);
        hobbyView = (TextView) findViewById(R.id.contact_hobby);
        labelList = new ArrayList<>();

        contactId = getIntent().getStringExtra("contact_id");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume, including the first, keeps the displayed fields and
        // labelList in step with the server each time the user returns to this screen.
        onExtraInit();
    }

    @Override
    protected void onExtraInit() {
        super.onExtraInit();
        String personalId = UserPrefs.getPersonalId(this);
        // personalId comes from the stored user preferences; contactId is null if the launching
        // intent had no "contact_id" extra.
        GetContactInfoByContactIdRequest contactInfoByContactIdRequest = new GetContactInfoByContactIdRequest(personalId, contactId);
        contactInfoByContactIdRequest.setShowLoading(true);
        contactInfoByContactIdRequest.execute(new ResponseCallback<GetContactBean>() {
            @Override
            protected void onSuccess(GetContactBean bean) {
                // The response is stored in the field before binding because bindContactData and
                // onClick both read contactData rather than a parameter.
                contactData = bean.getData();
                bindContactData();
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Codes -4, -5 and -6 share one branch that clears the saved user data and starts
                // LoginActivity with jump_key "token_error"; -1 and 1 are only logged; any other
                // code shows the server's message as a toast.
                switch (meta.getCode()){
                    case -6:
                    case -5:
                    case -4:
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        UserPrefs.clearUserData(WorkCloud.getContext());
                        // The login screen is started with the application context, and this
                        // activity is not finished here.
                        Intent intent1 = new Intent(ContactDetailsActivity.this.getApplicationContext(), LoginActivity.class);
                        intent1.putExtra("jump_key", "token_error");
                        startActivity(intent1);
                        break;
                    case -1:
                    case 1:
                        LogUtil.debug(meta.getMsg());
                        break;
                    default:
                        ToastUtil.show(WorkCloud.getContext(),meta.getMsg());
                        break;
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        });
        if (contactInfoByContactIdRequest.getTag()!=null) {
        }
    }

    private void bindContactData() {
        // Each field below is written only when non-empty, so a blank server value leaves whatever
        // the view or field already held, from the layout or an earlier load.
        String businessId = contactData.getBusiness_id();
        if (!TextUtils.isEmpty(businessId)) {
            ContactDetailsActivity.this.businessId = businessId;
        }
        String businessName = contactData.getBusiness_name();
        if (!TextUtils.isEmpty(businessName)) {
            ContactDetailsActivity.this.businessName = businessName;
            companyNameView.setText(businessName);
        }
        String duties = contactData.getDuties();
        if (!TextUtils.isEmpty(duties)) {
            dutiesView.setText(duties);
        }
        String contactName1 = contactData.getContact_name();
        if (!TextUtils.isEmpty(contactName1)) {
            contactName = contactName1;
            userNameView.setText(contactName1);
        }
        // Only "0" and "1" change the icon; any other value leaves the current background
        // untouched.
        String sex = contactData.getSex();
        if (!TextUtils.isEmpty(sex)) {
            switch (sex) {
                case "0":
                    genderIcon.setBackgroundResource(R.drawable.sex_icon_man);
                    break;
                case "1":
                    genderIcon.setBackgroundResource(R.drawable.sex_icon_woman);
                    break;
                default:
                    break;
            }
        }
        String phone = contactData.getPhone_number();
        if (!TextUtils.isEmpty(phone)) {
            contactPhoneView.setText(phone);
        }
        String address = contactData.getAddress();
        if (!TextUtils.isEmpty(address)) {
            addressView.setText(address);
        }
        String tag = contactData.getTag();
        // Cleared before refilling so that repeated resumes don't add the labels again, and so
        // that an emptied tag leaves no labels behind.
        labelList.clear();
        if (!TextUtils.isEmpty(tag)) {
            // split drops trailing empty strings, so "a,b" gives 2 labels and the text "已添加2个标签",
            // while a tag of just "," gives an empty array, which is why the size is checked again
            // below; "a,,b" still counts 3, the empty entry included.
            String[] array = tag.split(",");
            for (int i = 0; i < array.length; i++) {
                labelList.add(array[i]);
            }
            if (labelList.size() != 0) {
                labelCountView.setText("已添加" + labelList.size() + "个标签");
            } else {
                labelCountView.setText("点击添加标签");
            }
        } else {
            labelCountView.setText("点击添加标签");
        }
        String hobby = contactData.getHobby();
        if (!TextUtils.isEmpty(hobby)) {
            hobbyView.setText(hobby);
        }
    }

    @Override
    protected void initData() {
        // The company and label handlers in onClick depend on contactData and labelList, which
        // stay empty until the request succeeds.
        companyLayout.setOnClickListener(this);
        visitRecordLayout.setOnClickListener(this);
        labelLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //联系人所属的公司
            case R.id.team_campany:
                // contact details not loaded yet
                if (contactData == null) {
                    break;
                }
                // Every company extra comes from the last response; company_address carries the
                // contact's own address field.
                Intent intent = new Intent(getApplicationContext(),TeamCompanyActivity.class);
                intent.putExtra("company_id", contactData.getBusiness_id());
                intent.putExtra("company_name", contactData.getBusiness_name());
                intent.putExtra("company_phone", contactData.getBusiness_number());
                intent.putExtra("company_address", contactData.getAddress());
                intent.putExtra("company_industry", contactData.getIndustry());
                startActivity(intent);
                break;
            //跳到拜访记录
            case R.id.visit_record:
                Intent intent1 = new Intent(this, VisitRecordActivity.class);
                // Company and contact name extras are added only once a response has supplied
                // them, so before that VisitRecordActivity receives just jump_key and contact_id.
                if (!TextUtils.isEmpty(businessId)) {
                    intent1.putExtra("company_id", businessId);
                }
                if (!TextUtils.isEmpty(businessName)) {
                    intent1.putExtra("company_name", businessName);
                }
                intent1.putExtra("jump_key", "ContactDetailsActivity");
                if (!TextUtils.isEmpty(contactName)) {
                    intent1.putExtra("contact_name", contactName);
                }
                intent1.putExtra("contact_id", contactId);
                startActivity(intent1);
                break;
            //点击添加标签
            case R.id.label_layout:
                Intent intent2 = new Intent(this, AddLabelActivity.class);
                // The "label" extra is added only when the list is non-empty, so a contact without
                // tags opens AddLabelActivity with no label list.
                if (labelList.size() != 0){
                    intent2.putStringArrayListExtra("label", labelList);
                }
                intent2.putExtra("jump_key", "ContactDetailsActivity");
                intent2.putExtra("contact_id",contactId);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }
}
