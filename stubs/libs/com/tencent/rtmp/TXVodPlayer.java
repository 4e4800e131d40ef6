// A stand-in for the Tencent LiteAV player SDK's TXVodPlayer, not the library.
package com.tencent.rtmp;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * A video-on-demand player that shows no picture and plays no sound. startVodPlay reads the
 * length and size of the media with MediaMetadataRetriever (http(s) URLs on a worker thread, local
 * paths and content URIs at once), and a clock on the main Looper then plays it through: the
 * listener gets PLAY_EVT_VOD_PLAY_PREPARED, PLAY_EVT_CHANGE_RESOLUTION (when the size is known),
 * PLAY_EVT_RCV_FIRST_I_FRAME, PLAY_EVT_PLAY_BEGIN, PLAY_EVT_PLAY_PROGRESS every progress interval
 * and PLAY_EVT_PLAY_END, all on the main thread. Media whose length can't be read gets
 * PLAY_EVT_PLAY_BEGIN and then PLAY_EVT_PLAY_END with no progress.
 */
public class TXVodPlayer {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = this::tick;
    private TXVodPlayConfig mConfig = new TXVodPlayConfig();
    private ITXVodPlayListener mListener;
    private boolean mAutoPlay = true;
    private boolean mLoop;
    private float mRate = 1f;

    /** Raised by every start and stop, so a late read of an older source is dropped. */
    private int mSession;
    /** True from startVodPlay until stopPlay. */
    private boolean mStarted;
    /** True once the media has been read. */
    private boolean mPrepared;
    /** Whether to play once the media has been read: the auto-play setting, then pause/resume. */
    private boolean mWantPlay;
    private boolean mPlaying;
    private boolean mEnded;
    private boolean mFirstFrameSent;
    private int mDurationMs;
    /** The position at mClockBase (uptime ms); while playing it advances with the clock at mRate. */
    private long mPositionMs;
    private long mClockBase;

    public TXVodPlayer(Context context) {
        mContext = context;
    }

    public void setConfig(TXVodPlayConfig config) {
        mConfig = config != null ? config : new TXVodPlayConfig();
    }

    public void setVodListener(ITXVodPlayListener listener) {
        mListener = listener;
    }

    /**
     * Sets (or, with null, clears) the listener, like setVodListener.
     */
    public void setPlayListener(ITXVodPlayListener listener) {
        mListener = listener;
    }

    /**
     * Nothing is drawn, so the view is only accepted.
     */
    public void setPlayerView(TXCloudVideoView view) {
    }

    /**
     * Nothing is drawn, so the surface is only accepted.
     */
    public void setSurface(Surface surface) {
    }

    /**
     * Nothing is drawn, so the mode is only accepted.
     */
    public void setRenderMode(int mode) {
    }

    /**
     * No sound is played, so muting changes nothing.
     */
    public void setMute(boolean mute) {
    }

