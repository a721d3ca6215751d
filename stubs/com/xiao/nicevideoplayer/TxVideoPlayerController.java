// Stand-in for the video player library, over MediaPlayer.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.*;

// A title on top of the video and a full-screen button at the bottom.
public class TxVideoPlayerController extends FrameLayout {
    NiceVideoPlayer niceVideoPlayer;
    private final TextView titleView = addText(Gravity.TOP);
    private final TextView fullScreenButton = addText(Gravity.BOTTOM | Gravity.END);

    public TxVideoPlayerController(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        fullScreenButton.setOnClickListener(v -> niceVideoPlayer.toggleFullScreen());
    }

    private TextView addText(int gravity) {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return text;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    void onFullScreenChanged() {
        fullScreenButton.setText(niceVideoPlayer.isFullScreen() ? "退出全屏" : "全屏");
    }
}
