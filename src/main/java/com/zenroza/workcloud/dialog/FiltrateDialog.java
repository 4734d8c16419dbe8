/*
 * Bottom sheet that lets the user check one contact and then one of that contact's visitors, and
 * reports both choices to a listener. On creation it starts in contact mode and immediately
 * requests the contact list filtered by searchKey. Tapping the visitor tab is refused until a
 * contact is checked. Otherwise it clears the visitor list and requests page 1 of visitors for
 * that contact. Both lists are drawn by adapters that share the ArrayLists and checkedStates maps
 * the network callbacks fill, and each onFinish refreshes the view and toggles the empty text.
 * Confirm hands the adapters' current selections to OnFilterConfirmListener.
 */
package com.zenroza.workcloud.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.adapter.VisitPeopleAdapter;
import com.zenroza.workcloud.adapter.VisitPeopleAdapter2;
import com.zenroza.workcloud.activity.LoginActivity;
import com.zenroza.workcloud.request.GetUserListByToVisitedRequest;
import com.zenroza.workcloud.request.GetContactListByBusinessIdRequest;
import com.zenroza.workcloud.bean.GetContactListBean;
import com.zenroza.workcloud.bean.GetContactListInfo;
import com.zenroza.workcloud.bean.GetUserListByToVisitedBean;
import com.zenroza.workcloud.bean.GetUserListByToVisitedData;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

/**
 * 筛选拜访人和被拜访人的弹窗
 */

public class FiltrateDialog extends Dialog implements View.OnClickListener {

    private View contentView;
    private ImageView visitPeopleImg, byVisitPeopleImg;
    private LRecyclerView visitRecycler, byVisitRecycler;
    private VisitPeopleAdapter visitAdapter;
    private VisitPeopleAdapter2 contactAdapter;
    private TextView noVisitText, noByVisitText;
    private FrameLayout cancelLayout, confirmLayout, visitLayout, byVisitLayout;
    /**
     * Each flag is set true by a successful load and false when the server answers code 2. The
     * load-more listeners request another page only while the matching flag is true; otherwise
     * they mark the list as having no more items.
     */
    private boolean contactsLoaded, visitorsLoaded;
    /**
     * Pages are 1-based. Load-more increments visitorPage before each extra visitor request, and
     * onError rolls it back so a failed page is requested again with the same number.
     */
    private int visitorPage = 1, contactPage = 1;
    /**
     * Both lists are shared with the adapters built over them in setupAdapters; callbacks append
     * here and then call notifyDataSetChanged.
     */
    private ArrayList<GetUserListByToVisitedData> visitors;
    private ArrayList<GetContactListInfo> contacts;
    private Context context;
    /**
     * searchKey filters the contact request. selectedVisitor holds the contact id captured when
     * switching to visitor mode and is sent with every visitor page request.
     */
    private String searchKey, selectedVisitor;
    private OnFilterConfirmListener listener;
    private boolean visitMode;

