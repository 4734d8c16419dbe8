/*
 * Lists the staff returned by FindStaffByIdRequest for the logged-in user so that one can be
 * picked. Picking a row hands that person's name and id back to the calling screen and closes this
 * one. Every onResume empties userList and sends the request again. The success callback appends
 * the returned people, and onFinish refreshes the adapter and switches between the list and the
 * empty layout. userList and adapter are created in initViews, so onResume and the callbacks
 * depend on initViews having run first.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.adapter.StaffAdapter;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetUserListBean;
import com.zenroza.workcloud.bean.GetUserListInfo;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.FindStaffByIdRequest;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

public class AssignedToActivity extends BaseActivity {
    private LRecyclerView recyclerView;
    private FrameLayout noStaffLayout;
    private ArrayList<GetUserListInfo> userList;
    private StaffAdapter adapter;

    private final String title = "分配给";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assigned_to);
    }

    @Override
    protected void initTitleBar() {
        showTitleWithText(title, false, null);
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        noStaffLayout = (FrameLayout) findViewById(R.id.no_staff_layout);
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerview);

        userList = new ArrayList<>();

        initAdapter();
    }

    private void initAdapter() {
        // The click position indexes userList directly, so the adapter's rows must stay in the
        // same order as userList.
        adapter = new StaffAdapter(userList, new OnItemClickListener<StaffAdapter.StaffHolder>() {
            @Override
            public void onItemClick(StaffAdapter.StaffHolder holder, int pos) {
                String contactName = userList.get(pos).getUser_name();
                String contactId = userList.get(pos).getId();

                // 把选中的人员传回上一页面
                Intent intent = new Intent();
                intent.putExtra("contact_name", contactName);
                intent.putExtra("contact_id", contactId);
                // The caller has to check for result code 8 and read the "contact_name" and
                // "contact_id" extras.
                setResult(8, intent);

                finish();
            }
        });
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        // The StaffAdapter is wrapped for LRecyclerView, but later refreshes call
        // notifyDataSetChanged on the inner StaffAdapter.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setLayoutManager(manager);
        // Pull-to-refresh is turned off, so the data is reloaded only through onResume.
        recyclerView.setPullRefreshEnabled(false);
        DividerDecoration itemDecoration = new DividerDecoration.Builder(this)
                .setHeight(1.0F)
                .setPadding(4.0F)
                .setColorResource(R.color.stroke)
                .build();
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 因为要刷新数据，所以就刷新之前要把里面的数据都清除掉。
        userList.clear();
        // The list is cleared and redrawn before the new request because onSuccess appends with
        // addAll. Without the clear, each resume would add the whole staff list again, and stale
        // rows would show while the request is running.
        adapter.notifyDataSetChanged();

        onExtraInit();
    }

    @Override
    protected void onExtraInit() {
        super.onExtraInit();

        String userId = UserPrefs.getPersonalId(this);
        FindStaffByIdRequest request = new FindStaffByIdRequest(userId);
        request.setShowLoading(true);
        request.setCallback(new ResponseCallback<GetUserListBean>() {
            @Override
            protected void onSuccess(GetUserListBean response) {
                ArrayList<GetUserListInfo> data = response.getData();
                userList.addAll(data);
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Codes -4, -5 and -6 clear the stored user data and open LoginActivity with
                // jump_key "token_error". Code 2 is silently ignored. Codes -1 and 1 are only
                // logged. Any other code shows the server message as a toast.
                switch (meta.getCode()) {
                    case -4:
                    case -5:
                    case -6:
                        // 用户身份异常，跳到登录界面
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");

                        UserPrefs.clearUserData(WorkCloud.getContext());

                        Intent intent1 = new Intent(getApplicationContext(), LoginActivity.class);
                        intent1.putExtra("jump_key","token_error");
                        startActivity(intent1);
                        break;
                    case 2:
                        break;

                    case -1:
                    case 1:
                        LogUtil.debug(meta.getMsg());
                        break;

                    default:
                        ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // The adapter refresh and the empty-view check run in onFinish, not in onSuccess.
                adapter.notifyDataSetChanged();
                updateEmptyView();
            }
        });
        request.execute();
    }

    /**
     * The choice rests only on userList's size: with 0 people the no-staff layout shows and the
     * list is hidden, and with 1 or more it is the other way round.
     */
    private void updateEmptyView() {
        if (userList.size() == 0) {
            noStaffLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noStaffLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
