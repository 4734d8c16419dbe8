/*
 * Covers a salesperson's virtual warehouse and the screens it opens: setting or changing a
 * product's stock, and filling stock from another salesperson or from the public warehouse. Each
 * test logs in and gets a new stub server. warehouse() opens the warehouse for contact 1401 and
 * waits for its list, and row() finds a product row from any text inside it. stock() reads a
 * product's weight and count from the virtualInventory table as "weight/count". pick() runs
 * pickers that were started for a result and returns their result to the caller by hand, and
 * waitFinished is shared with the other stock tests.
 */
package com.zenroza.workcloud.stock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.TestSupport;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.activity.AdjustProductDetailActivity;
import com.zenroza.workcloud.activity.ChooseAdjustObjectActivity;
import com.zenroza.workcloud.activity.FillWare2Activity;
import com.zenroza.workcloud.activity.SetInventoryActivity;
import com.zenroza.workcloud.activity.VirtualWareHouseActivity;
import com.zenroza.workcloud.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A salesperson's virtual warehouse: its products and stock, setting a stock, filling from another.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class VirtualWarehouseTest {

    /**
     * Set fresh in setUp.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.login("13800000001");
    }

    /** The virtual warehouse of 赵六 as the stock screen opens it. */
    private static ActivityController<VirtualWareHouseActivity> warehouse() {
        // contact_id selects whose month plan is loaded, and contact_name appears in the title.
        Intent intent = new Intent(WorkCloud.getContext(), VirtualWareHouseActivity.class)
                .putExtra("contact_id", "1401").putExtra("contact_name", "赵六");
        ActivityController<VirtualWareHouseActivity> controller = Robolectric.buildActivity(VirtualWareHouseActivity.class, intent).setup();
        // A client name appearing in the list shows that the month plan reply has been shown.
        StockActivityTest.waitForText(controller.get(), "东方包装");
        return controller;
    }

    /** The product row that shows the text. */
    private static View row(Activity activity, String text) {
        // Climbs from the matching text view to the direct child of the RecyclerView, which is the
        // whole row, so that row's own buttons and fields can be found by id.
        View view = TestSupport.viewWithText(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static <T extends Activity> T start(Intent intent, Class<T> type) {
        // setup takes the screen through create, start and resume; the screen may still be loading
        // when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String stock(StubServer server, String monthtaskProductId) {
        // Looks the row up by month-plan product id; for example, product 1412 starts as 8/40.
        com.google.gson.JsonObject row = server.find("virtualInventory", "monthtaskProductId", monthtaskProductId);
        return StubServer.str(row, "weight") + "/" + StubServer.str(row, "count");
    }

    @Test
    public void theWarehouseListsTheMonthPlanProductsWithTheirStockAndOpensTheirScreens() {
        VirtualWareHouseActivity activity = warehouse().get();
        assertEquals("赵六的虚拟仓", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        // The month plan is requested for the contact id the screen was opened with.
        assertEquals("1401", server.received("user/getMonthTask").get(0).get("personId"));
        View kraft = row(activity, "牛卡纸（计划量：30t）");
        assertEquals("8吨/40件", ((TextView) kraft.findViewById(R.id.tv_iweight)).getText().toString());
        assertEquals("12吨", ((TextView) kraft.findViewById(R.id.tv_icount)).getText().toString());
        // 40% matches the 12 t shown against the 30 t planned.
        assertEquals("40%", ((TextView) kraft.findViewById(R.id.finish_progress)).getText().toString());
        // Here the forward absorbency comes before the reverse one, while the set screen shows
        // them the other way round.
        assertEquals("规格定量：1575*170、正吸水性：30、反吸水性：35、产品等级：a'、颜色：黄",
                ((TextView) kraft.findViewById(R.id.product_desc)).getText().toString());
        assertNotNull(TestSupport.viewWithText(activity.getWindow().getDecorView(), "华南纸业"));
        View corrugated = row(activity, "瓦楞纸（计划量：20t）");
        // A product without stock cannot be filled from, so its fill button is disabled.
        assertFalse("no stock, no fill", corrugated.findViewById(R.id.m_btn_fill_ware).isEnabled());

        kraft.findViewById(R.id.m_layout_change).performClick();
        Intent change = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetInventoryActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("1412", change.getStringExtra("product_id"));
        // The same set screen is opened each time, and jump_key tells it whether the product has
        // stock to change or needs new stock.
        assertEquals("修改虚拟仓", change.getStringExtra("jump_key"));
        corrugated.findViewById(R.id.m_btn_set).performClick();
        Intent set = shadowOf(activity).getNextStartedActivity();
        assertEquals("1413", set.getStringExtra("product_id"));
        assertEquals("新建虚拟仓", set.getStringExtra("jump_key"));
        kraft.findViewById(R.id.m_btn_fill_ware).performClick();
        Intent fill = shadowOf(activity).getNextStartedActivity();
        assertEquals(FillWare2Activity.class.getName(), fill.getComponent().getClassName());
        assertEquals("1412", fill.getStringExtra("product_id"));
    }

    @Test
    public void settingAStockShowsTheProductSavesOrUpdatesAndTheWarehouseShowsIt() {
        ActivityController<VirtualWareHouseActivity> controller = warehouse();
        VirtualWareHouseActivity activity = controller.get();
        row(activity, "牛卡纸（计划量：30t）").findViewById(R.id.m_layout_change).performClick();
        // The set screen is built by hand from the intent the warehouse started.
        final SetInventoryActivity change = start(shadowOf(activity).getNextStartedActivity(), SetInventoryActivity.class);
        StockActivityTest.waitForText(change, "华南纸业");
        assertEquals("赵六", ((TextView) change.findViewById(R.id.user_name)).getText().toString());
        assertEquals("牛卡纸（计划量：30t）", ((TextView) change.findViewById(R.id.product_name)).getText().toString());
        assertEquals("规格定量：1575*170、反吸水性：35、正吸水性：30、产品等级：a'、颜色：黄",
                ((TextView) change.findViewById(R.id.product_desc)).getText().toString());
        // The weight field starts with the current 8 t.
        assertEquals("8", ((EditText) change.findViewById(R.id.weight)).getText().toString());
        type(change, R.id.weight, "9.5");
        type(change, R.id.count, "45");
        change.findViewById(R.id.m_btn_set).performClick();
        waitFinished(change);
        // The set screen finished and showed its success toast.
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        row(activity, "瓦楞纸（计划量：20t）").findViewById(R.id.m_btn_set).performClick();
        SetInventoryActivity set = start(shadowOf(activity).getNextStartedActivity(), SetInventoryActivity.class);
        set.findViewById(R.id.m_btn_set).performClick();
        // Weight is checked before count.
        assertEquals("请填写库存量（吨数）", ShadowToast.getTextOfLatestToast());
        type(set, R.id.weight, "6");
        set.findViewById(R.id.m_btn_set).performClick();
        assertEquals("请填写库存量（件数）", ShadowToast.getTextOfLatestToast());
        type(set, R.id.count, "20");
        set.findViewById(R.id.m_btn_set).performClick();
        waitFinished(set);
        // The changed product now reads 9.5/45. One request of each kind shows that the product
        // with stock used update and the product without stock used save.
        assertEquals("9.5/45", stock(server, "1412"));
        assertEquals(1, server.received("user/updateVirtualInventory").size());
        assertEquals(1, server.received("user/saveVirtualInventory").size());

        // Pausing and resuming makes the warehouse fetch its list again.
        controller.pause().resume();
        StockActivityTest.waitForText(activity, "6吨/20件");
        assertNotNull(TestSupport.viewWithText(activity.getWindow().getDecorView(), "9.5吨/45件"));
        // Once a product has stock, its set button is hidden.
        assertEquals(View.GONE, row(activity, "瓦楞纸（计划量：20t）").findViewById(R.id.m_btn_set).getVisibility());
    }

    /**
     * The screens under test finish themselves after the server accepts a save, so waiting for
     * finishing waits for that reply.
     */
    static void waitFinished(final Activity activity) {
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        });
    }

    /** Runs a picker started for a result and hands its result back to the caller. */
    private static Activity pick(Activity caller, Class<? extends Activity> type, String text, String tab) {
        // Fails unless the caller's next started-for-result intent targets the expected picker.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        Activity picker = start(request.intent, type);
        // A tab is clicked first when the wanted item is not on the picker's default tab.
        if (tab != null) {
            TestSupport.viewWithText(picker.getWindow().getDecorView(), tab).performClick();
        }
        StockActivityTest.waitForText(picker, text);
        TestSupport.clickRow(TestSupport.viewWithText(picker.getWindow().getDecorView(), text));
        // A row click must both set the result and finish the picker.
        assertTrue(picker.isFinishing());
        // Robolectric does not pass results between screens built separately, so the picker's
        // result code and data are handed to the caller here.
        shadowOf(caller).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    @Test
    public void fillingFromAnotherSalespersonMovesTheStockBetweenTheWarehouses() {
        Intent intent = new Intent(WorkCloud.getContext(), FillWare2Activity.class).putExtra("product_id", "1412");
        FillWare2Activity fill = start(intent, FillWare2Activity.class);
        // The source product's current stock appearing shows that the fill screen has loaded it.
        StockActivityTest.waitForText(fill, "8吨/40件");
        assertEquals("赵六", ((TextView) fill.findViewById(R.id.cover_object)).getText().toString());
        assertEquals("华南纸业", ((TextView) fill.findViewById(R.id.cover_client)).getText().toString());

        fill.findViewById(R.id.m_layout_adjust_object).performClick();
        pick(fill, ChooseAdjustObjectActivity.class, "孙七", "北区");
        assertEquals("孙七", ((TextView) fill.findViewById(R.id.adjust_object)).getText().toString());
        // The second salesman request asks for department 9, the north tab chosen in the picker.
        assertEquals("9", server.received("user/getSalesmanInfo").get(1).get("deptId"));
        fill.findViewById(R.id.m_layout_adjust_client).performClick();
        pick(fill, AdjustProductDetailActivity.class, "牛卡纸", null);
        assertEquals("北方印务", ((TextView) fill.findViewById(R.id.adjust_client)).getText().toString());
        // The chosen salesperson's month plan is loaded by their id, 1402, and picking 牛卡纸 from it
        // fills their client and their 15 t/60 piece stock.
        assertEquals("1402", server.received("user/getMonthTask").get(0).get("personId"));
        assertEquals("15吨/60件", ((TextView) fill.findViewById(R.id.adjust_product_weight)).getText().toString());

        type(fill, R.id.cover_weight, "5");
        type(fill, R.id.cover_count, "20");
        fill.findViewById(R.id.confirm_btn).performClick();
        waitFinished(fill);
        assertEquals("补仓成功", ShadowToast.getTextOfLatestToast());
        // Five tonnes and 20 pieces move. The target's 8/40 becomes 13/60, and the source's 15/60
        // becomes 10/40.
        assertEquals("13/60", stock(server, "1412"));
        assertEquals("10/40", stock(server, "1416"));
    }

    @Test
    public void fillingAsksForEachChoiceInTurnAndTakesFromThePublicWarehouseWhatItHas() {
        Intent intent = new Intent(WorkCloud.getContext(), FillWare2Activity.class).putExtra("product_id", "1412");
        FillWare2Activity fill = start(intent, FillWare2Activity.class);
        StockActivityTest.waitForText(fill, "8吨/40件");
        fill.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请选择调剂对象", ShadowToast.getTextOfLatestToast());
        // Choosing a client before an object gives the same message as confirming, so the object
        // has to be chosen first.
        fill.findViewById(R.id.m_layout_adjust_client).performClick();
        assertEquals("请选择调剂对象", ShadowToast.getTextOfLatestToast());
        fill.findViewById(R.id.m_layout_adjust_object).performClick();
        pick(fill, ChooseAdjustObjectActivity.class, "张三", null);
        fill.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请选择调剂客户", ShadowToast.getTextOfLatestToast());

        fill.findViewById(R.id.m_layout_adjust_object).performClick();
        // An item on the public tab makes the public warehouse the source, which hides the client
        // row and shows its 50 t/200 piece stock.
        pick(fill, ChooseAdjustObjectActivity.class, "白板纸", "公共区");
        assertEquals("公共仓", ((TextView) fill.findViewById(R.id.adjust_object)).getText().toString());
        assertEquals(View.GONE, fill.findViewById(R.id.m_layout_adjust_client).getVisibility());
        assertEquals("50吨/200件", ((TextView) fill.findViewById(R.id.adjust_product_weight)).getText().toString());
        fill.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请填写补仓数量（吨）", ShadowToast.getTextOfLatestToast());
        // Sixty tonnes is more than the 50 t available, so once the count is also filled the
        // server refuses and the screen stays open.
        type(fill, R.id.cover_weight, "60");
        fill.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请填写补仓数量（件）", ShadowToast.getTextOfLatestToast());
        type(fill, R.id.cover_count, "10");
        fill.findViewById(R.id.confirm_btn).performClick();
        StockActivityTest.waitForToast("调剂库存不足");
        assertFalse(fill.isFinishing());

        // Twenty tonnes and the 10 pieces kept from the refused attempt fit within 50 t and 200
        // pieces.
        type(fill, R.id.cover_weight, "20");
        fill.findViewById(R.id.confirm_btn).performClick();
        waitFinished(fill);
        // The second save request, the one that succeeded, names the public warehouse as the
        // source with id -1.
        assertEquals("-1", server.received("user/saveCallMargin").get(1).get("adjustObjectId"));
        com.google.gson.JsonObject paper = server.find("publicWarehouse", "id", "1441");
        // The public 50/200 less 20/10 leaves 30/190, and the target's 8/40 grows to 28/50.
        assertEquals("30/190", StubServer.str(paper, "weight") + "/" + StubServer.str(paper, "count"));
        assertEquals("28/50", stock(server, "1412"));
    }
}
