/*
 * Drives the new-visit screen under Robolectric against a stub server. The first test opens the
 * screen from the recent-visits list and fills company, contact and place by answering the screens
 * it starts. It then uploads and prunes pictures, saves, and checks the visit in both the recent
 * list and the contact's list. A second test walks save through each missing-field toast, the
 * 200-character text limit and the pending-upload guard. The last two exercise the visit company
 * chooser, including its second page and the new-contact offer; pick and the helpers imported from
 * VisitRecordActivityTest carry the shared steps.
 */
package com.zenroza.workcloud.visit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.TestSupport;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.activity.ChooseLocationActivity;
import com.zenroza.workcloud.activity.ChooseVisitCompanyActivity;
import com.zenroza.workcloud.activity.CompanyActivity;
import com.zenroza.workcloud.activity.CompanyContactActivity;
import com.zenroza.workcloud.activity.NewContactActivity;
import com.zenroza.workcloud.activity.NewVisitActivity;
import com.zenroza.workcloud.activity.ShowBigImgActivity;
import com.zenroza.workcloud.activity.VisitRecordActivity;
import com.zenroza.workcloud.activity.VisitRecordListActivity;
import com.zenroza.workcloud.dialog.AddContactDialog;
import com.zenroza.workcloud.dialog.CancelLabelDialog;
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

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.zenroza.workcloud.visit.VisitRecordActivityTest.param;
import static com.zenroza.workcloud.visit.VisitRecordActivityTest.record;
import static com.zenroza.workcloud.visit.VisitRecordActivityTest.row;
import static com.zenroza.workcloud.visit.VisitRecordActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new visit, and the company and contact chooser that nothing opens.
 */
@RunWith(RobolectricTestRunner.class)
public class NewVisitActivityTest {

    /**
     * Fresh stub per test, built in setUp; tests read the requests it received and insert rows
     * into its tables.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Trims the businesses table with keepOnly before any screen loads; the chooser test below
        // waits for exactly two company rows.
        TestSupport.keepOnly(server, "businesses", "8");
        // Logs in before any activity is built; the saved visit is checked for userId 1.
        TestSupport.login("13800000000");
    }

    /** Clicks the view, then hands back what the screen it started answers; returns that screen's intent. */
    static Intent pick(Activity screen, int viewId, int resultCode, String... extras) {
        screen.findViewById(viewId).performClick();
        // Read right after the click, because getNextStartedActivityForResult takes the queued
        // start off the queue, so each pick sees only its own screen.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        Intent data = new Intent();
        // Extras come as key/value pairs flattened into one varargs array, so ("location_name",
        // "南京东路2号") puts one extra; an odd count throws ArrayIndexOutOfBoundsException on the last
        // key.
        for (int i = 0; i < extras.length; i += 2) {
            data.putExtra(extras[i], extras[i + 1]);
        }
        // Delivers resultCode and data to the screen as the answer to the request that
        // started.intent was sent with, so the screen's onActivityResult sees the matching request
        // code.
        shadowOf(screen).receiveResult(started.intent, resultCode, data);
        return started.intent;
    }

    /**
     * Opens the new-visit screen the way the recent-visits list does, through its right button,
     * and checks that the list tags the intent with jump_key VisitRecordListActivity.
     */
    private static NewVisitActivity newVisitFromTheList(ActivityController<VisitRecordListActivity> list) {
        list.get().findViewById(R.id.right_btn).performClick();
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        assertEquals("VisitRecordListActivity", intent.getStringExtra("jump_key"));
        // Empties the application-wide queue so this start does not turn up in a later
        // getNextStartedActivity check.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return Robolectric.buildActivity(NewVisitActivity.class, intent).setup().get();
    }

