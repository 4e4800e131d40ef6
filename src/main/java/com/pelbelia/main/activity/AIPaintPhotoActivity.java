/*
 * Collects one image-generation request and sends it to the server: prompt text, an optional
 * uploaded reference image, a similarity scale from the seek bar, a mode, an aspect ratio, an
 * image count, and an optional "magic" suffix appended to the prompt. All of this lives in
 * activity fields that main(), the settings dialog, onActivityResult and submitGenerate read and
 * write directly, so the settings dialog changes the request the moment a tile is tapped. main()
 * seeds the fields from an optional SettingBean extra, starts the star-coin price and balance
 * requests, and calls setParamsUp so the summary labels match the fields. submitGenerate sends
 * every field to MainHttpUtil.startAiPainting. On code 0 it opens the generation screen with the
 * first returned task id and closes this one; other codes show the server message and may open a
 * payment or recharge screen.
 */
package com.pelbelia.main.activity;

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
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.SettingBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.interfaces.ImageResultCallback;
import com.pelbelia.common.upload.UploadBean;
import com.pelbelia.common.upload.UploadCallback;
import com.pelbelia.common.upload.UploadStrategy;
import com.pelbelia.common.upload.UploadUtil;
import com.pelbelia.common.utils.CommonBack;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.MediaUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.FilmGenerateAdapter;
import com.pelbelia.main.ai.pay.AiPayActivity;
import com.pelbelia.main.bean.AiTaskIdBean;
import com.pelbelia.common.bean.StarRuleBean;
import com.pelbelia.common.dialog.CommDialog;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.AIField;
import com.pelbelia.main.utils.AiStarCallBack;
import com.pelbelia.main.utils.AiUtil;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 AI绘图  创作叶
 */
public class AIPaintPhotoActivity extends AbsActivity implements View.OnClickListener {

    private RelativeLayout rl_back;   // 返回键
    private LinearLayout ll_paint_inspiration,ll_paint_inspiration_source;// 灵感库 ,灵感来源
    private RelativeLayout paint_rl_generate; // 生成按钮
    private EditText photo_et_describe; // 描述
    private LinearLayout film_ll_copy,film_ll_delete;  // 复制,删除
    private TextView photo_tv_sums, tv_sums, tv_quality;    // 字数, 需要星币, 清晰度
    private TextView tv_p,tv_nums;  // P ,条数
    private LinearLayout photo_ll_add, ll_photo_replace, ll_photo_delete; //  图片上传, 图片替换, 图片删除
    private FrameLayout photo_fl;
    private ImageView photo_iv_select;  // 参考图片
    private SeekBar photo_progressBar; // 图片相似度比例调节
    private TextView photo_tv_progress;  // 图片相似度
    private LinearLayout photo_ll_setting, ll_paint_magic,ll_my_money,storyboard_ll_sensitive;  // 设置, 魔法, 余额, 敏感词
    private TextView tv_money;   //   余额
    /**
     * Request code for the AiTalkActivity prompt picker; onActivityResult tells it apart from
     * RESMAGIC (1001), so the two values must stay different.
     */
    private int RES = 1000;
    /**
     * Similarity scale sent as a string with one decimal. The seek bar writes progress/100 here,
     * for example 30 becomes "0.3", and setParamsUp turns it back into a progress value by
     * multiplying by 100.
     */
    private String cfgScale = "0.3";
    /**
     * Null until an image is restored or uploaded, and reset to "" when the preview is deleted;
     * passed unchanged to startAiPainting.
     */
    private String photoUrl; // 参考图片地址
    /**
     * setParamsUp and the settings dialog treat any value other than "1" as the high-quality mode.
     */
    private String mode = "1"; // 模式:1-标准模式,2-高品质模式
    /**
     * Must be one of the five strings compared in showPhotoSetting ("1:1", "4:3", "16:9", "9:16",
     * "3:4") for a ratio tile to be highlighted when the dialog opens.
     */
    private String proportion = "16:9";  // 比例
    /**
     * Between 1 and 4, set from the dialog's count list as position + 1; multiplied by money_5 for
     * every displayed cost.
     */
    private int numberItems = 1;  // 数量
    /**
     * Remembers the last magic text appended to the prompt, so the next magic pick can remove it
     * before adding the new one.
     */
    private String magic = "";  // 魔法
    /**
     * Created on the first submitGenerate call and reused; it is separate from mLoading, the
     * upload dialog.
     */
    private Dialog loadingDialog = null;
    /**
     * Request code for the magic picker, checked in onActivityResult.
     */
    private int RESMAGIC = 1001;


