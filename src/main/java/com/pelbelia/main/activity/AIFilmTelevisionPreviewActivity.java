/*
 * Shows a finished or pending generation job that arrives in the intent as a serialized
 * AiVideoPollResultBean, and offers actions on its results. main() binds the views, sets up a
 * TXVodPlayer and reads the "from" and "fromIntent" extras. Those extras pick videoType (2 video,
 * 3 film, 4 painting, 5 music) and which controls show. init() then renders the selected result,
 * either in the player or as an image, plus a thumbnail strip when there are several. The click
 * handlers lead to download, share, delete, dub, music, edit and regenerate; regeneration starts
 * one of four 3-second Timer polls whose result replaces the job and reruns init(). getUserInfo()
 * and getStarMoney() fill the VIP flag and the coin price asynchronously, and onDestroy() posts a
 * RefreshEvent when dubbing or music changed a result.
 */
package com.pelbelia.main.activity;

import android.Manifest;
import android.app.AlertDialog;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.MusicBean;
import com.pelbelia.common.bean.SettingBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.event.RefreshEvent;
import com.pelbelia.common.glide.ImgLoader;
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
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.AIFilmTelevisionPreviewAdapter;
import com.pelbelia.main.adapter.PreviewVideoOriginalityAdapter;
import com.pelbelia.main.bean.AiTaskIdBean;
import com.pelbelia.main.bean.AiVideoPollResultBean;
import com.pelbelia.main.bean.AiVideoResultBean;
import com.pelbelia.main.bean.SettingInfo;
import com.pelbelia.common.bean.StarRuleBean;
import com.pelbelia.common.dialog.CommDialog;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.AIField;
import com.pelbelia.main.utils.AiStarCallBack;
import com.pelbelia.main.utils.AiUtil;
import com.pelbelia.video.http.VideoHttpUtil;
import com.pelbelia.video.utils.AIFieldVideo;
import com.pelbelia.video.views.VideoMusicViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * AI影视预览页
 */

public class AIFilmTelevisionPreviewActivity extends AbsActivity implements View.OnClickListener, ITXVodPlayListener {

    /**
     * Doubles as the painting result view and as the placeholder that shows the bg_h image while a
     * result is generating, has failed or was deleted; fl_video_view is hidden whenever this view
     * carries the placeholder.
     */
    private ImageView iv_pre_photo;//预览图
    private RelativeLayout rl_back;
    private RecyclerView preview_rv;
    private FrameLayout root;
    private TextView tv_proportion;//比例
    private TextView tv_duration;//时长
    private TextView tv_pre_dub;//配音
    private TextView tv_pre_music;//配乐
    private TextView tv_all_video;//全屏预览
    private TextView tv_ai_type;//类型
    private String musicUrl = "";//配乐路径

    private RecyclerView preview_video_originality;//视频原画

    /**
     * Filled in init() from the job's comma-separated image string and handed to
     * PreviewVideoOriginalityAdapter. For example, "a.jpg,b.jpg" gives two entries and "a.jpg"
     * gives one.
     */
    private List<String> originalityList;//视频原画集合

    private FrameLayout fl_video_view;//视频
    private TXVodPlayer mPlayer;//视频播放器
    private ImageView playIv;

    private TextView preview_tv_open;//描述展开/关闭
    private TextView preview_tv_describe;//描述
    private RelativeLayout preview_ll_generate;
    private TextView preview_tv_generate;//再次生成
    private TextView tv_fail;//失败
    private LinearLayout preview_ll_prompt;//提示
    private TextView preview_tv_prompt;//生成提示
    private TextView preview_tv_prompt_two;//生成提示
    private ImageView preview_iv_down;//下载
    private TextView tv_star_sums;//星币
    private ImageView preview_iv_delete;//删除
    private LinearLayout ll_edit;//点击编辑
    private LinearLayout ll_music_sound;//配音配乐

    private ImageView preview_iv_release;//发布
    private ImageView preview_iv_share;//分享
    private TextView preview_tv_title;//标题
    private TXCloudVideoView video_view;
    private TextView mVideoProgressText;//进度
    private SeekBar seekBar;//进度条
    private LinearLayout preview_ll_operate;//操作区
    private LinearLayout preview_ll_bottom_operate;//操作区列表
    private FrameLayout proview_fl_video;//视频
    private LinearLayout preview_ll_progress;//时间轴
    private LinearLayout preview_ll_progress_message;//时间轴消息
    private LinearLayout preview_ll_inspiration_display;//灵感时间轴展示
    private VideoMusicViewHolder mMusicViewHolder;
    private RelativeLayout rl_preview_inspiration;//灵感

    private Context context;
    /**
     * The whole job as received from the intent, later replaced by the first entry of a successful
     * regeneration poll. Its proportion, duration, message, type and settinginfo apply to every
     * result in its images list, and init(), the sizing helpers, the edit action and
     * getStarMoney() read them from here.
     */
    private AiVideoPollResultBean aiVideoPollResultBean;
    /**
     * The result currently on screen. It is the first entry of the images list, the item tapped in
     * the strip, or a bean built from the job on inspiration entry. Download, share, delete, dub,
     * music, full screen and regenerate all act on this object, and dubbing and music write their
     * new URLs into it.
     */
    private AiVideoResultBean aiVideoResultBean;
    /**
     * Tracks the play URL last handed to the player by init(), a strip tap, dubbing or a music
     * change.
     */
    private String videoUrlNew = "";//最新视频地址
    private List<AiVideoResultBean> resultBeanImages;//集合
    private AIFilmTelevisionPreviewAdapter aiFilmTelevisionPreviewAdapter;
    /**
     * Aspect class handed to the strip adapter's setType(). init() sets 0 for 16:9 and 4:3, 1 for
     * 9:16 and 3:4, and 2 for 1:1; any other proportion leaves the previous value, which starts at
     * 0.
     */
    private int typeBl = 0;//比例类型
    private Dialog loadingDialog = null;
    private int videoType = 2;//图片/视频 2-视频 3-影视 4-绘画 5-音乐
    /**
     * Number of results in the job: 1 on inspiration entry, otherwise the size of the images list.
     * getAgain() sends it to the server as the count to regenerate, and getStarMoney() multiplies
     * the per-result price by it, so 3 results at 10 coins show 30.
     */
    private int againNumber = 1;//再次生成数量
    private String from; //页面判断
    private String fromIntent; //灵感进入

