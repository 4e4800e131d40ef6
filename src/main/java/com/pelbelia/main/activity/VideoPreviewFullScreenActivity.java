/*
 * Plays one remote video full screen from the "videoUrl" intent extra with a Tencent VOD player,
 * with a seek bar, a time label and two play/pause controls. main() finds the views, configures
 * and starts the player, then wires the listeners. Progress events in onPlayEvent drive the seek
 * bar's position and maximum in milliseconds, and releasing a drag seeks the player. Lifecycle
 * callbacks pause, resume and release the player, and both buttons keep the btn_play icon and the
 * bottom drawable in step with whether the player is playing.
 */
package com.pelbelia.main.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.main.R;

public class VideoPreviewFullScreenActivity extends AbsActivity implements ITXVodPlayListener, View.OnClickListener {


    private ImageView playIv;
    private ImageView btn_play_bottom;
    private RelativeLayout rl_back;
    private String videoUrl;
    /**
     * Holds the same last reported duration in milliseconds as mDurationMs; both are set together
     * in onPlayEvent and stay 0 until the first progress event, which keeps the drag label from
     * showing.
     */
    private float mDuration;
    private SeekBar seekBar;
    private int mDurationMs;
    private TextView mVideoProgressText;
    private Drawable mPlayDrawable;
    private Drawable mPauseDrawable;
    /**
     * Last playback position in milliseconds from the player, used as the label's starting time
     * when a drag begins.
     */
    private int progress;
    private TXVodPlayer mPlayer;
    private TXCloudVideoView video_view;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_preview_full_screen;
    }

    @Override
    protected void main() {
        super.main();
        if (getIntent() != null) {
            videoUrl = getIntent().getStringExtra("videoUrl");
        }
        video_view = findViewById(R.id.video_view);
        mVideoProgressText = (TextView) findViewById(R.id.video_progress_text);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        seekBar = (SeekBar) findViewById(R.id.video_progress);
        playIv = (ImageView) findViewById(R.id.btn_play);
        btn_play_bottom = (ImageView) findViewById(R.id.btn_play_bottom);
        mPlayDrawable = ContextCompat.getDrawable(mContext, com.pelbelia.video.R.mipmap.icon_video_land_play);
        mPauseDrawable = ContextCompat.getDrawable(mContext, com.pelbelia.video.R.mipmap.icon_video_land_pause);

        mPlayer = new TXVodPlayer(mContext);
        mPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        TXVodPlayConfig config = new TXVodPlayConfig();
        // With a 200 ms progress interval, the seek bar and stored position update about five
        // times a second.
        config.setMaxCacheItems(15);
        config.setProgressInterval(200);
        // The shared app headers go with the player's media requests.
        config.setHeaders(CommonAppConfig.HEADER);
        mPlayer.setConfig(config);
        // Auto play starts playback once startVodPlay loads the URL, which is why the bottom
        // button starts with the pause drawable below.
        mPlayer.setAutoPlay(true);
        mPlayer.setVodListener(this);
        mPlayer.setLoop(false);
        mPlayer.setPlayerView(video_view);
        mPlayer.startVodPlay(videoUrl);

        btn_play_bottom.setBackground(mPauseDrawable);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user update the label; the player's own setProgress calls
                // arrive with fromUser false. Both values are milliseconds, so 65000 of 120000
                // shows the current and total durations as text.
                if (fromUser && mDurationMs > 0) {
                    String time = StringUtil.getDurationText(mDurationMs);
                    String timeCurrent = StringUtil.getDurationText(progress);
                    mVideoProgressText.setText(StringUtil.concat(timeCurrent, "/", time));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Shows the label as soon as a drag starts, from the last player position, before
                // any user movement arrives.
                if (mVideoProgressText != null && mDurationMs > 0) {
                    String time = StringUtil.getDurationText((long) mDuration);
                    String timeCurrent = StringUtil.getDurationText(VideoPreviewFullScreenActivity.this.progress);
                    mVideoProgressText.setText(StringUtil.concat(timeCurrent, "/", time));
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Integer division drops the remainder, so a release at 5999 ms seeks to second 5.
                if (mPlayer != null) {
                    // seek bar works in milliseconds, player seeks in seconds
                    mPlayer.seek(seekBar.getProgress() / 1000);
                }
                // Clearing the text hides the label again until the next drag.
                if (mVideoProgressText != null) {
                    mVideoProgressText.setText(null);
                }
            }
        });
        playIv.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        btn_play_bottom.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null) {
            // Only the btn_play icon changes here; onResume later sets both controls back to the
            // playing state.
            playIv.setVisibility(View.VISIBLE);
            mPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume runs on every return, so a video paused with a button before leaving plays again
        // and the controls show it playing.
        mPlayer.resume();
        playIv.setVisibility(View.GONE);
        btn_play_bottom.setBackground(mPauseDrawable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            // Setting the player to null makes the null checks in the seek and click handlers skip
            // it after teardown.
            mPlayer.stopPlay(true);
            mPlayer = null;
        }
        video_view.onDestroy();
    }

    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
        switch (event) {
            case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                // The chained assignment stores the duration as both int and float from one read.
                mDuration = mDurationMs = bundle.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS);
                progress = bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS);
                seekBar.setProgress(progress);
                seekBar.setMax(mDurationMs);
                break;
            // Looping is off, so at the end the position goes back to the start.
            case TXLiveConstants.PLAY_EVT_PLAY_END:
                if (mPlayer != null) {
                    mPlayer.seek(0);
                }
                break;
            case TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION:
                // resolution width and height are read but not used
                bundle.getInt("EVT_PARAM1", 0);
                bundle.getInt("EVT_PARAM2", 0);
                break;
        }
    }

    /**
     * Network status reports are ignored.
     */
    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        // The two play controls share the same toggle, chosen by isPlaying(): pausing shows the
        // btn_play icon and the play drawable, and resuming hides the icon and shows the pause
        // drawable.
        if (v.getId() == R.id.rl_back) {
            finish();
        } else if (v.getId() == R.id.btn_play_bottom) {
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    btn_play_bottom.setBackground(mPlayDrawable);
                    playIv.setVisibility(View.VISIBLE);
                } else {
                    mPlayer.resume();
                    btn_play_bottom.setBackground(mPauseDrawable);
                    playIv.setVisibility(View.GONE);
                }
            }
        } else if (v.getId() == R.id.btn_play) {
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    playIv.setVisibility(View.VISIBLE);
                    btn_play_bottom.setBackground(mPlayDrawable);
                } else {
                    mPlayer.resume();
                    playIv.setVisibility(View.GONE);
                    btn_play_bottom.setBackground(mPauseDrawable);
                }
            }
        }
    }
}
