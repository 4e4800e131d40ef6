/*
 * Drives a screen that collects the inputs for an AI video generation request and submits them.
 * init wires up every view. The tab row picks one of five request types, kept as "1" to "5" in
 * tabEnum, and initView and initAiTypeView show only the sections that type and its picture mode
 * need. Picked pictures and a source video are uploaded through the upload utilities, and their
 * remote URLs are kept in uploadImageUrlMap and videoUrl. Radio groups, a seek bar and the style
 * list keep mode, duration, proportion, cfgScale and effectsId. The generate button checks these
 * shared fields, sends them in one getAiVideo call and then opens the returned task's detail page.
 */
package com.pelbelia.main.ai.video;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.MusicBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.ActivityResultCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.interfaces.ImageResultCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.interfaces.PermissionCallback;
import com.pelbelia.common.upload.UploadBean;
import com.pelbelia.common.upload.UploadCallback;
import com.pelbelia.common.upload.UploadStrategy;
import com.pelbelia.common.upload.UploadUtil;
import com.pelbelia.common.utils.ActivityResultUtil;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.MediaUtil;
import com.pelbelia.common.utils.PermissionUtil;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.LoginActivity;
import com.pelbelia.main.ai.adapter.AiVideoStyleAdapter;
import com.pelbelia.main.ai.pay.AiPayActivity;
import com.pelbelia.main.ai.video.activity.AiVideoDetailActivity;
import com.pelbelia.main.bean.AiTaskIdBean;
import com.pelbelia.main.bean.AiVideoStyleBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.views.AbsMainViewHolder;
import com.pelbelia.video.upload.VideoUploadBean;
import com.pelbelia.video.upload.VideoUploadCallback;
import com.pelbelia.video.upload.VideoUploadStrategy;
import com.pelbelia.video.upload.VideoUploadUtil;
import com.pelbelia.video.views.VideoMusicViewHolder;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for every tappable view and as the TXVodPlayer listener, so
 * onClick and onPlayEvent work out the source by comparing it with the stored view and player
 * fields.
 */
public class AiVideoMainViewHolder extends AbsMainViewHolder implements View.OnClickListener, ITXVodPlayListener {
    private TextView textToVideoTv;//文字生视频
    private TextView photoToVideoTv;//图生视频
    private TextView videoToVideoTv;//视频生视频
    private TextView videoAndPhotoToVideoTv;//首尾帧生视频
    private TextView videoAndTextToVideoTv;//视频参考生视频
    /**
     * Tab selected last; tabEnum maps it to the request type code sent as the first getAiVideo
     * argument.
     */
    private TextView currentTabType;
    private EditText originalityEt;
    private ImageView onePicIv;
    private List<TextView> tabList;
    private List<TextView> typeList;
    private TextView endTv; //首尾帧
    private TextView morePicTv; //多图参考
    private TextView originalityTv; //自定义
    private LinearLayout originalityDescLl; //自定义描述
    private LinearLayout uploadPicLl;
    private LinearLayout uploadVideoLl;
    private FrameLayout onePicFl;
    /**
     * Picture mode inside the picture tabs: endTv or originalityTv mean the single slot, morePicTv
     * means the four-slot row. It is set by setSelectType and by the picture-to-video branch of
     * initView.
     */
    private TextView currentAiType;
    /**
     * Maps each preview image to its delete icon; onClick searches it in reverse to find which
     * preview a tapped delete icon belongs to.
     */
    private Map<ImageView, ImageView> delImageMap;
    /**
     * Maps each tappable picture frame to the preview image that shows what was uploaded into it.
     */
    private Map<FrameLayout, ImageView> uploadMap;
    private TextView clearOriginalityTv;
    private TextView maxLengthOriginalityTv;
    private TextView clearNoShowTv;
    private TextView maxLengthNoShowTv;
    private TextView musicTv;
    private EditText noShowBodyEt;
    private LinearLayout morePicLl;
    private LinearLayout originalityLl;
    private FrameLayout moreOnePicFl;
    private ImageView moreOnePicIv;
    private FrameLayout moreTwoPicFl;
    private ImageView moreTwoPicIv;
    private FrameLayout moreThreePicFl;
    private ImageView moreThreePicIv;
    private FrameLayout moreFourPicFl;
    private ImageView moreFourPicIv;
    private ImageView delImg;
    private ImageView delImg1;
    private ImageView delImg2;
    private ImageView delImg3;
    private ImageView delImg4;
    private LinearLayout aiTypeLl; //首尾帧生视频类型
    private RecyclerView originalityRv;//画面风格列表
    private AiVideoStyleAdapter aiVideoStyleAdapter;
    /**
     * Id of the chosen picture style. It is set from the first style returned by getStyle and then
     * by taps on the list, and it stays 0 until one of those happens.
     */
    private long effectsId;//风格id
    private RadioGroup standardRg;
    private RadioGroup timeRg;
    private RadioGroup videoAspectRatioRg;
    private SeekBar aiSeekBar;
    private String cfgScale = "0.5";  //参数范围 0-1
    private String mode = "1";  //标准(1)或专业(2)
    private String duration = "5";//时长：5或10
    private String proportion = "16:9";//画面比例（16:9,9:16,1:1）
    private TextView createAiTv;
    /**
     * Ties each of the five tab views to its request type code, "1" to "5"; the submit checks
     * compare these strings.
     */
    private Map<TextView, String>tabEnum;
    /**
     * Remote URL of the most recently finished picture upload, built in uploadFile.
     */
    private String imgUrl = "";
    private ImageView img;
    //首尾视频相关
    private ImageView playIv;
    private FrameLayout videoBodyFl;
    private ImageView videoCoverIv;
    private ImageView delVideoCoverIv;
    private TXCloudVideoView videoView;
    private TextView mVideoProgressText;
    private TXVodPlayer mPlayer;
    private TXVodPlayConfig mTXVodPlayConfig;
    private SeekBar seekBar;
    /**
     * Length of the previewed video in milliseconds, taken from the latest progress event; it is
     * also used as the preview seek bar's max.
     */
    private int mDurationMs;
    /**
     * Float copy of mDurationMs, cast back to long when the time label is built.
     */
    private float mDuration;
    /**
     * Play position in milliseconds from the latest progress event.
     */
    private int progress;
    /**
     * True while the user drags the preview seek bar, so that progress events do not move the
     * thumb under the finger.
     */
    private boolean mSeekBarTouching = false;
    private VideoMusicViewHolder mMusicViewHolder;
    private ViewGroup mRoot;
    private TextView openMusicTv;
    /**
     * Picture frame tapped last. The upload result goes into whichever slot this names when the
     * upload finishes, not the slot that was tapped when it started.
     */
    private FrameLayout currentPicFl;
    private FrameLayout uploadFl;


