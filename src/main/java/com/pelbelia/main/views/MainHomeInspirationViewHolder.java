/*
 * Builds a tabbed page of inspiration categories. init fetches the category list over HTTP,
 * creates one empty FrameLayout page per category, and binds a ViewPager to a MagicIndicator title
 * strip. A child holder for each page is created in loadPageData the first time that page is
 * shown, then stored in mViewHolders by position and reused. Page selection, lifecycle callbacks
 * and setShowed all go through pausePlay, which resumes the holder at one position and pauses the
 * others.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.adapter.ViewPagerAdapter;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.InspirationClassBean;
import com.pelbelia.main.custom.UserHomePagerTitleView;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.video.utils.VideoCoverUtil;
import com.pelbelia.video.utils.VideoStorge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class MainHomeInspirationViewHolder extends AbsMainViewHolder{

    private MagicIndicator mIndicator;
    private ViewPager mViewPager;
    /**
     * Categories parsed from the server response; their order gives the positions used by the
     * pager, the title strip and mViewHolders.
     */
    private List<InspirationClassBean> classList;
    /**
     * One slot per category, filled when a page is first loaded, so a null slot means that page
     * has not been opened yet; pausePlay casts each entry to InspirationChildViewHolder.
     */
    private AbsMainViewHolder[] mViewHolders;
    /**
     * Empty containers, one per category, into which child holders attach their views.
     */
    private List<FrameLayout> mViewList;
    /**
     * Set true in init and updated by setShowed; onResume reads it to decide whether the current
     * page may resume.
     */
    private boolean mIsShowing;
    /**
     * Category of the page being loaded, passed to a new child holder; it must be set before
     * loadPageData runs.
     */
    private long categoryId;
    /**
     * Holds the most recently created child and is overwritten each time a new page is built.
     */
    private InspirationChildViewHolder inspirationChildViewHolder;
    private int pos=0;//当前页
    public MainHomeInspirationViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_home_inspiration;
    }

    @Override
    public void init() {
        mIsShowing=true;
        mIndicator=(MagicIndicator) findViewById(R.id.indicator);
        mViewPager=(ViewPager) findViewById(R.id.viewPager);
        // The request is asynchronous, so until onSuccess finishes setup mViewHolders stays null
        // and loadPageData and pausePlay do nothing.
        MainHttpUtil.getVideoClassList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                try {
                    if (code == 0) {
                        // An empty array leaves the page without tabs and shows no message.
                        if (info.length>0){
                            classList=new ArrayList<>();
                            // Arrays.toString joins the elements as "[a, b]", which is JSON array
                            // text when each element is a JSON object string, and fastjson parses
                            // that into beans.
                            List<InspirationClassBean> beans = JSON.parseArray(Arrays.toString(info), InspirationClassBean.class);
                            classList.addAll(beans);
                            if (classList!=null&&classList.size()>0){
                                categoryId=classList.get(0).getCategoryId();
                                // Lets every other page stay alive offscreen, for example 4 with 5
                                // categories, so views built earlier are not torn down while
                                // swiping.
                                mViewPager.setOffscreenPageLimit(classList.size()-1);
                                mViewHolders = new AbsMainViewHolder[classList.size()];
                                mViewList=new ArrayList<>();
                                for (int i = 0; i < classList.size(); i++) {
                                    FrameLayout frameLayout = new FrameLayout(mContext);
                                    frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    mViewList.add(frameLayout);
                                }
                                ViewPagerAdapter adapter = new ViewPagerAdapter(mViewList);
                                mViewPager.setAdapter(adapter);
                                // On selection, categoryId is updated before loadPageData so a
                                // newly built child gets the selected category, and pausePlay runs
                                // first so an existing holder at that position resumes while the
                                // rest pause.
                                mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        categoryId=classList.get(position).getCategoryId();
                                        pos=position;
                                        pausePlay(position);
                                        loadPageData(position);
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                });

                                final CommonNavigator commonNavigator = new CommonNavigator(mContext);
                                commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                                    @Override
                                    public int getCount() {
                                        return classList.size();
                                    }

                                    @Override
                                    public IPagerTitleView getTitleView(Context context, final int index) {
                                        UserHomePagerTitleView pagerTitleView = new UserHomePagerTitleView(context);
                                        // ARGB values: unselected titles are semi-transparent
                                        // white (alpha 0x90) and the selected title is opaque
                                        // white.
                                        pagerTitleView.setNormalColor(0x90ffffff);
                                        pagerTitleView.setSelectedColor(0xffffffff);
                                        pagerTitleView.setText(classList.get(index).getTitle());
                                        pagerTitleView.setTextSize(15);
                                        // Tapping a title moves the pager, which fires
                                        // onPageSelected and loads that page.
                                        pagerTitleView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (mViewPager != null) {
                                                    mViewPager.setCurrentItem(index);
                                                }
                                            }
                                        });
                                        return pagerTitleView;
                                    }

                                    @Override
                                    public IPagerIndicator getIndicator(Context context) {
                                        LinePagerIndicator indicator = new LinePagerIndicator(context);
                                        // The line spans the title's width and is then inset by
                                        // 15dp on each side.
                                        indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                                        indicator.setXOffset(DpUtil.dp2px(15));
                                        indicator.setLineHeight(DpUtil.dp2px(2));
                                        indicator.setRoundRadius(DpUtil.dp2px(1));
                                        indicator.setColors(0xff05fb9e);
                                        return indicator;
                                    }
                                });
                                mIndicator.setNavigator(commonNavigator);
                                LinearLayout titleContainer = commonNavigator.getTitleContainer();
                                titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                                // A ColorDrawable with no color set and a 10dp intrinsic width
                                // serves as a gap between titles.
                                titleContainer.setDividerDrawable(new ColorDrawable() {
                                    @Override
                                    public int getIntrinsicWidth() {
                                        return DpUtil.dp2px(10);
                                    }
                                });
                                // Keeps the indicator's selection and scroll position in step with
                                // the pager.
                                ViewPagerHelper.bind(mIndicator, mViewPager);
                                if (mViewPager != null) {
                                    // The first page is loaded here directly, since setting the
                                    // adapter does not fire onPageSelected for the initial item.
                                    loadPageData(mViewPager.getCurrentItem());
                                }
                            }
                        }
                    }else {
                        ToastUtil.show(code+msg);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtil.show(mContext.getString(com.pelbelia.mall.R.string.data_error)+e.toString());
                }
            }
            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(code+msg);
            }
        });
    }

    /**
     * Left empty because loading is driven by init and by page selection.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void release() {
        super.release();
        // Cancels the request with this tag and clears the stored entry under this key before
        // releasing the cover helper.
        MainHttpUtil.cancel("getRecommendVideoList");
        VideoStorge.getInstance().remove("videoHomeRecommend");
        VideoCoverUtil.getInstance().release();
    }

    @Override
    public void onDestroy() {
        // Releases resources before the base class tears down.
        release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // -1 matches no position, so every child pauses.
        pausePlay(-1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the current page may resume, and only while this holder is shown.
        if(mIsShowing){
            pausePlay(pos);
        }else {
            pausePlay(-1);
        }
    }
    @Override
    public void setShowed(boolean showed) {
        super.setShowed(showed);
        if(showed){
            pausePlay(pos);
        }else {
            pausePlay(-1);
        }
        // Updated after pausePlay has already used showed directly, so the check does not change
        // which page plays.
        if(mIsShowing!=showed){
            mIsShowing = showed;
        }
    }
    /**
     * 加载相应页面的数据
     */
    private void loadPageData(int position) {
        // Before the categories arrive there are no slots to fill.
        if(mViewHolders==null){
            return;
        }
        // position comes from the pager, whose page count equals the array length.
        AbsMainViewHolder vh = mViewHolders[position];
        if (vh == null) {
            if (mViewList != null && position < mViewList.size()) {
                FrameLayout flayout = mViewList.get(position);
                if (flayout == null) {
                    return;
                }
                // Built with the category held in categoryId at this moment: the first category
                // during init, otherwise the one set by onPageSelected.
                inspirationChildViewHolder = new InspirationChildViewHolder(mContext, flayout, categoryId);
                inspirationChildViewHolder.setCategoryId(categoryId);
                vh = inspirationChildViewHolder;
                if (vh == null) {
                    return;
                }
                // Storing the holder lets later visits reuse it; addToParent places its view in
                // the FrameLayout and the subscription ties it to the activity's lifecycle.
                mViewHolders[position] = vh;
                vh.addToParent();
                vh.subscribeActivityLifeCycle();
            }
        }
        if (vh != null) {
            // Runs on every selection, including revisits to pages already built.
            vh.loadData();
        }
    }

    /**
     * 暂停除了当前页面之外的其他页面的视频播放
     * @param exceptPosition 不被暂停播放的页面position
     */
    public void pausePlay(int exceptPosition) {
        // Example with three slots and exceptPosition 1: slots 0 and 2 receive pausePlay and
        // noResumePlay, slot 1 receives resumePlay, and null slots are skipped.
        if (mViewHolders != null) {
            for (int i = 0; i < mViewHolders.length; i++) {
                if (i != exceptPosition) {
                    InspirationChildViewHolder vh = (InspirationChildViewHolder) mViewHolders[i];
                    if (vh != null) {
                        vh.pausePlay();
                        vh.noResumePlay();
                    }
                } else {
                    InspirationChildViewHolder vh = (InspirationChildViewHolder) mViewHolders[i];
                    if (vh != null) {
                        vh.resumePlay();
                    }
                }
            }
        }
    }
}
