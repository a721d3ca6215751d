package identification.photo.edit.ad;

/**
 * Process-wide static ad settings. Each ad slot uses whatever code id is set at the moment its
 * request is built.
 */
public class AdConfig {

    private static String appId = "1";//在穿山甲平台注册的项目id

    private static String rewardCodeId = "";
    private static String interstitialCodeId = "";
    private static String fullScreenCodeId = "";
    private static String bannerCodeId = "";

    public static String placeholderAppId = "";
    public static boolean adsEnabled = true;
    /**
     * Overrides adsEnabled: when true, every entry point either returns or continues without an
     * ad.
     */
    public static boolean adsBlocked;
    /**
     * 0 skips the full-screen ad in showFullScreenAd and picks the first SDK config in AdPrefs. 2
     * enables the watch-ad prompt.
     */
    public static int adMode = 0;

    public static String getAppId() {
        return appId;
    }

    public static String getBannerCodeId() {
        return bannerCodeId;
    }

    public static String getFullScreenCodeId() {
        return fullScreenCodeId;
    }

    public static String getRewardCodeId() {
        return rewardCodeId;
    }

    public static String getInterstitialCodeId() {
        return interstitialCodeId;
    }

    public static void setAppId(String rewardCodeId) {
        AdConfig.appId = rewardCodeId;
    }

    public static void setBannerCodeId(String rewardCodeId) {
        AdConfig.bannerCodeId = rewardCodeId;
    }

    public static void setUnusedCodeId(String interstitialCodeId) {

    }

    public static void setFullScreenCodeId(String rewardCodeId) {
        AdConfig.fullScreenCodeId = rewardCodeId;
    }

    public static void setRewardCodeId(String rewardCodeId) {
        AdConfig.rewardCodeId = rewardCodeId;
    }

    public static void setInterstitialCodeId(String interstitialCodeId) {
        AdConfig.interstitialCodeId = interstitialCodeId;
    }
}