    public AiVideoMainViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_ai_video_main_new;
    }


    @Override
    public void init() {
        tabList = new ArrayList<>();
        typeList = new ArrayList<>();
        mRoot =(ViewGroup) findViewById(R.id.root);
        uploadPicLl = findViewById(R.id.upload_pic_ll); //上传图片
        uploadVideoLl = findViewById(R.id.upload_video_Ll); //上传视频
        originalityDescLl = findViewById(R.id.originality_desc_ll);//描述布局
        onePicFl = findViewById(R.id.one_pic_fl);
        onePicFl.setOnClickListener(this);
        morePicLl = findViewById(R.id.more_pic_ll);
        originalityLl = findViewById(R.id.originality_ll);
        videoBodyFl = findViewById(R.id.video_body_fl);
        videoBodyFl.setOnClickListener(this);
        videoCoverIv = findViewById(R.id.video_cover_iv);
        delVideoCoverIv = findViewById(R.id.del_video_iv);
        delVideoCoverIv.setOnClickListener(this);
        originalityEt = findViewById(R.id.originality_et);
        clearOriginalityTv = findViewById(R.id.clear_originality_tv);
        clearOriginalityTv.setOnClickListener(this);
        maxLengthOriginalityTv = findViewById(R.id.max_length_originality_tv);
        noShowBodyEt = findViewById(R.id.no_show_body_et);
        clearNoShowTv = findViewById(R.id.clear_no_show_tv);
        clearNoShowTv.setOnClickListener(this);
        maxLengthNoShowTv = findViewById(R.id.max_length_no_show_tv);
        openMusicTv = findViewById(R.id.open_music_tv);
        openMusicTv.setOnClickListener(this);
        musicTv = findViewById(R.id.music_tv);
        // The containers looked up above must exist before initTab, because its default tab
        // selection calls initView, which changes their visibility.
        initTab();
        initEditObserver();
        initSeekBar();
        initRadioGroup();
        // initUploadPic uses onePicFl as a key in uploadMap, so that frame must already have been
        // looked up, as it is above.
        initUploadPic();
        initAiStyle();
        createAiTv = findViewById(R.id.create_ai_tv);
        createAiTv.setOnClickListener(v-> {
                // Users who are not logged in are sent to the login screen instead of submitting.
                if(!CommonAppConfig.getInstance().isLogin()){
                    LoginActivity.forward(mContext);
                    return ;
                }
                //生成视频
            String s = tabEnum.get(currentTabType);
            // A description is required for every type except "3", whose tab hides the description
            // section.
            if(TextUtils.isEmpty(originalityEt.getText().toString()) && !"3".equals(s)){
                ToastUtil.show("请描述你想要的视频的画面效果");
                return ;
            }
            // Types "2" and "4" need at least one uploaded picture. This only checks that the URL
            // map is non-empty; the join below checks the slots of the current picture mode.
            if (("2".equals(s) || "4".equals(s)) && uploadImageUrlMap.isEmpty()){
                ToastUtil.show("请上传图片");
                return;
            }
            // Types "3", "4" and "5" all need an uploaded video. videoUrl is filled by upLoadVideo
            // and reset to "" by the video delete icon. The null check keeps parseInt from running
            // on a missing code.
            if(s !=null && Integer.parseInt(s) > 2 && TextUtils.isEmpty(videoUrl)){
                ToastUtil.show("请上传视频");
                return ;
            }
                    String imageUrls = "";
            //多张图片地址
            if ("2".equals(s) || "4".equals(s)) {
                // Joins the uploaded URLs with commas, for example "u1,u2,u3". Only the slots of
                // the current picture mode count: the single-picture slot (keyed by delImg) in
                // first-and-last-frame and custom modes, the four slots in multi-picture mode.
                // HashMap iteration order is not slot order, so the joined order is not tied to
                // the on-screen order.
                for (Map.Entry<ImageView, String> entry : uploadImageUrlMap.entrySet()) {
                    // The left side is true in the single-slot modes, and the right side is true
                    // only for the single slot's entry. An entry is skipped when the two differ.
                    if((currentAiType == endTv || currentAiType == originalityTv) != (entry.getKey() == delImg)){
                        continue;
                    }
                    if (TextUtils.isEmpty(imageUrls)) {
                        imageUrls += entry.getValue();
                    } else {
                        imageUrls += "," + entry.getValue();
                    }
                }
                if (TextUtils.isEmpty(imageUrls)) {
                    ToastUtil.show("请上传图片");
                    return;
                }
            }

            // isRequest blocks a second submit while one request is in flight; each of the three
            // callbacks below clears it.
            if(isRequest){
                return ;
            }
            isRequest = true;
            // The request dialog is created once and reused. It is separate from mLoading, which
            // covers uploads.
            if(loadingDialog == null){
                loadingDialog = DialogUitl.loadingDialog(mContext);
            }
            loadingDialog.show();
            Log.e("imageUrls", imageUrls);
            Log.e("params", "effectsId:" + effectsId + "=" + "cfgScale:" + cfgScale + "=" + "mode:" + mode + "=" + "duration:" + duration + "=" + "proportion:" + proportion + "=" + "videoUrl:" + videoUrl + "=" + "imgUrls:" + imageUrls);
            // Positional arguments: type, style id, cfgScale, mode, duration, proportion, video
            // URL, the noShowBodyEt text, the description, the joined picture URLs, the music URL
            // from musicTv, then fixed empty and -1 values.
            MainHttpUtil.getAiVideo(s, effectsId, cfgScale, mode, duration, proportion, videoUrl, noShowBodyEt.getText().toString(), originalityEt.getText().toString(), imageUrls, musicTv.getText().toString(), "", -1L, "", new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    isRequest = false;
                    loadingDialog.dismiss();
                    // Code 10000 shows the server message and opens AiPayActivity instead of a
                    // task page.
                    if(code == 10000){
                        ToastUtil.show(msg);
                        AiPayActivity.forward(mContext);
                        return;
                    }
                    if (code == 0) {
                        // info holds JSON object strings, and Arrays.toString joins them as "[a,
                        // b]", which parses as a JSON array. For example, one element
                        // {"task_id":"t7"} gives a one-item list, and t7 is passed to the detail
                        // page together with the description text.
                        List<AiTaskIdBean> list = JSON.parseArray(Arrays.toString(info), AiTaskIdBean.class);
                        if (!list.isEmpty()) {
                            AiVideoDetailActivity.forward(mContext, list.get(0).task_id,"", originalityEt.getText().toString());
                           // Only the text fields are cleared after a task id comes back. Style,
                           // radio and seek settings, pictures and video stay as they were for the
                           // next request.
                           initParams();
                        }
                    } else {
                        ToastUtil.show("视频生成失败");
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    isRequest = false;
                    loadingDialog.dismiss();
                }

                @Override
                public void onError() {
                    super.onError();
                    loadingDialog.dismiss();
                    isRequest = false;
                }
            });
        });

    }


    /**
     * Empties the description, the noShowBodyEt text and the music URL label after a successful
     * submit.
     */
    private void initParams() {
        originalityEt.setText("");
        noShowBodyEt.setText("");
        musicTv.setText("");
    }

    /**
     * Builds the horizontal style list. The string of a tapped item is parsed with Long.parseLong
     * into effectsId, and getStyle then loads the items.
     */
    private void initAiStyle() {
        originalityRv = findViewById(R.id.originality_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        originalityRv.setLayoutManager(linearLayoutManager);
        aiVideoStyleAdapter = new AiVideoStyleAdapter(mContext);
        originalityRv.setAdapter(aiVideoStyleAdapter);
        aiVideoStyleAdapter.setItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(String bean, int position) {
                effectsId = Long.parseLong(bean);
            }

        });
        getStyle();
    }

    /**
     * Builds the chain used by uploads and deletes: uploadMap links a frame to its preview,
     * delImageMap links a preview to its delete icon, and uploadImageUrlMap links a delete icon to
     * its remote URL and is filled in uploadFile. onePicFl is the single slot; the four more*
     * frames form the multi-picture row.
     */
    private void initUploadPic() {
        uploadMap = new HashMap<>();
        delImageMap = new HashMap<>();
        uploadImageUrlMap = new HashMap<>();
        onePicIv = findViewById(R.id.one_pic_iv);
        moreOnePicFl = findViewById(R.id.more_one_pic_fl);
        moreOnePicFl.setOnClickListener(this);
        moreOnePicIv = findViewById(R.id.more_one_pic_iv);
        moreTwoPicFl = findViewById(R.id.more_two_pic_fl);
        moreTwoPicFl.setOnClickListener(this);
        moreTwoPicIv = findViewById(R.id.more_two_pic_iv);
        moreThreePicFl = findViewById(R.id.more_three_pic_fl);
        moreThreePicFl.setOnClickListener(this);
        moreThreePicIv = findViewById(R.id.more_three_pic_iv);
        moreFourPicFl = findViewById(R.id.more_four_pic_fl);
        moreFourPicFl.setOnClickListener(this);
        moreFourPicIv = findViewById(R.id.more_four_pic_iv);
        uploadMap.put(onePicFl, onePicIv);
        uploadMap.put(moreOnePicFl, moreOnePicIv);
        uploadMap.put(moreTwoPicFl, moreTwoPicIv);
        uploadMap.put(moreThreePicFl, moreThreePicIv);
        uploadMap.put(moreFourPicFl, moreFourPicIv);
        delImg = findViewById(R.id.del_img);
        delImg.setOnClickListener(this);
        delImg1 = findViewById(R.id.del_img_1);
        delImg1.setOnClickListener(this);
        delImg2 = findViewById(R.id.del_img_2);
        delImg2.setOnClickListener(this);
        delImg3 = findViewById(R.id.del_img_3);
        delImg3.setOnClickListener(this);
        delImg4 = findViewById(R.id.del_img_4);
        delImg4.setOnClickListener(this);
        delImageMap.put(onePicIv, delImg);
        delImageMap.put(moreOnePicIv, delImg1);
        delImageMap.put(moreTwoPicIv, delImg2);
        delImageMap.put(moreThreePicIv, delImg3);
        delImageMap.put(moreFourPicIv, delImg4);
    }

    /**
     * Each group writes its current choice into the string field that is sent with the request.
     * Until a change happens, the field initial values apply.
     */
    private void initRadioGroup() {
        standardRg = findViewById(R.id.standard_rg);
        standardRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton button = findViewById(checkedId);
                // Decided by the button text: "标准" gives "1", and any other button gives "2".
                mode = button.getText().equals("标准") ? "1" : "2";
                Log.e("dddd", "button:" + button.getText());

            }
        });
        timeRg = findViewById(R.id.time_rg);
        timeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton button = findViewById(checkedId);
                // A button labelled "5s" gives "5"; any other button gives "10".
                duration = button.getText().equals("5s") ? "5" : "10";
                Log.e("dddd", "button2:" + button.getText());

            }
        });
        videoAspectRatioRg = findViewById(R.id.video_aspect_ratio_rg);
        videoAspectRatioRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // one_rb gives "16:9", two_rb gives "9:16", and any other id gives "1:1".
                proportion = checkedId == R.id.one_rb ? "16:9" : checkedId == R.id.two_rb ? "9:16" : "1:1";
            }
        });
    }

    private void initSeekBar() {
        aiSeekBar = findViewById(R.id.ai_seek_bar);
        aiSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DecimalFormat df = new DecimalFormat("#0.0");
                // Divides by 100 and keeps one decimal place. For example, progress 47 becomes
                // 0.47, formatted as "0.5", and progress 0 gives "0.0".
                cfgScale = df.format(progress / 100.0);
                Log.e("cfg","cfgScale:"+cfgScale);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void initEditObserver() {
        originalityEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 250, for example "12/250" after twelve
                // characters; the noShowBodyEt watcher below does the same.
                maxLengthOriginalityTv.setText(s.length() + "/250");
            }
        });
        noShowBodyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                maxLengthNoShowTv.setText(s.length() + "/250");
            }
        });
    }

    /**
     * Both selector lists are cleared first, so running this again does not add each view twice.
     */
    private void initTab() {
        if(!typeList.isEmpty()){
            typeList.clear();
        }
        tabEnum = new HashMap<>();
        aiTypeLl = findViewById(R.id.ai_type_ll);
        aiTypeLl.setVisibility(View.GONE);
        endTv = findViewById(R.id.end_tv);
        endTv.setOnClickListener(this);
        morePicTv = findViewById(R.id.more_pic_tv);
        morePicTv.setOnClickListener(this);
        originalityTv = findViewById(R.id.originality_tv);
        originalityTv.setOnClickListener(this);
        typeList.add(endTv);
        typeList.add(morePicTv);
        typeList.add(originalityTv);
        if(!tabList.isEmpty()){
            tabList.clear();
        }
        textToVideoTv = findViewById(R.id.text_to_video_tv);
        textToVideoTv.setOnClickListener(this);
        photoToVideoTv = findViewById(R.id.photo_to_video_tv);
        photoToVideoTv.setOnClickListener(this);
        videoToVideoTv = findViewById(R.id.video_to_video_tv);
        videoToVideoTv.setOnClickListener(this);
        videoAndPhotoToVideoTv = findViewById(R.id.video_and_photo_to_video_tv);
        videoAndPhotoToVideoTv.setOnClickListener(this);
        videoAndTextToVideoTv = findViewById(R.id.video_and_text_to_video_tv);
        videoAndTextToVideoTv.setOnClickListener(this);
        tabList.add(textToVideoTv);
        tabList.add(photoToVideoTv);
        tabList.add(videoToVideoTv);
        tabList.add(videoAndPhotoToVideoTv);
        tabList.add(videoAndTextToVideoTv);
        // Selecting the text tab here runs initView. initView does not read tabEnum, so filling
        // the map after this call leaves the default selection unaffected.
        setSelectTab(textToVideoTv);
        tabEnum.put(textToVideoTv, "1");
        tabEnum.put(photoToVideoTv, "2");
        tabEnum.put(videoToVideoTv, "3");
        tabEnum.put(videoAndPhotoToVideoTv, "4");
        tabEnum.put(videoAndTextToVideoTv, "5");
    }

    /**
     * Gives only the given tab the highlighted background and bold type and resets the others. It
     * then records that tab as currentTabType and lays out its sections through initView.
     */
    private void setSelectTab(View view) {
        for (int i = 0; i < tabList.size(); i++) {
            tabList.get(i).setBackground(mContext.getDrawable(tabList.get(i) == view ? R.drawable.bg_161a42_stoke_4f42de_6 : R.drawable.bg_191b2b_6));
            tabList.get(i).setTypeface(null, tabList.get(i) == view ? Typeface.BOLD : Typeface.NORMAL);
            if (tabList.get(i) == view) {
                currentTabType = (TextView)view;
                initView(view);
            }
        }
    }

    /**
     * Same pattern for the picture-mode row. currentAiType is set after initAiTypeView, which only
     * changes visibility.
     */
    private void setSelectType(View view){
        for (int i = 0; i < typeList.size(); i++) {
            typeList.get(i).setBackground(mContext.getDrawable(typeList.get(i) == view ? R.drawable.bg_4f42de_stroke_6 : R.color.transparent));
            if (typeList.get(i) == view) {
                initAiTypeView(view);;
                currentAiType = (TextView) view;
            }
        }
    }

    /**
     * Shows only the sections the tab's request type needs: description, picture-mode row, video
     * upload and picture upload. The text and video tabs leave currentAiType as it was.
     */
    private void initView(View view) {
        if (view == textToVideoTv) {  //文字生视频
            originalityDescLl.setVisibility(View.VISIBLE);
            aiTypeLl.setVisibility(View.GONE);
            uploadVideoLl.setVisibility(View.GONE);
            uploadPicLl.setVisibility(View.GONE);
        } else if (view == photoToVideoTv) { //图生视频
            currentAiType = endTv;
            originalityDescLl.setVisibility(View.VISIBLE);
            aiTypeLl.setVisibility(View.VISIBLE);
            uploadVideoLl.setVisibility(View.GONE);
            uploadPicLl.setVisibility(View.VISIBLE);
            setSelectType(endTv);
        } else if (view == videoToVideoTv) { //视频生视频
            originalityDescLl.setVisibility(View.GONE);
            aiTypeLl.setVisibility(View.GONE);
            uploadVideoLl.setVisibility(View.VISIBLE);
            uploadPicLl.setVisibility(View.GONE);
        } else if (view == videoAndPhotoToVideoTv) { //首尾帧生视频
            originalityDescLl.setVisibility(View.VISIBLE);
            aiTypeLl.setVisibility(View.VISIBLE);
            uploadVideoLl.setVisibility(View.VISIBLE);
            uploadPicLl.setVisibility(View.VISIBLE);
            // Type "4" also starts in first-and-last-frame mode, so the submit join keeps only the
            // single slot unless the user switches modes.
            setSelectType(endTv);
        } else if (view == videoAndTextToVideoTv) { //视频参考生视频
            originalityDescLl.setVisibility(View.VISIBLE);
            aiTypeLl.setVisibility(View.GONE);
            uploadVideoLl.setVisibility(View.VISIBLE);
            uploadPicLl.setVisibility(View.GONE);
        }
    }


    /**
     * Sets up a TXVodPlayer that renders into video_view with auto-play, no looping and progress
     * events every 200 ms, and links the preview seek bar to it. onPlayEvent feeds the bar, and
     * releasing the bar seeks the player.
     */
    private void initPlayer() {
        seekBar = findViewById(R.id.video_progress);
        videoView = findViewById(R.id.video_view);
        videoView.setOnClickListener(this);
        playIv = findViewById(R.id.btn_play);
        playIv.setOnClickListener(this);
        mVideoProgressText = findViewById(R.id.video_progress_text);
        mPlayer = new TXVodPlayer(mContext);
        mPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        mTXVodPlayConfig = new TXVodPlayConfig();
        mTXVodPlayConfig.setMaxCacheItems(15);
        mTXVodPlayConfig.setProgressInterval(200);
        mTXVodPlayConfig.setHeaders(CommonAppConfig.HEADER);
        mPlayer.setConfig(mTXVodPlayConfig);
        mPlayer.setAutoPlay(true);
        mPlayer.setVodListener(this);
        mPlayer.setLoop(false);
        mPlayer.setPlayerView(videoView);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Only user drags update the time label. Progress is in milliseconds, in the same
                // unit as the max set in onPlayEvent.
                if (b && mDurationMs > 0) {
                    String durationSting = StringUtil.getDurationText(mDurationMs);
                    String progressString = StringUtil.getDurationText(progress);
                    mVideoProgressText.setText(StringUtil.concat(progressString, "/", durationSting));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mSeekBarTouching = true;
                if (mVideoProgressText != null && mDurationMs > 0) {
                    // Shows the last reported position against the length at the moment a drag
                    // starts.
                    String durationSting = StringUtil.getDurationText((long) mDuration);
                    String progressString = StringUtil.getDurationText(progress);
                    mVideoProgressText.setText(StringUtil.concat(progressString, "/", durationSting));
                }

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mSeekBarTouching = false;
                if (mPlayer != null) {
                    // Integer division drops the fraction, so a thumb at 12,345 ms gives seek(12).
                    mPlayer.seek(seekBar.getProgress() / 1000);
                }
                if (mVideoProgressText != null) {
                    // The time label is shown only while a drag is in progress.
                    mVideoProgressText.setText(null);
                }
            }
        });
    }

    /**
     * The single-slot modes show onePicFl. Custom mode also shows the style list container, and
     * multi-picture mode shows the four-slot row instead.
     */
    private void initAiTypeView(View view) {
        if(view == endTv){
            onePicFl.setVisibility(View.VISIBLE);
            morePicLl.setVisibility(View.GONE);
            originalityLl.setVisibility(View.GONE);
        }else if(view == morePicTv){
            onePicFl.setVisibility(View.GONE);
            morePicLl.setVisibility(View.VISIBLE);
            originalityLl.setVisibility(View.GONE);
        }else if(view == originalityTv){
            onePicFl.setVisibility(View.VISIBLE);
            morePicLl.setVisibility(View.GONE);
            originalityLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewHideChange(boolean isShow) {
        Log.e("onViewHideChange", "AiVideoMainView isShow:" + isShow);
        if(isShow && CommonAppConfig.getInstance().isLogin()){
            initData();
        }
    }

    private void initData(){
        MainHttpUtil.getUserAiVideo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if(info.length != 0){
                    // The reply's single element is the task id.
                    String taskId = info[0];
                    // A non-empty id shows a notice and opens its detail page, so the running task
                    // reopens whenever the screen is shown while the server still reports it.
                    if(!TextUtils.isEmpty(taskId)){
                        ToastUtil.show("您有一条正在生成的视频");
                        AiVideoDetailActivity.forward(mContext, taskId, "", "");
                    }
                }
            }
        });

    }
    /**
     * Loads the styles, preselects the first one and makes its id the current effectsId, so a
     * request sent without any tap still carries a style. An empty list leaves effectsId
     * unchanged.
     */
    private void getStyle() {
        MainHttpUtil.getAiStyle(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                List<AiVideoStyleBean> list = JSON.parseArray(Arrays.toString(info), AiVideoStyleBean.class);
                if (!list.isEmpty()) {
                    list.get(0).isSelected = true;
                    effectsId = Long.parseLong(list.get(0).id);
                }
                aiVideoStyleAdapter.setData(list);
            }
        });
    }

    /**
     * Routes every click by comparing identity against the stored views; each branch handles one
     * group of views.
     */
    @Override
    public void onClick(View v) {
        if(v==textToVideoTv || v == videoAndPhotoToVideoTv || v == videoToVideoTv || v == videoAndTextToVideoTv || v == photoToVideoTv){
            setSelectTab(v);
        }else if(v == endTv || v == morePicTv || v == originalityTv) {
            setSelectType(v);
        }else if(v == clearOriginalityTv){
            originalityEt.setText("");
        }else if(v == clearNoShowTv){
            noShowBodyEt.setText("");
        }else if(v == onePicFl || v == moreOnePicFl || v == moreTwoPicFl || v == moreThreePicFl || v == moreFourPicFl){
            // The tapped frame is recorded before the picker opens, because uploadFile reads it
            // when the upload ends.
            currentPicFl = (FrameLayout) v;
            uploadDialog();
        }else if(v == delImg || v == delImg1 || v == delImg2 || v == delImg3 || v == delImg4){
            // Reverse lookup from the delete icon to its preview. The URL entry is keyed by the
            // icon itself, so it is removed by v.
            ImageView imageView = getKeyByValue(delImageMap, (ImageView) v);
            if(imageView != null){
                ImgLoader.clear(mContext, imageView);
                imageView.setVisibility(View.GONE);
                v.setVisibility(View.GONE);
            }
            uploadImageUrlMap.remove(v);
        }else if(v == videoBodyFl){
            chooseVideo();
        }else if(v == delVideoCoverIv){
            // Clearing videoUrl makes types "3" to "5" fail the video check until another video is
            // uploaded.
            videoUrl = "";
            delVideoCoverIv.setVisibility(View.GONE);
            videoCoverIv.setVisibility(View.GONE);
        }else if(v == openMusicTv){
            // The music picker is built once, attached to mRoot and bound to the activity
            // lifecycle; later taps only show it again.
            if (mMusicViewHolder == null) {
                mMusicViewHolder = new VideoMusicViewHolder(mContext, mRoot);
                mMusicViewHolder.setActionListener(new VideoMusicViewHolder.ActionListener() {
                    @Override
                    public void onHide() {

                    }

                    @Override
                    public void onChooseMusic(MusicBean bean) {
                        if (bean != null) {
                            String fileUrl = bean.getFileUrl();
                            if (TextUtils.isEmpty(fileUrl)) {
                                return;
                            }
                            // The chosen track's file URL is kept as the label text, which the
                            // submit sends as the music parameter.
                            musicTv.setText(fileUrl);
                        }
                    }
                });
                mMusicViewHolder.addToParent();
                mMusicViewHolder.subscribeActivityLifeCycle();
            }
            mMusicViewHolder.show();
        }
    }

    /**
     * Offers camera or album; both paths report through mImageResultCallback, which uploads the
     * chosen file. mContext must be an AbsActivity for the cast.
     */
    private void uploadDialog() {
        DialogUitl.showStringArrayDialog(mContext, new Integer[]{R.string.camera, R.string.alumb}, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int tag) {
                if (tag == R.string.camera) {
                    MediaUtil.getImageByCamera((AbsActivity) mContext, mImageResultCallback);
                } else {
                    MediaUtil.getImageByAlumb((AbsActivity) mContext, false, mImageResultCallback);
                }
            }
        });
    }

    /**
     * Uploads one picture file; a null or missing file is ignored without feedback.
     */
    private void uploadFile(File mImgFile) {
        if (mImgFile == null || !mImgFile.exists()) {
            return;
        }
        final List<UploadBean> uploadList = new ArrayList<>();
        uploadList.add(new UploadBean(mImgFile, 0));
        showLoading();
        UploadUtil.startUpload(new CommonCallback<UploadStrategy>() {
            @Override
            public void callback(UploadStrategy bean) {
                bean.upload(uploadList, false, new UploadCallback() {
                    @Override
                    public void onFinish(List<UploadBean> uploadList, boolean mainThread) {
                        hideLoading();
                        if (!uploadList.isEmpty()) {
                            String imgName = uploadList.get(0).getRemoteFileName();  //上传后的文件名
                            // The public URL is HOST followed by "/files/" and the remote name, so
                            // a remote name "a.jpg" gives HOST/files/a.jpg.
                            imgUrl = CommonAppConfig.HOST + "/files" + "/" + imgName;
                            // View updates are posted to the main looper, because the upload
                            // callback reports through a flag that it may run on another thread.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (uploadMap !=null) {
                                        ImageView imageView = uploadMap.get(currentPicFl);
                                        if (imageView != null) {
                                            imageView.setVisibility(View.VISIBLE);
                                            ImageView imageView1 = delImageMap.get(imageView);
                                            if (imageView1 != null) {
                                                imageView1.setVisibility(View.VISIBLE);
                                                // The URL is stored under the delete icon, the same
                                                // key that onClick removes when that icon is tapped.
                                                // Uploading again into the same slot overwrites the
                                                // entry.
                                                uploadImageUrlMap.put(imageView1, imgUrl);
                                            }
                                            ImgLoader.display(mContext, imgUrl, imageView);
                                        }
                                    }

                                }
                            });
                        }

                    }
                });
            }
        });

    }

    /**
     * PLAY_END rewinds to the start. PLAY_PROGRESS refreshes the seek bar in milliseconds unless
     * the user is dragging it.
     */
    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        switch (event) {
            case TXLiveConstants.PLAY_EVT_PLAY_END: //播放结束
                if (mPlayer != null) {
                    mPlayer.seek(0);
                }
                break;
            case TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION: {
                int width = param.getInt(TXLiveConstants.EVT_PARAM1, 0);
                int height = param.getInt(TXLiveConstants.EVT_PARAM2, 0);
                break;
            }
            case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS: //播放进度
                if (!mSeekBarTouching) {
                    mDurationMs = param.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS);
                    mDuration = mDurationMs;
                    progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS);
                    seekBar.setProgress(progress);
                    seekBar.setMax(mDurationMs);
                }
                break;

        }
    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
    }

    /**
     * Every successful camera or album pick goes straight to uploadFile; failures and the
     * before-camera hook do nothing.
     */
    private ImageResultCallback mImageResultCallback = new ImageResultCallback() {
        @Override
        public void beforeCamera() {
        }

        @Override
        public void onSuccess(File file) {
            Log.e("File", file.getName());
            uploadFile(file);
        }

        @Override
        public void onFailure() {

        }
    };

    /**
     * Linear search that returns the key of the first entry whose value equals the given one, or
     * null when none does. With a HashMap, "first" means iteration order, which matters only if
     * values repeat.
     */
    public static <K, V> K getKeyByValue(Map<K, V> map, V value) {
        for (Map.Entry<K, V> entry : map.entrySet()) {
            if (entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * All four permissions must be granted before the chooser activity opens by explicit class
     * name. The videoPath extra in its result is uploaded when it is not empty. mContext must be
     * an AbsActivity.
     */
    public void chooseVideo(){
        PermissionUtil.request((AbsActivity) mContext, new PermissionCallback() {
            @Override
            public void onAllGranted() {
                Intent intent=new Intent();
                intent.setClassName("vlog.raxan.xyz","com.pelbelia.video.activity.ChooseVideoActivity");
                ActivityResultUtil.startActivityForResult((AbsActivity) mContext, intent, new ActivityResultCallback() {
                    @Override
                    public void onSuccess(Intent intent) {
                        String videoPath = intent.getStringExtra("videoPath"); // 拿到视频路径
                        if (!TextUtils.isEmpty(videoPath)) {
                            upLoadVideo(videoPath);
                        }
                    }
                });
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO);
    }
    /**
     * Remote URL of the uploaded source video; an empty string means none.
     */
    private String videoUrl = "";
    /**
     * Submit guard: set before the request is sent and cleared in its callbacks.
     */
    private  boolean isRequest = false;

    private Dialog loadingDialog = null;
    /**
     * Maps a delete icon to its remote picture URL, with one entry per filled slot.
     */
    private Map<ImageView, String> uploadImageUrlMap;

    /**
     * Uploads the video, then on the main thread stores its remote URL and shows its first frame
     * as a cover with a delete icon.
     */
    private void upLoadVideo(String videoPath){
        showLoading();
        VideoUploadUtil.startUpload(new CommonCallback<VideoUploadStrategy>() {
            @Override
            public void callback(VideoUploadStrategy bean) {
                bean.upload(new VideoUploadBean(new File(videoPath), null), new VideoUploadCallback() {
                    @Override
                    public void onSuccess(VideoUploadBean bean) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                MediaMetadataRetriever retriever = null;
                                try {
                                    // The URL is stored and the dialog hidden before the frame is
                                    // read, so an exception while reading the cover still leaves
                                    // the uploaded video usable.
                                    videoUrl = bean.getResultVideoUrl();
                                    hideLoading();
                                    retriever = new MediaMetadataRetriever();
                                    retriever.setDataSource(mContext, Uri.parse(videoPath));
                                    // The cover frame at time 0 is taken from the local file, not
                                    // from the uploaded copy.
                                    Bitmap bitmap = retriever.getFrameAtTime(0);
                                    videoCoverIv.setImageBitmap(bitmap);
                                    videoCoverIv.setVisibility(View.VISIBLE);
                                    delVideoCoverIv.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // Once created, the retriever is released whether the cover
                                    // was read or an exception was caught.
                                    if (retriever != null) {
                                        try {
                                            retriever.release();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });


                    }

                    @Override
                    public void onProgress(int prog) {
                        Log.e("upload","progress:"+prog);
                    }

                    @Override
                    public void onFailure() {
                        //上传失败
                        hideLoading();
                    }
                });
            }
        });
    }
    /**
     * Upload progress dialog, created on first use and shared by picture and video uploads.
     */
    private Dialog mLoading;
    private void showLoading() {
        if (mLoading == null) {
            mLoading = DialogUitl.loadingDialog(mContext, WordUtil.getString(com.pelbelia.mall.R.string.uploading));
        }
        // It is shown only when not already visible, so a second upload started during the first
        // does not show it twice.
        if (!mLoading.isShowing()) {
            mLoading.show();
        }
    }
    private void hideLoading() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }
}
