/*
 * Stand-in for the app's backend, used by the tests and the start command; not the real server.
 * Selling: the merchant fee (the badges of product_authentication, the pay serial of
 * guarantee_price, which nothing here ever pays; free_vip is refused), the seller's shipping
 * template (express_back), publishing (item_add, into the hunts table that the home feed lists),
 * my hunts (user_skill), edit (item_update), the shelf state (update_user_skill), delete
 * (item_delete), refresh (refresh_skill) and the free 72-hour promotion, once a day
 * (free_promotion). A user may publish only with isGuarantee 2 (fee paid), which only a test sets.
 * A paid fee may have a last day (users.guaranteeEndDate); after it, free_info says it has expired
 * (到期) and the fee may be paid again.
 */
package backend;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SellApi implements Api {

    /** isGuarantee: 1 unpaid, 2 paid, 4 refund asked, 5 refunded. */
    static final int PAID = 2;

    private Store store;
    private final HomeApi home = new HomeApi();

    @Override
    public void register(Backend b) {
        store = b.store();
        home.store = store;
        b.on("user.do", "product_authentication", this::productAuthentication);
        b.on("user.do", "guarantee_price", this::guaranteePrice);
        b.on("user.do", "free_vip", req -> Reply.fail(400, "暂无可领取的免费会员"));
        b.on("user.do", "express_back", this::expressBack);
        b.on("user.do", "user_skill", this::userSkill);
        b.on("skill.do", "item_add", this::itemAdd);
        b.on("skill.do", "item_update", this::itemUpdate);
        b.on("skill.do", "update_user_skill", this::updateUserSkill);
        b.on("skill.do", "item_delete", this::itemDelete);
        b.on("skill.do", "refresh_skill", this::refreshSkill);
        b.on("skill.do", "free_promotion", this::freePromotion);
    }

    /** The fee and its text for free_info: guaranteeAmount from the store, guaranteeStr by state (and a paid fee's end). */
    static void guarantee(Store store, Map<String, Object> user, Map<String, Object> reply) {
        int amount = Store.num(store.object("guarantee"), "amount", 688);
        int state = Store.num(user, "isGuarantee", 1);
        reply.put("guaranteeAmount", amount);
        reply.put("guaranteeStr", state == 1 || state == 5 ? "发布猎物商品需要先开户，开户费" + amount + "元。"
                : expired(user) ? "诚信商家会员已到期，续费" + amount + "元。" : "诚信商家会员");
    }

    /** A paid fee whose last day (users.guaranteeEndDate) has passed. */
    static boolean expired(Map<String, Object> user) {
        return Store.num(user, "isGuarantee", 1) == PAID && user.get("guaranteeEndDate") != null
                && LocalDate.now().toString().compareTo(Store.str(user, "guaranteeEndDate")) > 0;
    }

    /** The merchant badges shown on the fee screen: item[] {image, h5Url}. */
    Map<String, Object> productAuthentication(Request req) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> r : store.table("authBadges")) {
            items.add(Store.pick(r, "image", "h5Url"));
        }
        return Reply.ok("item", items);
    }

    /**
     * Opens a fee payment for the user (type 1, with the invoice fields when isInvoice is 1) and
     * answers its pay serial; it stays unpaid (state 1): nothing in the stand-in pays it.
     */
    Map<String, Object> guaranteePrice(Request req) {
        Map<String, Object> u = store.find("users", "id", req.param("userId"));
        if (u == null) {
            return Reply.fail(400, "用户不存在");
        }
        if (Store.num(u, "isGuarantee", 1) == PAID && !expired(u)) {
            return Reply.fail(400, "已是诚信商家会员");
        }
        Map<String, Object> row = new LinkedHashMap<>(req.params());
        row.remove("act");
        row.put("paySn", "GP" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + store.nextId("payments"));
        row.put("type", 1);
        row.put("amount", Store.num(store.object("guarantee"), "amount", 688));
        row.put("state", HuntApi.UNPAID);
        row.put("createTime", Store.now());
        store.insert("payments", row);
        return Reply.ok("paySn", row.get("paySn"));
    }

    /** The seller's last regions without free shipping: exemptionList[] {area, areaId, areaFee}. */
    Map<String, Object> expressBack(Request req) {
        Map<String, Object> u = store.find("users", "id", req.param("userId"));
        Object list = u == null ? null : u.get("exemptionList");
        return Reply.ok("exemptionFee", 0, "expressType", 0,
                "exemptionList", list == null ? new ArrayList<>() : list);
    }

    /**
     * A seller's hunts, newest first, on and off the shelf (status 2: only those on sale, for
     * other viewers); page is an item offset. promotionSkillId is the newest on sale, isPromotion
     * 1 while the free promotion of the day is still to be used.
     */
    Map<String, Object> userSkill(Request req) {
        String userId = req.param("userId");
        List<Map<String, Object>> hunts = new ArrayList<>();
        for (Map<String, Object> h : store.findAll("hunts", "userId", userId)) {
            if (!req.has("status") || Store.same(h.get("skillStatus"), req.param("status"))) {
                hunts.add(h);
            }
        }
        hunts.sort(Comparator.comparing((Map<String, Object> h) -> Store.str(h, "createTime"),
                Comparator.nullsLast(Comparator.reverseOrder())));
        int from = Math.max(0, req.intParam("page", 0));
        int to = Math.min(hunts.size(), from + req.intParam("pageSize", 10));
        List<Map<String, Object>> items = new ArrayList<>();
        Object promotion = null;
        for (int i = 0; i < hunts.size(); i++) {
            if (i >= from && i < to) {
                items.add(home.skill(hunts.get(i)));
            }
            if (promotion == null && Store.num(hunts.get(i), "skillStatus", 0) == HomeApi.ON_SALE) {
                promotion = hunts.get(i).get("id");
            }
        }
        Map<String, Object> u = store.find("users", "id", userId);
        boolean free = u != null && promotion != null && !today().equals(u.get("promotionDate"));
        return Reply.ok("items", items, "promotionSkillId", promotion, "isPromotion", free ? 1 : 0);
    }

    /** Publishes a hunt (on sale at once) for a seller who has paid the fee; answers its share. */
    Map<String, Object> itemAdd(Request req) {
        Map<String, Object> u = store.find("users", "id", req.param("userId"));
        if (u == null || Store.num(u, "isGuarantee", 1) != PAID) {
            return Reply.fail(400, "请先开通诚信商家会员");
        }
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("id", store.nextId("hunts"));
        h.put("userId", Store.num(u, "id", 0));
        h.put("skillStatus", HomeApi.ON_SALE);
        h.put("saleAmount", "0");
        h.put("score", 5);
        h.put("lookNum", 0);
        h.put("createTime", Store.now());
        String error = fill(h, req);
        if (error != null) {
            return Reply.fail(400, error);
        }
        store.insert("hunts", h);
        u.put("exemptionList", h.get("exemptionList"));
        return Reply.ok("title", h.get("title"), "content", h.get("content"),
                "imageUrl", ((List<?>) h.get("images")).get(0),
                "h5Url", "http://h5.example/hunt.html?skillId=" + h.get("id"));
    }

    /** Saves the owner's edit of a hunt: the fields of item_add, on the stored row. */
    Map<String, Object> itemUpdate(Request req) {
        Map<String, Object> h = own(req);
        if (h == null) {
            return Reply.fail(400, "猎物不存在");
        }
        Map<String, Object> edited = new LinkedHashMap<>(h);
        String error = fill(edited, req);
        if (error != null) {
            return Reply.fail(400, error);
        }
        h.putAll(edited);
        return Reply.ok();
    }

    /** On (2) or off (3) the shelf; back on the shelf only with the fee paid. */
    Map<String, Object> updateUserSkill(Request req) {
        Map<String, Object> h = own(req);
        int status = req.intParam("status", 0);
        if (h == null || (status != HomeApi.ON_SALE && status != 3)) {
            return Reply.fail(400, "猎物不存在");
        }
        if (status == HomeApi.ON_SALE && Store.num(store.find("users", "id", h.get("userId")), "isGuarantee", 1) != PAID) {
            return Reply.fail(400, "请先开通诚信商家会员");
        }
        h.put("skillStatus", status);
        return Reply.ok();
    }

    /** Deletes the hunt (the app sends only its id) with its coupons. */
    Map<String, Object> itemDelete(Request req) {
        Map<String, Object> h = store.find("hunts", "id", req.param("skillId"));
        if (h == null) {
            return Reply.fail(400, "猎物不存在");
        }
        store.table("hunts").remove(h);
        store.table("coupons").removeIf(c -> Store.same(c.get("skillId"), h.get("id")));
        return Reply.ok();
    }

    /** Moves a hunt on sale to the top of the newest-first lists. */
    Map<String, Object> refreshSkill(Request req) {
        Map<String, Object> h = own(req);
        if (h == null || Store.num(h, "skillStatus", 0) != HomeApi.ON_SALE) {
            return Reply.fail(400, "此猎物已下架");
        }
        h.put("createTime", Store.now());
        return Reply.ok();
    }

    /** The free 72-hour home promotion of a hunt on sale, once a day per seller. */
    Map<String, Object> freePromotion(Request req) {
        Map<String, Object> h = own(req);
        if (h == null || Store.num(h, "skillStatus", 0) != HomeApi.ON_SALE) {
            return Reply.fail(400, "此猎物已下架");
        }
        Map<String, Object> u = store.find("users", "id", h.get("userId"));
        if (today().equals(u.get("promotionDate"))) {
            return Reply.fail(400, "每天只能推荐一次");
        }
        u.put("promotionDate", today());
        h.put("promotionEnd", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() + 72 * 3600_000L)));
        return Reply.ok();
    }

    /** The hunt skillId when it belongs to userId, else null. */
    private Map<String, Object> own(Request req) {
        Map<String, Object> h = store.find("hunts", "id", req.param("skillId"));
        return h != null && Store.same(h.get("userId"), req.param("userId")) ? h : null;
    }

    /**
     * Writes the form of item_add / item_update into the hunt: OSS keys become image URLs; the
     * lists come as ";a,b,c;..." (categorys: name,stock,image; description: title,content,image)
     * and the regions as names "A;B;", ids ";1;2", fees "5;8;" (";5;8" from the edit). Returns the
     * fault, or null.
     */
    private String fill(Map<String, Object> h, Request req) {
        String title = req.param("title", "").trim();
        if (title.isEmpty() || req.param("content", "").trim().isEmpty()) {
            return "请填写标题和内容";
        }
        double price;
        try {
            price = Double.parseDouble(req.param("price", ""));
        } catch (NumberFormatException e) {
            return "请填写单价";
        }
        List<Map<String, Object>> categories = new ArrayList<>();
        for (String[] c : records(req.param("categorys"))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("category", c[0]);
            row.put("num", Store.toInt(c.length > 1 ? c[1] : null, 0));
            row.put("price", String.format("%.2f", price));
            row.put("image", store.url(c.length > 2 ? c[2] : ""));
            categories.add(row);
        }
        if (categories.isEmpty()) {
            return "请添加至少一种分类";
        }
        List<Map<String, Object>> descriptions = new ArrayList<>();
        for (String[] d : records(req.param("description"))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("title", d[0]);
            row.put("content", d.length > 1 ? d[1] : "");
            row.put("image", store.url(d.length > 2 ? d[2] : ""));
            descriptions.add(row);
        }
        List<String> images = new ArrayList<>();
        images.add(store.url(req.param("homeImage", "")));
        for (String key : req.param("skillimage", "").split(",")) {
            if (!key.trim().isEmpty()) {
                images.add(store.url(key.trim()));
            }
        }
        List<String> names = list(req.param("exemption"));
        List<String> ids = list(req.param("exemptionId"));
        List<String> fees = list(req.param("expressFeeArr"));
        List<Map<String, Object>> exemptions = new ArrayList<>();
        for (int i = 0; i < ids.size() && !ids.get(i).isEmpty(); i++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("area", i < names.size() ? names.get(i) : "");
            row.put("areaId", ids.get(i));
            row.put("areaFee", i < fees.size() ? fees.get(i) : "");
            exemptions.add(row);
        }
        String cityId = req.param("cityId", "0");
        h.put("skillType", req.intParam("type", 5));
        h.put("categoryId", req.intParam("industryId", 0));
        h.put("cityId", "0".equals(cityId) ? req.param("shipmentsCityId") : cityId);
        h.put("shipmentsCityId", req.param("shipmentsCityId"));
        h.put("title", title);
        h.put("content", req.param("content").trim());
        h.put("price", String.format("%.2f", price));
        h.put("unit", req.param("unit", ""));
        h.put("isOnlyDoor", req.intParam("isOnlyDoor", 0));
        h.put("isReturn", req.intParam("isReturn", 2));
        h.put("mediaType", req.intParam("mediaType", 1));
        h.put("mediaUrl", store.url(req.param("mediaUrl", "")));
        h.put("images", images);
        h.put("stockNum", req.intParam("putawayNum", 0));
        h.put("categoryList", categories);
        h.put("description", descriptions);
        h.put("exemptionList", exemptions);
        h.put("exemption", req.param("exemption", ""));
        h.put("exemptionId", req.param("exemptionId", ""));
        if (!req.param("amount", "").isEmpty()) {
            store.table("coupons").removeIf(c -> Store.same(c.get("skillId"), h.get("id")));
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("skillId", h.get("id"));
            c.put("amount", req.doubleParam("amount", 0));
            c.put("totalQty", req.intParam("totalQty", 0));
            c.put("surplusQty", req.intParam("totalQty", 0));
            c.put("startDate", req.param("startDate"));
            c.put("endDate", req.param("endDate"));
            store.insert("coupons", c);
        }
        return null;
    }

    /** "a;b;" or ";a;b" as [a, b]. */
    private static List<String> list(String raw) {
        return Arrays.asList((raw == null ? "" : raw).replaceFirst("^;", "").split(";"));
    }

    /** ";a,b,c;d,e,f" as [[a,b,c],[d,e,f]]. */
    private static List<String[]> records(String raw) {
        List<String[]> out = new ArrayList<>();
        for (String r : (raw == null ? "" : raw).split(";")) {
            if (!r.trim().isEmpty()) {
                out.add(r.split(",", -1));
            }
        }
        return out;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
