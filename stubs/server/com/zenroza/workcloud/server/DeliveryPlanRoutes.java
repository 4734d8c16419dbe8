// Stand-in of the app's HTTP server, for tests only: the endpoints of delivery plans.
// A delivery plan ("day task") is a row of the table "dayTasks": the plan's fields under the names the
// app's beans read (id, userId, status, title, business_name, ...) and its cars, each
// {"carshipping":{id, car_number, status, invoice, delivery_type, shipping_type, created},
//  "products":[{product_id, product_name, specification, quantitative, pieces, text}]}.
// A car of status "2".."4" has left (created = when); those are a company's release records.
package com.zenroza.workcloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.zenroza.workcloud.server.StubServer.MSG_EMPTY;
import static com.zenroza.workcloud.server.StubServer.MSG_NO_MORE;
import static com.zenroza.workcloud.server.StubServer.error;
import static com.zenroza.workcloud.server.StubServer.ok;
import static com.zenroza.workcloud.server.StubServer.require;
import static com.zenroza.workcloud.server.StubServer.str;

final class DeliveryPlanRoutes {

    static final String DAY_TASKS = "dayTasks";
    static final String MONTH_TASKS = "monthTasks";
    /** Companies (business_name, and the prepaid balance "money") and their contacts (contact_name). */
    static final String BUSINESSES = "businesses";
    static final String CONTACTS = "contacts";
    static final String WAITING = "-1", APPROVED = "0", REJECTED = "-2";
    private static final String MSG_NO_PLAN = "\u6ca1\u6709\u8be5\u53d1\u8d27\u8ba1\u5212"; // "no such delivery plan"
    private static final String MSG_AUDITED = "\u8be5\u53d1\u8d27\u8ba1\u5212\u5df2\u5ba1\u6838"; // "already audited"
    private static final String MSG_NO_MONEY = "\u9884\u5b58\u91d1\u989d\u4e0d\u8db3"; // "prepaid balance too low"
    private static final String MSG_NO_RIGHT = "\u6ca1\u6709\u5ba1\u6838\u6743\u9650"; // "no right to audit"
    private static final String MSG_SAVED = "\u4fdd\u5b58\u6210\u529f"; // "saved"

    private final StubServer server;

    DeliveryPlanRoutes(StubServer server) {
        this.server = server;
        server.route("user/getDayTaskListByUserId", this::getDayTaskListByUserId);
        server.route("user/getMonthTaskListByUserId", this::getMonthTaskListByUserId);
        server.route("user/saveDaytask", this::saveDaytask);
        server.route("user/getDayTaskInfo", this::getDayTaskInfo);
        server.route("user/getReleaseRecordByBusinessId", this::getReleaseRecordByBusinessId);
        server.route("user/approvalDayTask", this::approvalDayTask);
    }

    /** The user's plans created in year/month (1..12), of one status when given, newest first; code 2 for none. */
    private JsonObject getDayTaskListByUserId(Map<String, String> p) {
        require(p, "userId", "year", "month");
        server.user(p);
        int year = StubServer.intParam(p, "year", -1), month = StubServer.intParam(p, "month", -1);
        String status = p.get("status");
        JsonArray data = new JsonArray();
        for (JsonObject plan : StubServer.newestFirst(server.table(DAY_TASKS))) {
            Calendar created = Calendar.getInstance();
            created.setTimeInMillis(StubServer.created(plan));
            if (p.get("userId").equals(str(plan, "userId")) && created.get(Calendar.YEAR) == year
                    && created.get(Calendar.MONTH) + 1 == month
                    && (status == null || status.isEmpty() || status.equals(str(plan, "status")))) {
                JsonObject row = pick(plan, "id", "title", "status", "business_name", "dismiss_reason", "created");
                row.addProperty("car_count", String.valueOf(plan.getAsJsonArray("cars").size()));
                data.add(row);
            }
        }
        return data.size() == 0 ? error(2, MSG_NO_MORE) : ok(data);
    }

    /** The user's month plans, newest first; code 2 for none. */
    private JsonObject getMonthTaskListByUserId(Map<String, String> p) {
        require(p, "userId");
        server.user(p);
        JsonArray data = new JsonArray();
        for (JsonObject plan : StubServer.newestFirst(server.table(MONTH_TASKS))) {
            if (p.get("userId").equals(str(plan, "userId"))) {
                data.add(pick(plan, "id", "title", "created"));
            }
        }
        return data.size() == 0 ? error(2, MSG_NO_MORE) : ok(data);
    }

