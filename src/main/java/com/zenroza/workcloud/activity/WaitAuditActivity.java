/*
 * Shows items awaiting review in two tabs, a month-plan list and a delivery-plan list, in a
 * ViewPager with a MagicIndicator tab strip. initViews calls initTabs, which creates both
 * fragments, pairs them index by index with their titles in TabPagerAdapter and binds the
 * indicator to the pager. The page-change listener added in initData calls refresh() on the
 * selected fragment's recyclerView. Every onResume after the first does the same for the current
 * page. As a result, the list reloads whenever the user switches to a tab or comes back to this
 * screen. Both switches rely on index 0 being the month plan and index 1 the delivery plan.
 */
package com.zenroza.workcloud.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.adapter.TabPagerAdapter;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.plan.fragment.DeliveryPlanFragment;
import com.zenroza.workcloud.plan.fragment.MonthPlanFragment;
import com.zenroza.workcloud.util.LogUtil;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 待审核功能页面
 */

public class WaitAuditActivity extends BaseActivity {

    private final String title = "待审核";
    private ViewPager viewPager;
    private MonthPlanFragment monthPlanFragment;
    private DeliveryPlanFragment shipmentPlanFragment;
    /**
     * This list and tabTitles are parallel: entry i of one belongs to entry i of the other, and
     * the pager adapter and the navigator read them by the same index.
     */
    private ArrayList<Fragment> fragments;
    private ArrayList<String> tabTitles;
    private TabPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wait_audit);
        // Paired with removeActivity in onDestroy.
        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        showTitleWithText(title, false, null);
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        initTabs();
    }

    /**
     * Starts true so the first onResume after creation does nothing; each later resume refreshes
     * the visible tab.
     */
    private boolean firstResume = true;

    @Override
    protected void onResume() {
        super.onResume();

        if (firstResume) {
            firstResume = false;
        } else {
            // The cases follow the order in which fragments were added in initTabs, and any other
            // index does nothing. The chosen fragment's recyclerView must already exist, because
            // it is dereferenced directly.
            switch (viewPager.getCurrentItem()) {
                case 0:
                    LogUtil.debug("onResume 月计划");
                    monthPlanFragment.recyclerView.refresh();
                    break;
                case 1:
                    LogUtil.debug("onResume 发货计划");
                    shipmentPlanFragment.recyclerView.refresh();
                    break;
            }
        }
    }


    private void initTabs() {
        // The null checks reuse existing fragment instances if initTabs runs again. This keeps
        // onResume and onPageSelected pointing at the fragments that are actually in the pager.
        if (monthPlanFragment == null) {
            monthPlanFragment = new MonthPlanFragment();
        }

        if (shipmentPlanFragment == null) {
            shipmentPlanFragment = new DeliveryPlanFragment();
        }

        fragments = new ArrayList<>();
        fragments.add(monthPlanFragment);
        fragments.add(shipmentPlanFragment);

        tabTitles = new ArrayList<>();
        tabTitles.add("月计划");
        tabTitles.add("发货计划");

        // The pager shows the pages in list order, so index 0 is the month plan.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);

        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The count follows tabTitles, so adding a tab means adding to both fragments and
                // tabTitles.
                return tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                // Unselected titles use text_color and the selected one uses inventory, the same
                // colour given to the indicator line below.
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.text_color));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.inventory));
                colorTransitionPagerTitleView.setText(tabTitles.get(index));
                //字号
                colorTransitionPagerTitleView.setTextSize(18);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager, which fires onPageSelected and
                        // refreshes that tab. Tapping the tab already shown does not change the
                        // page, so no refresh happens.
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(1);
                linePagerIndicator.setColors(getResources().getColor(R.color.inventory));
                return linePagerIndicator;
            }
        });
        CommonNavigator commonNavigator1 = new CommonNavigator(this);
        commonNavigator1.setScrollPivotX(0.35f);
        commonNavigator1.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so the strip follows
        // swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    protected void initData() {
        // Uses viewPager, so initViews must already have run.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Scroll callbacks only log; the list work happens in onPageSelected.
                LogUtil.debug("onPageScrolled");
            }

            @Override
            public void onPageSelected(int position) {
                // Runs for swipes and tab taps alike, using the same index-to-fragment mapping as
                // onResume.
                switch (position) {
                    case 0:
                        LogUtil.debug("选择 月计划");
                        monthPlanFragment.recyclerView.refresh();
                        break;
                    case 1:
                        LogUtil.debug("选择 发货计划");
                        shipmentPlanFragment.recyclerView.refresh();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtil.debug("onPageScrollStateChanged");
            }
        });
    }
}
