/*
 * Stand-in for PictureSelector's PictureMimeType: media kinds as ints (1 image, 2 video, 3 audio)
 * and the kind of a mime string such as "image/jpeg".
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_AUDIO = 3;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    public static int ofAudio() {
        return TYPE_AUDIO;
    }

    /**
     * 1 for an image (also for an empty or unknown type), 2 for a video, 3 for audio.
     */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null) {
            if (pictureType.startsWith("video")) {
                return TYPE_VIDEO;
            } else if (pictureType.startsWith("audio")) {
                return TYPE_AUDIO;
            }
        }
        return TYPE_IMAGE;
    }

    /**
     * Same as {@link #pictureToVideo(String)}.
     */
    public static int isPictureType(String pictureType) {
        return pictureToVideo(pictureType);
    }
}
