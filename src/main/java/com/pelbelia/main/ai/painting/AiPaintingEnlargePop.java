/*
 * Slides up a bottom panel showing one AI painting record: a large preview plus up to four
 * thumbnails, taken from the images passed to setData. Tapping a thumbnail puts its URL into
 * currentPic and the preview. Copy and save both act on currentPic. Copy puts the URL on the
 * clipboard, after a one-time confirmation that is stored in preferences. Save requests storage
 * permissions, creates a MediaStore image entry and downloads the URL into it. init must run
 * before setData, because setData uses the thumbnail list that init builds.
 */
package com.pelbelia.main.ai.painting;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.DownloadCallback;
import com.pelbelia.common.interfaces.PermissionCallback;
import com.pelbelia.common.utils.CommonBack;
import com.pelbelia.common.utils.DownloadUtil;
import com.pelbelia.common.utils.PermissionUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.AiPaintingListBean;
import com.pelbelia.common.dialog.CommDialog;

import java.util.ArrayList;
import java.util.List;

public class AiPaintingEnlargePop extends AbsViewHolder implements View.OnClickListener {


    private View mRoot;
    private View mBottom;
    private ObjectAnimator mShowAnimator;
    private ObjectAnimator mHideAnimator;
    private boolean mAnimating;
    private RecyclerView mRecyclerView;
    private ImageView closeIv;

    /**
     * Kept so copyLink can check that the current record still has images.
     */
    private AiPaintingListBean aiPaintingListBean;
    private ImageView imageView;
    private ImageView pic1;
    private ImageView pic2;
    private ImageView pic3;
    private ImageView pic4;
    private TextView rotate;
    private TextView copyLink;
    private TextView save;

    private List<AiPaintingListBean.AiPaintingImgBean> images;

    /**
     * Thumbnails in order pic1 to pic4; images index i is shown in entry i.
     */
    private List<ImageView> imageViewList;

    /**
     * A null bean is ignored and the previous record stays on screen. All thumbnails are hidden
     * first, so a record with fewer images leaves no stale ones. Only the first four images get a
     * thumbnail: six images show pic1 to pic4, and two images show pic1 and pic2 with the other
     * two GONE. Each visible thumbnail stores its URL as a tag for onClick.
     */
    public void setData(AiPaintingListBean aiPaintingListBean) {
        if (aiPaintingListBean == null) {
            return;
        }
        this.aiPaintingListBean = aiPaintingListBean;
        images = aiPaintingListBean.images;
        setImageViewInit();
        // With no images, the thumbnails stay hidden, but the preview and currentPic keep the
        // previous record's values.
        if (images.isEmpty()) {
            return;
        }

        ImgLoader.display(mContext, images.get(0).base_img, imageView);
        for (int i = 0; i < images.size(); i++) {
            if (i < imageViewList.size()) {
                imageViewList.get(i).setVisibility(View.VISIBLE);
                imageViewList.get(i).setTag(images.get(i).base_img);
                ImgLoader.display(mContext, images.get(i).base_img, imageViewList.get(i));
            }
        }
        // Selection resets to the first image for each new record, matching the preview loaded
        // above.
        currentPic = images.get(0).base_img;
    }

    private void setImageViewInit() {
        for (int i = 0; i < imageViewList.size(); i++) {
            imageViewList.get(i).setVisibility(View.GONE);
        }
    }


    public AiPaintingEnlargePop(Context context, ViewGroup parentView) {
        super(context, parentView);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_ai_painting_enlarg_pop;
    }

