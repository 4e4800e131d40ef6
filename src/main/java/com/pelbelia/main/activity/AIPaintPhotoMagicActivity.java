/*
 * Loads magic categories from MainHttpUtil.startAIPaintMagic and shows them as tabs in
 * magic_rl_tab, with the chosen tab's child entries in magic_rl. Each MagicAdapter is given the
 * tab adapter and reports selection counts back to it through setSums. When tabs are switched or
 * next is pressed, the current MagicAdapter's selected lists are added to the tab adapter's
 * collection before anything else happens. Next then joins every selected string with commas and
 * returns it to the caller as the "magic" extra with RESULT_OK. The tab adapter reports its counts
 * through onItemSumsClick, and their total is shown in tv_sums.
 */
package com.pelbelia.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.MagicAdapter;
import com.pelbelia.main.adapter.MagicTabAdapter;
import com.pelbelia.main.bean.MagicBean;
import com.pelbelia.main.bean.MagicSelectBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

public class AIPaintPhotoMagicActivity extends AbsActivity {

    private RelativeLayout rl_back;
    private RecyclerView magic_rl_tab,magic_rl;
    private TextView tv_sums;
    private Button film_bt_next;

    private List<MagicBean> list;
    private MagicAdapter magicAdapter;
    private MagicTabAdapter magicTabAdapter;
    /**
     * Child entries of the tab currently shown in magic_rl.
     */
    private List<MagicBean.MagicChildBean> aiImageMagicResultSubDTOS;

    private String magicName="";



    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_paint_photo_magic;
    }

    @Override
    protected void main() {
        super.main();
        rl_back = findViewById(R.id.rl_back);
        magic_rl_tab = findViewById(R.id.magic_rl_tab);
        magic_rl = findViewById(R.id.magic_rl);
        tv_sums = findViewById(R.id.tv_sums);
        film_bt_next = findViewById(R.id.film_bt_next);

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        film_bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //数据拼接给上一个页面
                if (magicTabAdapter != null){
                    if (magicAdapter != null){
                        // Moves the visible page's selections into the tab adapter's collection,
                        // so the join below sees every tab that was visited.
                        magicTabAdapter.getSelectBeanList().addAll(magicAdapter.getSelectBeanList());
                    }
                    List<MagicSelectBean> selectBeanList = magicTabAdapter.getSelectBeanList();
                    if (selectBeanList != null && selectBeanList.size() > 0) {
                        for (int i=0;i< selectBeanList.size();i++){
                            if (selectBeanList.get(i).getSelectList() != null && selectBeanList.get(i).getSelectList().size() > 0){
                                for (int j=0;j<selectBeanList.get(i).getSelectList().size(); j++){
                                    String s = selectBeanList.get(i).getSelectList().get(j);
                                    // Each string gets a trailing comma; for example, selections
                                    // ["a"] and ["b","c"] build "a,b,c,", trimmed below to
                                    // "a,b,c".
                                    magicName = magicName + s + ",";
                                }
                            }
                        }
                        // Drops only the final comma; a string with no selections stays empty.
                        if (magicName != null && magicName.length() > 0){
                            magicName = magicName.substring(0, magicName.length() - 1);
                        }
                    }
                }
                Log.e("TAG","magicName==="+magicName);
                Intent intent=new Intent();
                intent.putExtra("magic",magicName);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });


        // Each RecyclerView gets its own LayoutManager, since one can be attached to only a single
        // RecyclerView.
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        magic_rl_tab.setLayoutManager(layoutManager);


        LinearLayoutManager layoutManager2=new LinearLayoutManager(this);
        layoutManager2.setOrientation(RecyclerView.VERTICAL);
        magic_rl.setLayoutManager(layoutManager2);

        MainHttpUtil.startAIPaintMagic(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                try {
                    if (code == 0) {
                        // Arrays.toString wraps the info strings in brackets so fastjson can read
                        // them as one JSON array.
                        list = JSON.parseArray(Arrays.toString(info), MagicBean.class);
                        if (list != null && list.size() > 0) {
                            magicTabAdapter = new MagicTabAdapter(list,AIPaintPhotoMagicActivity.this);
                            magic_rl_tab.setAdapter(magicTabAdapter);
                            magicTabAdapter.setOnItemClickListener(new MagicTabAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // The old MagicAdapter's selections are added to the tab
                                    // adapter before a new one replaces it; without this, choices
                                    // on the previous tab would be lost.
                                    magicTabAdapter.setIndex(position);
                                    if (magicAdapter != null){
                                        magicTabAdapter.getSelectBeanList().addAll(magicAdapter.getSelectBeanList());
                                    }
                                    aiImageMagicResultSubDTOS = list.get(position).getAiImageMagicResultSubDTOS();
                                    // The tab position is passed to the adapter and comes back as
                                    // pos in selectSums, so setSums updates the count for the
                                    // right tab.
                                    magicAdapter = new MagicAdapter(magicTabAdapter,aiImageMagicResultSubDTOS,AIPaintPhotoMagicActivity.this,position);
                                    magicAdapter.setOnItemClickListener(new MagicAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int position) {

                                        }

                                        @Override
                                        public void onItemLongClick(int position) {

                                        }

                                        @Override
                                        public void selectSums(int pos,int position,int sums) {
                                            magicTabAdapter.setSums(pos,position);
                                        }
                                    });
                                    magic_rl.setAdapter(magicAdapter);
                                }

                                @Override
                                public void onItemSumsClick(List<String> sumsList) {
                                    // Empty or null entries are skipped; for example, ["2","","3"]
                                    // totals 5. Any other non-numeric entry makes parseInt throw.
                                    int Sums=0;
                                    for (int i=0;i<sumsList.size();i++){
                                        if (sumsList.get(i) != null && !"".equals(sumsList.get(i))){
                                            Sums += Integer.parseInt(sumsList.get(i));
                                        }
                                    }
                                    tv_sums.setText(""+Sums);
                                }
                            });
                            // The first tab's children are shown at once, with pos 0, and a
                            // listener identical to the one set on a tab switch.
                            aiImageMagicResultSubDTOS = list.get(0).getAiImageMagicResultSubDTOS();
                            magicAdapter = new MagicAdapter(magicTabAdapter,aiImageMagicResultSubDTOS,AIPaintPhotoMagicActivity.this,0);
                            magicAdapter.setOnItemClickListener(new MagicAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {

                                }

                                @Override
                                public void onItemLongClick(int position) {

                                }

                                @Override
                                public void selectSums(int pos,int position, int sums) {
                                    magicTabAdapter.setSums(pos,position);
                                }
                            });
                            magic_rl.setAdapter(magicAdapter);
                        }
                    } else {
                        // A non-zero code only shows the message and leaves both lists without
                        // adapters.
                        ToastUtil.show(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(getString(com.pelbelia.mall.R.string.data_error) + e.toString());
                }

            }

            @Override
            public void onError() {
                super.onError();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtil.show(code+msg);
            }
        });

    }
}
