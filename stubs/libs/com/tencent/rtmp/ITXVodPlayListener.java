// A stand-in for the Tencent LiteAV player SDK's ITXVodPlayListener, not the library.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    /**
     * A player event (TXLiveConstants.PLAY_EVT_*), called on the main thread.
     */
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
