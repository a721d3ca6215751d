/*
 * Starts the ad SDK once per process and keeps the user's personalised-ads choice in
 * SharedPreferences. initAdSdk must run before AdManager is created, because getAdManager throws
 * until the started flag is set. The choice defaults to on and reaches the SDK as a JSON data
 * string, both at start-up and whenever setAdNoticeOpen changes it.
 */
package identification.photo.edit.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import identification.photo.edit.App;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdPrefs {

    private static boolean sdkInitialized;

    private static TTAdConfig buildConfig() {
        TTAdConfig config = null;
        // The two branches differ only in directDownloadNetworkType, which only adMode 0 adds.
        if (AdConfig.adMode == 0) {
            config = new TTAdConfig.Builder()
                    .appId(AdConfig.getAppId())
                    .directDownloadNetworkType()
                    .data(buildPersonalAdsJson(isAdNoticeOpen()))
                    .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                    .allowShowNotify(true)
                    .debug(false)
                    .supportMultiProcess(false)
                    .build();
        } else {
            config = new TTAdConfig.Builder()
                    .appId(AdConfig.getAppId())
                    .data(buildPersonalAdsJson(isAdNoticeOpen()))
                    .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                    .debug(false)
                    .allowShowNotify(true)
                    .supportMultiProcess(false)  //不开启多进程支持
                    .build();
        }
        return config;
    }

    /**
     * 保持多次只调用一次
     *
     * @param initCallback 初始化成功后的回调
     */
    private static void initSdk(TTAdSdk.InitCallback initCallback) {
        // The flag is set as soon as init is requested, not in the callback. A second call does
        // nothing, and its callback is never passed to the SDK.
        if (!sdkInitialized) {

            //初始化SDK
            TTAdSdk.init(App.getContext(), buildConfig(), initCallback);
            sdkInitialized = true;
        }
    }

    public static TTAdManager getAdManager() {
        if (!sdkInitialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * For open it yields a one-item array, [{"name":"personal_ads_type","value":"1"}], and for
     * closed the same with value "0". On a JSON error it returns an empty string.
     */
    private static String buildPersonalAdsJson(boolean open) {
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", "personal_ads_type");
            jsonObject.put("value", open ? "1" : "0");
            jsonArray.put(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return jsonArray.toString();
    }

    public static boolean isAdNoticeOpen() {
        SharedPreferences sharedPreferences = App.getContext().getSharedPreferences("ADNotice", Context.MODE_PRIVATE);
        // A missing key reads as true, so personalised ads stay on until the user turns them off.
        return sharedPreferences.getBoolean("isOpen", true);
    }

    public static void initAdSdk(TTAdSdk.InitCallback initCallback) {
        initSdk(initCallback);
    }

    public static void setAdNoticeOpen(boolean isOpen) {
        SharedPreferences sharedPreferences = App.getContext().getSharedPreferences("ADNotice", Context.MODE_PRIVATE);
        // apply writes asynchronously, while the SDK is updated at once with a config that carries
        // only the data field.
        sharedPreferences.edit().putBoolean("isOpen", isOpen).apply();
        TTAdConfig config = new TTAdConfig.Builder()
                .data(buildPersonalAdsJson(isOpen))
                .build();
        TTAdSdk.updateAdConfig(config);
    }
}
