/*
 * Shows a user's AI works in a three-column paged grid that a radio group filters by kind. The
 * checked button sets the type code, and loadData sends that code with every page request, so each
 * filter change asks the CommonRefreshView to reload. processData turns the server's string array
 * into AiVideoPollResultBean items. Tapping an item opens AIFilmTelevisionPreviewActivity with the
 * bean and a "from" value picked from the bean's type. init registers the holder on EventBus, so
 * login events can retarget the uid and work changes can trigger a reload until onDestroy
 * unregisters it.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.event.LoginSuccessEvent;
import com.pelbelia.common.event.RefreshEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.AIFilmTelevisionPreviewActivity;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.ai.adapter.UserAiViewAdapter;
import com.pelbelia.main.ai.painting.AiPaintingEnlargePop;
import com.pelbelia.main.bean.AiHistoryBean;
import com.pelbelia.main.bean.AiPaintingListBean;
import com.pelbelia.main.bean.AiVideoPollResultBean;
import com.pelbelia.main.event.AiPaintingEnlargeEvent2;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.AIField;
import com.pelbelia.video.utils.VideoStorge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户个人中心AI作品板块
 */
public class UserAiViewHolder extends AbsVideoMainViewHolder {

    /**
     * Uid whose works are requested; it comes from the first constructor argument and is replaced
     * on login when the host is MainActivity.
     */
    private String mToUid;
    private CommonRefreshView mRefreshView;
    private UserAiViewAdapter userAiViewAdapter;
    private RadioGroup me_rg_ai;
    private RadioButton me_rb_all;
    /**
     * Sent unchanged with each page request, so it must be set before initData for a reload to use
     * the new filter; the default "0" matches the All button that init checks.
     */
    private String type = "0";  //0 全部 3 影视 2 视频 4 图片 5 音乐

    public UserAiViewHolder(Context context, ViewGroup parentView, String toUid) {
        super(context, parentView, toUid);
    }

    @Override
    protected void processArguments(Object... args) {
        // Expects the first argument to be the toUid String handed to the constructor; any other
        // type fails the cast.
        mToUid = (String) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_ai;
    }

    private String mKey;
    private AiPaintingEnlargePop aiPaintingEnlargePop;

