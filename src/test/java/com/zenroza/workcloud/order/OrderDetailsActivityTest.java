/*
 * Opens OrderDetailsActivity with the order_id and order_status extras an order row sends, waits
 * until the id is shown, then reads its fields back. confirm presses yes or no in the latest
 * dialog, so it must follow a click that opens one. The tests cover a status-1 order's fields,
 * product rows and photo grid, placing the order through the title bar button and its dialog, the
 * trace screen offered for a status-2 order, an order with no order_name, and a placing that is
 * declined or refused by the server.
 */
package com.zenroza.workcloud.order;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.TestSupport;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.activity.OrderDetailsActivity;
import com.zenroza.workcloud.activity.RootInfoActivity;
import com.zenroza.workcloud.activity.ShowBigImgActivity;
import com.zenroza.workcloud.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One order's details, placing a pre-order and the trace entry.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {

    /**
     * Lets each test edit the stored order before opening it and read the calls the screen sent.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.login("13800000000");
    }

    /** The details as an order list row opens them, once the order is shown. */
    private OrderDetailsActivity open(String orderId, String status) {
        Intent intent = new Intent(WorkCloud.getContext(), OrderDetailsActivity.class)
                .putExtra("order_id", orderId).putExtra("order_status", status);
        final OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        // Setup returns before the fetched order is bound, so the shown order id is the sign that
        // the other fields are filled.
        TestSupport.waitUntil(() -> orderId.equals(text(details, R.id.order_id)));
        return details;
    }

    private static String text(OrderDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    /**
     * Only the exact string "yes" presses R.id.yes; any other value presses no.
     */
    private static void confirm(String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().getDecorView().findViewById("yes".equals(button) ? R.id.yes : R.id.no).performClick();
    }

    @Test
    public void aPreOrderShowsItsDetailsAndPicturesAndIsPlacedThenOffersItsTrace() {
        String photo = server.fileUrl("head_2.png");
        // The img field is a comma-separated list of URLs, so these two entries give a grid of two
        // cells.
        server.find("orders", "id", "1051").addProperty("img", photo + "," + server.fileUrl("none.png"));
        OrderDetailsActivity details = open("1051", "1");
        // Fields are compared as one list so that a failure shows every bound value at once.
        assertEquals(Arrays.asList("一月预订单", "预订单", "张三", "赵六", "13900001011", "华东纸业有限公司", "上海市松江区新松路1001号",
                "备注1051", "￥1000"), Arrays.asList(text(details, R.id.order_name), text(details, R.id.order_status),
                text(details, R.id.user_name), text(details, R.id.contact_name), text(details, R.id.phone_number),
                text(details, R.id.company_name), text(details, R.id.receive_address), text(details, R.id.note_text),
                text(details, R.id.total_price)));
        List<String> product = Views.texts(details.findViewById(R.id.advance_recycler));
        // containsAll ignores order and repeats, and the list in the message shows what was
        // actually bound.
        assertTrue(product.toString(), product.containsAll(Arrays.asList("A级瓦楞纸", "10", "2026年01月01日", "1.0", "42.5",
                "30", "8", "80", "B级瓦楞纸", "5")));

        assertEquals(View.VISIBLE, details.findViewById(R.id.nine_icon_layout).getVisibility());
        RecyclerView photos = (RecyclerView) details.findViewById(R.id.nine_icon_recycler);
        assertEquals(2, photos.getAdapter().getItemCount());
        // Clicking child 1 must start the viewer at index 1 with both URLs in their stored order.
        photos.getChildAt(1).performClick();
        Intent big = shadowOf(details).getNextStartedActivity();
        assertEquals(ShowBigImgActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(1, big.getIntExtra("index", -1));
        assertEquals(Arrays.asList(photo, server.fileUrl("none.png")), big.getStringArrayListExtra("photos"));

        // For status 1 the title bar's right button reads 下单 and places the order.
        assertEquals("下单", ((TextView) details.findViewById(R.id.right_text)).getText().toString());
        details.findViewById(R.id.right_btn).performClick();
        confirm("yes");
        // The screen finishes only after the server accepts, and the stored order's status then
        // reads "2".
        TestSupport.waitUntil(details::isFinishing);
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", StubServer.str(server.find("orders", "id", "1051"), "order_status"));

        // Reopening the same order with status "2" makes the same button open RootInfoActivity for
        // it.
        details = open("1051", "2");
        assertEquals("已下单", text(details, R.id.order_status));
        details.findViewById(R.id.right_btn).performClick();
        Intent trace = shadowOf(details).getNextStartedActivity();
        assertEquals(RootInfoActivity.class.getName(), trace.getComponent().getClassName());
        assertEquals("1051", trace.getStringExtra("order_id"));
    }

    @Test
    public void anOrderWithoutANameShowsItsOtherFields() {
        // Removes order_name from the stored record to check that the other fields are still
        // bound.
        server.find("orders", "id", "1051").remove("order_name");
        OrderDetailsActivity details = open("1051", "1");
        assertEquals("华东纸业有限公司", text(details, R.id.company_name));
        assertEquals("￥1000", text(details, R.id.total_price));
    }

    @Test
    public void declinedOrRepeatedPlacingChangesNothing() {
        OrderDetailsActivity details = open("1051", "1");
        details.findViewById(R.id.right_btn).performClick();
        // Declining sends no user/order request and leaves the screen open.
        confirm("no");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(server.received("user/order").isEmpty());
        assertFalse(details.isFinishing());

        // Changing the stored status behind the open screen makes the server refuse the placing;
        // the screen shows the refusal as a toast and stays open.
        server.find("orders", "id", "1051").addProperty("order_status", "2");
        details.findViewById(R.id.right_btn).performClick();
        confirm("yes");
        TestSupport.waitUntil(() -> "该订单不是预订单".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(details.isFinishing());
    }
}
