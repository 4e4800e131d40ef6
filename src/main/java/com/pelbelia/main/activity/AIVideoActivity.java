/*
 * Collects the inputs for an AI video request and submits them, in one of three modes held in the
 * field type: text only (0), images as a first/end frame pair or as a list (1), or a reference
 * video plus an optional reference image (2). Media goes from uploadVideoDialog to the camera, the
 * album or chooseVideo, passes a 10 MB size check, and is uploaded by uploadFile or upLoadVideo; a
 * main-thread callback then stores the remote URL in firstUrl/endUrl, selectPhotoList or
 * selectVideoList. The settings cfgScale, mode, duration, proportion and numberItems are shared
 * fields: showVideoSetting edits them in place, initValue resets them on every tab change, and
 * setParamsUp shows a summary with the coin cost. submitRelease checks the inputs, packs the URLs
 * into comma-separated strings and, on success, opens the generation screen with the first
 * returned task id.
 */
package com.pelbelia.main.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.SettingBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.ActivityResultCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.interfaces.ImageResultCallback;
import com.pelbelia.common.interfaces.PermissionCallback;
import com.pelbelia.common.upload.UploadBean;
import com.pelbelia.common.upload.UploadCallback;
import com.pelbelia.common.upload.UploadStrategy;
import com.pelbelia.common.upload.UploadUtil;
import com.pelbelia.common.utils.ActivityResultUtil;
import com.pelbelia.common.utils.CommonBack;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.MediaUtil;
import com.pelbelia.common.utils.PermissionUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.FilmGenerateAdapter;
import com.pelbelia.main.adapter.FilmPaintStyleAdapter;
import com.pelbelia.main.adapter.PhotoSelectAdapter;
import com.pelbelia.main.adapter.VideoInspirationAdapter;
import com.pelbelia.main.adapter.VideoSelectAdapter;
import com.pelbelia.main.ai.pay.AiPayActivity;
import com.pelbelia.main.bean.AIStyleBean;
import com.pelbelia.main.bean.AiTaskIdBean;
import com.pelbelia.main.bean.AiVideoSelectBean;
import com.pelbelia.common.bean.StarRuleBean;
import com.pelbelia.common.dialog.CommDialog;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.AIField;
import com.pelbelia.main.utils.AiStarCallBack;
import com.pelbelia.main.utils.AiUtil;
import com.pelbelia.video.upload.VideoUploadBean;
import com.pelbelia.video.upload.VideoUploadCallback;
import com.pelbelia.video.upload.VideoUploadStrategy;
import com.pelbelia.video.upload.VideoUploadUtil;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * All clickable views on the page share the onClick dispatcher below. Tab state and upload routing
 * are kept in plain fields, so the listeners, the upload callbacks and submitRelease all read and
 * write the same values.
 */
public class AIVideoActivity extends AbsActivity implements View.OnClickListener {

