/*
 * Video search shown as a two-column grid. The search button restarts CommonRefreshView, whose
 * DataHelper loads pages through MainHttpUtil.searchVideo using the current text. Each refresh
 * stores the result list in VideoStorge under VIDEO_KEY. A tapped video opens VideoPlayNewActivity
 * with that key, its position and the page count. onDestroy clears both the pending request and
 * the stored entry.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.VideoBean;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.MainHomeNearAdapter;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.video.utils.VideoStorge;

import java.util.Arrays;
import java.util.List;

/**
 * 搜索视频：按输入的词搜，点一个视频从它开始播放搜到的视频
 */
public class SearchActivity extends AbsActivity {

    private static final String VIDEO_KEY = "videoSearch";
    private EditText mEditText;
    private CommonRefreshView mRefreshView;

    /**
     * type 2：搜视频（现在只能搜视频）
     */
    public static void forward(Context context, int type) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void main() {
        mEditText = findViewById(R.id.et_search);
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.view_empty_search);
        // The empty view stays hidden until a search has run.
        mRefreshView.hideEmpty();
        mRefreshView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<VideoBean>() {
            @Override
            public RefreshAdapter<VideoBean> getAdapter() {
                MainHomeNearAdapter adapter = new MainHomeNearAdapter(mContext);
                adapter.setOnItemClickListener((bean, position) -> {
                    // A data helper is registered on each tap, so the player can load more pages
                    // with the query text at that moment.
                    VideoStorge.getInstance().putDataHelper(VIDEO_KEY, (p, callback) -> MainHttpUtil.searchVideo(key(), p, callback));
                    VideoPlayNewActivity.forward(mContext, position, VIDEO_KEY, mRefreshView.getPageCount(), false);
                });
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.searchVideo(key(), p, callback);
            }

            @Override
            public List<VideoBean> processData(String[] info) {
                // Arrays.toString joins the entries as "[a, b]", which parses as a JSON array when
                // each entry is a JSON object.
                return JSON.parseArray(Arrays.toString(info), VideoBean.class);
            }

            @Override
            public void onRefreshSuccess(List<VideoBean> list, int listCount) {
                // Keeps the loaded list under the same key that is passed to VideoPlayNewActivity.
                VideoStorge.getInstance().put(VIDEO_KEY, list);
            }
        });
        findViewById(R.id.btn_search).setOnClickListener(v -> mRefreshView.initData());
    }

    private String key() {
        // The text is read at each call, so loading a later page after editing the box searches
        // the new text.
        return mEditText.getText().toString().trim();
    }

    @Override
    protected void onDestroy() {
        MainHttpUtil.cancel("searchVideo");
        VideoStorge.getInstance().remove(VIDEO_KEY);
        super.onDestroy();
    }
}
