/*
 * Robolectric tests that drive the delivery-plan screens against a StubServer whose tables each
 * test may edit before it opens an activity. Each test logs in through TestSupport, builds
 * activities, clicks their views and feeds launched screens' results back with receiveResult. It
 * then checks the shown texts, the server's recorded calls and its rows. Server loads finish
 * asynchronously, so the helpers poll with TestSupport.waitUntil. They flatten RecyclerView rows
 * into "|"-joined text strings, which the assertions compare whole.
 */
package com.zenroza.workcloud.deliveryplan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.TestSupport;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.activity.AuditDeliveryPlanActivity;
import com.zenroza.workcloud.activity.ChooseProductActivity;
import com.zenroza.workcloud.activity.CompanyActivity;
import com.zenroza.workcloud.activity.CompanyContactActivity;
import com.zenroza.workcloud.activity.DeliveryPlanActivity;
import com.zenroza.workcloud.activity.DeliveryPlanDetailsActivity;
import com.zenroza.workcloud.activity.DeliveryPlanRecordActivity;
import com.zenroza.workcloud.activity.DeliveryProductActivity;
import com.zenroza.workcloud.activity.LoginActivity;
import com.zenroza.workcloud.activity.MonthOrderListActivity;
import com.zenroza.workcloud.activity.NewDeliveryPlanActivity;
import com.zenroza.workcloud.activity.RootInfoActivity;
import com.zenroza.workcloud.bean.DeliveryPlanCarProduct;
import com.zenroza.workcloud.bean.DeliveryPlanCarShipping;
import com.zenroza.workcloud.bean.DeliveryPlanCars;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Delivery plans: the user's list and its filter, a new plan with its cars, the details, a company's
 * shipping records and the approval, against the server stand-in (seed-deliveryplan.json).
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryPlanTest {

    /**
     * Built fresh for each test in setUp; tests edit its tables before opening an activity, and
     * waitFor and last read the requests it recorded.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // A new server per test means table edits in one test, such as moved dates or removed
        // users, never leak into the next.
        server = TestSupport.server();
        // Both task tables are narrowed with keepOnly before any screen opens, so the row counts
        // asserted below depend on these two calls.
        TestSupport.keepOnly(server, "dayTasks", "12");
        TestSupport.keepOnly(server, "monthTasks", "12");
    }

    @Test
    public void listShowsThisMonthsPlansByStatusAndTheFilterReloadsAnotherMonth() {
        // the seeded plans of 张三 dated this month, and 1205 a year ago, so the picker's years hold them
        Calendar yearAgo = Calendar.getInstance();
        // The seeded plans' dates are rewritten here, because the list loads only the chosen month
        // and the picker only offers years that hold plans.
        yearAgo.add(Calendar.YEAR, -1);
        List<JsonObject> plans = server.table("dayTasks");
        for (int i = 0; i < plans.size(); i++) {
            // Only plan 1205 is pushed back a year; the filter step later selects it alone.
            boolean old = "1205".equals(plans.get(i).get("id").getAsString());
            // The other plans get "now" minus 9 - i seconds, one second apart, so their time order
            // is fixed and all of them fall in the current month; for i = 0 that is nine seconds
            // ago, for i = 3 six.
            plans.get(i).addProperty("created", String.valueOf(old ? yearAgo.getTimeInMillis() : System.currentTimeMillis() - (9 - i) * 1000));
        }
        TestSupport.login("13800000000");
        DeliveryPlanActivity activity = Robolectric.setupActivity(DeliveryPlanActivity.class);
        // Waits until exactly four rows with text are shown. Each row reads company, date, status,
        // plan id, month plan title and a trailing figure; plan 1201's 3 matches the three car
        // rows the details test finds.
        List<String> rows = rows(activity, 4);
        assertEquals(Arrays.asList("宏达印务有限公司|" + today() + "|待审核|1204|12月铜版纸计划|1",
                "宏达印务有限公司|" + today() + "|被驳回|1203|11月新闻纸计划|1|数量有误",
                "华东纸业有限公司|" + today() + "|待审核|1202|11月新闻纸计划|1",
                "华东纸业有限公司|" + today() + "|已通过|1201|11月新闻纸计划|3"), rows);

        // The second text row is the rejected plan 1203, so the started details intent must carry
        // both its id and its rejection reason.
        row(activity, 1).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeliveryPlanDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1203", details.getStringExtra("delivery_plan_id"));
        assertEquals("数量有误", details.getStringExtra("audit_reason"));

        activity.findViewById(R.id.filtrate_delivery_plan).performClick();
        // The filter opens as a dialog, so its labels are searched under the dialog window's decor
        // view rather than the activity.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(picker).contains("筛选发货计划"));
        // text(View, String) finds a TextView by exact text; year and month are built from the
        // shifted Calendar, whose MONTH is zero-based, hence the + 1.
        text(picker, yearAgo.get(Calendar.YEAR) + "年").performClick();
        text(picker, (yearAgo.get(Calendar.MONTH) + 1) + "月").performClick();
        text(picker, "已通过").performClick();
        text(picker, "确定").performClick();
        // The same yyyy-MM-dd format as today(), so the expected row date matches the old plan's
        // rewritten creation time.
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(yearAgo.getTime());
        assertEquals(Arrays.asList("华东纸业有限公司|" + date + "|已通过|1205|12月铜版纸计划|1"), rows(activity, 1));
        Map<String, String> filter = last("user/getDayTaskListByUserId");
        // The three request parameters are joined into one string so a single assertion reports
        // them together; status "0" is what the approved choice sends.
        assertEquals(yearAgo.get(Calendar.YEAR) + "-" + (yearAgo.get(Calendar.MONTH) + 1) + " 0",
                filter.get("year") + "-" + filter.get("month") + " " + filter.get("status"));
        // After the reload, row 0 is the only row, plan 1205, so the click must open that plan.
        row(activity, 0).performClick();
        assertEquals("1205", shadowOf(activity).getNextStartedActivity().getStringExtra("delivery_plan_id"));
    }

    @Test
    public void newPlanAsksForEachChoiceSavesAndThenWaitsInTheList() {
        TestSupport.login("13800000000");
        // Kept as a controller, not just an activity, so the list can be paused while the new-plan
        // screen is open and resumed afterwards to prove it reloads.
        ActivityController<DeliveryPlanActivity> listing = Robolectric.buildActivity(DeliveryPlanActivity.class).setup();
        DeliveryPlanActivity list = listing.get();
        // The first list load must be finished, and any dialog closed, before the new-plan button
        // is clicked.
        waitFor("user/getDayTaskListByUserId", 1);
        list.findViewById(R.id.new_delivery_plan).performClick();
        listing.pause();
        // The new-plan screen is built from the intent the list actually started.
        NewDeliveryPlanActivity plan = Robolectric.buildActivity(NewDeliveryPlanActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        // Back does not leave at once; it shows a confirm dialog, and "no" must keep the screen
        // open.
        plan.onBackPressed();
        Dialog leave = ShadowDialog.getLatestDialog();
        leave.findViewById(R.id.no).performClick();
        assertFalse(plan.isFinishing());

        // Each save below is tried before the next choice is made, checking that the fields are
        // demanded in order: month order, company, purchaser, receiving factory, car.
        save(plan, "请选择月订单");
        plan.findViewById(R.id.choose_month_order).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(plan).getNextStartedActivityForResult();
        // Request code 13 is how the month-order pick is told apart from the car pick (14) when
        // results come back.
        assertEquals(13, pick.requestCode);
        MonthOrderListActivity months = Robolectric.buildActivity(MonthOrderListActivity.class, pick.intent).setup().get();
        List<String> monthRows = rows(months, 3);
        // Row 0 of the month list is not a plan, so the two titles are expected in rows 1 and 2;
        // the list string is the failure message.
        assertTrue(monthRows.toString(), monthRows.get(1).contains("12月铜版纸计划") && monthRows.get(2).contains("11月新闻纸计划"));
        row(months, 2).performClick();
        assertTrue(months.isFinishing());
        // The month list finishes itself on the click; its result code and intent are handed to
        // the plan screen as if the framework returned them.
        shadowOf(plan).receiveResult(pick.intent, shadowOf(months).getResultCode(), shadowOf(months).getResultIntent());
        assertEquals("11月新闻纸计划", text(plan, R.id.month_order_title));

        save(plan, "请选择企业");
        // Choosing a purchaser before a company is refused with a toast instead of opening the
        // contact list.
        plan.findViewById(R.id.choose_contact_layout).performClick();
        assertEquals("请先选择企业", ShadowToast.getTextOfLatestToast());
        // company returns the launch so the opened screen and its jump_key can be checked.
        pick = company(plan, "1201", "华东纸业有限公司");
        assertEquals(CompanyActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals("NewDeliveryPlanActivity", pick.intent.getStringExtra("jump_key"));
        assertEquals("华东纸业有限公司", text(plan, R.id.company_name));

        save(plan, "请选择采购人");
        plan.findViewById(R.id.choose_contact_layout).performClick();
        pick = shadowOf(plan).getNextStartedActivityForResult();
        assertEquals(CompanyContactActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The contact list is opened for the company chosen just before, passed as company_id.
        assertEquals("1201", pick.intent.getStringExtra("company_id"));
        // Result code 7 and the contact_id and contact_name extras are what the plan screen reads
        // from the contact list.
        shadowOf(plan).receiveResult(pick.intent, 7, new Intent().putExtra("contact_id", "1201").putExtra("contact_name", "赵六"));
        assertEquals("赵六", text(plan, R.id.contact_name));

        save(plan, "请填写收货厂家");
        ((EditText) plan.findViewById(R.id.receive_company)).setText(" 苏州纸箱厂 ");
        save(plan, "请添加车辆");
        plan.findViewById(R.id.add_car).performClick();
        pick = shadowOf(plan).getNextStartedActivityForResult();
        assertEquals(14, pick.requestCode);
        DeliveryPlanCars car = new DeliveryPlanCars();
        car.setCarShipping(new DeliveryPlanCarShipping());
        DeliveryPlanCarProduct product = new DeliveryPlanCarProduct();
        product.setProductName("新闻纸");
        product.setProduct_id("1201");
        product.setSpecification("787");
        product.setQuantitative("45");
        product.setPieces("12");
        car.setCarProduct(new ArrayList<DeliveryPlanCarProduct>(Arrays.asList(product)));
        // The car returns under result code 12 as a serialized DeliveryPlanCars with one product
        // and an empty shipping object.
        shadowOf(plan).receiveResult(pick.intent, 12, new Intent().putExtra("car_delivery_info", car));

        // another company: 赵六 is not its purchaser
        company(plan, "1202", "宏达印务有限公司");
        // Choosing another company clears the purchaser already picked, so saving asks for one
        // again.
        save(plan, "请选择采购人");
        // The first company is picked again and its purchaser reselected before the real save.
        company(plan, "1201", "华东纸业有限公司");
        plan.findViewById(R.id.choose_contact_layout).performClick();
        pick = shadowOf(plan).getNextStartedActivityForResult();
        shadowOf(plan).receiveResult(pick.intent, 7, new Intent().putExtra("contact_id", "1201").putExtra("contact_name", "赵六"));
        plan.findViewById(R.id.right_btn).performClick();
        waitForToast("保存成功");
        // Exactly one save request, so a repeated click or retry would fail here.
        assertEquals(1, server.received("user/saveDaytask").size());
        assertTrue(plan.isFinishing());
        // The new plan is taken as the last row of dayTasks, which assumes the server appends
        // saved plans.
        JsonObject saved = server.table("dayTasks").get(server.table("dayTasks").size() - 1);
        assertEquals("1", saved.get("userId").getAsString());
        // New plans are stored with status "-1", which the list shows as awaiting review; the
        // approval test finds "-2" after a rejection and "0" after approval.
        assertEquals("-1", saved.get("status").getAsString());
        assertEquals("1201", saved.get("monthtask_id").getAsString());
        assertEquals("华东纸业有限公司", saved.get("business_name").getAsString());
        assertEquals("赵六", saved.get("contact_name").getAsString());
        assertEquals("苏州纸箱厂", saved.get("factory_name").getAsString());
        JsonObject savedCar = saved.getAsJsonArray("cars").get(0).getAsJsonObject();
        // The car was sent with an empty shipping object, yet a shipping_type of "1" is saved, so
        // a default is filled in somewhere along the save path.
        assertEquals("1", savedCar.getAsJsonObject("carshipping").get("shipping_type").getAsString());
        assertEquals("新闻纸", savedCar.getAsJsonArray("products").get(0).getAsJsonObject().get("product_name").getAsString());

        // On resume the list reloads; the seeded plans keep their seed dates in this test, so only
        // the new plan appears in this month.
        listing.resume();
        assertEquals(Arrays.asList("华东纸业有限公司|" + today() + "|待审核|" + saved.get("id").getAsString()
                + "|11月新闻纸计划|1"), rows(list, 1));
    }

    @Test
    public void carScreenChecksItsRowsAndItsCarComesBackToTheNewPlan() {
        TestSupport.login("13800000000");
        NewDeliveryPlanActivity plan = Robolectric.setupActivity(NewDeliveryPlanActivity.class);
        plan.findViewById(R.id.add_car).performClick();
        ShadowActivity.IntentForResult add = shadowOf(plan).getNextStartedActivityForResult();
        DeliveryProductActivity car = Robolectric.buildActivity(DeliveryProductActivity.class, add.intent).setup().get();
        RecyclerView products = (RecyclerView) car.findViewById(R.id.recyclerview);

        // A fresh car screen starts with one empty product row, so saving first asks for product
        // 1.
        save(car, "请选择第1个发货产品");
        // The only product row cannot be deleted; the delete click just toasts.
        row(products, 0).findViewById(R.id.delete_img).performClick();
        assertEquals("订单须保证至少有一个产品，不能删除哦", ShadowToast.getTextOfLatestToast());
        chooseProduct(car, 0, "新闻纸", "1201");
        // Specification and basis weight are then demanded, in that order, for the first product.
        save(car, "请填写第1个产品的规格");
        type(products, 0, R.id.standard_text, "787");
        save(car, "请填写第1个产品的定量");
        type(products, 0, R.id.ration_text, "45");
        // The note is optional; it is typed only to check it travels back in getText.
        type(products, 0, R.id.note_text, "加急");

        car.findViewById(R.id.add_product_layout).performClick();
        chooseProduct(car, 1, "铜版纸", "1202");
        type(products, 1, R.id.standard_text, "889");
        type(products, 1, R.id.ration_text, "128");
        // With two products and neither count filled, save is refused: at most one product may
        // leave its count blank.
        save(car, "只能有一个产品的数量可以不填");
        type(products, 1, R.id.product_count, "5");
        type(products, 0, R.id.product_count, "9");
        // After this click the first product's count of 9 is dropped: its pieces come back as ""
        // and its car row shows the fill-up label in place of a number.
        row(products, 0).findViewById(R.id.buqi).performClick();

        // Rail transport, with-invoice and delivery are switched on; the plan's car row shows them
        // in the order invoice, delivery, transport.
        car.findViewById(R.id.tielu).performClick();
        car.findViewById(R.id.choose_invoice).performClick();
        car.findViewById(R.id.choose_daohuo).performClick();
        car.findViewById(R.id.right_btn).performClick();
        assertTrue(car.isFinishing());
        // The car screen finishes with result code 12, the code the plan screen treats as a
        // returned car.
        assertEquals(12, shadowOf(car).getResultCode());
        shadowOf(plan).receiveResult(add.intent, 12, shadowOf(car).getResultIntent());

        // The returned car appears as one row on the plan screen, with its delete label, both
        // products and only the second product's count.
        List<String> cars = rows((RecyclerView) plan.findViewById(R.id.recyclerview));
        assertEquals(Arrays.asList("车辆1|删除|带发票|送货|铁路|新闻纸|787/45|补全|铜版纸|889/128|5"), cars);
        // The serialized result is read back directly to check fields the row does not show: the
        // emptied pieces, the note and the second product's id.
        DeliveryPlanCars back = (DeliveryPlanCars) shadowOf(car).getResultIntent().getSerializableExtra("car_delivery_info");
        assertEquals("", back.getCarProduct().get(0).getPieces());
        assertEquals("加急", back.getCarProduct().get(0).getText());
        assertEquals("1202", back.getCarProduct().get(1).getProduct_id());
    }

    @Test
    public void detailsShowEachFieldUnderItsLabelAndAShippedCarOpensItsTrace() {
        TestSupport.login("13800000000");
        Intent intent = new Intent(WorkCloud.getContext(), DeliveryPlanDetailsActivity.class).putExtra("delivery_plan_id", "1201");
        DeliveryPlanDetailsActivity details = Robolectric.buildActivity(DeliveryPlanDetailsActivity.class, intent).setup().get();
        // The details load asynchronously; the plan id appearing in order_id marks the load as
        // done.
        waitForText(details, R.id.order_id, "1201");
        String shown = texts(details.findViewById(R.id.activity_delivery_plan_details));
        // Only the prefix is compared because the car rows follow the car label in the same
        // layout.
        assertTrue(shown, shown.startsWith("计划编号|1201|月计划|11月新闻纸计划|企业|华东纸业有限公司|采购人|赵六|收货厂家|嘉兴印刷厂|审核状态|已通过|车辆|"));
        // An approved plan hides the audit reason block entirely.
        assertEquals(View.GONE, details.findViewById(R.id.audit_reason_layout).getVisibility());
        RecyclerView cars = (RecyclerView) details.findViewById(R.id.recyclerview);
        List<String> rows = rows(cars);
        assertEquals(3, rows.size());
        // contains, not equals, is used because each car row holds more text around these fields.
        assertTrue(rows.get(0), rows.get(0).contains("带发票|送货|公路|新闻纸|787/45|20"));
        assertTrue(rows.get(1), rows.get(1).contains("不带发票|不送货|铁路|新闻纸|889/45|补全|铜版纸"));
        // The third car's trace button is disabled, while the first car's opens the trace screen
        // below.
        assertFalse(row(cars, 2).findViewById(R.id.look_root_btn).isEnabled());

        row(cars, 0).findViewById(R.id.look_root_btn).performClick();
        Intent trace = shadowOf(details).getNextStartedActivity();
        assertEquals(RootInfoActivity.class.getName(), trace.getComponent().getClassName());
        // The trace screen gets the car id and number plus the plan's purchaser, month plan title
        // and company name, all from the loaded details.
        assertEquals("1201", trace.getStringExtra("car_id"));
        assertEquals("浙A12345", trace.getStringExtra("car_number"));
        assertEquals("赵六", trace.getStringExtra("contact_name"));
        assertEquals("11月新闻纸计划", trace.getStringExtra("month_plan_title"));
        assertEquals("华东纸业有限公司", trace.getStringExtra("receive_company"));

        // This intent names no component; Robolectric's buildActivity supplies the activity class.
        details = Robolectric.buildActivity(DeliveryPlanDetailsActivity.class, new Intent()
                .putExtra("delivery_plan_id", "1203").putExtra("audit_reason", "数量有误")).setup().get();
        // For rejected plan 1203 the reason block is shown, filled from the audit_reason extra.
        waitForText(details, R.id.audit_state, "被驳回");
        assertEquals(View.VISIBLE, details.findViewById(R.id.audit_reason_layout).getVisibility());
        assertEquals("数量有误", text(details, R.id.audit_reason));
    }

    @Test
    public void companyShippingRecordsAreGroupedByDay() {
        TestSupport.login("13800000000");
        DeliveryPlanRecordActivity records = Robolectric.buildActivity(DeliveryPlanRecordActivity.class,
                new Intent(WorkCloud.getContext(), DeliveryPlanRecordActivity.class).putExtra("company_id", "1201")).setup().get();
        // Records come newest day first, each day as a date header row followed by one row per
        // car; the second car lists two products.
        assertEquals(Arrays.asList("2025-12-04", "1205|浙C24680|铜版纸|12", "2025-11-06", "1201|浙B67890|新闻纸|铜版纸|5",
                "1201|浙A12345|新闻纸|20"), rows(records, 5));
        // The count parameter of 50 is the page size, which the paging test relies on.
        assertEquals("50", last("user/getReleaseRecordByBusinessId").get("count"));
    }

    @Test
    public void recordPagesKeepOneHeaderADayAndEachRecordOnceThenStop() {
        // 57 more cars of plan 1205 left two a day from 2026-01-01, so records 50 and 51 share 2026-01-04
        JsonArray cars = server.find("dayTasks", "id", "1205").getAsJsonArray("cars");
        // day is 86,400,000 ms.
        long day = 24L * 3600 * 1000, start = 1767232800000L; // 2026-01-01 02:00 UTC
        for (int i = 0; i < 57; i++) {
            JsonObject car = cars.get(0).deepCopy().getAsJsonObject();
            car.getAsJsonObject("carshipping").addProperty("car_number", "浙D" + (10000 + i));
            // Two cars a day: car i leaves i / 2 days after start, plus one hour when i is odd;
            // car 6 is at start + 3 days and car 7 an hour later on the same day.
            car.getAsJsonObject("carshipping").addProperty("created", String.valueOf(start + (i / 2) * day + (i % 2) * 3600000));
            cars.add(car);
        }
        // Plan 1201 is moved to another company so its cars leave company 1201's records, leaving
        // the 57 new cars plus plan 1205's original one, 58 in all.
        server.find("dayTasks", "id", "1201").addProperty("business_id", "1299");
        TestSupport.login("13800000000");
        DeliveryPlanRecordActivity records = Robolectric.buildActivity(DeliveryPlanRecordActivity.class,
                new Intent(WorkCloud.getContext(), DeliveryPlanRecordActivity.class).putExtra("company_id", "1201")).setup().get();
        final RecyclerView list = (RecyclerView) records.findViewById(R.id.recyclerview);
        // Page one holds the newest 50 cars, i from 56 down to 7, over days 28 to 3, that is 26
        // headers plus 50 records, 76 rows.
        rows(records, 76); // 50 records under 26 days
        List<String> rows = null;
        // Each pass scrolls to the top and lets the main looper run, then scrolls to the end to
        // trigger the next page; pass 2 loads the last 8 records, pass 3 asks once more.
        for (int page = 2; page <= 3; page++) {
            list.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idle();
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            waitFor("user/getReleaseRecordByBusinessId", page);
            // Page two adds cars 6 to 0 and the original car, but only four new headers, since car
            // 6 shares car 7's day: 58 records plus 30 headers, 88 rows.
            rows = rows(records, 88); // 58 records under 30 days
        }
        // All 88 rows differ, so no day header repeats across the page break and no record is
        // shown twice.
        assertEquals(88, new java.util.HashSet<String>(rows).size());
        int day3 = rows.indexOf("2026-01-04");
        // Under the day shared by records 50 and 51, the later car 7 comes first, then car 6 from
        // page two, then the next older day's header.
        assertEquals(Arrays.asList("1205|浙D10007|铜版纸|12", "1205|浙D10006|铜版纸|12", "2026-01-03"), rows.subList(day3 + 1, day3 + 4));
        // The oldest rows are the original car of plan 1205 and its own day header.
        assertEquals(Arrays.asList("2025-12-04", "1205|浙C24680|铜版纸|12"), rows.subList(86, 88));
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Once a page has come back empty, scrolling to the end shows the no-more footer as the
        // list's last text.
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return texts(list).endsWith("没有更多了");
            }
        });
        // Still three requests: after the empty page, reaching the end again does not load any
        // more.
        assertEquals(3, server.received("user/getReleaseRecordByBusinessId").size());
    }

    @Test
    public void approverRejectsWithAReasonAndApprovesOnlyWithABalance() {
        // A second account is logged in to review plans.
        TestSupport.login("13800000001");
        AuditDeliveryPlanActivity audit = audit("1204");
        assertEquals("宏达印务有限公司", text(audit, R.id.client_name));
        // Plan 1204's company shows a balance of "0", and approving it is refused with a toast
        // about too little prepaid money.
        assertEquals("0", text(audit, R.id.balance));
        assertEquals("张三", text(audit, R.id.contact_name));
        assertEquals("1辆", text(audit, R.id.delivery_car));
        audit.findViewById(R.id.agree_btn).performClick();
        assertEquals("预存金额不足", ShadowToast.getTextOfLatestToast());
        // Rejecting without a reason is also refused; the reason field must be filled first.
        audit.findViewById(R.id.refused_btn).performClick();
        assertEquals("驳回此发货计划需填写审核理由。", ShadowToast.getTextOfLatestToast());
        ((EditText) audit.findViewById(R.id.dismiss_reason)).setText("余额不足，请先打款");
        audit.findViewById(R.id.refused_btn).performClick();
        waitFinished(audit);
        JsonObject rejected = server.find("dayTasks", "id", "1204");
        // A rejection stores status "-2" and the typed reason on the plan row.
        assertEquals("-2", rejected.get("status").getAsString());
        assertEquals("余额不足，请先打款", rejected.get("dismiss_reason").getAsString());

        audit = audit("1202");
        // Plan 1202's company has a balance, so approval goes through, sets status "0", and a
        // fresh details screen then shows the plan as approved.
        assertEquals("5000.00", text(audit, R.id.balance));
        audit.findViewById(R.id.agree_btn).performClick();
        waitFinished(audit);
        assertEquals("0", server.find("dayTasks", "id", "1202").get("status").getAsString());
        waitForText(Robolectric.buildActivity(DeliveryPlanDetailsActivity.class,
                new Intent().putExtra("delivery_plan_id", "1202")).setup().get(), R.id.audit_state, "已通过");
    }

    @Test
    public void anEmptyMonthShowsNoPlanALeftCarGivesNoResultAndAnUnknownUserGoesToLogin() {
        TestSupport.login("13800000000");
        DeliveryPlanActivity list = Robolectric.setupActivity(DeliveryPlanActivity.class);
        // No seeded plan is dated this month in this test, so the first load comes back empty.
        waitFor("user/getDayTaskListByUserId", 1);
        // An empty month shows the no-plan layout in place of the list, with no toast.
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_plan_layout).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.recyclerview).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());

        DeliveryProductActivity car = Robolectric.setupActivity(DeliveryProductActivity.class);
        // Back on a car screen asks first; "yes" closes it with RESULT_CANCELED, so the plan
        // screen receives no car.
        car.onBackPressed();
        assertFalse(car.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(car.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(car).getResultCode());

        // Removing user 1 from the server makes the next request fail as an unknown user.
        server.table("users").remove(server.find("users", "id", "1"));
        Robolectric.buildActivity(DeliveryPlanDetailsActivity.class, new Intent().putExtra("delivery_plan_id", "1201")).setup();
        waitForToast("用户身份异常，请重新登录");
        // The login screen is started from the application, with jump_key "token_error", and the
        // stored personal id is cleared to "".
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("token_error", login.getStringExtra("jump_key"));
        assertEquals("", UserPrefs.getPersonalId(WorkCloud.getContext()));
    }

    // ------------------------------------------------------------------ helpers

    /** Taps the company row and hands back the company as the company list does. */
    private static ShadowActivity.IntentForResult company(NewDeliveryPlanActivity plan, String id, String name) {
        // Result code 5 with company id, name and industry extras is what the plan screen reads
        // from the company list.
        plan.findViewById(R.id.choose_company_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(plan).getNextStartedActivityForResult();
        shadowOf(plan).receiveResult(pick.intent, 5, new Intent().putExtra("company_id", id)
                .putExtra("company_name", name).putExtra("company_industry", "造纸"));
        return pick;
    }

    private AuditDeliveryPlanActivity audit(String id) {
        // The jump_key names the pending-review list as the caller; the method returns once the
        // plan id is shown.
        Intent intent = new Intent(WorkCloud.getContext(), AuditDeliveryPlanActivity.class)
                .putExtra("delivery_plan_id", id).putExtra("jump_key", "待审核发货计划");
        AuditDeliveryPlanActivity audit = Robolectric.buildActivity(AuditDeliveryPlanActivity.class, intent).setup().get();
        waitForText(audit, R.id.order_id, id);
        return audit;
    }

    private void chooseProduct(DeliveryProductActivity car, int index, String name, String id) {
        RecyclerView products = (RecyclerView) car.findViewById(R.id.recyclerview);
        row(products, index).findViewById(R.id.choose_paper_name).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(car).getNextStartedActivityForResult();
        assertEquals(ChooseProductActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The row index goes out and comes back in the result, so the picked product lands in the
        // right row; 6 is the result code used.
        assertEquals(index, pick.intent.getIntExtra("index", -1));
        shadowOf(car).receiveResult(pick.intent, 6, new Intent().putExtra("product_name", name)
                .putExtra("product_id", id).putExtra("index", index));
        // The returned name must then appear on the same row's product button.
        assertEquals(name, ((TextView) row(products, index).findViewById(R.id.choose_paper_name)).getText().toString());
    }

    private static void type(RecyclerView list, int index, int id, String text) {
        ((EditText) row(list, index).findViewById(id)).setText(text);
    }

    /**
     * A save that must fail: the given toast is expected and the activity must still be open.
     */
    private static void save(Activity activity, String toast) {
        activity.findViewById(R.id.right_btn).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /**
     * Waits for at least calls requests to the path, then for the latest dialog to be gone or
     * hidden, so the response is handled before the test goes on.
     */
    private void waitFor(final String path, final int calls) {
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return server.received(path).size() >= calls;
            }
        });
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    /** The parameters of the last call of the path. */
    private Map<String, String> last(String path) {
        List<Map<String, String>> calls = server.received(path);
        // Throws if the path was never called.
        return calls.get(calls.size() - 1);
    }

    private static void waitForToast(final String toast) {
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return toast.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static void waitForText(final Activity activity, final int id, final String text) {
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return text.equals(text(activity, id));
            }
        });
    }

    private static void waitFinished(final Activity activity) {
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        });
    }

    private static String today() {
        // Formatted in the default time zone, like the dates the rows are compared with.
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    private static String text(Activity activity, int id) {
        // The view is cast straight to TextView, so it must be one.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list's rows once it shows the given number of them, each as its texts. */
    private static List<String> rows(Activity activity, final int count) {
        // Counts only rows with text, and needs the list visible, so an empty-state layout never
        // matches.
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return list.getVisibility() == View.VISIBLE && rows(list).size() == count;
            }
        });
        return rows(list);
    }

    /** Every row of the list, laid out at once, each as its shown texts; rows that show none are left out. */
    private static List<String> rows(RecyclerView list) {
        // A tall exact size makes the list lay out every row at once;
        // findViewHolderForAdapterPosition finds only laid-out rows and returns null for the rest.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            String texts = texts(list.findViewHolderForAdapterPosition(i).itemView);
            // Rows showing no text are skipped, so indexes here and in row count text rows only.
            if (!texts.isEmpty()) rows.add(texts);
        }
        return rows;
    }

    private static View row(Activity activity, int index) {
        return row((RecyclerView) activity.findViewById(R.id.recyclerview), index);
    }

    /** The index-th row that shows any text. */
    private static View row(RecyclerView list, int index) {
        // Lays the list out first so every position has a view holder.
        rows(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // index is decremented only on text rows and only after the comparison, so 0 returns
            // the first text row.
            if (!texts(row).isEmpty() && index-- == 0) return row;
        }
        throw new AssertionError("no row " + index);
    }

    /** The shown texts (and hints of empty fields left out) under the view, joined by "|". */
    private static String texts(View view) {
        // Hidden subtrees add nothing, so texts of GONE or INVISIBLE views never appear in rows.
        if (view.getVisibility() != View.VISIBLE) return "";
        // EditText is a TextView, so a typed value shows here trimmed; getText leaves out the
        // hint, so empty fields add nothing.
        if (view instanceof TextView) return ((TextView) view).getText().toString().trim();
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = texts(((ViewGroup) view).getChildAt(i));
                // Empty children are skipped, so no empty fields or doubled separators appear.
                if (!child.isEmpty()) texts.append(texts.length() == 0 ? "" : "|").append(child);
            }
        }
        return texts.toString();
    }

    private static TextView text(View root, String text) {
        // Depth-first, first exact and untrimmed match; returns null when none is found, and
        // callers then click it directly.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
