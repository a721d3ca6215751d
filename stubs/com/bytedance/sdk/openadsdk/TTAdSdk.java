// Stand-in for the Pangle ad SDK (not served by Maven Central): plain ad service that answers every ad request with "no ad", only the members this app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    // Error code of every ad request: this stand-in has no ads to serve.
    private static final int NO_AD = 20001;

    private static boolean initSuccess;
    private static TTAdConfig adConfig;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    // Like the real SDK, init reports back later on the main looper, not inside this call.
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        adConfig = config;
        new Handler(Looper.getMainLooper()).post(() -> {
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
        return context -> new NoAdNative();
    }

    // Answers on the main looper, after the caller has returned, as a real SDK does.
    private static class NoAdNative implements TTAdNative {
        private final Handler handler = new Handler(Looper.getMainLooper());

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
    }
}