    /**
     * Only the value 1 unlocks the no-watermark download. getUserInfo() writes it from the isvip
     * field of the nested vipinfo object, so the no-watermark option is refused until that reply
     * has arrived.
     */
    private int isVip = 0;//1是会员
    /**
     * Set from every PLAY_EVT_PLAY_PROGRESS event. The seek bar's max and both progress labels
     * work in milliseconds, and the drag labels are only written while this is above 0, i.e. after
     * the first progress event.
     */
    private int mDurationMs;
    private float mDuration;
    /**
     * Last playback position in milliseconds reported by the player. The seek listener shows it as
     * soon as a drag starts, before the bar has moved.
     */
    private int progress;
    private boolean isAgain = false;//是否已再次生成
    /**
     * Per-result coin prices for the shorter and longer duration tiers, filled by getStarMoney()
     * from the star rules. Film uses the rules with minValue 20 and 30, video and music the rules
     * with minValue 5 and 10, and painting only uses money_5.
     */
    private double money_5 = 0;
    private double money_10 = 0;
    private Timer timer;//再次生成轮询定时器
    private TimerTask timerTask;    //再次生成轮询定时器任务
    private List<StarRuleBean> starRuleBeans;
    /**
     * Set when dubbing or a music change replaced a result's video; onDestroy() then posts a
     * RefreshEvent on the default EventBus.
     */
    private boolean isRefresh = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_film_television_preview;
    }

    /**
     * Binds every view, configures the player and seek bar, then reads the intent and lays out the
     * controls for the work kind. The closing order matters: init() sets againNumber from the
     * result list before getStarMoney()'s callback multiplies prices by it. getUserInfo() must
     * also reply before the no-watermark download becomes available.
     */
    @Override
    protected void main() {
        context = this;
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        preview_tv_open = (TextView) findViewById(R.id.preview_tv_open);
        preview_tv_describe = (TextView) findViewById(R.id.preview_tv_describe);
        preview_ll_operate = (LinearLayout) findViewById(R.id.preview_ll_operate);
        proview_fl_video = (FrameLayout) findViewById(R.id.proview_fl_video);
        preview_ll_generate = (RelativeLayout) findViewById(R.id.preview_ll_generate);
        preview_tv_generate = (TextView) findViewById(R.id.preview_tv_generate);
        preview_tv_prompt = (TextView) findViewById(R.id.preview_tv_prompt);
        preview_tv_prompt_two = (TextView) findViewById(R.id.preview_tv_prompt_two);
        preview_ll_prompt = (LinearLayout) findViewById(R.id.preview_ll_prompt);
        preview_iv_down = (ImageView) findViewById(R.id.preview_iv_down);
        preview_iv_release = (ImageView) findViewById(R.id.preview_iv_release);
        preview_tv_title = (TextView) findViewById(R.id.preview_tv_title);
        preview_ll_progress = (LinearLayout) findViewById(R.id.preview_ll_progress);
        preview_ll_progress_message = (LinearLayout) findViewById(R.id.preview_ll_progress_message);
        preview_ll_inspiration_display = (LinearLayout) findViewById(R.id.preview_ll_inspiration_display);
        preview_ll_bottom_operate = (LinearLayout) findViewById(R.id.preview_ll_bottom_operate);
        preview_iv_share = (ImageView) findViewById(R.id.preview_iv_share);
        preview_iv_delete = (ImageView) findViewById(R.id.preview_iv_delete);
        preview_video_originality = (RecyclerView) findViewById(R.id.preview_video_originality);
        rl_preview_inspiration = (RelativeLayout) findViewById(R.id.rl_preview_inspiration);
        tv_pre_dub = (TextView) findViewById(R.id.tv_pre_dub);
        tv_all_video = (TextView) findViewById(R.id.tv_all_video);
        tv_pre_music = (TextView) findViewById(R.id.tv_pre_music);
        iv_pre_photo = (ImageView) findViewById(R.id.iv_pre_photo);
        root = (FrameLayout) findViewById(R.id.root);
        tv_fail = (TextView) findViewById(R.id.tv_fail);
        tv_ai_type = (TextView) findViewById(R.id.tv_ai_type);
        tv_duration = (TextView) findViewById(R.id.tv_duration);
        tv_proportion = (TextView) findViewById(R.id.tv_proportion);
        fl_video_view = (FrameLayout) findViewById(R.id.fl_video_view);
        tv_star_sums = (TextView) findViewById(R.id.tv_star_sums);
        mVideoProgressText = (TextView) findViewById(R.id.video_progress_text);
        seekBar = (SeekBar) findViewById(R.id.video_progress);
        video_view = (TXCloudVideoView) findViewById(R.id.video_view);
        ll_music_sound = (LinearLayout) findViewById(R.id.ll_music_sound);
        ll_edit = (LinearLayout) findViewById(R.id.ll_edit);

        tv_pre_dub.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        tv_all_video.setOnClickListener(this);
        preview_tv_open.setOnClickListener(this);
        preview_ll_generate.setOnClickListener(this);
        preview_iv_down.setOnClickListener(this);
        preview_iv_release.setOnClickListener(this);
        preview_iv_share.setOnClickListener(this);
        preview_iv_delete.setOnClickListener(this);
        rl_preview_inspiration.setOnClickListener(this);
        tv_pre_music.setOnClickListener(this);
        ll_edit.setOnClickListener(this);

        playIv = findViewById(R.id.btn_play);
        playIv.setOnClickListener(this);
        video_view.setOnClickListener(this);

        // The player is created once here and released in onDestroy(); every result switch, dub
        // and music change reuses it through startVodPlay().
        mPlayer = new TXVodPlayer(mContext);
        mPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);

        TXVodPlayConfig config = new TXVodPlayConfig();
        config.setMaxCacheItems(15);
        // Progress events arrive every 200 ms, and onPlayEvent uses each one to move the seek bar,
        // so the bar's resolution is about a fifth of a second.
        config.setProgressInterval(200);
        config.setHeaders(CommonAppConfig.HEADER);
        // Cached media goes to the app-specific Movies folder under external files, and each HTTP
        // request from the player carries the common app headers.
        config.setCacheFolderPath(getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath());
        config.setMaxBufferSize(100);
        config.setMaxPreloadSize(5);
        mPlayer.setConfig(config);
        // Auto-play makes every startVodPlay() begin at once, which is why callers hide the play
        // overlay right after it. With looping off, the end event reaches onPlayEvent, which seeks
        // back to the start.
        mPlayer.setAutoPlay(true);
        mPlayer.setVodListener(this);
        mPlayer.setLoop(false);
        mPlayer.setPlayerView(video_view);

        // Both strips scroll horizontally: preview_rv holds the alternative results of the job and
        // preview_video_originality holds its source images.
        preview_rv = (RecyclerView) findViewById(R.id.preview_rv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        preview_rv.setLayoutManager(manager);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        preview_video_originality.setLayoutManager(linearLayoutManager);

        // Seek bar positions are milliseconds because onPlayEvent sets the max to the duration in
        // ms. While the user drags, the label shows position/duration. On release, the position is
        // converted to whole seconds for seek(), so 12500 ms seeks to 12 s, and the label is
        // cleared.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mDurationMs > 0) {
                    String durationText = StringUtil.getDurationText(mDurationMs);
                    String progressText = StringUtil.getDurationText(progress);
                    mVideoProgressText.setText(StringUtil.concat(progressText, "/", durationText));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Shows the last reported position as soon as dragging starts. mDuration holds the
                // same number as mDurationMs and is cast back to long for the formatter.
                if (mVideoProgressText != null) {
                    if (mDurationMs > 0) {
                        String durationText = StringUtil.getDurationText((long) mDuration);
                        String progressText = StringUtil.getDurationText(progress);
                        mVideoProgressText.setText(StringUtil.concat(progressText, "/", durationText));
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mPlayer != null) {
                    // Integer division drops the sub-second part of the dragged position before
                    // seeking.
                    mPlayer.seek(seekBar.getProgress() / 1000);
                }
                if (mVideoProgressText != null) {
                    mVideoProgressText.setText("");
                }
            }
        });

        // "from" selects the work kind (film, video, music or painting). "fromIntent" equal to
        // "inspiration" marks entry with a single work, and "aiVideoResult" carries the job
        // itself.
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getStringExtra("from");
            fromIntent = intent.getStringExtra("fromIntent");
            aiVideoPollResultBean = (AiVideoPollResultBean) intent.getSerializableExtra("aiVideoResult");
        }
        //页面初始化
        if ("inspiration".equals(fromIntent)) {
            preview_rv.setVisibility(View.GONE);
        } else {
            preview_rv.setVisibility(View.VISIBLE);
        }

        // Only the literal "aiFilm" shows the timeline rows; every other value of from, including
        // null, hides them.
        if (!"aiFilm".equals(from)) {
            preview_ll_progress.setVisibility(View.GONE);
            preview_ll_progress_message.setVisibility(View.GONE);
        } else {
            preview_ll_progress.setVisibility(View.VISIBLE);
            preview_ll_progress_message.setVisibility(View.VISIBLE);
        }

        // Sets the type label, the visible controls and videoType for each work kind. A from value
        // that matches none of the four keeps videoType at its default of 2 and leaves the
        // layout's initial visibility.
        if (AIField.AIFILM.equals(from)) {
            tv_ai_type.setText("影视");
            tv_duration.setVisibility(View.VISIBLE);
            ll_music_sound.setVisibility(View.VISIBLE);
            rl_preview_inspiration.setVisibility(View.GONE);
            videoType = 3;
        } else if (AIField.AIVIDEO.equals(from)) {
            tv_ai_type.setText("视频");
            tv_duration.setVisibility(View.VISIBLE);
            ll_music_sound.setVisibility(View.VISIBLE);
            rl_preview_inspiration.setVisibility(View.GONE);
            videoType = 2;
        } else if (AIField.MUSIC.equals(from)) {
            tv_ai_type.setText("音乐");
            tv_duration.setVisibility(View.VISIBLE);
            ll_music_sound.setVisibility(View.VISIBLE);
            // Music keeps the full-screen button only for 16:9 output and hides both the dub and
            // music buttons, while the row that holds them stays visible.
            if ("16:9".equals(aiVideoPollResultBean.getProportion())) {
                tv_all_video.setVisibility(View.VISIBLE);
            } else {
                tv_all_video.setVisibility(View.GONE);
            }
            tv_pre_dub.setVisibility(View.GONE);
            tv_pre_music.setVisibility(View.GONE);
            rl_preview_inspiration.setVisibility(View.GONE);
            videoType = 5;
        } else if (AIField.PAINTPHOTO.equals(from)) {
            tv_ai_type.setText("图片");
            tv_duration.setVisibility(View.GONE);
            ll_music_sound.setVisibility(View.GONE);
            rl_preview_inspiration.setVisibility(View.VISIBLE);
            videoType = 4;
        }
        init();
        getUserInfo();
        getStarMoney(videoType);
    }

    /**
     * Renders aiVideoPollResultBean: description, duration, proportion, source images, then the
     * selected result. It runs from main() and again after a successful regeneration poll, which
     * clears fromIntent first so that the results-list path below handles the new job. Every
     * selected result goes through the same state choice: status 3 shows generating, 4 shows
     * failed, and anything else plays the video or shows the image.
     */
    public void init() {
        if (aiVideoPollResultBean != null) {
            resultBeanImages = aiVideoPollResultBean.getImages();
            // Descriptions longer than 50 characters show their first 50 along with the expand
            // button, whose click restores the full text. For example, an 80-character message
            // first shows 50 characters.
            if (aiVideoPollResultBean.getMessage() != null && aiVideoPollResultBean.getMessage().length() > 50) {
                preview_tv_open.setVisibility(View.VISIBLE);
                preview_tv_describe.setText(aiVideoPollResultBean.getMessage().substring(0, 50));
            } else {
                preview_tv_open.setVisibility(View.GONE);
                preview_tv_describe.setText("" + aiVideoPollResultBean.getMessage());
            }

            // The duration is shown with 秒 appended, while getStarMoney() compares the raw
            // duration string, such as "5" or "20", against its tiers.
            tv_duration.setText(aiVideoPollResultBean.getDuration() + "秒");

            // Maps the proportion string to its label, to typeBl for the strip adapter, and to the
            // full-screen button, which only 16:9 keeps. An unmatched proportion changes none of
            // the three.
            if ("16:9".equals(aiVideoPollResultBean.getProportion())) {
                tv_proportion.setText("16:9");
                typeBl = 0;
                tv_all_video.setVisibility(View.VISIBLE);
            } else if ("9:16".equals(aiVideoPollResultBean.getProportion())) {
                tv_proportion.setText("9:16");
                typeBl = 1;
                tv_all_video.setVisibility(View.GONE);
            } else if ("1:1".equals(aiVideoPollResultBean.getProportion())) {
                tv_proportion.setText("1:1");
                typeBl = 2;
                tv_all_video.setVisibility(View.GONE);
            } else if ("3:4".equals(aiVideoPollResultBean.getProportion())) {
                tv_proportion.setText("3:4");
                typeBl = 1;
                tv_all_video.setVisibility(View.GONE);
            } else if ("4:3".equals(aiVideoPollResultBean.getProportion())) {
                tv_proportion.setText("4:3");
                typeBl = 0;
                tv_all_video.setVisibility(View.GONE);
            }

            //视频原画
            if (aiVideoPollResultBean.getImage() != null && !"".equals(aiVideoPollResultBean.getImage())) {
                originalityList = new ArrayList<>();
                if (aiVideoPollResultBean.getImage().contains(",")) {
                    String[] split = aiVideoPollResultBean.getImage().split(",");
                    for (int i = 0; i < split.length; i++) {
                        originalityList.add(split[i]);
                    }
                } else {
                    originalityList.add(aiVideoPollResultBean.getImage());
                }
                PreviewVideoOriginalityAdapter previewVideoOriginalityAdapter = new PreviewVideoOriginalityAdapter(originalityList, this);
                preview_video_originality.setAdapter(previewVideoOriginalityAdapter);
                preview_video_originality.setVisibility(View.VISIBLE);
            } else {
                preview_video_originality.setVisibility(View.GONE);
            }

        }

        //灵感进入
        if ("inspiration".equals(fromIntent)) {
            againNumber = 1;
            //第一条数据
            aiVideoResultBean = new AiVideoResultBean();
            aiVideoResultBean.setMessage(aiVideoPollResultBean.getMessage());
            aiVideoResultBean.setId(aiVideoPollResultBean.getId());
            aiVideoResultBean.setResource_url(aiVideoPollResultBean.getVideoImg());
            aiVideoResultBean.setType(aiVideoPollResultBean.getType());
            aiVideoResultBean.setThumb_url(aiVideoPollResultBean.getThumb_url());
            aiVideoResultBean.setVideoImg(aiVideoPollResultBean.getResource_url());
            aiVideoResultBean.setStatus(aiVideoPollResultBean.getStatus());
            aiVideoResultBean.setContentWatermark(aiVideoPollResultBean.getContentWatermark());//放水印地址
            aiVideoResultBean.setVideoImgs(aiVideoPollResultBean.getResource_url());
            aiVideoResultBean.setThumb_urls(aiVideoPollResultBean.getThumb_url());
            tv_fail.setVisibility(View.GONE);
            // Status 3 and 4 show the placeholder at a fixed 16:9 size and hide playback. Any
            // other status sizes the views to the work's proportion through sizePreviewToProportion().
            if (aiVideoPollResultBean.getStatus() == 3) {//代表生成中
                tv_fail.setVisibility(View.VISIBLE);
                tv_fail.setText("生成中10%");
                fl_video_view.setVisibility(View.GONE);
                iv_pre_photo.setVisibility(View.VISIBLE);
                iv_pre_photo.setImageResource(R.mipmap.bg_h);
                preview_ll_operate.setVisibility(View.GONE);
                ll_music_sound.setVisibility(View.GONE);
                sizePreviewTo16By9();
            } else if (aiVideoPollResultBean.getStatus() == 4) {//代表生成失败
                tv_fail.setVisibility(View.VISIBLE);
                tv_fail.setText("生成失败");
                fl_video_view.setVisibility(View.GONE);
                iv_pre_photo.setVisibility(View.VISIBLE);
                iv_pre_photo.setImageResource(R.mipmap.bg_h);
                preview_ll_operate.setVisibility(View.VISIBLE);
                ll_music_sound.setVisibility(View.GONE);
                sizePreviewTo16By9();
            } else {
                // A ready result is sized to the job's proportion. Film, video and music show the
                // dub/music row, while painting and unrecognised kinds hide it.
                sizePreviewToProportion();
                if (AIField.AIFILM.equals(from)) {
                    ll_music_sound.setVisibility(View.VISIBLE);
                } else if (AIField.AIVIDEO.equals(from)) {
                    ll_music_sound.setVisibility(View.VISIBLE);
                } else if (AIField.MUSIC.equals(from)) {
                    ll_music_sound.setVisibility(View.VISIBLE);
                    if ("16:9".equals(aiVideoPollResultBean.getProportion())) {
                        tv_all_video.setVisibility(View.VISIBLE);
                    } else {
                        tv_all_video.setVisibility(View.GONE);
                    }
                    tv_pre_dub.setVisibility(View.GONE);
                    tv_pre_music.setVisibility(View.GONE);
                } else {
                    ll_music_sound.setVisibility(View.GONE);
                }

                //操作区
                preview_ll_operate.setVisibility(View.VISIBLE);

                // Every kind except painting plays in the player, starting at once because
                // auto-play is on. Painting loads its thumbnail into iv_pre_photo instead.
                if (!AIField.PAINTPHOTO.equals(from)) {//代表视频
                    fl_video_view.setVisibility(View.VISIBLE);
                    iv_pre_photo.setVisibility(View.GONE);
                    tv_fail.setVisibility(View.GONE);
                    if (aiVideoPollResultBean != null) {
                        if (mPlayer != null) {
                            mPlayer.startVodPlay(aiVideoResultBean.getVideoImg());
                        }
                    }
                } else {
                    fl_video_view.setVisibility(View.GONE);
                    iv_pre_photo.setVisibility(View.VISIBLE);
                    tv_fail.setVisibility(View.GONE);
                    ImgLoader.display(context, aiVideoResultBean.getThumb_url(), iv_pre_photo);
                }
            }

        } else {
            // With a non-empty results list, the first item is selected and againNumber becomes
            // the list size. An empty or missing list falls to the failure state at the end of
            // this method, and that branch leaves the view sizes untouched.
            if (resultBeanImages != null && resultBeanImages.size() > 0) {
                aiVideoResultBean = resultBeanImages.get(0);
                againNumber = resultBeanImages.size();
                if (aiVideoResultBean.getStatus() == 3) {//代表生成中
                    tv_fail.setVisibility(View.VISIBLE);
                    tv_fail.setText("生成中10%");
                    fl_video_view.setVisibility(View.GONE);
                    iv_pre_photo.setVisibility(View.VISIBLE);
                    iv_pre_photo.setImageResource(R.mipmap.bg_h);
                    preview_ll_operate.setVisibility(View.GONE);
                    ll_music_sound.setVisibility(View.GONE);
                    sizePreviewTo16By9();
                } else if (aiVideoResultBean.getStatus() == 4) {//代表生成失败
                    tv_fail.setVisibility(View.VISIBLE);
                    tv_fail.setText("生成失败");
                    fl_video_view.setVisibility(View.GONE);
                    iv_pre_photo.setVisibility(View.VISIBLE);
                    iv_pre_photo.setImageResource(R.mipmap.bg_h);
                    preview_ll_operate.setVisibility(View.VISIBLE);
                    ll_music_sound.setVisibility(View.GONE);
                    sizePreviewTo16By9();
                } else {
                    sizePreviewToProportion();
                    if (AIField.AIFILM.equals(from)) {
                        ll_music_sound.setVisibility(View.VISIBLE);
                    } else if (AIField.AIVIDEO.equals(from)) {
                        ll_music_sound.setVisibility(View.VISIBLE);
                    } else if (AIField.MUSIC.equals(from)) {
                        ll_music_sound.setVisibility(View.VISIBLE);
                        if ("16:9".equals(aiVideoPollResultBean.getProportion())) {
                            tv_all_video.setVisibility(View.VISIBLE);
                        } else {
                            tv_all_video.setVisibility(View.GONE);
                        }
                        tv_pre_dub.setVisibility(View.GONE);
                        tv_pre_music.setVisibility(View.GONE);
                    } else {
                        ll_music_sound.setVisibility(View.GONE);
                    }

                    //操作区
                    preview_ll_operate.setVisibility(View.VISIBLE);

                    if (!AIField.PAINTPHOTO.equals(from)) {//代表视频
                        fl_video_view.setVisibility(View.VISIBLE);
                        iv_pre_photo.setVisibility(View.GONE);
                        tv_fail.setVisibility(View.GONE);
                        if (mPlayer != null) {
                            mPlayer.startVodPlay(resultBeanImages.get(0).getVideoImg());
                        }
                        // Auto-play has already started playback, so the play overlay is hidden.
                        playIv.setVisibility(View.GONE);
                        videoUrlNew = resultBeanImages.get(0).getVideoImg();
                    } else {
                        fl_video_view.setVisibility(View.GONE);
                        iv_pre_photo.setVisibility(View.VISIBLE);
                        tv_fail.setVisibility(View.GONE);
                        ImgLoader.display(context, resultBeanImages.get(0).getThumb_url(), iv_pre_photo);
                    }
                }

                // The strip appears only with two or more results; with a single result it is
                // hidden. The adapter receives the aspect class computed above through setType().
                if (resultBeanImages.size() > 1) {
                    preview_rv.setVisibility(View.VISIBLE);
                    aiFilmTelevisionPreviewAdapter = new AIFilmTelevisionPreviewAdapter(resultBeanImages, this);
                    aiFilmTelevisionPreviewAdapter.setType(typeBl);
                    preview_rv.setAdapter(aiFilmTelevisionPreviewAdapter);

                    aiFilmTelevisionPreviewAdapter.setOnItemClickListener(new AIFilmTelevisionPreviewAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            aiVideoResultBean = resultBeanImages.get(position);
                            if (aiVideoResultBean.getStatus() == 3) {//代表生成中
                                tv_fail.setVisibility(View.VISIBLE);
                                tv_fail.setText("生成中10%");
                                fl_video_view.setVisibility(View.GONE);
                                iv_pre_photo.setVisibility(View.VISIBLE);
                                iv_pre_photo.setImageResource(R.mipmap.bg_h);
                                preview_ll_operate.setVisibility(View.GONE);
                                ll_music_sound.setVisibility(View.GONE);
                                sizePreviewTo16By9();
                            } else if (aiVideoResultBean.getStatus() == 4) {//代表生成失败
                                tv_fail.setVisibility(View.VISIBLE);
                                tv_fail.setText("生成失败");
                                fl_video_view.setVisibility(View.GONE);
                                iv_pre_photo.setVisibility(View.VISIBLE);
                                iv_pre_photo.setImageResource(R.mipmap.bg_h);
                                preview_ll_operate.setVisibility(View.VISIBLE);
                                ll_music_sound.setVisibility(View.GONE);
                                sizePreviewTo16By9();
                            } else {
                                sizePreviewToProportion();
                                if (AIField.AIFILM.equals(from)) {
                                    ll_music_sound.setVisibility(View.VISIBLE);
                                } else if (AIField.AIVIDEO.equals(from)) {
                                    ll_music_sound.setVisibility(View.VISIBLE);
                                } else if (AIField.MUSIC.equals(from)) {
                                    ll_music_sound.setVisibility(View.VISIBLE);
                                    if ("16:9".equals(aiVideoPollResultBean.getProportion())) {
                                        tv_all_video.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_all_video.setVisibility(View.GONE);
                                    }
                                    tv_pre_dub.setVisibility(View.GONE);
                                    tv_pre_music.setVisibility(View.GONE);
                                } else {
                                    ll_music_sound.setVisibility(View.GONE);
                                }

                                //操作区
                                preview_ll_operate.setVisibility(View.VISIBLE);

                                if (!AIField.PAINTPHOTO.equals(from)) {//代表视频
                                    fl_video_view.setVisibility(View.VISIBLE);
                                    iv_pre_photo.setVisibility(View.GONE);
                                    tv_fail.setVisibility(View.GONE);
                                    playIv.setVisibility(View.GONE);
                                    if (mPlayer != null) {
                                        mPlayer.startVodPlay(aiVideoResultBean.getVideoImg());
                                    }
                                    videoUrlNew = aiVideoResultBean.getVideoImg();
                                } else {
                                    fl_video_view.setVisibility(View.GONE);
                                    iv_pre_photo.setVisibility(View.VISIBLE);
                                    tv_fail.setVisibility(View.GONE);
                                    ImgLoader.display(context, aiVideoResultBean.getThumb_url(), iv_pre_photo);
                                }
                            }
                        }

                        @Override
                        public void onItemLongClick(int position) {

                        }
                    });
                } else {
                    preview_rv.setVisibility(View.GONE);
                }
            }else{
                tv_fail.setVisibility(View.VISIBLE);
                tv_fail.setText("生成失败");
                fl_video_view.setVisibility(View.GONE);
                iv_pre_photo.setVisibility(View.VISIBLE);
                iv_pre_photo.setImageResource(R.mipmap.bg_h);
                preview_ll_operate.setVisibility(View.VISIBLE);
                ll_music_sound.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dispatches clicks by view id. Download, share, publish, dub and music all refuse a result
     * whose status is 4 with a toast. Delete only needs the job and a selected result to be
     * present.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        } else if (v.getId() == R.id.preview_tv_open) {
            //展开关闭
            preview_tv_open.setVisibility(View.GONE);
            // Expanding restores the full description and removes the toggle; there is no path
            // back to the shortened text.
            if (aiVideoPollResultBean != null) {
                preview_tv_describe.setText("" + aiVideoPollResultBean.getMessage());
            }
        } else if (v.getId() == R.id.preview_ll_generate) {
            //再次生成
            if (isAgain) {
                // Only one regeneration may run at a time; isAgain stays true until polling
                // ends.
                ToastUtil.show("已经再次生成，请耐心等待");
            } else {
                getAgain();
            }
        } else if (v.getId() == R.id.rl_preview_inspiration) {
            //灵感复制生成
            Intent intent = new Intent(this, AIVideoActivity.class);
            // Sends the selected result's cover to AIVideoActivity as the source image of a new
            // setting with type 2 and images pattern 1. With no result selected, the same screen
            // opens without that extra.
            if (aiVideoResultBean != null) {
                SettingBean settingBean = new SettingBean();
                settingBean.setType(2);
                settingBean.setImages(aiVideoResultBean.getThumb_url());//以封面
                settingBean.setImagesPattern(1);
                intent.putExtra("settinginfo", settingBean);
            }
            startActivity(intent);
        } else if (v.getId() == R.id.preview_iv_down) {
            //下载
            if (aiVideoResultBean != null && aiVideoResultBean.getStatus() != 4) {
                showVideoDown();
            } else {
                ToastUtil.show("生成结果失败，不能下载。");
            }
        } else if (v.getId() == R.id.preview_iv_release) {
            //发布
            if (aiVideoPollResultBean != null && aiVideoResultBean != null && aiVideoResultBean.getStatus() != 4) {
                // The publish screen receives the labels exactly as displayed, e.g. "5秒" for the
                // duration, along with the selected result and the job's type and message.
                Intent intent = new Intent(this, AiOpusPublishActivity.class);
                intent.putExtra("aiVideoResultBean", aiVideoResultBean);

                intent.putExtra("from", from);
                intent.putExtra("aiType", tv_ai_type.getText() + "");
                intent.putExtra("proportion", tv_proportion.getText() + "");
                intent.putExtra("duration", tv_duration.getText() + "");
                intent.putExtra("type", aiVideoPollResultBean.getType());
                intent.putExtra("message", "" + aiVideoPollResultBean.getMessage());

                startActivity(intent);
            } else {
                ToastUtil.show("生成结果失败，不能发布。");
            }

        } else if (v.getId() == R.id.preview_iv_share) {
            //分享
            if (aiVideoResultBean != null && aiVideoResultBean.getStatus() != 4) {
                showVideoShare();
            } else {
                ToastUtil.show("生成结果失败，不能分享。");
            }

        } else if (v.getId() == R.id.preview_iv_delete) {
            //删除
            if (aiVideoResultBean != null && aiVideoPollResultBean != null) {
                showVideoDelete();
            }

        } else if (v.getId() == R.id.tv_pre_dub) {
            //配音
            if (aiVideoPollResultBean != null && aiVideoResultBean != null && aiVideoResultBean.getStatus() != 4) {
                // Request code 1000 pairs this launch with onActivityResult(), which puts the
                // dubbed video in place. videoType tells the dub screen which kind of work it
                // handles.
                Intent intent = new Intent(this, AIDubActivity.class);
                if (aiVideoResultBean != null) {
                    intent.putExtra("videoid", aiVideoResultBean.getId());
                }
                intent.putExtra("thingType", videoType);
                startActivityForResult(intent, 1000);
            } else {
                ToastUtil.show("生成结果失败，不能配音。");
            }

        } else if (v.getId() == R.id.tv_pre_music) {
            //配乐
            if (aiVideoPollResultBean != null && aiVideoResultBean != null && aiVideoResultBean.getStatus() != 4) {
                // The music picker is created and attached to root once, then reused. Its listener
                // reads aiVideoResultBean from the field at pick time, so a later pick applies to
                // whichever result is selected then.
                if (mMusicViewHolder == null) {
                    mMusicViewHolder = new VideoMusicViewHolder(mContext, root);
                    mMusicViewHolder.setActionListener(new VideoMusicViewHolder.ActionListener() {
                        @Override
                        public void onHide() {

                        }

                        @Override
                        public void onChooseMusic(MusicBean musicBean) {
                            if (musicBean != null) {
                                String path = musicBean.getFileUrl();
                                if (TextUtils.isEmpty(path)) {
                                    return;
                                }
                                musicUrl = path;
                                tv_pre_music.setText(musicBean.getTitle());
                                if (loadingDialog == null) {
                                    loadingDialog = DialogUitl.loadingDialog(mContext);
                                }
                                loadingDialog.show();
                                // Sends the chosen track with the selected result's id and
                                // videoType. A new URL in info[0] replaces both the played URL and
                                // the watermark download URL, while videoImgs keeps its previous
                                // value. The server message is toasted whatever the code.
                                MainHttpUtil.getAiVideoMusic(musicBean.getId(), musicBean.getFileUrl(), aiVideoResultBean.getId(), videoType, new HttpCallback() {
                                    @Override
                                    public void onSuccess(int code, String msg, String[] info) {
                                        loadingDialog.dismiss();
                                        if (code == 0) {
                                            if (info[0] != null && !"".equals(info[0])) {
                                                isRefresh = true;
                                                aiVideoResultBean.setVideoImg(info[0]);
                                                aiVideoResultBean.setContentWatermark(info[0]);//替换水印
                                                videoUrlNew = info[0];
                                                if (mPlayer != null) {
                                                    mPlayer.startVodPlay(info[0]);
                                                    playIv.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                        ToastUtil.show(msg);
                                    }

                                    @Override
                                    public void onError() {
                                        loadingDialog.dismiss();
                                    }

                                    @Override
                                    public void onError(int code, String msg) {
                                        ToastUtil.show(code + msg);
                                        loadingDialog.dismiss();
                                    }
                                });
                            }
                        }
                    });
                    mMusicViewHolder.addToParent();
                    mMusicViewHolder.subscribeActivityLifeCycle();
                }
                mMusicViewHolder.show();
            } else {
                ToastUtil.show("生成结果失败，不能配乐。");
            }

        } else if (v.getId() == R.id.btn_play) {
            //播放
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    playIv.setVisibility(View.VISIBLE);
                } else {
                    mPlayer.resume();
                    playIv.setVisibility(View.GONE);
                }
            }
        } else if (v.getId() == R.id.video_view) {
            //播放
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    playIv.setVisibility(View.VISIBLE);
                } else {
                    mPlayer.resume();
                    playIv.setVisibility(View.GONE);
                }
            }
        } else if (v.getId() == R.id.ll_edit) {
            //编辑
            SettingBean settingBean = new SettingBean();
            SettingInfo settingInfo = aiVideoPollResultBean.getSettinginfo();
            if (settingInfo != null) {
                settingBean.setBgm(settingInfo.getBgm());
                settingBean.setBgmId(settingInfo.getBgmId());
                settingBean.setCategory(settingInfo.getCategory());
                settingBean.setCfg_scale(settingInfo.getCfg_scale());
                settingBean.setDuration(settingInfo.getDuration());
                settingBean.setEffects_id(settingInfo.getEffects_id());
                settingBean.setFlag(settingInfo.getFlag());
                settingBean.setId(settingInfo.getId());
                settingBean.setIdea(settingInfo.getIdea());
                settingBean.setImages(settingInfo.getImages());
                settingBean.setImages_pattern(settingInfo.getImages_pattern());
                settingBean.setImagesPattern(settingInfo.getImagesPattern());
                settingBean.setMode(settingInfo.getMode());
                settingBean.setNegative_prompt(settingInfo.getNegative_prompt());
                settingBean.setNegativePrompt(settingInfo.getNegativePrompt());
                settingBean.setOrigin(settingInfo.getOrigin());
                settingBean.setPrompt(settingInfo.getPrompt());
                settingBean.setProportion(settingInfo.getProportion());
                settingBean.setSetting(settingInfo.getSetting());
                settingBean.setStatus(settingInfo.getStatus());
                settingBean.setTheme(settingInfo.getTheme());
                settingBean.setType(settingInfo.getType());
                settingBean.setUserId(settingInfo.getUserId());
                settingBean.setVideos(settingInfo.getVideos());
            }
            if (AIField.AIFILM.equals(from)) {
                Intent intent = new Intent(this, AIFilmTelevisionActivity.class);
                intent.putExtra("settinginfo", settingBean);
                startActivity(intent);
            } else if (AIField.AIVIDEO.equals(from)) {
                Intent intent = new Intent(this, AIVideoActivity.class);
                intent.putExtra("settinginfo", settingBean);
                startActivity(intent);
            } else if (AIField.MUSIC.equals(from)) {
                Intent intent = new Intent(this, AIMusicActivity.class);
                intent.putExtra("settinginfo", settingBean);
                startActivity(intent);
            } else if (AIField.PAINTPHOTO.equals(from)) {
                Intent intent = new Intent(this, AIPaintPhotoActivity.class);
                intent.putExtra("settinginfo", settingBean);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.tv_all_video) {
            //全屏预览
            Intent intent = new Intent(this, VideoPreviewFullScreenActivity.class);
            intent.putExtra("videoUrl", aiVideoResultBean.getVideoImg());
            startActivity(intent);
        }
    }

    /**
     * Bottom sheet with three rows. The first row only closes the sheet. The no-watermark row
     * requires isVip == 1 and downloads videoImgs, or thumb_urls for painting. The watermark row
     * downloads contentWatermark, which dubbing and music overwrite. Both download rows recolour
     * the chosen row before dismissing, and a from value matching none of the four kinds downloads
     * nothing.
     */
    public void showVideoDown() {
        AlertDialog videoDialog = new AlertDialog.Builder(this).create();
        Window window = videoDialog.getWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_video_down, null);
        ImageView ivClose = view.findViewById(R.id.down_iv_close);

        RelativeLayout rl_down = (RelativeLayout) view.findViewById(R.id.rl_down);
        TextView tv_down = (TextView) view.findViewById(R.id.tv_down);
        RelativeLayout rl_no_watermark_dwon = (RelativeLayout) view.findViewById(R.id.rl_no_watermark_dwon);
        TextView tv_no_watermark_dwon = (TextView) view.findViewById(R.id.tv_no_watermark_dwon);
        RelativeLayout rl_down_p4 = (RelativeLayout) view.findViewById(R.id.rl_down_p4);
        TextView tv_down_p4 = (TextView) view.findViewById(R.id.tv_down_p4);
        if (AIField.PAINTPHOTO.equals(from)) {
            tv_down_p4.setText("下载图片");
        } else {
            tv_down_p4.setText("下载MP4");
        }

        rl_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoDialog.dismiss();
            }
        });
        rl_no_watermark_dwon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isVip is filled in asynchronously by getUserInfo(). Until that response sets it to
                // 1, the no-watermark option is refused.
                if (isVip == 1) {
                    tv_down.setTextColor(getResources().getColor(R.color.white));
                    rl_down.setBackgroundResource(R.drawable.dialog_video_down_bg);
                    tv_no_watermark_dwon.setTextColor(getResources().getColor(R.color.rb_db));
                    rl_no_watermark_dwon.setBackgroundResource(R.color.color_sensitive_cancle_bg);
                    tv_down_p4.setTextColor(getResources().getColor(R.color.white));
                    rl_down_p4.setBackgroundResource(R.color.color_dialog_down_bg);

                    if (AIField.AIFILM.equals(from)) {
                        downloadVideo(aiVideoResultBean.getVideoImgs());
                    } else if (AIField.AIVIDEO.equals(from)) {
                        downloadVideo(aiVideoResultBean.getVideoImgs());
                    } else if (AIField.MUSIC.equals(from)) {
                        downloadVideo(aiVideoResultBean.getVideoImgs());
                    } else if (AIField.PAINTPHOTO.equals(from)) {
                        download(aiVideoResultBean.getThumb_urls());
                    }
                    videoDialog.dismiss();
                } else {
                    ToastUtil.show("您不是会员，不能下载无水印。请开通会员再来下载");
                }

            }
        });
        rl_down_p4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_down.setTextColor(getResources().getColor(R.color.white));
                rl_down.setBackgroundResource(R.drawable.dialog_video_down_bg);
                tv_no_watermark_dwon.setTextColor(getResources().getColor(R.color.white));
                rl_no_watermark_dwon.setBackgroundResource(R.color.color_dialog_down_bg);
                tv_down_p4.setTextColor(getResources().getColor(R.color.rb_db));
                rl_down_p4.setBackgroundResource(R.color.color_sensitive_cancle_bg);

                if (AIField.AIFILM.equals(from)) {
                    downloadVideo(aiVideoResultBean.getContentWatermark());
                } else if (AIField.AIVIDEO.equals(from)) {
                    downloadVideo(aiVideoResultBean.getContentWatermark());
                } else if (AIField.MUSIC.equals(from)) {
                    downloadVideo(aiVideoResultBean.getContentWatermark());
                } else if (AIField.PAINTPHOTO.equals(from)) {
                    download(aiVideoResultBean.getContentWatermark());
                }
                videoDialog.dismiss();

            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoDialog.dismiss();
            }
        });
        // The content view is installed before show(). Gravity, full width and background are set
        // on the window after show(), which pins the sheet to the bottom across the whole screen
        // width.
        videoDialog.setView(view, 0, 0, 0, 0);
        videoDialog.show();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.drawable.dialog_video_down_bg);
    }

    /**
     * Share sheet: the first two rows call shareWx() with the platform names "wx" and "wchat", the
     * third copies the result's link, and each row closes the sheet afterwards.
     */
    public void showVideoShare() {
        AlertDialog videoDialog = new AlertDialog.Builder(this).create();
        Window window = videoDialog.getWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_video_share_new, null);
        LinearLayout llWx = (LinearLayout) view.findViewById(R.id.ll_wx);
        LinearLayout llWxFriend = (LinearLayout) view.findViewById(R.id.ll_wx_friend);
        LinearLayout llCopy = (LinearLayout) view.findViewById(R.id.ll_copy);

        llWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWx("wx");
                videoDialog.dismiss();
            }
        });
        llWxFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWx("wchat");
                videoDialog.dismiss();
            }
        });
        llCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyLink();
                videoDialog.dismiss();
            }
        });

        videoDialog.setView(view, 0, 0, 0, 0);
        videoDialog.show();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.drawable.dialog_video_down_bg);
    }

    /**
     * Asks for confirmation, then deletes the selected result on the server under the job's type.
     * After success on inspiration entry the screen closes. Otherwise the result leaves the list,
     * the strip resets to index 0 and the first remaining result is shown, or the screen closes
     * once the list is empty. The server message is toasted on every success callback, whatever
     * its code.
     */
    public void showVideoDelete() {
        CommDialog.showCommonDialog(this, "是否确认删除作品？", "作品删除", new CommonBack() {
            @Override
            public void onSuccess(String text) {
                if (loadingDialog == null) {
                    loadingDialog = DialogUitl.loadingDialog(mContext);
                }
                loadingDialog.show();
                VideoHttpUtil.videoDelete(aiVideoResultBean.getId(), aiVideoPollResultBean.getType(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        loadingDialog.dismiss();
                        if (code == 0) {
                            if ("inspiration".equals(fromIntent)) {
                                ll_music_sound.setVisibility(View.GONE);
                                preview_ll_operate.setVisibility(View.GONE);
                                if (!AIField.PAINTPHOTO.equals(from)) {
                                    fl_video_view.setVisibility(View.GONE);
                                    iv_pre_photo.setVisibility(View.VISIBLE);
                                    tv_fail.setVisibility(View.GONE);
                                    iv_pre_photo.setImageResource(R.mipmap.bg_h);
                                    tv_fail.setVisibility(View.GONE);
                                    playIv.setVisibility(View.GONE);
                                    if (mPlayer != null) {
                                        // Stops playback of the deleted work while the placeholder
                                        // covers the player area.
                                        mPlayer.startVodPlay("");
                                        mPlayer.stopPlay(false);
                                    }
                                } else {
                                    fl_video_view.setVisibility(View.GONE);
                                    iv_pre_photo.setVisibility(View.VISIBLE);
                                    tv_fail.setVisibility(View.GONE);
                                    iv_pre_photo.setImageResource(R.mipmap.bg_h);
                                }
                                finish();
                            } else {
                                if(resultBeanImages != null){
                                    // remove() matches by equals(), so it takes out the selected
                                    // result. The shortened list is then set back on the job, so
                                    // later reads of the job's images agree with what the strip
                                    // shows.
                                    resultBeanImages.remove(aiVideoResultBean);

                                    aiVideoPollResultBean.setImages(resultBeanImages);

                                    if (aiFilmTelevisionPreviewAdapter != null) {
                                        aiFilmTelevisionPreviewAdapter.notifyDataSetChanged();
                                        aiFilmTelevisionPreviewAdapter.setIndex(0);
                                    }

                                    //删除后还有数据
                                    if (resultBeanImages.size() > 0) {
                                        // After a deletion the first remaining result is shown,
                                        // whatever position the deleted one had.
                                        aiVideoResultBean = resultBeanImages.get(0);
                                        if (!AIField.PAINTPHOTO.equals(from)) {
                                            fl_video_view.setVisibility(View.VISIBLE);
                                            iv_pre_photo.setVisibility(View.GONE);
                                            tv_fail.setVisibility(View.GONE);
                                            if (mPlayer != null) {
                                                mPlayer.startVodPlay(resultBeanImages.get(0).getVideoImg());
                                            }
                                            playIv.setVisibility(View.GONE);
                                        } else {
                                            fl_video_view.setVisibility(View.GONE);
                                            iv_pre_photo.setVisibility(View.VISIBLE);
                                            tv_fail.setVisibility(View.GONE);
                                            ImgLoader.display(context, resultBeanImages.get(0).getThumb_url(), iv_pre_photo);
                                        }
                                    } else {
                                        ll_music_sound.setVisibility(View.GONE);
                                        preview_ll_operate.setVisibility(View.GONE);
                                        if (!AIField.PAINTPHOTO.equals(from)) {
                                            fl_video_view.setVisibility(View.GONE);
                                            iv_pre_photo.setVisibility(View.VISIBLE);
                                            tv_fail.setVisibility(View.GONE);
                                            iv_pre_photo.setImageResource(R.mipmap.bg_h);
                                            tv_fail.setVisibility(View.GONE);
                                            playIv.setVisibility(View.GONE);
                                            if (mPlayer != null) {
                                                mPlayer.startVodPlay("");
                                                mPlayer.stopPlay(false);
                                            }
                                        } else {
                                            fl_video_view.setVisibility(View.GONE);
                                            iv_pre_photo.setVisibility(View.VISIBLE);
                                            tv_fail.setVisibility(View.GONE);
                                            iv_pre_photo.setImageResource(R.mipmap.bg_h);
                                        }
                                        finish();
                                    }
                                }
                            }
                        }
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onError() {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(code + msg);
                        loadingDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Handles player events. Progress events carry both duration and position in milliseconds; for
     * example, a 10 s clip at 2.5 s gives max 10000 and progress 2500. At the end of playback the
     * player seeks back to 0, since looping is off.
     */
    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
        switch (event) {
            case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS: {//播放进度
                mDuration = mDurationMs = bundle.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS);
                progress = bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS);
                seekBar.setProgress(progress);
                seekBar.setMax(mDurationMs);
                break;
            }
            case TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION: {//分辨率改变
                int width = bundle.getInt(TXLiveConstants.EVT_PARAM1, 0);
                int height = bundle.getInt(TXLiveConstants.EVT_PARAM2, 0);
                break;
            }
            case TXLiveConstants.PLAY_EVT_PLAY_END: {//播放结束
                if (mPlayer != null) {
                    mPlayer.seek(0);
                }
            }
            break;
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

    }

    /**
     * Result of the dub screen opened with code 1000. The returned name labels the dub button, and
     * a non-empty videoUrl becomes both the played URL and the watermark download URL and starts
     * playing. isRefresh is set even when no URL came back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            isRefresh = true;
            String videoUrl = data.getStringExtra("videoUrl");
            String name = data.getStringExtra("name");
            tv_pre_dub.setText(name);
            if (videoUrl != null && !"".equals(videoUrl)) {
                aiVideoResultBean.setVideoImg(videoUrl);
                aiVideoResultBean.setContentWatermark(videoUrl);
                videoUrlNew = videoUrl;
                if (mPlayer != null) {
                    playIv.setVisibility(View.GONE);
                    mPlayer.startVodPlay(videoUrl);
                }
            }
        }
    }

    /**
     * Leaving the screen pauses playback and shows the play overlay; resuming is left to the play
     * toggle.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null) {
            playIv.setVisibility(View.VISIBLE);
            mPlayer.pause();
        }
    }

    private static final long INTERVAL_TIME_AI_FILM = 3000; //轮询的间隔时间（毫秒）

    /**
     * AI影视；开始轮询任务，间隔为3秒  再次生成
     */
    private void startAIFilmPolling(final String task_id) {
        // An empty task id starts no timer. The generate button keeps its "in progress" look until
        // something calls stopPolling().
        if (TextUtils.isEmpty(task_id)) {
            return;
        }
        // Each start replaces timer and timerTask. stopPolling() can only cancel the latest
        // pair, and the isAgain check in onClick keeps a second start from happening while one is
        // running.
        timer = new Timer();
        // Each tick queries the film task once. The response is handled in the callback below,
        // which decides whether polling goes on.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                MainHttpUtil.getAiFilmTaskResult(task_id, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // stopPolling() sets timer to null, so replies that arrive after polling
                        // has ended are dropped instead of rerunning init().
                        if (timer == null) {
                            return;
                        }
                        try {
                            // Code 10002 is treated as failure: it ends polling with a toast. Any
                            // other code with an empty info array leaves the timer running so the
                            // next tick asks again. A non-empty array ends polling and is parsed
                            // as the new job.
                            if (code != 10002) {
                                if (info.length != 0) {
                                    stopPolling();

                                    // Arrays.toString wraps the info strings in brackets and joins
                                    // them with ", ", so a single entry "{...}" becomes "[{...}]"
                                    // for fastjson. Each entry must therefore be a JSON object
                                    // string.
                                    List<AiVideoPollResultBean> list = JSON.parseArray(Arrays.toString(info), AiVideoPollResultBean.class);
                                    if (list != null && list.size() > 0) {
                                        aiVideoPollResultBean = list.get(0);
                                        // Clearing fromIntent sends init() down the results-list
                                        // path for the new job, where againNumber becomes the new
                                        // list size.
                                        fromIntent = "";
                                        init();
                                        isAgain = false;
                                    } else {
                                        ToastUtil.show("生成失败！");
                                    }
                                }
                            } else {
                                stopPolling();
                                ToastUtil.show("视频生成失败，请稍后再试！");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(getString(com.pelbelia.mall.R.string.data_error) + e.toString());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A request error only shows a toast; the timer keeps running and asks
                        // again on the next tick.
                        ToastUtil.show(code + msg);
                    }
                });
            }
        };
        // A delay of 0 sends the first query at once, then one every 3000 ms until
        // stopPolling() cancels the timer.
        timer.schedule(timerTask, 0, INTERVAL_TIME_AI_FILM);
    }

    private static final long INTERVAL_TIME_AI_PHOTO = 3000; //轮询的间隔时间（毫秒）

    /**
     * AI绘画；开始轮询任务，间隔为3秒  再次生成
     */
    private void startPhotoPolling(final String task_id) {
        // Follows the same polling rules as the film poll against the painting task endpoint. The
        // differences are that code 10002 toasts the server's own message, and a request error
        // shows a fixed failure toast while polling continues.
        if (TextUtils.isEmpty(task_id)) {
            return;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                MainHttpUtil.getAiPaintingTaskResult(task_id, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (timer == null) {
                            return;
                        }
                        try {
                            if (code == 10002) {
                                ToastUtil.show(msg);
                                stopPolling();
                            } else if (info.length != 0) {
                                stopPolling();

                                List<AiVideoPollResultBean> list = JSON.parseArray(Arrays.toString(info), AiVideoPollResultBean.class);
                                if (list != null && list.size() > 0) {
                                    aiVideoPollResultBean = list.get(0);
                                    fromIntent = "";
                                    init();
                                    isAgain = false;
                                } else {

                                    ToastUtil.show("生成失败！");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(getString(com.pelbelia.mall.R.string.data_error) + e.toString());
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastUtil.show("生成失败，请稍后再试！");
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, INTERVAL_TIME_AI_PHOTO);
    }

    private static final long INTERVAL_TIME_AI_VIDEO = 3000; //轮询的间隔时间（毫秒）

    /**
     * AI视频；开始轮询任务，间隔为3秒  再次生成
     */
    private void startAIVideoPolling(final String task_id) {
        // Handles replies exactly as the film poll does, against the video task endpoint.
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
                        if (timer == null) {
                            return;
                        }
                        try {
                            if (code != 10002) {
                                if (info.length != 0) {
                                    stopPolling();

                                    List<AiVideoPollResultBean> list = JSON.parseArray(Arrays.toString(info), AiVideoPollResultBean.class);
                                    if (list != null && list.size() > 0) {
                                        aiVideoPollResultBean = list.get(0);
                                        fromIntent = "";
                                        init();
                                        isAgain = false;
                                    } else {
                                        ToastUtil.show("生成失败！");
                                    }
                                }
                            } else {
                                stopPolling();
                                ToastUtil.show("视频生成失败，请稍后再试！");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(getString(com.pelbelia.mall.R.string.data_error) + e.toString());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(code + msg);
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, INTERVAL_TIME_AI_VIDEO);
    }

    private static final long INTERVAL_TIME_AI_MUSIC = 3000; //轮询的间隔时间（毫秒）

    /**
     * AI音乐；开始轮询任务，间隔为3秒  再次生成
     */
    private void startAIMusicPolling(final String task_id) {
        // Reaches the same outcomes as the film poll, checking code 10002 first, against the music
        // task endpoint.
        if (TextUtils.isEmpty(task_id)) {
            return;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                MainHttpUtil.getAiMusicTaskResult(task_id, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (timer == null) {
                            return;
                        }
                        try {
                            if (code == 10002) {
                                stopPolling();
                                ToastUtil.show("视频生成失败，请稍后再试！");
                            } else if (info.length != 0) {
                                stopPolling();

                                List<AiVideoPollResultBean> list = JSON.parseArray(Arrays.toString(info), AiVideoPollResultBean.class);
                                if (list != null && list.size() > 0) {
                                    aiVideoPollResultBean = list.get(0);
                                    fromIntent = "";
                                    init();
                                    isAgain = false;
                                } else {
                                    ToastUtil.show("生成失败！");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(getString(com.pelbelia.mall.R.string.data_error) + e.toString());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(code + msg);
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, INTERVAL_TIME_AI_MUSIC);
    }

    /**
     * 停止轮询任务
     */
    private void stopPolling() {
        // Restores the generate button's idle look, hides the progress prompt and clears isAgain,
        // then cancels and nulls the timer and its task. onDestroy() calls this even when no poll
        // ran, and the null checks then skip the cancels.
        preview_ll_generate.setBackgroundResource(R.drawable.generate_operate_bg);
        preview_tv_generate.setTextColor(getResources().getColor(R.color.white));
        preview_ll_prompt.setVisibility(View.GONE);
        isAgain = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player with stopPlay(true) and nulls it before destroying the video view.
        // It then stops any poll, so no late callback reruns init(), and posts RefreshEvent only
        // if dubbing or music changed a result.
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.stopPlay(true);
            mPlayer = null;
        }
        video_view.onDestroy();
        stopPolling();
        if (isRefresh) {
            EventBus.getDefault().post(new RefreshEvent());
        }

    }

    /**
     * 再次生成
     */
    public void getAgain() {
        // Requests againNumber new results for the selected result's id and videoType. On code 0
        // the reply is parsed into task ids and only the first task_id is polled, with the poll
        // endpoint chosen by videoType. The screen then switches to a 16:9 placeholder with the
        // strip, the dub/music row and the action area hidden. An empty task list changes nothing,
        // and any other code shows the server message.
        if (aiVideoResultBean != null) {
            if (loadingDialog == null) {
                loadingDialog = DialogUitl.loadingDialog(mContext);
            }
            loadingDialog.show();
            MainHttpUtil.getAiAgain(aiVideoResultBean.getId(), videoType, againNumber, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    loadingDialog.dismiss();
                    try {
                        if (code == 0) {
                            // Parsed the same way as the poll replies: the info strings are joined
                            // into one JSON array text before fastjson reads it.
                            List<AiTaskIdBean> list = JSON.parseArray(Arrays.toString(info), AiTaskIdBean.class);
                            if (!list.isEmpty()) {

                                ViewGroup.LayoutParams photoLayoutParams = iv_pre_photo.getLayoutParams();
                                // While regenerating, the placeholder and player are sized as 16:9
                                // whatever the original proportion, the same as sizePreviewTo16By9().
                                photoLayoutParams.height = AIField.getDynamicHeight(AIFilmTelevisionPreviewActivity.this, "16:9");
                                photoLayoutParams.width = AIField.getDynamicW(AIFilmTelevisionPreviewActivity.this, "16:9");
                                iv_pre_photo.setLayoutParams(photoLayoutParams);

                                ViewGroup.LayoutParams layoutParams = video_view.getLayoutParams();
                                layoutParams.height = AIField.getDynamicHeight(AIFilmTelevisionPreviewActivity.this, "16:9");
                                layoutParams.width = AIField.getDynamicW(AIFilmTelevisionPreviewActivity.this, "16:9");
                                video_view.setLayoutParams(layoutParams);


                                preview_ll_generate.setBackgroundResource(R.drawable.preview_bottom_bg);
                                preview_tv_generate.setTextColor(getResources().getColor(R.color.rb_db));
                                preview_tv_prompt.setText("再次生成中，请稍后～");
                                // isAgain makes further regenerate taps show a wait toast until
                                // stopPolling() or a parsed result clears it.
                                isAgain = true;
                                preview_tv_prompt_two.setVisibility(View.GONE);
                                preview_ll_prompt.setVisibility(View.VISIBLE);
                                String task_id = list.get(0).task_id;
                                // videoType picks the matching poll endpoint; a value outside 2 to
                                // 5 starts no poll.
                                switch (videoType) {
                                    case 2:
                                        //图生视频的结构轮询
                                        startAIVideoPolling(task_id);
                                        break;
                                    case 3:
                                        //文生影视的结构轮询
                                        startAIFilmPolling(task_id);
                                        break;
                                    case 4:
                                        //AI绘画的结构轮询
                                        startPhotoPolling(task_id);
                                        break;
                                    case 5:
                                        //音乐的结构轮询
                                        startAIMusicPolling(task_id);
                                        break;
                                }

                                preview_rv.setVisibility(View.GONE);
                                ll_music_sound.setVisibility(View.GONE);
                                preview_ll_operate.setVisibility(View.GONE);
                                if ("inspiration".equals(fromIntent)) {//灵感
                                    if (!AIField.PAINTPHOTO.equals(from)) {
                                        fl_video_view.setVisibility(View.GONE);
                                        iv_pre_photo.setVisibility(View.VISIBLE);
                                        tv_fail.setVisibility(View.GONE);
                                        iv_pre_photo.setImageResource(R.mipmap.bg_h);
                                        tv_fail.setVisibility(View.GONE);
                                        if (mPlayer != null) {
                                            mPlayer.startVodPlay("");
                                            mPlayer.stopPlay(false);
                                        }
                                        playIv.setVisibility(View.GONE);
                                    } else {
                                        fl_video_view.setVisibility(View.GONE);
                                        iv_pre_photo.setVisibility(View.VISIBLE);
                                        tv_fail.setVisibility(View.GONE);
                                        iv_pre_photo.setImageResource(R.mipmap.bg_h);
                                    }
                                } else {
                                    if (!AIField.PAINTPHOTO.equals(from)) {
                                        fl_video_view.setVisibility(View.GONE);
                                        iv_pre_photo.setVisibility(View.VISIBLE);
                                        tv_fail.setVisibility(View.GONE);
                                        iv_pre_photo.setImageResource(R.mipmap.bg_h);
                                        tv_fail.setVisibility(View.GONE);
                                        playIv.setVisibility(View.GONE);
                                        if (mPlayer != null) {
                                            mPlayer.startVodPlay("");
                                            mPlayer.stopPlay(false);
                                        }
                                    } else {
                                        fl_video_view.setVisibility(View.GONE);
                                        iv_pre_photo.setVisibility(View.VISIBLE);
                                        tv_fail.setVisibility(View.GONE);
                                        iv_pre_photo.setImageResource(R.mipmap.bg_h);
                                    }
                                }
                            }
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
                    loadingDialog.dismiss();
                    ToastUtil.show(code + msg);
                }

                @Override
                public void onError() {
                    loadingDialog.dismiss();
                }
            });
        } else {
            ToastUtil.show("结果没有。不能再次生成。");
        }
    }


    /**
     * Kept for reuse across video downloads; image saves build their own DownloadUtil each time.
     */
    private DownloadUtil mDownloadUtil;
    private Dialog mDownloadVideoDialog;

    /**
     * Saves a video into the shared media store once storage permissions are granted; an empty URL
     * returns at once. A MediaStore row is inserted first and the download writes into its Uri. A
     * loading dialog stays up until either success or error.
     */
    public void downloadVideo(String video_urls) {
        if (TextUtils.isEmpty(video_urls)) {
            return;
        }
        PermissionUtil.request(AIFilmTelevisionPreviewActivity.this, new PermissionCallback() {
            @Override
            public void onAllGranted() {
                mDownloadVideoDialog = DialogUitl.loadingDialog(mContext);
                mDownloadVideoDialog.show();
                long time = System.currentTimeMillis();
                String fileName = StringUtil.generateFileName() + ".mp4";
                ContentValues videoContentValues = new ContentValues();
                videoContentValues.put(MediaStore.Video.Media.TITLE, fileName);
                videoContentValues.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
                // DATE_ADDED and DATE_MODIFIED are stored in seconds and DATE_TAKEN in
                // milliseconds, hence the division on the first two only; for example, 1234567 ms
                // becomes 1234 s.
                videoContentValues.put(MediaStore.Video.Media.DATE_MODIFIED, time / 1000);
                videoContentValues.put(MediaStore.Video.Media.DATE_ADDED, time / 1000);
                videoContentValues.put(MediaStore.Video.Media.DATE_TAKEN, time);
                videoContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");

                // From Android 10 the file is placed by relative path under DCIM. Older versions
                // give an absolute path under the app's video download folder through the DATA
                // column.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    videoContentValues.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                } else {
                    videoContentValues.put(MediaStore.Video.Media.DATA, CommonAppConfig.VIDEO_DOWNLOAD_PATH + fileName);
                }
                ContentResolver videoContentResolver = CommonAppContext.getInstance().getContentResolver();
                Uri videoUri = videoContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoContentValues);

                if (mDownloadUtil == null) {
                    mDownloadUtil = new DownloadUtil();
                }
                mDownloadUtil.download(System.currentTimeMillis() + "", videoUri, video_urls, new DownloadCallback<Uri>() {
                    @Override
                    public void onSuccess(Uri file) {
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


    //保存到相册
    private void download(String thumb_urls) {
        // Saves an image as a PNG media entry, under DCIM from Android 10 or under the download
        // path before it, with DATE_ADDED and DATE_MODIFIED in seconds. Only success shows a
        // toast, and no loading dialog is shown while it runs.
        PermissionUtil.request((AbsActivity) mContext, new PermissionCallback() {
            @Override
            public void onAllGranted() {

                long time = System.currentTimeMillis() / 1000;
                String fileName = StringUtil.generateFileName() + ".png";
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                values.put(MediaStore.MediaColumns.TITLE, fileName);
                values.put(MediaStore.MediaColumns.DATE_MODIFIED, time);
                values.put(MediaStore.MediaColumns.DATE_ADDED, time);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // RELATIVE_PATH and DATA come from MediaColumns, so these Video.Media
                    // constants name the same columns on the Images table.
                    values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                } else {
                    values.put(MediaStore.Video.Media.DATA, CommonAppConfig.VIDEO_DOWNLOAD_PATH + fileName);
                }

                ContentResolver resolver = CommonAppContext.getInstance().getContentResolver();
                Uri insert = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                DownloadUtil downloadUtil = new DownloadUtil();
                downloadUtil.download("save_img", insert, thumb_urls, new DownloadCallback<Uri>() {
                    @Override
                    public void onSuccess(Uri file) {
                        ToastUtil.show(R.string.save_success);
                    }
                });
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 分享
     */
    public void shareWx(String platformName) {
        // Shares the selected result's message, cover and a web link through MobShareUtil. The
        // link is SHARE_VIDEO, then the id as a long, then "&thingsType=", videoType and
        // "&share=1". For example, id "0042" with videoType 3 ends in "42&thingsType=3&share=1".
        // An empty id leaves the link empty, and a non-numeric id makes parseLong throw.
        if (aiVideoResultBean != null) {
            ShareData data = new ShareData();
            data.setDes(aiVideoResultBean.getMessage());
            data.setImgUrl(aiVideoResultBean.getThumb_url());//封面
            String url = "";
            if (aiVideoResultBean.getId() != null && !"".equals(aiVideoResultBean.getId())) {
                url = HtmlConfig.SHARE_VIDEO + Long.parseLong(aiVideoResultBean.getId()) + "&thingsType=" + videoType + "&share=1";
            }
            data.setWebUrl(url);
            MobShareUtil mobShareUtil = new MobShareUtil();
            mobShareUtil.execute(platformName, data, new MobCallback() {
                @Override
                public void onSuccess(Object o) {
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

    /**
     * 复制链接
     */
    public void copyLink() {
        // Painting results copy their thumbnail URL and all other kinds their current video URL,
        // which after dubbing or music is the new version.
        if (aiVideoResultBean != null) {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(CLIPBOARD_SERVICE);
            if (aiVideoResultBean.getType() == AIFieldVideo.PAINTPHOTOType) {
                ClipData clip = ClipData.newPlainText("text", aiVideoResultBean.getThumb_url());
                clipboard.setPrimaryClip(clip);
            } else {
                ClipData clip = ClipData.newPlainText("text", aiVideoResultBean.getVideoImg());
                clipboard.setPrimaryClip(clip);
            }
            ToastUtil.show(WordUtil.getString(com.pelbelia.video.R.string.copy_success));
        }
    }

    /**
     * 是否是会员
     */
    public void getUserInfo() {
        // Fetches the base user info. The first info entry is a user object whose vipinfo field
        // holds a nested JSON object. isvip is written both to SpUtil and to isVip, and the coin
        // balance to SpUtil. Without vipinfo, isVip keeps its value, so the no-watermark download
        // stays refused.
        MainHttpUtil.getBaseInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                try {
                    if (code == 0 && info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        UserBean bean = JSON.toJavaObject(obj, UserBean.class);
                        String vipinfo = obj.getString("vipinfo");
                        if (!TextUtils.isEmpty(vipinfo)) {
                            UserBean.Vip vip = new UserBean.Vip();
                            JSONObject vo = JSON.parseObject(vipinfo);
                            vip.setVip_switch(vo.getIntValue("vip_switch"));
                            vip.setIsvip(vo.getIntValue("isvip"));
                            vip.setVip_endtime(vo.getString("vip_endtime"));
                            bean.setVipInfo(vip);
                            SpUtil.getInstance().setIntValue("isvip", vo.getIntValue("isvip"));
                            isVip = vo.getIntValue("isvip");
                        }
                        SpUtil.getInstance().setStringValue("coin", bean.getCoin());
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

    /**
     * Sizes both the player and the placeholder as 16:9. The generating and failed states use
     * this, and the regenerating state sizes the same way, whatever the job's proportion.
     */
    public void sizePreviewTo16By9() {
        ViewGroup.LayoutParams layoutParams = video_view.getLayoutParams();
        layoutParams.height = AIField.getDynamicHeight(this, "16:9");
        layoutParams.width = AIField.getDynamicW(this, "16:9");
        video_view.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams photoLayoutParams = iv_pre_photo.getLayoutParams();
        photoLayoutParams.height = AIField.getDynamicHeight(this, "16:9");
        photoLayoutParams.width = AIField.getDynamicW(this, "16:9");
        iv_pre_photo.setLayoutParams(photoLayoutParams);
    }


    /**
     * Sizes the player and the placeholder from the job's proportion string, so every result of
     * one job shares the same size.
     */
    public void sizePreviewToProportion() {
        ViewGroup.LayoutParams layoutParams = video_view.getLayoutParams();
        layoutParams.height = AIField.getDynamicHeight(this, aiVideoPollResultBean.getProportion());
        layoutParams.width = AIField.getDynamicW(this, aiVideoPollResultBean.getProportion());
        video_view.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams photoLayoutParams = iv_pre_photo.getLayoutParams();
        photoLayoutParams.height = AIField.getDynamicHeight(this, aiVideoPollResultBean.getProportion());
        photoLayoutParams.width = AIField.getDynamicW(this, aiVideoPollResultBean.getProportion());
        iv_pre_photo.setLayoutParams(photoLayoutParams);
    }

    /**
     * 获取星币和时长的比例
     */
    public void getStarMoney(final int type) {
        // Computes the coin cost shown for regenerating as the per-result price for the job's
        // duration times againNumber. Painting uses the first rule. Film reads the first two rules
        // as the minValue 20 and 30 tiers, and with fewer than two rules leaves the label
        // unchanged. Other kinds read them as the 5 and 10 tiers and fall back to the first rule
        // when there are fewer than two. For example, rules 5→8 and 10→15 with duration "10" and
        // two results show 30, and intValue() drops fractions, so 7.5 shows 7.
        AiUtil.getStarMoney(type, new AiStarCallBack() {
            @Override
            public void aiStarList(List<StarRuleBean> list) {
                starRuleBeans = list;
                if (type == AIFieldVideo.PAINTPHOTOType) {
                    if (starRuleBeans != null && starRuleBeans.size() > 0) {
                        money_5 = starRuleBeans.get(0).getStarCoins();
                        BigDecimal c = new BigDecimal(money_5).multiply(new BigDecimal(againNumber));
                        tv_star_sums.setText("" + c.intValue());
                    }
                } else if (type == AIFieldVideo.AIFILMType) {
                    if (starRuleBeans != null && starRuleBeans.size() > 1) {
                        if (starRuleBeans.get(0).getMinValue() == 20) {
                            money_5 = starRuleBeans.get(0).getStarCoins();
                        } else if (starRuleBeans.get(0).getMinValue() == 30) {
                            money_10 = starRuleBeans.get(0).getStarCoins();
                        }
                        if (starRuleBeans.get(1).getMinValue() == 20) {
                            money_5 = starRuleBeans.get(1).getStarCoins();
                        } else if (starRuleBeans.get(1).getMinValue() == 30) {
                            money_10 = starRuleBeans.get(1).getStarCoins();
                        }
                        // Only the exact string "20" selects the 20 tier; any other duration, null
                        // included, uses the 30 tier price.
                        if ("20".equals(aiVideoPollResultBean.getDuration())) {
                            BigDecimal c = new BigDecimal(money_5).multiply(new BigDecimal(againNumber));
                            tv_star_sums.setText("" + c.intValue());
                        } else {
                            BigDecimal c = new BigDecimal(money_10).multiply(new BigDecimal(againNumber));
                            tv_star_sums.setText("" + c.intValue());
                        }
                    }
                } else {
                    if (starRuleBeans != null && starRuleBeans.size() > 1) {
                        if (starRuleBeans.get(0).getMinValue() == 5) {
                            money_5 = starRuleBeans.get(0).getStarCoins();
                        } else if (starRuleBeans.get(0).getMinValue() == 10) {
                            money_10 = starRuleBeans.get(0).getStarCoins();
                        }
                        if (starRuleBeans.get(1).getMinValue() == 5) {
                            money_5 = starRuleBeans.get(1).getStarCoins();
                        } else if (starRuleBeans.get(1).getMinValue() == 10) {
                            money_10 = starRuleBeans.get(1).getStarCoins();
                        }
                        // Only the exact string "5" selects the 5 tier; any other duration, null
                        // included, uses the 10 tier price.
                        if ("5".equals(aiVideoPollResultBean.getDuration())) {
                            BigDecimal c = new BigDecimal(money_5).multiply(new BigDecimal(againNumber));
                            tv_star_sums.setText("" + c.intValue());
                        } else {
                            BigDecimal c = new BigDecimal(money_10).multiply(new BigDecimal(againNumber));
                            tv_star_sums.setText("" + c.intValue());
                        }
                    } else {
                        if (starRuleBeans != null && starRuleBeans.size() > 0) {
                            money_5 = starRuleBeans.get(0).getStarCoins();
                            BigDecimal c = new BigDecimal(money_5).multiply(new BigDecimal(againNumber));
                            tv_star_sums.setText("" + c.intValue());
                        }
                    }
                }
            }
        });
    }


}
