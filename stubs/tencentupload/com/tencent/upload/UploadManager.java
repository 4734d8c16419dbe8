/*
 * Stand-in for the Tencent cloud upload SDK's UploadManager: there is no cloud storage here, so a
 * file goes to the app's server instead, as
 * POST <server_url>upload?bucket=<bucket>&sign=<sign>&name=<file name> with the file's bytes as the
 * body, and the server answers {"code":0,"msg":"...","data":{"url":"<where it serves the file>"}}
 * or a non-zero code with a message. server_url is the app's string resource of that name. Tasks
 * run one after another on an upload thread, and their listeners are called on it.
 */
package com.tencent.upload;

import android.content.Context;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UploadManager {

    /** No server_url resource, a network failure or a reply that is not the expected JSON. */
    private static final int ERROR_NETWORK = -1;
    /** The file cannot be read. */
    private static final int ERROR_FILE = -2;

    private final String serverUrl;
    private final ThreadPoolExecutor executor;

    /**
     * @param appId         the cloud account; the server stand-in needs none
     * @param persistenceId the SDK's store of unfinished tasks; nothing is kept here
     */
    public UploadManager(Context context, String appId, Const.FileType fileType, String persistenceId) {
        int id = context.getResources().getIdentifier("server_url", "string", context.getPackageName());
        serverUrl = id == 0 ? null : context.getString(id);
        executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, "UploadManager");
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Queues the task; false when it has no listener or no file path.
     */
    public boolean upload(final ITask task) {
        if (task == null || task.getListener() == null || task.getSrcFilePath() == null) {
            return false;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                send(task);
            }
        });
        return true;
    }

    private void send(ITask task) {
        IUploadTaskListener listener = task.getListener();
        File file = new File(task.getSrcFilePath());
        if (serverUrl == null) {
            fail(listener, ERROR_NETWORK, "no server_url string resource");
            return;
        }
        if (!file.isFile() || !file.canRead()) {
            fail(listener, ERROR_FILE, "cannot read " + file.getPath());
            return;
        }
        listener.onUploadStateChange(ITask.TaskState.SENDING);
        long total = file.length();
        int code;
        String msg;
        String url = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(serverUrl + "upload?bucket=" + encode(task.getBucket())
                    + "&sign=" + encode(task.getAuth()) + "&name=" + encode(file.getName())).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            connection.setRequestProperty("Content-Type", type != null ? type : "application/octet-stream");
            connection.setFixedLengthStreamingMode(total);
            writeFile(file, total, connection.getOutputStream(), listener);

            int status = connection.getResponseCode();
            InputStream body = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = body == null ? "" : readText(body);
            try {
                JSONObject reply = new JSONObject(text);
                code = reply.optInt("code", ERROR_NETWORK);
                msg = reply.optString("msg", "");
                JSONObject data = reply.optJSONObject("data");
                if (code == 0 && data != null && data.optString("url", "").length() > 0) {
                    url = data.getString("url");
                } else if (code == 0) {
                    code = ERROR_NETWORK;
                    msg = "the reply has no url";
                }
            } catch (JSONException e) {
                code = ERROR_NETWORK;
                msg = "HTTP " + status + ": the reply is not JSON";
            }
        } catch (IOException e) {
            code = ERROR_NETWORK;
            msg = String.valueOf(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (url == null) {
            fail(listener, code, msg);
            return;
        }
        listener.onUploadProgress(total, total);
        listener.onUploadStateChange(ITask.TaskState.SUCCEED);
        FileInfo info = new FileInfo();
        info.url = url;
        listener.onUploadSucceed(info);
    }

    /**
     * Writes the file to out and closes it, reporting progress after each part but the last.
     */
    private static void writeFile(File file, long total, OutputStream out, IUploadTaskListener listener)
            throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[64 * 1024];
            long sent = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                sent += n;
                if (sent < total) {
                    listener.onUploadProgress(total, sent);
                }
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    private static void fail(IUploadTaskListener listener, int code, String msg) {
        listener.onUploadStateChange(ITask.TaskState.FAILED);
        listener.onUploadFailed(code, msg);
    }
}
