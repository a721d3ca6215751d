/*
 * Runs the launch screen. It fetches remote configuration and derives from it whether ads are
 * blocked, the ad mode and the ad interval. It then either shows a splash ad or goes straight to
 * MainActivity. initData picks one of two config requests, and each one ends in
 * checkConfigAndInit. After a 500 ms delay that calls initAdSdk, which starts analytics and the ad
 * SDK and then calls loadSplashAd. Results go into static fields of AdConfig and AdActivity, and
 * SDK failure, ad error, timeout, skip and countdown end all lead to startMainActivity.
 */
package identification.photo.edit.activty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import identification.photo.edit.MainActivity;
import identification.photo.edit.R;
import identification.photo.edit.ad.AdActivity;
import identification.photo.edit.ad.AdConfig;
import identification.photo.edit.ad.AdPrefs;
import identification.photo.edit.ad.AdScreenUtils;
import identification.photo.edit.base.BaseActivity;
import identification.photo.edit.entity.AdConfigModel;

import java.util.Map;

import net.http.param.KeyValueParams;
import support.reactive.core.observer.ResultObserver;

public class LauncherActivity extends BaseActivity {
    /**
     * Created afresh in each loadSplashAd call from the ad manager held by AdPrefs.
     */
    private TTAdNative adNative;
    /**
     * Filled by LauncherActivity_ViewBinding; it hosts the splash ad view and is emptied in
     * onDestroy.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    /**
     * Shared by both config requests: it starts at 1 and each error while it is at most 2
     * increments it and resends. A request is therefore tried at most three times before setup
     * goes on without fresh config.
     */
    private int retryCount = 1;
    /**
     * When true, loadSplashAd scales both requested heights to four fifths; nothing in this class
     * sets it.
     */
    private boolean compactAdSize = false;

