/*
 * Hosts the bottom tab bar and the main pages. Each addPage call inflates a TabButton2 and records
 * a Page, whose view holder is created only the first time showPage selects it. showPage hides the
 * previous page, shows and reloads the chosen one, and refreshes the coin count when that page is
 * home. The last tab is a "me" page built inline, showing the login name, the user's own works and
 * a column of entries. EventBus events for login, invalid login, VIP jumps and location are
 * handled on the main thread between main() and onDestroy().
 */
package com.pelbelia.main.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.custom.TabButton2;
import com.pelbelia.common.event.JumpVipEvent;
import com.pelbelia.common.event.LocationEvent;
import com.pelbelia.common.event.LoginInvalidEvent;
import com.pelbelia.common.event.LoginSuccessEvent;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.ai.MineAiActivity;
import com.pelbelia.main.ai.human.AiDigitalHumanViewHolder;
import com.pelbelia.main.ai.movie.AiMovieViewHolder;
import com.pelbelia.main.ai.movie.AiShortVideoViewHolder;
import com.pelbelia.main.ai.talk.AiRoleListViewHolder;
import com.pelbelia.main.ai.talk.AiTalkMain2ViewHolder;
import com.pelbelia.main.ai.talk.AiTalkMainViewHolder;
import com.pelbelia.main.ai.pay.AiPayActivity;
import com.pelbelia.main.ai.painting.AiPaintingViewHolder;
import com.pelbelia.main.ai.video.AiVideoMainViewHolder;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.views.AbsMainViewHolder;
import com.pelbelia.main.views.MainHomeInspirationViewHolder;
import com.pelbelia.main.views.MainHomeViewHolderNew;
import com.pelbelia.main.views.MainCityViewHolder;
import com.pelbelia.main.views.UserWorksViewHolder;
import com.pelbelia.video.activity.AbsVideoPlayActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页：底部 TabButton2 切换各个主页面
 */
public class MainActivity extends AbsVideoPlayActivity {

    /**
     * Deferred constructor for a page's view holder, so a page that is never opened is never
     * built.
     */
    private interface PageFactory {
        AbsMainViewHolder create();
    }

    /**
     * Ties a tab button to its page. holder stays null until the page is first shown, then it is
     * reused for every later selection.
     */
    private static class Page {
        final PageFactory factory;
        final TabButton2 tab;
        AbsMainViewHolder holder;

        Page(PageFactory factory, TabButton2 tab) {
            this.factory = factory;
            this.tab = tab;
        }
    }

    private final List<Page> mPages = new ArrayList<>();
    private FrameLayout mContainer;
    private LinearLayout mTabGroup;
    private LinearLayout mMeEntries;
    private TextView mMeName;
    private UserWorksViewHolder mMeWorks;
    /**
     * The page currently shown. It is null only before the first showPage call in main().
     */
    private Page mCurPage;
    /**
     * Kept separately so updateHomeCoin, onRestart and tabHomeRecommend can reach the home page
     * without searching mPages.
     */
    private Page mHomePage;
    private Page mCityPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void main() {
        super.main();
        mContainer = findViewById(R.id.container);
        mTabGroup = findViewById(R.id.tab_group);
        addPages();
        // Added after addPages, so the me tab is always the rightmost one.
        addPage(R.string.main_me, () -> new AbsMainViewHolder(this, mContainer) {
            @Override
            protected int getLayoutId() {
                return R.layout.view_main_me;
            }

            @Override
            public void init() {
                mMeName = findViewById(R.id.me_name);
                mMeEntries = findViewById(R.id.me_entries);
                // 没有 toUid：登录着的用户自己的作品和收藏
                mMeWorks = new UserWorksViewHolder(mContext, (ViewGroup) findViewById(R.id.me_works), "");
                mMeWorks.addToParent();
                // Tapping the name opens login only when signed out; when signed in it does
                // nothing.
                mMeName.setOnClickListener(v -> {
                    if (!CommonAppConfig.getInstance().isLogin()) {
                        LoginActivity.forward(mContext);
                    }
                });
                addMeEntries();
            }

            @Override
            public void loadData() {
                showUser();
            }
        });
        // Index 0 is the home page, the first one added in addPages.
        showPage(mPages.get(0));
        EventBus.getDefault().register(this);
        getConfig();
    }

