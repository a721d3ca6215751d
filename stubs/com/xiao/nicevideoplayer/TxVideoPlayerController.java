// Stand-in for the video player library (not on Maven Central), over MediaPlayer.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

// A title on top and a bar at the bottom with a play/pause toggle and a full-screen button.
public class TxVideoPlayerController extends NiceVideoPlayerController {
    private final TextView titleView;
    private final TextView playButton;
    private final TextView fullScreenButton;

    public TxVideoPlayerController(Context context) {
        super(context);
        titleView = addText(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout bottomBar = new LinearLayout(context);
        bottomBar.setBackgroundColor(0x80000000);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        playButton = addText(bottomBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        playButton.setOnClickListener(v -> {
            if (niceVideoPlayer.isPlaying()) {
                niceVideoPlayer.pause();
            } else {
                niceVideoPlayer.start();
            }
        });
        fullScreenButton = addText(bottomBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        fullScreenButton.setOnClickListener(v -> {
            if (!niceVideoPlayer.c()) {
                niceVideoPlayer.enterFullScreen();
            }
        });
    }

    private TextView addText(ViewGroup parent, ViewGroup.LayoutParams params) {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        parent.addView(text, params);
        return text;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    protected void onPlayerStateChanged() {
        playButton.setText(niceVideoPlayer.isPlaying() ? "暂停" : "播放");
        fullScreenButton.setText(niceVideoPlayer.b() ? "退出全屏" : "全屏");
    }
}
