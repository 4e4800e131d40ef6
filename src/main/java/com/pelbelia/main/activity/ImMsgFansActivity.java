/*
 * Lists, page by page, the users who followed the current user, and keeps each row's follow state
 * in sync with follow changes made elsewhere. main() sets up CommonRefreshView with a DataHelper
 * that lazily creates ImMsgFansAdapter, fetches pages via MainHttpUtil.getImMsgFansList and parses
 * the JSON strings into ImMsgFansBean items. main() also registers with EventBus, so FollowEvent
 * posts update matching rows on the main thread. onDestroy unregisters and cancels the follow and
 * list requests.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.event.FollowEvent;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.ImMsgFansAdapter;
import com.pelbelia.main.bean.ImMsgFansBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImMsgFansActivity extends AbsActivity implements OnItemClickListener<ImMsgFansBean> {

    private CommonRefreshView mRefreshView;
    private ImMsgFansAdapter mAdapter;

    public static void forward(Context context) {
        Intent intent = new Intent(context, ImMsgFansActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean isStatusBarWhite(){
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_msg_fans;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.fans));
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.view_empty_im_fans);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ImMsgFansBean>() {
            @Override
            public RefreshAdapter<ImMsgFansBean> getAdapter() {
                // Built once, so refreshes reuse it and the click listener is attached only once.
                if (mAdapter == null) {
                    mAdapter = new ImMsgFansAdapter(mContext);
                    mAdapter.setOnItemClickListener(ImMsgFansActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getImMsgFansList(p, callback);
            }

            @Override
            public List<ImMsgFansBean> processData(String[] info) {
                List<ImMsgFansBean> list = new ArrayList<>();
                try {
                    // Each info entry is one JSON object string. Arrays.toString joins them into
                    // "[a, b]" array text for parseArray, and an empty array becomes "[]" and an
                    // empty list.
                    list = JSON.parseArray(Arrays.toString(info), ImMsgFansBean.class);
                } catch (Exception e) {
                    // On failure a toast reports the error and the empty list is returned.
                    ToastUtil.show(WordUtil.getString(R.string.data_error) + e.toString());
                }
                return list;
            }

            @Override
            public void onRefreshSuccess(List<ImMsgFansBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ImMsgFansBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs after setDataHelper, so the first load uses the helper above.
        mRefreshView.initData();
    }

    @Override
    public void onItemClick(ImMsgFansBean bean, int position) {
        // A tap on any row opens that follower's home page.
        RouteUtil.forwardUserHome(mContext, bean.getUid());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
        // Events can arrive before the adapter is created, so they are skipped then. Otherwise the
        // row with the target user id gets the new attention value.
        if (mAdapter != null) {
            mAdapter.updateItem(e.getToUid(), e.getIsAttention());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here ends event delivery once the activity is gone, matching the
        // registration in main().
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cancels any pending "setAttention" request along with the list load.
        CommonHttpUtil.cancel("setAttention");
        MainHttpUtil.cancel("getImMsgFansList");
        super.onDestroy();
    }
}
