/*
 * Lists visit records for one contact and lets the user filter by visitor and visited contact or
 * start a new visit. At start-up, jump_key decides which intent extras fill contactId and the
 * company fields, and records load at once if a contact id arrived. The filter dialog, and a
 * NewVisitActivity that returns result code 9, both replace contactId and call loadVisitRecords.
 * That method clears visitList and requests the records for contactId and visitPeopleId; its
 * callback refills the list and switches between it and emptyText. The class extends
 * AutoLayoutActivity directly, so it binds its own views and listeners in onCreate.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.adapter.VisitRecordAdapter;
import com.zenroza.workcloud.bean.GetVisitListByContactIdBean;
import com.zenroza.workcloud.bean.GetVisitListByContactIdData;
import com.zenroza.workcloud.dialog.FiltrateDialog;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.GetVisitListByContactIdRequest;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;

/**
 * 拜访记录
 */
public class VisitRecordActivity extends AutoLayoutActivity implements View.OnClickListener {

    private FrameLayout backButton;
    private ImageView filterButton;
    private ImageView newVisitButton;
    private LRecyclerView recyclerView;
    private TextView companyNameText;
    private TextView emptyText;
    private TextView visitPeopleText;
    private String companyName;
    /**
     * Company fields from the intent. Both are passed on to NewVisitActivity, and companyId also
     * goes to the filter dialog.
     */
    private String companyId;
    private String contactId;
    /**
     * Visitor id chosen in the filter dialog. It stays null until then and is sent with every
     * record request.
     */
    private String visitPeopleId;
    private ArrayList<GetVisitListByContactIdData> visitList;
    private VisitRecordAdapter recordAdapter;
    private boolean hasMore;
    private LinearLayout filterLayout;
    /**
     * Name of the screen that opened this one; initViews branches on it.
     */
    private String jumpKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_record);

        ActivityRegistry.getInstance().addActivity(this);

        // Views are bound before listeners because initListeners uses the bound fields.
        initViews();
        initListeners();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    private void initViews() {
        backButton = (FrameLayout) findViewById(R.id.back);
        filterButton = (ImageView) findViewById(R.id.filtrate_visit_record);
        newVisitButton = (ImageView) findViewById(R.id.new_visit_record);
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerview);
        companyNameText = (TextView) findViewById(R.id.company_name);
        visitPeopleText = (TextView) findViewById(R.id.by_visit_people);
        emptyText = (TextView) findViewById(R.id.no_visit_record);
        filterLayout = (LinearLayout) findViewById(R.id.filtrate_layout);

        visitList = new ArrayList<>();
        initRecyclerView();

        jumpKey = getIntent().getStringExtra("jump_key");
        // The contact cases have no break, so they fall into the company branch. Coming from
        // ContactDetailsActivity or VisitRecordListActivity, the contact id and name and the
        // company id and name are all read. Any other jump_key reads none of them.
        switch (jumpKey) {
            case "ContactDetailsActivity":
            case "VisitRecordListActivity":
                // 由联系人详情或拜访记录列表跳转过来的
                String contact_id = getIntent().getStringExtra("contact_id");
                // An empty contact_id leaves contactId unset, so nothing loads until a filter
                // picks a contact.
                if (!TextUtils.isEmpty(contact_id)) {
                    contactId = contact_id;
                }
                String contact_name = getIntent().getStringExtra("contact_name");
                if (!TextUtils.isEmpty(contact_name)) {
                    visitPeopleText.setText(contact_name);
                }
            case "TeamCompanyActivity":
                // 由公司库跳转过来的
                companyId = getIntent().getStringExtra("company_id");
                companyName = getIntent().getStringExtra("company_name");
                if (!TextUtils.isEmpty(companyName)) companyNameText.setText(companyName);
                break;
        }
        // Records are requested per contact, so loading starts only when a contact id is known.
        if (!TextUtils.isEmpty(contactId)) {
            loadVisitRecords();
        }
    }

    private void initRecyclerView() {
        recordAdapter = new VisitRecordAdapter(visitList, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(recordAdapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh is off. The list reloads only through the filter or a new-visit result.
        recyclerView.setPullRefreshEnabled(false);
    }

    private void initListeners() {
        backButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        newVisitButton.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.new_visit_record:
                Intent intent = new Intent(this, NewVisitActivity.class);
                // The company is always passed. The contact is added only once visitPeopleText no
                // longer shows the placeholder "请对被拜访人进行筛选", meaning a contact was set from the
                // intent or the filter.
                intent.putExtra("jump_key", "VisitRecordActivity");
                intent.putExtra("company_name", companyName);
                intent.putExtra("company_id", companyId);
                String visitPeople = getTrimmedText(visitPeopleText);
                if (!"请对被拜访人进行筛选".equals(visitPeople)) {
                    intent.putExtra("contact_name", visitPeople);
                    intent.putExtra("contact_id", contactId);
                }
                // Request code 11 is the one onActivityResult matches.
                startActivityForResult(intent, 11);
                break;
            case R.id.filtrate_visit_record:
            case R.id.filtrate_layout:
                showFilterDialog();
                break;
        }
    }

    /**
     * Used by onClick to compare the shown contact name with the placeholder.
     */
    public String getTrimmedText(TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * 展示筛选弹框
     */
    public void showFilterDialog() {
        final FiltrateDialog dialog = new FiltrateDialog(this, companyId);
        dialog.showBottom();
        //设置宽度
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Setting the window width to the display width after showBottom makes the bottom dialog
        // span the full screen width.
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
        dialog.setOnFilterConfirmListener(new FiltrateDialog.OnFilterConfirmListener() {
            @Override
            public void onFilter(String originVisitor, String visitor_id, String contactName, String contact_id) {
                LogUtil.debug("选择了拜访人:" + originVisitor + "; 被拜访人：" + contactName);
                dialog.dismissDialog();
                // Each value is taken only when non-empty, so an earlier pick survives a filter
                // that leaves it blank. Records reload only when a contact id comes back; choosing
                // only a visitor updates visitPeopleId but keeps the old list until a contact is
                // picked.
                if (!TextUtils.isEmpty(contactName)) visitPeopleText.setText(contactName);
                if (!TextUtils.isEmpty(visitor_id)) visitPeopleId = visitor_id;
                if (!TextUtils.isEmpty(contact_id)) {
                    contactId = contact_id;
                    loadVisitRecords();
                }
            }
        });
    }

    private void loadVisitRecords() {
        // Clearing first makes the previous contact's rows disappear at once, and onSuccess can
        // then append without duplicating them.
        visitList.clear();
        recordAdapter.notifyDataSetChanged();
        String personal_id = UserPrefs.getPersonalId(this);
        // visitPeopleId is still null here when no visitor has been picked in the filter.
        GetVisitListByContactIdRequest getVisitListByContactIdRequest = new GetVisitListByContactIdRequest(personal_id, contactId, visitPeopleId);
        getVisitListByContactIdRequest.setShouldCache(true);
        getVisitListByContactIdRequest.setCallback(new ResponseCallback<GetVisitListByContactIdBean>() {

            @Override
            protected void onSuccess(GetVisitListByContactIdBean data) {
                hasMore = true;
                ArrayList<GetVisitListByContactIdData> dataArrayList = data.getData();
                visitList.addAll(dataArrayList);
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Codes -6, -5 and -4 clear the stored user data and open LoginActivity with
                // "token_error". Codes -1 and 1 are only logged, code 3 sets hasMore false, and
                // other codes show the server message.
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
                    case 3:
                        hasMore = false;
                        break;
                    default:
                        ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
                        break;

                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Redraws the list, and shows emptyText instead of the list when no records came
                // back.
                recyclerView.refreshComplete(50);
                recordAdapter.notifyDataSetChanged();
                if (visitList.size() != 0) {
                    emptyText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
        getVisitListByContactIdRequest.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only result code 9 is acted on. The returned "by_visit_people_id" becomes the
            // current contact and the list reloads for it; any other result code changes nothing.
            case 11:
                // 创建拜访界面的请求
                if (resultCode == 9) {
                    contactId = data.getStringExtra("by_visit_people_id");
                    loadVisitRecords();
                }
                break;
        }
    }
}
