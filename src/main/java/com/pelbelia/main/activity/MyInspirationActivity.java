/*
 * Lists the user's generated works ("我的灵感") page by page, filtered by a category code from the
 * radio group and sorted by date in either direction, and lets the user tick works to delete them
 * or save them to the gallery. The refresh view pulls pages through the DataHelper, which builds
 * the adapter. The adapter reports each tick back into selectList, and the manage and cancel
 * buttons switch the adapter and the bottom bar in and out of edit mode. Every filter or sort
 * change reloads from page one. A reload clears selectList, so actions work only on ticks made
 * since the last reload.
 */
package com.pelbelia.main.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.DownloadCallback;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.PermissionCallback;
import com.pelbelia.common.utils.DownloadUtil;
import com.pelbelia.common.utils.PermissionUtil;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.MyInspirationAdapterNew;
import com.pelbelia.main.adapter.MyInspirationChildAdapter;
import com.pelbelia.main.bean.AiVideoPollResultBean;
import com.pelbelia.main.bean.InspirationData;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.AIField;
import com.pelbelia.video.http.VideoHttpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的灵感
 */
public class MyInspirationActivity extends AbsActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private RadioGroup inspiration_rg;
    private LinearLayout ll_my_manage;
    private TextView tv_inspiration_cancle;
    private RadioButton inspiration_rb_recommend;
    private LinearLayout inspiration_ll_op;
    private TextView tv_inspiration_title;
    private LinearLayout ll_inspiration_delete, ll_inspiration_release, ll_inspiration_down, ll_my_date;
    /**
     * Category code sent with each page request: 0 on start, then whatever the checked radio
     * button maps to.
     */
    private int type = 0;
    /**
     * Sort order sent to the server; ll_my_date flips it between "DESC" and "ASC".
     */
    private String orderDirection = "DESC";
    private List<InspirationData> inspirationList; //我的灵感列表集合
    private CommonRefreshView mRefreshView;
    private MyInspirationAdapterNew myInspirationAdapterNew;
    /**
     * Works ticked in manage mode, filled by the adapter's OnChangeNums callback and read by the
     * delete and download dialogs.
     */
    private List<AiVideoPollResultBean> selectList;//选中的集合

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_inspiration;
    }

    @Override
    protected void main() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        inspiration_rg = findViewById(R.id.inspiration_rg);
        ll_my_manage = findViewById(R.id.ll_my_manage);
        tv_inspiration_cancle = findViewById(R.id.tv_inspiration_cancle);
        inspiration_rb_recommend = findViewById(R.id.inspiration_rb_recommend);
        inspiration_ll_op = findViewById(R.id.inspiration_ll_op);
        tv_inspiration_title = findViewById(R.id.tv_inspiration_title);
        ll_inspiration_delete = findViewById(R.id.ll_inspiration_delete);
        ll_inspiration_release = findViewById(R.id.ll_inspiration_release);
        ll_inspiration_down = findViewById(R.id.ll_inspiration_down);
        ll_my_date = findViewById(R.id.ll_my_date);
        // Checked before the listener is attached, so this does not trigger a reload; the first
        // load is the initData call at the end of main().
        inspiration_rb_recommend.setChecked(true);
        rl_back.setOnClickListener(this);
        ll_my_manage.setOnClickListener(this);
        tv_inspiration_cancle.setOnClickListener(this);
        ll_inspiration_delete.setOnClickListener(this);
        ll_inspiration_release.setOnClickListener(this);
        ll_inspiration_down.setOnClickListener(this);
        ll_my_date.setOnClickListener(this);
        inspiration_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button stores its code and restarts from page one. The null check matters
                // only if a change fires before mRefreshView is assigned further down.
                if (checkedId == R.id.inspiration_rb_recommend) {
                    type = 0;
                    if (mRefreshView != null) {
                        mRefreshView.initData();
                    }
                } else if (checkedId == R.id.inspiration_rb_film) {
                    type = 3;
                    if (mRefreshView != null) {
                        mRefreshView.initData();
                    }
                } else if (checkedId == R.id.inspiration_rb_video) {
                    type = 2;
                    if (mRefreshView != null) {
                        mRefreshView.initData();
                    }
                } else if (checkedId == R.id.inspiration_rb_photo) {
                    type = 4;
                    if (mRefreshView != null) {
                        mRefreshView.initData();
                    }
                } else if (checkedId == R.id.inspiration_rb_music) {
                    type = 5;
                    if (mRefreshView != null) {
                        mRefreshView.initData();
                    }
                }
            }
        });
        inspirationList = new ArrayList<>();
        selectList = new ArrayList<>();
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setEmptyLayoutId(R.layout.view_errer_lg);

        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<InspirationData>() {
            @Override
            public RefreshAdapter<InspirationData> getAdapter() {
                // Kept in a field so onClick can switch edit mode; it is null until the refresh
                // view asks for an adapter, hence the null checks there.
                myInspirationAdapterNew = new MyInspirationAdapterNew(mContext);
                myInspirationAdapterNew.setOnChangeNums(new MyInspirationChildAdapter.OnChangeNums() {
                    @Override
                    public void onChange(AiVideoPollResultBean bean, boolean isChecked) {
                        // Keeps selectList in step with the ticks, and the header shows the
                        // running count; for example, two ticks then one untick shows "已选择1张".
                        if (isChecked) {
                            selectList.add(bean);
                        } else {
                            selectList.remove(bean);
                        }
                        tv_inspiration_title.setText("已选择" + selectList.size() + "张");
                    }
                });
                return myInspirationAdapterNew;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Requests page p with 20 items, using whatever type and orderDirection hold at
                // call time.
                MainHttpUtil.myInspiration(type, orderDirection, p, 20, callback);
            }

            @Override
            public List<InspirationData> processData(String[] info) {
                List<InspirationData> inspiratoinList = new ArrayList<>();
                try {
                    // Arrays.toString joins the elements as "[a, b]", so two JSON object strings
                    // become one JSON array text that fastjson parses. On a parse error a toast
                    // shows and the empty list is returned.
                    inspiratoinList = JSON.parseArray(Arrays.toString(info), InspirationData.class);
                } catch (Exception e) {
                    ToastUtil.show(mContext.getString(R.string.data_error) + e.toString());
                }
                return inspiratoinList;
            }

            @Override
            public void onRefreshSuccess(List<InspirationData> list, int listCount) {
                // A reloaded list shows no ticks, so the selection starts again.
                selectList.clear();
                // The count is reset only while the operation bar is visible, that is, in manage
                // mode; otherwise the header keeps "我的灵感".
                if (inspiration_ll_op.getVisibility() == View.VISIBLE) {
                    tv_inspiration_title.setText("已选择0张");
                }
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<InspirationData> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        } else if (v.getId() == R.id.ll_my_manage) {
            // Enters manage mode: swaps the manage button for cancel, shows the operation bar,
            // hides the date sort, and turns on the adapter's edit mode.
            ll_my_manage.setVisibility(View.GONE);
            tv_inspiration_cancle.setVisibility(View.VISIBLE);
            inspiration_ll_op.setVisibility(View.VISIBLE);
            ll_my_date.setVisibility(View.GONE);
            if (myInspirationAdapterNew != null) {
                myInspirationAdapterNew.setEdit(true);
            }
            tv_inspiration_title.setText("已选择0张");
        } else if (v.getId() == R.id.tv_inspiration_cancle) {
            // Leaves manage mode and clears the selection and its ticks, so the next manage session
            // starts from the "已选择0张" shown on entry.
            tv_inspiration_cancle.setVisibility(View.GONE);
            ll_my_manage.setVisibility(View.VISIBLE);
            inspiration_ll_op.setVisibility(View.GONE);
            ll_my_date.setVisibility(View.VISIBLE);
            if (myInspirationAdapterNew != null) {
                myInspirationAdapterNew.setEdit(false);
            }
            tv_inspiration_title.setText("我的灵感");
            for (AiVideoPollResultBean bean : selectList) {
                bean.isSelected = false;
            }
            selectList.clear();
        } else if (v.getId() == R.id.ll_inspiration_delete) {
            showInspirationDelete();
        } else if (v.getId() == R.id.ll_inspiration_release) {

        } else if (v.getId() == R.id.ll_inspiration_down) {
            showInspirationDown();
        } else if (v.getId() == R.id.ll_my_date) {
            // Any value other than "DESC" flips back to "DESC"; the new order takes effect through
            // the reload from page one.
            if ("DESC".equals(orderDirection)) {
                orderDirection = "ASC";
            } else {
                orderDirection = "DESC";
            }
            if (mRefreshView != null) {
                mRefreshView.initData();
            }
        }
    }

    /**
     * Builds a confirm dialog from the shared delete layout; only the submit button sends
     * requests.
     */
    public void showInspirationDelete() {

        AlertDialog deleteDialog = new AlertDialog.Builder(this).create();
        Window window = deleteDialog.getWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_video_delete, null);
        TextView delete_tv_cancle = view.findViewById(R.id.delete_tv_cancle);
        TextView delete_tv_submit = view.findViewById(R.id.delete_tv_submit);
        TextView dialog_delete_title = view.findViewById(R.id.dialog_delete_title);
        TextView tv_delete_message = view.findViewById(R.id.tv_delete_message);
        dialog_delete_title.setText("灵感删除");
        tv_delete_message.setText("删除后无法恢复，是否确认删除？");
        delete_tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });
        delete_tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
                // Each ticked work is deleted by its id and type; the list reloads once all have answered.
                final int[] left = {selectList.size()};
                for (AiVideoPollResultBean bean : selectList) {
                    VideoHttpUtil.videoDelete(bean.getId(), bean.getType(), new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            // A non-zero code only shows the server message; the work still counts
                            // toward the reload in onFinish.
                            if (code != 0) {
                                ToastUtil.show(msg);
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (--left[0] == 0) {
                                mRefreshView.initData();
                            }
                        }
                    });
                }
            }
        });
        deleteDialog.setView(view, 0, 0, 0, 0);
        deleteDialog.show();
        // The window background is set after show(), on the dialog's own window.
        window.setBackgroundDrawableResource(R.color.color_white_100);
    }

    /**
     * Confirm dialog that reuses the delete layout with download texts; on submit it saves each
     * ticked work once storage permission is granted.
     */
    public void showInspirationDown() {

        AlertDialog downloadDialog = new AlertDialog.Builder(this).create();
        Window window = downloadDialog.getWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_video_delete, null);
        TextView delete_tv_cancle = view.findViewById(R.id.delete_tv_cancle);
        TextView delete_tv_submit = view.findViewById(R.id.delete_tv_submit);
        TextView dialog_delete_title = view.findViewById(R.id.dialog_delete_title);
        TextView tv_delete_message = view.findViewById(R.id.tv_delete_message);
        dialog_delete_title.setText("灵感下载");
        tv_delete_message.setText("下载当前5个作品到相册？");
        delete_tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadDialog.dismiss();
            }
        });
        delete_tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadDialog.dismiss();
                // Copies the selection when the user confirms, so a reload or cancel that clears
                // selectList while the permission request is pending does not empty the batch.
                final List<AiVideoPollResultBean> works = new ArrayList<>(selectList);
                PermissionUtil.request(MyInspirationActivity.this, new PermissionCallback() {
                    @Override
                    public void onAllGranted() {
                        for (AiVideoPollResultBean bean : works) {
                            // Each work starts its own download and shows its own success or
                            // failure toast.
                            saveToGallery(bean);
                        }
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        downloadDialog.setView(view, 0, 0, 0, 0);
        downloadDialog.show();
        window.setBackgroundDrawableResource(R.color.color_white_100);
    }

    /**
     * Saves a work's watermarked file (the download the preview screens give every user) into the
     * gallery as they do: a picture as a PNG image, any other work as an MP4 video.
     */
    private void saveToGallery(AiVideoPollResultBean bean) {
        // Only the PAINTPHOTOType type counts as a picture; every other type is saved as video.
        boolean picture = bean.getType() == AIField.PAINTPHOTOType;
        // A generated name plus the extension, used as both display name and title.
        String fileName = StringUtil.generateFileName() + (picture ? ".png" : ".mp4");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.TITLE, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, picture ? "image/png" : "video/mp4");
        // From Android Q on, the file goes under DCIM by relative path. Before that, the absolute
        // path is built from VIDEO_DOWNLOAD_PATH.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        } else {
            values.put(MediaStore.MediaColumns.DATA, CommonAppConfig.VIDEO_DOWNLOAD_PATH + fileName);
        }
        // Creates the media entry first; DownloadUtil then writes the watermarked content into
        // this Uri.
        Uri uri = getContentResolver().insert(picture ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        new DownloadUtil().download(fileName, uri, bean.getContentWatermark(), new DownloadCallback<Uri>() {
            @Override
            public void onSuccess(Uri file) {
                ToastUtil.show(com.pelbelia.video.R.string.video_download_success);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(com.pelbelia.video.R.string.video_download_failed);
            }
        });
    }
}
