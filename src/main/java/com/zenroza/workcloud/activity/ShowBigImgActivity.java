/*
 * Shows a full-screen pager of photos from the "photos" extra and opens it at the "index" extra.
 * Two text views show the current position (one-based) and the total count; the page listener
 * keeps the position current as the user swipes.
 */
package com.zenroza.workcloud.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.adapter.PhotoPagerAdapter;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.view.PhotoViewPager;

import java.util.ArrayList;

/**
 * 展示大图
 */
public class ShowBigImgActivity extends BaseActivity {

    private PhotoViewPager viewPager;
    private TextView currentPageText;
    private TextView countPageText;

    private ArrayList<String> photos;
    private PhotoPagerAdapter pagerAdapter;
    private int index;  //  图片索引

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_img);

        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void initTitleBar() {
        // Hides the title bar so the pager fills the screen.
        setTitleVisible(false);
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        viewPager = (PhotoViewPager) findViewById(R.id.viewpager);
        currentPageText = (TextView) findViewById(R.id.current_page);
        countPageText = (TextView) findViewById(R.id.count_page);

        // -1 means no index was passed; the pager then starts on its first page and current_page
        // keeps the layout's text until a page is selected.
        index = getIntent().getIntExtra("index", -1);
        photos = getIntent().getStringArrayListExtra("photos");
        pagerAdapter = new PhotoPagerAdapter(this, photos);
        viewPager.setAdapter(pagerAdapter);
        if (index != -1) {
            // Positions are shown one-based, so index 0 appears as "1".
            currentPageText.setText(String.valueOf(index + 1));
            viewPager.setCurrentItem(index);
        }
        // The total is the size of the photos list, e.g. 4 photos show "4".
        countPageText.setText(String.valueOf(photos.size()));
    }

    @Override
    protected void initData() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Converts the zero-based pager position to the one-based page number, so position
                // 2 shows "3".
                currentPageText.setText(String.valueOf(position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
