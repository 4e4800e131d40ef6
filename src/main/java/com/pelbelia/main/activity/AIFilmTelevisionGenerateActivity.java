/*
 * Runs the waiting screen shown while an AI generation job finishes: it plays a looping frame
 * animation, polls the server every 3 seconds for the job's result, and shows a hot-video grid
 * beneath. The "from" extra chooses the polling loop, the target of the next-create button and
 * whether the two progress rows are shown. All four polling loops share one Timer/TimerTask pair,
 * which stopPolling cancels and clears; a null timer tells late responses to ignore themselves.
 * When a result arrives, the first parsed entry is passed to AIFilmTelevisionPreviewActivity and
 * this screen finishes; onDestroy stops polling, the animator and the shared video cache.
 */
package com.pelbelia.main.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.bean.VideoBean;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.event.RefreshEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.presenter.CheckVideoPresenter;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.MainHomeAdapter;
import com.pelbelia.main.ai.pay.AiPayActivity;
import com.pelbelia.main.bean.AiVideoPollResultBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.AIField;
import com.pelbelia.video.interfaces.VideoScrollDataHelper;
import com.pelbelia.video.utils.VideoStorge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own item-click listener for the hot-video grid, so a tapped card is routed to
 * onItemClick.
 */
public class AIFilmTelevisionGenerateActivity extends AbsActivity implements OnItemClickListener<VideoBean> {

    private LinearLayout ll_next_create;
    private RelativeLayout rl_back;
    private LinearLayout generate_ll_xing;
    private LinearLayout generate_ll_propress;
    private LinearLayout ll_my_inspiration;
    private TextView tv_no_vip_text;
    private Button bt_open_vip;
    /**
     * from is compared with the AIField constants to pick the polling loop, the visibility of the
     * progress rows and the next-create target; task_id is the job id sent on every poll, and an
     * empty one stops any polling from starting.
     */
    private String from,task_id;
    private String videoUrl;
    private String describe;
    /**
     * Only one polling loop is started per screen, so these two fields belong to it; stopPolling
     * sets both to null, and each response handler checks timer for null to learn that polling has
     * stopped.
     */
    private Timer timer;
    private TimerTask timerTask;
    private CommonRefreshView mRefreshView;
    private MainHomeAdapter adapter;
    private VideoScrollDataHelper mVideoScrollDataHelper;
    private CheckVideoPresenter mCheckVideoPresenter;

