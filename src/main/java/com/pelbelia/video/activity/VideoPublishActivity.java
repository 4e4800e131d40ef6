/*
 * Publish screen for a recorded video. forward() packs the launch extras into an Intent, main()
 * shows the cover from VideoCoverUtil and wires the publish button, and publish() downloads
 * videoUrl into CommonAppConfig.VIDEO_PATH under a generated .mp4 name. Only after the download
 * succeeds does it post the local path, the extras, the trimmed description and the download
 * checkbox as a VideoUploadEvent and close the screen. On failure it shows a toast and the screen
 * stays open, so the user can press publish again.
 */
package com.pelbelia.video.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.DownloadCallback;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.DownloadUtil;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.video.R;
import com.pelbelia.video.event.VideoUploadEvent;
import com.pelbelia.video.utils.VideoCoverUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * 发布视频：写描述、选是否允许下载，封面是 VideoCoverUtil 里的第一帧。发布时先把视频下载到本地，
 * 再发 VideoUploadEvent，由首页上传并保存
 */
public class VideoPublishActivity extends AbsActivity {

    private EditText mEditText;
    private CheckBox mDownload;

    /**
     * 时长、商品id 和作品id 不随发布上传（VideoUploadEvent 里没有它们）
     */
    public static void forward(long effectsId, int videoDuration, Context context, String videoUrl, String videoWaterPath,
                               int saveType, String musicId, long goodsId, String origin, String workId) {
        Intent intent = new Intent(context, VideoPublishActivity.class);
        intent.putExtra("effectsId", effectsId);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("videoWaterPath", videoWaterPath);
        intent.putExtra("saveType", saveType);
        intent.putExtra("musicId", musicId);
        // origin must be a decimal integer string because it is parsed here. For example, "2" is
        // stored as the int 2, and a non-numeric value throws NumberFormatException before the
        // activity starts.
        intent.putExtra("origin", Integer.parseInt(origin));
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_publish;
    }

    @Override
    protected void main() {
        setTitle(getString(R.string.user_publish));
        ((ImageView) findViewById(R.id.cover)).setImageBitmap(VideoCoverUtil.getInstance().getCoverBitmap());
        mEditText = findViewById(R.id.et_des);
        mDownload = findViewById(R.id.cb_download);
        findViewById(R.id.btn_publish).setOnClickListener(v -> publish());
    }

    private void publish() {
        // The loading dialog covers the screen during the download and is dismissed in both
        // callbacks.
        final Dialog dialog = DialogUitl.loadingDialog(mContext);
        dialog.show();
        new DownloadUtil().download("publish", CommonAppConfig.VIDEO_PATH, StringUtil.generateFileName() + ".mp4",
                getIntent().getStringExtra("videoUrl"), new DownloadCallback<File>() {
                    @Override
                    public void onSuccess(File file) {
                        dialog.dismiss();
                        Intent intent = getIntent();
                        String des = mEditText.getText().toString().trim();
                        // The description fills both the title slot and the description slot.
                        // Goods id and charge price are empty strings, and label and class are
                        // null. A missing saveType extra reads as -1, and missing origin and
                        // effectsId read as 0.
                        EventBus.getDefault().post(new VideoUploadEvent(file.getAbsolutePath(), intent.getStringExtra("videoWaterPath"),
                                intent.getIntExtra("saveType", -1), "", null, des, "", null, des, mDownload.isChecked() ? 1 : 0,
                                intent.getIntExtra("origin", 0), intent.getLongExtra("effectsId", 0), intent.getStringExtra("musicId")));
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        ToastUtil.show(R.string.video_pub_failed);
                    }
                });
    }
}
