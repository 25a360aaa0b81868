/*
 * Stand-in for the app's backend, used by the tests and the start command; not the real server.
 * user.do, the super memberships (HuiYuanPayActivity): the page's banner (h5_banner), the
 * rolling notice of who opened one lately (member_list) and the pay serials of the yearly fans,
 * ranking and coupon memberships (fans_price, ranking_price, coupon_price; the merchant fee's
 * guarantee_price is SellApi's). free_info adds what memberships() gives.
 *
 * The catalogue is appParam.items {type (1 诚信, 2 fans, 3 ranking, 4 coupon), zhName, content,
 * amount (yuan a year)}; the 诚信 fee is SellApi's (the guarantee object). A user
 * holds one with isFansMember / isRanking / isCoupon 1 and the day it began (fansMemberDate,
 * rankingDate, couponDate, "yyyy-MM-dd"); it runs one year. A pay serial is an unpaid row of
 * payments {paySn, userId, member, amount, state 1, createTime}: nothing here pays it or grants
 * a membership (a test may set one held in the users row).
 * Table h5Banners {type, sort, content (image url), h5Url}.
 */
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MemberApi implements Api {

    /** The three memberships sold here: catalogue type, users flag, users start day, free_info price. */
    private static final String[][] MEMBERSHIPS = {
            {"2", "isFansMember", "fansMemberDate", "fansMemberAmount"},
            {"3", "isRanking", "rankingDate", "rankingAmount"},
            {"4", "isCoupon", "couponDate", "couponAmount"}};

    private Store store;

    @Override
    public void register(Backend b) {
        store = b.store();
        b.on("user.do", "h5_banner", this::h5Banner);
        b.on("user.do", "member_list", this::memberList);
        b.on("user.do", "fans_price", req -> paySn(req, MEMBERSHIPS[0]));
        b.on("user.do", "ranking_price", req -> paySn(req, MEMBERSHIPS[1]));
        b.on("user.do", "coupon_price", req -> paySn(req, MEMBERSHIPS[2]));
    }

    /**
     * The user's memberships as free_info gives them: each flag (1 only while the year since its
     * day runs), day and price, and the day of the 诚信 fee (its amount is SellApi's).
     */
    static Map<String, Object> memberships(Store store, Map<String, Object> u) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String[] m : MEMBERSHIPS) {
            out.put(m[1], held(u, m) ? 1 : 0);
            out.put(m[2], u.get(m[2]));
            out.put(m[3], Store.num(item(store, m[0]), "amount", 0));
        }
        out.put("guaranteeDate", u.get("guaranteeDate"));
        return out;
    }

    /** The banners of a position (the membership page asks for 5): items[] {content, h5Url}. */
    Map<String, Object> h5Banner(Request req) {
        return Reply.ok("items", store.banners("h5Banners", req.param("type", "5"), "content", "h5Url"));
    }

    /** Who holds a membership, the latest opened first (at most 20): items[] {content}. */
    Map<String, Object> memberList(Request req) {
        List<String[]> opened = new ArrayList<>();
        for (Map<String, Object> u : store.table("users")) {
            for (String[] m : MEMBERSHIPS) {
                if (held(u, m)) {
                    opened.add(new String[]{Objects.toString(u.get(m[2]), ""),
                            u.get("nickName") + " 开通了" + Store.str(item(store, m[0]), "zhName")});
                }
            }
        }
        opened.sort(Comparator.comparing((String[] o) -> o[0]).reversed());
        List<Map<String, Object>> items = new ArrayList<>();
        for (String[] o : opened.subList(0, Math.min(20, opened.size()))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("content", o[1]);
            items.add(item);
        }
        return Reply.ok("items", items);
    }

    /** An unpaid order for a year of the membership, for a user who does not hold it: its paySn. */
    private Map<String, Object> paySn(Request req, String[] m) {
        Map<String, Object> u = store.find("users", "id", req.param("userId"));
        if (u == null) {
            return Reply.fail(400, "用户不存在");
        }
        if (held(u, m)) {
            return Reply.fail(400, "您已开通该会员");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("paySn", "M" + System.currentTimeMillis() + store.nextId("payments"));
        row.put("userId", u.get("id"));
        row.put("member", m[1]);
        row.put("amount", Store.num(item(store, m[0]), "amount", 0));
        row.put("state", 1);
        row.put("createTime", LocalDate.now().toString());
        store.insert("payments", row);
        return Reply.ok("paySn", row.get("paySn"));
    }

    private static boolean held(Map<String, Object> u, String[] m) {
        String day = Store.str(u, m[2]);
        return Store.num(u, m[1], 0) == 1 && (day == null || day.length() < 10
                || !LocalDate.parse(day.substring(0, 10)).plusYears(1).isBefore(LocalDate.now()));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> item(Store store, String type) {
        Object items = store.object("appParam").get("items");
        for (Object i : items instanceof List ? (List<Object>) items : new ArrayList<>()) {
            if (Store.same(((Map<String, Object>) i).get("type"), type)) {
                return (Map<String, Object>) i;
            }
        }
        return new LinkedHashMap<>();
    }
}
