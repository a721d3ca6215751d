/*
 * Static, process-wide holder of ad settings: the SDK app id, a code id for each ad slot,
 * per-store splash code ids and the switches read by AdManager, AdActivity, AdFragment and
 * AdPrefs. Each value starts as a default and is replaced through its setter. Nothing here
 * persists them, so they last only as long as the process.
 */
package identification.photo.edit.ad;

import identification.photo.edit.App;
import identification.photo.edit.R;

import java.util.HashMap;
import java.util.Map;

public class AdConfig {

    private static String appId = "1";//在穿山甲平台注册的项目id

    private static String rewardCodeId = "";
    private static String interstitialCodeId = "";
    private static String fullScreenCodeId = "";
    private static String bannerCodeId = "";

    //未取得应用名前为 "1"，启动页据此请求完整配置
    private static String appName = "1";
    //各应用商店渠道的开屏广告位id，按渠道名存放
    private static final Map<String, String> storeKeys = new HashMap<>();

    public static String umengKey = "";
    public static String placeholderAppId = "";
    public static boolean adsEnabled = true;
    /**
     * AdManager checks both adsEnabled and adsBlocked before any load. When adsBlocked is set,
     * showAd also skips the ad and calls onAdFinished directly.
     */
    public static boolean adsBlocked;
    /**
     * With 0, AdActivity skips full-screen ads and AdPrefs uses its first SDK config branch. With
     * 2, showAd opens the prompt dialog. With any other value, showAd finishes at once.
     */
    public static int adMode = 0;

    public static String getAppId() {
        return appId;
    }

    public static String getConfigKey() {
        return appName;
    }

    /**
     * The splash code id of the store this build is for (the channel string resource); empty
     * until the config server has sent it.
     */
    public static String getCodeId() {
        // Looks the key up by the build's channel string. A channel with no matching setter, or
        // one whose setter has not run yet, yields an empty string rather than null.
        String codeId = storeKeys.get(App.getContext().getString(R.string.channel));
        return codeId == null ? "" : codeId;
    }

    public static void setAppName(String appName) {
        AdConfig.appName = appName;
    }

    public static void setHuaweiKey(String key) {
        storeKeys.put("huawei", key);
    }

    public static void setVivoKey(String key) {
        storeKeys.put("vivo", key);
    }

    public static void setXiaomiKey(String key) {
        storeKeys.put("xiaomi", key);
    }

    public static void setOppoKey(String key) {
        storeKeys.put("oppo", key);
    }

    public static void setThreeKey(String key) {
        storeKeys.put("three", key);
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

    public static void setAppId(String appId) {
        AdConfig.appId = appId;
    }

    public static void setBannerCodeId(String bannerCodeId) {
        AdConfig.bannerCodeId = bannerCodeId;
    }

    public static void setUnusedCodeId(String interstitialCodeId) {

    }

    public static void setFullScreenCodeId(String fullScreenCodeId) {
        AdConfig.fullScreenCodeId = fullScreenCodeId;
    }

    public static void setRewardCodeId(String rewardCodeId) {
        AdConfig.rewardCodeId = rewardCodeId;
    }

    public static void setInterstitialCodeId(String interstitialCodeId) {
        AdConfig.interstitialCodeId = interstitialCodeId;
    }
}
