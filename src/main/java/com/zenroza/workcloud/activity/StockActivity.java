/*
 * Shows stock in three tabs on one screen. The south and north tabs fill a two-column grid of
 * people from GetVirtualWarehousePeopleRequest, using areaType 8 or 9. The warehouse tab, areaType
 * 0, fills a vertical list from GetPublicWarehouseListRequest. Pull-to-refresh clears a list,
 * resets pageIndex to 1 and reloads, while load-more advances pageIndex and appends the next page
 * of 50 only while hasMore is true. Both lists share pageIndex and hasMore, and the three tabs are
 * locked during a request, unlocked by updateEmptyState in onFinish or at once when execute()
 * returns null.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.adapter.AreaStockAdapter;
import com.zenroza.workcloud.adapter.WarehouseAdapter;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.GetPublicWarehouseInfoData;
import com.zenroza.workcloud.bean.GetPublicWarehouseListBean;
import com.zenroza.workcloud.bean.WarehousePeopleBean;
import com.zenroza.workcloud.bean.WarehousePeopleData;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.GetPublicWarehouseListRequest;
import com.zenroza.workcloud.request.GetVirtualWarehousePeopleRequest;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.bean.Meta;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zhy.autolayout.AutoLayoutActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener itself, so the back button, the add-page button and all three
 * tabs route to the one onClick switch.
 */
public class StockActivity extends AutoLayoutActivity implements View.OnClickListener {

    private FrameLayout backButton;
    private FrameLayout addPageButton;
    private LinearLayout areaChooseLayout;
    private TextView warehouseTab;
    private TextView southTab;
    private TextView northTab;
    private LRecyclerView areaStockRecycler;
    private LRecyclerView wareHouseRecycler;
    private FrameLayout noDataLayout;
    /**
     * These wrapper adapters are what the recyclers hold, and notifyDataSetChanged is called on
     * them, not on the inner AreaStockAdapter or WarehouseAdapter.
     */
    private LRecyclerViewAdapter peopleAdapter;
    private LRecyclerViewAdapter warehouseAdapter;

    /**
     * Handed to the inner adapters in initAdapters, then only cleared on refresh and appended to
     * on success, never reassigned, so the adapters keep reading the same instances.
     */
    private ArrayList<WarehousePeopleData> peopleList;
    private ArrayList<GetPublicWarehouseInfoData> warehouseInfoList;

    /**
     * Area parameter sent with people requests: 8 for south (the starting value), 9 for north, 0
     * while the warehouse tab is shown; onResume only tests whether it is 0.
     */
    private int areaType = 8;

