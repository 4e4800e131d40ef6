// A stand-in for the Tencent LiteAV player SDK's TXCloudVideoView, not the library.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view a TXVodPlayer plays into. The stand-in player draws no video, so this is a plain
 * FrameLayout.
 */
public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called when the screen showing the video goes away. Nothing is held to release.
     */
    public void onDestroy() {
    }
}
