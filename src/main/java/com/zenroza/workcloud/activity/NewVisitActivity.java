/*
 * Records a new customer visit: the user picks a company, then one of its contacts, a location, a
 * description and up to nine photos, and saves them with SaveVisitRequest. Photos are uploaded as
 * soon as they are chosen. A worker thread fetches the upload sign, and its result is posted back
 * to the main thread, where uploadPendingPhotos uploads every chosen photo that has no URL yet.
 * Upload results are also posted to the main thread, so selectedMedia, uploadedUrls and
 * signRequested are only read and written there. Saving waits until each chosen photo has a URL,
 * and leaving a partly filled form asks for confirmation first.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.zenroza.workcloud.request.SaveVisitRequest;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.bean.TestBean;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.LengthLimitWatcher;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.dialog.CancelLabelDialog;
import com.zenroza.workcloud.volley.callback.ResponseCallback;
import com.zenroza.workcloud.volley.bean.Meta;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 新建拜访记录页
 */
public class NewVisitActivity extends BaseActivity implements View.OnClickListener {

    private final String pageTitle = "新建拜访记录";

    private EditText contentEdit;
    private TextView contentCount;
    private RelativeLayout companyLayout, contactLayout;
    private TextView companyNameText, contactNameText;
    private RecyclerView recyclerView;
    private List<TestBean> testBeans;

    private LinearLayout locationLayout;//选择位置
    private TextView locationNameText;//所在位置

    private MediaAdapter mediaAdapter;
    /**
     * Holds the current photo choice. Each picker result replaces the whole list, and the same
     * list is handed to the adapter, to the picker as its pre-checked selection, and to the
     * preview.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();//数据源
    /**
     * Filled only on the main thread when an upload succeeds. It is keyed by LocalMedia.getPath(),
     * so uploadPendingPhotos can skip photos that already have a URL, and submitVisit and
     * handleExit pass it to the adapter's keptUrls.
     */
    private Map<String, String> uploadedUrls = new HashMap<>();//用户存放腾讯云返回地址的集合（图片path → 地址）

    /**
     * Comes from the intent or from the company picker. While it is empty the contact picker
     * cannot be opened, and choosing a different company clears contactId.
     */
    private String companyId;//拜访公司id
    private String contactId;//拜访公司联系人id

    private UploadManager uploadManager;//腾讯云上传对象
    /**
     * Written by the sign thread. While it is null or empty, uploadPhoto sends nothing.
     */
    private String uploadSign;//上传凭证
    /**
     * Set when a fetch starts and cleared in the runnable that fetchUploadSign posts when it
     * finishes, so uploadPhoto never starts a second fetch while one is running.
     */
    private boolean signRequested;//签名请求是否进行中（仅在主线程读写）
    /**
     * Runs sign and upload results on the main looper, so the worker-thread callbacks never touch
     * fields or views directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_visit);

        // Registered here and removed again in onDestroy.
        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        showTitleWithText(pageTitle, true, "保存");
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        contentEdit = (EditText) findViewById(R.id.input_content);
        contentCount = (TextView) findViewById(R.id.content_count);
        companyLayout = (RelativeLayout) findViewById(R.id.visit_company_layout);
        contactLayout = (RelativeLayout) findViewById(R.id.visit_contact_layout);
        companyNameText = (TextView) findViewById(R.id.company_name);
        contactNameText = (TextView) findViewById(R.id.people_name);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        locationLayout = (LinearLayout) findViewById(R.id.location_choose);
        locationNameText = (TextView) findViewById(R.id.location_name);
        testBeans = new ArrayList<>();
        //根据key去判断是否有传递过来的值存在
        String jumpKey = getIntent().getStringExtra("jump_key");

        // Only the VisitRecordActivity key pre-fills the company and the contact, and each extra
        // is applied only when it is non-empty. With the VisitRecordListActivity key or any other
        // key, the form starts blank.
        switch (jumpKey) {
            case "VisitRecordActivity":

                String company_id = getIntent().getStringExtra("company_id");
                if (!TextUtils.isEmpty(company_id))
                    companyId = company_id;
                String company_name = getIntent().getStringExtra("company_name");
                if (!TextUtils.isEmpty(company_name))
                    companyNameText.setText(company_name);
                String contact_id = getIntent().getStringExtra("contact_id");
                if (!TextUtils.isEmpty(contact_id))
                    contactId = contact_id;
                String contact_name = getIntent().getStringExtra("contact_name");
                if (!TextUtils.isEmpty(contact_name))
                    contactNameText.setText(contact_name);
                break;
            case "VisitRecordListActivity":

                break;
        }
        // The sign request starts here and finishes asynchronously. Photos chosen before it
        // arrives are uploaded once it arrives.
        initUploader();
        // The mediaAdapter created here is later used by initData, onActivityResult, submitVisit
        // and handleExit.
        setupRecyclerViews();
    }

    /**
     * 初始化腾讯云上传对象
     */
    private void initUploader() {
        // Every PhotoUploadTask built in uploadPhoto is sent through this manager.
        uploadManager = new UploadManager(getApplicationContext(), "YOUR_APP_ID",
                Const.FileType.Photo, "qcloud_persistence_id");

        // The sign URL comes from a string resource. Its bucket parameter is the same bucket that
        // uploadPhoto sets on each task.
        fetchUploadSign(getString(R.string.upload_sign_url) + "?bucket=fcrmphotos&service=photo");
    }

