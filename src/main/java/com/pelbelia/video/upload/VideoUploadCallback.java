/*
 * Upload listener: it receives progress updates, then either success with the filled bean or
 * failure.
 */
package com.pelbelia.video.upload;

public interface VideoUploadCallback {
    void onSuccess(VideoUploadBean bean);

    /**
     * 上传进度，0-100
     */
    void onProgress(int progress);

    void onFailure();
}
