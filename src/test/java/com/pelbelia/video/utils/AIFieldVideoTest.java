/*
 * Checks the pixel sizes AIFieldVideo gives a video box for an aspect ratio string, on an hdpi
 * screen.
 */
package com.pelbelia.video.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "hdpi")
public class AIFieldVideoTest {

    @Test
    public void ratiosKeep360dpOnTheLongerSideAndUnknownFallsBackTo16by9() {
        Context context = RuntimeEnvironment.getApplication();
        // hdpi: 1.5 px a dp
        assertEquals(405, AIFieldVideo.getDynamicW(context, "3:4"));
        // At 1.5 px per dp, 540 px is 360 dp on the longer side; 3:4 gives a width of 540 × 3/4 =
        // 405.
        assertEquals(540, AIFieldVideo.getDynamicHeight(context, "3:4"));
        // For 9:16 and 16:9, the shorter side is expected at 300 px, which is 200 dp; null and 2:1
        // get the 16:9 sizes.
        assertEquals(300, AIFieldVideo.getDynamicW(context, "9:16"));
        assertEquals(540, AIFieldVideo.getDynamicW(context, "16:9"));
        assertEquals(300, AIFieldVideo.getDynamicHeight(context, "16:9"));
        assertEquals(300, AIFieldVideo.getDynamicHeight(context, null));
        assertEquals(540, AIFieldVideo.getDynamicW(context, "2:1"));
    }
}
