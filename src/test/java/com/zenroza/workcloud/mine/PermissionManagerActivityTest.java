/*
 * Opens the permission manager the way a user does, from a company screen, and checks it against
 * the stub server's permissions table. The tests cover listing the holders of company 501 and
 * deleting one, paging through a longer list, and the notice shown for company 502, on which the
 * logged-in user has no permission. open logs in as 13800000000 and follows the click to the
 * activity it starts, while names reads the rows currently on screen.
 */
package com.zenroza.workcloud.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenroza.workcloud.R;
import com.zenroza.workcloud.TestSupport;
import com.zenroza.workcloud.WorkCloud;
import com.zenroza.workcloud.activity.PermissionManagerActivity;
import com.zenroza.workcloud.activity.TeamCompanyActivity;
import com.zenroza.workcloud.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Who holds permission on a company, opened from the company page, and taking it away.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerActivityTest {

    /**
     * Created lazily in open, so a test that builds and seeds its own server beforehand keeps
     * those records.
     */
    private StubServer server;

    private PermissionManagerActivity open(String companyId) {
        if (server == null) {
            server = TestSupport.server();
        }
        TestSupport.login("13800000000");
        // company_id is the value the permission screen later sends as businessId.
        Intent company = new Intent(WorkCloud.getContext(), TeamCompanyActivity.class).putExtra("company_id", companyId)
                .putExtra("company_name", "合作企业").putExtra("company_industry", "零售");
        TeamCompanyActivity team = Robolectric.buildActivity(TeamCompanyActivity.class, company).setup().get();
        team.findViewById(R.id.permission_manager_layout).performClick();
        Intent intent = shadowOf(team).getNextStartedActivity();
        return Robolectric.buildActivity(PermissionManagerActivity.class, intent).setup().get();
    }

    /** The names of the rows laid out now. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Reads only the children laid out at this moment, so rows scrolled off screen are missed;
        // children without a user_name view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.user_name);
            if (name != null) {
                // Each entry joins the name and the head text; for example, "张三" with "张" gives
                // "张三张".
                names.add(name.getText().toString() + ((TextView) list.getChildAt(i).findViewById(R.id.head_text)).getText());
            }
        }
        return names;
    }

    @Test
    public void listsTheHoldersAndDeletesOne() {
        PermissionManagerActivity activity = open("501");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // The three holders of company 501 come from the stub server's seed data, in this order.
        TestSupport.waitUntil(() -> names(list).size() == 3);
        assertEquals("[张三张, 李四李, 王五王]", names(list).toString());
        assertEquals("501", server.received("user/getUserListHaveBizPermission").get(0).get("businessId"));

        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.user_name);
            if (name != null && "王五".contentEquals(name.getText())) {
                list.getChildAt(i).findViewById(R.id.delete_layout).performClick();
            }
        }
        // After the delete the row disappears, and only users 1 and 2 still have permission rows
        // for 501 on the server.
        TestSupport.waitUntil(() -> names(list).size() == 2);
        assertEquals("[张三张, 李四李]", names(list).toString());
        List<String> holders = new ArrayList<>();
        for (JsonObject row : server.table("permissions")) {
            if ("501".equals(StubServer.str(row, "business_id"))) {
                holders.add(StubServer.str(row, "userId"));
            }
        }
        assertEquals("[1, 2]", holders.toString());
    }

    @Test
    public void pagesFiftyAtATimeUntilCodeThree() {
        // The server is created here, before open, so open uses the 50 users and permission rows
        // seeded below.
        server = TestSupport.server();
        for (int i = 1; i <= 50; i++) {
            JsonObject user = new JsonObject();
            user.addProperty("name", "员工" + i);
            server.insert("users", user);
            JsonObject permission = new JsonObject();
            permission.addProperty("business_id", "501");
            // insert gives the user an id, and the permission row then refers to that id.
            permission.addProperty("userId", StubServer.str(user, "id"));
            server.insert("permissions", permission);
        }
        PermissionManagerActivity activity = open("501");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() >= 50);
        // Counts the items beyond the 50 data rows of the first page, which the final count has to
        // allow for again.
        int rowsAround = list.getAdapter().getItemCount() - 50;
        // Each poll scrolls to the last item and checks the latest toast, until the no-more-data
        // message appears.
        TestSupport.waitUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return "没有更多数据".equals(ShadowToast.getTextOfLatestToast());
        });
        List<Map<String, String>> calls = server.received("user/getUserListHaveBizPermission");
        // The 3 seeded holders plus 50 new ones make 53 rows, loaded over three requests before
        // the list reports no more data.
        assertEquals(3, calls.size());
        assertEquals("3", calls.get(2).get("start"));
        assertEquals(53 + rowsAround, list.getAdapter().getItemCount());
    }

    @Test
    public void aCompanyWithoutMyPermissionSaysSoAndKeepsIt() {
        PermissionManagerActivity activity = open("502");
        TextView notice = (TextView) activity.findViewById(R.id.no_data_explain);
        TestSupport.waitUntil(() -> "没有查看该企业权限，请联系管理员".contentEquals(notice.getText()));
        // Idling the main looper runs whatever is still queued, so the notice is checked again
        // afterwards and has to still be there.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("没有查看该企业权限，请联系管理员", notice.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_user_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerview).getVisibility());
    }
}
