/*
 * Shows orders in five tabs (pre-ordered, ordered, produced, shipped, finished), each a fragment
 * in a ViewPager under a MagicIndicator title strip. initTabs fills the fragment list and the
 * title list in the same order, and the strip reads that same title list, so index i means the
 * same tab in the pager, the strip and onPageSelected. Selecting a page refreshes that fragment's
 * list, and the title bar's right button opens NewOrderActivity.
 */
package com.zenroza.workcloud.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.adapter.TabPagerAdapter;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.order.AdvanceOrderFragment;
import com.zenroza.workcloud.order.DeliveredFragment;
import com.zenroza.workcloud.order.DownOrderFragment;
import com.zenroza.workcloud.order.FinishedOrderFragment;
import com.zenroza.workcloud.order.ProducedOrderFragment;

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
 * 订单页面
 */

public class OrderActivity extends BaseActivity {

    private final String pageTitle = "订单";
    private ViewPager viewPager;
    private AdvanceOrderFragment advanceFragment;//预订单
    private DownOrderFragment downFragment;//已下单
    private ProducedOrderFragment producedFragment;//已生产
    private DeliveredFragment deliveredFragment;//已发货
    private FinishedOrderFragment finishedFragment;//已完成

    /**
     * Parallel to titles. The position of each fragment here is its pager page and its case in
     * onPageSelected.
     */
    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;
    private TabPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        showTitleWithText(pageTitle, true, "新建");
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        // initTabs needs viewPager, so the pager must be found first.
        viewPager = (ViewPager) findViewById(R.id.mine_joinin_viewpager);
        initTabs();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initTabs() {

        // Fragments are created only while their fields are null, so a repeated call reuses them,
        // while both lists are rebuilt on every call.
        if (advanceFragment == null) {
            advanceFragment = new AdvanceOrderFragment();
        }
        if (downFragment == null) {
            downFragment = new DownOrderFragment();
        }
        if (producedFragment == null)
            producedFragment = new ProducedOrderFragment();
        if (deliveredFragment == null)
            deliveredFragment = new DeliveredFragment();
        if (finishedFragment == null)
            finishedFragment = new FinishedOrderFragment();
        fragments = new ArrayList<>();
        fragments.add(advanceFragment);
        fragments.add(downFragment);
        fragments.add(producedFragment);
        fragments.add(deliveredFragment);
        fragments.add(finishedFragment);
        titles = new ArrayList<>();
        titles.add("预订单");
        titles.add("已下单");
        titles.add("已生产");
        titles.add("已发货");
        titles.add("已完成");
        // The adapter pairs fragments.get(i) with titles.get(i). Both lists have five entries, so
        // they line up.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        final MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The strip gets as many titles as the pager has pages, because both use the
                // titles list.
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title shifts between the normal and selected colours as the pager scrolls.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_color));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.theme_color));
                simplePagerTitleView.setTextSize(15f);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager to that index, and the bind below moves
                        // the strip when the user swipes.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(getResources().getColor(R.color.inventory));
                return indicator;
            }
        });
        CommonNavigator addNavigator = new CommonNavigator(this);
        addNavigator.setScrollPivotX(0.35f);
        addNavigator.setAdjustMode(true);

        magicIndicator.setNavigator(commonNavigator);
        // Ties the indicator to the pager's scroll and selection.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    protected void initData() {
        // 切换到某页时刷新该页的列表
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0 to 4 follow the fragment order in initTabs. Each case reaches the
                // fragment's recyclerView field and refreshes it, so the tab reloads every time it
                // is selected.
                switch (position) {
                    case 0:
                        advanceFragment.recyclerView.refresh();
                        break;
                    case 1:
                        downFragment.recyclerView.refresh();
                        break;
                    case 2:
                        producedFragment.recyclerView.refresh();
                        break;
                    case 3:
                        deliveredFragment.recyclerView.refresh();
                        break;
                    case 4:
                        finishedFragment.recyclerView.refresh();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onRightButtonClick(View v) {  //新建订单
        super.onRightButtonClick(v);
        // Starts NewOrderActivity without asking for a result.
        Intent intent = new Intent(this,NewOrderActivity.class);
        startActivity(intent);
    }
}
