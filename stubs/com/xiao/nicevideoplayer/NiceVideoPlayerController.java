// Stand-in for the video player library (not on Maven Central), over MediaPlayer.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.widget.FrameLayout;

// The controls laid over the video.
public abstract class NiceVideoPlayerController extends FrameLayout {
    protected NiceVideoPlayer niceVideoPlayer;

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    // Playing or full screen changed; read them from niceVideoPlayer.
    protected abstract void onPlayerStateChanged();
}
