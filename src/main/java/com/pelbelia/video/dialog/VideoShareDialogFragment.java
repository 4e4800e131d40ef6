/*
 * Shows a bottom sheet of actions for one video passed in as "videoBean": a first row with collect
 * and promote, and a second row with share, copy-link, save and delete-or-report, both built in
 * loadData and served by VideoShareAdapter with this fragment as click listener. onItemClick
 * closes the sheet first, then dispatches on the item's type string. Most actions are handed to
 * the hosting activity through a cast to AbsVideoPlayActivity, so the sheet must be shown from
 * such an activity. Collect, promote and report send anonymous users to login, and promote is also
 * refused in teenager mode.
 */
package com.pelbelia.video.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.VideoBean;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.mob.MobBean;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.video.R;
import com.pelbelia.video.activity.AbsVideoPlayActivity;
import com.pelbelia.video.activity.VideoHotUpActivity;
import com.pelbelia.video.adapter.VideoShareAdapter;
import com.pelbelia.video.bean.CheckVideoBean;
import com.pelbelia.video.http.VideoHttpUtil;
import com.pelbelia.video.utils.AIFieldVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频分享
 */
public class VideoShareDialogFragment extends AbsDialogFragment implements OnItemClickListener<MobBean> {
    /**
     * Video every action applies to; onActivityCreated stops before building either row when it is
     * absent.
     */
    private VideoBean mVideoBean;
    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerView2;
    private VideoShareAdapter adapter2;
    /**
     * Server-side limits for the video; every check on it in onItemClick is skipped while it is
     * null.
     */
    CheckVideoBean mCheckVideoBean;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_video_share;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // Same bottom-sheet placement as the report dialog: full width, content height, anchored
        // to the bottom edge.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            // Without arguments or a video, neither recycler view gets a layout manager or
            // adapter, so the sheet shows empty rows.
            return;
        }
        mVideoBean = bundle.getParcelable("videoBean");
        if (mVideoBean == null) {
            return;
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // Both rows scroll horizontally in normal left-to-right order.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView2 = (RecyclerView) findViewById(R.id.recyclerView_2);
        mRecyclerView2.setHasFixedSize(true);
        mRecyclerView2.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        loadData();
    }

    /**
     * The first row collects the video or promotes it ("hot"). The second row's items appear in
     * insertion order: WeChat, moments, copy link, save, then one last slot. That slot is "delete"
     * for the viewer's own video and "report" for anyone else's.
     */
    private void loadData() {
        List<MobBean> list1 = new ArrayList<>();
        MobBean collectBean = new MobBean();
        collectBean.setType("collect");
        collectBean.setName(R.string.video_collect);
        collectBean.setIcon1(R.mipmap.ic_collect);
        list1.add(collectBean);
        MobBean hotBean = new MobBean();
        hotBean.setType("hot");
        hotBean.setName(R.string.video_hot_up);
        hotBean.setIcon1(R.mipmap.icon_share_video_hot);
        list1.add(hotBean);
        VideoShareAdapter adapter1 = new VideoShareAdapter(mContext, list1, false);
        adapter1.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter1);

        List<MobBean> list = new ArrayList<>();
        MobBean mobBean = new MobBean();
        mobBean.setType("wx");
        mobBean.setName(R.string.wx);
        mobBean.setIcon1(R.mipmap.icon_share_wx_3);
        list.add(mobBean);

        MobBean mobBean1 = new MobBean();
        mobBean1.setType("wchat");
        mobBean1.setName(R.string.wx_pyq);
        mobBean1.setIcon1(R.mipmap.icon_share_pyq_3);
        list.add(mobBean1);

        MobBean mobBean3 = new MobBean();
        mobBean3.setType("link");
        mobBean3.setName(R.string.copy_link);
        mobBean3.setIcon1(R.mipmap.icon_share_video_link_dark);
        list.add(mobBean3);

        MobBean mobBean4 = new MobBean();
        mobBean4.setType("save");
        mobBean4.setName(R.string.down);
        mobBean4.setIcon1(R.mipmap.icon_share_video_save_dark);
        list.add(mobBean4);

        // Compares the video owner's uid with the current user's uid to choose the last slot of
        // the second row.
        boolean isSelfVideo = mVideoBean.getUid().equals(CommonAppConfig.getInstance().getUid());
        MobBean mobBean2 = new MobBean();
        if (isSelfVideo) {
            mobBean2.setType("delete");
            mobBean2.setName(R.string.delete);
            mobBean2.setIcon1(R.mipmap.icon_share_video_delete_dark);
        } else {
            mobBean2.setType("report");
            mobBean2.setName(R.string.report);
            mobBean2.setIcon1(R.mipmap.icon_share_video_report_dark);
        }

        list.add(mobBean2);
        // adapter2 is kept in a field, while adapter1 lives only in this method.
        adapter2 = new VideoShareAdapter(mContext, list, false);
        adapter2.setOnItemClickListener(this);
        mRecyclerView2.setAdapter(adapter2);
    }


    @Override
    public void onItemClick(MobBean bean, int position) {
        // Returns early when canClick() reports false, so nothing is dismissed or dispatched.
        if (!canClick()) {
            return;
        }
        // Dismissing before the switch means branches that bail out with a toast or a login
        // redirect still close the sheet.
        dismiss();
        String type = bean.getType();
        switch (type) {
            case "together":
                // Requires login, no teenager mode and, when mCheckVideoBean is present, non-zero
                // video_status and limit_status before asking the server about the video.
                if (!CommonAppConfig.getInstance().isLogin()) {
                    RouteUtil.forwardLogin(mContext);
                    return;
                }
                if (CommonAppConfig.getInstance().getTeenagerMode() == 1) {
                    ToastUtil.show(R.string.teenager_live_tip);
                    return;
                }
                if (mCheckVideoBean != null) {
                    if (mCheckVideoBean.getVideo_status() == 0) {
                        ToastUtil.show(mCheckVideoBean.getVideo_msg());
                        return;
                    }
                    if (mCheckVideoBean.getLimit_status() == 0) {
                        ToastUtil.show(WordUtil.getString(R.string.video_not_hepai));
                        return;
                    }
                }
                checkVideo(mVideoBean.getId());
                break;
            case "collect":
                if (!CommonAppConfig.getInstance().isLogin()) {
                    RouteUtil.forwardLogin(mContext);
                    return;
                }

                collect();


                break;
            case "hot":
                if (!CommonAppConfig.getInstance().isLogin()) {
                    RouteUtil.forwardLogin(mContext);
                    return;
                }
                if (CommonAppConfig.getInstance().getTeenagerMode() == 1) {
                    ToastUtil.show(R.string.teenager_live_tip);
                    return;
                }
                // Opens the promotion screen for this video.
                VideoHotUpActivity.forward(mContext, mVideoBean);
                break;
            // Both WeChat items pass their own type string, "wx" or "wchat", straight to
            // shareVideoPage.
            case "wx":
                ((AbsVideoPlayActivity) mContext).shareVideoPage(bean.getType(), mVideoBean);
                break;
            case "wchat":
                ((AbsVideoPlayActivity) mContext).shareVideoPage(bean.getType(), mVideoBean);
                break;
            case "link":
                ((AbsVideoPlayActivity) mContext).copyLink(mVideoBean);
                break;

            case "delete":
                dismiss();
                ((AbsVideoPlayActivity) mContext).deleteVideo(mVideoBean);
                break;
            case "report":
                if (!CommonAppConfig.getInstance().isLogin()) {
                    RouteUtil.forwardLogin(mContext);
                    return;
                }
                // Opens the report dialog under the same "videoBean" key it reads, through the
                // activity's fragment manager because this sheet has already been dismissed.
                VideoReportDialogFragment videoReportDialogFragment = new VideoReportDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("videoBean", mVideoBean);
                videoReportDialogFragment.setArguments(bundle);
                videoReportDialogFragment.show(((AbsVideoPlayActivity) mContext).getSupportFragmentManager(), "VideoReportDialogFragment");
                break;
            case "save":
                // Videos whose things type equals AIFieldVideo.videoType download only when their
                // download flag is 1; every other type downloads without that check.
                if (mVideoBean.getThingsType() == AIFieldVideo.videoType) {
                    if (mVideoBean.getDownload() == 1) {
                        ((AbsVideoPlayActivity) mContext).downloadVideo(mVideoBean);
                    } else {
                        ToastUtil.show(R.string.no_down);
                    }
                } else {
                    ((AbsVideoPlayActivity) mContext).downloadVideo(mVideoBean);
                }
                break;
            default:
                // Any other type is shared, unless a loaded check result has limit_status 0.
                if (mCheckVideoBean != null) {
                    if (mCheckVideoBean.getLimit_status() == 0) {
                        ToastUtil.show(WordUtil.getString(R.string.video_not_share));
                        return;
                    }
                }
                ((AbsVideoPlayActivity) mContext).shareVideoPage(bean.getType(), mVideoBean);
                break;
        }
    }

    //收藏
    private void collect() {
        // Sends the collect request with only the video id; no reply is handled here.
        VideoHttpUtil.setVideoCollect(mVideoBean.getId());
    }

    private void checkVideo(String videoId) {
        // The callback asks for a loading dialog from DialogUitl while the request runs.
        CommonHttpUtil.getVideo(videoId, new HttpCallback() {
            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mContext);
            }

            @Override
            public void onError() {
                super.onError();
                ToastUtil.show(WordUtil.getString(com.pelbelia.common.R.string.load_failure));
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                try {
                    // Only code 0 with a non-empty info array hands over to the activity's
                    // checkIsCanTogetherRecord; info's contents are not parsed, only its presence
                    // is checked.
                    if (code == 0 && info != null && info.length > 0) {
                        ((AbsVideoPlayActivity) mContext).checkIsCanTogetherRecord(mVideoBean);
                    } else {
                        ToastUtil.show(msg);
                    }

                } catch (Exception e) {
                    ToastUtil.show(WordUtil.getString(R.string.data_error) + e.toString());
                }
            }
        });
    }

    //支付
    private void videoPay(final String videoId) {
        // Pays for the video, then fetches it again and, when the fetch returns code 0 with data,
        // proceeds to checkIsCanTogetherRecord.
        CommonHttpUtil.setVideoPay(videoId,
                new HttpCallback() {
                    @Override
                    public void onError() {
                        super.onError();
                        ToastUtil.show(WordUtil.getString(com.pelbelia.common.R.string.load_failure));
                    }

                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        try {
                            if (code == 0) {
                                CommonHttpUtil.getVideo(videoId, new HttpCallback() {
                                    @Override
                                    public void onSuccess(int code, String msg, String[] info) {
                                        // Failures of this second fetch show nothing; only the
                                        // payment step reports errors.
                                        if (code == 0) {
                                            if (info != null && info.length > 0) {
                                                ((AbsVideoPlayActivity) mContext).checkIsCanTogetherRecord(mVideoBean);
                                            }

                                        }
                                    }
                                });
                            } else {
                                ToastUtil.show(msg);
                            }

                        } catch (Exception e) {
                            ToastUtil.show(WordUtil.getString(R.string.data_error) + e.toString());
                        }
                    }
                }
        );
    }


}
