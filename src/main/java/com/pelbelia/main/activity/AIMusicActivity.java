/*
 * Collects a text prompt, an optional second text (video_et_no_res), a chosen music track, a style
 * and generation settings, then submits them through MainHttpUtil.getAiMusic and opens
 * AIFilmTelevisionGenerateActivity with the first returned task id. The settings live in shared
 * fields (cfgScale, mode, duration, proportion, numberItems, effectsId, category, musicUrl).
 * main() seeds them from intent extras, the settings dialog rewrites them, setParamsUp renders
 * them on the main screen, and submitRelease reads them. Style options, per-item star prices and
 * the user balance arrive from three asynchronous requests started at the end of main(). Until
 * those replies land, effectsId stays 0, category stays null and both prices stay 0.
 */
package com.pelbelia.main.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.MusicBean;
import com.pelbelia.common.bean.SettingBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.CommonBack;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.FilmGenerateAdapter;
import com.pelbelia.main.adapter.FilmPaintStyleAdapter;
import com.pelbelia.main.ai.pay.AiPayActivity;
import com.pelbelia.main.bean.AIStyleBean;
import com.pelbelia.main.bean.AiTaskIdBean;
import com.pelbelia.common.bean.StarRuleBean;
import com.pelbelia.common.dialog.CommDialog;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.AIField;
import com.pelbelia.main.utils.AiStarCallBack;
import com.pelbelia.main.utils.AiUtil;
import com.pelbelia.video.views.VideoMusicViewHolder;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One onClick below serves every view that registers this activity as its listener, choosing the
 * action by comparing view ids.
 */
public class AIMusicActivity extends AbsActivity implements View.OnClickListener {
    private RelativeLayout rl_back, music_rl_up_music, storyboard_rl_generate;
    private ImageView video_iv_no_res;
    private LinearLayout ll_video_star, ll_video_inspiration, ll_video_setting, ll_video_paint_style;
    private LinearLayout ll_video_lg;
    private LinearLayout film_ll_copy, film_ll_delete;

    private RecyclerView video_rv_paint_style;
    private FilmPaintStyleAdapter filmPaintStyleAdapter;

    /**
     * Created on the first music-button tap and reused after that, so its listener and parent
     * attachment are set up only once.
     */
    private VideoMusicViewHolder mMusicViewHolder;

    private RadioGroup music_rg;
    private RadioButton music_rb_article;
    private RadioButton video_rb_music;
    private RadioButton music_rb_video;


    private LinearLayout music_ll_music, storyboard_ll_sensitive;
    private TextView music_tv_name, tv_sums;
    /**
     * Parent container that the music picker view holder is added into.
     */
    private FrameLayout root;

    /**
     * Request code for the AiTalkActivity launch; onActivityResult only accepts results that carry
     * this code.
     */
    private int RES = 1000;

    private EditText video_et_describe, video_et_no_res;
    /**
     * Defaults used when no intent extra overrides them. cfgScale is decimal text that BigDecimal
     * parses and multiplies by 100 for display ("0.3" shows as 30%). mode is compared only against
     * "down"; any other value counts as the other quality. duration is set to "5", "10" or "30" by
     * the dialog. proportion is one of five ratio strings.
     */
    private String cfgScale = "0.3", mode = "down", duration = "5", proportion = "16:9";
    /**
     * Number of items requested, 1 to 4, taken from the dialog list position plus one. It
     * multiplies the per-item price in every total shown.
     */
    private int numberItems = 1;
    private TextView video_tv_sums, video_tv_no_res_sums;
    private TextView tv_quality, tv_ai_time, tv_p, tv_nums, tv_imagination;
    private LinearLayout film_ll_no_describe_delete, video_ll_add_no_res, video_ll_no_des;

    /**
     * Stays empty until a picked track has a non-empty file URL. submitRelease refuses to send a
     * request while this is empty.
     */
    private String musicUrl = "";

