/*
 * Fetches page 1 of recommended videos for one category the first time loadData proceeds and
 * stores the list in VideoStorge under "videoHomeRecommend" plus the category id. It then
 * registers a data helper under that key and builds a VideoScrollViewHolder inside the container
 * that reads from the same key. Pause and visibility changes that arrive before the scroller
 * exists are kept in flags and replayed when it is built; after that they are forwarded directly.
 * A "make same" tap asks the server to generate a project and opens the editor activity matching
 * the video type, and release drops the scroller, the stored list and any pending request.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.bean.VideoBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.mob.MobShareUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.AIFilmTelevisionActivity;
import com.pelbelia.main.activity.AIMusicActivity;
import com.pelbelia.main.activity.AIPaintPhotoActivity;
import com.pelbelia.main.activity.AIVideoActivity;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.AIField;
import com.pelbelia.video.activity.AbsVideoPlayActivity;
import com.pelbelia.video.interfaces.VideoScrollDataHelper;
import com.pelbelia.video.utils.VideoCoverUtil;
import com.pelbelia.video.utils.VideoStorge;
import com.pelbelia.video.views.VideoScrollViewHolder;

import java.util.Arrays;
import java.util.List;

/**
 * Shows a vertical video scroller for one category. The first page is fetched once, then shared
 * through VideoStorge under the key "videoHomeRecommend" + categoryId, which the scroller is built with.
 */
public class InspirationChildViewHolder extends AbsMainViewHolder {

    private FrameLayout container;
    private MobShareUtil mMobShareUtil;
    private VideoScrollViewHolder mVideoScrollViewHolder;
    /**
     * Set only while the scroller does not exist yet, from setShowed; initVideoPlay replays it as
     * passivePause.
     */
    private boolean mPassivePaused;
    /**
     * Follows onPause and onResume so a scroller built later, after the request returns, starts
     * paused if the host was paused meanwhile.
     */
    private boolean mPaused;
    private boolean mIsShowing;
    /**
     * Taken from the first constructor argument through processArguments, or from setCategoryId;
     * it forms the storage key in three places (put, putDataHelper, remove), so it must not change
     * between initVideoPlay and release.
     */
    private long categoryId;

    public InspirationChildViewHolder(Context context, ViewGroup parentView, long categoryId) {
        super(context, parentView, categoryId);
    }

    @Override
    protected void processArguments(Object... args) {
        // The cast unboxes the argument, so args[0] must be a non-null Long; anything else throws.
        categoryId = (long) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_inspiration_child;
    }

