/*
 * Shows one partner company: a header with address, phone and industry, a paged view of its
 * inventory entries, and rows that open related screens with the company id forwarded. The company
 * id, name and industry come from the launching intent. Data is fetched again on every onResume
 * through onExtraInit. The success callback refills the shared repertoryList and the header, and
 * onFinish then notifies the pager adapter, updates the arrows and picks the empty or pager view.
 * The arrows and page swipes share updateArrowState so the two controls stay in step.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.adapter.InventoryPagerAdapter;
import com.zenroza.workcloud.request.GetBusinessInfoByBusinessIdRequest;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.bean.GetBusinessInfoBusiness;
import com.zenroza.workcloud.bean.GetBusinessInfoByBusinessIdBean;
import com.zenroza.workcloud.bean.GetBusinessInfoRepertory;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.util.ArrayList;

/**
 * Des :合作企业
 */
public class TeamCompanyActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout visitRecordLayout;
    private RelativeLayout contactLayout;
    private RelativeLayout orderRecordLayout;
    private RelativeLayout permissionManagerLayout;
    private TextView companyPhone;
    private TextView companyAddress;
    private TextView companyIndustryView;
    private TextView inventoryManager;
    private LinearLayout noInventoryLayout;
    private ViewPager viewPager;
    private ImageView arrowLeft;
    private ImageView arrowRight;
    /**
     * Stays null when the intent carries no non-empty "company_id"; it is sent unchanged to the
     * request and to every screen opened from here.
     */
    private String companyId;
    private String companyName;
    /**
     * Starts as the intent extra and is replaced by a non-empty industry from the server; the
     * contact screen receives whichever value was set last.
     */
    private String companyIndustry;

    private InventoryPagerAdapter pagerAdapter;
    /**
     * This same list instance is handed to the pager adapter, so it is refilled in place and never
     * reassigned after initViews.
     */
    private ArrayList<GetBusinessInfoRepertory> repertoryList;

    private final String defaultTitle = "合作企业";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_company);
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
        companyName = getIntent().getStringExtra("company_name");
        // A null or empty name falls back to the default title; either way the right-hand button
        // reads "分享" and leads to onRightButtonClick.
        if (!TextUtils.isEmpty(companyName)) {
            showTitleWithText(companyName, true, "分享");
        } else {
            showTitleWithText(defaultTitle, true, "分享");
        }
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        companyPhone = (TextView) findViewById(R.id.company_phone);
        companyAddress = (TextView) findViewById(R.id.company_address);
        visitRecordLayout = (RelativeLayout) findViewById(R.id.visit_record_layout);
        contactLayout = (RelativeLayout) findViewById(R.id.contact_layout);
        orderRecordLayout = (RelativeLayout) findViewById(R.id.order_record_layout);
        permissionManagerLayout = (RelativeLayout) findViewById(R.id.permission_manager_layout);
        companyIndustryView = (TextView) findViewById(R.id.company_industry);
        inventoryManager = (TextView) findViewById(R.id.inventory_manager);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        arrowLeft = (ImageView) findViewById(R.id.arrow_left);
        arrowRight = (ImageView) findViewById(R.id.arrow_right);
        noInventoryLayout= (LinearLayout) findViewById(R.id.no_inventory_layout);

        String company_id = getIntent().getStringExtra("company_id");
        if (!TextUtils.isEmpty(company_id)) {
            companyId = company_id;
        }
        String company_industry = getIntent().getStringExtra("company_industry");
        if (!TextUtils.isEmpty(company_industry)) {
            companyIndustry = company_industry;
            companyIndustryView.setText(company_industry);
        }
        // The list must exist before initPagerAdapter, because the adapter keeps this reference.
        repertoryList = new ArrayList<>();
        initPagerAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here means returning from a child screen shows fresh data; the clear in
        // onSuccess keeps repeated fetches from stacking entries.
        onExtraInit();
    }

    @Override
    protected void onExtraInit() {
        super.onExtraInit();
        // The stored personal id is what the request takes as its token.
        String token = UserPrefs.getPersonalId(this);
        GetBusinessInfoByBusinessIdRequest request = new GetBusinessInfoByBusinessIdRequest(token, companyId);
        //显示加载框
        request.setShowLoading(true);
        request.execute(new ResponseCallback<GetBusinessInfoByBusinessIdBean>() {
            @Override
            protected void onSuccess(GetBusinessInfoByBusinessIdBean response) {
                ArrayList<GetBusinessInfoRepertory> repertory = response.getData().getRepertory();
                //清空列表: only here, just before the refill and the notifyDataSetChanged in
                // onFinish, so the pager never lays out a list it has not been told about.
                repertoryList.clear();
                repertoryList.addAll(repertory);
                GetBusinessInfoBusiness business = response.getData().getBusiness();
                fillBusinessInfo(business);
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // -6, -5 and -4 clear the stored user data and send the user to login tagged
                // "token_error"; -1 and 1 are only logged; any other code shows the server message
                // as a toast.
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
                    default:
                        ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
                        break;
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                pagerAdapter.notifyDataSetChanged();
                updateArrowState();
                // An empty list swaps the pager for the placeholder layout so the user sees no
                // blank pager.
                if(repertoryList.size()==0||repertoryList==null){
                    noInventoryLayout.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                }else{
                    noInventoryLayout.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                }
            }
        });
        if (request.getTag() != null) {
        }
    }

    /**
     *填充上端名称数据
     */
    private void fillBusinessInfo(GetBusinessInfoBusiness business) {
        // Each field is written only when non-empty, so a blank server value leaves the view's
        // current text in place.
        String address = business.getAddress();
        if (!TextUtils.isEmpty(address)) {
            companyAddress.setText(address);
        }
        String business_number = business.getBusiness_number();
        if (!TextUtils.isEmpty(business_number)) {
            companyPhone.setText(business_number);
        }
        String industry = business.getIndustry();
        if (!TextUtils.isEmpty(industry)) {
            // Updating the field as well as the view ensures the contact screen later gets the
            // server's industry.
            companyIndustry = industry;
            companyIndustryView.setText(industry);
        }
    }

    private void initPagerAdapter() {
        pagerAdapter = new InventoryPagerAdapter(this, repertoryList);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Left is enabled when a page exists before the current one, right when one exists after. With
     * 3 pages: current 0 gives left off and right on (0 < 2); current 2 gives right off (2 < 2 is
     * false). With 0 pages both are off, since 0 < -1 is false.
     */
    private void updateArrowState() {
        int count = pagerAdapter.getCount();
        int currentItem = viewPager.getCurrentItem();
        arrowLeft.setEnabled(currentItem > 0);
        arrowRight.setEnabled(currentItem < count - 1);
    }

    @Override
    protected void initData() {
        visitRecordLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        orderRecordLayout.setOnClickListener(this);
        permissionManagerLayout.setOnClickListener(this);
        inventoryManager.setOnClickListener(this);
        arrowLeft.setOnClickListener(this);
        arrowRight.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping changes the page without an arrow click, so the arrow state is refreshed
                // here too.
                updateArrowState();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.visit_record_layout://拜访记录
                Intent intentRecord = new Intent(this, VisitRecordActivity.class);
                intentRecord.putExtra("company_id",companyId);
                intentRecord.putExtra("company_name",companyName);
                intentRecord.putExtra("jump_key","TeamCompanyActivity");
                startActivity(intentRecord);
                break;
            case R.id.contact_layout://成员通讯录
                Intent intent = new Intent(this, CompanyContactActivity.class);
                intent.putExtra("company_id", companyId);
                intent.putExtra("company_name",companyName);
                intent.putExtra("company_industry",companyIndustry);
                intent.putExtra("jump_key","TeamCompanyActivity");
                startActivity(intent);
                break;
            case R.id.order_record_layout://订单记录
                Intent intentOrder=new Intent(this,OrderRecordActivity.class);
                intentOrder.putExtra("company_id",companyId);
                startActivity(intentOrder);
                break;
            case R.id.permission_manager_layout://授权管理
                Intent intentPermission=new Intent(this,PermissionManagerActivity.class);
                intentPermission.putExtra("company_id",companyId);
                startActivity(intentPermission);
                break;
            case R.id.arrow_left:
                moveToPrevPage();
                break;
            case R.id.arrow_right:
                moveToNextPage();
                break;
            case R.id.inventory_manager://库存管理
                Intent intentManager = new Intent(this, InventoryActivity.class);
                intentManager.putExtra("company_id", companyId);
                startActivity(intentManager);
                break;
        }
    }

    private void moveToPrevPage() {
        int prevPosition = viewPager.getCurrentItem() - 1;
        // Page 0 has no earlier page, so nothing happens there.
        if (prevPosition >= 0) {
            viewPager.setCurrentItem(prevPosition);
        }
    }

    private void moveToNextPage() {
        int nextPosition = viewPager.getCurrentItem() + 1;
        // With 3 pages the last index is 2; at page 2 the next position 3 fails the check and the
        // pager stays put.
        if (nextPosition <= pagerAdapter.getCount() - 1) {
            viewPager.setCurrentItem(nextPosition);
        }
    }

    @Override
    protected void onRightButtonClick(View view) {
        super.onRightButtonClick(view);
        // This is the title bar's "分享" button; it forwards only the company id.
        Intent intent=new Intent(this,ShareCompanyActivity.class);
        intent.putExtra("company_id",companyId);
        startActivity(intent);
    }

}
