// Stand-in for the video player library (not on Maven Central), over MediaPlayer.
package com.xiao.nicevideoplayer;

// Keeps the player that plays now, so it can be released from outside.
public class f_2 {
    private static final f_2 INSTANCE = new f_2();

    private NiceVideoPlayer current;

    public static f_2 a() {
        return INSTANCE;
    }

    void setCurrent(NiceVideoPlayer player) {
        if (current != player) {
            b();
        }
        current = player;
    }

    // Releases the player.
    public void b() {
        if (current != null) {
            current.release();
            current = null;
        }
    }
}
