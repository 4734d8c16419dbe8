/*
 * Robolectric tests drive the company screens against a StubServer: each test opens an activity
 * with an Intent, waits for the stub's answers to reach the views, then checks the intents
 * started, the activity results, the toasts and what the server stored or received. setUp runs
 * before every test, takes the server from TestSupport, narrows its "businesses" table and its
 * users, and logs in with the first staff phone. The row, texts, type, next, open and clickRight
 * helpers are imported from ContactActivityTest, so both classes find rows and idle the main
 * looper the same way. Local helpers lay out a ViewPager or RecyclerView at fixed sizes so that
 * its children exist to be read.
 */
package com.zenroza.workcloud.company;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.TestSupport;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.activity.AddCompanyActivity;
import com.zenroza.workcloud.activity.ChooseLocationActivity;
import com.zenroza.workcloud.activity.CompanyActivity;
import com.zenroza.workcloud.activity.CompanyContactActivity;
import com.zenroza.workcloud.activity.CompanyInfoActivity;
import com.zenroza.workcloud.activity.InventoryActivity;
import com.zenroza.workcloud.activity.LoginActivity;
import com.zenroza.workcloud.activity.OrderRecordActivity;
import com.zenroza.workcloud.activity.PermissionManagerActivity;
import com.zenroza.workcloud.activity.ShareCompanyActivity;
import com.zenroza.workcloud.activity.TeamCompanyActivity;
import com.zenroza.workcloud.activity.VisitRecordActivity;
import com.zenroza.workcloud.dialog.SaveHintDialog;
import com.zenroza.workcloud.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zenroza.workcloud.contact.ContactActivityTest.clickRight;
import static com.zenroza.workcloud.contact.ContactActivityTest.next;
import static com.zenroza.workcloud.contact.ContactActivityTest.open;
import static com.zenroza.workcloud.contact.ContactActivityTest.row;
import static com.zenroza.workcloud.contact.ContactActivityTest.text;
import static com.zenroza.workcloud.contact.ContactActivityTest.texts;
import static com.zenroza.workcloud.contact.ContactActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Companies: the company list, adding one, choosing a location, a company's page, sharing it.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyActivityTest {

    /**
     * Assigned again in each setUp; tests read its tables and the requests it received, and they
     * edit its tables to change what later screens load.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.keepOnly(server, "businesses", "7");
        // Any user whose id string has more than one character is dropped, so only
        // single-character ids remain before the tests insert their own rows.
        server.table("users").removeIf(user -> StubServer.str(user, "id").length() > 1); // the seeded staff only
        // Tests that need another user call login again before opening a screen, since each screen
        // reads the session when it loads.
        TestSupport.login("13800000000");
    }

    /**
     * With "HomeFragment" as the jump key, a row click starts TeamCompanyActivity; other keys make
     * the list a picker that returns its choice.
     */
    private static CompanyActivity companies(String jumpKey) {
        return open(CompanyActivity.class, new Intent().putExtra("jump_key", jumpKey));
    }

    private static RecyclerView list(android.app.Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recyclerview);
    }

    @Test
    public void companyListOpensTheCompanyPageOrReturnsItToPickers() {
        CompanyActivity home = companies("HomeFragment");
        // row waits until the list has loaded and laid out this company, so the texts call below
        // reads the loaded rows and not an empty list.
        row(list(home), R.id.company_name, "北京华兴建材有限公司");
        assertEquals(Arrays.asList("上海宏达贸易有限公司", "北京华兴建材有限公司"), texts(list(home), R.id.company_name));
        row(list(home), R.id.company_name, "上海宏达贸易有限公司").performClick();
        Intent page = next(home, TeamCompanyActivity.class);
        assertEquals("701", page.getStringExtra("company_id"));
        assertEquals("上海宏达贸易有限公司", page.getStringExtra("company_name"));
        assertEquals("贸易", page.getStringExtra("company_industry"));

        // Picker mode: with jump key "NewMonthPlanActivity", a click finishes the activity with
        // result code 5 instead of starting the company page.
        CompanyActivity picker = open(CompanyActivity.class,
                new Intent().putExtra("jump_key", "NewMonthPlanActivity").putExtra("index", 3));
        row(list(picker), R.id.company_name, "北京华兴建材有限公司").performClick();
        assertEquals(5, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("702", result.getStringExtra("company_id"));
        assertEquals("北京华兴建材有限公司", result.getStringExtra("company_name"));
        assertEquals("建材", result.getStringExtra("company_industry"));
        // The index extra passes through unchanged, 3 in and 3 out; the default of -1 would show
        // that it had been dropped.
        assertEquals(3, result.getIntExtra("index", -1));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void addedCompanyShowsInTheListAndOnItsPage() {
        CompanyActivity home = companies("HomeFragment");
        home.findViewById(R.id.add_cooperation_company).performClick();
        AddCompanyActivity add = open(AddCompanyActivity.class, next(home, AddCompanyActivity.class));
        type(add, R.id.company_name, "杭州新纪元纸业有限公司");
        type(add, R.id.company_phone, "0571-60000799");
        type(add, R.id.company_address, "杭州市西湖区龙井路1号");
        type(add, R.id.company_industry, "造纸");
        type(add, R.id.company_code, "91330106MA2B799");
        clickRight(add);
        // Nothing is saved on the right button alone; the save button sits in the dialog it opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        // Saving waits for the server's answer, so the test polls until the activity finishes
        // before it reads the toast.
        TestSupport.waitUntil(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JsonObject saved = server.find("businesses", "business_name", "杭州新纪元纸业有限公司");
        // userId "1" is the user logged in by setUp; the five stored fields are compared together
        // as one list string.
        assertEquals("[1, 0571-60000799, 杭州市西湖区龙井路1号, 造纸, 91330106MA2B799]", Arrays.asList(
                StubServer.str(saved, "userId"), StubServer.str(saved, "business_number"), StubServer.str(saved, "address"),
                StubServer.str(saved, "industry"), StubServer.str(saved, "business_code")).toString());

        // A new CompanyActivity loads the list again from the server, which is where the added
        // company has to show.
        home = companies("HomeFragment");
        row(list(home), R.id.company_name, "杭州新纪元纸业有限公司").performClick();
        TeamCompanyActivity page = open(TeamCompanyActivity.class, next(home, TeamCompanyActivity.class));
        TestSupport.waitUntil(() -> text(page, R.id.company_phone).equals("0571-60000799"));
        assertEquals("杭州市西湖区龙井路1号", text(page, R.id.company_address));
        assertEquals("造纸", text(page, R.id.company_industry));
        // A new company has no stock, so its page shows the empty-inventory layout.
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_inventory_layout).getVisibility());
    }

    @Test
    public void locationListsNearbyPlacesAndSearchesTheCityAfresh() {
        // Permission is granted and a GPS fix is simulated before the activity opens, so it finds
        // a location without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) WorkCloud.getContext().getSystemService(WorkCloud.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(here);

        ChooseLocationActivity choose = open(ChooseLocationActivity.class, new Intent());
        RecyclerView places = list(choose);
        // Waiting for a row further down makes sure the nearby list is filled; then exactly 10
        // places must show, the first two in this order, and "新世界城" must not be among them.
        row(places, R.id.title, "来福士广场");
        List<String> nearby = texts(places, R.id.title);
        assertEquals(10, nearby.size());
        assertEquals(Arrays.asList("上海市人民政府", "人民广场"), nearby.subList(0, 2));
        assertFalse(nearby.contains("新世界城"));

        // Each text change starts a new search: "上海" gives 8 places, and "上海博" narrows them to
        // one, which arrives later, hence the wait.
        type(choose, R.id.search, "上海");
        row(places, R.id.title, "上海虹桥站");
        assertEquals(8, texts(places, R.id.title).size());
        type(choose, R.id.search, "上海博");
        TestSupport.waitUntil(() -> texts(places, R.id.title).equals(Arrays.asList("上海博物馆")));
        row(places, R.id.title, "上海博物馆").performClick();
        // Picking a place finishes with result code 3 and the place name as "location_name".
        assertEquals(3, shadowOf(choose).getResultCode());
        assertEquals("上海博物馆", shadowOf(choose).getResultIntent().getStringExtra("location_name"));
    }

    @Test
    public void companyPageShowsStockPagesAndOpensItsScreens() {
        // The controller is kept, unlike with open(), so the test can pause and resume the page at
        // the end.
        ActivityController<TeamCompanyActivity> controller = Robolectric.buildActivity(TeamCompanyActivity.class,
                new Intent(WorkCloud.getContext(), TeamCompanyActivity.class).putExtra("company_id", "701")
                        .putExtra("company_name", "上海宏达贸易有限公司").putExtra("company_industry", "贸易")).setup();
        TeamCompanyActivity page = controller.get();
        // The phone number appears only once the business info request has answered, so it marks
        // the page as loaded.
        TestSupport.waitUntil(() -> text(page, R.id.company_phone).equals("021-60000701"));
        assertEquals("上海宏达贸易有限公司", text(page, R.id.title_text));
        assertEquals("上海市黄浦区人民大道100号", text(page, R.id.company_address));
        ViewPager pager = (ViewPager) page.findViewById(R.id.viewpager);
        // Three stock pages; pages() reads only the children the pager has laid out, and the first
        // of them holds "瓦楞纸 12.5T".
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(pages(pager).contains("瓦楞纸 12.5T"));
        // On page 0 the left arrow is disabled; two clicks on the right arrow reach index 2, the
        // last page, where the right arrow is disabled.
        assertFalse(page.findViewById(R.id.arrow_left).isEnabled());
        page.findViewById(R.id.arrow_right).performClick();
        page.findViewById(R.id.arrow_right).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(pages(pager).contains("白卡纸 3.2T"));
        assertFalse(page.findViewById(R.id.arrow_right).isEnabled());

        // rows and screens are parallel arrays: the row at index i must start the screen at index
        // i, and each carries company_id "701".
        int[] rows = {R.id.contact_layout, R.id.order_record_layout, R.id.inventory_manager,
                R.id.permission_manager_layout, R.id.visit_record_layout};
        Class<?>[] screens = {CompanyContactActivity.class, OrderRecordActivity.class, InventoryActivity.class,
                PermissionManagerActivity.class, VisitRecordActivity.class};
        for (int i = 0; i < rows.length; i++) {
            page.findViewById(rows[i]).performClick();
            assertEquals("701", next(page, screens[i]).getStringExtra("company_id"));
        }
        clickRight(page);
        assertEquals("701", next(page, ShareCompanyActivity.class).getStringExtra("company_id"));

        // Pausing and resuming makes the page load its info again; the test waits for a second
        // getBusinessInfoByBusinessId request and for the pager to hold 3 pages again with the
        // last one readable.
        controller.pause().resume();
        pages(pager); // a layout pass while the page reloads
        TestSupport.waitUntil(() -> server.received("user/getBusinessInfoByBusinessId").size() == 2);
        TestSupport.waitUntil(() -> pager.getAdapter().getCount() == 3 && pages(pager).contains("白卡纸 3.2T"));
    }

    /**
     * Measuring and laying out at 480 by 300 makes the pager create its children; the result holds
     * "product inventory" for each attached child only, not for every page of the adapter.
     */
    private static List<String> pages(ViewPager pager) {
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 300);
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages.add(((TextView) pager.getChildAt(i).findViewById(R.id.product_name)).getText() + " "
                    + ((TextView) pager.getChildAt(i).findViewById(R.id.inventory)).getText());
        }
        return pages;
    }

    /** Ticks the user; the adapter takes the tick into its selection as the row is bound again. */
    private static void check(ShareCompanyActivity share, String name) {
        row(list(share), R.id.user_name, name).findViewById(R.id.is_check).performClick();
        // This second lookup measures and lays out the list again, which rebinds the ticked row.
        row(list(share), R.id.user_name, name);
    }

    @Test
    public void sharedCompanyShowsInTheColleaguesList() {
        // As user 1, the colleagues offered for company 701 are 李四 and 王五, in that order.
        ShareCompanyActivity share = open(ShareCompanyActivity.class, new Intent().putExtra("company_id", "701"));
        row(list(share), R.id.user_name, "王五");
        assertEquals(Arrays.asList("李四", "王五"), texts(list(share), R.id.user_name));
        check(share, "李四");
        clickRight(share);
        TestSupport.waitUntil(share::isFinishing);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // After logging in with the second phone, the company list shows 上海宏达贸易有限公司 beside
        // 广州远航物流有限公司, and the share list for 701 offers only 王五.
        TestSupport.login("13800000001");
        CompanyActivity home = companies("HomeFragment");
        row(list(home), R.id.company_name, "上海宏达贸易有限公司");
        assertEquals(Arrays.asList("上海宏达贸易有限公司", "广州远航物流有限公司"), texts(list(home), R.id.company_name));
        ShareCompanyActivity again = open(ShareCompanyActivity.class, new Intent().putExtra("company_id", "701"));
        row(list(again), R.id.user_name, "王五");
        assertEquals(Arrays.asList("王五"), texts(list(again), R.id.user_name));
    }

    @Test
    public void aTickOnTheFirstPageOfColleaguesOutlastsTheNextPage() {
        // 55 more users make the colleague list longer than one request returns, so scrolling to
        // its end sends a second request.
        for (int i = 1; i <= 55; i++) {
            JsonObject user = new JsonObject();
            user.addProperty("name", "同事" + i);
            server.insert("users", user);
        }
        ShareCompanyActivity share = open(ShareCompanyActivity.class, new Intent().putExtra("company_id", "701"));
        check(share, "李四");
        RecyclerView list = list(share);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.waitUntil(() -> server.received("user/getUserListBeforeShare").size() == 2);
        // start counts requests from 1: the second request carries "2" and, in the company list
        // test, the third carries "3".
        assertEquals("2", server.received("user/getUserListBeforeShare").get(1).get("start"));
        row(list, R.id.user_name, "同事55");
        clickRight(share);
        TestSupport.waitUntil(() -> server.received("user/shareBusiness").size() == 1);
        // The share is sent after the next page has been appended, and its ids must still be "2".
        assertEquals("2", server.received("user/shareBusiness").get(0).get("shareUserIds"));
    }

    @Test
    public void companyInfoIsRegisteredAndShowsItsTitle() {
        Intent intent = new Intent().setClassName(WorkCloud.getContext(), CompanyInfoActivity.class.getName());
        // resolveActivity finds the activity only if the package declares it, so a non-null result
        // shows it is registered.
        assertNotNull(WorkCloud.getContext().getPackageManager().resolveActivity(intent, 0));
        CompanyInfoActivity info = Robolectric.buildActivity(CompanyInfoActivity.class, intent).setup().get();
        assertEquals("企业信息", text(info, R.id.title_text));
    }

    @Test
    public void addCompanyAsksForEachFieldAndSavesOnlyAfterTheHint() {
        AddCompanyActivity add = open(AddCompanyActivity.class, new Intent());
        int[] fields = {R.id.company_name, R.id.company_phone, R.id.company_address, R.id.company_industry};
        String[] messages = {"请填写企业名称", "请填写企业联系方式", "请填写企业地址", "请填写企业所属行业"};
        for (int i = 0; i < fields.length; i++) {
            clickRight(add);
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            type(add, fields[i], "x");
        }
        // While fields are missing no SaveHintDialog is shown; once all four are filled, the click
        // opens it, and cancel keeps the screen open with no saveBusiness sent.
        assertFalse(ShadowDialog.getLatestDialog() instanceof SaveHintDialog);
        clickRight(add);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertFalse(add.isFinishing());
        assertTrue(server.received("user/saveBusiness").isEmpty());
    }

    @Test
    public void companyListPagesFiftyAtATimeUntilCodeTwo() {
        // The third phone's user gets 55 companies with userId "3", more than the 50 one request
        // returns.
        TestSupport.login("13800000002");
        for (int i = 1; i <= 55; i++) {
            JsonObject company = new JsonObject();
            company.addProperty("userId", "3");
            company.addProperty("business_name", "企业" + i);
            server.insert("businesses", company);
        }
        CompanyActivity home = companies("HomeFragment");
        RecyclerView list = list(home);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() >= 50);
        // around is what the adapter counts beyond the first 50 companies: with 50 rows plus a
        // footer it is 1, and after the second page the count must be 55 + 1 = 56.
        int around = list.getAdapter().getItemCount() - 50;
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 55 + around);
        // Scrolling back to the top and down again reaches the end once more, which asks for the
        // third page.
        toTopAndEnd(list);
        TestSupport.waitUntil(() -> server.received("user/getBusinessList").size() == 3);
        assertEquals("3", server.received("user/getBusinessList").get(2).get("start"));
        TestSupport.waitUntil(() -> !"正在加载...".equals(footer(list))); // page 3 has answered
        // The third page brought nothing, so the next scroll to the end shows "没有更多了" and no
        // fourth request is sent, as the count of 3 shows.
        toTopAndEnd(list);
        TestSupport.waitUntil(() -> "没有更多了".equals(footer(list)));
        assertEquals(3, server.received("user/getBusinessList").size());
    }

    /**
     * Waiting for position 0 to be laid out makes the later scroll to the end a fresh move that
     * reaches the end again.
     */
    private static void toTopAndEnd(RecyclerView list) {
        list.scrollToPosition(0);
        TestSupport.waitUntil(() -> list.getLayoutManager().findViewByPosition(0) != null);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    /**
     * Returns the first child's text of the last adapter item, or null when that item is not laid
     * out or its text is not visible.
     */
    private static String footer(RecyclerView list) {
        View last = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        TextView text = last == null ? null : (TextView) ((android.view.ViewGroup) last).getChildAt(0);
        return text == null || text.getVisibility() != View.VISIBLE ? null : String.valueOf(text.getText());
    }

    @Test
    public void emptySharesAreRefusedDeniedLocationSaysSoAndAnUnknownUserGoesBackToLogin() {
        // Company 702 with nothing ticked: the share request still goes out with empty ids, the
        // screen stays open, and the right button is enabled again once the answer arrives.
        ShareCompanyActivity share = open(ShareCompanyActivity.class, new Intent().putExtra("company_id", "702"));
        row(list(share), R.id.user_name, "王五");
        clickRight(share);
        TestSupport.waitUntil(() -> server.received("user/shareBusiness").size() == 1);
        TestSupport.waitUntil(() -> share.findViewById(R.id.right_btn).isEnabled());
        assertEquals("", server.received("user/shareBusiness").get(0).get("shareUserIds"));
        assertFalse(share.isFinishing());
        // With both colleagues ticked, the share finishes; a new share screen for 702 then shows
        // the no-user layout and the stub's no-more message.
        check(share, "李四");
        check(share, "王五");
        clickRight(share);
        TestSupport.waitUntil(share::isFinishing);
        ShareCompanyActivity none = open(ShareCompanyActivity.class, new Intent().putExtra("company_id", "702"));
        TestSupport.waitUntil(() -> none.findViewById(R.id.no_user_layout).getVisibility() == View.VISIBLE);
        assertEquals(StubServer.MSG_NO_MORE, ShadowToast.getTextOfLatestToast());

        // No permission is granted here, so the screen requests coarse location; a denial for
        // request code 4 brings the failure toast.
        ChooseLocationActivity choose = open(ChooseLocationActivity.class, new Intent());
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(choose).getLastRequestedPermission().requestedPermissions[0]);
        choose.onRequestPermissionsResult(4, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("定位失败，请检查是否打开定位权限", ShadowToast.getTextOfLatestToast());

        // User 1, the one logged in, is removed, so the next list request fails its identity check
        // and the app starts LoginActivity with jump key "token_error".
        server.table("users").remove(server.find("users", "id", "1"));
        CompanyActivity home = companies("HomeFragment");
        TestSupport.waitUntil(() -> "用户身份异常，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("token_error", next(home, LoginActivity.class).getStringExtra("jump_key"));
    }
}
