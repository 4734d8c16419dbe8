/*
 * Shows the user's products grouped under type headers and returns the tapped product to the
 * caller. Each refresh clears the shared products list and sends one GetProductListRequest. On
 * success, groupProducts rebuilds that list, and onFinish redraws the adapter, which holds the
 * same list, and switches between the list and the empty layout. Tapping a product row sets result
 * code 6 with its name and id, plus the caller's index and title_text extras, and finishes.
 * recyclerView and adapter stay null until initViews has run, and initData, onResume and the
 * request callbacks all dereference them.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.adapter.ProductTypeAdapter;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.bean.GetProductListBean;
import com.zenroza.workcloud.bean.GetProductListData;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.GetProductListRequest;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

/**
 * 选择产品，结果通过 setResult 返回
 */
public class ChooseProductActivity extends BaseActivity {
    private final String title = "选择产品";
    private LRecyclerView recyclerView;
    private ProductTypeAdapter adapter;
    /**
     * Set true by every successful response and false only by error code 1; it is read only by the
     * load-more listener.
     */
    private boolean hasMore;
    private int pageNo = 1;
    private ArrayList<GetProductListData> products;
    private FrameLayout noProductLayout;
    /**
     * Row index passed in by the caller; -1 means none was given, and then no index extra is put
     * in the result.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_product);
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
    protected void onResume() {
        super.onResume();
        // Starts the refresh set up in initData each time the screen returns to the foreground, so
        // the list is reloaded from the server on every visit.
        recyclerView.refresh();
    }

    @Override
    public void initViews() {
        noProductLayout = (FrameLayout) findViewById(R.id.no_product_layout);
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerview);
        index = getIntent().getIntExtra("index", -1);
        products = new ArrayList<>();
        initRecyclerView();

    }

    @Override
    protected void onExtraInit() {
        super.onExtraInit();

        String userId = UserPrefs.getPersonalId(ChooseProductActivity.this);


        GetProductListRequest request = new GetProductListRequest(userId);
        request.setShouldCache(true);
        request.setCallback(new ResponseCallback<GetProductListBean>() {
            @Override
            protected void onSuccess(GetProductListBean response) {
                hasMore = true;
                ArrayList<GetProductListData> data = response.getData();
                // groupProducts clears products first, so each response replaces the list instead
                // of appending to it.
                groupProducts(data);
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Codes -4, -5 and -6 are treated as an invalid login: stored user data is cleared
                // and LoginActivity is opened with jump_key token_error; this activity itself is
                // not finished here.
                switch (meta.getCode()) {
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
                        LogUtil.debug(meta.getMsg());
                        break;
                    // Code 1 only clears hasMore; the list keeps what it held, which after a
                    // refresh is empty, so the empty layout is shown.
                    case 1:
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
                // Ends the refresh indicator, redraws the adapter from products and shows the
                // no-product layout when nothing was grouped.
                recyclerView.refreshComplete(50);
                adapter.notifyDataSetChanged();
                updateEmptyView();

            }
        });

        request.execute();
    }

    /**
     * Flattens data into products as header rows (itemType "1", only product_type set) and product
     * rows (itemType "2"). Example: types A, B, A become [A header, p1, p3, B header, p2].
     */
    private void groupProducts(ArrayList<GetProductListData> data) {
        // Clearing first makes the result depend only on data; an empty data list leaves products
        // empty, which updateEmptyView shows as the no-product layout.
        products.clear();

        for (int i = 0; i < data.size(); i++) {
            GetProductListData item = data.get(i);
            String type = item.getProduct_type();
            // The first item always opens a new group, because products was just cleared and no
            // header could match it.
            if (i == 0) {
                //类型
                GetProductListData listData;
                listData = new GetProductListData();
                listData.setItemType("1");
                listData.setProduct_type(item.getProduct_type());
                products.add(listData);
                //对应的产品
                item.setItemType("2");
                products.add(item);
            } else {
                boolean isSameType = false;
                // A product whose type already has a header is added after the last product under
                // that header.
                for (int j = 0; j < products.size(); j++) {
                    String type_j = products.get(j).getProduct_type();
                    LogUtil.debug("type " + j + " = " + type_j);
                    // Only header rows are compared, so a product row with the same type never
                    // counts as a match.
                    if ("1".equals(products.get(j).getItemType())) {
                        if (type_j.equals(type)) {
                            isSameType = true;
                            item.setItemType("2");
                            int end = j + 1;
                            // The scan stops at the next header or at the end of the list, which
                            // keeps each group contiguous.
                            while (end < products.size() && "2".equals(products.get(end).getItemType())) {
                                end++;
                            }
                            products.add(end, item);
                            break;
                        }
                    }
                }
                // No header exists for this type yet, so a new group is appended at the end;
                // groups therefore appear in the order their types first occur in data.
                if (!isSameType) {
                    //类型
                    GetProductListData listData;
                    listData = new GetProductListData();
                    listData.setItemType("1");
                    listData.setProduct_type(item.getProduct_type());
                    products.add(listData);
                    //对应的产品
                    item.setItemType("2");
                    products.add(item);
                }
            }
        }

        LogUtil.debug("mData = " + products.toString());
    }

    private void updateEmptyView() {
        if (products.size() != 0) {
            noProductLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            noProductLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void initRecyclerView() {
        // The adapter is built on the products list itself, so later changes to that list show up
        // after notifyDataSetChanged.
        adapter = new ProductTypeAdapter(products);
        //1.布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //2.装饰和适配器
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        //3.添加分割线
        RecyclerView.ItemDecoration itemDecoration = new DividerDecoration.Builder(this)
                .setHeight(1f)
                .setPadding(4f)
                .setColorResource(R.color.stroke)
                .build();
        recyclerView.addItemDecoration(itemDecoration);
        //4.添加adapter
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setLayoutManager(layoutManager);
        //5.设置可以有刷新，不可以上拉加载更多
        recyclerView.setPullRefreshEnabled(true);
        // Pull-to-refresh reloads the whole list; load-more is switched off, and the request
        // carries only the user id.
        recyclerView.setLoadMoreEnabled(false);
    }

    @Override
    public void initData() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing and notifying before the request is sent removes stale rows at once,
                // even if the request then fails.
                products.clear();
                pageNo = 1;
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

        adapter.setOnProductClickListener(new ProductTypeAdapter.OnProductClickListener() {
            @Override
            public void onTypeClick(RecyclerView.ViewHolder vh, int position) {

            }

            @Override
            public void onProductClick(RecyclerView.ViewHolder vh, int position) {
                // position indexes the flattened products list, so header rows are counted in it.
                String product_name = products.get(position).getProduct_name();
                String product_id = products.get(position).getId();
                Intent intent = new Intent();
                intent.putExtra("product_name", product_name);
                intent.putExtra("product_id", product_id);
                if (index != -1) {
                    intent.putExtra("index", index);
                }
                // title_text from the launching intent is echoed back only when it is non-empty,
                // just as index is echoed only when it is not -1.
                String TITLE_TEXT = getIntent().getStringExtra("title_text");
                if (!TextUtils.isEmpty(TITLE_TEXT)) {
                    intent.putExtra("title_text", TITLE_TEXT);
                }
                // Result code 6 carries product_name and product_id back to the caller.
                setResult(6, intent);
                finish();
            }
        });
    }
}
