/*
 * Shows the comment panel for one video. show() records the video id and author uid, then makes
 * the refresh view load data; the refresh view calls loadData with a page number and turns each
 * reply into rows through processData. The send button posts the trimmed input through setComment.
 * On success it clears the input, posts a VideoCommentEvent carrying the server's "comments" value
 * and reloads the list. Any other click in the panel, including on its backdrop, hides the panel.
 * release() cancels both request tags.
 */
package com.pelbelia.video.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.video.R;
import com.pelbelia.video.bean.VideoCommentBean;
import com.pelbelia.video.event.VideoCommentEvent;
import com.pelbelia.video.http.VideoHttpUtil;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频评论窗口：评论列表（按页加载）和输入框
 */
public class VideoCommentViewHolder extends AbsViewHolder implements View.OnClickListener {

    private boolean mInputWhite;
    private boolean mDark;
    private CommonRefreshView mRefreshView;
    private EditText mInput;
    private String mVideoId;
    private String mVideoUid;

    public VideoCommentViewHolder(Context context, ViewGroup parentView, boolean inputWhite, boolean dark) {
        super(context, parentView, inputWhite, dark);
    }

    @Override
    protected void processArguments(Object... args) {
        // The order must match the extra constructor arguments: args[0] is inputWhite and args[1]
        // is dark. Swapping them would swap the input styling with the dark backdrop.
        mInputWhite = (boolean) args[0];
        mDark = (boolean) args[1];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_video_comment;
    }

    @Override
    public void init() {
        // The root view is clickable, so it consumes touches. Its id is not btn_send, so tapping
        // the backdrop goes to hide().
        mContentView.setOnClickListener(this);
        if (mDark) {
            // ARGB colour with alpha 0x80: half-transparent black over whatever lies behind.
            mContentView.setBackgroundColor(0x80000000);
        }
        mInput = findViewById(R.id.input);
        if (mInputWhite) {
            // Opaque white box with dark grey text, for hosts that want a light input field.
            mInput.setBackgroundColor(0xffffffff);
            mInput.setTextColor(0xff222222);
        }
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<VideoCommentBean>() {
            // Created on the first getAdapter call and reused afterwards, so every later call
            // returns the same adapter and the same rows.
            private RefreshAdapter<VideoCommentBean> mAdapter;

            @Override
            public RefreshAdapter<VideoCommentBean> getAdapter() {
                if (mAdapter == null) {
                    mAdapter = new RefreshAdapter<VideoCommentBean>(mContext) {
                        @Override
                        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                            return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.item_video_comment, parent, false)) {
                            };
                        }

                        @Override
                        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
                            VideoCommentBean bean = mList.get(position);
                            // The name is blank when the comment has no user bean. When the
                            // commenter's uid equals the video's uid, the author label is
                            // appended. For example, with a video uid of "5" and a comment uid of
                            // "5", the row reads name, two spaces, the label, two spaces, then the
                            // time.
                            String name = bean.getUserBean() != null ? bean.getUserBean().getUserNiceName() : "";
                            if (bean.getUid() != null && bean.getUid().equals(mVideoUid)) {
                                name += "  " + WordUtil.getString(R.string.video_comment_author);
                            }
                            ((TextView) vh.itemView.findViewById(R.id.name)).setText(name + "  " + bean.getAddtime());
                            ((TextView) vh.itemView.findViewById(R.id.content)).setText(bean.getContent());
                        }
                    };
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // mVideoId is read at request time, so a refresh after show() asks for the newly
                // shown video's comments.
                VideoHttpUtil.getVideoCommentList(mVideoId, p, callback);
            }

            @Override
            public List<VideoCommentBean> processData(String[] info) {
                // Arrays.toString joins the elements with ", " inside square brackets. When each
                // element is one JSON object, for example {"a":1} and {"a":2}, this produces the
                // array text [{"a":1}, {"a":2}] for fastjson to parse.
                return JSON.parseArray(Arrays.toString(info), VideoCommentBean.class);
            }
        });
    }

    /**
     * 显示这个视频的评论
     */
    public void show(String videoId, String videoUid) {
        mVideoId = videoId;
        mVideoUid = videoUid;
        mContentView.setVisibility(View.VISIBLE);
        // initData runs after the ids are set, so the first page request already carries the new
        // video id.
        mRefreshView.initData();
    }

    /**
     * 弹出输入框，text 是已填好的内容
     */
    public void showInput(String text) {
        mInput.setText(text);
        // Places the cursor after the prefilled text. text must not be null, because length() is
        // called on it.
        mInput.setSelection(text.length());
        mInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first because the soft keyboard is shown for the focused view.
        imm.showSoftInput(mInput, 0);
    }

    /**
     * 显示着时关上并返回 true
     */
    public boolean hide() {
        // Returns false when the panel is already hidden, so a caller can tell whether this call
        // consumed the action.
        if (mContentView.getVisibility() != View.VISIBLE) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is closed through the input's window token before the panel disappears.
        imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
        mContentView.setVisibility(View.GONE);
        return true;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Everything except send, meaning the close button or the backdrop, hides the panel.
        if (i == R.id.btn_send) {
            sendComment();
        } else {
            hide();
        }
    }

    private void sendComment() {
        // When the user is not logged in, they are sent to login and nothing is posted. The typed
        // text stays in the input.
        if (!CommonAppConfig.getInstance().isLogin()) {
            RouteUtil.forwardLogin(mContext);
            return;
        }
        String content = mInput.getText().toString().trim();
        // Because the text is trimmed, input made only of whitespace counts as empty.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(R.string.video_comment_empty);
            return;
        }
        // Captured now, so the event names the video that was commented on even if show() switches
        // to another video before the reply arrives.
        final String videoId = mVideoId;
        VideoHttpUtil.setComment(videoId, content, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Success needs code 0 and at least one info element; any other reply only shows
                // the server message.
                if (code == 0 && info.length > 0) {
                    mInput.setText("");
                    EventBus.getDefault().post(new VideoCommentEvent(videoId, JSON.parseObject(info[0]).getString("comments")));
                    // Reloads from the first page so the new comment appears in the list.
                    mRefreshView.initData();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    public void release() {
        // Cancels by tag only; the panel's visibility is left unchanged.
        VideoHttpUtil.cancel("getVideoCommentList");
        VideoHttpUtil.cancel("setComment");
    }
}
