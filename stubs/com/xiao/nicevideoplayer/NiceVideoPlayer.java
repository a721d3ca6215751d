// Stand-in for the video player library (not on Maven Central), over MediaPlayer.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Map;

// Plays one video under its controller; full screen moves both into the window's content view.
public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    // paused, or played to the end
    private static final int STATE_PAUSED = 3;

    private final FrameLayout container;
    private final TextureView textureView;
    private NiceVideoPlayerController controller;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String url;
    private Map<String, String> headers;
    private int state = STATE_IDLE;
    private boolean fullScreen;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.BLACK);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        container.addView(textureView);
        addView(container);
    }

    public void setPlayerType(int playerType) {
        if (playerType != 222) {
            throw new IllegalArgumentException("Only the native player (222) is supported: " + playerType);
        }
    }

    // The video: a URI or a file path.
    public void l(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public void setController(NiceVideoPlayerController controller) {
        this.controller = controller;
        controller.niceVideoPlayer = this;
        container.addView(controller);
        notifyController();
    }

    // Opens and plays the video, or goes on after a pause or the end.
    public void start() {
        if (mediaPlayer == null) {
            open();
        } else if (state == STATE_PAUSED) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        }
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    private void open() {
        f_2.a().setCurrent(this);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            setState(STATE_PLAYING);
        });
        mediaPlayer.setOnCompletionListener(mp -> setState(STATE_PAUSED));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            drop();
            return true;
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> fitVideo());
        mediaPlayer.setSurface(surface);
        try {
            Uri uri = Uri.parse(url);
            if (uri.getScheme() == null) {
                mediaPlayer.setDataSource(url);
            } else {
                mediaPlayer.setDataSource(getContext(), uri, headers);
            }
            mediaPlayer.prepareAsync();
            setState(STATE_PREPARING);
        } catch (IOException | IllegalArgumentException e) {
            drop();
        }
    }

    private void setState(int state) {
        this.state = state;
        notifyController();
    }

    private void notifyController() {
        if (controller != null) {
            controller.onPlayerStateChanged();
        }
    }

    // Whether the video is shown full screen.
    public boolean b() {
        return fullScreen;
    }

    public void enterFullScreen() {
        if (!fullScreen) {
            moveContainer(getRootView().findViewById(android.R.id.content), true);
        }
    }

    // Leaves full screen; false when it was not full screen.
    public boolean c() {
        if (!fullScreen) {
            return false;
        }
        moveContainer(this, false);
        return true;
    }

    private void moveContainer(ViewGroup parent, boolean fullScreen) {
        ((ViewGroup) container.getParent()).removeView(container);
        parent.addView(container);
        this.fullScreen = fullScreen;
        notifyController();
    }

    // Stops and frees the MediaPlayer, leaving full screen first.
    public void release() {
        c();
        if (mediaPlayer != null) {
            drop();
        }
    }

    private void drop() {
        mediaPlayer.release();
        mediaPlayer = null;
        setState(STATE_IDLE);
    }

    // fits the video into the view keeping its aspect ratio
    private void fitVideo() {
        int width = textureView.getWidth();
        int height = textureView.getHeight();
        if (mediaPlayer != null && mediaPlayer.getVideoHeight() > 0 && width > 0) {
            float ratio = mediaPlayer.getVideoWidth() * height / (float) (mediaPlayer.getVideoHeight() * width);
            Matrix matrix = new Matrix();
            matrix.setScale(Math.min(1, ratio), Math.min(1, 1 / ratio), width / 2f, height / 2f);
            textureView.setTransform(matrix);
        }
    }

    // A moved view gets a new texture; the player follows it.
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
        fitVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        fitVideo();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        // frames need nothing from the player
    }
}
