/*
 * Exercises the stock screen and the paper-kind add and update screens against the stub server,
 * logging in before each test. The shared helpers waitForText and waitForToast are also used by
 * the other stock tests; each hands a condition on the window's views or on the latest toast to
 * TestSupport.waitUntil. Where a screen would open another, the test builds that one by hand from
 * the recorded intent. It pauses the first screen meanwhile and resumes it afterwards, after which
 * the first screen shows the new data.
 */
package com.zenroza.workcloud.stock;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.TestSupport;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.activity.AddPageKindActivity;
import com.zenroza.workcloud.activity.InventoryActivity;
import com.zenroza.workcloud.activity.LoginActivity;
import com.zenroza.workcloud.activity.StockActivity;
import com.zenroza.workcloud.activity.UpdatePageKindActivity;
import com.zenroza.workcloud.activity.VirtualWareHouseActivity;
import com.zenroza.workcloud.bean.GetPublicWarehouseInfoData;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stock screen (home tile 库存): salespeople by area, the public warehouse's paper kinds.
 */
@RunWith(RobolectricTestRunner.class)
public class StockActivityTest {

    /**
     * Set fresh in setUp; tests read its tables and the requests it has received.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.login("13800000001");
    }

    /**
     * Looks through the activity's whole decor view for a view with this text, so a list row
     * counts once it is laid out.
     */
    static void waitForText(final Activity activity, final String text) {
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return TestSupport.viewWithText(activity.getWindow().getDecorView(), text) != null;
            }
        });
    }

    static void waitForToast(final String text) {
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // Only the latest toast is compared, so a later toast hides an earlier match;
                // callers reset toasts first where that matters.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void areasListTheirPeopleAndThePublicWarehouseItsPaperKinds() {
        StockActivity stock = Robolectric.buildActivity(StockActivity.class).setup().get();
        // Waiting for one salesperson of the default area ensures the first people reply has been
        // shown.
        waitForText(stock, "赵六");
        View root = stock.getWindow().getDecorView();
        assertNotNull(TestSupport.viewWithText(root, "张三"));
        // The first people request asks for department 8, the area shown by default.
        assertEquals("8", server.received("user/getVirtualWarehousePeople").get(0).get("deptId"));

        stock.findViewById(R.id.north).performClick();
        waitForText(stock, "孙七");
        assertNotNull(TestSupport.viewWithText(root, "北区经理"));
        // The north tab replaces the list rather than adding to it, so a person of the default
        // area is no longer shown.
        assertEquals(null, TestSupport.viewWithText(root, "赵六"));
        TestSupport.clickRow(TestSupport.viewWithText(root, "孙七"));
        Intent person = shadowOf(stock).getNextStartedActivity();
        assertEquals(VirtualWareHouseActivity.class.getName(), person.getComponent().getClassName());
        // Clicking a person's row passes that person's id and name to the virtual warehouse
        // screen.
        assertEquals("1402", person.getStringExtra("contact_id"));
        assertEquals("孙七", person.getStringExtra("contact_name"));

        stock.findViewById(R.id.warehouse).performClick();
        waitForText(stock, "白板纸");
        // The add button is visible on the public warehouse tab.
        assertEquals(View.VISIBLE, stock.findViewById(R.id.m_btn_add_page).getVisibility());
        TestSupport.clickRow(TestSupport.viewWithText(root, "牛卡纸"));
        Intent paper = shadowOf(stock).getNextStartedActivity();
        assertEquals(UpdatePageKindActivity.class.getName(), paper.getComponent().getClassName());
        // A paper row passes its whole record as a serializable extra, here the 牛卡纸 record with id
        // 1442.
        assertEquals("1442", ((GetPublicWarehouseInfoData) paper.getSerializableExtra("warehouse_info")).getId());
    }

    /** Picks a grade in the GradePicker that the level row opens. */
    private static void pickGrade(Activity activity, String grade) {
        // The title check makes sure the latest dialog is the grade picker and not an older
        // dialog; the chosen grade is applied by the confirm button.
        activity.findViewById(R.id.m_layout_level).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(TestSupport.viewWithText(dialog, "选择产品等级"));
        TestSupport.viewWithText(dialog, grade).performClick();
        TestSupport.viewWithText(dialog, "确定").performClick();
    }

    /** Fills the paper-kind form field by field, checking the message of each missing one. */
    private static void fillPaperKind(Activity activity) {
        // The three arrays run in parallel and in the order the form checks its fields. Each save
        // click reports only the first empty field, so message i appears only once fields 0 to i-1
        // are filled. For example, the seventh click, made after the colour is typed, asks for a
        // grade.
        int[] fields = {R.id.product_name, R.id.product_standard, R.id.quantitative, R.id.water_absorbing_zheng,
                R.id.water_absorbing_fan, R.id.product_color, R.id.m_layout_level, R.id.weight, R.id.count};
        String[] values = {"铜版纸", "889", "157", "32", "36", "白", "不良", "30", "120"};
        String[] messages = {"请填写纸种名称", "请填写规格", "请填写定量", "请填写正吸水性", "请填写反吸水性",
                "请填写颜色", "请选择等级", "请填写库存（t）", "请填写库存（件）"};
        for (int i = 0; i < fields.length; i++) {
            activity.findViewById(R.id.right_btn).performClick();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            // The grade is chosen in a dialog, not typed.
            if (fields[i] == R.id.m_layout_level) {
                pickGrade(activity, values[i]);
            } else {
                ((EditText) activity.findViewById(fields[i])).setText(values[i]);
            }
        }
        ((EditText) activity.findViewById(R.id.m_tv_desc)).setText("新到货");
        // Every field and the note are now set, so this click saves.
        activity.findViewById(R.id.right_btn).performClick();
    }

    @Test
    public void aPaperKindIsAddedThenChangedAndThePublicWarehouseShowsIt() {
        ActivityController<StockActivity> controller = Robolectric.buildActivity(StockActivity.class).setup();
        StockActivity stock = controller.get();
        stock.findViewById(R.id.warehouse).performClick();
        waitForText(stock, "白板纸");
        stock.findViewById(R.id.m_btn_add_page).performClick();
        Intent add = shadowOf(stock).getNextStartedActivity();
        // Pausing the stock screen while the add screen is built by hand, and resuming it later,
        // mirrors leaving the screen and coming back, which is when it fetches its list again.
        controller.pause();
        AddPageKindActivity adding = Robolectric.buildActivity(AddPageKindActivity.class, add).setup().get();
        fillPaperKind(adding);
        // The add screen finishes itself after the save, so its finishing marks the server's
        // reply.
        VirtualWarehouseTest.waitFinished(adding);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The stored row holds the form's values under the server's own names, such as
        // water_absorption_positive for the first absorbency field.
        JsonObject added = server.find("publicWarehouse", "product_name", "铜版纸");
        assertEquals("不良", StubServer.str(added, "grade"));
        assertEquals("32", StubServer.str(added, "water_absorption_positive"));
        assertEquals("新到货", StubServer.str(added, "text"));

        controller.resume();
        waitForText(stock, "铜版纸");
        View root = stock.getWindow().getDecorView();
        // The row text joins size and weight as 889*157 and gives the reverse absorbency before
        // the forward one, unlike the form's order.
        assertNotNull(TestSupport.viewWithText(root, "规格定量：889*157、反吸水性：36、正吸水性：32、产品等级：不良、颜色：白、备注：新到货"));
        TestSupport.clickRow(TestSupport.viewWithText(root, "铜版纸"));
        controller.pause();
        UpdatePageKindActivity update = Robolectric.buildActivity(UpdatePageKindActivity.class,
                shadowOf(stock).getNextStartedActivity()).setup().get();
        // The update screen is filled from the record it was opened with.
        assertEquals("不良", ((TextView) update.findViewById(R.id.product_level)).getText().toString());
        assertEquals("30", ((EditText) update.findViewById(R.id.weight)).getText().toString());
        ((EditText) update.findViewById(R.id.weight)).setText("");
        update.findViewById(R.id.right_btn).performClick();
        // Clearing the weight blocks the update with the same message the add screen uses.
        assertEquals("请填写库存（t）", ShadowToast.getTextOfLatestToast());
        ((EditText) update.findViewById(R.id.weight)).setText("25.5");
        pickGrade(update, "等外");
        update.findViewById(R.id.right_btn).performClick();
        VirtualWarehouseTest.waitFinished(update);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The row the add created now holds the new values.
        assertEquals("25.5", StubServer.str(added, "weight"));
        assertEquals("等外", StubServer.str(added, "grade"));

        controller.resume();
        waitForText(stock, "25.5");
        // The two existing kinds plus the added one make three, so the update changed a row
        // instead of inserting another.
        assertEquals(3, server.table("publicWarehouse").size());
    }

    /** Scrolls the list from its top to its end until the server has been asked for the page. */
    private void scrollForPage(final StockActivity stock, int id, final String path, final int page) {
        // Scrolls the list to its top and then to its last item, repeating while the main looper
        // runs, until the server has received the page.
        final android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) stock.findViewById(id);
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // Going back to the top and letting the main looper run before jumping to the last
                // item makes each pass a new scroll, so reaching the end can ask for another page
                // while the condition is checked again.
                list.scrollToPosition(0);
                shadowOf(Looper.getMainLooper()).idle();
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return server.received(path).size() >= page;
            }
        });
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return stock.findViewById(R.id.south).isClickable(); // the tabs unlock when the reply is in
            }
        });
        // The page-th request recorded on this path must carry start equal to page. So start
        // counts pages and not rows; for example, the second page is asked for with start 2.
        assertEquals(String.valueOf(page), server.received(path).get(page - 1).get("start"));
    }

    @Test
    public void listsPageFiftyAtATimeUntilTheirOwnNoMoreCode() {
        // Fifty-five extra rows in each table, every person in department 8, make both lists
        // longer than one page of fifty.
        for (int i = 0; i < 55; i++) {
            JsonObject person = new JsonObject();
            person.addProperty("userId", "1403");
            person.addProperty("deptId", "8");
            server.insert("areaSalesmen", person);
            JsonObject paper = new JsonObject();
            paper.addProperty("product_name", "纸" + i);
            server.insert("publicWarehouse", paper);
        }
        StockActivity stock = Robolectric.buildActivity(StockActivity.class).setup().get();
        waitForText(stock, "赵六");
        server.stop(); // page 2 fails: it is asked for again once the server is back
        // Clearing toasts lets the wait below tell the failure toast apart from anything shown
        // earlier.
        ShadowToast.reset();
        final android.support.v7.widget.RecyclerView people =
                (android.support.v7.widget.RecyclerView) stock.findViewById(R.id.area_stock_recycler);
        // Scrolling to the end asks for page 2 while the server is stopped.
        people.scrollToPosition(people.getAdapter().getItemCount() - 1);
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // The wait needs both the failure toast and clickable tabs; the clickable tabs
                // show that the failed request has finished.
                return ShadowToast.getTextOfLatestToast() != null && stock.findViewById(R.id.south).isClickable();
            }
        });
        // With the server back and toasts cleared, the final check can show that no later request
        // failed.
        StubServer.startOnce();
        ShadowToast.reset();
        // scrollForPage expects the second recorded people request to carry start 2, so the retry
        // asks for page 2 again and not page 3.
        scrollForPage(stock, R.id.area_stock_recycler, "user/getVirtualWarehousePeople", 2);
        scrollForPage(stock, R.id.area_stock_recycler, "user/getVirtualWarehousePeople", 3);
        // The people list's adapter count after three pages is fixed here at 57 + 2.
        assertEquals(57 + 2, ((android.support.v7.widget.RecyclerView) stock.findViewById(R.id.area_stock_recycler)).getAdapter().getItemCount());

        stock.findViewById(R.id.warehouse).performClick();
        // One of the inserted papers appearing shows that the public warehouse list has loaded.
        waitForText(stock, "纸54");
        scrollForPage(stock, R.id.ware_house_recycler, "user/getPublicWarehouseList", 2);
        scrollForPage(stock, R.id.ware_house_recycler, "user/getPublicWarehouseList", 3);
        // No toast since the reset means that no request failed while the warehouse list was
        // paged.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownUserIsSentBackToLogin() {
        // Removing user 2 from the server, then storing 2 as the logged-in id, gives each screen a
        // user the server does not know.
        server.table("users").remove(server.find("users", "id", "2"));
        Class<?>[] screens = {StockActivity.class, VirtualWareHouseActivity.class, InventoryActivity.class};
        for (Class<?> screen : screens) {
            // The id is stored again on every pass because a rejected screen clears it, as the
            // last check shows.
            UserPrefs.setPersonalId(WorkCloud.getContext(), "2");
            ShadowToast.reset();
            // The intent carries both extras that the screens read, so one intent serves all
            // three.
            Intent intent = new Intent(WorkCloud.getContext(), screen).putExtra("contact_id", "1401").putExtra("company_id", "1421");
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
            waitForToast("用户身份异常，请重新登录");
            Intent login = shadowOf(activity).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            // The login screen is told by jump_key that it was opened after a rejected identity.
            assertEquals("token_error", login.getStringExtra("jump_key"));
            assertEquals("", UserPrefs.getPersonalId(WorkCloud.getContext()));
        }
    }
}
