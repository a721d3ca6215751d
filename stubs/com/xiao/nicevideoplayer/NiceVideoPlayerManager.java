// Stand-in for the video player library, over MediaPlayer.
package com.xiao.nicevideoplayer;

// The playing player, for release from outside.
public class f_2 {
    private static final f_2 INSTANCE = new f_2();

    NiceVideoPlayer current;

    public static f_2 a() {
        return INSTANCE;
    }

    // Releases the player.
    public void b() {
        if (current != null) {
            current.release();
            current = null;
        }
    }
}
