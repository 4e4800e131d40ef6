/*
 * Shows a paged list of comment messages and opens the related video or user on tap. main() gives
 * CommonRefreshView a DataHelper that lazily creates the adapter, loads pages through
 * MainHttpUtil.getImMsgCommentList and parses the JSON strings into ImMsgCommentBean items. Item
 * and video taps both look the video up by getVideoId and share one HttpCallback field. Whichever
 * handler runs first decides which callback body is kept. onDestroy releases the comment-view base
 * and cancels both the list request and the video lookup.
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
import com.pelbelia.main.adapter.ImMsgCommentAdapter;
import com.pelbelia.main.bean.ImMsgCommentBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.video.activity.AbsVideoCommentActivity;
import com.pelbelia.video.http.VideoHttpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImMsgCommentActivity extends AbsVideoCommentActivity implements ImMsgCommentAdapter.ActionListener {

    private CommonRefreshView mRefreshView;
    private ImMsgCommentAdapter mAdapter;
    /**
     * Shared by onItemClick and onVideoClick. It is set by whichever of the two is called first
     * and never replaced after that.
     */
    private HttpCallback mGetVideoCallback;

    public static void forward(Context context) {
        Intent intent = new Intent(context, ImMsgCommentActivity.class);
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
        return R.layout.activity_im_msg_comment;
    }

    @Override
    protected void main() {
        // The AbsVideoCommentActivity setup has to run before the list is built.
        super.main();
        setTitle(WordUtil.getString(R.string.im_msg_comment));
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.view_empty_im_comment);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ImMsgCommentBean>() {
            @Override
            public RefreshAdapter<ImMsgCommentBean> getAdapter() {
                // Created once, so refreshes reuse the adapter and the action listener is set
                // once.
                if (mAdapter == null) {
                    mAdapter = new ImMsgCommentAdapter(mContext);
                    mAdapter.setActionListener(ImMsgCommentActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getImMsgCommentList(p, callback);
            }

            @Override
            public List<ImMsgCommentBean> processData(String[] info) {
                List<ImMsgCommentBean> list = new ArrayList<>();
                try {
                    // Arrays.toString wraps the per-message JSON strings in brackets with ", "
                    // separators, producing JSON array text. Three strings yield "[x, y, z]", and
                    // no strings yield "[]" and an empty list.
                    list = JSON.parseArray(Arrays.toString(info), ImMsgCommentBean.class);
                } catch (Exception e) {
                    // A parse error shows a toast and leaves the list empty instead of
                    // propagating.
                    ToastUtil.show(WordUtil.getString(R.string.data_error) + e.toString());
                }
                return list;
            }

            @Override
            public void onRefreshSuccess(List<ImMsgCommentBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ImMsgCommentBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // Starts loading only after the helper is in place.
        mRefreshView.initData();
    }

    @Override
    protected void onDestroy() {
        // Releases the base class's comment resources. Then the tagged "getImMsgCommentList" and
        // "getVideo" requests are cancelled so their callbacks do not reach a destroyed activity.
        super.release();
        MainHttpUtil.cancel("getImMsgCommentList");
        VideoHttpUtil.cancel("getVideo");
        super.onDestroy();
    }

    @Override
    public void onAvatarClick(ImMsgCommentBean bean) {
        RouteUtil.forwardUserHome(mContext, bean.getUid());
    }

    @Override
    public void onItemClick(ImMsgCommentBean bean) {
        if (mGetVideoCallback == null) {
            mGetVideoCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // The try block catches a malformed info[0] or a failed player launch and
                    // reports it as a data error.
                    try {
                        if (code == 0 && info.length > 0) {
                            VideoBean bean = JSON.parseObject(info[0], VideoBean.class);
                            VideoPlayNewActivity.forwardSingle(mContext, bean, false);
                        }else {
                            // Adding "" makes the toast text a String even when msg is null, in
                            // which case the toast shows "null".
                            ToastUtil.show(msg+"");
                        }
                    }catch (Exception e) {
                        ToastUtil.show(WordUtil.getString(R.string.data_error) + e.toString());
                    }
                }
            };
        }
        VideoHttpUtil.getVideo(bean.getVideoId(), mGetVideoCallback);
    }

    @Override
    public void onVideoClick(ImMsgCommentBean bean) {
        // If this handler runs first, its callback has no error toast, and later item taps reuse
        // it.
        if (mGetVideoCallback == null) {
            mGetVideoCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Only code 0 with at least one record opens the player. Other responses are
                    // ignored.
                    if (code == 0 && info.length > 0) {
                        VideoBean bean = JSON.parseObject(info[0], VideoBean.class);
                        VideoPlayNewActivity.forwardSingle(mContext, bean, false);
                    }
                }
            };
        }
        VideoHttpUtil.getVideo(bean.getVideoId(), mGetVideoCallback);
    }

    @Override
    public void onBackPressed(){
        // An open comment view consumes the back press. Otherwise the activity handles back
        // normally.
        if (checkAndHideCommentView()) {
            return;
        }
        super.onBackPressed();
    }
}
