/*
 * Turns a text description into up to five storyboard segments of at most 100 characters, lets the
 * user edit them, and submits them to request a film video. The launching intent supplies the
 * request parameters and optionally the description. The text is split by storyboard(), either
 * directly from that extra or after AiUtil.sensitive returns checked text, and each call rebuilds
 * the list adapter. submitRelease sends the current segments with the stored parameters. On
 * success it opens the generate screen with the first task id, finishes and posts a FinishEvent.
 * Some error codes open a recharge screen instead, while the user's balance is fetched once and
 * shown in tv_money.
 */
package com.pelbelia.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.event.FinishEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.CommonBack;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.StoryboardAdapter;
import com.pelbelia.main.ai.pay.AiPayActivity;
import com.pelbelia.main.bean.AiTaskIdBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.AIField;
import com.pelbelia.main.utils.AiUtil;
import com.pelbelia.common.custom.GridSpacingItemDecoration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AIFilmTelevisionStoryboardActivity extends AbsActivity implements View.OnClickListener {

    private RecyclerView film_rv_storyboard;
    private RelativeLayout storyboard_rl_generate,rl_back;
    private List<String> storyboardList;
    private StoryboardAdapter storyboardAdapter;
    private long effectsId;
    /**
     * The empty-string defaults last only when there is no intent; getStringExtra returns null for
     * an absent extra and replaces them.
     */
    private String category,cfgScale="",mode="",duration="",proportion="",type="",no_present,describe;
    private LinearLayout storyboard_ll_sensitive,ll_video_star;
    private TextView tv_money,tv_sums;
    private Dialog loadingDialog=null;
    /**
     * Both come from int extras defaulting to 0; money is shown unformatted in tv_sums, unlike the
     * fetched balance.
     */
    private int numberItems,money;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_film_television_storyboard;
    }

    @Override
    protected void main() {
        storyboardList=new ArrayList<>();
        Intent intent = getIntent();
        if (intent!=null){
            effectsId = intent.getLongExtra("effects_id",0);
            category = intent.getStringExtra("category");
            cfgScale = intent.getStringExtra("cfg_scale");
            mode = intent.getStringExtra("mode");
            duration = intent.getStringExtra("duration");
            proportion = intent.getStringExtra("proportion");
            numberItems = intent.getIntExtra("numberItems",0);
            type=intent.getStringExtra("type");
            no_present=intent.getStringExtra("no_present");
            describe=intent.getStringExtra("describe");
            money=intent.getIntExtra("money",0);
        }
        film_rv_storyboard=findViewById(R.id.film_rv_storyboard);
        storyboard_rl_generate = findViewById(R.id.storyboard_rl_generate);
        rl_back=findViewById(R.id.rl_back);
        storyboard_ll_sensitive=findViewById(R.id.storyboard_ll_sensitive);
        ll_video_star=findViewById(R.id.ll_video_star);
        tv_money = findViewById(R.id.tv_money);
        tv_sums = findViewById(R.id.tv_sums);
        tv_sums.setText(money+"");

        storyboard_rl_generate.setOnClickListener(this);
        storyboard_ll_sensitive.setOnClickListener(this);
        ll_video_star.setOnClickListener(this);
        rl_back.setOnClickListener(this);

        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        film_rv_storyboard.setLayoutManager(layoutManager);
        film_rv_storyboard.addItemDecoration(new GridSpacingItemDecoration(1, 30, true));

        //收到的文案直接分镜头
        if (describe!=null && !"".equals(describe)){
            // Splitting at startup lets the user submit a passed-in description without ever
            // running the sensitive-word check.
            storyboard(describe);
        }

        // A null or empty balance shows 0; any other value goes through new BigDecimal, which
        // throws NumberFormatException if the text is not a number.
        MainHttpUtil.getUser(new CommonBack() {
            @Override
            public void onSuccess(String data) {
                if (data!=null && !"".equals(data)){
                    tv_money.setText(AiUtil.formatToTenThousand(new BigDecimal(data)));
                }else {
                    tv_money.setText(0+"");
                }

            }
        });

    }

    /**
     * One listener serves all four clickable views and chooses the action by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.rl_back){
            finish();
        }else if (v.getId()==R.id.storyboard_ll_sensitive){
            //敏感词宽提醒
            sensitive();
        }else if (v.getId()==R.id.storyboard_rl_generate){
            //生成视频
            submitRelease();
        }else if (v.getId()==R.id.ll_video_star){
            startActivity(new Intent(this,MyStarCurrencyActivity.class));
        }
    }

    /*把dp尺寸转换为px*/
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Requires a logged-in user, who is otherwise sent to LoginActivity, and at least one segment.
     * The loading dialog is created on first use and reused on later submits.
     */
    public void submitRelease(){
        if (!CommonAppConfig.getInstance().isLogin()) {
            LoginActivity.forward(mContext);
            return;
        }
        // The list is empty only before any text has been split, or after text longer than 500
        // characters, which storyboard() leaves unsplit.
        if (storyboardList.size()==0){
            ToastUtil.show("请描述你想要视频的画面效果");
            return;
        }

        if (loadingDialog==null){
            loadingDialog = DialogUitl.loadingDialog(mContext);
        }

        loadingDialog.show();

        Log.e("params", "effectsId:"+effectsId+"=cfgScale:"+cfgScale+"=mode:"+mode+"=duration:"+duration+"=proportion:"+proportion);

        // storyboardList is passed as is, so blank segments added with the add button are sent
        // too; three of the slots get empty strings.
        MainHttpUtil.getFilmVideo(type,effectsId,cfgScale,mode,duration,proportion,"",no_present,storyboardList, "","",numberItems,category,new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String[] info) {

                // onFinish dismisses the dialog again, so the dialog closes on success and on both
                // error paths.
                loadingDialog.dismiss();
                try {
                    if (code == 0) {

                        // Arrays.toString joins the info strings inside brackets, for example one
                        // element {...} becomes "[{...}]", which fastjson parses as an array; only
                        // the first task id is used.
                        List<AiTaskIdBean> parseArray = JSON.parseArray(Arrays.toString(info), AiTaskIdBean.class);
                        if (!parseArray.isEmpty()) {
                            Intent intent=new Intent(AIFilmTelevisionStoryboardActivity.this,AIFilmTelevisionGenerateActivity.class);
                            intent.putExtra("from", AIField.AIFILM);
                            intent.putExtra("task_id",parseArray.get(0).task_id);
                            intent.putExtra("videoUrl","");
                            intent.putExtra("describe",describe);
                            startActivity(intent);
                            finish();
                            // Posted on the default EventBus after finishing, for any subscriber
                            // of FinishEvent.
                            EventBus.getDefault().post(new FinishEvent());
                        }
                    } else {
                        // Every non-zero code shows the message first; only the three codes below
                        // also open a screen.
                        ToastUtil.show("" + msg);
                        // Codes 2001101020 and 2001101021 open AiPayActivity, and 2001101012 opens
                        // MyStarRechargeActivity.
                        if (code == 2001101020 || code== 2001101021){
                            //去充值
                            Intent intent=new Intent(AIFilmTelevisionStoryboardActivity.this, AiPayActivity.class);
                            startActivity(intent);
                        }else if (code == 2001101012){
                            Intent intent=new Intent(AIFilmTelevisionStoryboardActivity.this, MyStarRechargeActivity.class);
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse or navigation failures show the data_error string followed by the
                    // exception text.
                    ToastUtil.show(getString(com.pelbelia.mall.R.string.data_error) + e.toString());
                }
            }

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
                ToastUtil.show(code+msg);

            }
        });

    }

    //敏感词汇
    public void sensitive(){
        // Segments are joined with no separator, for example "ab" and "cd" give "abcd", so the
        // split points the user chose are lost when the returned text is split again.
        String words="";
        for (int i=0;i<storyboardList.size();i++){
            words = words + storyboardList.get(i);
        }
        AiUtil.sensitive(this, words, new CommonBack() {
            @Override
            public void onSuccess(String data) {
                if (data!=null && !"".equals(data)){
                    // Only non-empty text replaces the segments; an empty response leaves the
                    // current list unchanged.
                    storyboard(data);
                }
            }
        });
    }

    //分镜头
    public void storyboard(String data){
        // The split cuts at fixed 100-character boundaries. For example, 250 characters give
        // [0,100), [100,200) and [200,250), and exactly 100 gives one segment. At most five
        // segments result, the same limit the add button enforces.
        if (storyboardList!= null){
            storyboardList.clear();
        }
        if (data.length()<=100){
            storyboardList.add(data);
        }else if (data.length()> 100 && data.length()<=200){
            storyboardList.add(data.substring(0,100));
            storyboardList.add(data.substring(100,data.length()));
        }else if (data.length()> 200 && data.length()<=300){
            storyboardList.add(data.substring(0,100));
            storyboardList.add(data.substring(100,200));
            storyboardList.add(data.substring(200,data.length()));
        }else if (data.length()> 300 && data.length()<=400){
            storyboardList.add(data.substring(0,100));
            storyboardList.add(data.substring(100,200));
            storyboardList.add(data.substring(200,300));
            storyboardList.add(data.substring(300,data.length()));
        }else if (data.length()> 400 && data.length()<=500){
            storyboardList.add(data.substring(0,100));
            storyboardList.add(data.substring(100,200));
            storyboardList.add(data.substring(200,300));
            storyboardList.add(data.substring(300,400));
            storyboardList.add(data.substring(400,data.length()));
        }

        // A new adapter and listener are made on every split; the listener edits storyboardList in
        // place, and notifyDataSetChanged redraws it.
        storyboardAdapter=new StoryboardAdapter(storyboardList,this);
        film_rv_storyboard.setAdapter(storyboardAdapter);
        storyboardAdapter.setOnItemClickListener(new StoryboardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onItemDeleteClick(int position) {
                // At least one segment always remains, so a split list never becomes empty through
                // deletion.
                if (storyboardList.size()==1){
                    ToastUtil.show("只剩一个分镜，不能再删除");
                }else {
                    storyboardList.remove(position);
                    storyboardAdapter.notifyDataSetChanged();//通知适配器数据已更改
                }

            }

            @Override
            public void onItemAddClick(int position) {
                if (storyboardList!=null &&storyboardList.size()==5){
                    ToastUtil.show("最多添加五个分镜");
                }else {
                    // The blank segment goes directly after the tapped one; for example, tapping
                    // add on position 1 of three segments inserts it at index 2.
                    storyboardList.add(position+1, "");
                    storyboardAdapter.notifyDataSetChanged();//通知适配器数据已更改
                    //添加空白分镜，跳转到列表末尾
                    film_rv_storyboard.smoothScrollToPosition(storyboardAdapter.getItemCount() - 1);
                }

            }
        });
    }
}