    @Override
    public void init() {
        // hashCode gives each instance its own key; here it is only used to remove this instance's
        // VideoStorge entry in onDestroy.
        mKey = "aiUserCreate_" + hashCode();
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        me_rg_ai = (RadioGroup) findViewById(R.id.me_rg_ai);
        me_rb_all = (RadioButton) findViewById(R.id.me_rb_all);
        // All is checked before the listener is attached, so init does not fire an extra reload,
        // and type already holds the matching "0".
        me_rb_all.setChecked(true);
        me_rg_ai.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.me_rb_all) {
                    type = "0";
                    // Each branch sets type first so the reload reads the new filter; a checked id
                    // not listed here leaves both the filter and the list unchanged.
                    mRefreshView.initData();
                } else if (checkedId == R.id.me_rb_film) {
                    type = "3";
                    mRefreshView.initData();
                } else if (checkedId == R.id.me_rb_video) {
                    type = "2";
                    mRefreshView.initData();
                } else if (checkedId == R.id.me_rb_photo) {
                    type = "4";
                    mRefreshView.initData();
                } else if (checkedId == R.id.me_rb_music) {
                    type = "5";
                    mRefreshView.initData();
                }
            }
        });
        mRefreshView.setEmptyLayoutId(R.layout.view_empty_user_ai);
        mRefreshView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<AiVideoPollResultBean>() {
            @Override
            public RefreshAdapter<AiVideoPollResultBean> getAdapter() {
                // A new adapter and click listener are built on every call instead of reusing
                // userAiViewAdapter.
                userAiViewAdapter = new UserAiViewAdapter(mContext);
                userAiViewAdapter.setOnItemClickListener((bean, position) -> {
                    Intent intent = new Intent(mContext, AIFilmTelevisionPreviewActivity.class);
                    // Maps the bean's numeric type to the "from" value the preview screen
                    // receives; if no constant matches, no "from" extra is added.
                    if (bean.getType() == AIField.PAINTPHOTOType) {
                        intent.putExtra("from", AIField.PAINTPHOTO);
                    } else if (bean.getType() == AIField.AIVIDEOType) {
                        intent.putExtra("from", AIField.AIVIDEO);
                    } else if (bean.getType() == AIField.MUSICType) {
                        intent.putExtra("from", AIField.MUSIC);
                    } else if (bean.getType() == AIField.AIFILMType) {
                        intent.putExtra("from", AIField.AIFILM);
                    }
                    intent.putExtra("fromIntent", "inspiration");
                    intent.putExtra("aiVideoResult", bean);
                    mContext.startActivity(intent);
                });
                return userAiViewAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Requests page p of mToUid's works of the selected type, 20 items per page.
                MainHttpUtil.getAiRecords(mToUid, type, p, "DASC", 20, callback);
            }

            @Override
            public List<AiVideoPollResultBean> processData(String[] info) {
                List<AiVideoPollResultBean> list = new ArrayList<>();
                try {
                    // Arrays.toString wraps the elements in brackets and joins them with ", ", so
                    // two object strings {"id":1} and {"id":2} become [{"id":1}, {"id":2}], which
                    // parses into two beans.
                    list = JSON.parseArray(Arrays.toString(info), AiVideoPollResultBean.class);
                } catch (Exception e) {
                    // On a parse error the message is shown and the empty list created above is
                    // returned, so the view gets no items instead of an exception.
                    ToastUtil.show(mContext.getString(R.string.data_error) + e.toString());
                }
                return list;
            }

            // The success and failure callbacks are empty; the refresh view handles display on its
            // own.
            @Override
            public void onRefreshSuccess(List<AiVideoPollResultBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<AiVideoPollResultBean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // This registration pairs with the isRegistered check and unregister in onDestroy.
        EventBus.getDefault().register(this);
    }


    /**
     * 登录成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent e) {
        // Only a MainActivity host follows the logged-in account; the new uid is used by the next
        // reload, not fetched here.
        if (mContext instanceof MainActivity) {
            mToUid = e.getUid();
        }
    }

    /**
     * 作品有改动
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefrshEvent(RefreshEvent e) {
        // The reload goes through loadData, so outside MainActivity it happens only when
        // isFirstLoadData() reports true.
        loadData();
    }

    /**
     * Splits resource_url on commas into one image bean per path, so "a.jpg,b.jpg" gives two
     * images, then posts them in an AiPaintingEnlargeEvent2; a null bean posts nothing.
     */
    private void showEnlargePop(AiHistoryBean aiHistoryBean) {
        AiPaintingListBean aiPaintingListBean = new AiPaintingListBean();
        if (aiHistoryBean != null) {
            String[] paths = aiHistoryBean.resource_url.split(",");
            List<AiPaintingListBean.AiPaintingImgBean> list = new ArrayList<>();
            for (int i = 0; i < paths.length; i++) {
                AiPaintingListBean.AiPaintingImgBean aiPaintingImgBean = new AiPaintingListBean.AiPaintingImgBean();
                aiPaintingImgBean.base_img = paths[i];
                list.add(aiPaintingImgBean);
            }
            aiPaintingListBean.images = list;
            EventBus.getDefault().post(new AiPaintingEnlargeEvent2(aiPaintingListBean));

        }
    }

    @Override
    public void loadData() {
        // Inside MainActivity every call reloads; elsewhere isFirstLoadData gates it. The null
        // checks cover calls made before init has found the view.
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
        // Checking first lets onDestroy run whether or not init registered this holder.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Drops this instance's VideoStorge entry by its key before the parent cleanup runs.
        VideoStorge.getInstance().remove(mKey);
        super.onDestroy();
    }
}
