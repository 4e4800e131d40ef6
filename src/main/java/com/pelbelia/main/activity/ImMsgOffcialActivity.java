/*
 * Shows a paged list of official messages and opens a message's link in a web view. forward()
 * passes a title as the "toName" extra and an avatar address as the "url" extra. main() uses the
 * title for the screen and passes the avatar to ImMsgOffcialAdapter. Pages are fetched through
 * ImHttpUtil.getImMsgOffcialList and parsed into ImMsgOffcialBean items. No empty layout is set
 * for this list.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.im.http.ImHttpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.ImMsgOffcialAdapter;
import com.pelbelia.main.bean.ImMsgOffcialBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImMsgOffcialActivity extends AbsActivity implements OnItemClickListener<ImMsgOffcialBean> {

    private CommonRefreshView mRefreshView;
    private ImMsgOffcialAdapter mAdapter;

    /**
     * The avatar travels under the extra key "url", and the title under "toName".
     */
    public static void forward(Context context,String title,String offcialAvatar) {
        Intent intent = new Intent(context, ImMsgOffcialActivity.class);
        intent.putExtra("toName", title);
        intent.putExtra("url", offcialAvatar);
        context.startActivity(intent);
    }

    @Override
    protected boolean isStatusBarWhite(){
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_msg_offcial;
    }

    @Override
    protected void main() {
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("toName"));
        // Read here so the adapter below can capture it. It is used only when the adapter is first
        // created.
        String offcialAvatar = intent.getStringExtra("url");
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ImMsgOffcialBean>() {
            @Override
            public RefreshAdapter<ImMsgOffcialBean> getAdapter() {
                // Created once, so later pages and refreshes reuse the same adapter and avatar.
                if (mAdapter == null) {
                    mAdapter = new ImMsgOffcialAdapter(mContext,offcialAvatar);
                    mAdapter.setOnItemClickListener(ImMsgOffcialActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                ImHttpUtil.getImMsgOffcialList(p, callback);
            }

            @Override
            public List<ImMsgOffcialBean> processData(String[] info) {
                List<ImMsgOffcialBean> list = new ArrayList<>();
                try {
                    // The JSON object strings are joined by Arrays.toString into "[a, b]" array
                    // text. No entries give "[]" and an empty list.
                    list = JSON.parseArray(Arrays.toString(info), ImMsgOffcialBean.class);
                } catch (Exception e) {
                    // A parse error shows a toast and returns the empty list.
                    ToastUtil.show(WordUtil.getString(R.string.data_error) + e.toString());
                }
                return list;
            }

            @Override
            public void onRefreshSuccess(List<ImMsgOffcialBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ImMsgOffcialBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // Starts the first load through the helper set above.
        mRefreshView.initData();
    }


    @Override
    public void onItemClick(ImMsgOffcialBean bean, int position) {
        String url = bean.getUrl();
        // Messages without a link do nothing on tap. Only a non-empty URL opens WebViewActivity.
        if (!TextUtils.isEmpty(url)) {
            WebViewActivity.forward(mContext, url, true);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending list request tagged "getImMsgOffcialList" before the activity is
        // destroyed.
        ImHttpUtil.cancel("getImMsgOffcialList");
        super.onDestroy();
    }

}
