// Stand-in of the app's HTTP server, for tests only: the endpoints of mine, settings, messages, app update,
// and the upload sign and cloud upload that every screen with pictures uses.
package com.zenroza.workcloud.server;

import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.zenroza.workcloud.server.StubServer.error;
import static com.zenroza.workcloud.server.StubServer.ok;
import static com.zenroza.workcloud.server.StubServer.require;
import static com.zenroza.workcloud.server.StubServer.str;

/**
 * Tables: "users" (seed.json), "permissions" {business_id, userId}: who may see a company,
 * "upload_signs" {sign, bucket}: signs handed out by the sign URL.
 */
final class MineRoutes {

    static final String MSG_BAD_OLD_PASSWORD = "\u539f\u5bc6\u7801\u9519\u8bef"; // "wrong old password"
    static final String MSG_NO_PERMISSION = "\u6ca1\u6709\u67e5\u770b\u8be5\u4f01\u4e1a\u6743\u9650"; // "no permission on this company"
    static final String MSG_BAD_SIGN = "\u7b7e\u540d\u65e0\u6548"; // "invalid sign"

    private final StubServer server;

    MineRoutes(StubServer server) {
        this.server = server;
        server.route("txy/getTxwspSign.php", this::sign);
        server.route("upload", this::upload);
        server.route("user/changeHeadImg", this::changeHeadImg);
        server.route("user/changePassword", this::changePassword);
        server.route("user/getUserListHaveBizPermission", this::getUserListHaveBizPermission);
        server.route("user/deletePermission", this::deletePermission);
    }

    /** The upload sign of a bucket, answered as {"sign":"..."} (the sign service has no envelope). */
    private JsonObject sign(Map<String, String> p) {
        require(p, "bucket");
        JsonObject row = new JsonObject();
        row.addProperty("sign", UUID.randomUUID().toString().replace("-", ""));
        row.addProperty("bucket", p.get("bucket"));
        server.insert("upload_signs", row);
        JsonObject reply = new JsonObject();
        reply.addProperty("sign", str(row, "sign"));
        return reply;
    }

    /** The cloud upload: stores the POSTed bytes and answers the URL it serves them under. */
    private JsonObject upload(Map<String, String> p) {
        require(p, "bucket", "sign", "name");
        boolean signed = false;
        for (JsonObject s : server.table("upload_signs")) {
            signed |= p.get("sign").equals(str(s, "sign")) && p.get("bucket").equals(str(s, "bucket"));
        }
        if (!signed) return error(-1, MSG_BAD_SIGN);
        byte[] data = server.body();
        if (data.length == 0) return error(1, StubServer.MSG_EMPTY);
        String name = p.get("bucket").replaceAll("[^A-Za-z0-9._-]", "_") + "-" + UUID.randomUUID().toString().substring(0, 8)
                + "-" + p.get("name").replaceAll("[^A-Za-z0-9._-]", "_");
        String type = URLConnection.guessContentTypeFromName(name);
        server.putFile(name, data, type != null ? type : "application/octet-stream");
        JsonObject url = new JsonObject();
        url.addProperty("url", server.fileUrl(name));
        return ok(url);
    }

    private JsonObject changeHeadImg(Map<String, String> p) {
        require(p, "userId", "headImg");
        JsonObject user = server.find("users", "id", p.get("userId"));
        if (user == null) return error(-1, StubServer.MSG_BAD_LOGIN);
        user.addProperty("head_img", p.get("headImg"));
        return ok(null);
    }

    /** Code 3 with the server's message for a wrong old password (the screen shows it). */
    private JsonObject changePassword(Map<String, String> p) {
        require(p, "userId", "oldPassword", "newPassword");
        JsonObject user = server.find("users", "id", p.get("userId"));
        if (user == null) return error(-1, StubServer.MSG_BAD_LOGIN);
        if (!p.get("oldPassword").equals(str(user, "password"))) return error(3, MSG_BAD_OLD_PASSWORD);
        user.addProperty("password", p.get("newPassword"));
        return ok(null);
    }

    /** Users who may see the company, paged; code 2 when the caller may not, 3 past the last page. */
    private JsonObject getUserListHaveBizPermission(Map<String, String> p) {
        require(p, "userId", "businessId");
        List<JsonObject> users = new ArrayList<JsonObject>();
        for (JsonObject row : holders(p)) {
            JsonObject user = server.find("users", "id", str(row, "userId"));
            if (user == null) continue;
            JsonObject info = new JsonObject();
            info.addProperty("id", str(user, "id"));
            info.addProperty("user_name", str(user, "name"));
            info.addProperty("head_img", server.url(str(user, "head_img")));
            users.add(info);
        }
        return ok(StubServer.page(users, p, 3));
    }

    /** Takes the permission on the company from the comma-separated deleteUserIds. */
    private JsonObject deletePermission(Map<String, String> p) {
        require(p, "userId", "businessId", "deleteUserIds");
        holders(p);
        List<String> ids = Arrays.asList(p.get("deleteUserIds").split(","));
        for (Iterator<JsonObject> it = server.table("permissions").iterator(); it.hasNext(); ) {
            JsonObject row = it.next();
            if (p.get("businessId").equals(str(row, "business_id")) && ids.contains(str(row, "userId"))) it.remove();
        }
        return ok(null);
    }

    /** The permission rows of the company; code 2 when the caller holds none of them. */
    private List<JsonObject> holders(Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        boolean mine = false;
        for (JsonObject row : server.table("permissions")) {
            if (!p.get("businessId").equals(str(row, "business_id"))) continue;
            rows.add(row);
            mine |= p.get("userId").equals(str(row, "userId"));
        }
        if (!mine) throw new StubServer.Reply(error(2, MSG_NO_PERMISSION));
        return rows;
    }
}
