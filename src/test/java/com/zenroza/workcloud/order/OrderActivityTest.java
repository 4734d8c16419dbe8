/*
 * Drives OrderActivity under Robolectric against the StubServer, with a user logged in, and checks
 * its five tabs through the user/findOrderByUserId calls the server records. The tab helper builds
 * the activity on first use and then reuses it, so every tab tap in one test acts on the same
 * activity. statusesAsked reads back the order statuses requested so far. The first test covers
 * what each tab lists and how a row opens its details; the second covers paging and the redirect
 * to login once the user record is gone.
 */
package com.zenroza.workcloud.order;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.TestSupport;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.activity.LoginActivity;
import com.zenroza.workcloud.activity.OrderActivity;
import com.zenroza.workcloud.activity.OrderDetailsActivity;
import com.zenroza.workcloud.adapter.TabPagerAdapter;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order hub: five tabs of the user's orders by status.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    /**
     * Tab labels in tab order. Index i is found by its text in the indicator and matched with
     * pager page i, and the tests pair index i with order status i + 1.
     */
    private static final String[] TABS = {"预订单", "已下单", "已生产", "已发货", "已完成"};
    /**
     * Kept so the tests can read the calls it received and edit its tables between steps.
     */
    private StubServer server;
    private OrderActivity activity;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.login("13800000000");
    }

    /** Opens the hub as the home tile does (no extras) and shows tab i. */
    private View tab(int i) {
        // Built lazily so repeated tab(i) calls switch tabs on one activity, which Views.started
        // later inspects for the intent it starts.
        if (activity == null) {
            activity = Robolectric.buildActivity(OrderActivity.class, new Intent(WorkCloud.getContext(), OrderActivity.class))
                    .setup().get();
        }
        Views.find(activity.findViewById(R.id.magic_indicator), TABS[i]).performClick();
        // Idling the main looper lets the click's page switch and any posted work run before the
        // pager is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.mine_joinin_viewpager);
        // The page view comes from the adapter's fragment for index i, so rows are searched within
        // that tab only.
        return ((TabPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /**
     * Collects orderStatus from every recorded user/findOrderByUserId call in arrival order,
     * failing the test if any call sent a userId other than 1 or a count other than 50.
     */
    private List<String> statusesAsked() {
        List<String> statuses = new ArrayList<>();
        for (Map<String, String> call : server.received("user/findOrderByUserId")) {
            assertEquals("1", call.get("userId"));
            assertEquals("50", call.get("count"));
            statuses.add(call.get("orderStatus"));
        }
        return statuses;
    }

    @Test
    public void eachTabListsTheUsersOrdersOfItsStatusAndARowOpensItsDetails() {
        String[] names = {"一月预订单", "二月订单", "三月订单", "四月订单", "五月订单"};
        for (int i = 0; i < 5; i++) {
            View page = tab(i);
            Views.row(page, names[i]);
            List<String> shown = Views.texts(page);
            // i % 2 picks which company and contact pair the page must show: tabs 0, 2 and 4 show
            // the first, tabs 1 and 3 the second.
            assertTrue(shown.contains(i % 2 == 0 ? "华东纸业有限公司" : "南方包装厂"));
            assertTrue(shown.contains(i % 2 == 0 ? "赵六" : "钱七"));
            // For tab 2, i + 1 is 3, so the page must show the id "1053".
            assertTrue(shown.contains("105" + (i + 1)));
            assertFalse("another user's order", shown.contains("李四的预订单"));
        }
        // containsAll rather than equality, because a tab can be asked for more than once.
        assertTrue(statusesAsked().containsAll(Arrays.asList("1", "2", "3", "4", "5")));

        // Calls made before returning to tab 3 are counted so that only the later ones are
        // searched for a refresh with status "4".
        int before = statusesAsked().size();
        Views.row(tab(3), "四月订单").performClick();
        assertTrue("switching to a kept tab refreshes it", statusesAsked().subList(before, statusesAsked().size()).contains("4"));
        Intent details = Views.started(activity);
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The row on tab index 3 carries order 1054 and status "4" into the details intent.
        assertEquals("1054", details.getStringExtra("order_id"));
        assertEquals("4", details.getStringExtra("order_status"));
    }

    @Test
    public void aTabPagesFiftyAtATimeUntilCodeTwoAndALostUserGoesBackToLogin() {
        // Fifty copies of order 1051 with ids 2000 to 2049 push the status-1 tab's list past one
        // page of 50.
        for (int i = 0; i < 50; i++) {
            JsonObject order = server.find("orders", "id", "1051").deepCopy();
            order.addProperty("id", String.valueOf(2000 + i));
            // Each copy is one millisecond older than the one before, so ids 2000 to 2049 run from
            // newest to oldest.
            order.addProperty("created", String.valueOf(1700000000000L - i));
            server.table("orders").add(order);
        }
        final RecyclerView list = (RecyclerView) tab(0).findViewById(R.id.recyclerview);
        Views.row(list, "2000");
        for (int page = 2; page <= 4; page++) {
            // Each pass first waits for the loading footer to go, so the previous page has arrived
            // before the list is scrolled again.
            TestSupport.waitUntil(() -> Views.find(list, "正在加载...") == null); // the last page has come
            final int calls = server.received("user/findOrderByUserId").size();
            // Scrolling to the top, idling, then scrolling to the last item makes the list reach
            // its end anew, which is what asks for the next page.
            list.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idle();
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            if (page < 4) {
                // Pages 2 and 3 must each send one new call whose start equals the page number, so
                // start counts pages here, not rows.
                TestSupport.waitUntil(() -> server.received("user/findOrderByUserId").size() > calls);
                assertEquals(String.valueOf(page), server.received("user/findOrderByUserId").get(calls).get("start"));
            }
        }
        Views.row(list, "2049");
        Views.row(list, "没有更多了");
        // Three status-1 calls are the first page plus pages 2 and 3; the fourth scroll asks for
        // nothing more and the footer shows 没有更多了.
        assertEquals("code 2 stops the paging", 3, java.util.Collections.frequency(statusesAsked(), "1"));

        // Deleting user 1 makes the next findOrderByUserId fail for the logged-in user, and tab(1)
        // triggers that call on the kept activity.
        server.table("users").remove(server.find("users", "id", "1"));
        tab(1);
        Intent login = Views.started(activity);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("token_error", login.getStringExtra("jump_key"));
        assertEquals("用户身份异常，请重新登录", ShadowToast.getTextOfLatestToast());
        // Being sent back to login also clears the stored personal id to an empty string.
        assertEquals("", UserPrefs.getPersonalId(WorkCloud.getContext()));
    }
}