    /**
     * 各个主页面，第一个启动时显示
     */
    private void addPages() {
        // Tabs appear on screen in the order of these calls.
        mHomePage = addPage(R.string.main_tab_home, () -> new MainHomeViewHolderNew(this, mContainer));
        addPage(R.string.main_tab_inspiration, () -> new MainHomeInspirationViewHolder(this, mContainer));
        addPage(R.string.main_tab_ai_talk, () -> new AiTalkMainViewHolder(this, mContainer));
        addPage(R.string.main_tab_ai_qa, () -> new AiTalkMain2ViewHolder(this, mContainer));
        addPage(R.string.main_tab_ai_role, () -> new AiRoleListViewHolder(this, mContainer));
        addPage(R.string.main_tab_painting, () -> new AiPaintingViewHolder(this, mContainer));
        addPage(R.string.main_tab_ai_video, () -> new AiVideoMainViewHolder(this, mContainer));
        addPage(R.string.main_tab_movie, () -> new AiMovieViewHolder(this, mContainer));
        addPage(R.string.main_tab_short_video, () -> new AiShortVideoViewHolder(this, mContainer));
        addPage(R.string.main_tab_human, () -> new AiDigitalHumanViewHolder(this, mContainer));
        mCityPage = addPage(R.string.main_city, () -> new MainCityViewHolder(this, mContainer));
    }

    /**
     * 我的页面里，没有其他入口的页面
     */
    private void addMeEntries() {
        addMeEntry(R.string.main_me_ai, v -> MineAiActivity.forward(this));
        // These three entries and the account-off entry go through forwardSignedIn; the other
        // entries open without a login check.
        addMeEntry(R.string.im_msg_at, v -> forwardSignedIn(() -> ImMsgAtActivity.forward(this)));
        addMeEntry(R.string.im_msg_comment, v -> forwardSignedIn(() -> ImMsgCommentActivity.forward(this)));
        addMeEntry(R.string.fans, v -> forwardSignedIn(() -> ImMsgFansActivity.forward(this)));
        addMeEntry(R.string.im_msg_offcial, v -> ImMsgOffcialActivity.forward(this, getString(R.string.im_msg_offcial), ""));
        addMeEntry(R.string.main_me_about, v -> startActivity(new Intent(this, AboutUsActivity.class)));
        addMeEntry(R.string.main_me_agreement, v -> startActivity(new Intent(this, AgreementActivity.class)));
        addMeEntry(R.string.setting_off, v -> forwardSignedIn(() -> startActivity(new Intent(this, OffUserActivity.class))));
    }

    /**
     * 登录了才打开，没登录去登录
     */
    private void forwardSignedIn(Runnable forward) {
        if (CommonAppConfig.getInstance().isLogin()) {
            forward.run();
        } else {
            LoginActivity.forward(this);
        }
    }

    private void addMeEntry(int textRes, View.OnClickListener listener) {
        // Inflates into mMeEntries, so this works only after the me page's init() has set that
        // field.
        TextView entry = (TextView) LayoutInflater.from(this).inflate(R.layout.item_main_me_entry, mMeEntries, false);
        entry.setText(textRes);
        entry.setOnClickListener(listener);
        mMeEntries.addView(entry);
    }

    private Page addPage(int tipRes, PageFactory factory) {
        // Inflated with attachToRoot false and then added, so each new tab goes to the end of
        // mTabGroup.
        TabButton2 tab = (TabButton2) LayoutInflater.from(this).inflate(R.layout.view_main_tab, mTabGroup, false);
        mTabGroup.addView(tab);
        tab.setText(getString(tipRes));
        final Page page = new Page(factory, tab);
        tab.setOnClickListener(v -> showPage(page));
        mPages.add(page);
        return page;
    }

    private void showPage(Page page) {
        // On the first visit the holder is built, attached and subscribed to the activity
        // lifecycle once; later visits reuse it.
        if (page.holder == null) {
            page.holder = page.factory.create();
            page.holder.addToParent();
            page.holder.subscribeActivityLifeCycle();
        }
        // Tapping the current tab again skips the hide step, but the data is still reloaded below.
        if (mCurPage != null && mCurPage != page) {
            mCurPage.tab.setChecked(false);
            showHolder(mCurPage.holder, false);
        }
        page.tab.setChecked(true);
        showHolder(page.holder, true);
        mCurPage = page;
        // loadData runs on every selection, including repeat taps on the same tab.
        page.holder.loadData();
        if (page == mHomePage) {
            updateHomeCoin();
        }
    }

