/*
 * Stand-in for the app's backend, used by the tests and the start command; not the real server.
 * The Mine tab, profile and settings: the notice switches (shows_list, update_shows),
 * the app version (apk_version), my invitations (user_cdk), the real-name review
 * (user_authentication), the first-order free amount (update_shootingDiscountsAmount), the
 * blacklist (blacklist_list, user_black), my visitors (item_come, delete_come) and the regions
 * (skill.do city_all).
 */
package backend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProfileApi implements Api {

    /** Weights of the first 17 digits of a mainland ID number, and the check characters. */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    private Backend backend;
    private Store store;

    @Override
    public void register(Backend b) {
        backend = b;
        store = b.store();
        b.on("user.do", "shows_list", this::showsList);
        b.on("user.do", "update_shows", this::updateShows);
        b.on("user.do", "apk_version", this::apkVersion);
        b.on("user.do", "user_cdk", this::userCdk);
        b.on("user.do", "user_authentication", this::userAuthentication);
        b.on("user.do", "update_shootingDiscountsAmount", this::updateDiscount);
        b.on("user.do", "blacklist_list", this::blacklistList);
        b.on("user.do", "user_black", this::userBlack);
        b.on("user.do", "item_come", this::itemCome);
        b.on("user.do", "delete_come", this::deleteCome);
        b.on("skill.do", "city_all", this::cityAll);
    }

    /** The notice types (table noticeTypes) with the user's switch: userClass[] {type, status 1 on, 2 off}. */
    Map<String, Object> showsList(Request req) {
        if (user(req.param("userId")) == null) {
            return Reply.fail(400, "用户不存在");
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> t : store.table("noticeTypes")) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("type", t.get("type"));
            row.put("status", showStatus(req.param("userId"), t.get("type")));
            items.add(row);
        }
        return Reply.ok("userClass", items);
    }

    /** Switches one notice type (shows) of the user on or off, whichever it was not. */
    Map<String, Object> updateShows(Request req) {
        String userId = req.param("userId");
        if (user(userId) == null || store.find("noticeTypes", "type", req.param("shows")) == null) {
            return Reply.fail(400, "参数错误");
        }
        int status = showStatus(userId, req.param("shows")) == 1 ? 2 : 1;
        store.table("userShows").removeIf(r -> Store.same(r.get("userId"), userId)
                && Store.same(r.get("type"), req.param("shows")));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", userId);
        row.put("type", req.param("shows"));
        row.put("status", status);
        store.insert("userShows", row);
        return Reply.ok("isShow", status);
    }

    private int showStatus(String userId, Object type) {
        for (Map<String, Object> r : store.findAll("userShows", "userId", userId)) {
            if (Store.same(r.get("type"), type)) {
                return Store.num(r, "status", 1);
            }
        }
        return 1;
    }

    /** The version on offer (named object appVersion): apkVersion, apkUrl (the download page). */
    Map<String, Object> apkVersion(Request req) {
        Map<String, Object> v = store.object("appVersion");
        return Reply.ok("apkVersion", v.get("apkVersion"), "apkUrl", v.get("apkUrl"));
    }

    /** The users who registered with my invite code (users.inviterId), Page an item offset. */
    Map<String, Object> userCdk(Request req) {
        if (user(req.param("userId")) == null) {
            return Reply.fail(400, "用户不存在");
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> u : Store.page(store.findAll("users", "inviterId", req.param("userId")), req, "Page", 10)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", Store.str(u, "id"));
            row.put("nickName", u.get("nickName"));
            row.put("faceImage", u.get("faceImage"));
            row.put("sex", u.get("sex"));
            row.put("age", age(Store.str(u, "birthday")));
            row.put("insertTime", u.get("createTime"));
            items.add(row);
        }
        return Reply.ok("items", items);
    }

    /**
     * Takes the real-name form and reviews it at once, as a reviewer would: both ID photos must
     * be stored (OSS keys under ossParam.bucketName), the name given and the ID number of the
     * right form (18 characters, the last the check of the first 17). The user's authentication
     * becomes 2 (verified) or 3 (rejected, userReason says why); free_info reports it.
     */
    Map<String, Object> userAuthentication(Request req) {
        Map<String, Object> u = user(req.param("userId"));
        if (u == null) {
            return Reply.fail(400, "用户不存在");
        }
        Object bucket = store.object("appParam").get("ossParam") instanceof Map
                ? ((Map<?, ?>) store.object("appParam").get("ossParam")).get("bucketName") : "";
        String name = req.param("cardName", "").trim();
        String card = req.param("cardId", "").trim().toUpperCase();
        String reason = null;
        for (String k : new String[]{"image1", "image2"}) {
            String key = req.param(k, "");
            if (key.isEmpty() || backend.image(bucket + "/" + key) == null) {
                reason = "身份证照片未上传";
            }
        }
        if (name.isEmpty()) {
            reason = "姓名为空";
        } else if (!idNumberOk(card)) {
            reason = "身份证号不正确";
        }
        u.put("trueName", name);
        u.put("cardId", card);
        u.put("cardImages", req.param("image1") + "," + req.param("image2"));
        u.put("authentication", reason == null ? 2 : 3);
        u.put("userReason", reason == null ? "" : reason);
        return Reply.ok();
    }

    static boolean idNumberOk(String card) {
        if (!card.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK.charAt(sum % 11) == card.charAt(17);
    }

    /** Sets the user's first-order free amount; only users shown the setting (isShowShootingDiscountsAmount 1). */
    Map<String, Object> updateDiscount(Request req) {
        Map<String, Object> u = user(req.param("userId"));
        if (u == null) {
            return Reply.fail(400, "用户不存在");
        }
        if (Store.num(u, "isShowShootingDiscountsAmount", 0) != 1) {
            return Reply.fail(400, "暂未开放此设置");
        }
        double amount = req.doubleParam("shootingDiscountsAmount", -1);
        if (amount < 0) {
            return Reply.fail(400, "金额不能小于0");
        }
        u.put("shootingDiscountsAmount", String.format("%.2f", amount));
        return Reply.ok();
    }

    /** The users I blocked: items[] {toId, nickName, birthday, sex, faceImage}; page an offset. */
    Map<String, Object> blacklistList(Request req) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> b : Store.page(store.findAll("blacklist", "userId", req.param("userId")), req, "page", 30)) {
            Map<String, Object> t = user(Store.str(b, "targetId"));
            if (t != null) {
                items.add(new Reply().with("toId", Store.str(t, "id")).with("nickName", t.get("nickName"))
                        .with("birthday", t.get("birthday")).with("sex", t.get("sex"))
                        .with("faceImage", t.get("faceImage")));
            }
        }
        return Reply.ok("items", items);
    }

    /** Blocks (status 1) or unblocks (status 2) toId for userId; isBlack is the state after. */
    Map<String, Object> userBlack(Request req) {
        String userId = req.param("userId");
        String toId = req.param("toId");
        if (user(userId) == null || user(toId) == null || userId.equals(toId)) {
            return Reply.fail(400, "参数错误");
        }
        store.table("blacklist").removeIf(b -> Store.same(b.get("userId"), userId)
                && Store.same(b.get("targetId"), toId));
        if ("1".equals(req.param("status"))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", Integer.valueOf(userId));
            row.put("targetId", Integer.valueOf(toId));
            store.insert("blacklist", row);
            return Reply.ok("isBlack", 1);
        }
        return Reply.ok("isBlack", 0);
    }

    /** Who visited me (table visits: userId visited, visitorId), newest first; page an offset. */
    Map<String, Object> itemCome(Request req) {
        List<Map<String, Object>> visits = new ArrayList<>(store.findAll("visits", "userId", req.param("userId")));
        visits.sort(Comparator.comparing((Map<String, Object> v) -> Store.str(v, "createTime"),
                Comparator.nullsLast(Comparator.reverseOrder())));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> v : Store.page(visits, req, "page", 20)) {
            Map<String, Object> u = user(Store.str(v, "visitorId"));
            if (u != null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("userId", Store.str(u, "id"));
                row.put("nickname", u.get("nickName"));
                row.put("faceimage", u.get("faceImage"));
                row.put("sex", u.get("sex"));
                row.put("birthday", u.get("birthday"));
                row.put("createtime", v.get("createTime"));
                items.add(row);
            }
        }
        return Reply.ok("items", items);
    }

    /** Deletes the visits of toId from my visitors. */
    Map<String, Object> deleteCome(Request req) {
        boolean removed = store.table("visits").removeIf(v -> Store.same(v.get("userId"), req.param("userId"))
                && Store.same(v.get("visitorId"), req.param("toId")));
        return removed ? Reply.ok() : Reply.fail(400, "来访记录不存在");
    }

    /** The regions: type 1 the provinces, type 2 the cities of province id, type 3 the districts of city id. */
    Map<String, Object> cityAll(Request req) {
        int level = req.intParam("type", 1);
        String parent = level == 1 ? "0" : req.param("id");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> c : store.table("cities")) {
            if (Store.num(c, "level", 0) == level && Store.same(c.get("parentId"), parent)) {
                items.add(Store.pick(c, "id", "name"));
            }
        }
        return Reply.ok("items", items);
    }

    private Map<String, Object> user(String id) {
        return id == null ? null : store.find("users", "id", id);
    }

    private static int age(String birthday) {
        if (birthday == null || birthday.length() < 4) {
            return 0;
        }
        return Math.max(0, Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4)));
    }
}
