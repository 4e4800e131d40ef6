/*
 * Shows one AI-generated video, either from a URL passed in the intent or from a task the server
 * is still generating. When a task id is present, a Timer polls the server every three seconds.
 * The first non-empty result stops the timer, clears the error and task id, and plays the first
 * returned video in a TXVodPlayer that is bound to a seek bar. The shared errorMsg field gates the
 * other actions: download and share run only while it is empty. Copying the description or the
 * video link asks for paste consent once, and the answer is remembered under the SpUtil key
 * "paste".
 */
package com.pelbelia.main.ai.video.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.DownloadCallback;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.PermissionCallback;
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
import com.pelbelia.live.dialog.LiveShareDialogFragment;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.AiVideoPollResultBean;
import com.pelbelia.main.bean.AiVideoResultBean;
import com.pelbelia.common.dialog.CommDialog;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click listener, player event listener and share-dialog listener, so each handler
 * below dispatches on which view, event or channel arrived.
 */
public class AiVideoDetailActivity extends AbsActivity implements View.OnClickListener, ITXVodPlayListener, LiveShareDialogFragment.ActionListener {
    private TextView descTv;
    private LinearLayout descLl;
    private TextView historyTv;
    private TextView copyTv;
    private TextView downloadTv;
    private TextView shareTv;
    /**
     * Raw description from the intent; the panel shows a cleaned form of it.
     */
    private String desc;
    /**
     * Cleared to "" once a poll returns a result.
     */
    private String task_id;
    /**
     * Non-null only while polling; the poll callback checks it to drop responses that arrive after
     * stopPolling.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Overwritten in main by the intent extra, which may be null, and later replaced by the polled
     * video URL.
     */
    private String videoUrl = "";
    /**
     * First image entry of the poll result, set together with videoUrl.
     */
    private AiVideoResultBean aiVideoResultBean;

    /**
     * The imagePath argument travels under the "videoUrl" key, which main plays directly when it
     * is non-empty.
     */
    public static void forward(Context context, String task_id, String imagePath, String desc) {
        Intent intent = new Intent(context, AiVideoDetailActivity.class);
        intent.putExtra("task_id", task_id);
        intent.putExtra("videoUrl", imagePath);
        intent.putExtra("desc", desc);
        context.startActivity(intent);
    }

    /**
     * Same as above, plus an error text that main shows in place of the waiting message when there
     * is no video URL.
     */
    public static void forward(Context context, String task_id, String imagePath, String desc, String errorMsg) {
        Intent intent = new Intent(context, AiVideoDetailActivity.class);
        intent.putExtra("task_id", task_id);
        intent.putExtra("videoUrl", imagePath);
        intent.putExtra("desc", desc);
        intent.putExtra("errorMsg", errorMsg);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_video_detail;
    }

