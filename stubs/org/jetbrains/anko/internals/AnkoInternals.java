// Stand-in for Anko commons.
package org.jetbrains.anko.internals;

import android.app.Activity;
import android.content.*;

import androidx.core.os.BundleKt;

import kotlin.Pair;

public final class AnkoInternals {

    public static void internalStartActivity(Context ctx, Class<? extends Activity> activity, Pair<String, Object>[] params) {
        // An unsupported extra type throws IllegalArgumentException here, where Anko throws
        // AnkoException.
        ctx.startActivity(new Intent(ctx, activity).putExtras(BundleKt.bundleOf(params)));
    }
}
