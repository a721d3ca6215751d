// Stand-in for the Pangle ad SDK: serves no ads.
package com.bytedance.sdk.openadsdk;

// The personalised-ads entry of the dislike info.
public class PersonalizationPrompt {
}
