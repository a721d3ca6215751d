// Stand-in for the video player library (not served by Maven Central): small working replacement over android.media.MediaPlayer, only the members this app calls.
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

/**
 * Plays one video with MediaPlayer on a TextureView, with a controller laid over it. Full screen
 * moves the video and controller into the window's content view.
 */
public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    /** The native MediaPlayer, the only player type here. */
    public static final int TYPE_NATIVE = 222;

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_COMPLETED = 4;
    private static final int STATE_ERROR = -1;

    private final FrameLayout container;
    private final TextureView textureView;
    private NiceVideoPlayerController controller;
    private MediaPlayer mediaPlayer;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private String url;
    private Map<String, String> headers;
    private int state = STATE_IDLE;
    private boolean fullScreen;
    // set while the container changes parent, so the texture survives the move
    private boolean moving;
    private int videoWidth;
    private int videoHeight;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.BLACK);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        container.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayerType(int playerType) {
        if (playerType != TYPE_NATIVE) {
            throw new IllegalArgumentException("Only TYPE_NATIVE (222) is supported: " + playerType);
        }
    }

    /** Sets the video: a URI (file, content, android.resource, http...) or a plain file path. */
    public void l(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public void setController(NiceVideoPlayerController controller) {
        if (this.controller != null) {
            container.removeView(this.controller);
        }
        this.controller = controller;
        controller.setNiceVideoPlayer(this);
        container.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        notifyController();
    }

    /** Opens and plays the video, or goes on after a pause or the end. */
    public void start() {
        if (mediaPlayer == null) {
            open();
        } else if (state == STATE_PAUSED || state == STATE_COMPLETED) {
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
        mediaPlayer.setOnCompletionListener(mp -> setState(STATE_COMPLETED));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            fail();
            return true;
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            videoWidth = width;
            videoHeight = height;
            fitVideo();
        });
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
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
            fail();
        }
    }

    // a failed player is dropped; start() opens a new one
    private void fail() {
        mediaPlayer.release();
        mediaPlayer = null;
        setState(STATE_ERROR);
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

    /** Whether the video is shown full screen. */
    public boolean b() {
        return fullScreen;
    }

    public void enterFullScreen() {
        if (fullScreen) {
            return;
        }
        ViewGroup content = getRootView().findViewById(android.R.id.content);
        moveContainer(content);
        fullScreen = true;
        notifyController();
    }

    /** Leaves full screen; false when it was not full screen. */
    public boolean c() {
        if (!fullScreen) {
            return false;
        }
        moveContainer(this);
        fullScreen = false;
        notifyController();
        return true;
    }

    private void moveContainer(ViewGroup parent) {
        moving = true;
        ((ViewGroup) container.getParent()).removeView(container);
        parent.addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        moving = false;
    }

    /** Stops and frees the MediaPlayer, leaving full screen first. */
    public void release() {
        c();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        setState(STATE_IDLE);
    }

    // fits the video into the view keeping its aspect ratio
    private void fitVideo() {
        float viewWidth = textureView.getWidth();
        float viewHeight = textureView.getHeight();
        if (videoWidth == 0 || videoHeight == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float scale = Math.min(viewWidth / videoWidth, viewHeight / videoHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight, viewWidth / 2, viewHeight / 2);
        textureView.setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        if (surfaceTexture == null) {
            surfaceTexture = texture;
            surface = new Surface(texture);
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        } else {
            // back after a move: keep showing on the kept texture
            textureView.setSurfaceTexture(surfaceTexture);
        }
        fitVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        fitVideo();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (moving) {
            return false;
        }
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        surfaceTexture = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        // frames need nothing from the player
    }
}
