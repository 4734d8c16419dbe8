/*
 * Lets the user build a monthly plan from a title, a year and month, an optional note, product
 * rows and photos, then posts it to the server as JSON. Photos upload in the background as soon as
 * they are picked. Uploading needs a signature fetched over HTTP on a worker thread, and every
 * result returns to the main thread through mainHandler, which fills uploadedUrls. Product rows
 * live in ProductListAdapter and are filled by child activities started for result;
 * onActivityResult writes each reply back by row index. The save button checks every field, waits
 * until all selected photos have URLs, then serializes the plan with Gson and sends it through
 * SaveMonthTaskRequest.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.adapter.MediaAdapter;
import com.zenroza.workcloud.adapter.ProductListAdapter;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.bean.GetTemplateListByUserIdData;
import com.zenroza.workcloud.bean.MonthPlanData;
import com.zenroza.workcloud.bean.MonthPlanTask;
import com.zenroza.workcloud.dialog.CancelLabelDialog;
import com.zenroza.workcloud.dialog.PromptDialog;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.SaveMonthTaskRequest;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NewMonthPlanActivity extends BaseActivity implements View.OnClickListener {

    private final String pageTitle = "新增月计划";
    private RelativeLayout chooseDateLayout;
    private TextView dateText;

    private LinearLayout addPaperLayout;
    private EditText noteEdit;

    private RecyclerView productRecyclerView;

    private RecyclerView photoRecyclerView;

    /**
     * Set once in the constructor from the device clock. They bound the date picker: it starts at
     * today and ends in the first month of the next year.
     */
    private final int currentYear;
    private final int currentMonth;
    private final int currentDay;
    private final int nextYear;
    private final int minMonth;
    private final int maxDay;
    /**
     * Last "year-month" picked. The save path reads the shown dateText, not this field.
     */
    private String selectedDate;

    private EditText titleEdit;

    /**
     * One entry per product row. The save check and Gson serialization walk it by index, so row i
     * is reported to the user as number i + 1.
     */
    private ArrayList<GetTemplateListByUserIdData> productTemplates;
    private ProductListAdapter productAdapter;
    private MonthPlanData monthPlanData;
    private MonthPlanTask monthPlanTask;

    /**
     * The photos currently picked. It is handed to photoAdapter and to the gallery as its
     * preselection, and it is replaced wholesale when the gallery returns.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();

    private MediaAdapter photoAdapter;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private UploadManager uploadManager;

    /**
     * Holds the uploaded URL of each photo path. It is changed only on the main thread, through
     * mainHandler.
     */
    private Map<String, String> uploadedUrls = new HashMap<>();

    /**
     * Stays null until fetchUploadSign succeeds. Until then uploadPhoto does nothing.
     */
    private String uploadSign;
    private boolean busy = false;

    /**
     * The date is formatted with unpadded fields and split on "-". A day in March therefore gives
     * currentMonth 3, not 03, so these ints match the plain numbers the date picker takes.
     */
    public NewMonthPlanActivity() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        String ymd = sdf.format(date);
        currentYear = Integer.parseInt(ymd.split("-")[0]);
        currentMonth = Integer.parseInt(ymd.split("-")[1]);
        currentDay = Integer.parseInt(ymd.split("-")[2]);
        nextYear = currentYear + 1;
        minMonth = 1;
        maxDay = 31;

    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_month_plan);
        // Registered here and removed in onDestroy, so the registry holds this activity only while
        // it is alive.
        ActivityRegistry.getInstance().addActivity(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        // The right-hand title button is labelled as the save action. Its click reaches
        // onRightButtonClick.
        showTitleWithText(pageTitle, true, "保存");
        super.initTitleBar();

    }

    @Override
    public void initViews() {
        // Besides binding views, this creates the plan objects, starts the signature fetch and
        // builds both lists. initRecyclerViews must run after productTemplates is created, because
        // the product adapter is built on that list.
        titleEdit = (EditText) findViewById(R.id.order_title);
        chooseDateLayout = (RelativeLayout) this.findViewById(R.id.choose_date_layout);
        addPaperLayout = (LinearLayout) this.findViewById(R.id.add_paper_layout);
        productRecyclerView = (RecyclerView) this.findViewById(R.id.product_recyclerview);
        noteEdit = (EditText) findViewById(R.id.add_note_text);
        photoRecyclerView = (RecyclerView) findViewById(R.id.photo_recyclerview);
        dateText = (TextView) findViewById(R.id.date_text);
        monthPlanData = new MonthPlanData();
        monthPlanTask = new MonthPlanTask();
        initUpload();
        productTemplates = new ArrayList<>();
        initRecyclerViews();
    }

    @Override
    protected void onRightButtonClick(View v) {
        super.onRightButtonClick(v);
        // Checks run in a fixed order and stop at the first failure, each with its own toast:
        // title, date, photo uploads, then each product row. monthPlanTask is filled as the checks
        // pass, so a failed attempt can leave earlier fields set. The next attempt overwrites
        // them.
        String title = getTrimmedText(titleEdit);
        if (!TextUtils.isEmpty(title)) {
            monthPlanTask.setTitle(title);
        } else {
            ToastUtil.show(this, "请添加计划标题");
            return;
        }
        String date = dateText.getText().toString().trim();
        if (!TextUtils.isEmpty(date)) {
            // The shown text has the "year-month" form written by showDatePicker, so part 0 is the
            // year and part 1 the month. For example, "2030-7" gives year "2030" and month "7".
            monthPlanTask.setYear(date.split("-")[0]);
            monthPlanTask.setMonth(date.split("-")[1]);
        } else {
            ToastUtil.show(this, "请选择时间");
            return;
        }
        String note = getTrimmedText(noteEdit);
        if (!TextUtils.isEmpty(note)) {
            monthPlanTask.setText(note);
        }
        // Uploads finish asynchronously, so saving waits until every selected photo has its URL.
        // Saving earlier would leave the missing photos out of the img field.
        if (selectedMedia.size() > photoAdapter.keptUrls(uploadedUrls).size()) {
            ToastUtil.show(getApplicationContext(), "请稍等,正在上传图片...");
            return;
        }
        // Each row needs a product template, a company and a contact. It also needs either a count
        // or a weight; one of them is enough.
        for (int i = 0; i < productTemplates.size(); i++) {
            GetTemplateListByUserIdData data = productTemplates.get(i);
            if (TextUtils.isEmpty(data.getProduct_id())) {
                ToastUtil.show(getApplicationContext(), "请选择第" + (i + 1) + "个产品模板");
                return;
            }
            if (TextUtils.isEmpty(data.getBusiness_name())) {
                ToastUtil.show(getApplicationContext(), "请选择第" + (i + 1) + "个企业");
                return;
            }
            if (TextUtils.isEmpty(data.getContact_name())) {
                ToastUtil.show(getApplicationContext(), "请选择第" + (i + 1) + "个企业联系人");
                return;
            }
            String count = data.getCount();
            String weight = data.getWeight();
            if (TextUtils.isEmpty(count) && TextUtils.isEmpty(weight)) {
                ToastUtil.show(getApplicationContext(), "请填写第" + (i + 1) + "个产品数量");
                return;
            }

        }
        // Runs only after every check has passed, so the JSON always carries a title, year, month
        // and complete product rows.
        String json = buildPlanJson();
        LogUtil.debug("新增月计划 数据 = " + json);
        saveMonthPlan(json, v);
    }

    /**
     * The button stays unclickable while the request is in flight to block a second submit.
     * onFinish makes it clickable again. A null from execute() is taken to mean nothing was
     * sent, so it is re-enabled at once.
     */
    private void saveMonthPlan(String json,View v) {
        v.setClickable(false);
        String personId = UserPrefs.getPersonalId(this);
        SaveMonthTaskRequest request = new SaveMonthTaskRequest(personId, json);
        request.setShowLoading(true);
        request.setCallback(new ResponseCallback<Meta>() {

            @Override
            protected void onSuccess(Meta meta) {
                ToastUtil.show(getApplicationContext(), "保存成功");
                finish();
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Codes -4 to -6 clear the stored user data and open LoginActivity tagged
                // "token_error". Codes -1, 1 and 3 are only logged. Any other code shows the
                // server's message as a toast.
                switch (meta.getCode()) {
                    case -6:
                    case -5:
                    case -4:
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        UserPrefs.clearUserData(WorkCloud.getContext());
                        Intent intent11 = new Intent(getApplicationContext(), LoginActivity.class);
                        intent11.putExtra("jump_key", "token_error");
                        startActivity(intent11);
                        break;
                    case -1:
                    case 1:
                    case 3:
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
                v.setClickable(true);
            }
        });
        if (request.execute() == null) {
            v.setClickable(true);
        }
    }

    /**
     * Joins the URLs of the photos shown, in their order. For example, ["u1","u2"] gives "u1,u2",
     * and an empty list gives "".
     */
    private String buildPlanJson() {
        StringBuffer stringBuffer = new StringBuffer();
        List<String> keptUrls = photoAdapter.keptUrls(uploadedUrls);
        if (keptUrls.size() != 0) {
            for (int i = 0; i < keptUrls.size(); i++) {
                if (i == 0) {
                    stringBuffer.append(keptUrls.get(i));
                } else {
                    stringBuffer.append("," + keptUrls.get(i));
                }
            }
        }
        monthPlanTask.setImg(stringBuffer.toString());
        monthPlanData.setMonthTask(monthPlanTask);
        monthPlanData.setProducts(productTemplates);
        return new Gson().toJson(monthPlanData);
    }

    private void initUpload() {
        String appId = "YOUR_QCLOUD_APP_ID";
        // The manager is built on the application context for photo files and is reused for every
        // PhotoUploadTask in uploadPhoto.
        uploadManager = new UploadManager(this.getApplicationContext(), appId, Const.FileType.Photo,
                "qcloud_persistence_id");

        // The signature URL is the configured base with the bucket and service as query
        // parameters. The same URL is rebuilt in onActivityResult when a retry is needed.
        fetchUploadSign(getString(R.string.upload_sign_url) + "?bucket=fcrmphotos&service=photo");
    }

    /**
     * The network read runs on a new thread, and only the final steps run on the main thread. This
     * keeps uploadSign, selectedMedia and uploadedUrls confined to the main thread.
     */
    private void fetchUploadSign(final String url) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                HttpURLConnection conn = null;
                BufferedReader buffer = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    InputStreamReader in = new InputStreamReader(conn.getInputStream());
                    buffer = new BufferedReader(in);
                    String inputLine = null;
                    String result = "";
                    // Reads the whole response, line by line, before parsing it. A body without a
                    // "sign" key makes getString throw, and the catch block below handles that.
                    while ((inputLine = buffer.readLine()) != null) {
                        result += inputLine + "\n";
                    }
                    JSONObject json = new JSONObject(result);
                    final String sign = json.getString("sign");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Photos picked before the signature arrived were skipped by
                            // uploadPhoto. They are uploaded here. Paths that already have a URL
                            // are not sent again.
                            uploadSign = sign;
                            for (LocalMedia media : selectedMedia) {
                                if (!uploadedUrls.containsKey(media.getPath())) {
                                    uploadPhoto(media.getPath());
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Any failure, whether network, read or parse, ends here. The toast
                            // shows only if no signature exists yet and photos are waiting, so a
                            // failed refetch after an earlier success stays silent.
                            if (TextUtils.isEmpty(uploadSign) && selectedMedia.size() > 0) {
                                ToastUtil.show(getApplicationContext(), "图片上传准备失败，请重新选择图片");
                            }
                        }
                    });
                } finally {
                    // The reader and the connection are released on both success and failure.
                    // Close errors are ignored, because the result has already been posted.
                    if (buffer != null) {
                        try {
                            buffer.close();
                        } catch (Exception e) {
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    private void initRecyclerViews() {
        productAdapter = new ProductListAdapter(productTemplates, null);
        // The product list's layout manager reports that it cannot scroll vertically.
        LinearLayoutManager productLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        productRecyclerView.setLayoutManager(productLayoutManager);
        productRecyclerView.setAdapter(productAdapter);

        // The photo adapter gets galleryListener for its add action and shares the selectedMedia
        // list. The limit of 9 matches maxSelectNum in the gallery options.
        photoAdapter = new MediaAdapter(this, galleryListener);
        photoAdapter.setMediaList(selectedMedia);
        photoAdapter.setMaxCount(9);
        LinearLayoutManager photoLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false);
        photoRecyclerView.setLayoutManager(photoLayoutManager);
        photoRecyclerView.setAdapter(photoAdapter);
    }

    private void uploadPhoto(final String filePath) {
        LogUtil.debug("上传到腾讯云");
        // With no signature yet, the photo is uploaded once fetchUploadSign brings one.
        if (uploadSign == null || "".equals(uploadSign)) {
            return;
        }
        // The listener methods run off the main thread, so both outcomes post their work to
        // mainHandler.
        PhotoUploadTask task = new PhotoUploadTask(filePath, new IUploadTaskListener() {
            @Override
            public void onUploadSucceed(final FileInfo result) {
                LogUtil.debug("上传到腾讯云成功");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String s = result.url;
                        if (!TextUtils.isEmpty(s)) {
                            // The URL is stored under the local file path, which is the key the
                            // save check and fetchUploadSign look up. An empty URL is not stored,
                            // so that photo still counts as pending.
                            uploadedUrls.put(filePath, s);
                        }
                    }
                });
            }

            @Override
            public void onUploadStateChange(ITask.TaskState arg0) {
            }

            @Override
            public void onUploadProgress(long arg0, long arg1) {
            }

            @Override
            public void onUploadFailed(int arg0, String msg) {
                // Nothing is recorded on failure, so the save check keeps counting this photo as
                // pending. It is only sent again when the gallery returns a new selection or a
                // fresh signature fetch finds it missing.
                LogUtil.debug("上传到腾讯云失败: " + msg);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(getApplicationContext(), "图片上传失败，请重新选择图片");
                    }
                });
            }
        });
        task.setBucket("fcrmphotos");
        task.setAuth(uploadSign);
        uploadManager.upload(task);
    }

    @Override
    protected void initData() {
        chooseDateLayout.setOnClickListener(this);
        addPaperLayout.setOnClickListener(this);
        productAdapter.setOnProductActionListener(new ProductListAdapter.OnProductActionListener() {
            @Override
            public void onRemove(int position) {
                // At least one product row must remain. With a single row left, removal is refused
                // with a toast.
                if (productAdapter.getItemCount() == 1) {
                    ToastUtil.show(getApplicationContext(), "订单须保证至少有一个产品，不能删除哦");
                } else {
                    productAdapter.getData().remove(position);
                    productAdapter.notifyItemRemoved(position);
                    // Rows after the removed one shift down by one, so they are rebound to refresh
                    // their positions. For example, removing position 1 of 4 leaves 3 rows, and
                    // rows 1 to 2 are refreshed. When the last row is removed there is nothing
                    // after it to refresh.
                    if (position != productAdapter.getData().size()) {
                        productAdapter.notifyItemRangeChanged(position, productAdapter.getData().size() - position);
                    }
                }
            }

            @Override
            public void onProductClick(int position, boolean isSelected) {
                // A row that already has a template asks for confirmation first, because a new
                // template replaces the row. An empty row opens the template picker directly. Both
                // paths use request code 12 and pass the row index.
                if (isSelected) {
                    showResetTemplateDialog(position);
                } else {
                    Intent intent = new Intent(getApplicationContext(), MyProductActivity.class);
                    intent.putExtra("jump_key", "NewMonthPlanActivity");
                    intent.putExtra("index", position);
                    startActivityForResult(intent, 12);
                }
            }

            @Override
            public void onCompanyClick(int position) {
                Intent intent = new Intent(getApplicationContext(), CompanyActivity.class);
                intent.putExtra("jump_key", "NewMonthPlanActivity");
                intent.putExtra("index", position);
                startActivityForResult(intent, 7);
            }

            @Override
            public void onContactClick(int position) {
                // A contact can only be picked inside a chosen company. Without the row's business
                // id, the user is sent back to choose the company first.
                String businessId = productTemplates.get(position).getBusiness_id();
                if (!TextUtils.isEmpty(businessId)) {
                    Intent intent1 = new Intent(getApplicationContext(), CompanyContactActivity.class);
                    intent1.putExtra("company_id", businessId);
                    intent1.putExtra("index", position);
                    intent1.putExtra("jump_key", "NewMonthPlanActivity");
                    startActivityForResult(intent1, 9);
                } else {
                    ToastUtil.show(getApplicationContext(), "请先选择第" + (position + 1) + "个模板中的企业");
                }
            }
        });

        photoAdapter.setOnItemClickListener(new MediaAdapter.OnMediaClickListener() {
            @Override
            public void onItemClick(final int position, View v) {
                // pictureToVideo sorts the tapped item into image, video or audio. Images open the
                // external preview of the whole selectedMedia list at the tapped position, and the
                // other two types play the single file.
                if (selectedMedia.size() > 0) {
                    LocalMedia media = selectedMedia.get(position);
                    // 根据图片的类型进入不同的预览模式
                    switch (PictureMimeType.pictureToVideo(media.getPictureType())) {
                        // 图片
                        case 1:

                            PictureSelector.create(NewMonthPlanActivity.this).themeStyle(R.style.picture_QQ_style).openExternalPreview(
                                    position, selectedMedia);
                            break;
                        // 视频
                        case 2:
                            PictureSelector.create(NewMonthPlanActivity.this).externalPictureVideo(media.getPath());
                            break;
                        // 音频
                        case 3:
                            PictureSelector.create(NewMonthPlanActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    //选择产品模板提醒对话框
    public void showResetTemplateDialog(final int index) {
        // Shown when the user taps a row that already has a template. On confirm it starts the
        // same template picker as the first selection, with request code 12 and the row index, so
        // onActivityResult replaces that row.
        final PromptDialog dialog = new PromptDialog(this, "重新选择模板将会清空之前填写的内容，确定重新选择嘛？");
        dialog.showCentered();
        //获取屏幕尺寸
        Display display = getWindowManager().getDefaultDisplay();

        //设置对话框
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The dialog is made 70% of the display width. For example, a 1080 px wide display gives a
        // 756 px dialog.
        p.width = (int) (display.getWidth() * .7);
        dialog.getWindow().setAttributes(p);

        //设置确认按钮监听器
        dialog.setConfirmListener(new PromptDialog.PromptConfirmListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(getApplicationContext(), MyProductActivity.class);
                intent.putExtra("jump_key", "NewMonthPlanActivity");
                intent.putExtra("index", index);
                startActivityForResult(intent, 12);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each child activity is matched by its request code and must also return its own result
        // code: 5 for a company, 7 for a contact, 10 for a template. An index of -1 means the
        // reply carried no row, and it is ignored.
        switch (requestCode) {
            case 7:// 选择企业的返回
                if (resultCode == 5) {
                    String companyName = data.getStringExtra("company_name");
                    String companyId = data.getStringExtra("company_id");
                    int index = data.getIntExtra("index", -1);
                    if (index != -1) {
                        // Only the changed row is rebound. Focus is cleared before the rebind.
                        productAdapter.setCompany(companyName, index, companyId);
                        View view = getCurrentFocus();
                        if (view != null) {
                            view.clearFocus();
                        }
                        productAdapter.notifyItemChanged(index);
                    }
                }
                break;
            case 9:// 选择企业联系人后的返回
                if (resultCode == 7) {
                    String contactName = data.getStringExtra("contact_name");
                    String contactId = data.getStringExtra("contact_id");
                    int index = data.getIntExtra("index", -1);
                    if (index != -1) {
                        productAdapter.setContact(contactName, index, contactId);
                        View view = getCurrentFocus();
                        if (view != null) {
                            view.clearFocus();
                        }
                        productAdapter.notifyItemChanged(index);
                    }
                }
                break;
            case 12:// 返回选择产品的模板
                if (resultCode == 10) {
                    GetTemplateListByUserIdData templateData = (GetTemplateListByUserIdData)
                            data.getSerializableExtra("template_data");
                    int index = data.getIntExtra("index", -1);
                    if (index != -1) {
                        // Remove and then add at the same index replaces the row with the returned
                        // template and keeps the list size unchanged.
                        productAdapter.getData().remove(index);
                        productAdapter.getData().add(index, templateData);
                        LogUtil.debug("mListData.size() = " + productTemplates.size());
                        View view = getCurrentFocus();
                        if (view != null) {
                            view.clearFocus();
                        }
                        productAdapter.notifyItemChanged(index);
                    }
                }
                break;
            // The request code matches forResult in the gallery listener. An upload starts
            // for every image returned, and the adapter then shows the returned list.
            case PictureConfig.CHOOSE_REQUEST://选择图片
                if (resultCode != RESULT_OK) {
                    break;
                }
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // The returned list replaces selectedMedia. Every returned path is uploaded again,
                // including paths that already have a URL; on success the stored URL is
                // overwritten. If no signature exists yet, uploadPhoto returns at once, and the
                // fetch started here uploads the waiting paths when it completes.
                selectedMedia = selectList;
                if (TextUtils.isEmpty(uploadSign)) {
                    fetchUploadSign(getString(R.string.upload_sign_url) + "?bucket=fcrmphotos&service=photo");
                }
                for (LocalMedia media : selectList) {
                    LogUtil.info("选择图片：" + media.getPath());
                    uploadPhoto(media.getPath());
                }
                photoAdapter.setMediaList(selectList);
                photoAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_date_layout:
                showDatePicker();
                break;
            case R.id.add_paper_layout:
                // Appends an empty product row. The adapter's addItem decides what the new row
                // starts with.
                productAdapter.addItem();
                break;
            default:
                break;
        }
    }

    private void showDatePicker() {
        DatePicker picker = new DatePicker(this, 1);
        picker.setGravity(Gravity.CENTER);
        picker.setUseWeight(true);
        picker.setResetWhileWheel(false);
        // The selectable range runs from today to day 31 of the first month of next year, and the
        // wheel opens on the current year and month. The listener receives only a year and a
        // month, so the chosen day is never used.
        picker.setRangeStart(currentYear, currentMonth, currentDay);
        picker.setRangeEnd(nextYear, minMonth, maxDay);
        picker.setSelectedItem(currentYear, currentMonth);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
            @Override
            public void onDatePicked(String year, String month) {
                // Writes "year-month" into dateText. onRightButtonClick later splits this on "-",
                // so the format must stay as it is.
                selectedDate = year + "-" + month;
                dateText.setText(selectedDate);
                dateText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.theme_color));
            }
        });
        picker.show();

    }
    @Override
    public boolean isBackHandled() {
        showExitDialog();
        return true;
    }

    public void showExitDialog() {
        CancelLabelDialog dialog = new CancelLabelDialog(NewMonthPlanActivity.this);
        dialog.showCenter();
        //获取屏幕尺寸
        Display display = getWindowManager().getDefaultDisplay();

        //设置对话框
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The dialog width is set to 70% of the display width, the same as in
        // showResetTemplateDialog.
        p.width = (int) (display.getWidth() * .7);
        dialog.getWindow().setAttributes(p);
        dialog.setOnConfirmListener(new CancelLabelDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });

    }

    /**
     * The field is initialised at declaration, so it already exists when initRecyclerViews passes
     * it to the adapter. The gallery opens on images only, preselects the current selectedMedia
     * and returns through onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private MediaAdapter.OnAddClickListener galleryListener = new MediaAdapter.OnAddClickListener() {
        @Override
        public void onAddClick() {
            //进入相册
            PictureSelector.create(NewMonthPlanActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_QQ_style) // 主题样式
                    .maxSelectNum(9)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.SINGLE)// 选择模式
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(false)// 是否可预览视频
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(true) // 是否显示拍照按钮
                    .isZoomAnim(true) // 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高
                    .withAspectRatio(0, 0)// 裁剪比例
                    .hideBottomControls(false)// 是否隐藏uCrop工具栏
                    .isGif(false)// 是否显示gif图片
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(true)// 是否显示裁剪矩形边框
                    .showCropGrid(false)// 是否显示裁剪矩形网格
                    .openClickSound(false)// 是否开启点击声音
                    .selectionMedia(selectedMedia)// 传入已选图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };
}
