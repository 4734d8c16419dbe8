// Stand-in of the app's HTTP server, for tests only: the endpoints of stock and warehouses.
package com.zenroza.workcloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.zenroza.workcloud.server.StubServer.error;
import static com.zenroza.workcloud.server.StubServer.ok;
import static com.zenroza.workcloud.server.StubServer.page;
import static com.zenroza.workcloud.server.StubServer.require;
import static com.zenroza.workcloud.server.StubServer.str;

/**
 * Tables: areaSalesmen (userId in area deptId 8 south / 9 north), monthTasks (month plans, their
 * product rows under "products"; a product row's id is the monthtaskProductId), virtualInventory
 * (stock of a month-plan product), publicWarehouse (paper kinds), repertory (a company's stock of a
 * product) and repertoryRecords (its change log). "-1" as an object id is the public warehouse.
 */
final class StockRoutes {

    private static final String PUBLIC = "-1";
    private static final String[] PAPER_FIELDS = {"product_name", "specification", "quantitative",
            "water_absorption_positive", "water_absorption_anti", "color", "grade", "weight", "count"};
    private static final String[] PRODUCT_FIELDS = {"product_id", "product_name", "img", "weight", "amount",
            "specification", "quantitative", "water_absorption_anti", "water_absorption_positive", "grade", "color", "text"};

    private final StubServer server;

    StockRoutes(StubServer server) {
        this.server = server;
        server.route("user/getVirtualWarehousePeople", this::getVirtualWarehousePeople);
        server.route("user/getSalesmanInfo", this::getSalesmanInfo);
        server.route("user/getPublicWarehouseList", this::getPublicWarehouseList);
        server.route("user/addPageKind", this::addPageKind);
        server.route("user/updatePublicWarehouse", this::updatePublicWarehouse);
        server.route("user/getMonthTask", this::getMonthTask);
        server.route("user/getVirtualProduct", this::getVirtualProduct);
        server.route("user/saveVirtualInventory", p -> setVirtualInventory(p, true));
        server.route("user/updateVirtualInventory", p -> setVirtualInventory(p, false));
        server.route("user/saveCallMargin", this::saveCallMargin);
        server.route("user/getMonthlyPlanProductInventory", this::getMonthlyPlanProductInventory);
        server.route("user/getRepertoryRecordListByBIdAndPId", this::getRepertoryRecordList);
        server.route("user/updateProductRepertory", this::updateProductRepertory);
    }


