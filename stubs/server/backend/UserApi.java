/*
 * Stand-in for the app's backend, used by the tests and the start command; not the real server.
 * user.do: the start image, the app configuration, the SMS codes and the edit of a user's own
 * fields (item_edit), which several screens share.
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

public class UserApi implements Api {

    private Store store;

    @Override
    public void register(Backend b) {
        store = b.store();
        b.on("user.do", "start_image", this::startImage);
        b.on("user.do", "app_param", this::appParam);
        b.on("user.do", "item_code", this::itemCode);
        b.on("user.do", "item_edit", this::itemEdit);
    }

    /** item_edit parameters that name a users column differently; the others keep their name. */
    private static final Map<String, String> COLUMNS = new LinkedHashMap<>();
    /** item_edit parameters that are not fields of the user. */
    private static final List<String> NOT_FIELDS = Arrays.asList("act", "user_id", "userId",
            "type", "username", "code", "timestamp", "sign", "province", "city", "district");

    static {
        COLUMNS.put("nickname", "nickName");
        COLUMNS.put("faceimage", "faceImage");
    }

    /**
     * Sends an SMS code: the stand-in prints it instead ("sent" codes sit in the smsCodes table,
     * one per phone and type, the newest replacing the older). The phone must be 11 digits;
     * type 1 (register) refuses a phone that is taken, type 2 (reset) one that is unknown.
     * The reply carries the code too, for the screen (AddCardActivity3) that compares it itself.
     */
    Map<String, Object> itemCode(Request req) {
        String phone = req.param("phone", "").trim();
        String type = req.param("type", "1");
        if (!phone.matches("1\\d{10}")) {
            return Reply.fail(400, "手机号格式不正确");
        }
        boolean taken = store.find("users", "phone", phone) != null;
        if ("1".equals(type) && taken) {
            return Reply.fail(400, "该手机号已注册");
        }
        if ("2".equals(type) && !taken) {
            return Reply.fail(400, "该手机号未注册");
        }
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1_000_000));
        store.table("smsCodes").removeIf(c -> phone.equals(c.get("phone")) && type.equals(Store.str(c, "type")));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("phone", phone);
        row.put("type", type);
        row.put("code", code);
        row.put("time", System.currentTimeMillis());
        store.insert("smsCodes", row);
        System.out.println("backend stand-in: SMS code " + code + " to " + phone + " (type " + type + ")");
        return Reply.ok("code", code);
    }

    /**
     * Whether code is the last one sent to phone for type, and not older than 10 minutes; a
     * code that checks is used up. Shared by the groups whose acts take a code.
     */
    static boolean checkCode(Store store, String phone, String type, String code) {
        for (Map<String, Object> c : store.table("smsCodes")) {
            if (Store.same(c.get("phone"), phone) && Store.same(c.get("type"), type)) {
                boolean fresh = System.currentTimeMillis() - ((Number) c.get("time")).longValue() < 600_000;
                boolean ok = fresh && Store.same(c.get("code"), code);
                if (ok) {
                    store.table("smsCodes").remove(c);
                }
                return ok;
            }
        }
        return false;
    }

    /**
     * Edits the user's own fields: every parameter but act, user_id, type, username and code is
     * written to the users row (nickname and faceimage under their column names). Type 2 is the
     * reset of a forgotten password: the user is found by username (the phone) and the reset
     * code (item_code type 2) must check. The region comes as the names of a province, its city
     * and its district (city_all), stored as provinceId, cityId, districtId; an uploaded picture
     * (faceimage, background) as its upload.do name, stored as its URL under ossParam.urlPrefix.
     */
    Map<String, Object> itemEdit(Request req) {
        Map<String, Object> u;
        if ("2".equals(req.param("type"))) {
            u = store.find("users", "phone", req.param("username"));
            if (u == null) {
                return Reply.fail(400, "该手机号未注册");
            }
            if (!checkCode(store, req.param("username"), "2", req.param("code"))) {
                return Reply.fail(400, "验证码错误或已过期");
            }
        } else {
            u = store.find("users", "id", req.param("user_id", req.param("userId")));
            if (u == null) {
                return Reply.fail(400, "用户不存在");
            }
        }
        if (req.has("province")) {
            Map<String, Object> p = region(0, 1, req.param("province"));
            Map<String, Object> c = p == null ? null : region(p.get("id"), 2, req.param("city"));
            Map<String, Object> d = c == null ? null : region(c.get("id"), 3, req.param("district"));
            if (d == null) {
                return Reply.fail(400, "所选地区不存在");
            }
            u.put("provinceId", p.get("id"));
            u.put("cityId", c.get("id"));
            u.put("districtId", d.get("id"));
        }
        for (Map.Entry<String, String> e : req.params().entrySet()) {
            if (!NOT_FIELDS.contains(e.getKey())) {
                String column = COLUMNS.getOrDefault(e.getKey(), e.getKey());
                boolean picture = column.equals("faceImage") || column.equals("background");
                u.put(column, picture && !e.getValue().contains("://") ? store.urlPrefix() + e.getValue() : e.getValue());
            }
        }
        return Reply.ok();
    }

    /** The cities row of the level under parent with that name, or null. */
    private Map<String, Object> region(Object parent, int level, String name) {
        for (Map<String, Object> c : store.findAll("cities", "parentId", parent)) {
            if (Store.num(c, "level", 0) == level && Store.same(c.get("name"), name)) {
                return c;
            }
        }
        return null;
    }

    /** SplashActivity shows items[0].image and opens items[0].h5Url on a tap; may be empty. */
    Map<String, Object> startImage(Request req) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> row : store.table("startImages")) {
            items.add(Store.pick(row, "image", "h5Url"));
        }
        return Reply.ok("items", items);
    }

    /**
     * The app configuration (GetVIPRequest / GetVIPResponse): ossParam, shootingParam,
     * shootingLabel, skillLabel, items (memberships: zhName, content), protocol, about; all of
     * it from the store's appParam object.
     */
    Map<String, Object> appParam(Request req) {
        Reply r = Reply.ok();
        r.putAll(store.object("appParam"));
        r.put("status", 200);
        return r;
    }
}
