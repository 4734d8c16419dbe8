package io.teldalio.common.http.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.teldalio.common.http.Listener;
import io.teldalio.common.utils.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the whole response body to destFile in one write and hands the file to the listener, or
 * hands it the error. The null cache entry keeps the download out of Volley's cache.
 */
public class DownloadRequest extends Request<File> {
    private File destFile;
    private Listener<File> listener;

    public DownloadRequest(int method, String url,
                           final Listener<File> listener,
                           File destFile) {
        super(method, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(ErrorUtils.toInvocationError(error));
            }
        });
        this.destFile = destFile;
        this.listener = listener;
    }

    @Override
    protected Response<File> parseNetworkResponse(NetworkResponse response) {
        // An existing file is removed and missing parent directories are created before the stream
        // is opened.
        if (destFile.exists()) {
            destFile.delete();
        }
        destFile.getParentFile().mkdirs();
        Response<File> result;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(destFile);
            fos.write(response.data);
            result = Response.success(destFile, null);
        } catch (FileNotFoundException e) {
            result = Response.error(new ParseError(e));
        } catch (IOException e) {
            result = Response.error(new ParseError(e));
        } finally {
            // Closed whether or not the write succeeded.
            IOUtils.closeQuietly(fos);
        }
        return result;
    }

    @Override
    protected void deliverResponse(File response) {
        listener.onResponse(response);
    }
}
