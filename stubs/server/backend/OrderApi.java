/*
 * Stand-in for the app's backend, used by the tests and the start command; not the real server.
 * Orders after booking (buyer side; the acts marked * serve the seller screens too):
 * the buyer's counts per tab (newskill.do buyer_order_num) and list (user.do buyer_order), an
 * order's detail* (skill.do order_detail), the state changes of task.UpdateOrderState* (skill.do
 * update_order), deleting from one side's list* (delete_order), the delivery address of a won
 * hunt and its postage (shooting_address), appeals (order_appeal, appeal_detail*, cancel_appeal,
 * append_appeal*, system_intervene), reviews (skill_comment) and tracking* (logistics_detail).
 *
 * Tables (HuntApi's orders keep their columns and states; see HuntApi):
 * - orders, more columns: updateTime (the last state change), payTime, buyerDeleted /
 *   sellerDeleted (1 = gone from that side's list), appealFrom (the state an appeal started from),
 *   postagePaySn (the postage's pay serial, a payments row), backAddressId (the seller's address
 *   for goods sent back). addressId is the buyer's delivery address (addresses).
 *   States: 1 unpaid, 2 paid, 3 cancelled, 4 in service, 5 service confirmed, 6 reviewed, 8 appeal
 *   return and refund, 9 appeal refund only, 10 returned and refunded, 11 refunded, 12 shipped,
 *   13 received, 16 return agreed, 17 returned goods shipped, 18 appeal done, 21 postage unpaid,
 *   22 won: address wanted, 23 address given: to ship, 24 arena playing, 25 arena cancelled,
 *   26 exchange asked, 27 exchange agreed, 28 exchange goods sent back, 29 seller got them,
 *   30 exchange shipped, 31 appeal before shipping.
 * - appeals {orderNo, userId (buyer), sellerId, kind (the appeal's state: 8, 9, 26, 31), price,
 *   reason, appealStatus (1 open, 2 platform intervening, 3 handled, 4 the seller refused),
 *   closed (1 = withdrawn or settled), createTime, steps [{userId, userType (1 buyer, 2 seller),
 *   content, images [url], time}]}.
 * - shipments {orderNo, state (the state the shipment moved the order to: 12, 17, 28, 30),
 *   logistics (company code), logisticsName, expressNo, createTime, steps [{time, status}]
 *   newest first}: the parcels of an order; tracking shows the latest.
 * - comments (HuntApi's) get orderNo, score, quality, attitude.
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderApi implements Api {

    /** The states whose appeal is open (the buyer may withdraw it). */
    private static final List<Integer> APPEALS = Arrays.asList(8, 9, 26, 31);
    /** The states an appeal may start from. */
    private static final List<Integer> APPEALABLE = Arrays.asList(2, 12, 23, 29, 30);
    /** The states an order is over in: either side may delete it from its list. */
    private static final List<Integer> OVER = Arrays.asList(3, 5, 6, 7, 10, 11, 13, 15, 18, 25);
    /** The states a review may be given in. */
    private static final List<Integer> REVIEWABLE = Arrays.asList(5, 13, 15, 18);

    private Store store;
    private Backend backend;

    @Override
    public void register(Backend b) {
        store = b.store();
        backend = b;
        b.on("newskill.do", "buyer_order_num", this::buyerOrderNum);
        b.on("user.do", "buyer_order", this::buyerOrder);
        b.on("skill.do", "order_detail", this::orderDetail);
        b.on("skill.do", "update_order", this::updateOrder);
        b.on("skill.do", "delete_order", this::deleteOrder);
        b.on("skill.do", "shooting_address", this::shootingAddress);
        b.on("skill.do", "order_appeal", this::orderAppeal);
        b.on("skill.do", "appeal_detail", this::appealDetail);
        b.on("skill.do", "cancel_appeal", this::cancelAppeal);
        b.on("skill.do", "append_appeal", this::appendAppeal);
        b.on("skill.do", "system_intervene", this::systemIntervene);
        b.on("skill.do", "skill_comment", this::skillComment);
        b.on("skill.do", "logistics_detail", this::logisticsDetail);
    }

    /**
     * The tab of MyYuYueActivity an order shows in besides 全部 (0): 1 to pay, 2 to ship, 3 to
     * confirm, 4 to review, 5 returns and exchanges; 0 none.
     */
    static int tab(int state) {
        if (state == 1 || state == 21) {
            return 1;
        } else if (state == 2 || (state >= 22 && state <= 24)) {
            return 2;
        } else if (state == 4 || state == 12) {
            return 3;
        } else if (state == 5 || state == 13) {
            return 4;
        } else if ((state >= 8 && state <= 11) || (state >= 14 && state <= 18) || state >= 26) {
            return 5;
        }
        return 0;
    }

    /** The buyer's orders per tab: items [{status (the tab), num}]. */
    Map<String, Object> buyerOrderNum(Request req) {
        List<Map<String, Object>> orders = mine(req.param("userId"));
        int[] counts = new int[6];
        for (Map<String, Object> o : orders) {
            counts[tab(Store.num(o, "state", 0))]++;
        }
        counts[0] = orders.size();
        List<Map<String, Object>> items = new ArrayList<>();
        for (int t = 0; t < 6; t++) {
            items.add(HuntApi.map("status", t, "num", counts[t]));
        }
        return Reply.ok("items", items);
    }

    /** The buyer's orders of a tab (status), newest first; page is a row offset: items [{type, detail}]. */
    Map<String, Object> buyerOrder(Request req) {
        int status = req.intParam("status", 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : mine(req.param("userId"))) {
            if (status == 0 || tab(Store.num(o, "state", 0)) == status) {
                rows.add(0, o);
            }
        }
        int from = Math.min(rows.size(), Math.max(0, req.intParam("page", 0)));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> o : rows.subList(from, Math.min(rows.size(), from + req.intParam("pageSize", 10)))) {
            items.add(HuntApi.map("type", 5, "detail", detail(o)));
        }
        return Reply.ok("items", items);
    }

    /** An order as its buyer or seller sees it (entity.OrderDetail): item. */
    Map<String, Object> orderDetail(Request req) {
        Map<String, Object> o = party(req.param("orderNo"), req.param("userId"));
        if (o == null) {
            return Reply.fail(400, "订单不存在");
        }
        Map<String, Object> h = hunt(o);
        List<Map<String, Object>> cate = categories(o);
        StringBuilder names = new StringBuilder();
        for (Map<String, Object> c : cate) {
            names.append(names.length() == 0 ? "" : "，").append(c.get("category"));
        }
        Map<String, Object> item = HuntApi.map("categoryName", names.toString(), "skillId", Store.str(o, "skillId"),
                "image", o.get("image"), "memo", o.getOrDefault("memo", ""), "createTime", o.get("createTime"),
                "orderPoint", Store.num(o, "state", 0) == 21 ? "请支付邮费" : "", "categorys", cate, "type", Store.num(o, "type", 5),
                "classify", Store.num(o, "classify", 0), "status", Store.num(o, "state", 0), "skillStatus", h == null ? 4 : Store.num(h, "skillStatus", 4),
                "totalPrice", HuntApi.decimal(o.get("totalPrice")), "payPrice", HuntApi.decimal(o.get("amount")),
                "couponPrice", HuntApi.decimal(o.get("couponAmount")), "realPrice", h == null ? 0 : HuntApi.decimal(h.get("price")));
        Map<String, Object> a = store.find("addresses", "id", o.get("addressId"));
        if (a != null) {
            item.putAll(HuntApi.map("address", a.get("address"), "street", a.get("street"),
                    "userName", a.get("name"), "mobile", a.get("mobile")));
        }
        return Reply.ok("item", item);
    }

    /**
     * task.UpdateOrderState: the buyer cancels an unpaid order (3: its arena place and coupon come
     * back), either side starts the service of a paid order (4; the buyer by scanning the seller's
     * code), the buyer confirms the service (5) or the receipt of a shipment (13), the seller
     * confirms the exchanged goods sent back (29). Anything else is refused.
     */
    Map<String, Object> updateOrder(Request req) {
        Map<String, Object> o = party(req.param("orderNo"), req.param("userId"));
        if (o == null) {
            return Reply.fail(400, "订单不存在");
        }
        boolean buyer = Store.same(o.get("userId"), req.param("userId"));
        int from = Store.num(o, "state", 0);
        int to = req.intParam("state", 0);
        boolean ok = (to == 3 && buyer && from == 1) || (to == 4 && from == 2) || (to == 5 && buyer && from == 4)
                || (to == 13 && buyer && (from == 12 || from == 30)) || (to == 29 && !buyer && from == 28);
        if (!ok) {
            return Reply.fail(400, "订单当前状态不能进行此操作");
        }
        if (to == 3) {
            o.remove("shootingId");
            for (Map<String, Object> c : store.findAll("userCoupons", "userId", o.get("userId"))) {
                if (Store.same(c.get("couponId"), o.get("couponId")) && Store.num(c, "status", 0) == 2) {
                    c.put("status", 1);
                    break;
                }
            }
        }
        move(o, to);
        return Reply.ok();
    }

    /** Takes an order that is over off the list of one side: state 1 the buyer's, 2 the seller's. */
    Map<String, Object> deleteOrder(Request req) {
        Map<String, Object> o = store.find("orders", "orderNo", req.param("orderNo"));
        if (o == null) {
            return Reply.fail(400, "订单不存在");
        }
        Map<String, Object> arena = store.find("shootings", "id", o.get("shootingId"));
        boolean lost = arena != null && Store.num(arena, "status", 0) == 1 && !Store.same(arena.get("winnerId"), o.get("userId"));
        if (!OVER.contains(Store.num(o, "state", 0)) && !lost) {
            return Reply.fail(400, "订单未完成，不能删除");
        }
        o.put("2".equals(req.param("state")) ? "sellerDeleted" : "buyerDeleted", 1);
        return Reply.ok();
    }

    /**
     * The delivery address of a won hunt (state 22). Postage is due when the address's city is one
     * of the hunt's exemptionId: the order waits for it (21) under a new pay serial (paySn,
     * payPrice); otherwise it is to be shipped (23).
     */
    Map<String, Object> shootingAddress(Request req) {
        Map<String, Object> o = party(req.param("orderNo"), req.param("userId"));
        Map<String, Object> a = store.find("addresses", "id", req.param("addressId"));
        if (o == null || !Store.same(o.get("userId"), req.param("userId"))) {
            return Reply.fail(400, "订单不存在");
        }
        if (a == null || !Store.same(a.get("userId"), o.get("userId")) || Store.num(a, "isUse", 1) == 2) {
            return Reply.fail(400, "请选择地址");
        }
        if (Store.num(o, "state", 0) != 22) {
            return Reply.fail(400, "该订单不需要填写地址");
        }
        o.put("addressId", a.get("id"));
        Map<String, Object> h = hunt(o);
        double fee = h == null ? 0 : HuntApi.decimal(h.get("expressFee"));
        if (fee > 0 && Arrays.asList(String.valueOf(h.getOrDefault("exemptionId", "")).split("[;,]")).contains(Store.str(a, "cityId"))) {
            String sn = "E" + o.get("orderNo");
            store.insert("payments", HuntApi.map("paySn", sn, "userId", o.get("userId"), "amount",
                    String.format("%.2f", fee), "state", HuntApi.UNPAID, "orderNo", o.get("orderNo"), "title", "猎物邮费"));
            o.put("postagePaySn", sn);
            move(o, 21);
            return Reply.ok("paySn", sn, "payPrice", String.format("%.2f", fee));
        }
        move(o, 23);
        return Reply.ok("paySn", "", "payPrice", "0.00");
    }

    /**
     * The buyer's appeal (status: 8 return and refund, 9 refund only, 26 exchange, 31 before
     * shipping) with a reason and the uploaded photos (image: keys joined by ", ").
     */
    Map<String, Object> orderAppeal(Request req) {
        Map<String, Object> o = party(req.param("orderNo"), req.param("userId"));
        if (o == null || !Store.same(o.get("userId"), req.param("userId"))) {
            return Reply.fail(400, "订单不存在");
        }
        int kind = req.intParam("status", 0);
        if (!APPEALS.contains(kind) || !APPEALABLE.contains(Store.num(o, "state", 0))) {
            return Reply.fail(400, "该订单当前不能申诉");
        }
        if (req.param("reason", "").trim().isEmpty()) {
            return Reply.fail(400, "请输入申诉说明");
        }
        List<String> images = uploads(req.param("image"));
        if (images == null) {
            return Reply.fail(400, "凭证图片未上传");
        }
        Map<String, Object> appeal = HuntApi.map("orderNo", o.get("orderNo"), "userId", o.get("userId"),
                "sellerId", o.get("sellerId"), "kind", kind, "price", req.param("price", "0"), "reason", req.param("reason"),
                "appealStatus", 1, "closed", 0, "createTime", Store.now(), "steps", new ArrayList<>());
        step(appeal, o.get("userId"), 1, req.param("reason"), images);
        store.insert("appeals", appeal);
        o.put("appealFrom", Store.num(o, "state", 0));
        move(o, kind);
        return Reply.ok();
    }

    /** The order's latest appeal with its steps, for its buyer or seller (entity.ShensuDetail). */
    Map<String, Object> appealDetail(Request req) {
        Map<String, Object> o = party(req.param("orderNo"), req.param("userId"));
        Map<String, Object> appeal = o == null ? null : appeal(o, false);
        if (appeal == null) {
            return Reply.fail(400, "该订单没有申诉");
        }
        List<Map<String, Object>> steps = new ArrayList<>();
        for (Map<String, Object> s : HuntApi.<Map<String, Object>>list(appeal.get("steps"))) {
            Map<String, Object> u = store.find("users", "id", s.get("userId"));
            steps.add(HuntApi.map("appealContent", s.get("content"), "appealTime", s.get("time"), "imageList", s.get("images"),
                    "userFaceImage", u == null ? "" : u.get("faceImage"), "userName", u == null ? "" : u.get("nickName"),
                    "userType", s.get("userType")));
        }
        return Reply.ok("orderNo", o.get("orderNo"), "title", o.get("title"), "content", content(o), "skillImage", o.get("image"),
                "orderType", 5, "price", HuntApi.decimal(appeal.get("price")), "total", HuntApi.decimal(o.get("totalPrice")),
                "dates", appeal.get("createTime"), "appealStatus", appeal.get("appealStatus"), "orderStatus", Store.num(o, "state", 0),
                "orderUpdateTime", updateTime(o), "orderUpdateDay", 7, "appealList", steps);
    }

    /** The buyer withdraws the open appeal: the order goes back to the state it came from. */
    Map<String, Object> cancelAppeal(Request req) {
        Map<String, Object> o = party(req.param("orderNo"), req.param("userId"));
        Map<String, Object> appeal = o == null ? null : appeal(o, true);
        if (appeal == null || !Store.same(o.get("userId"), req.param("userId")) || !APPEALS.contains(Store.num(o, "state", 0))) {
            return Reply.fail(400, "该申诉不能撤销");
        }
        appeal.put("closed", 1);
        move(o, Store.num(o, "appealFrom", 2));
        return Reply.ok();
    }

    /**
     * A step of the open appeal from the buyer (type 1) or the seller (type 2): text and/or
     * uploaded photos; the seller's status 4 refuses the appeal.
     */
    Map<String, Object> appendAppeal(Request req) {
        Map<String, Object> o = party(req.param("orderNo"), req.param("userId"));
        Map<String, Object> appeal = o == null ? null : appeal(o, true);
        boolean seller = "2".equals(req.param("type"));
        if (appeal == null || !Store.same(o.get(seller ? "sellerId" : "userId"), req.param("userId"))) {
            return Reply.fail(400, "该订单没有进行中的申诉");
        }
        List<String> images = uploads(req.param("image"));
        if (images == null || (images.isEmpty() && req.param("content", "").trim().isEmpty())) {
            return Reply.fail(400, images == null ? "凭证图片未上传" : "请输入举证内容");
        }
        step(appeal, req.param("userId"), seller ? 2 : 1, req.param("content", ""), images);
        if (seller && "4".equals(req.param("status"))) {
            appeal.put("appealStatus", 4);
        }
        return Reply.ok();
    }

    /** Asks the platform to step into the order's open appeal. */
    Map<String, Object> systemIntervene(Request req) {
        Map<String, Object> o = store.find("orders", "orderNo", req.param("orderNo"));
        Map<String, Object> appeal = o == null ? null : appeal(o, true);
        if (appeal == null) {
            return Reply.fail(400, "该订单没有进行中的申诉");
        }
        if (Store.num(appeal, "appealStatus", 1) == 2) {
            return Reply.fail(400, "已申请平台介入，请耐心等待");
        }
        appeal.put("appealStatus", 2);
        return Reply.ok();
    }

    /**
     * The buyer's review of a finished order: the hunt's comment (content, wellOrPoor, the uploaded
     * photos of commentImage) with the three ratings; the order is reviewed (6).
     */
    Map<String, Object> skillComment(Request req) {
        Map<String, Object> o = party(req.param("orderNo"), req.param("userId"));
        if (o == null || !Store.same(o.get("userId"), req.param("userId"))) {
            return Reply.fail(400, "订单不存在");
        }
        if (!REVIEWABLE.contains(Store.num(o, "state", 0))) {
            return Reply.fail(400, "该订单不能评价");
        }
        List<String> images = uploads(req.param("commentImage"));
        if (images == null || req.param("content", "").trim().isEmpty()) {
            return Reply.fail(400, images == null ? "评价图片未上传" : "请输入评价内容");
        }
        store.insert("comments", HuntApi.map("skillId", o.get("skillId"), "userId", o.get("userId"), "orderNo", o.get("orderNo"),
                "content", req.param("content"), "wellOrPoor", req.intParam("wellOrPoor", 1), "score", req.intParam("score", 0),
                "quality", req.intParam("quality", 0), "attitude", req.intParam("attitude", 0), "images", images, "createTime", Store.now()));
        move(o, 6);
        return Reply.ok();
    }

    /** The order's latest parcel: expressNo, logisticsName, result [{time, status}] (none: no result). */
    Map<String, Object> logisticsDetail(Request req) {
        List<Map<String, Object>> parcels = store.findAll("shipments", "orderNo", req.param("orderNo"));
        if (store.find("orders", "orderNo", req.param("orderNo")) == null) {
            return Reply.fail(400, "订单不存在");
        }
        if (parcels.isEmpty()) {
            return Reply.ok("expressNo", "", "logisticsName", "");
        }
        Map<String, Object> p = parcels.get(parcels.size() - 1);
        return Reply.ok("expressNo", p.get("expressNo"), "logisticsName", p.get("logisticsName"), "result", p.get("steps"));
    }

    /** An order as a row of the buyer's list (entity.Reserve.DetailEntity). */
    private Map<String, Object> detail(Map<String, Object> o) {
        Map<String, Object> h = hunt(o);
        Map<String, Object> seller = store.find("users", "id", o.get("sellerId"));
        Map<String, Object> arena = store.find("shootings", "id", o.get("shootingId"));
        Map<String, Object> player = null;
        for (Map<String, Object> p : store.findAll("shootingPlayers", "orderNo", o.get("orderNo"))) {
            player = p;
        }
        int state = Store.num(o, "state", 0);
        double fee = h == null ? 0 : HuntApi.decimal(h.get("expressFee"));
        Map<String, Object> d = HuntApi.map("orderNo", o.get("orderNo"), "status", state,
                "isLogistics", Store.num(o, "isLogistics", 1), "payNo", state == 21 ? o.get("postagePaySn") : o.get("paySn"),
                "payType", "wxpay", "price", HuntApi.decimal(o.get("amount")), "skillPrice", h == null ? 0 : HuntApi.decimal(h.get("price")),
                "totalPrice", HuntApi.decimal(o.get("totalPrice")), "title", o.get("title"), "content", content(o),
                "image", o.get("image"), "unit", h == null ? "" : h.get("unit"), "cate", categories(o),
                "skillId", Store.str(o, "skillId"), "skillUserId", Store.str(o, "sellerId"), "userId", Store.str(o, "userId"),
                "shootingNum", Store.str(o, "userNum"), "buyNum", Store.num(o, "places", 1),
                "expressFee", fee, "exemptionFee", fee, "exemptionId", h == null ? "" : h.getOrDefault("exemptionId", ""),
                "orderUpdateTime", updateTime(o), "orderUpdateDay", 7);
        if (seller != null) {
            d.putAll(HuntApi.map("skillUser", seller.get("nickName"), "skillNickName", seller.get("nickName"),
                    "skillUserImage", seller.get("faceImage"), "skillMobile", seller.get("phone")));
        }
        if (arena != null) {
            int status = Store.num(arena, "status", 0);
            int taken = 0;
            for (Map<String, Object> x : store.findAll("orders", "shootingId", arena.get("id"))) {
                taken += Store.num(x, "places", 1);
            }
            d.putAll(HuntApi.map("shootingId", Store.str(arena, "id"), "shootingStartTime", arena.get("createTime"),
                    "shootingStatus", status == 1 ? 3 : taken < Store.num(arena, "startNum", 0) ? 1 : 2,
                    "isWin", Store.same(arena.get("winnerId"), o.get("userId")) ? 1 : 0,
                    "ranking", player == null ? 0 : Store.num(player, "ranking", 0), "recording", "", "playback", ""));
        }
        Map<String, Object> back = store.find("addresses", "id", o.get("backAddressId"));
        if (back != null) {
            d.putAll(HuntApi.map("name", back.get("name"), "phone", back.get("mobile"),
                    "address", back.get("address"), "street", back.get("street")));
        }
        return d;
    }

    /** The categories bought: one entry per place of categroys ("name,num,ranking;"), else the hunt. */
    private List<Map<String, Object>> categories(Map<String, Object> o) {
        Map<String, Object> h = hunt(o);
        List<Map<String, Object>> out = new ArrayList<>();
        for (String e : String.valueOf(o.getOrDefault("categroys", "")).split(";")) {
            String[] f = e.trim().split(",");
            if (f[0].isEmpty()) {
                continue;
            }
            Map<String, Object> c = HuntApi.map("category", f[0], "num", f.length > 1 ? Store.toInt(f[1], 1) : 1,
                    "price", h == null ? 0 : HuntApi.decimal(h.get("price")), "image", o.get("image"));
            for (Map<String, Object> hc : h == null ? new ArrayList<Map<String, Object>>() : HuntApi.<Map<String, Object>>list(h.get("categoryList"))) {
                if (Store.same(hc.get("category"), f[0])) {
                    c.put("price", HuntApi.decimal(hc.get("price")));
                    c.put("image", hc.get("image"));
                }
            }
            out.add(c);
        }
        if (out.isEmpty()) {
            out.add(HuntApi.map("category", o.get("title"), "num", Store.num(o, "places", 1),
                    "price", h == null ? 0 : HuntApi.decimal(h.get("price")), "image", o.get("image")));
        }
        return out;
    }

    /** The buyer's orders still on the buyer's list, oldest first. */
    private List<Map<String, Object>> mine(String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : store.findAll("orders", "userId", userId)) {
            if (Store.num(o, "buyerDeleted", 0) != 1) {
                out.add(o);
            }
        }
        return out;
    }

    /** The order, when userId is its buyer or its seller; else null. */
    private Map<String, Object> party(String orderNo, String userId) {
        Map<String, Object> o = store.find("orders", "orderNo", orderNo);
        return o != null && (Store.same(o.get("userId"), userId) || Store.same(o.get("sellerId"), userId)) ? o : null;
    }

    /** The order's latest appeal (open only: not closed), or null. */
    private Map<String, Object> appeal(Map<String, Object> o, boolean open) {
        Map<String, Object> last = null;
        for (Map<String, Object> a : store.findAll("appeals", "orderNo", o.get("orderNo"))) {
            last = a;
        }
        return last == null || (open && Store.num(last, "closed", 0) == 1) ? null : last;
    }

    private void step(Map<String, Object> appeal, Object userId, int userType, String content, List<String> images) {
        HuntApi.<Map<String, Object>>list(appeal.get("steps")).add(HuntApi.map("userId", userId,
                "userType", userType, "content", content, "images", images, "time", Store.now()));
    }

    /** The URLs of uploaded OSS keys joined by ","; null when one was not uploaded. */
    private List<String> uploads(String keys) {
        Map<?, ?> oss = (Map<?, ?>) store.object("appParam").get("ossParam");
        List<String> urls = new ArrayList<>();
        for (String k : keys == null ? new String[0] : keys.split(",")) {
            if (k.trim().isEmpty()) {
                continue;
            }
            if (backend.image(oss.get("bucketName") + "/" + k.trim()) == null) {
                return null;
            }
            urls.add(oss.get("urlPrefix") + k.trim());
        }
        return urls;
    }

    /** The order to the state, stamped with the time of the change. */
    static void move(Map<String, Object> o, int state) {
        o.put("state", state);
        o.put("updateTime", Store.now());
    }

    private Map<String, Object> hunt(Map<String, Object> o) {
        return store.find("hunts", "id", o.get("skillId"));
    }

    private String content(Map<String, Object> o) {
        Map<String, Object> h = hunt(o);
        return h == null ? "" : Store.str(h, "content");
    }

    private static Object updateTime(Map<String, Object> o) {
        return o.getOrDefault("updateTime", o.get("createTime"));
    }
}
