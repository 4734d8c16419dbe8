/*
 * Starts several order and product screens under Robolectric against the StubServer and checks
 * what they list and what they start or return. setUp trims the products table with keepOnly
 * before logging in. start sets the component on a given intent, so a test can pass on an intent
 * another screen produced. Rows are found through the Views helpers, which wait for them, so most
 * tests read lists without idling first.
 */
package com.zenroza.workcloud.order;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenroza.workcloud.R;
import com.zenroza.workcloud.TestSupport;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.activity.DeliveryPlanRecordActivity;
import com.zenroza.workcloud.activity.LookOrderActivity;
import com.zenroza.workcloud.activity.MonthOrderListActivity;
import com.zenroza.workcloud.activity.MyProductActivity;
import com.zenroza.workcloud.activity.OrderDetailsActivity;
import com.zenroza.workcloud.activity.OrderRecordActivity;
import com.zenroza.workcloud.activity.OrderReviewActivity;
import com.zenroza.workcloud.activity.ParamTemplateActivity;
import com.zenroza.workcloud.activity.ProductActivity;
import com.zenroza.workcloud.bean.GetTemplateListByUserIdData;
import com.zenroza.workcloud.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product and plan screens around orders: a company's records, the month plan picker, the
 * catalogue with its orders, the parameter templates and the review mock.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductScreensTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // The catalogue's expected page count depends on this trimming, which happens before any
        // screen is built.
        TestSupport.keepOnly(server, "products", "10");
        TestSupport.login("13800000000");
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Setting the component onto the given intent keeps its extras, so an intent started by
        // one screen can open the next, as with LookOrderActivity.
        return Robolectric.buildActivity(screen, intent.setComponent(new ComponentName(WorkCloud.getContext(), screen)))
                .setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aCompanysRecordsListItsMonthPlansAndARowOpensItsDeliveryRecords() {
        OrderRecordActivity records = start(OrderRecordActivity.class, new Intent().putExtra("company_id", "1001"));
        View list = records.findViewById(R.id.recyclerview);
        List<String> plan = Views.texts(Views.row(list, "2026年1月生产销售计划"));
        // A plan row shows status, creator, date, product and amount; containsAll keeps the check
        // free of layout order.
        assertTrue(plan.toString(), plan.containsAll(Arrays.asList("正常", "张三", "2025/12/01", "A级瓦楞纸", "30")));
        List<String> other = Views.texts(Views.row(list, "李四的一月计划"));
        assertTrue(other.toString(), other.containsAll(Arrays.asList("待审核", "李四", "牛卡纸", "12")));
        // A plan of another company must not be listed for company 1001.
        assertEquals("another company's plan", null, Views.find(list, "南方包装二月计划"));
        // The first findAllOrderByBusinessId request asks for 50 rows.
        assertEquals("50", server.received("user/findAllOrderByBusinessId").get(0).get("count"));

        // Tapping a plan row passes the company id on to DeliveryPlanRecordActivity, not the
        // plan's own id.
        Views.row(list, "李四的一月计划").performClick();
        Intent next = shadowOf(records).getNextStartedActivity();
        assertEquals(DeliveryPlanRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("company_id"));
    }

    @Test
    public void theMonthPlanPickerListsTheUsersPlansAndReturnsTheTappedOne() {
        MonthOrderListActivity picker = start(MonthOrderListActivity.class, new Intent());
        View list = picker.findViewById(R.id.recyclerview);
        Views.row(list, "2026年1月生产销售计划");
        assertTrue(Views.texts(list).containsAll(Arrays.asList("南方包装二月计划", "2025-12生产销售计划")));
        // Only the logged-in user's plans are listed.
        assertEquals("another user's plan", null, Views.find(list, "李四的一月计划"));

        Views.row(list, "2026年1月生产销售计划").performClick();
        // The picker returns result code 11 with the tapped plan's id and title, then finishes.
        assertEquals(11, shadowOf(picker).getResultCode());
        assertEquals("1031", shadowOf(picker).getResultIntent().getStringExtra("month_order_id"));
        assertEquals("2026年1月生产销售计划", shadowOf(picker).getResultIntent().getStringExtra("month_order_title"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void theCataloguePagesThroughProductsAndOneOpensItsOrders() {
        ProductActivity catalogue = start(ProductActivity.class, new Intent(Intent.ACTION_MAIN));
        // count_page showing "4" means the products have loaded and the pager holds four pages.
        TestSupport.waitUntil(() -> "4".equals(text(catalogue, R.id.count_page)));
        ViewPager pager = (ViewPager) catalogue.findViewById(R.id.viewpager);
        assertTrue(Views.texts(pager).containsAll(Arrays.asList("A级瓦楞纸", "高强度瓦楞原纸", "本色", "1600mm")));
        // setCurrentItem without smooth scrolling, then idling, moves to page index 2, which
        // current_page shows counted from 1 as "3".
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", text(catalogue, R.id.current_page));
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        View firstPage = Views.find(pager, "A级瓦楞纸");
        // Climbs from the matching TextView to the pager's direct child, so look_order_layout is
        // taken from that product's page.
        while (firstPage.getParent() != pager) {
            firstPage = (View) firstPage.getParent();
        }
        firstPage.findViewById(R.id.look_order_layout).performClick();
        Intent look = shadowOf(catalogue).getNextStartedActivity();
        // The first page's product carries id 1021.
        assertEquals("1021", look.getStringExtra("product_id"));

        // The intent ProductActivity started is reused to open LookOrderActivity with its
        // product_id.
        LookOrderActivity orders = start(LookOrderActivity.class, look);
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.recyclerview);
        Views.row(list, "五月订单");
        assertEquals("A级瓦楞纸", text(orders, R.id.title_text));
        List<String> shown = Views.texts(list);
        // Texts are gathered before and after scrolling to the end, because a RecyclerView only
        // holds views for rows it has laid out.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        shown.addAll(Views.texts(list));
        assertTrue(shown.containsAll(Arrays.asList("一月预订单", "三月订单", "四月订单")));
        assertFalse("not holding the product", shown.contains("二月订单"));
        assertFalse("another user's order", shown.contains("李四的预订单"));
        // The product order request has no order_status key, so orders of every status are listed.
        assertFalse("no status sent", server.received("user/getOrderListByProductIdAndStatus").get(0).containsKey("order_status"));
        Views.row(list, "一月预订单").performClick();
        Intent details = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1051", details.getStringExtra("order_id"));
        assertEquals("1", details.getStringExtra("order_status"));
    }

    @Test
    public void theTemplatesOpenTheirEditorFromHomeAndAreReturnedToANewMonthPlan() {
        // jump_key "HomeFragment" makes a tapped template open its editor; "NewMonthPlanActivity"
        // below makes it return the template instead.
        MyProductActivity home = start(MyProductActivity.class, new Intent().putExtra("jump_key", "HomeFragment"));
        View list = home.findViewById(R.id.recyclerview);
        List<String> row = Views.texts(Views.row(list, "标准瓦楞模板"));
        assertTrue(row.toString(), row.containsAll(Arrays.asList("A级瓦楞纸", "1")));
        assertEquals("another user's template", null, Views.find(list, "李四的牛卡模板"));
        Views.row(list, "标准瓦楞模板").performClick();
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(ParamTemplateActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("修改参数模板", edit.getStringExtra("jump_key"));
        assertEquals("1041", ((GetTemplateListByUserIdData) edit.getSerializableExtra("product_template_info")).getId());
        // The add row opens the editor with that label as jump_key, for a new template.
        Views.row(list, "添加参数模板").performClick();
        assertEquals("添加参数模板", shadowOf(home).getNextStartedActivity().getStringExtra("jump_key"));

        MyProductActivity picker = start(MyProductActivity.class,
                new Intent().putExtra("jump_key", "NewMonthPlanActivity").putExtra("index", 2));
        Views.row(picker.findViewById(R.id.recyclerview), "标准瓦楞模板").performClick();
        // Result code 10 comes back with the passed index echoed, so the caller can tell which
        // slot the template fills.
        assertEquals(10, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(2, result.getIntExtra("index", -1));
        assertEquals("A级瓦楞纸", ((GetTemplateListByUserIdData) result.getSerializableExtra("template_data")).getProduct_name());
    }

    @Test
    public void theOrderReviewMockShowsItsTwoRowsAndFooter() {
        OrderReviewActivity review = start(OrderReviewActivity.class, new Intent(Intent.ACTION_MAIN));
        // Idling lets posted work run before the title and list are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("订单审核", text(review, R.id.title_text));
        List<String> shown = Views.texts(review.findViewById(R.id.recyclerview));
        // Exactly two rows show 审核意见, and the footer text follows them.
        assertEquals(2, shown.stream().filter("审核意见"::equals).count());
        assertTrue(shown.contains("以上为全部审核意见"));
    }
}
