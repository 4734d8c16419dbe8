/*
 * Lets the user pick a place and return its name. When AMap location gets a fix, onLocationChanged
 * stores the city and point and triggers a pull-to-refresh. The refresh listener then runs a
 * nearby search within 500 metres of that point or, if the search box has text, a keyword search
 * limited to the city. onPoiSearched turns each result page into PoiBeans, appends them to the
 * list of the mode that asked and shows that list's adapter. Typing, refreshing and loading more
 * reset or advance per-mode page counters, and tapping an item finishes with result code 3 and the
 * name under "location_name".
 */
package com.zenroza.workcloud.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.adapter.PoiAdapter;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.base.OnItemClickListener;
import com.zenroza.workcloud.bean.PoiBean;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.util.LocationUtil;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择位置
 */

public class ChooseLocationActivity extends BaseActivity
        implements AMapLocationListener, PoiSearch.OnPoiSearchListener {

    private final String pageTitle = "所在位置";

    private EditText searchEdit;//搜索关键字
    private LRecyclerView recyclerView;
    private AMapLocationClient locationClient;
    /**
     * Holds the most recent query. onPoiSearched drops any result whose query does not equal it,
     * so a late reply to an earlier search is not appended.
     */
    private PoiSearch.Query query;
    /**
     * Nothing in this class reassigns this field, so nearby searches always send its initial value
     * as their search string. The local keyword variables in the listeners shadow it.
     */
    private String keyword = "";
    /**
     * Separate page counters let each mode keep its own paging. Both are zero-based, matching the
     * page numbers sent to PoiSearch.
     */
    private int nearbyPageNum = 0;
    private int searchPageNum = 0;
    private LatLonPoint currentPoint;//当前位置
    private String city;//当前所在城市
    private PoiSearch poiSearch;
    /**
     * Shared by both modes: it is set true when any search starts and false when a page comes back
     * empty. Once it is false, load-more calls setNoMore instead of searching.
     */
    private boolean hasMore;
    /**
     * Tells onPoiSearched which list and adapter receive the results, since both modes share one
     * callback.
     */
    private boolean isNearbySearch = true;
    private ArrayList<PoiBean> nearbyPoiList;
    private ArrayList<PoiBean> searchPoiList;
    private PoiResult poiResult;
    /**
     * Each PoiAdapter wraps its own list, and an LRecyclerViewAdapter below wraps each PoiAdapter;
     * the recycler view shows one wrapper at a time.
     */
    private PoiAdapter nearbyPoiAdapter;
    private PoiAdapter searchPoiAdapter;
    private LRecyclerViewAdapter nearbyAdapter;
    private LRecyclerViewAdapter searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_location);
        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void initTitleBar() {
        showTitleWithText(pageTitle, false, null);
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        searchEdit = (EditText) findViewById(R.id.search);
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerview);

        nearbyPoiList = new ArrayList<>();
        searchPoiList = new ArrayList<>();
        initAdapter();
        initLocation();
    }

    private void initAdapter() {
        // Each click handler reads from its own list by position, so each adapter must stay paired
        // with the list it was built on.
        nearbyPoiAdapter = new PoiAdapter(nearbyPoiList, new OnItemClickListener<PoiAdapter.PoiViewHolder>() {
            @Override
            public void onItemClick(
                    PoiAdapter.PoiViewHolder viewHolder, int position) {
                PoiBean poiBean = nearbyPoiList.get(position);
                String location_name = poiBean.getTitleName();

                Intent intent = new Intent();
                intent.putExtra("location_name", location_name);
                // The caller receives result code 3 and the POI title under "location_name".
                setResult(3, intent);
                finish();
            }
        });
        searchPoiAdapter = new PoiAdapter(searchPoiList, new OnItemClickListener<PoiAdapter.PoiViewHolder>() {
            @Override
            public void onItemClick(
                    PoiAdapter.PoiViewHolder viewHolder, int position) {
                PoiBean poiBean = searchPoiList.get(position);
                String location_name = poiBean.getTitleName();

                Intent intent = new Intent();
                intent.putExtra("location_name", location_name);
                setResult(3, intent);
                finish();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        nearbyAdapter = new LRecyclerViewAdapter(nearbyPoiAdapter);
        searchAdapter = new LRecyclerViewAdapter(searchPoiAdapter);
        // The nearby adapter is shown first; onPoiSearched swaps in the search adapter when
        // keyword results arrive.
        recyclerView.setAdapter(nearbyAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(true);

        DividerDecoration decoration =
                new DividerDecoration.Builder(ChooseLocationActivity.this).setHeight(1.0f)
                        .setPadding(4.0f)
                        .setColorResource(R.color.stroke)
                        .build();
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    protected void initData() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(
                    CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(
                    CharSequence s, int start, int before, int count) {
                // Every edit starts a new query from its first page in an emptied list: non-empty
                // text searches by keyword, and empty text goes back to nearby.
                String keyword = s.toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    searchPageNum = 0;
                    searchPoiList.clear();
                    searchAdapter.notifyDataSetChanged();
                    searchKeyword(keyword);
                } else {
                    nearbyPageNum = 0;
                    nearbyPoiList.clear();
                    nearbyAdapter.notifyDataSetChanged();
                    searchNearby();
                }
            }

            @Override
            public void afterTextChanged(
                    Editable s) {

            }
        });

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts both counters at page 0 but clears only the list of the mode
                // chosen by the current text, then searches in that mode.
                nearbyPageNum = 0;
                searchPageNum = 0;
                String keyword = getTrimmedText(searchEdit);
                nearbyAdapter.notifyDataSetChanged();
                searchAdapter.notifyDataSetChanged();

                if (!TextUtils.isEmpty(keyword)) {
                    searchPoiList.clear();
                    searchKeyword(keyword);
                } else {
                    nearbyPoiList.clear();
                    searchNearby();
                }
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                String keyword = searchEdit.getText()
                        .toString()
                        .trim();
                nearbyAdapter.notifyDataSetChanged();
                searchAdapter.notifyDataSetChanged();
                // Example: with text "coffee" on page 0 and hasMore true, searchPageNum becomes 1
                // and the next page of up to 20 items is requested and appended. After an empty
                // page, hasMore is false and setNoMore ends loading.
                if (hasMore) {
                    if (!TextUtils.isEmpty(keyword)) {
                        searchPageNum++;
                        searchKeyword(keyword);
                    } else {
                        nearbyPageNum++;
                        searchNearby();
                    }
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
    }

    private void initLocation() {
        locationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = createLocationOption();
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
        // Location starts at once if coarse location is granted. Otherwise it waits for
        // onRequestPermissionsResult, whose request code 4 must match the one passed here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // 缺少定位权限
            // 请求定位权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 4);
        } else {
            locationClient.startLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 4:
                // An empty grantResults array, as when the request is interrupted, is treated as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationClient.startLocation();
                } else {
                    ToastUtil.show(getApplicationContext(), "定位失败，请检查是否打开定位权限");
                    LogUtil.debug("onRequestPermissionsResult 定位失败");
                    return;
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 默认的定位参数
     *
     */
    private AMapLocationClientOption createLocationOption() {
        LogUtil.debug("设置定位参数");
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        // Once mode gives one fix per startLocation call, so each start, including the one in
        // onResume, leads to one onLocationChanged and one refresh.
        mOption.setOnceLocation(true);//可选，设置是否单次定位。默认是连续定位模式。true表示单次定位，false表示连续定位
        return mOption;
    }

    @Override
    public void onLocationChanged(
            AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                LogUtil.debug("定位结果 ：" + LocationUtil.getLocationInfo(amapLocation));
                double longitude = amapLocation.getLongitude();
                double latitude = amapLocation.getLatitude();
                city = amapLocation.getCity();
                // LatLonPoint takes latitude first, the reverse of the order the values are read
                // above.
                currentPoint = new LatLonPoint(latitude, longitude);
                // The refresh makes the OnRefreshListener set in initData run the first search,
                // now that city and point are set.
                recyclerView.refresh();
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，
                // 详见错误码表。
                String errorStr =
                        "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                LogUtil.debug("定位结果：" + errorStr);
                if (amapLocation.getErrorCode() == 4) {
                    ToastUtil.show(getApplicationContext(), "请检查网络链接");
                } else {
                    ToastUtil.show(getApplicationContext(), "定位失败，请检查是否打开定位权限");
                }
                LogUtil.debug("onLocationChanged 定位失败");
            }

        }
    }

    /**
     * 搜索附近
     */
    protected void searchNearby() {
        // Each call restarts nearby mode for page nearbyPageNum, with up to 20 items per page.
        hasMore = true;
        isNearbySearch = true;
        query = new PoiSearch.Query(keyword, "", city);//第一个参数表示搜索字符串，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(nearbyPageNum);//设置查询页码
        // Without a fix there is no centre, so the refresh is simply ended and no request is made;
        // the search runs after the next fix triggers a refresh.
        if (currentPoint != null) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(currentPoint, 500, true));
            // 设置搜索区域为以currentPoint为圆心，其周围500米范围
            poiSearch.searchPOIAsyn();//异步搜索
        } else {
            recyclerView.refreshComplete(20);
        }
    }

    /**
     * 通过输入关键字搜索
     *
     */
    protected void searchKeyword(String keyword) {
        hasMore = true;
        isNearbySearch = false;
        query = new PoiSearch.Query(keyword, "", city);//第一个参数表示搜索字符串，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(searchPageNum);//设置查询页码
        // Unlike the nearby search, keyword results have no distance bound and are limited to the
        // city from the last fix; before any fix, city is still null.
        query.setCityLimit(true);//设置搜索是否进行城市限制，true表示只在指定城市搜索，false表示不限制
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (rCode == 1000) {//搜索数据成功
            if (result != null && result.getQuery() != null) {
                poiResult = result;
                // The equality check discards replies to superseded searches, for example page 0
                // of an old keyword arriving after the user has typed more.
                if (poiResult.getQuery().equals(query)) {//是本次查询得到的poiResult数据
                    List<PoiItem> poiItems = poiResult.getPois();//取得当前页的poiItem数据，页数从数字0开始
                    ArrayList<PoiBean> tempList = new ArrayList<>();
                    LogUtil.debug("搜索处理结果 poiItems = " + poiItems);
                    // A null or empty page marks the end for whichever mode is running by clearing
                    // hasMore.
                    if (poiItems != null && poiItems.size() > 0) {
                        for (int i = 0; i < poiItems.size(); i++) {
                            PoiItem poiItem = poiItems.get(i);
                            PoiBean poiBean = new PoiBean();
                            poiBean.setTitleName(poiItem.getTitle());
                            poiBean.setCityName(poiItem.getCityName());
                            poiBean.setAd(poiItem.getAdName());
                            poiBean.setSnippet(poiItem.getSnippet());
                            poiBean.setPoint(poiItem.getLatLonPoint());
                            tempList.add(poiBean);
                        }
                    } else {
                        hasMore = false;
                    }
                    // refreshComplete is called here and in both failure branches below.
                    recyclerView.refreshComplete(20);
                    // Results are appended rather than replaced, so page 1 follows page 0; the
                    // lists are emptied only by typing and by refresh.
                    if (isNearbySearch) {
                        nearbyPoiList.addAll(tempList);
                        nearbyAdapter.notifyDataSetChanged();
                        // The adapter is swapped only when it differs, so the current wrapper
                        // stays in place while the mode is unchanged.
                        if (recyclerView.getAdapter() != nearbyAdapter) {
                            recyclerView.setAdapter(nearbyAdapter);
                        }
                    } else {
                        searchPoiList.addAll(tempList);
                        searchAdapter.notifyDataSetChanged();
                        if (recyclerView.getAdapter() != searchAdapter) {
                            recyclerView.setAdapter(searchAdapter);
                        }
                    }
                    LogUtil.debug("处理之后的数据 tempList" + tempList.toString());
                }

            } else {
                recyclerView.refreshComplete(20);
                ToastUtil.show(getApplicationContext(), "对不起，没有搜索到相关数据！");
            }
        } else {
            recyclerView.refreshComplete(20);
            LogUtil.debug("errorCode = " + rCode);
            if (rCode == 1802) {
                ToastUtil.show(getApplicationContext(), "请检查网络连接");
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location restarts on every resume and stops on pause, and in once mode each start yields
        // one fix.
        locationClient.startLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        locationClient.stopLocation();
    }

    @Override
    protected void onDestroy() {
        // The location client is released before super.onDestroy, and the activity then leaves
        // ActivityRegistry, which it joined in onCreate.
        locationClient.onDestroy();
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

}
