package com.zenroza.workcloud.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.zenroza.workcloud.activity.LoginActivity;
import com.zenroza.workcloud.activity.SetActivity;
import com.zenroza.workcloud.base.BaseFragment;
import com.zenroza.workcloud.global.ImageFadeListener;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.request.ChangeHeadImgRequest;
import com.zenroza.workcloud.util.LogUtil;
import com.zenroza.workcloud.util.ToastUtil;
import com.zenroza.workcloud.view.RoundImageView;
import com.zenroza.workcloud.volley.bean.Meta;
import com.zenroza.workcloud.volley.callback.ResponseCallback;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Profile tab. It shows the stored name and avatar, lets the user pick one photo, uploads it to
 * the cloud bucket, then reports the resulting URL to the server.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private static MineFragment instance = null;
    private FrameLayout setLayout;
    private TextView userName;
    private RoundImageView headImg;

    private RelativeLayout headImgLayout;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    private ImageFadeListener globalHelper;

    private List<LocalMedia> selectedMedia;
    private UploadManager uploadManager;
    private String uploadSign;
    private Handler mainHandler;

    /**
     * The second null check inside the class lock stops two callers that both saw null from each
     * creating a fragment, so every caller gets the same instance.
     */
    public static Fragment getInstance() {
        if (instance == null) {
            synchronized (MineFragment.class) {
                if (instance == null)
                    instance = new MineFragment();
            }
        }
        return instance;
    }

    /**
     * Handler on the main looper, so work triggered by upload callbacks runs on the UI thread
     * whatever thread delivers them.
     */
    public MineFragment() {
        selectedMedia = new ArrayList<>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View createView() {
        View view = View.inflate(activity, R.layout.fragment_mine, null);

        setLayout = (FrameLayout) view.findViewById(R.id.set_layout);
        userName = (TextView) view.findViewById(R.id.user_name);
        headImg = (RoundImageView) view.findViewById(R.id.head_img);
        headImgLayout = (RelativeLayout) view.findViewById(R.id.head_img_layout);

        globalHelper = new ImageFadeListener();
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.pic_head).showImageForEmptyUri(R.drawable.pic_head).cacheInMemory(true).cacheOnDisk(true).build();

        // This must come after imageLoader and displayOptions are assigned, because
        // refreshUserInfo uses both.
        refreshUserInfo();
        // The sign is fetched when the view is created. A photo picked before it arrives asks for
        // it again and for a new pick.
        initUploader();
        return view;
    }

    private void initUploader(){
        uploadManager = new UploadManager(activity, "YOUR_QCLOUD_APP_ID", Const.FileType.Photo, "qcloud_persistence_id");
        fetchUploadSign(getString(R.string.upload_sign_url) + "?bucket=fcrmphotos&service=photo");
    }

    // 从服务器获取上传签名
    private void fetchUploadSign(final String url){
        // Runs on its own thread because Android throws NetworkOnMainThreadException for network
        // I/O on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                BufferedReader buffer = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStreamReader stream = new InputStreamReader(connection.getInputStream());
                    buffer = new BufferedReader(stream);
                    // response stays null when the body is empty. The JSON parse then throws into
                    // the catch, and uploadSign keeps its previous value.
                    String line = null, response = null;
                    while ((line = buffer.readLine()) != null) {
                        response = (response == null ? "" : response) + line + "\n";
                    }

                    JSONObject jsonObject = new JSONObject(response);
                    // Written on the worker thread and read later by uploadPhoto on the main
                    // thread.
                    uploadSign = jsonObject.getString("sign");
                } catch (Exception e) {

                } finally {
                    if (buffer != null) {
                        try {
                            buffer.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (connection != null) connection.disconnect();
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void initView() {
        setLayout.setOnClickListener(this);
        headImgLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.head_img_layout:
                // The request code must match the case in onActivityResult. maxSelectNum(1) and
                // the single selection mode limit the pick to one image.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)// 单选
                        .previewImage(true)
                        .previewVideo(false)
                        .enablePreviewAudio(false) // 是否可播放音频
                        .isCamera(true)
                        .isZoomAnim(true) // 图片列表点击 缩放效果
                        .enableCrop(false)// 是否裁剪
                        .compress(true)// 是否压缩
                        .synOrAsy(true) //同步true或异步false 压缩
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
                        .forResult(PictureConfig.CHOOSE_REQUEST);// 结果回调onActivityResult code
                break;
            case R.id.set_layout:
                intent = new Intent(activity, SetActivity.class);
                // Request code 6 must match onActivityResult, where result code 4 from SetActivity
                // opens the login screen.
                startActivityForResult(intent, 6);
                break;
            default:
                break;
        }
    }

    /**
     * While uploadSign is null or empty, fetches it again and asks for a new pick.
     */
    private void uploadPhoto(String path){
        LogUtil.debug("上传到腾讯云" + path);
        // Logs only whether a sign is present, never its value.
        LogUtil.debug("腾讯云签名" + (TextUtils.isEmpty(uploadSign) ? "" : "***"));
        if (uploadSign == null || "".equals(uploadSign)) {
            fetchUploadSign(getString(R.string.upload_sign_url) + "?bucket=fcrmphotos&service=photo");
            ToastUtil.show(activity, "图片上传准备失败，请重新选择图片");
            return;
        }
        IUploadTaskListener listener = new IUploadTaskListener() {
            @Override
            public void onUploadProgress(long offset, long totalSize) {
            }

            @Override
            public void onUploadStateChange(ITask.TaskState taskState) {
            }

            @Override
            public void onUploadSucceed(final FileInfo fileInfo) {
                LogUtil.debug("上传到腾讯云成功");
                // updateAvatar shows a loading indicator and later updates headImg, so it is
                // posted to the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        final String url = fileInfo.url;
                        // An upload that succeeds without a URL leaves the avatar and server
                        // record unchanged.
                        if (!TextUtils.isEmpty(url)) {
                            updateAvatar(url);
                        }
                    }
                });
            }

            @Override
            public void onUploadFailed(final int errorCode, final String errorMsg) {
                LogUtil.debug("上传到腾讯云失败: " + errorCode + "; 失败信息：" + errorMsg);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(activity, "图片上传失败，请重新选择图片");
                    }
                });
            }
        };
        PhotoUploadTask task = new PhotoUploadTask(path, listener);
        task.setBucket("fcrmphotos");
        task.setAuth(uploadSign);
        uploadManager.upload(task);
    }

    /**
     * Saves the new avatar URL on the server. Only on success is it shown and cached in UserPrefs,
     * which is what refreshUserInfo and onResume read.
     */
    private void updateAvatar(final String url) {
        String personId = UserPrefs.getPersonalId(activity);
        ChangeHeadImgRequest request = new ChangeHeadImgRequest(personId, url);
        request.setShowLoading(true);
        request.setCallback(new ResponseCallback<Meta>() {
            @Override
            protected void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            protected void onSuccess(Meta result) {
                imageLoader.displayImage(url, headImg, displayOptions, globalHelper);
                UserPrefs.setHeadImg(activity, url);
            }

            @Override
            protected void onError(Meta result) {
                super.onError(result);
                switch (result.getCode()) {
                    // 登录身份失效
                    case -6:
                    case -5:
                    case -4:
                        // Stored user data is cleared before LoginActivity opens with jump_key
                        // "token_error".
                        ToastUtil.show(WorkCloud.getContext(), "用户身份异常，请重新登录");
                        UserPrefs.clearUserData(WorkCloud.getContext());
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.putExtra("jump_key", "token_error");
                        startActivity(intent);
                        break;
                    // These codes are only logged. Any other code shows the server's message as a
                    // toast.
                    case -1:
                    case 1:
                    case 2:
                        LogUtil.debug(result.getMsg());
                        break;
                    default:
                        ToastUtil.show(WorkCloud.getContext(), result.getMsg());
                        break;
                }
            }
        });

        // A null from send() is treated as nothing sent, so the loading indicator is dismissed
        // here instead of in onFinish.
        if (request.execute() == null) dismissLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug("onActivityResult");
        switch (requestCode) {
            case 6:
                // Unlike the error path in updateAvatar, this opens login without clearing user
                // data here.
                if (resultCode == 4) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("jump_key", "token_error");
                    startActivity(intent);
                }
                break;
            case PictureConfig.CHOOSE_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // With single selection this normally uploads one path. Each selected path
                    // gets its own upload task.
                    for (LocalMedia media : selectList) {
                        LogUtil.info("选择图片：" + media.getPath());
                        uploadPhoto(media.getPath());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * An empty name keeps whatever text the view already has. An empty avatar URL resets to the
     * default drawable instead of keeping the old image.
     */
    private void refreshUserInfo() {
        String name = UserPrefs.getPersonalName(activity);
        if (!TextUtils.isEmpty(name)) {
            userName.setText(name);
        }

        String headImgUrl = UserPrefs.getHeadImg(activity);
        if (!TextUtils.isEmpty(headImgUrl)) {
            imageLoader.displayImage(headImgUrl, headImg, displayOptions, globalHelper);
        } else {
            headImg.setImageResource(R.drawable.pic_head);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads UserPrefs so a name or avatar changed while this fragment was paused appears on
        // return.
        refreshUserInfo();
    }
}
