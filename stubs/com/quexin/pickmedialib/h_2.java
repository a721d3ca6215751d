// Stand-in for the media picker library.
package com.quexin.pickmedialib;

import java.io.File;

public class h_2 {

    // Makes sure the folder exists and returns its path.
    public static String b(String dir) {
        File folder = new File(dir);
        folder.mkdirs();
        return folder.getAbsolutePath();
    }
}
