/*
 * Builds the home screen's grid of shortcut tiles and opens a matching activity when one is
 * tapped, showing or hiding the audit and stock tiles by the stored personal type on each resume.
 * While the view is built it also asks the server for the newest app version. The response is
 * compared with the installed version code, and then either offers an update dialog or starts the
 * download service directly. The fragment is shared through a static instance that is dropped when
 * it is destroyed.
 */
package com.zenroza.workcloud.home;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.activity.AuditActivity;
import com.zenroza.workcloud.activity.BacklogActivity;
import com.zenroza.workcloud.activity.CompanyActivity;
import com.zenroza.workcloud.activity.ContactActivity;
import com.zenroza.workcloud.activity.DeliveryPlanActivity;
import com.zenroza.workcloud.activity.DevelopingActivity;
import com.zenroza.workcloud.activity.LoginActivity;
import com.zenroza.workcloud.activity.MonthPlanActivity;
import com.zenroza.workcloud.activity.MyProductActivity;
import com.zenroza.workcloud.activity.OrderActivity;
import com.zenroza.workcloud.activity.ProductRootActivity;
import com.zenroza.workcloud.activity.StockActivity;
import com.zenroza.workcloud.activity.VisitRecordListActivity;
import com.zenroza.workcloud.request.FindNewVersionRequest;
import com.zenroza.workcloud.base.BaseFragment;
import com.zenroza.workcloud.bean.FindNewVersionApiBean;
import com.zenroza.workcloud.bean.FindNewVersionInfo;
import com.zenroza.workcloud.dialog.PromptDialog;
import com.zenroza.workcloud.global.DownloadService;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.view.HomeItemView;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Shared singleton handed out by getInstance and cleared in onDestroy, so the next getInstance
     * call after destruction builds a new fragment.
     */
    private static HomeFragment instance;
    private HomeItemView backlogItem;
    private LinearLayout orderLayout;
    private HomeItemView productTracingItem;
    private HomeItemView phoneBookItem;
    private HomeItemView companyItem;
    private HomeItemView visitRecordItem;
    private HomeItemView relationshipsItem;
    private HomeItemView myProductItem;
    private HomeItemView reportItem;
    private HomeItemView monthPlanItem;
    private HomeItemView deliveryPlanItem;
    private HomeItemView auditItem;
    private HomeItemView stockItem;

    /**
     * Double-checked lazy creation: the unlocked null check skips the lock once the instance
     * exists, and the second check inside the lock stops two threads from both creating one.
     */
    public static Fragment getInstance() {
        if (instance==null){
            synchronized (HomeFragment.class){
                if (instance==null){
                    instance =new HomeFragment();
                }
            }
        }
        return instance;
    }
    @Override
    public View createView() {
       // The views are looked up here, so initView, onResume and onClick all rely on createView
       // having run first; otherwise the item fields are still null.
       View view=View.inflate(activity, R.layout.fragment_home,null);
        backlogItem = (HomeItemView) view.findViewById(R.id.backlog);
        orderLayout = (LinearLayout) view.findViewById(R.id.order);
        productTracingItem = (HomeItemView) view.findViewById(R.id.product_tracing);
        phoneBookItem = (HomeItemView) view.findViewById(R.id.phone_book);
        companyItem = (HomeItemView) view.findViewById(R.id.company);
        visitRecordItem = (HomeItemView) view.findViewById(R.id.visit_record);
        relationshipsItem = (HomeItemView) view.findViewById(R.id.relationships);
        myProductItem = (HomeItemView) view.findViewById(R.id.my_product);
        reportItem = (HomeItemView) view.findViewById(R.id.report);
        monthPlanItem = (HomeItemView) view.findViewById(R.id.month_plan);
        deliveryPlanItem = (HomeItemView) view.findViewById(R.id.delivery_plan);
        auditItem = (HomeItemView) view.findViewById(R.id.audit);
        stockItem = (HomeItemView) view.findViewById(R.id.stock);
        // The version check runs each time the view is created, not once per app start, so
        // recreating the fragment's view asks the server again.
        checkAppVersion();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a personal type changed while another screen was showing is
        // applied when the user comes back.
        String personalType = UserPrefs.getPersonalType(activity);
        if (!TextUtils.isEmpty(personalType)){
            // "0" hides both tiles, "1" shows both, "2" shows stock only. Any other value, or an
            // empty one, leaves the two tiles as they were last set or as the layout declares
            // them.
            switch (personalType){
                case "0":
                    auditItem.setVisibility(View.GONE);
                    stockItem.setVisibility(View.GONE);
                    break;
                case "1":
                    auditItem.setVisibility(View.VISIBLE);
                    stockItem.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    auditItem.setVisibility(View.GONE);
                    stockItem.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only clears the shared reference when it still points at this fragment, so a destroyed
        // old fragment cannot wipe out a newer instance.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void initView() {
        backlogItem.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        productTracingItem.setOnClickListener(this);
        phoneBookItem.setOnClickListener(this);
        companyItem.setOnClickListener(this);
        visitRecordItem.setOnClickListener(this);
        relationshipsItem.setOnClickListener(this);
        myProductItem.setOnClickListener(this);
        reportItem.setOnClickListener(this);
        monthPlanItem.setOnClickListener(this);
        deliveryPlanItem.setOnClickListener(this);
        auditItem.setOnClickListener(this);
        stockItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.phone_book:
                intent = new Intent(activity, ContactActivity.class);
                // Contact, company and my-product screens are launched with jump_key set to
                // "HomeFragment", so those activities can tell this entry point apart from others.
                intent.putExtra("jump_key", "HomeFragment");
                startActivity(intent);
                break;
            case R.id.visit_record:
                startActivity(new Intent(activity, VisitRecordListActivity.class));
                break;
            case R.id.month_plan:
                startActivity(new Intent(activity, MonthPlanActivity.class));
                break;
            case R.id.delivery_plan:
                startActivity(new Intent(activity, DeliveryPlanActivity.class));
                break;
            case R.id.company:
                intent = new Intent(activity, CompanyActivity.class);
                intent.putExtra("jump_key", "HomeFragment");
                startActivity(intent);
                break;
            case R.id.product_tracing:
                startActivity(new Intent(activity, ProductRootActivity.class));
                break;
            case R.id.backlog:
                startActivity(new Intent(activity, BacklogActivity.class));
                break;
            case R.id.audit:
                startActivity(new Intent(activity, AuditActivity.class));
                break;
            case R.id.stock:
                startActivity(new Intent(activity, StockActivity.class));
                break;
            case R.id.my_product:
                intent = new Intent(activity, MyProductActivity.class);
                intent.putExtra("jump_key", "HomeFragment");
                startActivity(intent);
                break;
            case R.id.report:
                // Report and relationships both open the same DevelopingActivity and differ only
                // in the title_text extra they pass.
                intent = new Intent(activity, DevelopingActivity.class).putExtra("title_text", "报表");
                startActivity(intent);
                break;
            case R.id.relationships:
                intent = new Intent(activity, DevelopingActivity.class).putExtra("title_text", "人际关系");
                startActivity(intent);
                break;
            case R.id.order:
                startActivity(new Intent(activity, OrderActivity.class));
                break;
        }
    }

    /**
     * 检查APP版本号
     */
    private void checkAppVersion() {
        String userId = UserPrefs.getPersonalId(activity);
        // The request is keyed by the stored user id and needs a token. Its outcome comes back
        // only through the callback set below.
        FindNewVersionRequest requestApi = new FindNewVersionRequest(userId);
        requestApi.setNeedToken(true);
        requestApi.setCallback(new ResponseCallback<FindNewVersionApiBean>() {

            @Override
            protected void onSuccess(FindNewVersionApiBean  bean) {
                FindNewVersionInfo version=bean.getData().getVersion();
                // An empty version_num means there is nothing to compare, so no update action is
                // taken.
                if (!TextUtils.isEmpty(version.getVersion_num())) {
                    handleVersionInfo(version);
                }
            }

            @Override
            protected void onError(Meta  meta) {
                super.onError(meta);
                // Codes -6, -5 and -4 are treated as an invalid token: user data is wiped and the
                // login screen is opened with jump_key "token_error". Codes -1 and 1 are only
                // logged, and any other code shows the server message as a toast.
                switch (meta.getCode()) {
                    case -6:
                    case -5:
                    case -4:
                        // token失效
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        UserPrefs.clearUserData(WorkCloud.getContext());
                        Intent intent = new Intent(activity, LoginActivity.class);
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
            }
        });

        requestApi.execute();
    }

    /**
     * 处理版本信息的业务逻辑
     * @param version  版本信息
     */
    private void handleVersionInfo(FindNewVersionInfo version) {
        // The server sends the version as a numeric string, which is compared against the
        // installed integer version code.
        String versionNum = version.getVersion_num();
        int versionCode = getVersionCode();
        if (versionCode >= Integer.parseInt(versionNum)){
        }
        // Acts only when the installed code is lower than the server's. For example, installed 12
        // and server "13" with is_must "1" shows the dialog, "2" downloads silently, and any other
        // is_must value does nothing.
        if (versionCode != Integer.parseInt(versionNum) && versionCode < Integer.parseInt(versionNum)) {
            switch (version.getIs_must()) {
                // "1"：弹窗提示更新
                case "1":
                    showUpdateDialog("最新版本：V" + version.getVersion_name()+"\n"+version.getExplains(),version.getUrl());
                    break;
                // "2"：直接后台下载
                case "2":
                    // Passes the server URL to DownloadService under "download_url" without asking
                    // the user first.
                    Intent intent = new Intent(activity, DownloadService.class);
                    intent.putExtra("download_url", version.getUrl());
                    activity.startService(intent);
                    break;
            }
        }
    }

    /**
     * Reads the installed version code from the PackageManager. If the package lookup fails it
     * returns 0, which makes any positive server version count as newer.
     */
    private int getVersionCode() {
        int versionCode = 0;
        PackageManager pm = activity.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Shows the dialog before resizing it, and then sets the window width to 70% of the display
     * width. For example, a 1080 px wide display gives a 756 px wide dialog.
     */
    public void showUpdateDialog(String title, final String url) {
        PromptDialog dialog = new PromptDialog(activity, title);
        dialog.showCentered();
        Display display = activity.getWindowManager().getDefaultDisplay();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (display.getWidth() * 0.7);
        dialog.getWindow().setAttributes(lp);
        dialog.setConfirmListener(new PromptDialog.PromptConfirmListener() {

            @Override
            public void onConfirm() {
                Intent intent = new Intent(activity, DownloadService.class);
                intent.putExtra("download_url", url);
                activity.startService(intent);
            }
        });

    }

}
