/*
 * Shows one generated video result, passed in the launching intent as a serialized
 * VideoMagicResult under "videoResult", and lets the user play, download, share, delete or publish
 * it. main() binds the views and configures a TXVodPlayer whose progress events drive the seek
 * bar. It then picks a layout from the result's status and starts the membership lookup and the
 * cover and frame collection. getUserInfo sets isVip, which gates the watermark-free download in
 * showVideoDown. setBitmaps fills mBitmapMap, which the publish click hands to VideoCoverUtil
 * before opening VideoPublishActivity, and one DownloadUtil, created on first use, serves both
 * gallery downloads and the frame-extraction download.
 */
package com.pelbelia.video.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.dialog.CommDialog;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.DownloadCallback;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.PermissionCallback;
import com.pelbelia.common.mob.MobCallback;
import com.pelbelia.common.mob.MobShareUtil;
import com.pelbelia.common.mob.ShareData;
import com.pelbelia.common.utils.CommonBack;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.DownloadUtil;
import com.pelbelia.common.utils.PermissionUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.video.R;
import com.pelbelia.video.bean.VideoMagicResult;
import com.pelbelia.video.http.VideoHttpUtil;
import com.pelbelia.video.utils.VideoCoverUtil;
import com.pelbelia.video.utils.VideoFrameExtractor;

import java.io.File;
import java.util.List;

/**
 * Acts as the click listener for every clickable view and as the player's event listener, so both
 * dispatch paths end in this class.
 */
