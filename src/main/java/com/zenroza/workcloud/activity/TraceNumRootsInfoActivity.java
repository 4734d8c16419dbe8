/*
 * Shows the trace record for one trace code: product and inspection fields in a scrolling header,
 * followed by a list of trace entries. initViews binds the views, sets a bold font for the number
 * and grade, builds the list, and then calls onExtraInit once. That sends a single request per
 * creation. The success callback appends the entries to traceInfoList, stores the inspection and
 * fills the header from it. onFinish then notifies the adapter so the list shows the new entries.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.adapter.TraceAdapter;
import com.zenroza.workcloud.request.GetTraceInfoByTraceCodeRequest;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.bean.GetTraceInfoByTaceCodeBean;
import com.zenroza.workcloud.bean.GetTraceInfoByTaceCodeInfo;
import com.zenroza.workcloud.bean.GetTraceInfoByTaceCodeInspection;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.view.ReboundScrollView;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

/**
 * des:溯源信息
 */
public class TraceNumRootsInfoActivity extends BaseActivity {

    /**
     * Shared with traceInfoAdapter by reference; onSuccess appends to this list, so the adapter
     * sees the rows only after notifyDataSetChanged in onFinish.
     */
    private ArrayList<GetTraceInfoByTaceCodeInfo> traceInfoList;
    private TraceAdapter traceInfoAdapter;
    /**
     * Set in onSuccess just before fillProductInfo reads it; it is null until the first successful
     * response.
     */
    private GetTraceInfoByTaceCodeInspection inspection;

    private LRecyclerView recyclerView;
    /**
     * Read from the "root_trace_num" extra and sent as the trace code; no emptiness check is made
     * here.
     */
    private String rootTraceNum;
    private TextView productName;
    private TextView productNumber;
    private TextView productGrade;
    private TextView standardNum;
    private TextView productLine;
    private TextView ration;
    private TextView horizontalRationSub;
    private TextView thickness;
    private TextView tightness;
    private TextView hygroscopicity;
    private TextView hygroscopicityBack;
    private TextView horizontalChroma;
    private TextView verticalChroma;
    private TextView antiDamaging;
    private TextView smoothness;
    private TextView waterContent;
    private TextView weight;