    /**
     * Casts context to Activity, so a non-Activity Context throws ClassCastException.
     */
    public FiltrateDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = (Activity) context;
    }

    /**
     * Uses the animated HaveAnimDialog theme; searchKey is stored and later passed unchanged to
     * the contact request.
     */
    public FiltrateDialog(Context context, String searchKey) {
        this(context, R.style.HaveAnimDialog);
        this.context = context;
        this.searchKey = searchKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = getLayoutInflater().inflate(R.layout.dialog_filtrate, null);
        AutoUtils.autoSize(contentView);
        setContentView(contentView);
        bindViews();
        setListeners();
    }

    /**
     * Besides finding views, this creates the lists, wires the adapters and fires the first
     * contact request. The lists must exist before setupAdapters, because the adapters keep
     * references to them. loadContacts must come after setupAdapters, because its callbacks use
     * contactAdapter.
     */
    private void bindViews() {
        cancelLayout = (FrameLayout) contentView.findViewById(R.id.cancel_layout);
        confirmLayout = (FrameLayout) contentView.findViewById(R.id.confirm_layout);
        visitPeopleImg = (ImageView) contentView.findViewById(R.id.visit_people_img);
        byVisitPeopleImg = (ImageView) contentView.findViewById(R.id.by_visit_people_img);
        visitLayout = (FrameLayout) contentView.findViewById(R.id.visit_layout);
        visitRecycler = (LRecyclerView) contentView.findViewById(R.id.visit_recycler);
        noVisitText = (TextView) contentView.findViewById(R.id.no_visit_text);
        byVisitLayout = (FrameLayout) contentView.findViewById(R.id.by_visit_layout);
        byVisitRecycler = (LRecyclerView) contentView.findViewById(R.id.by_visit_recycler);
        noByVisitText = (TextView) contentView.findViewById(R.id.no_by_visit_text);

        setVisitMode(false);//默认显示被拜访人列表

        visitors = new ArrayList<>();
        contacts = new ArrayList<>();

        setupAdapters();
        loadContacts();
    }

    private void loadContacts() {
        String id = UserPrefs.getPersonalId(context);
        GetContactListByBusinessIdRequest request = new GetContactListByBusinessIdRequest(id, searchKey,
                null, null);
        // Lets Volley store and reuse the response for an identical request.
        request.setShouldCache(true);
        request.setCallback(new ResponseCallback<GetContactListBean>() {
            @Override
            protected void onSuccess(GetContactListBean data) {
                contactsLoaded = true;
                ArrayList<GetContactListInfo> tempList = data.getData();
                // Appends rather than replaces, so a repeated loadContacts adds rows after the
                // existing ones.
                contacts.addAll(tempList);
                // Rewrites the check state of every contact, not only new ones, so exactly index 0
                // ends up checked. With 3 contacts the map becomes {0:true, 1:false, 2:false},
                // making the first contact the default selection. An empty list leaves the map
                // untouched.
                for (int i = 0; i < contacts.size(); i++) {
                    contactAdapter.checkedStates.put(i, false);
                    if (i == 0) {
                        contactAdapter.checkedStates.put(i, true);
                    }
                }
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Codes -4, -5 and -6 clear the stored user data and open LoginActivity with
                // jump_key=token_error. Codes -1 and 1 are only logged, 2 stops further contact
                // load-more, and any other code shows the server message as a toast.
                switch (meta.getCode()) {
                    case -6:
                    case -5:
                    case -4:
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        UserPrefs.clearUserData(WorkCloud.getContext());
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("jump_key", "token_error");
                        context.startActivity(intent);
                        break;
                    case -1:
                    case 1:
                        LogUtil.debug(meta.getMsg());
                        break;
                    case 2:
                        contactsLoaded = false;
                        break;
                    default:
                        ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
                        break;
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Stops the loading footer and redraws the list. It then shows either the recycler
                // or noByVisitText, depending on whether contacts is empty.
                byVisitRecycler.refreshComplete(50);
                contactAdapter.notifyDataSetChanged();
                if (contacts.size() != 0) {
                    byVisitRecycler.setVisibility(View.VISIBLE);
                    noByVisitText.setVisibility(View.GONE);
                } else {
                    byVisitRecycler.setVisibility(View.GONE);
                    noByVisitText.setVisibility(View.VISIBLE);
                }
            }
        });
        request.execute();
    }

    /**
     * Both lists get a vertical LinearLayoutManager and no pull refresh. Only the visitor list has
     * load-more enabled; the contact list has it turned off.
     */
    private void setupAdapters() {
        visitAdapter = new VisitPeopleAdapter(visitors, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        LRecyclerViewAdapter adapter = new LRecyclerViewAdapter(visitAdapter);
        visitRecycler.setAdapter(adapter);
        visitRecycler.setLayoutManager(layoutManager);
        visitRecycler.setPullRefreshEnabled(false);
        visitRecycler.setLoadMoreEnabled(true);

        contactAdapter = new VisitPeopleAdapter2(contacts, null);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
        LRecyclerViewAdapter adapter2 = new LRecyclerViewAdapter(contactAdapter);
        byVisitRecycler.setAdapter(adapter2);
        byVisitRecycler.setLayoutManager(layoutManager2);
        byVisitRecycler.setPullRefreshEnabled(false);
        byVisitRecycler.setLoadMoreEnabled(false);
    }

    private void setListeners() {
        cancelLayout.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);
        visitPeopleImg.setOnClickListener(this);
        byVisitPeopleImg.setOnClickListener(this);
        // While the last visitor load succeeded, each load-more asks for the next page. Once code
        // 2 clears visitorsLoaded, the footer switches to no more items.
        visitRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (visitorsLoaded) {
                    visitorPage++;
                    contactAdapter.notifyDataSetChanged();
                    loadVisitors();
                } else {
                    visitRecycler.setNoMore(true);
                }
            }
        });
        // Mirrors the visitor listener for contacts; any further loadContacts results append to
        // the same list.
        byVisitRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (contactsLoaded) {
                    contactPage++;
                    contactAdapter.notifyDataSetChanged();
                    loadContacts();
                } else {
                    byVisitRecycler.setNoMore(true);
                }
            }
        });
    }

    /**
     * Anchors the window at the bottom of the screen; an outside tap cancels without calling the
     * listener.
     */
    public void showBottom() {
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        super.show();
    }

    public void dismissDialog() {
        super.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_layout:
                dismissDialog();
                break;
            case R.id.confirm_layout:
                // Reads both selections from the adapters at tap time; this branch does not
                // dismiss the dialog itself.
                if (listener != null) {
                    listener.onFilter(visitAdapter.getSelectedUserName(), visitAdapter.getSelectedUserId(),
                            contactAdapter.getSelectedName(), contactAdapter.getSelectedId());
                }
                break;

            case R.id.by_visit_people_img:
                setVisitMode(false);
                break;
            case R.id.visit_people_img:
                // The checked contact's id becomes the filter for visitor requests; an empty id
                // keeps contact mode and shows a toast instead.
                selectedVisitor = contactAdapter.getSelectedId();
                if (TextUtils.isEmpty(selectedVisitor)) {
                    ToastUtil.show(context, "请先选择被拜访人");
                } else {
                    //切换到访客模式
                    setVisitMode(true);
                    // Clears the previous contact's visitors and their check states before the new
                    // request appends, and starts again at the first page.
                    visitors.clear();
                    visitAdapter.checkedStates.clear();
                    visitorPage = 1;
                    loadVisitors();
                }
                break;
        }
    }

    /**
     * Requests one page of up to 50 visitors of selectedVisitor for visitorPage and appends it.
     * The tab click resets the list and page before the first call, and load-more increments
     * visitorPage before later calls.
     */
    private void loadVisitors() {
        String id = UserPrefs.getPersonalId(context);
        GetUserListByToVisitedRequest request = new GetUserListByToVisitedRequest(id, selectedVisitor,
                String.valueOf(visitorPage), String.valueOf(50));
        request.setShouldCache(true);
        request.setCallback(new ResponseCallback<GetUserListByToVisitedBean>() {
            @Override
            protected void onSuccess(GetUserListByToVisitedBean data) {
                visitorsLoaded = true;
                ArrayList<GetUserListByToVisitedData> tempList = data.getData();
                visitors.addAll(tempList);
                // Only the newly appended rows get an unchecked state, so earlier check states are
                // kept. With 50 rows already loaded and 20 new ones, indexes 50 to 69 are set
                // false and 0 to 49 are left alone.
                for (int i = visitors.size() - tempList.size(); i < visitors.size(); i++) {
                    visitAdapter.checkedStates.put(i, false);
                }
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Undoes the increment made by load-more. After a failed first page it drops to 0,
                // and the next load-more brings it back to 1.
                visitorPage--;
                // Same code handling as the contact request, except code 2 ends visitor load-more.
                switch (meta.getCode()) {
                    case -6:
                    case -5:
                    case -4:
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        UserPrefs.clearUserData(WorkCloud.getContext());
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("jump_key", "token_error");
                        context.startActivity(intent);
                        break;
                    case -1:
                    case 1:
                        LogUtil.debug(meta.getMsg());
                        break;
                    case 2:
                        visitorsLoaded = false;
                        break;
                    default:
                        ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
                        break;
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Passes the same 50 used as the page size in the request. Afterwards it shows the
                // list or noVisitText, depending on whether visitors is empty.
                visitRecycler.refreshComplete(50);
                visitAdapter.notifyDataSetChanged();
                if (visitors.size() != 0) {
                    visitRecycler.setVisibility(View.VISIBLE);
                    noVisitText.setVisibility(View.GONE);
                } else {
                    visitRecycler.setVisibility(View.GONE);
                    noVisitText.setVisibility(View.VISIBLE);
                }
            }
        });
        request.execute();
    }

    /**
     * Only swaps the tab images and which list container is visible. It neither loads nor clears
     * data, so the contact list and its selection survive switching back. The views it touches are
     * bound in onCreate, so calling it earlier throws NullPointerException.
     */
    public void setVisitMode(boolean visitMode) {
        this.visitMode = visitMode;
        if (this.visitMode) {
            //访客模式
            visitPeopleImg.setBackgroundResource(R.drawable.meetnote_sift_visit_press);
            byVisitPeopleImg.setBackgroundResource(R.drawable.meetnote_sift_thevisit_normal);
            visitLayout.setVisibility(View.VISIBLE);
            byVisitLayout.setVisibility(View.GONE);
        } else {
            //被拜访人模式
            visitPeopleImg.setBackgroundResource(R.drawable.meetnote_sift_visit_normal);
            byVisitPeopleImg.setBackgroundResource(R.drawable.meetnote_sift_thevisit_press);
            visitLayout.setVisibility(View.GONE);
            byVisitLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setOnFilterConfirmListener(OnFilterConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Names come before ids. The visitor pair comes from visitAdapter and the beVisit pair from
     * contactAdapter.
     */
    public interface OnFilterConfirmListener {
        void onFilter(String visitorName, String visitorId, String beVisitName, String beVisitId);
    }
}
