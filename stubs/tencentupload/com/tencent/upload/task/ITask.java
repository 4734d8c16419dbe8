/*
 * Stand-in for the Tencent cloud upload SDK's ITask: one file to upload, the bucket it goes to,
 * the sign that allows it, and the listener that hears how it went.
 */
package com.tencent.upload.task;

public abstract class ITask {

    public enum TaskState {
        SENDING,
        SUCCEED,
        FAILED
    }

    private final String srcFilePath;
    private final IUploadTaskListener listener;
    private String bucket;
    private String auth;

    protected ITask(String srcFilePath, IUploadTaskListener listener) {
        this.srcFilePath = srcFilePath;
        this.listener = listener;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    /**
     * @param sign the upload sign the app's server gave for the bucket
     */
    public void setAuth(String sign) {
        this.auth = sign;
    }

    public String getSrcFilePath() {
        return srcFilePath;
    }

    public String getBucket() {
        return bucket;
    }

    public String getAuth() {
        return auth;
    }

    public IUploadTaskListener getListener() {
        return listener;
    }
}
