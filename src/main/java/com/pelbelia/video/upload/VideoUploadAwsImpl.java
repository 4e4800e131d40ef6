/*
 * Uploads a video to an S3 bucket through the AWS TransferUtility, followed by an optional
 * watermarked copy and an optional cover image, one transfer at a time. upload() records the bean,
 * the callback and the byte lengths, then starts the video. Each listener's COMPLETED state writes
 * the uploaded file name into the bean and starts the next stage, and the last stage calls
 * onSuccess. The three listeners share the byte lengths so they can report one combined
 * percentage. cancel() stops transfers and drops the callback.
 */
package com.pelbelia.video.upload;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.upload.AWSTransferUtil;
import com.pelbelia.common.utils.L;

import java.io.File;

/**
 * AWS上传
 */

public class VideoUploadAwsImpl implements VideoUploadStrategy {

    private static final String TAG = "VideoUploadAwsImpl";

    private String mBucketName;
    private TransferUtility mTransferUtility;
    private TransferListener mVideoUpTransferListener;//视频文件传输进度监听
    private TransferListener mVideoUpTransferListenerWater;//水印视频文件传输进度监听
    private TransferListener mImageUpTransferListener;//图片传输进度监听
    private VideoUploadBean mVideoUploadBean;
    private VideoUploadCallback mVideoUploadCallback;
    /**
     * These lengths are captured in upload() and used as weights, so progress runs over all files
     * as one 0 to 100 scale.
     */
    private long mVideoFileLength;//视频文件字节长度
    private long mVideoWaterFileLength;//水印视频文件字节长度
    private long mImageFileLength;//图片文件字节长度
    private long mTotalFileLength;//总字节长度

    public VideoUploadAwsImpl(String region, String poolId, String bucketName, String prefix) {
        AWSTransferUtil transferUtil = new AWSTransferUtil();
        mBucketName = bucketName;
        mTransferUtility = transferUtil.getTransferUtility(CommonAppContext.getInstance(), region, poolId);
        // The first stage covers the main video and hands off to the watermark stage or the image
        // stage.
        mVideoUpTransferListener = new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if (TransferState.COMPLETED == state) {//视频上传成功
                    // Skips the completion if upload() has not stored a bean yet.
                    if (mVideoUploadBean == null) {
                        return;
                    }
                    String fileName = mVideoUploadBean.getVideoFile().getName();
                    L.e(TAG, "视频上传结果-------->" + fileName);
                    // Stores the bare file name, which is the same object key uploadFile uses, not
                    // a full address.
                    mVideoUploadBean.setResultVideoUrl(fileName);
                    File videoWaterFile = mVideoUploadBean.getVideoWaterFile();
                    // This repeats the existence test from upload(), so a watermark counted in the
                    // total is also the one uploaded.
                    if (videoWaterFile != null && videoWaterFile.exists()) {
                        uploadFile(videoWaterFile, mVideoUpTransferListenerWater);
                    } else {
                        uploadImageFile();
                    }
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                if (mVideoUploadCallback != null) {
                    // The file's fraction is scaled by its share of the total. With a 60-byte
                    // video, a 20-byte watermark and a 20-byte image, 30 of 60 bytes sent gives 60
                    // × 0.5 / 100, which reports 30.
                    double currentFileLength = mVideoFileLength * (((double) bytesCurrent) / ((double) bytesTotal));
                    int progress = (int) ((currentFileLength / mTotalFileLength) * 100);
                    mVideoUploadCallback.onProgress(progress);
                }
            }

            @Override
            public void onError(int id, Exception ex) {
                // Any transfer error reports onFailure, and no later stage is started.
                onUploadError();
            }
        };
        mVideoUpTransferListenerWater = new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if (TransferState.COMPLETED == state) {//水印视频上传成功
                    if (mVideoUploadBean == null) {
                        return;
                    }
                    String fileName = mVideoUploadBean.getVideoWaterFile().getName();
                    L.e(TAG, "水印视频上传结果-------->" + fileName);
                    mVideoUploadBean.setResultWaterVideoUrl(fileName);
                    uploadImageFile();
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                if (mVideoUploadCallback != null) {
                    // The finished video bytes are added first. With the same sizes, half the
                    // watermark sent gives (60 + 10) / 100, which reports 70.
                    double currentFileLength = mVideoFileLength + mVideoWaterFileLength * (((double) bytesCurrent) / ((double) bytesTotal));
                    int progress = (int) ((currentFileLength / mTotalFileLength) * 100);
                    mVideoUploadCallback.onProgress(progress);
                }
            }

