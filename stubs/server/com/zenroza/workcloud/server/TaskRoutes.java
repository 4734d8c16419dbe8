// Stand-in of the app's HTTP server, for tests only: the endpoints of tasks (backlog).
package com.zenroza.workcloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Tasks live in the table "tasks": id, title, text, status ("0" open, "1" finished), start_time and
 * end_time (epoch ms), user_id (the assignee) and publisher_id (who saved it). A user unknown to the
 * server gets -4, as a stale login would.
 */
final class TaskRoutes {
    static final String MSG_NO_TASK = "\u6ca1\u6709\u8be5\u5f85\u529e\u4e8b\u9879"; // "no such task"

    private final StubServer server;

    TaskRoutes(StubServer server) {
        this.server = server;
        server.route("user/findTaskByUserId", this::findTaskByUserId);
        server.route("user/findStaffById", this::findStaffById);
        server.route("user/saveTask", this::saveTask);
        server.route("user/taskFinish", this::taskFinish);
    }


    /** Every task assigned to the user, in the order saved; code 2 when there is none. */
    private JsonObject findTaskByUserId(Map<String, String> p) {
        server.user(p);
        JsonArray tasks = new JsonArray();
        for (JsonObject row : server.table("tasks")) {
            if (!p.get("userId").equals(StubServer.str(row, "user_id"))) continue;
            JsonObject task = new JsonObject();
            for (String field : new String[]{"id", "title", "text", "status", "start_time", "end_time"}) {
                task.addProperty(field, StubServer.str(row, field));
            }
            JsonObject publisher = server.find("users", "id", StubServer.str(row, "publisher_id"));
            task.addProperty("publisher_name", publisher == null ? "" : StubServer.str(publisher, "name"));
            tasks.add(task);
        }
        if (tasks.size() == 0) return StubServer.error(2, StubServer.MSG_NO_MORE);
        return StubServer.ok(tasks);
    }

    /** The staff a task can be assigned to: every user, the asking one included. */
    private JsonObject findStaffById(Map<String, String> p) {
        server.user(p);
        JsonArray staff = new JsonArray();
        for (JsonObject row : server.table("users")) {
            JsonObject info = new JsonObject();
            info.addProperty("id", StubServer.str(row, "id"));
            info.addProperty("user_name", StubServer.str(row, "name"));
            info.addProperty("head_img", server.url(StubServer.str(row, "head_img")));
            staff.add(info);
        }
        if (staff.size() == 0) return StubServer.error(2, StubServer.MSG_NO_MORE);
        return StubServer.ok(staff);
    }

    /** A new open task; without user_id it is the saving user's own. */
    private JsonObject saveTask(Map<String, String> p) {
        server.user(p);
        StubServer.require(p, "title", "startTime", "endTime");
        String assignee = p.containsKey("user_id") ? p.get("user_id") : p.get("userId");
        JsonObject row = new JsonObject();
        row.addProperty("title", p.get("title"));
        row.addProperty("text", p.containsKey("text") ? p.get("text") : "");
        row.addProperty("status", "0");
        row.addProperty("start_time", p.get("startTime"));
        row.addProperty("end_time", p.get("endTime"));
        row.addProperty("user_id", assignee);
        row.addProperty("publisher_id", p.get("userId"));
        server.insert("tasks", row);
        return StubServer.ok(null);
    }

    /** Marks the task finished. */
    private JsonObject taskFinish(Map<String, String> p) {
        server.user(p);
        StubServer.require(p, "taskId");
        JsonObject task = server.find("tasks", "id", p.get("taskId"));
        if (task == null) return StubServer.error(3, MSG_NO_TASK);
        task.addProperty("status", "1");
        return StubServer.ok(null);
    }
}
