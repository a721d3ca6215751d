// Stand-in for the Pangle ad SDK: serves no ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.*;

/**
 * Init always ends in success here and never calls fail, unlike the real SDK, which can report a
 * failed init.
 */
public class TTAdSdk {
    private static final int NO_AD = 20001;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static boolean initSuccess;
    private static TTAdConfig adConfig;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    // Init and every ad request answer later on the main looper.
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        adConfig = config;
        handler.post(() -> {
            initSuccess = true;
            callback.success();
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static void updateAdConfig(TTAdConfig config) {
        adConfig = config;
    }

    public static TTAdManager getAdManager() {
        return context -> new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
                handler.post(() -> listener.onError(NO_AD, "no ad"));
            }

            @Override
            public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
                handler.post(() -> listener.onError(NO_AD, "no ad"));
            }

            @Override
            public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
                handler.post(() -> listener.onError(NO_AD, "no ad"));
            }
        };
    }
}
