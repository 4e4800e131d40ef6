/*
 * Shows a bottom-anchored dialog where the user picks a report category from a server-loaded grid,
 * may type a description, and submits a report for the video passed in the arguments under
 * "videoBean". onActivityCreated reads that argument, binds the views, wires the close, clear and
 * submit buttons and a character counter, then requests the category list. The list callback fills
 * a three-column grid and preselects the first category into videoReportBean. Submit needs both
 * videoReportBean and mVideoBean, so tapping it before the list arrives shows a tip instead of
 * sending. mReportCallback closes the dialog only when the server answers with code 0.
 */
package com.pelbelia.video.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.adapter.VideoReportAdapterNew;
import com.pelbelia.common.bean.VideoBean;
import com.pelbelia.common.bean.VideoReportBean;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.video.R;

import java.util.Arrays;
import java.util.List;

public class VideoReportDialogFragment extends AbsDialogFragment {


    private RecyclerView recyclerView;
    private VideoBean mVideoBean;
    private RelativeLayout rl_close;
    private EditText report_et_des;
    private TextView report_tv_sums;
    private Button report_bt_submit;
    private LinearLayout film_ll_no_describe_delete;
    private VideoReportAdapterNew videoReportAdapterNew;
    /**
     * Currently chosen report category: null until the category list loads with at least one
     * entry, then set to the first entry and replaced on each grid tap.
     */
    private VideoReportBean videoReportBean;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_video_report;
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
        // Full width, content height and bottom gravity make the dialog slide up as a sheet along
        // the screen's lower edge.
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
        if (bundle != null) {
            // When arguments are missing, mVideoBean stays null and the submit button shows a
            // toast rather than sending a request.
            mVideoBean = bundle.getParcelable("videoBean");
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rl_close = (RelativeLayout) findViewById(R.id.rl_close);
        report_et_des = (EditText) findViewById(R.id.report_et_des);
        report_tv_sums = (TextView) findViewById(R.id.report_tv_sums);
        film_ll_no_describe_delete = (LinearLayout) findViewById(R.id.film_ll_no_describe_delete);
        report_bt_submit = (Button) findViewById(R.id.report_bt_submit);
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        film_ll_no_describe_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, so the counter resets to "0/200"
                // without extra code.
                report_et_des.setText("");
            }
        });
        report_bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mVideoBean == null) {
                    ToastUtil.show("视频id为空!");
                    return;
                }
                if (videoReportBean == null) {
                    ToastUtil.show(R.string.video_report_tip_3);
                    return;
                }
                // Appending "" turns the Editable into a String; an empty field sends an empty
                // description.
                String desStr = report_et_des.getText() + "";
                // Sends the video id, the chosen category id, the video's things type and its
                // owner's uid with the description; the reply goes to mReportCallback.
                CommonHttpUtil.videoReport(mVideoBean.getId(), videoReportBean.getReportClassifyId(), mVideoBean.getThingsType(), mVideoBean.getUid(), desStr, mReportCallback);
            }
        });
        report_et_des.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts characters after every edit, e.g. 37 typed characters show "37/200"; the
                // 200 is only displayed here and is not enforced by this watcher.
                int sum = s.length();
                report_tv_sums.setText(sum + "/200");
            }
        });


        // Three columns of category chips, scrolling vertically.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(
                3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        CommonHttpUtil.getVideoReportList(
                new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {
                            try {
                                // Arrays.toString joins the info strings as "[a, b]", which is
                                // JSON array text when each element is a JSON object, so fastjson
                                // can parse it into VideoReportBean items.
                                final List<VideoReportBean> list = JSON.parseArray(Arrays.toString(info), VideoReportBean.class);
                                if (list != null && list.size() > 0) {
                                    // Preselecting the first category lets submit work without a
                                    // tap; the adapter's index is only changed by setIndex in the
                                    // click handler.
                                    videoReportBean = list.get(0);
                                    videoReportAdapterNew = new VideoReportAdapterNew(list, mContext);
                                    if(recyclerView!=null){
                                        recyclerView.setAdapter(videoReportAdapterNew);
                                    }
                                    videoReportAdapterNew
                                            .setOnItemClickListener(new VideoReportAdapterNew.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(int position) {
                                                    // The highlight and the submitted category are
                                                    // updated together; the captured list is the same
                                                    // one the adapter shows, so a position maps straight
                                                    // to its bean.
                                                    videoReportAdapterNew.setIndex(position);
                                                    videoReportBean = list.get(position);
                                                }

                                                @Override
                                                public void onItemLongClick(int position) {

                                                }
                                            });
                                }

                            } catch (Exception e) {
                                // Parse failures show the data_error text followed by the
                                // exception text, and the grid stays empty.
                                ToastUtil.show(WordUtil.getString(R.string.data_error) + e.toString());
                            }

                        }
                    }
                }
        );
    }

    private HttpCallback mReportCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                ToastUtil.show(R.string.video_report_tip_4);
                // Dismisses only on success; on a non-zero code the dialog stays open with the
                // server message, so the user can submit again.
                dismiss();
            } else {
                ToastUtil.show(msg);
            }
        }

        @Override
        public void onError(int code, String msg) {
            // Code and message are joined with no separator, e.g. code 500 and "fail" show
            // "500fail".
            ToastUtil.show(code + msg);
        }
    };

}
