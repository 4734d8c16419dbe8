/*
 * Lets the user pick an adjustment target from three tabbed pages (south, north and public), each
 * a fragment held in a ViewPager. initFragments builds the fragment and title lists in the same
 * order, hands them to a TabPagerAdapter and links a MagicIndicator tab bar to the pager. Page
 * data is refreshed through refreshFragment, keyed by page index, whenever a page is selected and
 * whenever the activity returns to the foreground after its first resume. The activity adds itself
 * to ActivityRegistry on create and removes itself on destroy.
 */
package com.zenroza.workcloud.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.adapter.TabPagerAdapter;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.fragment.warehouse.NorthSalesmanFragment;
import com.zenroza.workcloud.fragment.warehouse.PublicWarehouseFragment;
import com.zenroza.workcloud.fragment.warehouse.SouthSalesmanFragment;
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

/**
 * 选择调剂对象
 */
public class ChooseAdjustObjectActivity extends BaseActivity {

    private final String pageTitle = "选择调剂对象";

    private ViewPager viewPager;
    /**
     * fragments and titles are parallel lists: index 0 is south, 1 is north and 2 is public, and
     * refreshFragment relies on this order.
     */
    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;
    private TabPagerAdapter pagerAdapter;

    private SouthSalesmanFragment southFragment;
    private NorthSalesmanFragment northFragment;
    private PublicWarehouseFragment publicFragment;

    /**
     * Lets onResume tell the first resume after creation apart from later ones.
     */
    private boolean isFirstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_adjust_object);
        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        showTitleWithText(pageTitle, false, null);
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        //初始化Fragment、MagicIndicator
        initFragments();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在每次回到前台时，刷新当前页面数据
        if (isFirstResume){
            isFirstResume = false;
        }else {
            int position = viewPager.getCurrentItem();//获取当前页面
            refreshFragment(position);
        }
    }


    private void initFragments() {
        // Fragments are created only while still null, so calling this again reuses the same
        // instances.
        if (southFragment == null) {
            southFragment = new SouthSalesmanFragment();
        }
        if (northFragment == null) {
            northFragment = new NorthSalesmanFragment();
        }
        if (publicFragment == null) {
            publicFragment = new PublicWarehouseFragment();
        }

        fragments = new ArrayList<>();
        fragments.add(southFragment);
        fragments.add(northFragment);
        fragments.add(publicFragment);

        titles = new ArrayList<>();
        titles.add("南区");
        titles.add("北区");
        titles.add("公共区");

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);

        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(0x00000000);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.35f);
        // Adjust mode spreads the three titles across the bar's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows the titles list, so adding a page means adding to both
                // lists and to refreshFragment.
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(
                    Context context, final int index) {
                ColorTransitionPagerTitleView simplePagerTitleView =
                        new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_color));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.inventory));
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v) {
                        // Tapping a title switches the pager, and the page change then reaches
                        // refreshFragment through the listener added in initData.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(
                    Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // The indicator line is as wide as the title text and uses the same colour as the
                // selected title.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(getResources().getColor(R.color.inventory));
                return linePagerIndicator;
            }
        });
        //1、兼容ViewPager
        //2、建立ViewPager与MagicIndicator的联系
        CommonNavigator commonNavigatorasdad = new CommonNavigator(this);
        commonNavigatorasdad.setScrollPivotX(0.35f);
        commonNavigatorasdad.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        // bind forwards the pager's scroll and selection events to the indicator, so the
        // highlighted tab follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }


    @Override
    protected void initData() {
        // Only onPageSelected does any work; the other two callbacks just log.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(
                    int position, float positionOffset, int positionOffsetPixels) {
                LogUtil.debug("onPageScrolled");
            }

            @Override
            public void onPageSelected(int position) {
                refreshFragment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtil.debug("onPageScrollStateChanged");
            }
        });

    }

    /**
     * 刷新指定页面的数据
     * @param position 页面位置
     */
    private void refreshFragment(int position) {
        // Positions 0 and 1 call refreshList on the salesman fragments, position 2 calls
        // refreshComplete on the public fragment, and any other position does nothing.
        if (position == 0) {
            southFragment.refreshList();
        }
        if (position == 1) {
            northFragment.refreshList();
        }
        if (position == 2) {
            publicFragment.refreshComplete();
        }
    }
}
