// Stand-in for the Pangle ad SDK (not on Maven Central): it serves no ads.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}
