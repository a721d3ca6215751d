// Stand-in for the video player library (not served by Maven Central): small working replacement over android.media.MediaPlayer, only the members this app calls.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The controls laid over the video; told whenever the player's state changes.
 */
public abstract class NiceVideoPlayerController extends FrameLayout {
    protected NiceVideoPlayer niceVideoPlayer;

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    public void setNiceVideoPlayer(NiceVideoPlayer niceVideoPlayer) {
        this.niceVideoPlayer = niceVideoPlayer;
    }

    /** Playing, paused or full screen changed; read them from niceVideoPlayer. */
    protected abstract void onPlayerStateChanged();
}
