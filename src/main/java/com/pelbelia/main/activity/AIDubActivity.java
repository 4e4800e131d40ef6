/*
 * Collects a dubbing script of up to 500 characters, a voice, a speech rate, a pitch and a
 * subtitle choice, then sends them all in one request. The same request either returns a preview
 * audio URL, which is played here, or returns a final dub URL, which is handed back to the caller.
 * The fields speechRate, pitchRate, vioceCode, videoSubtitle, preType and musicUrl are filled by
 * the sliders, the voice list and the buttons, and aiVideoDubListen reads them at send time. The
 * voice list request starts in main; until it succeeds, vioceCode is null and is sent as null.
 */
package com.pelbelia.main.activity;

import android.app.Dialog;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.CommonBack;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.DubPeopleAdapter;
import com.pelbelia.main.bean.DubBean;
import com.pelbelia.common.dialog.CommDialog;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.video.utils.MusicMediaPlayerUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;

/**
 * Meant to be started for a result: a successful generate returns the extras "videoUrl" and "name"
 * with RESULT_OK and then finishes.
 */
public class AIDubActivity extends AbsActivity implements View.OnClickListener {
    private RelativeLayout iv_close;//关闭
    private LinearLayout ll_video_star, ll_update_dub,dub_ll_copy,dub_ll_delete;
    private RecyclerView dub_rv_people;
    private EditText dub_et_describe;
    private TextView dub_tv_sums,dub_tv_no_add,dub_tv_add_name,tv_sums,tv_sound, tv_bs, tv_lis,tv_coin;
    private RelativeLayout storyboard_rl_listening, storyboard_rl_generate;//试听，生成
    private String videoid; //ai视频id
    private SeekBar progressBar_bs, progressBar_sound;//变速，音色 拖动条
    //语速，范围 -500 到 500
    private int speechRate = 0;
    // 音调
    private int pitchRate = 30;
    /**
     * Holds the URL of the last successful preview. It starts empty and is sent back with every
     * later preview or generate request.
     */
    private String musicUrl = ""; //试听url
    /**
     * Filled from the voice list response; its indexes match the adapter positions passed to
     * onItemClick.
     */
    private List<DubBean> DubList;
    private DubPeopleAdapter dubPeopleAdapter;
    private String videoSubtitle = "1";//是否展示字幕，1: 展示 2: 不展示 默认值为1
    /**
     * Set to the first voice when the list loads and replaced on each voice tap; it stays null if
     * the list never loads.
     */
    private String vioceCode;
    private String name;
    /**
     * The response callback reads this field when the response arrives, not when the request is
     * sent, so it picks the preview or generate branch.
     */
    private int preType = 0;//0生成正式配音  1生成试听配音
    private Dialog loadingDialog = null;//加载中
    /**
     * Drives the preview button label. It is flipped in onClick and then overwritten by the
     * request callbacks and by voice selection.
     */
    private boolean isListen = false;//是否正在试音
    /**
     * Defaults to 0 when the extra is missing, and is passed through unchanged to the dub request.
     */
    private int thingType;
    private MusicMediaPlayerUtil mMusicMediaPlayerUtil;
    private FrameLayout dub_tv_add;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_dub;
    }

    @Override
    protected void main() {
        super.main();
        Intent intent = getIntent();
        // Without an intent, videoid stays null and thingType stays 0, and both are still sent
        // with the request.
        if (intent != null) {
            videoid = intent.getStringExtra("videoid");
            thingType = intent.getIntExtra("thingType", 0);
        }
        iv_close = (RelativeLayout) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        ll_video_star = (LinearLayout) findViewById(R.id.ll_video_star);
        ll_video_star.setOnClickListener(this);

        dub_rv_people = (RecyclerView) findViewById(R.id.dub_rv_people);
        ll_update_dub = (LinearLayout) findViewById(R.id.ll_update_dub);
        dub_et_describe = (EditText) findViewById(R.id.dub_et_describe);
        ll_update_dub.setOnClickListener(this);
        dub_ll_copy = (LinearLayout) findViewById(R.id.dub_ll_copy);//复制
        dub_ll_copy.setOnClickListener(this);
        dub_ll_delete = (LinearLayout) findViewById(R.id.dub_ll_delete);//删除
        dub_ll_delete.setOnClickListener(this);
        dub_tv_sums = (TextView) findViewById(R.id.dub_tv_sums);
        dub_tv_no_add = (TextView) findViewById(R.id.dub_tv_no_add);//字幕
        tv_coin = (TextView) findViewById(R.id.tv_coin);//需要播豆
        dub_tv_no_add.setOnClickListener(this);
        storyboard_rl_listening = (RelativeLayout) findViewById(R.id.storyboard_rl_listening);//试听
        storyboard_rl_listening.setOnClickListener(this);

        storyboard_rl_generate = (RelativeLayout) findViewById(R.id.storyboard_rl_generate);//生成
        storyboard_rl_generate.setOnClickListener(this);

        dub_tv_add = (FrameLayout) findViewById(R.id.dub_tv_add);//添加字幕
        dub_tv_add.setOnClickListener(this);
        dub_tv_add_name = (TextView) findViewById(R.id.dub_tv_add_name);

        progressBar_bs = (SeekBar) findViewById(R.id.progressBar_bs);
        progressBar_sound = (SeekBar) findViewById(R.id.progressBar_sound);

        tv_sums = (TextView) findViewById(R.id.tv_sums); //当前播豆
        // Shows the cached balance string from shared preferences; nothing on this screen
        // refreshes it.
        tv_sums.setText(SpUtil.getInstance().getStringValue("coin"));
        tv_sound = (TextView) findViewById(R.id.tv_sound);
        tv_bs = (TextView) findViewById(R.id.tv_bs);
        tv_lis = (TextView) findViewById(R.id.tv_lis);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);//布局方向，水平
        dub_rv_people.setLayoutManager(manager);

        dub_et_describe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //内容改变后
                dub_tv_sums.setText(s.length() + "/500");

            }
        });

        // Range 0..1000 with 500 as the midpoint, so the centre means rate 0. The listener is
        // attached only after setProgress, so no callback fires here, and speechRate keeps its
        // initial 0.
        progressBar_bs.setMax(1000);
        progressBar_bs.setProgress(500);

        progressBar_bs.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps the bar to the -500..500 rate, e.g. progress 750 gives 250, and the label
                // shows 750/500 = 1.5 as "1.5倍".
                speechRate = progress - 500;
                Log.e("TAG", "speechRate===" + speechRate);
                // Dividing an integer by 500 always gives a terminating decimal, so divide without
                // a scale cannot throw. Rounding then keeps one place, e.g. 333/500 = 0.666
                // becomes "0.7".
                BigDecimal divide = new BigDecimal(progress).divide(new BigDecimal(500));
                divide = divide.setScale(1, RoundingMode.HALF_UP);//保留1位小数
                tv_bs.setText(divide + "倍");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        progressBar_sound.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Pitch is the raw bar position and is shown as a percentage. The bar's maximum
                // comes from the layout, since this code does not set it.
                pitchRate = progress;
                Log.e("TAG", "pitchRate===" + pitchRate);
                tv_sound.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        getAiVideoDubData();//获取音色数据
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {//关闭
            finish();
        } else if (view.getId() == R.id.ll_video_star) {//播豆
            startActivity(new Intent(AIDubActivity.this, MyStarCurrencyActivity.class));
        } else if (view.getId() == R.id.ll_update_dub) {
        } else if (view.getId() == R.id.dub_ll_copy) {//复制
            // The "paste" preference records the user's consent. The first time, a dialog asks,
            // and confirming stores "1" so later taps paste at once.
            if ("1".equals(SpUtil.getInstance().getStringValue("paste"))){
                getPaste();
            }else {
                CommDialog.showCommonDialog(this, getResources().getString(R.string.yes_paste), getResources().getString(R.string.title_paste), new CommonBack() {
                    @Override
                    public void onSuccess(String info) {
                        SpUtil.getInstance().setStringValue("paste", "1");
                        getPaste();
                    }
                });
            }

        } else if (view.getId() == R.id.dub_ll_delete) {//清空
            dub_et_describe.setText("");
        } else if (view.getId() == R.id.storyboard_rl_listening) {//试听
            // While a preview is active, a tap only stops playback; the flip below then turns the
            // flag off and restores the label.
            if (isListen) {
                if (mMusicMediaPlayerUtil != null) {
                    mMusicMediaPlayerUtil.stopPlay();
                }
            } else {
                // Concatenating with "" turns the Editable into a String. Empty text shows a toast
                // and returns early, so the flag and the label are not flipped.
                if (dub_et_describe.getText() != null && !"".equals("" + dub_et_describe.getText())) {
                    preType = 1;
                    if (mMusicMediaPlayerUtil != null) {
                        mMusicMediaPlayerUtil.stopPlay();
                    }
                    aiVideoDubListen();
                } else {
                    ToastUtil.show("请输入话术内容。");
                    return;
                }
            }
            // The flag flips on every accepted tap. The request callbacks later overwrite it: true
            // when playback starts, false on a server error or failure.
            isListen = !isListen;
            if (isListen) {
                tv_lis.setText("结束试听");
            } else {
                tv_lis.setText("试听");
            }
        } else if (view.getId() == R.id.storyboard_rl_generate) {//生成
            // Same empty-text check as the preview, but generating does not touch the preview flag
            // or its label.
            if (dub_et_describe.getText() != null && !"".equals("" + dub_et_describe.getText())) {
                preType = 0;
                if (mMusicMediaPlayerUtil != null) {
                    mMusicMediaPlayerUtil.stopPlay();
                }
                aiVideoDubListen();
            } else {
                ToastUtil.show("请输入话术内容。");
            }

        } else if (view.getId() == R.id.dub_tv_no_add) {//字幕
            // The two subtitle buttons act as a pair: each tap sets the code ("2" off, "1" on) and
            // swaps the highlighted background and text colour between them.
            videoSubtitle = "2";
            dub_tv_no_add.setBackgroundResource(R.drawable.film_generate_bg_true);
            dub_tv_no_add.setTextColor(getResources().getColor(R.color.rb_db));
            dub_tv_add.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            dub_tv_add_name.setTextColor(getResources().getColor(R.color.white));
        } else if (view.getId() ==  R.id.dub_tv_add){//添加字幕
            videoSubtitle = "1";
            dub_tv_no_add.setBackgroundResource(R.drawable.film_generate_bg_false);
            dub_tv_no_add.setTextColor(getResources().getColor(R.color.white));
            dub_tv_add.setBackgroundResource(R.drawable.film_generate_bg_true);
            dub_tv_add_name.setTextColor(getResources().getColor(R.color.rb_db));
        }
    }

    /*** 粘贴板的内容**/
    public static String pasteText(Context context) {
        // Returns only the first clip item, and only when the primary clip is described as plain
        // text; in every other case it returns an empty string.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb.hasPrimaryClip() && cmb.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            return cmb.getPrimaryClip().getItemAt(0).getText().toString();
        }
        return "";
    }

    /***
     * 获取音色
     **/
    public void getAiVideoDubData() {
        MainHttpUtil.getAiVideoDub(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                try {
                    if (code == 0) {
                        // An empty response leaves DubList, the adapter and vioceCode untouched,
                        // and no message is shown.
                        if (!(info.length > 0)) {
                            return;
                        } else {
                            // Arrays.toString joins the elements as "[a, b]", which forms a JSON
                            // array text when each element is a JSON object string.
                            DubList = JSON.parseArray(Arrays.toString(info), DubBean.class);
                            if (DubList != null && DubList.size() > 0) {
                                // Preselects the first voice so a request can be sent without the
                                // user tapping a voice.
                                vioceCode = DubList.get(0).getVoiceCode();
                                name = DubList.get(0).getVoiceName();
                                dubPeopleAdapter = new DubPeopleAdapter(DubList, AIDubActivity.this);
                                dub_rv_people.setAdapter(dubPeopleAdapter);
                                dubPeopleAdapter.setOnItemClickListener(new DubPeopleAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int pos) {
                                        // Switching voice resets the preview state, moves the
                                        // highlight and stops current playback, so the next
                                        // preview uses the new voice.
                                        isListen = false;
                                        tv_lis.setText("试听");
                                        dubPeopleAdapter.setIndex(pos);
                                        vioceCode = DubList.get(pos).getVoiceCode();
                                        name = DubList.get(pos).getVoiceName();
                                        if (mMusicMediaPlayerUtil != null) {
                                            mMusicMediaPlayerUtil.stopPlay();
                                        }
                                    }

                                    @Override
                                    public void onItemLongClick(int pos) {
                                    }
                                });
                            }
                        }
                    } else {
                        ToastUtil.show("" + msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception while parsing the response or building the list is shown as the
                    // data-error string followed by the exception text.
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
                ToastUtil.show(code+msg);
            }
        });
    }

    /***
     * 配音试听
     **/
    public void aiVideoDubListen() {

        // Created once on first use and then reused by every later request.
        if (loadingDialog == null) {
            loadingDialog = DialogUitl.loadingDialog(mContext);
        }
        loadingDialog.show();
        // Sends the current text and slider values with preType, the previous preview URL, the
        // selected voice, the subtitle flag and thingType.
        MainHttpUtil.getAiVideoDubListen("" + dub_et_describe.getText(), speechRate, pitchRate, preType, videoid, musicUrl, vioceCode,
                videoSubtitle, thingType, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        loadingDialog.dismiss();
                        try {
                            if (code == 0) {
                                if (info.length > 0) {
                                    // preType 1 means preview and anything else means generate;
                                    // both need at least one element in info, and an empty info
                                    // changes nothing.
                                    if (preType == 1) {
                                        // The player is created on the first preview and reused.
                                        // The flag and label are set here, which overrides
                                        // whatever the earlier tap left them as.
                                        musicUrl = info[0];
                                        if (mMusicMediaPlayerUtil == null) {
                                            mMusicMediaPlayerUtil = new MusicMediaPlayerUtil();
                                        }
                                        mMusicMediaPlayerUtil.startPlay(musicUrl);
                                        isListen = true;
                                        tv_lis.setText("结束试听");
                                    } else {
                                        // Returns the generated URL and the voice name that was
                                        // selected when the response arrived, then closes the
                                        // screen.
                                        Intent intent = new Intent();
                                        intent.putExtra("videoUrl", info[0]);
                                        intent.putExtra("name", name);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                        isListen = false;
                                    }
                                }
                            } else {
                                // A non-zero code shows the server message and clears the flag;
                                // the button label is not reset here.
                                ToastUtil.show("" + msg);
                                isListen = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(getString(com.pelbelia.mall.R.string.data_error) + e.toString());
                            isListen = false;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The dialog is dismissed both here and in the other callbacks, so it
                        // closes whichever path the request ends on.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        loadingDialog.dismiss();
                        // The no-argument error clears the flag without a toast; the two-argument
                        // error below also shows the code and message.
                        isListen = false;
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(code+msg);
                        loadingDialog.dismiss();
                        isListen = false;
                    }

                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any preview audio so it does not keep playing after the screen is gone.
        if (mMusicMediaPlayerUtil != null) {
            mMusicMediaPlayerUtil.stopPlay();
        }
    }

    /**** 粘贴**/
    public void getPaste(){
        // Appends the clipboard text to the current text. If the result is over 500, only the
        // first 500 characters are kept, e.g. 480 existing plus 40 pasted keeps the first 20
        // pasted characters.
        String pasteText = pasteText(AIDubActivity.this);
        // An empty clipboard result leaves the field unchanged.
        if (pasteText != null && !"".equals(pasteText)) {
            String contable = dub_et_describe.getText() + pasteText;
            if (contable.length() > 500) {
                dub_et_describe.setText(contable.substring(0, 500));
            } else {
                dub_et_describe.setText(contable);
            }
        }
    }
}
