/*
 * Runs the visit-list screens under Robolectric against a stub server with a logged-in user. It
 * covers the recent-visits list reached from the main screen and one contact's visit list with its
 * pictures and new-visit round trip. It also covers the filter dialog, which chooses a contact and
 * then a visitor and pages visitors by fifty. The static helpers texts, row, record and param read
 * rows of a RecyclerView, build a VisitRecordActivity from intent extras and read the last request
 * parameter; NewVisitActivityTest imports them. A last test checks that a user missing on the
 * server is sent back to login with the token cleared.
 */
package com.zenroza.workcloud.visit;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.TestSupport;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.activity.LoginActivity;
import com.zenroza.workcloud.activity.MainActivity;
import com.zenroza.workcloud.activity.NewVisitActivity;
import com.zenroza.workcloud.activity.ShowBigImgActivity;
import com.zenroza.workcloud.activity.VisitRecordActivity;
import com.zenroza.workcloud.activity.VisitRecordListActivity;
import com.zenroza.workcloud.dialog.FiltrateDialog;
import com.zenroza.workcloud.global.UserPrefs;
import com.zenroza.workcloud.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The visit lists: the user's recent visits, one contact's visits and their filter.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitRecordActivityTest {

    /**
     * Fresh stub per test, built in setUp; helpers and assertions read the requests it received.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Logs in before any screen is built; requests are checked for userId 1 of this user.
        TestSupport.login("13800000000");
    }

    /** The text of the view id in each row the list shows, top to bottom. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Only attached children are read, so rows scrolled out of view are left out; the paging
        // test scrolls before reading.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(id);
            // Children that lack the id are skipped, so the list can be shorter than
            // getChildCount.
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** The row of the list whose view id shows the text. */
    static View row(RecyclerView list, int id, String text) {
        // The first matching row wins, so a later row with the same text is never returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = (TextView) list.getChildAt(i).findViewById(id);
            if (view != null && text.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Fails the test with the missing text rather than returning null to the caller.
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Builds VisitRecordActivity with the extras callers send; jumpKey names the launching screen,
     * such as ContactDetailsActivity or TeamCompanyActivity. A null contactId leaves out both
     * contact extras, and contactName is then ignored.
     */
    static VisitRecordActivity record(String jumpKey, String companyId, String companyName, String contactId,
                                      String contactName) {
        Intent intent = new Intent(WorkCloud.getContext(), VisitRecordActivity.class).putExtra("jump_key", jumpKey)
                .putExtra("company_id", companyId).putExtra("company_name", companyName);
        if (contactId != null) {
            intent.putExtra("contact_id", contactId).putExtra("contact_name", contactName);
        }
        return Robolectric.buildActivity(VisitRecordActivity.class, intent).setup().get();
    }

    static String param(StubServer server, String path, String name) {
        List<Map<String, String>> calls = server.received(path);
        // Reads the most recent call on path; with none received, get(-1) throws, so tests wait
        // for the request first.
        return calls.get(calls.size() - 1).get(name);
    }

    @Test
    public void recentVisitsShowNewestFirstAndARowOpensThatContactsVisits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opened through the main screen's visit_record button, so the list is built from the
        // intent the app really starts.
        main.findViewById(R.id.visit_record).performClick();
        VisitRecordListActivity screen = Robolectric.buildActivity(VisitRecordListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview);
        TestSupport.waitUntil(() -> texts(list, R.id.company_name).size() == 2);

        // The recent-visits request carries userId 1, the logged-in user.
        assertEquals("1", param(server, "user/getRecentVisitListByUserId", "userId"));
        assertEquals(Arrays.asList("华夏贸易公司", "星辰科技有限公司"), texts(list, R.id.company_name));
        assertEquals(Arrays.asList("周八", "赵六"), texts(list, R.id.contact_name));
        assertEquals(Arrays.asList("回访客户", "介绍新产品"), texts(list, R.id.visit_content));
        assertEquals(Arrays.asList("南京东路2号", "中关村大街8号"), texts(list, R.id.address));
        // Newest first: the visit of the 03rd sits above that of the 01st, with day and month in
        // separate views.
        assertEquals(Arrays.asList("03", "01"), texts(list, R.id.date_day));
        assertEquals(Arrays.asList("12月", "12月"), texts(list, R.id.date_month));

        // Tapping a row passes both the company and the contact of that visit, tagged
        // VisitRecordListActivity.
        row(list, R.id.contact_name, "赵六").performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(VisitRecordActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("VisitRecordListActivity", opened.getStringExtra("jump_key"));
        assertEquals("801", opened.getStringExtra("company_id"));
        assertEquals("星辰科技有限公司", opened.getStringExtra("company_name"));
        assertEquals("801", opened.getStringExtra("contact_id"));
        assertEquals("赵六", opened.getStringExtra("contact_name"));
    }

    @Test
    public void aContactsVisitsShowTheirPicturesAndANewVisitOnReturn() {
        VisitRecordActivity screen = record("ContactDetailsActivity", "801", "星辰科技有限公司", "801", "赵六");
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview);
        TestSupport.waitUntil(() -> texts(list, R.id.visit_content).size() == 2);
        assertEquals("星辰科技有限公司", ((TextView) screen.findViewById(R.id.company_name)).getText().toString());
        assertEquals("赵六", ((TextView) screen.findViewById(R.id.by_visit_people)).getText().toString());
        // Newest first: 李四's visit of 12月02日 sits above 张三's of 12月01日.
        assertEquals(Arrays.asList("拜访人：李四", "拜访人：张三"), texts(list, R.id.visit_people));
        assertEquals(Arrays.asList("2025年12月02日", "2025年12月01日"), texts(list, R.id.visit_time));
        assertEquals(View.GONE, row(list, R.id.visit_content, "商谈合同").findViewById(R.id.no_photo_layout).getVisibility());

        RecyclerView photos = (RecyclerView) row(list, R.id.visit_content, "介绍新产品").findViewById(R.id.recyclerview);
        assertEquals(2, photos.getChildCount());
        // Tapping the second photo passes index 1 and both URLs in order; the viewer shows page 2
        // of 2, so its pages count from 1.
        photos.getChildAt(1).performClick();
        Intent big = shadowOf(screen).getNextStartedActivity();
        assertEquals(1, big.getIntExtra("index", -1));
        assertEquals(Arrays.asList(server.fileUrl("visit_801.png"), server.fileUrl("visit_802.png")),
                big.getStringArrayListExtra("photos"));
        ShowBigImgActivity viewer = Robolectric.buildActivity(ShowBigImgActivity.class, big).setup().get();
        assertEquals("2", ((TextView) viewer.findViewById(R.id.current_page)).getText().toString());
        assertEquals("2", ((TextView) viewer.findViewById(R.id.count_page)).getText().toString());

        // The new visit is started for result with request code 11 and comes with 赵六 already
        // filled in, so only place and text are set before saving.
        screen.findViewById(R.id.new_visit_record).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(11, started.requestCode);
        final NewVisitActivity newVisit = Robolectric.buildActivity(NewVisitActivity.class, started.intent).setup().get();
        assertEquals("赵六", ((TextView) newVisit.findViewById(R.id.people_name)).getText().toString());
        NewVisitActivityTest.pick(newVisit, R.id.location_choose, 3, "location_name", "中关村大街8号");
        ((TextView) newVisit.findViewById(R.id.input_content)).setText("签订合同");
        newVisit.findViewById(R.id.right_btn).performClick();
        TestSupport.waitUntil(newVisit::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // On success the new-visit screen finishes with result code 9, and the company 801 from
        // the list's extras is sent as business_id.
        assertEquals(9, shadowOf(newVisit).getResultCode());
        assertEquals("801", param(server, "user/saveVisit", "business_id"));

        // Hands that result back to the list, which then shows 签订合同 on top, by 张三.
        shadowOf(screen).receiveResult(started.intent, 9, shadowOf(newVisit).getResultIntent());
        TestSupport.waitUntil(() -> texts(list, R.id.visit_content).contains("签订合同"));
        assertEquals(Arrays.asList("签订合同", "商谈合同"), texts(list, R.id.visit_content).subList(0, 2));
        assertEquals("拜访人：张三", texts(list, R.id.visit_people).get(0));
    }

    @Test
    public void theFilterReloadsTheChosenContactsVisitsByTheChosenVisitor() {
        // No contact id, so the screen starts without a chosen contact.
        VisitRecordActivity screen = record("TeamCompanyActivity", "801", "星辰科技有限公司", null, null);
        screen.findViewById(R.id.filtrate_layout).performClick();
        FiltrateDialog dialog = (FiltrateDialog) ShadowDialog.getLatestDialog();
        final RecyclerView contacts = (RecyclerView) dialog.findViewById(R.id.by_visit_recycler);
        TestSupport.waitUntil(() -> texts(contacts, R.id.by_visit_people_name).size() == 2);
        assertEquals(Arrays.asList("赵六", "孙七"), texts(contacts, R.id.by_visit_people_name));
        // The dialog loads the company's contacts at once, but no visit list is requested until a
        // contact is chosen.
        assertTrue("nothing loads before a contact is chosen", server.received("user/getVisitListByContactId").isEmpty());

        // No contact is ticked by hand, yet the visitors load and the reload below uses 赵六, 801,
        // the first contact listed.
        dialog.findViewById(R.id.visit_people_img).performClick();
        final RecyclerView visitors = (RecyclerView) dialog.findViewById(R.id.visit_recycler);
        TestSupport.waitUntil(() -> texts(visitors, R.id.visit_people_name).size() == 2);
        assertEquals(Arrays.asList("张三", "李四"), texts(visitors, R.id.visit_people_name));
        row(visitors, R.id.visit_people_name, "李四").findViewById(R.id.is_check).performClick();
        TestSupport.waitUntil(() -> true);
        // Confirm closes the dialog and reloads the list with contactId 801 and visitUserId 2 for
        // 李四, leaving only 商谈合同.
        dialog.findViewById(R.id.confirm_layout).performClick();

        assertFalse(dialog.isShowing());
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview);
        TestSupport.waitUntil(() -> texts(list, R.id.visit_content).size() == 1);
        assertEquals("商谈合同", texts(list, R.id.visit_content).get(0));
        assertEquals("赵六", ((TextView) screen.findViewById(R.id.by_visit_people)).getText().toString());
        assertEquals("801", param(server, "user/getVisitListByContactId", "contactId"));
        assertEquals("2", param(server, "user/getVisitListByContactId", "visitUserId"));
    }

    @Test
    public void visitorsPageByFiftyAndEachContactStartsAtTheFirstPageButNoContactNoVisitors() {
        // Adds 55 users, ids 810 to 864, each with one visit to contact 801, so that contact's
        // visitors run past one page.
        for (int i = 10; i < 65; i++) {
            JsonObject user = new JsonObject();
            user.addProperty("id", "8" + i);
            user.addProperty("name", "访客" + i);
            server.insert("users", user);
            JsonObject visit = new JsonObject();
            visit.addProperty("userId", "8" + i);
            visit.addProperty("business_contact_id", "801");
            visit.addProperty("created", "1764000000000");
            server.insert("visits", visit);
        }
        VisitRecordActivity screen = record("TeamCompanyActivity", "801", "星辰科技有限公司", null, null);
        screen.findViewById(R.id.filtrate_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        final RecyclerView contacts = (RecyclerView) dialog.findViewById(R.id.by_visit_recycler);
        TestSupport.waitUntil(() -> texts(contacts, R.id.by_visit_people_name).size() == 2);
        dialog.findViewById(R.id.visit_people_img).performClick();
        final RecyclerView visitors = (RecyclerView) dialog.findViewById(R.id.visit_recycler);
        // Waits for the first page, after which the adapter counts more than 50 items.
        TestSupport.waitUntil(() -> visitors.getAdapter().getItemCount() > 50);
        row(visitors, R.id.visit_people_name, "张三").findViewById(R.id.is_check).performClick();
        final int rows = visitors.getAdapter().getItemCount();
        visitors.scrollToPosition(rows - 1);
        // Scrolling to the bottom fetches page 2 with start 2, which adds seven items: 57 visitors
        // of 801, the two seeded plus 55, split 50 and 7.
        TestSupport.waitUntil(() -> server.received("user/getUserListByToVisited").size() == 2);
        assertEquals("2", param(server, "user/getUserListByToVisited", "start"));
        TestSupport.waitUntil(() -> visitors.getAdapter().getItemCount() == rows + 7);
        visitors.scrollToPosition(0); // the next page kept the tick
        TestSupport.waitUntil(() -> texts(visitors, R.id.visit_people_name).contains("张三"));
        // The tick on 张三 survives paging: its is_check background is still created from the chosen
        // drawable.
        assertEquals(R.drawable.meetnote_sift_btn_choose, shadowOf(row(visitors, R.id.visit_people_name, "张三")
                .findViewById(R.id.is_check).getBackground()).getCreatedFromResId());

        // Switching the contact to 孙七 and reopening the visitors sends contactId 802 with start 1,
        // so each contact begins at the first page.
        dialog.findViewById(R.id.by_visit_people_img).performClick();
        row(contacts, R.id.by_visit_people_name, "孙七").findViewById(R.id.is_check).performClick();
        TestSupport.waitUntil(() -> true);
        dialog.findViewById(R.id.visit_people_img).performClick();
        TestSupport.waitUntil(() -> server.received("user/getUserListByToVisited").size() == 3);
        assertEquals("802", param(server, "user/getUserListByToVisited", "contactId"));
        assertEquals("1", param(server, "user/getUserListByToVisited", "start"));
        TestSupport.waitUntil(() -> dialog.findViewById(R.id.no_visit_text).getVisibility() == View.VISIBLE);

        // A screen opened with no company but with contact 803; its filter button is
        // filtrate_visit_record, not filtrate_layout.
        VisitRecordActivity noCompany = record("ContactDetailsActivity", null, null, "803", "周八");
        noCompany.findViewById(R.id.filtrate_visit_record).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        // No contacts load here, so no_by_visit_text shows, and asking for visitors only toasts
        // that a contact must be chosen first.
        TestSupport.waitUntil(() -> second.findViewById(R.id.no_by_visit_text).getVisibility() == View.VISIBLE);
        second.findViewById(R.id.visit_people_img).performClick();
        assertEquals("请先选择被拜访人", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUserTheServerNoLongerKnowsIsSentBackToLogin() {
        // Removes user 1 from the stub so the list's request for that user is refused.
        server.table("users").remove(server.find("users", "id", "1"));
        VisitRecordListActivity screen = Robolectric.setupActivity(VisitRecordListActivity.class);
        // The redirect to login happens asynchronously, so the test waits for a started activity.
        TestSupport.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Login is opened with jump_key token_error and a toast, and the stored token is emptied
        // too.
        assertEquals("token_error", login.getStringExtra("jump_key"));
        assertEquals("用户身份异常，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(TextUtils.isEmpty(UserPrefs.getToken(WorkCloud.getContext())));
    }
}
