/*
 * Downloads an APK from the URL in the start intent's download_url extra, shows progress in a
 * notification, and opens the system installer when the file is complete. onStartCommand hands the
 * URL to startDownload, whose worker thread streams the response into apkFileName under
 * StoragePaths.apkDir. That thread posts progress, completion or failure codes to messageHandler.
 * The handler runs on the thread that built the service and does all notification work there,
 * using the channel-based builder on Android O and later and the compat builder before that.
 * Completion and failure both end with stopSelf.
 */
package com.zenroza.workcloud.global;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.util.AppUtil;
import com.zenroza.workcloud.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends Service {
    /**
     * Used both for the channel that is created and for the builder's channel id, so the two must
     * stay equal.
     */
    private static final String CHANNEL_ID = "DownloadService";
    /**
     * startDownload writes this name, and createInstallIntent and installApk read it; all three
     * must agree or the installer points at a missing file.
     */
    private String apkFileName = "workcloud.apk";
    private NotificationManager notificationManager;
    /**
     * Set by the worker thread once the stream ends; the read loop also checks it to stop writing.
     */
    private boolean downloadDone = false;
    public DownloadService() { }

    /**
     * Values of Message.what sent from the worker thread to messageHandler; STATE_DOWNLOADING
     * carries the percent in arg1.
     */
    private static final int STATE_DOWNLOADING = 1;//正在下载
    private static final int STATE_DOWNLOAD_COMPLETE = 2;//下载完成
    private static final int STATE_DOWNLOAD_FAILED = 3;//下载失败

    /**
     * Highest percent already reported; progress is posted only when the new percent is at least
     * one above it, so the handler gets at most one message per whole percent.
     */
    private int lastPercent = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as the system passes when it recreates a sticky service, carries no URL,
        // so a failure notice is shown and the service stops without downloading.
        if (intent == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                showChannelNotification(AppUtil.getAppName(getApplicationContext()), "文件下载失败", 0);
            } else {
                showLegacyNotification(AppUtil.getAppName(getApplicationContext()), "文件下载失败", 0);
            }

            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        // If the extra is missing, the URL constructor throws inside the worker thread, and that
        // thread reports it as a failure.
        String url = intent.getStringExtra("download_url");
        startDownload(url);
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Recreates the channel on each call; creating a channel whose id already exists does not add
     * a second one. Posts under id 1, so each progress update replaces the previous notice.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void showChannelNotification(String title, String msg, int percent) {
        NotificationChannel mChannel = null;

        mChannel = new NotificationChannel(CHANNEL_ID, "下载服务", NotificationManager.IMPORTANCE_DEFAULT);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.RED);
        mChannel.setShowBadge(true);
        mChannel.enableVibration(false);
        mChannel.setVibrationPattern(new long[]{ 0 });
        notificationManager.createNotificationChannel(mChannel);

        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        builder.setSmallIcon(R.drawable.logo_qiangwei)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo_qiangwei))
                .setContentTitle(title)
                .setContentText(msg)
                .setNumber(1)
                .setAutoCancel(true)
                .setChannelId(CHANNEL_ID)
                .setDefaults(8)
                .setWhen(System.currentTimeMillis());
        builder.setProgress(100, percent, false);

        // Percent 0 or above 100 removes the bar; e.g. 45 shows a bar at 45 of 100, and 100 shows
        // it full.
        if (percent <= 0 || percent > 100) {
            builder.setProgress(0, 0, false);
        }

        PendingIntent intent;
        // At 100 a tap opens the installer; createInstallIntent cancels every notice of this
        // manager first, and this one is posted right after.
        if(percent >= 100) {
            intent = createInstallIntent();
        } else {
            // Below 100 the tap target is an empty Intent.
            intent = PendingIntent.getActivity(this, 0, new android.content.Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        }

        builder.setContentIntent(intent);

        notificationManager.notify(1, builder.build());
    }

    /**
     * 兼容以前的通知栏使用，SDK 26之前的
     */
    private void showLegacyNotification(String title, String msg, int percent) {
        // Same content as the channel version but posted under id 0, without setNumber or a
        // channel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.logo_qiangwei)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.drawable.logo_qiangwei))
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true)
                .setDefaults(8)
                .setWhen(System.currentTimeMillis());
        builder.setProgress(100, percent, false);

        if (percent <= 0 || percent > 100) {
            builder.setProgress(0, 0, false);
        }

        PendingIntent intent;
        if(percent >= 100) {
            intent = createInstallIntent();
        } else {
            intent = PendingIntent.getActivity(this, 0, new android.content.Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        }

        builder.setContentIntent(intent);
        notificationManager.notify(0, builder.build());
    }

    /**
     * Created without a Looper, so it binds to the thread that constructs the service; the worker
     * thread only posts messages and never touches notifications itself.
     */
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_DOWNLOADING:
                    int percent = msg.arg1;
                    LogUtil.debug("STATE_DOWNLOADING 正在下载：" + percent);

                    // A 100 from the read loop is not shown here; the completion message posts the
                    // final notice instead.
                    if (percent < 100) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            showChannelNotification(AppUtil.getAppName(getApplicationContext()), "文件正在下载..." + percent + "%", percent);
                        } else {
                            showLegacyNotification(AppUtil.getAppName(getApplicationContext()), "文件正在下载..." + percent + "%", percent);
                        }
                    }

                    break;

                case STATE_DOWNLOAD_COMPLETE:
                    LogUtil.debug("STATE_DOWNLOAD_COMPLETE 下载完成");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        showChannelNotification(AppUtil.getAppName(getApplicationContext()), "文件下载完成", 100);
                    } else {
                        showLegacyNotification(AppUtil.getAppName(getApplicationContext()), "文件下载完成", 100);
                    }

                    // The installer is launched before stopping; the service does not wait for the
                    // install.
                    installApk();
                    stopSelf();
                    break;

                case STATE_DOWNLOAD_FAILED:
                    LogUtil.debug("STATE_DOWNLOAD_FAILED 下载失败");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        showChannelNotification(AppUtil.getAppName(getApplicationContext()), "文件下载失败", 0);
                    } else {
                        showLegacyNotification(AppUtil.getAppName(getApplicationContext()), "文件下载失败", 0);
                    }

                    stopSelf();
                    break;
            }
        }
    };

    /**
     * Builds a PendingIntent that opens the downloaded APK with ACTION_VIEW and the
     * package-archive MIME type, and cancels all of this manager's notifications as a side effect.
     */
    private PendingIntent createInstallIntent() {
        notificationManager.cancelAll();

        PendingIntent intent = null;

        File apkFile = new File(StoragePaths.apkDir, apkFileName);
        Intent install =  new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(getApplicationContext(), "com.zenroza.workcloud.fileprovider", apkFile);
            install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else { //Android 7.0(N) 为界限
            install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent = PendingIntent.getActivity(this, 0, install, PendingIntent.FLAG_UPDATE_CURRENT);

        return intent;
    }

    /**
     * 下载
     */
    protected void startDownload(final String url) {

        // Network I/O runs on a new thread for each call, since Android forbids it on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    URL urlConnection = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) urlConnection.openConnection();

                    //设置超时时间
                    connection.setConnectTimeout(8 * 1000);
                    connection.setReadTimeout(8 * 1000);

                    //设置不允许输出
                    connection.setDoOutput(false);
                    //设置允许输入
                    connection.setDoInput(true);

                    //设置不能使用缓存
                    connection.setUseCaches(false);

                    //获取文件大小
                    final int fileSize = connection.getContentLength();

                    File dir = new File(StoragePaths.apkDir);
                    if(!dir.exists()) {
                        dir.mkdirs();
                    }

                    is = connection.getInputStream();
                    File file = new File(StoragePaths.apkDir, apkFileName);
                    // Opening the stream replaces any earlier file of the same name.
                    fos = new FileOutputStream(file);

                    LogUtil.debug("DownloadService fileSize = " + fileSize);

                    //已下载的文件大小
                    int totalSize = 0;
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int readed = is.read(buffer);

                        totalSize += readed;

                        // Example: fileSize 2048 and a first 1024-byte read give (1024/2048)*100 =
                        // 50, which passes 50 >= 0 + 1, so 50 is posted.
                        int downloadPercent = (int)(((float)totalSize/fileSize) * 100);

                        if (downloadPercent >= lastPercent + 1) {
                            lastPercent = downloadPercent;
                            Message msg = new Message();
                            msg.what = STATE_DOWNLOADING;
                            msg.arg1 = downloadPercent;
                            messageHandler.sendMessage(msg);
                        }

                        //下载完毕
                        if (readed <= 0) {
                            messageHandler.sendEmptyMessage(STATE_DOWNLOAD_COMPLETE);
                            downloadDone = true;
                            break;
                        }

                        fos.write(buffer, 0, readed);

                        if (downloadDone) {
                            break;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    messageHandler.sendEmptyMessage(STATE_DOWNLOAD_FAILED);
                } finally {
                    // Each stream is closed in its own try, so a failure closing one still lets
                    // the other close.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 安装Apk
     */
    private void installApk() {
        // Returns without acting when the file is missing, so completion then only leaves the
        // notification.
        File apkFile = new File(StoragePaths.apkDir, apkFileName);

        if (!apkFile.exists()) {
            LogUtil.debug("apk 不存在");
            return;
        }

        PendingIntent intent = null;

        Intent install = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(getApplicationContext(), "com.zenroza.workcloud.fileprovider", apkFile);
            install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else { //Android 7.0(N) 为界限
            install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent = PendingIntent.getActivity(this, 0, install, PendingIntent.FLAG_UPDATE_CURRENT);

        // Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK, which both branches
        // set.
        startActivity(install);
    }
}
