/*
 * Tests the principal's audit screens: the menu opened from the home tile, and the waiting,
 * approved and rejected lists, each with a month tab and a delivery tab. It checks the audit
 * screens a row opens and the extras it passes, paging, and the redirect when the user no longer
 * exists. Each list screen's tabs are fragments 0 (months) and 1 (delivery) in its fragment
 * manager. Actions that must reach the server run through PlanScreens.after with the path they are
 * expected to request.
 */
package com.zenroza.workcloud.audit;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.TestSupport;
import com.zenroza.workcloud.activity.AuditActivity;
import com.zenroza.workcloud.activity.AuditDeliveryPlanActivity;
import com.zenroza.workcloud.activity.AuditMonthPlanActivity;
import com.zenroza.workcloud.activity.ErrorAuditActivity;
import com.zenroza.workcloud.activity.LoginActivity;
import com.zenroza.workcloud.activity.MainActivity;
import com.zenroza.workcloud.activity.SuccessAuditActivity;
import com.zenroza.workcloud.activity.WaitAuditActivity;
import com.zenroza.workcloud.bean.GetMonthTaskListByStatusData;
import com.zenroza.workcloud.monthplan.PlanScreens;
import com.zenroza.workcloud.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.zenroza.workcloud.monthplan.PlanScreens.after;
import static com.zenroza.workcloud.monthplan.PlanScreens.click;
import static com.zenroza.workcloud.monthplan.PlanScreens.row;
import static com.zenroza.workcloud.monthplan.PlanScreens.settle;
import static com.zenroza.workcloud.monthplan.PlanScreens.text;
import static com.zenroza.workcloud.monthplan.PlanScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Audit lists: the audit menu and the waiting, approved and rejected lists of month
 * and delivery plans, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AuditActivityTest {

    /**
     * Paths of the month-plan and delivery-plan lists. Their status parameter picks the audit
     * state. Months are waiting 0, approved 1 and rejected -1; delivery plans are waiting -1,
     * approved 0 and rejected -2, as the tests below assert.
     */
    private static final String MONTHS = "user/getMonthTaskListByStatus";
    private static final String DAYS = "user/getDayTaskListByStatus";

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Only rows whose ids start 11 (months) or 13 (delivery) stay, so each list holds exactly
        // this area's seed plans.
        TestSupport.keepOnly(server, "monthTasks", "11");
        TestSupport.keepOnly(server, "dayTasks", "13");
        PlanScreens.install();
    }

    /** The principal's audit menu, opened from the home tile. */
    private AuditActivity menu() {
        // 13800000001 is the user whose home screen shows the audit tile.
        TestSupport.login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.audit).performClick();
        // The menu is built from the intent the tile started, so it gets exactly what the home
        // screen passed.
        return Robolectric.buildActivity(AuditActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The list screen the menu row opens, with its month tab loaded. */
    private ActivityController<? extends FragmentActivity> open(int menuRow, Class<? extends FragmentActivity> screen) {
        AuditActivity menu = menu();
        menu.findViewById(menuRow).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        ActivityController<? extends FragmentActivity> controller = Robolectric.buildActivity(screen, started).setup();
        // The month tab asks for its list on opening; the controller is returned once that request
        // has been made.
        settle(MONTHS, 1);
        return controller;
    }

    private static RecyclerView list(FragmentActivity screen, int tab) {
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        // Assumes the tab's fragment has a view; the delivery list is read only after its tab is
        // selected.
        return (RecyclerView) fragments.get(tab).getView().findViewById(R.id.recyclerview);
    }

    /** Selects the delivery tab through its title and waits for its list. */
    private static RecyclerView deliveryTab(FragmentActivity screen) {
        // The tab is chosen by clicking its title inside the indicator, as a user would.
        after(DAYS, () -> click(screen.findViewById(R.id.magic_indicator), "发货计划"));
        return list(screen, 1);
    }

    private static Map<String, String> last(StubServer server, String path) {
        List<Map<String, String>> calls = server.received(path);
        // Parameters of the most recent request to the path, so a test sees what the latest reload
        // asked for. There must be at least one.
        return calls.get(calls.size() - 1);
    }

    @Test
    public void menuRowsOpenTheWaitingApprovedAndRejectedLists() {
        AuditActivity menu = menu();
        int[] rows = {R.id.wait_audit_layout, R.id.success_audit_layout, R.id.error_audit_layout};
        Class<?>[] screens = {WaitAuditActivity.class, SuccessAuditActivity.class, ErrorAuditActivity.class};
        // rows and screens are parallel: menu row i must start screen i.
        for (int i = 0; i < rows.length; i++) {
            menu.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void waitingListsOpenTheAuditAndAPlanJustRejectedLeavesThemOnReturn() {
        ActivityController<? extends FragmentActivity> controller = open(R.id.wait_audit_layout, WaitAuditActivity.class);
        FragmentActivity wait = controller.get();
        RecyclerView months = list(wait, 0);
        assertEquals(Arrays.asList("7月灰板纸计划", "6月牛皮纸计划"), texts(months, R.id.order_title));
        assertEquals(Arrays.asList("王五", "张三"), texts(months, R.id.contact_name));
        // The first request: status 0 (waiting months), start 1 (pages count from 1), and 50 per
        // page.
        assertEquals(Arrays.asList("0", "1", "50"), Arrays.asList(last(server, MONTHS).get("status"),
                last(server, MONTHS).get("start"), last(server, MONTHS).get("count")));

        // Row 0 is the extra top row, so row 2 is the second plan shown, whose id 1102 travels
        // whole in month_plan_info.
        row(months, 2).performClick();
        Intent audit = shadowOf(wait).getNextStartedActivity();
        assertEquals(AuditMonthPlanActivity.class.getName(), audit.getComponent().getClassName());
        assertEquals("待审核月计划", audit.getStringExtra("jump_key"));
        assertEquals("1102", ((GetMonthTaskListByStatusData) audit.getSerializableExtra("month_plan_info")).getId());
        // Pausing and stopping the list, as when it lies behind the audit screen, means restarting
        // it below makes it reload.
        controller.pause().stop();
        final AuditMonthPlanActivity auditing = Robolectric.buildActivity(AuditMonthPlanActivity.class, audit).setup().get();
        ((EditText) auditing.findViewById(R.id.audit_reason_edit)).setText("价格待定");
        // Rejecting with a reason sends user/approvalMonthTask and then closes the audit screen.
        after("user/approvalMonthTask", () -> auditing.findViewById(R.id.refused_btn).performClick());
        assertTrue(auditing.isFinishing());
        // The same list reloads on return. The rejected plan is no longer waiting, so one of the
        // two remains.
        after(MONTHS, () -> controller.restart().resume());
        assertEquals(Arrays.asList("7月灰板纸计划"), texts(months, R.id.order_title));

        RecyclerView days = deliveryTab(wait);
        // Waiting delivery plans are asked for with status -1, where waiting months use 0.
        assertEquals("-1", last(server, DAYS).get("status"));
        assertEquals(Arrays.asList("北京纸业有限公司"), texts(days, R.id.company_name));
        assertEquals(Arrays.asList("张三"), texts(days, R.id.contact_name));
        row(days, 1).performClick();
        Intent delivery = shadowOf(wait).getNextStartedActivity();
        assertEquals(AuditDeliveryPlanActivity.class.getName(), delivery.getComponent().getClassName());
        // A delivery row passes only the plan's id, where a month row passes the whole plan.
        assertEquals("1301", delivery.getStringExtra("delivery_plan_id"));
        assertEquals("待审核发货计划", delivery.getStringExtra("jump_key"));
    }

    /** The month row and the delivery row a list screen shows, and the extras each passes on. */
    private void checkLists(int menuRow, Class<? extends FragmentActivity> screen, String monthStatus, String monthTitle,
                            String monthKey, String monthReason, String dayStatus, String company, String dayKey,
                            String reason) {
        // Each list here holds one month plan and one delivery plan, so row 1 is the only plan in
        // each tab.
        FragmentActivity lists = open(menuRow, screen).get();
        assertEquals(monthStatus, last(server, MONTHS).get("status"));
        row(list(lists, 0), 1).performClick();
        Intent audit = shadowOf(lists).getNextStartedActivity();
        assertEquals(Arrays.asList(monthTitle), texts(list(lists, 0), R.id.order_title));
        assertEquals(monthKey, audit.getStringExtra("jump_key"));

        RecyclerView days = deliveryTab(lists);
        assertEquals(dayStatus, last(server, DAYS).get("status"));
        assertEquals(Arrays.asList(company), texts(days, R.id.company_name));
        row(days, 1).performClick();
        Intent delivery = shadowOf(lists).getNextStartedActivity();
        assertEquals(dayKey, delivery.getStringExtra("jump_key"));
        assertEquals(reason, delivery.getStringExtra("delivery_plan_reason"));

        // Opened from an approved or rejected list, the month audit screen is read-only: the
        // reason input is always hidden.
        AuditMonthPlanActivity auditing = Robolectric.buildActivity(AuditMonthPlanActivity.class, audit).setup().get();
        assertEquals(View.GONE, auditing.findViewById(R.id.audit_reason_edit_layout).getVisibility());
        // A null monthReason (approved) expects the reason text hidden. A rejected plan shows the
        // reason the list passed.
        assertEquals(monthReason == null ? View.GONE : View.VISIBLE,
                auditing.findViewById(R.id.audit_reason_text_layout).getVisibility());
        if (monthReason != null) {
            assertEquals(monthReason, text(auditing, R.id.audit_reason));
        }
    }

    @Test
    public void approvedListsShowTheApprovedPlans() {
        // Approved: months are asked for with status 1 and delivery with 0, and no reason is
        // passed.
        checkLists(R.id.success_audit_layout, SuccessAuditActivity.class, "1", "6月瓦楞纸计划", "审核成功月计划", null,
                "0", "北京纸业有限公司", "审核成功发货计划", null);
    }

    @Test
    public void rejectedListsShowTheRejectedPlansWithTheirReasons() {
        // Rejected: months -1 and delivery -2, each passing its rejection reason.
        checkLists(R.id.error_audit_layout, ErrorAuditActivity.class, "-1", "6月白卡纸计划", "审核失败月计划", "数量过大",
                "-2", "上海包装有限公司", "审核失败发货计划", "车辆信息不全");
    }

    /** Scrolls the list from its top to its end and waits for the page that asks for. */
    private static void loadMore(String path, RecyclerView list) {
        // Going back to the top first makes the jump to the last row a fresh scroll to the end
        // each time.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        after(path, () -> list.scrollToPosition(list.getAdapter().getItemCount() - 1));
    }

    @Test
    public void listsPageFiftyAtATimeAndEndSilentlyOnTheirNoMoreCodes() {
        // Adds 51 waiting plans (ids 20 to 70) to each table. With the two waiting seed months
        // that makes 53 month plans; with the one waiting seed delivery plan it makes 52.
        for (int i = 20; i < 71; i++) {
            JsonObject plan = new JsonObject();
            plan.addProperty("id", "11" + i);
            plan.addProperty("userId", "1");
            plan.addProperty("title", "计划" + i);
            plan.addProperty("monthtask_status", "0");
            plan.addProperty("created", String.valueOf(1700000000000L + i));
            server.insert("monthTasks", plan);
            // The copy keeps the month fields but gets its own id and a delivery status, so the
            // two tables share no object.
            JsonObject day = plan.deepCopy();
            day.addProperty("id", "13" + i);
            day.addProperty("status", "-1");
            server.insert("dayTasks", day);
        }
        FragmentActivity wait = open(R.id.wait_audit_layout, WaitAuditActivity.class).get();
        RecyclerView months = list(wait, 0);
        int around = months.getAdapter().getItemCount() - 50; // the refresh header and load-more footer
        loadMore(MONTHS, months);
        // Page 2 brings the rest: 50 + 3 = 53.
        assertEquals(53 + around, months.getAdapter().getItemCount());
        loadMore(MONTHS, months);
        // A third page is asked for (start 3), and the list's count stays at 53.
        assertEquals("3", last(server, MONTHS).get("start"));
        assertEquals(53 + around, months.getAdapter().getItemCount());

        RecyclerView days = deliveryTab(wait);
        loadMore(DAYS, days);
        // Delivery: 50 on page 1 plus 2 on page 2 gives 52.
        assertEquals(52 + around, days.getAdapter().getItemCount());
        loadMore(DAYS, days);
        assertEquals("3", last(server, DAYS).get("start"));
        assertNull("code 2 ends the month list and 3 the delivery list without a word", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsSendAnUnknownUserBackToLogin() {
        AuditActivity menu = menu();
        // Deleting user 2, the principal already logged in, makes the list's first request come
        // back as an unknown user.
        server.table("users").remove(server.find("users", "id", "2"));
        menu.findViewById(R.id.wait_audit_layout).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        WaitAuditActivity wait = Robolectric.buildActivity(WaitAuditActivity.class, started).setup().get();
        settle(MONTHS, 1);
        // Same redirect as an expired token in MainActivityTest: the toast, then login with the
        // token_error key.
        assertEquals("用户身份异常，请重新登录", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(wait).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("token_error", login.getStringExtra("jump_key"));
    }
}
