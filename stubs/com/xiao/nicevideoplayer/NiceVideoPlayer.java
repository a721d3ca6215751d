// Stand-in for the video player library, over MediaPlayer.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.*;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Map;

// Plays one video under its controller; full screen moves both to the content view.
public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    private final TextureView textureView = new TextureView(getContext());
    private TxVideoPlayerController controller;
    private MediaPlayer mediaPlayer;
    private String url;
    private boolean fullScreen;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView.setSurfaceTextureListener(this);
    }

    public void setPlayerType(int playerType) {
        // Other types throw here; the library also accepts an IjkPlayer-based type.
        if (playerType != 222) {
            throw new IllegalArgumentException("not the native player (222): " + playerType);
        }
    }

    // The video file; no headers are sent.
    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
    }

    public void setController(TxVideoPlayerController controller) {
        this.controller = controller;
        controller.niceVideoPlayer = this;
        // the video goes under the controls
        controller.addView(textureView, 0);
        addView(controller);
        controller.onFullScreenChanged();
    }

    public void start() {
        NiceVideoPlayerManager.instance().current = this;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(MediaPlayer::start);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            release();
        }
    }

    // Whether in full screen.
    public boolean isFullScreen() {
        return fullScreen;
    }

    // Leaves full screen; false when not in it.
    public boolean exitFullScreen() {
        if (fullScreen) {
            toggleFullScreen();
            return true;
        }
        return false;
    }

    // Moves the video into the window's content view, or back.
    void toggleFullScreen() {
        ((ViewGroup) controller.getParent()).removeView(controller);
        fullScreen = !fullScreen;
        (fullScreen ? (ViewGroup) getRootView().findViewById(android.R.id.content) : this).addView(controller);
        controller.onFullScreenChanged();
    }

    public void release() {
        exitFullScreen();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    // A moved view gets a new texture; the player follows it.
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(new Surface(texture));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        // stretched to the view
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        // nothing to do per frame
    }
}
