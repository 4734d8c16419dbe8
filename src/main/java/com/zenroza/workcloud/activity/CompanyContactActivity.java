/*
 * Lists one company's contacts from the server and lets the user narrow them by typing. A tap
 * either opens the contact's details or hands the chosen contact back to the screen that opened
 * this one, as picked by the jump_key extra. initViews reads the extras and builds the adapter
 * over the contacts list, initData installs the refresh, load-more and search listeners, and
 * onResume asks the list to refresh. The refresh listener clears contacts and calls onExtraInit,
 * whose callback appends the server rows and, in onFinish, redraws the adapter and chooses between
 * the list and the empty layout. The contacts list is the one store shared by the adapter, the
 * request callback and the empty-view check.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.adapter.ContactAdapter;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetContactListBean;
import com.zenroza.workcloud.bean.GetContactListInfo;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.GetContactListByBusinessIdRequest;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class CompanyContactActivity extends BaseActivity {

    private final String title = "企业联系人";
    /**
     * All four come from the launching Intent in initViews: jumpKey decides what a tap does, and
     * the company values are forwarded to the new-contact screen.
     */
    private String companyId, jumpKey,companyName,companyIndustry;
    private LRecyclerView recyclerView;
    /** 搜索栏 */
    private EditText searchEdit;
    private int pageIndex = 1;
    private ArrayList<GetContactListInfo> contacts;
    private ContactAdapter adapter;
    /** 无联系人时显示的布局 */
    private FrameLayout noContactLayout;
    /**
     * Set true by every successful fetch and false only when the server answers with code 2; the
     * load-more listener reads it to choose between fetching again and marking the list as having
     * no more.
     */
    private boolean hasMore;
    /** 遮罩 */
    private View darkBg;
    /**
     * Row index the caller passed under "index", or -1 when it passed none; it is echoed back in
     * the result only when it is not -1.
     */
    private int targetIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_contact);
        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        // The right-hand text button reads "添加" (add); onRightButtonClick below opens the
        // new-contact screen.
        showTitleWithText(title, true, "添加");
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        searchEdit = (EditText)findViewById(R.id.search);
        recyclerView = (LRecyclerView)findViewById(R.id.recyclerview);
        noContactLayout = (FrameLayout) findViewById(R.id.no_contact_layout);
        darkBg = findViewById(R.id.dark_bg);
        companyId = getIntent().getStringExtra("company_id");
        jumpKey = getIntent().getStringExtra("jump_key");
        targetIndex = getIntent().getIntExtra("index",-1);
        companyName = getIntent().getStringExtra("company_name");
        companyIndustry = getIntent().getStringExtra("company_industry");
        // contacts must exist before initAdapter runs, because the adapter is built over this very
        // list and later fetches fill it in place.
        contacts = new ArrayList<>();
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asking the list to refresh on every resume reloads the contacts, so one added on the
        // new-contact screen shows up when the user comes back.
        recyclerView.refresh();
    }

    @Override
    protected void onExtraInit() {
        super.onExtraInit();
        String member_id = UserPrefs.getPersonalId(this);
        // The request is keyed by the signed-in member's id from UserPrefs and by this company's
        // id.
        GetContactListByBusinessIdRequest request = new GetContactListByBusinessIdRequest(member_id, companyId);
        request.setShowLoading(true);
        request.setCallback(new ResponseCallback<GetContactListBean>() {
            @Override
            protected void onSuccess(GetContactListBean mix) {
                // A successful answer sets hasMore and appends; appending relies on the refresh
                // listener having cleared contacts first, or every refresh would double the rows.
                hasMore = true;
                ArrayList<GetContactListInfo> data = mix.getData();
                contacts.addAll(data);
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Codes -4, -5 and -6 clear the stored user data and open LoginActivity with
                // jump_key "token_error"; -1 and 1 are only logged; 2 also clears hasMore so
                // load-more stops; any other code shows the server's message.
                switch (meta.getCode()) {
                    case -4:
                    case -5:
                    case -6:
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
                    case 2:
                        hasMore = false;
                        ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
                        break;
                    default:
                        ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
                        break;
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // The refresh indicator is stopped, then the adapter is told contacts changed;
                // updateEmptyView has to come after the rows are in place because it reads
                // contacts.size().
                recyclerView.refreshComplete(50);
                adapter.notifyDataSetChanged();
                updateEmptyView();
            }
        });
        request.execute();
    }

    /**
     * 更新空视图
     */
    private void updateEmptyView() {
        // Checks the full contacts list, not the search-filtered rows: with 5 contacts and a
        // search that matches none, the list stays shown and the empty layout stays hidden.
        if (contacts.size() == 0) {
            noContactLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noContactLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        adapter = new ContactAdapter(contacts, new OnItemClickListener<ContactAdapter.ContactViewHolder>() {
            @Override
            public void onItemClick(ContactAdapter.ContactViewHolder holder, int pos) {
                // pos is a row of the list the adapter shows, which a search may have narrowed.
                GetContactListInfo contact = (GetContactListInfo) adapter.getItems().get(pos);
                String id = contact.getId();
                String name = contact.getContact_name();
                // Only these five keys react to a tap; with any other key the tap does nothing.
                // "TeamCompanyActivity" opens the details screen, while the four new-record
                // screens get the picked contact back as result code 7 and this screen closes.
                switch (jumpKey){
                    case "TeamCompanyActivity":
                        Intent intent = new Intent(getApplicationContext(), ContactDetailsActivity.class);
                        intent.putExtra("contact_id", id);
                        intent.putExtra("contact_name", name);
                        startActivity(intent);
                        break;
                    case "NewOrderActivity":
                    case "NewVisitActivity":
                    case "NewMonthPlanActivity":
                    case "NewDeliveryPlanActivity":
                        Intent intent1 = new Intent();
                        intent1.putExtra("contact_id", id);
                        intent1.putExtra("contact_name", name);
                        // -1 is the getIntExtra default, so "index" goes back only when the caller
                        // supplied one; for example, index 3 passed in returns index 3.
                        if(targetIndex != -1){
                            intent1.putExtra("index",targetIndex);
                        }
                        setResult(7,intent1);
                        finish();
                        break;
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The LRecyclerView is given the wrapping LRecyclerViewAdapter, while change notifications
        // elsewhere go to the inner ContactAdapter.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(true);
        // Load-more is switched off, so contacts arrive through pull-to-refresh and the refresh on
        // resume.
        recyclerView.setLoadMoreEnabled(false);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(1.0F).setPadding(4.0F).setColorResource(R.color.stroke).build();
        recyclerView.addItemDecoration(divider);
    }

    @Override
    protected void initData() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1 and empties contacts, notifying the adapter at
                // once so no stale rows stay on screen while the new request runs.
                pageIndex = 1;
                contacts.clear();
                adapter.notifyDataSetChanged();
                onExtraInit();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // hasMore is true after any successful fetch and false only after error code 2;
                // once false, the list is marked as having no more.
                if (hasMore) {
                    pageIndex++;
                    adapter.notifyDataSetChanged();
                    onExtraInit();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit reruns the adapter's filter on the full text in the field, so tapped
                // positions then refer to the filtered rows.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            // Back is routed to onBackPressed and consumed; every other key gets the default
            // handling.
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    protected void onRightButtonClick(View view) {
        // The company's id, name and industry go to the new-contact screen, together with a
        // jump_key naming this screen.
        Intent intent = new Intent(this, NewContactActivity.class);
        intent.putExtra("company_id" ,companyId);
        intent.putExtra("company_name" ,companyName);
        intent.putExtra("company_industry" ,companyIndustry);
        intent.putExtra("jump_key", "CompanyContactActivity");
        startActivity(intent);
    }
}
