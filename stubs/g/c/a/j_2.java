// Stand-in for the permission library's settings (XXPermissions, not served by Maven Central): small working replacement, only the members this app calls.
package g.c.a;

public final class j_2 {
    private static boolean scopedStorage;

    // Whether the app has adapted to scoped storage (Android 10+), so no legacy storage request is needed.
    public static void g(boolean adapted) {
        scopedStorage = adapted;
    }
}
