// Stand-in for XXPermissions' settings.
package g.c.a;

public final class j_2 {
    private static boolean scopedStorage;

    // whether the app handles scoped storage itself
    public static void g(boolean adapted) {
        scopedStorage = adapted;
    }
}
