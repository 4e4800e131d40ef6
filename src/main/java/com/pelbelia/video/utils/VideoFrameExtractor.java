/*
 * Pulls still frames from a video with MediaMetadataRetriever at one-second steps, each taken at
 * the nearest sync frame, and returns them as Bitmaps. extractFrames takes a frame count and
 * swallows failures, returning whatever it gathered. extract walks the whole reported duration and
 * lets exceptions reach the caller. Both release the retriever in finally, ignoring an IOException
 * from release.
 */
package com.pelbelia.video.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoFrameExtractor {
    private static final String TAG = "FrameExtractor";

    public static List<Bitmap> extractFrames(Context ctx, String videoPath, int count) {
        List<Bitmap> frameList = new ArrayList<>();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            Map<String, String> headers = new HashMap<>();
            retriever.setDataSource(videoPath, headers);  // 本地路径 or Uri

            int intervalMs = 1000; // 每1秒提取一帧
            // Starting at 1 means frames come from 1 s up to count-1 s, so count 4 asks for at
            // most 3 frames and count 0 or 1 yields an empty list.
            for (int i = 1; i < count; i++) {
                // i*intervalMs is int milliseconds, and the 1000L widens it to long microseconds,
                // so i=3 gives 3,000,000.
                Bitmap bitmap = retriever.getFrameAtTime(i * intervalMs * 1000L ,MediaMetadataRetriever.OPTION_CLOSEST_SYNC); // 微秒
                if (bitmap != null) {
                    // Null frames are skipped, so the list can be shorter than requested.
                    frameList.add(bitmap);
                }
            }
        } catch (Exception e) {
            // After an exception the frames gathered so far are still returned.
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (java.io.IOException ignored) {
            }
        }
        return frameList;
    }





    public static List<Bitmap> extract(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
        retriever.setDataSource(videoPath);

        // Duration is in milliseconds, and a missing value makes parseLong throw, which reaches
        // the caller after release.
        long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        List<Bitmap> frames = new ArrayList<>();

        // A 3500 ms video samples 0, 1000, 2000 and 3000 ms, four frames including time zero.
        for (long i = 0; i < duration; i += 1000) { // 每1秒抽一帧
            // Because i is already long, i*1000 converts milliseconds to microseconds without int
            // overflow.
            Bitmap bitmap = retriever.getFrameAtTime(i * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (bitmap != null) {
                frames.add(bitmap);
            }
        }

        return frames;
        } finally {
            try {
                retriever.release();
            } catch (java.io.IOException ignored) {
            }
        }
    }

}