    private final String defaultTitle = "溯源信息";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace_num_roots_info);
        //注册管理器
        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销管理器
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        showTitleWithText(defaultTitle, false, null);
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        ReboundScrollView scrollView = (ReboundScrollView) findViewById(R.id.scroll_view);
        productName = (TextView) findViewById(R.id.product_name);
        productNumber = (TextView) findViewById(R.id.product_number);
        productGrade = (TextView) findViewById(R.id.product_grade);
        standardNum = (TextView) findViewById(R.id.standard_num);
        productLine = (TextView) findViewById(R.id.product_line);
        ration = (TextView) findViewById(R.id.ration);
        horizontalRationSub = (TextView) findViewById(R.id.horizontal_ration_sub);
        thickness = (TextView) findViewById(R.id.thickness);
        tightness = (TextView) findViewById(R.id.tightness);
        hygroscopicity = (TextView) findViewById(R.id.hygroscopicity);
        hygroscopicityBack = (TextView) findViewById(R.id.hygroscopicity_back);
        horizontalChroma = (TextView) findViewById(R.id.horizontal_chroma);
        verticalChroma = (TextView) findViewById(R.id.vertical_chroma);
        antiDamaging = (TextView) findViewById(R.id.anti_damaging);
        smoothness = (TextView) findViewById(R.id.smoothness);
        waterContent = (TextView) findViewById(R.id.water_content);
        weight = (TextView) findViewById(R.id.weight);
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerview);

        scrollView.smoothScrollTo(0, 0);//滚动到顶端
        //设置编号和等级的字体
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        productNumber.setTypeface(typeface);
        productGrade.setTypeface(typeface);

        // Must be read before onExtraInit two lines below, which builds the request from it.
        rootTraceNum = getIntent().getStringExtra("root_trace_num");
        traceInfoList = new ArrayList<>();
        initRecyclerView();
        // Called directly from initViews rather than onResume, so the data loads once per activity
        // instance.
        onExtraInit();
    }

    private void initRecyclerView() {
        // The adapter holds traceInfoList itself, so later appends reach it without a new adapter.
        traceInfoAdapter = new TraceAdapter(traceInfoList, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {//列表本身不滚动，由外层滚动视图滚动
                return false;
            }
        };
        // The library's recycler view takes a wrapping LRecyclerViewAdapter rather than the plain
        // adapter.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(traceInfoAdapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Refresh and load-more are switched off because every trace entry comes in one response.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
    }

    @Override
    protected void initData() {

    }

    /**
     * 填充产品信息
     */
    private void fillProductInfo() {
        String product_name = inspection.getProduct_name();
        if (!TextUtils.isEmpty(product_name)) {
            productName.setText(product_name);
        }
        String product_no = inspection.getProduct_no();
        if (!TextUtils.isEmpty(product_no)) {
            productNumber.setText(product_no);
        }
        String level = inspection.getLevel();
        if (!TextUtils.isEmpty(level)) {
            productGrade.setText(level);
        }
        String lenght = inspection.getLenght();
        String ration = inspection.getRation();
        // Both parts are needed: with length "10" and ration "20" the standard view shows "10 /
        // 20" and the ration view "20"; if either is empty, neither view changes.
        if (!TextUtils.isEmpty(lenght) && !TextUtils.isEmpty(ration)) {
            standardNum.setText(lenght + " / " + ration);
            this.ration.setText(ration);
        }

        String product_line = inspection.getProduct_line();
        if (!TextUtils.isEmpty(product_line)) {
            // A "#" is added after the line value, so "3" is shown as "3#".
            productLine.setText(product_line + "#");
        }
        String horizontal_ration_sub = inspection.getHorizontal_ration_sub();
        if (!TextUtils.isEmpty(horizontal_ration_sub)) {
            horizontalRationSub.setText(horizontal_ration_sub);
        }
        // Local variables here reuse the field names, so "this." is needed below to reach the
        // TextView fields.
        String thickness = inspection.getThickness();
        if (!TextUtils.isEmpty(thickness)) {
            this.thickness.setText(thickness);
        }

        String tightness = inspection.getTightness();
        if (!TextUtils.isEmpty(tightness)) {
            this.tightness.setText(tightness);
        }

        String hygroscopicity = inspection.getHygroscopicity();
        if (!TextUtils.isEmpty(hygroscopicity)) {
            this.hygroscopicity.setText(hygroscopicity);
        }
        String hygroscopicity_back = inspection.getHygroscopicity_back();
        if (!TextUtils.isEmpty(hygroscopicity_back)) {
            hygroscopicityBack.setText(hygroscopicity_back);
        }

        String horizontal_chroma = inspection.getHorizontal_chroma();
        if (!TextUtils.isEmpty(horizontal_chroma)) {
            horizontalChroma.setText(horizontal_chroma);
        }

        String vertical_chroma = inspection.getVertical_chroma();
        if (!TextUtils.isEmpty(vertical_chroma)) {
            verticalChroma.setText(vertical_chroma);
        }

        String anti_damaging = inspection.getAnti_damaging();
        if (!TextUtils.isEmpty(anti_damaging)) {
            antiDamaging.setText(anti_damaging);
        }

        String smoothness = inspection.getSmoothness();
        if (!TextUtils.isEmpty(smoothness)) {
            this.smoothness.setText(smoothness);
        }

        String water_content = inspection.getWater_content();
        if (!TextUtils.isEmpty(water_content)) {
            waterContent.setText(water_content);
        }

        String weight = inspection.getWeight();
        if (!TextUtils.isEmpty(weight)) {
            this.weight.setText(weight);
        }
    }

    @Override
    protected void onExtraInit() {
        // The stored personal id is passed to the request as its token.
        String token = UserPrefs.getPersonalId(this);
        GetTraceInfoByTraceCodeRequest request = new GetTraceInfoByTraceCodeRequest(token, rootTraceNum);
        //显示加载框
        request.setShowLoading(true);
        request.execute(new ResponseCallback<GetTraceInfoByTaceCodeBean>() {
            @Override
            protected void onSuccess(GetTraceInfoByTaceCodeBean response) {
                ArrayList<GetTraceInfoByTaceCodeInfo> traceInfo = response.getData().getTraceInfo();
                // Entries are appended without clearing, onto whatever the list already holds.
                traceInfoList.addAll(traceInfo);
                inspection = response.getData().getInspection();
                // The inspection has to be assigned before this call, because fillProductInfo
                // reads the field and not a parameter.
                fillProductInfo();
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // -6, -5 and -4 clear the stored user data and open login tagged "token_error"; -1
                // and 1 are only logged; 2 and every other code show the server message as a
                // toast.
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
                    case 1:
                        LogUtil.debug(meta.getMsg());
                        break;
                    case 2:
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
                // The list was changed inside onSuccess, so the wrapped adapter has to be told
                // before it will show the new rows.
                traceInfoAdapter.notifyDataSetChanged();
            }
        });
        if (request.getTag() != null) {

        }
    }

}
