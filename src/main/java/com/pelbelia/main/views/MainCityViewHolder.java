/*
 * Shows a two-column grid of nearby videos for the city in mCityVal, loaded page by page through
 * CommonRefreshView and MainHttpUtil.getNearbyVideoList. Each successful refresh stores the list
 * in VideoStorge under "videoHomeCity". Tapping an item registers a paging helper for the same
 * city and opens VideoPlayNewActivity at that position and the current page count. EventBus events
 * keyed "videoHomeCity" insert rows into the adapter and move the page count. The city comes from
 * app config, the choose-city screen or updateCity, and each change updates both labels and the
 * adapter's location flag and refreshes the list.
 */
package com.pelbelia.main.views;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.VideoBean;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.event.FollowEvent;
import com.pelbelia.common.event.LoginSuccessEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.ActivityResultCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.interfaces.PermissionCallback;
import com.pelbelia.common.utils.ActivityResultUtil;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.LocationUtil;
import com.pelbelia.common.utils.PermissionUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.ChooseCityActivity;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.activity.VideoPlayNewActivity;
import com.pelbelia.main.activity.SearchActivity;
import com.pelbelia.main.adapter.MainHomeNearAdapter;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.video.event.VideoInsertListEvent;
import com.pelbelia.video.event.VideoScrollPageEvent;
import com.pelbelia.video.interfaces.VideoScrollDataHelper;
import com.pelbelia.video.utils.VideoStorge;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Two-column grid of nearby videos for the selected city. The refreshed list is shared under
 * "videoHomeCity" with VideoPlayNewActivity, which pages further through the data helper.
 */
public class MainCityViewHolder extends AbsVideoMainViewHolder implements OnItemClickListener<VideoBean>, View.OnClickListener {

    private TextView mTitleView;
    private CommonRefreshView mRefreshView;
    private MainHomeNearAdapter mAdapter;
    private VideoScrollDataHelper mVideoScrollDataHelper;
    /**
     * The city sent with every request and compared with the configured city to decide whether
     * locations are shown; it may be null or empty.
     */
    private String mCityVal;
    /**
     * Set by onPause so the next onResume retries loadData, e.g. after the user returns from
     * granting location permission.
     */
    private boolean mPaused;
    private TextView mCity;
    /**
     * Created on the first city tap and reused for every later choose-city launch.
     */
    private ActivityResultCallback mChooseCityResultCallback;