    @Test
    public void aNewVisitSendsWhatWasPickedAndShowsInBothLists() throws Exception {
        // The list controller is kept so the test can pause and resume it later and read the new
        // visit from it.
        ActivityController<VisitRecordListActivity> list = Robolectric.buildActivity(VisitRecordListActivity.class).setup();
        final NewVisitActivity screen = newVisitFromTheList(list);
        // Result code 5 with company_id and company_name fills the company; the started intent
        // shows the row opened CompanyActivity tagged NewVisitActivity.
        Intent company = pick(screen, R.id.visit_company_layout, 5, "company_id", "802", "company_name", "华夏贸易公司");
        assertEquals(CompanyActivity.class.getName(), company.getComponent().getClassName());
        assertEquals("NewVisitActivity", company.getStringExtra("jump_key"));
        // The contact picker is opened with the company picked just before (802), which is why the
        // company goes first.
        Intent contact = pick(screen, R.id.visit_contact_layout, 7, "contact_id", "803", "contact_name", "周八");
        assertEquals(CompanyContactActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals("802", contact.getStringExtra("company_id"));
        Intent place = pick(screen, R.id.location_choose, 3, "location_name", "南京东路2号");
        assertEquals(ChooseLocationActivity.class.getName(), place.getComponent().getClassName());
        assertEquals("华夏贸易公司", ((TextView) screen.findViewById(R.id.company_name)).getText().toString());
        assertEquals("周八", ((TextView) screen.findViewById(R.id.people_name)).getText().toString());
        assertEquals("南京东路2号", ((TextView) screen.findViewById(R.id.location_name)).getText().toString());
        ((TextView) screen.findViewById(R.id.input_content)).setText("签约");

        // Waits for the screen's uploadSign field, read by reflection, because each upload request
        // checked below must carry it as sign.
        TestSupport.waitUntil(() -> TestSupport.field(screen, "uploadSign") != null);
        TestSupport.pickPictures(screen, screen.findViewById(R.id.fiv), "stubs/server/visit_801.png", "stubs/server/visit_802.png");
        // Two pictures give two entries in uploadedUrls once both uploads are done; uploads.get(1)
        // is the second picture's request.
        TestSupport.waitUntil(() -> ((Map<?, ?>) TestSupport.field(screen, "uploadedUrls")).size() == 2);
        List<Map<String, String>> uploads = server.received("upload");
        assertEquals("fcrmphotos", uploads.get(1).get("bucket"));
        assertEquals(TestSupport.field(screen, "uploadSign"), uploads.get(1).get("sign"));
        final RecyclerView pictures = (RecyclerView) screen.findViewById(R.id.recyclerview);
        // Three children for two pictures: the list holds one item more than the pictures it
        // shows.
        assertEquals(3, pictures.getChildCount());
        // Tapping the second picture opens a preview whose ViewPager holds both pictures and
        // starts at index 1.
        pictures.getChildAt(1).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        ViewPager pager = (ViewPager) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        preview.dismiss();
        // Deleting the first picture leaves two children, so only the second upload should reach
        // the saved visit.
        pictures.getChildAt(0).findViewById(R.id.ll_del).performClick();
        TestSupport.waitUntil(() -> pictures.getChildCount() == 2);

        screen.findViewById(R.id.right_btn).performClick();
        // Saving runs asynchronously; the screen finishes only after the server answers.
        TestSupport.waitUntil(screen::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> saved = server.received("user/saveVisit").get(0);
        assertEquals("1", saved.get("userId"));
        assertEquals("802", saved.get("business_id"));
        assertEquals("803", saved.get("business_contact_id"));
        assertEquals("南京东路2号", saved.get("address"));
        assertEquals("签约", saved.get("text"));
        String img = saved.get("img"); // the second picture's upload, the first was deleted
        // A single URL, with no comma, under the stub's files/fcrmphotos- prefix and ending in the
        // name of upload 1.
        assertTrue(img, img.startsWith(server.getBaseUrl() + "files/fcrmphotos-") && !img.contains(",")
                && img.endsWith("-" + uploads.get(1).get("name")));

        // The pause/resume cycle is how the test gets the list to show the new visit, which lands
        // above the seeded 回访客户.
        list.pause().resume();
        final RecyclerView recent = (RecyclerView) list.get().findViewById(R.id.recyclerview);
        TestSupport.waitUntil(() -> texts(recent, R.id.visit_content).contains("签约"));
        assertEquals(Arrays.asList("签约", "回访客户"), texts(recent, R.id.visit_content).subList(0, 2));
        // The contact's own list for company 802 and contact 803 must also show 签约 first, with
        // exactly one photo.
        VisitRecordActivity ofContact = record("VisitRecordListActivity", "802", "华夏贸易公司", "803", "周八");
        final RecyclerView visits = (RecyclerView) ofContact.findViewById(R.id.recyclerview);
        TestSupport.waitUntil(() -> texts(visits, R.id.visit_content).size() == 2);
        assertEquals(Arrays.asList("签约", "回访客户"), texts(visits, R.id.visit_content));
        RecyclerView photos = (RecyclerView) row(visits, R.id.visit_content, "签约").findViewById(R.id.recyclerview);
        assertEquals(1, photos.getChildCount());
        photos.getChildAt(0).performClick();
        Intent big = shadowOf(ofContact).getNextStartedActivity();
        // The photo opens the big-image viewer with just the saved URL, and the viewer counts one
        // page.
        assertEquals(Arrays.asList(img), big.getStringArrayListExtra("photos"));
        ShowBigImgActivity viewer = Robolectric.buildActivity(ShowBigImgActivity.class, big).setup().get();
        assertEquals("1", ((TextView) viewer.findViewById(R.id.count_page)).getText().toString());
    }

    @Test
    public void saveAsksForWhatIsMissingWaitsForUploadsAndTheTextIsLimited() throws Exception {
        NewVisitActivity screen = newVisitFromTheList(Robolectric.buildActivity(VisitRecordListActivity.class).setup());
        // Each save attempt stops at the first missing field, in the order company, contact,
        // place, text; filling one moves the toast on to the next.
        screen.findViewById(R.id.right_btn).performClick();
        assertEquals("请选择拜访公司", ShadowToast.getTextOfLatestToast());
        // The contact row opens nothing until a company is picked; it only toasts.
        screen.findViewById(R.id.visit_contact_layout).performClick();
        assertEquals("请先选择拜访企业", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).peekNextStartedActivity());
        pick(screen, R.id.visit_company_layout, 5, "company_id", "802", "company_name", "华夏贸易公司");
        screen.findViewById(R.id.right_btn).performClick();
        assertEquals("请选择拜访联系人", ShadowToast.getTextOfLatestToast());
        pick(screen, R.id.visit_contact_layout, 7, "contact_id", "803", "contact_name", "周八");
        screen.findViewById(R.id.right_btn).performClick();
        assertEquals("请选择所在位置", ShadowToast.getTextOfLatestToast());
        pick(screen, R.id.location_choose, 3, "location_name", "南京东路2号");
        screen.findViewById(R.id.right_btn).performClick();
        assertEquals("请对此拜访进行相应的描述", ShadowToast.getTextOfLatestToast());

        TextView text = (TextView) screen.findViewById(R.id.input_content);
        TextView counter = (TextView) screen.findViewById(R.id.content_count);
        // 201 characters are cut to 200, and the counter reads length/200; clearing the text
        // resets it to 0/200.
        text.setText(String.join("", Collections.nCopies(201, "访")));
        assertEquals(200, text.getText().length());
        assertEquals("200/200", counter.getText().toString());
        text.setText("");
        assertEquals("0/200", counter.getText().toString());
        text.setText("拜访");

        // One picture is picked without waiting for its upload, so save is refused while the
        // upload is pending and user/saveVisit receives nothing.
        TestSupport.pickPictures(screen, screen.findViewById(R.id.fiv), "stubs/server/visit_801.png");
        screen.findViewById(R.id.right_btn).performClick();
        assertEquals("请稍等,正在上传图片...", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received("user/saveVisit").isEmpty());

        // Back asks for confirmation through a CancelLabelDialog; yes finishes the screen.
        screen.findViewById(R.id.back).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof CancelLabelDialog);
        confirm.findViewById(R.id.yes).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void chooseVisitCompanyListsTheCompaniesWithTheirContactsAndReturnsTheChosenNames() {
        // Built directly from an explicit intent, not from the new-visit screen.
        ChooseVisitCompanyActivity screen = Robolectric.buildActivity(ChooseVisitCompanyActivity.class,
                new Intent(WorkCloud.getContext(), ChooseVisitCompanyActivity.class)).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview);
        TestSupport.waitUntil(() -> texts(list, R.id.company_name).size() == 2);
        assertEquals(Arrays.asList("星辰科技有限公司", "华夏贸易公司"), texts(list, R.id.company_name));
        // Each company row holds its own nested contacts list, read once it loads.
        final RecyclerView contacts = (RecyclerView) row(list, R.id.company_name, "星辰科技有限公司").findViewById(R.id.recyclerview);
        TestSupport.waitUntil(() -> texts(contacts, R.id.name).size() == 2);
        assertEquals(Arrays.asList("赵六", "孙七"), texts(contacts, R.id.name));

        row(contacts, R.id.name, "孙七").findViewById(R.id.is_check).performClick();
        // The condition is already true; the call is here only for whatever waitUntil runs before
        // it checks, between the tick and the save.
        TestSupport.waitUntil(() -> true);
        screen.findViewById(R.id.right_btn).performClick();
        assertTrue(screen.isFinishing());
        // Result code 2 carries the chosen names as visit_company_name and visit_people_name.
        assertEquals(2, shadowOf(screen).getResultCode());
        assertEquals("星辰科技有限公司", shadowOf(screen).getResultIntent().getStringExtra("visit_company_name"));
        assertEquals("孙七", shadowOf(screen).getResultIntent().getStringExtra("visit_people_name"));
    }

