/*
 * Lists, a page at a time, the users who hold business permission in the company given as
 * company_id, and lets each one be removed through the adapter's delete action. A refresh resets
 * pageNumber to 1, clears userList and calls onExtraInit, which requests one page of 50; a
 * load-more increments pageNumber first. The request callbacks and the list listeners share
 * hasMore, pageNumber and userList. A successful page appends to userList, error code 3 ends
 * paging, and a failed page steps pageNumber back. deleteUser removes a row locally only after the
 * server confirms the deletion.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.adapter.PermissionAdapter;
import com.zenroza.workcloud.request.GetUserListHaveBizPermissionRequest;
import com.zenroza.workcloud.request.DeletePermissionRequest;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetUserListBean;
import com.zenroza.workcloud.bean.GetUserListInfo;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

/**
 * 权限管理界面
 */

public class PermissionManagerActivity extends BaseActivity {
    /**
     * 标题
     */
    private final String title = "权限管理";
    /**
     * 用户列表
     */
    private ArrayList<GetUserListInfo> userList;
    /**
     * 无数据时显示的布局
     */
    private FrameLayout noUserLayout;
    /**
     * 无数据时显示的文字
     */
    private TextView noDataText;
    /**
     * 用户列表的adapter
     */
    private PermissionAdapter adapter;
    /**
     * 是否还可以加载更多
     */
    private boolean hasMore;
    /**
     * 公司id
     */
    private String companyId;
    /**
     * 该界面的用户列表布局
     */
    private LRecyclerView recyclerView;
    /**
     * 当前页码
     */
    private int pageNumber = 1;

