/*
 * Lists the device's videos from the media store, newest first, and returns the path of the tapped
 * one as RESULT_OK; an empty-state view shows when there are none.
 */
package com.pelbelia.video.activity;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择手机里的一个视频，结果 Intent 的 "videoPath" 是它的文件路径
 */
public class ChooseVideoActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_video;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.video_choose_title));
        // paths and names are filled in the same loop, so list position i in the adapter maps to
        // paths.get(i).
        final List<String> paths = new ArrayList<>();
        List<String> names = new ArrayList<>();
        String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION};
        // try-with-resources closes the cursor; query can return null, which the loop condition
        // treats as no rows.
        try (Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
                // Column indexes follow the columns array (0 path, 1 display name, 2 duration); a
                // row shows as the name, two spaces, then the duration text.
                names.add(StringUtil.concat(cursor.getString(1), "  ", StringUtil.getDurationText(cursor.getLong(2))));
            }
        }
        ListView listView = findViewById(R.id.choose_video_list);
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.item_choose_video, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            intent.putExtra("videoPath", paths.get(position));
            setResult(RESULT_OK, intent);
            finish();
        });
        if (paths.isEmpty()) {
            findViewById(R.id.choose_video_empty).setVisibility(View.VISIBLE);
        }
    }
}
