/*
 * Shows the current user's recent visit records in a list under a fixed header row. Tapping a row
 * opens VisitRecordActivity and the title-bar button opens NewVisitActivity. initViews creates the
 * records list and the adapters. Each onResume then goes through onExtraInit, which empties the
 * list, sends GetRecentVisitListByUserIdRequest with the id from UserPrefs and refills records
 * from the reply. The same records list backs both the adapter and the click handler, so a tapped
 * position is looked up in the data being displayed.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.adapter.VisitRecordListAdapter;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetRecentVisitListByUserIdBean;
import com.zenroza.workcloud.bean.GetRecentVisitListByUserIdData;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.GetRecentVisitListByUserIdRequest;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

/**
 * 拜访记录列表功能页面
 */

public class VisitRecordListActivity extends BaseActivity {

    private final String title = "拜访记录";
    private LRecyclerView recyclerView;
    private VisitRecordListAdapter adapter;
    /**
     * Owned by this activity and handed to VisitRecordListAdapter by reference. It is only
     * assigned in initViews; after that it is cleared and refilled in place, so the adapter keeps
     * seeing the current contents.
     */
    private ArrayList<GetRecentVisitListByUserIdData> records;

    private int page = 1;
    private boolean needRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_record_list);
        // Registers with the app-wide registry; onDestroy removes it, so the two calls must stay
        // paired.
        ActivityRegistry.getInstance().addActivity(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        showTitleWithText(title,true, "新建");
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerview);
        // Has to exist before initRecyclerView runs, because that method passes this list to the
        // adapter constructor.
        records = new ArrayList<>();

        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because each resume reloads, coming back from VisitRecordActivity or NewVisitActivity
        // shows a list freshly fetched from the server.
        onExtraInit();
    }

    /**
     * Needs initViews to have created records and adapter first, or the first two lines throw
     * NullPointerException. Clearing and notifying before the request removes the old rows at
     * once. The reply is appended to the now empty list, so a reload never duplicates rows.
     */
    @Override
    protected void onExtraInit() {
        super.onExtraInit();
        records.clear();
        adapter.notifyDataSetChanged();
        String userId = UserPrefs.getPersonalId(this);
        GetRecentVisitListByUserIdRequest request = new GetRecentVisitListByUserIdRequest(userId);
        request.setShowLoading(true);
        request.setCallback(new ResponseCallback<GetRecentVisitListByUserIdBean>() {
            @Override
            protected void onSuccess(GetRecentVisitListByUserIdBean result) {
                ArrayList<GetRecentVisitListByUserIdData> data = result.getData();
                // Only appends and does not notify the adapter; the redraw happens in onFinish.
                records.addAll(data);

            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Codes -4, -5 and -6 all clear the stored user data and open LoginActivity with
                // jump_key "token_error". Code -1 is logged and then shares the branch of 1, which
                // only sets needRefresh. Any other code shows the server's message as a toast.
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
                        LogUtil.debug(meta.getMsg());
                        // falls through
                    case 1:
                        needRefresh = false;
                        break;
                    default:
                        ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
                        break;
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Redraws the list once the request completes, which onSuccess depends on because
                // it only appends.
                adapter.notifyDataSetChanged();
            }
        });

        // The callback must be set before execute, since the reply is handled only through it.
        request.execute();

    }

    private void initRecyclerView() {
        //初始化适配器
        adapter = new VisitRecordListAdapter(records, new OnItemClickListener<VisitRecordListAdapter.VisitRecordListViewHolder>() {
            @Override
            public void onItemClick(VisitRecordListAdapter.VisitRecordListViewHolder viewHolder, int position) {
                Intent intent = new Intent(getApplicationContext(), VisitRecordActivity.class);

                // The position indexes records directly, and all four values are read from that
                // same record.
                String business_id = records.get(position).getBusiness_id();
                String business_name = records.get(position).getBusiness_name();
                String contact_name = records.get(position).getContact_name();
                String business_contact_id = records.get(position).getBusiness_contact_id();
                // Each extra is put only when it is non-empty, so VisitRecordActivity finds the
                // key missing rather than empty. Two keys are renamed on the way: business_id
                // becomes company_id and business_contact_id becomes contact_id.
                if (!TextUtils.isEmpty(business_id)) {
                    intent.putExtra("company_id", business_id);
                }
                if (!TextUtils.isEmpty(business_name)) {
                    intent.putExtra("company_name", business_name);
                }
                // Always set, naming this activity as the caller regardless of which fields were
                // present.
                intent.putExtra("jump_key", "VisitRecordListActivity");

                if (!TextUtils.isEmpty(contact_name)) {
                    intent.putExtra("contact_name", contact_name);
                }
                if (!TextUtils.isEmpty(business_contact_id)) {
                    intent.putExtra("contact_id", business_contact_id);
                }
                startActivity(intent);
            }
        });

        LinearLayoutManager llm = new LinearLayoutManager(this);
        //LRecyclerView的适配器
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);

        //设置适配器
        recyclerView.setAdapter(lRecyclerViewAdapter);
        //设置布局管理器
        recyclerView.setLayoutManager(llm);
        //禁用刷新功能
        recyclerView.setPullRefreshEnabled(false);
        //禁用加载更多功能
        recyclerView.setLoadMoreEnabled(false);
        //添加头部
        View headView = LayoutInflater.from(this).inflate(R.layout.head_item_visit_record, null, false);
        // Attached to the wrapper, so the header sits above the rows without being an entry in
        // records.
        lRecyclerViewAdapter.addHeaderView(headView);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onRightButtonClick(View v) {
        super.onRightButtonClick(v);
        Intent intent = new Intent(VisitRecordListActivity.this, NewVisitActivity.class);
        // Uses the same jump_key value as the item-click path.
        intent.putExtra("jump_key","VisitRecordListActivity");
        startActivity(intent);
    }
}
