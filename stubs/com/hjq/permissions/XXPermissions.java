// Stand-in for XXPermissions' settings.
package com.hjq.permissions;

public final class XXPermissions {
    private static boolean scopedStorage;

    // whether the app handles scoped storage itself
    public static void setScopedStorage(boolean adapted) {
        scopedStorage = adapted;
    }
}
