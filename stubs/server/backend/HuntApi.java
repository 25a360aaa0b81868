/*
 * Stand-in for the app's backend, used by the tests and the start command; not the real server.
 * A hunt's detail and what a buyer does with it: the detail (skill.do item_detail),
 * comments (item_comment), collections (skill_collect), the seller's coupon (user.do
 * receive_coupon), the block check (is_blacklist), booking (add_shooting, pre_order,
 * check_shooting, apply_skill), the WeChat pay serial (item_sn), the arena (join_shooting,
 * shooting_users, shooting_over, shooting_history) and the owner's price edit (update_price).
 *
 * Tables it reads and writes (other groups may add rows in the same shape):
 * - hunts: categoryList [{category, num, image, price}] (absent: the hunt itself is its one
 *   category), description [{title, content, image}], images [url], mediaType (2 = video,
 *   mediaUrl), stockNum, lookNum; comments {skillId, userId, content, wellOrPoor, images, createTime}.
 * - collections {userId, skillId, createTime}; userCoupons {userId, couponId, skillId, amount,
 *   startDate, endDate, status (1 unused, 2 used)}.
 * - orders: one row per apply_skill: {orderNo, paySn, userId (buyer), sellerId, skillId,
 *   shootingId, state (1 unpaid, 2 paid: only an order with nothing to pay starts so; nothing here
 *   pays one), amount (to pay), totalPrice,
 *   places, userNum, categroys, couponId, couponAmount, addressId, isLogistics, memo, title,
 *   image, createTime, prepayId}.
 * - shootings (arenas) {skillId, startNum, status (0 gathering or playing, 1 over), createUserId,
 *   createTime, winnerId}; an arena's places are held by its orders (unpaid ones too).
 * - shootingPlayers {shootingId, userId, orderNo, clickNum, finished (0/1), ranking, joinTime}.
 * item_sn looks the serial up in orders, then in payments {paySn, userId, amount, state}.
 */