public class VideoPreviewActivity extends AbsActivity implements View.OnClickListener, ITXVodPlayListener {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private ImageView preview_iv_share;
    private ImageView preview_iv_delete;
    private ImageView preview_iv_release;
    private ImageView preview_iv_down;
    private ImageView iv_pre_photo;
    private FrameLayout fl_video_view;
    private TextView tv_fail;
    /**
     * Compared against 1 by the watermark-free download row; written only by getUserInfo from the
     * server's isvip value.
     */
    private int isVip = 0;
    /**
     * Result read from the intent; it stays null when the extra is absent, in which case main()
     * leaves the default layout and setBitmaps does nothing.
     */
    private VideoMagicResult videoMagicResult;
    /**
     * Created on the first delete confirmation and reused for later ones.
     */
    private Dialog loadingDialog = null;
    private LinearLayout preview_ll_operate;
    /**
     * Bitmaps keyed by position: key 0 is the cover delivered by Glide, keys from 1 up are frames
     * taken from the downloaded video. Both loads are asynchronous, so what the map holds at
     * publish time depends on how far they got.
     */
    private LongSparseArray<Bitmap> mBitmapMap;
    /**
     * Created by whichever of downloadVideo or setBitmaps runs first, then shared by both.
     */
    private DownloadUtil mDownloadUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_preview;
    }

    private SeekBar seekBar;
    private TXVodPlayer mPlayer;
    private TXCloudVideoView video_view;
    private ImageView playIv;
    private TextView mVideoProgressText;
    /**
     * Holds the same millisecond duration as mDurationMs, as a float; both are set only by
     * progress events, so they stay 0 until playback reports.
     */
    private float mDuration;
    private int mDurationMs;
    /**
     * Last playback position in milliseconds from the progress event, read when a drag starts.
     */
    private int progress;

    @Override
    protected void main() {
        super.main();

        mBitmapMap = new LongSparseArray<>();

        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        iv_pre_photo = findViewById(R.id.iv_pre_photo);
        fl_video_view = findViewById(R.id.fl_video_view);
        tv_fail = findViewById(R.id.tv_fail);
        video_view = findViewById(R.id.video_view);
        video_view.setOnClickListener(this);

        seekBar = findViewById(R.id.video_progress);
        mVideoProgressText = findViewById(R.id.video_progress_text);

        playIv = (ImageView) findViewById(R.id.btn_play);
        playIv.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_title);

        preview_iv_down = findViewById(R.id.preview_iv_down);
        preview_iv_down.setOnClickListener(this);

        preview_ll_operate = findViewById(R.id.preview_ll_operate);

        preview_iv_share = findViewById(R.id.preview_iv_share);
        preview_iv_share.setOnClickListener(this);

        preview_iv_delete = findViewById(R.id.preview_iv_delete);
        preview_iv_delete.setOnClickListener(this);

        preview_iv_release = findViewById(R.id.preview_iv_release);
        preview_iv_release.setOnClickListener(this);

        mPlayer = new TXVodPlayer(mContext);
        mPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);

        // Caches up to 15 items, reports progress every 200 ms (each report moves the seek bar)
        // and sends the app's HTTP headers with video requests.
        TXVodPlayConfig cacheConfig = new TXVodPlayConfig();
        cacheConfig.setMaxCacheItems(15);
        cacheConfig.setProgressInterval(200);
        cacheConfig.setHeaders(CommonAppConfig.HEADER);
        mPlayer.setConfig(cacheConfig);
        // With auto-play on, startVodPlay in the status-1 branch starts playback without a resume
        // call; with looping off, the end event is handled in onPlayEvent.
        mPlayer.setAutoPlay(true);
        mPlayer.setVodListener(this);
        mPlayer.setLoop(false);
        mPlayer.setPlayerView(video_view);

        // The seek bar works in milliseconds: its max is the duration from the progress event, so
        // its progress maps straight to a playback position.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Updates the time label only for user drags and only once a duration is known, so
                // the setProgress calls made by onPlayEvent leave it alone; a drag to 65000 of
                // 180000 shows both values as duration text joined by "/".
                if (fromUser && mDurationMs > 0) {
                    String durationStr = StringUtil.getDurationText(mDurationMs);

                    String progressStr = StringUtil.getDurationText(progress);

                    mVideoProgressText.setText(StringUtil.concat(progressStr, "/", durationStr));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Shows the label with the last reported position as soon as the finger touches,
                // before any movement.
                if (mVideoProgressText != null && mDurationMs > 0) {
                    String durationStr = StringUtil.getDurationText((long) mDuration);

                    String progressStr = StringUtil.getDurationText(progress);

                    mVideoProgressText.setText(StringUtil.concat(progressStr, "/", durationStr));
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //滚动至所需的位置
                int progress = seekBar.getProgress();

                if (mPlayer != null) {
                    // Converts the millisecond position to whole seconds for the seek, e.g. a drop
                    // at 12750 ms seeks to 12; integer division drops the fraction.
                    mPlayer.seek(progress / 1000);
                }
                if (mVideoProgressText != null) {
                    // Clears the label so it shows only while a drag is in progress.
                    mVideoProgressText.setText(null);
                }
            }
        });
        // A missing intent or extra leaves videoMagicResult null, which skips all the status
        // handling below.
        Intent intent = getIntent();
        if (intent != null) {
            videoMagicResult = (VideoMagicResult) intent.getSerializableExtra("videoResult");
        }
        if (videoMagicResult != null) {
            // Status 1 means the video is ready: the player replaces the still image, and the
            // operation bar is shown.
            if (videoMagicResult.getStatus() == 1) {
                iv_pre_photo.setVisibility(View.GONE);
                fl_video_view.setVisibility(View.VISIBLE);
                tv_fail.setVisibility(View.GONE);
                mPlayer.startVodPlay(videoMagicResult.getHref());
                tv_title.setText("创作成功");
                preview_ll_operate.setVisibility(View.VISIBLE);
            } else if (videoMagicResult.getStatus() == 0) {
                iv_pre_photo.setVisibility(View.VISIBLE);
                fl_video_view.setVisibility(View.GONE);
                tv_fail.setVisibility(View.VISIBLE);
                tv_fail.setText("视频生成中");
                tv_title.setText("创作生成中");
                preview_ll_operate.setVisibility(View.GONE);
            } else if (videoMagicResult.getStatus() == 2) {
                iv_pre_photo.setVisibility(View.VISIBLE);
                fl_video_view.setVisibility(View.GONE);
                tv_fail.setVisibility(View.VISIBLE);
                tv_fail.setText("视频生成失败");
                tv_title.setText("创作失败");

                preview_ll_operate.setVisibility(View.VISIBLE);
                // Each icon's parent holds it with its word, so both hide together.
                ((View) preview_iv_down.getParent()).setVisibility(View.GONE);
                ((View) preview_iv_release.getParent()).setVisibility(View.GONE);
                ((View) preview_iv_share.getParent()).setVisibility(View.GONE);
                preview_iv_delete.setVisibility(View.VISIBLE);
            }
        }
        // Both calls run for every status, including a pending or failed result.
        getUserInfo();

        setBitmaps();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_back) {
            finish();
        } else if (view.getId() == R.id.btn_play) {
            //播放/暂停切换
            if (mPlayer != null) {
                // The play icon and the video surface toggle playback the same way; the icon is
                // visible only while paused, so it marks the paused state.
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    playIv.setVisibility(View.VISIBLE);
                } else {
                    mPlayer.resume();
                    playIv.setVisibility(View.GONE);
                }
            }
        } else if (view.getId() == R.id.video_view) {
            //播放/暂停切换
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    playIv.setVisibility(View.VISIBLE);
                } else {
                    mPlayer.resume();
                    playIv.setVisibility(View.GONE);
                }
            }
        } else if (view.getId() == R.id.preview_iv_down) {
            showVideoDown();
        } else if (view.getId() == R.id.preview_iv_share) {
            showVideoShare();
        } else if (view.getId() == R.id.preview_iv_delete) {
            showVideoDelete();
        } else if (view.getId() == R.id.preview_iv_release) {
            //发布
            VideoCoverUtil.getInstance().addBitmap(mBitmapMap, 0L, 30L);
            VideoPublishActivity.forward(0L,
                    mDurationMs, mContext,
                    videoMagicResult.getHref(),
                    "",
                    -1,
                    "",
                    -1L,
                    "2",
                    "" + videoMagicResult.getId());
            finish();
        }
    }

    @Override
    public void onPlayEvent(TXVodPlayer TXVodPlayer, int event, Bundle bundle) {
        switch (event) {
            case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                // Each progress event carries the position and the duration in milliseconds; both
                // are stored and pushed to the seek bar.
                int progress = bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS);
                int duration = bundle.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS);
                mDurationMs = duration;
                mDuration = duration;

                this.progress = progress;

                seekBar.setProgress(progress);
                seekBar.setMax(duration);
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_END:
                if (mPlayer != null) {
                    // Looping is off, so at the end the player is rewound to position 0.
                    mPlayer.seek(0);
                }
                break;
            case TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION:
                bundle.getInt(TXLiveConstants.EVT_PARAM1, 0);
                bundle.getInt(TXLiveConstants.EVT_PARAM2, 0);
                break;
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer TXVodPlayer, Bundle bundle) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing along with the activity shows the play icon, so the paused state is visible on
        // return.
        if (mPlayer != null) {
            playIv.setVisibility(View.VISIBLE);
            mPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes on every return to the foreground, including the first start, whatever state the
        // user left the player in.
        if (mPlayer != null) {
            playIv.setVisibility(View.GONE);
            mPlayer.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            // stopPlay(true) also clears the last shown frame; nulling the field makes the null
            // checks in the other handlers skip the player afterwards.
            mPlayer.stopPlay(true);
            mPlayer = null;
        }
        // The video view holds its own render resources and is released separately from the
        // player.
        video_view.onDestroy();
    }

    public void showVideoDown() {
        // Builds a bottom sheet with three rows: the first row only closes it, the no-watermark
        // row downloads getHref for members, and the MP4 row downloads getHref_w for anyone.
        final AlertDialog videoDialog = new AlertDialog.Builder(this).create();
        Window window = videoDialog.getWindow();
        LayoutInflater factory = LayoutInflater.from(this);
        View view = factory.inflate(R.layout.dialog_video_down, null);

        ImageView closeIv = view.findViewById(R.id.down_iv_close);
        RelativeLayout rl_down = view.findViewById(R.id.rl_down);
        TextView tv_down = view.findViewById(R.id.tv_down);
        RelativeLayout rl_no_watermark_dwon = view.findViewById(R.id.rl_no_watermark_dwon);
        TextView tv_no_watermark_dwon = view.findViewById(R.id.tv_no_watermark_dwon);
        RelativeLayout rl_down_p4 = view.findViewById(R.id.rl_down_p4);
        TextView tv_down_p4 = view.findViewById(R.id.tv_down_p4);

        tv_down_p4.setText("下载MP4");
        rl_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoDialog.dismiss();
            }
        });
        rl_no_watermark_dwon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isVip stays 0 until getUserInfo returns a non-empty vipinfo. Until then, the
                // watermark-free download is refused even for members.
                if (isVip == 1) {
                    // Highlights the chosen row and resets the other two before the download
                    // starts and the sheet closes.
                    tv_down.setTextColor(getResources().getColor(R.color.white));
                    rl_down.setBackgroundResource(R.drawable.dialog_common_video_down_bg);

                    tv_no_watermark_dwon.setTextColor(getResources().getColor(R.color.rb_db));
                    rl_no_watermark_dwon.setBackgroundResource(R.color.color_sensitive_cancle_bg);

                    tv_down_p4.setTextColor(getResources().getColor(R.color.white));
                    rl_down_p4.setBackgroundResource(R.color.color_dialog_down_bg);

                    // 调用无水印下载方法
                    downloadVideo(videoMagicResult.getHref());
                    videoDialog.dismiss();
                } else {
                    ToastUtil.show("您不是会员，不能下载无水印。请开通会员再来下载");
                }

            }
        });
        rl_down_p4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same highlight scheme as the member row, this time on the MP4 row, and
                // needs no membership.
                tv_down.setTextColor(getResources().getColor(R.color.white));
                rl_down.setBackgroundResource(R.drawable.dialog_common_video_down_bg);

                tv_no_watermark_dwon.setTextColor(getResources().getColor(R.color.white));
                rl_no_watermark_dwon.setBackgroundResource(R.color.color_dialog_down_bg);

                tv_down_p4.setTextColor(getResources().getColor(R.color.rb_db));
                rl_down_p4.setBackgroundResource(R.color.color_sensitive_cancle_bg);

                //调用带水印下载方法
                downloadVideo(videoMagicResult.getHref_w());
                videoDialog.dismiss();
            }
        });
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoDialog.dismiss();
            }
        });

        // Zero spacing lets the inflated layout fill the dialog.
        videoDialog.setView(view, 0, 0, 0, 0);
        videoDialog.show();

        // The window is adjusted after show(), which anchors the sheet to the bottom at full
        // width, with its height fitting the content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.drawable.dialog_common_video_down_bg);
    }

    /**
     * Fetches the base user info and caches membership and coin balance in SpUtil. The first
     * element of the response is a JSON object whose vipinfo field is itself a JSON string.
     */
    public void getUserInfo() {
        CommonHttpUtil.getBaseInfo(
                new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        try {
                            // A non-zero code or an empty info array shows the server message
                            // instead.
                            if (code == 0 && info.length > 0) {
                                JSONObject obj = JSON.parseObject(info[0]);
                                UserBean u = JSON.toJavaObject(obj, UserBean.class);
                                String vipinfo = obj.getString("vipinfo");
                                if (!TextUtils.isEmpty(vipinfo)) {
                                    //更新会员信息
                                    UserBean.Vip vip = new UserBean.Vip();
                                    JSONObject objV2 = JSON.parseObject(vipinfo);
                                    vip.setVip_switch(objV2.getIntValue("vip_switch"));
                                    vip.setIsvip(objV2.getIntValue("isvip"));
                                    vip.setVip_endtime(objV2.getString("vip_endtime"));
                                    u.setVipInfo(vip);
                                    SpUtil.getInstance().setIntValue("isvip", objV2.getIntValue("isvip"));
                                    isVip = objV2.getIntValue("isvip");
                                }
                                //更新余额
                                SpUtil.getInstance().setStringValue("coin", u.getCoin());
                            } else {
                                ToastUtil.show("" + msg);
                            }
                        } catch (Exception e) {
                            // Any parse failure is caught and shown as the data-error text
                            // followed by the exception's description.
                            e.printStackTrace();
                            ToastUtil.show(WordUtil.getString(R.string.data_error) + e.toString());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        ToastUtil.show("" + msg);
                    }

                }
        );
    }

    /**
     * Loading dialog for a gallery download; it is nulled after each download ends, so a finished
     * dialog is not dismissed twice.
     */
    private Dialog mDownloadVideoDialog;

    //下载视频并保存到相册
    public void downloadVideo(String href) {
        // Saves a video URL into the shared Videos collection. An empty href returns at once;
        // otherwise storage permissions are requested, and the work runs only when all of them are
        // granted.
        if (TextUtils.isEmpty(href)) {
            return;
        }
        PermissionUtil.request(this, new PermissionCallback() {
            @Override
            public void onAllGranted() {
                mDownloadVideoDialog = DialogUitl.loadingDialog(mContext);
                mDownloadVideoDialog.show();
                // MediaStore keeps the added and modified dates in seconds but the taken date in
                // milliseconds, so only the first two are divided, e.g. 5999 ms becomes 5.
                long dateTaken = System.currentTimeMillis();
                String videoName = StringUtil.generateFileName() + ".mp4";
                ContentValues videoContentValues = new ContentValues();
                videoContentValues.put(MediaStore.Video.Media.TITLE, videoName);
                videoContentValues.put(MediaStore.Video.Media.DISPLAY_NAME, videoName);
                videoContentValues.put(MediaStore.Video.Media.DATE_MODIFIED, dateTaken / 1000);
                videoContentValues.put(MediaStore.Video.Media.DATE_ADDED, dateTaken / 1000);
                videoContentValues.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken);
                videoContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                // From Android 10 on, the location is given as a relative folder under shared
                // storage; earlier versions take an absolute file path made from the app's
                // download directory and the file name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    videoContentValues.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                } else {
                    videoContentValues.put(MediaStore.Video.Media.DATA, CommonAppConfig.VIDEO_DOWNLOAD_PATH + videoName);
                }
                // Inserting the row first yields a content Uri, which DownloadUtil then writes the
                // downloaded bytes into.
                Uri uri = CommonAppContext.getInstance().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoContentValues);
                if (mDownloadUtil == null) {
                    mDownloadUtil = new DownloadUtil();
                }
                mDownloadUtil.download(System.currentTimeMillis() + "", uri, href, new DownloadCallback<Uri>() {
                    @Override
                    public void onSuccess(Uri file) {
                        // Success and failure both show a toast, close the loading dialog and drop
                        // the reference to it.
                        ToastUtil.show(R.string.video_download_success);
                        if (mDownloadVideoDialog != null && mDownloadVideoDialog.isShowing()) {
                            mDownloadVideoDialog.dismiss();
                        }
                        mDownloadVideoDialog = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(R.string.video_download_failed);
                        if (mDownloadVideoDialog != null && mDownloadVideoDialog.isShowing()) {
                            mDownloadVideoDialog.dismiss();
                        }
                        mDownloadVideoDialog = null;
                    }
                });
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void showVideoShare() {
        // Bottom sheet with three choices: the two share rows pass a platform type string to
        // shareWx, and the copy row calls copyLink; each row closes the sheet afterwards.
        final AlertDialog videoDialog = new AlertDialog.Builder(this).create();
        Window window = videoDialog.getWindow();
        LayoutInflater factory = LayoutInflater.from(this);
        View view = factory.inflate(R.layout.dialog_video_share_magic, null);

        LinearLayout ll_wx = view.findViewById(R.id.ll_wx);
        LinearLayout ll_wx_friend = view.findViewById(R.id.ll_wx_friend);
        LinearLayout ll_copy = view.findViewById(R.id.ll_copy);

        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareWx("wx");
                videoDialog.dismiss();
            }
        });
        ll_wx_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareWx("wchat");
                videoDialog.dismiss();
            }
        });
        ll_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyLink();
                videoDialog.dismiss();
            }
        });
        videoDialog.setView(view, 0, 0, 0, 0);
        videoDialog.show();

        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.drawable.dialog_common_video_down_bg);
    }

    public void shareWx(String type) {
        // Does nothing when no result was passed in. Otherwise the share link is SHARE_VIDEO
        // followed by the id and fixed query parameters, e.g. id 42 gives SHARE_VIDEO +
        // "42&thingsType=1&share=1".
        if (videoMagicResult != null) {
            ShareData shareData = new ShareData();
            // 设置分享图标
            shareData.setImgUrl(videoMagicResult.getThumb());
            // 设置分享链接
            shareData.setWebUrl(HtmlConfig.SHARE_VIDEO + videoMagicResult.getId() + "&thingsType=1&share=1");
            // The type string chosen in the share sheet selects the target platform inside
            // MobShareUtil.
            new MobShareUtil().execute(type, shareData, new MobCallback() {
                @Override
                public void onSuccess(Object data) {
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
    }

    public void copyLink() {
        // Copies the watermarked URL (getHref_w) to the clipboard. The first time, a confirmation
        // dialog must be accepted; accepting it stores "1" under "paste", so later copies skip the
        // dialog.
        String paste = SpUtil.getInstance().getStringValue("paste");
        // Any value other than "1", including an unset one, goes through the dialog.
        if ("1".equals(paste)) {
            if (videoMagicResult != null) {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("text", videoMagicResult.getHref_w());
                cm.setPrimaryClip(mClipData);
                ToastUtil.show(WordUtil.getString(R.string.copy_success));
            }
        } else {
            CommDialog.showCommonDialog(this, getResources().getString(R.string.yes_paste), getResources().getString(R.string.title_paste), new CommonBack() {
                @Override
                public void onSuccess(String data) {
                    SpUtil.getInstance().setStringValue("paste", "1");
                    if (videoMagicResult != null) {
                        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("text", videoMagicResult.getHref_w());
                        cm.setPrimaryClip(mClipData);
                        ToastUtil.show(WordUtil.getString(R.string.copy_success));
                    }
                }
            });
        }
    }

    public void showVideoDelete() {
        // Asks for confirmation, then calls the delete API with the result id as text, showing the
        // loading dialog while the request runs.
        CommDialog.showCommonDialog(this, "是否确认删除作品？", "作品删除", new CommonBack() {
            @Override
            public void onSuccess(String data) {
                if (loadingDialog == null) {
                    loadingDialog = DialogUitl.loadingDialog(mContext);
                }
                loadingDialog.show();
                VideoHttpUtil.videoDelete(videoMagicResult.getId() + "", 1L, new HttpCallback() {

                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        loadingDialog.dismiss();
                        // Only code 0 closes the screen; the server message is shown in either
                        // case.
                        if (code == 0) {
                            finish();
                        }
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onError() {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Shows the error code directly followed by the message, then hides the
                        // loading dialog.
                        ToastUtil.show(code + msg);
                        loadingDialog.dismiss();
                    }
                });
            }
        });
    }

    //获取封面及视频关键帧集合
    public void setBitmaps() {
        //加载封面
        if (videoMagicResult != null && videoMagicResult.getThumb() != null && !"".equals(videoMagicResult.getThumb())) {
            // The cover goes into key 0 once Glide delivers it; Glide.with(this) ties the load to
            // this activity's lifecycle.
            Glide.with(this).asBitmap().load(videoMagicResult.getThumb()).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    mBitmapMap.put(0L, resource);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        }
        //下载视频并提取关键帧
        if (videoMagicResult != null && videoMagicResult.getHref() != null && !"".equals(videoMagicResult.getHref())) {
            // The video is downloaded again to a time-stamped temporary file under MUSIC_PATH,
            // used only for frame extraction.
            String tempFileName = System.currentTimeMillis() + "video.mp4";
            if (mDownloadUtil == null) {
                mDownloadUtil = new DownloadUtil();
            }
            mDownloadUtil.download(tempFileName, CommonAppConfig.MUSIC_PATH, tempFileName, videoMagicResult.getHref(), new DownloadCallback<File>() {
                @Override
                public void onSuccess(File file) {
                    String videoPath = file.getAbsolutePath();
                    // Frame extraction runs on a thread of its own, apart from the download
                    // callback's thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //执行视频返回关键帧
                            List<Bitmap> bitmapList = VideoFrameExtractor.extract(videoPath);
                            if (bitmapList != null && bitmapList.size() > 0) {
                                // The loop starts at index 1, so the cover keeps key 0 and list
                                // index i becomes key i; a list of 5 frames fills keys 1 to 4.
                                for (int i = 1; i < bitmapList.size(); i++) {
                                    mBitmapMap.put(i, bitmapList.get(i));
                                }
                                // The temporary file is deleted only when at least one frame came
                                // back; otherwise it stays in MUSIC_PATH.
                                file.delete();
                            }
                        }
                    }).start();

                }

                @Override
                public void onError(Throwable e) {
                }
            });
        }
    }
}