    /** Salespeople of area deptId (all areas when empty), in seed order. */
    private List<JsonObject> salesmen(String deptId) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject area : server.table("areaSalesmen")) {
            JsonObject user = server.find("users", "id", str(area, "userId"));
            if (user == null || (deptId != null && !deptId.isEmpty() && !deptId.equals(str(area, "deptId")))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", str(user, "id"));
            row.addProperty("userId", str(user, "id"));
            row.addProperty("user_name", str(user, "name"));
            row.addProperty("head_img", server.url(str(user, "head_img")));
            row.addProperty("position", str(area, "position"));
            rows.add(row);
        }
        return rows;
    }

    /** WarehousePeopleData rows of an area, paged; code 3 past the last page. */
    private JsonObject getVirtualWarehousePeople(Map<String, String> p) {
        server.user(p);
        require(p, "deptId");
        return ok(page(salesmen(p.get("deptId")), p, 3));
    }

    /** GetSalesamanInfoData rows, by area when deptId is sent, paged when start is sent; code 2 when none. */
    private JsonObject getSalesmanInfo(Map<String, String> p) {
        server.user(p);
        List<JsonObject> rows = salesmen(p.get("deptId"));
        if (p.containsKey("start")) return ok(page(rows, p, 2));
        if (rows.isEmpty()) return error(2, StubServer.MSG_NO_MORE);
        return ok(rows);
    }

    /** The paper kinds, newest first, paged; code 2 past the last page. */
    private JsonObject getPublicWarehouseList(Map<String, String> p) {
        server.user(p);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject row : server.table("publicWarehouse")) rows.add(0, row);
        return ok(page(rows, p, 2));
    }

    private JsonObject addPageKind(Map<String, String> p) {
        server.user(p);
        require(p, PAPER_FIELDS);
        JsonObject row = new JsonObject();
        copyPaper(p, row);
        row.addProperty("creation_time", String.valueOf(System.currentTimeMillis()));
        row.addProperty("modification_time", "");
        server.insert("publicWarehouse", row);
        return ok(null);
    }

    /** Overwrites a paper kind, its stock figures included. */
    private JsonObject updatePublicWarehouse(Map<String, String> p) {
        server.user(p);
        require(p, "id");
        require(p, PAPER_FIELDS);
        JsonObject row = server.find("publicWarehouse", "id", p.get("id"));
        if (row == null) return error(5, "\u7eb8\u79cd\u4e0d\u5b58\u5728"); // "no such paper kind"
        copyPaper(p, row);
        row.addProperty("modification_time", String.valueOf(System.currentTimeMillis()));
        return ok(null);
    }

    private static void copyPaper(Map<String, String> p, JsonObject row) {
        for (String field : PAPER_FIELDS) row.addProperty(field, p.get(field));
        row.addProperty("text", p.containsKey("text") ? p.get("text") : "");
    }

    /** A person's month-plan products grouped by company (GetMonthTaskData), paged; code 3 past the last page. */
    private JsonObject getMonthTask(Map<String, String> p) {
        server.user(p);
        require(p, "personId");
        Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
        for (JsonObject plan : server.table("monthTasks")) {
            if (!p.get("personId").equals(str(plan, "userId"))) continue;
            for (JsonObject product : products(plan)) {
                String businessId = str(product, "business_id");
                JsonObject group = groups.get(businessId);
                if (group == null) {
                    groups.put(businessId, group = new JsonObject());
                    group.addProperty("business_name", str(product, "business_name"));
                    group.addProperty("businessId", businessId);
                    group.add("monthtaskInfoList", new JsonArray());
                }
                JsonObject info = new JsonObject();
                info.addProperty("id", str(product, "id"));
                for (String field : PRODUCT_FIELDS) info.addProperty(field, str(product, field));
                addStock(info, str(product, "id"));
                group.getAsJsonArray("monthtaskInfoList").add(info);
            }
        }
        return ok(page(new ArrayList<JsonObject>(groups.values()), p, 3));
    }

    /** One month-plan product with its owner, company and stock (GetVirtualProductData). */
    private JsonObject getVirtualProduct(Map<String, String> p) {
        server.user(p);
        require(p, "monthtaskProductId");
        JsonObject[] found = monthTaskProduct(p.get("monthtaskProductId"));
        if (found == null) return error(5, "\u4ea7\u54c1\u4e0d\u5b58\u5728"); // "no such product"
        JsonObject plan = found[0], product = found[1];
        JsonObject owner = server.find("users", "id", str(plan, "userId"));
        JsonObject data = new JsonObject();
        data.addProperty("userId", str(plan, "userId"));
        data.addProperty("user_name", owner == null ? "" : str(owner, "name"));
        data.addProperty("head_img", owner == null ? "" : server.url(str(owner, "head_img")));
        data.addProperty("business_id", str(product, "business_id"));
        data.addProperty("business_name", str(product, "business_name"));
        for (String field : PRODUCT_FIELDS) data.addProperty(field, str(product, field));
        addStock(data, str(product, "id"));
        return ok(data);
    }

    /** save: sets the stock of a month-plan product; update: changes a stock that exists. */
    private JsonObject setVirtualInventory(Map<String, String> p, boolean create) {
        server.user(p);
        require(p, "monthtaskProductId", "weight", "count");
        String id = p.get("monthtaskProductId");
        if (monthTaskProduct(id) == null) return error(5, "\u4ea7\u54c1\u4e0d\u5b58\u5728");
        JsonObject stock = server.find("virtualInventory", "monthtaskProductId", id);
        if (stock == null && !create) return error(5, "\u865a\u62df\u4ed3\u4e0d\u5b58\u5728"); // "no such stock"
        if (stock == null) {
            stock = new JsonObject();
            stock.addProperty("monthtaskProductId", id);
            server.insert("virtualInventory", stock);
        }
        stock.addProperty("weight", number(p.get("weight")).toPlainString());
        stock.addProperty("count", number(p.get("count")).toPlainString());
        return ok(null);
    }

    /**
     * Moves weight (and count) from the adjust side to the cover side. A side is a paper kind of the
     * public warehouse (object "-1", product = its id) or the stock of the object's month-plan product
     * (by product id, and company or month plan when sent).
     */
    private JsonObject saveCallMargin(Map<String, String> p) {
        server.user(p);
        require(p, "coverObjectsId", "adjustObjectId", "coverProductId", "adjustProductId", "weight");
        JsonObject cover = side(p.get("coverObjectsId"), p.get("coverProductId"), p.get("coverBusinessId"), p.get("coverMonthPlanId"));
        JsonObject adjust = side(p.get("adjustObjectId"), p.get("adjustProductId"), p.get("adjustBusinessId"), p.get("adjustMonthPlanId"));
        if (cover == null) return error(5, "\u8865\u4ed3\u4ea7\u54c1\u4e0d\u5b58\u5728"); // "no such cover product"
        if (adjust == null) return error(5, "\u8c03\u5242\u4ea7\u54c1\u4e0d\u5b58\u5728"); // "no such adjust product"
        BigDecimal weight = number(p.get("weight"));
        BigDecimal count = p.containsKey("count") ? number(p.get("count")) : BigDecimal.ZERO;
        if (number(str(adjust, "weight")).compareTo(weight) < 0) return error(6, "\u8c03\u5242\u5e93\u5b58\u4e0d\u8db3"); // "not enough stock"
        add(adjust, weight.negate(), count.negate());
        add(cover, weight, count);
        return ok(null);
    }

    /** The stock row (weight, count) of one side of a transfer, created empty for a plan product; null when none. */
    private JsonObject side(String objectId, String productId, String businessId, String monthPlanId) {
        if (PUBLIC.equals(objectId)) return server.find("publicWarehouse", "id", productId);
        for (JsonObject plan : server.table("monthTasks")) {
            if (!objectId.equals(str(plan, "userId")) || (!empty(monthPlanId) && !monthPlanId.equals(str(plan, "id")))) continue;
            for (JsonObject product : products(plan)) {
                if (!productId.equals(str(product, "product_id"))
                        || (!empty(businessId) && !businessId.equals(str(product, "business_id")))) continue;
                JsonObject stock = server.find("virtualInventory", "monthtaskProductId", str(product, "id"));
                if (stock == null) {
                    stock = new JsonObject();
                    stock.addProperty("monthtaskProductId", str(product, "id"));
                    stock.addProperty("weight", "0");
                    stock.addProperty("count", "0");
                    server.insert("virtualInventory", stock);
                }
                return stock;
            }
        }
        return null;
    }

    private static void add(JsonObject stock, BigDecimal weight, BigDecimal count) {
        stock.addProperty("weight", number(str(stock, "weight")).add(weight).stripTrailingZeros().toPlainString());
        stock.addProperty("count", number(str(stock, "count")).add(count).stripTrailingZeros().toPlainString());
    }

    /** Month plans (of objectId, or monthtaskId) with their products' stock weight, paged; code 2 past the last page. */
    private JsonObject getMonthlyPlanProductInventory(Map<String, String> p) {
        server.user(p);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject plan : server.table("monthTasks")) {
            if ((p.containsKey("objectId") && !p.get("objectId").equals(str(plan, "userId")))
                    || (p.containsKey("monthtaskId") && !p.get("monthtaskId").equals(str(plan, "id")))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("monthtaskid", str(plan, "id"));
            row.addProperty("title", str(plan, "title"));
            JsonArray list = new JsonArray();
            for (JsonObject product : products(plan)) {
                JsonObject info = new JsonObject();
                info.addProperty("product_id", str(product, "product_id"));
                info.addProperty("product_name", str(product, "product_name"));
                JsonObject stock = server.find("virtualInventory", "monthtaskProductId", str(product, "id"));
                info.addProperty("weight", stock == null ? "0" : str(stock, "weight"));
                list.add(info);
            }
            row.add("productList", list);
            rows.add(row);
        }
        return ok(page(rows, p, 2));
    }

    /** A company's stock-change log (of one product when productId is sent), newest first. */
    private JsonObject getRepertoryRecordList(Map<String, String> p) {
        server.user(p);
        require(p, "businessId");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject row : server.table("repertoryRecords")) {
            if (p.get("businessId").equals(str(row, "business_id"))
                    && (!p.containsKey("productId") || p.get("productId").equals(str(row, "product_id")))) rows.add(0, row);
        }
        return ok(rows);
    }

    /** Sets a company's stock of a product and logs the change under the caller's name. */
    private JsonObject updateProductRepertory(Map<String, String> p) {
        JsonObject user = server.user(p);
        require(p, "businessId", "productId", "repertoryNo");
        String after = number(p.get("repertoryNo")).toPlainString();
        JsonObject stock = null;
        for (JsonObject row : server.table("repertory")) {
            if (p.get("businessId").equals(str(row, "business_id")) && p.get("productId").equals(str(row, "product_id"))) stock = row;
        }
        if (stock == null) {
            JsonObject product = server.find("products", "id", p.get("productId"));
            stock = new JsonObject();
            stock.addProperty("business_id", p.get("businessId"));
            stock.addProperty("product_id", p.get("productId"));
            stock.addProperty("product_name", product == null ? "" : str(product, "product_name"));
            stock.addProperty("repertory", "0");
            server.insert("repertory", stock);
        }
        JsonObject record = new JsonObject();
        record.addProperty("business_id", p.get("businessId"));
        record.addProperty("product_id", p.get("productId"));
        record.addProperty("product_name", str(stock, "product_name"));
        record.addProperty("user_name", str(user, "name"));
        record.addProperty("before_repertory", str(stock, "repertory"));
        record.addProperty("after_repertory", after);
        record.addProperty("created", String.valueOf(System.currentTimeMillis()));
        server.insert("repertoryRecords", record);
        stock.addProperty("repertory", after);
        return ok(null);
    }

    // ------------------------------------------------------------------ helpers

    /** {plan, product} of a month-plan product row id, or null. */
    private JsonObject[] monthTaskProduct(String id) {
        for (JsonObject plan : server.table("monthTasks")) {
            for (JsonObject product : products(plan)) {
                if (id.equals(str(product, "id"))) return new JsonObject[]{plan, product};
            }
        }
        return null;
    }

    private static List<JsonObject> products(JsonObject plan) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        if (plan.has("products") && plan.get("products").isJsonArray()) {
            for (JsonElement e : plan.getAsJsonArray("products")) list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** iweight and icount of a month-plan product, left out when it has no stock. */
    private void addStock(JsonObject into, String monthtaskProductId) {
        JsonObject stock = server.find("virtualInventory", "monthtaskProductId", monthtaskProductId);
        if (stock == null) return;
        into.addProperty("iweight", str(stock, "weight"));
        into.addProperty("icount", str(stock, "count"));
    }

    /** A figure; one that is not a number answers code 5. */
    private static BigDecimal number(String value) {
        try {
            return new BigDecimal(value.trim());
        } catch (RuntimeException e) {
            throw new StubServer.Reply(error(5, "\u6570\u91cf\u683c\u5f0f\u9519\u8bef")); // "not a number"
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
