// Stand-in for the Pangle ad SDK (not on Maven Central): it serves no ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
