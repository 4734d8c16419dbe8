/*
 * Tests the month plan screens in Robolectric against the test server: the month view with its
 * year and month pickers and its weight ring, the plan details, the new-plan form and the approval
 * screen. Each test logs in through TestSupport and builds every activity from the intent the
 * screen before it started. It waits on PlanScreens' per-path reply counts through after and
 * settle, not on timers. server.find hands back the server's live JSON rows, so edits made before
 * a screen loads change what it shows, and reads made afterwards see what the app saved. setUp
 * clears the reply counts, so every settle target counts from the start of its own test.
 */
package com.zenroza.workcloud.monthplan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.TestSupport;
import com.zenroza.workcloud.activity.AuditMonthPlanActivity;
import com.zenroza.workcloud.activity.CompanyActivity;
import com.zenroza.workcloud.activity.CompanyContactActivity;
import com.zenroza.workcloud.activity.LoginActivity;
import com.zenroza.workcloud.activity.MainActivity;
import com.zenroza.workcloud.activity.MonthPlanActivity;
import com.zenroza.workcloud.activity.MonthPlanDetailsActivity;
import com.zenroza.workcloud.activity.MyProductActivity;
import com.zenroza.workcloud.activity.NewMonthPlanActivity;
import com.zenroza.workcloud.bean.GetMonthTaskListByStatusData;
import com.zenroza.workcloud.bean.GetTemplateListByUserIdData;
import com.zenroza.workcloud.server.StubServer;
import com.zenroza.workcloud.view.CircleScaleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static com.zenroza.workcloud.monthplan.PlanScreens.after;
import static com.zenroza.workcloud.monthplan.PlanScreens.click;
import static com.zenroza.workcloud.monthplan.PlanScreens.row;
import static com.zenroza.workcloud.monthplan.PlanScreens.settle;
import static com.zenroza.workcloud.monthplan.PlanScreens.text;
import static com.zenroza.workcloud.monthplan.PlanScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Month plans: the month view, a new plan, its details and its approval, against the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MonthPlanActivityTest {

    /**
     * Recreated for each test by setUp; find, table and received read and change its tables and
     * the requests it recorded.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Clears the per-path reply counts and hooks the app's Volley queue, so the settle targets
        // below count only this test's replies.
        PlanScreens.install();
    }

    /** Logs in and opens the month view from the home tile, as the user does. */
    private MonthPlanActivity monthView(String phone) {
        TestSupport.login(phone);
        // The month plan screen is reached through the home tile's click, so the intent it gets is
        // the one MainActivity really builds.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.month_plan).performClick();
        return Robolectric.buildActivity(MonthPlanActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Taps the month in the strip (12 down to 1) and waits for its plans. */
    private void chooseMonth(MonthPlanActivity view, final int month) {
        final RecyclerView strip = (RecyclerView) view.findViewById(R.id.month_recycler);
        // The strip lists months from 12 down to 1, so month m sits at position 12 - m, and June
        // is at position 6; scrolling first lets row find a bound holder for that position.
        strip.scrollToPosition(12 - month);
        after("user/getMonthTaskByMonth", () -> row(strip, 12 - month).performClick());
    }

    /**
     * The ring's value is read from CircleScaleView's private int field, which the test cannot
     * reach any other way.
     */
    private static int progress(MonthPlanActivity view) throws Exception {
        Field progress = CircleScaleView.class.getDeclaredField("progress");
        progress.setAccessible(true);
        return progress.getInt(view.findViewById(R.id.circle_view));
    }

    @Test
    public void monthViewShowsThePlansAndWeightsOfTheChosenMonthAndOpensTheirDetails() throws Exception {
        // Plan 1104 belongs to July; giving it to user 1 and setting its first product's iweight
        // to 16 lets the July check below show a finished weight above the planned one.
        JsonObject done = server.find("monthTasks", "id", "1104"); // 7月: 16 t of the 15 t planned are done
        done.addProperty("userId", "1");
        done.getAsJsonArray("products").get(0).getAsJsonObject().addProperty("iweight", "16");
        MonthPlanActivity view = monthView("13800000000");
        // Waits for the first month reply, the one the screen requests as it opens.
        settle("user/getMonthTaskByMonth", 1);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(String.valueOf(year), text(view, R.id.show_year));
        // Each year_up tap lowers the shown year by one and fetches again, so this takes one tap
        // and one reply per year until the year shown is 2025.
        for (int y = year; y > 2025; y--) {
            after("user/getMonthTaskByMonth", () -> view.findViewById(R.id.year_up).performClick());
        }
        assertEquals("2025", text(view, R.id.show_year));
        chooseMonth(view, 6);
        RecyclerView plans = (RecyclerView) view.findViewById(R.id.recyclerview);
        assertEquals(Arrays.asList("6月瓦楞纸计划", "6月牛皮纸计划", "6月白卡纸计划"), texts(plans, R.id.plan_title));
        // Of the plan weights only the passed and pending ones are summed to 12.50.
        assertEquals("12.50", text(view, R.id.plan_weight)); // the rejected plan's 100 t do not count
        assertEquals("3.00", text(view, R.id.finish_weight));
        // The ring shows finished over planned as a percentage: 3.00 / 12.50 = 0.24, so 24.
        assertEquals(24, progress(view));
        List<Map<String, String>> calls = server.received("user/getMonthTaskByMonth");
        // The month goes to the server as a plain number, "6" and not "06".
        assertEquals("6", calls.get(calls.size() - 1).get("month"));

        row(plans, 1).performClick(); // row 0 is the refresh header
        Intent details = shadowOf(view).getNextStartedActivity();
        assertEquals(MonthPlanDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details intent carries the plan id under month_Plan_id; the first plan row is 1101.
        assertEquals("1101", details.getStringExtra("month_Plan_id"));

        chooseMonth(view, 7);
        assertEquals("16.00", text(view, R.id.finish_weight));
        // 16 of 15 would be about 106, so the screen caps the ring at 100.
        assertEquals(100, progress(view));
        chooseMonth(view, 5); // a month without plans: code 1, the weights and the ring go back to 0
        assertEquals(0, texts(plans, R.id.plan_title).size());
        // With no plans the weight reads "0", not "0.00" as in months that have plans.
        assertEquals("0", text(view, R.id.plan_weight));
        assertEquals(0, progress(view));
        // None of the month changes, the empty month included, may raise a toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsShowTheStatusWordAndColourAndTheProducts() {
        TestSupport.login("13800000000");
        // Each row holds a plan id, the status word the details must show, and its text colour as
        // a hex string.
        String[][] expected = {{"1101", "已通过", "#49D47F"}, {"1102", "待审核", "#5C74FF"}, {"1103", "被驳回", "#F1453D"}};
        for (String[] plan : expected) {
            Intent intent = new Intent().putExtra("month_Plan_id", plan[0]);
            MonthPlanDetailsActivity details = Robolectric.buildActivity(MonthPlanDetailsActivity.class, intent).setup().get();
            // Reply counts keep growing through the loop, so plan 1101 waits for 1 reply, 1102 for
            // 2 and 1103 for 3.
            settle("user/getMonthTaskInfo", Integer.parseInt(plan[0]) - 1100);
            if (plan[0].equals("1101")) {
                RecyclerView products = (RecyclerView) details.findViewById(R.id.recyclerview);
                // Only the passed plan's first product row is checked: its name, company and
                // weight with its unit.
                assertEquals(Arrays.asList("瓦楞纸", "北京纸业有限公司", "8吨"), Arrays.asList(texts(products, R.id.product_name).get(0),
                        texts(products, R.id.company_name).get(0), texts(products, R.id.weight).get(0)));
            }
            assertEquals(plan[0], text(details, R.id.order_id));
            assertEquals("2025-06", text(details, R.id.plan_time));
            assertEquals(plan[1], text(details, R.id.audit_state));
            // The status text colour must equal the parsed hex colour of that row.
            assertEquals(Color.parseColor(plan[2]), ((TextView) details.findViewById(R.id.audit_state)).getCurrentTextColor());
        }
    }

    /**
     * Checks that the form's last activity-for-result start opened the given screen with that
     * request code and for row 0, and returns it so the caller can answer it.
     */
    private static ShadowActivity.IntentForResult picker(Activity form, Class<?> screen, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        assertEquals(0, started.intent.getIntExtra("index", -1));
        return started;
    }

    /**
     * Asserts only the latest toast's text; the toast is not reset first.
     */
    private static void save(Activity form, String toast) {
        form.findViewById(R.id.right_btn).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newPlanValidatesEachFieldInOrderThenSavesAPendingPlanThatShowsUnderItsMonth() throws Exception {
        MonthPlanActivity view = monthView("13800000000");
        settle("user/getMonthTaskByMonth", 1);
        view.findViewById(R.id.right_btn).performClick();
        Intent started = shadowOf(view).getNextStartedActivity();
        assertEquals(NewMonthPlanActivity.class.getName(), started.getComponent().getClassName());
        NewMonthPlanActivity form = Robolectric.buildActivity(NewMonthPlanActivity.class, started).setup().get();
        RecyclerView products = (RecyclerView) form.findViewById(R.id.product_recyclerview);

        // The form checks its fields in a fixed order: title, month, pictures still uploading,
        // then the template, company, contact and weight of each product.
        save(form, "请添加计划标题");
        ((EditText) form.findViewById(R.id.order_title)).setText("新品月计划");
        save(form, "请选择时间");
        form.findViewById(R.id.choose_date_layout).performClick();
        // Confirming the date dialog without changes picks the current month.
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH) + 1;
        // The month is zero-padded to two digits, so month 3 reads "-03".
        assertEquals(now.get(Calendar.YEAR) + "-" + (month < 10 ? "0" : "") + month, text(form, R.id.date_text));

        // The pick waits until the form's private uploadSign is set; the order test shows that
        // without it a picture stays without a URL.
        TestSupport.waitUntil(() -> TestSupport.field(form, "uploadSign") != null);
        RecyclerView photos = (RecyclerView) form.findViewById(R.id.photo_recyclerview);
        TestSupport.pickPictures(form, photos.findViewById(R.id.fiv), "stubs/server/visit_801.png");
        // Saved straight after the pick, the picture is still uploading, so saving is held back.
        save(form, "请稍等,正在上传图片...");
        // Two children means the picked picture plus the add tile.
        TestSupport.waitUntil(() -> photos.getChildCount() == 2);
        photos.getChildAt(0).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        // The preview pager has one page, one for each picture.
        assertEquals(1, ((ViewPager) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0)).getAdapter().getCount());
        preview.dismiss();
        // uploadedUrls gains an entry when an upload ends.
        TestSupport.waitUntil(() -> ((Map<?, ?>) TestSupport.field(form, "uploadedUrls")).size() == 1);
        photos.getChildAt(1).findViewById(R.id.fiv).performClick(); // a cancelled pick keeps the picture
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        TestSupport.waitUntil(() -> true);
        assertEquals(2, photos.getChildCount());
        // a later pick replaces the first picture
        TestSupport.pickPictures(form, photos.getChildAt(1).findViewById(R.id.fiv), "stubs/server/visit_802.png");
        // The replacing upload adds a second map entry, yet the saved plan below keeps just one
        // URL.
        TestSupport.waitUntil(() -> ((Map<?, ?>) TestSupport.field(form, "uploadedUrls")).size() == 2);
        // With the pictures done, validation moves on to row 1's template.
        save(form, "请选择第1个产品模板");

        row(products, 0).findViewById(R.id.choose_product_name).performClick();
        ShadowActivity.IntentForResult template = picker(form, MyProductActivity.class, 12);
        // The picker is told which screen called it through jump_key.
        assertEquals("NewMonthPlanActivity", template.intent.getStringExtra("jump_key"));
        GetTemplateListByUserIdData data = new GetTemplateListByUserIdData();
        data.setId("1110");
        data.setTitle("瓦楞纸模板");
        data.setProduct_id("1101");
        data.setProduct_name("瓦楞纸");
        // The template picker answers with result code 10, the template under template_data and
        // the row index.
        shadowOf(form).receiveResult(template.intent, 10, new Intent().putExtra("template_data", data).putExtra("index", 0));
        // The row shows the template title followed by its product name in full-width brackets.
        assertEquals("瓦楞纸模板（瓦楞纸）", texts(products, R.id.choose_product_name).get(0));
        row(products, 0).findViewById(R.id.choose_product_name).performClick();
        // A row that already has a template asks for confirmation before it is chosen again.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("重新选择模板将会清空之前填写的内容，确定重新选择嘛？", ((TextView) prompt.findViewById(R.id.prompt_content)).getText().toString());
        prompt.findViewById(R.id.yes).performClick();
        // This second picker gets no answer, and the next save asks for the company, so the row
        // keeps its template.
        picker(form, MyProductActivity.class, 12);
        save(form, "请选择第1个企业");

        row(products, 0).findViewById(R.id.contact_name).performClick();
        // A contact can only be picked after the row has a company.
        assertEquals("请先选择第1个模板中的企业", ShadowToast.getTextOfLatestToast());
        row(products, 0).findViewById(R.id.company_name).performClick();
        ShadowActivity.IntentForResult company = picker(form, CompanyActivity.class, 7);
        // The company picker answers with result code 5 and the company fields, with index 0 for
        // the row.
        shadowOf(form).receiveResult(company.intent, 5, new Intent().putExtra("company_id", "1102")
                .putExtra("company_name", "上海包装有限公司").putExtra("company_phone", "021-1234")
                .putExtra("company_address", "上海").putExtra("company_industry", "包装").putExtra("index", 0));
        save(form, "请选择第1个企业联系人");
        row(products, 0).findViewById(R.id.contact_name).performClick();
        ShadowActivity.IntentForResult contact = picker(form, CompanyContactActivity.class, 9);
        // The contact picker is opened for the chosen company's id.
        assertEquals("1102", contact.intent.getStringExtra("company_id"));
        // The contact picker answers with result code 7.
        shadowOf(form).receiveResult(contact.intent, 7, new Intent().putExtra("contact_id", "1102")
                .putExtra("contact_name", "钱七").putExtra("index", 0));
        assertEquals("钱七", texts(products, R.id.contact_name).get(0));
        save(form, "请填写第1个产品数量");
        ((EditText) row(products, 0).findViewById(R.id.product_weight)).setText("6.5");

        form.findViewById(R.id.add_paper_layout).performClick();
        // A new empty row fails validation as product 2.
        save(form, "请选择第2个产品模板");
        row(products, 1).findViewById(R.id.delete_img).performClick();
        // Removing row 1 leaves one row, and the last row cannot be removed.
        row(products, 0).findViewById(R.id.delete_img).performClick();
        assertEquals("订单须保证至少有一个产品，不能删除哦", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.add_note_text)).setText("新客户");
        // Saving sends user/saveMonthTask; once it replies the form shows its success toast and
        // finishes.
        after("user/saveMonthTask", () -> form.findViewById(R.id.right_btn).performClick());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        JsonObject plan = server.find("monthTasks", "title", "新品月计划");
        assertEquals("1", StubServer.str(plan, "userId"));
        // A new plan is saved as status "0", the pending state in the details test.
        assertEquals("0", StubServer.str(plan, "monthtask_status"));
        assertEquals("新客户", StubServer.str(plan, "text"));
        String img = StubServer.str(plan, "img");
        // The single URL, with no comma, ends with the name of the second upload the server
        // received, so only the replacing picture is kept.
        assertTrue(img, img.startsWith(server.getBaseUrl() + "files/fcrmphotos-") && !img.contains(",")
                && img.endsWith("-" + server.received("upload").get(1).get("name")));
        JsonObject product = plan.getAsJsonArray("products").get(0).getAsJsonObject();
        // The row sends the template's product id, the company and contact ids and the weight as
        // typed.
        assertEquals(Arrays.asList("1101", "1102", "1102", "6.5"), Arrays.asList(StubServer.str(product, "product_id"),
                StubServer.str(product, "business_id"), StubServer.str(product, "contact_id"), StubServer.str(product, "weight")));

        // The month view gets no refresh on its own; choosing the current month fetches it again.
        chooseMonth(view, month);
        assertEquals(Arrays.asList("新品月计划"), texts((RecyclerView) view.findViewById(R.id.recyclerview), R.id.plan_title));
        // The new plan's 6.5 t count as planned, shown with two decimals, with nothing finished.
        assertEquals("6.50", text(view, R.id.plan_weight));
        assertEquals("0.00", text(view, R.id.finish_weight));
    }

    /** The audit screen as the waiting list opens it: the row of its reply and the list's key. */
    private AuditMonthPlanActivity audit(String id, String title, String month, String created) {
        // The row is written with single quotes, which Gson's parser accepts; plan 1104 gets a
        // different user name from the others.
        String row = "{'id':'" + id + "','title':'" + title + "','year':'2025','month':'" + month + "','created':'"
                + created + "','user_name':'" + (id.equals("1104") ? "王五" : "张三") + "','head_img':''}";
        Intent intent = new Intent().putExtra("month_plan_info", new Gson().fromJson(row, GetMonthTaskListByStatusData.class))
                .putExtra("jump_key", "待审核月计划");
        // The count is taken before the screen is built so that settle waits for this screen's own
        // product list reply, even after an earlier audit in the same test.
        int replies = PlanScreens.replies("user/getProductListByMonthTaskId");
        AuditMonthPlanActivity audit = Robolectric.buildActivity(AuditMonthPlanActivity.class, intent).setup().get();
        settle("user/getProductListByMonthTaskId", replies + 1);
        return audit;
    }

    @Test
    public void approverRejectsAPendingPlanOnlyWithAReasonOrApprovesIt() {
        // Logs in as the approver, a different user from the plan's owner.
        TestSupport.login("13800000001");
        AuditMonthPlanActivity audit = audit("1102", "6月牛皮纸计划", "06", "1748484000000");
        // The head text is the first character of the user name; plan_date is built from the year
        // and the two-digit month, and audit_date from the created milliseconds.
        assertEquals(Arrays.asList("张三", "张", "6月牛皮纸计划", "1102", "2025-06", "2025-05"), Arrays.asList(text(audit, R.id.contact_name),
                text(audit, R.id.head_text), text(audit, R.id.plan_title), text(audit, R.id.order_id),
                text(audit, R.id.plan_date), text(audit, R.id.audit_date)));
        // The reason field is shown for a plan opened from the waiting list.
        assertEquals(View.VISIBLE, audit.findViewById(R.id.audit_reason_edit_layout).getVisibility());
        RecyclerView products = (RecyclerView) audit.findViewById(R.id.recyclerview);
        assertEquals(Arrays.asList("牛皮纸"), texts(products, R.id.product_name));
        assertEquals(Arrays.asList("4.5"), texts(products, R.id.product_count));

        audit.findViewById(R.id.refused_btn).performClick();
        assertEquals("驳回此月计划需填写审核理由。", ShadowToast.getTextOfLatestToast());
        // Rejecting without a reason only shows a toast and sends no approval request.
        assertEquals(0, server.received("user/approvalMonthTask").size());
        ((EditText) audit.findViewById(R.id.audit_reason_edit)).setText("价格待定");
        after("user/approvalMonthTask", () -> audit.findViewById(R.id.refused_btn).performClick());
        assertTrue(audit.isFinishing());
        JsonObject plan = server.find("monthTasks", "id", "1102");
        // A rejected plan gets status "-1", and the typed reason is stored as dismiss_reason.
        assertEquals("-1", StubServer.str(plan, "monthtask_status"));
        assertEquals("价格待定", StubServer.str(plan, "dismiss_reason"));

        // The month is given as "7" here, not zero-padded.
        AuditMonthPlanActivity other = audit("1104", "7月灰板纸计划", "7", "1748827800000");
        after("user/approvalMonthTask", () -> other.findViewById(R.id.agree_btn).performClick());
        assertTrue(other.isFinishing());
        // Approving sets status "1".
        assertEquals("1", StubServer.str(server.find("monthTasks", "id", "1104"), "monthtask_status"));

        Intent intent = new Intent().putExtra("month_Plan_id", "1102");
        MonthPlanDetailsActivity details = Robolectric.buildActivity(MonthPlanDetailsActivity.class, intent).setup().get();
        // First getMonthTaskInfo of this test, so one reply is enough.
        settle("user/getMonthTaskInfo", 1);
        assertEquals("被驳回", text(details, R.id.audit_state));
    }

    @Test
    public void anUnknownUserIsSentBackToLogin() {
        TestSupport.login("13800000000");
        // The logged-in user's row is removed, so the server no longer knows the user id the app
        // sends.
        server.table("users").remove(server.find("users", "id", "1"));
        Intent intent = new Intent().putExtra("month_Plan_id", "1101");
        MonthPlanDetailsActivity details = Robolectric.buildActivity(MonthPlanDetailsActivity.class, intent).setup().get();
        settle("user/getMonthTaskInfo", 1);
        assertEquals("用户身份异常，请重新登录", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(details).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is started with jump_key token_error, and the stored personal id is
        // cleared.
        assertEquals("token_error", login.getStringExtra("jump_key"));
        assertEquals("", com.zenroza.workcloud.global.UserPrefs.getPersonalId(details));
    }
}