    /**
     * Controls only whether the video_ll_no_des section is shown. submitRelease sends the
     * video_et_no_res text whether or not the section is visible.
     */
    private boolean isNores = false;
    /**
     * Starts empty and is replaced as a whole by the parsed style response. The style adapter and
     * its click handler index into this list.
     */
    private List<AIStyleBean> paintStyleList;
    /**
     * effectsId and category come from the first style when the list loads and from the tapped
     * style afterwards. They are sent unchanged with the generation request.
     */
    private long effectsId;
    private String category;
    /**
     * Built lazily on the first submission and reused, so repeated taps show the same dialog
     * instead of stacking new ones.
     */
    private Dialog loadingDialog = null;
    private List<StarRuleBean> starRuleBeans;
    /**
     * Per-item star cost for duration "5" and for every other duration. Both stay 0 until
     * getStarMoney receives at least two rules, so any total computed before that shows 0.
     */
    private double money_5 = 0, money_10 = 0;
    /**
     * Shows the user balance filled in by the MainHttpUtil.getUser callback at the end of main().
     */
    private TextView tv_money;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_music;
    }

    /**
     * Order of the steps matters: views and listeners are bound first, then intent extras
     * overwrite the setting fields, then setParamsUp renders those fields, and only then do the
     * asynchronous style, price and balance requests start.
     */
    @Override
    protected void main() {
        super.main();
        //初始化数据
        paintStyleList = new ArrayList<>();
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_money = findViewById(R.id.tv_money);

        ll_video_star = findViewById(R.id.ll_video_star);
        ll_video_star.setOnClickListener(this);
        ll_video_inspiration = findViewById(R.id.ll_video_inspiration);
        ll_video_inspiration.setOnClickListener(this);

        music_rg = findViewById(R.id.music_rg);
        music_rb_article = findViewById(R.id.music_rb_article);
        video_rb_music = findViewById(R.id.music_rb_article);
        music_rb_video = findViewById(R.id.music_rb_video);
        // The third radio button starts checked; the group's change listener below leaves every
        // field unchanged.
        music_rb_video.setChecked(true);
        tv_sums = findViewById(R.id.tv_sums);

        music_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });

        music_rl_up_music = findViewById(R.id.music_rl_up_music);
        music_rl_up_music.setOnClickListener(this);
        root = findViewById(R.id.root);
        music_ll_music = findViewById(R.id.music_ll_music);
        music_tv_name = findViewById(R.id.music_tv_name);

        ll_video_lg = findViewById(R.id.ll_video_lg);
        ll_video_lg.setOnClickListener(this);

        video_et_describe = findViewById(R.id.video_et_describe);

        video_tv_no_res_sums = findViewById(R.id.video_tv_no_res_sums);

        storyboard_rl_generate = findViewById(R.id.storyboard_rl_generate);
        storyboard_rl_generate.setOnClickListener(this);
        film_ll_copy = findViewById(R.id.film_ll_copy);
        film_ll_copy.setOnClickListener(this);
        film_ll_delete = findViewById(R.id.film_ll_delete);
        film_ll_delete.setOnClickListener(this);
        video_tv_sums = findViewById(R.id.video_tv_sums);

        ll_video_setting = findViewById(R.id.ll_video_setting);
        ll_video_setting.setOnClickListener(this);

        video_ll_add_no_res = findViewById(R.id.video_ll_add_no_res);
        video_ll_add_no_res.setOnClickListener(this);
        video_iv_no_res = findViewById(R.id.video_iv_no_res);
        video_ll_no_des = findViewById(R.id.video_ll_no_des);
        video_et_no_res = findViewById(R.id.video_et_no_res);

        film_ll_no_describe_delete = findViewById(R.id.film_ll_no_describe_delete);
        film_ll_no_describe_delete.setOnClickListener(this);

        ll_video_paint_style = findViewById(R.id.ll_video_paint_style);
        ll_video_paint_style.setOnClickListener(this);
        video_rv_paint_style = findViewById(R.id.video_rv_paint_style);

        // Horizontal row for the style chips. Its adapter is attached later in getStyleData, once
        // the style list has arrived.
        LinearLayoutManager linearLayoutManagerTwo = new LinearLayoutManager(this);
        linearLayoutManagerTwo.setOrientation(LinearLayoutManager.HORIZONTAL);
        video_rv_paint_style.setLayoutManager(linearLayoutManagerTwo);

        tv_imagination = findViewById(R.id.tv_imagination);
        tv_quality = findViewById(R.id.tv_quality);
        tv_ai_time = findViewById(R.id.tv_ai_time);
        tv_p = findViewById(R.id.tv_p);
        tv_nums = findViewById(R.id.tv_nums);

        storyboard_ll_sensitive = findViewById(R.id.storyboard_ll_sensitive);
        storyboard_ll_sensitive.setOnClickListener(this);

        // The counter only reports the current length against 500. The 500 cap is applied where
        // text is inserted in code, in getPaste and onActivityResult.
        video_et_describe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, typing "abc" gives a length of 3 and the counter reads "3/500";
                // clearing the field resets it to "0/500".
                String contentst = s.length() + "";
                video_tv_sums.setText(contentst + "/500");
            }
        });
        // Once the prompt holds more text than fits, the parent is told not to intercept touches
        // so a drag scrolls the text instead of the page. Returning false in both branches lets
        // the EditText keep its normal cursor and selection handling.
        video_et_describe.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.video_et_describe && canVerticalScroll(video_et_describe)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Masking with ACTION_MASK strips the pointer-index bits, so the comparison
                    // with ACTION_UP also works when the event encodes multi-touch data. On finger
                    // lift the parent may intercept again.
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                } else {
                    // Short content hands control back to the parent so the surrounding page
                    // scrolls normally.
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            }
        });

        // Same length counter as the prompt field, shown against 100. This watcher does not
        // truncate the text.
        video_et_no_res.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String contentst = s.length() + "";
                video_tv_no_res_sums.setText(contentst + "/100");
            }
        });
        // Same scroll hand-off as the prompt field, applied to the second text box.
        video_et_no_res.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.video_et_no_res && canVerticalScroll(video_et_no_res)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                } else {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            }
        });


        // A SettingBean under "settinginfo" takes priority and prefills the prompt and the
        // settings. Without one, only the plain "describe" string is used as the prompt.
        // numberItems is never taken from the intent and stays 1.
        Intent intent = getIntent();
        if (intent != null) {
            SettingBean parcelableExtra = intent.getParcelableExtra("settinginfo");
            if (parcelableExtra != null) {
                String contentst = parcelableExtra.getPrompt();
                video_et_describe.setText(contentst);

                // Each setting is overwritten only when the bean holds non-empty text, so the
                // defaults survive partial beans. For example, cfg_scale "0.5" becomes cfgScale
                // "0.5" and later shows as 50%, while an empty cfg_scale keeps "0.3".
                if (parcelableExtra.getCfg_scale() != null && !"".equals(parcelableExtra.getCfg_scale())) {
                    cfgScale = parcelableExtra.getCfg_scale();
                }
                if (parcelableExtra.getMode() != null && !"".equals(parcelableExtra.getMode())) {
                    mode = parcelableExtra.getMode();
                }
                if (parcelableExtra.getDuration() != null && !"".equals(parcelableExtra.getDuration())) {
                    duration = parcelableExtra.getDuration();
                }
                if (parcelableExtra.getProportion() != null && !"".equals(parcelableExtra.getProportion())) {
                    proportion = parcelableExtra.getProportion();
                }
            } else {
                String smstext = intent.getStringExtra("describe");
                video_et_describe.setText(smstext);
            }
        }

        // Must run after the intent overrides so the summary labels show the values that will
        // actually be submitted.
        setParamsUp();

        // Both calls return at once. Style defaults and prices fill in from their callbacks,
        // possibly after the user has already started interacting with the screen.
        getStyleData();
        getStarMoney();
        // A null or empty reply shows "0". Any other reply is parsed with new BigDecimal, which
        // throws NumberFormatException on non-numeric text, and is then passed to
        // AiUtil.formatToTenThousand for display.
        MainHttpUtil.getUser(new CommonBack() {
            @Override
            public void onSuccess(String data) {
                if (data != null && !"".equals(data)) {
                    tv_money.setText(AiUtil.formatToTenThousand(new BigDecimal(data)));
                } else {
                    tv_money.setText("0");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        } else if (v.getId() == R.id.ll_video_star) {
            Intent starIntent = new Intent(this, MyStarCurrencyActivity.class);
            startActivity(starIntent);
        } else if (v.getId() == R.id.ll_video_inspiration) {
            Intent inspirationIntent = new Intent(this, MyInspirationActivity.class);
            startActivity(inspirationIntent);
        } else if (v.getId() == R.id.music_rl_up_music) {
            // The picker is built, attached to root and subscribed to the activity lifecycle only
            // on the first tap. Every tap then calls show(), so a reopened picker keeps its
            // earlier state.
            if (mMusicViewHolder == null) {
                mMusicViewHolder = new VideoMusicViewHolder(mContext, root);
                mMusicViewHolder.setActionListener(new VideoMusicViewHolder.ActionListener() {
                    @Override
                    public void onChooseMusic(MusicBean musicBean) {
                        // A null bean or an empty file URL returns early and leaves any previously
                        // chosen musicUrl in place.
                        if (musicBean != null) {
                            String musicUrl = musicBean.getFileUrl();
                            if (TextUtils.isEmpty(musicUrl)) {
                                return;
                            }
                            // The local variable shadows the field, so the outer-instance
                            // qualifier is needed to store the URL for submitRelease.
                            AIMusicActivity.this.musicUrl = musicUrl;
                            // The placeholder row is hidden and a fixed text label takes its
                            // place; the track name itself is not displayed.
                            music_ll_music.setVisibility(View.GONE);
                            music_tv_name.setVisibility(View.VISIBLE);
                            music_tv_name.setText("已添加音乐");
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
        }else if (v.getId() == R.id.ll_video_lg) {
            // The tagged launch lets AiTalkActivity know the request comes from this screen. Its
            // text comes back through onActivityResult under the RES request code.
            Intent lgIntent = new Intent(this, AiTalkActivity.class);
            lgIntent.putExtra("from", AIField.MUSIC);
            startActivityForResult(lgIntent, RES);
        } else if (v.getId() == R.id.film_ll_copy) {
            // The first paste shows a confirmation dialog. Only its success callback stores
            // "paste" = "1" in SpUtil and pastes, so later taps paste directly without asking.
            if ("1".equals(SpUtil.getInstance().getStringValue("paste"))) {
                getPaste();
            } else {
                CommDialog.showCommonDialog(this, getResources().getString(R.string.yes_paste), getResources().getString(R.string.title_paste), new CommonBack() {
                    @Override
                    public void onSuccess(String msg) {
                        SpUtil.getInstance().setStringValue("paste", "1");
                        getPaste();
                    }
                });
            }
        } else if (v.getId() == R.id.film_ll_delete) {
            // Clearing the prompt also fires the watcher, which resets the counter to "0/500".
            video_et_describe.setText("");
        } else if (v.getId() == R.id.ll_video_setting) {
            showVideoSetting();
        } else if (v.getId() == R.id.video_ll_add_no_res) {
            // Each tap flips isNores, shows or hides the second text section and swaps the icon
            // between add and reduce. Text already typed there is kept while the section is
            // hidden.
            if (isNores) {
                isNores = false;
                video_ll_no_des.setVisibility(View.GONE);
                video_iv_no_res.setImageResource(R.mipmap.add);
            } else {
                isNores = true;
                video_ll_no_des.setVisibility(View.VISIBLE);
                video_iv_no_res.setImageResource(R.mipmap.reduce);
            }
        } else if (v.getId() == R.id.film_ll_no_describe_delete) {
            video_et_no_res.setText("");
        } else if (v.getId() == R.id.storyboard_rl_generate) {
            // The main-screen generate button; the settings dialog has its own generate button
            // that calls the same method.
            submitRelease();
        } else if (v.getId() == R.id.storyboard_ll_sensitive) {
            sensitive();
        }
    }

    /**
     * Only a RESULT_OK reply to the RES request is handled. A non-empty "result_describe" replaces
     * the prompt rather than appending to it. A null or empty result leaves the prompt as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RES && resultCode == RESULT_OK) {
            String result = data.getStringExtra("result_describe");
            if (result != null && !"".equals(result)) {
                // For example, a 620-character result keeps its first 500 characters, matching the
                // counter's 500 limit.
                if (result.length() > 500) {
                    video_et_describe.setText(result.substring(0, 500));
                } else {
                    video_et_describe.setText("" + result);
                }
            }
        }
    }

    /**
     * Static helper that returns the first clip item's text when the primary clip is described as
     * text/plain, and an empty string otherwise. getPaste treats the empty string as nothing to
     * paste.
     */
    public static String pasteText(Context context) {
        // 获取系统剪贴板服务
        ClipboardManager clipboard =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        // 检查剪贴板中是否有文本数据
        if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            // 获取剪贴板中的ClipData对象
            ClipData clipData = clipboard.getPrimaryClip();

            // 获取第一个条目，假设我们只处理文本内容
            ClipData.Item item = clipData.getItemAt(0);
            CharSequence pastedText = item.getText(); // 获取文本

            // 返回粘贴的文本
            return pastedText.toString();
        }
        return ""; // 如果没有数据或不是文本，则返回空字符串
    }

    /**
     * Builds a new bottom dialog on every call. Its initial highlights and totals are taken from
     * the current fields, and each control writes its field immediately, so changes apply even
     * when the dialog is dismissed without its close button. The main-screen summary is refreshed
     * only by the close button here, or later by submitRelease.
     */
    public void showVideoSetting() {
        List<String> numList = new ArrayList<>();
        // The loop stops before 5, so the list holds "1", "2", "3" and "4". Positions 0 to 3 map
        // to numberItems 1 to 4.
        for (int i = 1; i < 5; i++) {
            numList.add(i + "");
        }

        // The window reference is taken before show(), but its gravity, size and background are
        // applied only after show() at the end of the method.
        AlertDialog videoDialog = new AlertDialog.Builder(this).create();
        final Window window = videoDialog.getWindow();
        View videoDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_video_setting, null);
        RelativeLayout down_rl_close = videoDialogView.findViewById(R.id.down_rl_close);
        // The dialog's own total label, separate from the activity's tv_sums field. The listeners
        // below update both so the two totals agree.
        TextView tv_star_sums = videoDialogView.findViewById(R.id.tv_sums);
        // Closing the dialog this way is the path that pushes the chosen settings into the
        // main-screen labels through setParamsUp.
        down_rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoDialog.dismiss();
                setParamsUp();
            }
        });

        SeekBar bar = videoDialogView.findViewById(R.id.progressBar);
        TextView dialog_tv_propress = videoDialogView.findViewById(R.id.dialog_tv_propress);

        // Each progress change rewrites cfgScale immediately. The label shows the raw percent,
        // while cfgScale is rounded to one decimal: progress 37 gives 0.37, stored as "0.4", which
        // setParamsUp later shows as 40%.
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                dialog_tv_propress.setText(progress + "%");
                // Using the ROOT locale keeps '.' as the decimal separator. A comma form such as
                // "0,4" would make the later new BigDecimal(cfgScale) calls throw.
                DecimalFormat df = new DecimalFormat("#0.0", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.ROOT));
                cfgScale = df.format(progress / 100.0);
                Log.e("cfg", "cfgScale:" + cfgScale);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        LinearLayout film_ll_standard = videoDialogView.findViewById(R.id.film_ll_standard);
        TextView film_tv_standard = videoDialogView.findViewById(R.id.film_tv_standard);
        TextView film_tv_describe = videoDialogView.findViewById(R.id.film_tv_describe);

        FrameLayout film_fl_high_quality = videoDialogView.findViewById(R.id.film_fl_high_quality);
        TextView film_tv_high_quality = videoDialogView.findViewById(R.id.film_tv_high_quality);
        TextView film_tv_high_quality_describe = videoDialogView.findViewById(R.id.film_tv_high_quality_describe);

        TextView film_tv_five_second = videoDialogView.findViewById(R.id.film_tv_five_second);
        FrameLayout film_fl_ten_second = videoDialogView.findViewById(R.id.film_fl_ten_second);
        TextView film_tv_ten_second = videoDialogView.findViewById(R.id.film_tv_ten_second);
        FrameLayout film_fl_ten_three = videoDialogView.findViewById(R.id.film_fl_ten_three);
        TextView film_tv_ten_three = videoDialogView.findViewById(R.id.film_tv_ten_three);

        LinearLayout ll_film_one_ratio_one = videoDialogView.findViewById(R.id.ll_film_one_ratio_one);
        TextView tv_film_one_ratio_one = videoDialogView.findViewById(R.id.tv_film_one_ratio_one);
        TextView tv_film_one_ratio_one_txt = videoDialogView.findViewById(R.id.tv_film_one_ratio_one_txt);
        LinearLayout ll_film_four_ratio_three = videoDialogView.findViewById(R.id.ll_film_four_ratio_three);
        TextView tv_film_four_ratio_three = videoDialogView.findViewById(R.id.tv_film_four_ratio_three);
        TextView tv_film_four_ratio_three_txt = videoDialogView.findViewById(R.id.tv_film_four_ratio_three_txt);
        LinearLayout ll_film_six_ratio_nine = videoDialogView.findViewById(R.id.ll_film_six_ratio_nine);
        TextView tv_film_six_ratio_nine = videoDialogView.findViewById(R.id.tv_film_six_ratio_nine);
        TextView tv_film_six_ratio_nine_txt = videoDialogView.findViewById(R.id.tv_film_six_ratio_nine_txt);
        LinearLayout ll_film_nine_ratio_six = videoDialogView.findViewById(R.id.ll_film_nine_ratio_six);
        TextView tv_film_nine_ratio_six = videoDialogView.findViewById(R.id.tv_film_nine_ratio_six);
        TextView tv_film_nine_ratio_six_txt = videoDialogView.findViewById(R.id.tv_film_nine_ratio_six_txt);
        LinearLayout ll_film_three_ratio_four = videoDialogView.findViewById(R.id.ll_film_three_ratio_four);
        TextView tv_film_three_ratio_four = videoDialogView.findViewById(R.id.tv_film_three_ratio_four);
        TextView tv_film_three_ratio_four_txt = videoDialogView.findViewById(R.id.tv_film_three_ratio_four_txt);


        RecyclerView video_rv_generate_sums = videoDialogView.findViewById(R.id.video_rv_generate_sums);
        RelativeLayout dialog_storyboard_rl_generate = videoDialogView.findViewById(R.id.dialog_storyboard_rl_generate);
        dialog_storyboard_rl_generate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRelease();
                videoDialog.dismiss();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        video_rv_generate_sums.setLayoutManager(linearLayoutManager);
        FilmGenerateAdapter filmGenerateAdapter = new FilmGenerateAdapter(numList, this);
        video_rv_generate_sums.setAdapter(filmGenerateAdapter);

        // Highlights the entry for the current count; for example, numberItems 3 selects index 2.
        filmGenerateAdapter.setIndex(numberItems - 1);
        // Duration "5" prices with money_5, and every other duration, including "30", prices with
        // money_10. For example, money_10 = 12.5 and 3 items give 37.5, and intValue truncates
        // that to 37.
        if ("5".equals(duration)) {
            tv_star_sums.setText("" + new BigDecimal(money_5).multiply(new BigDecimal(numberItems)).intValue());
        } else {
            tv_star_sums.setText("" + new BigDecimal(money_10).multiply(new BigDecimal(numberItems)).intValue());
        }

        // The stored scale is converted back to a percent for the bar and its label: "0.3" becomes
        // 30, and "0.4" becomes 40.
        bar.setProgress(new BigDecimal(cfgScale).multiply(new BigDecimal(100)).intValue());
        dialog_tv_propress.setText(new BigDecimal(cfgScale).multiply(new BigDecimal(100)).intValue() + "%");
        // Only "down" highlights the standard option; every other mode value highlights high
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

        // Durations "10" and "30" hide the 4:3 and 3:4 ratio options, while "5" shows them. Any
        // other duration string matches no branch and leaves the layout's default highlights and
        // visibility.
        if ("5".equals(duration)) {
            film_tv_five_second.setBackgroundResource(R.drawable.film_generate_bg_true);
            film_tv_five_second.setTextColor(getResources().getColor(R.color.rb_db));
            film_fl_ten_second.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            film_tv_ten_second.setTextColor(getResources().getColor(R.color.white));
            film_fl_ten_three.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            film_tv_ten_three.setTextColor(getResources().getColor(R.color.white));
            ll_film_four_ratio_three.setVisibility(View.VISIBLE);
            ll_film_three_ratio_four.setVisibility(View.VISIBLE);
        } else if ("10".equals(duration)) {
            film_tv_five_second.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            film_tv_five_second.setTextColor(getResources().getColor(R.color.white));
            film_fl_ten_second.setBackgroundResource(R.drawable.film_generate_bg_true);
            film_tv_ten_second.setTextColor(getResources().getColor(R.color.rb_db));
            film_fl_ten_three.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            film_tv_ten_three.setTextColor(getResources().getColor(R.color.white));
            ll_film_four_ratio_three.setVisibility(View.GONE);
            ll_film_three_ratio_four.setVisibility(View.GONE);
        } else if ("30".equals(duration)) {
            film_tv_five_second.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            film_tv_five_second.setTextColor(getResources().getColor(R.color.white));
            film_fl_ten_second.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            film_tv_ten_second.setTextColor(getResources().getColor(R.color.white));
            film_fl_ten_three.setBackgroundResource(R.drawable.film_generate_bg_true);
            film_tv_ten_three.setTextColor(getResources().getColor(R.color.rb_db));
            ll_film_four_ratio_three.setVisibility(View.GONE);
            ll_film_three_ratio_four.setVisibility(View.GONE);
        }

        // Paints the single ratio that matches proportion as selected and the other four as
        // unselected. A proportion string matching none of the five leaves the layout defaults.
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

        // Standard quality stores "down", the only value setParamsUp and the initial highlight
        // treat as standard.
        film_ll_standard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = "down";
                film_ll_standard.setBackgroundResource(R.drawable.film_generate_bg_true);
                film_tv_standard.setTextColor(getResources().getColor(R.color.rb_db));
                film_tv_describe.setTextColor(getResources().getColor(R.color.rb_db));
                film_fl_high_quality.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                film_tv_high_quality.setTextColor(getResources().getColor(R.color.white));
                film_tv_high_quality_describe.setTextColor(getResources().getColor(R.color.white));
            }
        });

        // High quality stores "up"; setParamsUp shows the high-quality label for any value other
        // than "down".
        film_fl_high_quality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = "up";
                film_ll_standard.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                film_tv_standard.setTextColor(getResources().getColor(R.color.white));
                film_tv_describe.setTextColor(getResources().getColor(R.color.white));
                film_fl_high_quality.setBackgroundResource(R.drawable.film_generate_bg_true);
                film_tv_high_quality.setTextColor(getResources().getColor(R.color.rb_db));
                film_tv_high_quality_describe.setTextColor(getResources().getColor(R.color.rb_db));
            }
        });

        // Changing duration also resets proportion to "16:9" and repaints the ratios, so the
        // stored ratio is always one that remains visible. Both the dialog total and the
        // main-screen total are recomputed with money_5.
        film_tv_five_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                duration = "5";
                proportion = "16:9";
                tv_star_sums.setText("" + new BigDecimal(money_5).multiply(new BigDecimal(numberItems)).intValue());
                tv_sums.setText("" + new BigDecimal(money_5).multiply(new BigDecimal(numberItems)).intValue());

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

                film_tv_five_second.setBackgroundResource(R.drawable.film_generate_bg_true);
                film_tv_five_second.setTextColor(getResources().getColor(R.color.rb_db));
                film_fl_ten_second.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                film_tv_ten_second.setTextColor(getResources().getColor(R.color.white));
                film_fl_ten_three.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                film_tv_ten_three.setTextColor(getResources().getColor(R.color.white));
                ll_film_four_ratio_three.setVisibility(View.VISIBLE);
                ll_film_three_ratio_four.setVisibility(View.VISIBLE);
            }
        });

        // Ten seconds switches pricing to money_10 and hides 4:3 and 3:4. The forced "16:9" reset
        // keeps proportion off those hidden options.
        film_fl_ten_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                duration = "10";
                proportion = "16:9";
                tv_star_sums.setText("" + new BigDecimal(money_10).multiply(new BigDecimal(numberItems)).intValue());
                tv_sums.setText("" + new BigDecimal(money_10).multiply(new BigDecimal(numberItems)).intValue());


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

                film_tv_five_second.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                film_tv_five_second.setTextColor(getResources().getColor(R.color.white));
                film_fl_ten_second.setBackgroundResource(R.drawable.film_generate_bg_true);
                film_tv_ten_second.setTextColor(getResources().getColor(R.color.rb_db));
                film_fl_ten_three.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                film_tv_ten_three.setTextColor(getResources().getColor(R.color.white));
                ll_film_four_ratio_three.setVisibility(View.GONE);
                ll_film_three_ratio_four.setVisibility(View.GONE);
            }
        });

        // Thirty seconds stores "30" but prices with money_10 like ten seconds, since only two
        // price fields exist. For example, money_10 = 15 and 2 items show 30.
        film_fl_ten_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                duration = "30";
                proportion = "16:9";
                tv_star_sums.setText("" + new BigDecimal(money_10).multiply(new BigDecimal(numberItems)).intValue());
                tv_sums.setText("" + new BigDecimal(money_10).multiply(new BigDecimal(numberItems)).intValue());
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

                film_tv_five_second.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                film_tv_five_second.setTextColor(getResources().getColor(R.color.white));
                film_fl_ten_second.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                film_tv_ten_second.setTextColor(getResources().getColor(R.color.white));
                film_fl_ten_three.setBackgroundResource(R.drawable.film_generate_bg_true);
                film_tv_ten_three.setTextColor(getResources().getColor(R.color.rb_db));
                ll_film_four_ratio_three.setVisibility(View.GONE);
                ll_film_three_ratio_four.setVisibility(View.GONE);
            }
        });

        // Each ratio button stores its string and repaints all five options, so exactly one ratio
        // appears selected after any tap. Ratio choice does not change the displayed totals.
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
            }
        });
        ll_film_six_ratio_nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proportion = "16:9";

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
            }
        });
        ll_film_nine_ratio_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proportion = "9:16";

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
            }
        });
        ll_film_three_ratio_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proportion = "3:4";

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
        });

        // A tap highlights the entry, stores position plus one as numberItems and recomputes both
        // totals with the price that matches the current duration. For example, position 2 with
        // money_5 = 8 shows 24.
        filmGenerateAdapter.setOnItemClickListener(new FilmGenerateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                filmGenerateAdapter.setIndex(position);
                numberItems = position + 1;
                if ("5".equals(duration)) {
                    tv_star_sums.setText("" + new BigDecimal(money_5).multiply(new BigDecimal(numberItems)).intValue());
                    tv_sums.setText("" + new BigDecimal(money_5).multiply(new BigDecimal(numberItems)).intValue());
                } else {
                    tv_star_sums.setText("" + new BigDecimal(money_10).multiply(new BigDecimal(numberItems)).intValue());
                    tv_sums.setText("" + new BigDecimal(money_10).multiply(new BigDecimal(numberItems)).intValue());
                }
            }

            // A long press is handled exactly like a tap.
            @Override
            public void onItemLongClick(int position) {
                onItemClick(position);
            }
        });

        // Zero spacing on every side lets the inflated layout fill the dialog edge to edge.
        videoDialog.setView(videoDialogView, 0, 0, 0, 0);
        videoDialog.show();
        // Applied after show() so the size and background set here are not replaced when the
        // dialog window is laid out on display; the dialog sits at the bottom at full width.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.drawable.dialog_video_down_bg);

    }


    /**
     * Checks run in this order: login (redirect and return), refresh the summary labels, require a
     * non-empty prompt, require a chosen track, and only then show the loading dialog and send. A
     * failed check returns before any request is made and before the loading dialog appears.
     */
    public void submitRelease() {
        if (!CommonAppConfig.getInstance().isLogin()) {
            LoginActivity.forward(mContext);
            return;
        }
        setParamsUp();
        // Concatenating with "" turns the Editable into a String, so an empty field yields "" and
        // the empty check catches it.
        String describe = video_et_describe.getText() + "";
        if (null == describe || "".equals(describe)) {
            ToastUtil.show("请描述你想要视频的画面效果！");
            return;
        }
        if (null == musicUrl || "".equals(musicUrl)) {
            ToastUtil.show("请选择音乐！");
            return;
        }
        // Read regardless of isNores, so text left in the hidden section is still sent.
        String no_res = video_et_no_res.getText() + "";

        if (loadingDialog == null) {
            loadingDialog = DialogUitl.loadingDialog(mContext);
        }
        loadingDialog.show();

        Log.e("params", "effectsId:" + effectsId + "=cfgScale:" + cfgScale + "=mode:" + mode + "=duration:" + duration + "=proportion:" + proportion + "=videoUrl:" + "=imgUrls:");
        // Sends the shared setting fields, the prompt, the second text, musicUrl and numberItems,
        // together with fixed literals passed unchanged. effectsId may still be 0 and category
        // null if the style list has not arrived yet.
        MainHttpUtil.getAiMusic(3, effectsId, cfgScale, mode, duration, proportion, "", no_res, describe, "", musicUrl, numberItems, -1L, category, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                loadingDialog.dismiss();
                try {
                    if (code == 0) {
                        // Arrays.toString joins the info strings as "[a, b]", which parses as a
                        // JSON array only when each element is a JSON object text. Only the first
                        // task id is forwarded, even when numberItems is above 1, and finish()
                        // closes this screen. An empty list does nothing beyond the dialog
                        // dismissal above.
                        List<AiTaskIdBean> idBeans = JSON.parseArray(Arrays.toString(info), AiTaskIdBean.class);
                        if (!idBeans.isEmpty()) {
                            Intent intent = new Intent(AIMusicActivity.this, AIFilmTelevisionGenerateActivity.class);
                            intent.putExtra("from", AIField.MUSIC);
                            intent.putExtra("task_id", idBeans.get(0).task_id);
                            intent.putExtra("videoUrl", "");
                            intent.putExtra("describe", describe);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        ToastUtil.show(msg + "");
                        // After the server message is shown, codes 2001101020 and 2001101021 open
                        // AiPayActivity and 2001101012 opens MyStarRechargeActivity. Any other
                        // non-zero code only shows the message.
                        if (code == 2001101020 || code == 2001101021) {
                            Intent intent = new Intent(AIMusicActivity.this, AiPayActivity.class);
                            startActivity(intent);
                        } else if (code == 2001101012) {
                            Intent intent = new Intent(AIMusicActivity.this, MyStarRechargeActivity.class);
                            startActivity(intent);
                        }

                    }

                } catch (Exception e) {
                    // Any parsing or navigation exception is caught here and reported as the
                    // data_error string followed by the exception text, so the screen stays open.
                    e.printStackTrace();
                    ToastUtil.show(getString(com.pelbelia.mall.R.string.data_error) + e.toString());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismissed here as well as in onSuccess. Dismissing a dialog that is not showing
                // has no effect, so the repeated call is harmless.
                loadingDialog.dismiss();
            }

            @Override
            public void onError() {
                super.onError();
                loadingDialog.dismiss();
            }

            // This overload only shows the code followed by the message, for example code 500 with
            // message "x" shows "500x". It calls neither super nor dismiss.
            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(code + msg);
            }
        });
    }

    /**
     * Requests the style list with fixed arguments. On code 0 with a non-empty reply it replaces
     * paintStyleList, selects the first style as the default and attaches a fresh adapter. A
     * non-zero code shows the message, and a parse failure shows data_error with the exception
     * text.
     */
    public void getStyleData() {
        MainHttpUtil.getAiVideoStyle(10, 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                try {
                    if (code == 0) {
                        if (info.length > 0) {
                            paintStyleList = JSON.parseArray(Arrays.toString(info), AIStyleBean.class);
                            // A null or empty parsed list leaves effectsId at 0 and category null.
                            // The adapter is still created with that list.
                            if (paintStyleList != null && paintStyleList.size() > 0) {
                                effectsId = paintStyleList.get(0).getCategoryId();
                                category = paintStyleList.get(0).getTitle();
                            }
                            filmPaintStyleAdapter = new FilmPaintStyleAdapter(paintStyleList, AIMusicActivity.this);
                            video_rv_paint_style.setAdapter(filmPaintStyleAdapter);
                            filmPaintStyleAdapter.setOnItemClickListener(new FilmPaintStyleAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // A tap moves the highlight and copies the tapped style's id
                                    // and title into the fields that submitRelease sends. A long
                                    // press does the same through onItemClick.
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
                    ToastUtil.show(getString(com.pelbelia.mall.R.string.data_error) + e.toString());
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
     * Prices are fetched for AIField.MUSICType. Fewer than two rules leaves both prices at 0 and
     * tv_sums unchanged.
     */
    public void getStarMoney() {
        AiUtil.getStarMoney(AIField.MUSICType, new AiStarCallBack() {
            @Override
            public void aiStarList(List<StarRuleBean> starRuleBeans) {
                AIMusicActivity.this.starRuleBeans = starRuleBeans;
                // Only the first two rules are read. Each sets money_5 or money_10 by its min
                // value, and a rule with any other min value is ignored. If both rules have min
                // value 5, the second one wins.
                if (AIMusicActivity.this.starRuleBeans != null && AIMusicActivity.this.starRuleBeans.size() > 1) {
                    if (AIMusicActivity.this.starRuleBeans.get(0).getMinValue() == 5) {
                        money_5 = AIMusicActivity.this.starRuleBeans.get(0).getStarCoins();
                    } else if (AIMusicActivity.this.starRuleBeans.get(0).getMinValue() == 10) {
                        money_10 = AIMusicActivity.this.starRuleBeans.get(0).getStarCoins();
                    }
                    if (AIMusicActivity.this.starRuleBeans.get(1).getMinValue() == 5) {
                        money_5 = AIMusicActivity.this.starRuleBeans.get(1).getStarCoins();
                    } else if (AIMusicActivity.this.starRuleBeans.get(1).getMinValue() == 10) {
                        money_10 = AIMusicActivity.this.starRuleBeans.get(1).getStarCoins();
                    }
                    // Recomputes the main-screen total with the duration rule used elsewhere. For
                    // example, rules (5, 8) and (10, 15) with duration "5" and 2 items show 16.
                    if ("5".equals(duration)) {
                        tv_sums.setText("" + new BigDecimal(money_5).multiply(new BigDecimal(numberItems)).intValue());
                    } else {
                        tv_sums.setText("" + new BigDecimal(money_10).multiply(new BigDecimal(numberItems)).intValue());
                    }
                }
            }
        });
    }

    //生成时参数
    public void setParamsUp() {
        // Renders the shared setting fields into the main-screen summary. cfgScale "0.3" becomes
        // 30 after multiplying by 100, any mode other than "down" gets the high-quality label, and
        // numberItems and duration get their unit suffixes. Called at startup, when the dialog
        // closes and before every submission.
        tv_imagination.setText("想象力：" + new BigDecimal(cfgScale).multiply(new BigDecimal(100)).intValue() + "%");
        if ("down".equals(mode)) {
            tv_quality.setText("标准");
        } else {
            tv_quality.setText("高质量");
        }
        tv_p.setText(proportion);
        tv_nums.setText(numberItems + "条");
        tv_ai_time.setText(duration + "s");
    }


    /**
     * With a view height of 300px on a density-2 screen, top is 100px, so the text counts as
     * scrollable once its laid-out height exceeds 200px.
     */
    private boolean canVerticalScroll(EditText editText) {
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        int top = AIField.dpToPx(this, 50);
        //内容高度超过控件高度减去50dp时可滚动
        return scrollRange > editText.getHeight() - top;
    }

    /**
     * Appends the clipboard text to the current prompt instead of replacing it. For example, 480
     * existing characters plus 40 pasted ones give 520, and only the first 500 are kept, which
     * drops the last 20 pasted characters. An empty clipboard result leaves the prompt unchanged.
     */
    public void getPaste() {
        String paste = pasteText(this);
        if (paste != null && !"".equals(paste)) {
            String describe = video_et_describe.getText() + paste;
            if (describe.length() > 500) {
                video_et_describe.setText(describe.substring(0, 500));
            } else {
                video_et_describe.setText(describe);
            }
        }
    }

    /**
     * Passes the current prompt to AiUtil.sensitive. On success the prompt is replaced by the
     * returned text and the cursor moves to its end, which also refreshes the counter through the
     * watcher.
     */
    public void sensitive() {
        AiUtil.sensitive(this, video_et_describe.getText() + "", new CommonBack() {
            @Override
            public void onSuccess(String msg) {
                video_et_describe.setText(msg);
                video_et_describe.setSelection(msg.length());
            }
        });
    }

}
