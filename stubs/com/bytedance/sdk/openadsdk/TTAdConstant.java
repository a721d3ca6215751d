// Stand-in for the Pangle ad SDK (not served by Maven Central): plain ad service that answers every ad request with "no ad", only the members this app calls.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    // Interaction type of an ad that downloads an app when clicked.
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}
