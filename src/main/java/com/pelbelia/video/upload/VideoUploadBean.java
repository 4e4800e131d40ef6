/*
 * Holds one upload job: the source video and an optional cover, both fixed at construction, a
 * watermarked video added later, and the three result names the uploader fills in. deleteFile
 * removes whichever of the three local files are set and still exist.
 */
package com.pelbelia.video.upload;

import java.io.File;

/**
 * 要上传的视频、水印视频和封面图，以及上传后的文件名
 */
public class VideoUploadBean {

    private final File mVideoFile;
    private final File mImageFile;
    /**
     * Not final because the watermarked copy is made after construction; it stays null until
     * setVideoWaterFile is called.
     */
    private File mVideoWaterFile;
    private String mResultVideoUrl;
    private String mResultWaterVideoUrl;
    private String mResultImageUrl;

    /**
     * @param imageFile 封面图，可以为 null
     */
    public VideoUploadBean(File videoFile, File imageFile) {
        mVideoFile = videoFile;
        mImageFile = imageFile;
    }

    public File getVideoFile() {
        return mVideoFile;
    }

    public File getImageFile() {
        return mImageFile;
    }

    public File getVideoWaterFile() {
        return mVideoWaterFile;
    }

    public void setVideoWaterFile(File videoWaterFile) {
        mVideoWaterFile = videoWaterFile;
    }

    public String getResultVideoUrl() {
        return mResultVideoUrl;
    }

    public void setResultVideoUrl(String resultVideoUrl) {
        mResultVideoUrl = resultVideoUrl;
    }

    public String getResultWaterVideoUrl() {
        return mResultWaterVideoUrl;
    }

    public void setResultWaterVideoUrl(String resultWaterVideoUrl) {
        mResultWaterVideoUrl = resultWaterVideoUrl;
    }

    public String getResultImageUrl() {
        return mResultImageUrl;
    }

    public void setResultImageUrl(String resultImageUrl) {
        mResultImageUrl = resultImageUrl;
    }

    /**
     * 上传完成后删除本地文件
     */
    public void deleteFile() {
        // Null entries, such as no cover or no watermarked copy, and files that are already gone
        // are skipped.
        for (File file : new File[]{mVideoFile, mVideoWaterFile, mImageFile}) {
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }
}
