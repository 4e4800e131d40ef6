/*
 * Collects a text prompt and video settings, then hands them to
 * AIFilmTelevisionStoryboardActivity. The settings are style, genre, duration, quality, aspect
 * ratio, item count, imagination scale and an optional exclusion text. main() binds the views and
 * restores any settings passed in the Intent. It then starts three asynchronous loads: the style
 * list, the star-coin prices and the user's membership flag. Their results fill fields that
 * gotoNext reads later. The fields duration, mode, proportion, cfgScale and numberItems are shared
 * by the main screen, the settings dialog and gotoNext; setParamsUp repaints the summary labels
 * from them. Registering with EventBus in main() and unregistering in onDestroy lets a FinishEvent
 * close the screen.
 */
package com.pelbelia.main.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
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
import android.widget.Button;
import android.widget.EditText;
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
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.SettingBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.event.FinishEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.CommonBack;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.FilmGenerateAdapter;
import com.pelbelia.main.adapter.FilmPaintStyleAdapter;
import com.pelbelia.main.ai.pay.AiPayActivity;
import com.pelbelia.main.bean.AIStyleBean;
import com.pelbelia.common.bean.StarRuleBean;
import com.pelbelia.common.dialog.CommDialog;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.AIField;
import com.pelbelia.main.utils.AiStarCallBack;
import com.pelbelia.main.utils.AiUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity whose click handling is routed through the single onClick(View) below, keyed on view
 * id.
 */
public class AIFilmTelevisionActivity extends AbsActivity implements View.OnClickListener {
    /**
     * Genre label sent as the "type" extra; the four genre buttons in onClick each set one fixed
     * label, and the first of them is the default.
     */
    private String type = "不限";
    private RelativeLayout rl_back;
    private Button film_bt_next;
    private LinearLayout ll_film_paint_style, ll_film_inspiration, ll_source_inspiration, ll_video_setting;
    private TextView film_tv_five_second, film_tv_ten_second;
    private FrameLayout film_fl_ten_second;
    private RecyclerView video_rv_paint_style;
    private LinearLayout film_ll_copy, film_ll_delete, video_ll_no_des, video_ll_add_no_res, film_ll_no_describe_delete, storyboard_ll_sensitive;
    private EditText film_et_describe, video_et_no_res;
    private TextView video_tv_sums, video_tv_no_res_sums, tv_imagination, tv_quality, tv_p, tv_nums,
            tv_bx, tv_dj, tv_mv, tv_dm;
    private FilmPaintStyleAdapter filmPaintStyleAdapter;
    /**
     * Category id of the selected style; stays 0 until getStyleData succeeds, then defaults to the
     * first returned style and follows adapter clicks.
     */
    private long effectsId;
    /**
     * Title of the selected style, sent as the "category" extra; null until the style list has
     * loaded.
     */
    private String category;
    private ImageView video_iv_no_res;
    /**
     * Only tracks whether the exclusion-text panel is expanded; gotoNext sends the panel's text
     * whether it is shown or hidden.
     */
    private boolean isNores = false;
    private List<AIStyleBean> paintStyleList;
    /**
     * Request code for AiTalkActivity; onActivityResult only accepts results that carry this code.
     */
    private int RES = 1000;
    /**
     * Decimal string from 0.0 to 1.0 shown as a percentage. It must parse as a BigDecimal, or
     * setParamsUp and showVideoSetting throw NumberFormatException. Example: "0.3" is shown as
     * 30%.
     */
    private String cfgScale = "0.3";
    /**
     * "down" shows the standard-quality label; any other value shows high quality. "up" is one of
     * the member-only triggers in onClick.
     */
    private String mode = "down";
    /**
     * Set together with mode by the dialog: "1" alongside "down" and "2" alongside "up".
     */
    private String modeQ = "1";
    /**
     * "20" highlights the five-second button and picks money_5; any other value highlights the
     * ten-second button and picks money_10. "30" is member-only.
     */
    private String duration = "20";
    /**
     * Aspect ratio string. The dialog highlights a button only for "1:1", "4:3", "16:9", "9:16"
     * and "3:4"; any other value restored from SettingBean leaves every ratio button
     * unhighlighted.
     */
    private String proportion = "16:9";
    /**
     * Number of videos to generate, 1 to 4, taken from the dialog list as position + 1; any value
     * above 1 requires membership.
     */
    private int numberItems = 1;
    /**
     * Last price-rule list received by getStarMoney; money_5 and money_10 are derived from its
     * first two entries.
     */
    private List<StarRuleBean> starRuleBeans;
    /**
     * Per-item star-coin prices for duration "20" (money_5) and any other duration (money_10).
     * They stay 0 until getStarMoney's callback fills them, so an early gotoNext sends money 0.
     */
    private double money_5 = 0, money_10 = 0;
    /**
     * 1 unlocks the member-only options; stays 0 unless getUserInfo finds a vipinfo object whose
     * isvip is 1.
     */
    private int isVip = 0;
    private Dialog loadingDialog = null;

    @Override
    protected int getLayoutId() {
        // Layout inflated by the base activity before main() runs, so every findViewById below
        // resolves against it.
        return R.layout.activity_ai_film_television;
    }

