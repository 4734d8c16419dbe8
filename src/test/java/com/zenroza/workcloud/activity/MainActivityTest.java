/*
 * Logs in through TestSupport, then drives MainActivity through an ActivityController kept in a
 * field. tearDown ends that controller after each test, and main() closes an earlier one before
 * opening another. Tests check several things: which tab fragment is visible, found by its
 * class-name tag; which pressed or normal icon resource each tab shows; the home tiles per role;
 * message paging and the expired-token redirect; and the mine tab's name and picture. Replies come
 * on the main looper, so waits poll through TestSupport.waitUntil.
 */
package com.zenroza.workcloud.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.TestSupport;
import com.zenroza.workcloud.global.ActivityRegistry;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.home.HomeFragment;
import com.zenroza.workcloud.message.MessageFragment;
import com.zenroza.workcloud.mine.MineFragment;
import com.zenroza.workcloud.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen after login: its three tabs, the home tiles and what the tabs ask the server for.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The one main screen a test has open. It is null until main() first runs, and every test here
     * calls main() before tearDown needs it.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        // Runs the screen through the rest of its lifecycle, so one test's main screen does not
        // stay open into the next.
        controller.pause().stop().destroy();
    }

    /**
     * Logs in and opens the main screen; one main screen at a time, as in the app.
     */
    private MainActivity main(String phone) {
        // A second login within one test first closes the earlier main screen, keeping one open at
        // a time as the app does.
        if (controller != null) {
            tearDown();
        }
        TestSupport.login(phone);
        // Built here because login drains the MainActivity intent it started, leaving the opening
        // to the caller.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static int iconOf(MainActivity main, int id) {
        // Drawables can't be compared by identity, so this compares the resource id the background
        // was created from, which Robolectric's shadow records.
        return shadowOf(((ImageView) main.findViewById(id)).getBackground()).getCreatedFromResId();
    }

    private static Fragment shown(MainActivity main, Class<?> type) {
        // Fragments are found by their class name used as tag. One that is added but hidden counts
        // as not shown (null).
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(type.getName());
        return fragment != null && fragment.isVisible() ? fragment : null;
    }

    @Test
    public void tabsShowTheirFragmentsAndIconsAndTwoBacksCloseEverything() {
        // 13800000001 is seed user 2. The home tab is the one selected on opening.
        MainActivity main = main("13800000001");
        assertTrue(shown(main, HomeFragment.class) != null);
        assertEquals(R.drawable.commn_icon_app_press, iconOf(main, R.id.icon_home));

        main.findViewById(R.id.message_layout).performClick();
        // Idling the main looper lets the fragment change posted by the click run before the
        // checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(main, MessageFragment.class) != null);
        assertNull(shown(main, HomeFragment.class));
        assertEquals(R.drawable.common_icon_news_press, iconOf(main, R.id.icon_message));
        assertEquals(R.drawable.commn_icon_app_normal, iconOf(main, R.id.icon_home));

        main.findViewById(R.id.mine_layout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(main, MineFragment.class) != null);
        assertEquals(R.drawable.common_icon_mine_press, iconOf(main, R.id.icon_mine));
        // recreate rebuilds the activity as a configuration change would. The mine tab must come
        // back from saved state, not reset to home.
        main = controller.recreate().get(); // turned: the chosen tab stays
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(main, MineFragment.class) != null);
        assertNull(shown(main, HomeFragment.class));
        assertEquals(R.drawable.common_icon_mine_press, iconOf(main, R.id.icon_mine));

        // A second screen is opened first: the double back must finish it too, and leave the
        // ActivityRegistry with no current activity.
        ActivityController<SetActivity> other = Robolectric.buildActivity(SetActivity.class).setup();
        // The first back keeps the screen open; the second finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(other.get().isFinishing());
        assertNull(ActivityRegistry.getInstance().getCurrentActivity());

        // The tab fragments are kept in static fields across screens; a fresh main screen in the
        // same process must still show them.
        main = main("13800000001"); // launched again in the same process: the kept tabs show again
        main.findViewById(R.id.message_layout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(main, MessageFragment.class) != null);
    }

    @Test
    public void homeTilesFollowTheRoleAndOpenTheirScreens() {
        // 13800000000 has neither audit nor stock tile.
        MainActivity main = main("13800000000");
        assertEquals(View.GONE, main.findViewById(R.id.audit).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.stock).getVisibility());
        int[] tiles = {R.id.phone_book, R.id.company, R.id.visit_record, R.id.backlog, R.id.product_tracing,
                R.id.order, R.id.month_plan, R.id.delivery_plan, R.id.my_product, R.id.report, R.id.relationships};
        Class<?>[] screens = {ContactActivity.class, CompanyActivity.class, VisitRecordListActivity.class,
                BacklogActivity.class, ProductRootActivity.class, OrderActivity.class, MonthPlanActivity.class,
                DeliveryPlanActivity.class, MyProductActivity.class, DevelopingActivity.class, DevelopingActivity.class};
        // tiles and screens are parallel arrays: clicking tile i must start screen i. The report
        // and relationships tiles both lead to DevelopingActivity.
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }

        // 13800000001 gets both the audit and stock tiles.
        main = main("13800000001");
        assertEquals(View.VISIBLE, main.findViewById(R.id.audit).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.stock).getVisibility());
        main.findViewById(R.id.audit).performClick();
        assertEquals(AuditActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.stock).performClick();
        assertEquals(StockActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // 13800000002 gets stock but not audit.
        main = main("13800000002");
        assertEquals(View.GONE, main.findViewById(R.id.audit).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.stock).getVisibility());
    }

    @Test
    public void noNewerVersionAsksNothingAndMessagesPageFiftyAtATime() {
        // Called again only to hold the StubServer; setUp already reset it, and resetting again
        // before login changes nothing.
        final StubServer server = TestSupport.server();
        MainActivity main = main("13800000000");
        // The version check is sent once on opening. Its equal-version reply is checked further
        // down, after later replies have run, to have shown no dialog.
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return server.received("user/findNewVersion").size() == 1;
            }
        });

        main.findViewById(R.id.message_layout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerview);
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // The first page holds 50 messages. The adapter also counts extra rows around
                // them, so that surplus is measured, not assumed.
                return list.getAdapter() != null && list.getAdapter().getItemCount() >= 50;
            }
        });
        int rowsAroundTheMessages = list.getAdapter().getItemCount() - 50;
        // Child 0 is one of those extra rows, so child 1 is the first message, numbered 55 of the
        // 55 messages paged below.
        assertEquals("系统消息55", ((TextView) list.getChildAt(1).findViewById(R.id.message_content)).getText().toString());
        // Scrolling to the last row asks for page 2, which brings the remaining 5.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getItemCount() >= 55;
            }
        });
        // 50 + 5 = 55 messages, and the extra rows are unchanged.
        assertEquals(55 + rowsAroundTheMessages, list.getAdapter().getItemCount());
        assertNull("an equal version prompts nothing", ShadowDialog.getLatestDialog());
        // Keeps scrolling to the end until a third request goes out. Its start is 3, so start
        // counts pages from 1 rather than rows. The reply adds nothing.
        TestSupport.waitUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return server.received("user/getMessagesListByUserId").size() == 3;
        });
        assertEquals("3", server.received("user/getMessagesListByUserId").get(2).get("start"));
        assertEquals("code 2: no more", 55 + rowsAroundTheMessages, list.getAdapter().getItemCount());

        // With an expired token saved, leaving the message tab and coming back sends a new request
        // that the server rejects.
        UserPrefs.setToken(main, "expired");
        main.findViewById(R.id.home_layout).performClick();
        main.findViewById(R.id.message_layout).performClick();
        TestSupport.waitUntil(() -> "用户身份异常，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // On the rejection the app shows the toast, clears the saved token to empty and starts
        // login with the token_error key. LoginActivityTest shows that this login closes without
        // opening another main screen.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("token_error", login.getStringExtra("jump_key"));
        assertEquals("", UserPrefs.getToken(main));
    }

    @Test
    public void mineTabShowsTheNameAndHeadImage() {
        final MainActivity main = main("13800000001");
        main.findViewById(R.id.mine_layout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("李四", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        // The head picture loads asynchronously from the stub's file address. Waiting for a bitmap
        // 24 pixels wide tells the served picture apart from whatever drawable the view held
        // before.
        final ImageView head = (ImageView) main.findViewById(R.id.head_img);
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                Drawable drawable = head.getDrawable();
                return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getWidth() == 24;
            }
        });
    }
}
