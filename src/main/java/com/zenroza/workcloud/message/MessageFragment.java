/*
 * Shows the user's messages in a pull-to-refresh, load-more list, fetched from the server in pages
 * of 50. A refresh resets to page 1 and clears the list. Load-more advances the page while the
 * last reply allows it, and both paths then call onLazyLoad to issue the request. Each request
 * carries a sequence number, so only the newest reply adds items or rolls back the page on error.
 * Resuming the fragment or un-hiding it triggers a refresh.
 */
package com.zenroza.workcloud.message;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.adapter.MessageAdapter;
import com.zenroza.workcloud.activity.LoginActivity;
import com.zenroza.workcloud.request.GetMessagesListByUserIdRequest;
import com.zenroza.workcloud.base.BaseFragment;
import com.zenroza.workcloud.bean.GetMessagesListByUserIdBean;
import com.zenroza.workcloud.bean.GetMessagesListByUserIdData;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;
import com.zenroza.workcloud.mine.MineFragment;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

import java.util.ArrayList;

public class MessageFragment extends BaseFragment {
    public LRecyclerView recyclerView;
    /**
     * List of loaded messages given to the adapter. It is appended to on success and cleared on
     * refresh, and each change is followed by an adapter notification.
     */
    private ArrayList<GetMessagesListByUserIdData> messages;
    private MessageAdapter adapter ;
    /**
     * 1-based page number sent with the next request. It is reset on refresh, raised before a
     * load-more, and lowered again if that request fails.
     */
    private int page=1;
    /**
     * Set after each accepted successful load, and cleared only when the server answers with error
     * code 2. While false, load-more marks the list as having no more items instead of requesting.
     */
    private boolean hasMore;
    /**
     * Counter raised by every request. A callback compares the value it captured with the current
     * one to tell whether it still belongs to the latest request.
     */
    private int loadSeq;

    private static MessageFragment instance;
    public static Fragment getInstance() {
        if (instance==null){
            synchronized (MineFragment.class){
                if (instance==null){
                    instance =new MessageFragment();
                }
            }
        }
        return instance;
    }
    @Override
    public View createView() {
        View view=View.inflate(activity,R.layout.fragment_message,null);
        recyclerView = (LRecyclerView)view.findViewById(R.id.recyclerview);
        // The list must exist before setupRecyclerView, because that method passes it to the
        // adapter constructor.
        messages=new ArrayList<>();

        setupRecyclerView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a pull-refresh, so the list is reloaded from page 1 whenever the
        // screen comes back into view.
        recyclerView.refresh();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Captures this request's sequence number. If a newer request is issued before this one
        // answers, its success is ignored.
        final int seq = ++loadSeq;

        String userId= UserPrefs.getPersonalId(activity);

        GetMessagesListByUserIdRequest requestApi=new GetMessagesListByUserIdRequest(userId,String.valueOf(page),String.valueOf(50));
        requestApi.setNeedToken(true);
        requestApi.setCallback(new ResponseCallback<GetMessagesListByUserIdBean>() {
            @Override
            protected void onSuccess(GetMessagesListByUserIdBean bean) {
                // Drops replies from superseded requests, so a slow older page cannot be appended
                // after a refresh has cleared the list.
                if (seq != loadSeq) {
                    return;
                }
                hasMore=true;
                ArrayList<GetMessagesListByUserIdData> data=bean.getData();
                messages.addAll(data);

            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Rolls the page back after a failed load-more of the latest request, so the next
                // attempt asks for the same page again. For example, a failed page 3 resets page
                // to 2, and the next load-more retries 3. Page 1 is never lowered.
                if (seq == loadSeq && page > 1) {
                    page--;
                }
                switch (meta.getCode()){
                    // An invalid token clears user data and opens login with jump_key
                    // "token_error". Code 2 only ends paging, and other non-log codes are shown as
                    // a toast.
                    case -6:case -5:case -4:
                        // token失效
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        UserPrefs.clearUserData(WorkCloud.getContext());
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.putExtra("jump_key", "token_error");
                        startActivity(intent);
                        break;
                    case -1:case 1:
                        LogUtil.debug(meta.getMsg());
                        break;
                    case 2:
                        hasMore = false;
                        break;
                    default:
                        ToastUtil.show(WorkCloud.getContext(),meta.getMsg());
                        break;
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Runs after both success and error, ending the refresh or load indicator with the
                // same page size of 50 used in the request, and then redrawing the list.
                recyclerView.refreshComplete(50);
                adapter.notifyDataSetChanged();

            }
        });

        requestApi.execute();
    }


    private void setupRecyclerView() {

        adapter=new MessageAdapter(messages,null);
        LinearLayoutManager layoutManager=new LinearLayoutManager(activity);
        LRecyclerViewAdapter lRecyclerViewAdapter=new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(true);

    }

    @Override
    public void initView() {

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over at page 1, empties the list and redraws it before
                // fetching, so old items are not shown alongside the new ones.
                page=1;
                messages.clear();
                adapter.notifyDataSetChanged();
                onLazyLoad();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request, and the error path lowers it again if the
                // request fails.
                if (hasMore){
                    page++;
                    adapter.notifyDataSetChanged();
                    onLazyLoad();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            // Showing the fragment again, for example when switching tabs, triggers the same
            // refresh as a resume.
            recyclerView.refresh();
        }
    }

}
