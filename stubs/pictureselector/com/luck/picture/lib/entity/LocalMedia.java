/*
 * Stand-in for PictureSelector's LocalMedia: one picked file. Nothing is cut or compressed here, so
 * the original path is the only path.
 */
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;
    private final long duration;
    private final int mimeType;
    private final String pictureType;

    /**
     * @param path        a file path on this device
     * @param duration    play time in milliseconds, 0 for an image
     * @param mimeType    1 image, 2 video, 3 audio
     * @param pictureType the mime string, e.g. "image/jpeg"
     */
    public LocalMedia(String path, long duration, int mimeType, String pictureType) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public int getMimeType() {
        return mimeType;
    }

    public String getPictureType() {
        return pictureType;
    }

    public boolean isCut() {
        return false;
    }

    public String getCutPath() {
        return null;
    }

    public boolean isCompressed() {
        return false;
    }

    public String getCompressPath() {
        return null;
    }
}
