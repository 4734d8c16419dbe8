/*
 * Tests the new pre-order form in Robolectric: the order it sends when fully filled, the order of
 * its validation toasts including a photo still uploading, and the product chooser it opens.
 * Helpers tap a view, take the activity-for-result start the form made and feed it a result code
 * and intent, so the picker screens never run, except ChooseProductActivity in chooseProduct. What
 * was saved is checked through the user/readyOrder request the server recorded and through the
 * order hub's list.
 */
package com.zenroza.workcloud.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.TestSupport;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.activity.ChooseProductActivity;
import com.zenroza.workcloud.activity.CompanyActivity;
import com.zenroza.workcloud.activity.CompanyContactActivity;
import com.zenroza.workcloud.activity.NewOrderActivity;
import com.zenroza.workcloud.activity.OrderActivity;
import com.zenroza.workcloud.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new pre-order: its form, pickers, validation and what it sends.
 */
@RunWith(RobolectricTestRunner.class)
public class NewOrderActivityTest {

    /**
     * Recreated for each test by setUp; received returns the parameters of each request it got on
     * a path.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.keepOnly(server, "products", "10");
        // Each test runs as this logged-in user, whose name the form shows as the one placing the
        // order.
        TestSupport.login("13800000000");
    }

    /** The form as the order hub's 新建 opens it. */
    private NewOrderActivity open() {
        OrderActivity hub = Robolectric.buildActivity(OrderActivity.class).setup().get();
        hub.findViewById(R.id.right_btn).performClick();
        // The form is built from the intent the hub's right button starts.
        return Robolectric.buildActivity(NewOrderActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static View product(Activity form, int index) {
        // Idling first lets pending adapter changes lay out, so the holder lookup finds the row.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = (RecyclerView) form.findViewById(R.id.recyclerview);
        return rows.findViewHolderForAdapterPosition(index).itemView;
    }

    /** Types count, standard, water absorbing, strength, air and water into a product row. */
    private static void fill(View row, String... values) {
        int[] ids = {R.id.product_count, R.id.standard, R.id.water_absorbing, R.id.strength, R.id.air, R.id.water};
        // Only as many fields as values are typed, in the order of ids, so one value fills only
        // the count.
        for (int i = 0; i < values.length; i++) {
            type(row, ids[i], values[i]);
        }
    }

    /** Taps 保存 and returns the toast it gives. */
    private static String save(Activity form) {
        // Clearing the toasts first means a save that raises no toast returns null, which is how a
        // passing save is told apart.
        ShadowToast.reset();
        form.findViewById(R.id.right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the view, checks the screen it opens for a result, and hands back resultCode with data. */
    private static Intent pick(Activity form, int viewId, Class<?> screen, int resultCode, Intent data) {
        form.findViewById(viewId).performClick();
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(screen.getName(), request.intent.getComponent().getClassName());
        // Answering the recorded request delivers the result to the form as if the screen had
        // finished.
        shadowOf(form).receiveResult(request.intent, resultCode, data);
        return request.intent;
    }

    private static void pickCompanyAndContact(NewOrderActivity form) {
        // The company screen answers with result code 5 and the contact screen with 7; the company
        // picker is told its caller through jump_key.
        Intent company = pick(form, R.id.company_layout, CompanyActivity.class, 5,
                new Intent().putExtra("company_id", "1001").putExtra("company_name", "华东纸业有限公司"));
        assertEquals("NewOrderActivity", company.getStringExtra("jump_key"));
        Intent contact = pick(form, R.id.contact_layout, CompanyContactActivity.class, 7,
                new Intent().putExtra("contact_id", "1011").putExtra("contact_name", "赵六"));
        // The contact picker is opened for the company just chosen.
        assertEquals("1001", contact.getStringExtra("company_id"));
    }

    /** Picks a product for row index in the real chooser. */
    private static void chooseProduct(NewOrderActivity form, int index, String name) {
        product(form, index).findViewById(R.id.choose_product_name).performClick();
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        // The chooser's request carries the row it fills under index.
        assertEquals(index, request.intent.getIntExtra("index", -1));
        ChooseProductActivity chooser = Robolectric.buildActivity(ChooseProductActivity.class, request.intent).setup().get();
        Views.row(chooser.findViewById(R.id.recyclerview), name).performClick();
        // The chooser finishes with result code 6, and its result intent is passed back to the
        // form unchanged.
        assertEquals(6, shadowOf(chooser).getResultCode());
        shadowOf(form).receiveResult(request.intent, 6, shadowOf(chooser).getResultIntent());
    }

    private static void pickToday(NewOrderActivity form) {
        form.findViewById(R.id.choose_date_layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirming the date dialog without changes picks today.
        Views.find(picker.getWindow().getDecorView(), "确定").performClick();
    }

    @Test
    public void aFilledPreOrderIsSentAsBuiltAndShowsUnderPreOrders() {
        NewOrderActivity form = open();
        assertEquals("张三", ((TextView) form.findViewById(R.id.down_order_people)).getText().toString());
        // The padded name must be sent trimmed, as the expected JSON below shows.
        type(form.getWindow().getDecorView(), R.id.order_name, " 六月预订单 ");
        pickCompanyAndContact(form);
        type(form.getWindow().getDecorView(), R.id.receive_address, "上海市松江区");
        product(form, 0).findViewById(R.id.delete_img).performClick();
        // The only product row cannot be removed.
        assertEquals("订单须保证至少有一个产品，不能删除哦", ShadowToast.getTextOfLatestToast());
        chooseProduct(form, 0, "牛卡纸");
        fill(product(form, 0), "9", "9", "9", "9", "9", "9");
        form.findViewById(R.id.add_product).performClick();
        chooseProduct(form, 1, "B级瓦楞纸");
        fill(product(form, 1), "12", "1.2", "35", "40", "85", "7");
        // Removing row 0 moves the second product to position 0 and keeps the values typed into
        // it.
        product(form, 0).findViewById(R.id.delete_img).performClick();
        assertEquals("B级瓦楞纸", ((TextView) product(form, 0).findViewById(R.id.choose_product_name)).getText().toString());
        // The moved row's count is changed, and the JSON below must hold 13 and not the 12 typed
        // before.
        type(product(form, 0), R.id.product_count, "13");
        type(form.getWindow().getDecorView(), R.id.total_price, "3600");
        pickToday(form);
        type(form.getWindow().getDecorView(), R.id.note_text, "加急");
        assertEquals(null, save(form));
        TestSupport.waitUntil(form::isFinishing);

        JsonObject data = JsonParser.parseString(server.received("user/readyOrder").get(0).get("data")).getAsJsonObject();
        Calendar today = Calendar.getInstance();
        // Calendar.set leaves the milliseconds of now in place, so the expected value below drops
        // them with / 1000 * 1000, which gives today's midnight in whole seconds.
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        assertEquals("{\"order_name\":\"六月预订单\",\"business_id\":\"1001\",\"business_contact_id\":\"1011\","
                + "\"receive_address\":\"上海市松江区\",\"delivery_time\":\"" + today.getTimeInMillis() / 1000 * 1000
                + "\",\"img\":\"\",\"total_price\":\"3600\",\"text\":\"加急\"}", data.get("order").toString());
        // Only the remaining product is sent, under the id the chooser gave for it.
        assertEquals("[{\"product_id\":\"1023\",\"count\":\"13\",\"standard\":\"1.2\",\"water_absorbing\":\"35\","
                + "\"strength\":\"40\",\"air\":\"85\",\"water\":\"7\"}]", data.get("order_product").toString());

        OrderActivity hub = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // The new order shows in the hub's list with its contact and company, and the server
        // stores it with order_status "1".
        List<String> row = Views.texts(Views.row(hub.findViewById(R.id.mine_joinin_viewpager), "六月预订单"));
        assertTrue(row.toString(), row.containsAll(java.util.Arrays.asList("赵六", "华东纸业有限公司")));
        assertEquals("1", StubServer.str(server.find("orders", "order_name", "六月预订单"), "order_status"));
    }

    /** Picks a new image file in the gallery the add tile opens. */
    private static void pickPhoto(NewOrderActivity form, String name) throws Exception {
        RecyclerView photos = (RecyclerView) form.findViewById(R.id.photo_recycler);
        // The add tile is always the last child of the photo list.
        View addTile = photos.getChildAt(photos.getChildCount() - 1);
        addTile.findViewById(R.id.fiv).performClick();
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        File file = new File(form.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // A 4 by 4 PNG is written to the cache, and its file URI is returned as the gallery's
        // answer.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void everyMessageComesInTheCodesOrderAndAPhotoNotUploadedHoldsTheOrderBack() throws Exception {
        server.stop(); // no upload sign: a picked photo stays without a URL
        // Built without the hub, so the form opens with no intent extras.
        NewOrderActivity form = Robolectric.buildActivity(NewOrderActivity.class).setup().get();
        View root = form.getWindow().getDecorView();
        assertEquals("请填写订单标题", save(form));
        type(root, R.id.order_name, "   ");
        // A title of only spaces fails like an empty one.
        assertEquals("请填写订单标题", save(form));
        type(root, R.id.order_name, "七月预订单");
        assertEquals("请选择企业", save(form));
        form.findViewById(R.id.contact_layout).performClick();
        // The contact picker is refused until a company is chosen.
        assertEquals("请先选择企业", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.company_layout, CompanyActivity.class, 0, null);
        assertEquals("only result 5 picks a company", "请选择企业", save(form));
        pickCompanyAndContact(form);
        assertEquals("请填写收货地址", save(form));
        type(root, R.id.receive_address, "广州");
        assertEquals("请选择第1个产品的名称", save(form));
        product(form, 0).findViewById(R.id.choose_product_name).performClick();
        // The form receives a chooser-style result directly, with code 6 and the row index,
        // without the chooser running.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, 6,
                new Intent().putExtra("product_name", "牛卡纸").putExtra("product_id", "1022").putExtra("index", 0));
        String[] fields = {"数量", "规格", "吸水性", "强度", "透气度", "水分"};
        String[] values = {"1", "1", "1", "1", "1", "1"};
        for (int i = 0; i < fields.length; i++) {
            // Each save names the first missing field; the loop then fills one more field, so the
            // sixth pass fills all six.
            assertEquals("请填写第1个产品的" + fields[i], save(form));
            fill(product(form, 0), java.util.Arrays.copyOf(values, i + 1));
        }
        form.findViewById(R.id.add_product).performClick();
        assertEquals("请选择第2个产品的名称", save(form));
        product(form, 1).findViewById(R.id.delete_img).performClick();
        // An empty second row fails as product 2 and, once removed, validation moves on to the
        // price.
        assertEquals("请填写订单价格", save(form));
        type(root, R.id.total_price, "100");
        assertEquals("请选择预计发货时间", save(form));
        pickToday(form);

        pickPhoto(form, "a.png");
        // The photo picked while the server was stopped has no URL, so saving is held back.
        assertEquals("请稍等,正在上传图片...", save(form));
        RecyclerView photos = (RecyclerView) form.findViewById(R.id.photo_recycler);
        // Removing it leaves only the add tile, so the next pick is the only photo.
        photos.getChildAt(0).findViewById(R.id.ll_del).performClick();
        StubServer.startOnce(); // the server is back: a photo picked now is uploaded
        pickPhoto(form, "b.png");
        Map<?, ?> uploaded = (Map<?, ?>) TestSupport.field(form, "uploadedUrls");
        TestSupport.waitUntil(() -> uploaded.size() == 1);
        photos.getChildAt(1).findViewById(R.id.fiv).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a cancelled pick keeps the photo", 2, photos.getChildCount());
        assertEquals(null, save(form));
        TestSupport.waitUntil(form::isFinishing);
        String data = server.received("user/readyOrder").get(0).get("data");
        // The order's img is exactly the one uploaded URL.
        assertEquals(uploaded.values().iterator().next(),
                JsonParser.parseString(data).getAsJsonObject().getAsJsonObject("order").get("img").getAsString());
    }

    @Test
    public void productsAreGroupedUnderTheirTypesAndATapReturnsItWithWhatTheCallerGave() {
        // title_text is passed in to check that the chooser returns it.
        Intent intent = new Intent(WorkCloud.getContext(), ChooseProductActivity.class).putExtra("title_text", "调剂产品详情");
        ChooseProductActivity chooser = Robolectric.buildActivity(ChooseProductActivity.class, intent).setup().get();
        View list = chooser.findViewById(R.id.recyclerview);
        Views.row(list, "白牛皮纸");
        List<String> shown = Views.texts(list);
        // Loading messages and empty texts are dropped, leaving only names and weights.
        shown.removeIf(t -> t.startsWith("正在") || t.isEmpty());
        // Each type heading comes before its products, and each product before its weight.
        assertEquals("[瓦楞纸, A级瓦楞纸, 120g, B级瓦楞纸, 100g, 牛皮纸, 牛卡纸, 170g, 白牛皮纸, 80g]", shown.toString());
        Views.row(list, "牛皮纸").performClick();
        assertFalse("a header is not a product", chooser.isFinishing());
        Views.row(list, "白牛皮纸").performClick();
        // A product tap finishes the chooser with result code 6, its name and id, and the caller's
        // title_text.
        assertEquals(6, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals("白牛皮纸", result.getStringExtra("product_name"));
        assertEquals("1024", result.getStringExtra("product_id"));
        assertEquals("调剂产品详情", result.getStringExtra("title_text"));
        assertFalse("no index unless the caller gave one", result.hasExtra("index"));
        // The product list was requested for the logged-in user's id.
        assertEquals("userId", "1", server.received("user/getProductList").get(0).get("userId"));
    }
}
