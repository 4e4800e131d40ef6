/*
 * Bottom-anchored dialog for reporting a user. It fetches report categories from the server and
 * shows them in a three-column vertical staggered grid. It submits the chosen category, a
 * free-text description and the target user id from the "touid" argument. onActivityCreated binds
 * views and listeners before starting the category request. The selected category lives in
 * videoReportBean: the list response preselects the first item, and item clicks replace it.
 */
package com.pelbelia.common.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.pelbelia.common.R;
import com.pelbelia.common.adapter.VideoReportAdapterNew;
import com.pelbelia.common.bean.VideoReportBean;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;

import java.util.Arrays;
import java.util.List;

public class UserReportDialogFragment extends AbsDialogFragment {


    private VideoReportAdapterNew videoReportAdapterNew;
    private RecyclerView recyclerView;
    private RelativeLayout rl_close;
    private EditText report_et_des;
    private TextView report_tv_sums;
    private LinearLayout film_ll_no_describe_delete;
    private Button report_bt_submit;
    /**
     * Category sent on submit; stays null until the category list loads with at least one entry,
     * which is what the submit handler checks.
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
    /**
     * Reported user's id, read from the "touid" argument; left null when the dialog has no
     * arguments and passed as is to the report call.
     */
    private String toUid;
    @Override
    protected void setWindowAttributes(Window window) {
        // Slides in with the bottom-to-top animation, spans the full width and sits at the bottom
        // edge with its height fitted to content.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            toUid = bundle.getString("touid");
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
                // Clears the description, and the text watcher then resets the counter to "0/200".
                report_et_des.setText("");
            }
        });
        report_bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null here means the category list has not arrived, failed to parse or came back
                // empty.
                if (videoReportBean == null) {
                    ToastUtil.show(R.string.video_report_tip_3);
                } else {
                    // Appending "" turns the Editable into a String, so an empty field sends an
                    // empty description.
                    String des = report_et_des.getText() + "";

                    CommonHttpUtil.videoReport("1", videoReportBean.getReportClassifyId(), 1, toUid, des, mReportCallback);
                }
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
                // Shows the current length against 200, e.g. 37 characters give "37/200"; this
                // watcher only displays the count and does not trim the text.
                report_tv_sums.setText(s.length() + "/200");
            }
        });
        //更改RecyclerView的布局，纵向瀑布流
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        CommonHttpUtil.getVideoReportList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Non-zero codes are ignored, leaving the grid empty and submit blocked.
                if (code == 0) {
                    try {
                        // Arrays.toString joins the returned strings as "[a, b]", so each element
                        // must be a JSON object for the result to parse as a JSON array of beans.
                        List<VideoReportBean> list = JSON.parseArray(Arrays.toString(info), VideoReportBean.class);
                        if (list != null && list.size() > 0) {
                            // Preselect the first category so submit works without a tap.
                            videoReportBean=list.get(0);
                            videoReportAdapterNew = new VideoReportAdapterNew(list, mContext);
                            if (recyclerView != null) {
                                recyclerView.setAdapter(videoReportAdapterNew);
                            }
                            videoReportAdapterNew.setOnItemClickListener(new VideoReportAdapterNew.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // Move the adapter's highlight to the tapped row and make that
                                    // row's category the one submitted.
                                    videoReportAdapterNew.setIndex(position);
                                    videoReportBean=list.get(position);
                                }

                                @Override
                                public void onItemLongClick(int position) {
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Parse failures show the data-error text followed by the exception's
                        // description.
                        ToastUtil.show(mContext.getString(R.string.data_error) + e.toString());
                    }
                }
            }
        });

    }

    /**
     * Code 0 confirms and closes the dialog, and any other code shows the server message. onError
     * shows code and message run together, e.g. 500 and "timeout" give "500timeout".
     */
    private HttpCallback mReportCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                ToastUtil.show(R.string.video_report_tip_4);
                dismiss();
            } else {
                ToastUtil.show(msg);
            }
        }

        @Override
        public void onError(int code, String msg) {
            ToastUtil.show(code + msg);
        }
    };
}