    @Test
    public void companiesPageByFiftyAndACompanyWithoutContactsOffersANewContact() {
        // Inserts 55 companies for user 1, ids 810 to 864, so the list runs past its first page.
        for (int i = 10; i < 65; i++) {
            JsonObject company = new JsonObject();
            company.addProperty("id", "8" + i);
            company.addProperty("userId", "1");
            company.addProperty("business_name", "公司" + i);
            server.insert("businesses", company);
        }
        ChooseVisitCompanyActivity screen = Robolectric.buildActivity(ChooseVisitCompanyActivity.class,
                new Intent(WorkCloud.getContext(), ChooseVisitCompanyActivity.class)).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview);
        TestSupport.waitUntil(() -> texts(list, R.id.company_name).contains("公司10"));
        row(list, R.id.company_name, "公司10").findViewById(R.id.is_check).performClick();
        // Ticking 公司10 makes the screen ask for that company's contacts with businessId 810.
        TestSupport.waitUntil(() -> "810".equals(param(server, "user/getContactListByBusinessId", "businessId")));
        final int rows = list.getAdapter().getItemCount();
        // Scrolling to the last row fetches the next page; the second request sends start 2.
        list.scrollToPosition(rows - 1);
        TestSupport.waitUntil(() -> server.received("user/getBusinessList").size() == 2);
        assertEquals("2", param(server, "user/getBusinessList", "start"));
        // With the two companies the previous test lists, there are 57 in all: 50 on the first
        // page, then 7.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == rows + 7);
        TestSupport.waitUntil(() -> true);
        screen.findViewById(R.id.right_btn).performClick(); // page 2 kept the choice of 公司10
        // 公司10 was inserted without contacts, so save does not finish and offers an
        // AddContactDialog instead; yes opens NewContactActivity.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof AddContactDialog);
        assertFalse(screen.isFinishing());
        offer.findViewById(R.id.yes).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewContactActivity.class.getName(), started.getComponent().getClassName());
        NewContactActivity form = Robolectric.buildActivity(NewContactActivity.class, started).setup().get();
        assertEquals("公司10", ((TextView) form.findViewById(R.id.company_name)).getText().toString());
        // The form comes with 公司10 filled in and its company chooser disabled; the contact saved
        // from it gets business_id 810.
        assertFalse(form.findViewById(R.id.choose_company).isEnabled());
        ((TextView) form.findViewById(R.id.contact_name)).setText("吴九");
        ((TextView) form.findViewById(R.id.contact_phone)).setText("13900000810");
        ((TextView) form.findViewById(R.id.choose_gender)).setText("男");
        ((TextView) form.findViewById(R.id.contact_jobs)).setText("经理");
        form.findViewById(R.id.right_btn).performClick();
        TestSupport.waitUntil(form::isFinishing);
        assertEquals("810", StubServer.str(server.find("contacts", "contact_name", "吴九"), "business_id"));
    }
}
