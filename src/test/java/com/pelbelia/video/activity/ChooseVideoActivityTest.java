/*
 * Registers Videos as the MediaStore content provider, so ChooseVideoActivity sees one video. The
 * test checks that the activity lists that row as its name plus duration, and that tapping it
 * returns the row's path with RESULT_OK.
 */
package com.pelbelia.video.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.pelbelia.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChooseVideoActivityTest {

    /** The device's media store holding one video. */
    public static class Videos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Rows follow the projection the activity asks for; the asserts below bear out the
            // column order path, display name, duration in milliseconds.
            MatrixCursor cursor = new MatrixCursor(projection);
            // 65000 ms shows as 01:05 in the list label checked below.
            cursor.addRow(new Object[]{"/sdcard/DCIM/a.mp4", "a.mp4", 65000L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query is exercised, and the other operations return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void tappedVideoReturnsItsPath() {
        // Bound under MediaStore.AUTHORITY so the activity's media queries reach Videos.
        Robolectric.setupContentProvider(Videos.class, MediaStore.AUTHORITY);
        ChooseVideoActivity activity = Robolectric.buildActivity(ChooseVideoActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.choose_video_list);
        // The label is the file name, two spaces, then minutes:seconds.
        assertEquals("a.mp4  01:05", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The chosen path comes back as the videoPath extra.
        assertEquals("/sdcard/DCIM/a.mp4", shadowOf(activity).getResultIntent().getStringExtra("videoPath"));
    }
}
