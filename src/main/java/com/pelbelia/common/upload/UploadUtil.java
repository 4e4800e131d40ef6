/*
 * Builds an S3 uploader from the region, identity pool and bucket string resources and hands it
 * straight to the callback on the calling thread. Each call creates a new UploadAwsImpl and with
 * it a new TransferUtility.
 */
package com.pelbelia.common.upload;

import android.content.Context;

import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.R;
import com.pelbelia.common.interfaces.CommonCallback;

/**
 * 图片上传：AWS S3，区域、身份池和存储桶来自设置
 */
public class UploadUtil {

    public static void startUpload(CommonCallback<UploadStrategy> callback) {
        Context context = CommonAppContext.getInstance();
        callback.callback(new UploadAwsImpl(context.getString(R.string.aws_region),
                context.getString(R.string.aws_identity_pool_id), context.getString(R.string.aws_bucket)));
    }
}
