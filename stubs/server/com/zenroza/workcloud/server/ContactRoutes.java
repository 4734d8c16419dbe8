// Stand-in of the app's HTTP server, for tests only: the endpoints of contacts.
// Table "contacts": id, userId (who added it), business_id, contact_name, phone_number, sex ("0" man,
// "1" woman), hobby, duties, address, remark, tag (labels joined with ",").
package com.zenroza.workcloud.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.zenroza.workcloud.server.StubServer.error;
import static com.zenroza.workcloud.server.StubServer.ok;
import static com.zenroza.workcloud.server.StubServer.page;
import static com.zenroza.workcloud.server.StubServer.require;
import static com.zenroza.workcloud.server.StubServer.str;

final class ContactRoutes {

    static final String MSG_NO_CONTACT = "\u8054\u7cfb\u4eba\u4e0d\u5b58\u5728"; // "no such contact"
    private static final String[] FIELDS = {"contact_name", "phone_number", "business_id", "sex", "hobby", "duties",
            "address", "remark", "tag"};

    private final StubServer server;

    ContactRoutes(StubServer server) {
        this.server = server;
        server.route("user/getContactListByUserId", this::getContactListByUserId);
        server.route("user/getContactListByBusinessId", this::getContactListByBusinessId);
        server.route("user/getContactInfoByContactId", this::getContactInfoByContactId);
        server.route("user/addContact", this::addContact);
        server.route("user/updateTagByContactId", this::updateTagByContactId);
    }


    /** The page asked for by start/count, or every row when no count is sent; code 2 when empty. */
    static <T> List<T> pageOrAll(List<T> rows, Map<String, String> p, int noMoreCode) {
        Map<String, String> q = new HashMap<String, String>(p);
        if (!q.containsKey("count")) q.put("count", String.valueOf(Math.max(1, rows.size())));
        return page(rows, q, noMoreCode);
    }

    /** The user's own contacts, as list rows. */
    private JsonObject getContactListByUserId(Map<String, String> p) {
        String userId = str(server.user(p), "id");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : server.table("contacts")) {
            if (userId.equals(str(c, "userId"))) rows.add(listRow(c));
        }
        return ok(pageOrAll(rows, p, 2));
    }

    /** Every contact of one company, as list rows. */
    private JsonObject getContactListByBusinessId(Map<String, String> p) {
        server.user(p);
        require(p, "businessId");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : server.table("contacts")) {
            if (p.get("businessId").equals(str(c, "business_id"))) rows.add(listRow(c));
        }
        return ok(pageOrAll(rows, p, 2));
    }

    /** One contact with its company's name, number, industry and (when it has none) address. */
    private JsonObject getContactInfoByContactId(Map<String, String> p) {
        server.user(p);
        require(p, "contactId");
        JsonObject c = server.find("contacts", "id", p.get("contactId"));
        if (c == null) return error(2, MSG_NO_CONTACT);
        JsonObject business = business(c);
        JsonObject data = new JsonObject();
        for (String f : new String[]{"contact_name", "sex", "duties", "phone_number", "tag", "hobby", "business_id"}) {
            data.addProperty(f, str(c, f));
        }
        data.addProperty("address", str(c, "address").isEmpty() ? str(business, "address") : str(c, "address"));
        data.addProperty("business_name", str(business, "business_name"));
        data.addProperty("business_number", str(business, "business_number"));
        data.addProperty("industry", str(business, "industry"));
        return ok(data);
    }

    private JsonObject addContact(Map<String, String> p) {
        String userId = str(server.user(p), "id");
        require(p, "contact_name", "phone_number", "business_id");
        JsonObject c = new JsonObject();
        c.addProperty("userId", userId);
        for (String f : FIELDS) {
            if (p.containsKey(f)) c.addProperty(f, p.get(f));
        }
        server.insert("contacts", c);
        return ok(null);
    }

    /** Replaces the contact's whole tag string ("" removes every label). */
    private JsonObject updateTagByContactId(Map<String, String> p) {
        server.user(p);
        require(p, "contactId");
        JsonObject c = server.find("contacts", "id", p.get("contactId"));
        if (c == null) return error(2, MSG_NO_CONTACT);
        c.addProperty("tag", p.containsKey("tag") ? p.get("tag") : "");
        return ok(null);
    }

    private JsonObject business(JsonObject contact) {
        JsonObject business = server.find("businesses", "id", str(contact, "business_id"));
        return business == null ? new JsonObject() : business;
    }

    private JsonObject listRow(JsonObject c) {
        JsonObject row = new JsonObject();
        row.addProperty("id", str(c, "id"));
        row.addProperty("contact_name", str(c, "contact_name"));
        row.addProperty("phone_number", str(c, "phone_number"));
        row.addProperty("business_name", str(business(c), "business_name"));
        return row;
    }
}