    /**
     * Refreshes only the description panel; the task id, video URL and polling keep their current
     * state.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        desc = intent.getStringExtra("desc");
        if (TextUtils.isEmpty(desc)) {
            descLl.setVisibility(View.GONE);
        } else {
            // Collapses every whitespace run to one space, then keeps only the part after the
            // "描述:" marker. For example, "提示 词\n描述: a cat" becomes " a cat"; the leading space
            // stays because trim ran before the split. With several markers, only the text between
            // the first two is kept.
            String tempDescription = desc.replaceAll("\\s+", " ").trim();
            if (!TextUtils.isEmpty(tempDescription)) {
                String[] split = tempDescription.split("描述:");
                if (split.length > 1) {
                    tempDescription = split[1];
                }
            }
            descTv.setText(tempDescription);
            descLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void main() {
        super.main();
        // Extras are read before the views are bound; desc is then rendered the same way
        // onNewIntent does it.
        task_id = getIntent().getStringExtra("task_id");
        videoUrl = getIntent().getStringExtra("videoUrl");
        desc = getIntent().getStringExtra("desc");
        errorMsg = getIntent().getStringExtra("errorMsg");
        descLl = findViewById(R.id.desc_ll);
        descTv = findViewById(R.id.desc_tv);
        copyTv = findViewById(R.id.copy_tv);
        copyTv.setOnClickListener(this);
        if (TextUtils.isEmpty(desc)) {
            descLl.setVisibility(View.GONE);
        } else {
            String tempDescription = desc.replaceAll("\\s+", " ").trim();
            if (!TextUtils.isEmpty(tempDescription)) {
                String[] split = tempDescription.split("描述:");
                if (split.length > 1) {
                    tempDescription = split[1];
                }
            }
            descTv.setText(tempDescription);
            descLl.setVisibility(View.VISIBLE);
        }
        videoView = (TXCloudVideoView) findViewById(R.id.video_view);
        videoView.setOnClickListener(this);
        playIv = (ImageView) findViewById(R.id.btn_play);
        playIv.setOnClickListener(this);
        downloadTv = findViewById(R.id.download_tv);
        downloadTv.setOnClickListener(this);
        historyTv = findViewById(R.id.history_tv);
        historyTv.setOnClickListener(this);
        shareTv = findViewById(R.id.share_tv);
        historyTv.setOnClickListener(this);
        shareTv.setOnClickListener(this);
        seekBar = (SeekBar) findViewById(R.id.video_progress);
        mVideoProgressText = (TextView) findViewById(R.id.video_progress_text);
        videoDefaultFl = findViewById(R.id.video_default_fl);
        errorTv = findViewById(R.id.error_tv);
        // initPlayer needs seekBar and videoView bound first. It must also run before
        // startPolling, because a poll result calls mPlayer.startVodPlay.
        initPlayer();
        startPolling();
        // A URL from the intent plays at once because auto-play is on. Otherwise the placeholder
        // shows the intent's error or a waiting message until polling delivers a video. Polling
        // still starts in both cases whenever a task id exists.
        if (!TextUtils.isEmpty(videoUrl)) {
            mPlayer.startVodPlay(videoUrl);
        } else {
            if (TextUtils.isEmpty(errorMsg)) {
                errorTv.setText("视频生成中，请耐心等待");
            } else {
                errorTv.setText(errorMsg);
            }
            videoDefaultFl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns at once without a task id, so a screen opened with only a finished URL never polls.
     * The task fires immediately and then every 3000 ms until stopPolling cancels it.
     */
    private void startPolling() {
        if (TextUtils.isEmpty(task_id)) {
            return;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                MainHttpUtil.getAiVideoTaskResult(task_id, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // stopPolling nulls timer, so a response that lands after polling has
                        // ended, including after onDestroy, is ignored here.
                        if (timer == null) {
                            return;
                        }
                        // code == 10002 生成失败 停止轮询 显示错误信息
                        if (code == 10002) {
                            errorMsg = "生成失败";
                            errorTv.setText(errorMsg);
                            stopPolling();
                            ToastUtil.show("视频生成失败，请稍后再试！");
                            return;
                        }
                        // An empty info array means the task is not finished yet; the timer keeps
                        // firing.
                        if (info.length == 0) {
                            return;
                        }
                        videoDefaultFl.setVisibility(View.GONE);
                        errorMsg = "";
                        // Polling stops and task_id and errorMsg are cleared before parsing, so
                        // polling ends even if the payload holds no image, and download and share
                        // become usable.
                        task_id = "";
                        stopPolling();
                        // Arrays.toString wraps the info strings as "[a, b]" so fastjson can parse
                        // them as one JSON array. Only images[0] of the first entry is used, and
                        // its videoImg becomes the URL to play.
                        List<AiVideoPollResultBean> list = JSON.parseArray(Arrays.toString(info), AiVideoPollResultBean.class);
                        if (list != null && !list.isEmpty()) {
                            AiVideoPollResultBean temp = list.get(0);
                            if (temp != null && !temp.images.isEmpty()) {
                                videoUrl = temp.images.get(0).videoImg;
                                aiVideoResultBean = temp.images.get(0);
                                mPlayer.startVodPlay(videoUrl);
                            }
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 3000);
    }

    private ImageView playIv;
    private Dialog mDownloadVideoDialog;
    private DownloadUtil mDownloadUtil;
    private SeekBar seekBar;
    private TextView mVideoProgressText;
    /**
     * True while the user drags the thumb; it stops progress events from moving the bar under the
     * finger.
     */
    private boolean mSeekBarTouching = false;
    /**
     * Duration in ms from the latest progress event. It stays 0 until the first event arrives,
     * which keeps the drag time label from showing.
     */
    private int mDurationMs;
    /**
     * Last reported playback position in ms.
     */
    private int progress;
    /**
     * Float copy of mDurationMs, read when a drag starts.
     */
    private float mDuration;
    private TXVodPlayer mPlayer;
    private TXCloudVideoView videoView;
    private TXVodPlayConfig mTXVodPlayConfig;
    private FrameLayout videoDefaultFl;
    private TextView errorTv;
    /**
     * Null or empty means no error is recorded, which is what download and share check.
     */
    private String errorMsg;

    /**
     * Configures a cache of 15 items, progress events every 200 ms, the app's HTTP headers on
     * requests, auto-play, and no looping. The seek bar works in milliseconds because onPlayEvent
     * sets its max to the duration in ms.
     */
    private void initPlayer() {
        mPlayer = new TXVodPlayer(mContext);
        mPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        mTXVodPlayConfig = new TXVodPlayConfig();
        mTXVodPlayConfig.setMaxCacheItems(15);
        mTXVodPlayConfig.setProgressInterval(200);
        mTXVodPlayConfig.setHeaders(CommonAppConfig.HEADER);
        mPlayer.setConfig(mTXVodPlayConfig);
        mPlayer.setAutoPlay(true);
        mPlayer.setVodListener(this);
        mPlayer.setLoop(false);
        mPlayer.setPlayerView(videoView);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // During a drag, the label shows the dragged position over the total, both
                // formatted from milliseconds by StringUtil.getDurationText.
                if (fromUser && mDurationMs > 0) {
                    String totalTime = StringUtil.getDurationText(mDurationMs);
                    String curTime = StringUtil.getDurationText(progress);
                    mVideoProgressText.setText(StringUtil.concat(curTime, "/", totalTime));
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mSeekBarTouching = true;
                if (mVideoProgressText != null && mDurationMs > 0) {
                    String totalTime = StringUtil.getDurationText((long) mDuration);
                    String curTime = StringUtil.getDurationText(AiVideoDetailActivity.this.progress);
                    mVideoProgressText.setText(StringUtil.concat(curTime, "/", totalTime));
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mSeekBarTouching = false;
                if (mPlayer != null) {
                    // The bar holds milliseconds and integer division turns them into whole
                    // seconds, so a drag to 45500 seeks to second 45.
                    mPlayer.seek(seekBar.getProgress() / 1000);
                }
                if (mVideoProgressText != null) {
                    // The time label is shown only while dragging, so it is cleared here.
                    mVideoProgressText.setText(null);
                }
            }
        });
    }

    /**
     * Nulling both fields turns repeat calls into no-ops. The null timer is also what the poll
     * callback checks before touching any views.
     */
    private void stopPolling() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Stops polling so no further requests start, then stops the player, clears its last frame and
     * releases the video view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPolling();
        if (mPlayer != null) {
            mPlayer.stopPlay(true); // true代表清除最后一帧画面
        }
        videoView.onDestroy();
    }