package backend;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class HuntApi implements Api {

    /** The arena sizes a hunt offers (the radio buttons of HunterOpenActivity). */
    static final List<Integer> ARENA_SIZES = Arrays.asList(2, 4, 6, 8, 10);
    static final int UNPAID = 1;
    static final int PAID = 2;

    private Store store;
    private final HomeApi home = new HomeApi();

    @Override
    public void register(Backend b) {
        store = b.store();
        home.store = store;
        b.on("skill.do", "item_detail", this::itemDetail);
        b.on("skill.do", "item_comment", this::itemComment);
        b.on("skill.do", "skill_collect", this::skillCollect);
        b.on("user.do", "receive_coupon", this::receiveCoupon);
        b.on("user.do", "is_blacklist", this::isBlacklist);
        b.on("skill.do", "add_shooting", this::addShooting);
        b.on("skill.do", "pre_order", this::preOrder);
        b.on("skill.do", "check_shooting", this::checkShooting);
        b.on("skill.do", "apply_skill", this::applySkill);
        b.on("skill.do", "item_sn", this::itemSn);
        b.on("skill.do", "join_shooting", this::joinShooting);
        b.on("skill.do", "shooting_users", this::shootingUsers);
        b.on("skill.do", "shooting_over", this::shootingOver);
        b.on("skill.do", "shooting_history", this::shootingHistory);
        b.on("skill.do", "update_price", this::updatePrice);
    }

    /** The detail of a hunt (HunterEntity) as the viewer (userId, may be blank) sees it; counts a look. */
    Map<String, Object> itemDetail(Request req) {
        Map<String, Object> h = store.find("hunts", "id", req.param("skillId"));
        if (h == null || Store.num(h, "skillStatus", 0) != HomeApi.ON_SALE) {
            return Reply.fail(400, "该猎物已下架或不存在");
        }
        String viewer = req.param("userId", "");
        h.put("lookNum", Store.num(h, "lookNum", 0) + 1);
        Map<String, Object> seller = store.find("users", "id", h.get("userId"));
        Map<String, Object> category = store.find("categories", "id", h.get("categoryId"));
        Map<String, Object> parent = category == null ? null : store.find("categories", "id", category.get("parentId"));
        Map<String, Object> city = store.find("cities", "id", h.get("cityId"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("skillId", Store.str(h, "id"));
        d.put("userId", Store.str(h, "userId"));
        d.put("title", h.get("title"));
        d.put("content", h.get("content"));
        d.put("price", h.get("price"));
        d.put("skillPrice", h.get("price"));
        d.put("unit", h.get("unit"));
        d.put("classId", h.get("categoryId"));
        d.put("className", category == null ? "" : category.get("name"));
        d.put("parentClassName", parent == null ? "" : parent.get("name"));
        for (String k : new String[]{"skillType", "mediaType", "score", "lookNum", "isOnlyDoor", "expressType"}) {
            d.put(k, Store.num(h, k, 0));
        }
        d.put("saleAmount", Store.num(h, "saleAmount", 0));
        d.put("totalNum", Store.num(h, "stockNum", 0));
        d.put("expressFee", h.getOrDefault("expressFee", 0));
        d.put("exemption", h.getOrDefault("exemption", ""));
        d.put("exemptionId", h.getOrDefault("exemptionId", ""));
        d.put("exemptionList", h.getOrDefault("exemptionList", new ArrayList<>()));
        d.put("address", h.get("address"));
        d.put("city", city == null ? "" : city.get("name"));
        Map<String, Object> province = city == null ? null : store.find("cities", "id", city.get("parentId"));
        d.put("province", province == null ? "" : province.get("name"));
        if (seller != null) {
            d.put("nickname", seller.get("nickName"));
            d.put("skillFaceImage", seller.get("faceImage"));
            d.put("birthday", seller.get("birthday"));
            d.put("sex", Store.num(seller, "sex", 0));
            d.put("authentication", Store.num(seller, "authentication", 0));
            d.put("isGuarantee", Store.num(seller, "isGuarantee", 0));
        }
        d.put("isMake", friends(viewer, Store.str(h, "userId")) ? 1 : 2);
        d.put("isCollect", collection(viewer, Store.str(h, "id")) == null ? 0 : 1);
        Map<String, Object> coupon = couponOf(h);
        d.put("isCoupon", coupon != null && claim(viewer, coupon.get("id")) != null ? 1 : 0);
        if (coupon != null) {
            int surplus = Store.num(coupon, "surplusQty", 0);
            d.put("coupon", map("couponId", coupon.get("id"), "amount", coupon.get("amount"),
                    "totalQty", coupon.get("totalQty"), "surplusQty", surplus,
                    "receiveQty", Store.num(coupon, "totalQty", 0) - surplus, "msg", surplus > 0 ? "立即领取" : "已领完",
                    "startDate", coupon.get("startDate"), "endDate", coupon.get("endDate")));
        }
        d.put("freeCount", store.findAll("shootings", "skillId", h.get("id")).stream()
                .filter(s -> s.get("winnerId") != null).count());
        double firstOrder = firstOrderReduction(viewer, h);
        Map<String, Object> usable = usableCoupon(viewer, h.get("id"));
        d.put("shootingDiscountsAmount", firstOrder);
        List<Map<String, Object>> persons = new ArrayList<>();
        for (int n : ARENA_SIZES) {
            Map<String, Object> p = place(h, n);
            p.put("shootingDiscountsAmount", firstOrder);
            p.put("couponAmount", usable == null ? 0 : usable.get("amount"));
            List<Map<String, Object>> faces = new ArrayList<>();
            Map<String, Object> arena = openArena(h.get("id"), n);
            for (Map<String, Object> o : arena == null ? Collections.<Map<String, Object>>emptyList()
                    : store.findAll("orders", "shootingId", arena.get("id"))) {
                Map<String, Object> u = store.find("users", "id", o.get("userId"));
                faces.add(map("imageUrl", u == null ? "" : u.get("faceImage")));
            }
            p.put("imageList", faces);
            persons.add(p);
        }
        d.put("personArray", persons);
        d.put("categoryList", categories(h));
        List<Map<String, Object>> desc = new ArrayList<>();
        for (Map<String, Object> e : HuntApi.<Map<String, Object>>list(h.get("description"))) {
            desc.add(map("title", e.get("title"), "content", e.get("content"),
                    "image", e.get("image"), "bigImage", e.get("image"), "rawImage", e.get("image")));
        }
        d.put("skillDescrption", desc);

        List<Map<String, Object>> images = new ArrayList<>();
        for (Object url : list(h.get("images"))) {
            images.add(map("image", url, "bigImage", url, "rawImage", url));
        }
        List<Map<String, Object>> comments = comments(h.get("id"));
        List<Map<String, Object>> industry = new ArrayList<>();
        for (Map<String, Object> o : store.table("hunts")) {
            if (industry.size() < 4 && !Store.same(o.get("id"), h.get("id")) && Store.same(o.get("categoryId"), h.get("categoryId"))
                    && Store.num(o, "skillStatus", 0) == HomeApi.ON_SALE) {
                industry.add(home.skill(o));
            }
        }
        List<Map<String, Object>> shoots = new ArrayList<>();
        for (Map<String, Object> s : store.findAll("shootings", "skillId", h.get("id"))) {
            if (Store.num(s, "status", 0) == 0) {
                shoots.add(shoot(s));
            }
        }
        return Reply.ok("skillDetail", d, "images", images, "mediaUrl", h.getOrDefault("mediaUrl", ""),
                "h5Url", shareUrl(h), "comment_list", new ArrayList<>(comments.subList(0, Math.min(3, comments.size()))),
                "commentNum", comments.size(), "industryList", industry, "shootList", shoots);
    }

    /** A hunt's comments, newest first; page is an item offset. */
    Map<String, Object> itemComment(Request req) {
        List<Map<String, Object>> all = comments(req.param("skillId"));
        int from = Math.min(all.size(), Math.max(0, req.intParam("page", 0)));
        int to = Math.min(all.size(), from + req.intParam("pageSize", 20));
        return Reply.ok("comment_list", new ArrayList<>(all.subList(from, to)));
    }

    /** GET: the user's collected hunts, newest collected first (page = offset). POST: toggles one. */
    Map<String, Object> skillCollect(Request req) {
        String user = req.param("userId");
        if (store.find("users", "id", user) == null) {
            return Reply.fail(400, "请先登录");
        }
        if ("GET".equals(req.method())) {
            List<Map<String, Object>> rows = new ArrayList<>(store.findAll("collections", "userId", user));
            Collections.reverse(rows);
            List<Map<String, Object>> items = new ArrayList<>();
            int from = Math.max(0, req.intParam("page", 0));
            for (int i = from; i < rows.size() && items.size() < req.intParam("pageSize", 10); i++) {
                Map<String, Object> h = store.find("hunts", "id", rows.get(i).get("skillId"));
                if (h != null) {
                    items.add(home.skill(h));
                }
            }
            return Reply.ok("items", items);
        }
        if (store.find("hunts", "id", req.param("skillId")) == null) {
            return Reply.fail(400, "该猎物不存在");
        }
        Map<String, Object> row = collection(user, req.param("skillId"));
        if (row != null) {
            store.table("collections").remove(row);
            return Reply.ok("isCollect", 0);
        }
        store.insert("collections", map("userId", user, "skillId", req.param("skillId"), "createTime", Store.now()));
        return Reply.ok("isCollect", 1);
    }

    /** Claims a hunt's coupon: coupon members only, not the owner, once per user, while some are left. */
    Map<String, Object> receiveCoupon(Request req) {
        Map<String, Object> u = store.find("users", "id", req.param("userId"));
        Map<String, Object> c = store.find("coupons", "id", req.param("couponId"));
        if (u == null || c == null) {
            return Reply.fail(400, u == null ? "请先登录" : "优惠券不存在");
        }
        Map<String, Object> h = store.find("hunts", "id", c.get("skillId"));
        if (Store.num(u, "isCoupon", 0) != 1) {
            return Reply.fail(400, "此为会员专用券，成为会员后方可领取");
        }
        if (h != null && Store.same(h.get("userId"), u.get("id"))) {
            return Reply.fail(400, "不能领取自己发放的优惠券");
        }
        if (claim(Store.str(u, "id"), c.get("id")) != null) {
            return Reply.fail(400, "你已领取过该优惠券");
        }
        if (Store.num(c, "surplusQty", 0) <= 0) {
            return Reply.fail(400, "优惠券已领完");
        }
        c.put("surplusQty", Store.num(c, "surplusQty", 0) - 1);
        Map<String, Object> row = new LinkedHashMap<>(Store.pick(c, "skillId", "amount", "startDate", "endDate"));
        row.put("userId", u.get("id"));
        row.put("couponId", c.get("id"));
        row.put("status", 1);
        row.put("createTime", Store.now());
        store.insert("userCoupons", row);
        return Reply.ok();
    }

    /** isBlack 1 when toId has put userId on their blacklist. */
    Map<String, Object> isBlacklist(Request req) {
        for (Map<String, Object> b : store.findAll("blacklist", "userId", req.param("toId"))) {
            if (Store.same(b.get("targetId"), req.param("userId"))) {
                return Reply.ok("isBlack", 1);
            }
        }
        return Reply.ok("isBlack", 0);
    }

    /** The price of one more place in the arena of buyNum players (no first-order or coupon reduction). */
    Map<String, Object> addShooting(Request req) {
        Map<String, Object> h = store.find("hunts", "id", req.param("skillId"));
        if (h == null) {
            return Reply.fail(400, "该猎物不存在");
        }
        if (Store.num(h, "stockNum", 0) <= 0) {
            return Reply.fail(400, "该商品库存不足");
        }
        return Reply.ok("result", place(h, req.intParam("buyNum", 0)));
    }

    /** The user's unused coupons for the hunt that have not ended, and each arena size's rule. */
    Map<String, Object> preOrder(Request req) {
        List<Map<String, Object>> coupons = new ArrayList<>();
        for (Map<String, Object> c : store.findAll("userCoupons", "userId", req.param("userId"))) {
            if (Store.same(c.get("skillId"), req.param("skillId")) && Store.num(c, "status", 0) == 1
                    && LocalDate.now().toString().compareTo(Store.str(c, "endDate")) <= 0) {
                Map<String, Object> m = Store.pick(c, "couponId", "skillId", "amount", "startDate", "endDate");
                m.put("userCouponId", c.get("id"));
                coupons.add(m);
            }
        }
        List<Map<String, Object>> msgs = new ArrayList<>();
        for (int n : ARENA_SIZES) {
            msgs.add(map("startNum", n, "msg", "规则：" + n + "人参赛，点击次数最多的第一名半价获得商品（退款一半）"));
        }
        return Reply.ok("coupon", coupons, "shootingMsg", msgs);
    }

    /**
     * Whether an arena of userNum players is gathering for the hunt: isStart 0 none, 2 the user
     * holds a place in it, 1 one to join; stockNum is the hunt's stock. A full arena is refused.
     */
    Map<String, Object> checkShooting(Request req) {
        Map<String, Object> h = store.find("hunts", "id", req.param("skillId"));
        if (h == null) {
            return Reply.fail(400, "该猎物不存在");
        }
        Map<String, Object> arena = openArena(h.get("id"), req.intParam("userNum", 0));
        int isStart = 0;
        if (arena != null) {
            if (taken(arena) >= Store.num(arena, "startNum", 0)) {
                return Reply.fail(400, "该人数的赛场已满，请选择其他人数的赛场");
            }
            isStart = 1;
            for (Map<String, Object> o : store.findAll("orders", "shootingId", arena.get("id"))) {
                isStart = Store.same(o.get("userId"), req.param("userId")) ? 2 : isStart;
            }
        }
        return Reply.ok("isStart", isStart, "stockNum", Store.num(h, "stockNum", 0));
    }

    /**
     * Books places in the gathering arena of userNum players (a new arena when none): an unpaid
     * order with its pay serial. places = the entries of categroys ("name,1,ranking;" each), else
     * buyNum. The amount is the stand-in's own: places x the category's (else the hunt's) price,
     * less the seller's first-order reduction and the coupon (couponId, or with categroys the
     * usable one), which is used up here. The sign is not checked.
     */
    Map<String, Object> applySkill(Request req) {
        Map<String, Object> u = store.find("users", "id", req.param("userId"));
        Map<String, Object> h = store.find("hunts", "id", req.param("skillId"));
        if (u == null || h == null || Store.num(h, "skillStatus", 0) != HomeApi.ON_SALE) {
            return Reply.fail(400, u == null ? "请先登录" : "该猎物已下架或不存在");
        }
        if (Store.same(h.get("userId"), u.get("id"))) {
            return Reply.fail(400, "不能购买自己发布的猎物");
        }
        String categroys = req.param("categroys", "");
        List<String> entries = new ArrayList<>();
        for (String e : categroys.split(";")) {
            if (!e.trim().isEmpty()) {
                entries.add(e.trim());
            }
        }
        int places = entries.isEmpty() ? Math.max(1, req.intParam("buyNum", 1)) : entries.size();
        int userNum = req.intParam("userNum", 0);
        if (!ARENA_SIZES.contains(userNum)) {
            return Reply.fail(400, "请选择参赛人数");
        }
        if (Store.num(h, "stockNum", 0) < places) {
            return Reply.fail(400, "该商品库存不足");
        }
        Map<String, Object> arena = openArena(h.get("id"), userNum);
        if (arena != null && taken(arena) + places > userNum) {
            return Reply.fail(400, "该人数的赛场已满，请选择其他人数的赛场");
        }
        double price = decimal(h.get("price"));
        if (!entries.isEmpty()) {
            String name = entries.get(0).split(",")[0];
            for (Map<String, Object> c : categories(h)) {
                price = Store.same(c.get("category"), name) ? decimal(c.get("price")) : price;
            }
        }
        Map<String, Object> coupon = null;
        if (!req.param("couponId", "").isEmpty()) {
            coupon = usableCoupon(Store.str(u, "id"), h.get("id"));
            if (coupon == null || !Store.same(coupon.get("couponId"), req.param("couponId"))) {
                return Reply.fail(400, "优惠券不可用");
            }
        } else if (!entries.isEmpty()) {
            coupon = usableCoupon(Store.str(u, "id"), h.get("id"));
        }
        double total = round(price * places);
        double couponAmount = coupon == null ? 0 : decimal(coupon.get("amount"));
        double amount = Math.max(0, round(total - couponAmount - firstOrderReduction(Store.str(u, "id"), h)));
        if (coupon != null) {
            coupon.put("status", 2);
        }
        if (arena == null) {
            arena = store.insert("shootings", map("skillId", h.get("id"), "startNum", userNum,
                    "status", 0, "createUserId", u.get("id"), "createTime", Store.now()));
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", store.nextId("orders")));
        o.put("paySn", "P" + o.get("orderNo"));
        o.put("userId", u.get("id"));
        o.put("sellerId", h.get("userId"));
        o.put("skillId", h.get("id"));
        o.put("shootingId", arena.get("id"));
        o.put("state", amount > 0 ? UNPAID : PAID); // nothing to pay: the app goes straight to the arena
        o.put("amount", String.format("%.2f", amount));
        o.put("totalPrice", String.format("%.2f", total));
        o.put("places", places);
        o.put("userNum", userNum);
        o.put("categroys", categroys);
        o.put("couponId", coupon == null ? "" : coupon.get("couponId"));
        o.put("couponAmount", couponAmount);
        for (String k : new String[]{"addressId", "isLogistics", "memo"}) {
            o.put(k, req.param(k, ""));
        }
        o.put("title", h.get("title"));
        o.put("image", list(h.get("images")).isEmpty() ? "" : list(h.get("images")).get(0));
        o.put("createTime", Store.now());
        store.insert("orders", o);
        return Reply.ok("paySn", o.get("paySn"), "payPrice", o.get("amount"), "orderNo", o.get("orderNo"));
    }

    /**
     * The WeChat prepay parameters for an unpaid pay serial (orders, then payments). It only
     * prepares a payment: nothing is marked paid here or anywhere else in the stand-in.
     */
    Map<String, Object> itemSn(Request req) {
        Map<String, Object> o = store.find("orders", "paySn", req.param("sn"));
        if (o == null) {
            o = store.find("payments", "paySn", req.param("sn"));
        }
        if (o == null) {
            return Reply.fail(400, "支付单不存在");
        }
        if (Store.num(o, "state", UNPAID) != UNPAID) {
            return Reply.fail(400, "该订单已支付");
        }
        String prepay = "wx" + UUID.randomUUID().toString().replace("-", "");
        o.put("prepayId", prepay);
        return Reply.ok("partnerid", "1900000109", "prepayid", prepay, "package", "Sign=WXPay",
                "noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "stand-in");
    }

    /** Enters the arena of a paid order (its buyer only); answers the arena's id. */
    Map<String, Object> joinShooting(Request req) {
        Map<String, Object> o = store.find("orders", "orderNo", req.param("orderNo"));
        if (o == null || !Store.same(o.get("userId"), req.param("userId"))) {
            return Reply.fail(400, "订单不存在");
        }
        if (Store.num(o, "state", UNPAID) == UNPAID) {
            return Reply.fail(400, "订单未支付");
        }
        if (store.find("shootingPlayers", "orderNo", o.get("orderNo")) == null) {
            Map<String, Object> p = new LinkedHashMap<>(Store.pick(o, "shootingId", "userId", "orderNo"));
            p.put("clickNum", 0);
            p.put("finished", 0);
            p.put("joinTime", Store.now());
            store.insert("shootingPlayers", p);
        }
        return Reply.ok("shootingId", Store.num(o, "shootingId", 0));
    }

    /** An arena and its players (ranked once every player has played). */
    Map<String, Object> shootingUsers(Request req) {
        Map<String, Object> s = store.find("shootings", "id", req.param("shootingId"));
        if (s == null) {
            return Reply.fail(400, "该赛场已不存在");
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> p : players(s)) {
            Map<String, Object> u = store.find("users", "id", p.get("userId"));
            Map<String, Object> item = new LinkedHashMap<>(Store.pick(p, "clickNum", "ranking"));
            item.put("userId", Store.str(p, "userId"));
            item.put("nickName", u == null ? "" : u.get("nickName"));
            item.put("faceImage", u == null ? "" : u.get("faceImage"));
            items.add(item);
        }
        Map<String, Object> winner = store.find("users", "id", s.get("winnerId"));
        Reply r = Reply.ok("item", items, "nowTime", System.currentTimeMillis(), "isDelayedStart", 0,
                "winName", winner == null ? "" : winner.get("nickName"), "playback", "", "recording", "");
        r.putAll(shoot(s));
        r.put("status", 200);
        r.put("shootingStatus", Store.num(s, "status", 0));
        return r;
    }

    /**
     * A player's result: the taps (clickNum) of the player's first finish count. Once all places
     * have played, the arena is over: ranked by taps (the earlier finish first on a tie), the
     * first is the winner. Answers the share of the result.
     */
    Map<String, Object> shootingOver(Request req) {
        Map<String, Object> s = store.find("shootings", "id", req.param("shootingId"));
        Map<String, Object> p = null;
        for (Map<String, Object> x : s == null ? Collections.<Map<String, Object>>emptyList() : players(s)) {
            p = p == null && Store.same(x.get("userId"), req.param("userId")) && Store.num(x, "finished", 0) == 0 ? x : p;
        }
        if (p == null) {
            return Reply.fail(400, "你不在该赛场或已完成比赛");
        }
        p.put("clickNum", Math.max(0, req.intParam("clickNum", 0)));
        p.put("finished", 1);
        p.put("finishTime", System.nanoTime());
        List<Map<String, Object>> done = new ArrayList<>(players(s));
        done.removeIf(x -> Store.num(x, "finished", 0) == 0);
        if (done.size() >= Store.num(s, "startNum", 0)) {
            done.sort(Comparator.comparingInt((Map<String, Object> x) -> -Store.num(x, "clickNum", 0))
                    .thenComparingLong(x -> ((Number) x.get("finishTime")).longValue()));
            for (int i = 0; i < done.size(); i++) {
                done.get(i).put("ranking", i + 1);
            }
            s.put("status", 1);
            s.put("winnerId", done.get(0).get("userId"));
        }
        Map<String, Object> h = store.find("hunts", "id", s.get("skillId"));
        return Reply.ok("title", "猎物赛场：" + h.get("title"),
                "content", "我在赛场点击了" + p.get("clickNum") + "次，快来比比手速！",
                "imageUrl", list(h.get("images")).isEmpty() ? "" : list(h.get("images")).get(0), "h5Url", shareUrl(h));
    }

    /** A hunt's arenas, newest first. */
    Map<String, Object> shootingHistory(Request req) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> s : store.findAll("shootings", "skillId", req.param("skillId"))) {
            items.add(0, shoot(s));
        }
        return Reply.ok("items", items);
    }

    /**
     * The owner's new prices: categorys ";name,num,image,price" per category; the hunt's price
     * becomes the lowest.
     */
    Map<String, Object> updatePrice(Request req) {
        Map<String, Object> h = store.find("hunts", "id", req.param("skillId"));
        if (h == null || !Store.same(h.get("userId"), req.param("userId"))) {
            return Reply.fail(400, "只能修改自己发布的猎物");
        }
        List<Map<String, Object>> cats = categories(h);
        double lowest = Double.MAX_VALUE;
        for (String e : req.param("categorys", "").split(";")) {
            String[] f = e.split(",", -1);
            for (Map<String, Object> c : f.length < 4 ? Collections.<Map<String, Object>>emptyList() : cats) {
                if (Store.same(c.get("category"), f[0]) && decimal(f[3]) > 0) {
                    c.put("price", String.format("%.2f", decimal(f[3])));
                }
            }
        }
        for (Map<String, Object> c : cats) {
            lowest = Math.min(lowest, decimal(c.get("price")));
        }
        h.put("categoryList", cats);
        h.put("price", String.format("%.2f", lowest));
        return Reply.ok();
    }

    /** One place in an arena of n players: the hunt's price, and the place's rank (the next free one). */
    private Map<String, Object> place(Map<String, Object> h, int n) {
        Map<String, Object> arena = openArena(h.get("id"), n);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("personNum", n);
        p.put("personPrice", decimal(h.get("price")));
        p.put("shootingDiscountsAmount", 0);
        p.put("couponAmount", 0);
        p.put("disCountAmount", 0);
        p.put("ranking", (arena == null ? 0 : taken(arena)) + 1);
        return p;
    }

    private Map<String, Object> shoot(Map<String, Object> s) {
        Map<String, Object> h = store.find("hunts", "id", s.get("skillId"));
        Map<String, Object> u = store.find("users", "id", s.get("createUserId"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("shootingId", Store.str(s, "id"));
        m.put("productImage", h == null || list(h.get("images")).isEmpty() ? "" : list(h.get("images")).get(0));
        m.put("createUserImage", u == null ? "" : u.get("faceImage"));
        m.put("startTime", s.get("createTime"));
        m.put("startNum", Store.num(s, "startNum", 0));
        m.put("nowNum", taken(s));
        m.put("status", Store.num(s, "status", 0));
        m.put("price", h == null ? 0 : decimal(h.get("price")));
        return m;
    }

    /** The arena of n players that is gathering or playing for the hunt, or null. */
    private Map<String, Object> openArena(Object skillId, int n) {
        for (Map<String, Object> s : store.findAll("shootings", "skillId", skillId)) {
            if (Store.num(s, "startNum", 0) == n && Store.num(s, "status", 0) == 0) {
                return s;
            }
        }
        return null;
    }

    /** The places an arena's orders hold. */
    private int taken(Map<String, Object> arena) {
        int n = 0;
        for (Map<String, Object> o : store.findAll("orders", "shootingId", arena.get("id"))) {
            n += Store.num(o, "places", 1);
        }
        return n;
    }

    private List<Map<String, Object>> players(Map<String, Object> s) {
        return store.findAll("shootingPlayers", "shootingId", s.get("id"));
    }

    /** The hunt's categories; a hunt without a list is its own single category. */
    private List<Map<String, Object>> categories(Map<String, Object> h) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : HuntApi.<Map<String, Object>>list(h.get("categoryList"))) {
            Map<String, Object> m = new LinkedHashMap<>(c);
            m.putIfAbsent("price", h.get("price"));
            m.put("rawImage", m.get("image"));
            out.add(m);
        }
        if (out.isEmpty()) {
            List<Object> images = list(h.get("images"));
            Object image = images.isEmpty() ? "" : images.get(0);
            out.add(map("category", h.get("title"), "num", Store.num(h, "stockNum", 0),
                    "price", h.get("price"), "image", image, "rawImage", image));
        }
        return out;
    }

    private List<Map<String, Object>> comments(Object skillId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : store.findAll("comments", "skillId", skillId)) {
            Map<String, Object> u = store.find("users", "id", c.get("userId"));
            List<Map<String, Object>> images = new ArrayList<>();
            for (Object url : list(c.get("images"))) {
                images.add(map("image", url, "bigImage", url));
            }
            Map<String, Object> m = new LinkedHashMap<>(Store.pick(c, "content", "wellOrPoor"));
            m.put("nickname", u == null ? "" : u.get("nickName"));
            m.put("faceimage", u == null ? "" : u.get("faceImage"));
            m.put("createtime", c.get("createTime"));
            m.put("image", images);
            out.add(0, m);
        }
        return out;
    }

    private Map<String, Object> couponOf(Map<String, Object> h) {
        return store.find("coupons", "skillId", h.get("id"));
    }

    /** The user's claim of a coupon, or null. */
    private Map<String, Object> claim(String user, Object couponId) {
        for (Map<String, Object> c : store.findAll("userCoupons", "userId", user)) {
            if (Store.same(c.get("couponId"), couponId)) {
                return c;
            }
        }
        return null;
    }

    /** The user's unused claimed coupon for the hunt whose dates include today, or null. */
    private Map<String, Object> usableCoupon(String user, Object skillId) {
        String today = LocalDate.now().toString();
        for (Map<String, Object> c : store.findAll("userCoupons", "userId", user)) {
            if (Store.same(c.get("skillId"), skillId) && Store.num(c, "status", 0) == 1
                    && today.compareTo(Store.str(c, "startDate")) >= 0 && today.compareTo(Store.str(c, "endDate")) <= 0) {
                return c;
            }
        }
        return null;
    }

    /** The seller's reduction (users.shootingDiscountsAmount) on a buyer's first order from them. */
    private double firstOrderReduction(String buyer, Map<String, Object> h) {
        Map<String, Object> seller = store.find("users", "id", h.get("userId"));
        for (Map<String, Object> o : store.findAll("orders", "userId", buyer)) {
            if (Store.same(o.get("sellerId"), h.get("userId"))) {
                return 0;
            }
        }
        return seller == null || buyer == null || buyer.isEmpty() ? 0 : decimal(seller.get("shootingDiscountsAmount"));
    }

    private boolean friends(String user, String target) {
        for (Map<String, Object> f : store.findAll("friends", "userId", user)) {
            if (Store.same(f.get("targetId"), target)) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> collection(String user, String skillId) {
        for (Map<String, Object> c : store.findAll("collections", "userId", user)) {
            if (Store.same(c.get("skillId"), skillId)) {
                return c;
            }
        }
        return null;
    }

    static String shareUrl(Map<String, Object> h) {
        return "http://h5.example/hunt/" + Store.str(h, "id") + ".html";
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> list(Object v) {
        return v instanceof List ? (List<T>) v : new ArrayList<>();
    }

    /** A row or nested object: keys and values in turn. */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            m.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return m;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static double decimal(Object v) {
        try {
            return v == null ? 0 : Double.parseDouble(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
