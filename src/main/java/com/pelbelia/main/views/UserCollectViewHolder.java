/*
 * Shows a user's favourite videos in a three-column paged grid that has item spacing but no drawn
 * dividers. CommonRefreshView drives paging through the DataHelper. loadData requests each page
 * for mToUid, and processData parses the string array into VideoMagicResult items. The one cached
 * adapter sends taps back to this holder, which opens VideoPreviewActivity. Login events retarget
 * the uid when the host is MainActivity; init registers on EventBus and onDestroy unregisters.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.event.LoginSuccessEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.adapter.UserCollectAdapter;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.video.activity.VideoPreviewActivity;
import com.pelbelia.video.bean.VideoMagicResult;
import com.pelbelia.video.interfaces.VideoScrollDataHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户个人中心收藏板块
 */
public class UserCollectViewHolder extends AbsVideoMainViewHolder implements OnItemClickListener<VideoMagicResult> {

    /**
     * Uid whose favourites are requested; it is set from the first constructor argument and is
     * replaced on login when the host is MainActivity.
     */
    private String mToUid;
    private CommonRefreshView mRefreshView;
    private UserCollectAdapter mAdapter;
    private VideoScrollDataHelper mVideoScrollDataHelper;

    public UserCollectViewHolder(Context context, ViewGroup parentView, String toUid) {
        super(context, parentView, toUid);
    }

    @Override
    protected void processArguments(Object... args) {
        // Expects the first argument to be the toUid String handed to the constructor.
        mToUid = (String) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_collect;
    }

    private String mKey;

    @Override
    public void init() {
        mKey = "videoUserLike_" + hashCode();
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.view_empty_user_collect);
        mRefreshView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        // 0x00000000 is fully transparent in ARGB, which suits a decoration that only adds
        // offsets.
        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0x00000000, 2f,0f);
        //仅补上边距，不画分割线
        itemDecoration.setOnlySetItemOffsetsButNoDraw(true);
        mRefreshView.setItemDecoration(itemDecoration);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<VideoMagicResult>() {
            @Override
            public RefreshAdapter<VideoMagicResult> getAdapter() {
                // The adapter is created once and reused across getAdapter calls, with this holder
                // as its listener, so taps reach onItemClick.
                if (mAdapter == null) {
                    mAdapter = new UserCollectAdapter(mContext);
                    mAdapter.setOnItemClickListener(UserCollectViewHolder.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Requests page p of mToUid's favourites, 20 items per page.
                MainHttpUtil.getUserCollectList(mToUid, "1", "DASC", p, 20, callback);
            }

            @Override
            public List<VideoMagicResult> processData(String[] info) {
                List<VideoMagicResult> list = new ArrayList<>();
                try {
                    // Arrays.toString brackets the elements and joins them with ", ", so the
                    // object strings become one JSON array text that parses into VideoMagicResult
                    // items.
                    list = JSON.parseArray(Arrays.toString(info), VideoMagicResult.class);
                } catch (Exception e) {
                    // On a parse error the message is shown and the empty list is returned instead
                    // of throwing.
                    ToastUtil.show(mContext.getString(R.string.data_error) + e.toString());
                }
                return list;
            }

            @Override
            public void onRefreshSuccess(List<VideoMagicResult> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<VideoMagicResult> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // This registration pairs with the isRegistered check and unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onItemClick(VideoMagicResult bean, int position) {
        Intent intent = new Intent(mContext, VideoPreviewActivity.class);
        // The whole bean is handed to the preview screen under "videoResult".
        intent.putExtra("videoResult", bean);
        mContext.startActivity(intent);
    }

    /**
     * 登录成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent e) {
        if (mContext instanceof MainActivity) {
            // The new uid takes effect on the next reload; nothing is fetched here.
            mToUid = e.getUid();
        }
    }

    @Override
    public void loadData() {
        // Inside MainActivity every call reloads; elsewhere isFirstLoadData gates it, and the null
        // checks cover calls made before init.
        if (mContext instanceof MainActivity) {
            if (mRefreshView != null) {
                mRefreshView.initData();
            }
        } else {
            if (isFirstLoadData()) {
                if (mRefreshView != null) {
                    mRefreshView.initData();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        mVideoScrollDataHelper = null;
        // Checking first lets onDestroy run whether or not init registered this holder.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
