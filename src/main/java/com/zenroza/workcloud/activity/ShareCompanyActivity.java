/*
 * Lists users page by page so the user can pick some and share the company given by the
 * "company_id" extra with them. Pull-to-refresh resets to page 1 and clears the list and the
 * selection, load-more moves to the next page, and both fetch the page through onExtraInit. The
 * fields pageIndex, hasMore and userList carry the paging state between these callbacks and the
 * request callbacks. Typing filters the loaded rows through the adapter, and the title bar's right
 * button sends the selected ids as one comma-joined string.
 */
package com.zenroza.workcloud.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.adapter.CompanyShareAdapter;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.bean.GetUserListBean;
import com.zenroza.workcloud.bean.GetUserListInfo;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.GetUserListBeforeShareRequest;
import com.zenroza.workcloud.request.ShareBusinessRequest;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

/**
 * 分享企业
 */
public class ShareCompanyActivity extends BaseActivity {

    private final String title = "分享企业";
    private EditText searchInput;
    private LRecyclerView recyclerView;
    private View darkBg;
    private FrameLayout emptyLayout;

    private ArrayList<GetUserListInfo> userList;
    private CompanyShareAdapter userAdapter;

    private String companyId;
    /**
     * One-based number of the page last requested; load-more raises it before a fetch, and a
     * failed fetch lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Set true by every successful page and false only by error code 3, so load-more keeps asking
     * until the server returns that code.
     */
    private boolean hasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_company);

        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        showTitleWithText(title, true, "分享");
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        searchInput = (EditText) findViewById(R.id.search);
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerview);
        darkBg = findViewById(R.id.dark_bg);
        emptyLayout = (FrameLayout) findViewById(R.id.no_user_layout);

        companyId = getIntent().getStringExtra("company_id");

        // Created before initRecyclerView because the adapter is built around this list.
        userList = new ArrayList<>();

        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume runs the refresh listener set in initData, so the list is
        // reloaded from page 1 each time the screen comes back.
        recyclerView.refresh();
    }

    @Override
    protected void onExtraInit() {
        super.onExtraInit();

        String userId = UserPrefs.getPersonalId(this);
        // Asks for 50 users per page at pageIndex; the same 50 is given to refreshComplete in
        // onFinish.
        GetUserListBeforeShareRequest request = new GetUserListBeforeShareRequest(userId, companyId, String.valueOf(pageIndex), String.valueOf(50));
        request.setShowLoading(true);
        request.setCallback(new ResponseCallback<GetUserListBean>() {
            @Override
            protected void onSuccess(GetUserListBean response) {
                hasMore = true;
                // This local list hides the field, so the field is reached through
                // ShareCompanyActivity.this to append the page.
                ArrayList<GetUserListInfo> userList = response.getData();
                // Clears the check flag on the new page's items, then appends them; earlier pages
                // keep their ticks.
                for (int i = 0; i < userList.size(); i++) {
                    userList.get(i).setCheck(false);
                }
                ShareCompanyActivity.this.userList.addAll(userList);
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Undoes the increment made by load-more, e.g. a failed page 3 drops pageIndex
                // back to 2, so the next load-more asks for page 3 again; page 1 is never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                switch (meta.getCode()) {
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
                    // Code 3 is the only case that stops paging, and the next load-more then calls
                    // setNoMore instead of fetching.
                    case 3:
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
                // Ends the refresh or load-more state, redraws the list and then switches between
                // the list and the empty layout.
                recyclerView.refreshComplete(50);
                userAdapter.notifyDataSetChanged();
                refreshEmptyState();
            }
        });
        request.execute();
    }

    private void refreshEmptyState() {
        // An empty list hides the RecyclerView and shows no_user_layout in its place; one or more
        // users show the list again.
        if (userList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void initRecyclerView() {
        userAdapter = new CompanyShareAdapter(userList, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // LRecyclerView takes a wrapping LRecyclerViewAdapter rather than CompanyShareAdapter
        // directly.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(userAdapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(1.0f)
                .setPadding(4.0f)
                .setColorResource(R.color.stroke)
                .build();
        recyclerView.addItemDecoration(divider);
    }

    @Override
    protected void initData() {
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean state = false;
                // Only an Enter key-down is consumed; a null event, as sent for IME action
                // buttons, returns false and is left to the system.
                if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!isTextEmpty(searchInput)) {
                        // 切换软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is toggled only when the box has text, and an empty box
                        // still consumes the Enter press.
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    state = true;
                }
                return state;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change filters the rows already loaded through the adapter's Filter; no new
                // request is sent.
                userAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the rows and the adapter's selected ids together keeps the selection
                // from keeping ids of users who were removed.
                pageIndex = 1;
                ShareCompanyActivity.this.userList.clear();
                userAdapter.getSelectedIds().clear();
                userAdapter.notifyDataSetChanged();
                onExtraInit();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Calls setNoMore instead of fetching once hasMore is false.
                if (hasMore) {
                    pageIndex++;
                    userAdapter.notifyDataSetChanged();
                    onExtraInit();
                } else
                    recyclerView.setNoMore(true);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean state = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key always goes through onBackPressed and is reported as handled; other
            // keys keep the default handling.
            onBackPressed();
            state = true;
        } else
            state = super.onKeyDown(keyCode, event);
        return state;
    }

    @Override
    protected void onRightButtonClick(final View v) {
        super.onRightButtonClick(v);

        // The button stays disabled until onFinish, so repeated taps cannot send the share twice
        // while a request is running.
        v.setEnabled(false);
        // With nothing selected this is an empty string, and the request is still sent with it.
        String userIds = getSelectedUserIds();

        String userId = UserPrefs.getPersonalId(this);
        ShareBusinessRequest request = new ShareBusinessRequest(userId, companyId, userIds);
        request.setShowLoading(true);
        request.setCallback(new ResponseCallback<Meta>() {
            @Override
            protected void onSuccess(Meta response) {
                ToastUtil.show(getApplicationContext(), "分享成功");
                finish();
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                switch (meta.getCode()) {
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

            @Override
            protected void onFinish() {
                super.onFinish();
                v.setEnabled(true);
            }
        });
        request.execute();
    }

    /**
     * 获取选中的 User Id
     */
    public String getSelectedUserIds() {
        StringBuffer stringBuffer = new StringBuffer();
        // Ids are joined in the order getSelectedIds returns them, e.g. "12" and "7" give "12,7",
        // and an empty list gives "".
        ArrayList<String> userIds = userAdapter.getSelectedIds();
        for (int i = 0; i < userIds.size(); i++) {
            if (i == 0)
                stringBuffer.append(userIds.get(i));
            else
                stringBuffer.append("," + userIds.get(i));
        }
        return stringBuffer.toString();
    }
}
