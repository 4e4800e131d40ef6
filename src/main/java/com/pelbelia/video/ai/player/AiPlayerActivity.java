/*
 * Opens the AI video player and wires it to its screen. The static forward methods pack a list
 * key, start position, page, type and id into the Intent, and main() reads them back to build an
 * AiPlayerScrollViewHolder inside the container view. forwardSingle first stores a one-item list
 * under its own key. While open, the activity closes itself when a login-invalid event arrives.
 * The back key is handled in stages, and two speed buttons open a picker that changes the playback
 * rate.
 */
package com.pelbelia.video.ai.player;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelia.common.event.LoginInvalidEvent;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.L;
import com.pelbelia.video.R;
import com.pelbelia.video.ai.AiPlayerSpeedHolder;
import com.pelbelia.video.ai.utils.AiVideoStorage;
import com.pelbelia.video.bean.AiVideoBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AiPlayerActivity extends AbsAiPlayerActivity implements View.OnClickListener {

    private String videoId;
    private AiPlayerSpeedHolder aiPlayerSpeedHolder;

    /**
     * Starts the player on a list already stored under key. Position is the starting index and
     * page is a paging number; both are passed to the scroll holder unchanged.
     */
    public static void forward(Context context, int position, String key, int page,int videoType,String id) {
        Intent intent = new Intent(context, AiPlayerActivity.class);
        intent.putExtra("videoPosition", position);
        intent.putExtra("videoKey", key);
        intent.putExtra("videoPage", page);
        intent.putExtra("videoType",videoType);
        intent.putExtra("videoId",id);
        context.startActivity(intent);
    }

    /**
     * A null bean does nothing. Otherwise the bean is wrapped in a one-item list stored in
     * AiVideoStorage under "videoSingle", and the player opens with that key at position 0, page
     * 1.
     */
    public static void forwardSingle(Context context, AiVideoBean videoBean,int videoType,String id) {
        if (videoBean == null) {
            return;
        }
        List<AiVideoBean> list = new ArrayList<>();
        list.add(videoBean);
        AiVideoStorage.getInstance().put("videoSingle", list);
        Intent intent = new Intent(context, AiPlayerActivity.class);
        intent.putExtra("videoPosition", 0);
        intent.putExtra("videoKey", "videoSingle");
        intent.putExtra("videoPage", 1);
        intent.putExtra("videoType",videoType);
        intent.putExtra("videoId",id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_video_play;
    }

    @Override
    protected void main() {
        super.main();
        Intent intent = getIntent();
        mVideoKey = intent.getStringExtra("videoKey");
        // With no key, main returns before creating the scroll holder or registering with
        // EventBus, so nothing plays and no events are received.
        if (TextUtils.isEmpty(mVideoKey)) {
            return;
        }
        // Missing extras default to position 0, page 1 and type 1; videoId may be null.
        int position = intent.getIntExtra("videoPosition", 0);
        int page = intent.getIntExtra("videoPage", 1);
        videoType = intent.getIntExtra("videoType",1);
        videoId = intent.getStringExtra("videoId");
        // Builds the scrolling player from the extras just read, attaches it to the container and
        // ties it to this activity's lifecycle.
        mVideoScrollViewHolder = new AiPlayerScrollViewHolder(mContext, (ViewGroup) findViewById(R.id.container), position, mVideoKey, page, false,videoType,videoId);
        mVideoScrollViewHolder.addToParent();
        mVideoScrollViewHolder.subscribeActivityLifeCycle();
        // The check avoids a second register call, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        findViewById(R.id.triple_speed_iv).setOnClickListener(this);
        findViewById(R.id.triple_speed_tv).setOnClickListener(this);
    }

    /**
     * 登录失效
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginInvalidEvent(LoginInvalidEvent e) {
        // Closes the player when a login-invalid event is posted; it is delivered on the main
        // thread.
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
        // Back is handled in stages. If checkAndHideCommentView reports it hid the comment view,
        // nothing else happens. In landscape, back only returns to portrait. Only from portrait
        // does it unregister, release the player and leave.
        if (checkAndHideCommentView()) {
            return;
        }
        if (isLandscape()) {
            changeLandscape(false);
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            release();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; only the two speed views are handled here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.triple_speed_iv || id == R.id.triple_speed_tv) {
            showSpeedPop();
        }
    }

    private void showSpeedPop() {
        // The speed holder is built once, on first use, inside the root view and then reused;
        // later calls only show it from the bottom.
        if (aiPlayerSpeedHolder == null) {
            aiPlayerSpeedHolder = new AiPlayerSpeedHolder(mContext, (ViewGroup) findViewById(R.id.root));
            aiPlayerSpeedHolder.setRateChangeListener(new OnItemClickListener<String>() {
                @Override
                public void onItemClick(String bean, int position) {
                    float rate = 1.0f;
                    // The "默认" (default) entry or a null label gives 1.0. Any other label has its
                    // "x" removed before parsing, so "1.5x" gives 1.5 and "2x" gives 2.0.
                    if (bean != null && !bean.contains("默认")) {
                        rate = Float.parseFloat(bean.replace("x", ""));
                    }
                    AiPlayerActivity.this.setRate(rate);
                }
            });
            aiPlayerSpeedHolder.addToParent();
        }
        aiPlayerSpeedHolder.showBottom();
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the base activity teardown runs.
        release();
        super.onDestroy();
        System.gc();
        L.e("VideoPlayActivity------->onDestroy");
    }
}
