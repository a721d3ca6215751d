// Stand-in for the Pangle ad SDK (not on Maven Central): it serves no ads.
package com.bytedance.sdk.openadsdk;

// The "personalised ads" entry beside the dislike reasons; the app only passes it on.
public class PersonalizationPrompt {
}
