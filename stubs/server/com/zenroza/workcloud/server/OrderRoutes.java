// Stand-in of the app's HTTP server, for tests only: the endpoints of orders and products.
// Tables: "orders" (each row holds its product lines under "order_product"), "products", "businesses",
// "contacts", "monthTasks" (month plans; product lines under "products"), "templates", "users".
package com.zenroza.workcloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.zenroza.workcloud.server.StubServer.error;
import static com.zenroza.workcloud.server.StubServer.ok;
import static com.zenroza.workcloud.server.StubServer.page;
import static com.zenroza.workcloud.server.StubServer.require;
import static com.zenroza.workcloud.server.StubServer.str;

final class OrderRoutes {

    private static final String MSG_NO_ORDER = "\u8ba2\u5355\u4e0d\u5b58\u5728"; // "no such order"
    private static final String MSG_NOT_READY = "\u8be5\u8ba2\u5355\u4e0d\u662f\u9884\u8ba2\u5355"; // "not a pre-order"
    private static final String[] PRODUCT_LINE = {"product_id", "count", "standard", "water_absorbing", "strength",
            "air", "water"};
    private static final String[] PRODUCT = {"id", "product_name", "product_type", "weight", "specifications", "color",
            "text"};

    private final StubServer server;

    OrderRoutes(StubServer server) {
        this.server = server;
        server.route("user/findOrderByUserId", this::findOrderByUserId);
        server.route("user/getOrderListByProductIdAndStatus", this::getOrderListByProductIdAndStatus);
        server.route("user/readyOrder", this::readyOrder);
        server.route("user/findOrderInfo", this::findOrderInfo);
        server.route("user/order", this::order);
        server.route("user/getProductList", this::getProductList);
        server.route("user/findAllOrderByBusinessId", this::findAllOrderByBusinessId);
    }

