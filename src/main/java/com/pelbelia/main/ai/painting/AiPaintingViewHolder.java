/*
 * Shows the user's most recent AI painting in a grid of four image views and polls the server
 * while a painting task is still running. A list request fills the grid and starts polling if a
 * task id comes back; polling repeats every three seconds until the server returns images or the
 * code 10002, then redraws the grid from the new result. The selected record in aiPaintingListBean
 * is shared by the grid, the download, copy-link and enlarge buttons, and EventBus handlers that
 * can replace it or start polling for a new task. The timer lifecycle follows visibility: hiding,
 * pausing, or resuming while logged out stops polling.
 */
package com.pelbelia.main.ai.painting;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.DownloadCallback;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.PermissionCallback;
import com.pelbelia.common.utils.CommonBack;
import com.pelbelia.common.utils.DownloadUtil;
import com.pelbelia.common.utils.PermissionUtil;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.AiPaintingListBean;
import com.pelbelia.common.dialog.CommDialog;
import com.pelbelia.main.event.AiPaintingEnlargeEvent;
import com.pelbelia.main.event.AiPaintingStartPollingEvent;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.views.AbsMainViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AiPaintingViewHolder extends AbsMainViewHolder implements View.OnClickListener {
    /**
     * The four grid views in display order; its size of four caps how many images of a record are
     * ever shown, and any extra images are ignored.
     */
    private List<ImageView> picList;
    private ImageView pic1, pic2, pic3, pic4;
    private LinearLayout paintingView;
    private LinearLayout emptyLl;
    private TextView paintingBt;
    private AiPaintingPop aiPaintingPop;
    private FrameLayout collect;
    private FrameLayout download;
    private FrameLayout link;
    private FrameLayout enlarge;
    private AiPaintingEnlargePop aiPaintingEnlargePop;
    /**
     * Id of the painting task being polled, empty when none. It is volatile because the timer task
     * reads it while callbacks and event handlers write it.
     */
    private volatile String task_id = "";
    /**
     * Non-null only while polling is active; the poll callback treats null as "stopped" and drops
     * late responses.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Record currently shown in the grid, read by download, copyLink and enlarge. It stays null
     * until a list result, a poll result or an enlarge event sets it.
     */
    private AiPaintingListBean aiPaintingListBean;
    private TextView collectTv;
    private AiPaintingCollectPop aiPaintingCollectPop;
    public AiPaintingViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_ai_painting;
    }

    @Override
    public void init() {
        // Must exist before the four image views are added below, in the same order as pic_1 to
        // pic_4.
        picList = new ArrayList<>();
        collectTv = findViewById(R.id.collect_tv);
        collectTv.setOnClickListener(this);
        paintingBt = findViewById(R.id.painting_bt);
        paintingBt.setOnClickListener(this);
        emptyLl = findViewById(R.id.empty_ll);
        paintingView = findViewById(R.id.painting_view);
        pic1 = findViewById(R.id.pic_1);
        picList.add((pic1));
        pic2 = findViewById(R.id.pic_2);
        picList.add((pic2));
        pic3 = findViewById(R.id.pic_3);
        picList.add((pic3));
        pic4 = findViewById(R.id.pic_4);
        picList.add((pic4));
        download = findViewById(R.id.download);
        download.setOnClickListener(this);
        link = findViewById(R.id.link);
        link.setOnClickListener(this);
        enlarge = findViewById(R.id.enlarge);
        enlarge.setOnClickListener(this);
        collect = findViewById(R.id.collect);
        collect.setOnClickListener(this);

        initData();
        // The guard avoids a double registration, which EventBus rejects, if init runs again on
        // the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initData() {
        MainHttpUtil.getAiImageList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String task_ids, String[] info) {
                // Stored before the emptiness check, so an empty id also clears any previously
                // known task.
                task_id = task_ids;
                if (!TextUtils.isEmpty(task_ids)) {
                    ToastUtil.show("您有一个正在生成的图片");
                    startPolling();
                }
                setPaintingView(info, 1);
            }
        });
    }

    private void setPaintingView(String[] info, int status) {
        // No records at all swaps the grid for the empty placeholder.
        if (info.length == 0) {
            emptyLl.setVisibility(View.VISIBLE);
            paintingView.setVisibility(View.GONE);
        } else {
            // Each element is assumed to be JSON object text; Arrays.toString joins them as "[a,
            // b]", for example two objects become "[{...}, {...}]", which parses as a JSON array.
            List<AiPaintingListBean> aiPaintingListBeans = JSON.parseArray(Arrays.toString(info), AiPaintingListBean.class);
            emptyLl.setVisibility(View.GONE);
            paintingView.setVisibility(View.VISIBLE);
            if (!aiPaintingListBeans.isEmpty()) {

                // Walks from the last record back and shows the first one found with images. The
                // field is overwritten on every step, so if no record has images it is left
                // holding the record at index 0.
                for (int k = aiPaintingListBeans.size() - 1; k >= 0; k--) {
                    aiPaintingListBean = aiPaintingListBeans.get(k);
                    // Status 2 marks a poll result: an empty image list, or a first image URL not
                    // starting with "http", counts as a failure and leaves the grid unchanged. The
                    // last record is checked first.
                    if (status == 2) {
                        if (aiPaintingListBean.images.isEmpty()) {
                            ToastUtil.show("生成失败！");
                            return;
                        } else {
                            if (!aiPaintingListBean.images.get(0).base_img.startsWith("http")){
                                ToastUtil.show("生成失败！");
                                return;
                            }
                        }
                    }
                    if (!aiPaintingListBean.images.isEmpty()) {

                        List<AiPaintingListBean.AiPaintingImgBean> objectList = aiPaintingListBean.images;

                        // Hides all four slots first so that a record with, say, two images does
                        // not leave older pictures in slots three and four.
                        setPaintingViewInit();
                        for (int i = 0; i < objectList.size(); i++) {
                            // INVISIBLE rather than GONE on unused slots keeps the grid layout
                            // fixed.
                            if (i < picList.size()) {
                                picList.get(i).setVisibility(View.VISIBLE);
                                ImgLoader.display(mContext, objectList.get(i).base_img, picList.get(i));
                            }
                        }
                        // Stops at the first usable record, so only one record is ever displayed.
                        break;
                    }
                }
            }
        }
    }

    private void setPaintingViewInit() {
        for (int i = 0; i < picList.size(); i++) {
            picList.get(i).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Last value passed to onViewHideChange; onResume only reloads when it is true.
     */
    private boolean isShow = false;

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onViewHideChange", "AiPainView onResume isShow:" + isShow);
        // Reloading also restarts polling if the server still reports a pending task, so returning
        // to the view resumes tracking.
        if (isShow && CommonAppConfig.getInstance().isLogin()) {
            initData();
        } else {
            stopPolling();
        }
    }

    @Override
    public void onViewHideChange(boolean hide) {
        Log.e("onViewHideChange", "AiPainView isShow:" + hide);
        // Despite the parameter name, true here is treated as the view becoming visible: it
        // triggers a reload, while false stops polling.
        isShow = hide;
        if (hide && CommonAppConfig.getInstance().isLogin()) {
            initData();
        } else {
            stopPolling();
        }
    }

    private void startPolling() {
        // Nothing to poll without a task id; any running timer is left as it is in that case.
        if (TextUtils.isEmpty(task_id)) {
            return;
        }
        // Cancelling first ensures only one timer ever polls, even when startPolling is called
        // twice in a row.
        stopPolling();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                MainHttpUtil.getAiPaintingTaskResult(task_id, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // A response that arrives after stopPolling is discarded so it cannot
                        // redraw the grid or reset task_id.
                        if (timer == null) {
                            return;
                        }
                        // Code 10002 ends polling and shows the server message; the grid is not
                        // touched.
                        if (code == 10002) {
                            ToastUtil.show(msg);
                            stopPolling();
                        } else {
                            // An empty result means the task is still running, so the timer keeps
                            // firing; a non-empty one clears the task id before drawing.
                            if (info.length != 0) {
                                task_id = "";
                                stopPolling();
                                setPaintingView(info, 2);
                            }
                        }
                    }
                });
            }
        };
        // First request fires immediately, then every 3000 ms until cancelled.
        timer.schedule(timerTask, 0, 3000);
    }

    private void stopPolling() {
        // Both the Timer and the task are cancelled and nulled; the null timer is the signal the
        // callback checks.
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
    public void onPause() {
        super.onPause();
        stopPolling();
    }

    @Override
    public void onClick(View v) {
        // All buttons require login; logged-out users are sent to the login screen instead.
        if (!CommonAppConfig.getInstance().isLogin()) {
            RouteUtil.forwardLogin(mContext);
            return;
        }
        if (v == collectTv) {
            // Each popup is built and attached to the root view once, then reused on later clicks.
            if (aiPaintingCollectPop == null) {
                aiPaintingCollectPop = new AiPaintingCollectPop(mContext, (ViewGroup) findViewById(R.id.root));
                aiPaintingCollectPop.addToParent();
            }
            aiPaintingCollectPop.showBottom();
        } else if (v == paintingBt) {
            if (aiPaintingPop == null) {
                aiPaintingPop = new AiPaintingPop(mContext, (ViewGroup) findViewById(R.id.root));
                aiPaintingPop.addToParent();
            }
            aiPaintingPop.showBottom();
        } else if (v == download) {
            // Saves every image of the current record separately, each with its own permission
            // request and file.
            if (aiPaintingListBean != null && !aiPaintingListBean.images.isEmpty()) {
                for (int i = 0; i < aiPaintingListBean.images.size(); i++) {
                    download(aiPaintingListBean.images.get(i).base_img);
                }
            }
        } else if (v == link) {
            copyLink();
        } else if (v == enlarge) {
            if (aiPaintingListBean != null) {
                showEnlargePop(aiPaintingListBean);
            }
        }
    }

    private void download(String base_img) {
        PermissionUtil.request((AbsActivity) mContext, new PermissionCallback() {
            @Override
            public void onAllGranted() {
                // MediaStore date columns are in seconds, hence the division of the millisecond
                // clock.
                long timeMillis = System.currentTimeMillis() / 1000;
                String fileName = StringUtil.generateFileName() + ".png";
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.ImageColumns.TITLE, fileName);
                values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, timeMillis);
                values.put(MediaStore.Images.ImageColumns.DATE_ADDED, timeMillis);
                // From Android Q the file goes into DCIM through RELATIVE_PATH; on older versions
                // the absolute path in the DATA column sets the location.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                } else {
                    values.put(MediaStore.Images.ImageColumns.DATA, CommonAppConfig.IMAGE_DOWNLOAD_PATH + fileName);
                }
                ContentResolver resolver = CommonAppContext.getInstance().getContentResolver();
                // A MediaStore row is inserted first and its Uri is handed to the downloader as
                // the target to write the image into.
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                DownloadUtil downloadUtil = new DownloadUtil();
                downloadUtil.download("save_img", uri, base_img, new DownloadCallback<Uri>() {
                    @Override
                    public void onSuccess(Uri file) {
                        ToastUtil.show(R.string.save_success);
                    }
                });
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void copyLink() {
        if (aiPaintingListBean == null) {
            return;
        }
        if (!aiPaintingListBean.images.isEmpty()) {
            // A stored "paste" value of "1" records that the user already confirmed the dialog, so
            // later copies skip it.
            if ("1".equals(SpUtil.getInstance().getStringValue("paste"))) {
                copyPicLink();
            } else {
                CommDialog.showCommonDialog(mContext, mContext.getResources().getString(R.string.yes_paste), mContext.getResources().getString(R.string.title_paste), new CommonBack() {
                    @Override
                    public void onSuccess(String msg) {
                        SpUtil.getInstance().setStringValue("paste", "1");
                        copyPicLink();
                    }
                });
            }
        }
    }

    public void copyPicLink() {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first image's URL is copied; copyLink checks that the list is non-empty before
        // calling here.
        ClipData mClipData = ClipData.newPlainText("picLink", aiPaintingListBean.images.get(0).base_img);
        cm.setPrimaryClip(mClipData);
        ToastUtil.show(com.pelbelia.mall.R.string.copy_success);
    }

    private void showEnlargePop(AiPaintingListBean aiPaintingListBean) {
        // Created lazily like the other popups; setData runs on every show so it always reflects
        // the current record.
        if (aiPaintingEnlargePop == null) {
            aiPaintingEnlargePop = new AiPaintingEnlargePop(mContext, (ViewGroup) findViewById(R.id.root));
            aiPaintingEnlargePop.addToParent();
        }
        aiPaintingEnlargePop.setData(aiPaintingListBean);
        aiPaintingEnlargePop.showBottom();
    }

    /**
     * 画图详情
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveImageEnlargeEvent(AiPaintingEnlargeEvent aiPaintingEnlargeEvent) {
        // A non-null bean replaces the current record and redraws the grid the same way
        // setPaintingView does, without the failure checks.
        if (aiPaintingEnlargeEvent.bean != null) {
            emptyLl.setVisibility(View.GONE);
            paintingView.setVisibility(View.VISIBLE);
            aiPaintingListBean = aiPaintingEnlargeEvent.bean;
            setPaintingViewInit();
            List<AiPaintingListBean.AiPaintingImgBean> objectList = aiPaintingListBean.images;
            for (int i = 0; i < objectList.size(); i++) {
                if (i < picList.size()) {
                    picList.get(i).setVisibility(View.VISIBLE);
                    ImgLoader.display(mContext, objectList.get(i).base_img, picList.get(i));
                }
            }
        } else {
            emptyLl.setVisibility(View.VISIBLE);
            paintingView.setVisibility(View.GONE);
        }

    }

    /**
     * 画图轮询
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePaintingPollingEvent(AiPaintingStartPollingEvent aiPaintingStartPollingEvent) {
        // Overwrites any task currently polled; startPolling then restarts the timer for the new
        // id.
        task_id = aiPaintingStartPollingEvent.taskId;
        startPolling();
    }

    @Override
    public void release() {
        super.release();
        // Mirrors the guarded registration in init, so calling release twice is harmless.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
