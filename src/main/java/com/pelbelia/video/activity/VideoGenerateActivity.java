/*
 * Shows a looping ten-frame progress animation while polling the server every three seconds for
 * the video generation task whose id arrives in the launching Intent under "task_id". When a
 * result comes back, it opens VideoPreviewActivity with that result and closes itself. main()
 * loads the frames, starts the animator, asks for the user's base info to decide whether the VIP
 * button and its hint show, and then starts polling. The Timer and TimerTask fields are shared by
 * startVideoPolling and stopVideoPolling.
 */
package com.pelbelia.video.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.event.JumpVipEvent;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.video.R;
import com.pelbelia.video.bean.VideoMagicResult;
import com.pelbelia.video.http.VideoHttpUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class VideoGenerateActivity extends AbsActivity implements View.OnClickListener {


    private RelativeLayout rl_back;
    private ImageView iv_propress;
    private Drawable[] mProgressFrames;
    private ValueAnimator mProgressAnimator;
    /**
     * Index of the frame last drawn; -1 means none yet, so the first update of every run always
     * sets an image.
     */
    private int mProgressFrameIndex = -1;
    /**
     * Without this id, startVideoPolling returns at once and no polling happens.
     */
    private String task_id;
    private Button bt_open_vip;
    private TextView tv_no_vip_text;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_generate;
    }

    @Override
    protected void main() {
        super.main();
        if (getIntent() != null) {
            task_id = getIntent().getStringExtra("task_id");
        }
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        iv_propress = findViewById(R.id.iv_propress);
        bt_open_vip = findViewById(R.id.bt_open_vip);
        bt_open_vip.setOnClickListener(this);
        tv_no_vip_text = findViewById(R.id.tv_no_vip_text);
        // Frames are listed in display order; the list size sets both the array length and the
        // animator's value range.
        List<Integer> list = Arrays.asList(
                R.mipmap.icon_video_propress_01,
                R.mipmap.icon_video_propress_02,
                R.mipmap.icon_video_propress_03,
                R.mipmap.icon_video_propress_04,
                R.mipmap.icon_video_propress_05,
                R.mipmap.icon_video_propress_06,
                R.mipmap.icon_video_propress_07,
                R.mipmap.icon_video_propress_08,
                R.mipmap.icon_video_propress_09,
                R.mipmap.icon_video_propress_10
        );

        mProgressFrames = new Drawable[list.size()];
        for (int i = 0, count = mProgressFrames.length; i < count; i++) {
            mProgressFrames[i] = ContextCompat.getDrawable(this, list.get(i));
        }

        // initProgressAnimator leaves the animator null only when there are no frames, which the
        // ten ids above rule out, so start() here has an object to act on.
        initProgressAnimator();
        mProgressAnimator.start();
        getUserInfo();

        startVideoPolling();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_back) {
            finish();
        } else if (id == R.id.bt_open_vip) {
            // Only posts a JumpVipEvent for whatever subscriber receives it; this screen stays
            // open.
            EventBus.getDefault().post(new JumpVipEvent());
        }
    }
    private void initProgressAnimator() {
        Drawable[] frames = mProgressFrames;
        if (frames == null || frames.length <= 0) {
            return;
        }

        // Values run from 0 to the frame count over one second, so with ten frames each frame
        // holds for about 100 ms, and truncating the value gives the frame index.
        mProgressAnimator = ValueAnimator.ofFloat(0, frames.length);
        mProgressAnimator.setDuration(1000);
        mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentNum = (float) animation.getAnimatedValue();

                // The final value equals frames.length (10), which truncates to an index past the
                // end; the bounds check below skips it, so the last real frame stays shown.
                int index = (int) currentNum;
                // Many updates fall in the same frame slot; this skips redundant setImageDrawable
                // calls.
                if (mProgressFrameIndex == index) return;
                mProgressFrameIndex = index;
                if (mProgressFrames != null && index < mProgressFrames.length) {
                    iv_propress.setImageDrawable(mProgressFrames[index]);
                }
            }
        });

        mProgressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mProgressFrameIndex = -1;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // loop the progress animation
                mProgressFrameIndex = -1;
                // Calling cancel() also triggers onAnimationEnd, so while this listener is
                // attached a cancel would start the animation again.
                mProgressAnimator.start();
            }
        });
    }

    /**
     * On code 0 the first info entry is parsed into a UserBean; the nested vipinfo JSON, when
     * present, fills a Vip object, caches isvip and sets the VIP prompts. The coin value is cached
     * whether or not vipinfo exists.
     */
    public void getUserInfo() {
        CommonHttpUtil.getBaseInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                try {
                    if (code == 0 && info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        UserBean mBean = JSON.toJavaObject(obj, UserBean.class);
                        String vipinfo = obj.getString("vipinfo");
                        // When vipinfo is missing or empty, the button and hint keep the
                        // visibility set in the layout.
                        if (!TextUtils.isEmpty(vipinfo)) {
                            UserBean.Vip vip = new UserBean.Vip();
                            JSONObject vipinfoObj = JSON.parseObject(vipinfo);
                            vip.setVip_switch(vipinfoObj.getIntValue("vip_switch"));
                            vip.setIsvip(vipinfoObj.getIntValue("isvip"));
                            vip.setVip_endtime(vipinfoObj.getString("vip_endtime"));
                            mBean.setVipInfo(vip);
                            SpUtil.getInstance().setIntValue("isvip", vipinfoObj.getIntValue("isvip"));
                            if (vipinfoObj.getIntValue("isvip") == 1) {
                                bt_open_vip.setVisibility(View.GONE);
                                // INVISIBLE keeps the hint's space in the layout, while GONE
                                // removes the button entirely.
                                tv_no_vip_text.setVisibility(View.INVISIBLE);
                            }else {
                                bt_open_vip.setVisibility(View.VISIBLE);
                                tv_no_vip_text.setVisibility(View.VISIBLE);
                            }
                        }
                        SpUtil.getInstance().setStringValue("coin", mBean.getCoin());
                    } else {
                        // Appending "" turns a null msg into the text "null" before it is shown.
                        ToastUtil.show(msg + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(WordUtil.getString(R.string.data_error) + e.toString());
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(msg + "");
            }
        });

    }

    private void startVideoPolling() {
        // With no task id both timer fields stay null, so a later stopVideoPolling does nothing.
        if (TextUtils.isEmpty(task_id)) return;
        timer = new Timer();
        // 定义TimerTask
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Each tick sends a new request, so a response can arrive after an earlier one has
                // already stopped polling.
                VideoHttpUtil.getVideoMagicResult(task_id, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        try {
                            // Result code 10002 ends polling with a toast; the screen stays open
                            // and the animation keeps running.
                            if (code == 10002) {
                                stopVideoPolling();
                                ToastUtil.show("魔法生成失败，请稍后再试！");
                            } else {
                                // An empty info array means no result yet, and polling continues.
                                // The timer != null check drops a late response that arrives after
                                // polling has stopped, so the preview opens only once.
                                if (info.length != 0 && timer != null) {
                                    stopVideoPolling();
                                    VideoMagicResult result = JSON.parseObject(info[0], VideoMagicResult.class);
                                    Intent intent = new Intent(VideoGenerateActivity.this, VideoPreviewActivity.class);
                                    // putExtra accepts the result object only because
                                    // VideoMagicResult is Serializable or Parcelable.
                                    intent.putExtra("videoResult", result);
                                    intent.putExtra("task_id", task_id);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(WordUtil.getString(R.string.data_error) + e.toString());
                        }

                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A request error only shows a toast; the timer keeps polling.
                        ToastUtil.show(code + "" + msg);
                    }
                });
            }
        };
        // A delay of 0 sends the first request at once, then one every 3000 ms.
        timer.schedule(timerTask, 0, 3000);
    }

    /**
     * Calling this a second time does nothing. Nulling timer is what the check in onSuccess uses
     * to recognise that polling has ended.
     */
    private void stopVideoPolling() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private Timer timer;
    private TimerTask timerTask;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Polling stops first, so no later tick can open the preview after this activity is gone.
        stopVideoPolling();
        // the animation restarts itself when it ends, so it is let go of before it is stopped
        mProgressAnimator.removeAllListeners();
        mProgressAnimator.cancel();
    }

}
