// Stand-in of the app's HTTP server, for tests only: the endpoints of audit lists.
// The approver's lists of month plans (table "monthTasks", see MonthPlanRoutes) and delivery plans
// (table "dayTasks": {id, userId, status ("-1" pending, "0" approved, "-2" rejected),
// dismiss_reason, created (epoch ms), business_id, business_name, ...}) of every user, by status,
// newest first, with the submitter's name and head image.
package com.zenroza.workcloud.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.zenroza.workcloud.server.StubServer.ok;
import static com.zenroza.workcloud.server.StubServer.require;
import static com.zenroza.workcloud.server.StubServer.str;

final class AuditRoutes {

    private final StubServer server;

    AuditRoutes(StubServer server) {
        this.server = server;
        server.route("user/getMonthTaskListByStatus", p -> list(p, "monthTasks", "monthtask_status", 2,
                "id", "title", "year", "month", "created", "dismiss_reason"));
        server.route("user/getDayTaskListByStatus", p -> list(p, "dayTasks", "status", 3,
                "id", "business_name", "created", "dismiss_reason"));
    }

    private JsonObject list(Map<String, String> p, String table, String statusField, int noMoreCode,
                            String... fields) {
        server.user(p);
        require(p, "status");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject row : StubServer.newestFirst(server.table(table))) {
            if (p.get("status").equals(str(row, statusField))) rows.add(row);
        }
        List<JsonObject> data = new ArrayList<JsonObject>();
        for (JsonObject row : StubServer.page(rows, p, noMoreCode)) {
            JsonObject item = MonthPlanRoutes.pick(row, fields);
            JsonObject owner = server.find("users", "id", str(row, "userId"));
            item.addProperty("user_name", owner == null ? "" : str(owner, "name"));
            item.addProperty("head_img", owner == null ? "" : server.url(str(owner, "head_img")));
            data.add(item);
        }
        return ok(data);
    }
}
