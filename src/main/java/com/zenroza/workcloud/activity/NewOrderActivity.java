/*
 * Builds a new pre-order form: the user fills in title, company, contact, address, products,
 * price, delivery date, note and photos, then saves it to the server. Company, contact and product
 * choices come back from other screens through onActivityResult, and photos come back from the
 * picture selector. Photos upload in the background once an upload signature has been fetched from
 * the app's own server, and their URLs are collected per local path on the main thread. Saving
 * checks the fields in a fixed order and waits until every selected photo has a URL. It then
 * serializes the draft with Gson in buildOrderJson and sends it with ReadyOrderRequest.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ConvertUtils;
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
import com.zenroza.workcloud.adapter.ProductAdapter;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.bean.OrderInfo;
import com.zenroza.workcloud.bean.OrderInfoBean;
import com.zenroza.workcloud.bean.ProductInfoBean;
import com.zenroza.workcloud.bean.ReadyOrderBean;
import com.zenroza.workcloud.dialog.CancelLabelDialog;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.ReadyOrderRequest;
import com.zenroza.workcloud.util.DateUtil;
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

/**
 * 新建预订单
 */
public class NewOrderActivity extends BaseActivity implements View.OnClickListener {

    private final String pageTitle = "新建预订单";
    private EditText editOrderName; //预订单标题
    private TextView tvDownOrderPeople; //下单人
    private RelativeLayout layoutCompany; //选择企业布局
    private TextView tvCompanyName; //企业名称
    private RelativeLayout layoutContact; //选择联系人布局
    private TextView tvContactName; //联系人姓名
    private EditText editReceiveAddress; //收货地址
    private ImageView ivAddProduct; //添加产品
    private RecyclerView mRecyclerView;
    private EditText editTotalPrice; //订单价格
    private RelativeLayout layoutDate; //预计发货时间布局
    private TextView tvDeliveryTime; //预计发货时间
    /**
     * Current photo selection; replaced wholesale by handleSelectedMedia and shared with
     * photoAdapter, which renders it.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private RecyclerView recyclerViewPhoto;
    private TextView tvNote; //备注
    private StringBuffer textBuffer; //文本缓冲区
    /**
     * Backing list handed to productAdapter; rows are added and removed through the adapter, which
     * buildOrderJson later reads back.
     */
    private ArrayList<ProductInfoBean> productInfoList;
    private ProductAdapter productAdapter;
    private MediaAdapter photoAdapter;
    /**
     * Both stay null until chosen; submission is blocked while either is empty, and the contact
     * picker needs companyId first.
     */
    private String companyId, contactId; //选择的企业、联系人Id
    /**
     * Kept in the form year年month月day日 because buildOrderJson passes this exact string to
     * DateUtil.dateToTimestamp.
     */
    private String selectedDate; //选中的预计发货时间
    private int currentYear; //当前年
    private int currentMonth; //当前月
    private int currentDay; //当前日
    /**
     * The end fields bound the date picker's range; onCreate fills them with 31 January of the
     * year after the current one.
     */
    private int endYear; //Date范围结束年
    private int endMonth; //Date范围结束月
    private int endDay; //Date范围结束日
    private UploadManager uploadManager; //文件上传管理器
    /**
     * Used in two places, the signature request query and each upload task, so both must name the
     * same bucket.
     */
    private final String bucketName = "fcrmphotos";
    /**
     * Upload callbacks and the network thread post through this handler so that uploadSign,
     * selectedMedia and uploadedUrls are only changed on the main thread.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Null or empty until fetchUploadSign succeeds; while empty, uploadPhoto queues nothing.
     */
    private String uploadSign;
    /**
     * Keyed by local file path, so re-selecting the same file does not need a second entry, and
     * fetchUploadSign can skip paths that already have a URL.
     */
    private Map<String, String> uploadedUrls = new HashMap<>(); //图片路径 -> 上传后的链接

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order);
        // Registered here and unregistered in onDestroy so the global registry never keeps this
        // screen after it is destroyed.
        ActivityRegistry.getInstance().addActivity(this);

        //获取当前日期
        Date curDate = new Date();
        // The single-letter M and d patterns write no leading zeros, so a day such as year-3-5
        // splits into the ints 3 and 5 that the date picker expects.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        String dateStr = format.format(curDate);
        currentYear = Integer.parseInt(dateStr.split("-")[0]);
        currentMonth = Integer.parseInt(dateStr.split("-")[1]);
        currentDay = Integer.parseInt(dateStr.split("-")[2]);
        // The picker range ends on 31 January of the next year, whatever today's month is.
        endYear = currentYear + 1;
        endMonth = 1;
        endDay = 31;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        // Shows the title with a right-hand save button, whose clicks arrive in
        // onRightButtonClick.
        showTitleWithText(pageTitle, true, "保存");
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        editOrderName = (EditText) findViewById(R.id.order_name);
        tvDownOrderPeople = (TextView) findViewById(R.id.down_order_people);
        layoutCompany = (RelativeLayout) findViewById(R.id.company_layout);
        tvCompanyName = (TextView) findViewById(R.id.company_name);
        layoutContact = (RelativeLayout) findViewById(R.id.contact_layout);
        tvContactName = (TextView) findViewById(R.id.contact_name);
        editReceiveAddress = (EditText) findViewById(R.id.receive_address);
        ivAddProduct = (ImageView) findViewById(R.id.add_product);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        editTotalPrice = (EditText) findViewById(R.id.total_price);
        layoutDate = (RelativeLayout) findViewById(R.id.choose_date_layout);
        tvDeliveryTime = (TextView) findViewById(R.id.delivery_time);
        recyclerViewPhoto = (RecyclerView) findViewById(R.id.photo_recycler);
        tvNote = (TextView) findViewById(R.id.note_text);

        // The ordering person is only filled in when the saved name is non-empty; otherwise the
        // layout's own text stays.
        String personalName = UserPrefs.getPersonalName(this);
        if (!TextUtils.isEmpty(personalName)) {
            tvDownOrderPeople.setText(personalName);
        } //下单人名称

        // The uploader is started before the lists are set up so that the signature request is
        // already in flight when the user first picks photos.
        initUploader();

        textBuffer = new StringBuffer();
        productInfoList = new ArrayList<>(); //产品列表
        // Must run inside initViews because initData attaches listeners to the two adapters
        // created here and would fail on null adapters.
        setupRecyclerViews();
    }

    /**
     * 初始化腾讯云上传器
     */
    private void initUploader() {
        uploadManager = new UploadManager(getApplicationContext(), "YOUR_APP_ID", Const.FileType.Photo, "qcloud_persistence_id");
        // The query names the bucket and the photo service so the returned signature matches the
        // bucket set on each upload task.
        fetchUploadSign(getString(R.string.upload_sign_url) + "?bucket=" + bucketName + "&service=photo");
    }

    /**
     * 获取腾讯云上传签名
     * @param url 自己服务器地址
     */
    private void fetchUploadSign(final String url) {
        // Network I/O runs on a plain background thread; only the result is handed back to the
        // main thread through mainThreadHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                try {
                    URL url1 = new URL(url);
                    urlConnection = (HttpURLConnection) url1.openConnection();
                    InputStreamReader inputStreamReader = new InputStreamReader(urlConnection.getInputStream());
                    BufferedReader reader = new BufferedReader(inputStreamReader);
                    StringBuilder builder = new StringBuilder();
                    String readerLine;
                    // Reads the whole response body line by line before parsing, because the JSON
                    // is only valid once it is complete.
                    while ((readerLine = reader.readLine()) != null) {
                        builder.append(readerLine).append("\n");
                    }
                    reader.close();
                    JSONObject signJson = new JSONObject(builder.toString());
                    // Only the sign field is read; a missing field throws and ends up in the catch
                    // branch below.
                    final String sign = signJson.getString("sign");
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            uploadSign = sign;
                            // Photos picked before the signature arrived were skipped by
                            // uploadPhoto, so each one still without a URL is uploaded now. For
                            // example, with three selected and one already uploaded, two tasks
                            // start.
                            for (LocalMedia media : selectedMedia) {
                                if (!uploadedUrls.containsKey(media.getPath())) {
                                    uploadPhoto(media.getPath());
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    LogUtil.debug("获取上传签名失败: " + e.getMessage());
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The failure toast appears only if no earlier signature exists and
                            // photos are waiting; without photos the failure stays silent until
                            // handleSelectedMedia retries.
                            if (TextUtils.isEmpty(uploadSign) && selectedMedia.size() > 0) {
                                ToastUtil.show(getApplicationContext(), "图片上传准备失败，请重新选择图片");
                            }
                        }
                    });
                } finally {
                    // Disconnects on both the success and failure paths; the reader is closed only
                    // on success.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        }).start();
    }

    private void setupRecyclerViews() {
        //产品信息
        productAdapter = new ProductAdapter(productInfoList, null);
        // Vertical scrolling is turned off for the product list, so it does not scroll on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //禁止该RecyclerView的滚动行为,将对应的RecyclerView的滚动行为禁止掉
                return false;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(productAdapter);

        //图片
        photoAdapter = new MediaAdapter(this, onAddPhotoClickListener);
        photoAdapter.setMediaList(selectedMedia);
        // Nine matches maxSelectNum in the gallery picker, so the adapter and the picker share one
        // limit.
        photoAdapter.setMaxCount(9);
        // Photos run in a single horizontal row.
        LinearLayoutManager layoutManagerPhoto = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewPhoto.setLayoutManager(layoutManagerPhoto);
        recyclerViewPhoto.setAdapter(photoAdapter);
    }

    //上传图片到腾讯云
    private void uploadPhoto(final String filePath) {
        LogUtil.debug("上传到腾讯云");
        // No task is queued while no signature is held. The signature arrives asynchronously from
        // fetchUploadSign, started in initUploader, so photos picked before it arrives are
        // uploaded once it arrives.
        if (uploadSign == null || "".equals(uploadSign)) {
            return;
        }
        PhotoUploadTask task = new PhotoUploadTask(filePath, new IUploadTaskListener() {
            @Override
            public void onUploadSucceed(final FileInfo fileInfo) {
                LogUtil.debug("上传到腾讯云成功");
                // The URL is added on the main thread, the same thread that reads uploadedUrls
                // in the submit check and in buildOrderJson, so the list is only touched from one
                // thread.
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String url = fileInfo.url;
                        if (!TextUtils.isEmpty(url)) {
                            // Empty URLs are not stored, so such a photo keeps the submit check
                            // waiting.
                            uploadedUrls.put(filePath, url);
                        }
                    }
                });
            }

            @Override
            public void onUploadFailed(int errorCode, String msg) {
                LogUtil.debug("上传到腾讯云失败: " + msg);
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Failed photos get no URL and no retry here; the user must pick again,
                        // which calls handleSelectedMedia and starts new uploads.
                        ToastUtil.show(getApplicationContext(), "图片上传失败，请重新选择图片");
                    }
                });
            }

            @Override
            public void onUploadProgress(final long currentSize, final long totalSize) {
            }

            @Override
            public void onUploadStateChange(ITask.TaskState currentState) {
            }
        });
        //设置上传到腾讯云的bucket
        task.setBucket(bucketName);
        // The task carries the bucket and the fetched signature; the upload manager runs it and
        // reports back through the listener above.
        task.setAuth(uploadSign);
        uploadManager.upload(task);
    }

    @Override
    protected void initData() {
        // The four clickable areas all go to onClick, which dispatches on view id.
        layoutCompany.setOnClickListener(this);
        layoutContact.setOnClickListener(this);
        layoutDate.setOnClickListener(this);
        ivAddProduct.setOnClickListener(this);

        //删除、选择按钮事件的点击事件监听
        productAdapter.setActionListener(new ProductAdapter.ProductActionListener() {
            @Override
            public void onDeleteClick(int index) {
                //删除操作
                if (productAdapter.getItemCount() == 1) {
                    ToastUtil.show(getApplicationContext(), "订单须保证至少有一个产品，不能删除哦");
                } else {
                    productAdapter.getItems().remove(index);
                    productAdapter.notifyItemRemoved(index);

                    // Rows after the removed one get new positions and are rebound so the index
                    // they report is correct. With four rows and index 1 removed, three remain and
                    // rows 1 to 2 are refreshed; removing index 3 leaves size 3, so nothing more
                    // is refreshed.
                    if (index != productAdapter.getItems().size()) {
                        productAdapter.notifyItemRangeChanged(index, productAdapter.getItems().size() - index);
                    }
                }
            }

            @Override
            public void onChooseClick(int index) {
                //选择产品跳转
                Intent intent = new Intent(getApplicationContext(), ChooseProductActivity.class);
                // The row index goes out with the request and comes back in the result so
                // onActivityResult knows which row to fill.
                intent.putExtra("index", index);
                startActivityForResult(intent, 8); //选择产品,result_code:6
            }
        });

        //图片编辑
        photoAdapter.setOnItemClickListener(new MediaAdapter.OnMediaClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Tapping only previews; the type from pictureToVideo selects image preview (1),
                // video (2) or audio (3), and any other value does nothing.
                if (selectedMedia.size() > 0) {
                    //查看图片
                    LocalMedia media = selectedMedia.get(position);
                    int mediaType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (mediaType) {
                        case 1:
                            //预览图片
                            PictureSelector.create(NewOrderActivity.this)
                                    .themeStyle(R.style.picture_QQ_style)
                                    .openExternalPreview(position, selectedMedia);
                            break;
                        case 2:
                            //预览视频
                            PictureSelector
                                    .create(NewOrderActivity.this)
                                    .externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            //预览音频
                            PictureSelector
                                    .create(NewOrderActivity.this)
                                    .externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    /**
     * Opens the gallery for images only, up to nine, with camera and compression enabled.
     * selectionMedia passes the current picks, so the result is the full new selection rather than
     * an addition.
     */
    private MediaAdapter.OnAddClickListener onAddPhotoClickListener = new MediaAdapter.OnAddClickListener() {
        @Override
        public void onAddClick() {
            PictureSelector.create(NewOrderActivity.this)
                    .openGallery(PictureMimeType.ofImage()) //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_QQ_style) //主题
                    .maxSelectNum(9)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE) // 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(false)// 是否可预览视频
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高
                    .withAspectRatio(0, 0)// 裁剪比例
                    .hideBottomControls(false)// 是否显示uCrop工具栏
                    .isGif(false)// 是否显示gif图片
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(true)// 是否显示裁剪矩形边框
                    .showCropGrid(false)// 是否显示裁剪矩形网格
                    .openClickSound(false)// 是否开启点击声音
                    .selectionMedia(selectedMedia)// 是否传入已选图片
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

    //处理选中的图片
    private void handleSelectedMedia(List<LocalMedia> list) {
        // The returned list becomes the selection; every path in it starts its own upload.
        selectedMedia = list;
        // If the signature is still missing, perhaps because the first fetch failed, another fetch
        // starts; its callback uploads whatever is still without a URL.
        if (TextUtils.isEmpty(uploadSign)) {
            fetchUploadSign(getString(R.string.upload_sign_url) + "?bucket=" + bucketName + "&service=photo");
        }
        for (LocalMedia media : list) {
            LogUtil.info("选择图片：" + media.getPath());
            // Without a signature this returns at once, and the fetch above uploads these paths
            // later.
            uploadPhoto(media.getPath());
        }
        // The adapter is pointed at the new list because selectedMedia was replaced, not changed
        // in place.
        photoAdapter.setMediaList(list);
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_date_layout:
                showDatePicker(); //预计交货时间
                break;
            case R.id.company_layout:
                Intent companyIntent = new Intent(this, CompanyActivity.class);
                companyIntent.putExtra("jump_key", "NewOrderActivity"); //标记跳转自新建预订单
                startActivityForResult(companyIntent, 7); //请求码:7
                break;
            case R.id.contact_layout:
                // A contact can only be picked within a company, so the company must come first;
                // the chosen id is passed to the contact screen.
                if (TextUtils.isEmpty(companyId)) {
                    ToastUtil.show(this, "请先选择企业");
                } else {
                    Intent contactIntent = new Intent(this, CompanyContactActivity.class);
                    contactIntent.putExtra("company_id", companyId); //选中的企业Id
                    contactIntent.putExtra("jump_key", "NewOrderActivity"); //标记跳转自新建预订单
                    startActivityForResult(contactIntent, 9); //联系人,request_code:9
                }
                break;
            case R.id.add_product:
                // Adds an empty row; the add button has no upper limit.
                productAdapter.addEmptyProduct();
                break;
        }
    }

    //显示时间选择器
    private void showDatePicker() {
        final DatePicker picker = new DatePicker(this);
        picker.setCanceledOnTouchOutside(true);
        // The range runs from today to the end fields set in onCreate, and today is preselected,
        // so past dates cannot be picked.
        picker.setResetWhileWheel(false);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(this, 5.0F));
        picker.setRangeEnd(endYear, endMonth, endDay); //结束时间范围
        picker.setRangeStart(currentYear, currentMonth, currentDay); //开始时间-当前时间
        picker.setSelectedItem(currentYear, currentMonth, currentDay); //默认选中-当前时间

        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // For example, picks of year, 3 and 5 become year年3月5日, the form buildOrderJson
                // converts to a timestamp.
                selectedDate = year + "年" + month + "月" + day + "日";
                tvDeliveryTime.setText(selectedDate);
                // The theme colour marks the field as filled in.
                tvDeliveryTime.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.theme_color));
            }
        });

        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                // While wheeling, the title shows the date being built as year-month-day, using
                // the current selection for the two parts not being turned.
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        });
        picker.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 7, 8 and 9 are paired with result codes 5, 6 and 7 from the company,
        // product and contact screens; a result with another code, for example after pressing
        // back, changes nothing.
        switch (requestCode) {
            case 7: //选择企业
                if (resultCode == 5) {
                    String companyName = data.getStringExtra("company_name");
                    // A contact of another company is not kept.
                    if (!TextUtils.equals(data.getStringExtra("company_id"), companyId)) {
                        contactId = null;
                        tvContactName.setText("");
                    }
                    companyId = data.getStringExtra("company_id");
                    tvCompanyName.setText(companyName);
                }
                break;
            case 8: //选择产品
                if (resultCode == 6) {
                    String productName = data.getStringExtra("product_name");
                    // -1 means the index extra was missing; the toast is shown, and the update
                    // below still runs with that index.
                    int index = data.getIntExtra("index", -1);
                    String productId = data.getStringExtra("product_id");
                    if (index == -1) {
                        ToastUtil.show(getApplicationContext(), "选择失败，请重试");
                    }
                    productAdapter.updateProduct(productName, index, productId);
                    // The whole list is redrawn so the chosen name shows in the right row.
                    productAdapter.notifyDataSetChanged();
                }
                break;
            case 9: //选择联系人
                if (resultCode == 7) {
                    String contactName = data.getStringExtra("contact_name");
                    contactId = data.getStringExtra("contact_id");
                    tvContactName.setText(contactName);
                }
                break;
            case PictureConfig.CHOOSE_REQUEST: //选择图片
                if (resultCode == RESULT_OK) {
                    // The selector returns the full selection, which replaces the current one in
                    // handleSelectedMedia.
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    handleSelectedMedia(list); //选择的图片处理
                }
                break;
        }
    }

    @Override
    protected void onRightButtonClick(View v) {
        super.onRightButtonClick(v);
        //订单名称
        if (isTextEmpty(editOrderName)) {
            ToastUtil.show(this, "请填写订单标题");
            return;
        }
        //企业
        if (TextUtils.isEmpty(companyId)) {
            ToastUtil.show(this, "请选择企业");
            return;
        }
        //联系人
        if (TextUtils.isEmpty(contactId)) {
            ToastUtil.show(this, "请选择联系人");
            return;
        }
        //收货地址
        if (isTextEmpty(editReceiveAddress)) {
            ToastUtil.show(this, "请填写收货地址");
            return;
        }
        //判断产品信息
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.debug("mRecyclerView post run");
                for (int i = 0; i < productAdapter.getItems().size(); i++) {
                    ProductAdapter.ProductViewHolder addProductHolder = (ProductAdapter.ProductViewHolder) mRecyclerView.findViewHolderForLayoutPosition(i);
                    LogUtil.debug("addProductHolder.chooseNameText = " + addProductHolder.chooseNameText);
                    // A name that still equals the prompt text means no product was chosen for
                    // this row; the message counts rows from 1.
                    if ("选择产品".equals(getTrimmedText(addProductHolder.chooseNameText))) {
                        ToastUtil.show(getApplicationContext(), "请选择第" + (i + 1) + "个产品的名称");
                        return;
                    }
                    if (isTextEmpty(addProductHolder.countEdit)) {
                        ToastUtil.show(getApplicationContext(), "请填写第" + (i + 1) + "个产品的数量");
                        return;
                    }
                    if (isTextEmpty(addProductHolder.standardEdit)) {
                        ToastUtil.show(getApplicationContext(), "请填写第" + (i + 1) + "个产品的规格");
                        return;
                    }
                    if (isTextEmpty(addProductHolder.waterAbsorbingEdit)) {
                        ToastUtil.show(getApplicationContext(), "请填写第" + (i + 1) + "个产品的吸水性");
                        return;
                    }
                    if (isTextEmpty(addProductHolder.strengthEdit)) {
                        ToastUtil.show(getApplicationContext(), "请填写第" + (i + 1) + "个产品的强度");
                        return;
                    }
                    if (isTextEmpty(addProductHolder.airEdit)) {
                        ToastUtil.show(getApplicationContext(), "请填写第" + (i + 1) + "个产品的透气度");
                        return;
                    }
                    if (isTextEmpty(addProductHolder.waterEdit)) {
                        ToastUtil.show(getApplicationContext(), "请填写第" + (i + 1) + "个产品的水分");
                        return;
                    }
                }
                //订单价格
                if (isTextEmpty(editTotalPrice)) {
                    ToastUtil.show(getApplicationContext(), "请填写订单价格");
                    return;
                }
                //预计发货时间
                if (TextUtils.isEmpty(selectedDate)) {
                    ToastUtil.show(getApplicationContext(), "请选择预计发货时间");
                    return;
                }
                // Saving waits until the adapter's kept URLs cover every selected photo. For
                // example, with three photos and two URLs back, it shows the wait message and
                // returns; the user must tap save again.
                if (selectedMedia.size() > photoAdapter.keptUrls(uploadedUrls).size()) {
                    ToastUtil.show(getApplicationContext(), "请稍等,正在上传图片...");
                    return;
                }

                //提交预订单
                submitOrder(v);
            }
        });
    }

    //提交预订单
    private void submitOrder(final View sendButton) {
        // Disabled for the length of the request to stop double submission; onFinish enables it
        // again.
        sendButton.setEnabled(false);
        String userId = UserPrefs.getPersonalId(this);
        String orderInfo = buildOrderJson();
        LogUtil.debug("订单信息：" + orderInfo);
        ReadyOrderRequest request = new ReadyOrderRequest(userId, orderInfo);
        request.setShowLoading(true); //显示加载动画
        request.setCallback(new ResponseCallback<ReadyOrderBean>() {
            @Override
            protected void onSuccess(ReadyOrderBean data) {
                // The returned order id is read but not stored; success simply closes the screen.
                data.getData().getOrderId(); //预先订单Id
                finish();
            }

            @Override
            protected void onError(Meta meta) {
                super.onError(meta);
                // Codes -1, 1 and 2 are only logged. Codes -4, -5 and -6 clear the stored user
                // data and open the login screen with jump_key token_error. Any other code shows
                // the server's message.
                switch (meta.getCode()) {
                    case -1:
                    case 1:
                    case 2:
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
                    default:
                        ToastUtil.show(WorkCloud.getContext(), meta.getMsg());
                        break;
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                sendButton.setEnabled(true);
            }
        });
        request.execute();
    }

    //组装订单信息
    public String buildOrderJson() {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setOrder_name(getTrimmedText(editOrderName)); //预订单标题
        orderInfo.setBusiness_id(companyId); //客户
        orderInfo.setBusiness_contact_id(contactId); //联系人
        orderInfo.setReceive_address(getTrimmedText(editReceiveAddress)); //收货地址
        if (!TextUtils.isEmpty(selectedDate)) {
            // The delivery time is only set when a date was picked; otherwise it stays unset in
            // the JSON.
            String timeStamp = DateUtil.dateToTimestamp(selectedDate);
            orderInfo.setDelivery_time(timeStamp); //预计发货时间
        }
        StringBuffer buffer = new StringBuffer();
        // URLs come from the adapter's kept list, so the order follows the adapter, not upload
        // completion. Three URLs a, b, c become "a,b,c"; none gives an empty string.
        List<String> uploadedUrlList = photoAdapter.keptUrls(uploadedUrls);
        if (uploadedUrlList.size() != 0) {
            for (int i = 0; i < uploadedUrlList.size(); i++) {
                if (i == 0) {
                    buffer.append(uploadedUrlList.get(i));
                } else {
                    buffer.append(",").append(uploadedUrlList.get(i));
                }
            }
        }
        String url = buffer.toString();
        orderInfo.setImg(url); //图片链接(多个逗号分隔)
        orderInfo.setTotal_price(getTrimmedText(editTotalPrice)); //总价
        orderInfo.setText(getTrimmedText(tvNote)); //备注

        List<ProductInfoBean> list = productAdapter.getItems();
        ArrayList<ProductInfoBean> productList = new ArrayList<>();
        // Each row is copied into a fresh bean with only the product id and six measured fields,
        // so any other fields on the adapter's beans are left out of the request.
        for (int i = 0; i < list.size(); i++) {
            ProductInfoBean productInfoBean = new ProductInfoBean();
            ProductInfoBean product = list.get(i);
            productInfoBean.setProduct_id(product.getProduct_id());
            productInfoBean.setCount(product.getCount());
            productInfoBean.setStandard(product.getStandard());
            productInfoBean.setWater_absorbing(product.getWater_absorbing());
            productInfoBean.setStrength(product.getStrength());
            productInfoBean.setAir(product.getAir());
            productInfoBean.setWater(product.getWater());
            productList.add(productInfoBean);
        }
        OrderInfoBean orderInfoBean = new OrderInfoBean();
        orderInfoBean.setOrder(orderInfo);
        orderInfoBean.setOrder_product(productList);
        Gson serializer = new Gson();
        // The order and its product list are nested in one wrapper object, then serialized
        // together.
        return serializer.toJson(orderInfoBean);
    }

    //返回按钮
    @Override
    public boolean isBackHandled() {
        // The draft is serialized only to decide between the confirmation dialog and finishing
        // straight away; it returns true so the base class does nothing more.
        if (!TextUtils.isEmpty(buildOrderJson())) {
            showExitDialog();
        } else {
            finish();
        }
        return true;
    }

    //系统返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean falg = false;
        // Only the down action of the back key is handled here, in the same way as isBackHandled;
        // every other key goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (!TextUtils.isEmpty(buildOrderJson())) {
                showExitDialog();
            } else {
                finish();
            }
            falg = true;
        } else {
            falg = super.onKeyDown(keyCode, event);
        }
        return falg;
    }

    //取消保存弹出框
    public void showExitDialog() {
        CancelLabelDialog cancelLabelDialog = new CancelLabelDialog(this);
        cancelLabelDialog.showCenter();
        Display mDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = cancelLabelDialog.getWindow().getAttributes();
        // The width is set after showCenter and scaled to 70 percent of the display; on a 1080 px
        // wide display that is 756 px.
        params.width = (int) (mDisplay.getWidth() * 0.7);
        cancelLabelDialog.getWindow().setAttributes(params);
        cancelLabelDialog.setOnConfirmListener(new CancelLabelDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirming discards the draft by closing the screen; otherwise the dialog stays
                // up and the form is kept.
                finish();
            }
        });
    }

}
