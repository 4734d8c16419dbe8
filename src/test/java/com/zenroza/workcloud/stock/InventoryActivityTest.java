/*
 * Drives the company stock screen through its whole save path against the stub server. The screen
 * opens with a company id and shows the existing change log. It refuses to save until a product is
 * picked and a figure is typed, and then saves. The result is checked both in the server's
 * repertory table and in the log of a newly opened screen.
 */
package com.zenroza.workcloud.stock;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.TestSupport;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.activity.ChooseProductActivity;
import com.zenroza.workcloud.activity.InventoryActivity;
import com.zenroza.workcloud.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A company's stock (库存管理, from the company page): its change log and a new figure.
 */
@RunWith(RobolectricTestRunner.class)
public class InventoryActivityTest {

    /**
     * Each call builds a new screen, so the last check sees the log as fetched again rather than
     * as held by the screen that saved.
     */
    private static InventoryActivity open() {
        Intent intent = new Intent(WorkCloud.getContext(), InventoryActivity.class).putExtra("company_id", "1421");
        return Robolectric.buildActivity(InventoryActivity.class, intent).setup().get();
    }

    @Test
    public void aNewFigureForAProductIsSavedAndLogged() {
        StubServer server = TestSupport.server();
        TestSupport.login("13800000001");
        InventoryActivity inventory = open();
        StockActivityTest.waitForText(inventory, "李四将牛卡纸的库存从10T更改为12T");

        inventory.findViewById(R.id.right_btn).performClick();
        // Save is tried before any input, and the product is asked for first; the figure is asked
        // for only once a product is set.
        assertEquals("请选择需要修改库存的产品", ShadowToast.getTextOfLatestToast());
        inventory.findViewById(R.id.choose_product_layout).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(inventory).getNextStartedActivityForResult();
        assertEquals(ChooseProductActivity.class.getName(), choose.intent.getComponent().getClassName());
        // The picker is not run; its result, carrying the chosen product's name and id, is handed
        // straight back to the screen with a fixed result code.
        shadowOf(inventory).receiveResult(choose.intent, 6,
                new Intent().putExtra("product_name", "牛卡纸").putExtra("product_id", "1481"));
        assertEquals("牛卡纸", ((TextView) inventory.findViewById(R.id.product_name)).getText().toString());
        inventory.findViewById(R.id.right_btn).performClick();
        assertEquals("请填写修改后的库存", ShadowToast.getTextOfLatestToast());
        ((EditText) inventory.findViewById(R.id.inventory_text)).setText(" 20 ");
        inventory.findViewById(R.id.right_btn).performClick();
        VirtualWarehouseTest.waitFinished(inventory);

        // The figure was typed with spaces around it, yet the row for product 1481 holds 20, so
        // the spaces are dropped before saving.
        JsonObject stock = server.find("repertory", "product_id", "1481");
        assertEquals("20", StubServer.str(stock, "repertory"));
        // The new entry reads from 12 to 20, where 12 is the figure that the first log entry left.
        StockActivityTest.waitForText(open(), "李四将牛卡纸的库存从12T更改为20T");
    }
}
