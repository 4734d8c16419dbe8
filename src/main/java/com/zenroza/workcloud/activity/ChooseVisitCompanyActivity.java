/*
 * Lists the user's companies page by page, 50 per request. The adapter keeps one checked company
 * and a selected contact, and tapping the title bar's 确定 button returns both names to the caller.
 * Refresh resets pageNo to 1 and clears companies; load-more increments pageNo, and a failed
 * request steps it back. Each successful page is appended to companies, which the adapter shares,
 * and its checked states are set so that only the very first company starts checked. With no
 * contact selected, 确定 offers to create one for the checked company; a footer button opens
 * AddCompanyActivity.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.adapter.VisitCompanyAdapter;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.bean.GetBusiessListBean;
import com.zenroza.workcloud.bean.GetBusiessListData;
import com.zenroza.workcloud.dialog.AddContactDialog;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.GetBusinessListRequest;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

/**
 * 选择拜访企业及被拜访人
 */
public class ChooseVisitCompanyActivity extends BaseActivity implements View.OnClickListener {

    private final String title = "选择拜访企业";
    private LRecyclerView recyclerView;
    private VisitCompanyAdapter adapter;
    private ArrayList<GetBusiessListData> companies;
    private FrameLayout noCompanyLayout;
    /**
     * Set true by each successful page and false by error code 2; it decides whether load-more
     * requests another page.
     */
    private boolean hasMore;
    private TextView addCompanyButton;
    /**
     * Page requested next; it never drops below 1, because onError decrements it only when it is
     * above 1.
     */
    private int pageNo = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_visit_company);
        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        showTitleWithText(title, true, "确定");

        super.initTitleBar();
    }

    @Override
    public void initViews() {
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerview);
        noCompanyLayout = (FrameLayout) findViewById(R.id.no_company_layout);
        companies = new ArrayList<>();
        initRecyclerView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 on every return to the screen, so a company added through the footer
        // button appears when the user comes back.
        recyclerView.refresh();

    }

    @Override
    protected void onExtraInit() {
        super.onExtraInit();

        String userId = UserPrefs.getPersonalId(ChooseVisitCompanyActivity.this);

        // Page size is fixed at 50, and pageNo selects which page is fetched.
        GetBusinessListRequest request = new GetBusinessListRequest(userId, String.valueOf(pageNo), String.valueOf(50));
        request.setShouldCache(true);
        request.setCallback(new ResponseCallback<GetBusiessListBean>() {
            @Override
            protected void onSuccess(GetBusiessListBean bean) {
                hasMore = true;
                ArrayList<GetBusiessListData> data = bean.getData();
                // New rows get checked states from their own indices. Example: the first page of 3
                // gives {0:true, 1:false, 2:false}, and a second page of 2 starts at 3 and adds
                // {3:false, 4:false}.
                int start = companies.size();
                companies.addAll(data);
                // 默认只选中第一家企业
                for (int i = start; i < companies.size(); i++) {
                    adapter.getCheckedStates().put(i,false);
                    // Index 0 exists only on the first page after a refresh, so later pages add
                    // unchecked entries only.
                    if (i == 0){
                        adapter.getCheckedStates().put(i,true);
                    }
                }
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Undoes the increment made by onLoadMore, so the next load-more asks for the same
                // page again; on page 1 there is nothing to undo.
                if (pageNo > 1) {
                    pageNo--;
                }
                switch (meta.getCode()) {
                    // Codes -4, -5 and -6 clear stored user data and open LoginActivity with
                    // jump_key token_error.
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
                    // Code 2 stops paging: the next load-more calls setNoMore instead of sending a
                    // request.
                    case 2:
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
                recyclerView.refreshComplete(50);
                adapter.notifyDataSetChanged();
                // Ends the refresh indicator, redraws the shared list and switches to the
                // no-company layout when companies is empty.
                updateEmptyView();

            }
        });

        request.execute();
    }

    private void updateEmptyView() {
        if (companies.size() == 0) {
            noCompanyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noCompanyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void initRecyclerView() {
        adapter = new VisitCompanyAdapter(companies, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(true);
        // The footer holds the add-company button. initData attaches its listener, so initViews,
        // which calls this method, must run first.
        View footView = LayoutInflater.from(this).inflate(R.layout.foot_visit_company, null, false);
        addCompanyButton = (TextView) footView.findViewById(R.id.add_company);
        lRecyclerViewAdapter.addFooterView(footView);
    }

    @Override
    protected void initData() {
        addCompanyButton.setOnClickListener(this);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting pageNo and clearing companies makes the next success start again at
                // index 0, so the first company is checked again.
                pageNo = 1;
                companies.clear();
                adapter.notifyDataSetChanged();
                onExtraInit();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    pageNo++;
                    adapter.notifyDataSetChanged();
                    onExtraInit();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
    }

    @Override
    protected void onRightButtonClick(View mRightButton) {
        super.onRightButtonClick(mRightButton);
        LogUtil.debug("拜访公司：" + adapter.getSelectedCompanyName());
        LogUtil.debug("被拜访人：" + adapter.getSelectedPeopleName());
        // A null contact name means no person is selected, so the user is offered to create a
        // contact instead of returning a result.
        if (adapter.getSelectedPeopleName() == null) {
            showNewContactDialog();
        } else {
            Intent intent = new Intent();
            intent.putExtra("visit_company_name", adapter.getSelectedCompanyName());
            intent.putExtra("visit_people_name", adapter.getSelectedPeopleName());
            // Result code 2 carries visit_company_name and visit_people_name back to the caller.
            setResult(2, intent);
            finish();
        }
    }

    public void showNewContactDialog() {
        AddContactDialog dialog = new AddContactDialog(this);
        dialog.showCenter();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The width is 70% of the display, e.g. 1080 px gives 756 px. It is applied after
        // showCenter, so the window already on screen is resized.
        params.width = (int) (display.getWidth() * 0.7);
        dialog.getWindow().setAttributes(params);

        dialog.setOnConfirmListener(new AddContactDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(ChooseVisitCompanyActivity.this, NewContactActivity.class);
                // Every checked company writes the same keys, so if more than one is checked the
                // last one wins; if none is checked, the intent has no company extras.
                for (int i = 0; i < companies.size(); i++) {
                    if (adapter.getCheckedStates().get(i)) {
                        intent.putExtra("company_id", companies.get(i).getId());
                        intent.putExtra("company_name", companies.get(i).getBusiness_name());
                        intent.putExtra("company_industry", companies.get(i).getIndustry());
                    }
                }
                intent.putExtra("jump_key", "CompanyContactActivity");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_company:
                // AddCompanyActivity is opened on top of this screen; onResume reloads the list
                // from page 1 when the user comes back.
                Intent intent = new Intent(this, AddCompanyActivity.class);
                startActivity(intent);
                break;
        }
    }
}
