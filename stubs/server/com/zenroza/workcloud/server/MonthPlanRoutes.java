// Stand-in of the app's HTTP server, for tests only: the endpoints of month plans.
// Table "monthTasks": {id, userId, title, year, month, text, img, monthtask_status ("0" pending,
// "1" approved, "-1" rejected), dismiss_reason, created (epoch ms), products: [the rows the app
// saved: product_id, product_name, business_id, business_name, contact_id, contact_name, count,
// weight, template fields..., iweight (finished weight)]}.
package com.zenroza.workcloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.Map;

import static com.zenroza.workcloud.server.StubServer.error;
import static com.zenroza.workcloud.server.StubServer.ok;
import static com.zenroza.workcloud.server.StubServer.require;
import static com.zenroza.workcloud.server.StubServer.str;

final class MonthPlanRoutes {

    static final String MSG_NO_DATA = "\u6682\u65e0\u6570\u636e"; // "no data"
    static final String MSG_NO_PLAN = "\u6708\u8ba1\u5212\u4e0d\u5b58\u5728"; // "no such month plan"

    private final StubServer server;

    MonthPlanRoutes(StubServer server) {
        this.server = server;
        server.route("user/getMonthTaskByMonth", this::getMonthTaskByMonth);
        server.route("user/saveMonthTask", this::saveMonthTask);
        server.route("user/getMonthTaskInfo", this::getMonthTaskInfo);
        server.route("user/getProductListByMonthTaskId", this::getProductListByMonthTaskId);
        server.route("user/approvalMonthTask", this::approvalMonthTask);
    }


    /** A copy of the named fields of o (missing ones left out). */
    static JsonObject pick(JsonObject o, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) {
            if (o.has(f) && !o.get(f).isJsonNull()) out.add(f, o.get(f));
        }
        return out;
    }

    private JsonObject plan(Map<String, String> p) {
        require(p, "monthTaskId");
        JsonObject plan = server.find("monthTasks", "id", p.get("monthTaskId"));
        if (plan == null) throw new StubServer.Reply(error(-1, MSG_NO_PLAN));
        return plan;
    }

    private static JsonArray products(JsonObject plan) {
        return plan.has("products") ? plan.getAsJsonArray("products") : new JsonArray();
    }

    static BigDecimal number(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    /** The caller's plans of a year and month (months "3" and "03" alike), with the weights of
     *  those not rejected; code 1 when there are none. */
    private JsonObject getMonthTaskByMonth(Map<String, String> p) {
        server.user(p);
        require(p, "year", "month");
        JsonArray list = new JsonArray();
        BigDecimal planned = BigDecimal.ZERO, finished = BigDecimal.ZERO;
        for (JsonObject t : server.table("monthTasks")) {
            if (!p.get("userId").equals(str(t, "userId")) || !p.get("year").equals(str(t, "year"))
                    || number(p.get("month")).compareTo(number(str(t, "month"))) != 0) continue;
            list.add(pick(t, "id", "title"));
            String status = str(t, "monthtask_status");
            if (status.equals("-1") || status.equals("2")) continue;
            for (JsonElement e : products(t)) {
                planned = planned.add(number(str(e.getAsJsonObject(), "weight")));
                finished = finished.add(number(str(e.getAsJsonObject(), "iweight")));
            }
        }
        if (list.size() == 0) return error(1, MSG_NO_DATA);
        JsonObject data = new JsonObject();
        data.addProperty("planWeight", planned.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        data.addProperty("finishWeight", finished.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        data.add("monthTask", list);
        return ok(data);
    }

    /** data = {"monthTask":{title, year, month, text, img}, "products":[...]}; a new plan waits
     *  for approval. */
    private JsonObject saveMonthTask(Map<String, String> p) {
        server.user(p);
        require(p, "data");
        JsonObject data;
        try {
            data = JsonParser.parseString(p.get("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return error(1, StubServer.MSG_EMPTY);
        }
        JsonObject task = data.has("monthTask") && data.get("monthTask").isJsonObject()
                ? data.getAsJsonObject("monthTask") : new JsonObject();
        JsonArray products = data.has("products") && data.get("products").isJsonArray()
                ? data.getAsJsonArray("products") : new JsonArray();
        if (str(task, "title").isEmpty() || str(task, "year").isEmpty() || str(task, "month").isEmpty()
                || products.size() == 0) return error(1, StubServer.MSG_EMPTY);
        JsonObject row = pick(task, "title", "year", "month", "text", "img");
        row.addProperty("userId", p.get("userId"));
        row.addProperty("monthtask_status", "0");
        row.addProperty("created", String.valueOf(System.currentTimeMillis()));
        row.add("products", products);
        server.insert("monthTasks", row);
        return ok(null);
    }

    private JsonObject getMonthTaskInfo(Map<String, String> p) {
        server.user(p);
        JsonObject plan = plan(p);
        JsonArray products = new JsonArray();
        for (JsonElement e : products(plan)) {
            products.add(pick(e.getAsJsonObject(), "product_name", "business_name", "weight"));
        }
        JsonObject data = new JsonObject();
        data.add("monthtask", pick(plan, "id", "title", "year", "month", "monthtask_status"));
        data.add("products", products);
        return ok(data);
    }

    private JsonObject getProductListByMonthTaskId(Map<String, String> p) {
        server.user(p);
        JsonArray products = new JsonArray();
        for (JsonElement e : products(plan(p))) {
            products.add(pick(e.getAsJsonObject(), "product_name", "weight"));
        }
        return ok(products);
    }

    /** monthtask_status "1" approves, "-1" rejects with a dismiss_reason. */
    private JsonObject approvalMonthTask(Map<String, String> p) {
        server.user(p);
        require(p, "monthtask_status");
        String status = p.get("monthtask_status");
        if (status.equals("-1")) require(p, "dismiss_reason");
        else if (!status.equals("1")) return error(1, StubServer.MSG_EMPTY);
        JsonObject plan = plan(p);
        plan.addProperty("monthtask_status", status);
        if (p.containsKey("dismiss_reason")) plan.addProperty("dismiss_reason", p.get("dismiss_reason"));
        else plan.remove("dismiss_reason");
        return ok(null);
    }
}