    private ValueAnimator mProgressAnimator;
    /**
     * Holds the frame index last drawn so repeated animator updates within one frame are skipped;
     * -1 means nothing has been drawn in the current cycle, so the first update always draws.
     */
    private int mProgressFrameIndex = -1;
    private Drawable[] mProgressFrames;
    private ImageView iv_propress;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_film_television_generate;
    }

    @Override
    protected void main() {
        rl_back = (RelativeLayout)findViewById(R.id.rl_back);
        generate_ll_xing = (LinearLayout)findViewById(R.id.generate_ll_xing);
        generate_ll_propress = (LinearLayout)findViewById(R.id.generate_ll_propress);
        ll_my_inspiration = (LinearLayout)findViewById(R.id.ll_my_inspiration);
        tv_no_vip_text = (TextView)findViewById(R.id.tv_no_vip_text);
        bt_open_vip = (Button)findViewById(R.id.bt_open_vip);
        ll_next_create = (LinearLayout)findViewById(R.id.ll_next_create);
        iv_propress = (ImageView)findViewById(R.id.iv_propress);
        // Ten frame resources, in play order; their count sets both the array size below and the
        // animator's end value.
        List<Integer> res = Arrays.asList(com.pelbelia.video.R.mipmap.icon_video_propress_01
                ,com.pelbelia.video.R.mipmap.icon_video_propress_02,com.pelbelia.video.R.mipmap.icon_video_propress_03,com.pelbelia.video.R.mipmap.icon_video_propress_04
                ,com.pelbelia.video.R.mipmap.icon_video_propress_05,com.pelbelia.video.R.mipmap.icon_video_propress_06,com.pelbelia.video.R.mipmap.icon_video_propress_07
                ,com.pelbelia.video.R.mipmap.icon_video_propress_08,com.pelbelia.video.R.mipmap.icon_video_propress_09,com.pelbelia.video.R.mipmap.icon_video_propress_10);
        mProgressFrames = new Drawable[res.size()];
        for (int i = 0, length = mProgressFrames.length; i < length; i++) {
            mProgressFrames[i] = ContextCompat.getDrawable(this, res.get(i));
        }
        // The animator is only created when the frame array is non-empty; with the ten frames
        // loaded above it is non-null, so the start call that follows is reached safely.
        initProgressAnimator();
        mProgressAnimator.start();
        bt_open_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AIFilmTelevisionGenerateActivity.this,AiPayActivity.class);
                startActivity(intent);
            }
        });

        // videoUrl and describe are read here alongside from and task_id; a missing extra leaves
        // the field null, and a null from matches none of the AIField comparisons below.
        Intent intent = getIntent();
        if (intent!=null){
            from = intent.getStringExtra("from");
            task_id = intent.getStringExtra("task_id");
            videoUrl = intent.getStringExtra("videoUrl");
            describe = intent.getStringExtra("describe");
        }
        // The two progress rows are shown only for the AIFILM source; every other value, null
        // included, hides them.
        if (!AIField.AIFILM.equals(from)){
            generate_ll_xing.setVisibility(View.GONE);
            generate_ll_propress.setVisibility(View.GONE);
        }else {
            generate_ll_xing.setVisibility(View.VISIBLE);
            generate_ll_propress.setVisibility(View.VISIBLE);
        }
        // Opens the creation screen matching from and then finishes; for a from value that matches
        // none of the four branches the screen just finishes.
        ll_next_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AIField.AIFILM.equals(from)){
                    Intent intent1 = new Intent(AIFilmTelevisionGenerateActivity.this,AIFilmTelevisionActivity.class);
                    startActivity(intent1);
                }else if (AIField.AIVIDEO.equals(from)){
                    Intent intent1 = new Intent(AIFilmTelevisionGenerateActivity.this,AIVideoActivity.class);
                    startActivity(intent1);
                }else if (AIField.MUSIC.equals(from)){
                    Intent intent1 = new Intent(AIFilmTelevisionGenerateActivity.this,AIMusicActivity.class);
                    startActivity(intent1);
                }else if (AIField.PAINTPHOTO.equals(from)){
                    Intent intent1 = new Intent(AIFilmTelevisionGenerateActivity.this,AIPaintPhotoActivity.class);
                    startActivity(intent1);
                }
                finish();
            }
        });

        // Posts a RefreshEvent before finishing, so listeners are told to refresh even before
        // onDestroy posts its own.
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new RefreshEvent());
                finish();
            }
        });
        // Opens MyInspirationActivity and finishes this screen, and finishing runs onDestroy,
        // which stops polling.
        ll_my_inspiration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(AIFilmTelevisionGenerateActivity.this,MyInspirationActivity.class);
                startActivity(intent1);
                finish();
            }
        });
        //推荐榜
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        // Two vertical columns in a staggered grid, so cards of different heights pack without a
        // shared row height.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRefreshView.setLayoutManager(layoutManager);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<VideoBean>() {
            @Override
            public RefreshAdapter<VideoBean> getAdapter() {
                // The adapter is built once, on the first request, and reused by later refreshes;
                // onDestroy, onStop, onPause and onResume check it for null because it may not
                // exist yet.
                if (adapter == null) {
                    adapter = new MainHomeAdapter(mContext);
                    adapter.setOnItemClickListener(AIFilmTelevisionGenerateActivity.this);
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number supplied by the refresh view; the same request is reused by
                // the player's data helper in onItemClick.
                MainHttpUtil.getHotVideoList(p, callback);
            }

            @Override
            public List<VideoBean> processData(String[] info) {
                // Arrays.toString joins the strings as "[a, b]", which is a JSON array when each
                // element is a JSON object text. A parse error shows a toast and returns the empty
                // list made here rather than null.
                List<VideoBean> list = new ArrayList<>();
                try {
                    list = JSON.parseArray(Arrays.toString(info), VideoBean.class);
                } catch (Exception e) {
                    ToastUtil.show(getString(R.string.data_error) + e.toString());
                }
                return list;
            }

            @Override
            public void onRefreshSuccess(List<VideoBean> list, int listCount) {
                // The refreshed page is cached under "videoGenerateHot". The player opened in
                // onItemClick reads the list by this same key, so the keys must stay the same.
                VideoStorge.getInstance().put("videoGenerateHot", list);
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<VideoBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // initData starts the first load of the hot-video list.
        if (mRefreshView != null) {
            mRefreshView.initData();
        }

        // At most one polling loop starts, picked by from; an unknown from starts none, and the
        // animation keeps running with no result ever arriving.
        if (AIField.PAINTPHOTO.equals(from)){
            startPhotoPolling();
        }else if (AIField.AIVIDEO.equals(from)){
            startAIVideoPolling();
        }else if (AIField.AIFILM.equals(from)){
            startAIFilmPolling();
        }else if (AIField.MUSIC.equals(from)){
            startAIMusicPolling();
        }
        // Asks the server for the user's VIP state so the open-VIP button and its text can be
        // shown or hidden.
        getUserInfo();
    }
    @Override
    public void onItemClick(VideoBean bean, int position) {
        // The presenter is created on the first tap and reused for later ones.
        if (mCheckVideoPresenter == null) {
            mCheckVideoPresenter = new CheckVideoPresenter(mContext);
        }
        mCheckVideoPresenter.checkVideo(bean.getId(), new CommonCallback<Integer>() {
            @Override
            public void callback(Integer result) {
                // p starts at 1 and is replaced by the refresh view's page count, so the player
                // knows how many pages the cached list already covers.
                int p = 1;
                if (mRefreshView != null) {
                    p = mRefreshView.getPageCount();
                }
                if (mVideoScrollDataHelper == null) {
                    mVideoScrollDataHelper = new VideoScrollDataHelper() {
                        @Override
                        public void loadData(int p, HttpCallback callback) {
                            MainHttpUtil.getHotVideoList(p, callback);
                        }
                    };
                }
                // The helper is stored under the same "videoGenerateHot" key as the cached list, so
                // the player can load more pages by itself.
                VideoStorge.getInstance().putDataHelper("videoGenerateHot", mVideoScrollDataHelper);
                VideoPlayNewActivity.forward(mContext, position, "videoGenerateHot", p, false);
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending hot-list request and drops the "videoGenerateHot" cache that this
        // screen filled.
        MainHttpUtil.cancel("getHotVideoList");
        VideoStorge.getInstance().remove("videoGenerateHot");
        mVideoScrollDataHelper = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        stopPolling();
        // Listeners are removed before cancel because cancelling also fires onAnimationEnd, whose
        // listener would otherwise restart the animator after the screen is gone.
        if (mProgressAnimator != null) {
            mProgressAnimator.removeAllListeners();
            mProgressAnimator.cancel();
        }
        if (adapter != null) {
            adapter.onDestory();
        }
        // A second RefreshEvent is posted here, so listeners are told to refresh however the
        // screen closes.
        EventBus.getDefault().post(new RefreshEvent());
    }

    //应用在视频返回
    private void startAIVideoPolling(){
        // With no task_id no timer is created, and stopPolling then finds null fields and
        // does nothing.
        if (TextUtils.isEmpty(task_id)){
            return;
        }
        // A fresh Timer is created on each start and runs its task on the timer's own thread; the
        // HTTP result arrives in the callbacks below.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                MainHttpUtil.getAiVideoTaskResult(task_id,new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // A response already on its way when polling stopped returns here, so a
                        // result is acted on at most once.
                        if (timer == null) {
                            return;
                        }
                        try {
                            // For code 10002 polling stops with a fixed toast; any other code is
                            // handled through the info array.
                            if (code == 10002){
                                stopPolling();
                                ToastUtil.show("视频生成失败，请稍后再试！");
                            }else {
                                // An empty info array leaves the timer running, so the next
                                // 3-second tick asks again; this is the normal case while the job
                                // is still working.
                                if (info.length == 0){
                                }else {
                                    // Polling stops before parsing, so a parse failure or an empty
                                    // list ends the loop as well; it is not retried.
                                    stopPolling();
                                    List<AiVideoPollResultBean> list = JSON.parseArray(Arrays.toString(info),AiVideoPollResultBean.class);
                                    if (list!=null&&list.size()>0){
                                        Intent intent = new Intent(AIFilmTelevisionGenerateActivity.this, AIFilmTelevisionPreviewActivity.class);
                                        // Only the first parsed entry is forwarded, under
                                        // "aiVideoResult", with from and task_id so the preview
                                        // screen knows which kind of job it shows.
                                        intent.putExtra("aiVideoResult",(Serializable) list.get(0));
                                        intent.putExtra("from",AIField.AIVIDEO);
                                        intent.putExtra("task_id",task_id);
                                        startActivity(intent);
                                        finish();
                                    }else {
                                        ToastUtil.show("生成失败！");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A parse or other runtime error shows a toast built from the
                            // data_error string plus the exception text.
                            e.printStackTrace();
                            ToastUtil.show(getString(com.pelbelia.mall.R.string.data_error)
                                    + e.toString());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A request error only shows a toast of the code and message joined, e.g.
                        // code 500 and "busy" give "500busy"; polling is not stopped, so the next
                        // tick tries again.
                        ToastUtil.show(code+msg);
                    }
                });
            }
        };
        // The first request goes out immediately (delay 0), then one every 3000 ms until
        // stopPolling cancels the timer.
        timer.schedule(timerTask, 0, 3000);//每隔三秒轮询一次
    }
    private void stopPolling() {
        // Both fields are checked, so calling this twice, or before any loop started, does
        // nothing; clearing timer is what the response handlers test.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

//应用在画图返回
    private void startPhotoPolling(){
        // Follows the same pattern as the video loop, but queries the painting task and forwards
        // the result with from set to PAINTPHOTO.
        if (TextUtils.isEmpty(task_id)){
            return;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                MainHttpUtil.getAiPaintingTaskResult(task_id,new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (timer == null) {
                            return;
                        }
                        try {
                            // Unlike the other loops, code 10002 here shows the server's own msg
                            // instead of a fixed text, and shows it before polling stops.
                            if (code == 10002){
                                ToastUtil.show(msg);
                                stopPolling();
                            }else {
                                if (info.length == 0){
                                }else {
                                    stopPolling();
                                    List<AiVideoPollResultBean> list = JSON.parseArray(Arrays.toString(info),AiVideoPollResultBean.class);
                                    if (list!=null&&list.size()>0){
                                        Intent intent = new Intent(AIFilmTelevisionGenerateActivity.this, AIFilmTelevisionPreviewActivity.class);
                                        intent.putExtra("aiVideoResult",(Serializable) list.get(0));
                                        intent.putExtra("from",AIField.PAINTPHOTO);
                                        intent.putExtra("task_id",task_id);
                                        startActivity(intent);
                                        finish();
                                    }else {
                                        ToastUtil.show("生成失败！");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(getString(com.pelbelia.mall.R.string.data_error)
                                    + e.toString());
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                    }

                    // After the base handling, a fixed failure toast is shown; the timer keeps
                    // running, so a later tick can still succeed.
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastUtil.show("生成失败，请稍后再试！");
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 3000);//每隔三秒轮询一次
    }


    //应用在短剧返回
    private void startAIFilmPolling(){
        // Same pattern as the video loop, querying the film task and tagging the preview with
        // AIFILM.
        if (TextUtils.isEmpty(task_id)){
            return;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                MainHttpUtil.getAiFilmTaskResult(task_id,new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (timer == null) {
                            return;
                        }
                        try {
                            if (code == 10002){
                                stopPolling();
                                ToastUtil.show("视频生成失败，请稍后再试！");
                            }else {
                                if (info.length == 0){
                                }else {
                                    stopPolling();
                                    List<AiVideoPollResultBean> list = JSON.parseArray(Arrays.toString(info),AiVideoPollResultBean.class);
                                    if (list!=null&&list.size()>0){
                                        Intent intent = new Intent(AIFilmTelevisionGenerateActivity.this, AIFilmTelevisionPreviewActivity.class);
                                        intent.putExtra("aiVideoResult",(Serializable) list.get(0));
                                        intent.putExtra("from",AIField.AIFILM);
                                        intent.putExtra("task_id",task_id);
                                        startActivity(intent);
                                        finish();
                                    }else {
                                        ToastUtil.show("生成失败！");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(getString(com.pelbelia.mall.R.string.data_error)
                                    + e.toString());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(code+msg);
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 3000);//每隔三秒轮询一次
    }

    //应用在音乐返回
    private void startAIMusicPolling(){
        // Same pattern as the video loop, querying the music task and tagging the preview with
        // MUSIC.
        if (TextUtils.isEmpty(task_id)){
            return;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                MainHttpUtil.getAiMusicTaskResult(task_id,new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (timer == null) {
                            return;
                        }
                        try {
                            if (code == 10002){
                                stopPolling();
                                ToastUtil.show("视频生成失败，请稍后再试！");
                            }else {
                                if (info.length == 0){
                                }else {
                                    stopPolling();
                                    List<AiVideoPollResultBean> list = JSON.parseArray(Arrays.toString(info),AiVideoPollResultBean.class);
                                    if (list!=null&&list.size()>0){
                                        Intent intent = new Intent(AIFilmTelevisionGenerateActivity.this, AIFilmTelevisionPreviewActivity.class);
                                        intent.putExtra("aiVideoResult",(Serializable) list.get(0));
                                        intent.putExtra("from",AIField.MUSIC);
                                        intent.putExtra("task_id",task_id);
                                        startActivity(intent);
                                        finish();
                                    }else {
                                        ToastUtil.show("生成失败！");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(getString(com.pelbelia.mall.R.string.data_error)
                                    + e.toString());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(code+msg);
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 3000);//每隔三秒轮询一次
    }

    private void initProgressAnimator() {
        if (mProgressFrames != null && mProgressFrames.length > 0) {
            // The animated value runs from 0 up to the frame count, 10 here, over 1000 ms, so each
            // frame shows for about 100 ms.
            mProgressAnimator = ValueAnimator.ofFloat(0, mProgressFrames.length);
            mProgressAnimator.setDuration(1000);
            mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Truncating the float gives the frame index, e.g. 3.7 gives index 3, the
                    // fourth frame; consecutive updates with the same index return early.
                    int index = (int) ((float) animation.getAnimatedValue());
                    if (mProgressFrameIndex == index) {
                        return;
                    }
                    mProgressFrameIndex = index;
                    // The final update reaches exactly the frame count, 10, which is past the last
                    // index, so it is skipped here instead of overrunning the array.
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
                    // Restarting on end makes the animation loop without a repeat count; the index
                    // is reset so the first frame of the next cycle is drawn.
                    mProgressFrameIndex = -1;
                    mProgressAnimator.start();
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Calls the adapter's onDestory on every stop, not only at destruction; onDestroy calls it
        // again if the adapter exists.
        if (adapter != null) {
            adapter.onDestory();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses and resumes the grid adapter's playback along with the screen's lifecycle.
        if (adapter != null) {
            adapter.playPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.playResume();
        }
    }

    public void getUserInfo() {
        MainHttpUtil.getBaseInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                try {
                    // Only code 0 with at least one info element is parsed; any other response
                    // shows msg as a toast.
                    if (code == 0 && info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        UserBean u = JSON.toJavaObject(obj, UserBean.class);
                        String vipinfo = obj.getString("vipinfo");
                        // When vipinfo is missing or empty, the button visibility is left as the
                        // layout set it and isvip is not stored, but the coin value below is still
                        // saved.
                        if (!TextUtils.isEmpty(vipinfo)) {
                            UserBean.Vip vip = new UserBean.Vip();
                            JSONObject vipObject = JSON.parseObject(vipinfo);
                            vip.setVip_switch(vipObject.getIntValue("vip_switch"));
                            vip.setIsvip(vipObject.getIntValue("isvip"));
                            vip.setVip_endtime(vipObject.getString("vip_endtime"));
                            u.setVipInfo(vip);
                            SpUtil.getInstance().setIntValue("isvip", vipObject.getIntValue("isvip"));
                            // isvip 1 hides the button and makes the text INVISIBLE, so the text's
                            // space stays in the layout; any other value shows both.
                            if (vipObject.getIntValue("isvip") == 1) {
                                bt_open_vip.setVisibility(View.GONE);
                                tv_no_vip_text.setVisibility(View.INVISIBLE);
                            } else {
                                bt_open_vip.setVisibility(View.VISIBLE);
                                tv_no_vip_text.setVisibility(View.VISIBLE);
                            }
                        }
                        // The coin value from the parsed user is saved to SpUtil whether or not
                        // vipinfo was present.
                        SpUtil.getInstance().setStringValue("coin", u.getCoin());
                    } else {
                        ToastUtil.show("" + msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(getString(com.pelbelia.mall.R.string.data_error) + e.toString());
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.show("" + msg);

            }
        });
    }
}
