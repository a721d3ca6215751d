// Stand-in for the video player library (not served by Maven Central): small working replacement over android.media.MediaPlayer, only the members this app calls.
package com.xiao.nicevideoplayer;

/**
 * Keeps the player that plays now, so it can be released from outside.
 */
public class f_2 {
    private static final f_2 INSTANCE = new f_2();

    private NiceVideoPlayer current;

    private f_2() {
    }

    public static f_2 a() {
        return INSTANCE;
    }

    /** Makes the given player the current one; the one before is released. */
    void setCurrent(NiceVideoPlayer player) {
        if (current != null && current != player) {
            current.release();
        }
        current = player;
    }

    /** Releases the current player. */
    public void b() {
        if (current != null) {
            current.release();
            current = null;
        }
    }
}
