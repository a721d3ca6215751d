package identification.photo.edit;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import g.d.a.p.e_2;

import identification.photo.edit.ad.AdActivity;
import identification.photo.edit.ad.AdConfig;
import identification.photo.edit.ad.AdManager;
import identification.photo.edit.base.BaseFragment;
import identification.photo.edit.fragment.HomeFrament;
import identification.photo.edit.fragment.SettingFragment;
import identification.photo.edit.fragment.Tab2Frament;
import identification.photo.edit.fragment.Tab3Frament;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AdActivity {

    private ArrayList<BaseFragment> fragments;
    @BindView
    FrameLayout bannerView;

    @BindView
    QMUIViewPager viewPager;

    @BindView
    QMUITabSegment tabSegment;

    public MainActivity() {
        new HashMap<>();
    }

    /**
     * Must run after initTabs, since the pager is bound to the tab segment that already holds the
     * four tabs.
     */
    private void initFragments() {

        // Order here fixes tab order: position 0 is home, position 3 is settings, matching tab1 to
        // tab4 in initTabs.
        fragments = new ArrayList<>();
        fragments.add(new HomeFrament());
        fragments.add(new Tab2Frament());
        fragments.add(new Tab3Frament());
        fragments.add(new SettingFragment());
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        // Swiping is off, so pages change only through the tab segment.
        viewPager.setSwipeable(false);
        tabSegment.N(viewPager, false);

    }

    /**
     * One builder is reused for all four tabs; settings made before tab1 carry over to the later
     * tabs.
     */
    private void initTabs() {
        QMUITabBuilder builder = tabSegment.H();
        builder.j(null, Typeface.DEFAULT_BOLD);
        builder.g(1f);
        // Both text sizes are 13 converted by e_2.l against this context.
        builder.i(e_2.l(this, 13), e_2.l(this, 13));
        QMUITab tab1 = builder.b(false)
                .e(ContextCompat.getDrawable(this, R.mipmap.tab1_nor))
                .f(ContextCompat.getDrawable(this, R.mipmap.tab1_sel))
                .b(false)
                .k(false)
                .a(this);

        QMUITab tab2 = builder.e(ContextCompat.getDrawable(this, R.mipmap.tab2_nor))
                .f(ContextCompat.getDrawable(this, R.mipmap.tab2_sel))
                .b(false)
                .k(false)
                .a(this);

        QMUITab tab3 = builder.e(ContextCompat.getDrawable(this, R.mipmap.tab3_nor))
                .f(ContextCompat.getDrawable(this, R.mipmap.tab3_sel))
                .b(false)
                .k(false)
                .a(this);

        QMUITab tab4 = builder.e(ContextCompat.getDrawable(this, R.mipmap.tab4_nor))
                .f(ContextCompat.getDrawable(this, R.mipmap.tab4_sel))
                .b(false)
                .k(false)
                .a(this);

        tabSegment.q(tab1);
        tabSegment.q(tab2);
        tabSegment.q(tab3);
        tabSegment.q(tab4);
        // Called after all four tabs are added so the segment shows the full set.
        tabSegment.B();

    }

    private void initBanner(){
        // When ads are closed, no banner is requested and bannerView stays empty.
        if(AdConfig.adClosed){
            return;
        }
        // Only for adType 2 is the ad manager bound here, with immediate display turned off.
        if(AdConfig.adType==2){
            AdManager adManager = AdManager.getInstance();
            adManager.bindActivity(this);
            adManager.setShowImmediately(false);
        }
        showBanner(bannerView,(ViewGroup) findViewById(R.id.bannerView2));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Runs before the tabs and pager are built, as the first step of initView.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initTabs();
        initFragments();
        initBanner();
    }


    /**
     * Holds the same list as the activity; getItem hands back these instances rather than making
     * new ones.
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