    /**
     * Star coins per image, taken from the first rule returned by getStarMoney; it stays 0 until
     * that callback arrives, so costs shown earlier read 0.
     */
    private double money_5 = 0;  //  星币

    /**
     * Full rule list from AiUtil.getStarMoney; only element 0 is read.
     */
    private List<StarRuleBean> starRuleBeans;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_paint_photo;
    }

    /**
     * Binds the views and routes their clicks to onClick, then wires the prompt counter, the
     * scroll fix and the seek bar. After that it restores state from the intent and starts the
     * price and balance requests.
     */
    @Override
    protected void main() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ll_paint_inspiration = (LinearLayout) findViewById(R.id.ll_paint_inspiration);
        paint_rl_generate = (RelativeLayout) findViewById(R.id.paint_rl_generate);
        ll_paint_inspiration_source = (LinearLayout) findViewById(R.id.ll_paint_inspiration_source);
        photo_et_describe = (EditText) findViewById(R.id.photo_et_describe);
        film_ll_copy = (LinearLayout) findViewById(R.id.film_ll_copy);
        film_ll_delete = (LinearLayout) findViewById(R.id.film_ll_delete);
        photo_tv_sums = (TextView) findViewById(R.id.photo_tv_sums);
        photo_ll_add = (LinearLayout) findViewById(R.id.photo_ll_add);
        photo_fl = (FrameLayout) findViewById(R.id.photo_fl);
        photo_iv_select = (ImageView) findViewById(R.id.photo_iv_select); // 参考图片
        ll_photo_replace = (LinearLayout) findViewById(R.id.ll_photo_replace);
        ll_photo_delete = (LinearLayout) findViewById(R.id.ll_photo_delete);
        photo_progressBar = (SeekBar) findViewById(R.id.photo_progressBar);
        photo_tv_progress = (TextView) findViewById(R.id.photo_tv_progress);
        photo_ll_setting = (LinearLayout) findViewById(R.id.photo_ll_setting);
        ll_paint_magic = (LinearLayout) findViewById(R.id.ll_paint_magic);
        ll_my_money = (LinearLayout) findViewById(R.id.ll_my_money);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_sums = (TextView) findViewById(R.id.tv_sums);
        tv_quality = (TextView) findViewById(R.id.tv_quality); // 清晰度
        tv_p = (TextView) findViewById(R.id.tv_p);
        tv_nums = (TextView) findViewById(R.id.tv_nums);
        storyboard_ll_sensitive = (LinearLayout) findViewById(R.id.storyboard_ll_sensitive);
        // Each view registered here is handled by one branch of onClick, matched by view id.
        storyboard_ll_sensitive.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        ll_paint_inspiration.setOnClickListener(this);
        paint_rl_generate.setOnClickListener(this);
        ll_paint_inspiration_source.setOnClickListener(this);
        film_ll_copy.setOnClickListener(this);
        film_ll_delete.setOnClickListener(this);
        photo_ll_add.setOnClickListener(this);
        ll_photo_replace.setOnClickListener(this);
        ll_photo_delete.setOnClickListener(this);
        photo_ll_setting.setOnClickListener(this);
        ll_paint_magic.setOnClickListener(this);
        ll_my_money.setOnClickListener(this);


        // afterTextChanged also runs for programmatic setText calls, so the counter stays current
        // after a paste, a restore, a magic pick or a sensitive-word replacement.
        photo_et_describe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int len = editable.length();
                // Shows the current length against 500; for example, 120 characters show as
                // "120/500".
                photo_tv_sums.setText(len + "/500");
            }
        });

        // 解决EditText和ScrollView嵌套滚动冲突问题
        photo_et_describe.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the prompt text is taller than the box, the parent is asked not to steal
                // the touch, so the drag scrolls the text instead of the page. On ACTION_UP the
                // parent gets touches back again.
                if (v.getId() == R.id.photo_et_describe) {
                    if (canVerticalScroll(photo_et_describe)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        // Masking with ACTION_MASK removes pointer-index bits from the action, so
                        // only the action type is compared.
                        if ((event.getAction() & event.ACTION_MASK) == event.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        // Returning false in both paths lets the EditText still get the event for
                        // cursor placement and its own scrolling.
                        return false;
                    }
                }
                // Text that fits in the box needs no inner scrolling, so the parent may intercept
                // and scroll the page.
                v.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });


        photo_progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows the raw progress, while cfgScale keeps a rounded one-decimal
                // value.
                photo_tv_progress.setText(progress+"%");
                // Locale.ROOT forces a dot as the decimal separator whatever the device locale,
                // because setParamsUp parses cfgScale with new BigDecimal, which does not accept a
                // comma.
                DecimalFormat decimalFormat=new DecimalFormat("#0.0", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.ROOT));
                // For example, progress 30 gives 0.30, formatted as "0.3". setProgress in
                // setParamsUp can also fire this listener, which rewrites cfgScale in the same
                // one-decimal form.
                cfgScale = decimalFormat.format(progress / 100.0);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // A SettingBean under "settinginfo" takes priority; only without it is the plain
        // "describe" string used for the prompt.
        Intent intent = getIntent();
        if (intent != null) {
            SettingBean settingBean = intent.getParcelableExtra("settinginfo");
            if (settingBean != null){
                photo_et_describe.setText(settingBean.getPrompt()); // 描述
                // A non-empty image address gives the same state as a finished upload: preview
                // shown, add button hidden, photoUrl set.
                if (settingBean.getImages()!=null && !"".equals(settingBean.getImages())){
                    photoUrl = settingBean.getImages(); // 参考图片地址
                    ImgLoader.display(mContext,photoUrl,photo_iv_select);
                    photo_ll_add.setVisibility(View.GONE);
                    photo_fl.setVisibility(View.VISIBLE);
                }
                // Null or empty bean fields keep the field defaults ("0.3", "1", "16:9");
                // numberItems and magic are not restored from the bean.
                if (settingBean.getCfg_scale()!=null && !"".equals(settingBean.getCfg_scale())){
                    cfgScale = settingBean.getCfg_scale(); // 图片相似度比例
                }
                if (settingBean.getMode()!=null && !"".equals(settingBean.getMode())){
                    mode = settingBean.getMode(); // 模式
                }
                if (settingBean.getProportion()!=null && !"".equals(settingBean.getProportion())){
                    proportion =  settingBean.getProportion(); // 比例
                }

            }else {
                String describe = intent.getStringExtra("describe");
                photo_et_describe.setText(describe);

            }
        }

        //  获取星币规则
        getStarMoney();
        // 设置参数
        setParamsUp();


        // Fetches the balance for the money label; a null or empty reply shows "0", otherwise the
        // number goes through AiUtil.formatToTenThousand.
        MainHttpUtil.getUser(new CommonBack() {
            @Override
            public void onSuccess(String data) {
                if (data != null && !"".equals(data)){
                    tv_money.setText(AiUtil.formatToTenThousand(new BigDecimal(data)));
                }else {
                    tv_money.setText("0");
                }
            }
        });


    }

    /**
     * Single click dispatcher for every view registered in main(), compared by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        }else if (v.getId() == R.id.ll_paint_inspiration_source){ // 灵感来源
            // 点击进入AI咨询--AI绘图
            Intent intent = new Intent(this, AiTalkActivity.class);
            intent.putExtra("from",AIField.PAINTPHOTO);
            // The chosen prompt comes back through onActivityResult under request code RES.
            startActivityForResult(intent,RES);
        }else if (v.getId() == R.id.ll_paint_inspiration){// 灵感库
            startActivity(new Intent(this,MyInspirationActivity.class));
        }else if (v.getId() == R.id.paint_rl_generate){ // 创作按钮
            submitGenerate();
        }else if (v.getId() == R.id.film_ll_copy){ // 复制
            // The "paste" preference remembers the user's consent: the first copy tap shows a
            // confirmation dialog, confirming stores "1", and later taps paste at once.
            if ("1".equals(SpUtil.getInstance().getStringValue("paste"))){
                getPaste();
            }else {
                CommDialog.showCommonDialog(AIPaintPhotoActivity.this, getResources().getString(R.string.yes_paste), getResources().getString(R.string.title_paste), new CommonBack() {
                    @Override
                    public void onSuccess(String data) {
                        SpUtil.getInstance().setStringValue("paste","1");
                        getPaste();
                    }
                });
            }
        }else if (v.getId() == R.id.film_ll_delete){// 删除
            // Clears only the text; magic keeps its old value, so a later magic pick tries to
            // remove text that is no longer there, and the replace simply finds nothing.
            photo_et_describe.setText("");
        }else if (v.getId() == R.id.photo_ll_add){
            // Adding and replacing open the same picker; a new upload overwrites photoUrl and the
            // preview.
            uploadDialog();
        }else if (v.getId() == R.id.ll_photo_replace){
            uploadDialog();
        }else if (v.getId() == R.id.ll_photo_delete){
            // Removing the reference image restores the add button and sets photoUrl to "", which
            // is what the next generate request sends.
            photo_ll_add.setVisibility(View.VISIBLE);
            photo_fl.setVisibility(View.GONE);
            photoUrl = "";
        }else if (v.getId() == R.id.photo_ll_setting){// 设置
            // Mode, ratio and count are edited in a bottom dialog that writes straight into the
            // activity fields.
            showPhotoSetting();
        }else if (v.getId() == R.id.ll_paint_magic){ // 魔法
            Intent intent = new Intent(this, AIPaintPhotoMagicActivity.class);
            // The selected magic text comes back under RESMAGIC in onActivityResult.
            startActivityForResult(intent,RESMAGIC);
        }else if (v.getId() == R.id.ll_my_money){ // 我的
            startActivity(new Intent(this,MyStarCurrencyActivity.class));
        }else if (v.getId() == R.id.storyboard_ll_sensitive){ // 敏感词
            sensitive();
        }

    }

    /**
     * 方法描述：获取剪切板的内容
     */
    public static String pasteText(final Context pContext) {
        ClipboardManager clipboard = (ClipboardManager) pContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // hasPrimaryClip is checked first so that getPrimaryClipDescription is only read when a
        // clip exists.
        if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            ClipData cdItem = clipboard.getPrimaryClip();
            //此处是TEXT文本信息
            return cdItem.getItemAt(0).getText().toString();
        }
        return "";
    }

    /**
     * Appends the clipboard text to the current prompt and keeps at most 500 characters. For
     * example, 480 existing plus 50 pasted makes 530, so the first 500 are kept and only 20 pasted
     * characters remain.
     */
    public void getPaste(){
        String s = pasteText(this);
        // Nothing changes when the clipboard holds no plain text.
        if (s!=null && !"".equals(s)){
            String tv_describe = photo_et_describe.getText() + s;
            if (tv_describe.length() > 500){
                photo_et_describe.setText(tv_describe.substring(0,500));
            }else {
                photo_et_describe.setText(tv_describe);
            }
        }
    }



    /**
     * 上传文件提示框
     */
    private void uploadDialog(){
        AlertDialog videoDialog = new AlertDialog.Builder(this).create();
        Window window = videoDialog.getWindow();

        View viewdialog = LayoutInflater.from(this).inflate(R.layout.dialog_video_update, null);
        RelativeLayout rl_down = viewdialog.findViewById(R.id.rl_down);   // 关闭
        RelativeLayout rl_camera = viewdialog.findViewById(R.id.rl_camera); // 相机
        RelativeLayout rl_photo = viewdialog.findViewById(R.id.rl_photo);   // 相册
        RelativeLayout rl_video = viewdialog.findViewById(R.id.rl_video);   // 视频
        // This screen takes images only, so the video entry from the shared layout is hidden.
        rl_video.setVisibility(View.GONE); // 隐藏视频
        rl_down.setOnClickListener(new View.OnClickListener() { // 关闭
            @Override
            public void onClick(View v) {
                videoDialog.dismiss();
            }
        });

        rl_camera.setOnClickListener(new View.OnClickListener() { // 相机
            @Override
            public void onClick(View v) {
                // mContext is cast to AbsActivity because MediaUtil needs the activity to start
                // the camera and receive its result.
                MediaUtil.getImageByCamera((AbsActivity) mContext, mImageResultCallback);
                videoDialog.dismiss();
            }
        });

        rl_photo.setOnClickListener(new View.OnClickListener() { // 相册
            @Override
            public void onClick(View v) {
                MediaUtil.getImageByAlumb((AbsActivity) mContext, false, mImageResultCallback);
                videoDialog.dismiss();
            }
        });
        rl_video.setOnClickListener(new View.OnClickListener() { // 视频
            @Override
            public void onClick(View v) {
                videoDialog.dismiss();
            }
        });

        // Zero spacing lets the inflated layout fill the dialog edge to edge.
        videoDialog.setView(viewdialog,0,0,0,0);
        // Gravity, full width and background are applied to the window after show(), on the window
        // obtained when the dialog was created.
        videoDialog.show();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.drawable.dialog_video_down_bg);


    }

    /**
     * Receives the image chosen from the camera or the album and starts its upload if it is small
     * enough.
     */
    private ImageResultCallback mImageResultCallback = new ImageResultCallback() {
        @Override
        public void beforeCamera() {
        }

        @Override
        public void onSuccess(File file) {
            Log.e("File",file.getName());// file 文件名称

            // The limit is 10 × 1024 × 1024 = 10,485,760 bytes; a file of that size or larger only
            // gets a toast and is not uploaded.
            if (file.length() < 1024*1024*10){ // 小于10M 通过
                uploadFile(file);  // 上传图片
            }else {
                ToastUtil.show("参考视频大于10M暂不支持");
            }


        }

        // A failed pick does nothing; the picker dialog was already dismissed when the choice was
        // made.
        @Override
        public void onFailure() {

        }
    };


    /**
     * 上传视频/图片文件
     */
    private void uploadFile(File mImgFile) {
        // A null or missing file returns before the loading dialog is shown, so there is nothing
        // to hide later.
        if (mImgFile == null || !mImgFile.exists()){
            return;
        }
        final List<UploadBean> uploadList = new ArrayList<>();
        // The list holds exactly one entry, so the callback reads index 0.
        uploadList.add(new UploadBean(mImgFile, 0));
        // Shown before the strategy is requested; onFinish hides it whatever the outcome.
        showLoading();
        UploadUtil.startUpload(new CommonCallback<UploadStrategy>() {
            @Override
            public void callback(UploadStrategy strategy) {
                strategy.upload(uploadList, false, new UploadCallback() { // 上传到腾讯云 COS
                    @Override
                    public void onFinish(List<UploadBean> uploadList, boolean success) {

                        hideLoading();
                        // The preview is updated whenever the returned list is non-empty; the
                        // success flag is not read here.
                        if (!uploadList.isEmpty()){
                            UploadBean uploadBean = uploadList.get(0);
                            String fileName = uploadBean.getRemoteFileName();
                            // View changes and the photoUrl assignment are posted to the main
                            // looper, so they run on the UI thread whichever thread delivers
                            // onFinish.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {

                                    photo_ll_add.setVisibility(View.GONE);
                                    photo_fl.setVisibility(View.VISIBLE);
                                    // The address is HOST + "/files/" + the remote file name; for
                                    // example, a remote name "a.jpg" gives HOST/files/a.jpg.
                                    photoUrl = CommonAppConfig.HOST + "/files/" + fileName; // 参考图片地址
                                    ImgLoader.display(mContext,photoUrl,photo_iv_select);

                                }
                            });

                        }
                    }
                });
            }
        });
    }


    /**
     * Upload progress dialog, created on first use with the uploading text and reused afterwards;
     * it is separate from loadingDialog.
     */
    private Dialog mLoading;
    private void showLoading() {
        if (mLoading == null) {
            mLoading = DialogUitl.loadingDialog(mContext, WordUtil.getString(com.pelbelia.mall.R.string.uploading));
        }
        // The isShowing check stops a second upload from calling show() on a dialog that is
        // already visible.
        if (!mLoading.isShowing()) {
            mLoading.show();
        }
    }

    /**
     * Safe to call before any upload, because a null mLoading is skipped.
     */
    private void hideLoading() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }


    /**
     * Handles the two picker results; cancelled results, and results with other request codes,
     * leave the prompt unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The prompt picker result replaces the whole prompt and is cut to its first 500
        // characters; an empty result is ignored.
        if (requestCode == RES && resultCode == RESULT_OK) {
            String describe = data.getStringExtra("result_describe");
            if (describe != null && !"".equals(describe)){
                if (describe.length() > 500){
                    photo_et_describe.setText(describe.substring(0,500));
                }else {
                    photo_et_describe.setText(describe);
                }

            }
        }else if (requestCode == RESMAGIC && resultCode == RESULT_OK){
            // replace removes every occurrence of the previous magic text. For example, with magic
            // ", oil" the prompt "cat, oil" becomes "cat", and picking ", sketch" then gives "cat,
            // sketch".
            if (magic != null && !"".equals(magic)){
                String describe = photo_et_describe.getText().toString().replace(magic, ""); // 清空之前添加的魔法
                photo_et_describe.setText(describe);
            }

            // Stored so that the next pick can remove it; the same value is sent as the magic
            // parameter in submitGenerate.
            magic = data.getStringExtra("magic");   // 选中的魔法
            photo_et_describe.setText(photo_et_describe.getText()+magic);
            // Moves the cursor to the end so that typing continues after the appended magic.
            photo_et_describe.setSelection(photo_et_describe.getText().length());
        }
    }

    /**
     * Builds the mode, ratio and count dialog. It first paints the current field values, then
     * attaches listeners that update the fields and the tile highlighting at once.
     */
    public void showPhotoSetting(){
        // Count choices "1" to "4"; adapter position p corresponds to numberItems p + 1.
        List<String> numberList = new ArrayList<>();
        for (int i=1;i<5;i++){
            numberList.add(i+"");
        }
        AlertDialog videoDialog = new AlertDialog.Builder(AIPaintPhotoActivity.this).create();
        Window window = videoDialog.getWindow();
        View viewdialog = LayoutInflater.from(AIPaintPhotoActivity.this).inflate(R.layout.dialog_photo_setting, null);

        RelativeLayout down_rl_close = (RelativeLayout) viewdialog.findViewById(R.id.down_rl_close);
        // Closing re-runs setParamsUp so the summary labels on the main screen show the mode,
        // ratio and count chosen in the dialog.
        down_rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoDialog.dismiss();
                setParamsUp(); // 设置参数
            }
        });

        LinearLayout film_ll_standard = (LinearLayout) viewdialog.findViewById(R.id.film_ll_standard);  // 标准模式
        TextView film_tv_standard = (TextView) viewdialog.findViewById(R.id.film_tv_standard);
        TextView film_tv_describe = (TextView) viewdialog.findViewById(R.id.film_tv_describe);

        FrameLayout film_fl_high_quality = (FrameLayout) viewdialog.findViewById(R.id.film_fl_high_quality); // 高品质模式
        TextView film_tv_high_quality = (TextView) viewdialog.findViewById(R.id.film_tv_high_quality);
        TextView film_tv_high_quality_describe = (TextView) viewdialog.findViewById(R.id.film_tv_high_quality_describe);

        LinearLayout ll_film_one_ratio_one = (LinearLayout) viewdialog.findViewById(R.id.ll_film_one_ratio_one); // 1:1
        TextView tv_film_one_ratio_one = (TextView) viewdialog.findViewById(R.id.tv_film_one_ratio_one);
        TextView tv_film_one_ratio_one_txt = (TextView) viewdialog.findViewById(R.id.tv_film_one_ratio_one_txt);
        LinearLayout ll_film_four_ratio_three = (LinearLayout) viewdialog.findViewById(R.id.ll_film_four_ratio_three);  // 4:3
        TextView tv_film_four_ratio_three = (TextView) viewdialog.findViewById(R.id.tv_film_four_ratio_three);
        TextView tv_film_four_ratio_three_txt = (TextView) viewdialog.findViewById(R.id.tv_film_four_ratio_three_txt);
        LinearLayout ll_film_six_ratio_nine = (LinearLayout) viewdialog.findViewById(R.id.ll_film_six_ratio_nine);  // 16:9
        TextView tv_film_six_ratio_nine = (TextView) viewdialog.findViewById(R.id.tv_film_six_ratio_nine);
        TextView tv_film_six_ratio_nine_txt = (TextView) viewdialog.findViewById(R.id.tv_film_six_ratio_nine_txt);
        LinearLayout ll_film_nine_ratio_six = (LinearLayout) viewdialog.findViewById(R.id.ll_film_nine_ratio_six); // 9:16
        TextView tv_film_nine_ratio_six = (TextView) viewdialog.findViewById(R.id.tv_film_nine_ratio_six);
        TextView tv_film_nine_ratio_six_txt = (TextView) viewdialog.findViewById(R.id.tv_film_nine_ratio_six_txt);
        LinearLayout ll_film_three_ratio_four = (LinearLayout) viewdialog.findViewById(R.id.ll_film_three_ratio_four);  // 3:4
        TextView tv_film_three_ratio_four = (TextView) viewdialog.findViewById(R.id.tv_film_three_ratio_four);
        TextView tv_film_three_ratio_four_txt = (TextView) viewdialog.findViewById(R.id.tv_film_three_ratio_four_txt);

        RecyclerView rv_generate_sums = (RecyclerView)viewdialog.findViewById(R.id.video_rv_generate_sums);
        RelativeLayout dialog_storyboard_rl_generate = (RelativeLayout) viewdialog.findViewById(R.id.dialog_storyboard_rl_generate);
        TextView tv_dialog_sums = (TextView) viewdialog.findViewById(R.id.tv_dialog_sums);
        // Cost is money_5 × numberItems cut to an integer; for example, 2.5 coins × 3 = 7.5 shows
        // "7".
        tv_dialog_sums.setText(new BigDecimal(money_5).multiply(new BigDecimal(numberItems)).intValue()+""); // 设置需要的星币数
        // This button generates straight from the dialog; submitGenerate calls setParamsUp itself,
        // so the labels are refreshed without the close button.
        dialog_storyboard_rl_generate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitGenerate();
                        videoDialog.dismiss();
                    }
                });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AIPaintPhotoActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_generate_sums.setLayoutManager(linearLayoutManager);
        FilmGenerateAdapter filmGenerateAdapter = new FilmGenerateAdapter(numberList,this);
        rv_generate_sums.setAdapter(filmGenerateAdapter);
        // Marks the current count as selected; numberItems 1 maps to position 0.
        filmGenerateAdapter.setIndex(numberItems-1);


        // Opening state for the mode tiles: the chosen one gets the selected background and text
        // color, the other the normal look.
        if ("1".equals(mode)){ // 模式:1-标准模式,2-高品质模式
            film_ll_standard.setBackgroundResource(R.drawable.film_generate_bg_true);
            film_tv_standard.setTextColor(getResources().getColor(R.color.rb_db));
            film_tv_describe.setTextColor(getResources().getColor(R.color.rb_db));

            film_fl_high_quality.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            film_tv_high_quality.setTextColor(getResources().getColor(R.color.white));
            film_tv_high_quality_describe.setTextColor(getResources().getColor(R.color.white));
        }else {
            film_ll_standard.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
            film_tv_standard.setTextColor(getResources().getColor(R.color.white));
            film_tv_describe.setTextColor(getResources().getColor(R.color.white));

            film_fl_high_quality.setBackgroundResource(R.drawable.film_generate_bg_true);
            film_tv_high_quality.setTextColor(getResources().getColor(R.color.rb_db));
            film_tv_high_quality_describe.setTextColor(getResources().getColor(R.color.rb_db));
        }


        // Opening state for the ratio tiles: exactly one tile is highlighted when proportion
        // matches one of the five strings.
        if ("1:1".equals(proportion)){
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

        }else if ("4:3".equals(proportion)){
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

        }else if ("16:9".equals(proportion)){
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

        } else if ("9:16".equals(proportion)){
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

        } else if ("3:4".equals(proportion)){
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

        // Each tile listener sets the field first and then repaints both mode tiles, so field and
        // highlight always match.
        film_ll_standard.setOnClickListener(new View.OnClickListener() { // 标准模式
            @Override
            public void onClick(View v) {
                mode = "1";

                film_ll_standard.setBackgroundResource(R.drawable.film_generate_bg_true);
                film_tv_standard.setTextColor(getResources().getColor(R.color.rb_db));
                film_tv_describe.setTextColor(getResources().getColor(R.color.rb_db));

                film_fl_high_quality.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                film_tv_high_quality.setTextColor(getResources().getColor(R.color.white));
                film_tv_high_quality_describe.setTextColor(getResources().getColor(R.color.white));
            }
        });

        film_fl_high_quality.setOnClickListener(new View.OnClickListener() { // 高品质模式
            @Override
            public void onClick(View v) {
                mode = "2";

                film_ll_standard.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
                film_tv_standard.setTextColor(getResources().getColor(R.color.white));
                film_tv_describe.setTextColor(getResources().getColor(R.color.white));

                film_fl_high_quality.setBackgroundResource(R.drawable.film_generate_bg_true);
                film_tv_high_quality.setTextColor(getResources().getColor(R.color.rb_db));
                film_tv_high_quality_describe.setTextColor(getResources().getColor(R.color.rb_db));
            }
        });

        // Each ratio listener sets proportion and repaints all five tiles, highlighting only the
        // tapped one.
        ll_film_one_ratio_one.setOnClickListener(new View.OnClickListener() { // 1:1
            @Override
            public void onClick(View v) {
                proportion = "1:1"; // 比例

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
        ll_film_four_ratio_three.setOnClickListener(new View.OnClickListener() { // 4:3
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
        ll_film_six_ratio_nine.setOnClickListener(new View.OnClickListener() { // 16:9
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
        ll_film_nine_ratio_six.setOnClickListener(new View.OnClickListener() { // 9:16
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
        ll_film_three_ratio_four.setOnClickListener(new View.OnClickListener() { // 3:4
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

        // A tap on a count updates the adapter selection and numberItems, and recomputes the cost
        // on both the dialog and the main screen.
        filmGenerateAdapter.setOnItemClickListener(new FilmGenerateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                filmGenerateAdapter.setIndex(position);
                numberItems = position+1;
                tv_dialog_sums.setText(new BigDecimal(money_5).multiply(new BigDecimal(numberItems)).intValue()+""); // 设置需要的星币数
                tv_sums.setText(new BigDecimal(money_5).multiply(new BigDecimal(numberItems)).intValue()+""); // 设置需要的星币数
            }

            @Override
            public void onItemLongClick(int position) {
                onItemClick(position);

            }
        });


        // Same bottom-sheet window setup as uploadDialog: zero spacing, and the window is adjusted
        // after show().
        videoDialog.setView(viewdialog,0,0,0,0);
        videoDialog.show();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.drawable.dialog_video_down_bg);
    }

    /**
     * 图片生成
     */
    public void submitGenerate(){
        // Runs first so the main-screen labels match the values about to be sent.
        setParamsUp(); // 保存参数
        // Concatenating with "" makes describe a non-null String, so only the empty check matters.
        String describe =  photo_et_describe.getText()+"";

        if (describe == null || "".equals(describe)){
            ToastUtil.show("请输入创意描述!");
            return;
        }

        // Created once and reused; every callback path below dismisses it.
        if (loadingDialog == null) {
            loadingDialog = DialogUitl.loadingDialog(mContext);
        }
        loadingDialog.show();

        // Sends the field values as they are now: photoUrl may be null or "", and magic may be "".
        MainHttpUtil.startAiPainting(describe, proportion, mode, cfgScale, numberItems, photoUrl,magic,
                new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Dismissed before parsing, so the dialog is gone even if parsing throws.
                loadingDialog.dismiss();
                try {
                    if (code == 0) { //code ==0 调取接口成功
                        // Arrays.toString joins the strings as "[a, b]", which is read as a JSON
                        // array, so each element must be a JSON object string. For example,
                        // {"task_id":"x"} becomes [{"task_id":"x"}].
                        List<AiTaskIdBean> list = JSON.parseArray(Arrays.toString(info), AiTaskIdBean.class);
                        // An empty array leaves the user on this screen with no message.
                        if (list.isEmpty()) {
                            return;
                        }

                        // Only the first task id is passed on; videoUrl is sent empty, and this
                        // screen finishes so Back does not return to the form.
                        Intent intent = new Intent(AIPaintPhotoActivity.this, AIFilmTelevisionGenerateActivity.class);
                        intent.putExtra("from",AIField.PAINTPHOTO);
                        intent.putExtra("task_id",list.get(0).task_id);
                        intent.putExtra("videoUrl","");
                        intent.putExtra("describe",describe);
                        startActivity(intent);
                        finish();
                    }else {
                        // Any non-zero code shows the server message; three codes also open a
                        // screen, a payment page for the first two and the recharge page for the
                        // third.
                        ToastUtil.show(""+msg);
                        if (code == 2001101020 || code == 2001101021){
                            Intent intent = new Intent(AIPaintPhotoActivity.this, AiPayActivity.class);
                            startActivity(intent);
                        }else if (code == 2001101012){
                            Intent intent = new Intent(AIPaintPhotoActivity.this, MyStarRechargeActivity.class);
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    // Parsing errors show the data_error text followed by the exception text.
                    e.printStackTrace();
                    ToastUtil.show(getString(com.pelbelia.mall.R.string.data_error) + e.toString());
                }

            }

            @Override
            public void onError() {
                super.onError();
                loadingDialog.dismiss();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtil.show("生成失败，请稍后再试！"+code+msg);
                loadingDialog.dismiss();

            }
        });

    }

    /**
     * 获取星币金额
     */
    public void getStarMoney(){

        AiUtil.getStarMoney(AIField.PAINTPHOTOType, new AiStarCallBack() {
            @Override
            public void aiStarList(List<StarRuleBean> beans) {
                starRuleBeans = beans;
                if (starRuleBeans!=null && starRuleBeans.size()>0){
                    money_5 = starRuleBeans.get(0).getStarCoins(); // 星币金额
                    // Refreshes the main cost label using the current count; for example, 5 coins
                    // × 2 images shows "10".
                    tv_sums.setText(new BigDecimal(money_5).multiply(new BigDecimal(numberItems)).intValue()+"");
                }

            }
        });

    }

    /**
     * 设置参数
     */
    public void setParamsUp(){
        if ("1".equals(mode)){ // 1-标准模式,2-高品质模式
            tv_quality.setText("标准");
        }else {
            tv_quality.setText("高质量");
        }
        tv_p.setText(proportion); //比例
        tv_nums.setText(numberItems+"条"); // 条数

        // The string scale times 100, cut to an integer, becomes the progress; for example, "0.3"
        // gives 30. The label on the next line shows the same value.
        photo_progressBar.setProgress(new BigDecimal(cfgScale).multiply(new BigDecimal("100")).intValue()); // 相似度
        photo_tv_progress.setText(new BigDecimal(cfgScale).multiply(new BigDecimal("100")).intValue() + "%");
    }

 // 解决EditText和ScrollView嵌套滚动冲突问题：内容高度超过控件高度减50dp时视为可滚动
    private boolean canVerticalScroll(EditText editText) {
        // getLayout().getHeight() is the height of all laid-out text, not only the visible part,
        // so the result is true once the text runs past the box less the 50dp margin.
        return editText.getLayout().getHeight() > editText.getHeight() - AIField.dpToPx(this, 50);
    }

    /**
     * 敏感词
     */
    public void sensitive(){
        String describe =  photo_et_describe.getText()+"";
        AiUtil.sensitive(AIPaintPhotoActivity.this, describe, new CommonBack() {
            @Override
            public void onSuccess(String data) {
                // The counter listener updates the length label for the replaced text as well.
                photo_et_describe.setText(data);
                photo_et_describe.setSelection(data.length());
            }
        });

    }
}
