/*
 * Backs a tabbed ViewPager with two parallel lists: page i shows fragments.get(i) under the tab
 * titles.get(i).
 */
package com.zenroza.workcloud.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器，每个 Page 对应一个 Fragment 和一个标题
 */
public class TabPagerAdapter extends FragmentPagerAdapter {


    private List<Fragment> fragments; //每个Fragment对应一个Page
    private List<String> titles; //每个Page主题名称

    /**
     * @param fragmentManager FragmentManager
     * @param fragments       ViewPager对应的Fragment
     */
    public TabPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, List<String> titles) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a fragment only when the FragmentManager does not already
        // hold one for this position.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from titles, so fragments must hold at least as many entries, or getItem
        // throws IndexOutOfBoundsException.
        return titles.size();
    }

    /**
     * 每一个item的标题
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Since position is below titles.size(), the modulo leaves it unchanged: with 3 titles,
        // position 2 stays 2.
        return titles.get(position % titles.size());
    }

}
