package com.zenroza.workcloud.capture;

import android.os.Bundle;

import com.google.zxing.Result;

/**
 * 扫码结果回调，两个方法都在主线程调用
 */
public interface ScanListener {

    /**
     * @param result the decoded code; its getText() is the code's content
     * @param bundle CaptureManager.CROP_WIDTH and CROP_HEIGHT, the size in frame pixels of the
     *               area that was decoded
     */
    void onScanResult(Result result, Bundle bundle);

    /**
     * A message starting with "相机" means the camera could not be used.
     */
    void onScanError(Exception e);
}
