/*
 * Runs the home tab: a collapsing header of shortcut buttons, a two-column staggered feed of hot
 * videos, and an overlay that shows the progress of a video being published. The header shortcuts
 * open the AI creation and account screens, but only after a login check. The feed is loaded page
 * by page through CommonRefreshView. Its adapter list is stored in VideoStorge under
 * "videoHomeHot", so the player screen can insert, delete or page that same list and report it
 * back through EventBus events carrying the key. Publishing is a chain of callbacks:
 * VideoUploadEvent, cover JPEG written and compressed with Luban, upload strategy fetched, files
 * uploaded with progress, metadata saved. Most failure points end in videoUploadEnd. init binds
 * the views and registers with EventBus, so methods that touch views, such as updateCoin, need it
 * to have run first.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.appbar.AppBarLayout;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.bean.VideoBean;
import com.pelbelia.common.custom.CircleProgress;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.mob.MobCallback;
import com.pelbelia.common.mob.MobShareUtil;
import com.pelbelia.common.mob.ShareData;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.AIFilmTelevisionActivity;
import com.pelbelia.main.activity.AIMusicActivity;
import com.pelbelia.main.activity.AIPaintPhotoActivity;
import com.pelbelia.main.activity.AIVideoActivity;
import com.pelbelia.main.activity.LoginActivity;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.activity.MyInspirationActivity;
import com.pelbelia.main.activity.MyStarCurrencyActivity;
import com.pelbelia.main.activity.VideoPlayNewActivity;
import com.pelbelia.main.adapter.MainHomeAdapter;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.video.bean.ClassBean;
import com.pelbelia.video.bean.LabelBean;
import com.pelbelia.video.event.VideoDeleteEvent;
import com.pelbelia.video.event.VideoInsertListEvent;
import com.pelbelia.video.event.VideoScrollPageEvent;
import com.pelbelia.video.event.VideoUploadEvent;
import com.pelbelia.video.http.VideoHttpUtil;
import com.pelbelia.video.interfaces.VideoScrollDataHelper;
import com.pelbelia.video.upload.VideoUploadBean;
import com.pelbelia.video.upload.VideoUploadCallback;
import com.pelbelia.video.upload.VideoUploadStrategy;
import com.pelbelia.video.upload.VideoUploadUtil;
import com.pelbelia.video.utils.VideoCoverUtil;
import com.pelbelia.video.utils.VideoStorge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * Handles header button clicks itself and receives feed item clicks from the adapter as
 * OnItemClickListener.
 */
public class MainHomeViewHolderNew extends AbsVideoMainViewHolder implements View.OnClickListener, OnItemClickListener<VideoBean> {

    private AppBarLayout home_appbar;
    private ImageView home_iv_title;
    private LinearLayout home_ll_ai_film, ll_home_inspiration, home_ll_video, home_ll_ai_paint, home_ll_operate, home_ll_star, home_ll_music;
    private RelativeLayout home_rl_film, home_rl_music, home_rl_video, home_rl_photo;
    private CommonRefreshView mRefreshView;
    private MainHomeAdapter mAdapter;
    private VideoScrollDataHelper mVideoScrollDataHelper;
    private MobShareUtil mMobShareUtil;
    private View mVideoUploadGroup;
    private ImageView mVideoUploadCover;
    private CircleProgress mVideoUploadProgress;
    private TextView mVideoUploadProgressText;
    /**
     * Last upload percentage shown, kept so onProgress only redraws when the value actually
     * changes; reset to 0 at each upload start.
     */
    private int mProgressVal;
    /**
     * Height divided by width of the cover bitmap, set in videoUploadStart; for a 720x1280 cover
     * it is 1280 / 720 ≈ 1.78.
     */
    private double mVideoRatio;
    /**
     * True from the start of a publish until videoUploadEnd, readable through isVideoPub.
     */
    private boolean mIsVideoPub;
    private TextView tv_money;

    /**
     * Context passed to the constructor; onClick starts activities with it, while other code uses
     * the inherited mContext.
     */
    private Context context;

    public MainHomeViewHolderNew(Context context, ViewGroup parentView) {
        super(context, parentView);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_home_new;
    }

