/*
 * Builds the S3 upload strategy from string resources and hands it to the callback at once, on the
 * calling thread.
 */
package com.pelbelia.video.upload;

import android.content.Context;

import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.video.R;

/**
 * 视频上传：AWS S3，区域、身份池和存储桶来自设置
 */
public class VideoUploadUtil {

    public static void startUpload(CommonCallback<VideoUploadStrategy> callback) {
        // Uses the application context, so the resources resolve without an activity.
        Context context = CommonAppContext.getInstance();
        // 对象名就是文件名，不加目录前缀
        callback.callback(new VideoUploadAwsImpl(context.getString(R.string.aws_region),
                context.getString(R.string.aws_identity_pool_id), context.getString(R.string.aws_bucket), ""));
    }
}
