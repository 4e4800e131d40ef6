/*
 * Lets the user spend coins to promote one video and lists their promotion orders below. The video
 * comes in as a parcelable extra set by forward. submit sends the chosen amount and, on success,
 * reloads the order list, which CommonRefreshView pages through the data helper. Both requests are
 * cancelled by tag when the page is destroyed.
 */
package com.pelbelia.video.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.VideoBean;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.adapter.HotUpVideoDetailAdapter;
import com.pelbelia.main.bean.HotUpVideoDetailBean;
import com.pelbelia.video.R;
import com.pelbelia.video.http.VideoHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 上热门：花星币投放这个视频，下面列出我的投放订单
 */
public class VideoHotUpActivity extends AbsActivity {

    /**
     * Use this to start the page: main reads the "videoBean" extra back and needs it to be
     * non-null.
     */
    public static void forward(Context context, VideoBean videoBean) {
        Intent intent = new Intent(context, VideoHotUpActivity.class);
        intent.putExtra("videoBean", videoBean);
        context.startActivity(intent);
    }

    private VideoBean mVideoBean;
    private RadioGroup mRadioGroup;
    private CommonRefreshView mRefreshView;
    private HotUpVideoDetailAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_hot_up;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.video_hot_up));
        mVideoBean = getIntent().getParcelableExtra("videoBean");
        ImgLoader.display(mContext, mVideoBean.getThumb(), (ImageView) findViewById(R.id.thumb));
        ((TextView) findViewById(R.id.title)).setText(mVideoBean.getDescription());
        mRadioGroup = findViewById(R.id.radio_group);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext));
        // The helper supplies one lazily built adapter, fetches page p of the orders and turns
        // each response into beans.
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<HotUpVideoDetailBean>() {
            @Override
            public RefreshAdapter<HotUpVideoDetailBean> getAdapter() {
                if (mAdapter == null) {
                    mAdapter = new HotUpVideoDetailAdapter(mContext);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                VideoHttpUtil.getHotUpOrders(p, callback);
            }

            @Override
            public List<HotUpVideoDetailBean> processData(String[] info) {
                // info holds one JSON object per string, and Arrays.toString joins them into a
                // JSON array: two strings {"id":1} and {"id":2} become [{"id":1}, {"id":2}], and
                // an empty array gives [] and an empty list.
                return JSON.parseArray(Arrays.toString(info), HotUpVideoDetailBean.class);
            }
        });
        // Guests see no orders until they log in; submit sends them to login instead.
        if (CommonAppConfig.getInstance().isLogin()) {
            mRefreshView.initData();
        }
    }

    private void submit() {
        if (!CommonAppConfig.getInstance().isLogin()) {
            RouteUtil.forwardLogin(mContext);
            return;
        }
        // Each radio button's tag holds its coin amount as text, so tag "100" sends 100.
        int coin = Integer.parseInt((String) findViewById(mRadioGroup.getCheckedRadioButtonId()).getTag());
        VideoHttpUtil.setHotUp(mVideoBean.getId(), coin, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtil.show(msg);
                // Code 0 means the order was placed, and the order list reloads to show it.
                if (code == 0) {
                    mRefreshView.initData();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops any pending requests under these tags so their callbacks do not reach a finished
        // page.
        VideoHttpUtil.cancel("getHotUpOrders");
        VideoHttpUtil.cancel("setHotUp");
        super.onDestroy();
    }
}
