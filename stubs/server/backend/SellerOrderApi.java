/*
 * Stand-in for the app's backend, used by the tests and the start command; not the real server.
 * Seller orders: the seller's orders by tab (newskill.do seller_order) and each
 * tab's count (seller_order_num), the logistics companies (skill.do logistics_list), a shipment
 * (order_logistics: the seller's delivery or the buyer's return) and its change
 * (update_logistics), the seller's yes to a refund, return or exchange request (consent_appeal)
 * and the seller's receipt of the returned goods (appeal_take). Each checks the user's role in
 * the order and the order's current state.
 *
 * orders (HuntApi's table) also hold here: type (1 by time, 2 by count, 3 express, 4 proxy
 * purchase, 5 hunt; absent = 5), classify (1 service by video call, 2 service in person), times,
 * content, updateTime (of the last state change), sellerDeleted (1: the seller deleted it),
 * backAddressId (the seller's address, of addresses, that consent_appeal gives for goods sent back).
 * Tables: logisticsCompanies {logisticsCode, logisticsName}; shipments {orderNo, state (the state
 * the shipment moved the order to: 12 the seller's delivery, 17 the buyer's return, 28 the
 * buyer's exchange return, 30 the seller's exchange delivery), logistics (the company's code),
 * logisticsName, expressNo, createTime, steps [{time, status}] newest first}; appeals (the
 * order's latest: consent_appeal adds the seller's step, appealStatus 3 handled, closed 1).
 * A refund puts the order's amount back into the buyer's wallet, with a payLogs row whose status
 * is the order's new state.
 */
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SellerOrderApi implements Api {

    /** A shipment's state and the states it may start from; 12 and 30 are the seller's, 17 and 28 the buyer's. */
    private static final Map<Integer, List<Integer>> SHIP_FROM = new LinkedHashMap<>();

    static {
        SHIP_FROM.put(12, Arrays.asList(2, 23));
        SHIP_FROM.put(30, Arrays.asList(29));
        SHIP_FROM.put(17, Arrays.asList(16));
        SHIP_FROM.put(28, Arrays.asList(27));
    }

    private Store store;

    @Override
    public void register(Backend b) {
        store = b.store();
        b.on("newskill.do", "seller_order", this::sellerOrder);
        b.on("newskill.do", "seller_order_num", this::sellerOrderNum);
        b.on("skill.do", "logistics_list", req -> Reply.ok("items", store.table("logisticsCompanies")));
        b.on("skill.do", "order_logistics", this::orderLogistics);
        b.on("skill.do", "update_logistics", this::updateLogistics);
        b.on("skill.do", "consent_appeal", this::consentAppeal);
        b.on("skill.do", "appeal_take", this::appealTake);
    }

    /** The seller's orders of a tab (status 0-5, as OrderApi.tab), newest first; page is an offset, pageSize 0 means 10. */
    Map<String, Object> sellerOrder(Request req) {
        List<Map<String, Object>> rows = orders(req.param("userId"), req.intParam("status", 0));
        int from = Math.min(rows.size(), Math.max(0, req.intParam("page", 0)));
        int size = req.intParam("pageSize", 10) > 0 ? req.intParam("pageSize", 10) : 10;
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> o : rows.subList(from, Math.min(rows.size(), from + size))) {
            items.add(item(o));
        }
        return Reply.ok("items", items);
    }

    /** The number of the seller's orders in each tab 0-5: items [{status, num}]. */
    Map<String, Object> sellerOrderNum(Request req) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (int tab = 0; tab < 6; tab++) {
            items.add(HuntApi.map("status", tab, "num", orders(req.param("userId"), tab).size()));
        }
        return Reply.ok("items", items);
    }

    /** Ships an order (status = the state it moves to) with a company's code and a tracking number. */
    Map<String, Object> orderLogistics(Request req) {
        Map<String, Object> o = store.find("orders", "orderNo", req.param("orderNo"));
        int to = req.intParam("status", 0);
        String role = to == 12 || to == 30 ? "sellerId" : "userId";
        Map<String, Object> refused = refuse(o, req, role, SHIP_FROM.get(to));
        if (refused != null) {
            return refused;
        }
        Map<String, Object> company = store.find("logisticsCompanies", "logisticsCode", req.param("logistics"));
        if (company == null || req.param("expressNo", "").trim().isEmpty()) {
            return Reply.fail(400, company == null ? "请选择物流公司" : "请输入物流单号");
        }
        List<Map<String, Object>> steps = new ArrayList<>();
        steps.add(HuntApi.map("time", Store.now(), "status", role.equals("sellerId") ? "卖家已发货" : "买家已寄回"));
        store.insert("shipments", HuntApi.map("orderNo", o.get("orderNo"), "state", to, "logistics", company.get("logisticsCode"),
                "logisticsName", company.get("logisticsName"), "expressNo", req.param("expressNo").trim(), "createTime", Store.now(), "steps", steps));
        OrderApi.move(o, to);
        return Reply.ok();
    }

    /** Changes the company and number of the order's shipment of that status, while the order is still in it. */
    Map<String, Object> updateLogistics(Request req) {
        Map<String, Object> o = store.find("orders", "orderNo", req.param("orderNo"));
        int state = req.intParam("status", 0);
        Map<String, Object> refused = refuse(o, req, state == 12 || state == 30 ? "sellerId" : "userId",
                SHIP_FROM.containsKey(state) ? Arrays.asList(state) : null);
        Map<String, Object> s = null;
        for (Map<String, Object> x : o == null ? new ArrayList<Map<String, Object>>() : store.findAll("shipments", "orderNo", o.get("orderNo"))) {
            s = Store.same(x.get("state"), state) ? x : s;
        }
        if (refused != null || s == null) {
            return refused != null ? refused : Reply.fail(400, "该订单还没有发货");
        }
        Map<String, Object> company = store.find("logisticsCompanies", "logisticsCode", req.param("logistics"));
        if (company == null || req.param("expressNo", "").trim().isEmpty()) {
            return Reply.fail(400, company == null ? "请选择物流公司" : "请输入物流单号");
        }
        s.put("logistics", company.get("logisticsCode"));
        s.put("logisticsName", company.get("logisticsName"));
        s.put("expressNo", req.param("expressNo").trim());
        return Reply.ok();
    }

    /**
     * The seller agrees: type 1 return and refund (8 to 16) and 3 exchange (26 to 27) with the
     * return address; type 2 refund only (9 to 11), refunded at once.
     */
    Map<String, Object> consentAppeal(Request req) {
        Map<String, Object> o = store.find("orders", "orderNo", req.param("orderNo"));
        int type = req.intParam("type", 0);
        int[][] moves = {{8, 16}, {9, 11}, {26, 27}};
        if (type < 1 || type > 3) {
            return Reply.fail(400, "参数错误");
        }
        Map<String, Object> refused = refuse(o, req, "sellerId", Arrays.asList(moves[type - 1][0]));
        if (refused != null) {
            return refused;
        }
        Map<String, Object> back = null;
        for (Map<String, Object> a : store.findAll("addresses", "userId", o.get("sellerId"))) {
            back = Store.same(a.get("address"), req.param("address")) && Store.same(a.get("street"), req.param("street"))
                    && Store.same(a.get("mobile"), req.param("phone")) && Store.num(a, "isUse", 1) != 2 ? a : back;
        }
        if (type != 2 && back == null) {
            return Reply.fail(400, "请选择退货地址");
        }
        o.put("backAddressId", type == 2 ? null : back.get("id"));
        Map<String, Object> appeal = null;
        for (Map<String, Object> a : store.findAll("appeals", "orderNo", o.get("orderNo"))) {
            appeal = a;
        }
        if (appeal != null) {
            HuntApi.<Map<String, Object>>list(appeal.get("steps")).add(HuntApi.map("userId", o.get("sellerId"), "userType", 2,
                    "content", new String[]{"同意退货退款，请寄回", "同意退款", "同意换货，请寄回"}[type - 1], "images", new ArrayList<>(), "time", Store.now()));
            appeal.put("appealStatus", 3);
            appeal.put("closed", 1);
        }
        OrderApi.move(o, moves[type - 1][1]);
        if (type == 2) {
            refund(o);
        }
        return Reply.ok();
    }

    /** The seller has the returned goods (17): the order is returned and refunded (10). */
    Map<String, Object> appealTake(Request req) {
        Map<String, Object> o = store.find("orders", "orderNo", req.param("orderNo"));
        Map<String, Object> refused = refuse(o, req, "sellerId", Arrays.asList(17));
        if (refused != null) {
            return refused;
        }
        OrderApi.move(o, 10);
        refund(o);
        return Reply.ok();
    }

    /** Why the user may not act on the order (no order, not the user's role, a state not in from), or null. */
    private Map<String, Object> refuse(Map<String, Object> o, Request req, String role, List<Integer> from) {
        if (o == null || from == null) {
            return Reply.fail(400, "订单不存在");
        }
        if (!Store.same(o.get(role), req.param("userId"))) {
            return Reply.fail(400, "无权操作该订单");
        }
        return from.contains(Store.num(o, "state", 0)) ? null : Reply.fail(400, "订单状态已变更，请刷新");
    }

    /** The order's amount back into the buyer's wallet. */
    private void refund(Map<String, Object> o) {
        Map<String, Object> buyer = store.find("users", "id", o.get("userId"));
        BigDecimal amount = new BigDecimal(String.format("%.2f", HuntApi.decimal(o.get("amount"))));
        buyer.put("wallet", new BigDecimal(String.format("%.2f", HuntApi.decimal(buyer.get("wallet")))).add(amount).toPlainString());
        store.insert("payLogs", HuntApi.map("userId", buyer.get("id"), "title", "订单退款：" + o.get("title"),
                "faceImage", o.get("image"), "price", amount.doubleValue(), "status", o.get("state"), "type", 1, "createTime", Store.now()));
    }

    /** The seller's orders in a tab (0 = all but those the seller deleted), newest first. */
    private List<Map<String, Object>> orders(String seller, int tab) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : store.findAll("orders", "sellerId", seller)) {
            if (Store.num(o, "sellerDeleted", 0) != 1 && (tab == 0 || OrderApi.tab(Store.num(o, "state", 0)) == tab)) {
                out.add(0, o);
            }
        }
        out.sort((a, b) -> String.valueOf(b.get("createTime")).compareTo(String.valueOf(a.get("createTime"))));
        return out;
    }

    /** An order as the seller's list shows it (entity.OrderSellerEntity). */
    private Map<String, Object> item(Map<String, Object> o) {
        Map<String, Object> buyer = store.find("users", "id", o.get("userId"));
        Map<String, Object> seller = store.find("users", "id", o.get("sellerId"));
        Map<String, Object> hunt = store.find("hunts", "id", o.get("skillId"));
        int state = Store.num(o, "state", 0);
        Map<String, Object> m = new LinkedHashMap<>(Store.pick(o, "orderNo", "title", "image"));
        m.put("status", state);
        m.put("type", Store.num(o, "type", 5));
        m.put("classify", Store.num(o, "classify", 0));
        m.put("isLogistics", Store.num(o, "isLogistics", -1));
        m.put("userId", Store.str(o, "userId"));
        m.put("orderUser", buyer == null ? "" : buyer.get("nickName"));
        m.put("orderUserImage", buyer == null ? "" : buyer.get("faceImage"));
        m.put("skillUserId", Store.str(o, "sellerId"));
        m.put("skillNickName", seller == null ? "" : seller.get("nickName"));
        m.put("skillUserImage", seller == null ? "" : seller.get("faceImage"));
        m.put("content", o.getOrDefault("content", hunt == null ? "" : hunt.get("content")));
        m.put("unit", hunt == null ? "" : hunt.get("unit"));
        m.put("buyNum", Store.num(o, "places", 1));
        m.put("times", Store.num(o, "times", 0));
        m.put("price", HuntApi.decimal(hunt == null ? o.get("amount") : hunt.get("price")));
        m.put("skillPrice", m.get("price"));
        m.put("totalPrice", HuntApi.decimal(o.getOrDefault("totalPrice", o.get("amount"))));
        m.put("orderUpdateTime", o.getOrDefault("updateTime", o.get("createTime")));
        // the days the seller has to answer a request (8, 9) or to confirm a return (17)
        m.put("orderUpdateDay", state == 8 || state == 9 ? 3 : state == 17 ? 7 : 0);
        return m;
    }
}
