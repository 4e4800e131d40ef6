/*
 * A bottom sheet that collects a text prompt, a picture size and a quality choice, then submits an
 * AI painting request. init wires the click listeners and builds two 200 ms translationY animators
 * that slide the bottom panel up from one screen height below and back down. A shared listener
 * sets mAnimating while either animator runs, hides the root after the slide-down, and fetches the
 * size list after the slide-up. Size tiles come from the server and are sized to fit four per row;
 * tapping one stores its text in currentSize and highlights it. Submitting needs a non-empty
 * prompt and a chosen size, and the reply either opens the payment screen or hides the sheet and
 * posts an event with the first task id.
 */
package com.pelbelia.main.ai.painting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.main.R;
import com.pelbelia.main.ai.pay.AiPayActivity;
import com.pelbelia.main.bean.AiTaskIdBean;
import com.pelbelia.main.event.AiPaintingStartPollingEvent;
import com.pelbelia.main.http.MainHttpUtil;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AiPaintingPop extends AbsViewHolder implements View.OnClickListener {
    private EditText inputTextEt;
    private TextView clearTextTv;
    private TextView randomTextTv, aiTextTv, startPaintingTv;
    private RecyclerView mRecyclerView;
    private View mBottom;
    private View mRoot;
    private ObjectAnimator mShowAnimator;
    private ObjectAnimator mHideAnimator;
    /**
     * True from the start to the end of either animator; showBottom and hideBottom return early
     * while it is set, so taps during a slide are dropped.
     */
    private boolean mAnimating;
    private ImageView closeIv;
    private FlowLayout sizeLl;
    private RadioGroup standardRg;
    /**
     * standard starts with a fixed label and is replaced by the checked RadioButton's text;
     * currentSize stays null until a tile is tapped and is reset to empty on hide, and the start
     * check treats both as no size chosen.
     */
    private String standard = "标清", currentSize;

    public AiPaintingPop(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_painting_pop;
    }

    @Override
    public void init() {
        inputTextEt = findViewById(R.id.input_text);
        clearTextTv = findViewById(R.id.clear_input_tv);
        clearTextTv.setOnClickListener(this);
        randomTextTv = findViewById(R.id.random_text_tv);
        randomTextTv.setOnClickListener(this);
        aiTextTv = findViewById(R.id.ai_text_tv);
        aiTextTv.setOnClickListener(this);
        startPaintingTv = findViewById(R.id.startPaintingTv);
        startPaintingTv.setOnClickListener(this);

        mRoot = findViewById(R.id.root_2);
        mBottom = findViewById(R.id.bottom);
        closeIv = findViewById(R.id.close_iv);
        closeIv.setOnClickListener(this);
        // The panel begins one full screen height down, off screen, until the show animator brings
        // translationY to 0.
        int screenHeight = ScreenDimenUtil.getInstance().getScreenHeight();
        mBottom.setTranslationY(screenHeight);

        mShowAnimator = ObjectAnimator.ofFloat(mBottom, "translationY", 0);
        mHideAnimator = ObjectAnimator.ofFloat(mBottom, "translationY", screenHeight);
        mShowAnimator.setDuration(200);
        mHideAnimator.setDuration(200);
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        mShowAnimator.setInterpolator(interpolator);
        mHideAnimator.setInterpolator(interpolator);
        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimating = false;
                // One listener serves both animators, so identity comparison decides which one
                // ended; the root is hidden only after the slide-down so the panel is seen
                // leaving.
                if (animation == mHideAnimator) {
                    if (mRoot != null && mRoot.getVisibility() == View.VISIBLE) {
                        mRoot.setVisibility(View.INVISIBLE);
                    }
                } else if (animation == mShowAnimator) {
                    // The size list is fetched again on each completed show, so the tiles are
                    // rebuilt every time the sheet opens.
                    initData();
                }
            }
        };
        mShowAnimator.addListener(listener);
        mHideAnimator.addListener(listener);

        mRoot.setOnClickListener(this);
        initRadioGroup();
    }

    private void initRadioGroup() {
        standardRg = findViewById(R.id.standard_rg);
        standardRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is looked up in this holder's view, and the button's label
                // becomes the value sent as the quality argument.
                RadioButton rb = findViewById(checkedId);
                standard = rb.getText().toString();
            }
        });
    }


    private void initData() {
        MainHttpUtil.getImageSize(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                List<String> list = Arrays.asList(info);
                initSizeView(list);
            }
        });
    }

    private void initSizeView(List<String> sizeList) {
        // An empty list returns before removeAllViews, so tiles from an earlier opening stay in
        // place.
        if (sizeList.isEmpty()) return;
        sizeLl = findViewById(R.id.size_ll);
        int width = ScreenDimenUtil.getInstance().getScreenWidth();
        // Example: a 1080 px screen at density 3 gives 1080 - 150 = 930, so each tile is 930 / 4 =
        // 232 px wide.
        int w = width - DpUtil.dp2px(50);
        int layoutWidth = w / 4;
        sizeLl.removeAllViews();
        for (int i = 0; i < sizeList.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_ai_painting_size, sizeLl, false);
            TextView textView = view.findViewById(R.id.text);
            String str = sizeList.get(i);
            textView.setText(str);
            View sizeView = view.findViewById(R.id.size_view);
            setSizeImg(str, sizeView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = layoutWidth;
            params.height = DpUtil.dp2px(44);
            // The first tile of each group of four gets no left margin, so the 6 dp gaps fall only
            // between tiles in a row.
            if (i % 4 == 0) {
                params.leftMargin = 0;
            } else {
                params.leftMargin = DpUtil.dp2px(6);
            }
            params.bottomMargin = DpUtil.dp2px(10);
            view.setLayoutParams(params);
            // The lambda captures this tile's str, so the tap stores the exact text shown on the
            // tile.
            view.setOnClickListener(v -> {
                currentSize = str;
                setSelectSize(v);
            });
            sizeLl.addView(view);
        }
    }

    private void setSizeImg(String str, View sizeView) {
        if (TextUtils.isEmpty(str)) return;
        // The text is split on "x", with the first number taken as h and the second as w. Example:
        // "512x768" gives h < w, so the icon is 8 dp wide and 15 dp tall; "1024x1024" gives a 15
        // dp square. Text without an "x" keeps WRAP_CONTENT.
        String[] split = str.split("x");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (split.length > 1) {
            int h = Integer.parseInt(split[0]);
            int w = Integer.parseInt(split[1]);
            if (h == w) {
                params.width = DpUtil.dp2px(15);
                params.height = DpUtil.dp2px(15);
            } else if (h > w) {
                params.width = DpUtil.dp2px(15);
                params.height = DpUtil.dp2px(8);
            } else {
                params.width = DpUtil.dp2px(8);
                params.height = DpUtil.dp2px(15);
            }
        }
        sizeView.setLayoutParams(params);
    }

    private void setSelectSize(View v) {
        // Every child gets a background, stroked for the tapped tile and plain for the rest, so at
        // most one tile looks selected.
        for (int i = 0; i < sizeLl.getChildCount(); i++) {
            View view1 = sizeLl.getChildAt(i);
            if (view1 == v) {
                sizeLl.getChildAt(i).setBackground(mContext.getDrawable(R.drawable.bg_4f42de_stroke_6));
            } else {
                sizeLl.getChildAt(i).setBackground(mContext.getDrawable(R.drawable.bg_191b2b_6));
            }
        }
    }


    public void showBottom() {
        if (mAnimating) return;
        // The root must be visible before the slide starts, or the panel would animate while
        // unseen.
        if (mRoot != null && mRoot.getVisibility() != View.VISIBLE) {
            mRoot.setVisibility(View.VISIBLE);
        }
        if (mShowAnimator != null) {
            mShowAnimator.start();
        }
    }


    public void hideBottom() {
        if (mAnimating) return;
        if (mHideAnimator != null) {
            mHideAnimator.start();
        }
        // Prompt and size are cleared at once while the panel is still sliding out; the quality
        // choice in standard is kept.
        inputTextEt.setText("");
        currentSize = "";
    }

    @Override
    public void onClick(View view) {
        if (view == closeIv) {
            hideBottom();
        } else if (view == clearTextTv) {
            inputTextEt.setText("");
        } else if (view == randomTextTv) {
            // The first returned entry replaces whatever prompt was typed.
            MainHttpUtil.getRandomDemo(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (info == null || info.length == 0) return;
                    List<String> list = Arrays.asList(info);
                    inputTextEt.setText(list.get(0));
                }
            });
        } else if (view == aiTextTv) {
            // The trimmed prompt is sent to getTextCenser, and the first returned string replaces
            // the input text.
            String contentStr = inputTextEt.getText().toString().trim();
            if (TextUtils.isEmpty(contentStr)) {
                ToastUtil.show("请输入描述内容");
                return;
            }
            MainHttpUtil.getTextCenser(contentStr, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (info.length != 0) {
                        String s = info[0];
                        inputTextEt.setText(s);
                    }
                }
            });
        } else if (view == startPaintingTv) {
            String desc = inputTextEt.getText().toString().trim();
            if (TextUtils.isEmpty(desc)) {
                ToastUtil.show("请输入描述内容");
                return;
            }
            if (TextUtils.isEmpty(currentSize)) {
                ToastUtil.show("请选择图片比例");
                return;
            }
            // The prompt, size and quality are sent together with fixed values for the remaining
            // arguments.
            MainHttpUtil.startAiPainting(desc, currentSize, standard, "", 4, "", "", new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // When the reply code is 10000, the server message is shown and AiPayActivity
                    // opens; the sheet stays open.
                    if (code == 10000) {//跳转支付界面
                        ToastUtil.show(msg);
                        AiPayActivity.forward(mContext);
                    } else {//继续绘画;
                        ToastUtil.show("正在生成中，请稍后再来");
                        // Arrays.toString joins the returned strings into one bracketed text,
                        // which JSON.parseArray reads as AiTaskIdBean objects; only the first task
                        // id is posted.
                        List<AiTaskIdBean> aiTaskIdBeans = JSON.parseArray(Arrays.toString(info), AiTaskIdBean.class);
                        if (!aiTaskIdBeans.isEmpty()) {
                            // The sheet is hidden before the event is posted, so the prompt and
                            // size are cleared first.
                            hideBottom();
                            EventBus.getDefault().post(new AiPaintingStartPollingEvent(aiTaskIdBeans.get(0).task_id));
                        }
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    // The base handling runs first, then a fixed failure toast is shown.
                    super.onError(code, msg);
                    ToastUtil.show("生成失败，请稍后再试！");
                }
            });
        }
    }

}
