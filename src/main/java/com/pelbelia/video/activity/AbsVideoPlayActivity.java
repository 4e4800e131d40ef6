/*
 * Base for video playback pages: on top of the comment window it adds a landscape switch and the
 * share-panel actions. mVideoScrollViewHolder is supplied from outside, used to drop a deleted
 * video from the list, and released with the page. The share helper is created on the first share
 * and released in onDestroy. Subclasses call release to free both the comment holder and the
 * scroll holder.
 */
package com.pelbelia.video.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.bean.VideoBean;
import com.pelbelia.common.http.DownloadCallback;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.mob.MobCallback;
import com.pelbelia.common.mob.MobShareUtil;
import com.pelbelia.common.mob.ShareData;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.DownloadUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.video.R;
import com.pelbelia.video.http.VideoHttpUtil;
import com.pelbelia.video.views.VideoScrollViewHolder;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 播放视频的页面：评论窗口，横屏，以及分享面板里的分享、复制链接、保存、删除
 */
public abstract class AbsVideoPlayActivity extends AbsVideoCommentActivity {

    protected String mVideoKey;
    protected VideoScrollViewHolder mVideoScrollViewHolder;
    private boolean mLandscape;
    private MobShareUtil mMobShareUtil;

    /**
     * 页面里正在播放的列表（首页灵感页面换分类时换成新的）
     */
    public void setVideoScrollViewHolder(VideoScrollViewHolder videoScrollViewHolder) {
        mVideoScrollViewHolder = videoScrollViewHolder;
    }

    public boolean isLandscape() {
        return mLandscape;
    }

    public void changeLandscape(boolean landscape) {
        // mLandscape only tracks the last requested orientation; it is not read back from the
        // system.
        mLandscape = landscape;
        setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 横屏时的评论窗口
     */
    public void openLandCommentWindow(String videoId, String videoUid) {
        // Uses the same comment window as portrait mode.
        openCommentWindow(videoId, videoUid);
    }

    /**
     * 把视频的网页分享到 type 平台（wx 微信好友，wchat 朋友圈）：标题是后台配置的，{username} 换成自己的昵称；
     * 描述是视频标题，没有时用配置的描述
     */
    public void shareVideoPage(String type, VideoBean videoBean) {
        ConfigBean configBean = CommonAppConfig.getInstance().getConfig();
        // Without loaded config nothing is shared.
        if (configBean == null) {
            return;
        }
        String title = configBean.getVideoShareTitle();
        if (!TextUtils.isEmpty(title)) {
            UserBean u = CommonAppConfig.getInstance().getUserBean();
            // Example: the config title "{username}'s video" with nickname Amy gives "Amy's
            // video"; with no user bean the placeholder becomes empty.
            title = title.replace("{username}", u != null ? u.getUserNiceName() : "");
        }
        ShareData shareData = new ShareData();
        shareData.setTitle(title);
        shareData.setDes(TextUtils.isEmpty(videoBean.getDescription()) ? configBean.getVideoShareDes() : videoBean.getDescription());
        shareData.setImgUrl(videoBean.getThumb());
        // The web link is the share base URL plus the video id; copyLink builds the same link.
        shareData.setWebUrl(HtmlConfig.SHARE_VIDEO + videoBean.getId());
        if (mMobShareUtil == null) {
            mMobShareUtil = new MobShareUtil();
        }
        // Only success shows a message; error and cancel are silent.
        mMobShareUtil.execute(type, shareData, new MobCallback() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.show(R.string.share_success);
            }

            @Override
            public void onError() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 复制视频的分享链接
     */
    public void copyLink(VideoBean videoBean) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "text" is only the clip's description; the clipboard content is the link.
        cm.setPrimaryClip(ClipData.newPlainText("text", HtmlConfig.SHARE_VIDEO + videoBean.getId()));
        ToastUtil.show(R.string.copy_success);
    }

    /**
     * 确认后删除自己的视频
     */
    public void deleteVideo(final VideoBean videoBean) {
        new DialogUitl.Builder(mContext)
                .setContent(WordUtil.getString(R.string.video_delete_tip))
                .setCancelable(true)
                .setBackgroundDimEnabled(true)
                .setClickCallback(new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        dialog.dismiss();
                        // The deletion is sent only after the user confirms.
                        VideoHttpUtil.deleteVideo(videoBean.getId(), new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                ToastUtil.show(msg);
                                // The server message is shown either way; code 0 means success,
                                // and then the video is removed from the playing list if one is
                                // set.
                                if (code == 0 && mVideoScrollViewHolder != null) {
                                    mVideoScrollViewHolder.deleteVideo(videoBean);
                                }
                            }
                        });
                    }
                })
                .build()
                .show();
    }

    /**
     * 把视频保存到相册目录
     */
    public void downloadVideo(VideoBean videoBean) {
        // Saved under the app's video download folder as the id plus ".mp4", so id 123 gives
        // 123.mp4.
        new DownloadUtil().download("downloadVideo", CommonAppConfig.VIDEO_DOWNLOAD_PATH,
                videoBean.getId() + ".mp4", videoBean.getHref(), new DownloadCallback<File>() {
                    @Override
                    public void onSuccess(File result) {
                        ToastUtil.show(R.string.video_download_success);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(R.string.video_download_failed);
                    }
                });
    }

    /**
     * 合拍：这个应用没有录制页面可以交给它，所以只提示不能合拍
     */
    public void checkIsCanTogetherRecord(VideoBean videoBean) {
        // Always shows the cannot-duet message; videoBean is not used.
        ToastUtil.show(R.string.video_not_hepai);
    }

    @Override
    protected void release() {
        // Frees the comment window first, then the scroll list, and nulls the list so a second
        // release does nothing to it.
        super.release();
        if (mVideoScrollViewHolder != null) {
            mVideoScrollViewHolder.release();
            mVideoScrollViewHolder = null;
        }
    }

    @Override
    protected void onDestroy() {
        if (mMobShareUtil != null) {
            mMobShareUtil.release();
        }
        // Unregisters from the default EventBus only when registered, so pages that never
        // subscribed skip the call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
