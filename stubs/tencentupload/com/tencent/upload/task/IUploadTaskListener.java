/*
 * Stand-in for the Tencent cloud upload SDK's IUploadTaskListener: what an upload reports. It is
 * called on the upload thread, not on the main thread.
 */
package com.tencent.upload.task;

import com.tencent.upload.task.data.FileInfo;

public interface IUploadTaskListener {

    void onUploadSucceed(FileInfo result);

    void onUploadFailed(int errorCode, String errorMsg);

    void onUploadProgress(long totalSize, long sendSize);

    void onUploadStateChange(ITask.TaskState state);
}
