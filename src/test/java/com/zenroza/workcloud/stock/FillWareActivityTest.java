/*
 * Drives FillWareActivity through its checks in turn and then a successful submit, against the
 * StubServer. spin opens the salesperson spinner popup and clicks the row with the given text.
 * pickProduct presses a product field, runs the StorehouseProductDetailsActivity it starts, ticks
 * the product there and delivers the picker's result back to the caller. The test checks each
 * toast as fields are filled, that switching the target away and back needs the adjust product
 * picked again, and that a submit changes two virtualInventory rows and saves one call-margin
 * record.
 */
package com.zenroza.workcloud.stock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.TestSupport;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.activity.ChooseProductActivity;
import com.zenroza.workcloud.activity.FillWareActivity;
import com.zenroza.workcloud.activity.StorehouseProductDetailsActivity;
import com.zenroza.workcloud.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 补仓 by month plan (FillWareActivity, which nothing in the app opens): a salesperson to adjust
 * from, the month-plan products on both sides, the amount.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class FillWareActivityTest {

    /** Opens the spinner (again, until the salespeople have come) and picks the row with the text. */
    private static void spin(final Activity activity, String text) {
        // A one-element array lets the anonymous condition hand the found list back out.
        final ListView[] list = new ListView[1];
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // The spinner is clicked on every poll because a popup opened before the
                // salespeople arrive holds an empty list, and a fresh click shows the current
                // rows.
                activity.findViewById(R.id.pop_spinner_view).performClick();
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                list[0] = (ListView) popup.getContentView().findViewById(R.id.lv);
                return list[0].getAdapter().getCount() > 0;
            }
        });
        for (int i = 0; i < list[0].getAdapter().getCount(); i++) {
            // Rows are built from the adapter rather than read from the ListView, which need not
            // have laid them out.
            View row = list[0].getAdapter().getView(i, null, list[0]);
            if (TestSupport.viewWithText(row, text) != null) {
                // Position and id are both i, as the spinner's item listener receives them.
                list[0].performItemClick(row, i, i);
                return;
            }
        }
        // Failing with the text names the row that was not found.
        throw new AssertionError(text);
    }

    /** Picks a product of a month plan in the product screen the view opens, hands back its result. */
    private static Intent pickProduct(Activity caller, int view, String product) {
        caller.findViewById(view).performClick();
        // The product fields start their screen for a result, so the request is read from
        // getNextStartedActivityForResult.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(StorehouseProductDetailsActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(StorehouseProductDetailsActivity.class, request.intent).setup().get();
        StockActivityTest.waitForText(picker, product);
        View row = TestSupport.viewWithText(picker.getWindow().getDecorView(), product);
        // Climbs from the product text to the row that holds the selector icon.
        while (row.findViewById(R.id.icon_selector) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.icon_selector).performClick();
        // Ticking the icon finishes the picker at once with its result.
        assertTrue(picker.isFinishing());
        // The picker's result is delivered to the caller by hand, as it would be when the picker
        // closes.
        shadowOf(caller).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The start intent is returned so the test can check its extras.
        return request.intent;
    }

    @Test
    public void fillingByMonthPlanFromAChosenSalespersonMovesTheStock() {
        StubServer server = TestSupport.server();
        TestSupport.login("13800000001");
        Intent intent = new Intent(WorkCloud.getContext(), FillWareActivity.class).putExtra("jump_key", "南北区补仓")
                .putExtra("contact_id", "1401").putExtra("contact_name", "赵六").putExtra("month_Plan_id", "1411");
        FillWareActivity fill = Robolectric.buildActivity(FillWareActivity.class, intent).setup().get();
        // The contact_name extra fills the cover object field.
        assertEquals("赵六", ((TextView) fill.findViewById(R.id.cover_object)).getText().toString());

        // Confirming with nothing chosen reports the missing adjust target first.
        fill.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请选择调剂对象", ShadowToast.getTextOfLatestToast());
        fill.findViewById(R.id.adjust_product).performClick();
        assertEquals("请先选择调剂对象", ShadowToast.getTextOfLatestToast());
        // With 公共仓 as target, the adjust product opens ChooseProductActivity instead of the
        // month-plan product screen.
        spin(fill, "公共仓");
        fill.findViewById(R.id.adjust_product).performClick();
        Intent common = shadowOf(fill).getNextStartedActivityForResult().intent;
        assertEquals(ChooseProductActivity.class.getName(), common.getComponent().getClassName());
        assertEquals("调剂产品详情", common.getStringExtra("title_text"));
        // Once a salesperson is chosen, confirm asks for the cover product next.
        spin(fill, "孙七");
        fill.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请选择补仓产品", ShadowToast.getTextOfLatestToast());
        Intent cover = pickProduct(fill, R.id.cover_product, "牛卡纸");
        // The cover product list is fetched by the month_Plan_id extra, 1411.
        assertEquals("1411", server.received("user/getMonthlyPlanProductInventory").get(0).get("monthtaskId"));
        assertEquals("补仓产品详情", cover.getStringExtra("title_text"));
        fill.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请选择调剂产品", ShadowToast.getTextOfLatestToast());
        pickProduct(fill, R.id.adjust_product, "牛卡纸");
        // The adjust product list is fetched by the chosen salesperson's id, 1402.
        assertEquals("1402", server.received("user/getMonthlyPlanProductInventory").get(1).get("objectId"));
        assertEquals("牛卡纸", ((TextView) fill.findViewById(R.id.adjust_product)).getText().toString());
        fill.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请填写补仓数量", ShadowToast.getTextOfLatestToast());

        ((EditText) fill.findViewById(R.id.cover_weight)).setText("5");
        spin(fill, "公共仓"); // another target: 孙七's product is not its product
        fill.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请选择调剂产品", ShadowToast.getTextOfLatestToast());
        // Back on 孙七, the adjust product must be picked again before confirm goes through.
        spin(fill, "孙七");
        pickProduct(fill, R.id.adjust_product, "牛卡纸");
        fill.findViewById(R.id.confirm_btn).performClick();
        VirtualWarehouseTest.waitFinished(fill);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The 5 entered moves stock between the two month-plan products, read back from the stored
        // virtualInventory rows.
        assertEquals("13", StubServer.str(server.find("virtualInventory", "monthtaskProductId", "1412"), "weight"));
        assertEquals("10", StubServer.str(server.find("virtualInventory", "monthtaskProductId", "1416"), "weight"));
        assertEquals(1, server.received("user/saveCallMargin").size());
        // The saved record's adjustMonthPlanId is 1415 rather than the 1411 passed as
        // month_Plan_id.
        assertEquals("1415", server.received("user/saveCallMargin").get(0).get("adjustMonthPlanId"));
    }
}