    /**
     * Stores a plan from the JSON NewDeliveryPlanActivity builds:
     * {"daytask":{monthtask_id, business_id, contact_id, factory_name},
     *  "cars":[{"carProduct":[{productName, product_id, pieces, specification, quantitative, text, ...}],
     *           "carShipping":{delivery_type, invoice, shipping_type}}]}; it waits for approval.
     */
    private JsonObject saveDaytask(Map<String, String> p) {
        require(p, "userId", "data");
        JsonObject user = server.user(p);
        JsonObject data = JsonParser.parseString(p.get("data")).getAsJsonObject();
        JsonObject task = data.has("daytask") ? data.getAsJsonObject("daytask") : new JsonObject();
        JsonArray cars = data.has("cars") ? data.getAsJsonArray("cars") : new JsonArray();
        Map<String, String> fields = new HashMap<String, String>();
        for (String name : new String[]{"monthtask_id", "business_id", "contact_id", "factory_name"}) {
            fields.put(name, str(task, name));
        }
        require(fields, "monthtask_id", "business_id", "contact_id", "factory_name");
        if (cars.size() == 0) return error(1, MSG_EMPTY);
        JsonObject monthTask = server.find(MONTH_TASKS, "id", fields.get("monthtask_id"));
        JsonObject company = server.find(BUSINESSES, "id", fields.get("business_id"));
        JsonObject contact = server.find(CONTACTS, "id", fields.get("contact_id"));

        JsonObject plan = new JsonObject();
        plan.addProperty("userId", str(user, "id"));
        plan.addProperty("user_name", str(user, "name"));
        plan.addProperty("head_img", server.url(str(user, "head_img")));
        for (Map.Entry<String, String> field : fields.entrySet()) plan.addProperty(field.getKey(), field.getValue());
        plan.addProperty("title", monthTask == null ? "" : str(monthTask, "title"));
        plan.addProperty("business_name", company == null ? "" : str(company, "business_name"));
        plan.addProperty("contact_name", contact == null ? "" : str(contact, "contact_name"));
        plan.addProperty("status", WAITING);
        plan.addProperty("dismiss_reason", "");
        plan.addProperty("created", String.valueOf(System.currentTimeMillis()));
        long carId = maxCarId();
        JsonArray stored = new JsonArray();
        for (JsonElement element : cars) {
            JsonObject car = element.getAsJsonObject();
            JsonObject shipping = car.has("carShipping") ? car.getAsJsonObject("carShipping") : new JsonObject();
            JsonObject carshipping = new JsonObject();
            carshipping.addProperty("id", String.valueOf(++carId));
            carshipping.addProperty("car_number", "");
            carshipping.addProperty("status", "1");
            for (String name : new String[]{"invoice", "delivery_type", "shipping_type"}) {
                carshipping.addProperty(name, str(shipping, name));
            }
            JsonArray products = new JsonArray();
            if (car.has("carProduct")) {
                for (JsonElement sent : car.getAsJsonArray("carProduct")) {
                    JsonObject product = pick(sent.getAsJsonObject(), "product_id", "specification", "quantitative",
                            "pieces", "text");
                    product.addProperty("product_name", str(sent.getAsJsonObject(), "productName"));
                    products.add(product);
                }
            }
            JsonObject row = new JsonObject();
            row.add("carshipping", carshipping);
            row.add("products", products);
            stored.add(row);
        }
        plan.add("cars", stored);
        JsonObject saved = server.insert(DAY_TASKS, plan);
        JsonObject reply = new JsonObject();
        reply.addProperty("id", str(saved, "id"));
        return ok(MSG_SAVED, reply);
    }

