/*
 * Uploads a list of files to one S3 bucket strictly one after another, each stored under its
 * bean's generated remote name. upload starts a chain at index 0. uploadNext starts one transfer,
 * and that transfer's listener calls uploadNext with the next index only after it reports
 * COMPLETED. The callback ends the chain with the full list after the last file, or with an empty
 * list on an error.
 */
package com.pelbelia.common.upload;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.pelbelia.common.CommonAppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * AWS上传图片：一个接一个上传，对象名是 UploadBean 的远程文件名
 */
public class UploadAwsImpl implements UploadStrategy {

    private final String mBucketName;
    private final TransferUtility mTransferUtility;

    public UploadAwsImpl(String region, String poolId, String bucketName) {
        mBucketName = bucketName;
        // One TransferUtility, built from the region and identity pool, serves every upload made
        // by this instance.
        mTransferUtility = new AWSTransferUtil().getTransferUtility(CommonAppContext.getInstance(), region, poolId);
    }

    @Override
    public void upload(List<UploadBean> list, boolean compress, UploadCallback callback) {
        uploadNext(list, 0, callback);
    }

    private void uploadNext(final List<UploadBean> list, final int index, final UploadCallback callback) {
        // Reached after the last file, or at once for an empty list, which counts as success.
        if (index >= list.size()) {
            callback.onFinish(list, true);
            return;
        }
        UploadBean bean = list.get(index);
        mTransferUtility.upload(mBucketName, bean.getRemoteFileName(), bean.getOriginFile())
                .setTransferListener(new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        // Only COMPLETED moves the chain forward and other state changes are
                        // ignored, so each next file starts from inside this listener.
                        if (state == TransferState.COMPLETED) {
                            uploadNext(list, index + 1, callback);
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    }

                    @Override
                    public void onError(int id, Exception ex) {
                        // An error stops the chain here, and no later bean in the list is tried.
                        callback.onFinish(new ArrayList<>(), false);
                    }
                });
    }
}
