/*
 * Home page showing hot chat topics in a vertical list and AI roles in a three-column grid, each
 * filled by its own request in initData. Tapping a topic or a role opens AiHelperActivity with the
 * topic's classify_id or the role's id; logged-out users are sent to login instead. The all-roles
 * text opens AiRoleListActivity, and the bottom button opens AiHelperActivity with an empty id.
 * The grid's side margins are computed from the screen width so that three 108dp items sit evenly.
 */
package com.pelbelia.main.ai.talk;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.ai.adapter.AiTalkMainAdapter;
import com.pelbelia.main.ai.adapter.AiTalkMainRoleAdapter;
import com.pelbelia.main.ai.talk.activity.AiHelperActivity;
import com.pelbelia.main.ai.talk.activity.AiRoleListActivity;
import com.pelbelia.main.bean.AiRoleInfoBean;
import com.pelbelia.main.bean.AiTalkMainBean;
import com.pelbelia.main.bean.AiTalkMainContentBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.views.AbsVideoMainViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 用户的首页
 */
public class AiTalkMainViewHolder extends AbsVideoMainViewHolder implements
        View.OnClickListener {

    private RecyclerView recyclerView;
    private RecyclerView recyclerView2;
    private TextView roleListTv;
    private TextView bottomBt;
    private AiTalkMainAdapter aiTalkMainAdapter;
    private AiTalkMainRoleAdapter aiTalkMainRoleAdapter;

    public AiTalkMainViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_ai_talk_main;
    }

    @Override
    public void init() {
        roleListTv = findViewById(R.id.allRoleTv);
        roleListTv.setOnClickListener(this);
        bottomBt = findViewById(R.id.bottomBt);
        bottomBt.setOnClickListener(this);
        // The adapters must exist before initData runs, because its callbacks write into them.
        initRecyclerView();
        initData();
    }

    private void initData() {
        MainHttpUtil.getAiHotChat(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Arrays.toString wraps the returned JSON strings as "[a, b]" so fastjson can
                // parse them as a single array.
                List<AiTalkMainBean> list = JSON.parseArray(Arrays.toString(info), AiTalkMainBean.class);
                aiTalkMainAdapter.setDataList(list);
            }
        });

        // Passes an empty type id, while the role-list page passes the id of the selected
        // category.
        MainHttpUtil.getRoleList("", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                List<AiRoleInfoBean> list = JSON.parseArray(Arrays.toString(info), AiRoleInfoBean.class);
                aiTalkMainRoleAdapter.setDataList(list);
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        aiTalkMainAdapter = new AiTalkMainAdapter(mContext, new ArrayList<>());
        recyclerView.setAdapter(aiTalkMainAdapter);

        // Clicks report AiTalkMainContentBean items, and the chat screen receives their
        // classify_id.
        aiTalkMainAdapter.setItemClickListener(new OnItemClickListener<AiTalkMainContentBean>() {
            @Override
            public void onItemClick(AiTalkMainContentBean bean, int position) {
                if (!CommonAppConfig.getInstance().isLogin()) {
                    RouteUtil.forwardLogin(mContext);
                    return;
                }
                AiHelperActivity.forward(mContext, bean.classify_id);
            }
        });

        recyclerView2 = findViewById(R.id.recyclerView2);
        GridLayoutManager manager1 = new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false);
        recyclerView2.setLayoutManager(manager1);
        setRecyclerViewMargin(recyclerView2);
        aiTalkMainRoleAdapter = new AiTalkMainRoleAdapter(mContext, new ArrayList<>());
        recyclerView2.setAdapter(aiTalkMainRoleAdapter);

        aiTalkMainRoleAdapter.setItemOnclickListener(new OnItemClickListener<AiRoleInfoBean>() {
            @Override
            public void onItemClick(AiRoleInfoBean bean, int position) {
                if (!CommonAppConfig.getInstance().isLogin()) {
                    RouteUtil.forwardLogin(mContext);
                    return;
                }

                Log.e("id",bean.id);
                AiHelperActivity.forward(mContext, bean.id);
            }
        });

    }

    //调整第二个recyclerView的宽度
    private void setRecyclerViewMargin(RecyclerView recyclerView) {
        int screenWidth = ScreenDimenUtil.getInstance().getScreenWidth();
        int itemViewWidth = DpUtil.dp2px(108);
        int margin = (screenWidth - itemViewWidth * 3) / 4;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // Only left and right margins are set, each half of one computed gap; top and bottom stay
        // 0.
        layoutParams.setMargins(margin / 2, 0, margin / 2, 0);
        recyclerView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        if (view == roleListTv) {
            AiRoleListActivity.forward(mContext);
        } else if (view == bottomBt) {
            // An empty id opens the chat screen without a role or topic.
            AiHelperActivity.forward(mContext, "");
        }
    }
}
