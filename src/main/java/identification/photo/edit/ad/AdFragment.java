/*
 * Fragment version of AdActivity's ad gate. showAd stores this fragment's class name in
 * AdActivity.pendingAdClass. In adMode 2 it opens AdManager's prompt on the host activity;
 * otherwise it calls onAdFinished straight away. The AdCloseEvent handler continues only on a name
 * match, so activities and fragments share one pending slot and the latest caller wins.
 */
package identification.photo.edit.ad;

import android.os.Bundle;

import identification.photo.edit.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdFragment extends BaseFragment {

    //是否有广告在展示中
    private boolean adDialogShowing = false;

    //当有广告关闭
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        //广告全部展示完成，进去要连接的页面
        if (getClass().getName().equals(AdActivity.pendingAdClass)) {
            AdActivity.pendingAdClass = null;
            onAdFinished();
        }
    }

    //当弹出提示广告的dialog关闭，可能播放广告，也可能什么都不做
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDismissEvent event) {
        if (adDialogShowing)
            adDialogShowing = false;
    }

    protected void onAdFinished() {
    }

    protected void showAd() {
        if (AdConfig.adsBlocked) {
            onAdFinished();
            return;
        }

        //记录下要跳转去的页面
        AdActivity.pendingAdClass = getClass().getName();
        if (AdConfig.adMode == 2) {
            AdManager manager = AdManager.getInstance();
            // requireActivity throws if the fragment is detached, so showAd has to be called while
            // the fragment is attached.
            manager.setActivity(requireActivity());
            manager.showAdPrompt();
        } else {
            onAdFinished();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