    /**
     * 首页的星币数：先显示保存的，再取一次余额
     */
    private void updateHomeCoin() {
        // The cast holds because the home factory builds MainHomeViewHolderNew. Every caller
        // reaches this only after the home holder exists.
        final MainHomeViewHolderNew home = (MainHomeViewHolderNew) mHomePage.holder;
        // Shows the stored coin value at once. When logged in, getUser then triggers a second
        // updateCoin with the refreshed data.
        home.updateCoin();
        if (CommonAppConfig.getInstance().isLogin()) {
            MainHttpUtil.getUser(data -> home.updateCoin());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the activity refreshes the coin only when home is on screen.
        if (mCurPage == mHomePage) {
            updateHomeCoin();
        }
    }

    private void showHolder(AbsMainViewHolder holder, boolean show) {
        holder.getContentView().setVisibility(show ? View.VISIBLE : View.GONE);
        holder.setShowed(show);
        // Steps run in order: visibility, then the showed flag, then the hide-change callback with
        // the same boolean.
        holder.onViewHideChange(show);
    }

    private void showUser() {
        // The me page may not be created yet; its loadData calls showUser once it exists.
        if (mMeName == null) {
            return;
        }
        CommonAppConfig config = CommonAppConfig.getInstance();
        // A logged-in user with no stored user bean falls back to the login prompt text.
        if (config.isLogin() && config.getUserBean() != null) {
            mMeName.setText(config.getUserBean().getUserNiceName());
        } else {
            mMeName.setText(R.string.main_login);
        }
        // 自己的AI作品和收藏，登录了才有
        mMeWorks.getContentView().setVisibility(config.isLogin() ? View.VISIBLE : View.GONE);
        if (config.isLogin()) {
            mMeWorks.loadData();
        }
    }

    private void getConfig() {
        CommonHttpUtil.getConfig(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    // The parsed config replaces the stored one only for code 0 with at least one
                    // info entry. Errors are ignored.
                    CommonAppConfig.getInstance().setConfig(JSON.parseObject(info[0], ConfigBean.class));
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * 显示首页推荐
     */
    public void tabHomeRecommend() {
        // mHomePage is set in main(), so it is null only if this is called before main().
        if (mHomePage != null) {
            showPage(mHomePage);
        }
    }

    public boolean isTabHomeRecommend() {
        return mHomePage != null && mCurPage == mHomePage;
    }

    /**
     * 同城页面选择的城市
     */
    public void setChooseCity(String city) {
        // Only the tab label changes here; the city page holder is not updated.
        if (mCityPage != null) {
            mCityPage.tab.setText(city);
        }
    }

    /**
     * 优先级低于作品列表的同一事件，列表先换成新登录的用户再重新加载
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = -1)
    public void onLoginSuccessEvent(LoginSuccessEvent e) {
        showUser();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginInvalidEvent(LoginInvalidEvent e) {
        // Login data is cleared before showUser, so the me page shows the signed-out view before
        // login opens.
        CommonAppConfig.getInstance().clearLoginInfo();
        showUser();
        LoginActivity.forward(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpVipEvent(JumpVipEvent e) {
        AiPayActivity.forward(this);
    }

    /**
     * 定位完成后同城页面换成定位到的城市
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationEvent(LocationEvent e) {
        // If the city page has never been opened there is no holder, so the located city is not
        // applied here.
        if (mCityPage != null && mCityPage.holder != null) {
            ((MainCityViewHolder) mCityPage.holder).updateCity(e.getCity());
        }
    }

    @Override
    public void onBackPressed() {
        // An open comment view takes the back press first; only otherwise does the activity handle
        // it.
        if (checkAndHideCommentView()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The activity is unregistered before the holders are released, so no subscriber method
        // runs against released holders. Only holders that were created are released.
        EventBus.getDefault().unregister(this);
        for (Page p : mPages) {
            if (p.holder != null) {
                p.holder.release();
            }
        }
        super.onDestroy();
    }
}