    public MainCityViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_city;
    }

    @Override
    public void init() {
        setStatusHeight();
        mTitleView = (TextView) findViewById(R.id.titleView);
        // Read once here; later changes in app config reach this view only through updateCity or
        // the city chooser.
        mCityVal = CommonAppConfig.getInstance().getCity();

        if (mTitleView != null) {
            // The title shows the city only when it is shorter than 3 characters; a two-character
            // name is shown as is, while a five-character one such as "Paris" falls back to the
            // generic main_city text.
            if (!TextUtils.isEmpty(mCityVal) && mCityVal.length() < 3) {
                mTitleView.setText(mCityVal);
            } else {
                mTitleView.setText(WordUtil.getString(R.string.main_city));
            }
        }
        mCity = (TextView) findViewById(R.id.city_name);
        findViewById(R.id.search).setOnClickListener(this);
        // The city label always shows the full name, whatever its length.
        mCity.setText(mCityVal);
        mCity.setOnClickListener(this);
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.view_empty_near);
        mRefreshView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0, 2, 0);
        // The decoration only adds spacing between grid cells and draws nothing.
        itemDecoration.setOnlySetItemOffsetsButNoDraw(true);
        mRefreshView.setItemDecoration(itemDecoration);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<VideoBean>() {
            @Override
            public RefreshAdapter<VideoBean> getAdapter() {
                // Built on the first getAdapter call; the location flag then reflects whether
                // mCityVal equals the configured city at that moment.
                if (mAdapter == null) {
                    mAdapter = new MainHomeNearAdapter(mContext);
                    mAdapter.setShowLocation(!TextUtils.isEmpty(mCityVal) && mCityVal.equals(CommonAppConfig.getInstance().getCity()));
                    mAdapter.setOnItemClickListener(MainCityViewHolder.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getNearbyVideoList(p, mCityVal, callback);
            }

            @Override
            public List<VideoBean> processData(String[] info) {
                // Arrays.toString wraps the JSON item strings in brackets so they parse as one
                // array.
                return JSON.parseArray(Arrays.toString(info), VideoBean.class);
            }

            @Override
            public void onRefreshSuccess(List<VideoBean> list, int listCount) {
                // Only a refresh replaces the stored list; the load-more callback below stores
                // nothing.
                VideoStorge.getInstance().put("videoHomeCity", list);
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<VideoBean> loadItemList, int loadItemCount) {
            }
        });
        // EventBus throws if the same subscriber registers twice, so registration is skipped if it
        // is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 视频插入列表的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoInsertListEvent(VideoInsertListEvent e) {
        // Events for other keys are ignored; e.g. start 20 and count 10 animate in rows 20 to 29.
        if ("videoHomeCity".equals(e.getKey())) {
            if (mAdapter != null) {
                mAdapter.notifyItemRangeInserted(e.getStartPosition(), e.getInsertCount());
            }
        }
    }

    /**
     * 视频滚动到第几页的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoScrollPageEvent(VideoScrollPageEvent e) {
        if ("videoHomeCity".equals(e.getKey())) {
            if (mRefreshView != null) {
                // Keeps the page count in step with paging done elsewhere, so the next tap passes
                // the right page to the player.
                mRefreshView.setPageCount(e.getPage());
            }
        }
    }

    /**
     * 关注状态改变事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
        // Only sets the base-class flag that loadData checks through isFirstLoadData, so the list
        // reloads on the next loadData call instead of immediately.
        mFirstLoadData = true;
    }

    /**
     * 登录成功的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent e) {
        if (mRefreshView != null) {
            // Login refreshes at once, with no first-load check.
            mRefreshView.initData();
        }
    }

    @Override
    public void loadData() {
        if (!isFirstLoadData()) {
            return;
        }
        CommonAppConfig appConfig = CommonAppConfig.getInstance();
        double lng = appConfig.getLng();
        double lat = appConfig.getLat();
        // Either coordinate being exactly 0 counts as unknown. Coarse-location permission is
        // requested and, if granted, only location tracking starts; the list itself loads on a
        // later loadData call.
        if (lng == 0 || lat == 0) {
            PermissionUtil.request(((AbsActivity) mContext), new PermissionCallback() {
                @Override
                public void onAllGranted() {
                    LocationUtil.getInstance().startLocation();
                }
            }, Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            if (mRefreshView != null) {
                mRefreshView.initData();
            }
        }
    }

    @Override
    public void onItemClick(VideoBean bean, final int position) {
        // The Integer passed to the callback is not used; only the tapped position and the page
        // count are forwarded.
        checkVideo(bean, new CommonCallback<Integer>() {
            @Override
            public void callback(Integer bean) {
                // Page 1 is the fallback when the refresh view is missing.
                int page = 1;
                if (mRefreshView != null) {
                    page = mRefreshView.getPageCount();
                }
                // Created once and reused; it reads mCityVal at call time, so paging in the player
                // follows a later city change.
                if (mVideoScrollDataHelper == null) {
                    mVideoScrollDataHelper = new VideoScrollDataHelper() {
                        @Override
                        public void loadData(int p, HttpCallback callback) {
                            MainHttpUtil.getNearbyVideoList(p, mCityVal, callback);
                        }
                    };
                }
                L.e("---position---" + position);
                // Registered before every forward so the player finds a helper under the key, even
                // after onDestroy cleared it.
                VideoStorge.getInstance().putDataHelper("videoHomeCity", mVideoScrollDataHelper);
                VideoPlayNewActivity.forward(mContext, position, "videoHomeCity", page, false);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending nearby requests by tag, stops event delivery and drops the shared list
        // so the player key holds no stale data.
        MainHttpUtil.cancel("getNearbyVideoList");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mVideoScrollDataHelper = null;
        VideoStorge.getInstance().remove("videoHomeCity");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a resume that follows a pause calls loadData, and loadData itself still does
        // nothing unless isFirstLoadData passes.
        if (mPaused) {
            loadData();
        }
        mPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mPaused = true;
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.search) {
            SearchActivity.forward(mContext, 2);
        } else if (id == R.id.city_name) {
            if (mChooseCityResultCallback == null) {
                mChooseCityResultCallback = new ActivityResultCallback() {
                    @Override
                    public void onSuccess(Intent intent) {
                        if (intent != null) {
                            String toName = intent.getStringExtra("toName");
                            // A missing or empty "toName" leaves the city, the labels and the list
                            // unchanged.
                            if (!TextUtils.isEmpty(toName)) {
                                mCityVal = toName;
                                if (mAdapter != null) {
                                    // Locations are shown only when the chosen city equals the
                                    // configured one.
                                    mAdapter.setShowLocation(toName.equals(CommonAppConfig.getInstance().getCity()));
                                }
                                if (mCity != null) {
                                    mCity.setText(toName);
                                }
                                // The shortening is applied after the city label has received the
                                // full name, so the title and MainActivity receive the generic
                                // text for names of 3 or more characters.
                                if (toName.length() >= 3) {
                                    toName = WordUtil.getString(R.string.main_city);
                                }
                                if (mTitleView != null) {
                                    mTitleView.setText(toName);
                                }
                                ((MainActivity) mContext).setChooseCity(toName);
                                if (mRefreshView != null) {
                                    // Reloads from page 1 for the new city; the next refresh then
                                    // overwrites the shared list.
                                    mRefreshView.initData();
                                }
                            }
                        }
                    }
                };
            }
            Intent intent = new Intent(mContext, ChooseCityActivity.class);
            // The context must be an AbsActivity; the result is delivered to the reused callback
            // above.
            ActivityResultUtil.startActivityForResult(((AbsActivity) mContext), intent, mChooseCityResultCallback);
        }
    }


    /*更新当前城市并刷新列表*/
    public void updateCity(String city) {
        mCityVal = city;
        if (mAdapter != null) {
            // Same location rule as the chooser, with an empty city always hiding locations.
            mAdapter.setShowLocation(!TextUtils.isEmpty(city) && mCityVal.equals(CommonAppConfig.getInstance().getCity()));
        }
        if (mTitleView != null) {
            if (!TextUtils.isEmpty(mCityVal) && mCityVal.length() < 3) {
                mTitleView.setText(mCityVal);
            } else {
                mTitleView.setText(WordUtil.getString(R.string.main_city));
            }
        }
        if (mCity != null) {
            // The full name is shown here even when the title falls back to the generic text.
            mCity.setText(city);
        }


        if (mRefreshView != null) {
            // Refreshes on every call, even when the city is unchanged.
            mRefreshView.initData();
        }

    }

}