    /**
     * Opens MainActivity and finishes this screen so that pressing back there does not return to
     * the splash.
     */
    private void startMainActivity() {
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    /**
     * Queries the config entry named by AdConfig.getConfigKey(). Replies arrive on the main thread
     * through RxLife.toMain, tied to this activity's lifecycle.
     */
    private void requestAdConfig() {
        KeyValueParams params = KeyValueParams.create("api/queryConfigByKey");
        params.add("key", AdConfig.getConfigKey());
        params.asClass(AdConfigModel.class).to(RxLife.toMain(this)).subscribe(new ResultObserver<AdConfigModel>() {

            @Override
            public void onResult(AdConfigModel resp) {
                // A non-200 code or a null map falls back to the closeAd flag alone, which blocks
                // ads only when it equals 1.
                if (resp.getCode() == 200) {
                    Map<String, String> map = resp.getObj();
                    if (map != null) {
                        String status = map.get("status");
                        // First rule: a status of "0" together with this channel's entry equal to
                        // "1.1" (case-insensitive) blocks ads whatever closeAd says.
                        if ("0".equals(status) && "1.1".equalsIgnoreCase(map.get(getString(R.string.channel)))) {
                            AdConfig.adsBlocked = true;
                        } else if (resp.getCloseAd() == -1 || !"huawei".equals(getString(R.string.channel)) && !"vivo".equals(getString(R.string.channel))) {
                            // Reached when closeAd is -1 or the channel is neither of the two
                            // names tested, since && binds tighter than ||. Here the channel's own
                            // map entry decides, and a missing entry leaves ads unblocked.
                            AdConfig.adsBlocked = "1.1".equalsIgnoreCase(map.get(getString(R.string.channel)));
                        } else {
                            // Only for the two named channels with closeAd other than -1: closeAd
                            // 1 blocks ads and any other value allows them.
                            AdConfig.adsBlocked = resp.getCloseAd() == 1;
                        }
                        // adMode is built in layers: vacation first, then status "0" forces 0,
                        // then a meizu value of "1" or "2" wins last. For example, vacation 2,
                        // status "0" and meizu "2" give 2.
                        AdConfig.adMode = resp.getVacation();
                        if ("0".equals(status)) {
                            AdConfig.adMode = 0;
                        }
                        String mzStatus = map.get("meizu");
                        if ("1".equals(mzStatus)) {
                            AdConfig.adMode = 1;
                        } else if ("2".equals(mzStatus)) {
                            AdConfig.adMode = 2;
                        }

                        // 配置值以分钟为单位，转换为毫秒
                        String baidu = map.get("baidu");
                        if (!TextUtils.isEmpty(baidu)) {
                            try {
                                // For example "5" gives 300000. Text that is not an integer is
                                // caught, and the previous interval stays.
                                AdActivity.adIntervalMillis = Integer.parseInt(baidu) * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        AdConfig.adsBlocked = resp.getCloseAd() == 1;
                    }

                } else {
                    AdConfig.adsBlocked = resp.getCloseAd() == 1;
                }
                // Runs after any reply, whatever its code, so setup continues even when the lookup
                // reports failure.
                checkConfigAndInit();

            }


            @Override
            public void onError(Throwable e) {
                // After the third failed attempt, setup continues with whatever AdConfig already
                // holds.
                if (retryCount > 2) {
                    checkConfigAndInit();
                } else {
                    retryCount++;
                    requestAdConfig();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Called only when ads are not blocked, with the app id and build channel; page views are then
     * collected automatically.
     */
    private void initUmeng() {
        UMConfigure.init(this, AdConfig.getAppId(), getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * Blocked ads go straight to the main screen. Otherwise the ad SDK is reused if it is already
     * initialized, or initialized through AdPrefs. An init failure marks ads blocked in AdConfig
     * before leaving.
     */
    private void initAdSdk() {
        if (!AdConfig.adsBlocked) {
            initUmeng();
            Log.i("广告TAG", "开始初始化");
            if (TTAdSdk.isInitSuccess()) {
                Log.i("广告TAG", "初始化成功1");
                loadSplashAd();
            } else {
                AdPrefs.initAdSdk(new TTAdSdk.InitCallback() {
                    @Override
                    public void fail(int code, String msg) {
                        Log.i("广告TAG", "初始化失败");
                        AdConfig.adsBlocked = true;
                        startMainActivity();
                    }

                    @Override
                    public void success() {
                        Log.i("广告TAG", "初始化成功");
                        loadSplashAd();
                    }
                });
            }
        } else {
            startMainActivity();
        }
    }

    /**
     * The express view gets the express width and the express height derived from the screen
     * height, and the image slot gets the image width and the full screen height. With
     * compactAdSize both heights shrink to four fifths, so 2000 becomes 1600. The final 3000
     * passed to loadSplashAd is the load timeout in milliseconds, after which onTimeout moves on.
     */
    private void loadSplashAd() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        float width = AdScreenUtils.getExpressWidth(this);
        int adClientWidth = AdScreenUtils.getImageWidth(this);
        int adClientHeight = AdScreenUtils.getScreenHeight(this);
        float height = AdScreenUtils.getExpressHeight(this, adClientHeight);
        if (compactAdSize) {
            height = height * 4.0F / 5.0F;
            adClientHeight = (int) (adClientHeight * 4 / 5.0F);
        }
        adNative = AdPrefs.getAdManager().createAdNative(this);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getCodeId())
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(adClientWidth, adClientHeight)
                .build();
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", String.valueOf(message));
                startMainActivity();
            }

            @Override
            public void onTimeout() {
                startMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("广告TAG", "开屏广告请求成功");
                if (ad == null) {
                    return;
                }

                View view = ad.getSplashView();
                // The view is attached only while the activity is alive and the container is
                // bound; otherwise the user moves on at once. When ads are blocked the ad still
                // shows, but clicks on it are disabled.
                if (view != null && !isFinishing() && mSplashContainer != null) {
                    mSplashContainer.removeAllViews();
                    mSplashContainer.addView(view);
                    mSplashContainer.setVisibility(View.VISIBLE);
                    if (AdConfig.adsBlocked) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        view.setClickable(false);
                        view.setEnabled(false);
                    }
                } else {
                    startMainActivity();
                }

                // Skip and countdown end are what move past a shown splash; clicks and impressions
                // are only logged.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("广告TAG", "onAdSkip");
                        startMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        startMainActivity();
                    }
                });
                // For download-type ads a listener is attached, and it only records that a
                // download became active.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean downloadStarted = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!downloadStarted) {
                                downloadStarted = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        }, 3000);
    }

    /**
     * Stores the app name and the per-channel keys in AdConfig before applying the ad settings.
     * The blocking rule matches requestAdConfig without its status "0" branch, so here status
     * affects only adMode.
     */
    private void requestConfigWithAppInfo() { // 获取 appName 及各渠道配置
        KeyValueParams params = KeyValueParams.create("api/queryConfigByKey");
        params.add("key", "identification.photo.edit");
        params.asClass(AdConfigModel.class).to(RxLife.toMain(this)).subscribe(new ResultObserver<AdConfigModel>() {

            @Override
            public void onResult(AdConfigModel resp) {
                if (resp.getCode() == 200) {
                    Map<String, String> map = resp.getObj();
                    if (map != null) {
                        AdConfig.setAppName(map.get("appName"));
                        AdConfig.setHuaweiKey(map.get("huawei"));
                        AdConfig.setVivoKey(map.get("vivo"));
                        AdConfig.setXiaomiKey(map.get("xiaomi"));
                        AdConfig.setOppoKey(map.get("oppo"));
                        AdConfig.setThreeKey(map.get("three"));

                        if (resp.getCloseAd() == -1 || !"huawei".equals(getString(R.string.channel)) && !"vivo".equals(getString(R.string.channel))) {
                            AdConfig.adsBlocked = "1.1".equalsIgnoreCase(map.get(getString(R.string.channel)));
                        } else {
                            AdConfig.adsBlocked = resp.getCloseAd() == 1;
                        }

                        AdConfig.adMode = resp.getVacation();
                        String status = map.get("status");
                        if ("0".equals(status)) {
                            AdConfig.adMode = 0;
                        }
                        String mzStatus = map.get("meizu");
                        if ("1".equals(mzStatus)) {
                            AdConfig.adMode = 1;
                        } else if ("2".equals(mzStatus)) {
                            AdConfig.adMode = 2;
                        }

                        // 配置值以分钟为单位，转换为毫秒
                        String baidu = map.get("baidu");
                        if (!TextUtils.isEmpty(baidu)) {
                            try {
                                AdActivity.adIntervalMillis = Integer.parseInt(baidu) * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        AdConfig.adsBlocked = resp.getCloseAd() == 1;
                    }
                } else {
                    AdConfig.adsBlocked = resp.getCloseAd() == 1;
                }
                checkConfigAndInit();
            }


            @Override
            public void onError(Throwable e) {
                // Same three-attempt limit as requestAdConfig, enforced through the shared
                // counter.
                if (retryCount > 2) {
                    checkConfigAndInit();
                } else {
                    retryCount++;
                    requestConfigWithAppInfo();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * An empty code id leaves no slot to load, so ads are forced off. The delayed post then runs
     * initAdSdk on the calling thread's looper, which is the main thread for both config
     * callbacks.
     */
    private void checkConfigAndInit() {
        if (TextUtils.isEmpty(AdConfig.getCodeId())) {
            AdConfig.adsBlocked = true;
        }
        new Handler().postDelayed(() -> initAdSdk(), 500);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initData() {
        // 应用已在运行时被带到前台，不再重复启动
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // These statics are shared with AdActivity: each fresh launch zeroes the last-shown time
        // and flags a cold start before either config request.
        AdActivity.lastAdShownTime = 0;
        AdActivity.isColdStart = true;
        // A config key of "1" or a missing code id sends the request that also loads the app name
        // and channel keys; otherwise the key-specific request runs.
        if ("1".equals(AdConfig.getConfigKey()) || TextUtils.isEmpty(AdConfig.getCodeId())) {
            requestConfigWithAppInfo();
        } else {
            requestAdConfig();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so the no-title and full-screen
        // settings come ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The field may be null if binding never ran or was undone; removing the views detaches
        // any splash ad view.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }
}
