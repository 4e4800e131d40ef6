/*
 * Pairs name strings with int type codes for AI content kinds, and maps an aspect ratio string
 * such as "3:4" to display sizes in pixels through dpToPx. The Pub pair of size methods fits each
 * listed ratio inside a 360 dp box. The other pair keeps width near 360 dp and lets height grow
 * for tall ratios. downLoadVideo starts an asynchronous download into CommonAppConfig.MUSIC_PATH
 * behind a loading dialog, and that dialog and the downloader are kept in shared static state.
 */
package com.pelbelia.main.utils;

import android.app.Dialog;
import android.content.Context;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.http.DownloadCallback;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.DownloadUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.video.R;

import java.io.File;

public class AIField {
    /**
     * Each name string is paired with the int code on the line after it, and only the field names
     * tie the two together.
     */
    public static String AIFILM = "aiFilm";
    public static int AIFILMType = 3;
    public static String AIVIDEO = "aiVideo";
    public static int AIVIDEOType = 2;
    public static String PAINTPHOTO = "paintPhoto";
    public static int PAINTPHOTOType = 4;

    public static String MUSIC = "music";
    public static int MUSICType = 5;


    /**
     * Null or an unlisted ratio falls back to 200 dp, the same as "16:9". Paired with
     * getDynamicWPub, "3:4" gives 270 by 360 dp and "9:16" gives 200 by 360 dp.
     */
    public static int getDynamicHeightPub(Context mContext, String scale) {
        if (scale == null) return dpToPx(mContext, 200);
        int height;
        switch (scale) {
            case "1:1":
                height = dpToPx(mContext, 360);
                break;
            case "3:4":
                height = dpToPx(mContext, 360);
                break;
            case "4:3":
                height = dpToPx(mContext, 270);
                break;
            case "9:16":
                height = dpToPx(mContext, 360);
                break;
            case "16:9":
                height = dpToPx(mContext, 200);
                break;
            default:
                height = dpToPx(mContext, 200);
                break;
        }
        return height;
    }

    public static int getDynamicWPub(Context mContext, String scale) {
        if (scale == null) return dpToPx(mContext, 360);
        int width;
        switch (scale) {
            case "1:1":
                width = dpToPx(mContext, 360);
                break;
            case "3:4":
                width = dpToPx(mContext, 270);
                break;
            case "4:3":
                width = dpToPx(mContext, 360);
                break;
            case "9:16":
                width = dpToPx(mContext, 200);
                break;
            case "16:9":
                width = dpToPx(mContext, 360);
                break;
            default:
                width = dpToPx(mContext, 360);
                break;
        }
        return width;
    }

    /**
     * Tall ratios get heights above 360 dp here: "3:4" gives 480 dp, and "9:16" gives 540 dp next
     * to a 320 dp width from getDynamicW.
     */
    public static int getDynamicHeight(Context mContext, String scale) {
        if (scale == null) return dpToPx(mContext, 200);
        int height;
        switch (scale) {
            case "1:1":
                height = dpToPx(mContext, 360);
                break;
            case "3:4":
                height = dpToPx(mContext, 480);
                break;
            case "4:3":
                height = dpToPx(mContext, 270);
                break;
            case "9:16":
                height = dpToPx(mContext, 540);
                break;
            case "16:9":
                height = dpToPx(mContext, 200);
                break;
            default:
                height = dpToPx(mContext, 200);
                break;
        }
        return height;
    }

    /**
     * Every case except "9:16" yields 360 dp, and null or unknown input also yields 360 dp.
     */
    public static int getDynamicW(Context mContext, String scale) {
        if (scale == null) return dpToPx(mContext, 360);
        int width;
        switch (scale) {
            case "1:1":
                width = dpToPx(mContext, 360);
                break;
            case "3:4":
                width = dpToPx(mContext, 360);
                break;
            case "4:3":
                width = dpToPx(mContext, 360);
                break;
            case "9:16":
                width = dpToPx(mContext, 320);
                break;
            case "16:9":
                width = dpToPx(mContext, 360);
                break;
            default:
                width = dpToPx(mContext, 360);
                break;
        }
        return width;
    }

    /**
     * Multiplies by the screen density and truncates toward zero, so 270 dp at density 2.625 is
     * 708.75 and is returned as 708.
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }


    /**
     * Shared across calls: mLoading points at the dialog of the latest downLoadVideo, while
     * mDownloadUtil is created once on first use and then reused.
     */
    public static Dialog mLoading;
    public static DownloadUtil mDownloadUtil;


    public static String downLoadVideo(Context mContext,String url) {
        // A one-element array lets the anonymous callback write the path, because a captured local
        // variable must be effectively final.
        String[] videoPath = {""};
        // The millisecond timestamp prefix gives each download its own file name, unless two
        // downloads start in the same millisecond.
        String videoName = System.currentTimeMillis() + "video.mp4";

        if (mDownloadUtil == null) {
            mDownloadUtil = new DownloadUtil();
        }
        final Dialog loading = DialogUitl.loadingDialog(mContext, WordUtil.getString(R.string.video_pub_ing));
        mLoading = loading;
        loading.show();
        mDownloadUtil.download(videoName, CommonAppConfig.MUSIC_PATH, videoName, url, new DownloadCallback<File>() {
            @Override
            public void onSuccess(File file) {
                videoPath[0] = file.getAbsolutePath();
                loading.dismiss();
                // Clears the shared field only while it still refers to this dialog, so a newer
                // download's dialog reference is not dropped.
                if (mLoading == loading) mLoading = null;
            }
            @Override
            public void onError(Throwable e) {
                // The failure path dismisses and clears the dialog in the same way as success, but
                // leaves videoPath unchanged.
                loading.dismiss();
                if (mLoading == loading) mLoading = null;
            }
        });
        return videoPath[0];
    }

}
