/*
 * Receives the end result of an UploadStrategy upload.
 */
package com.pelbelia.common.upload;

import java.util.List;

public interface UploadCallback {
    /**
     * 上传结束：成功时是上传的全部文件，失败时是空列表
     */
    void onFinish(List<UploadBean> list, boolean success);
}
