/*
 * Stand-in for the app's backend, used by the tests and the start command; not the real server.
 * Shipping addresses: the list (skill.do address_list), add and edit (add_address,
 * update_address: fields, the default, or isUse=2 to delete) and the default (user.do
 * default_address). Table addresses: one row per address with userId, name, mobile, address
 * (the region's names), street, provinceId, cityId, isDefault (1 default), isUse (2 deleted).
 * A user has at most one default; a deleted address is hidden, not removed.
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AddressApi implements Api {

    /** The fields the app sends that are stored as they come. */
    private static final String[] FIELDS = {"name", "mobile", "address", "street", "provinceId", "cityId", "isUse"};

    private Store store;

    @Override
    public void register(Backend b) {
        store = b.store();
        b.on("skill.do", "address_list", this::addressList);
        b.on("skill.do", "add_address", this::addAddress);
        b.on("skill.do", "update_address", this::updateAddress);
        b.on("user.do", "default_address", this::defaultAddress);
    }

    /** The user's addresses in use, the default first: item[]. */
    Map<String, Object> addressList(Request req) {
        List<Map<String, Object>> rows = inUse(req.param("userId"));
        rows.sort(Comparator.comparingInt(a -> Store.num(a, "isDefault", 0) == 1 ? 0 : 1));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> a : rows) {
            items.add(address(a));
        }
        return Reply.ok("item", items);
    }

    /** A new address; name, mobile and the region are required. isDefault 1 makes it the default. */
    Map<String, Object> addAddress(Request req) {
        if (store.find("users", "id", req.param("userId")) == null) {
            return Reply.fail(400, "用户不存在");
        }
        for (String k : new String[]{"name", "mobile", "address"}) {
            if (req.param(k, "").trim().isEmpty()) {
                return Reply.fail(400, "请填写完整的地址信息");
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", Integer.valueOf(req.param("userId")));
        row.put("isUse", 1);
        row.put("isDefault", 2);
        store.insert("addresses", row);
        write(row, req);
        return Reply.ok("addressId", row.get("id"));
    }

    /** Changes the given fields of addressId: an edit, the default (isDefault 1 or 2), or isUse 2 (delete). */
    Map<String, Object> updateAddress(Request req) {
        Map<String, Object> row = store.find("addresses", "id", req.param("addressId"));
        if (row == null || Store.num(row, "isUse", 1) == 2
                || (req.has("userId") && !Store.same(row.get("userId"), req.param("userId")))) {
            return Reply.fail(400, "地址不存在");
        }
        write(row, req);
        return Reply.ok();
    }

    /** The user's default address at the top level, or a failure when there is none. */
    Map<String, Object> defaultAddress(Request req) {
        for (Map<String, Object> a : inUse(req.param("userId"))) {
            if (Store.num(a, "isDefault", 0) == 1) {
                Reply r = Reply.ok();
                r.putAll(address(a));
                return r;
            }
        }
        return Reply.fail(400, "暂无默认地址");
    }

    private void write(Map<String, Object> row, Request req) {
        for (String k : FIELDS) {
            if (req.has(k)) {
                row.put(k, req.param(k));
            }
        }
        if (req.has("isDefault")) {
            boolean on = "1".equals(req.param("isDefault"));
            if (on) {
                for (Map<String, Object> a : store.findAll("addresses", "userId", row.get("userId"))) {
                    a.put("isDefault", 2);
                }
            }
            row.put("isDefault", on ? 1 : 2);
        }
    }

    private List<Map<String, Object>> inUse(String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : store.findAll("addresses", "userId", userId)) {
            if (Store.num(a, "isUse", 1) != 2) {
                out.add(a);
            }
        }
        return out;
    }

    /** An address as the app reads it (entity.Address); userName is the owner's nickname. */
    private Map<String, Object> address(Map<String, Object> a) {
        Map<String, Object> u = store.find("users", "id", a.get("userId"));
        Map<String, Object> out = Store.pick(a, "name", "mobile", "address", "street", "provinceId", "cityId", "isDefault");
        out.put("addressId", Store.str(a, "id"));
        out.put("userName", u == null ? null : u.get("nickName"));
        return out;
    }
}
