/*
 * Base activity that can hold navigation behind an optional ad, and that shows timed banner and
 * full-screen ads through the AdManager singleton. showAd stores this class name in the static
 * pendingAdClass. In adMode 2 it opens AdManager's prompt; otherwise onAdFinished runs at once.
 * Completion arrives later as an AdCloseEvent on the main thread, and only the instance whose
 * class name matches pendingAdClass clears it and continues.
 */
package identification.photo.edit.ad;

import android.os.Bundle;
import android.view.ViewGroup;

import identification.photo.edit.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdActivity extends BaseActivity {

    /**
     * Class name of the screen waiting for an ad to end. AdFragment shares it, and it is null when
     * no screen waits.
     */
    public static String pendingAdClass;
    public static boolean adPromptEnabled = true;
    public static long adIntervalMillis = 120000;
    public static long lastAdShownTime = 0L;
    public static long lastBannerShownTime = 0L;
    //冷启动标记，启动页在请求配置前置为 true
    public static boolean isColdStart;
    //是否有广告在展示中
    protected boolean adPending = false;

    private void showFullScreenAd() {
        if (AdConfig.adMode == 0) {//不去加载广告
            return;
        }
        adPending = true;
        AdManager manager = AdManager.getInstance();
        manager.setActivity(this);
        manager.loadAndShowFullScreenVideo();
    }

    private void loadBannerInto(ViewGroup container) {
        AdManager manager = AdManager.getInstance();
        manager.setActivity(this);
        manager.loadBannerAd(container);
    }

    /**
     * Subclass hook, empty by default. It runs either directly from showAd or after a matching
     * AdCloseEvent.
     */
    protected void onAdFinished() {
    }

    protected void showBannerAdsIfDue(ViewGroup top, ViewGroup bottom) {
        if (AdConfig.adsBlocked)
            return;
        // The timestamp is static, so one throttle covers every subclass. With the default 120000
        // ms, a second call made 60 s after the first returns without loading anything.
        if (System.currentTimeMillis() - lastBannerShownTime < adIntervalMillis)
            return;
        lastBannerShownTime = System.currentTimeMillis();
        showFullScreenAd();
        loadBannerInto(top);
        loadBannerInto(bottom);
    }

    protected void showAd() {
        if (AdConfig.adsBlocked) {
            onAdFinished();
            return;
        }
        pendingAdClass = getClass().getName();

        if (AdConfig.adMode == 2) {
            //展示广告提示框
            AdManager manager = AdManager.getInstance();
            manager.setActivity(this);
            manager.showAdPrompt();
        } else {
            onAdFinished();
        }
    }

    //当有广告关闭
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        //广告全部展示完成，进去要连接的页面
        if (getClass().getName().equals(pendingAdClass)) {
            pendingAdClass = null;
            onAdFinished();
        }
    }

    //当弹出提示广告的dialog关闭，可能播放广告，也可能什么都不做
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDismissEvent event) {
        if (adPending)
            adPending = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy limits ad events to the activity's
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
