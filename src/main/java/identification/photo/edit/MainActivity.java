/*
 * Main screen that hosts four pages in a pager, switched by a bottom tab bar, with an optional
 * banner ad. initView runs three steps in order: initTabs builds and adds four icon tabs,
 * initFragments attaches the four fragments and links the tab bar to the pager, and initBanner may
 * show banner ads. Tabs and pages pair by position, so the order of the addTab calls must match
 * the order of fragments in the list.
 */
package identification.photo.edit;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import identification.photo.edit.ad.AdActivity;
import identification.photo.edit.ad.AdConfig;
import identification.photo.edit.ad.AdManager;
import identification.photo.edit.base.BaseFragment;
import identification.photo.edit.fragment.HomeFrament;
import identification.photo.edit.fragment.SettingFragment;
import identification.photo.edit.fragment.Tab2Frament;
import identification.photo.edit.fragment.Tab3Frament;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AdActivity {

    /**
     * Created once in initFragments, and index i is the page selected by tab i.
     */
    private ArrayList<BaseFragment> fragments;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    @BindView(R.id.pager)
    QMUIViewPager viewPager;

    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;

    private void initFragments() {

        fragments = new ArrayList<>();
        fragments.add(new HomeFrament());
        fragments.add(new Tab2Frament());
        fragments.add(new Tab3Frament());
        fragments.add(new SettingFragment());
        // The adapter gets this same list, so the pages are the four instances created just above.
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        // Pages change only through tab taps and not through swipe gestures.
        viewPager.setSwipeable(false);
        // The false flag keeps the tabs added in initTabs rather than rebuilding them from adapter
        // page titles, which this adapter does not supply.
        tabSegment.setupWithViewPager(viewPager, false);

    }

    private void initTabs() {
        // One builder is reused for all four tabs, so the typeface, icon scale and text size set
        // here carry over to every build call, and only the drawables change per tab.
        QMUITabBuilder builder = tabSegment.tabBuilder();
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);
        builder.setSelectedIconScale(1f);
        // Both text sizes are 13 sp converted to px against this context.
        builder.setTextSize(QMUIDisplayHelper.sp2px(this, 13), QMUIDisplayHelper.sp2px(this, 13));
        // Icon tint switching is turned off, so the separate normal and selected images are shown
        // unchanged.
        QMUITab tab1 = builder.setDynamicChangeIconColor(false)
                .setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel))
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(this);

        QMUITab tab2 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel))
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(this);

        QMUITab tab3 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_sel))
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(this);

        QMUITab tab4 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_sel))
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(this);

        // Added in the same order as the fragments list: tab1 selects page 0 (HomeFrament), and so
        // on up to tab4, which selects page 3 (SettingFragment).
        tabSegment.addTab(tab1);
        tabSegment.addTab(tab2);
        tabSegment.addTab(tab3);
        tabSegment.addTab(tab4);
        // Refreshes the segment so that the newly added tabs are drawn.
        tabSegment.notifyDataChanged();

    }

    private void initBanner(){
        // When ads are blocked, no ad manager is set up and no banner is requested.
        if(AdConfig.adsBlocked){
            return;
        }
        // Only for adMode 2 is the ad manager bound here, with immediate display turned off.
        if(AdConfig.adMode==2){
            AdManager adManager = AdManager.getInstance();
            adManager.setActivity(this);
            adManager.setShowImmediately(false);
        }
        // The second container is looked up by id here, because only the first one is a bound
        // field.
        showBannerAdsIfDue(bannerView,(ViewGroup) findViewById(R.id.bannerView2));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Applies fade animations to the transition into this screen.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initTabs();
        initFragments();
        initBanner();
    }


    /**
     * Returns the prebuilt fragment for each position, and the count follows the list size, which
     * is four here.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;

        public FragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
