// Stand-in of the app's HTTP server, for tests only: the endpoints of product trace and parameter templates.
package com.zenroza.workcloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Tables: "inspections" (the quality record of one roll: the inspection bean's fields, plus trace_no,
 * the code printed on the roll, and car_shipping_id, the shipped car it was loaded on), "traces" (the
 * steps of a roll: inspection_id, userId, text, created in epoch ms), "products" (the catalogue, the
 * GetProductListData fields) and "templates" (parameter templates: the GetTemplateListByUserIdData
 * fields plus userId, the owner). A user unknown to the server gets -4, as a stale login would.
 */
final class TraceRoutes {
    static final String MSG_NO_TRACE = "\u6ca1\u6709\u8be5\u6eaf\u6e90\u7801\u7684\u4fe1\u606f"; // "no info for this trace code"
    static final String MSG_NO_CAR_TRACE = "\u8be5\u8f66\u8f86\u6ca1\u6709\u6eaf\u6e90\u4fe1\u606f"; // "this car has no trace info"
    static final String MSG_NO_TEMPLATE = "\u6ca1\u6709\u8be5\u53c2\u6570\u6a21\u677f"; // "no such template"
    /** The template fields save and update take from the parameters of the same names. */
    private static final String[] TEMPLATE_FIELDS = {"title", "product_id", "product_name", "specification",
            "quantitative", "diameter", "core_diameter", "volume_way", "strength_horizontal", "strength_vertical",
            "water_absorption_positive", "water_absorption_anti", "heat_penetration"};

    private final StubServer server;

    TraceRoutes(StubServer server) {
        this.server = server;
        server.route("user/getTraceInfoByTraceCode", this::getTraceInfoByTraceCode);
        server.route("user/getTraceListByCarShippingId", this::getTraceListByCarShippingId);
        server.route("user/getTemplateListByUserId", this::getTemplateListByUserId);
        server.route("user/saveProductTemplate", this::saveProductTemplate);
        server.route("user/updateProductTemplate", this::updateProductTemplate);
    }


    /** A copy of the row without the named fields (those the beans do not have). */
    private static JsonObject without(JsonObject row, String... fields) {
        JsonObject copy = row.deepCopy();
        for (String field : fields) copy.remove(field);
        return copy;
    }

    /** The roll's steps, oldest first, each with the name of the user who recorded it. */
    private JsonArray steps(JsonObject inspection) {
        JsonArray steps = new JsonArray();
        for (JsonObject row : server.table("traces")) {
            if (!StubServer.str(inspection, "id").equals(StubServer.str(row, "inspection_id"))) continue;
            JsonObject step = new JsonObject();
            JsonObject user = server.find("users", "id", StubServer.str(row, "userId"));
            step.addProperty("user_name", user == null ? "" : StubServer.str(user, "name"));
            step.addProperty("text", StubServer.str(row, "text"));
            step.addProperty("created", StubServer.str(row, "created"));
            steps.add(step);
        }
        return steps;
    }

    /** The roll of a trace code (traceId) with its steps; code 3 for an unknown code. */
    private JsonObject getTraceInfoByTraceCode(Map<String, String> p) {
        server.user(p);
        StubServer.require(p, "traceId");
        JsonObject inspection = server.find("inspections", "trace_no", p.get("traceId").trim());
        if (inspection == null) return StubServer.error(3, MSG_NO_TRACE);
        JsonObject data = new JsonObject();
        data.add("traceInfo", steps(inspection));
        data.add("inspection", without(inspection, "trace_no", "car_shipping_id"));
        return StubServer.ok(data);
    }

    /** Every roll loaded on the shipped car, each with its steps; code 2 when it has none. */
    private JsonObject getTraceListByCarShippingId(Map<String, String> p) {
        server.user(p);
        StubServer.require(p, "car_shipping_id");
        JsonArray rolls = new JsonArray();
        for (JsonObject inspection : server.table("inspections")) {
            if (!p.get("car_shipping_id").equals(StubServer.str(inspection, "car_shipping_id"))) continue;
            JsonObject roll = new JsonObject();
            roll.add("trace", steps(inspection));
            roll.add("inspection", without(inspection, "trace_no", "car_shipping_id"));
            rolls.add(roll);
        }
        if (rolls.size() == 0) return StubServer.error(2, MSG_NO_CAR_TRACE);
        return StubServer.ok(rolls);
    }


    /** The user's templates in the order saved; code 2 when there is none. */
    private JsonObject getTemplateListByUserId(Map<String, String> p) {
        server.user(p);
        JsonArray templates = new JsonArray();
        for (JsonObject row : server.table("templates")) {
            if (p.get("userId").equals(StubServer.str(row, "userId"))) templates.add(without(row, "userId"));
        }
        if (templates.size() == 0) return StubServer.error(2, StubServer.MSG_NO_MORE);
        return StubServer.ok(templates);
    }

    private static void copyFields(Map<String, String> p, JsonObject row) {
        for (String field : TEMPLATE_FIELDS) {
            if (p.containsKey(field)) row.addProperty(field, p.get(field));
        }
    }

    /** A new template of the user's. */
    private JsonObject saveProductTemplate(Map<String, String> p) {
        server.user(p);
        StubServer.require(p, "title", "product_id");
        JsonObject row = new JsonObject();
        copyFields(p, row);
        row.addProperty("userId", p.get("userId"));
        server.insert("templates", row);
        return StubServer.ok(null);
    }

    /** Changes the fields sent of one of the user's templates; code 3 when the user has no such template. */
    private JsonObject updateProductTemplate(Map<String, String> p) {
        server.user(p);
        StubServer.require(p, "id");
        JsonObject row = server.find("templates", "id", p.get("id"));
        if (row == null || !p.get("userId").equals(StubServer.str(row, "userId"))) {
            return StubServer.error(3, MSG_NO_TEMPLATE);
        }
        copyFields(p, row);
        return StubServer.ok(null);
    }
}
