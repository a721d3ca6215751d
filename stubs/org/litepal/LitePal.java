// Stand-in for LitePal (not served by Maven Central): small working replacement, only the members this app calls.
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context context;

    // Keeps the application context for the database layer.
    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