    @Override
    protected void main() {
        // Views are looked up first; the listeners, Intent restore and network loads further down
        // all rely on these fields being set.
        rl_back = findViewById(R.id.rl_back);
        film_bt_next = findViewById(R.id.film_bt_next);
        ll_film_paint_style = findViewById(R.id.ll_film_paint_style);
        ll_film_inspiration = findViewById(R.id.ll_film_inspiration);
        film_tv_five_second = findViewById(R.id.film_tv_five_second);
        film_fl_ten_second = findViewById(R.id.film_fl_ten_second);
        film_tv_ten_second = findViewById(R.id.film_tv_ten_second);
        ll_source_inspiration = findViewById(R.id.ll_source_inspiration);
        video_rv_paint_style = findViewById(R.id.video_rv_paint_style);
        video_tv_no_res_sums = findViewById(R.id.video_tv_no_res_sums);
        film_ll_no_describe_delete = findViewById(R.id.film_ll_no_describe_delete);


        video_ll_add_no_res = findViewById(R.id.video_ll_add_no_res);

        // Lays out the style list horizontally; its adapter is attached only once getStyleData
        // succeeds.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(AIFilmTelevisionActivity.this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        video_rv_paint_style.setLayoutManager(mLayoutManager);
        video_tv_sums = findViewById(R.id.video_tv_sums);
        film_et_describe = findViewById(R.id.film_et_describe);
        film_ll_copy = findViewById(R.id.film_ll_copy);
        film_ll_delete = findViewById(R.id.film_ll_delete);

        video_iv_no_res = findViewById(R.id.video_iv_no_res);
        video_ll_no_des = findViewById(R.id.video_ll_no_des);

        video_et_no_res = findViewById(R.id.video_et_no_res);

        ll_video_setting = findViewById(R.id.ll_video_setting);
        tv_imagination = findViewById(R.id.tv_imagination);
        tv_quality = findViewById(R.id.tv_quality);
        storyboard_ll_sensitive = findViewById(R.id.storyboard_ll_sensitive);
        storyboard_ll_sensitive.setOnClickListener(this);


        tv_p = findViewById(R.id.tv_p);
        tv_nums = findViewById(R.id.tv_nums);
        tv_bx = findViewById(R.id.tv_bx);
        tv_bx.setOnClickListener(this);
        tv_dj = findViewById(R.id.tv_dj);
        tv_dj.setOnClickListener(this);
        tv_mv = findViewById(R.id.tv_mv);
        tv_mv.setOnClickListener(this);
        tv_dm = findViewById(R.id.tv_dm);
        tv_dm.setOnClickListener(this);

        film_ll_delete.setOnClickListener(this);
        film_ll_copy.setOnClickListener(this);

        video_iv_no_res.setOnClickListener(this);
        film_ll_no_describe_delete.setOnClickListener(this);

        ll_video_setting.setOnClickListener(this);
        video_ll_add_no_res.setOnClickListener(this);
        // Keeps the prompt counter in step with the text, including setText calls from paste,
        // clear, restore and sensitive.
        film_et_describe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The 500 shown here matches the cut-off used in onActivityResult and getPaste;
                // setText from other paths is not limited.
                video_tv_sums.setText(editable.length() + "/500");
            }
        });
        // When the prompt's content is tall enough to scroll, the parent is asked not to steal the
        // gesture so the text scrolls inside the EditText. The request is released on ACTION_UP,
        // and returning false lets the EditText handle the event normally.
        film_et_describe.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.film_et_describe) {
                    if (canVerticalScroll(film_et_describe)) {
                        // Holds the parent off for the rest of this gesture, so a vertical drag
                        // moves the text instead of the outer container.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        return false;
                    }
                }
                // Content too short to scroll: the parent is allowed to intercept, so dragging
                // here scrolls the page.
                v.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        // Counter for the exclusion text, which the display treats as limited to 100 characters.
        video_et_no_res.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                video_tv_no_res_sums.setText(editable.length() + "/100");
            }
        });
        // Same scroll handoff as the prompt editor, applied to the exclusion-text field.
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

        // Every clickable view shares this activity as listener; onClick tells them apart by id.
        film_tv_five_second.setOnClickListener(this);
        film_fl_ten_second.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        film_bt_next.setOnClickListener(this);
        ll_film_paint_style.setOnClickListener(this);
        ll_film_inspiration.setOnClickListener(this);
        ll_source_inspiration.setOnClickListener(this);


        // Starts empty so the adapter and click lookups have a list even before the style request
        // returns.
        paintStyleList = new ArrayList<>();

        // An incoming SettingBean wins over a plain "describe" extra. Each setting is replaced
        // only when it is non-null and non-empty, so the defaults above survive missing values.
        Intent intent = getIntent();
        if (intent != null) {
            SettingBean settingBean = intent.getParcelableExtra("settinginfo");
            if (settingBean != null) {
                film_et_describe.setText(settingBean.getPrompt());
                // A restored cfg_scale is used as is, so it must be a decimal string or the later
                // BigDecimal conversions throw.
                if (settingBean.getCfg_scale() != null && !"".equals(settingBean.getCfg_scale()))
                    cfgScale = settingBean.getCfg_scale();
                if (settingBean.getMode() != null && !"".equals(settingBean.getMode()))
                    mode = settingBean.getMode();
                if (settingBean.getProportion() != null && !"".equals(settingBean.getProportion()))
                    proportion = settingBean.getProportion();
                if (settingBean.getDuration() != null && !"".equals(settingBean.getDuration()))
                    duration = settingBean.getDuration();
            } else {
                // Without a SettingBean, only the prompt text is prefilled; all other settings
                // keep their defaults.
                String describe = intent.getStringExtra("describe");
                film_et_describe.setText(describe);
            }
        }

        // These three requests run asynchronously and fill effectsId/category, money_5/money_10
        // and isVip when they return; until then gotoNext sees the initial values.
        getStyleData();
        getStarMoney();
        getUserInfo();
        // Paints the summary labels and duration buttons from the values just restored from the
        // Intent.
        setParamsUp();

        // Guarded because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Dispatch on the clicked view's id; ids not listed fall through without effect.
        if (v.getId() == R.id.rl_back) {
            finish();
        } else if (v.getId() == R.id.film_bt_next) {
            // Repaints the summary from the current fields before the membership check; it does
            // not change any value.
            setParamsUp();
            // Any one of a "30" duration, "up" quality or more than one item needs isVip == 1.
            // Example: "20", "down", 1 item goes straight to gotoNext; "30" with isVip 0 shows the
            // toast and opens the payment screen instead.
            if ("30".equals(duration) || "up".equals(mode) || numberItems > 1) {
                if (isVip == 1) {
                    gotoNext();
                } else {
                    ToastUtil.show("此功能为会员专享权益，快去成为会员，解锁超酷身份吧~");
                    Intent intent = new Intent(AIFilmTelevisionActivity.this, AiPayActivity.class);
                    startActivity(intent);
                }
            } else {
                gotoNext();
            }
        } else if (v.getId() == R.id.ll_source_inspiration) {
            // The returned text arrives in onActivityResult under request code RES.
            Intent intent = new Intent(AIFilmTelevisionActivity.this, AiTalkActivity.class);
            intent.putExtra("from", AIField.AIFILM);
            startActivityForResult(intent, RES);
        } else if (v.getId() == R.id.ll_film_inspiration) {
            startActivity(new Intent(AIFilmTelevisionActivity.this, MyInspirationActivity.class));
        } else if (v.getId() == R.id.ll_film_paint_style) {
            startActivity(new Intent(AIFilmTelevisionActivity.this, AIFilmTelevisionPaintStyleActivity.class));
        } else if (v.getId() == R.id.film_ll_copy) {
            // The confirmation dialog appears only until the user accepts once; accepting stores
            // "paste" = "1", and later taps paste straight away.
            if ("1".equals(SpUtil.getInstance().getStringValue("paste"))) {
                getPaste();
            } else {
                CommDialog.showCommonDialog(AIFilmTelevisionActivity.this,
                        getResources().getString(R.string.yes_paste),
                        getResources().getString(R.string.title_paste), new CommonBack() {
                            @Override
                            public void onSuccess(String title) {
                                SpUtil.getInstance().setStringValue("paste", "1");
                                getPaste();
                            }
                        });
            }
        } else if (v.getId() == R.id.film_ll_delete) {
            // Clearing the text also runs the TextWatcher, which resets the counter to 0/500.
            film_et_describe.setText("");
        } else if (v.getId() == R.id.film_tv_five_second) {
            // Selects the "20" duration and repaints both duration buttons so only this one is
            // highlighted.
            duration = "20";
            film_tv_five_second.setBackgroundResource(R.drawable.film_generate_bg_true);
            film_tv_five_second.setTextColor(getResources().getColor(R.color.rb_db));
            film_fl_ten_second.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            film_tv_ten_second.setTextColor(getResources().getColor(R.color.white));
        } else if (v.getId() == R.id.film_fl_ten_second) {
            // Selects the "30" duration, which is member-only, and swaps the highlight to the
            // ten-second button.
            duration = "30";
            film_tv_five_second.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            film_tv_five_second.setTextColor(getResources().getColor(R.color.white));
            film_fl_ten_second.setBackgroundResource(R.drawable.film_generate_bg_true);
            film_tv_ten_second.setTextColor(getResources().getColor(R.color.rb_db));
        } else if (v.getId() == R.id.video_ll_add_no_res || v.getId() == R.id.video_iv_no_res) {
            // Toggles the exclusion panel and its add/reduce icon; text typed into the panel is
            // kept while it is hidden.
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
            // Clears the exclusion text; the panel's TextWatcher resets its counter to 0/100.
            video_et_no_res.setText("");
        } else if (v.getId() == R.id.ll_video_setting) {
            // Opens the settings dialog, which writes its choices straight into the activity
            // fields.
            showVideoSetting();
        } else if (v.getId() == R.id.tv_bx) {
            // Each genre button sets type and repaints all four buttons so exactly one is
            // highlighted.
            type = "不限";
            tv_bx.setBackgroundResource(R.drawable.film_generate_bg_true);
            tv_bx.setTextColor(getResources().getColor(R.color.rb_db));
            tv_dj.setBackgroundResource(R.drawable.film_generate_bg_false);
            tv_dj.setTextColor(getResources().getColor(R.color.white));
            tv_mv.setBackgroundResource(R.drawable.film_generate_bg_false);
            tv_mv.setTextColor(getResources().getColor(R.color.white));
            tv_dm.setBackgroundResource(R.drawable.film_generate_bg_false);
            tv_dm.setTextColor(getResources().getColor(R.color.white));
        } else if (v.getId() == R.id.tv_dj) {
            type = "电影";
            tv_bx.setBackgroundResource(R.drawable.film_generate_bg_false);
            tv_bx.setTextColor(getResources().getColor(R.color.white));
            tv_dj.setBackgroundResource(R.drawable.film_generate_bg_true);
            tv_dj.setTextColor(getResources().getColor(R.color.rb_db));
            tv_mv.setBackgroundResource(R.drawable.film_generate_bg_false);
            tv_mv.setTextColor(getResources().getColor(R.color.white));
            tv_dm.setBackgroundResource(R.drawable.film_generate_bg_false);
            tv_dm.setTextColor(getResources().getColor(R.color.white));
        } else if (v.getId() == R.id.tv_mv) {
            type = "MV";
            tv_bx.setBackgroundResource(R.drawable.film_generate_bg_false);
            tv_bx.setTextColor(getResources().getColor(R.color.white));
            tv_dj.setBackgroundResource(R.drawable.film_generate_bg_false);
            tv_dj.setTextColor(getResources().getColor(R.color.white));
            tv_mv.setBackgroundResource(R.drawable.film_generate_bg_true);
            tv_mv.setTextColor(getResources().getColor(R.color.rb_db));
            tv_dm.setBackgroundResource(R.drawable.film_generate_bg_false);
            tv_dm.setTextColor(getResources().getColor(R.color.white));
        } else if (v.getId() == R.id.tv_dm) {
            type = "动漫";
            tv_bx.setBackgroundResource(R.drawable.film_generate_bg_false);
            tv_bx.setTextColor(getResources().getColor(R.color.white));
            tv_dj.setBackgroundResource(R.drawable.film_generate_bg_false);
            tv_dj.setTextColor(getResources().getColor(R.color.white));
            tv_mv.setBackgroundResource(R.drawable.film_generate_bg_false);
            tv_mv.setTextColor(getResources().getColor(R.color.white));
            tv_dm.setBackgroundResource(R.drawable.film_generate_bg_true);
            tv_dm.setTextColor(getResources().getColor(R.color.rb_db));
        } else if (v.getId() == R.id.storyboard_ll_sensitive) {
            // Sends the current prompt through AiUtil.sensitive, which may rewrite it.
            sensitive();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for RES is used; any other request code or a cancelled result
        // leaves the prompt unchanged.
        if (requestCode == RES && resultCode == RESULT_OK) {
            String describe = data.getStringExtra("result_describe");
            if (describe != null && !"".equals(describe)) {
                // Cut to the 500-character limit shown by the counter. Example: a 620-character
                // answer keeps its first 500 characters.
                if (describe.length() > 500) {
                    film_et_describe.setText(describe.substring(0, 500));
                } else {
                    film_et_describe.setText("" + describe);
                }

            }
        }
    }

    /**
     * 粘贴
     */
    public static String pasteText(Context context) {

        // Returns the first clip item's text when the clipboard holds plain text, and ""
        // otherwise; it is static because it needs only a Context.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Service.CLIPBOARD_SERVICE);
        // The MIME check skips non-text clips such as URIs or intents, which fall through to "".
        if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        }
        return "";


    }

    public void setParamsUp() {
        // The decimal string is scaled to a whole percentage, cutting off any fraction: "0.3"
        // becomes 30, so the label reads 30%.
        tv_imagination.setText("想象力：" + new BigDecimal(cfgScale).multiply(new BigDecimal(100)).intValue() + "%");
        // Only "down" gets the standard label; every other mode value is shown as high quality.
        if ("down".equals(mode)) {
            tv_quality.setText("标准");
        } else {
            tv_quality.setText("高质量");
        }
        // Re-applies the duration highlight so it matches duration after a restore or after the
        // dialog is closed.
        if ("20".equals(duration)) {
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
        // Ratio and item count are shown as plain text; numberItems 2 is displayed as "2" followed
        // by the count unit.
        tv_p.setText(proportion);
        tv_nums.setText(numberItems + "条");
    }


    /**
     * 去下一步
     */
    public void gotoNext() {
        // Login comes first: a logged-out user is sent to LoginActivity and nothing else is
        // checked.
        if (!CommonAppConfig.getInstance().isLogin()) {
            LoginActivity.forward(mContext);
            return;
        }
        // Concatenating with "" always yields a String, so only an empty prompt blocks here. A
        // prompt of spaces passes this check and is sent after trim().
        String describe = "" + film_et_describe.getText();
        if (describe == null || "".equals(describe)) {
            ToastUtil.show("请描述你想要视频的画面效果");
            return;
        }

        // Price = per-item price for the duration × numberItems, cut to an int. Example: money_5 =
        // 10 with 3 items gives 30; a price of 2.5 with 3 items gives 7.5, sent as 7.
        int money = "20".equals(duration) ?
                new BigDecimal(money_5).multiply(new BigDecimal(numberItems)).intValue() :
                new BigDecimal(money_10).multiply(new BigDecimal(numberItems)).intValue();
        // Each extra key below is read by the storyboard screen; effects_id stays 0 and category
        // null if the style list has not loaded.
        Intent intent = new Intent(AIFilmTelevisionActivity.this, AIFilmTelevisionStoryboardActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("category", category);
        intent.putExtra("cfg_scale", cfgScale);
        intent.putExtra("duration", duration);
        intent.putExtra("effects_id", effectsId);
        intent.putExtra("proportion", proportion);
        intent.putExtra("mode", mode);
        // The exclusion text is sent whether or not its panel is expanded, and may be empty.
        intent.putExtra("no_present", video_et_no_res.getText() + "");
        intent.putExtra("numberItems", numberItems);
        intent.putExtra("describe", describe.trim() + "");
        intent.putExtra("money", money);

        startActivity(intent);
    }


    /**
     * 参数设置弹窗
     */
    public void showVideoSetting() {
        // Builds the labels "1" to "4"; list position p corresponds to numberItems p + 1.
        List<String> numberList = new ArrayList<>();
        for (int i = 1; i < 5; i++) {
            numberList.add("" + i);
        }
        // A new dialog is built on every call. Its controls write straight into the activity
        // fields, so closing it keeps any change made.
        AlertDialog videoDialog = new AlertDialog.Builder(this).create();
        Window videoDialogWindow = videoDialog.getWindow();
        View videoView = LayoutInflater.from(this).inflate(R.layout.dialog_film_setting, null);
        RelativeLayout down_rl_close = videoView.findViewById(R.id.down_rl_close);

        down_rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without generating still repaints the summary so it shows whatever was
                // changed in the dialog.
                videoDialog.dismiss();
                setParamsUp();

            }
        });
        SeekBar progressBar = (SeekBar) videoView.findViewById(R.id.progressBar);
        // Seekbar position is the current cfgScale as a percentage, e.g. "0.3" starts it at 30.
        progressBar.setProgress(new BigDecimal(cfgScale).multiply(new BigDecimal(100)).intValue());
        TextView dialog_tv_propress = videoView.findViewById(R.id.dialog_tv_propress);
        dialog_tv_propress.setText(new BigDecimal(cfgScale).multiply(new BigDecimal(100)).intValue() + "%");

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                dialog_tv_propress.setText(progress + "%");
                // ROOT locale keeps '.' as the decimal separator so BigDecimal can parse the
                // result. The single-decimal pattern rounds the value: progress 37 is stored as
                // "0.4", so the summary later shows 40% while the dialog label showed 37%.
                DecimalFormat decimalFormat = new DecimalFormat("#0.0", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.ROOT));
                cfgScale = decimalFormat.format((double) progress / 100);
                Log.e("cfg", "cfgScale:" + cfgScale);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //画质选择
        LinearLayout standardLayout = videoView.findViewById(R.id.film_ll_standard);
        TextView standardText = videoView.findViewById(R.id.film_tv_standard);
        TextView standardDescribeText = videoView.findViewById(R.id.film_tv_describe);

        FrameLayout highQualityLayout = videoView.findViewById(R.id.film_fl_high_quality);
        TextView highQualityText = videoView.findViewById(R.id.film_tv_high_quality);
        TextView highQualityDescribeText = videoView.findViewById(R.id.film_tv_high_quality_describe);

        //比例选择
        LinearLayout oneRatioOneLayout = videoView.findViewById(R.id.ll_film_one_ratio_one);
        TextView oneRatioOneBg = videoView.findViewById(R.id.tv_film_one_ratio_one);
        TextView oneRatioOneTxt = videoView.findViewById(R.id.tv_film_one_ratio_one_txt);

        LinearLayout fourRatioThreeLayout = videoView.findViewById(R.id.ll_film_four_ratio_three);
        TextView fourRatioThreeBg = videoView.findViewById(R.id.tv_film_four_ratio_three);
        TextView fourRatioThreeTxt = videoView.findViewById(R.id.tv_film_four_ratio_three_txt);

        LinearLayout sixRatioNineLayout = videoView.findViewById(R.id.ll_film_six_ratio_nine);
        TextView sixRatioNineBg = videoView.findViewById(R.id.tv_film_six_ratio_nine);
        TextView sixRatioNineTxt = videoView.findViewById(R.id.tv_film_six_ratio_nine_txt);

        LinearLayout nineRatioSixLayout = videoView.findViewById(R.id.ll_film_nine_ratio_six);
        TextView nineRatioSixBg = videoView.findViewById(R.id.tv_film_nine_ratio_six);
        TextView nineRatioSixTxt = videoView.findViewById(R.id.tv_film_nine_ratio_six_txt);

        LinearLayout threeRatioFourLayout = videoView.findViewById(R.id.ll_film_three_ratio_four);
        TextView threeRatioFourBg = videoView.findViewById(R.id.tv_film_three_ratio_four);
        TextView threeRatioFourTxt = videoView.findViewById(R.id.tv_film_three_ratio_four_txt);

        RecyclerView video_rv_generate_sums = videoView.findViewById(R.id.video_rv_generate_sums);
        RelativeLayout dialog_storyboard_rl_generate = videoView.findViewById(R.id.dialog_storyboard_rl_generate);

        //设置想象力
        dialog_tv_propress.setText(new BigDecimal(cfgScale).multiply(new BigDecimal(100)).intValue() + "%");

        //生成条数初始化
        FilmGenerateAdapter filmGenerateAdapter = new FilmGenerateAdapter(numberList, AIFilmTelevisionActivity.this);
        video_rv_generate_sums.setAdapter(filmGenerateAdapter);
        // Preselects the current count; numberItems 1 highlights index 0.
        filmGenerateAdapter.setIndex(numberItems - 1);

        //画质初始化
        if ("down".equals(mode)) {
            standardLayout.setBackgroundResource(R.drawable.film_generate_bg_true);
            standardText.setTextColor(getResources().getColor(R.color.rb_db));
            standardDescribeText.setTextColor(getResources().getColor(R.color.rb_db));
            highQualityLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            highQualityText.setTextColor(getResources().getColor(R.color.white));
            highQualityDescribeText.setTextColor(getResources().getColor(R.color.white));

        } else {
            standardLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            standardText.setTextColor(getResources().getColor(R.color.white));
            standardDescribeText.setTextColor(getResources().getColor(R.color.white));
            highQualityLayout.setBackgroundResource(R.drawable.film_generate_bg_true);
            highQualityText.setTextColor(getResources().getColor(R.color.rb_db));
            highQualityDescribeText.setTextColor(getResources().getColor(R.color.rb_db));
        }
        //比例初始化
        if ("1:1".equals(proportion)) {
            oneRatioOneLayout.setBackgroundResource(R.drawable.film_generate_bg_true);
            oneRatioOneBg.setBackgroundResource(R.drawable.film_bl_bg_true);
            oneRatioOneTxt.setTextColor(getResources().getColor(R.color.rb_db));
            fourRatioThreeLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            fourRatioThreeBg.setBackgroundResource(R.drawable.film_bl_bg_false);
            fourRatioThreeTxt.setTextColor(getResources().getColor(R.color.white));
            sixRatioNineLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            sixRatioNineBg.setBackgroundResource(R.drawable.film_bl_bg_false);
            sixRatioNineTxt.setTextColor(getResources().getColor(R.color.white));
            nineRatioSixLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            nineRatioSixBg.setBackgroundResource(R.drawable.film_bl_bg_false);
            nineRatioSixTxt.setTextColor(getResources().getColor(R.color.white));
            threeRatioFourLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            threeRatioFourBg.setBackgroundResource(R.drawable.film_bl_bg_false);
            threeRatioFourTxt.setTextColor(getResources().getColor(R.color.white));
        } else if ("4:3".equals(proportion)) {
            oneRatioOneLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            oneRatioOneBg.setBackgroundResource(R.drawable.film_bl_bg_false);
            oneRatioOneTxt.setTextColor(getResources().getColor(R.color.white));
            fourRatioThreeLayout.setBackgroundResource(R.drawable.film_generate_bg_true);
            fourRatioThreeBg.setBackgroundResource(R.drawable.film_bl_bg_true);
            fourRatioThreeTxt.setTextColor(getResources().getColor(R.color.rb_db));
            sixRatioNineLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            sixRatioNineBg.setBackgroundResource(R.drawable.film_bl_bg_false);
            sixRatioNineTxt.setTextColor(getResources().getColor(R.color.white));
            nineRatioSixLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            nineRatioSixBg.setBackgroundResource(R.drawable.film_bl_bg_false);
            nineRatioSixTxt.setTextColor(getResources().getColor(R.color.white));
            threeRatioFourLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            threeRatioFourBg.setBackgroundResource(R.drawable.film_bl_bg_false);
            threeRatioFourTxt.setTextColor(getResources().getColor(R.color.white));
        } else if ("16:9".equals(proportion)) {
            oneRatioOneLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            oneRatioOneBg.setBackgroundResource(R.drawable.film_bl_bg_false);
            oneRatioOneTxt.setTextColor(getResources().getColor(R.color.white));
            fourRatioThreeLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            fourRatioThreeBg.setBackgroundResource(R.drawable.film_bl_bg_false);
            fourRatioThreeTxt.setTextColor(getResources().getColor(R.color.white));
            sixRatioNineLayout.setBackgroundResource(R.drawable.film_generate_bg_true);
            sixRatioNineBg.setBackgroundResource(R.drawable.film_bl_bg_true);
            sixRatioNineTxt.setTextColor(getResources().getColor(R.color.rb_db));
            nineRatioSixLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            nineRatioSixBg.setBackgroundResource(R.drawable.film_bl_bg_false);
            nineRatioSixTxt.setTextColor(getResources().getColor(R.color.white));
            threeRatioFourLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            threeRatioFourBg.setBackgroundResource(R.drawable.film_bl_bg_false);
            threeRatioFourTxt.setTextColor(getResources().getColor(R.color.white));
        } else if ("9:16".equals(proportion)) {
            oneRatioOneLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            oneRatioOneBg.setBackgroundResource(R.drawable.film_bl_bg_false);
            oneRatioOneTxt.setTextColor(getResources().getColor(R.color.white));
            fourRatioThreeLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            fourRatioThreeBg.setBackgroundResource(R.drawable.film_bl_bg_false);
            fourRatioThreeTxt.setTextColor(getResources().getColor(R.color.white));
            sixRatioNineLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            sixRatioNineBg.setBackgroundResource(R.drawable.film_bl_bg_false);
            sixRatioNineTxt.setTextColor(getResources().getColor(R.color.white));
            nineRatioSixLayout.setBackgroundResource(R.drawable.film_generate_bg_true);
            nineRatioSixBg.setBackgroundResource(R.drawable.film_bl_bg_true);
            nineRatioSixTxt.setTextColor(getResources().getColor(R.color.rb_db));
            threeRatioFourLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            threeRatioFourBg.setBackgroundResource(R.drawable.film_bl_bg_false);
            threeRatioFourTxt.setTextColor(getResources().getColor(R.color.white));
        } else if ("3:4".equals(proportion)) {
            oneRatioOneLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            oneRatioOneBg.setBackgroundResource(R.drawable.film_bl_bg_false);
            oneRatioOneTxt.setTextColor(getResources().getColor(R.color.white));
            fourRatioThreeLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            fourRatioThreeBg.setBackgroundResource(R.drawable.film_bl_bg_false);
            fourRatioThreeTxt.setTextColor(getResources().getColor(R.color.white));
            sixRatioNineLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            sixRatioNineBg.setBackgroundResource(R.drawable.film_bl_bg_false);
            sixRatioNineTxt.setTextColor(getResources().getColor(R.color.white));
            nineRatioSixLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            nineRatioSixBg.setBackgroundResource(R.drawable.film_bl_bg_false);
            nineRatioSixTxt.setTextColor(getResources().getColor(R.color.white));
            threeRatioFourLayout.setBackgroundResource(R.drawable.film_generate_bg_true);
            threeRatioFourBg.setBackgroundResource(R.drawable.film_bl_bg_true);
            threeRatioFourTxt.setTextColor(getResources().getColor(R.color.rb_db));
        }

        //生成
        dialog_storyboard_rl_generate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("30".equals(duration) || "up".equals(mode) || numberItems > 1) {
                    if (isVip == 1) {
                        gotoNext();
                    } else {
                        ToastUtil.show("此功能为会员专享权益，快去成为会员，解锁超酷身份吧~");
                        Intent intent = new Intent(AIFilmTelevisionActivity.this, AiPayActivity.class);
                        startActivity(intent);
                    }
                } else {
                    gotoNext();
                }
                setParamsUp();
                videoDialog.dismiss();
            }
        });


        // The item-count list scrolls horizontally, like the style list on the main screen.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        video_rv_generate_sums.setLayoutManager(mLayoutManager);


        // Standard quality: sets mode "down" with modeQ "1" and moves the highlight to this
        // option.
        standardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeQ = "1";
                mode = "down";
                standardLayout.setBackgroundResource(R.drawable.film_generate_bg_true);
                standardText.setTextColor(getResources().getColor(R.color.rb_db));
                standardDescribeText.setTextColor(getResources().getColor(R.color.rb_db));
                highQualityLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                highQualityText.setTextColor(getResources().getColor(R.color.white));
                highQualityDescribeText.setTextColor(getResources().getColor(R.color.white));
            }
        });

        // High quality: sets mode "up" with modeQ "2", which makes generating member-only.
        highQualityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeQ = "2";
                mode = "up";
                standardLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                standardText.setTextColor(getResources().getColor(R.color.white));
                standardDescribeText.setTextColor(getResources().getColor(R.color.white));
                highQualityLayout.setBackgroundResource(R.drawable.film_generate_bg_true);
                highQualityText.setTextColor(getResources().getColor(R.color.rb_db));
                highQualityDescribeText.setTextColor(getResources().getColor(R.color.rb_db));
            }
        });

        // Each ratio handler stores its ratio string and repaints all five options so exactly one
        // is highlighted.
        oneRatioOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proportion = "1:1";
                oneRatioOneLayout.setBackgroundResource(R.drawable.film_generate_bg_true);
                oneRatioOneBg.setBackgroundResource(R.drawable.film_bl_bg_true);
                oneRatioOneTxt.setTextColor(getResources().getColor(R.color.rb_db));
                fourRatioThreeLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                fourRatioThreeBg.setBackgroundResource(R.drawable.film_bl_bg_false);
                fourRatioThreeTxt.setTextColor(getResources().getColor(R.color.white));
                sixRatioNineLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                sixRatioNineBg.setBackgroundResource(R.drawable.film_bl_bg_false);
                sixRatioNineTxt.setTextColor(getResources().getColor(R.color.white));
                nineRatioSixLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                nineRatioSixBg.setBackgroundResource(R.drawable.film_bl_bg_false);
                nineRatioSixTxt.setTextColor(getResources().getColor(R.color.white));
                threeRatioFourLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                threeRatioFourBg.setBackgroundResource(R.drawable.film_bl_bg_false);
                threeRatioFourTxt.setTextColor(getResources().getColor(R.color.white));
            }
        });

        fourRatioThreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proportion = "4:3";
                oneRatioOneLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                oneRatioOneBg.setBackgroundResource(R.drawable.film_bl_bg_false);
                oneRatioOneTxt.setTextColor(getResources().getColor(R.color.white));
                fourRatioThreeLayout.setBackgroundResource(R.drawable.film_generate_bg_true);
                fourRatioThreeBg.setBackgroundResource(R.drawable.film_bl_bg_true);
                fourRatioThreeTxt.setTextColor(getResources().getColor(R.color.rb_db));
                sixRatioNineLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                sixRatioNineBg.setBackgroundResource(R.drawable.film_bl_bg_false);
                sixRatioNineTxt.setTextColor(getResources().getColor(R.color.white));
                nineRatioSixLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                nineRatioSixBg.setBackgroundResource(R.drawable.film_bl_bg_false);
                nineRatioSixTxt.setTextColor(getResources().getColor(R.color.white));
                threeRatioFourLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                threeRatioFourBg.setBackgroundResource(R.drawable.film_bl_bg_false);
                threeRatioFourTxt.setTextColor(getResources().getColor(R.color.white));
            }
        });

        sixRatioNineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proportion = "16:9";
                oneRatioOneLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                oneRatioOneBg.setBackgroundResource(R.drawable.film_bl_bg_false);
                oneRatioOneTxt.setTextColor(getResources().getColor(R.color.white));
                fourRatioThreeLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                fourRatioThreeBg.setBackgroundResource(R.drawable.film_bl_bg_false);
                fourRatioThreeTxt.setTextColor(getResources().getColor(R.color.white));
                sixRatioNineLayout.setBackgroundResource(R.drawable.film_generate_bg_true);
                sixRatioNineBg.setBackgroundResource(R.drawable.film_bl_bg_true);
                sixRatioNineTxt.setTextColor(getResources().getColor(R.color.rb_db));
                nineRatioSixLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                nineRatioSixBg.setBackgroundResource(R.drawable.film_bl_bg_false);
                nineRatioSixTxt.setTextColor(getResources().getColor(R.color.white));
                threeRatioFourLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                threeRatioFourBg.setBackgroundResource(R.drawable.film_bl_bg_false);
                threeRatioFourTxt.setTextColor(getResources().getColor(R.color.white));
            }
        });

        nineRatioSixLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proportion = "9:16";
                oneRatioOneLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                oneRatioOneBg.setBackgroundResource(R.drawable.film_bl_bg_false);
                oneRatioOneTxt.setTextColor(getResources().getColor(R.color.white));
                fourRatioThreeLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                fourRatioThreeBg.setBackgroundResource(R.drawable.film_bl_bg_false);
                fourRatioThreeTxt.setTextColor(getResources().getColor(R.color.white));
                sixRatioNineLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                sixRatioNineBg.setBackgroundResource(R.drawable.film_bl_bg_false);
                sixRatioNineTxt.setTextColor(getResources().getColor(R.color.white));
                nineRatioSixLayout.setBackgroundResource(R.drawable.film_generate_bg_true);
                nineRatioSixBg.setBackgroundResource(R.drawable.film_bl_bg_true);
                nineRatioSixTxt.setTextColor(getResources().getColor(R.color.rb_db));
                threeRatioFourLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                threeRatioFourBg.setBackgroundResource(R.drawable.film_bl_bg_false);
                threeRatioFourTxt.setTextColor(getResources().getColor(R.color.white));
            }
        });

        threeRatioFourLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proportion = "3:4";
                oneRatioOneLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                oneRatioOneBg.setBackgroundResource(R.drawable.film_bl_bg_false);
                oneRatioOneTxt.setTextColor(getResources().getColor(R.color.white));
                fourRatioThreeLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                fourRatioThreeBg.setBackgroundResource(R.drawable.film_bl_bg_false);
                fourRatioThreeTxt.setTextColor(getResources().getColor(R.color.white));
                sixRatioNineLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                sixRatioNineBg.setBackgroundResource(R.drawable.film_bl_bg_false);
                sixRatioNineTxt.setTextColor(getResources().getColor(R.color.white));
                nineRatioSixLayout.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                nineRatioSixBg.setBackgroundResource(R.drawable.film_bl_bg_false);
                nineRatioSixTxt.setTextColor(getResources().getColor(R.color.white));
                threeRatioFourLayout.setBackgroundResource(R.drawable.film_generate_bg_true);
                threeRatioFourBg.setBackgroundResource(R.drawable.film_bl_bg_true);
                threeRatioFourTxt.setTextColor(getResources().getColor(R.color.rb_db));
            }
        });

        // Click and long click both select a count, mapping position 0 to 3 onto numberItems 1 to
        // 4.
        filmGenerateAdapter.setOnItemClickListener(new FilmGenerateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                filmGenerateAdapter.setIndex(position);
                numberItems = position + 1;
            }

            @Override
            public void onItemLongClick(int position) {
                filmGenerateAdapter.setIndex(position);
                numberItems = position + 1;
            }
        });


        // Zero spacing so the custom view fills the dialog body.
        videoDialog.setView(videoView, 0, 0, 0, 0);
        videoDialog.show();
        // Bottom gravity, full width and the background are set after show(), once the dialog
        // window is up, so the settings sheet sits at the bottom of the screen.
        videoDialogWindow.setGravity(Gravity.BOTTOM);
        videoDialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        videoDialogWindow.setBackgroundDrawableResource(R.drawable.dialog_video_down_bg);
    }

    /**
     * 获取各种风格的数据
     */
    public void getStyleData() {
        // The style list comes back as JSON strings. On success it replaces paintStyleList, builds
        // a new adapter and makes the first entry the default selection.
        MainHttpUtil.getAiVideoStyle(10, 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                try {
                    if (code == 0) {
                        if (info.length > 0) {
                            // Arrays.toString joins the elements as "[a, b]", which parses as a
                            // JSON array when each element is a JSON object. Example: two object
                            // strings become "[{...}, {...}]".
                            paintStyleList = JSON.parseArray(Arrays.toString(info), AIStyleBean.class);
                            if (paintStyleList != null && paintStyleList.size() > 0) {
                                // Defaults the selection to the first style, so effectsId and
                                // category are set even if the user never taps a style.
                                effectsId = paintStyleList.get(0).getCategoryId();
                                category = paintStyleList.get(0).getTitle();
                            }
                            // A new adapter is built on every successful load and bound to the
                            // horizontal style list.
                            filmPaintStyleAdapter = new FilmPaintStyleAdapter(paintStyleList, AIFilmTelevisionActivity.this);
                            video_rv_paint_style.setAdapter(filmPaintStyleAdapter);
                            filmPaintStyleAdapter.setOnItemClickListener(new FilmPaintStyleAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    filmPaintStyleAdapter.setIndex(position);
                                    // Style selection updates the highlight and the id/title that
                                    // gotoNext sends.
                                    effectsId = paintStyleList.get(position).getCategoryId();
                                    category = paintStyleList.get(position).getTitle();
                                }

                                @Override
                                public void onItemLongClick(int position) {
                                    // Long press acts the same as a normal tap.
                                    onItemClick(position);

                                }
                            });
                        }
                    } else {
                        // A non-zero code shows the server message and leaves the list and
                        // selection unchanged.
                        ToastUtil.show("" + msg);
                    }
                } catch (Exception e) {
                    // Parse or binding failures are reported as a toast with the exception text
                    // instead of crashing the screen.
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
                // Shows the error code followed by the message.
                ToastUtil.show(code + msg);
            }
        });
    }

    /**
     * 获取星币价格
     */
    public void getStarMoney() {
        // Prices are read only from the first two rules, and only when there are at least two. A
        // rule with minValue 20 sets money_5 and one with minValue 30 sets money_10, in either
        // order. Example: [{20, 5}, {30, 8}] gives 5 and 8; a one-entry list leaves both at 0.
        AiUtil.getStarMoney(AIField.AIFILMType, new AiStarCallBack() {
            @Override
            public void aiStarList(List<StarRuleBean> starRuleBeanList) {
                starRuleBeans = starRuleBeanList;
                if (starRuleBeans != null && starRuleBeans.size() > 1) {
                    // Rules with any other minValue are ignored, leaving the matching price at its
                    // previous value.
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
                }
            }
        });
    }

    /**
     * Reports the editor as scrollable once its text layout is taller than the view height minus
     * 50dp, so the scroll handoff starts slightly before the text overflows.
     */
    private boolean canVerticalScroll(EditText editText) {
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //内容高度超过控件高度减去 50dp 时可滚动
        return scrollRange > editText.getHeight() - AIField.dpToPx(AIFilmTelevisionActivity.this, 50);
    }

    /**
     * 刷新用户信息
     */
    public void getUserInfo() {
        // Reads membership and coin balance from the first info element. isVip, and the stored
        // "isvip", are updated only when a non-empty vipinfo object is present.
        MainHttpUtil.getBaseInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                try {
                    if (code == 0 && info.length > 0) {
                        // Only info[0] is used; the vipinfo field is read separately so its flags
                        // can be copied into both the bean and the activity.
                        JSONObject obj = JSON.parseObject(info[0]);
                        UserBean bean = JSON.toJavaObject(obj, UserBean.class);
                        String vipInfoStr = obj.getString("vipinfo");
                        if (!TextUtils.isEmpty(vipInfoStr)) {
                            UserBean.Vip vipInfo = new UserBean.Vip();
                            JSONObject itemObj = JSON.parseObject(vipInfoStr);
                            vipInfo.setVip_switch(itemObj.getIntValue("vip_switch"));
                            vipInfo.setIsvip(itemObj.getIntValue("isvip"));
                            vipInfo.setVip_endtime(itemObj.getString("vip_endtime"));
                            bean.setVipInfo(vipInfo);
                            // The flag is stored in SpUtil and also copied into isVip, which
                            // onClick and the dialog's generate button check.
                            SpUtil.getInstance().setIntValue("isvip", itemObj.getIntValue("isvip"));
                            isVip = itemObj.getIntValue("isvip");
                        }
                        // The coin balance is stored for every successful response, with or
                        // without vipinfo.
                        SpUtil.getInstance().setStringValue("coin", bean.getCoin());
                    } else {
                        // A non-zero code or an empty info array shows the server message; isVip
                        // keeps its previous value.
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
     * Runs on the main thread, so finish() is called from the UI thread whichever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishEvent e) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the guarded register in main() so the destroyed activity no longer receives
        // FinishEvent.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Appends clipboard text to the current prompt and cuts the result to 500 characters. Example:
     * 480 existing plus 40 pasted gives 520, so the last 20 pasted characters are dropped; an
     * empty clipboard changes nothing.
     */
    public void getPaste() {
        String plate = pasteText(AIFilmTelevisionActivity.this);
        if (plate != null && !"".equals(plate)) {
            plate = film_et_describe.getText() + plate;
            if (plate.length() > 500) {
                film_et_describe.setText(plate.substring(0, 500));
            } else {
                film_et_describe.setText(plate);
            }
        }
    }

    /**
     * Sends the current prompt to AiUtil.sensitive. On success the returned text replaces the
     * prompt, and the caret moves to its end so typing continues after it.
     */
    public void sensitive() {
        AiUtil.sensitive(this, film_et_describe.getText() + "", new CommonBack() {
            @Override
            public void onSuccess(String s) {
                film_et_describe.setText(s);
                film_et_describe.setSelection(s.length());
            }
        });
    }


}
