// Stand-in of the app's HTTP server, for tests only: the endpoints of visits.
// Tables: "visits" (userId = the visitor, business_id, business_contact_id, address, text, img, created),
// "businesses" (userId = the owner) and "contacts" (business_id). An img entry that is not a URL names a
// file the stand-in serves.
package com.zenroza.workcloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.zenroza.workcloud.server.StubServer.MSG_NO_MORE;
import static com.zenroza.workcloud.server.StubServer.error;
import static com.zenroza.workcloud.server.StubServer.ok;
import static com.zenroza.workcloud.server.StubServer.page;
import static com.zenroza.workcloud.server.StubServer.require;
import static com.zenroza.workcloud.server.StubServer.str;

final class VisitRoutes {

    private final StubServer server;

    VisitRoutes(StubServer server) {
        this.server = server;
        server.route("user/getRecentVisitListByUserId", this::getRecentVisitListByUserId);
        server.route("user/getVisitListByContactId", this::getVisitListByContactId);
        server.route("user/getUserListByToVisited", this::getUserListByToVisited);
        server.route("user/saveVisit", this::saveVisit);
    }

    /** The visits the user made, newest first, unpaged. */
    private JsonObject getRecentVisitListByUserId(Map<String, String> p) {
        server.user(p);
        JsonArray data = new JsonArray();
        for (JsonObject v : StubServer.newestFirst(server.table("visits"))) {
            if (!p.get("userId").equals(str(v, "userId"))) continue;
            JsonObject row = copy(v, "business_id", "business_contact_id", "address", "text", "created");
            row.addProperty("business_name", name("businesses", str(v, "business_id"), "business_name"));
            row.addProperty("contact_name", name("contacts", str(v, "business_contact_id"), "contact_name"));
            data.add(row);
        }
        return ok(data);
    }

    /** Every visit to the contact, newest first, only those of visitUserId when sent; code 3 when none. */
    private JsonObject getVisitListByContactId(Map<String, String> p) {
        server.user(p);
        require(p, "contactId");
        String visitor = p.get("visitUserId");
        JsonArray data = new JsonArray();
        for (JsonObject v : StubServer.newestFirst(server.table("visits"))) {
            if (!p.get("contactId").equals(str(v, "business_contact_id"))) continue;
            if (visitor != null && !visitor.isEmpty() && !visitor.equals(str(v, "userId"))) continue;
            JsonObject row = copy(v, "text", "address", "created");
            row.addProperty("user_name", name("users", str(v, "userId"), "name"));
            List<String> urls = new ArrayList<String>();
            for (String img : str(v, "img").split(",")) {
                if (!img.isEmpty()) urls.add(img.contains("://") ? img : server.fileUrl(img));
            }
            row.addProperty("img", String.join(",", urls));
            data.add(row);
        }
        return data.size() == 0 ? error(3, MSG_NO_MORE) : ok(data);
    }

    /** The users who visited the contact, each once, paged; code 2 past the last page. */
    private JsonObject getUserListByToVisited(Map<String, String> p) {
        server.user(p);
        require(p, "contactId");
        Set<String> ids = new LinkedHashSet<String>();
        for (JsonObject v : server.table("visits")) {
            if (p.get("contactId").equals(str(v, "business_contact_id"))) ids.add(str(v, "userId"));
        }
        List<JsonObject> users = new ArrayList<JsonObject>();
        for (String id : ids) {
            JsonObject user = new JsonObject();
            user.addProperty("id", id);
            user.addProperty("user_name", name("users", id, "name"));
            users.add(user);
        }
        return ok(page(users, p, 2));
    }

    private JsonObject saveVisit(Map<String, String> p) {
        server.user(p);
        require(p, "business_id", "business_contact_id", "text");
        JsonObject visit = new JsonObject();
        for (String field : new String[]{"userId", "business_id", "business_contact_id", "address", "text", "img",
                "longitude", "latitude"}) {
            if (p.containsKey(field)) visit.addProperty(field, p.get(field));
        }
        visit.addProperty("created", String.valueOf(System.currentTimeMillis()));
        server.insert("visits", visit);
        return ok(null);
    }



    private String name(String table, String id, String field) {
        JsonObject row = server.find(table, "id", id);
        return row == null ? "" : str(row, field);
    }

    private static JsonObject copy(JsonObject from, String... fields) {
        JsonObject row = new JsonObject();
        for (String field : fields) row.addProperty(field, str(from, field));
        return row;
    }
}