    @Override
    public void init() {
        home_appbar = findViewById(R.id.home_appbar);
        home_iv_title = findViewById(R.id.home_iv_title);
        home_ll_ai_film = findViewById(R.id.home_ll_ai_film);
        ll_home_inspiration = findViewById(R.id.ll_home_inspiration);
        home_ll_video = findViewById(R.id.home_ll_video);
        home_ll_ai_paint = findViewById(R.id.home_ll_ai_paint);
        mVideoUploadGroup = findViewById(R.id.video_upload_group);
        mVideoUploadCover = (ImageView) findViewById(R.id.video_upload_cover);
        mVideoUploadProgress = (CircleProgress) findViewById(R.id.video_upload_progress);
        mVideoUploadProgressText = (TextView) findViewById(R.id.video_upload_progress_text);
        home_ll_operate = findViewById(R.id.home_ll_operate);
        home_ll_star = findViewById(R.id.home_ll_star);
        home_ll_music = findViewById(R.id.home_ll_music);
        home_rl_film = findViewById(R.id.home_rl_film);
        home_rl_music = findViewById(R.id.home_rl_music);
        home_rl_video = findViewById(R.id.home_rl_video);
        home_rl_photo = findViewById(R.id.home_rl_photo);
        tv_money = findViewById(R.id.tv_money);

        home_ll_ai_film.setOnClickListener(this);
        ll_home_inspiration.setOnClickListener(this);
        home_ll_video.setOnClickListener(this);
        home_ll_ai_paint.setOnClickListener(this);
        home_ll_star.setOnClickListener(this);
        home_ll_music.setOnClickListener(this);
        home_rl_film.setOnClickListener(this);
        home_rl_music.setOnClickListener(this);
        home_rl_video.setOnClickListener(this);
        home_rl_photo.setOnClickListener(this);

        // Toggles the compact operate bar from how far the app bar is collapsed.
        home_appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //verticalOffset负值变大，折叠距离 / 可滑动距离比值, 从0 开始变大至1，完全折叠
                float alpha = (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
                // Example: with a total scroll range of 300, an offset of -150 gives 0.5 and hides
                // the bar, and -300 gives 1 and shows it. A range of 0 makes 0/0 in float
                // arithmetic NaN, which matches neither equality and so takes the else branch.
                if (alpha == 0) {
                    //展开状态

                } else if (alpha == 1) {
                    //折叠状态
                    home_ll_operate.setVisibility(View.VISIBLE);
                } else {
                    home_ll_operate.setVisibility(View.GONE);
                }
            }
        });

        //刷新管理类
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        // Two columns laid out vertically; staggered so cells of different heights pack without
        // gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRefreshView.setLayoutManager(layoutManager);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<VideoBean>() {
            @Override
            public RefreshAdapter<VideoBean> getAdapter() {
                // Created lazily on first request and then reused, so the same adapter and list
                // back every refresh.
                if (mAdapter == null) {
                    mAdapter = new MainHomeAdapter(mContext);
                    mAdapter.setOnItemClickListener(MainHomeViewHolderNew.this);
                }
                return mAdapter;

            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number comes from CommonRefreshView; the response strings come back
                // through processData.
                MainHttpUtil.getHotVideoList(p, callback);
            }

            @Override
            public List<VideoBean> processData(String[] info) {
                List<VideoBean> list = new ArrayList<>();
                try {
                    // Each entry of info is one JSON object string, and Arrays.toString joins them
                    // as "[a, b]", which is valid JSON array text. On a parse failure the user
                    // sees a toast and an empty list is returned rather than an exception.
                    list = JSON.parseArray(Arrays.toString(info), VideoBean.class);
                } catch (Exception e) {
                    ToastUtil.show(WordUtil.getString(R.string.data_error) + e.toString());
                }
                return list;
            }

            @Override
            public void onRefreshSuccess(List<VideoBean> list, int listCount) {
                // "videoHomeHot" is the shared key for this list. The event handlers, the player
                // helper, VideoPlayNewActivity.forward and onDestroy must all use the same string.
                // The adapter's own list is shared, so the player's inserts and deletes reach it.
                VideoStorge.getInstance().put("videoHomeHot", mAdapter.getList());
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

        // EventBus rejects a second registration of the same subscriber, so the check keeps init
        // safe to call again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch follows the same rule: a user who is not logged in is sent to LoginActivity
        // and the return skips the target screen. Both the header item and the card with the same
        // purpose map to one screen, for example home_ll_ai_film and home_rl_film.
        if (v.getId() == R.id.home_ll_ai_film || v.getId() == R.id.home_rl_film) {
            if (!CommonAppConfig.getInstance().isLogin()) {
                LoginActivity.forward(mContext);
                return;
            }
            Intent intent = new Intent(context, AIFilmTelevisionActivity.class);
            context.startActivity(intent);
        } else if (v.getId() == R.id.home_ll_music || v.getId() == R.id.home_rl_music) {
            if (!CommonAppConfig.getInstance().isLogin()) {
                LoginActivity.forward(mContext);
                return;
            }
            Intent intent = new Intent(context, AIMusicActivity.class);
            context.startActivity(intent);
        } else if (v.getId() == R.id.ll_home_inspiration) {
            if (!CommonAppConfig.getInstance().isLogin()) {
                LoginActivity.forward(mContext);
                return;
            }
            Intent intent = new Intent(context, MyInspirationActivity.class);
            context.startActivity(intent);
        } else if (v.getId() == R.id.home_ll_video || v.getId() == R.id.home_rl_video) {
            if (!CommonAppConfig.getInstance().isLogin()) {
                LoginActivity.forward(mContext);
                return;
            }
            Intent intent = new Intent(context, AIVideoActivity.class);
            context.startActivity(intent);
        } else if (v.getId() == R.id.home_ll_ai_paint || v.getId() == R.id.home_rl_photo) {
            if (!CommonAppConfig.getInstance().isLogin()) {
                LoginActivity.forward(mContext);
                return;
            }
            Intent intent = new Intent(context, AIPaintPhotoActivity.class);
            context.startActivity(intent);
        } else if (v.getId() == R.id.home_ll_star) {
            if (!CommonAppConfig.getInstance().isLogin()) {
                LoginActivity.forward(mContext);
                return;
            }
            Intent intent = new Intent(context, MyStarCurrencyActivity.class);
            context.startActivity(intent);
        }
    }


    /**
     * 列表数据改变时触发
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoInsertListEvent(VideoInsertListEvent e) {
        // Only events for this feed's key are handled; other lists post the same event type.
        if ("videoHomeHot".equals(e.getKey())) {
            if (mAdapter != null) {
                // The player has already added the items to the shared list, so only the adapter's
                // view needs to be told of the new range.
                mAdapter.notifyItemRangeInserted(e.getStartPosition(), e.getInsertCount());
            }
        }
    }

    /**
     * 页码改变时触发
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoScrollPageEvent(VideoScrollPageEvent e) {
        if ("videoHomeHot".equals(e.getKey())) {
            if (mRefreshView != null) {
                // Keeps the refresh view's page counter in step with pages the player fetched, so
                // the next load-more asks for the following page.
                mRefreshView.setPageCount(e.getPage());
            }
        }
    }

    /**
     * 视频删除时触发
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoDelete(VideoDeleteEvent e) {
        if ("videoHomeHot".equals(e.getVideoKey())) {
            if (mAdapter != null) {
                mAdapter.deleteVideo(e.getVideoId());
                // When the deleted video was the last one, the empty state is shown instead of a
                // blank grid.
                if (mAdapter.getItemCount() == 0) {
                    if (mRefreshView != null) {
                        mRefreshView.showEmpty();
                    }
                }
            }
        }
    }

    @Override
    public void loadData() {
        // Whenever isFirstLoadData reports false, nothing is requested; refresh is the path that
        // reloads unconditionally.
        if (!isFirstLoadData()) {
            return;
        }
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    public void onItemClick(VideoBean bean, final int position) {
        // The player is only opened from inside checkVideo's callback, so whatever checkVideo
        // decides gates navigation.
        checkVideo(bean, new CommonCallback<Integer>() {
            @Override
            public void callback(Integer bean) {
                int p;
                if (mRefreshView != null) {
                    // The current page is handed to the player so it continues paging from where
                    // the feed stopped; it falls back to 1 when the refresh view is missing.
                    p = mRefreshView.getPageCount();
                } else {
                    p = 1;
                }
                // Built once and reused. It fetches the same endpoint as the feed so the player's
                // extra pages match the list it was given.
                if (mVideoScrollDataHelper == null) {
                    mVideoScrollDataHelper = new VideoScrollDataHelper() {
                        @Override
                        public void loadData(int p, HttpCallback callback) {
                            MainHttpUtil.getHotVideoList(p, callback);
                        }
                    };
                }
                // The data helper must be stored under the key before forward, because the player
                // looks it up by that key.
                VideoStorge.getInstance().putDataHelper("videoHomeHot", mVideoScrollDataHelper);
                VideoPlayNewActivity.forward(mContext, position, "videoHomeHot", p, false);
            }
        });

    }

    public boolean isVideoPub() {
        return mIsVideoPub;
    }

    /**
     * Shared exit for both success and failure of a publish: it hides the overlay and clears the
     * publishing flag.
     */
    private void videoUploadEnd() {
        if (mVideoUploadGroup != null && mVideoUploadGroup.getVisibility() == View.VISIBLE) {
            mVideoUploadGroup.setVisibility(View.INVISIBLE);
        }
        mIsVideoPub = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoUploadStart(final VideoUploadEvent ev) {
        // Runs on the main thread for each VideoUploadEvent; with no context there is nothing to
        // show or upload.
        if (mContext == null) {
            return;
        }
        // Stays true until videoUploadEnd runs.
        mIsVideoPub = true;
        ((MainActivity) mContext).tabHomeRecommend();
        // Resets the overlay and counters before the new upload, so a previous upload's cover and
        // percentage are not shown.
        if (mVideoUploadGroup != null && mVideoUploadGroup.getVisibility() != View.VISIBLE) {
            mVideoUploadGroup.setVisibility(View.VISIBLE);
        }
        if (mVideoUploadCover != null) {
            mVideoUploadCover.setImageDrawable(null);
        }
        if (mVideoUploadProgress != null) {
            mVideoUploadProgress.setCurProgress(0);
        }
        if (mVideoUploadProgressText != null) {
            mVideoUploadProgressText.setText("0%");
        }
        mProgressVal = 0;
        mVideoRatio = 0;

        String videoPath = ev.getVideoPath();
        Bitmap bitmap = VideoCoverUtil.getInstance().getCoverBitmap();
        // The cover comes from VideoCoverUtil, not from the event; without it the publish stops
        // here.
        if (bitmap == null) {
            ToastUtil.show(R.string.video_cover_img_failed);
            videoUploadEnd();
            return;
        }
        mVideoRatio = bitmap.getHeight() / (double) bitmap.getWidth();
        if (mVideoUploadCover != null) {
            mVideoUploadCover.setImageBitmap(bitmap);
        }
        // The cover is written next to the video with the extension swapped, for example
        // /x/clip.mp4 becomes /x/clip.jpg. replace swaps every occurrence of ".mp4" in the path,
        // not only the suffix.
        String imagePath = videoPath.replace(".mp4", ".jpg");
        File imageFile = new File(imagePath);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Nulling the file marks the write as failed for the check below.
            imageFile = null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (imageFile == null) {
            ToastUtil.show(R.string.video_cover_img_failed);
            videoUploadEnd();
            return;
        }
        // A final copy is needed because the Luban callbacks capture it.
        final File finalImageFile = imageFile;
        // With Luban, images under the ignoreBy size in KB are passed through unchanged instead of
        // being compressed; output goes to CommonAppConfig.VIDEO_PATH.
        Luban.with(mContext)
                .load(imageFile)
                .setFocusAlpha(false)
                .ignoreBy(8)
                .setTargetDir(CommonAppConfig.VIDEO_PATH)
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String s) {
                        // Keeps only the file name and adds a suffix, for example /x/clip.jpg
                        // becomes clip_c.jpg.
                        return s.substring(s.lastIndexOf("/") + 1).replace(".jpg", "_c.jpg");
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // The uncompressed JPEG is deleted only when Luban produced a different
                        // file; if it returned the same file, deleting it would leave nothing to
                        // upload.
                        if (!finalImageFile.getAbsolutePath().equals(file.getAbsolutePath())) {
                            if (finalImageFile.exists()) {
                                finalImageFile.delete();
                            }
                        }
                        uploadVideoFile(ev, file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // If compression fails, the upload continues with the uncompressed cover
                        // instead of aborting.
                        uploadVideoFile(ev, finalImageFile);
                    }
                }).launch();
    }

    private void uploadVideoFile(final VideoUploadEvent ev, final File imageFile) {
        // The strategy is obtained asynchronously; a null strategy means uploading cannot start.
        VideoUploadUtil.startUpload(new CommonCallback<VideoUploadStrategy>() {
            @Override
            public void callback(final VideoUploadStrategy videoUploadStrategy) {
                if (videoUploadStrategy == null) {
                    ToastUtil.show(R.string.video_pub_failed);
                    videoUploadEnd();
                    return;
                }
                final VideoUploadBean videoUploadBean = new VideoUploadBean(new File(ev.getVideoPath()), imageFile);
                String videoWaterPath = ev.getVideoPathWater();
                // A watermarked copy is attached only when the event names one and the file exists
                // on disk; otherwise only the plain video and cover are uploaded.
                if (!TextUtils.isEmpty(videoWaterPath)) {
                    File file = new File(videoWaterPath);
                    if (file.exists()) {
                        videoUploadBean.setVideoWaterFile(file);
                    }
                }
                doUpload(ev, videoUploadStrategy, videoUploadBean);
            }
        });
    }

    private void doUpload(final VideoUploadEvent ev, VideoUploadStrategy videoUploadStrategy, final VideoUploadBean videoUploadBean) {
        videoUploadStrategy.upload(videoUploadBean, new VideoUploadCallback() {
            @Override
            public void onSuccess(VideoUploadBean bean) {
                // When the event's save type is 3, the bean's deleteFile is called before the
                // metadata is saved.
                if (ev.getSaveType() == 3) {
                    bean.deleteFile();
                }
                // The result URLs are read from videoUploadBean, the same object given to the
                // strategy, when the metadata is sent.
                saveUploadVideoInfo(ev, videoUploadBean);
            }

            @Override
            public void onFailure() {
                ToastUtil.show(R.string.video_pub_failed);
                videoUploadEnd();
            }

            @Override
            public void onProgress(int progress) {
                // Progress callbacks may repeat a value; comparing with mProgressVal skips
                // redundant view updates.
                if (mProgressVal != progress) {
                    mProgressVal = progress;
                    if (mVideoUploadProgress != null) {
                        mVideoUploadProgress.setCurProgress(mProgressVal);
                    }
                    if (mVideoUploadProgressText != null) {
                        // Shows the value as text, for example 42 becomes "42%".
                        mVideoUploadProgressText.setText(StringUtil.concat(String.valueOf(mProgressVal), "%"));
                    }
                }
            }
        });
    }

    private void saveUploadVideoInfo(VideoUploadEvent ev, VideoUploadBean videoUploadBean) {
        ev.getGoodsId();

        LabelBean labelBean = ev.getLabelBean();
        if (labelBean != null) {
            labelBean.getId();
        }
        String videoTitle = ev.getVideoTitle();
        ev.getChargePrice();
        ClassBean classBean = ev.getClassBean();
        if (classBean != null) {
            classBean.getId();
        }
        String description = ev.getDescription();
        int download = ev.getDownload();
        int origin = ev.getOrigin();
        long mId = ev.getEffectsId();
        // Sends the URLs produced by the upload together with the title, music, description,
        // download, origin and effects values taken from the event.
        VideoHttpUtil.saveUploadVideoInfo("", videoTitle,
                videoUploadBean.getResultImageUrl(),
                videoUploadBean.getResultVideoUrl(),
                videoUploadBean.getResultWaterVideoUrl(),
                ev.getMusicId(), description, download, origin, mId, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        try {
                            // A code of 0 means the server accepted the post. The success toast
                            // appears only when info is non-empty and the recommend tab is the
                            // current one.
                            if (code == 0) {
                                videoUploadEnd();
                                if (info.length > 0) {
                                    if (((MainActivity) mContext).isTabHomeRecommend()) {
                                        ToastUtil.show(com.pelbelia.video.R.string.video_pub_success_2);
                                    }
                                }
                            } else {
                                // Any other code shows the server's message and ends the publish.
                                ToastUtil.show(msg);
                                videoUploadEnd();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(WordUtil.getString(com.pelbelia.mall.R.string.data_error) + e.toString());
                        }
                    }

                    @Override
                    public void onError(int httpCode, String msg) {
                        // Shows the HTTP status and message after the fixed text before the
                        // overlay is hidden.
                        ToastUtil.show("发布失败" + httpCode + msg);
                        videoUploadEnd();
                    }

                    @Override
                    public void onError() {
                        videoUploadEnd();
                    }
                });

    }

    /**
     * 分享视频页面
     */
    public void shareVideoPage(String type, String videoId, String videoTitle, String videoImageUrl) {
        // Without loaded config there is no share title or description, so sharing is skipped
        // silently.
        ConfigBean configBean = CommonAppConfig.getInstance().getConfig();
        if (configBean == null) {
            return;
        }
        ShareData shareData = new ShareData();
        String shareTitle = configBean.getVideoShareTitle();
        // A title template containing {username} has it replaced with the logged-in user's
        // nickname; a title without the placeholder is used unchanged.
        if (!TextUtils.isEmpty(shareTitle) && shareTitle.contains("{username}")) {
            shareTitle = shareTitle.replace("{username}", CommonAppConfig.getInstance().getUserBean().getUserNiceName());
        }
        shareData.setTitle(shareTitle);
        // An empty video title falls back to the config's default share description.
        if (TextUtils.isEmpty(videoTitle)) {
            shareData.setDes(configBean.getVideoShareDes());
        } else {
            shareData.setDes(videoTitle);
        }
        shareData.setImgUrl(videoImageUrl);
        // The share link is the configured base URL with the video id appended.
        shareData.setWebUrl(HtmlConfig.SHARE_VIDEO + videoId);
        // Created on first share and reused; onDestroy releases it.
        if (mMobShareUtil == null) {
            mMobShareUtil = new MobShareUtil();
        }
        mMobShareUtil.execute(type, shareData, new MobCallback() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.show(R.string.share_success);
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


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels in-flight feed requests tagged "getHotVideoList" so their callbacks do not
        // arrive after teardown.
        MainHttpUtil.cancel("getHotVideoList");
        // Drops the shared list stored under "videoHomeHot" so VideoStorge no longer holds it.
        VideoStorge.getInstance().remove("videoHomeHot");
        mVideoScrollDataHelper = null;
        if (mMobShareUtil != null) {
            mMobShareUtil.release();
        }
        mMobShareUtil = null;
        // Unregistering stops upload and list events from reaching a destroyed holder.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mAdapter != null) {
            mAdapter.onDestory();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // On stop the adapter's onDestory is called, while onPause only pauses playback.
        if (mAdapter != null) {
            mAdapter.onDestory();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.playPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.playResume();
        }
    }

    /**
     * Unlike loadData, this reloads regardless of whether a first load has happened.
     */
    public void refresh() {
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    /**
     * 当前页面离开了视频页面，停止播放
     */
    public void setStopPlay() {
        if (mAdapter != null) {
            mAdapter.playPause();
        }
    }

    /**
     * 当前设置进入到视频页面，继续播放
     */
    public void setResumePlay() {
        if (mAdapter != null) {
            mAdapter.playResume();
        }
    }

    /**
     * A logged-out user sees 0; otherwise the value stored under "coin" in SpUtil is shown as is.
     * tv_money is bound in init, which must have run first.
     */
    public void updateCoin(){
        if (!CommonAppConfig.getInstance().isLogin()) {
            tv_money.setText("0");
        } else {
            tv_money.setText(SpUtil.getInstance().getStringValue("coin"));
        }
    }
}