    /** The user's orders of one status, newest first, paged; code 2 past the end. */
    private JsonObject findOrderByUserId(Map<String, String> p) {
        require(p, "userId", "orderStatus");
        server.user(p);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject o : StubServer.newestFirst(server.table("orders"))) {
            if (p.get("userId").equals(str(o, "userId")) && p.get("orderStatus").equals(str(o, "order_status"))) {
                rows.add(orderRow(o));
            }
        }
        return ok(page(rows, p, 2));
    }

    /** The user's orders holding the product, of order_status when given, newest first, paged; code 2 past the end. */
    private JsonObject getOrderListByProductIdAndStatus(Map<String, String> p) {
        require(p, "userId", "product_id");
        server.user(p);
        String status = p.get("order_status");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject o : StubServer.newestFirst(server.table("orders"))) {
            if (!p.get("userId").equals(str(o, "userId")) || status != null && !status.equals(str(o, "order_status"))) {
                continue;
            }
            for (JsonElement line : lines(o, "order_product")) {
                if (p.get("product_id").equals(str(line.getAsJsonObject(), "product_id"))) {
                    rows.add(orderRow(o));
                    break;
                }
            }
        }
        return ok(page(rows, p, 2));
    }

    /** Stores a pre-order (status "1") from data = {"order":{...},"order_product":[{...}]}. */
    private JsonObject readyOrder(Map<String, String> p) {
        require(p, "userId", "data");
        server.user(p);
        JsonObject data = JsonParser.parseString(p.get("data")).getAsJsonObject();
        JsonObject order = data.has("order") ? data.getAsJsonObject("order") : new JsonObject();
        JsonArray products = data.has("order_product") ? data.getAsJsonArray("order_product") : new JsonArray();
        if (str(order, "order_name").isEmpty() || str(order, "business_id").isEmpty() || products.size() == 0) {
            return error(1, StubServer.MSG_EMPTY);
        }
        JsonObject row = order.deepCopy();
        row.addProperty("userId", p.get("userId"));
        row.addProperty("order_status", "1");
        row.addProperty("created", String.valueOf(System.currentTimeMillis()));
        JsonArray lines = new JsonArray();
        for (JsonElement product : products) {
            lines.add(pick(product.getAsJsonObject(), PRODUCT_LINE));
        }
        row.add("order_product", lines);
        server.insert("orders", row);
        JsonObject reply = new JsonObject();
        reply.addProperty("orderId", str(row, "id"));
        return ok(reply);
    }

    /** One order with its creator, company, contact and product lines. */
    private JsonObject findOrderInfo(Map<String, String> p) {
        require(p, "userId", "orderId");
        server.user(p);
        JsonObject o = server.find("orders", "id", p.get("orderId"));
        if (o == null) return error(3, MSG_NO_ORDER);
        JsonObject contact = server.find("contacts", "id", str(o, "business_contact_id"));
        JsonObject info = pick(o, "id", "order_name", "order_status", "receive_address", "delivery_time", "img", "text",
                "total_price");
        info.addProperty("user_name", nameOf("users", "name", str(o, "userId")));
        info.addProperty("contact_name", contact == null ? "" : str(contact, "contact_name"));
        info.addProperty("phone_number", contact == null ? "" : str(contact, "phone_number"));
        info.addProperty("business_name", nameOf("businesses", "business_name", str(o, "business_id")));
        JsonArray products = new JsonArray();
        for (JsonElement line : lines(o, "order_product")) {
            JsonObject product = pick(line.getAsJsonObject(), PRODUCT_LINE);
            product.addProperty("product_name", nameOf("products", "product_name", str(product, "product_id")));
            products.add(product);
        }
        JsonObject data = new JsonObject();
        data.add("orderInfo", info);
        data.add("productInfo", products);
        return ok(data);
    }

    /** Places a pre-order: status "1" becomes "2" (已下单). */
    private JsonObject order(Map<String, String> p) {
        require(p, "userId", "orderId");
        server.user(p);
        JsonObject o = server.find("orders", "id", p.get("orderId"));
        if (o == null) return error(3, MSG_NO_ORDER);
        if (!"1".equals(str(o, "order_status"))) return error(3, MSG_NOT_READY);
        o.addProperty("order_status", "2");
        return ok(null);
    }

    /** The whole catalogue, unpaged, in the order it was stored. */
    private JsonObject getProductList(Map<String, String> p) {
        require(p, "userId");
        server.user(p);
        JsonArray products = new JsonArray();
        for (JsonObject product : server.table("products")) {
            products.add(pick(product, PRODUCT));
        }
        return ok(products);
    }

    /** The month plans with a product line for the company, newest first, paged; code 2 past the end. */
    private JsonObject findAllOrderByBusinessId(Map<String, String> p) {
        require(p, "userId", "businessId");
        server.user(p);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject plan : StubServer.newestFirst(server.table("monthTasks"))) {
            JsonArray produce = new JsonArray();
            for (JsonElement e : lines(plan, "products")) {
                JsonObject line = e.getAsJsonObject();
                if (!p.get("businessId").equals(str(line, "business_id"))) continue;
                JsonObject info = new JsonObject();
                String name = str(line, "product_name");
                info.addProperty("product_type", name.isEmpty() ? nameOf("products", "product_name", str(line, "product_id")) : name);
                info.addProperty("weight", str(line, "weight"));
                produce.add(info);
            }
            if (produce.size() == 0) continue;
            JsonObject row = pick(plan, "title", "monthtask_status", "created");
            row.addProperty("user_name", nameOf("users", "name", str(plan, "userId")));
            row.add("produceList", produce);
            rows.add(row);
        }
        return ok(page(rows, p, 2));
    }



    // ------------------------------------------------------------------ helpers


    private JsonObject orderRow(JsonObject o) {
        JsonObject row = pick(o, "order_name", "order_status", "created");
        row.addProperty("order_id", str(o, "id"));
        JsonObject contact = server.find("contacts", "id", str(o, "business_contact_id"));
        row.addProperty("contact_name", contact == null ? "" : str(contact, "contact_name"));
        row.addProperty("business_name", nameOf("businesses", "business_name", str(o, "business_id")));
        return row;
    }

    private String nameOf(String table, String field, String id) {
        JsonObject row = server.find(table, "id", id);
        return row == null ? "" : str(row, field);
    }

    private static JsonArray lines(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }



    /** The named fields of a row that it has, as strings. */
    private static JsonObject pick(JsonObject row, String... fields) {
        JsonObject out = new JsonObject();
        for (String field : fields) {
            if (row.has(field) && !row.get(field).isJsonNull()) out.addProperty(field, str(row, field));
        }
        return out;
    }
}
