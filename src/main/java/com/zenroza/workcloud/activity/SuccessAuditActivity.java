/*
 * Shows two swipeable pages, a MonthPlanFragment and a DeliveryPlanFragment, under a fixed title,
 * with a MagicIndicator tab strip bound to the ViewPager. initIndicator builds the fragments and
 * titles lists in the same order, so position 0 is the month plan and 1 the delivery plan for the
 * pager adapter, the tab titles and the page-selected switch alike. initData adds a listener that
 * refreshes the selected fragment's recyclerView when a page is selected. initViews must run
 * before initData, because the listener goes on the viewPager found there.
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
import com.zenroza.workcloud.fragment.plan.DeliveryPlanFragment;
import com.zenroza.workcloud.fragment.plan.MonthPlanFragment;
import com.zenroza.workcloud.global.ActivityRegistry;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class SuccessAuditActivity extends BaseActivity {

    /**
     * Title text shown by initTitleBar.
     */
    private final String auditPassedTitle = "审核通过";
    private ViewPager viewPager;
    private ArrayList<String> pageTitles;
    private ArrayList<Fragment> fragments;
    private TabPagerAdapter pagerAdapter;
    /**
     * Kept as fields so onPageSelected can reach each fragment's recyclerView.
     */
    private MonthPlanFragment monthlyPlanFragment;
    private DeliveryPlanFragment shipmentPlanFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_audit);
        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        showTitleWithText(auditPassedTitle, false, null);
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        initIndicator();
    }

    private void initIndicator() {
        // Each fragment is created only if not already set, so calling this again reuses the same
        // instances.
        if (monthlyPlanFragment == null) {
            monthlyPlanFragment = new MonthPlanFragment();
        }
        if (shipmentPlanFragment == null) {
            shipmentPlanFragment = new DeliveryPlanFragment();
        }
        // The order here fixes page positions: 0 for the month plan, 1 for the delivery plan.
        fragments = new ArrayList<>();
        fragments.add(monthlyPlanFragment);
        fragments.add(shipmentPlanFragment);
        // Titles must match fragments in count and order, since the pager adapter and the
        // navigator both index them by position.
        pageTitles = new ArrayList<>();
        pageTitles.add("月计划");
        pageTitles.add("发货计划");
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, pageTitles);
        viewPager.setAdapter(pagerAdapter);
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.WHITE);

        // Adjust mode spreads the titles over the strip's width instead of letting them scroll.
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One tab per entry in pageTitles.
                return pageTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title changes between the normal and selected colors as the pager moves to
                // or from its page; tapping it jumps the pager to that index.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_color));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.inventory));
                simplePagerTitleView.setText(pageTitles.get(index));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The underline uses the same color as a selected title.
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
        // Binding passes the pager's scrolling and selection to the indicator, so the tab strip
        // follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    protected void initData() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtil.debug("onPageScrolled");
            }

            @Override
            public void onPageSelected(int position) {
                // Calls refresh() on the recyclerView field of the fragment for the selected page;
                // positions follow the order in fragments.
                switch (position) {
                    case 0:
                        LogUtil.debug("月计划");
                        monthlyPlanFragment.recyclerView.refresh();
                        break;
                    case 1:
                        LogUtil.debug("发货计划");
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
