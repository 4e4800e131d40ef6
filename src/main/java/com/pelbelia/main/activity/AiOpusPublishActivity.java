/*
 * Previews a finished AI result before publishing it, and sends the publish request. main() reads
 * the result bean and its labels from the launching intent. For the painting source it shows a
 * still image; for any other source it plays the video in a TXVodPlayer. The player reports back
 * through onPlayEvent, which feeds the duration and position fields that the seek bar listener
 * reads. The release button sends the typed title with the result id to MainHttpUtil and closes
 * the screen when the server returns code 0.
 */
package com.pelbelia.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.AiVideoResultBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.AIField;

public class AiOpusPublishActivity extends AbsActivity implements ITXVodPlayListener {
    private RelativeLayout preview_rl_close;
    private Button preview_bt_release;
    private LinearLayout preview_ll_prompt;
    private TextView preview_tv_prompt, preview_tv_prompt_two;
    private TextView preview_tv_describe;
    private TextView preview_tv_open;
    private TextView tv_ai_type, tv_proportion, tv_duration;
    private EditText et_title;
    private TextView tv_sums;
    private ImageView iv_res;
    private LinearLayout ll_music_sound;
    /**
     * Read from the intent with a default of 0 and passed unchanged as the first argument of the
     * release request.
     */
    private long type;
    /**
     * from decides image versus video and which labels show. message is the full description,
     * which is shown cut to 50 characters until it is expanded.
     */
    private String from, aiType, proportion, duration,message;
    /**
     * Created on the first release tap and reused by later taps.
     */
    private Dialog loadingDialog = null;
    // 视频相关
    private FrameLayout fl_video_view;
    private TXCloudVideoView video_view;
    private TXVodPlayer mPlayer;
    private AiVideoResultBean aiVideoResultBean;
    private ImageView playIv;
    private SeekBar seekBar;
    /**
     * Video length in milliseconds from the latest progress event. It stays 0 until the first
     * event arrives, which keeps the seek bar from writing time text before then.
     */
    private int mDurationMs;
    /**
     * Holds the same millisecond value as mDurationMs, assigned in the same statement, but as a
     * float. It is read when a drag starts.
     */
    private float mDuration;
    /**
     * Last playback position in milliseconds reported by the player. It is used as the current
     * time when a drag begins.
     */
    private int progress;
    private TextView mVideoProgressText;
    private ImageView iv_delete;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_opus_publish;
    }

    @Override
    protected void main() {
        preview_rl_close = findViewById(R.id.preview_rl_close);
        preview_bt_release = findViewById(R.id.preview_bt_release);
        preview_ll_prompt = findViewById(R.id.preview_ll_prompt);
        preview_tv_prompt = findViewById(R.id.preview_tv_prompt);
        preview_tv_prompt_two = findViewById(R.id.preview_tv_prompt_two);
        preview_tv_describe = findViewById(R.id.preview_tv_describe);
        preview_tv_open = findViewById(R.id.preview_tv_open);
        tv_ai_type = findViewById(R.id.tv_ai_type);
        tv_proportion = findViewById(R.id.tv_proportion);
        tv_duration = findViewById(R.id.tv_duration);
        et_title = findViewById(R.id.et_title);
        tv_sums = findViewById(R.id.tv_sums);
        iv_res = findViewById(R.id.iv_res);
        ll_music_sound = findViewById(R.id.ll_music_sound);
        mVideoProgressText = findViewById(R.id.video_progress_text);
        fl_video_view = findViewById(R.id.fl_video_view);
        seekBar = findViewById(R.id.video_progress);
        // 视频
        video_view = findViewById(R.id.video_view);
        iv_delete = findViewById(R.id.iv_delete);
        playIv = findViewById(R.id.btn_play);
        // The player renders into video_view once setPlayerView is called below. It must be
        // configured before startVodPlay is called later in this method.
        mPlayer = new TXVodPlayer(mContext);
        mPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);

        TXVodPlayConfig config = new TXVodPlayConfig();
        config.setMaxCacheItems(15);
        // Asks for a progress event about every 200 ms, which is how often onPlayEvent refreshes
        // the seek bar.
        config.setProgressInterval(200);
        config.setHeaders(CommonAppConfig.HEADER);
        mPlayer.setConfig(config);

        // Auto-play starts playback as soon as startVodPlay is called, which is why the play icon
        // is hidden when the video is loaded.
        mPlayer.setAutoPlay(true);
        mPlayer.setVodListener(this);
        // Looping is off. The end-of-play event instead rewinds to 0.
        mPlayer.setLoop(false);
        mPlayer.setPlayerView(video_view);
        // The play icon and a tap on the video both toggle between pause and resume. The icon is
        // visible exactly while paused.
        playIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    playIv.setVisibility(View.VISIBLE);
                } else {
                    mPlayer.resume();
                    playIv.setVisibility(View.GONE);
                }
            }
        });
        video_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    playIv.setVisibility(View.VISIBLE);
                } else {
                    mPlayer.resume();
                    playIv.setVisibility(View.GONE);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user update the time text. The player's own setProgress calls
                // pass fromUser as false, so they do not overwrite the label.
                if (fromUser && mDurationMs > 0) {
                    String total = StringUtil.getDurationText(mDurationMs);
                    String cur = StringUtil.getDurationText(progress);
                    mVideoProgressText.setText(StringUtil.concat(cur, "/", total));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mVideoProgressText != null && mDurationMs > 0) {
                    String total = StringUtil.getDurationText((long) mDuration);
                    String cur = StringUtil.getDurationText(progress);
                    mVideoProgressText.setText(StringUtil.concat(cur, "/", total));
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mPlayer != null) {
                    // Seek bar values are milliseconds. Integer division turns them into whole
                    // seconds, so a drag released at 65400 seeks to 65.
                    mPlayer.seek(seekBar.getProgress() / 1000);
                }
                if (mVideoProgressText != null) {
                    // The time label is visible only during a drag, so it is cleared when the
                    // finger lifts.
                    mVideoProgressText.setText(null);
                }
            }
        });
        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 200. For example, 37 typed characters display
                // "37/200".
                tv_sums.setText(s.length() + "/200");
            }
        });
        preview_rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        preview_tv_describe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preview_tv_open.setVisibility(View.GONE);
                // Tapping the shortened description shows the full message and hides the expand
                // label.
                preview_tv_describe.setText(message);
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_title.setText("");
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            aiVideoResultBean = (AiVideoResultBean) intent.getSerializableExtra("aiVideoResultBean");
            from = intent.getStringExtra("from");
            aiType = intent.getStringExtra("aiType");
            proportion = intent.getStringExtra("proportion");
            duration = intent.getStringExtra("duration");
            message = intent.getStringExtra("message");
            type = intent.getLongExtra("type", 0);
            tv_ai_type.setText(aiType);
            tv_proportion.setText(proportion);
            tv_duration.setText(duration);
            // Descriptions longer than 50 characters are cut. An 80-character message shows its
            // first 50 characters, and the expand label is made visible. A null message skips the
            // cut and is set as is.
            if (message != null && message.length() > 50) {
                preview_tv_open.setVisibility(View.VISIBLE);
                preview_tv_describe.setText(message.substring(0, 50));
            } else {
                preview_tv_open.setVisibility(View.GONE);
                preview_tv_describe.setText(message);
            }
            // Only the painting source shows the thumbnail image. Every other value, including a
            // null from, hides the image and plays the video URL.
            if (AIField.PAINTPHOTO.equals(from)) {// 文生图   绘画
                iv_res.setVisibility(View.VISIBLE);
                fl_video_view.setVisibility(View.GONE);
                if (aiVideoResultBean != null) {
                    ImgLoader.display(this, aiVideoResultBean.getThumb_url(), iv_res);
                }
            } else {
                iv_res.setVisibility(View.GONE);
                fl_video_view.setVisibility(View.VISIBLE);
                playIv.setVisibility(View.GONE);
                if (aiVideoResultBean != null) {
                    mPlayer.startVodPlay(aiVideoResultBean.getVideoImg());
                }
            }
            // The duration label is shown for the film and image-to-video sources and hidden for
            // music and painting. Any other source keeps the layout's default visibility.
            if (AIField.AIFILM.equals(from)) {// Ai短剧
                tv_duration.setVisibility(View.VISIBLE);
            } else if (AIField.AIVIDEO.equals(from)) {// 图 -视频
                tv_duration.setVisibility(View.VISIBLE);
            } else if (AIField.MUSIC.equals(from)) {// 音乐
                tv_duration.setVisibility(View.GONE);
            } else if (AIField.PAINTPHOTO.equals(from)) {// 绘画
                tv_duration.setVisibility(View.GONE);
            }
        }
        // The video view and the image both get the same size, which AIField computes from the
        // proportion string. The image is still sized even when it is hidden.
        ViewGroup.LayoutParams params = video_view.getLayoutParams();
        params.height = AIField.getDynamicHeightPub(this, proportion);
        params.width = AIField.getDynamicWPub(this, proportion);
        video_view.setLayoutParams(params);

        ViewGroup.LayoutParams params2 = iv_res.getLayoutParams();
        params2.height = AIField.getDynamicHeightPub(this, proportion);
        params2.width = AIField.getDynamicWPub(this, proportion);
        iv_res.setLayoutParams(params2);


        preview_tv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preview_tv_describe.setText(message);
                preview_tv_open.setVisibility(View.GONE);
            }
        });

        preview_bt_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty title is rejected. Text made of spaces passes this check and is
                // sent as typed.
                if (et_title.getText() != null && !"".equals(et_title.getText() + "")) {
                    if (loadingDialog == null) {
                        loadingDialog = DialogUitl.loadingDialog(mContext);
                    }
                    loadingDialog.show();
                    // Sends the type, the typed title and the result id, with three empty strings
                    // for the remaining parameters. The dialog stays up until one of the callbacks
                    // dismisses it.
                    MainHttpUtil.getAiVideoRelease(type, et_title.getText() + "", aiVideoResultBean.getId(), "", "", "", new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            loadingDialog.dismiss();
                            // Code 0 shows the server message and closes the screen. Any other
                            // code shows the message and keeps the screen open so the user can
                            // retry.
                            if (code == 0) {
                                ToastUtil.show(msg + "");
                                finish();
                            } else {
                                ToastUtil.show(msg + "");
                            }
                        }

                        @Override
                        public void onError() {
                            super.onError();
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onError(int code, String message) {
                            loadingDialog.dismiss();
                            // The code and the message are joined with no separator. For example,
                            // code 500 with message "fail" shows "500fail".
                            ToastUtil.show(code + message);
                        }
                    });
                } else {
                    ToastUtil.show("请输入作品简介。");
                }
            }
        });
    }

    /**
     * Handles player callbacks. Reaching the end rewinds to 0, so the next resume plays from the
     * start. Each progress event stores the duration and position in milliseconds and moves the
     * seek bar.
     */
    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle bundle) {
        switch (event) {
            case TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION:
                bundle.getInt(TXLiveConstants.EVT_PARAM1, 0);
                bundle.getInt(TXLiveConstants.EVT_PARAM2, 0);
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_END:
                if (mPlayer != null)
                    mPlayer.seek(0);
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                mDuration = mDurationMs = bundle.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS);
                progress = bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS);
                seekBar.setProgress(progress);
                seekBar.setMax(mDurationMs);
                break;
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

    }

    /**
     * Stops playback and releases the player view when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.stopPlay(true);
        }
        video_view.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null) {
            playIv.setVisibility(View.VISIBLE);
            mPlayer.pause();
        }
    }
}
