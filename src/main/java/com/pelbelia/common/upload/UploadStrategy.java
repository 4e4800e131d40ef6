package com.pelbelia.common.upload;

import java.util.List;

/**
 * 上传文件
 */
public interface UploadStrategy {
    /**
     * @param compress 是否先压缩图片（调用处都传 false）
     */
    void upload(List<UploadBean> list, boolean compress, UploadCallback callback);
}
