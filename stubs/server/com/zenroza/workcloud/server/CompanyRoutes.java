// Stand-in of the app's HTTP server, for tests only: the endpoints of companies.
// Table "businesses": id, userId (who added it), business_name, business_code, address, industry,
// business_number. Table "permissions": business_id, userId (a user who holds permission on the
// company: its creator and those it was shared with). Table "repertory": business_id,
// product_name, repertory (the company's stock of a product, in tonnes).
package com.zenroza.workcloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.zenroza.workcloud.server.StubServer.error;
import static com.zenroza.workcloud.server.StubServer.ok;
import static com.zenroza.workcloud.server.StubServer.page;
import static com.zenroza.workcloud.server.StubServer.require;
import static com.zenroza.workcloud.server.StubServer.str;

final class CompanyRoutes {

    static final String MSG_NO_BUSINESS = "\u4f01\u4e1a\u4e0d\u5b58\u5728"; // "no such company"
    static final String MSG_NO_USER = "\u7528\u6237\u4e0d\u5b58\u5728"; // "no such user"

    private final StubServer server;

    CompanyRoutes(StubServer server) {
        this.server = server;
        server.route("user/getBusinessList", this::getBusinessList);
        server.route("user/saveBusiness", this::saveBusiness);
        server.route("user/getBusinessInfoByBusinessId", this::getBusinessInfoByBusinessId);
        server.route("user/getUserListBeforeShare", this::getUserListBeforeShare);
        server.route("user/shareBusiness", this::shareBusiness);
    }

    /** Whether the user added the company or holds permission on it. */
    private boolean mayUse(String userId, JsonObject business) {
        if (userId.equals(str(business, "userId"))) return true;
        for (JsonObject permission : server.table("permissions")) {
            if (str(business, "id").equals(str(permission, "business_id")) && userId.equals(str(permission, "userId"))) {
                return true;
            }
        }
        return false;
    }

    /** The user's companies (own and shared with them), 50 a page as asked; code 2 past the last. */
    private JsonObject getBusinessList(Map<String, String> p) {
        String userId = str(server.user(p), "id");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject b : server.table("businesses")) {
            if (!mayUse(userId, b)) continue;
            JsonObject row = new JsonObject();
            for (String f : new String[]{"id", "business_name", "business_number", "address", "industry"}) {
                row.addProperty(f, str(b, f));
            }
            rows.add(row);
        }
        return ok(page(rows, p, 2));
    }

    /** Adds a company; its creator holds permission on it. */
    private JsonObject saveBusiness(Map<String, String> p) {
        String userId = str(server.user(p), "id");
        require(p, "business_name", "address", "industry", "business_number");
        JsonObject b = new JsonObject();
        b.addProperty("userId", userId);
        for (String f : new String[]{"business_name", "business_code", "address", "industry", "business_number"}) {
            b.addProperty(f, p.containsKey(f) ? p.get(f) : "");
        }
        server.insert("businesses", b);
        permit(str(b, "id"), userId);
        return ok(null);
    }

    /** The company's number, address and industry, and its stock per product. */
    private JsonObject getBusinessInfoByBusinessId(Map<String, String> p) {
        server.user(p);
        require(p, "business_id");
        JsonObject b = server.find("businesses", "id", p.get("business_id"));
        if (b == null) return error(2, MSG_NO_BUSINESS);
        JsonObject business = new JsonObject();
        for (String f : new String[]{"business_number", "address", "industry"}) {
            business.addProperty(f, str(b, f));
        }
        JsonArray repertory = new JsonArray();
        for (JsonObject r : server.table("repertory")) {
            if (!str(b, "id").equals(str(r, "business_id"))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("product_name", str(r, "product_name"));
            row.addProperty("repertory", str(r, "repertory"));
            repertory.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("business", business);
        data.add("repertory", repertory);
        return ok(data);
    }

    /** The users who do not yet hold permission on the company; code 3 past the last page. */
    private JsonObject getUserListBeforeShare(Map<String, String> p) {
        String userId = str(server.user(p), "id");
        require(p, "businessId");
        JsonObject b = server.find("businesses", "id", p.get("businessId"));
        if (b == null) return error(2, MSG_NO_BUSINESS);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject u : server.table("users")) {
            if (str(u, "id").equals(userId) || mayUse(str(u, "id"), b)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", str(u, "id"));
            row.addProperty("user_name", str(u, "name"));
            row.addProperty("head_img", server.url(str(u, "head_img")));
            rows.add(row);
        }
        return ok(page(rows, p, 3));
    }

    /** Grants the listed users (ids joined with ",") permission on the company. */
    private JsonObject shareBusiness(Map<String, String> p) {
        server.user(p);
        require(p, "businessId", "shareUserIds");
        JsonObject b = server.find("businesses", "id", p.get("businessId"));
        if (b == null) return error(2, MSG_NO_BUSINESS);
        for (String id : p.get("shareUserIds").split(",")) {
            if (server.find("users", "id", id.trim()) == null) return error(2, MSG_NO_USER);
        }
        for (String id : p.get("shareUserIds").split(",")) {
            if (!mayUse(id.trim(), b)) permit(str(b, "id"), id.trim());
        }
        return ok(null);
    }

    private void permit(String businessId, String userId) {
        JsonObject permission = new JsonObject();
        permission.addProperty("business_id", businessId);
        permission.addProperty("userId", userId);
        server.insert("permissions", permission);
    }
}
