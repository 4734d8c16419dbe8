package com.zenroza.workcloud.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.adapter.ContactListAdapter;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetContactListBean;
import com.zenroza.workcloud.bean.GetContactListInfo;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.GetContactListByUserIdRequest;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

/**
 * Shows the current user's contacts with a search filter, a header row, a side index bar and a
 * link to the phone book. Tapping a contact always opens ContactDetailsActivity.
 */
public class ContactActivity extends BaseActivity implements View.OnClickListener {

    private final String title = "通讯录";
    private LRecyclerView recyclerView;
    /** 搜索栏 */
    private EditText searchEdit;
    private int pageIndex = 1;
    private ArrayList<GetContactListInfo> contacts;
    private ContactListAdapter contactAdapter;
    /** 我的手机簿 */
    private RelativeLayout phoneBookLayout;
    /** 无联系人时显示的布局 */
    private FrameLayout noContactLayout;
    private boolean hasMore;
    /** 遮罩 */
    private View darkBg;
    /** 上浮索引块 */
    private SuspensionDecoration sideBarDecoration;
    /** 索引 */
    private TextView sideBarHint;
    /** 索引栏 */
    private IndexBar indexBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        showTitleWithImage(title, true, R.drawable.address_icon_add);
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        searchEdit = (EditText) findViewById(R.id.search);
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerview);
        phoneBookLayout = (RelativeLayout) findViewById(R.id.phone_book);
        noContactLayout = (FrameLayout) findViewById(R.id.no_contact_layout);
        darkBg = findViewById(R.id.dark_bg);
        // Created before initAdapter because the same list is passed to ContactListAdapter and to
        // sideBarDecoration in initIndexBar.
        contacts = new ArrayList<>();
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        recyclerView.refresh();
    }

    /**
     * Loads every contact of the current user and appends them to contacts. The refresh listener
     * clears the list first so the rows are not repeated.
     */
    @Override
    protected void onExtraInit() {
        super.onExtraInit();
        String member_id = UserPrefs.getPersonalId(this);
        GetContactListByUserIdRequest request = new GetContactListByUserIdRequest(member_id);
        request.setShowLoading(true);
        request.setCallback(new ResponseCallback<GetContactListBean>() {
            @Override
            protected void onSuccess(GetContactListBean mix) {
                // Any successful response sets hasMore. Only error code 2 sets it back to false.
                hasMore = true;
                ArrayList<GetContactListInfo> data = mix.getData();
                contacts.addAll(data);
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Codes -4 to -6 wipe the stored user data and open LoginActivity with jump_key
                // "token_error". Codes -1 and 1 are only logged. Code 2 also ends hasMore. Any
                // other code shows the server's message.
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
                recyclerView.refreshComplete(50);
                contactAdapter.notifyDataSetChanged();
                // The index bar and sideBarDecoration get contacts again after every load, after
                // the adapter refresh. The empty check comes last.
                indexBar.setmSourceDatas(contacts).setHeaderViewCount(2).invalidate();
                sideBarDecoration.setmDatas(contacts);
                updateEmptyView();
            }
        });
        request.execute();
    }

    /**
     * 更新空视图
     */
    private void updateEmptyView() {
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
        contactAdapter = new ContactListAdapter(contacts, new OnItemClickListener<ContactListAdapter.ContactViewHolder>() {
            @Override
            public void onItemClick(ContactListAdapter.ContactViewHolder holder, int pos) {
                // pos is a row of the list the adapter shows, which a search may have narrowed.
                GetContactListInfo contact = (GetContactListInfo) contactAdapter.getItems().get(pos);
                Intent intent = new Intent(getApplicationContext(), ContactDetailsActivity.class);
                intent.putExtra("contact_id", contact.getId());
                intent.putExtra("contact_name", contact.getContact_name());
                startActivity(intent);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(contactAdapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(false);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(1.0F).setPadding(4.0F).setColorResource(R.color.stroke).build();
        recyclerView.addItemDecoration(divider);
        View header = LayoutInflater.from(this).inflate(R.layout.head_item_contact, null, false);
        lRecyclerViewAdapter.addHeaderView(header);
        // initIndexBar gets the same layoutManager that was just set on the list.
        initIndexBar(layoutManager);
    }

    /**
     * 索引栏初始化
     */
    private void initIndexBar(LinearLayoutManager layoutManager) {
        // The decoration is built over contacts, the same list object the adapter shows.
        sideBarDecoration = new SuspensionDecoration(this, contacts).setHeaderViewCount(2);
        recyclerView.addItemDecoration(sideBarDecoration);
        sideBarHint = (TextView) findViewById(R.id.tvSideBarHint);
        indexBar = (IndexBar) findViewById(R.id.indexBar);
        indexBar.setmPressedShowTextView(sideBarHint)
                .setNeedRealIndex(true)
                .setmLayoutManager(layoutManager);
    }

    @Override
    protected void initData() {
        phoneBookLayout.setOnClickListener(this);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets pageIndex, empties the list and notifies the adapter before
                // reloading, so the new data replaces the old rows instead of adding to them.
                pageIndex = 1;
                contacts.clear();
                contactAdapter.notifyDataSetChanged();
                onExtraInit();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    pageIndex++;
                    contactAdapter.notifyDataSetChanged();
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
                // Every text change passes the whole current text to the adapter's filter.
                contactAdapter.getFilter().filter(s, new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {
                        // The group titles and the index bar follow the rows the search left.
                        indexBar.setmSourceDatas(contactAdapter.getItems()).invalidate();
                        sideBarDecoration.setmDatas(contactAdapter.getItems());
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only an ENTER key-down is consumed here. IME actions that arrive without a
                // KeyEvent (event is null) and all other keys return false and keep the default
                // handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager im= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard state, so the keyboard closes when it is
                    // showing.
                    im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back goes through onBackPressed and is consumed. Every other key gets the
                // default handling.
                onBackPressed();
                return true;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * 点击控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_book:
                // ACTION_GET_CONTENT with the phone item type asks the system for a single
                // phone-number entry.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("vnd.android.cursor.item/phone_v2");
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onRightButtonClick(View view) {
        // Unlike CompanyContactActivity, this calls the base handler first. It then opens
        // NewContactActivity with jump_key "ContactActivity" and no company extras.
        super.onRightButtonClick(view);
        Intent intent = new Intent(this, NewContactActivity.class);
        intent.putExtra("jump_key", "ContactActivity");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled. Data or a Uri that is null skips the query.
        switch(requestCode) {
            case 1:
                if (data != null){
                    Uri uri = data.getData();
                    if (uri != null){
                        // 查询电话号码和联系人名称
                        Cursor cursor = getContentResolver().query(uri, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, null, null, null);
                        while (cursor.moveToNext()) {
                            // Column indexes follow the projection order: 0 is NUMBER and 1 is
                            // DISPLAY_NAME.
                            String phoneNumber = cursor.getString(0);
                            String contactsName = cursor.getString(1);
                        }
                    }
                }
                break;
        }
    }
}