    /** One plan with the company's prepaid balance ("money") and its cars; code 2 when there is no such plan. */
    private JsonObject getDayTaskInfo(Map<String, String> p) {
        require(p, "userId", "dayTaskId");
        server.user(p);
        JsonObject plan = server.find(DAY_TASKS, "id", p.get("dayTaskId"));
        if (plan == null) return error(2, MSG_NO_PLAN);
        JsonObject daytask = pick(plan, "id", "title", "status", "user_name", "head_img", "business_name",
                "contact_name", "factory_name", "dismiss_reason", "created");
        daytask.addProperty("money", money(plan));
        JsonArray cars = new JsonArray();
        for (JsonElement element : plan.getAsJsonArray("cars")) {
            JsonObject car = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("carshipping", pick(car.getAsJsonObject("carshipping"), "id", "car_number", "status", "invoice",
                    "delivery_type", "shipping_type"));
            JsonArray products = new JsonArray();
            for (JsonElement product : car.getAsJsonArray("products")) {
                products.add(pick(product.getAsJsonObject(), "product_name", "specification", "quantitative", "pieces"));
            }
            row.add("products", products);
            cars.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("daytask", daytask);
        data.add("cars", cars);
        return ok(data);
    }

    /** The cars that left for one company, newest first, paged by start/count; code 2 past the last page. */
    private JsonObject getReleaseRecordByBusinessId(Map<String, String> p) {
        require(p, "userId", "businessId");
        server.user(p);
        List<JsonObject> records = new ArrayList<JsonObject>();
        for (JsonObject plan : server.table(DAY_TASKS)) {
            if (!p.get("businessId").equals(str(plan, "business_id"))) continue;
            for (JsonElement element : plan.getAsJsonArray("cars")) {
                JsonObject car = element.getAsJsonObject();
                JsonObject shipping = car.getAsJsonObject("carshipping");
                if (!"2".equals(str(shipping, "status")) && !"3".equals(str(shipping, "status"))
                        && !"4".equals(str(shipping, "status"))) continue;
                JsonObject record = pick(shipping, "car_number", "created");
                record.addProperty("daytask_id", str(plan, "id"));
                JsonArray products = new JsonArray();
                for (JsonElement product : car.getAsJsonArray("products")) {
                    products.add(pick(product.getAsJsonObject(), "product_name", "pieces"));
                }
                record.add("product", products);
                records.add(record);
            }
        }
        return ok(StubServer.page(StubServer.newestFirst(records), p, 2));
    }

    /**
     * A principal approves ("0", only with a prepaid balance above 0) or rejects ("-2", with a reason) a
     * waiting plan; code 4 when it is no longer waiting.
     */
    private JsonObject approvalDayTask(Map<String, String> p) {
        require(p, "userId", "status", "dayTaskId");
        JsonObject user = server.user(p);
        String status = p.get("status");
        if (!APPROVED.equals(status) && !REJECTED.equals(status)) return error(1, MSG_EMPTY);
        if (REJECTED.equals(status)) require(p, "dismiss_reason");
        if (!"1".equals(str(user, "isPrincipal"))) return error(3, MSG_NO_RIGHT);
        JsonObject plan = server.find(DAY_TASKS, "id", p.get("dayTaskId"));
        if (plan == null) return error(2, MSG_NO_PLAN);
        if (!WAITING.equals(str(plan, "status"))) return error(4, MSG_AUDITED);
        if (APPROVED.equals(status) && Double.parseDouble(money(plan)) <= 0) return error(3, MSG_NO_MONEY);
        plan.addProperty("status", status);
        plan.addProperty("dismiss_reason", p.containsKey("dismiss_reason") ? p.get("dismiss_reason") : "");
        plan.addProperty("audit_userId", str(user, "id"));
        plan.addProperty("audit_time", String.valueOf(System.currentTimeMillis()));
        return ok(null);
    }

    // ------------------------------------------------------------------ helpers


    /** The prepaid balance of the plan's company, "0" when it has none. */
    private String money(JsonObject plan) {
        JsonObject company = server.find(BUSINESSES, "id", str(plan, "business_id"));
        String money = company == null ? "" : str(company, "money");
        return money.isEmpty() ? "0" : money;
    }

    private long maxCarId() {
        long max = 0;
        for (JsonObject plan : server.table(DAY_TASKS)) {
            for (JsonElement car : plan.getAsJsonArray("cars")) {
                max = Math.max(max, Long.parseLong(str(car.getAsJsonObject().getAsJsonObject("carshipping"), "id")));
            }
        }
        return max;
    }



    /** The named fields of a row, each as a string ("" when missing). */
    private static JsonObject pick(JsonObject row, String... names) {
        JsonObject picked = new JsonObject();
        for (String name : names) picked.addProperty(name, str(row, name));
        return picked;
    }
}