    private LinearLayout ll_video_paint_style;
    private LinearLayout ll_video_setting;
    private LinearLayout video_ll_potot;
    private RecyclerView video_rv_inspiration;
    private TextView video_tv_c1, video_tv_c2, video_tv_c3;
    private TextView video_tv_title, video_tv_sums;
    private LinearLayout film_ll_random;
    private LinearLayout film_ll_copy;
    private RelativeLayout storyboard_rl_generate;
    private RelativeLayout rl_back;
    private LinearLayout video_ll_add_photo;
    private FrameLayout video_ll_photo_select;
    private RadioButton video_photo_rb_more;
    private RecyclerView video_rv_select;
    private RecyclerView video_rv_select_video;
    private LinearLayout ll_video_inspiration;
    private RadioButton video_rb_video;
    private LinearLayout ll_video_lg;
    /**
     * Request code passed with AiTalkActivity; onActivityResult only takes the returned prompt
     * when the request code is this one and the result is OK.
     */
    private int RES = 1000;
    private EditText video_et_describe;
    private TextView video_tv_no_res_sums;
    private LinearLayout film_ll_delete;
    private LinearLayout video_ll_no_des;
    private LinearLayout video_ll_add_no_res;
    private EditText video_et_no_res;
    private LinearLayout film_ll_no_describe_delete;
    private ImageView video_iv_no_res;
    /**
     * Tracks whether the second prompt box (video_ll_no_des) is expanded. Hiding the box leaves
     * its text in place, and submitRelease reads video_et_no_res whether or not it is shown.
     */
    private boolean isNores = false;
    private TextView tv_imagination;
    private TextView tv_quality;
    private TextView tv_ai_time;
    private TextView tv_p;
    private TextView tv_nums;
    private LinearLayout video_ll_add_video;
    /**
     * Lazily built on the first submit and reused after that. It is a separate dialog from
     * mLoading, which covers uploads.
     */
    private Dialog loadingDialog = null;
    /**
     * Title of the selected style, sent with the request. It stays null until getStyleData returns
     * at least one style.
     */
    private String category;
    private RadioButton video_rb_article;
    private RadioGroup video_photo_rg;
    private FrameLayout photo_fl_one, photo_fl_two;
    private ImageView photo_iv_select, photo_iv_select_two;
    private LinearLayout photo_ll_add_two, ll_replace_one, ll_delete_one, ll_replace_two, ll_delete_two;
    private RadioButton video_rb_photo, video_photo_rb_end;
    private RadioGroup video_rg;
    /**
     * Tab index: 0 text, 1 images, 2 video. Set by the video_rg listener or from the incoming
     * SettingBean, and read by uploadFile to decide where an uploaded file belongs.
     */
    private int type = 0;
    private LinearLayout video_ll_video, photo_ll_add_one;
    private List<AIStyleBean> paintStyleList;
    private FilmPaintStyleAdapter filmPaintStyleAdapter;
    private RecyclerView video_rv_paint_style;
    private List<String> videoInspirationList;
    private VideoInspirationAdapter videoInspirationAdapter;
    private List<String> selectPhotoList;
    private List<AiVideoSelectBean> selectVideoList;
    private PhotoSelectAdapter photoSelectAdapter;
    private VideoSelectAdapter videoSelectAdapter;
    /**
     * Decimal string in 0.0–1.0 with one fractional digit. setParamsUp and showVideoSetting parse
     * it with new BigDecimal, so it must always hold a plain number using '.' as the separator.
     */
    private String cfgScale = "0.3";
    /**
     * "down" means standard quality and "up" means high quality; setParamsUp and the settings
     * dialog treat any value other than "down" as high quality.
     */
    private String mode = "down";
    private String modeQ = "1";
    /**
     * Either "5" or "10". It selects which coin rate (money_5 or money_10) prices the request and
     * which aspect ratios the settings dialog offers.
     */
    private String duration = "5";
    /**
     * One of "1:1", "4:3", "16:9", "9:16" or "3:4". A value outside this set highlights no ratio
     * in the dialog but is still sent as is.
     */
    private String proportion = "16:9";
    /**
     * Number of videos to generate, 1–4. The dialog sets it as adapter position + 1, and it
     * multiplies the per-item coin rate.
     */
    private int numberItems = 1;
    /**
     * Category id of the selected style. It stays 0 until getStyleData succeeds, and it is sent on
     * every submit, whatever the tab.
     */
    private long effectsId;
    private List<StarRuleBean> starRuleBeans;
    /**
     * Set by the add, replace and frame-slot clicks just before a picker opens. uploadFile reads
     * it only while the first/end frame sub-mode is checked.
     */
    private boolean isEndFrame = false;
    /**
     * Set with the photo adapter's onItemReplace so the next list-mode upload overwrites
     * selectPhotoList[photoPosition] instead of appending; the upload callback clears it again.
     */
    private boolean isPhotoReplace = false;
    private int photoPosition = -1;
    /**
     * Video-tab counterpart of isPhotoReplace/photoPosition. hasSelectType also reads it, so that
     * the entry being replaced does not block picking its own kind again.
     */
    private boolean isVideoReplace = false;
    private int videoPosition = -1;
    /**
     * Coin rate per generated item for a 5 s or a 10 s video, filled by getStarMoney. Until that
     * returns, every displayed cost is 0.
     */
    private double money_5 = 0;
    private double money_10 = 0;
    private long categoryId = 0;
    private TextView tv_money;
    private TextView tv_star_num;
    private LinearLayout ll_video_star;
    private ImageView iv_th;
    /**
     * URLs of the first and end frame. They start as null and become "" after a delete, so every
     * check here treats null and "" alike as an empty slot.
     */
    private String firstUrl, endUrl;
    private LinearLayout storyboard_ll_sensitive;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_video;
    }
    @Override
    protected void main() {
        // These lists are created before the adapters that take them. Later code mutates these
        // same fields and then notifies the adapters.
        paintStyleList = new ArrayList<>();
        videoInspirationList = new ArrayList<>();
        selectPhotoList = new ArrayList<>();
        selectVideoList = new ArrayList<>();
        ll_video_paint_style = (LinearLayout) findViewById(R.id.ll_video_paint_style);
        ll_video_setting = (LinearLayout) findViewById(R.id.ll_video_setting);

        video_ll_potot = findViewById(R.id.video_ll_potot);

        video_rv_inspiration = (RecyclerView) findViewById(R.id.video_rv_inspiration);

        video_tv_c1 = (TextView) findViewById(R.id.video_tv_c1);
        video_tv_c2 = (TextView) findViewById(R.id.video_tv_c2);
        video_tv_c3 = (TextView) findViewById(R.id.video_tv_c3);

        video_tv_title = (TextView) findViewById(R.id.video_tv_title);
        film_ll_random = (LinearLayout) findViewById(R.id.film_ll_random);
        film_ll_copy = (LinearLayout) findViewById(R.id.film_ll_copy);

        video_tv_sums = (TextView) findViewById(R.id.video_tv_sums);

        storyboard_rl_generate = (RelativeLayout) findViewById(R.id.storyboard_rl_generate);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);

        video_ll_add_photo = (LinearLayout) findViewById(R.id.video_ll_add_photo);
        video_ll_add_video = (LinearLayout) findViewById(R.id.video_ll_add_video);

        video_ll_photo_select = (FrameLayout) findViewById(R.id.video_ll_photo_select);
        photo_iv_select = (ImageView) findViewById(R.id.photo_iv_select);
        photo_iv_select_two = (ImageView) findViewById(R.id.photo_iv_select_two);
        photo_ll_add_two = (LinearLayout) findViewById(R.id.photo_ll_add_two);

        photo_fl_two = (FrameLayout) findViewById(R.id.photo_fl_two);
        photo_fl_one = (FrameLayout) findViewById(R.id.photo_fl_one);
        video_photo_rb_more = (RadioButton) findViewById(R.id.video_photo_rb_more);

        video_rv_select = (RecyclerView) findViewById(R.id.video_rv_select);
        video_rv_select_video = (RecyclerView) findViewById(R.id.video_rv_select_video);

        ll_video_inspiration = (LinearLayout) findViewById(R.id.ll_video_inspiration);
        video_rb_video = (RadioButton) findViewById(R.id.video_rb_video);
        ll_video_lg = (LinearLayout) findViewById(R.id.ll_video_lg);
        video_et_describe = (EditText) findViewById(R.id.video_et_describe);
        video_tv_no_res_sums = (TextView) findViewById(R.id.video_tv_no_res_sums);
        film_ll_delete = (LinearLayout) findViewById(R.id.film_ll_delete);
        video_ll_no_des = (LinearLayout) findViewById(R.id.video_ll_no_des);
        video_ll_add_no_res = (LinearLayout) findViewById(R.id.video_ll_add_no_res);
        video_et_no_res = (EditText) findViewById(R.id.video_et_no_res);
        film_ll_no_describe_delete = (LinearLayout) findViewById(R.id.film_ll_no_describe_delete);
        video_iv_no_res = (ImageView) findViewById(R.id.video_iv_no_res);

        tv_imagination = (TextView) findViewById(R.id.tv_imagination);
        tv_quality = (TextView) findViewById(R.id.tv_quality);
        tv_ai_time = (TextView) findViewById(R.id.tv_ai_time);
        tv_p = (TextView) findViewById(R.id.tv_p);
        tv_nums = (TextView) findViewById(R.id.tv_nums);

        video_ll_video = (LinearLayout) findViewById(R.id.video_ll_video);

        ll_replace_one = (LinearLayout) findViewById(R.id.ll_replace_one);
        ll_delete_one = (LinearLayout) findViewById(R.id.ll_delete_one);
        ll_replace_two = (LinearLayout) findViewById(R.id.ll_replace_two);
        ll_delete_two = (LinearLayout) findViewById(R.id.ll_delete_two);
        photo_ll_add_one = findViewById(R.id.photo_ll_add_one);

        ll_video_star = findViewById(R.id.ll_video_star);
        tv_money = findViewById(R.id.tv_money);
        tv_star_num = findViewById(R.id.tv_star_num);

        iv_th = findViewById(R.id.iv_th);
        storyboard_ll_sensitive = findViewById(R.id.storyboard_ll_sensitive);
        // Updates the "n/500" counter after every edit. getPaste truncates to the same 500
        // characters.
        video_et_describe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                video_tv_sums.setText(s.length() + "/500");
            }
        });
        // While the prompt text is taller than its box (see canVerticalScroll), the parent is
        // asked not to intercept touches, so a drag scrolls the text instead of the page. The
        // request is lifted on ACTION_UP, and returning false lets the EditText handle the event
        // itself.
        video_et_describe.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.video_et_describe) {
                    if (canVerticalScroll(video_et_describe)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        return false;
                    }
                }
                v.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        // Same counter pattern for the second prompt box, shown against a 100-character limit.
        video_et_no_res.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                video_tv_no_res_sums.setText(s.length() + "/100");
            }
        });
        // Same scroll arbitration as the main prompt box, applied to the second prompt box.
        video_et_no_res.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.video_et_no_res) {
                    if (canVerticalScroll(video_et_no_res)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        return false;
                    }
                }
                v.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });


        // Both selection strips scroll horizontally. The photo strip is used in the list sub-mode
        // of the image tab, and the video strip in the video tab.
        photoSelectAdapter = new PhotoSelectAdapter(selectPhotoList, this);
        videoSelectAdapter = new VideoSelectAdapter(selectVideoList, this);
        LinearLayoutManager select_layoutManager = new LinearLayoutManager(this);
        select_layoutManager.setOrientation(RecyclerView.HORIZONTAL);

        video_rv_select.setLayoutManager(select_layoutManager);

        video_rv_select.setAdapter(photoSelectAdapter);
        // A plain item click appends (isPhotoReplace is cleared), a replace click records the slot
        // for uploadFile, and a delete removes the entry at once. When the last photo is deleted,
        // the strip is hidden and the large add button comes back.
        photoSelectAdapter.setOnItemClickListener(new PhotoSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                isPhotoReplace = false;
                uploadVideoDialog(0);
            }

            @Override
            public void onItemReplace(int position) {
                isPhotoReplace = true;
                photoPosition = position;
                uploadVideoDialog(0);
            }

            @Override
            public void onItemDelete(int position) {
                isPhotoReplace = false;
                selectPhotoList.remove(position);
                photoSelectAdapter.notifyDataSetChanged();
                if (selectPhotoList.size() == 0) {
                    video_rv_select.setVisibility(View.GONE);
                    video_ll_add_photo.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onItemLongClick(int position) {

            }
        });


        LinearLayoutManager video_select_layoutManager = new LinearLayoutManager(this);
        video_select_layoutManager.setOrientation(RecyclerView.HORIZONTAL);

        video_rv_select_video.setLayoutManager(video_select_layoutManager);

        video_rv_select_video.setAdapter(videoSelectAdapter);
        // Mirrors the photo strip for selectVideoList. Deleting the last entry brings back
        // video_ll_add_video.
        videoSelectAdapter.setOnItemClickListener(new VideoSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                isVideoReplace = false;
                uploadVideoDialog(1);
            }

            @Override
            public void onItemReplace(int position) {
                isVideoReplace = true;
                videoPosition = position;
                uploadVideoDialog(1);
            }

            @Override
            public void onItemDelete(int position) {
                isVideoReplace = false;
                selectVideoList.remove(position);
                videoSelectAdapter.notifyDataSetChanged();
                if (selectVideoList.size() == 0) {
                    video_ll_add_video.setVisibility(View.VISIBLE);
                    video_rv_select_video.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });

        // Every view registered here is handled by onClick, which dispatches on the view id.
        ll_video_paint_style.setOnClickListener(this);
        ll_video_setting.setOnClickListener(this);
        film_ll_random.setOnClickListener(this);
        film_ll_copy.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        video_ll_add_photo.setOnClickListener(this);
        video_ll_add_video.setOnClickListener(this);
        photo_ll_add_two.setOnClickListener(this);
        storyboard_rl_generate.setOnClickListener(this);
        ll_video_inspiration.setOnClickListener(this);
        ll_video_lg.setOnClickListener(this);
        film_ll_delete.setOnClickListener(this);
        video_ll_add_no_res.setOnClickListener(this);
        film_ll_no_describe_delete.setOnClickListener(this);

        ll_replace_one.setOnClickListener(this);
        ll_delete_one.setOnClickListener(this);
        ll_replace_two.setOnClickListener(this);
        ll_delete_two.setOnClickListener(this);

        photo_ll_add_one.setOnClickListener(this);
        ll_video_star.setOnClickListener(this);
        iv_th.setOnClickListener(this);
        storyboard_ll_sensitive.setOnClickListener(this);
        video_rg = (RadioGroup) findViewById(R.id.video_rg);

        video_rb_article = (RadioButton) findViewById(R.id.video_rb_article);
        video_rb_photo = (RadioButton) findViewById(R.id.video_rb_photo);

        video_photo_rg = (RadioGroup) findViewById(R.id.video_photo_rg);
        video_photo_rb_end = (RadioButton) findViewById(R.id.video_photo_rb_end);

        // Starts on the text tab, and when the image tab is opened it defaults to the first/end
        // frame sub-mode rather than the list sub-mode.
        video_rb_article.setChecked(true);
        video_photo_rb_end.setChecked(true);

        video_rv_paint_style = (RecyclerView) findViewById(R.id.video_rv_paint_style);
        LinearLayoutManager design_layoutManager = new LinearLayoutManager(this);
        design_layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        video_rv_paint_style.setLayoutManager(design_layoutManager);

        // The inspiration strip reacts to no clicks: both of its callbacks are empty.
        videoInspirationAdapter = new VideoInspirationAdapter(videoInspirationList, this);
        LinearLayoutManager design_layoutManager1 = new LinearLayoutManager(this);
        design_layoutManager1.setOrientation(RecyclerView.HORIZONTAL);
        video_rv_inspiration.setLayoutManager(design_layoutManager1);
        video_rv_inspiration.setAdapter(videoInspirationAdapter);
        videoInspirationAdapter.setOnItemClickListener(new VideoInspirationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String text) {
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        // Each tab sets type and calls initValue, which discards any settings edited so far and
        // refreshes the summary. Uploaded URLs and lists are not cleared, so switching back to a
        // tab shows its earlier media again. The image tab then shows the frame pair, the photo
        // strip or the add button depending on its sub-mode and what is already uploaded.
        video_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.video_rb_article) {
                    type = 0;

                    initValue();
                    video_ll_potot.setVisibility(View.GONE);
                    video_ll_video.setVisibility(View.GONE);
                    film_ll_copy.setVisibility(View.VISIBLE);
                    ll_video_paint_style.setVisibility(View.VISIBLE);
                    video_rv_paint_style.setVisibility(View.VISIBLE);

                } else if (checkedId == R.id.video_rb_photo) {
                    type = 1;
                    initValue();
                    video_ll_potot.setVisibility(View.VISIBLE);
                    video_ll_video.setVisibility(View.GONE);
                    ll_video_paint_style.setVisibility(View.GONE);
                    video_rv_paint_style.setVisibility(View.GONE);
                    if (video_photo_rb_end.isChecked()) {
                        video_rv_select.setVisibility(View.GONE);
                        // The pair view is shown when at least one of the two frames is set; the
                        // empty slot inside it shows its own add button.
                        if ((firstUrl != null && !"".equals(firstUrl)) || (endUrl != null && !"".equals(endUrl))) {
                            video_ll_add_photo.setVisibility(View.GONE);

                            video_ll_photo_select.setVisibility(View.VISIBLE);
                        } else {
                            video_ll_add_photo.setVisibility(View.VISIBLE);

                            video_ll_photo_select.setVisibility(View.GONE);
                        }
                    } else {
                        video_ll_photo_select.setVisibility(View.GONE);

                        if (selectPhotoList != null && selectPhotoList.size() > 0) {
                            video_ll_add_photo.setVisibility(View.GONE);
                            video_rv_select.setVisibility(View.VISIBLE);
                        } else {
                            video_ll_add_photo.setVisibility(View.VISIBLE);
                            video_rv_select.setVisibility(View.GONE);
                        }
                    }

                } else if (checkedId == R.id.video_rb_video) {
                    type = 2;
                    initValue();
                    video_ll_potot.setVisibility(View.GONE);
                    video_ll_video.setVisibility(View.VISIBLE);
                    ll_video_paint_style.setVisibility(View.GONE);
                    video_rv_paint_style.setVisibility(View.GONE);
                    if (selectVideoList != null && selectVideoList.size() > 0) {
                        video_ll_add_video.setVisibility(View.GONE);
                        video_rv_select_video.setVisibility(View.VISIBLE);
                    } else {
                        video_ll_add_video.setVisibility(View.VISIBLE);
                        video_rv_select_video.setVisibility(View.GONE);
                    }

                }
            }
        });

        // Switching image sub-mode also resets the settings through initValue, swaps the hint
        // lines (the list mode uses the third line), and shows either the frame pair or the photo
        // strip.
        video_photo_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.video_photo_rb_end) {
                    initValue();
                    video_tv_c3.setVisibility(View.GONE);
                    video_tv_c1.setText("仅支持JPG或PNG格式的图片");
                    video_tv_c2.setText("文件大小不超过10M，尺寸不小于300px。");
                    video_rv_select.setVisibility(View.GONE);
                    if ((firstUrl != null && !"".equals(firstUrl)) || (endUrl != null && !"".equals(endUrl))) {
                        video_ll_add_photo.setVisibility(View.GONE);

                        video_ll_photo_select.setVisibility(View.VISIBLE);
                    } else {
                        video_ll_add_photo.setVisibility(View.VISIBLE);

                        video_ll_photo_select.setVisibility(View.GONE);
                    }
                } else if (checkedId == R.id.video_photo_rb_more) {
                    initValue();
                    video_tv_c3.setVisibility(View.VISIBLE);
                    video_tv_c1.setText("仅支持JPG或PNG格式的图片");
                    video_tv_c2.setText("数量最多为4张，文件大小不超过10M，");
                    video_tv_c3.setText("尺寸不小于300px。");
                    video_ll_photo_select.setVisibility(View.GONE);
                    if (selectPhotoList != null && selectPhotoList.size() > 0) {
                        video_ll_add_photo.setVisibility(View.GONE);
                        video_rv_select.setVisibility(View.VISIBLE);
                    } else {
                        video_ll_add_photo.setVisibility(View.VISIBLE);
                        video_rv_select.setVisibility(View.GONE);
                    }
                }
            }
        });
        // A SettingBean under "settinginfo" restores a whole earlier request. Without one, only a
        // plain "describe" string is put in the prompt.
        Intent intent = getIntent();
        if (intent != null) {
            SettingBean settingBean = intent.getParcelableExtra("settinginfo");
            if (settingBean != null) {
                video_et_describe.setText(settingBean.getPrompt());
                type = settingBean.getType();
                categoryId = settingBean.getCategory();
                // The bean's type is one-based. For example, 2 becomes tab 1 (images) and 3
                // becomes tab 2 (video), while 0 or below becomes 0; a value of 4 or more matches
                // none of the branches below.
                if (type > 0) {
                    type = type - 1;
                } else {
                    type = 0;
                }
                if (type == 0) {
                    // The tab listeners are already registered at this point. Checking a tab that
                    // is not already checked runs onCheckedChanged, which calls initValue and
                    // resets cfgScale, mode, duration, proportion and numberItems to their
                    // defaults; the settings are restored below, after the tab. video_rb_article
                    // was checked before the listeners were attached, so checking it again here
                    // fires nothing.
                    video_rb_article.setChecked(true);
                    video_ll_potot.setVisibility(View.GONE);
                    video_ll_video.setVisibility(View.GONE);
                    film_ll_copy.setVisibility(View.VISIBLE);
                    ll_video_paint_style.setVisibility(View.VISIBLE);
                    video_rv_paint_style.setVisibility(View.VISIBLE);
                } else if (type == 1) {
                    // video_rb_photo was not checked, so its listener runs here and resets the
                    // settings. The frame URLs and list entries are filled after that, which is
                    // why the visibility is worked out again further down.
                    video_rb_photo.setChecked(true);
                    video_ll_potot.setVisibility(View.VISIBLE);
                    video_ll_video.setVisibility(View.GONE);
                    // An images pattern of 1 restores the first/end frame pair; any other value
                    // restores the photo list.
                    if (settingBean.getImagesPattern() == 1) {
                        video_photo_rb_end.setChecked(true);
                        if (settingBean.getImages() != null && !"".equals(settingBean.getImages())) {
                            // Splits on commas and uses the first two entries. For example, ",B"
                            // splits into ["", "B"], which gives an empty first frame and B as the
                            // end frame; that is the same form submitRelease builds when only the
                            // end frame is set.
                            if (settingBean.getImages().contains(",")) {
                                String[] images = settingBean.getImages().split(",");
                                if (images.length > 1) {
                                    firstUrl = images[0];
                                    endUrl = images[1];
                                    ImgLoader.display(mContext, firstUrl, photo_iv_select);
                                    ImgLoader.display(mContext, endUrl, photo_iv_select_two);
                                }
                            } else {
                                firstUrl = settingBean.getImages();
                                ImgLoader.display(mContext, firstUrl, photo_iv_select);
                            }
                            if (firstUrl != null && !"".equals(firstUrl)) {
                                photo_ll_add_one.setVisibility(View.GONE);
                                photo_fl_one.setVisibility(View.VISIBLE);
                            } else {
                                photo_ll_add_one.setVisibility(View.VISIBLE);
                                photo_fl_one.setVisibility(View.GONE);
                            }
                            if (endUrl != null && !"".equals(endUrl)) {
                                photo_ll_add_two.setVisibility(View.GONE);
                                photo_fl_two.setVisibility(View.VISIBLE);
                            } else {
                                photo_ll_add_two.setVisibility(View.VISIBLE);
                                photo_fl_two.setVisibility(View.GONE);
                            }

                        }
                    } else {
                        // Checking the list sub-mode fires the video_photo_rg listener, which
                        // calls initValue again. Each comma-separated entry then becomes one list
                        // item; split drops trailing empty strings.
                        video_photo_rb_more.setChecked(true);

                        if (settingBean.getImages() != null && !"".equals(settingBean.getImages())) {
                            if (settingBean.getImages().contains(",")) {
                                String[] img = settingBean.getImages().split(",");
                                for (int i = 0; i < img.length; i++) {
                                    if (selectPhotoList != null) {
                                        selectPhotoList.add(img[i]);
                                    }
                                }
                            } else {
                                if (selectPhotoList != null) {
                                    selectPhotoList.add(settingBean.getImages());
                                }
                            }

                            if (photoSelectAdapter != null) {
                                photoSelectAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                    // Runs after the URLs and list are filled, because the tab and sub-mode
                    // listeners have already run with nothing loaded and set the views for an
                    // empty state.
                    ll_video_paint_style.setVisibility(View.GONE);
                    video_rv_paint_style.setVisibility(View.GONE);
                    if (video_photo_rb_end.isChecked()) {
                        video_tv_c3.setVisibility(View.GONE);
                        video_tv_c1.setText("仅支持JPG或PNG格式的图片");
                        video_tv_c2.setText("文件大小不超过10M，尺寸不小于300px。");
                        video_rv_select.setVisibility(View.GONE);
                        if ((firstUrl != null && !"".equals(firstUrl)) || (endUrl != null && !"".equals(endUrl))) {
                            video_ll_add_photo.setVisibility(View.GONE);

                            video_ll_photo_select.setVisibility(View.VISIBLE);
                        } else {
                            video_ll_add_photo.setVisibility(View.VISIBLE);

                            video_ll_photo_select.setVisibility(View.GONE);
                        }
                    } else {
                        video_tv_c3.setVisibility(View.VISIBLE);
                        video_tv_c1.setText("仅支持JPG或PNG格式的图片");
                        video_tv_c2.setText("数量最多为4张，文件大小不超过10M，");
                        video_tv_c3.setText("尺寸不小于300px。");
                        video_ll_photo_select.setVisibility(View.GONE);
                        if (selectPhotoList != null && selectPhotoList.size() > 0) {
                            video_ll_add_photo.setVisibility(View.GONE);
                            video_rv_select.setVisibility(View.VISIBLE);
                        } else {
                            video_ll_add_photo.setVisibility(View.VISIBLE);
                            video_rv_select.setVisibility(View.GONE);
                        }
                    }
                } else if (type == 2) {
                    video_rb_video.setChecked(true);
                    video_ll_potot.setVisibility(View.GONE);
                    video_ll_video.setVisibility(View.VISIBLE);
                    ll_video_paint_style.setVisibility(View.GONE);
                    video_rv_paint_style.setVisibility(View.GONE);
                    // In the video tab, the bean's images string becomes one type "0" (reference
                    // image) entry and its videos string one type "1" entry. Each whole string is
                    // used as a single URL, without splitting.
                    if (settingBean.getImages() != null && !"".equals(settingBean.getImages())) {
                        AiVideoSelectBean aiVideoSelectBean = new AiVideoSelectBean();
                        aiVideoSelectBean.setType("0");
                        aiVideoSelectBean.setUrl(settingBean.getImages());
                        if (selectVideoList != null) {
                            selectVideoList.add(aiVideoSelectBean);
                        }
                    }
                    if (settingBean.getVideos() != null && !"".equals(settingBean.getVideos())) {
                        AiVideoSelectBean aiVideoSelectBean = new AiVideoSelectBean();
                        aiVideoSelectBean.setType("1");
                        aiVideoSelectBean.setUrl(settingBean.getVideos());
                        if (selectVideoList != null) {
                            selectVideoList.add(aiVideoSelectBean);
                        }
                    }
                    if (selectVideoList != null && selectVideoList.size() > 0) {
                        video_ll_add_video.setVisibility(View.GONE);
                        video_rv_select_video.setVisibility(View.VISIBLE);
                    } else {
                        video_ll_add_video.setVisibility(View.VISIBLE);
                        video_rv_select_video.setVisibility(View.GONE);
                    }

                    if (videoSelectAdapter != null) {
                        videoSelectAdapter.notifyDataSetChanged();
                    }
                }
                // Restored after the tab is checked, whose listener resets the settings.
                // Empty or null bean values keep the field defaults declared above.
                if (settingBean.getCfg_scale() != null && !"".equals(settingBean.getCfg_scale())) {
                    cfgScale = settingBean.getCfg_scale();
                }
                if (settingBean.getMode() != null && !"".equals(settingBean.getMode())) {
                    mode = settingBean.getMode();
                }
                if (settingBean.getDuration() != null && !"".equals(settingBean.getDuration())) {
                    duration = settingBean.getDuration();
                }
                if (settingBean.getProportion() != null && !"".equals(settingBean.getProportion())) {
                    proportion = settingBean.getProportion();
                }
            } else {
                String describe = intent.getStringExtra("describe");
                video_et_describe.setText(describe);
            }
        }
        // Shows the summary for the restored or default settings. The style, rate and balance
        // requests are asynchronous, so the style list, the cost and the balance show their empty
        // values until each one returns.
        setParamsUp();
        getStyleData();
        getStarMoney();
        MainHttpUtil.getUser(new CommonBack() {
            @Override
            public void onSuccess(String str) {
                if (str != null && !"".equals(str)) {
                    // A non-empty balance string goes through new BigDecimal, which throws
                    // NumberFormatException if the string is not numeric; an empty or null balance
                    // shows "0".
                    tv_money.setText(AiUtil.formatToTenThousand(new BigDecimal(str)));
                } else {
                    tv_money.setText("0");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_video_lg) {//灵感
            // The chosen prompt comes back through onActivityResult under the extra
            // "result_describe".
            Intent intent = new Intent(this, AiTalkActivity.class);
            intent.putExtra("from", AIField.AIVIDEO);
            startActivityForResult(intent, RES);
        } else if (v.getId() == R.id.ll_video_setting) {//设置
            showVideoSetting();
        } else if (v.getId() == R.id.ll_video_inspiration) {//灵感库
            startActivity(new Intent(this, MyInspirationActivity.class));
        } else if (v.getId() == R.id.ll_video_star) {//星币明细
            startActivity(new Intent(this, MyStarCurrencyActivity.class));//星币明细
        } else if (v.getId() == R.id.film_ll_random) {

        } else if (v.getId() == R.id.film_ll_copy) {//粘贴
            // The "paste" preference holds "1" once the user has agreed in the dialog. After that,
            // paste runs directly without asking again.
            if ("1".equals(SpUtil.getInstance().getStringValue("paste"))) {
                getPaste();
            } else {
                CommDialog.showCommonDialog(this, getResources().getString(R.string.yes_paste), getResources().getString(R.string.title_paste), new CommonBack() {
                    @Override
                    public void onSuccess(String str) {
                        SpUtil.getInstance().setStringValue("paste", "1");
                        getPaste();
                    }
                });
            }
        } else if (v.getId() == R.id.film_ll_delete) {
            video_et_describe.setText("");
        } else if (v.getId() == R.id.film_ll_no_describe_delete) {
            video_et_no_res.setText("");
        } else if (v.getId() == R.id.rl_back) {//返回
            finish();
        } else if (v.getId() == R.id.video_ll_add_no_res) {
            // Toggles the second prompt box and swaps the add/reduce icon. The text typed in it is
            // kept while it is collapsed.
            if (isNores) {
                isNores = false;
                video_ll_no_des.setVisibility(View.GONE);
                video_iv_no_res.setImageResource(R.mipmap.add);
            } else {
                isNores = true;
                video_ll_no_des.setVisibility(View.VISIBLE);
                video_iv_no_res.setImageResource(R.mipmap.reduce);
            }
        } else if (v.getId() == R.id.storyboard_rl_generate) {//STARTAI创作
            submitRelease();
        } else if (v.getId() == R.id.video_ll_add_photo) {//添加图片
            // In the frame sub-mode the large add button always fills the first frame. In the list
            // sub-mode isEndFrame is left as it is, because uploadFile ignores it there.
            if (video_photo_rb_end.isChecked()) {
                isEndFrame = false;
                uploadVideoDialog(0);
            } else if (video_photo_rb_more.isChecked()) {
                uploadVideoDialog(0);
            }
        } else if (v.getId() == R.id.photo_ll_add_one) {
            isEndFrame = false;
            uploadVideoDialog(0);
        } else if (v.getId() == R.id.photo_ll_add_two) {
            // isEndFrame true routes the next upload to the end frame; false routes it to the
            // first frame.
            isEndFrame = true;
            uploadVideoDialog(0);
        } else if (v.getId() == R.id.video_ll_add_video) {
            uploadVideoDialog(1);
        } else if (v.getId() == R.id.ll_replace_one) {
            isEndFrame = false;
            uploadVideoDialog(0);
        } else if (v.getId() == R.id.ll_delete_one) {
            // Clears the first frame. If an end frame remains, the pair view stays with an empty
            // first slot; if not, the page falls back to the large add button.
            firstUrl = "";

            if (endUrl != null && !"".equals(endUrl)) {
                photo_ll_add_one.setVisibility(View.VISIBLE);
                photo_fl_one.setVisibility(View.GONE);
            } else {
                video_ll_add_photo.setVisibility(View.VISIBLE);
                video_ll_photo_select.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.ll_replace_two) {
            isEndFrame = true;
            uploadVideoDialog(0);
        } else if (v.getId() == R.id.ll_delete_two) {
            // Mirror of the first-frame delete: the pair view stays only while a first frame is
            // left.
            endUrl = "";

            if (firstUrl != null && !"".equals(firstUrl)) {
                photo_ll_add_two.setVisibility(View.VISIBLE);
                photo_fl_two.setVisibility(View.GONE);
            } else {
                video_ll_add_photo.setVisibility(View.VISIBLE);
                video_ll_photo_select.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.iv_th) {
            // Swaps the two frames and reloads only the slots that are non-empty. For example,
            // first=A and end="" becomes first="" (add slot shown) and end=A (image shown).
            String first = firstUrl;
            String end = endUrl;
            firstUrl = end;
            endUrl = first;
            if (firstUrl != null && !"".equals(firstUrl)) {
                photo_ll_add_one.setVisibility(View.GONE);
                photo_fl_one.setVisibility(View.VISIBLE);
                ImgLoader.display(mContext, firstUrl, photo_iv_select);
            } else {
                photo_ll_add_one.setVisibility(View.VISIBLE);
                photo_fl_one.setVisibility(View.GONE);
            }
            if (endUrl != null && !"".equals(endUrl)) {
                photo_ll_add_two.setVisibility(View.GONE);
                photo_fl_two.setVisibility(View.VISIBLE);
                ImgLoader.display(mContext, endUrl, photo_iv_select_two);
            } else {
                photo_ll_add_two.setVisibility(View.VISIBLE);
                photo_fl_two.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.storyboard_ll_sensitive) {
            sensitive();
        }
    }

    /**
     * Bottom sheet that edits the shared settings fields directly: each tap writes its field at
     * once, so there is nothing to confirm or roll back. The close button dismisses it and
     * refreshes the page summary with setParamsUp, and the generate button submits with whatever
     * is set at that moment.
     */
    public void showVideoSetting() {
        // Count choices "1" to "4". numberItems is stored as the adapter position + 1.
        List<String> list = new ArrayList<>();
        for (int i = 1; i < 5; i++) {
            list.add(i + "");
        }
        AlertDialog videoDialog = new AlertDialog.Builder(this).create();
        Window window = videoDialog.getWindow();
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_video_setting, null);
        RelativeLayout down_rl_close = (RelativeLayout) inflate.findViewById(R.id.down_rl_close);
        TextView tv_sums = (TextView) inflate.findViewById(R.id.tv_sums);
        down_rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoDialog.dismiss();
                setParamsUp();
            }
        });

        SeekBar progressBar = (SeekBar) inflate.findViewById(R.id.progressBar);
        TextView dialog_tv_propress = (TextView) inflate.findViewById(R.id.dialog_tv_propress);
        // Maps progress to cfgScale as progress/100, rounded to one decimal place. Locale.ROOT
        // keeps '.' as the separator so BigDecimal can parse it later. For example, 37 → 0.37 →
        // "0.4" under DecimalFormat's default half-even rounding, so reopening the dialog shows
        // 40%.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                dialog_tv_propress.setText(progress + "%");
                DecimalFormat df = new DecimalFormat("#0.0", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.ROOT));
                cfgScale = df.format((double) progress / 100);
                Log.e("cfg", "cfgScale:" + cfgScale);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        LinearLayout film_ll_standard = (LinearLayout) inflate.findViewById(R.id.film_ll_standard);
        TextView film_tv_standard = (TextView) inflate.findViewById(R.id.film_tv_standard);
        TextView film_tv_describe = (TextView) inflate.findViewById(R.id.film_tv_describe);

        FrameLayout film_fl_high_quality = (FrameLayout) inflate.findViewById(R.id.film_fl_high_quality);
        TextView film_tv_high_quality = (TextView) inflate.findViewById(R.id.film_tv_high_quality);
        TextView film_tv_high_quality_describe = (TextView) inflate.findViewById(R.id.film_tv_high_quality_describe);

        TextView film_tv_five_second = (TextView) inflate.findViewById(R.id.film_tv_five_second);
        FrameLayout film_fl_ten_second = (FrameLayout) inflate.findViewById(R.id.film_fl_ten_second);
        TextView film_tv_ten_second = (TextView) inflate.findViewById(R.id.film_tv_ten_second);

        LinearLayout ll_film_one_ratio_one = (LinearLayout) inflate.findViewById(R.id.ll_film_one_ratio_one);
        TextView tv_film_one_ratio_one = (TextView) inflate.findViewById(R.id.tv_film_one_ratio_one);
        TextView tv_film_one_ratio_one_txt = (TextView) inflate.findViewById(R.id.tv_film_one_ratio_one_txt);

        LinearLayout ll_film_four_ratio_three = (LinearLayout) inflate.findViewById(R.id.ll_film_four_ratio_three);
        TextView tv_film_four_ratio_three = (TextView) inflate.findViewById(R.id.tv_film_four_ratio_three);
        TextView tv_film_four_ratio_three_txt = (TextView) inflate.findViewById(R.id.tv_film_four_ratio_three_txt);

        LinearLayout ll_film_six_ratio_nine = (LinearLayout) inflate.findViewById(R.id.ll_film_six_ratio_nine);
        TextView tv_film_six_ratio_nine = (TextView) inflate.findViewById(R.id.tv_film_six_ratio_nine);
        TextView tv_film_six_ratio_nine_txt = (TextView) inflate.findViewById(R.id.tv_film_six_ratio_nine_txt);

        LinearLayout ll_film_nine_ratio_six = (LinearLayout) inflate.findViewById(R.id.ll_film_nine_ratio_six);
        TextView tv_film_nine_ratio_six = (TextView) inflate.findViewById(R.id.tv_film_nine_ratio_six);
        TextView tv_film_nine_ratio_six_txt = (TextView) inflate.findViewById(R.id.tv_film_nine_ratio_six_txt);

        LinearLayout ll_film_three_ratio_four = (LinearLayout) inflate.findViewById(R.id.ll_film_three_ratio_four);
        TextView tv_film_three_ratio_four = (TextView) inflate.findViewById(R.id.tv_film_three_ratio_four);
        TextView tv_film_three_ratio_four_txt = (TextView) inflate.findViewById(R.id.tv_film_three_ratio_four_txt);

        RecyclerView video_rv_generate_sums = (RecyclerView) inflate.findViewById(R.id.video_rv_generate_sums);
        RelativeLayout dialog_storyboard_rl_generate = (RelativeLayout) inflate.findViewById(R.id.dialog_storyboard_rl_generate);

        // Ratio rules: a 5 s video offers all five ratios, a 10 s video offers only 1:1, 16:9 and
        // 9:16, and the first/end frame sub-mode offers only 16:9 at either duration. The duration
        // click handlers below apply the same rules again.
        if (video_rb_article.isChecked()) {
            if ("5".equals(duration)) {
                ll_film_one_ratio_one.setVisibility(View.VISIBLE);
                ll_film_six_ratio_nine.setVisibility(View.VISIBLE);
                ll_film_nine_ratio_six.setVisibility(View.VISIBLE);
                ll_film_four_ratio_three.setVisibility(View.VISIBLE);
                ll_film_three_ratio_four.setVisibility(View.VISIBLE);
            } else {
                ll_film_one_ratio_one.setVisibility(View.VISIBLE);
                ll_film_six_ratio_nine.setVisibility(View.VISIBLE);
                ll_film_nine_ratio_six.setVisibility(View.VISIBLE);
                ll_film_four_ratio_three.setVisibility(View.GONE);
                ll_film_three_ratio_four.setVisibility(View.GONE);
            }
        } else if (video_rb_photo.isChecked()) {
            if (video_photo_rb_end.isChecked()) {
                ll_film_one_ratio_one.setVisibility(View.GONE);
                ll_film_six_ratio_nine.setVisibility(View.VISIBLE);
                ll_film_nine_ratio_six.setVisibility(View.GONE);
                ll_film_four_ratio_three.setVisibility(View.GONE);
                ll_film_three_ratio_four.setVisibility(View.GONE);
            } else {
                if ("5".equals(duration)) {
                    ll_film_one_ratio_one.setVisibility(View.VISIBLE);
                    ll_film_six_ratio_nine.setVisibility(View.VISIBLE);
                    ll_film_nine_ratio_six.setVisibility(View.VISIBLE);
                    ll_film_four_ratio_three.setVisibility(View.VISIBLE);
                    ll_film_three_ratio_four.setVisibility(View.VISIBLE);
                } else {
                    ll_film_one_ratio_one.setVisibility(View.VISIBLE);
                    ll_film_six_ratio_nine.setVisibility(View.VISIBLE);
                    ll_film_nine_ratio_six.setVisibility(View.VISIBLE);
                    ll_film_four_ratio_three.setVisibility(View.GONE);
                    ll_film_three_ratio_four.setVisibility(View.GONE);
                }
            }

        } else if (video_rb_video.isChecked()) {
            if ("5".equals(duration)) {
                ll_film_one_ratio_one.setVisibility(View.VISIBLE);
                ll_film_six_ratio_nine.setVisibility(View.VISIBLE);
                ll_film_nine_ratio_six.setVisibility(View.VISIBLE);
                ll_film_four_ratio_three.setVisibility(View.VISIBLE);
                ll_film_three_ratio_four.setVisibility(View.VISIBLE);
            } else {
                ll_film_one_ratio_one.setVisibility(View.VISIBLE);
                ll_film_six_ratio_nine.setVisibility(View.VISIBLE);
                ll_film_nine_ratio_six.setVisibility(View.VISIBLE);
                ll_film_four_ratio_three.setVisibility(View.GONE);
                ll_film_three_ratio_four.setVisibility(View.GONE);
            }
        }

        dialog_storyboard_rl_generate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRelease();
                videoDialog.dismiss();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        video_rv_generate_sums.setLayoutManager(manager);
        FilmGenerateAdapter filmGenerateAdapter = new FilmGenerateAdapter(list, this);
        video_rv_generate_sums.setAdapter(filmGenerateAdapter);
        filmGenerateAdapter.setIndex(numberItems - 1);
        // Total cost is the rate times the count, cut to an int by intValue. For example, a rate
        // of 12.5 with 3 items gives 37.5, shown as 37.
        if ("5".equals(duration)) {
            tv_sums.setText(new StringBuilder().append(new BigDecimal(money_5).multiply(new BigDecimal(numberItems)).intValue()).toString());
        } else {
            tv_sums.setText(new StringBuilder().append(new BigDecimal(money_10).multiply(new BigDecimal(numberItems)).intValue()).toString());
        }

        // Turns the stored scale back into a percentage for the bar, for example "0.3" → 30.
        progressBar.setProgress(new BigDecimal(cfgScale).multiply(new BigDecimal(100)).intValue());
        dialog_tv_propress.setText(new BigDecimal(cfgScale).multiply(new BigDecimal(100)).intValue() + "%");
        // Highlights the current quality choice; any mode other than "down" highlights high
        // quality.
        if ("down".equals(mode)) {
            film_ll_standard.setBackgroundResource(R.drawable.film_generate_bg_true);
            film_tv_standard.setTextColor(getResources().getColor(R.color.rb_db));
            film_tv_describe.setTextColor(getResources().getColor(R.color.rb_db));

            film_fl_high_quality.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            film_tv_high_quality.setTextColor(getResources().getColor(R.color.white));
            film_tv_high_quality_describe.setTextColor(getResources().getColor(R.color.white));

        } else {
            film_ll_standard.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            film_tv_standard.setTextColor(getResources().getColor(R.color.white));
            film_tv_describe.setTextColor(getResources().getColor(R.color.white));

            film_fl_high_quality.setBackgroundResource(R.drawable.film_generate_bg_true);
            film_tv_high_quality.setTextColor(getResources().getColor(R.color.rb_db));
            film_tv_high_quality_describe.setTextColor(getResources().getColor(R.color.rb_db));
        }
        if ("5".equals(duration)) {
            film_tv_five_second.setBackgroundResource(R.drawable.film_generate_bg_true);
            film_tv_five_second.setTextColor(getResources().getColor(R.color.rb_db));

            film_fl_ten_second.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            film_tv_ten_second.setTextColor(getResources().getColor(R.color.white));
        } else {
            film_tv_five_second.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            film_tv_five_second.setTextColor(getResources().getColor(R.color.white));

            film_fl_ten_second.setBackgroundResource(R.drawable.film_generate_bg_true);
            film_tv_ten_second.setTextColor(getResources().getColor(R.color.rb_db));
        }

        // Highlights exactly one ratio tile matching proportion; the chain has no branch for other
        // values.
        if ("1:1".equals(proportion)) {
            ll_film_one_ratio_one.setBackgroundResource(R.drawable.film_generate_bg_true);
            tv_film_one_ratio_one.setBackgroundResource(R.drawable.film_bl_bg_true);
            tv_film_one_ratio_one_txt.setTextColor(getResources().getColor(R.color.rb_db));

            ll_film_four_ratio_three.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            tv_film_four_ratio_three.setBackgroundResource(R.drawable.film_bl_bg_false);
            tv_film_four_ratio_three_txt.setTextColor(getResources().getColor(R.color.white));

            ll_film_six_ratio_nine.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            tv_film_six_ratio_nine.setBackgroundResource(R.drawable.film_bl_bg_false);
            tv_film_six_ratio_nine_txt.setTextColor(getResources().getColor(R.color.white));

            ll_film_nine_ratio_six.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            tv_film_nine_ratio_six.setBackgroundResource(R.drawable.film_bl_bg_false);
            tv_film_nine_ratio_six_txt.setTextColor(getResources().getColor(R.color.white));

            ll_film_three_ratio_four.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            tv_film_three_ratio_four.setBackgroundResource(R.drawable.film_bl_bg_false);
            tv_film_three_ratio_four_txt.setTextColor(getResources().getColor(R.color.white));
        } else if ("4:3".equals(proportion)) {
            ll_film_one_ratio_one.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            tv_film_one_ratio_one.setBackgroundResource(R.drawable.film_bl_bg_false);
            tv_film_one_ratio_one_txt.setTextColor(getResources().getColor(R.color.white));

            ll_film_four_ratio_three.setBackgroundResource(R.drawable.film_generate_bg_true);
            tv_film_four_ratio_three.setBackgroundResource(R.drawable.film_bl_bg_true);
            tv_film_four_ratio_three_txt.setTextColor(getResources().getColor(R.color.rb_db));

            ll_film_six_ratio_nine.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            tv_film_six_ratio_nine.setBackgroundResource(R.drawable.film_bl_bg_false);
            tv_film_six_ratio_nine_txt.setTextColor(getResources().getColor(R.color.white));

            ll_film_nine_ratio_six.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            tv_film_nine_ratio_six.setBackgroundResource(R.drawable.film_bl_bg_false);
            tv_film_nine_ratio_six_txt.setTextColor(getResources().getColor(R.color.white));

            ll_film_three_ratio_four.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            tv_film_three_ratio_four.setBackgroundResource(R.drawable.film_bl_bg_false);
            tv_film_three_ratio_four_txt.setTextColor(getResources().getColor(R.color.white));
        } else if ("16:9".equals(proportion)) {
            ll_film_one_ratio_one.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            tv_film_one_ratio_one.setBackgroundResource(R.drawable.film_bl_bg_false);
            tv_film_one_ratio_one_txt.setTextColor(getResources().getColor(R.color.white));

            ll_film_four_ratio_three.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            tv_film_four_ratio_three.setBackgroundResource(R.drawable.film_bl_bg_false);
            tv_film_four_ratio_three_txt.setTextColor(getResources().getColor(R.color.white));

            ll_film_six_ratio_nine.setBackgroundResource(R.drawable.film_generate_bg_true);
            tv_film_six_ratio_nine.setBackgroundResource(R.drawable.film_bl_bg_true);
            tv_film_six_ratio_nine_txt.setTextColor(getResources().getColor(R.color.rb_db));

            ll_film_nine_ratio_six.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            tv_film_nine_ratio_six.setBackgroundResource(R.drawable.film_bl_bg_false);
            tv_film_nine_ratio_six_txt.setTextColor(getResources().getColor(R.color.white));

            ll_film_three_ratio_four.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            tv_film_three_ratio_four.setBackgroundResource(R.drawable.film_bl_bg_false);
            tv_film_three_ratio_four_txt.setTextColor(getResources().getColor(R.color.white));
        } else if ("9:16".equals(proportion)) {
            ll_film_one_ratio_one.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            tv_film_one_ratio_one.setBackgroundResource(R.drawable.film_bl_bg_false);
            tv_film_one_ratio_one_txt.setTextColor(getResources().getColor(R.color.white));

            ll_film_four_ratio_three.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            tv_film_four_ratio_three.setBackgroundResource(R.drawable.film_bl_bg_false);
            tv_film_four_ratio_three_txt.setTextColor(getResources().getColor(R.color.white));

            ll_film_six_ratio_nine.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            tv_film_six_ratio_nine.setBackgroundResource(R.drawable.film_bl_bg_false);
            tv_film_six_ratio_nine_txt.setTextColor(getResources().getColor(R.color.white));

            ll_film_nine_ratio_six.setBackgroundResource(R.drawable.film_generate_bg_true);
            tv_film_nine_ratio_six.setBackgroundResource(R.drawable.film_bl_bg_true);
            tv_film_nine_ratio_six_txt.setTextColor(getResources().getColor(R.color.rb_db));

            ll_film_three_ratio_four.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            tv_film_three_ratio_four.setBackgroundResource(R.drawable.film_bl_bg_false);
            tv_film_three_ratio_four_txt.setTextColor(getResources().getColor(R.color.white));
        } else if ("3:4".equals(proportion)) {
            ll_film_one_ratio_one.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            tv_film_one_ratio_one.setBackgroundResource(R.drawable.film_bl_bg_false);
            tv_film_one_ratio_one_txt.setTextColor(getResources().getColor(R.color.white));

            ll_film_four_ratio_three.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            tv_film_four_ratio_three.setBackgroundResource(R.drawable.film_bl_bg_false);
            tv_film_four_ratio_three_txt.setTextColor(getResources().getColor(R.color.white));

            ll_film_six_ratio_nine.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            tv_film_six_ratio_nine.setBackgroundResource(R.drawable.film_bl_bg_false);
            tv_film_six_ratio_nine_txt.setTextColor(getResources().getColor(R.color.white));

            ll_film_nine_ratio_six.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            tv_film_nine_ratio_six.setBackgroundResource(R.drawable.film_bl_bg_false);
            tv_film_nine_ratio_six_txt.setTextColor(getResources().getColor(R.color.white));

            ll_film_three_ratio_four.setBackgroundResource(R.drawable.film_generate_bg_true);
            tv_film_three_ratio_four.setBackgroundResource(R.drawable.film_bl_bg_true);
            tv_film_three_ratio_four_txt.setTextColor(getResources().getColor(R.color.rb_db));
        }
        LinearLayout finalLl_film_one_ratio_one = ll_film_one_ratio_one;
        LinearLayout finalLl_film_four_ratio_three = ll_film_four_ratio_three;
        LinearLayout finalLl_film_six_ratio_nine = ll_film_six_ratio_nine;
        LinearLayout finalLl_film_nine_ratio_six = ll_film_nine_ratio_six;
        LinearLayout finalLl_film_three_ratio_four = ll_film_three_ratio_four;
        TextView finalTv_sums = tv_sums;
        film_ll_standard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeQ = "1";
                mode = "down";
                film_ll_standard.setBackgroundResource(R.drawable.film_generate_bg_true);
                film_tv_standard.setTextColor(getResources().getColor(R.color.rb_db));
                film_tv_describe.setTextColor(getResources().getColor(R.color.rb_db));

                film_fl_high_quality.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                film_tv_high_quality.setTextColor(getResources().getColor(R.color.white));
                film_tv_high_quality_describe.setTextColor(getResources().getColor(R.color.white));
            }
        });
        film_fl_high_quality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeQ = "2";
                mode = "up";
                film_ll_standard.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                film_tv_standard.setTextColor(getResources().getColor(R.color.white));
                film_tv_describe.setTextColor(getResources().getColor(R.color.white));

                film_fl_high_quality.setBackgroundResource(R.drawable.film_generate_bg_true);
                film_tv_high_quality.setTextColor(getResources().getColor(R.color.rb_db));
                film_tv_high_quality_describe.setTextColor(getResources().getColor(R.color.rb_db));
            }
        });
        // Picking a duration resets proportion to 16:9, because that ratio is offered in every tab
        // and sub-mode. Both the dialog total and the page's tv_star_num are repriced at the 5 s
        // rate.
        film_tv_five_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                duration = "5";
                proportion = "16:9";
                finalTv_sums.setText(new StringBuilder().append(new BigDecimal(money_5).multiply(new BigDecimal(numberItems)).intValue()).toString());
                tv_star_num.setText(new StringBuilder().append(new BigDecimal(money_5).multiply(new BigDecimal(numberItems)).intValue()).toString());
                finalLl_film_one_ratio_one.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                tv_film_one_ratio_one.setBackgroundResource(R.drawable.film_bl_bg_false);
                tv_film_one_ratio_one_txt.setTextColor(getResources().getColor(R.color.white));

                finalLl_film_four_ratio_three.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                tv_film_four_ratio_three.setBackgroundResource(R.drawable.film_bl_bg_false);
                tv_film_four_ratio_three_txt.setTextColor(getResources().getColor(R.color.white));

                finalLl_film_six_ratio_nine.setBackgroundResource(R.drawable.film_generate_bg_true);
                tv_film_six_ratio_nine.setBackgroundResource(R.drawable.film_bl_bg_true);
                tv_film_six_ratio_nine_txt.setTextColor(getResources().getColor(R.color.rb_db));

                finalLl_film_nine_ratio_six.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                tv_film_nine_ratio_six.setBackgroundResource(R.drawable.film_bl_bg_false);
                tv_film_nine_ratio_six_txt.setTextColor(getResources().getColor(R.color.white));

                finalLl_film_three_ratio_four.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                tv_film_three_ratio_four.setBackgroundResource(R.drawable.film_bl_bg_false);
                tv_film_three_ratio_four_txt.setTextColor(getResources().getColor(R.color.white));

                film_tv_five_second.setBackgroundResource(R.drawable.film_generate_bg_true);
                film_tv_five_second.setTextColor(getResources().getColor(R.color.rb_db));

                film_fl_ten_second.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                film_tv_ten_second.setTextColor(getResources().getColor(R.color.white));
                if (video_rb_article.isChecked()) {
                    finalLl_film_one_ratio_one.setVisibility(View.VISIBLE);
                    finalLl_film_six_ratio_nine.setVisibility(View.VISIBLE);
                    finalLl_film_nine_ratio_six.setVisibility(View.VISIBLE);
                    finalLl_film_four_ratio_three.setVisibility(View.VISIBLE);
                    finalLl_film_three_ratio_four.setVisibility(View.VISIBLE);
                } else if (video_rb_photo.isChecked()) {
                    if (video_photo_rb_end.isChecked()) {
                        finalLl_film_one_ratio_one.setVisibility(View.GONE);
                        finalLl_film_six_ratio_nine.setVisibility(View.VISIBLE);
                        finalLl_film_nine_ratio_six.setVisibility(View.GONE);
                        finalLl_film_four_ratio_three.setVisibility(View.GONE);
                        finalLl_film_three_ratio_four.setVisibility(View.GONE);
                    } else {
                        finalLl_film_one_ratio_one.setVisibility(View.VISIBLE);
                        finalLl_film_six_ratio_nine.setVisibility(View.VISIBLE);
                        finalLl_film_nine_ratio_six.setVisibility(View.VISIBLE);
                        finalLl_film_four_ratio_three.setVisibility(View.VISIBLE);
                        finalLl_film_three_ratio_four.setVisibility(View.VISIBLE);
                    }
                } else if (video_rb_video.isChecked()) {
                    finalLl_film_one_ratio_one.setVisibility(View.VISIBLE);
                    finalLl_film_six_ratio_nine.setVisibility(View.VISIBLE);
                    finalLl_film_nine_ratio_six.setVisibility(View.VISIBLE);
                    finalLl_film_four_ratio_three.setVisibility(View.VISIBLE);
                    finalLl_film_three_ratio_four.setVisibility(View.VISIBLE);
                }

            }
        });
        // Same as the 5 s handler but priced with money_10, and it hides 4:3 and 3:4 except where
        // the frame sub-mode already limits the choice to 16:9.
        film_fl_ten_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                duration = "10";
                proportion = "16:9";
                finalTv_sums.setText(new StringBuilder().append(new BigDecimal(money_10).multiply(new BigDecimal(numberItems)).intValue()).toString());
                tv_star_num.setText(new StringBuilder().append(new BigDecimal(money_10).multiply(new BigDecimal(numberItems)).intValue()).toString());
                finalLl_film_one_ratio_one.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                tv_film_one_ratio_one.setBackgroundResource(R.drawable.film_bl_bg_false);
                tv_film_one_ratio_one_txt.setTextColor(getResources().getColor(R.color.white));

                finalLl_film_four_ratio_three.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                tv_film_four_ratio_three.setBackgroundResource(R.drawable.film_bl_bg_false);
                tv_film_four_ratio_three_txt.setTextColor(getResources().getColor(R.color.white));

                finalLl_film_six_ratio_nine.setBackgroundResource(R.drawable.film_generate_bg_true);
                tv_film_six_ratio_nine.setBackgroundResource(R.drawable.film_bl_bg_true);
                tv_film_six_ratio_nine_txt.setTextColor(getResources().getColor(R.color.rb_db));

                finalLl_film_nine_ratio_six.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                tv_film_nine_ratio_six.setBackgroundResource(R.drawable.film_bl_bg_false);
                tv_film_nine_ratio_six_txt.setTextColor(getResources().getColor(R.color.white));

                finalLl_film_three_ratio_four.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                tv_film_three_ratio_four.setBackgroundResource(R.drawable.film_bl_bg_false);
                tv_film_three_ratio_four_txt.setTextColor(getResources().getColor(R.color.white));

                film_tv_five_second.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                film_tv_five_second.setTextColor(getResources().getColor(R.color.white));

                film_fl_ten_second.setBackgroundResource(R.drawable.film_generate_bg_true);
                film_tv_ten_second.setTextColor(getResources().getColor(R.color.rb_db));
                if (video_rb_article.isChecked()) {
                    finalLl_film_one_ratio_one.setVisibility(View.VISIBLE);
                    finalLl_film_six_ratio_nine.setVisibility(View.VISIBLE);
                    finalLl_film_nine_ratio_six.setVisibility(View.VISIBLE);
                    finalLl_film_four_ratio_three.setVisibility(View.GONE);
                    finalLl_film_three_ratio_four.setVisibility(View.GONE);
                } else if (video_rb_photo.isChecked()) {
                    if (video_photo_rb_end.isChecked()) {
                        finalLl_film_one_ratio_one.setVisibility(View.GONE);
                        finalLl_film_six_ratio_nine.setVisibility(View.VISIBLE);
                        finalLl_film_nine_ratio_six.setVisibility(View.GONE);
                        finalLl_film_four_ratio_three.setVisibility(View.GONE);
                        finalLl_film_three_ratio_four.setVisibility(View.GONE);
                    } else {
                        finalLl_film_one_ratio_one.setVisibility(View.VISIBLE);
                        finalLl_film_six_ratio_nine.setVisibility(View.VISIBLE);
                        finalLl_film_nine_ratio_six.setVisibility(View.VISIBLE);
                        finalLl_film_four_ratio_three.setVisibility(View.GONE);
                        finalLl_film_three_ratio_four.setVisibility(View.GONE);
                    }
                } else if (video_rb_video.isChecked()) {
                    finalLl_film_one_ratio_one.setVisibility(View.VISIBLE);
                    finalLl_film_six_ratio_nine.setVisibility(View.VISIBLE);
                    finalLl_film_nine_ratio_six.setVisibility(View.VISIBLE);
                    finalLl_film_four_ratio_three.setVisibility(View.GONE);
                    finalLl_film_three_ratio_four.setVisibility(View.GONE);
                }

            }
        });
        // Each ratio tile sets proportion and makes itself the only highlighted tile. Visibility
        // is not changed here; only the duration handlers change it.
        ll_film_one_ratio_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proportion = "1:1";
                ll_film_one_ratio_one.setBackgroundResource(R.drawable.film_generate_bg_true);
                tv_film_one_ratio_one.setBackgroundResource(R.drawable.film_bl_bg_true);
                tv_film_one_ratio_one_txt.setTextColor(getResources().getColor(R.color.rb_db));

                ll_film_four_ratio_three.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                tv_film_four_ratio_three.setBackgroundResource(R.drawable.film_bl_bg_false);
                tv_film_four_ratio_three_txt.setTextColor(getResources().getColor(R.color.white));

                ll_film_six_ratio_nine.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                tv_film_six_ratio_nine.setBackgroundResource(R.drawable.film_bl_bg_false);
                tv_film_six_ratio_nine_txt.setTextColor(getResources().getColor(R.color.white));

                ll_film_nine_ratio_six.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                tv_film_nine_ratio_six.setBackgroundResource(R.drawable.film_bl_bg_false);
                tv_film_nine_ratio_six_txt.setTextColor(getResources().getColor(R.color.white));

                ll_film_three_ratio_four.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                tv_film_three_ratio_four.setBackgroundResource(R.drawable.film_bl_bg_false);
                tv_film_three_ratio_four_txt.setTextColor(getResources().getColor(R.color.white));
            }
        });
        ll_film_four_ratio_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proportion = "4:3";
                finalLl_film_one_ratio_one.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                tv_film_one_ratio_one.setBackgroundResource(R.drawable.film_bl_bg_false);
                tv_film_one_ratio_one_txt.setTextColor(getResources().getColor(R.color.white));

                ll_film_four_ratio_three.setBackgroundResource(R.drawable.film_generate_bg_true);
                tv_film_four_ratio_three.setBackgroundResource(R.drawable.film_bl_bg_true);
                tv_film_four_ratio_three_txt.setTextColor(getResources().getColor(R.color.rb_db));

                finalLl_film_six_ratio_nine.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                tv_film_six_ratio_nine.setBackgroundResource(R.drawable.film_bl_bg_false);
                tv_film_six_ratio_nine_txt.setTextColor(getResources().getColor(R.color.white));

                finalLl_film_nine_ratio_six.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                tv_film_nine_ratio_six.setBackgroundResource(R.drawable.film_bl_bg_false);
                tv_film_nine_ratio_six_txt.setTextColor(getResources().getColor(R.color.white));

                finalLl_film_three_ratio_four.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                tv_film_three_ratio_four.setBackgroundResource(R.drawable.film_bl_bg_false);
                tv_film_three_ratio_four_txt.setTextColor(getResources().getColor(R.color.white));
            }
        });
        ll_film_six_ratio_nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proportion = "16:9";
                finalLl_film_one_ratio_one.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                tv_film_one_ratio_one.setBackgroundResource(R.drawable.film_bl_bg_false);
                tv_film_one_ratio_one_txt.setTextColor(getResources().getColor(R.color.white));

                finalLl_film_four_ratio_three.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                tv_film_four_ratio_three.setBackgroundResource(R.drawable.film_bl_bg_false);
                tv_film_four_ratio_three_txt.setTextColor(getResources().getColor(R.color.white));

                ll_film_six_ratio_nine.setBackgroundResource(R.drawable.film_generate_bg_true);
                tv_film_six_ratio_nine.setBackgroundResource(R.drawable.film_bl_bg_true);
                tv_film_six_ratio_nine_txt.setTextColor(getResources().getColor(R.color.rb_db));

                finalLl_film_nine_ratio_six.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                tv_film_nine_ratio_six.setBackgroundResource(R.drawable.film_bl_bg_false);
                tv_film_nine_ratio_six_txt.setTextColor(getResources().getColor(R.color.white));

                finalLl_film_three_ratio_four.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                tv_film_three_ratio_four.setBackgroundResource(R.drawable.film_bl_bg_false);
                tv_film_three_ratio_four_txt.setTextColor(getResources().getColor(R.color.white));
            }
        });
        ll_film_nine_ratio_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proportion = "9:16";
                finalLl_film_one_ratio_one.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                tv_film_one_ratio_one.setBackgroundResource(R.drawable.film_bl_bg_false);
                tv_film_one_ratio_one_txt.setTextColor(getResources().getColor(R.color.white));

                finalLl_film_four_ratio_three.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                tv_film_four_ratio_three.setBackgroundResource(R.drawable.film_bl_bg_false);
                tv_film_four_ratio_three_txt.setTextColor(getResources().getColor(R.color.white));

                finalLl_film_six_ratio_nine.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                tv_film_six_ratio_nine.setBackgroundResource(R.drawable.film_bl_bg_false);
                tv_film_six_ratio_nine_txt.setTextColor(getResources().getColor(R.color.white));

                ll_film_nine_ratio_six.setBackgroundResource(R.drawable.film_generate_bg_true);
                tv_film_nine_ratio_six.setBackgroundResource(R.drawable.film_bl_bg_true);
                tv_film_nine_ratio_six_txt.setTextColor(getResources().getColor(R.color.rb_db));

                finalLl_film_three_ratio_four.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                tv_film_three_ratio_four.setBackgroundResource(R.drawable.film_bl_bg_false);
                tv_film_three_ratio_four_txt.setTextColor(getResources().getColor(R.color.white));
            }
        });
        ll_film_three_ratio_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proportion = "3:4";
                finalLl_film_one_ratio_one.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                tv_film_one_ratio_one.setBackgroundResource(R.drawable.film_bl_bg_false);
                tv_film_one_ratio_one_txt.setTextColor(getResources().getColor(R.color.white));

                finalLl_film_four_ratio_three.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                tv_film_four_ratio_three.setBackgroundResource(R.drawable.film_bl_bg_false);
                tv_film_four_ratio_three_txt.setTextColor(getResources().getColor(R.color.white));

                finalLl_film_six_ratio_nine.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                tv_film_six_ratio_nine.setBackgroundResource(R.drawable.film_bl_bg_false);
                tv_film_six_ratio_nine_txt.setTextColor(getResources().getColor(R.color.white));

                finalLl_film_nine_ratio_six.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                tv_film_nine_ratio_six.setBackgroundResource(R.drawable.film_bl_bg_false);
                tv_film_nine_ratio_six_txt.setTextColor(getResources().getColor(R.color.white));

                ll_film_three_ratio_four.setBackgroundResource(R.drawable.film_generate_bg_true);
                tv_film_three_ratio_four.setBackgroundResource(R.drawable.film_bl_bg_true);
                tv_film_three_ratio_four_txt.setTextColor(getResources().getColor(R.color.rb_db));
            }
        });
        // Position p selects p + 1 videos, so position 2 means 3 items. The dialog total and the
        // page total are both repriced at the current duration's rate.
        filmGenerateAdapter.setOnItemClickListener(new FilmGenerateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                filmGenerateAdapter.setIndex(position);
                numberItems = position + 1;
                if ("5".equals(duration)) {
                    finalTv_sums.setText(new StringBuilder().append(new BigDecimal(money_5).multiply(new BigDecimal(numberItems)).intValue()).toString());
                    tv_star_num.setText(new StringBuilder().append(new BigDecimal(money_5).multiply(new BigDecimal(numberItems)).intValue()).toString());
                } else {
                    finalTv_sums.setText(new StringBuilder().append(new BigDecimal(money_10).multiply(new BigDecimal(numberItems)).intValue()).toString());
                    tv_star_num.setText(new StringBuilder().append(new BigDecimal(money_10).multiply(new BigDecimal(numberItems)).intValue()).toString());
                }
            }

            @Override
            public void onItemLongClick(int position) {
                onItemClick(position);
            }
        });

        // Zero insets, then a full-width sheet anchored at the bottom with its own background.
        videoDialog.setView(inflate, 0, 0, 0, 0);  //设置边距为0
        videoDialog.show();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);  //设置对话框大小
        window.setBackgroundDrawableResource(R.drawable.dialog_video_down_bg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replaces the whole prompt with the text returned from AiTalkActivity.
        if (requestCode == RES && resultCode == RESULT_OK) {
            String result_describe = data.getStringExtra("result_describe");
            video_et_describe.setText(result_describe + "");
        }
    }
    /**
     * Returns "" when the clipboard has no primary clip or its clip is not plain text. Otherwise
     * it returns the text of the first item only.
     */
    public static String pasteText(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
        if (!(clipboardManager.hasPrimaryClip())) {
            return "";
        } else if (!(clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))) {
            return "";
        }
        ClipData clipData = clipboardManager.getPrimaryClip();
        ClipData.Item item = clipData.getItemAt(0);
        String content = item.getText().toString();
        return content;
    }

    /**
     * Uploads one image and routes its remote name by tab: in the image tab it goes to the frame
     * chosen by isEndFrame or into the photo list, and in the video tab it becomes a type "0"
     * entry. An upload in the text tab is not stored. The stored URL is CommonAppConfig.HOST +
     * "/files/" + the remote file name.
     */
    private void uploadFile(final File file) {
        if (file == null || !file.exists()) {
            return;
        }
        final List<UploadBean> list = new ArrayList<>();
        list.add(new UploadBean(file, 0));
        showLoading();
        UploadUtil.startUpload(new CommonCallback<UploadStrategy>() {
            @Override
            public void callback(UploadStrategy uploadStrategy) {
                uploadStrategy.upload(list, false, new UploadCallback() {
                    @Override
                    public void onFinish(List<UploadBean> result, boolean success) {
                        // An empty result list (a failed upload) leaves every URL, list and view unchanged.
                        hideLoading();
                        if (!result.isEmpty()) {
                            String fileName = result.get(0).getRemoteFileName();
                            if (type == 1) {
                                if (video_photo_rb_end.isChecked()) {
                                    if (isEndFrame) {
                                        // The state and view changes are posted to the main
                                        // looper, so they run on the UI thread whichever thread
                                        // delivers onFinish.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                endUrl = CommonAppConfig.HOST + "/files/" + fileName;
                                                photo_ll_add_two.setVisibility(View.GONE);

                                                video_rv_select.setVisibility(View.GONE);

                                                photo_fl_two.setVisibility(View.VISIBLE);

                                                video_ll_photo_select.setVisibility(View.VISIBLE);
                                                video_ll_add_photo.setVisibility(View.GONE);
                                                if (firstUrl != null && !"".equals(firstUrl)) {
                                                    photo_ll_add_one.setVisibility(View.GONE);
                                                    photo_fl_one.setVisibility(View.VISIBLE);
                                                } else {
                                                    photo_ll_add_one.setVisibility(View.VISIBLE);
                                                    photo_fl_one.setVisibility(View.GONE);
                                                }
                                                ImgLoader.display(mContext, endUrl, photo_iv_select_two);
                                            }
                                        });
                                    } else {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                firstUrl = CommonAppConfig.HOST + "/files/" + fileName;
                                                video_ll_add_photo.setVisibility(View.GONE);

                                                video_ll_photo_select.setVisibility(View.VISIBLE);
                                                video_rv_select.setVisibility(View.GONE);
                                                photo_fl_one.setVisibility(View.VISIBLE);
                                                photo_ll_add_one.setVisibility(View.GONE);
                                                if (endUrl != null && !"".equals(endUrl)) {
                                                    photo_ll_add_two.setVisibility(View.GONE);
                                                    photo_fl_two.setVisibility(View.VISIBLE);
                                                } else {
                                                    photo_ll_add_two.setVisibility(View.VISIBLE);
                                                    photo_fl_two.setVisibility(View.GONE);
                                                }
                                                ImgLoader.display(mContext, firstUrl, photo_iv_select);
                                            }
                                        });
                                    }
                                } else {

                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            video_ll_add_photo.setVisibility(View.GONE);
                                            video_ll_photo_select.setVisibility(View.GONE);
                                            video_rv_select.setVisibility(View.VISIBLE);
                                            // A replace overwrites the recorded slot and clears
                                            // the flag; otherwise the new URL is appended to the
                                            // end of the list.
                                            if (isPhotoReplace) {
                                                selectPhotoList.set(photoPosition, CommonAppConfig.HOST + "/files/" + fileName);
                                                isPhotoReplace = false;
                                            } else {
                                                selectPhotoList.add(CommonAppConfig.HOST + "/files/" + fileName);
                                            }
                                            photoSelectAdapter.setIndex(photoPosition);
                                        }
                                    });

                                }
                            } else if (type == 2) {
                                // In the video tab every image upload becomes a reference image
                                // entry (type "0"). camera and album picks are refused when one
                                // already exists, as set in uploadVideoDialog.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        video_ll_add_video.setVisibility(View.GONE);
                                        video_rv_select_video.setVisibility(View.VISIBLE);
                                        AiVideoSelectBean aiVideoSelectBean = new AiVideoSelectBean();
                                        aiVideoSelectBean.setType("0");
                                        aiVideoSelectBean.setUrl(CommonAppConfig.HOST + "/files/" + fileName);
                                        if (isVideoReplace) {
                                            isVideoReplace = false;
                                            selectVideoList.set(videoPosition, aiVideoSelectBean);
                                        } else {
                                            selectVideoList.add(aiVideoSelectBean);
                                        }
                                        videoSelectAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }

                    }
                });
            }
        });
    }

    /**
     * One loading dialog shared by image and video uploads; it is built on first use.
     */
    private Dialog mLoading;

    //加载中
    private void showLoading() {
        if (mLoading == null) {
            mLoading = DialogUitl.loadingDialog(mContext, WordUtil.getString(com.pelbelia.mall.R.string.uploading));
        }
        // Only shows the dialog if it is not already showing, so two uploads started close
        // together do not stack dialogs.
        if (!mLoading.isShowing()) {
            mLoading.show();
        }
    }

    //隐藏加载中
    private void hideLoading() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }

    /**
     * Camera and album picks both land here. A file of 10 × 1024 × 1024 = 10,485,760 bytes or more
     * is refused with a toast, and a smaller one is uploaded.
     */
    private ImageResultCallback mImageVideoResultCallback = new ImageResultCallback() {
        @Override
        public void beforeCamera() {

        }

        @Override
        public void onSuccess(File file) {
            Log.e("File", file.getName());
            if (file.length() < (10 * 1024 * 1024)) {
                uploadFile(file);
            } else {
                ToastUtil.show("参考图片大于10M暂不支持");
            }
        }

        @Override
        public void onFailure() {

        }
    };


    /**
     * Requests storage, camera and audio permissions, then opens the video chooser by an explicit
     * class name. Its result carries "videoPath"; an empty path is ignored, and the same 10 MB
     * limit applies before upLoadVideo is called.
     */
    public void chooseVideo() {
        PermissionUtil.request(((AbsActivity) mContext), new PermissionCallback() {

            @Override
            public void onAllGranted() {
                Intent intent = new Intent();
                intent.setClassName("vlog.raxan.xyz", "com.pelbelia.video.activity.ChooseVideoActivity");
                ActivityResultUtil.startActivityForResult((AbsActivity) mContext, intent, new ActivityResultCallback() {
                    @Override
                    public void onSuccess(Intent data) {
                        String path = data.getStringExtra("videoPath");
                        if (!TextUtils.isEmpty(path)) {
                            if (new File(path).length() < (10 * 1024 * 1024)) {
                                upLoadVideo(path);
                            } else {
                                ToastUtil.show("参考视频大于10M暂不支持");
                            }
                        }
                    }
                });
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        );
    }

    /**
     * The type parameter hides the field of the same name: 0 is an image-only picker with the
     * video button hidden, and 1 is the video tab picker with all three buttons. The dialog is
     * dismissed only when a picker actually starts; a refused pick shows a toast and leaves it
     * open.
     */
    private void uploadVideoDialog(int type) {
        AlertDialog videoDialog = new AlertDialog.Builder(this).create();
        Window window = videoDialog.getWindow();
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_video_update, null);
        RelativeLayout rl_down = (RelativeLayout) inflate.findViewById(R.id.rl_down);
        RelativeLayout rl_camera = (RelativeLayout) inflate.findViewById(R.id.rl_camera);
        RelativeLayout rl_photo = (RelativeLayout) inflate.findViewById(R.id.rl_photo);
        RelativeLayout rl_video = (RelativeLayout) inflate.findViewById(R.id.rl_video);
        if (type == 0) {
            rl_video.setVisibility(View.GONE);
        } else {
            rl_video.setVisibility(View.VISIBLE);
        }
        rl_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoDialog.dismiss();
            }
        });
        rl_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    if (selectVideoList != null && selectVideoList.size() > 0) {
                        // In the video tab, a type "0" entry (a reference image) blocks
                        // further camera or album picks. Every entry of the list is
                        // inspected.
                        if (hasSelectType("0")) {
                            ToastUtil.show("参考图已经选择，不能再选，请选择视频");
                        } else {
                            MediaUtil.getImageByCamera((AbsActivity) mContext, mImageVideoResultCallback);
                            videoDialog.dismiss();
                        }
                    } else {
                        MediaUtil.getImageByCamera((AbsActivity) mContext, mImageVideoResultCallback);
                        videoDialog.dismiss();
                    }
                } else {
                    MediaUtil.getImageByCamera((AbsActivity) mContext, mImageVideoResultCallback);
                    videoDialog.dismiss();
                }
            }
        });
        // The album button follows the same rule as the camera: in the video tab, an existing
        // reference image blocks another one.
        rl_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    if (selectVideoList != null && selectVideoList.size() > 0) {
                        if (hasSelectType("0")) {
                            ToastUtil.show("参考图已经选择，不能再选，请选择视频");
                        } else {
                            MediaUtil.getImageByAlumb((AbsActivity) mContext, false, mImageVideoResultCallback);
                            videoDialog.dismiss();
                        }
                    } else {
                        MediaUtil.getImageByAlumb((AbsActivity) mContext, false, mImageVideoResultCallback);
                        videoDialog.dismiss();
                    }
                } else {
                    MediaUtil.getImageByAlumb((AbsActivity) mContext, false, mImageVideoResultCallback);
                    videoDialog.dismiss();
                }
            }
        });

        rl_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    if (selectVideoList != null && selectVideoList.size() > 0) {
                        // The mirror rule of the camera and album buttons: a type "1" entry
                        // (a reference video) blocks choosing another video.
                        if (hasSelectType("1")) {
                            ToastUtil.show("参考视频已经选择，不能再选，请选择参考图");
                        } else {
                            chooseVideo();
                            videoDialog.dismiss();
                        }
                    } else {
                        chooseVideo();
                        videoDialog.dismiss();
                    }
                } else {
                    chooseVideo();
                    videoDialog.dismiss();
                }
            }
        });


        videoDialog.setView(inflate, 0, 0, 0, 0);  //设置边距为0
        videoDialog.show();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);  //设置对话框大小
        window.setBackgroundDrawableResource(R.drawable.dialog_video_down_bg);
    }

    /**
     * Returns true if any entry other than the slot being replaced has the given type. For
     * example, with [image(0), video(1)] and a replace pending at position 0, hasSelectType("0")
     * is false, so the reference image can be swapped for another.
     */
    private boolean hasSelectType(String selectType) {
        for (int i = 0; i < selectVideoList.size(); i++) {
            if (isVideoReplace && i == videoPosition) {
                continue;
            }
            if (selectType.equals(selectVideoList.get(i).getType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uploads a picked video and, on success, stores a type "1" entry holding both the remote URL
     * and the local path; a replace overwrites videoPosition. A failure only hides the loading
     * dialog, and nothing is added.
     */
    private void upLoadVideo(String url) {
        showLoading();
        VideoUploadUtil.startUpload(new CommonCallback<VideoUploadStrategy>() {
            @Override
            public void callback(VideoUploadStrategy strategy) {
                strategy.upload(new VideoUploadBean(new File(url), null), new VideoUploadCallback() {
                    @Override
                    public void onSuccess(VideoUploadBean bean) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                video_ll_add_video.setVisibility(View.GONE);
                                video_rv_select_video.setVisibility(View.VISIBLE);
                                AiVideoSelectBean aiVideoSelectBean = new AiVideoSelectBean();
                                aiVideoSelectBean.setType("1");
                                aiVideoSelectBean.setUrl(bean.getResultVideoUrl());
                                aiVideoSelectBean.setPath(url);
                                hideLoading();
                                if (isVideoReplace) {
                                    isVideoReplace = false;
                                    selectVideoList.set(videoPosition, aiVideoSelectBean);
                                } else {
                                    selectVideoList.add(aiVideoSelectBean);
                                }
                                videoSelectAdapter.setIndex(videoPosition);
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        hideLoading();
                    }

                    @Override
                    public void onProgress(int progress) {
                        Log.e("upload", "progress:" + progress);
                    }
                });

            }
        });
    }

    /**
     * A user who is not logged in is sent to LoginActivity and nothing is submitted. Otherwise the
     * summary is refreshed, the inputs for the active tab are checked, and the request strings are
     * built.
     */
    public void submitRelease(){
        if (!CommonAppConfig.getInstance().isLogin()) {
            LoginActivity.forward(mContext);
            return;
        }
        setParamsUp();
        String describe = video_et_describe.getText()+"";
        // Only an empty prompt is refused here; the Editable is concatenated with "", so the text
        // is never null at this point.
        if (describe == null || "".equals(describe)){
            ToastUtil.show("请描述你想要视频的画面效果");
            return;
        }
        // The image tab needs at least one frame in the frame sub-mode, or at least one list entry
        // in the list sub-mode.
        if (type == 1){
            if (video_photo_rb_end.isChecked()){
                if ((firstUrl == null || "".equals(firstUrl)) && (endUrl == null || "".equals(endUrl))){
                    ToastUtil.show("请上传图片");
                    return;
                }
            }else {
                if (selectPhotoList.size() == 0){
                    ToastUtil.show("请上传图片");
                    return;
                }
            }
        }
        // The video tab needs at least one type "1" (video) entry; a reference image by itself
        // does not pass.
        if (type == 2){
            if (selectVideoList.size() == 0){
                ToastUtil.show("请上传视频");
                return;
            }else{
                boolean hasType=false;
                for (int i = 0; i < selectVideoList.size(); i++) {
                    if ("1".equals(selectVideoList.get(i).getType())){
                        hasType = true;
                        break;
                    }
                }
                if (!hasType){
                    ToastUtil.show("请上传视频");
                    return;
                }
            }
        }
        String negativePrompt = video_et_no_res.getText()+"";
        String video = "";
        String imgUrls ="";
        String end = "";
        // This local String type hides the int field; this.type is used to select the switch
        // branch. The request codes are "1" text, "2" images and "3" video.
        String type = "1";
        // Stays 1 except in the image list sub-mode, which sends 2.
        long fileCount = 1;
        switch (this.type){
            case 0://TXT2VIDEO
                type = "1";
                break;
            case 1://IMG2VIDEO
                type= "2";
                if (video_photo_rb_end.isChecked()){
                    // Frame encoding: both frames → "first,end", end only → ",end" (the leading
                    // comma keeps the end position), first only → "first".
                    if (endUrl != null && !"".equals(endUrl) && firstUrl != null && !"".equals(firstUrl)){
                        imgUrls = firstUrl+","+endUrl;
                    }else if (endUrl != null && !"".equals(endUrl)){
                        imgUrls  = ","+endUrl;
                    }else if (firstUrl != null && !"".equals(firstUrl)){
                        imgUrls = firstUrl+"";
                    }
                }else {
                    fileCount = 2;
                    if (selectPhotoList!=null&&selectPhotoList.size()>0){
                        for(int i = 0;i < selectPhotoList.size();i++){
                            if ("".equals(imgUrls)){
                                imgUrls += selectPhotoList.get(i);
                            }else{
                                imgUrls += ","+selectPhotoList.get(i);
                            }
                        }
                    }
                }

                break;
            case 2://VIDEO2VIDEO
                type = "3";
                // Splits the video tab entries by kind: type "1" URLs are joined into video, and
                // every other entry is joined into imgUrls; each string is comma-separated.
                if (selectVideoList!=null&&selectVideoList.size()>0) {
                    for (int i = 0; i < selectVideoList.size(); i++) {
                        AiVideoSelectBean aiVideoSelectBean = selectVideoList.get(i);
                        if ("1".equals(aiVideoSelectBean.getType())) {
                            if ("".equals(video)) {
                                video += aiVideoSelectBean.getUrl();
                            } else {
                                video += ","+aiVideoSelectBean.getUrl();
                            }
                        } else {
                            if ("".equals(imgUrls)) {
                                imgUrls += aiVideoSelectBean.getUrl();
                            } else {
                                imgUrls += ","+aiVideoSelectBean.getUrl();
                            }
                        }
                    }
                }
                break;
        }
        if (loadingDialog == null) {
            loadingDialog = DialogUitl.loadingDialog(mContext);
        }
        loadingDialog.show();


        Log.e("params", "effectsId:" + effectsId + "=cfgScale:" + cfgScale + "=mode:" + mode + "=duration:" + duration + "=proportion:" + proportion + "=videoUrl:" + video+ "=imgUrls:" + imgUrls);
        MainHttpUtil.getAiVideo(type,effectsId,cfgScale,mode,duration,proportion,video,negativePrompt,describe,imgUrls,end,numberItems+"",fileCount,category,new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                loadingDialog.dismiss();
                try {
                    if (code == 0) {

                        // Arrays.toString joins the elements of info inside brackets, separated by
                        // ", ". When each element is a JSON object string, the result is a JSON
                        // array that fastjson parses into AiTaskIdBean. Only the first task id is
                        // forwarded, and this screen finishes.
                        List<AiTaskIdBean> aiTaskIdBeans = JSON.parseArray(Arrays.toString(info), AiTaskIdBean.class);
                        if (!aiTaskIdBeans.isEmpty()) {

                            Intent intent = new Intent(AIVideoActivity.this, AIFilmTelevisionGenerateActivity.class);
                            intent.putExtra("from", AIField.AIVIDEO);
                            intent.putExtra("task_id", aiTaskIdBeans.get(0).task_id);
                            intent.putExtra("videoUrl", "");
                            intent.putExtra("describe",describe);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        ToastUtil.show(msg + "");
                        // These specific codes also open a payment screen (AiPayActivity) or the
                        // star recharge screen after the toast; any other non-zero code only shows
                        // msg.
                        if (code == 2001101020 || code == 2001101021) {
                            Intent intent = new Intent(AIVideoActivity.this, AiPayActivity.class);
                            startActivity(intent);
                        } else if (code == 2001101012) {
                            Intent intent = new Intent(AIVideoActivity.this, MyStarRechargeActivity.class);
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(WordUtil.getString(R.string.data_error) + e.toString());
                }
            }

            // The dialog is dismissed in every callback so that whichever path the HTTP layer
            // takes closes it; dismiss on a dialog that is not showing does nothing.
            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onError() {
                super.onError();
                loadingDialog.dismiss();
            }

            @Override
            public void onError(int code, String msg) {
                loadingDialog.dismiss();
                ToastUtil.show(code + msg);

            }
        });
    }

    /**
     * Loads the style list and preselects its first entry, taking effectsId and category from
     * index 0. The adapter is created only when the response arrives. A response with no styles
     * leaves effectsId at 0 and category null.
     */
    public void getStyleData() {
        MainHttpUtil.getAiVideoStyle(10,1,new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                try {
                    if (code == 0) {
                        if (info.length>0) {
                            paintStyleList = JSON.parseArray(Arrays.toString(info), AIStyleBean.class);
                            if (paintStyleList!=null&&paintStyleList.size()>0){
                                effectsId = paintStyleList.get(0).getCategoryId();
                                category = paintStyleList.get(0).getTitle();
                            }

                            filmPaintStyleAdapter = new FilmPaintStyleAdapter(paintStyleList, AIVideoActivity.this);
                            video_rv_paint_style.setAdapter(filmPaintStyleAdapter);
                            // A style click moves the highlight and takes that style's category id
                            // and title; a long click behaves the same way.
                            filmPaintStyleAdapter.setOnItemClickListener(new FilmPaintStyleAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    filmPaintStyleAdapter.setIndex(position);
                                    effectsId = paintStyleList.get(position).getCategoryId();
                                    category = paintStyleList.get(position).getTitle();
                                }

                                @Override
                                public void onItemLongClick(int position) {
                                    onItemClick(position);
                                }
                            });
                        }
                    } else {
                        ToastUtil.show(msg + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(WordUtil.getString(R.string.data_error) + e.toString());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError() {
                super.onError();
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(code + msg);

            }
        });
    }
    /**
     * Looks at only the first two rules, and only when the list has more than one. A rule with
     * minValue 5 sets money_5 and one with 10 sets money_10; other values are skipped. For
     * example, [(10, 20), (5, 12)] gives money_10 = 20 and money_5 = 12, and the page cost is then
     * repriced.
     */
    public void getStarMoney(){
        AiUtil.getStarMoney(AIField.AIVIDEOType, new AiStarCallBack() {
            @Override
            public void aiStarList(List<StarRuleBean> list) {
                starRuleBeans = list;
                if (starRuleBeans!=null&&starRuleBeans.size()>1){
                    if (starRuleBeans.get(0).getMinValue()==5){
                        money_5 = starRuleBeans.get(0).getStarCoins();
                    }else if(starRuleBeans.get(0).getMinValue()==10){
                        money_10 = starRuleBeans.get(0).getStarCoins();
                    }
                    if (starRuleBeans.get(1).getMinValue()==5){
                        money_5 = starRuleBeans.get(1).getStarCoins();
                    }else if(starRuleBeans.get(1).getMinValue()==10){
                        money_10 = starRuleBeans.get(1).getStarCoins();
                    }
                    if ("5".equals(duration)){
                        tv_star_num.setText(new StringBuilder().append(new BigDecimal(money_5).multiply(new BigDecimal(numberItems)).intValue()).toString());
                    }else {
                        tv_star_num.setText(new StringBuilder().append(new BigDecimal(money_10).multiply(new BigDecimal(numberItems)).intValue()).toString());
                    }
                }
            }
        });
    }

    /**
     * Restores the same defaults as the field declarations and refreshes the summary. Every tab
     * and sub-mode change calls it, so settings never carry over between modes.
     */
    public void initValue(){
        cfgScale = "0.3";
        mode = "down";
        modeQ = "1";
        duration = "5";
        proportion = "16:9";
        numberItems = 1;
        setParamsUp();
    }
    /**
     * Rebuilds the page summary from the shared fields. For example, cfgScale "0.3", mode "down",
     * duration "5" and numberItems 2 show 30%, standard quality, 5s, 2 items, and 2 × money_5
     * coins cut to an int.
     */
    public void setParamsUp(){
        tv_imagination.setText("想象力："+new BigDecimal(cfgScale).multiply(new BigDecimal(100)).intValue()+"%");
        if ("down".equals(mode)){
            tv_quality.setText("标准");
        }else {
            tv_quality.setText("高质量");
        }
        tv_p.setText(proportion);
        tv_nums.setText(numberItems+"条");
        tv_ai_time.setText(duration+"s");
        if ("5".equals(duration)){
            tv_star_num.setText(new StringBuilder().append(new BigDecimal(money_5).multiply(new BigDecimal(numberItems)).intValue()).toString());
        }else {
            tv_star_num.setText(new StringBuilder().append(new BigDecimal(money_10).multiply(new BigDecimal(numberItems)).intValue()).toString());
        }
    }
    /**
     * True once the text layout is taller than the box minus a 50 dp offset converted by
     * AIField.dpToPx, so capture starts a little before the text overflows. For example, with a
     * 300 px box and a 150 px offset, a 200 px layout counts.
     */
    private boolean canVerticalScroll(EditText editText) {
        int offset = AIField.dpToPx(this, 50);
        return editText.getLayout().getHeight() > editText.getHeight() - offset;
    }

    /**
     * Passes the stop, pause and resume lifecycle events on to the video selection adapter through
     * its onDestory, playPause and playResume methods.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (videoSelectAdapter!=null){
            videoSelectAdapter.onDestory();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoSelectAdapter!=null){
            videoSelectAdapter.playPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoSelectAdapter!=null){
            videoSelectAdapter.playResume();
        }
    }

    /**
     * Appends clipboard text to the current prompt and keeps only the first 500 characters. For
     * example, 480 existing characters plus 50 pasted gives 530, so the last 30 pasted characters
     * are dropped.
     */
    public void getPaste(){
        String pasteStr = pasteText(this);
        if (pasteStr != null && !"".equals(pasteStr)) {
            String des = video_et_describe.getText() + pasteStr;
            if (des.length() > 500) {
                video_et_describe.setText(des.substring(0, 500));
            } else {
                video_et_describe.setText(des);
            }
        }
    }
    /**
     * Sends the current prompt to AiUtil.sensitive. On success the returned text replaces the
     * prompt, and the cursor moves to its end.
     */
    public void sensitive(){
        AiUtil.sensitive(this, video_et_describe.getText()+"", new CommonBack() {
            @Override
            public void onSuccess(String str) {
                video_et_describe.setText(str);
                video_et_describe.setSelection(str.length());
            }
        });
    }
}
