/*
 * Hosts three tabs (message, home and mine) as fragments inside fl_main. Switching tabs shows one
 * fragment and hides the others instead of replacing them. position (0 message, 1 home, 2 mine)
 * indexes fragments; it is saved in onSaveInstanceState and replayed through onClick on restore. A
 * tab click both switches the fragment and sets the three tab icons to pressed or normal. Back
 * goes through a double-press check, and the activity registers with ActivityRegistry so the
 * exiting press can call finishAll.
 */
package com.zenroza.workcloud.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.base.BaseActivity;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.home.HomeFragment;
import com.zenroza.workcloud.message.MessageFragment;
import com.zenroza.workcloud.mine.MineFragment;
import com.zenroza.workcloud.util.ToastUtil;

import java.util.ArrayList;

/**
 * Listens to clicks on the three tab layouts and to RadioGroup checks; only the click path also
 * updates the tab icons.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private ImageView homeIcon;
    private ImageView messageIcon;
    private ImageView mineIcon;
    /**
     * Tab containers whose view ids select the branch taken in onClick.
     */
    private FrameLayout homeLayout, messageLayout, mineLayout;
    /**
     * Filled in a fixed order (message, home, mine), so each list index equals the matching
     * position value.
     */
    private ArrayList<Fragment> fragments;
    /**
     * The tab currently shown. The default 1 selects home, which matches the pressed home icon set
     * in initViews.
     */
    private int position = 1;
    /**
     * Time in ms of the last back press that showed the exit hint. Starting at 0 means the first
     * press always shows the hint.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //把当前Activity添加到ActivityRegistry的集合中
        ActivityRegistry.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //把当前Activity从ActivityRegistry的集合中移除
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the tab saved in onSaveInstanceState. If the key is missing, getInt returns 0,
        // which is the message tab.
        position = savedInstanceState.getInt("position");
        // The tab's own click shows its fragment and sets the three icons to match.
        onClick(position == 0 ? messageLayout : position == 2 ? mineLayout : homeLayout);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated activity reopens the same tab.
        outState.putInt("position", position);
    }

    @Override
    protected void initTitleBar() {
        // Hides the title bar before the base class finishes its title setup.
        setTitleVisible(false);
        super.initTitleBar();
    }

    @Override
    public void initViews() {
        messageLayout = (FrameLayout) findViewById(R.id.message_layout);
        homeLayout = (FrameLayout) findViewById(R.id.home_layout);
        mineLayout = (FrameLayout) findViewById(R.id.mine_layout);
        messageIcon = (ImageView) findViewById(R.id.icon_message);
        homeIcon = (ImageView) findViewById(R.id.icon_home);
        mineIcon = (ImageView) findViewById(R.id.icon_mine);
        fragments = new ArrayList<>();
        // The fragments must be in the list before showFragment indexes it.
        initFragments();
        // Shows home on first setup. The icon lines below mark home as pressed to match position 1
        // without going through onClick.
        showFragment(position);
        messageIcon.setBackgroundResource(R.drawable.common_icon_news_normal);
        homeIcon.setBackgroundResource(R.drawable.commn_icon_app_press);
        mineIcon.setBackgroundResource(R.drawable.common_icon_mine_normal);
    }

    @Override
    public void initData() {
        messageLayout.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        mineLayout.setOnClickListener(this);
    }

    /**
     * 初始化Fragment
     */
    private void initFragments() {
        fragments.add(MessageFragment.getInstance());
        fragments.add(HomeFragment.getInstance());
        fragments.add(MineFragment.getInstance());
    }

    /**
     * 展示具体的fragment
     *
     * @param position fragment碎片的位置角标
     */
    public void showFragment(int position) {
        // One transaction covers every tab: the chosen fragment is shown if already added, or else
        // added with its class name as the tag. Every other fragment that is already added is
        // hidden. Example: the first switch to position 2 adds mine and hides home, while message
        // is skipped if it was never added.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == position) {
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    transaction.add(R.id.fl_main, fragment, fragment.getClass().getName());
                }
            } else {
                if (fragment.isAdded()) {
                    transaction.hide(fragment);
                }
            }
        }
        //提交事务
        transaction.commit();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Uses the same position mapping as onClick but only switches the fragment; the tab icons
        // are not updated on this path.
        switch (checkedId) {
            case R.id.home:
                position = 1;
                showFragment(position);
                break;
            case R.id.message:
                position = 0;
                showFragment(position);
                break;
            case R.id.mine:
                position = 2;
                showFragment(position);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key is routed to onBackPressed and reported as handled, so the double-press
        // exit check also applies to the hardware key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * Presses more than 2000 ms apart only show the hint and restart the window. Example: presses
     * at 0 ms and 1500 ms exit the app; presses at 0 ms and 2500 ms only show the hint again.
     */
    @Override
    public void onBackPressed() {
        //重置退出时间
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtil.show(this, "再按一次返回键退出程序");
        } else {
            // Finishes this activity, then calls finishAll on the registry that MainActivity and
            // MonthOrderListActivity add themselves to in onCreate.
            finish();
            ActivityRegistry.getInstance().finishAll();
        }
    }


    @Override
    public void onClick(View v) {
        // Each branch stores position, switches the fragment, and sets one icon to its pressed
        // drawable and the other two to normal.
        switch (v.getId()) {
            case R.id.message_layout:
                position = 0;
                showFragment(position);
                messageIcon.setBackgroundResource(R.drawable.common_icon_news_press);
                homeIcon.setBackgroundResource(R.drawable.commn_icon_app_normal);
                mineIcon.setBackgroundResource(R.drawable.common_icon_mine_normal);
                break;
            case R.id.home_layout:
                position = 1;
                showFragment(position);
                messageIcon.setBackgroundResource(R.drawable.common_icon_news_normal);
                homeIcon.setBackgroundResource(R.drawable.commn_icon_app_press);
                mineIcon.setBackgroundResource(R.drawable.common_icon_mine_normal);
                break;
            case R.id.mine_layout:
                position = 2;
                showFragment(position);
                messageIcon.setBackgroundResource(R.drawable.common_icon_news_normal);
                homeIcon.setBackgroundResource(R.drawable.commn_icon_app_normal);
                mineIcon.setBackgroundResource(R.drawable.common_icon_mine_press);
                break;
        }
    }

}