    /**
     * Shared by both lists: every successful page sets it true, and only the end code each loader
     * checks (3 for people, 2 for warehouses) sets it false.
     */
    private boolean hasMore;
    /**
     * 1-based page sent with each request, shared by both lists; refresh resets it to 1, load-more
     * increments it, and onError steps it back when above 1.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock);
        // Added here and removed in onDestroy, so ActivityRegistry holds this activity only while
        // it exists.
        ActivityRegistry.getInstance().addActivity(this);
        initViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    public void initViews() {
        backButton = (FrameLayout) findViewById(R.id.back);
        addPageButton = (FrameLayout) findViewById(R.id.m_btn_add_page);
        areaChooseLayout = (LinearLayout) findViewById(R.id.area_choose);
        southTab = (TextView) findViewById(R.id.south);
        warehouseTab = (TextView) findViewById(R.id.warehouse);
        northTab = (TextView) findViewById(R.id.north);
        areaStockRecycler = (LRecyclerView) findViewById(R.id.area_stock_recycler);
        wareHouseRecycler = (LRecyclerView) findViewById(R.id.ware_house_recycler);
        noDataLayout = (FrameLayout) findViewById(R.id.no_data_layout);

        // The add-page button is only shown by the warehouse tab, so it starts hidden to match the
        // starting areaType of 8.
        addPageButton.setVisibility(View.GONE);
        // Both lists must exist before initAdapters passes them to the adapters.
        peopleList = new ArrayList<>();
        warehouseInfoList = new ArrayList<>();
        initAdapters();
    }

    @Override
    protected void onResume() {
        // Example: on the first resume areaType is still 8, so the grid's refresh listener loads
        // page 1 of people; after the warehouse tab sets areaType to 0, coming back reloads the
        // warehouse list instead.
        super.onResume();
        //刷新当前标签的列表
        if (areaType != 0) {
            areaStockRecycler.refresh();
        } else {
            wareHouseRecycler.refresh();
        }
    }

    private void initAdapters() {
        // Tapping a person opens VirtualWareHouseActivity with that entry's user id and name as
        // contact_id and contact_name; position indexes peopleList directly.
        AreaStockAdapter areaStockAdapter = new AreaStockAdapter(peopleList, new OnItemClickListener<AreaStockAdapter.AreaStockHolder>() {
            @Override
            public void onItemClick(AreaStockAdapter.AreaStockHolder holder, int position) {
                Intent intent = new Intent(getApplicationContext(), VirtualWareHouseActivity.class);
                intent.putExtra("contact_id", peopleList.get(position).getUserId());
                intent.putExtra("contact_name", peopleList.get(position).getUser_name());
                startActivity(intent);
            }
        });
        // Two columns for people, while the warehouse list below uses a single vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        peopleAdapter = new LRecyclerViewAdapter(areaStockAdapter);
        areaStockRecycler.setLayoutManager(gridLayoutManager);
        areaStockRecycler.setAdapter(peopleAdapter);

        WarehouseAdapter warehouseDataAdapter = new WarehouseAdapter(warehouseInfoList, new OnItemClickListener<WarehouseAdapter.WarehouseHolder>() {
            @Override
            public void onItemClick(WarehouseAdapter.WarehouseHolder holder, int position) {
                Intent intent = new Intent(getApplicationContext(), UpdatePageKindActivity.class);
                // The entry is cast to Serializable so it can be put into the intent as an extra.
                intent.putExtra("warehouse_info", (Serializable) warehouseInfoList.get(position));
                startActivity(intent);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        warehouseAdapter = new LRecyclerViewAdapter(warehouseDataAdapter);
        wareHouseRecycler.setLayoutManager(linearLayoutManager);
        wareHouseRecycler.setAdapter(warehouseAdapter);
        wareHouseRecycler.setPullRefreshEnabled(true);
        wareHouseRecycler.setLoadMoreEnabled(true);
    }

    protected void initListeners() {
        backButton.setOnClickListener(this);
        southTab.setOnClickListener(this);
        warehouseTab.setOnClickListener(this);
        northTab.setOnClickListener(this);
        addPageButton.setOnClickListener(this);

        // Refresh starts over at page 1 with an empty list and locks the tabs, so areaType and the
        // visible list can't change until the load ends.
        areaStockRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                warehouseTab.setClickable(false);
                southTab.setClickable(false);
                northTab.setClickable(false);
                peopleList.clear();
                // Notifying right after clear keeps the grid in step with the empty list before
                // the new page arrives.
                peopleAdapter.notifyDataSetChanged();
                loadWarehousePeople();
            }
        });

        areaStockRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // hasMore stays true after any successful page, so load-more keeps requesting
                // until a page fails with code 3; the next load-more after that shows the no-more
                // footer.
                if (hasMore) {
                    pageIndex++;
                    warehouseTab.setClickable(false);
                    southTab.setClickable(false);
                    northTab.setClickable(false);
                    peopleAdapter.notifyDataSetChanged();
                    loadWarehousePeople();
                } else {
                    areaStockRecycler.setNoMore(true);
                }
            }
        });

        // Same flow as the grid's refresh, but it clears warehouseInfoList and calls
        // loadWarehouseList.
        wareHouseRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                warehouseTab.setClickable(false);
                southTab.setClickable(false);
                northTab.setClickable(false);
                warehouseInfoList.clear();
                warehouseAdapter.notifyDataSetChanged();
                loadWarehouseList();
            }
        });

        wareHouseRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Stops once error code 2 from loadWarehouseList has cleared hasMore.
                if (hasMore) {
                    pageIndex++;
                    warehouseTab.setClickable(false);
                    southTab.setClickable(false);
                    northTab.setClickable(false);
                    warehouseAdapter.notifyDataSetChanged();
                    loadWarehouseList();
                } else {
                    wareHouseRecycler.setNoMore(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab case swaps the visible recycler, shows its label in white and the others in
        // grey, sets areaType, then calls refresh() on the recycler it just showed.
        switch (v.getId()) {
            // Back just closes this screen.
            case R.id.back:
                finish();
                break;
            // Only this tab shows the add-page button, which opens AddPageKindActivity.
            case R.id.warehouse:
                //更改布局
                areaStockRecycler.setVisibility(View.GONE);
                wareHouseRecycler.setVisibility(View.VISIBLE);
                addPageButton.setVisibility(View.VISIBLE);

                //更改tab背景
                areaChooseLayout.setBackgroundResource(R.drawable.tab_common_press);
                southTab.setTextColor(ContextCompat.getColor(this, R.color.color_a2a3a9));
                warehouseTab.setTextColor(ContextCompat.getColor(this, R.color.white));
                northTab.setTextColor(ContextCompat.getColor(this, R.color.color_a2a3a9));

                // 0 makes onResume refresh the warehouse list rather than the grid.
                areaType = 0;
                wareHouseRecycler.refresh();
                break;
            case R.id.north:
                areaStockRecycler.setVisibility(View.VISIBLE);
                wareHouseRecycler.setVisibility(View.GONE);
                addPageButton.setVisibility(View.GONE);

                //更改tab背景
                areaChooseLayout.setBackgroundResource(R.drawable.tab_north_press);
                southTab.setTextColor(ContextCompat.getColor(this, R.color.color_a2a3a9));
                warehouseTab.setTextColor(ContextCompat.getColor(this, R.color.color_a2a3a9));
                northTab.setTextColor(ContextCompat.getColor(this, R.color.white));

                // North and south share the grid recycler and differ only in areaType (9 or 8) and
                // tab background, so refreshing reloads the grid for the new area.
                areaType = 9;
                areaStockRecycler.refresh();
                break;
            case R.id.south:
                areaStockRecycler.setVisibility(View.VISIBLE);
                wareHouseRecycler.setVisibility(View.GONE);
                addPageButton.setVisibility(View.GONE);

                //更改tab背景
                areaChooseLayout.setBackgroundResource(R.drawable.tab_south_press);
                southTab.setTextColor(ContextCompat.getColor(this, R.color.white));
                warehouseTab.setTextColor(ContextCompat.getColor(this, R.color.color_a2a3a9));
                northTab.setTextColor(ContextCompat.getColor(this, R.color.color_a2a3a9));

                areaType = 8;
                areaStockRecycler.refresh();
                break;
            case R.id.m_btn_add_page:
                startActivity(new Intent(this, AddPageKindActivity.class));
                break;
        }
    }

    private void loadWarehousePeople() {
        // The personal id from UserPrefs is sent as the request's user token.
        String userToken = UserPrefs.getPersonalId(this);
        // Asks for page pageIndex of 50 people in the current areaType, every value passed as a
        // string.
        GetVirtualWarehousePeopleRequest request = new GetVirtualWarehousePeopleRequest
                (userToken, String.valueOf(areaType), String.valueOf(pageIndex), String.valueOf(50));
        request.setShouldCache(true);
        request.setCallback(new ResponseCallback<WarehousePeopleBean>() {
            @Override
            protected void onSuccess(WarehousePeopleBean data) {
                // Each success appends its page to peopleList and keeps hasMore true.
                hasMore = true;
                ArrayList<WarehousePeopleData> warehousePeopleDataList = data.getData();
                peopleList.addAll(warehousePeopleDataList);
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Undoes load-more's increment so the failed page is asked for again; a refresh at
                // page 1 stays at 1. Example: page 3 fails, pageIndex drops to 2, and the next
                // load-more requests page 3 again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                switch (meta.getCode()) {
                    case -1:
                        LogUtil.debug(meta.getMsg());
                        break;
                    // Codes -4 to -6 show a toast asking the user to log in again, clear the
                    // stored user data and open LoginActivity with jump_key set to token_error.
                    case -4:
                    case -5:
                    case -6:
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        UserPrefs.clearUserData(WorkCloud.getContext());
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        intent.putExtra("jump_key", "token_error");
                        startActivity(intent);
                        break;
                    case 1:
                        LogUtil.debug(meta.getMsg());
                        break;
                    // Code 3 only clears hasMore, with no toast.
                    case 3:
                        hasMore = false;
                        break;
                    default:
                        ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
                        break;
                }
            }

            // Redraws the grid and, through updateEmptyState, unlocks the tabs when the request
            // ends.
            @Override
            protected void onFinish() {
                super.onFinish();
                // Ends the refresh or load-more indicator; 50 is the same as the page size.
                areaStockRecycler.refreshComplete(50);
                // Made visible first because updateEmptyState hides it again if peopleList is
                // empty.
                areaStockRecycler.setVisibility(View.VISIBLE);
                peopleAdapter.notifyDataSetChanged();
                updateEmptyState(peopleList);
            }
        });
        // When execute() returns null the tabs are unlocked here right away.
        if (request.execute() == null) {
            warehouseTab.setClickable(true);
            southTab.setClickable(true);
            northTab.setClickable(true);
        }

    }

    /**
     * Used by both loaders: an empty list shows the no-data view and hides both recyclers,
     * otherwise only the no-data view is hidden. The tabs are unlocked either way, ending the lock
     * set by refresh or load-more.
     */
    private <T> void updateEmptyState(List<T> list) {
        if (list.size() <= 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            wareHouseRecycler.setVisibility(View.GONE);
            areaStockRecycler.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        warehouseTab.setClickable(true);
        southTab.setClickable(true);
        northTab.setClickable(true);
    }

    /**
     * 获取公共仓库列表
     */
    public void loadWarehouseList() {
        String userToken = UserPrefs.getPersonalId(this);
        // Page size 50, the same value passed to refreshComplete(50) in onFinish.
        GetPublicWarehouseListRequest request = new GetPublicWarehouseListRequest
                (userToken, String.valueOf(pageIndex), String.valueOf(50));
        request.setShouldCache(true);
        request.setCallback(new ResponseCallback<GetPublicWarehouseListBean>() {
            @Override
            protected void onSuccess(GetPublicWarehouseListBean data) {
                // Same paging rules as loadWarehousePeople, but error code 2, not 3, marks the
                // end.
                hasMore = true;
                ArrayList<GetPublicWarehouseInfoData> warehouseList = data.getData();
                warehouseInfoList.addAll(warehouseList);
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                if (pageIndex > 1) {
                    pageIndex--;
                }
                switch (meta.getCode()) {
                    case -1:
                        LogUtil.debug(meta.getMsg());
                        break;
                    case -4:
                    case -5:
                    case -6:
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        UserPrefs.clearUserData(WorkCloud.getContext());
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        intent.putExtra("jump_key", "token_error");
                        startActivity(intent);
                        break;
                    case 1:
                        LogUtil.debug(meta.getMsg());
                        break;
                    // Code 2 clears hasMore without a toast, so the next load-more shows the
                    // no-more footer.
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
                wareHouseRecycler.refreshComplete(50);
                wareHouseRecycler.setVisibility(View.VISIBLE);
                warehouseAdapter.notifyDataSetChanged();
                // Tests warehouseInfoList, so an empty warehouse result hides both recyclers
                // behind the no-data view.
                updateEmptyState(warehouseInfoList);
            }
        });
        if (request.execute() == null) {
            warehouseTab.setClickable(true);
            southTab.setClickable(true);
            northTab.setClickable(true);
        }
    }

}
