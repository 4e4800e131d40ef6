/*
 * Pairs a local file with a remote object name that is made once at construction, so every read of
 * getRemoteFileName gives the same name.
 */
package com.pelbelia.common.upload;

import com.pelbelia.common.utils.StringUtil;

import java.io.File;

/**
 * 要上传的一个文件。远程文件名在创建时生成，保留本地文件的扩展名
 */
public class UploadBean {

    private final File mOriginFile;
    private final String mRemoteFileName;

    /**
     * @param type 文件类型，0 图片
     */
    public UploadBean(File originFile, int type) {
        mOriginFile = originFile;
        String name = originFile.getName();
        int dot = name.lastIndexOf('.');
        // Keeps the text from the last dot onward: photo.jpg gives the generated name plus .jpg,
        // a.tar.gz gives .gz, and a name with no dot gets no extension.
        mRemoteFileName = StringUtil.generateFileName() + (dot >= 0 ? name.substring(dot) : "");
    }

    public File getOriginFile() {
        return mOriginFile;
    }

    /**
     * 上传后的文件名
     */
    public String getRemoteFileName() {
        return mRemoteFileName;
    }
}
