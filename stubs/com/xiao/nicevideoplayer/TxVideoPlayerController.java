// Stand-in for the video player library (not served by Maven Central): small working replacement over android.media.MediaPlayer, only the members this app calls.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title on top and a bar at the bottom with a play/pause toggle and a full-screen button.
 */
public class TxVideoPlayerController extends NiceVideoPlayerController {
    private final TextView titleView;
    private final TextView playButton;
    private final TextView fullScreenButton;

    public TxVideoPlayerController(Context context) {
        super(context);
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottomBar = new LinearLayout(context);
        bottomBar.setBackgroundColor(0x80000000);
        playButton = new TextView(context);
        playButton.setTextColor(Color.WHITE);
        playButton.setPadding(padding, padding, padding, padding);
        playButton.setOnClickListener(v -> {
            if (niceVideoPlayer.isPlaying()) {
                niceVideoPlayer.pause();
            } else {
                niceVideoPlayer.start();
            }
        });
        bottomBar.addView(playButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        fullScreenButton = new TextView(context);
        fullScreenButton.setTextColor(Color.WHITE);
        fullScreenButton.setPadding(padding, padding, padding, padding);
        fullScreenButton.setOnClickListener(v -> {
            if (niceVideoPlayer.b()) {
                niceVideoPlayer.c();
            } else {
                niceVideoPlayer.enterFullScreen();
            }
        });
        bottomBar.addView(fullScreenButton);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        updateButtons(false, false);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    protected void onPlayerStateChanged() {
        updateButtons(niceVideoPlayer.isPlaying(), niceVideoPlayer.b());
    }

    private void updateButtons(boolean playing, boolean fullScreen) {
        playButton.setText(playing ? "暂停" : "播放");
        fullScreenButton.setText(fullScreen ? "退出全屏" : "全屏");
    }
}