            @Override
            public void onError(int id, Exception ex) {
                onUploadError();
            }
        };
        mImageUpTransferListener = new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // The image, when there is one, is the last stage, so its completion reports success.
                if (TransferState.COMPLETED == state) {//图片上传成功
                    if (mVideoUploadBean == null) {
                        return;
                    }
                    String fileName = mVideoUploadBean.getImageFile().getName();
                    L.e(TAG, "图片上传结果-------->" + fileName);
                    mVideoUploadBean.setResultImageUrl(fileName);
                    if (mVideoUploadCallback != null) {
                        mVideoUploadCallback.onSuccess(mVideoUploadBean);
                    }
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                if (mVideoUploadCallback != null) {
                    // Both earlier files count as fully sent, so the bar reaches 100 only when the
                    // image finishes.
                    double currentFileLength = mVideoFileLength + mVideoWaterFileLength + mImageFileLength * ((double) bytesCurrent / (double) bytesTotal);
                    int progress = (int) (currentFileLength / mTotalFileLength * 100);
                    mVideoUploadCallback.onProgress(progress);
                }
            }

            @Override
            public void onError(int id, Exception ex) {
                onUploadError();
            }
        };

    }

    /**
     * 上传
     */
    @Override
    public void upload(VideoUploadBean videoUploadBean, VideoUploadCallback videoUploadCallback) {
        // A missing bean or callback returns without calling anything. The same happens below for
        // a missing video file.
        if (videoUploadBean == null || videoUploadCallback == null) {
            return;
        }
        File videoFile = videoUploadBean.getVideoFile();
        if (videoFile == null || !videoFile.exists()) {
            return;
        }
        mVideoFileLength = videoFile.length();
        // The optional lengths are reset, so sizes from an earlier upload on this instance don't
        // inflate the total.
        mVideoWaterFileLength = 0;
        mImageFileLength = 0;
        File videoWaterFile = videoUploadBean.getVideoWaterFile();
        if (videoWaterFile != null && videoWaterFile.exists()) {
            mVideoWaterFileLength = videoWaterFile.length();
        }
        File imageFile = videoUploadBean.getImageFile();
        if (imageFile != null && imageFile.exists()) {
            mImageFileLength = imageFile.length();
        }
        mTotalFileLength = mVideoFileLength + mVideoWaterFileLength + mImageFileLength;
        // The bean and callback must be stored before the first transfer starts, because every
        // listener reads them.
        mVideoUploadBean = videoUploadBean;
        mVideoUploadCallback = videoUploadCallback;
        uploadFile(videoUploadBean.getVideoFile(), mVideoUpTransferListener);
    }

    /**
     * 有封面图时上传它，没有时视频已全部上传完
     */
    private void uploadImageFile() {
        // This runs after the video or watermark stage. With no image, the chain ends here with
        // onSuccess.
        File imageFile = mVideoUploadBean.getImageFile();
        if (imageFile != null && imageFile.exists()) {
            uploadFile(imageFile, mImageUpTransferListener);
        } else if (mVideoUploadCallback != null) {
            mVideoUploadCallback.onSuccess(mVideoUploadBean);
        }
    }

    private void onUploadError() {
        if (mVideoUploadCallback != null) {
            mVideoUploadCallback.onFailure();
        }
    }

    /**
     * 传输文件
     */
    private void uploadFile(File file, TransferListener transferListener) {
        try {
            // The object key is the bare file name inside mBucketName.
            TransferObserver transferObserver = mTransferUtility.upload(
                    mBucketName,
                    file.getName(),
                    file
            );
            // The listener decides which stage runs next when this transfer completes.
            transferObserver.setTransferListener(transferListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消
     */
    @Override
    public void cancel() {
        // This cancels every upload held by this TransferUtility, not only this chain's.
        if (mTransferUtility != null) {
            mTransferUtility.cancelAllWithType(TransferType.UPLOAD);
        }
        // With the callback dropped, the listeners' null checks skip any later progress, success
        // or failure reports.
        mVideoUploadCallback = null;
    }
}