    /**
     * Pauses the video and shows the play button, so the user resumes explicitly after coming
     * back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null) {
            playIv.setVisibility(View.VISIBLE);
            mPlayer.pause();
        }
    }

    /**
     * Tapping the play button resumes playback and hides the button; tapping the video surface
     * pauses and shows the button again.
     */
    @Override
    public void onClick(View v) {
        if (v == playIv) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            } else {
                mPlayer.resume();
                playIv.setVisibility(View.GONE);
            }
        } else if (v == downloadTv) {
            // Ignored while an error is recorded; downloadVideo also returns when the URL is
            // empty.
            if (TextUtils.isEmpty(errorMsg)) {
                downloadVideo(videoUrl);
            }
        } else if (v == videoView) {
            playIv.setVisibility(View.VISIBLE);
            mPlayer.pause();
        } else if (v == historyTv) {
            // Opens the video history list and closes this screen.
            AiVideoHistoryListActivity.forward(this, "video");
            finish();
        } else if (v == shareTv) {
            if (TextUtils.isEmpty(errorMsg)) {
                openShareWindow();
            }
        } else if (v == copyTv) {
            // Nothing is copied while the description text is empty.
            if (TextUtils.isEmpty(descTv.getText())) {
                return;
            }
            // Consent is stored as "1". Until it is set, a dialog asks first and saves the consent
            // when confirmed.
            String open = SpUtil.getInstance().getStringValue("paste");
            if ("1".equals(open)) {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("desc", descTv.getText());
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                ToastUtil.show(com.pelbelia.mall.R.string.copy_success);
            } else {
                CommDialog.showCommonDialog(this, getResources().getString(R.string.yes_paste), getResources().getString(R.string.title_paste), new CommonBack() {
                    @Override
                    public void onSuccess(String info) {
                        SpUtil.getInstance().setStringValue("paste", "1");
                        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("desc", descTv.getText());
                        // 将ClipData内容放到系统剪贴板里。
                        cm.setPrimaryClip(mClipData);
                        ToastUtil.show(com.pelbelia.mall.R.string.copy_success);
                    }
                });
            }
        }
    }

    /**
     * The dialog reports the chosen channel back through onItemClick.
     */
    public void openShareWindow() {
        LiveShareDialogFragment liveShareDialogFragment = new LiveShareDialogFragment();
        liveShareDialogFragment.setActionListener(this);
        liveShareDialogFragment.show(getSupportFragmentManager(), "LiveShareDialogFragment");
    }

    /**
     * After the storage permissions are granted, creates a MediaStore video row and downloads the
     * URL into it. The loading dialog is dismissed and cleared on both success and error.
     */
    public void downloadVideo(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PermissionUtil.request(this, new PermissionCallback() {
            @Override
            public void onAllGranted() {
                mDownloadVideoDialog = DialogUitl.loadingDialog(mContext);
                mDownloadVideoDialog.show();
                final long timestamp = System.currentTimeMillis();
                String fileName = StringUtil.generateFileName() + ".mp4";
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.TITLE, fileName);
                values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
                // DATE_ADDED and DATE_MODIFIED are stored in seconds while DATE_TAKEN is in
                // milliseconds, so only the first two are divided by 1000.
                values.put(MediaStore.Video.Media.DATE_MODIFIED, timestamp / 1000);
                values.put(MediaStore.Video.Media.DATE_ADDED, timestamp / 1000);
                values.put(MediaStore.Video.Media.DATE_TAKEN, timestamp);
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                // From Android Q on, the file goes under the DCIM relative path. Older versions
                // need an absolute DATA path inside the app's download folder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                } else {
                    String moviepath = CommonAppConfig.VIDEO_DOWNLOAD_PATH + fileName;
                    values.put(MediaStore.Video.Media.DATA, moviepath);
                }
                ContentResolver contentResolver = CommonAppContext.getInstance().getContentResolver();
                Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                if (mDownloadUtil == null) {
                    mDownloadUtil = new DownloadUtil();
                }
                mDownloadUtil.download(System.currentTimeMillis() + "", uri, url, new DownloadCallback<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        ToastUtil.show(com.pelbelia.video.R.string.video_download_success);
                        if (mDownloadVideoDialog != null && mDownloadVideoDialog.isShowing()) {
                            mDownloadVideoDialog.dismiss();
                        }
                        mDownloadVideoDialog = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(com.pelbelia.video.R.string.video_download_failed);
                        if (mDownloadVideoDialog != null && mDownloadVideoDialog.isShowing()) {
                            mDownloadVideoDialog.dismiss();
                        }
                        mDownloadVideoDialog = null;
                    }
                });
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Progress events, arriving every 200 ms per the config, refresh the duration, position and
     * bar unless the user is dragging.
     */
    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle param) {
        switch (event) {
            case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS: {
                if (!mSeekBarTouching) {
                    mDurationMs = param.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS);
                    mDuration = mDurationMs;
                    progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS);
                    seekBar.setProgress(progress);
                    seekBar.setMax(mDurationMs);
                }
                break;
            }
            case TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION: {
                int width = param.getInt(TXLiveConstants.EVT_PARAM1, 0);
                int height = param.getInt(TXLiveConstants.EVT_PARAM2, 0);
                break;
            }
            // Looping is off, so at the end the player is moved back to the start.
            case TXLiveConstants.PLAY_EVT_PLAY_END: {
                if (mPlayer != null) {
                    mPlayer.seek(0);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
    }

    /**
     * The "link" channel copies the video URL. Any other channel shares the URL as a web link,
     * with a fixed title and text and the user's avatar as the image.
     */
    @Override
    public void onItemClick(String type) {
        if ("link".equals(type)) {
            copyLink();
        } else {
            Log.e("share", "type:" + type);
            ShareData data = new ShareData();
            data.setTitle("示例AI视频");
            data.setDes("快来围观我生成的AI视频");
            data.setImgUrl(CommonAppConfig.getInstance().getUserBean().getAvatar());
            data.setWebUrl(videoUrl);
            if (mMobShareUtil == null) {
                mMobShareUtil = new MobShareUtil();
            }
            mMobShareUtil.execute(type, data, null);
        }
    }

    /**
     * Created on the first share and reused afterwards.
     */
    private MobShareUtil mMobShareUtil;

    /**
     * Returns without copying when there is no URL or the app config is not loaded. Otherwise it
     * follows the same paste-consent flow as the description copy.
     */
    public void copyLink() {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        if (CommonAppConfig.getInstance().getConfig() == null) {
            return;
        }
        String open = SpUtil.getInstance().getStringValue("paste");
        if ("1".equals(open)) {
            copyVideoLink();
        } else {
            CommDialog.showCommonDialog(this, getResources().getString(R.string.yes_paste), getResources().getString(R.string.title_paste), new CommonBack() {
                @Override
                public void onSuccess(String info) {
                    SpUtil.getInstance().setStringValue("paste", "1");
                    copyVideoLink();
                }
            });
        }
    }

    /**
     * Puts the current videoUrl on the clipboard as plain text and confirms with a toast.
     */
    public void copyVideoLink() {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("text", videoUrl);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        ToastUtil.show(WordUtil.getString(com.pelbelia.live.R.string.copy_success));
    }
}