    /**
     * 单独开启一个线程去网络获取签名
     */
    private void fetchUploadSign(final String url) {
        // Set on the calling main thread before the worker starts, so a photo chosen in the
        // meantime does not trigger another request.
        signRequested = true;
        new Thread(new Runnable() {

            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).
                            openConnection();
                    InputStreamReader isr = new InputStreamReader(conn.getInputStream());
                    BufferedReader br = new BufferedReader(isr);
                    // Each line read is added back with a newline, and the whole body is then
                    // parsed as one JSON object.
                    String result = "", line;
                    while ((line = br.readLine()) != null) {
                        result += line + "\n";
                    }
                    br.close();
                    // The response must be a JSON object holding "sign". Any exception here leaves
                    // uploadSign as it was, and the next photo chosen requests the sign again.
                    JSONObject jo = new JSONObject(result);
                    uploadSign = jo.getString("sign");
                    //获取到sign
                } catch (Exception e) {
                    LogUtil.debug("获取上传签名失败: " + e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    // Runs after both success and failure. It clears the in-progress flag on the
                    // main thread and then tries the waiting photos.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            signRequested = false;
                            uploadPendingPhotos();
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * 签名返回后上传尚未上传的已选图片
     */
    private void uploadPendingPhotos() {
        // The fetch has finished but gave no sign. Waiting photos stay unsent, and choosing photos
        // again sends each one back through uploadPhoto, which starts a new fetch.
        if (TextUtils.isEmpty(uploadSign)) {
            if (selectedMedia.size() > 0) {
                ToastUtil.show(getApplicationContext(), "图片上传准备失败，请重新选择图片");
            }
            return;
        }
        // Paths already in uploadedUrls are skipped. For example, with three photos chosen and one
        // already uploaded, only the other two are sent.
        for (LocalMedia m : selectedMedia) {
            if (!uploadedUrls.containsKey(m.getPath())) {
                uploadPhoto(m.getPath());
            }
        }
    }

    /**
     * 设置选择图片列表横向
     */
    private void setupRecyclerViews() {
        // The adapter gets the same list object as selectedMedia. onActivityResult replaces that
        // field, so it passes the new list to the adapter again.
        mediaAdapter = new MediaAdapter(this, addClickListener);
        mediaAdapter.setMediaList(selectedMedia);
        // Matches maxSelectNum(9) in the picker, so the grid and the picker agree on nine photos.
        mediaAdapter.setMaxCount(9);//配置图片最大张数
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mediaAdapter);
    }

    /**
     * add按钮点击之后的回调函数
     */
    private MediaAdapter.OnAddClickListener addClickListener = new MediaAdapter.OnAddClickListener() {
        @Override
        public void onAddClick() {
            // Opens the multi-select image picker with the current selection already checked. The
            // result arrives in onActivityResult under PictureConfig.CHOOSE_REQUEST.
            PictureSelector.create(NewVisitActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_QQ_style)//主题样式
                    .maxSelectNum(9)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(false)// 是否可预览视频
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪，一般不开启
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(0, 0)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                    .isGif(false)// 是否显示gif图片
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .openClickSound(false)// 是否开启点击声音
                    .selectionMedia(selectedMedia)// 是否传入已选图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

    @Override
    protected void initData() {
        // LengthLimitWatcher gets the input, a limit of 200 and the counter view to update as the
        // user types.
        contentEdit.addTextChangedListener(new LengthLimitWatcher(contentEdit, 200, contentCount));//监听输入字数的变化
        companyLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        //预览选择的照片
        mediaAdapter.setOnItemClickListener(new MediaAdapter.OnMediaClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards against an empty list before indexing it with the tapped position.
                if (selectedMedia.size() > 0) {
                    LocalMedia media = selectedMedia.get(position);
                    String mimeType = media.getPictureType();
                    // Following the case comments below, 1 previews an image, 2 a video and 3 an
                    // audio file. Any other value does nothing.
                    int mediaType = PictureMimeType.pictureToVideo(mimeType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(NewVisitActivity.this).themeStyle(R.style.picture_QQ_style).openExternalPreview(position, selectedMedia);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(NewVisitActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(NewVisitActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.visit_company_layout:
                //选择拜访预约公司
                Intent intent = new Intent(this, CompanyActivity.class);
                intent.putExtra("jump_key", "NewVisitActivity");
                // The company picker uses request code 7. onActivityResult accepts its result only
                // when the result code is 5.
                startActivityForResult(intent, 7);
                break;
            case R.id.visit_contact_layout:
                //选择拜访预约公司的联系人
                if (TextUtils.isEmpty(companyId)) {
                    // Contacts are chosen per company, so the company id must be known first and
                    // is passed to the contact picker.
                    ToastUtil.show(this, "请先选择拜访企业");
                    return;
                }
                Intent intent1 = new Intent(this, CompanyContactActivity.class);
                intent1.putExtra("company_id", companyId);
                intent1.putExtra("jump_key", "NewVisitActivity");
                // The contact picker uses request code 9. Its result is accepted only when the
                // result code is 7.
                startActivityForResult(intent1, 9);
                break;
            case R.id.location_choose:
                //所在位置（选择）
                Intent intent2 = new Intent(this, ChooseLocationActivity.class);
                // The location picker uses request code 5. Its result is accepted only when the
                // result code is 3.
                startActivityForResult(intent2, 5);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result changes nothing, whichever screen returned it.
        if (resultCode == RESULT_CANCELED) return;
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // 图片选择结果回调
                List<LocalMedia> resultList = PictureSelector.obtainMultipleResult(data);
                // The new list replaces the old selection, so photos unchecked in the picker drop
                // out. Each returned photo goes through uploadPhoto, including photos that were
                // chosen before.
                selectedMedia = resultList;
                // 例如 LocalMedia 里面返回三种path
                // 1.media.getPath(); 为原图path
                // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
                for (LocalMedia l : resultList) {
                    com.zenroza.workcloud.util.LogUtil.info("选择图片：" + l.getPath());
                    //上传到腾讯云
                    uploadPhoto(l.getPath());
                }

                mediaAdapter.setMediaList(selectedMedia);
                mediaAdapter.notifyDataSetChanged();
                break;
            case 5:
                //所在位置
                if (resultCode == 3) {
                    // The location text changes only here. Until then it shows its placeholder,
                    // which onRightButtonClick and handleExit treat as "no location".
                    String address_name = data.getStringExtra("location_name");
                    locationNameText.setText(address_name);
                }
                break;
            case 7:
                //选择公司
                if (resultCode == 5) {
                    // Example: company A and contact X are chosen and the user then picks company
                    // B, so contactId becomes null and the contact name is blanked. Picking A
                    // again keeps X.
                    String com_name = data.getStringExtra("company_name");
                    // A contact of another company is not kept.
                    if (!TextUtils.equals(data.getStringExtra("company_id"), companyId)) {
                        contactId = null;
                        contactNameText.setText("");
                    }
                    companyId = data.getStringExtra("company_id");
                    companyNameText.setText(com_name);
                }
                break;
            case 9:
                //选择公司联系人
                if (resultCode == 7) {
                    // The returned id is what submitVisit sends, and it is handed back to the
                    // caller after a successful save.
                    String con_name = data.getStringExtra("contact_name");
                    contactId = data.getStringExtra("contact_id");
                    contactNameText.setText(con_name);
                }
                break;
        }
    }

    /**
     * 上传手机中的图片工作云到腾讯云
     */
    private void uploadPhoto(final String uri) {
        com.zenroza.workcloud.util.LogUtil.debug("上传到腾讯云");
        // Without a sign the photo waits and is uploaded once the sign arrives.
        if (uploadSign == null || "".equals(uploadSign)) {
            // The photo is not queued anywhere else. It stays in selectedMedia, and
            // uploadPendingPhotos picks it up when the running or newly started fetch finishes.
            if (!signRequested) {
                fetchUploadSign(getString(R.string.upload_sign_url) + "?bucket=fcrmphotos&service=photo");
            }
            return;
        }

        // Success and failure are posted to handler, so uploadedUrls and toasts are only handled
        // on the main thread.
        PhotoUploadTask task = new PhotoUploadTask(uri, new IUploadTaskListener() {
            @Override
            public void onUploadProgress(long totalSize, long sendSize) {

            }

            @Override
            public void onUploadStateChange(ITask.TaskState taskState) {

            }

            @Override
            public void onUploadSucceed(final FileInfo fileInfo) {
                com.zenroza.workcloud.util.LogUtil.debug("上传到腾讯云成功");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        final String url = fileInfo.url;
                        //保存图片的url地址
                        if (!TextUtils.isEmpty(url)) {
                            // The key is the path this method was called with. An empty URL leaves
                            // the photo unmapped, so saving stays blocked for it.
                            uploadedUrls.put(uri, url);
                        }
                    }
                });

            }

            @Override
            public void onUploadFailed(int errorCode, String msg) {
                com.zenroza.workcloud.util.LogUtil.debug("上传到腾讯云失败: " + msg);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(getApplicationContext(), "图片上传失败，请重新选择图片");
                    }
                });
            }

        });
        // Uses the bucket named in the sign request, and the fetched sign as authorisation.
        task.setBucket("fcrmphotos");
        task.setAuth(uploadSign);
        uploadManager.upload(task);
    }

    @Override
    protected void onRightButtonClick(View v) {
        super.onRightButtonClick(v);
        // The checks run in order: company, contact, location, description. Only the first missing
        // item is reported, and then nothing is sent.
        if (TextUtils.isEmpty(companyId)) {
            ToastUtil.show(this, "请选择拜访公司");
        } else if (TextUtils.isEmpty(contactId)) {
            ToastUtil.show(this, "请选择拜访联系人");
        } else {
            String locationName = getTrimmedText(locationNameText);
            // The location text still equal to its placeholder means no location was chosen.
            if ("所在位置".equals(locationName)) {
                ToastUtil.show(this, "请选择所在位置");
                return;
            }
            if (isTextEmpty(contentEdit)) {
                ToastUtil.show(this, "请对此拜访进行相应的描述");
                return;
            }
            submitVisit(locationName, v);

        }
    }

    /**
     * 点击保存按钮，请求服务器新建保存
     */
    private void submitVisit(String locationName, final View view) {
        //防止连续点击按钮执行多次指令
        view.setEnabled(false);
        String personalId = UserPrefs.getPersonalId(this);
        String describe = getTrimmedText(contentEdit);
        // The adapter picks the URLs for its current media from uploadedUrls. The count is
        // compared with selectedMedia to tell whether uploads are still running.
        List<String> keptUrls = mediaAdapter.keptUrls(uploadedUrls);
        // Saving is refused until every chosen photo has its uploaded URL. The button is enabled
        // again because it was disabled above.
        if (selectedMedia.size() > keptUrls.size()) {
            ToastUtil.show(this, "请稍等,正在上传图片...");
            view.setEnabled(true);
            return;
        }
        StringBuffer imgUrl = new StringBuffer();
        // Joins the URLs with commas and no trailing comma, so [a, b, c] gives "a,b,c" and no
        // photos give an empty string.
        if (keptUrls.size() != 0) {
            for (int i = 0; i < keptUrls.size(); i++) {
                if (i == 0) {
                    imgUrl.append(keptUrls.get(i));
                } else {
                    imgUrl.append("," + keptUrls.get(i));
                }
            }
        }

        SaveVisitRequest request = new SaveVisitRequest(personalId, companyId, contactId, describe, imgUrl.toString(), locationName);
        request.setShowLoading(true);
        request.setCallback(new ResponseCallback<Meta>() {
            @Override
            protected void onSuccess(Meta responseData) {
                ToastUtil.show(getApplicationContext(), "添加成功");
                Intent intent = new Intent();
                intent.putExtra("by_visit_people_id", contactId);
                // Returns result code 9 with the contact id to the screen that opened this one.
                setResult(9, intent);
                finish();
            }

            @Override
            protected void onError(Meta data) {
                super.onError(data);
                // Codes -4, -5 and -6 clear the stored user data and open the login screen with
                // the token_error key. Codes -1 and 1 are only logged, and any other code shows
                // the server message.
                switch (data.getCode()) {
                    case -6:
                    case -5:
                    case -4:
                        //用户身份异常
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        UserPrefs.clearUserData(WorkCloud.getContext());
                        //前往登录界面
                        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                        i.putExtra("jump_key", "token_error");//附带一个登录失效的key
                        startActivity(i);
                        break;
                    case -1:
                    case 1:
                        LogUtil.debug(data.getMsg());
                        break;
                    default:
                        ToastUtil.show(WorkCloud.getContext(), data.getMsg());
                        break;
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Re-enables the save button that submitVisit disabled before sending.
                view.setEnabled(true);
            }
        });
        request.execute();
    }

    @Override
    public boolean isBackHandled() {
        handleExit();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through handleExit as well. Returning true consumes the
        // event, so the page only closes when handleExit or the dialog calls finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //点击按返回键
            handleExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Builds the same comma-joined URL string as submitVisit, but only to test whether any photo
     * was uploaded.
     */
    public void handleExit() {
        String describe = getTrimmedText(contentEdit);
        StringBuffer imgUrl = new StringBuffer();
        String locationName = getTrimmedText(locationNameText);
        List<String> keptUrls = mediaAdapter.keptUrls(uploadedUrls);
        if (keptUrls.size() != 0) {
            for (int i = 0; i < keptUrls.size(); i++) {
                if (i == 0) {
                    imgUrl.append(keptUrls.get(i));
                } else {
                    imgUrl.append("," + keptUrls.get(i));
                }
            }
        }

        // The page closes at once only when nothing was entered: no company, contact, description
        // or uploaded photo, and the placeholder location. Photos chosen but not yet uploaded do
        // not count.
        if (TextUtils.isEmpty(companyId) && TextUtils.isEmpty(contactId) && TextUtils.isEmpty(describe) && TextUtils.isEmpty(imgUrl.toString())
                && "所在位置".equals(locationName)) {
            finish();
        } else {
            showExitDialog();
        }
    }

    public void showExitDialog() {

        CancelLabelDialog cld = new CancelLabelDialog(this);

        cld.showCenter();
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = cld.getWindow().getAttributes();
        // Sets the dialog width to 70% of the screen width after it is shown. For example, 1080 px
        // gives 756.
        lp.width = (int) (d.getWidth() * 0.7);
        cld.getWindow().setAttributes(lp);
        // Confirming closes the page and discards the form without saving.
        cld.setOnConfirmListener(new CancelLabelDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                //相当于点击了取消按钮
                finish();
            }
        });
    }
}
