/*
 * Stand-in for PictureSelector (com.luck.picture.lib): the device's gallery and camera are not
 * here, so the picker is the system's ACTION_GET_CONTENT, and the result is turned into LocalMedia
 * with real file paths (content is copied into the app's cache folder).
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class PictureSelector {

    /**
     * The application context of the last caller of create(); obtainMultipleResult copies content
     * with it.
     */
    private static Context appContext;
    /**
     * The most files the last opened gallery may return.
     */
    static int maxSelectNum = Integer.MAX_VALUE;

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        if (fragment.getActivity() != null) {
            appContext = fragment.getActivity().getApplicationContext();
        }
        return new PictureSelector(null, fragment);
    }

    /**
     * @param mimeType PictureMimeType.ofImage() or ofAudio()
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /**
     * The preview has its own black full-screen window, so the theme is not used.
     */
    public PictureSelectionModel themeStyle(int themeStyleId) {
        return new PictureSelectionModel(this, PictureMimeType.ofImage());
    }

    /**
     * Plays a video file with the device's viewer.
     */
    public void externalPictureVideo(String path) {
        startView(path, "video/*");
    }

    /**
     * Plays an audio file with the device's player.
     */
    public void externalPictureAudio(String path) {
        startView(path, "audio/*");
    }

    /**
     * The picked files of a gallery result: every Uri of data.getData() and data.getClipData(),
     * each once, at most maxSelectNum of the last opened gallery. A file Uri gives its own path; a
     * content Uri is copied into the cache folder. Uris that cannot be read are left out. No data
     * (a cancelled pick) gives an empty list.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        Set<Uri> uris = new LinkedHashSet<>();
        if (data.getData() != null) {
            uris.add(data.getData());
        }
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        for (Uri uri : uris) {
            if (result.size() >= maxSelectNum) {
                break;
            }
            LocalMedia media = toLocalMedia(uri);
            if (media != null) {
                result.add(media);
            }
        }
        return result;
    }

    Activity getActivity() {
        return activity != null ? activity : fragment.getActivity();
    }

    void startActivityForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private void startView(String path, String type) {
        Activity owner = getActivity();
        if (owner == null || path == null) {
            return;
        }
        Uri uri = Uri.parse(path);
        if (uri.getScheme() == null) {
            uri = Uri.fromFile(new File(path));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        owner.startActivity(intent);
    }

    private static LocalMedia toLocalMedia(Uri uri) {
        String scheme = uri.getScheme();
        String path;
        String type = null;
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme) && appContext != null) {
            ContentResolver resolver = appContext.getContentResolver();
            try {
                type = resolver.getType(uri);
            } catch (RuntimeException e) {
                // the type is guessed from the file name below
            }
            path = copyToCache(resolver, uri);
        } else {
            return null;
        }
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        if (type == null) {
            type = URLConnection.guessContentTypeFromName(path);
        }
        if (type == null) {
            type = "image/jpeg";
        }
        return new LocalMedia(path, 0, PictureMimeType.isPictureType(type), type);
    }

    /**
     * Copies the content into a new file of the cache folder "picture_selector" whose name ends
     * with the content's display name; returns its path, or null when it cannot be read.
     */
    private static String copyToCache(ContentResolver resolver, Uri uri) {
        File dir = new File(appContext.getCacheDir(), "picture_selector");
        File file = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            dir.mkdirs();
            file = File.createTempFile("picture_", "_" + displayName(resolver, uri), dir);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            out = null;
            return file.getPath();
        } catch (IOException | SecurityException e) {
            if (file != null) {
                file.delete();
            }
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static String displayName(ContentResolver resolver, Uri uri) {
        String name = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // no name from this provider
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (name == null || name.length() == 0) {
            name = uri.getLastPathSegment();
        }
        if (name == null || name.length() == 0) {
            name = "media";
        }
        return name.replace('/', '_');
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing more to do
            }
        }
    }
}
