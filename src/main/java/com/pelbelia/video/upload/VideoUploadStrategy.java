/*
 * Upload contract: upload sends a bean's files and reports to the callback, and cancel aborts the
 * upload.
 */
package com.pelbelia.video.upload;

/**
 * 上传视频
 */
public interface VideoUploadStrategy {
    void upload(VideoUploadBean bean, VideoUploadCallback callback);

    void cancel();
}
