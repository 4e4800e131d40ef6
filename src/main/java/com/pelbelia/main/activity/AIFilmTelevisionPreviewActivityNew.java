/*
 * Previews the output of an AI generation job (film, video, music or picture) that arrives as a
 * serialized AiVideoPollResultBean. Video results play through a TXVodPlayer drawing on the
 * VideoView surface, and picture results show as an image. main() binds views, configures the
 * player, reads the intent extras and derives videoType from the "from" extra, then runs init(),
 * getUserInfo() and getStarMoney(). init() picks the current AiVideoResultBean and sets visibility
 * from its status, and every action button works on that bean. getAgain() starts a 3-second Timer
 * poller whose result replaces the poll bean and reruns init(); stopPolling() and onDestroy() tear
 * it down.
 */
package com.pelbelia.main.activity;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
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
 * AI 影视预览
 */
public class AIFilmTelevisionPreviewActivityNew extends AbsActivity implements View.OnClickListener, ITXVodPlayListener {

    /**
     * View references looked up once in main(). init(), the click handlers and the HTTP callbacks
     * all toggle their visibility, so they must be bound before init() runs.
     */
    private RelativeLayout rl_back;
    private TextView preview_tv_open;
    private TextView preview_tv_describe;
    private LinearLayout preview_ll_operate;
    private FrameLayout proview_fl_video;
    private RelativeLayout preview_ll_generate;
    private TextView preview_tv_generate;
    private TextView preview_tv_prompt;
    private TextView preview_tv_prompt_two;
    private LinearLayout preview_ll_prompt;
    private TextView tv_ai;
    private ImageView preview_iv_down;
    private ImageView preview_iv_release;
    private TextView preview_tv_title;
    private LinearLayout preview_ll_progress;
    private LinearLayout preview_ll_progress_message;
    private LinearLayout preview_ll_inspiration_display;
    private LinearLayout preview_ll_bottom_operate;
    private ImageView preview_iv_share;
    private ImageView preview_iv_delete;
    private RecyclerView preview_rv;
    private RecyclerView preview_video_originality;
    private RelativeLayout rl_preview_inspiration;
    private TextView tv_pre_dub;
    private TextView tv_all_video;
    private TextView tv_pre_music;
    private ImageView iv_pre_photo;
    private FrameLayout root;
    private ImageView playIv;
    private TextView tv_fail;
    private TextView tv_ai_type;
    private TextView tv_duration;
    private TextView tv_proportion;
    private FrameLayout fl_video_view;
    /**
     * Set to this activity in main() and used for image loading inside callbacks, where "this"
     * would refer to the anonymous listener.
     */
    private Context context;
    /**
     * Created in main() and set to null in onDestroy(). Every use in this class checks for null
     * first, so a surface or HTTP callback that arrives after teardown leaves the player alone.
     */
    private TXVodPlayer mPlayer;
    /**
     * Built on the first tap of the music button, attached to the root layout once, and then only
     * shown again on later taps.
     */
    private VideoMusicViewHolder mMusicViewHolder;
    /**
     * Holds the file URL of the last music picked in the music panel; it is set only when that URL
     * is non-empty.
     */
    private String musicUrl = "";
    /**
     * Latest playable URL of the shown result. It is updated when a result is selected in the
     * list, when music is mixed in and when dubbing returns a new video.
     */
    private String videoUrlNew = "";
    /**
     * Layout code handed to the thumbnail adapter through setType, derived from the proportion in
     * init(): 0 for 16:9 and 4:3, 1 for 9:16 and 3:4, 2 for 1:1. Any other proportion leaves the
     * previous value, starting at 0.
     */
    private int typeBl = 0;
    /**
     * Results list taken from the poll bean. The thumbnail adapter shares this same list, so a
     * delete removes the entry here and then notifies the adapter.
     */
    private List<AiVideoResultBean> resultBeanImages;
    /**
     * One loading dialog, created lazily and reused by the music, delete and regenerate requests.
     * Each of those callbacks dismisses it on success and on both error paths.
     */
    private Dialog loadingDialog = null;
    /**
     * The timer and task of the active poller. startXxxPolling overwrites both, and stopPolling
     * cancels them and sets both to null; the null timer is what makes late responses get ignored.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * "inspiration" selects the single-result branch of init(). Pollers set it to "" before
     * rerunning init(), so a regenerated result always takes the list branch.
     */
    private String fromIntent;
    /**
     * Job data from the intent, later replaced by each polled result. Its proportion, duration,
     * message and type feed sizing, pricing, publish and delete.
     */
    private AiVideoPollResultBean aiVideoPollResultBean;
    /**
     * Result currently on screen. Download, share, copy, delete, dub, music and regenerate all
     * read its id and URLs, and the music and dub results write new URLs back into it.
     */
    private AiVideoResultBean aiVideoResultBean;
    private AIFilmTelevisionPreviewAdapter aiFilmTelevisionPreviewAdapter;
    private List<String> originalityList;
    private TextView tv_star_sums;
    private TextView mVideoProgressText;//时间
    private SeekBar seekBar;
    private VideoView video_view;
    /**
     * Filled from progress events in milliseconds. mDuration and mDurationMs always hold the same
     * value, and progress is the last reported position, shown while a drag starts.
     */
    private float mDuration;
    private int mDurationMs;
    private int progress;
    /**
     * Kind code sent to the server and used to choose a poller: 3 film, 2 video, 5 music, 4
     * picture, as set in main(). Any other "from" value keeps the default of 2.
     */
    private int videoType = 2;
    /**
     * How many results a regeneration asks for. It is 1 when opened from inspiration and otherwise
     * the size of the results list, and it multiplies the star coin price.
     */
    private int againNumber = 1;
    /**
     * Created on the first video download and reused afterwards; picture downloads create their
     * own DownloadUtil each time.
     */
    private DownloadUtil mDownloadUtil;
    private String from;
    /**
     * A fresh loading dialog for each video download, dismissed and set to null when that download
     * succeeds or fails.
     */
    private Dialog mDownloadVideoDialog;
    /**
     * Stays 0 until getUserInfo() parses "isvip", so the no-watermark option is refused while that
     * request is still pending.
     */
    private int isVip = 0;
    /**
     * True from a successful regenerate request until stopPolling() runs. While it is true, the
     * regenerate button only shows a wait message.
     */
    private boolean isAgain = false;
    private List<StarRuleBean> starRuleBeans;
    /**
     * Unit prices chosen from the star rules by getStarMoney(). The shown total is one of them
     * times againNumber.
     */
    private double money_5 = 0;
    private double money_10 = 0;
    /**
     * Set when music or dubbing changes the video. onDestroy() then posts a RefreshEvent so other
     * screens can reload.
     */
    private boolean isRefresh = false;
    private LinearLayout ll_music_sound;
    private LinearLayout ll_edit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_film_television_preview_new;
    }

    @Override
    protected void main() {
        // The order in this method matters: views and the player must exist, and from and the poll
        // bean must be read, before init() uses them to pick a branch.
        context = this;
        rl_back = findViewById(R.id.rl_back);
        preview_tv_open = findViewById(R.id.preview_tv_open);
        preview_tv_describe = findViewById(R.id.preview_tv_describe);
        preview_ll_operate = findViewById(R.id.preview_ll_operate);
        proview_fl_video = findViewById(R.id.proview_fl_video);
        preview_ll_generate = findViewById(R.id.preview_ll_generate);
        preview_tv_generate = findViewById(R.id.preview_tv_generate);
        preview_tv_prompt = findViewById(R.id.preview_tv_prompt);
        preview_tv_prompt_two = findViewById(R.id.preview_tv_prompt_two);
        preview_ll_prompt = findViewById(R.id.preview_ll_prompt);
        tv_ai = findViewById(R.id.tv_ai);
        preview_iv_down = findViewById(R.id.preview_iv_down);
        preview_iv_release = findViewById(R.id.preview_iv_release);
        preview_tv_title = findViewById(R.id.preview_tv_title);
        preview_ll_progress = findViewById(R.id.preview_ll_progress);
        preview_ll_progress_message = findViewById(R.id.preview_ll_progress_message);
        preview_ll_inspiration_display = findViewById(R.id.preview_ll_inspiration_display);
        preview_ll_bottom_operate = findViewById(R.id.preview_ll_bottom_operate);
        preview_iv_share = findViewById(R.id.preview_iv_share);
        preview_iv_delete = findViewById(R.id.preview_iv_delete);
        preview_video_originality = findViewById(R.id.preview_video_originality);
        rl_preview_inspiration = findViewById(R.id.rl_preview_inspiration);
        tv_pre_dub = findViewById(R.id.tv_pre_dub);
        tv_all_video = findViewById(R.id.tv_all_video);
        tv_pre_music = findViewById(R.id.tv_pre_music);
        iv_pre_photo = findViewById(R.id.iv_pre_photo);
        root = findViewById(R.id.root);
        tv_fail = findViewById(R.id.tv_fail);
        tv_ai_type = findViewById(R.id.tv_ai_type);
        tv_duration = findViewById(R.id.tv_duration);
        tv_proportion = findViewById(R.id.tv_proportion);
        fl_video_view = findViewById(R.id.fl_video_view);
        tv_star_sums = findViewById(R.id.tv_star_sums);
        mVideoProgressText = findViewById(R.id.video_progress_text);
        seekBar = findViewById(R.id.video_progress);
        video_view = findViewById(R.id.video_view);
        ll_music_sound = findViewById(R.id.ll_music_sound);
        ll_edit = findViewById(R.id.ll_edit);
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
        playIv = (ImageView) findViewById(R.id.btn_play);
        playIv.setOnClickListener(this);
        video_view.setOnClickListener(this);

        // The player is built before the surface callback is added, so surfaceCreated can hand it
        // the surface straight away.
        mPlayer = new TXVodPlayer(mContext);
        mPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);//画面自适应屏幕
        TXVodPlayConfig config = new TXVodPlayConfig();
        // A progress interval of 200 sets how often PLAY_EVT_PLAY_PROGRESS reaches onPlayEvent,
        // and that event is what moves the seek bar. Cached media goes to the app-specific Movies
        // folder, and requests carry CommonAppConfig.HEADER.
        config.setMaxCacheItems(15);
        config.setProgressInterval(200);
        config.setHeaders(CommonAppConfig.HEADER);
        config.setCacheFolderPath(getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath());
        config.setMaxBufferSize(100);
        config.setMaxPreloadSize(5);
        mPlayer.setConfig(config);
        // With autoplay on, every startVodPlay call starts playback at once, so callers only hide
        // the play icon. Looping is off, so the end event fires and onPlayEvent moves back to the
        // start.
        mPlayer.setAutoPlay(true);
        mPlayer.setVodListener(this);
        mPlayer.setLoop(false);
        // The player draws into the VideoView's surface. It receives the surface when it is
        // created and gives it up when it is destroyed, so it is never left holding a surface that
        // is gone.
        video_view.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mPlayer != null) {
                    mPlayer.setSurface(holder.getSurface());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mPlayer != null) {
                    mPlayer.setSurface(null);
                }
            }
        });

        // Horizontal strip of result thumbnails. It only gets an adapter when there is more than
        // one result.
        preview_rv = findViewById(R.id.preview_rv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        preview_rv.setLayoutManager(manager);

        // Horizontal strip of the source images listed in the job's comma-separated image field.
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        preview_video_originality.setLayoutManager(manager1);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override

            //拖动过程中显示拖动到的时间

            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                // Only drags made by the user update the label, and only once a duration is known.
                // The seek bar's max is the duration in milliseconds, so progress is a millisecond
                // position too.
                if (b && mDurationMs > 0) {

                    String duration = StringUtil.getDurationText(mDurationMs);

                    String current = StringUtil.getDurationText(progress);

                    mVideoProgressText.setText(StringUtil.concat(current, "/", duration));

                }

            }

            @Override
            //开始拖动时显示已播放的时间
            public void onStartTrackingTouch(SeekBar seekBar) {
                // At drag start, the label shows the position from the last progress event rather
                // than the bar's value, with the total taken from mDuration.
                if (mVideoProgressText != null && mDurationMs > 0) {
                    String duration = StringUtil.getDurationText((long) mDuration);
                    //暂停的时间
                    String current = StringUtil.getDurationText(progress);
                    mVideoProgressText.setText(StringUtil.concat(current, "/", duration));
                }
            }

            @Override

            public void onStopTrackingTouch(SeekBar seekBar) {

                if (mPlayer != null) {

                    // The bar works in milliseconds. Integer division turns the position into
                    // whole seconds for the seek, so a drag to 12,750 ms seeks to second 12.
                    mPlayer.seek(seekBar.getProgress() / 1000);

                }

                if (mVideoProgressText != null) {

                    // The time label is only meant to be visible during a drag, so it is cleared
                    // once the drag ends.
                    mVideoProgressText.setText("");

                }

            }

        });
        // The intent supplies "from" (kind of job), "fromIntent" (entry path) and the serialized
        // poll bean. Without an intent, all three stay null.
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getStringExtra("from");
            fromIntent = intent.getStringExtra("fromIntent");
            aiVideoPollResultBean = (AiVideoPollResultBean) intent.getSerializableExtra("aiVideoResult");
        }
        // Entry from inspiration shows a single result, so the thumbnail strip is hidden. init()
        // may change this again for the list branch.
        if ("inspiration".equals(fromIntent)) {
            preview_rv.setVisibility(View.GONE);
        } else {
            preview_rv.setVisibility(View.VISIBLE);
        }
        // The two progress rows appear only when "from" is exactly "aiFilm"; every other value
        // hides them.
        if (!"aiFilm".equals(from)) {
            preview_ll_progress.setVisibility(View.GONE);
            preview_ll_progress_message.setVisibility(View.GONE);
        } else {
            preview_ll_progress.setVisibility(View.VISIBLE);
            preview_ll_progress_message.setVisibility(View.VISIBLE);
        }
        // Maps "from" to the type label and videoType. Music also hides dub and music picking and
        // shows full screen only for 16:9. Pictures hide duration and the sound row but show the
        // inspiration entry.
        if (AIField.AIFILM.equals(from)) {//影视
            tv_ai_type.setText("影视");
            tv_duration.setVisibility(View.VISIBLE);
            ll_music_sound.setVisibility(View.VISIBLE);
            rl_preview_inspiration.setVisibility(View.GONE);
            videoType = 3;
        } else if (AIField.AIVIDEO.equals(from)) {//视频
            tv_ai_type.setText("视频");
            tv_duration.setVisibility(View.VISIBLE);
            ll_music_sound.setVisibility(View.VISIBLE);
            rl_preview_inspiration.setVisibility(View.GONE);
            videoType = 2;
        } else if (AIField.MUSIC.equals(from)) {//音乐
            tv_ai_type.setText("音乐");
            tv_duration.setVisibility(View.VISIBLE);
            ll_music_sound.setVisibility(View.VISIBLE);
            if ("16:9".equals(aiVideoPollResultBean.getProportion())) {
                tv_all_video.setVisibility(View.VISIBLE);
            } else {
                tv_all_video.setVisibility(View.GONE);
            }
            tv_pre_dub.setVisibility(View.GONE);
            tv_pre_music.setVisibility(View.GONE);
            rl_preview_inspiration.setVisibility(View.GONE);
            videoType = 5;
        } else if (AIField.PAINTPHOTO.equals(from)) {//图片
            tv_ai_type.setText("图片");
            tv_duration.setVisibility(View.GONE);
            ll_music_sound.setVisibility(View.GONE);
            rl_preview_inspiration.setVisibility(View.VISIBLE);
            videoType = 4;
        }
        // init() runs before getStarMoney() so that againNumber already holds the result count
        // when the price callback multiplies by it.
        init();
        getUserInfo();
        getStarMoney(videoType);
    }


    @SuppressLint("SetTextI18n")
    public void init() {
        if (aiVideoPollResultBean != null) {
            resultBeanImages = aiVideoPollResultBean.getImages();
            // Long prompts are cut to their first 50 characters and the expand button is shown. An
            // 80-character message shows 50 characters; one of exactly 50 shows in full with no
            // button.
            if (aiVideoPollResultBean.getMessage() != null && aiVideoPollResultBean.getMessage().length() > 50) {
                preview_tv_open.setVisibility(View.VISIBLE);
                preview_tv_describe.setText(aiVideoPollResultBean.getMessage().substring(0, 50));
            } else {
                preview_tv_open.setVisibility(View.GONE);
                preview_tv_describe.setText("" + aiVideoPollResultBean.getMessage());
            }
            // Builds the seconds label straight from the job duration, for example "10" becomes
            // "10秒".
            tv_duration.setText(aiVideoPollResultBean.getDuration() + "秒");
            // Sets the ratio label and typeBl, and offers full screen only for 16:9.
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
            // The image field may hold several URLs joined by commas: "a,b" yields two entries and
            // "a" yields one. An empty or null field hides the strip.
            if (aiVideoPollResultBean.getImage() != null && !"".equals(aiVideoPollResultBean.getImage())) {
                originalityList = new ArrayList<>();
                if (aiVideoPollResultBean.getImage().contains(",")) {
                    String[] strings = aiVideoPollResultBean.getImage().split(",");
                    for (int i = 0; i < strings.length; i++) {
                        originalityList.add(strings[i]);
                    }
                } else {
                    originalityList.add(aiVideoPollResultBean.getImage());
                }
                PreviewVideoOriginalityAdapter previewVideoOriginalityAdapter = new PreviewVideoOriginalityAdapter(originalityList, AIFilmTelevisionPreviewActivityNew.this);
                preview_video_originality.setAdapter(previewVideoOriginalityAdapter);
                preview_video_originality.setVisibility(View.VISIBLE);
            } else {
                preview_video_originality.setVisibility(View.GONE);
            }
        }
        // From inspiration there is no results list, so a result bean is built from the poll
        // bean's fields. The poll bean's resource_url becomes the played and downloaded videoImg
        // and videoImgs, and its videoImg becomes resource_url.
        if ("inspiration".equals(fromIntent)) {//灵感中过来的
            againNumber = 1;
            aiVideoResultBean = new AiVideoResultBean();
            aiVideoResultBean.setMessage(aiVideoPollResultBean.getMessage());
            aiVideoResultBean.setId(aiVideoPollResultBean.getId());
            aiVideoResultBean.setResource_url(aiVideoPollResultBean.getVideoImg());
            aiVideoResultBean.setType(aiVideoPollResultBean.getType());
            aiVideoResultBean.setThumb_url(aiVideoPollResultBean.getThumb_url());
            aiVideoResultBean.setVideoImg(aiVideoPollResultBean.getResource_url());
            aiVideoResultBean.setStatus(aiVideoPollResultBean.getStatus());
            aiVideoResultBean.setContentWatermark(aiVideoPollResultBean.getContentWatermark());
            aiVideoResultBean.setVideoImgs(aiVideoPollResultBean.getResource_url());
            aiVideoResultBean.setThumb_urls(aiVideoPollResultBean.getThumb_url());
            tv_fail.setVisibility(View.GONE);
            // Status 3 shows the placeholder at the fixed 16:9 size and hides both the action row
            // and the sound row, so nothing can act on an unfinished result.
            if (aiVideoPollResultBean.getStatus() == 3) {//生成中
                tv_fail.setVisibility(View.VISIBLE);
                tv_fail.setText("生成中10%");
                fl_video_view.setVisibility(View.GONE);
                iv_pre_photo.setVisibility(View.VISIBLE);
                iv_pre_photo.setImageResource(R.mipmap.bg_h);//默认图片
                preview_ll_operate.setVisibility(View.GONE);
                ll_music_sound.setVisibility(View.GONE);
                sizePreviewTo16By9();
            } else if (aiVideoPollResultBean.getStatus() == 4) {//生成失败
                tv_fail.setVisibility(View.VISIBLE);
                tv_fail.setText("生成失败");
                fl_video_view.setVisibility(View.GONE);
                iv_pre_photo.setVisibility(View.VISIBLE);
                iv_pre_photo.setImageResource(R.mipmap.bg_h);//默认图片
                preview_ll_operate.setVisibility(View.VISIBLE);
                ll_music_sound.setVisibility(View.GONE);
                sizePreviewTo16By9();
            } else {
                // A finished result is sized to the job's own proportion before the view shows it,
                // so the video or picture appears at the requested ratio.
                sizePreviewToProportion();

                if (AIField.AIFILM.equals(from)) {//影视
                    ll_music_sound.setVisibility(View.VISIBLE);
                } else if (AIField.AIVIDEO.equals(from)) {//视频
                    ll_music_sound.setVisibility(View.VISIBLE);
                } else if (AIField.MUSIC.equals(from)) {//音乐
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
                preview_ll_operate.setVisibility(View.VISIBLE);
                // Video kinds start playback of the bean's videoImg (the poll bean's resource_url
                // here). Pictures load the thumbnail URL into the image view instead.
                if (!AIField.PAINTPHOTO.equals(from)) {
                    fl_video_view.setVisibility(View.VISIBLE);
                    iv_pre_photo.setVisibility(View.GONE);
                    tv_fail.setVisibility(View.GONE);
                    if (aiVideoPollResultBean != null && mPlayer != null) {
                        mPlayer.startVodPlay(aiVideoResultBean.getVideoImg());
                    }
                } else {//图片
                    fl_video_view.setVisibility(View.GONE);
                    iv_pre_photo.setVisibility(View.VISIBLE);
                    tv_fail.setVisibility(View.GONE);
                    ImgLoader.display(context, aiVideoResultBean.getThumb_url(), iv_pre_photo);
                }

            }
        } else {
            // List branch: the first entry becomes the current result, and the list size becomes
            // the regenerate count. For three results, againNumber is 3.
            if (resultBeanImages != null && resultBeanImages.size() > 0) {
                aiVideoResultBean = resultBeanImages.get(0);
                againNumber = resultBeanImages.size();
                if (aiVideoResultBean.getStatus() == 3) {//生成中
                    tv_fail.setVisibility(View.VISIBLE);
                    tv_fail.setText("生成中10%");
                    fl_video_view.setVisibility(View.GONE);
                    iv_pre_photo.setVisibility(View.VISIBLE);
                    iv_pre_photo.setImageResource(R.mipmap.bg_h);//默认图片
                    preview_ll_operate.setVisibility(View.GONE);
                    ll_music_sound.setVisibility(View.GONE);
                    sizePreviewTo16By9();
                } else if (aiVideoResultBean.getStatus() == 4) {//生成失败
                    tv_fail.setVisibility(View.VISIBLE);
                    tv_fail.setText("生成失败");
                    fl_video_view.setVisibility(View.GONE);
                    iv_pre_photo.setVisibility(View.VISIBLE);
                    iv_pre_photo.setImageResource(R.mipmap.bg_h);//默认图片
                    preview_ll_operate.setVisibility(View.VISIBLE);
                    ll_music_sound.setVisibility(View.GONE);
                    sizePreviewTo16By9();
                } else {
                    sizePreviewToProportion();//生成成功 宽高比调整成设置的结果
                    if (AIField.AIFILM.equals(from)) {//影视
                        ll_music_sound.setVisibility(View.VISIBLE);
                    } else if (AIField.AIVIDEO.equals(from)) {//视频
                        ll_music_sound.setVisibility(View.VISIBLE);
                    } else if (AIField.MUSIC.equals(from)) {//音乐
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
                    preview_ll_operate.setVisibility(View.VISIBLE);
                    if (!AIField.PAINTPHOTO.equals(from)) {
                        fl_video_view.setVisibility(View.VISIBLE);
                        iv_pre_photo.setVisibility(View.GONE);
                        tv_fail.setVisibility(View.GONE);
                        if (mPlayer != null) {
                            // Autoplay is on, so the play icon is hidden right after starting.
                            // videoUrlNew keeps the same URL.
                            mPlayer.startVodPlay(resultBeanImages.get(0).getVideoImg());
                        }
                        playIv.setVisibility(View.GONE);
                        videoUrlNew = resultBeanImages.get(0).getVideoImg();
                    } else {//图片
                        fl_video_view.setVisibility(View.GONE);
                        iv_pre_photo.setVisibility(View.VISIBLE);
                        tv_fail.setVisibility(View.GONE);
                        ImgLoader.display(context, resultBeanImages.get(0).getThumb_url(), iv_pre_photo);
                    }
                }
                // Thumbnails appear only when there are at least two results. The adapter receives
                // the shared list and typeBl so that it can size items.
                if (resultBeanImages.size() > 1) {
                    preview_rv.setVisibility(View.VISIBLE);
                    aiFilmTelevisionPreviewAdapter = new AIFilmTelevisionPreviewAdapter(resultBeanImages, this);
                    aiFilmTelevisionPreviewAdapter.setType(typeBl);
                    preview_rv.setAdapter(aiFilmTelevisionPreviewAdapter);
                    aiFilmTelevisionPreviewAdapter.setOnItemClickListener(new AIFilmTelevisionPreviewAdapter.OnItemClickListener() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onItemClick(int position) {
                            // Tapping a thumbnail makes that entry the current result and runs the
                            // same status dispatch as the first load, so every action button then
                            // targets the tapped entry.
                            aiVideoResultBean = resultBeanImages.get(position);
                            if (aiVideoResultBean.getStatus() == 3) {//生成中
                                tv_fail.setVisibility(View.VISIBLE);
                                tv_fail.setText("生成中10%");
                                fl_video_view.setVisibility(View.GONE);
                                iv_pre_photo.setVisibility(View.VISIBLE);
                                iv_pre_photo.setImageResource(R.mipmap.bg_h);//默认图片
                                preview_ll_operate.setVisibility(View.GONE);
                                ll_music_sound.setVisibility(View.GONE);
                                sizePreviewTo16By9();
                            } else if (aiVideoResultBean.getStatus() == 4) {//生成失败
                                tv_fail.setVisibility(View.VISIBLE);
                                tv_fail.setText("生成失败");
                                fl_video_view.setVisibility(View.GONE);
                                iv_pre_photo.setVisibility(View.VISIBLE);
                                iv_pre_photo.setImageResource(R.mipmap.bg_h);//默认图片
                                preview_ll_operate.setVisibility(View.VISIBLE);
                                ll_music_sound.setVisibility(View.GONE);
                                sizePreviewTo16By9();
                            } else {
                                sizePreviewToProportion();
                                if (AIField.AIFILM.equals(from)) {//影视
                                    ll_music_sound.setVisibility(View.VISIBLE);
                                } else if (AIField.AIVIDEO.equals(from)) {//视频
                                    ll_music_sound.setVisibility(View.VISIBLE);
                                } else if (AIField.MUSIC.equals(from)) {//音乐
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
                                preview_ll_operate.setVisibility(View.VISIBLE);
                                if (!AIField.PAINTPHOTO.equals(from)) {
                                    fl_video_view.setVisibility(View.VISIBLE);
                                    iv_pre_photo.setVisibility(View.GONE);
                                    tv_fail.setVisibility(View.GONE);
                                    playIv.setVisibility(View.GONE);
                                    if (mPlayer != null) {
                                        mPlayer.startVodPlay(aiVideoResultBean.getVideoImg());
                                    }
                                    videoUrlNew = aiVideoResultBean.getVideoImg();
                                } else {//图片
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
            } else {
                // No results at all is treated like a failure. The placeholder shows, the sound
                // row and AI label hide, and the action row stays so the user can still regenerate
                // or delete.
                tv_fail.setVisibility(View.VISIBLE);
                tv_fail.setText("生成失败");
                fl_video_view.setVisibility(View.GONE);
                iv_pre_photo.setVisibility(View.VISIBLE);
                iv_pre_photo.setImageResource(R.mipmap.bg_h);//默认图片
                preview_ll_operate.setVisibility(View.VISIBLE);
                ll_music_sound.setVisibility(View.GONE);
                tv_ai.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Each action that reads a result re-checks the
        // beans, because they may be null or replaced by polling at any time.
        if (view.getId() == R.id.rl_back) {
            finish();
        } else if (view.getId() == R.id.preview_tv_open) {
            // Expanding hides the button and shows the whole message, undoing the 50-character cut
            // from init().
            preview_tv_open.setVisibility(View.GONE);
            if (aiVideoPollResultBean != null) {
                preview_tv_describe.setText("" + aiVideoPollResultBean.getMessage());
            }
        } else if (view.getId() == R.id.preview_ll_generate) {
            // isAgain blocks a second regeneration until polling ends.
            if (isAgain) {
                ToastUtil.show("已经再次生成，请耐心等待");
            } else {
                //再次生成
                getAgain();
            }
        } else if (view.getId() == R.id.rl_preview_inspiration) {
            //点击灵感展示
            Intent intent = new Intent(this, AIVideoActivity.class);
            // Opens the video creation screen. A SettingBean with type 2, imagesPattern 1 and the
            // current thumbnail is attached only when a result exists; otherwise the screen opens
            // without settings.
            if (aiVideoResultBean != null) {
                SettingBean settingBean = new SettingBean();
                settingBean.setType(2);
                settingBean.setImages(aiVideoResultBean.getThumb_url());
                settingBean.setImagesPattern(1);
                intent.putExtra("settinginfo", settingBean);
            }
            startActivity(intent);
        } else if (view.getId() == R.id.preview_iv_down) {//下载视频
            // Only status 4 blocks downloading here. Any other status, including in-progress,
            // opens the download sheet.
            if (aiVideoResultBean != null && aiVideoResultBean.getStatus() != 4) {
                showVideoDown();
            } else {
                ToastUtil.show("生成结果失败，不能下载。");
            }
        } else if (view.getId() == R.id.preview_iv_release) {//发布作品
            if (aiVideoPollResultBean != null && aiVideoResultBean != null && aiVideoResultBean.getStatus() != 4) {
                // The publish screen gets the current result plus the label texts for kind, ratio
                // and duration, so it shows the same values as this screen.
                Intent intent = new Intent(this, AiOpusPublishActivity.class);
                intent.putExtra("aiVideoResultBean", aiVideoResultBean);
                intent.putExtra("from", from);
                intent.putExtra("aiType", tv_ai_type.getText() + "");
                intent.putExtra("proportion", tv_proportion.getText() + "");
                intent.putExtra("duration", tv_duration.getText() + "");
                intent.putExtra("type", aiVideoPollResultBean.getType());
                intent.putExtra("message", aiVideoPollResultBean.getMessage() + "");
                startActivity(intent);
            } else {
                ToastUtil.show("生成结果失败，不能发布。");
            }
        } else if (view.getId() == R.id.preview_iv_share) {//分享
            if (aiVideoResultBean != null && aiVideoResultBean.getStatus() != 4) {
                showVideoShare();
            } else {
                ToastUtil.show("生成结果失败，不能分享。");
            }
        } else if (view.getId() == R.id.preview_iv_delete) {//删除视频
            // Both beans are needed, since the delete request sends the result's id together with
            // the job type.
            if (aiVideoResultBean != null && aiVideoPollResultBean != null) {
                showVideoDelete();
            }
        } else if (view.getId() == R.id.tv_pre_dub) {//配音
            if (aiVideoPollResultBean != null && aiVideoResultBean != null && aiVideoResultBean.getStatus() != 4) {
                Intent intent = new Intent(this, AIDubActivity.class);
                if (aiVideoResultBean != null) {
                    intent.putExtra("videoid", aiVideoResultBean.getId());
                }
                intent.putExtra("thingType", videoType);
                // Request code 1000 ties the dubbing result to onActivityResult, which swaps in
                // the returned video URL.
                startActivityForResult(intent, 1000);
            } else {
                ToastUtil.show("生成结果失败，不能配音。");
            }
        } else if (view.getId() == R.id.tv_pre_music) {//配乐
            if (aiVideoPollResultBean != null && aiVideoResultBean != null && aiVideoResultBean.getStatus() != 4) {
                // The panel is built and wired only once. Later taps only call show(), so the
                // listener below keeps referring to whatever aiVideoResultBean is current at the
                // moment a track is chosen.
                if (mMusicViewHolder == null) {
                    mMusicViewHolder = new VideoMusicViewHolder(mContext, root);
                    mMusicViewHolder.setActionListener(new VideoMusicViewHolder.ActionListener() {
                        @Override
                        public void onChooseMusic(MusicBean bean) {
                            if (bean != null) {
                                String url = bean.getFileUrl();
                                if (!TextUtils.isEmpty(url)) {
                                    musicUrl = url;
                                    tv_pre_music.setText(bean.getTitle());
                                    if (loadingDialog == null) {
                                        loadingDialog = DialogUitl.loadingDialog(mContext);
                                    }
                                    loadingDialog.show();
                                    // Asks the server to mix the chosen track into the current
                                    // result. On code 0 with a non-empty first element, that URL
                                    // replaces both the normal and the watermark video and starts
                                    // playing.
                                    MainHttpUtil.getAiVideoMusic(bean.getId(), bean.getFileUrl(), aiVideoResultBean.getId(), videoType, new HttpCallback() {
                                        @SuppressLint("SetTextI18n")
                                        @Override
                                        public void onSuccess(int code, String msg, String[] info) {
                                            loadingDialog.dismiss();
                                            if (code == 0) {
                                                if (info[0] != null && !"".equals(info[0])) {
                                                    isRefresh = true;
                                                    aiVideoResultBean.setVideoImg(info[0]);
                                                    aiVideoResultBean.setContentWatermark(info[0]);
                                                    videoUrlNew = info[0];
                                                    if (mPlayer != null) {
                                                        mPlayer.startVodPlay(info[0]);
                                                        playIv.setVisibility(View.GONE);
                                                    }
                                                }
                                            }
                                            // The server message is shown for every success
                                            // response, whether or not the code was 0.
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
                        }

                        @Override
                        public void onHide() {

                        }
                    });
                    mMusicViewHolder.addToParent();
                    mMusicViewHolder.subscribeActivityLifeCycle();
                }
                mMusicViewHolder.show();
            } else {
                ToastUtil.show("生成结果失败，不能配乐。");
            }
        } else if (view.getId() == R.id.btn_play) {//播放
            // The play button and the video surface share one toggle: pause shows the icon, and
            // resume hides it.
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    playIv.setVisibility(View.VISIBLE);
                } else {
                    mPlayer.resume();
                    playIv.setVisibility(View.GONE);
                }
            }
        } else if (view.getId() == R.id.video_view) {//播放
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    playIv.setVisibility(View.VISIBLE);
                } else {
                    mPlayer.resume();
                    playIv.setVisibility(View.GONE);
                }
            }
        } else if (view.getId() == R.id.ll_edit) {//编辑
            // Copies every field of the job's settinginfo into a SettingBean for the matching
            // creation screen. If settinginfo is null, an empty SettingBean is sent.
            SettingBean settingBean = new SettingBean();
            SettingInfo info = aiVideoPollResultBean.getSettinginfo();
            if (info != null) {
                settingBean.setBgm(info.getBgm());
                settingBean.setBgmId(info.getBgmId());
                settingBean.setCategory(info.getCategory());
                settingBean.setCfg_scale(info.getCfg_scale());
                settingBean.setDuration(info.getDuration());
                settingBean.setEffects_id(info.getEffects_id());
                settingBean.setFlag(info.getFlag());
                settingBean.setId(info.getId());
                settingBean.setIdea(info.getIdea());
                settingBean.setImages(info.getImages());
                settingBean.setImages_pattern(info.getImages_pattern());
                settingBean.setImagesPattern(info.getImagesPattern());
                settingBean.setMode(info.getMode());
                settingBean.setNegative_prompt(info.getNegative_prompt());
                settingBean.setNegativePrompt(info.getNegativePrompt());
                settingBean.setOrigin(info.getOrigin());
                settingBean.setPrompt(info.getPrompt());
                settingBean.setProportion(info.getProportion());
                settingBean.setSetting(info.getSetting());
                settingBean.setStatus(info.getStatus());
                settingBean.setTheme(info.getTheme());
                settingBean.setType(info.getType());
                settingBean.setUserId(info.getUserId());
                settingBean.setVideos(info.getVideos());
            }
            // The "from" value picks which creation screen opens, so editing returns to the kind
            // of job that produced this result. An unknown kind opens nothing.
            if (AIField.AIFILM.equals(from)) {//影视
                Intent intent = new Intent(this, AIFilmTelevisionActivity.class);
                intent.putExtra("settinginfo", settingBean);
                startActivity(intent);
            } else if (AIField.AIVIDEO.equals(from)) {//视频
                Intent intent = new Intent(this, AIVideoActivity.class);
                intent.putExtra("settinginfo", settingBean);
                startActivity(intent);
            } else if (AIField.MUSIC.equals(from)) {//音乐
                Intent intent = new Intent(this, AIMusicActivity.class);
                intent.putExtra("settinginfo", settingBean);
                startActivity(intent);
            } else if (AIField.PAINTPHOTO.equals(from)) {//图片
                Intent intent = new Intent(this, AIPaintPhotoActivity.class);
                intent.putExtra("settinginfo", settingBean);
                startActivity(intent);
            }
        } else if (view.getId() == R.id.tv_all_video) {//全屏模式
            // Full screen plays the current videoImg, which reflects any music or dubbing already
            // applied.
            if (aiVideoResultBean == null) {
                return;
            }
            Intent intent = new Intent(this, VideoPreviewFullScreenActivity.class);
            intent.putExtra("videoUrl", aiVideoResultBean.getVideoImg());
            startActivity(intent);
        }
    }

    public void showVideoDown() {
        // Bottom sheet with a no-watermark option and a watermarked option. The label of the
        // watermarked option changes for pictures.
        AlertDialog videoDialog = new AlertDialog.Builder(this).create();
        Window window = videoDialog.getWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_video_down, null);
        ImageView ivClose = view.findViewById(R.id.down_iv_close);
        RelativeLayout rl_down = view.findViewById(R.id.rl_down);
        TextView tv_down = view.findViewById(R.id.tv_down);
        RelativeLayout rl_no_watermark_dwon = view.findViewById(R.id.rl_no_watermark_dwon);//无水印
        TextView tv_no_watermark_dwon = view.findViewById(R.id.tv_no_watermark_dwon);//无水印
        RelativeLayout rl_down_p4 = view.findViewById(R.id.rl_down_p4);//下载MP4
        TextView tv_down_p4 = view.findViewById(R.id.tv_down_p4);//下载MP4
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
        // Only users marked VIP get the no-watermark copy: videoImgs for video kinds, thumb_urls
        // for pictures. Before the switch the chosen row is highlighted, then the sheet closes.
        rl_no_watermark_dwon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isVip is 0 until getUserInfo returns, so a tap before then is treated as non-VIP.
                if (isVip == 1) {
                    tv_down.setTextColor(getResources().getColor(R.color.white));
                    rl_down.setBackgroundResource(R.drawable.dialog_video_down_bg);
                    tv_no_watermark_dwon.setTextColor(getResources().getColor(R.color.rb_db));
                    rl_no_watermark_dwon.setBackgroundResource(R.color.color_sensitive_cancle_bg);

                    tv_down_p4.setTextColor(getResources().getColor(R.color.white));
                    rl_down_p4.setBackgroundResource(R.color.color_dialog_down_bg);
                    if (AIField.AIFILM.equals(from)) {//影视
                        downloadVideo(aiVideoResultBean.getVideoImgs());
                    } else if (AIField.AIVIDEO.equals(from)) {//视频
                        downloadVideo(aiVideoResultBean.getVideoImgs());
                    } else if (AIField.MUSIC.equals(from)) {//音乐

                        downloadVideo(aiVideoResultBean.getVideoImgs());
                    } else if (AIField.PAINTPHOTO.equals(from)) {//图片
                        download(aiVideoResultBean.getThumb_urls());
                    }
                    videoDialog.dismiss();
                } else {
                    ToastUtil.show("您不是会员，不能下载无水印。请开通会员再来下载");
                }

            }
        });
        // Anyone may download the watermarked copy. For every kind it comes from contentWatermark,
        // saved as an image for pictures and as an mp4 otherwise.
        rl_down_p4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_down.setTextColor(getResources().getColor(R.color.white));
                rl_down.setBackgroundResource(R.drawable.dialog_video_down_bg);
                tv_no_watermark_dwon.setTextColor(getResources().getColor(R.color.white));
                rl_no_watermark_dwon.setBackgroundResource(R.color.color_dialog_down_bg);
                tv_down_p4.setTextColor(getResources().getColor(R.color.rb_db));
                rl_down_p4.setBackgroundResource(R.color.color_sensitive_cancle_bg);
                if (AIField.AIFILM.equals(from)) {//影视
                    downloadVideo(aiVideoResultBean.getContentWatermark());
                } else if (AIField.AIVIDEO.equals(from)) {//视频
                    downloadVideo(aiVideoResultBean.getContentWatermark());
                } else if (AIField.MUSIC.equals(from)) {//音乐
                    downloadVideo(aiVideoResultBean.getContentWatermark());
                } else if (AIField.PAINTPHOTO.equals(from)) {//图片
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
        // The window is placed and sized after show(), once the dialog's window content is set up,
        // so the full-width bottom placement takes effect.
        videoDialog.setView(view, 0, 0, 0, 0);
        videoDialog.show();
        window.setGravity(Gravity.BOTTOM);
        //设置弹窗的宽高
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.drawable.dialog_video_down_bg);
    }

    public void showVideoShare() {
        // Share sheet with two share targets and a copy-link option. Each option runs its action
        // and then closes the sheet.
        AlertDialog videoDialog = new AlertDialog.Builder(this).create();
        Window window = videoDialog.getWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_video_share_new, null);
        LinearLayout llWx = view.findViewById(R.id.ll_wx);
        LinearLayout llWxFriend = view.findViewById(R.id.ll_wx_friend);
        LinearLayout llCopy = view.findViewById(R.id.ll_copy);
        llWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "wx" and "wchat" are the two type strings documented on shareWx and passed on to
                // MobShareUtil.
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
        //设置弹窗的宽高
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.drawable.dialog_video_down_bg);
    }

    public void showVideoDelete() {
        // Asks for confirmation first; only a confirmed dialog sends the delete request for the
        // current result.
        CommDialog.showCommonDialog(this, "是否确认删除作品？", "作品删除", new CommonBack() {
            @Override
            public void onSuccess(String reason) {
                if (loadingDialog == null) {
                    loadingDialog = DialogUitl.loadingDialog(mContext);
                }
                loadingDialog.show();
                VideoHttpUtil.videoDelete(aiVideoResultBean.getId(), aiVideoPollResultBean.getType(), new HttpCallback() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        loadingDialog.dismiss();
                        if (code == 0) {
                            // From inspiration there is only one result, so after deleting it the
                            // player is emptied and stopped and the screen closes.
                            if ("inspiration".equals(fromIntent)) {//灵感中过来的,删除后直接关闭
                                ll_music_sound.setVisibility(View.GONE);
                                preview_ll_operate.setVisibility(View.GONE);
                                if (!AIField.PAINTPHOTO.equals(from)) {
                                    fl_video_view.setVisibility(View.GONE);
                                    iv_pre_photo.setVisibility(View.VISIBLE);
                                    tv_fail.setVisibility(View.GONE);
                                    iv_pre_photo.setImageResource(R.mipmap.bg_h);//默认图片
                                    tv_fail.setVisibility(View.GONE);
                                    playIv.setVisibility(View.GONE);
                                    if (mPlayer != null) {
                                        mPlayer.startVodPlay("");
                                        mPlayer.stopPlay(false);
                                    }
                                } else {//图片
                                    fl_video_view.setVisibility(View.GONE);
                                    iv_pre_photo.setVisibility(View.VISIBLE);
                                    tv_fail.setVisibility(View.GONE);
                                    iv_pre_photo.setImageResource(R.mipmap.bg_h);//默认图片
                                }
                                finish();
                            } else {
                                // The deleted entry is removed from the shared list by equality,
                                // the adapter is refreshed and its selection moved to index 0, and
                                // the first remaining entry becomes current.
                                if (resultBeanImages != null) {
                                    resultBeanImages.remove(aiVideoResultBean);
                                    aiVideoPollResultBean.setImages(resultBeanImages);
                                    if (aiFilmTelevisionPreviewAdapter != null) {
                                        aiFilmTelevisionPreviewAdapter.notifyDataSetChanged();
                                        aiFilmTelevisionPreviewAdapter.setIndex(0);
                                    }
                                    if (resultBeanImages.size() > 0) {
                                        aiVideoResultBean = resultBeanImages.get(0);
                                        tv_ai.setVisibility(View.VISIBLE);
                                        if (!AIField.PAINTPHOTO.equals(from)) {
                                            fl_video_view.setVisibility(View.VISIBLE);
                                            iv_pre_photo.setVisibility(View.GONE);
                                            tv_fail.setVisibility(View.GONE);
                                            if (mPlayer != null) {
                                                mPlayer.startVodPlay(resultBeanImages.get(0).getVideoImg());
                                            }
                                            playIv.setVisibility(View.GONE);
                                            tv_ai.setText("此视频由AI生成");
                                        } else {//图片
                                            fl_video_view.setVisibility(View.GONE);
                                            iv_pre_photo.setVisibility(View.VISIBLE);
                                            tv_fail.setVisibility(View.GONE);
                                            ImgLoader.display(context, resultBeanImages.get(0).getThumb_url(), iv_pre_photo);
                                            tv_ai.setText("此图片由AI生成");
                                        }
                                    } else {
                                        // Once the last result is deleted, playback is cleared and
                                        // the screen closes instead of showing an empty preview.
                                        ll_music_sound.setVisibility(View.GONE);
                                        preview_ll_operate.setVisibility(View.GONE);
                                        if (!AIField.PAINTPHOTO.equals(from)) {
                                            fl_video_view.setVisibility(View.GONE);
                                            iv_pre_photo.setVisibility(View.VISIBLE);
                                            tv_fail.setVisibility(View.GONE);
                                            iv_pre_photo.setImageResource(R.mipmap.bg_h);//默认图片
                                            tv_fail.setVisibility(View.GONE);
                                            playIv.setVisibility(View.GONE);
                                            if (mPlayer != null) {
                                                mPlayer.startVodPlay("");
                                                mPlayer.stopPlay(false);
                                            }
                                        } else {//图片
                                            fl_video_view.setVisibility(View.GONE);
                                            iv_pre_photo.setVisibility(View.VISIBLE);
                                            tv_fail.setVisibility(View.GONE);
                                            iv_pre_photo.setImageResource(R.mipmap.bg_h);//默认图片
                                        }
                                        finish();
                                    }
                                }
                            }
                        }
                        // The server message is shown after every success response, including ones
                        // whose code is not 0.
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

    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle param) {
        // Progress events report duration and position in milliseconds. Both are stored, and the
        // seek bar uses them as its max and value, which keeps drag positions in milliseconds.
        switch (event) {
            case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS://更新进度条
                int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS);
                int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS);
                // mDuration keeps a float copy of the same millisecond duration, which is read
                // when a drag starts.
                mDuration = mDurationMs = duration;
                this.progress = progress;
                seekBar.setProgress(progress);
                seekBar.setMax(mDurationMs);
                break;
            case TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION://分辨率变化
                param.getInt(TXLiveConstants.EVT_PARAM1, 0);
                param.getInt(TXLiveConstants.EVT_PARAM2, 0);
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_END://结束
                if (mPlayer != null) {
                    // Looping is off, so at the end the position returns to the start.
                    mPlayer.seek(0);

                }
                break;
        }
    }


    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle param) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a dubbing result with RESULT_OK is handled. The returned name labels the dub
        // button, and a non-empty URL replaces the normal and watermark video, is remembered for
        // refresh and starts playing.
        if (requestCode == 1000 && resultCode == RESULT_OK) {//配音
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

    @Override
    protected void onPause() {
        // Pausing shows the play icon. In this class, playback resumes only through the play
        // toggle or a later startVodPlay call.
        super.onPause();
        if (mPlayer != null) {
            playIv.setVisibility(View.VISIBLE);
            mPlayer.pause();//暂停
        }
    }


    //影视轮询调用
    @SuppressLint("SetTextI18n")
    private void startAIFilmPolling(String task_id) {
        // Film poller. An empty task id starts nothing. Otherwise the task result is requested at
        // once and then every 3 seconds until a failure code or a non-empty result stops it.
        if (TextUtils.isEmpty(task_id)) {
            return;
        }
        // The timer and task fields are replaced, so stopPolling() only reaches the poller created
        // most recently.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                MainHttpUtil.getAiFilmTaskResult(task_id, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // stopPolling() sets timer to null, so responses that arrive after polling
                        // ended, or after onDestroy, are ignored here.
                        if (timer == null) {
                            return;
                        }
                        try {
                            // A response code of 10002 ends polling with a failure message, and
                            // the current screen is left as it is.
                            if (code == 10002) {
                                stopPolling();
                                ToastUtil.show("视频生成失败，请稍后再试！");
                            } else if (info.length != 0) {
                                stopPolling();
                                List<AiVideoPollResultBean> list = JSON.parseArray(Arrays.toString(info), AiVideoPollResultBean.class);
                                if (list != null && list.size() > 0) {
                                    aiVideoPollResultBean = list.get(0);
                                    // Clearing fromIntent makes init() take the list branch for
                                    // the new result, even if the screen was opened from
                                    // inspiration.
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
        // The first request runs at once (delay 0), then every 3000 ms. The timer and task fields
        // hold only the latest poller, and stopPolling cancels only that one.
        timer.schedule(timerTask, 0, 3000);
    }

    //照片轮询调用
    @SuppressLint("SetTextI18n")
    private void startPhotoPolling(String task_id) {
        // Picture poller, with the same 3-second schedule and result handling as the film poller.
        // For code 10002 it shows the server message, and on request errors it shows a generic
        // failure but keeps polling.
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
        timer.schedule(timerTask, 0, 3000);
    }

    //视频轮询调用
    @SuppressLint("SetTextI18n")
    private void startAIVideoPolling(String task_id) {
        // Video poller, the same as the film poller but calling the video task endpoint.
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
        timer.schedule(timerTask, 0, 3000);
    }

    //音乐轮询调用
    @SuppressLint("SetTextI18n")
    private void startAIMusicPolling(String task_id) {
        // Music poller, the same as the film poller but calling the music task endpoint; its
        // failure toast uses the same video failure text.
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
        timer.schedule(timerTask, 0, 3000);
    }

    private void stopPolling() {
        // Puts the regenerate button back to its normal look, hides the waiting prompt and clears
        // isAgain. Calling it with no poller running only resets the UI, which is why onDestroy()
        // can call it unconditionally.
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
        super.onDestroy();
        // The player is stopped before the polling teardown, and the reference is set to null so
        // any late callback skips it.
        if (mPlayer != null) {
            mPlayer.stopPlay(true);
            mPlayer = null;
        }
        stopPolling();
        // A RefreshEvent is posted only when music or dubbing changed the video during this visit.
        if (isRefresh) {
            EventBus.getDefault().post(new RefreshEvent());
        }
    }

    //再次生成
    @SuppressLint("SetTextI18n")
    public void getAgain() {
        // Regenerates againNumber results from the current result's id and videoType. The response
        // holds task ids, and only the first one is polled, with the poller chosen by videoType.
        if (aiVideoResultBean != null) {
            if (loadingDialog == null) {
                loadingDialog = DialogUitl.loadingDialog(mContext);
            }
            loadingDialog.show();
            MainHttpUtil.getAiAgain(aiVideoResultBean.getId(), videoType, againNumber, new HttpCallback() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    loadingDialog.dismiss();
                    try {
                        if (code == 0) {
                            List<AiTaskIdBean> list = JSON.parseArray(Arrays.toString(info), AiTaskIdBean.class);
                            // An empty task list changes nothing on screen apart from the
                            // dismissed loading dialog.
                            if (!list.isEmpty()) {
                                //当前图片宽高
                                ViewGroup.LayoutParams params = iv_pre_photo.getLayoutParams();
                                // While regenerating, the preview uses the same fixed 16:9
                                // placeholder size as sizePreviewTo16By9.
                                params.height = AIField.getDynamicHeight(AIFilmTelevisionPreviewActivityNew.this, "16:9");
                                params.width = AIField.getDynamicW(AIFilmTelevisionPreviewActivityNew.this, "16:9");
                                iv_pre_photo.setLayoutParams(params);
                                //当前视频高度
                                ViewGroup.LayoutParams params2 = video_view.getLayoutParams();
                                params2.height = AIField.getDynamicHeight(AIFilmTelevisionPreviewActivityNew.this, "16:9");
                                params2.width = AIField.getDynamicW(AIFilmTelevisionPreviewActivityNew.this, "16:9");
                                video_view.setLayoutParams(params2);
                                //显示正在生成图片
                                preview_ll_generate.setBackgroundResource(R.drawable.preview_bottom_bg);
                                preview_tv_generate.setTextColor(getResources().getColor(R.color.rb_db));
                                preview_tv_prompt.setText("再次生成中，请稍后～");
                                tv_ai.setVisibility(View.GONE);
                                // isAgain is set before polling starts, so a second tap on
                                // regenerate during the wait only shows the wait message.
                                isAgain = true;
                                preview_tv_prompt_two.setVisibility(View.GONE);
                                preview_ll_prompt.setVisibility(View.VISIBLE);
                                String task_id = list.get(0).task_id;
                                if (videoType == 4) {//图片
                                    startPhotoPolling(task_id);
                                } else if (videoType == 2) {//视频
                                    startAIVideoPolling(task_id);
                                } else if (videoType == 3) {//影视
                                    startAIFilmPolling(task_id);
                                } else if (videoType == 5) {//音乐
                                    startAIMusicPolling(task_id);
                                }

                                // While generating, the thumbnails, sound row and actions are
                                // hidden and playback is cleared, so nothing can act on results
                                // that are about to be replaced.
                                preview_rv.setVisibility(View.GONE);
                                ll_music_sound.setVisibility(View.GONE);
                                preview_ll_operate.setVisibility(View.GONE);
                                if ("inspiration".equals(fromIntent)) {//灵感中过来的
                                    if (!AIField.PAINTPHOTO.equals(from)) {
                                        fl_video_view.setVisibility(View.GONE);
                                        iv_pre_photo.setVisibility(View.VISIBLE);
                                        tv_fail.setVisibility(View.GONE);
                                        iv_pre_photo.setImageResource(R.mipmap.bg_h);//默认图片
                                        tv_fail.setVisibility(View.GONE);
                                        if (mPlayer != null) {
                                            mPlayer.startVodPlay("");
                                            mPlayer.stopPlay(false);
                                        }
                                        playIv.setVisibility(View.GONE);
                                    } else {//图片
                                        fl_video_view.setVisibility(View.GONE);
                                        iv_pre_photo.setVisibility(View.VISIBLE);
                                        tv_fail.setVisibility(View.GONE);
                                        iv_pre_photo.setImageResource(R.mipmap.bg_h);//默认图片
                                    }
                                } else {
                                    if (!AIField.PAINTPHOTO.equals(from)) {
                                        fl_video_view.setVisibility(View.GONE);
                                        iv_pre_photo.setVisibility(View.VISIBLE);
                                        tv_fail.setVisibility(View.GONE);
                                        iv_pre_photo.setImageResource(R.mipmap.bg_h);//默认图片
                                        tv_fail.setVisibility(View.GONE);
                                        playIv.setVisibility(View.GONE);
                                        if (mPlayer != null) {
                                            mPlayer.startVodPlay("");
                                            mPlayer.stopPlay(false);
                                        }
                                    } else {//图片
                                        fl_video_view.setVisibility(View.GONE);
                                        iv_pre_photo.setVisibility(View.VISIBLE);
                                        tv_fail.setVisibility(View.GONE);
                                        iv_pre_photo.setImageResource(R.mipmap.bg_h);//默认图片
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

    public void downloadVideo(String videoUrl) {
        // An empty or null URL does nothing; nothing is inserted and no permission is requested.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        PermissionUtil.request(AIFilmTelevisionPreviewActivityNew.this, new PermissionCallback() {
            @Override
            public void onAllGranted() {
                // After permission is granted, a row is first inserted into the video MediaStore,
                // and the download is then written into that row's Uri.
                mDownloadVideoDialog = DialogUitl.loadingDialog(mContext);
                mDownloadVideoDialog.show();
                long updataTime = System.currentTimeMillis();
                String fileName = StringUtil.generateFileName() + ".mp4";
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.TITLE, fileName);
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                // MediaStore stores the added and modified dates in seconds and the taken date in
                // milliseconds, so the same timestamp is divided by 1000 only for the first two:
                // 5,432 ms is stored as 5.
                contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, updataTime / 1000);
                contentValues.put(MediaStore.MediaColumns.DATE_ADDED, updataTime / 1000);
                contentValues.put(MediaStore.Video.Media.DATE_TAKEN, updataTime);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                // From API 29 the file goes to the DCIM relative path. Older versions get an
                // absolute DATA path under CommonAppConfig.VIDEO_DOWNLOAD_PATH.
                if (Build.VERSION.SDK_INT >= 29) {
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                } else {
                    contentValues.put(MediaStore.MediaColumns.DATA, CommonAppConfig.VIDEO_DOWNLOAD_PATH + fileName);
                }
                ContentResolver mContentResolver = CommonAppContext.getInstance().getContentResolver();
                Uri mediaContentUri = mContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (mDownloadUtil == null) {
                    mDownloadUtil = new DownloadUtil();
                }
                // The current time in milliseconds serves as the download key. Both outcomes
                // dismiss and clear this download's dialog.
                mDownloadUtil.download(System.currentTimeMillis() + "", mediaContentUri, videoUrl, new DownloadCallback<Uri>() {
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

    private void download(String url) {
        // Saves a picture as a PNG in the image MediaStore using the same insert-then-download
        // pattern. It shows no loading dialog, and updataTime is already in seconds.
        PermissionUtil.request((AbsActivity) mContext, new PermissionCallback() {
            @Override
            public void onAllGranted() {
                long updataTime = System.currentTimeMillis() / 1000;
                String fileName = StringUtil.generateFileName() + ".png";
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                contentValues.put(MediaStore.MediaColumns.TITLE, fileName);
                contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, updataTime);
                contentValues.put(MediaStore.MediaColumns.DATE_ADDED, updataTime);
                if (Build.VERSION.SDK_INT >= 29) {
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);//插入相册
                } else {
                    contentValues.put(MediaStore.MediaColumns.DATA, CommonAppConfig.VIDEO_DOWNLOAD_PATH + fileName);//插入相册
                }
                ContentResolver mContentResolver = CommonAppContext.getInstance().getContentResolver();
                Uri mediaContentUri = mContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                new DownloadUtil().download("save_img", mediaContentUri, url, new DownloadCallback<Uri>() {
                    @Override
                    public void onSuccess(Uri file) {
                        ToastUtil.show(R.string.save_success);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show("保存失败");
                        // On failure the inserted row is deleted, so the gallery keeps no empty
                        // entry.
                        if (mediaContentUri != null) {
                            mContentResolver.delete(mediaContentUri, null, null);
                        }
                    }
                });
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 分享
     * type wx 微信 wchat 朋友圈
     */
    public void shareWx(String type) {
        // Nothing happens when there is no current result. The message becomes the description and
        // the thumbnail becomes the image.
        if (aiVideoResultBean != null) {
            String videoTitle = aiVideoResultBean.getMessage();
            ShareData data = new ShareData();
            data.setDes(videoTitle);
            data.setImgUrl(aiVideoResultBean.getThumb_url());
            String webUrl = "";
            if (aiVideoResultBean.getId() != null && !"".equals(aiVideoResultBean.getId())) {
                // The id is parsed as a long before being joined: id "123" with videoType 2 gives
                // SHARE_VIDEO + "123&thingsType=2&share=1". An empty id leaves the link empty.
                webUrl = HtmlConfig.SHARE_VIDEO + Long.parseLong(aiVideoResultBean.getId()) + "&thingsType=" + videoType + "&share=1";
            }
            data.setWebUrl(webUrl);
            new MobShareUtil().execute(type, data, new MobCallback() {
                @Override
                public void onSuccess(Object data) {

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
     * 点击复制链接
     */
    public void copyLink() {
        if (aiVideoResultBean != null) {
            // Pictures (type PAINTPHOTOType) copy the thumbnail URL; every other type copies the
            // current video URL.
            ClipboardManager mClipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            if (aiVideoResultBean.getType() == AIFieldVideo.PAINTPHOTOType) {
                mClipboardManager.setPrimaryClip(ClipData.newPlainText("text", aiVideoResultBean.getThumb_url()));
            } else {
                mClipboardManager.setPrimaryClip(ClipData.newPlainText("text", aiVideoResultBean.getVideoImg()));
            }
            ToastUtil.show(WordUtil.getString(com.pelbelia.video.R.string.copy_success));
        }
    }

    //获取用户信息
    public void getUserInfo() {
        MainHttpUtil.getBaseInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                try {
                    // Only code 0 with at least one element is parsed. The first element is the
                    // user JSON, and "vipinfo" is itself a JSON string that is parsed a second
                    // time.
                    if (code == 0 && info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        UserBean bean = JSON.toJavaObject(obj, UserBean.class);
                        String vipInfoStr = obj.getString("vipinfo");
                        // When vipinfo is missing, isVip keeps its value (0 at start), so
                        // no-watermark downloads stay refused.
                        if (!TextUtils.isEmpty(vipInfoStr)) {
                            UserBean.Vip vip = new UserBean.Vip();
                            JSONObject vipInfo = JSON.parseObject(vipInfoStr);
                            vip.setVip_switch(vipInfo.getIntValue("vip_switch"));
                            vip.setIsvip(vipInfo.getIntValue("isvip"));
                            vip.setVip_endtime(vipInfo.getString("vip_endtime"));
                            bean.setVipInfo(vip);
                            SpUtil.getInstance().setIntValue("isvip", vipInfo.getIntValue("isvip"));
                            isVip = vipInfo.getIntValue("isvip");
                        }
                        // The coin balance is saved whether or not vip info was present.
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

    //设置宽高比
    public void sizePreviewTo16By9() {
        // Fixed 16:9 size used for placeholders, whatever the job's proportion. The AI label is
        // hidden because no real result is on screen.
        ViewGroup.LayoutParams params2 = video_view.getLayoutParams();
        params2.height = AIField.getDynamicHeight(this, "16:9");
        params2.width = AIField.getDynamicW(this, "16:9");
        video_view.setLayoutParams(params2);
        ViewGroup.LayoutParams params = iv_pre_photo.getLayoutParams();
        params.height = AIField.getDynamicHeight(this, "16:9");
        params.width = AIField.getDynamicW(this, "16:9");
        iv_pre_photo.setLayoutParams(params);
        tv_ai.setVisibility(View.GONE);
    }

    /**
     * 根据视频宽高比设置视频宽高
     */
    public void sizePreviewToProportion() {
        // Sizes both the video and the image view to the job's own proportion string, then shows
        // the AI label worded for a video or a picture.
        ViewGroup.LayoutParams params2 = video_view.getLayoutParams();
        params2.height = AIField.getDynamicHeight(this, aiVideoPollResultBean.getProportion());
        params2.width = AIField.getDynamicW(this, aiVideoPollResultBean.getProportion());
        video_view.setLayoutParams(params2);
        ViewGroup.LayoutParams params = iv_pre_photo.getLayoutParams();
        params.height = AIField.getDynamicHeight(this, aiVideoPollResultBean.getProportion());
        params.width = AIField.getDynamicW(this, aiVideoPollResultBean.getProportion());
        iv_pre_photo.setLayoutParams(params);
        tv_ai.setVisibility(View.VISIBLE);
        if (!AIField.PAINTPHOTO.equals(from)) {
            tv_ai.setText("此视频由AI生成");
        } else {//图片
            tv_ai.setText("此图片由AI生成");
        }
    }


    //星币 type是AI类型值，字段不一致调用方式不一样
    public void getStarMoney(int type) {
        // Prices are fetched asynchronously, and the callback uses the againNumber current when it
        // runs. The total is converted through BigDecimal and cut with intValue: 8 × 3 shows 24,
        // and 2.5 × 3 shows 7.
        AiUtil.getStarMoney(type, new AiStarCallBack() {
            @Override
            public void aiStarList(List<StarRuleBean> starRuleBeans) {
                AIFilmTelevisionPreviewActivityNew.this.starRuleBeans = starRuleBeans;
                // Pictures use the first rule's coins as the unit price, and need at least one
                // rule.
                if (type == AIFieldVideo.PAINTPHOTOType) {//图片
                    if (AIFilmTelevisionPreviewActivityNew.this.starRuleBeans != null && AIFilmTelevisionPreviewActivityNew.this.starRuleBeans.size() > 0) {
                        money_5 = AIFilmTelevisionPreviewActivityNew.this.starRuleBeans.get(0).getStarCoins();
                        tv_star_sums.setText("" + (new BigDecimal(money_5).multiply(new BigDecimal(againNumber))).intValue());
                    }
                } else if (type == AIFieldVideo.AIFILMType) {//影视
                    // Film needs at least two rules. A rule with minValue 20 sets money_5 and one
                    // with 30 sets money_10; duration "20" selects money_5 and any other duration
                    // selects money_10.
                    if (AIFilmTelevisionPreviewActivityNew.this.starRuleBeans != null && AIFilmTelevisionPreviewActivityNew.this.starRuleBeans.size() > 1) {
                        if (AIFilmTelevisionPreviewActivityNew.this.starRuleBeans.get(0).getMinValue() == 20) {
                            money_5 = AIFilmTelevisionPreviewActivityNew.this.starRuleBeans.get(0).getStarCoins();
                        } else
                            if (AIFilmTelevisionPreviewActivityNew.this.starRuleBeans.get(0).getMinValue() == 30) {
                                money_10 = AIFilmTelevisionPreviewActivityNew.this.starRuleBeans.get(0).getStarCoins();
                            }
                        if (AIFilmTelevisionPreviewActivityNew.this.starRuleBeans.get(1).getMinValue() == 20) {
                            money_5 = AIFilmTelevisionPreviewActivityNew.this.starRuleBeans.get(1).getStarCoins();
                        } else
                            if (AIFilmTelevisionPreviewActivityNew.this.starRuleBeans.get(1).getMinValue() == 30) {
                                money_10 = AIFilmTelevisionPreviewActivityNew.this.starRuleBeans.get(1).getStarCoins();
                            }
                        if ("20".equals(aiVideoPollResultBean.getDuration())) {
                            tv_star_sums.setText("" + (new BigDecimal(money_5).multiply(new BigDecimal(againNumber))).intValue());
                        } else {
                            tv_star_sums.setText("" + (new BigDecimal(money_10).multiply(new BigDecimal(againNumber))).intValue());
                        }
                    }
                } else {//视频 音乐
                    // Video and music with two or more rules match minValue 5 to money_5 and 10 to
                    // money_10. Duration "5" uses money_5, and any other duration uses money_10.
                    if (AIFilmTelevisionPreviewActivityNew.this.starRuleBeans != null && AIFilmTelevisionPreviewActivityNew.this.starRuleBeans.size() > 1) {
                        //minValue=5 maxValue=5 代表5秒 ，10 代表10秒
                        if (AIFilmTelevisionPreviewActivityNew.this.starRuleBeans.get(0).getMinValue() == 5) {
                            money_5 = AIFilmTelevisionPreviewActivityNew.this.starRuleBeans.get(0).getStarCoins();
                        } else if (AIFilmTelevisionPreviewActivityNew.this.starRuleBeans.get(0).getMinValue() == 10) {
                            money_10 = AIFilmTelevisionPreviewActivityNew.this.starRuleBeans.get(0).getStarCoins();
                        }
                        //minValue=5 maxValue=5 代表5秒 ，10 代表10秒
                        if (AIFilmTelevisionPreviewActivityNew.this.starRuleBeans.get(1).getMinValue() == 5) {
                            money_5 = AIFilmTelevisionPreviewActivityNew.this.starRuleBeans.get(1).getStarCoins();
                        } else if (AIFilmTelevisionPreviewActivityNew.this.starRuleBeans.get(1).getMinValue() == 10) {
                            money_10 = AIFilmTelevisionPreviewActivityNew.this.starRuleBeans.get(1).getStarCoins();
                        }
                        if ("5".equals(aiVideoPollResultBean.getDuration())) {
                            tv_star_sums.setText("" + (new BigDecimal(money_5).multiply(new BigDecimal(againNumber))).intValue());
                        } else {
                            tv_star_sums.setText("" + (new BigDecimal(money_10).multiply(new BigDecimal(againNumber))).intValue());
                        }
                    } else if (AIFilmTelevisionPreviewActivityNew.this.starRuleBeans != null && AIFilmTelevisionPreviewActivityNew.this.starRuleBeans.size() > 0) {
                        money_5 = AIFilmTelevisionPreviewActivityNew.this.starRuleBeans.get(0).getStarCoins();
                        tv_star_sums.setText("" + (new BigDecimal(money_5).multiply(new BigDecimal(againNumber))).intValue());
                    }
                }
            }
        });
    }
}