    /**
     * Adds this screen to the ActivityRegistry instance; onDestroy removes it again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_manager);
        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        showTitleWithText(title, false, null);
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerview);
        noUserLayout = (FrameLayout) findViewById(R.id.no_user_layout);
        noDataText = (TextView) findViewById(R.id.no_data_explain);
        // companyId is read once and reused by every list and delete request. userList must exist
        // before initRecyclerView, because the adapter is built around it.
        companyId = getIntent().getStringExtra("company_id");
        userList = new ArrayList<>();
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume reloads the list from page 1 through the refresh listener set
        // in initData, so returning to this screen never appends to stale rows.
        recyclerView.refresh();
    }

    /**
     * 分页获取拥有权限的用户列表
     */
    @Override
    protected void onExtraInit() {
        super.onExtraInit();
        String userId = UserPrefs.getPersonalId(PermissionManagerActivity.this);
        // Asks for page pageNumber with a page size of 50; the same 50 is passed to
        // refreshComplete in onFinish.
        GetUserListHaveBizPermissionRequest getUserListHaveBizPermissionRequest = new GetUserListHaveBizPermissionRequest(userId, companyId, String.valueOf(pageNumber), String.valueOf(50));
        getUserListHaveBizPermissionRequest.setShowLoading(true);
        getUserListHaveBizPermissionRequest.setCallback(new ResponseCallback<GetUserListBean>() {
            @Override
            protected void onSuccess(GetUserListBean bean) {
                // hasMore is set on every successful page, even a short one, so paging stops only
                // when the server answers with error code 3.
                hasMore = true;
                ArrayList<GetUserListInfo> data = bean.getData();
                // Pages are appended. Only the refresh listener clears userList, so a load-more
                // page extends the rows already shown.
                userList.addAll(data);
                updateEmptyState();
            }

            @Override
            protected void onError(Meta metaBean) {
                super.onError(metaBean);
                // Stepping back undoes the increment made by onLoadMore, so the failed page is
                // requested again next time. For example, a failure on page 3 leaves pageNumber at
                // 2, and the next load-more asks for 3 again. Page 1 is never decremented.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                switch (metaBean.getCode()) {
                    case -6:
                    case -5:
                    case -4:
                        //用户身份异常，请重新登录
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        UserPrefs.clearUserData(WorkCloud.getContext());
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        intent.putExtra("jump_key", "token_error");
                        startActivity(intent);
                        break;
                    case -1:
                    case 1:
                        LogUtil.debug(metaBean.getMsg());
                        break;
                    case 2:
                        noUserLayout.setVisibility(View.VISIBLE);
                        noDataText.setText("没有查看该企业权限，请联系管理员");
                        recyclerView.setVisibility(View.GONE);
                        break;
                    case 3:
                        // This is the only place hasMore becomes false; the next load-more then
                        // marks the list as finished instead of requesting.
                        hasMore = false;
                        ToastUtil.show(WorkCloud.getContext(), metaBean.getMsg());
                        break;
                    default:
                        ToastUtil.show(WorkCloud.getContext(), metaBean.getMsg());
                        break;
                }

            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Called once per page request, so the adapter is refreshed after each one. The
                // empty-state views follow a received page only, so code 2 keeps its notice.
                recyclerView.refreshComplete(50);
                adapter.notifyDataSetChanged();
            }
        });
        getUserListHaveBizPermissionRequest.execute();
    }

    /**
     * 根据用户列表是否为空，更新列表为空时的显示
     */
    private void updateEmptyState() {
        if (userList.size() == 0) {
            //没有拥有权限的用户
            noUserLayout.setVisibility(View.VISIBLE);
            noDataText.setText("暂未找到拥有权限的用户");
            recyclerView.setVisibility(View.GONE);
        } else {
            //有拥有权限的用户
            noUserLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 关联数据源到RecyclerView中
     * 设置layoutManager和分割线，点击条目时关闭已打开的侧滑菜单
     */
    private void initRecyclerView() {
        //创建adapter
        adapter = new PermissionAdapter(userList, new OnItemClickListener<PermissionAdapter.PermissionViewHolder>() {
            @Override
            public void onItemClick(PermissionAdapter.PermissionViewHolder holder, int position) {
                // A tap closes the row's swipe menu only when isOpen() is true and isMove() is
                // false; otherwise it does nothing.
                LogUtil.debug("swipeMenuView.isOpen = " + holder.swipeMenu.isOpen());
                LogUtil.debug("swipeMenuView.isMove = " + holder.swipeMenu.isMove());
                if (!holder.swipeMenu.isMove() && holder.swipeMenu.isOpen()) {
                    holder.swipeMenu.close();
                }
            }
        });

        //管理一页分布为一列的布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        //创建新的adapter来实现下拉刷新和上拉加载的效果
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);

        //设置adapter
        recyclerView.setAdapter(lRecyclerViewAdapter);

        //设置layoutManager
        recyclerView.setLayoutManager(linearLayoutManager);

        //支持下拉刷新
        recyclerView.setPullRefreshEnabled(true);

        //添加分割线
        DividerDecoration divider = new DividerDecoration.Builder(this).setHeight(1.0F).setPadding(4.0F).setColorResource(R.color.stroke).build();
        recyclerView.addItemDecoration(divider);
    }

    @Override
    protected void initData() {
        adapter.setDeleteListener(new PermissionAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                // The adapter reports a row index, and deleteUser reads the user at that same
                // index in userList.
                deleteUser(position);
            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting pageNumber and clearing userList before the request makes a refresh
                // replace the list rather than append page 1 to old rows.
                pageNumber = 1;
                /**清除用户列表数据源*/
                userList.clear();
                // Notifying right after clearing keeps the adapter from showing rows that are no
                // longer in userList while the request runs.
                adapter.notifyDataSetChanged();
                onExtraInit();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more asks for the next page while hasMore holds; once code 3 has
                // arrived, it only calls setNoMore.
                if (hasMore) {
                    pageNumber++;
                    adapter.notifyDataSetChanged();
                    onExtraInit();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
    }

    /**
     * 在服务端删除用户的权限
     */
    private void deleteUser(final int position) {
        String userId = UserPrefs.getPersonalId(PermissionManagerActivity.this);
        // The id is read from userList at position before the request, and the same index is
        // removed on success.
        String deleteUserId = userList.get(position).getId();
        DeletePermissionRequest deletePermissionRequest = new DeletePermissionRequest(userId, companyId, deleteUserId);
        deletePermissionRequest.setShowLoading(true);
        deletePermissionRequest.setCallback(new ResponseCallback<Meta>() {
            @Override
            protected void onSuccess(Meta metaBean) {
                /**1,清除数据源中的该用户*/
                userList.remove(position);

                /**--------2------通知界面更新--------*/
                /**2.1局部移除该item*/
                adapter.notifyItemRemoved(position);
                /**2.2如果移除的不是最后一个item，则通知后面的item位置发生了变化*/
                if (position != adapter.getItems().size()) {
                    // Re-binds the rows after the removed one so that their positions shift down.
                    // For example, deleting position 2 of 5 users leaves 4, and userList.size() -
                    // position = 2 rows, positions 2 and 3, are refreshed.
                    adapter.notifyItemRangeChanged(position, userList.size() - position);
                }
            }

            @Override
            protected void onError(Meta metaBean) {
                super.onError(metaBean);
                // Login errors are handled as in the list request. Here code 2 has no case of its
                // own, so it falls to the default and shows the server's message.
                switch (metaBean.getCode()) {
                    case -6:
                    case -5:
                    case -4:
                        //用户身份异常，请重新登录
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        UserPrefs.clearUserData(WorkCloud.getContext());
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        intent.putExtra("jump_key", "token_error");
                        startActivity(intent);
                        break;
                    case -1:
                    case 1:
                        LogUtil.debug(metaBean.getMsg());
                        break;
                    default:
                        ToastUtil.show(WorkCloud.getContext(), metaBean.getMsg());
                        break;
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        });
        deletePermissionRequest.execute();
    }
}
