/*
 * Lazily created singleton that wraps the SDK's TTAdNative to load full-screen video and banner
 * ads and to show the prompt dialog. Callers set the activity first, because every show and every
 * dialog uses the activity stored last. Screens learn the outcome only through EventBus events.
 * After a prompted video closes, a silent preload fills fullScreenAd, and showFullScreenVideo uses
 * that cached ad instead of loading again.
 */
package identification.photo.edit.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import identification.photo.edit.App;
import identification.photo.edit.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AdManager {
    private static AdManager instance;
    /**
     * Activity from the latest setActivity call. It is used to show videos and to build the prompt
     * and the dislike dialog.
     */
    private Activity activity;

    //广告管理对象，有去载入广告
    private TTAdNative adNative;
    /**
     * Filled only by a preload with isShow false. The close callback in showFullScreenVideo resets
     * it to null.
     */
    private TTFullScreenVideoAd fullScreenAd;     //全屏视频广告

    /**
     * AdPrefs must have started the SDK first; otherwise getAdManager throws.
     */
    private AdManager() {
        adNative = AdPrefs.getAdManager().createAdNative(App.getContext());
    }

    private void postAdCloseEvent() {
        EventBus.getDefault().post(new AdCloseEvent());
    }

    private void postAdDismissEvent() {
        EventBus.getDefault().post(new AdDismissEvent());
    }

    /**
     * Creates the instance on first use, and calls createAdNative again whenever the stored loader
     * is null.
     */
    public static AdManager getInstance() {

        if (instance == null) {
            instance = new AdManager();
        }

        if (instance.adNative == null) {
            instance.adNative = AdPrefs.getAdManager().createAdNative(App.getContext());
        }

        return instance;
    }

    /**
     * 展示全屏视频广告，没有缓存的广告时加载后展示
     */
    private void showFullScreenVideo() {
        // With no cached ad, it loads with isShow true. That load shows the ad on arrival and
        // posts AdCloseEvent on error, so the waiting screen still continues.
        if (fullScreenAd == null) {
            loadFullScreenVideo(true);
        } else {
            fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                @Override
                public void onAdShow() {
                    Log.d("广告TAG", "Callback --> FullVideoAd show");
                }

                @Override
                public void onAdVideoBarClick() {
                    Log.d("广告TAG", "Callback --> FullVideoAd bar click");
                }

                @Override
                public void onAdClose() {
                    Log.d("广告TAG", "Callback --> FullVideoAd close");
                    // The cache is cleared before posting and reloading, so a closed ad is not
                    // shown again and the reload stores the next one.
                    fullScreenAd = null;
                    postAdCloseEvent();
                    loadFullScreenVideo(false);
                }

                @Override
                public void onVideoComplete() {
                    Log.d("广告TAG", "Callback --> FullVideoAd complete");
                }

                @Override
                public void onSkippedVideo() {
                    Log.d("广告TAG", "Callback --> FullVideoAd skipped");
                }
            });
            //在获取到广告后展示
            fullScreenAd.showFullScreenVideoAd(this.activity);
        }
    }

    /**
     * 加载全屏视频广告
     */
    public void loadAndShowFullScreenVideo() {
        // A refused request posts AdDismissEvent, not AdCloseEvent, so it never releases a screen
        // gated on pendingAdClass.
        if (adNative == null || !AdConfig.adsEnabled || AdConfig.adsBlocked) {
            postAdDismissEvent();
            return;
        }
        // Uses the full-screen code id with a 500 x 500 accepted size and orientation 1, unlike
        // loadFullScreenVideo, which uses the interstitial id.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getFullScreenCodeId())
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(1)   //期望视频的播放方向
                .build();

        //step5:请求广告

        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            // Errors are only logged; no event is posted.
            @Override
            public void onError(int code, String message) {
                Log.i("广告TAG", "插屏广告，" + code + " : " + message);
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // This ad gets no interaction listener, so closing it posts no event.
                ttFullScreenVideoAd.showFullScreenVideoAd(activity);
            }
        });
    }

    /**
     * 加载全屏视频广告
     *
     * @param isShow 是否需要展示
     */
    public void loadFullScreenVideo(final boolean isShow) {
        // isShow decides whether the loaded ad is cached or shown at once.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getInterstitialCodeId())
                .build();

        //step5:请求广告
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("广告TAG", "全屏视频广告，" + code + " : " + message);
                // Only a load meant for showing posts AdCloseEvent on failure, which releases the
                // screen waiting on the prompt. A failed preload stays silent.
                if (isShow)
                    postAdCloseEvent();
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {

                if (!isShow) {
                    fullScreenAd = ttFullScreenVideoAd;
                } else {
                    ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            Log.d("广告TAG", "Callback --> FullVideoAd show");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            Log.d("广告TAG", "Callback --> FullVideoAd bar click");
                        }

                        @Override
                        public void onAdClose() {
                            Log.d("广告TAG", "Callback --> FullVideoAd close");
                            postAdCloseEvent();
                            // Once a shown ad closes, a silent preload fills fullScreenAd for the
                            // next prompt.
                            loadFullScreenVideo(false);
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.d("广告TAG", "Callback --> FullVideoAd complete");
                        }

                        @Override
                        public void onSkippedVideo() {
                            Log.d("广告TAG", "Callback --> FullVideoAd skipped");
                        }
                    });

                    //展示广告
                    ttFullScreenVideoAd.showFullScreenVideoAd(activity);
                }
            }

        });
    }

    /**
     * false 时只预加载全屏视频广告，加载后不展示；true 时加载后立即展示
     */
    public void setShowImmediately(boolean showImmediately) {
        // Starts a load at once with the interstitial code id. When passing true, the stored
        // activity must already be set.
        loadFullScreenVideo(showImmediately);
    }

    /**
     * Returns this so calls can chain, and overwrites the activity that every later show uses.
     */
    public AdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }


    /**
     * 加载BannerView
     */
    public void loadBannerAd(final ViewGroup container) {
        // When ads are off it returns silently, and the container keeps the views it already had.
        if (!AdConfig.adsEnabled || AdConfig.adsBlocked) {
            return;
        }
        // Asks for up to three banners sized 600 x 90 dp; only the first one is used.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getBannerCodeId())        //广告位id
                .setSupportDeepLink(true)
                .setAdCount(3)                    //请求广告数量为1到3条
                .setExpressViewAcceptedSize(600, 90)  //期望模板广告view的size,单位dp
                .build();

        //step5:请求广告
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", "showBannerBottom code==" + code + ", message = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result is ignored and leaves the container untouched.
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                //轮播间隔
                ad.setSlideIntervalTime(3000);

                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The rendered view replaces all of the container's children, so a
                        // successful load leaves exactly one ad view there.
                        if (container != null) {
                            container.removeAllViews();
                            container.addView(view);
                        }
                    }
                });
                //dislike设置
                bindDislike(ad, container);
                //渲染广告
                ad.render();
            }
        });
    }

    /**
     * Returns without attaching a dialog when the ad offers no filter words. Picking any reason
     * clears the container, which removes the banner.
     */
    private void bindDislike(TTNativeExpressAd ad, final ViewGroup container) {
        //使用自定义的dislike弹窗
        DislikeInfo dislikeInfo = ad.getDislikeInfo();
        if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
            return;
        }
        DislikeDialog dislikeDialog = new DislikeDialog(this.activity, dislikeInfo);
        dislikeDialog.setFilterSelectListener(new DislikeDialog.FilterSelectListener() {
            @Override
            public void onSelected(FilterWord word) {
                container.removeAllViews();
            }
        });
        dislikeDialog.setDismissListener(new DislikeDialog.DislikeDismissListener() {
        });
        ad.setDislikeDialog(dislikeDialog);
    }

    /**
     * 提示用户看广告的dialog
     */
    public void showAdPrompt() {
        //广告请求管理对象未初始化 或 广告显示开关为否，则直接结束
        if (adNative == null || !AdConfig.adsEnabled || AdConfig.adsBlocked || !AdActivity.adPromptEnabled) {
            // If any switch is off, it posts AdCloseEvent immediately, so a screen waiting in
            // showAd moves on without a dialog.
            postAdCloseEvent();
            return;
        }

        // The dialog is not cancelable, so the user must press a button. Only the positive button
        // leads to AdCloseEvent, through the video's close or a load failure; the cancel button
        // posts nothing.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("观看广告可以解锁所有功能哦！")
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
                .setPositiveButton("观看广告", new DialogInterface.OnClickListener() {//添加"是"按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) { //不再提示看广告
                        // Clearing this static flag makes every later showAd skip the prompt and
                        // post AdCloseEvent directly.
                        AdActivity.adPromptEnabled = false;
                        showFullScreenVideo();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create().show();
    }
}
