/*
 * Presents a month plan tab and a delivery plan tab in a ViewPager, with a MagicIndicator strip of
 * titles above it. MonthPlanFragment is at position 0 and DeliveryPlanFragment at position 1.
 * initTabs builds the pages, the titles and the navigator, then binds the strip to the pager so it
 * follows swipes; clicking a title moves the pager to its page. initData adds a page-change
 * listener that refreshes the list of the fragment that becomes selected.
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
import com.zenroza.workcloud.plan.DeliveryPlanFragment;
import com.zenroza.workcloud.plan.MonthPlanFragment;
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

/**
 * 驳回订单页面
 */

public class ErrorAuditActivity extends BaseActivity {

    private ViewPager viewPager;

    private final String title = "审核驳回";

    /**
     * fragments and titles are parallel lists: index 0 is the month plan under "月计划" and index 1
     * is the delivery plan under "发货计划". onPageSelected relies on the same positions.
     */
    private ArrayList<Fragment> fragments;
    private DeliveryPlanFragment deliveryPlanFragment;
    private MonthPlanFragment monthPlanFragment;

    private ArrayList<String> titles;
    private TabPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_audit);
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
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        initTabs();
    }

    /**
     * 分别将月计划、发货计划页面添加到集合类
     * 初始化页面标题
     * 初始化适配器，给ViewPager设置适配器
     */
    private void initTabs() {
        // Fragments are created only while these fields are still null, so calling initTabs again
        // reuses the same instances that onPageSelected reaches into.
        if (monthPlanFragment == null) {
            monthPlanFragment = new MonthPlanFragment();
        }
        if (deliveryPlanFragment == null) {
            deliveryPlanFragment = new DeliveryPlanFragment();
        }
        fragments = new ArrayList<>();
        fragments.add(monthPlanFragment);
        fragments.add(deliveryPlanFragment);
        titles = new ArrayList<>();
        titles.add("月计划");
        titles.add("发货计划");
        adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);

        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.WHITE);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.35f);
        // Adjust mode is on, so the titles share the strip's width rather than scrolling.
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The number of titles sets how many tabs the strip creates, so titles must stay
                // the same length as fragments.
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title moves between the text color and the inventory color as the pager
                // scrolls; a click selects the page whose index was captured when the view was
                // made.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_color));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.inventory));
                simplePagerTitleView.setText(titles.get(index));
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
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                // The underline uses the same color as a selected title.
                indicator.setColors(getResources().getColor(R.color.inventory));
                return indicator;
            }
        });

        CommonNavigator secondCommonNavigator = new CommonNavigator(this);
        secondCommonNavigator.setScrollPivotX(0.35f);
        secondCommonNavigator.setAdjustMode(true);

        magicIndicator.setNavigator(commonNavigator);

        // Binding passes the pager's scroll and selection events to the strip, so the underline
        // and title colors follow swipes as well as clicks.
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
                // This fires when the selection changes, not for the page shown at start, so only
                // a switch between tabs triggers these refreshes. It calls refresh on each
                // fragment's recyclerView field directly.
                switch (position) {
                    case 0:
                        LogUtil.debug("月计划");
                        monthPlanFragment.recyclerView.refresh();
                        break;
                    case 1:
                        LogUtil.debug("发货计划");
                        deliveryPlanFragment.recyclerView.refresh();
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
