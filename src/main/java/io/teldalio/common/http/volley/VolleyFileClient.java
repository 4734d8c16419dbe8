package io.teldalio.common.http.volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.FileClient;
import io.teldalio.common.http.Listener;
import io.teldalio.common.http.ProgressListener;
import io.teldalio.common.http.TaskController;

import java.io.File;
import java.lang.reflect.Type;

/**
 * Only the listener-based download works. The progress download and both uploads throw
 * UnsupportedOperationException.
 */
class VolleyFileClient implements FileClient {

    private RequestQueue queue;

    VolleyFileClient(RequestQueue queue) {
        this.queue = queue;
    }

    @Override
    public void download(String url, File destFile, Listener<File> listener) {
        // Returns at once. DownloadRequest delivers the download or its error to the listener.
        DownloadRequest request = new DownloadRequest(Request.Method.GET, url, listener, destFile);
        queue.add(request);
    }

    @Override
    public TaskController download(String url, File destFile, ProgressListener<File> listener) {
        throw new UnsupportedOperationException("this method is not implemented yet!");
    }

    @Override
    public <T> void upload(String url, String optionName, File srcFile, Type responseType, Listener<T> listener) {
        throw new UnsupportedOperationException("this method is not implemented yet!");
    }

    @Override
    public <T> Cancelable upload(String url, String optionName, File srcFile, Type responseType, ProgressListener<T> listener) {
        throw new UnsupportedOperationException("this method is not implemented yet!");
    }
}