    @Override
    public void init() {
        // Built here rather than in setData, so a setData call before init finds no list to use.
        imageViewList = new ArrayList<>();
        imageView = (ImageView) findViewById(R.id.imageView);
        pic1 = (ImageView) findViewById(R.id.pic_1);
        pic1.setOnClickListener(this);
        pic2 = (ImageView) findViewById(R.id.pic_2);
        pic2.setOnClickListener(this);
        pic3 = (ImageView) findViewById(R.id.pic_3);
        pic3.setOnClickListener(this);
        pic4 = (ImageView) findViewById(R.id.pic_4);
        pic4.setOnClickListener(this);
        imageViewList.add(pic1);
        imageViewList.add(pic2);
        imageViewList.add(pic3);
        imageViewList.add(pic4);

        rotate = (TextView) findViewById(R.id.rotate);
        rotate.setOnClickListener(this);

        save = (TextView) findViewById(R.id.save);
        save.setOnClickListener(this);

        copyLink = (TextView) findViewById(R.id.copyLink);
        copyLink.setOnClickListener(this);

        mRoot = findViewById(R.id.root_2);
        mBottom = findViewById(R.id.bottom);
        closeIv = (ImageView) findViewById(R.id.close_iv);
        closeIv.setOnClickListener(this);

        int screenHeight = ScreenDimenUtil.getInstance().getScreenHeight();
        // Same off-screen start and 200 ms slide as the collect panel.
        mBottom.setTranslationY(screenHeight);
        mShowAnimator = ObjectAnimator.ofFloat(mBottom, "translationY", 0);
        mHideAnimator = ObjectAnimator.ofFloat(mBottom, "translationY", screenHeight);
        mShowAnimator.setDuration(200);
        mHideAnimator.setDuration(200);
        AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
        mShowAnimator.setInterpolator(accelerateDecelerateInterpolator);
        mHideAnimator.setInterpolator(accelerateDecelerateInterpolator);
        AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimating = false;
                // Unlike the collect panel, the end of the show animation triggers no data load;
                // content comes only from setData.
                if (animation == mHideAnimator) {
                    if (mRoot != null && mRoot.getVisibility() == View.VISIBLE) {
                        mRoot.setVisibility(View.INVISIBLE);
                    }
                }
            }
        };
        mShowAnimator.addListener(animatorListenerAdapter);
        mHideAnimator.addListener(animatorListenerAdapter);
        mRoot.setOnClickListener(this);
    }


    public void showBottom() {
        if (mAnimating) {
            return;
        }
        // The root is made visible before the slide, or the panel would move unseen.
        if (mRoot != null && mRoot.getVisibility() != View.VISIBLE) {
            mRoot.setVisibility(View.VISIBLE);
        }
        if (mShowAnimator != null) {
            mShowAnimator.start();
        }
    }

    public void hideBottom() {
        if (mAnimating) {
            return;
        }
        // Root visibility is left to the end callback, which sets it INVISIBLE after the
        // slide-out.
        if (mHideAnimator != null) {
            mHideAnimator.start();
        }
    }

    /**
     * Grows by 90 on each tap and is never reset, not even by setData, so a new record opens at
     * the last angle; three taps give 270, and a fourth gives 360, which looks like 0. Only the
     * preview view is rotated; save downloads the URL itself.
     */
    private float rotateNum = 0F;
    private String currentPic;

    @Override
    public void onClick(View view) {
        if (view == closeIv) {
            hideBottom();
        } else if (view == pic1 || view == pic2 || view == pic3 || view == pic4) {
            // The tag holds the URL that setData stored for this thumbnail.
            currentPic = (String) view.getTag();
            ImgLoader.display(mContext, currentPic, imageView);
        } else if (view == rotate) {
            rotateNum += 90;
            imageView.setRotation(rotateNum);
        } else if (view == save) {
            download(currentPic);
        } else if (view == copyLink) {
            copyLink();
        }
    }

    private void copyLink() {
        // Returns quietly when no image is selected or the record has no images.
        if (TextUtils.isEmpty(currentPic)) {
            return;
        }
        if (aiPaintingListBean.images.isEmpty()) {
            return;
        }
        String value = SpUtil.getInstance().getStringValue("paste");
        // A stored "1" means the user already confirmed once, so the dialog is skipped; the
        // confirm callback writes "1" before the first copy.
        if ("1".equals(value)) {
            copyPicLink();
        } else {
            CommDialog.showCommonDialog(mContext,
                    mContext.getResources().getString(R.string.yes_paste),
                    mContext.getResources().getString(R.string.title_paste),
                    new CommonBack() {
                        @Override
                        public void onSuccess(String text) {
                            SpUtil.getInstance().setStringValue("paste", "1");
                            copyPicLink();
                        }
                    });
        }
    }

    /**
     * 复制链接
     */
    public void copyPicLink() {
        // 获取系统剪贴板
        ClipboardManager clipboard = (ClipboardManager)
                mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
        ClipData clipData = ClipData.newPlainText(
                "picLink", currentPic);

        // 把数据集设置（复制）到剪贴板
        clipboard.setPrimaryClip(clipData);
        // Shown without checking the clipboard call, since setPrimaryClip returns nothing.
        ToastUtil.show(com.pelbelia.mall.R.string.copy_success);
    }

    private void download(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // mContext must be an AbsActivity, or the cast fails before any permission request is
        // made.
        PermissionUtil.request(((AbsActivity) mContext), new PermissionCallback() {
                    @Override
                    public void onAllGranted() {
                        // MediaStore DATE_ADDED and DATE_MODIFIED are in seconds, hence the
                        // division of milliseconds by 1000.
                        long lastModify = System.currentTimeMillis() / 1000;
                        String img = StringUtil.generateFileName() + ".png";
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DISPLAY_NAME, img);
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                        values.put(MediaStore.MediaColumns.TITLE, img);
                        values.put(MediaStore.MediaColumns.DATE_MODIFIED, lastModify);
                        values.put(MediaStore.MediaColumns.DATE_ADDED, lastModify);
                        // From Android Q the entry is placed by a RELATIVE_PATH under DCIM; older
                        // versions take an absolute file path in DATA under the app's download
                        // folder.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                        } else {
                            values.put(MediaStore.MediaColumns.DATA, CommonAppConfig.IMAGE_DOWNLOAD_PATH + img);
                        }
                        ContentResolver contentResolver = CommonAppContext.getInstance().getContentResolver();
                        // The new row's Uri is the target the downloader writes the image bytes
                        // into.
                        Uri insertUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        DownloadUtil downloadUtil = new DownloadUtil();
                        downloadUtil.download("save_img", insertUri, url, new DownloadCallback<Uri>() {
                            @Override
                            public void onSuccess(Uri file) {
                                // Only success is reported; the callback handles no other outcome
                                // here.
                                ToastUtil.show(R.string.save_success);
                            }
                        });
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