    /**
     * No sound is played, so the volume changes nothing.
     */
    public void setAudioPlayoutVolume(int volume) {
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    public void setRate(float rate) {
        if (rate <= 0) {
            return;
        }
        if (mPlaying) {
            mPositionMs = position();
            mClockBase = SystemClock.uptimeMillis();
        }
        mRate = rate;
    }

    /**
     * Starts the media at url, stopping the current one. Returns -1 for an empty url, 0 otherwise.
     */
    public int startVodPlay(final String url) {
        stopPlay(false);
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        mStarted = true;
        mWantPlay = mAutoPlay;
        final int session = mSession;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            final Map<String, String> headers = mConfig.mHeaders != null ? new HashMap<>(mConfig.mHeaders) : new HashMap<>();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                final int[] media = readMedia(url, headers);
                mHandler.post(() -> onMediaRead(session, media));
            });
        } else {
            final int[] media = readMedia(url, null);
            mHandler.post(() -> onMediaRead(session, media));
        }
        return 0;
    }

    /**
     * Duration, width and height of the media (0 where unknown).
     */
    private int[] readMedia(String url, Map<String, String> headers) {
        int[] media = new int[3];
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (headers != null) {
                retriever.setDataSource(url, headers);
            } else {
                retriever.setDataSource(mContext, Uri.parse(url));
            }
            media[0] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            int width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            boolean turned = rotation == 90 || rotation == 270;
            media[1] = turned ? height : width;
            media[2] = turned ? width : height;
        } catch (RuntimeException e) {
            // unreadable media: its length stays 0
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return media;
    }

    private static int parse(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return (int) Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void onMediaRead(int session, int[] media) {
        if (session != mSession || !mStarted) {
            return;
        }
        mPrepared = true;
        mDurationMs = media[0];
        if (mDurationMs > 0) {
            event(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED, null);
            if (session == mSession && media[1] > 0 && media[2] > 0) {
                Bundle size = new Bundle();
                size.putInt(TXLiveConstants.EVT_PARAM1, media[1]);
                size.putInt(TXLiveConstants.EVT_PARAM2, media[2]);
                event(TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION, size);
            }
        }
        if (session == mSession && mWantPlay) {
            begin();
        }
    }

    /**
     * Plays from mPositionMs (from the start when at the end).
     */
    private void begin() {
        int session = mSession;
        mEnded = false;
        if (mDurationMs <= 0) {
            event(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, null);
            if (session == mSession) {
                mEnded = true;
                event(TXLiveConstants.PLAY_EVT_PLAY_END, null);
            }
            return;
        }
        if (mPositionMs >= mDurationMs) {
            mPositionMs = 0;
        }
        mPlaying = true;
        mClockBase = SystemClock.uptimeMillis();
        if (!mFirstFrameSent) {
            mFirstFrameSent = true;
            event(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME, null);
        }
        if (session == mSession && mPlaying) {
            event(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, null);
        }
        if (session == mSession && mPlaying) {
            tick();
        }
    }

    private long position() {
        if (!mPlaying) {
            return mPositionMs;
        }
        long played = (long) ((SystemClock.uptimeMillis() - mClockBase) * mRate);
        return Math.min(mDurationMs, mPositionMs + played);
    }

    private void tick() {
        mHandler.removeCallbacks(mTick);
        if (!mPlaying) {
            return;
        }
        long position = position();
        if (position < mDurationMs) {
            long untilEnd = (long) Math.ceil((mDurationMs - position) / mRate);
            mHandler.postDelayed(mTick, Math.min(mConfig.mProgressInterval, untilEnd));
            progress(position);
            return;
        }
        int session = mSession;
        progress(mDurationMs);
        if (session != mSession || !mPlaying) {
            return;
        }
        if (mLoop) {
            mPositionMs = 0;
            mClockBase = SystemClock.uptimeMillis();
            mHandler.postDelayed(mTick, mConfig.mProgressInterval);
        } else {
            mPlaying = false;
            mEnded = true;
            mPositionMs = mDurationMs;
            event(TXLiveConstants.PLAY_EVT_PLAY_END, null);
        }
    }

    private void progress(long positionMs) {
        Bundle param = new Bundle();
        param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS, (int) positionMs);
        param.putInt(TXLiveConstants.EVT_PLAY_DURATION_MS, mDurationMs);
        event(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, param);
    }

    private void event(int event, Bundle param) {
        if (mListener != null) {
            mListener.onPlayEvent(this, event, param != null ? param : new Bundle());
        }
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void pause() {
        mWantPlay = false;
        if (mPlaying) {
            mPositionMs = position();
            mPlaying = false;
            mHandler.removeCallbacks(mTick);
        }
    }

    public void resume() {
        if (!mStarted || mPlaying) {
            return;
        }
        mWantPlay = true;
        if (!mPrepared) {
            return;
        }
        if (mEnded || !mFirstFrameSent) {
            begin();
        } else {
            mPlaying = true;
            mClockBase = SystemClock.uptimeMillis();
            mHandler.postDelayed(mTick, mConfig.mProgressInterval);
        }
    }

    /**
     * Moves to the given second. A seek after the end leaves the player paused there.
     */
    public void seek(float seconds) {
        if (!mPrepared || mDurationMs <= 0) {
            return;
        }
        long target = Math.max(0, Math.min(mDurationMs, (long) (seconds * 1000)));
        mPositionMs = target;
        mClockBase = SystemClock.uptimeMillis();
        if (target < mDurationMs) {
            mEnded = false;
        }
    }

    /**
     * Stops and forgets the media. Nothing is drawn, so there is no last frame to clear.
     */
    public void stopPlay(boolean clearLastFrame) {
        mSession++;
        mHandler.removeCallbacks(mTick);
        mStarted = false;
        mPrepared = false;
        mPlaying = false;
        mEnded = false;
        mFirstFrameSent = false;
        mDurationMs = 0;
        mPositionMs = 0;
    }
}
