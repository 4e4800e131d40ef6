/*
 * Shows a paged list of mention messages and handles taps on them. main() gives CommonRefreshView
 * a DataHelper that builds the adapter on first use, fetches each page through
 * MainHttpUtil.getImMsgAtList and turns the returned JSON strings into ImMsgAtBean items. The
 * adapter reports avatar, item and video taps back to this activity. Item and video taps fetch one
 * video by id through a shared callback and open it in VideoPlayNewActivity. Because the class
 * extends AbsVideoCommentActivity, back first closes an open comment view, and onDestroy releases
 * that base before cancelling the list request.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.VideoBean;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.ImMsgAtAdapter;
import com.pelbelia.main.bean.ImMsgAtBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.video.activity.AbsVideoCommentActivity;
import com.pelbelia.video.http.VideoHttpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImMsgAtActivity extends AbsVideoCommentActivity implements ImMsgAtAdapter.ActionListener {

    private CommonRefreshView mRefreshView;
    private ImMsgAtAdapter mAdapter;
    /**
     * Created on the first item or video tap and then reused by both handlers, so only one
     * callback object exists per activity.
     */
    private HttpCallback mGetVideoCallback;

    public static void forward(Context context) {
        Intent intent =new Intent(context, ImMsgAtActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean isStatusBarWhite(){
        return false;
    }

    @Override
    protected boolean isInputWhite() {
        return true;
    }

    @Override
    protected boolean isInputDark() {
        return false;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_msg_at;
    }

    @Override
    protected void main() {
        // The base class setup runs before the list is built.
        super.main();
        setTitle(WordUtil.getString(R.string.im_msg_at));
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.view_empty_im_at);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ImMsgAtBean>() {
            @Override
            public RefreshAdapter<ImMsgAtBean> getAdapter() {
                // Built only once, so later refreshes fill the same adapter and the listener is
                // attached a single time.
                if (mAdapter == null) {
                    mAdapter = new ImMsgAtAdapter(mContext);
                    mAdapter.setActionListener(ImMsgAtActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getImMsgAtList(p, callback);
            }

            @Override
            public List<ImMsgAtBean> processData(String[] info) {
                List<ImMsgAtBean> list = new ArrayList<>();
                try {
                    // info holds one JSON object string per message; Arrays.toString joins them as
                    // "[a, b]", which is valid JSON array text. For example, two strings
                    // {"uid":"1"} and {"uid":"2"} become [{"uid":"1"}, {"uid":"2"}]. An empty info
                    // array gives "[]" and so an empty list.
                    list = JSON.parseArray(Arrays.toString(info), ImMsgAtBean.class);
                } catch (Exception e) {
                    // On a parse failure the error is shown in a toast and the empty list created
                    // above is returned.
                    ToastUtil.show(WordUtil.getString(R.string.data_error) + e.toString());
                }
                return list;
            }

            @Override
            public void onRefreshSuccess(List<ImMsgAtBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ImMsgAtBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // Called after setDataHelper, so the first load goes through the helper above.
        mRefreshView.initData();
    }

    @Override
    protected void onDestroy() {
        // Frees the base class's comment resources first, then cancels the pending request tagged
        // "getImMsgAtList". super.onDestroy runs last.
        super.release();
        MainHttpUtil.cancel("getImMsgAtList");
        super.onDestroy();
    }

    @Override
    public void onAvatarClick(ImMsgAtBean bean) {
        RouteUtil.forwardUserHome(mContext, bean.getUid());
    }

    @Override
    public void onItemClick(ImMsgAtBean bean) {
        if (mGetVideoCallback == null) {
            mGetVideoCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // The player opens only when code is 0 and at least one record came back. Any
                    // other response is dropped without a message. info[0] is read as a single
                    // VideoBean.
                    if (code == 0 && info.length > 0) {
                        VideoBean bean = JSON.parseObject(info[0], VideoBean.class);
                        VideoPlayNewActivity.forwardSingle(mContext, bean, false);
                    }
                }
            };
        }
        // An item tap looks the video up by getVideoId.
        VideoHttpUtil.getVideo(bean.getVideoId(), mGetVideoCallback);
    }

    @Override
    public void onVideoClick(ImMsgAtBean bean) {
        if (mGetVideoCallback == null) {
            mGetVideoCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0 && info.length > 0) {
                        VideoBean bean = JSON.parseObject(info[0], VideoBean.class);
                        VideoPlayNewActivity.forwardSingle(mContext, bean, false);
                    }
                }
            };
        }
        // A video tap looks the video up by getThingsId instead, using the same shared callback.
        VideoHttpUtil.getVideo(bean.getThingsId(), mGetVideoCallback);
    }

    @Override
    public void onBackPressed(){
        // While the comment view is shown, back only hides it. Otherwise the normal back handling
        // runs.
        if (checkAndHideCommentView()) {
            return;
        }
        super.onBackPressed();
    }
}
