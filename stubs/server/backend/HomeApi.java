/*
 * Stand-in for the app's backend, used by the tests and the start command; not the real server.
 * The home tab: the hunt lists (skill.do item_skill), categories (skill_class,
 * skill_category), search (skill_search), the banners (user.do model_banner), the search-bar
 * keywords (search_keyword) and the signed-in user's profile (free_info).
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeApi implements Api {

    /** The only top category the app lists (猎物); category rows with parentId 0 hang under it. */
    static final int HUNT_CATEGORY = 5;
    /** skillStatus of a hunt on sale (3 = taken off sale). */
    static final int ON_SALE = 2;

    Store store;

    @Override
    public void register(Backend b) {
        store = b.store();
        b.on("skill.do", "item_skill", this::itemSkill);
        b.on("skill.do", "skill_class", this::skillClass);
        b.on("skill.do", "skill_category", this::skillCategory);
        b.on("skill.do", "skill_search", this::skillSearch);
        b.on("user.do", "model_banner", this::modelBanner);
        b.on("user.do", "search_keyword", this::searchKeyword);
        b.on("user.do", "free_info", this::freeInfo);
    }

    /**
     * The hunt lists: type 3 (home feed, online/offline lists) and type 4 (a third-level
     * category, or with skillUserId one seller's products). Only hunts on sale. level 2 is the
     * whole top category (industryId ignored); otherwise industryId keeps the hunts of that
     * category or of its sub-categories. isOnlyDoor 0/1 keeps online/offline hunts; cityId keeps
     * offline hunts of that city (online ones ship anywhere). sortType: 0 newest, 1 nearest to
     * lat/lng, 2 cheapest, 3 best rated, 4 only hunts with a coupon left, 5 only hunts with a gift.
     * page is an item offset.
     */
    Map<String, Object> itemSkill(Request req) {
        String industryId = req.intParam("level", 3) == 2 ? null : blankToNull(req.param("industryId"));
        String seller = blankToNull(req.param("skillUserId"));
        List<Map<String, Object>> hunts = new ArrayList<>();
        for (Map<String, Object> h : store.table("hunts")) {
            if (Store.num(h, "skillStatus", 0) != ON_SALE
                    || (industryId != null && !inCategory(h, industryId))
                    || (seller != null && !Store.same(h.get("userId"), seller))
                    || (req.has("isOnlyDoor") && Store.num(h, "isOnlyDoor", 0) != req.intParam("isOnlyDoor", 0))
                    || (seller == null && !inCity(h, req.param("cityId")))) {
                continue;
            }
            hunts.add(h);
        }
        int sortType = req.intParam("sortType", 0);
        sortNewest(hunts);
        if (sortType == 1 && req.has("lat") && req.has("lng")) {
            final double lat = req.doubleParam("lat", 0);
            final double lng = req.doubleParam("lng", 0);
            hunts.sort(Comparator.comparingDouble(h -> km(lat, lng, h)));
        } else if (sortType == 2) {
            hunts.sort(Comparator.comparingDouble(h -> decimal(h.get("price"))));
        } else if (sortType == 3) {
            hunts.sort(Comparator.comparingDouble(h -> -decimal(h.get("score"))));
        } else if (sortType == 4) {
            hunts.removeIf(h -> coupon(h) == null);
        } else if (sortType == 5) {
            hunts.removeIf(h -> blankToNull(Store.str(h, "gift")) == null);
        }
        return Reply.ok("items", page(hunts, req, 20));
    }

    /** The first-level types of a top category (category=5): result[] {id, name, icon}. */
    Map<String, Object> skillClass(Request req) {
        return Reply.ok("result", children(req.param("category", String.valueOf(HUNT_CATEGORY))));
    }

    /** The sub-categories of a category (a type id, or 5 for the types): items[] {id, name, icon}. */
    Map<String, Object> skillCategory(Request req) {
        String parent = req.param("category");
        if (parent == null || parent.isEmpty()) {
            return Reply.fail(400, "缺少参数category");
        }
        return Reply.ok("items", children(parent));
    }

    /**
     * Search on sale hunts whose title or description holds content (case ignored), newest
     * first; cityId as in item_skill; page is an item offset.
     */
    Map<String, Object> skillSearch(Request req) {
        String content = req.param("content", "").trim().toLowerCase();
        if (content.isEmpty()) {
            return Reply.fail(400, "请输入要搜索的内容");
        }
        List<Map<String, Object>> hunts = new ArrayList<>();
        for (Map<String, Object> h : store.table("hunts")) {
            String text = (Store.str(h, "title") + " " + Store.str(h, "content")).toLowerCase();
            if (Store.num(h, "skillStatus", 0) == ON_SALE && text.contains(content)
                    && inCity(h, req.param("cityId"))) {
                hunts.add(h);
            }
        }
        sortNewest(hunts);
        return Reply.ok("items", page(hunts, req, 10));
    }

    /** The banners of a position (the home page asks for type 5): items[] {imageUrl, shareUrl}. */
    Map<String, Object> modelBanner(Request req) {
        return Reply.ok("items", store.banners("banners", req.param("type", "5"), "imageUrl", "shareUrl"));
    }

    /** The search-bar hints: items[] {type (1 home, 2 hunts, 3 map), keyword}. */
    Map<String, Object> searchKeyword(Request req) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> r : store.table("searchKeywords")) {
            items.add(Store.pick(r, "type", "keyword"));
        }
        return Reply.ok("items", items);
    }

    /**
     * A user's profile by userId, with the membership flags as stored (all unpaid in the seed),
     * the number of users registered with the user's invite code (freeNum), the real-name state
     * the first-order free amount, the guide page (question) and the download page (apkUrl);
     * MemberApi adds the memberships' prices and days.
     */
    Map<String, Object> freeInfo(Request req) {
        Map<String, Object> u = store.find("users", "id", req.param("userId"));
        if (u == null) {
            return Reply.fail(400, "用户不存在");
        }
        Reply r = Reply.ok("user_id", Store.str(u, "id"), "username", u.get("phone"),
                "nickname", u.get("nickName"), "faceimage", u.get("faceImage"),
                "background", u.get("background"), "sex", u.get("sex"),
                "birthday", u.get("birthday"), "province", store.cityName(u.get("provinceId")),
                "city", store.cityName(u.get("cityId")), "district", store.cityName(u.get("districtId")),
                "inviteCode", u.get("inviteCode"),
                "payPassword", blankToNull(Store.str(u, "payPassword")) == null ? 0 : 1,
                "freeNum", String.valueOf(store.findAll("users", "inviterId", u.get("id")).size()),
                "userReason", u.get("userReason"), "question", store.object("faq").get("question"),
                "apkUrl", store.object("appVersion").get("apkUrl"),
                "shootingDiscountsAmount", decimal(u.get("shootingDiscountsAmount")));
        for (String k : new String[]{"isGuarantee", "isFansMember", "isRanking", "isCoupon",
                "authentication", "isRegion", "isVoiceAuthentication", "isFreeShooting",
                "isShowShootingDiscountsAmount"}) {
            r.put(k, Store.num(u, k, 0));
        }
        SellApi.guarantee(store, u, r);
        r.putAll(MemberApi.memberships(store, u));
        return r;
    }

    /** A hunt as the lists show it (entity.Skill). */
    Map<String, Object> skill(Map<String, Object> h) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("ID", h.get("id"));
        s.put("skillId", Store.str(h, "id"));
        s.put("userId", Store.str(h, "userId"));
        s.put("skillType", h.get("skillType"));
        s.put("skillStatus", h.get("skillStatus"));
        s.put("title", h.get("title"));
        s.put("content", h.get("content"));
        s.put("city", store.cityName(h.get("cityId")));
        s.put("createtime", h.get("createTime"));
        Object images = h.get("images");
        s.put("skillImage", images instanceof List && !((List<?>) images).isEmpty()
                ? ((List<?>) images).get(0) : null);
        s.put("mediaType", h.get("mediaType"));
        s.put("price", h.get("price"));
        s.put("unit", h.get("unit"));
        s.put("score", Store.str(h, "score"));
        s.put("makeNum", Store.str(h, "saleAmount"));
        s.put("saleAmount", Store.str(h, "saleAmount"));
        s.put("isOnlyDoor", Store.num(h, "isOnlyDoor", 0));
        s.put("issueCoupon", coupon(h) == null ? 0 : 1);
        for (String k : new String[]{"isPeddleVoice", "isShooting", "joinNum", "joinUserNum"}) {
            s.put(k, Store.num(h, k, 0));
        }
        return s;
    }

    private List<Map<String, Object>> page(List<Map<String, Object>> hunts, Request req, int size) {
        int from = Math.max(0, req.intParam("page", 0));
        int to = Math.min(hunts.size(), from + Math.max(0, req.intParam("pageSize", size)));
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = from; i < to; i++) {
            items.add(skill(hunts.get(i)));
        }
        return items;
    }

    private static void sortNewest(List<Map<String, Object>> hunts) {
        hunts.sort(Comparator.comparing((Map<String, Object> h) -> Store.str(h, "createTime"),
                Comparator.nullsLast(Comparator.reverseOrder()))
                .thenComparing(h -> -Store.num(h, "id", 0)));
    }

    /** The hunt's coupon with some left, or null. */
    private Map<String, Object> coupon(Map<String, Object> h) {
        for (Map<String, Object> c : store.findAll("coupons", "skillId", h.get("id"))) {
            if (Store.num(c, "surplusQty", 0) > 0) {
                return c;
            }
        }
        return null;
    }

    /** The category rows whose parent is the given id (types hang under the top category). */
    private List<Map<String, Object>> children(String parent) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : store.table("categories")) {
            int parentId = Store.num(c, "parentId", 0);
            Object p = parentId != 0 ? parentId : c.get("category");
            if (Store.same(p, parent)) {
                out.add(Store.pick(c, "id", "name", "icon"));
            }
        }
        return out;
    }

    /** Whether the hunt's category is the given one or lies under it. */
    private boolean inCategory(Map<String, Object> h, String categoryId) {
        Object id = h.get("categoryId");
        for (int depth = 0; id != null && depth < 5; depth++) {
            if (Store.same(id, categoryId)) {
                return true;
            }
            Map<String, Object> c = store.find("categories", "id", id);
            id = c == null || Store.num(c, "parentId", 0) == 0 ? null : c.get("parentId");
        }
        return false;
    }

    /** Online hunts are everywhere; an offline hunt only in its own city (a district counts as its city). */
    private boolean inCity(Map<String, Object> h, String cityId) {
        if (Store.num(h, "isOnlyDoor", 0) != 1 || blankToNull(cityId) == null) {
            return true;
        }
        Map<String, Object> place = store.find("cities", "id", cityId);
        if (place != null && Store.num(place, "level", 0) == 3) {
            cityId = Store.str(place, "parentId");
        }
        Object id = h.get("cityId");
        for (int depth = 0; id != null && depth < 3; depth++) {
            if (Store.same(id, cityId)) {
                return true;
            }
            Map<String, Object> c = store.find("cities", "id", id);
            id = c == null || Store.num(c, "parentId", 0) == 0 ? null : c.get("parentId");
        }
        return false;
    }

    /** Great-circle distance in km from (lat, lng) to the hunt. */
    private static double km(double lat, double lng, Map<String, Object> h) {
        double lat2 = decimal(h.get("lat"));
        double lng2 = decimal(h.get("lng"));
        double dLat = Math.toRadians(lat2 - lat);
        double dLng = Math.toRadians(lng2 - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private static double decimal(Object v) {
        try {
            return v == null ? 0 : Double.parseDouble(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String blankToNull(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }
}
