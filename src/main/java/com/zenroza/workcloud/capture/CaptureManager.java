package com.zenroza.workcloud.capture;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zenroza.workcloud.util.LogUtil;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * 扫码管理：打开后置摄像头预览，逐帧识别条形码和二维码
 * <p>
 * onResume opens the camera and onPause releases it, so the owner calls both from its own
 * onResume and onPause. The preview starts once the SurfaceView's surface exists. One preview
 * frame at a time is decoded on a background thread, over the part of the frame under the crop
 * view; a frame without a code is dropped and the next one is asked for. The first code found is
 * reported to the listener on the main thread, and no more frames are asked for until the next
 * onResume.
 */
public class CaptureManager implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /*条形码*/
    public static final int BARCODE_MODE = 0x100;
    /*二维码*/
    public static final int QRCODE_MODE = 0x200;
    /*条形码和二维码*/
    public static final int ALL_MODE = 0x300;

    /*结果Bundle中识别区域的宽高（预览帧的像素）*/
    public static final String CROP_WIDTH = "crop_width";
    public static final String CROP_HEIGHT = "crop_height";

    private static final int MAX_PREVIEW_PIXELS = 1920 * 1080;

    private final Activity activity;
    private final SurfaceView previewView;
    private final View containerView;
    private final View cropView;
    private final ImageView scanLine;
    private final ScanListener listener;

    /**
     * Used on the decode thread only.
     */
    private final MultiFormatReader reader;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread decodeThread;
    private Handler decodeHandler;

    private Camera camera;
    private int previewWidth;
    private int previewHeight;
    /**
     * Degrees the frames are turned clockwise to stand as they show on the screen.
     */
    private int rotation;

    private boolean hasSurface;
    private boolean previewing;
    /**
     * True from onResume until a code is found or onPause.
     */
    private boolean scanning;
    /**
     * Counts resumes and pauses, so that a result decoded before a pause is not reported after it.
     */
    private int session;

    /**
     * @param previewView   shows the camera preview
     * @param containerView the area the preview fills; the crop view's place in it gives the part
     *                      of each frame that is decoded
     * @param cropView      the scan box
     * @param scanLine      a child of the crop view, moved from its top to its bottom over and over
     * @param scanMode      BARCODE_MODE, QRCODE_MODE or ALL_MODE (768)
     */
    public CaptureManager(Activity activity, SurfaceView previewView, View containerView, View cropView,
                          ImageView scanLine, int scanMode, ScanListener listener) {
        this.activity = activity;
        this.previewView = previewView;
        this.containerView = containerView;
        this.cropView = cropView;
        this.scanLine = scanLine;
        this.listener = listener;
        reader = new MultiFormatReader();
        reader.setHints(buildHints(scanMode));
        previewView.getHolder().addCallback(this);
    }

    private static Map<DecodeHintType, Object> buildHints(int scanMode) {
        EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        if ((scanMode & BARCODE_MODE) != 0) {
            formats.addAll(barcodeFormats());
        }
        if ((scanMode & QRCODE_MODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        // Any other mode reads both kinds.
        if (formats.isEmpty()) {
            formats.addAll(barcodeFormats());
            formats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        return hints;
    }

    private static EnumSet<BarcodeFormat> barcodeFormats() {
        return EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
                BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED,
                BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
                BarcodeFormat.ITF, BarcodeFormat.CODABAR);
    }

    public void onResume() {
        session++;
        scanning = true;
        decodeThread = new HandlerThread("CaptureDecode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());

        try {
            // 打开第一个后置摄像头，没有时为null
            camera = Camera.open();
        } catch (RuntimeException e) {
            LogUtil.debug("打开相机失败：" + e.getMessage());
            camera = null;
        }
        if (camera == null) {
            stopDecodeThread();
            scanning = false;
            if (listener != null) {
                listener.onScanError(new Exception("相机打开出错，请检查是否授予相机权限"));
            }
            return;
        }
        configureCamera();
        startScanLine();
        if (hasSurface) {
            startPreview(previewView.getHolder());
        }
    }

    public void onPause() {
        session++;
        scanning = false;
        scanLine.clearAnimation();
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            if (previewing) {
                camera.stopPreview();
                previewing = false;
            }
            camera.release();
            camera = null;
        }
        stopDecodeThread();
    }

    private void stopDecodeThread() {
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
    }

    private void configureCamera() {
        rotation = getCameraRotation();
        try {
            camera.setDisplayOrientation(rotation);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewFormat(ImageFormat.NV21);
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null) {
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
            }
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            // Some cameras refuse some settings; their defaults are kept then.
            LogUtil.debug("相机参数设置失败：" + e.getMessage());
        }
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        previewWidth = previewSize.width;
        previewHeight = previewSize.height;
    }

    /**
     * The turn the preview needs for the screen, from the back camera's mounting and the
     * screen's rotation. With no camera info, the usual 90 degrees of a back camera is taken.
     */
    private int getCameraRotation() {
        int cameraOrientation = 90;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraOrientation = info.orientation;
                    break;
                }
            }
        } catch (RuntimeException e) {
            LogUtil.debug("读取相机信息失败：" + e.getMessage());
        }
        int screenDegrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                screenDegrees = 90;
                break;
            case Surface.ROTATION_180:
                screenDegrees = 180;
                break;
            case Surface.ROTATION_270:
                screenDegrees = 270;
                break;
            default:
                break;
        }
        return (cameraOrientation - screenDegrees + 360) % 360;
    }

    /**
     * The size whose shape is nearest the screen's, the larger on a tie, up to 1920 x 1080 pixels.
     */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int screenLong = Math.max(metrics.widthPixels, metrics.heightPixels);
        int screenShort = Math.min(metrics.widthPixels, metrics.heightPixels);
        if (screenShort <= 0) {
            return null;
        }
        float screenRatio = (float) screenLong / screenShort;
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int pixels = size.width * size.height;
            if (pixels > MAX_PREVIEW_PIXELS || pixels <= 0) {
                continue;
            }
            float ratio = (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            float diff = Math.abs(ratio - screenRatio);
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && pixels > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    private void startPreview(SurfaceHolder holder) {
        if (camera == null || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            LogUtil.debug("相机预览失败：" + e.getMessage());
            if (listener != null) {
                listener.onScanError(new Exception("相机预览出错，请重新打开扫码"));
            }
            return;
        }
        previewing = true;
        requestFrame();
    }

    private void requestFrame() {
        if (camera != null && previewing && scanning) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    private void startScanLine() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(3000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(new LinearInterpolator());
        scanLine.startAnimation(animation);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        startPreview(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Comes on the main thread, which opened the camera. The frame is handed to the decode thread
     * together with the crop rectangle, worked out here where the views may be read.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!scanning || decodeHandler == null) {
            return;
        }
        final int width = previewWidth;
        final int height = previewHeight;
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            requestFrame();
            return;
        }
        final byte[] frame = data;
        final int frameRotation = rotation;
        boolean turned = frameRotation == 90 || frameRotation == 270;
        final int[] crop = getCropRect(turned ? height : width, turned ? width : height);
        final int frameSession = session;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final Result result = decode(frame, width, height, frameRotation, crop);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (frameSession != session || !scanning) {
                            return;
                        }
                        if (result != null) {
                            onDecoded(result, crop);
                        } else {
                            requestFrame();
                        }
                    }
                });
            }
        });
    }

    private void onDecoded(Result result, int[] crop) {
        scanning = false;
        LogUtil.debug("识别到：" + result.getBarcodeFormat() + " " + result.getText());
        Bundle bundle = new Bundle();
        bundle.putInt(CROP_WIDTH, crop[2]);
        bundle.putInt(CROP_HEIGHT, crop[3]);
        if (listener != null) {
            listener.onScanResult(result, bundle);
        }
    }

    /**
     * The crop view's place in the container, scaled to a frame of the given size, as left, top,
     * width and height. The whole frame when the views have not been laid out.
     */
    private int[] getCropRect(int frameWidth, int frameHeight) {
        int viewWidth = containerView.getWidth();
        int viewHeight = containerView.getHeight();
        int cropWidth = cropView.getWidth();
        int cropHeight = cropView.getHeight();
        if (viewWidth <= 0 || viewHeight <= 0 || cropWidth <= 0 || cropHeight <= 0) {
            return new int[]{0, 0, frameWidth, frameHeight};
        }
        int[] cropLocation = new int[2];
        cropView.getLocationInWindow(cropLocation);
        int[] containerLocation = new int[2];
        containerView.getLocationInWindow(containerLocation);

        int left = (int) ((long) (cropLocation[0] - containerLocation[0]) * frameWidth / viewWidth);
        int top = (int) ((long) (cropLocation[1] - containerLocation[1]) * frameHeight / viewHeight);
        int right = left + (int) ((long) cropWidth * frameWidth / viewWidth);
        int bottom = top + (int) ((long) cropHeight * frameHeight / viewHeight);
        left = Math.max(0, left);
        top = Math.max(0, top);
        right = Math.min(frameWidth, right);
        bottom = Math.min(frameHeight, bottom);
        if (right - left <= 0 || bottom - top <= 0) {
            return new int[]{0, 0, frameWidth, frameHeight};
        }
        return new int[]{left, top, right - left, bottom - top};
    }

    /**
     * Runs on the decode thread.
     *
     * @param data   an NV21 frame; only its luminance plane, the first width x height bytes, is read
     * @param crop   left, top, width and height in the turned frame
     * @return the code found, or null when the frame holds none
     */
    private Result decode(byte[] data, int width, int height, int frameRotation, int[] crop) {
        byte[] luminance = data;
        int frameWidth = width;
        int frameHeight = height;
        if (frameRotation != 0) {
            luminance = rotateLuminance(data, width, height, frameRotation);
            if (frameRotation == 90 || frameRotation == 270) {
                frameWidth = height;
                frameHeight = width;
            }
        }
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, frameWidth,
                    frameHeight, crop[0], crop[1], crop[2], crop[3], false);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            return reader.decodeWithState(bitmap);
        } catch (ReaderException e) {
            // 这一帧没有识别到
            return null;
        } catch (RuntimeException e) {
            LogUtil.debug("识别出错：" + e.getMessage());
            return null;
        } finally {
            reader.reset();
        }
    }

    /**
     * Turns the luminance plane clockwise by 90, 180 or 270 degrees.
     */
    private static byte[] rotateLuminance(byte[] data, int width, int height, int degrees) {
        byte[] turned = new byte[width * height];
        for (int y = 0; y < height; y++) {
            int row = y * width;
            for (int x = 0; x < width; x++) {
                byte value = data[row + x];
                switch (degrees) {
                    case 90:
                        turned[x * height + (height - 1 - y)] = value;
                        break;
                    case 180:
                        turned[(height - 1 - y) * width + (width - 1 - x)] = value;
                        break;
                    default:
                        turned[(width - 1 - x) * height + y] = value;
                        break;
                }
            }
        }
        return turned;
    }
}
