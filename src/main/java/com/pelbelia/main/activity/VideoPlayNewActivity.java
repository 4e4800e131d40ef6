/*
 * Full-screen video player. It gives a VideoScrollViewHolder a storage key, start position and
 * page, and routes "make same" requests to the matching AI creation screen. Callers use forward
 * for a list already stored under a key, or forwardSingle for one video; a push intent can also
 * supply one video directly. The screen closes on LoginInvalidEvent and releases the player on
 * back and on destroy.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.pelbelia.common.bean.VideoBean;
import com.pelbelia.common.event.LoginInvalidEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.AIField;
import com.pelbelia.video.R;
import com.pelbelia.video.activity.AbsVideoPlayActivity;
import com.pelbelia.video.utils.VideoStorge;
import com.pelbelia.video.views.VideoScrollViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频播放页面
 */
public class VideoPlayNewActivity extends AbsVideoPlayActivity {

    /**
     * Passes only the storage key with the start position and page; the videos themselves are
     * reached through that key.
     */
    public static void forward(Context context, int position, String videoKey, int page, boolean fromUserHome) {
        Intent intent = new Intent(context, VideoPlayNewActivity.class);
        intent.putExtra("videoPosition", position);
        intent.putExtra("videoKey", videoKey);
        intent.putExtra("videoPage", page);
        intent.putExtra("videoFromUserHome", fromUserHome);
        context.startActivity(intent);
    }

    /**
     * Wraps one video in a list, stores it under the fixed key videoSingle and opens at position
     * 0, page 1; a null video opens nothing.
     */
    public static void forwardSingle(Context context, VideoBean videoBean, boolean fromUserHome) {
        if (videoBean == null) {
            return;
        }

        List<VideoBean> videos = new ArrayList<>();
        videos.add(videoBean);
        VideoStorge.getInstance().put("videoSingle", videos);
        Intent intent = new Intent(context, VideoPlayNewActivity.class);
        intent.putExtra("videoPosition", 0);
        intent.putExtra("videoKey", "videoSingle");
        intent.putExtra("videoPage", 1);
        intent.putExtra("videoFromUserHome", fromUserHome);
        context.startActivity(intent);
    }


    /**
     * Whether the player was opened from a user's home page; it defaults to true when the extra is
     * absent.
     */
    private boolean mFromUserHome;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void main() {
        super.main();

        Intent intent = getIntent();

        mVideoKey = intent.getStringExtra("videoKey");
        // Without a key no holder is built, the screen stays empty, and no EventBus registration
        // happens.
        if (TextUtils.isEmpty(mVideoKey)) {
            return;
        }

        // For push launches the video arrives as a parcelable and is stored under videoSingle, the
        // same key forwardSingle uses.
        boolean can_push = intent.getBooleanExtra("video_push", false);
        if (can_push) {
            VideoBean videoBean = intent.getParcelableExtra("videoBean");

            List<VideoBean> videos = new ArrayList<>();
            videos.add(videoBean);
            VideoStorge.getInstance().put("videoSingle", videos);
        }


        int position = intent.getIntExtra("videoPosition", 0);
        int page = intent.getIntExtra("videoPage", 1);
        mFromUserHome = intent.getBooleanExtra("videoFromUserHome", true);
        // The holder is attached to the container and tied to the activity lifecycle before the
        // make-same callback is set.
        mVideoScrollViewHolder = new VideoScrollViewHolder(mContext, (ViewGroup) findViewById(R.id.container),
                position, mVideoKey, page, false, mFromUserHome);
        mVideoScrollViewHolder.addToParent();
        mVideoScrollViewHolder.subscribeActivityLifeCycle();
        mVideoScrollViewHolder.setMakeSameInterface(new VideoScrollViewHolder.MakeSameInterface() {
            @Override
            public void makeSame(VideoBean mVideoBean, int AiType) {
                // Every make-same request first sends generateProject for the video. Then the
                // screen for its AI type opens with the video's settinginfo; any other type only
                // sends the request.
                generateProject(mVideoBean.getId(), AiType);

                if (AiType == AIField.AIVIDEOType) { //一健生成AI视频界面
                    Intent intent = new Intent(VideoPlayNewActivity.this, AIVideoActivity.class);
                    intent.putExtra("settinginfo", mVideoBean.getSettinginfo());
                    startActivity(intent);
                } else if (AiType == AIField.AIFILMType) { //一健生成AI原声重制界面
                    Intent intent = new Intent(VideoPlayNewActivity.this, AIFilmTelevisionActivity.class);
                    intent.putExtra("settinginfo", mVideoBean.getSettinginfo());
                    startActivity(intent);
                } else if (AiType == AIField.PAINTPHOTOType) { //一健生成AI修复老照片图片
                    Intent intent = new Intent(VideoPlayNewActivity.this, AIPaintPhotoActivity.class);
                    intent.putExtra("settinginfo", mVideoBean.getSettinginfo());
                    startActivity(intent);
                } else if (AiType == AIField.MUSICType) { //一健生成AI背景音乐音乐
                    Intent intent = new Intent(VideoPlayNewActivity.this, AIMusicActivity.class);
                    intent.putExtra("settinginfo", mVideoBean.getSettinginfo());
                    startActivity(intent);
                }
            }
        });

        // Registering lets an invalid login close the player.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginInvalidEvent(LoginInvalidEvent e) {
        finish();
    }

    @Override
    protected boolean isInputWhite() {
        return false;
    }

    @Override
    protected boolean isStatusBarWhite() {
        return true;
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open comment view, then leaves landscape; only a press that does
        // neither unregisters from EventBus, releases the player and leaves.
        if (checkAndHideCommentView()) {
            return;
        }
        if (isLandscape()) {
            changeLandscape(false);
            return;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        release();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Release also runs here, so the player is freed when the screen ends without a back
        // press, such as after a login-invalid finish.
        release();
        super.onDestroy();
        System.gc();
        L.e("VideoPlayActivity------->onDestroy");
    }

    /**
     * 作品生成一健成片
     */
    public void generateProject(String videoId, int type) {
        // Only errors are surfaced, as a toast of the code followed by the message; a successful
        // response is ignored.
        MainHttpUtil.generateProject(videoId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(code + msg);
            }
        });
    }

}