    @Override
    public void init() {
        container = findViewById(R.id.container);
        mIsShowing = true;
    }
    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }
    @Override
    public void loadData() {
        // When isFirstLoadData() is false nothing is fetched; the scroller loads later pages
        // itself through the data helper.
        if (!isFirstLoadData()) {
            return;
        }
        getRecommendVideoList();
    }

    private void getRecommendVideoList() {
        MainHttpUtil.getRecommendVideoList(1, categoryId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                try {
                    if (code == 0) {
                        // Arrays.toString joins the JSON strings into one array literal, e.g.
                        // {"{\"id\":\"7\"}"} becomes "[{"id":"7"}]", which parseArray reads as a
                        // one-item list.
                        List<VideoBean> list = JSON.parseArray(Arrays.toString(info), VideoBean.class);
                        // An empty or null first page returns silently: no toast, no scroller, and
                        // the container stays blank.
                        if (list == null || list.size() == 0) {
                            return;
                        }
                        // The list must be stored before initVideoPlay, because the scroller is
                        // built with this key and reads its data from it.
                        VideoStorge.getInstance().put("videoHomeRecommend" + categoryId, list);
                        initVideoPlay();
                    } else {
                        ToastUtil.show(msg);
                    }
                } catch (Exception e) {
                    // Any exception from parsing or from building the scroller ends up here as a
                    // toast of the data_error text followed by the exception text.
                    ToastUtil.show(WordUtil.getString(R.string.data_error) + e.toString());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void initVideoPlay() {
        // Further pages are requested for the same category with the page number the scroller
        // passes in.
        VideoStorge.getInstance().putDataHelper("videoHomeRecommend" + categoryId, new VideoScrollDataHelper() {
            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getRecommendVideoList(p, categoryId, callback);
            }
        });
        mVideoScrollViewHolder = new VideoScrollViewHolder(mContext,
                findViewById(R.id.container), 0, "videoHomeRecommend" + categoryId,
                1, true, false);
        mVideoScrollViewHolder.addToParent();
        mVideoScrollViewHolder.subscribeActivityLifeCycle();
        mVideoScrollViewHolder.setMakeSameInterface(new VideoScrollViewHolder.MakeSameInterface() {
            @Override
            public void makeSame(VideoBean mVideoBean, int type) {
                // The project request is sent before the activity starts and does not wait for its
                // result; failures only show a toast.
                generateProject(mVideoBean.getId(), type);
                // A type matching none of the four editor types still sends the generate request
                // but opens no screen.
                if (type == AIField.AIVIDEOType) {
                    Intent intent = new Intent(mContext, AIVideoActivity.class);
                    intent.putExtra("settinginfo", mVideoBean.getSettinginfo());
                    mContext.startActivity(intent);
                } else if (type == AIField.AIFILMType) {
                    Intent intent = new Intent(mContext, AIFilmTelevisionActivity.class);
                    intent.putExtra("settinginfo", mVideoBean.getSettinginfo());
                    mContext.startActivity(intent);
                } else if (type == AIField.PAINTPHOTOType) {
                    Intent intent = new Intent(mContext, AIPaintPhotoActivity.class);
                    intent.putExtra("settinginfo", mVideoBean.getSettinginfo());
                    mContext.startActivity(intent);
                } else if (type == AIField.MUSICType) {
                    Intent intent = new Intent(mContext, AIMusicActivity.class);
                    intent.putExtra("settinginfo", mVideoBean.getSettinginfo());
                    mContext.startActivity(intent);
                }

            }
        });
        // Replays state that arrived while the first request was in flight, so a hidden or paused
        // page does not start playing.
        if (mPassivePaused) {
            mVideoScrollViewHolder.passivePause();
        }
        if (mPaused) {
            mVideoScrollViewHolder.onPause();
        }

        ((AbsVideoPlayActivity) mContext).setVideoScrollViewHolder(mVideoScrollViewHolder);
    }

    @Override
    public void release() {
        super.release();
        // Cancels an in-flight first-page request by its tag so onSuccess does not build a
        // scroller on a released holder.
        MainHttpUtil.cancel("getRecommendVideoList");

        if (mVideoScrollViewHolder != null) {
            mVideoScrollViewHolder.release();
            mVideoScrollViewHolder = null;
        }
        VideoStorge.getInstance().remove("videoHomeRecommend" + categoryId);
        if (mMobShareUtil != null) {
            mMobShareUtil.release();
        }
        mMobShareUtil = null;
        VideoCoverUtil.getInstance().release();
    }

    @Override
    public void onDestroy() {
        // release runs before the base class tears down, while the scroller and the storage key
        // are still available.
        release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPaused = false;
    }

    @Override
    public void setShowed(boolean showed) {
        super.setShowed(showed);
        // Once the scroller exists, the flag is cleared and visibility is forwarded; before that,
        // only the flag records that the page was hidden.
        if (mVideoScrollViewHolder != null) {
            mPassivePaused = false;
            if (showed) {
                mVideoScrollViewHolder.passiveResume();
            } else {
                mVideoScrollViewHolder.passivePause();
            }
        } else {
            mPassivePaused = !showed;
        }
        if (mIsShowing != showed) {
            mIsShowing = showed;
        }
    }

    public void generateProject(String videoId, int type) {
        MainHttpUtil.generateProject(videoId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
            }

            @Override
            public void onError(int code, String msg) {
                // The code and message are joined without a separator, e.g. code 500 and "busy"
                // show as "500busy".
                ToastUtil.show(code + msg);
            }
        });
    }

    /**
     * Does nothing before the scroller exists; unlike onPause, this is not remembered for later.
     */
    public void pausePlay() {
        if (mVideoScrollViewHolder != null) {
            mVideoScrollViewHolder.pausePlay();
        }
    }

    public void resumePlay() {
        if (mVideoScrollViewHolder != null) {
            mVideoScrollViewHolder.resumePlay();
            // The page shown again is the one the host's share sheet (delete) acts on.
            ((AbsVideoPlayActivity) mContext).setVideoScrollViewHolder(mVideoScrollViewHolder);
        }
    }

    public void noResumePlay() {
        if (mVideoScrollViewHolder != null) {
            // Clears the scroller's paused flag only; unlike resumePlay, it calls no resume and
            // does not re-register the scroller with the host activity.
            mVideoScrollViewHolder.setmPaused(false);
        }

    }
}
