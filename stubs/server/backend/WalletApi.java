/*
 * Stand-in for the app's backend, used by the tests and the start command; not the real server.
 * The wallet: balance (user.do wallet_detail), withdrawals (wallet_withdraw,
 * withdraw_list), bank cards (bank_list, insert_bankCard, delete_bankCard), the pay password check
 * (check_pay; it is set through UserApi's item_edit), bills (pay_log, skill.do delete_log),
 * transfers by payment QR (pay_code, user_payment), gold (user_gold, gold_withdraw, the unpaid
 * top-up order gold_order), the deposit refund (guarantee_refund, cancel_refund) and coupons
 * (user_coupon, coupon_count, delete_user_coupon).
 *
 * users: wallet (yuan, text "0.00"), gold, payPassword, authentication (2 = verified),
 * isGuarantee (deposit: 1 none, 2 paid, 4 refund asked, 5 refunded), guaranteeReason,
 * isBachelordom (1 blocks gold withdrawal). Tables: bankCards {userId, bankNo, bankName, bankType,
 * mobile}; withdrawals {userId, bankId, bankName, bankNo, price, createTime}; goldWithdrawals
 * {userId, gold, createTime}; payLogs {userId, title, faceImage, price (+ in, - out), status,
 * type, createTime}; payCodes {token, userId}; payments {paySn, userId, amount, gold, state
 * (1 unpaid)}; userCoupons {userId, couponId, skillId, amount, startDate, endDate, status
 * (1 unused, 2 used)}. Nothing here pays a top-up or a deposit.
 */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WalletApi implements Api {

    /** Card number prefixes (BIN) the stand-in knows; other cards are named by the phone's bank. */
    private static final String[][] BANKS = {{"622588", "招商银行"}, {"621700", "中国建设银行"},
            {"622202", "中国工商银行"}, {"622848", "中国农业银行"}, {"621661", "中国银行"}};

    private Store store;

    @Override
    public void register(Backend b) {
        store = b.store();
        b.on("user.do", "wallet_detail", this::walletDetail);
        b.on("user.do", "withdraw_list", this::withdrawList);
        b.on("user.do", "wallet_withdraw", this::walletWithdraw);
        b.on("user.do", "bank_list", this::bankList);
        b.on("user.do", "insert_bankCard", this::insertBankCard);
        b.on("user.do", "delete_bankCard", this::deleteBankCard);
        b.on("user.do", "check_pay", this::checkPay);
        b.on("user.do", "pay_log", this::payLog);
        b.on("skill.do", "delete_log", this::deleteLog);
        b.on("user.do", "pay_code", this::payCode);
        b.on("user.do", "user_payment", this::userPayment);
        b.on("user.do", "user_gold", this::userGold);
        b.on("user.do", "gold_withdraw", this::goldWithdraw);
        b.on("user.do", "gold_order", this::goldOrder);
        b.on("user.do", "guarantee_refund", this::guaranteeRefund);
        b.on("user.do", "cancel_refund", this::cancelRefund);
        b.on("user.do", "user_coupon", this::userCoupon);
        b.on("user.do", "coupon_count", this::couponCount);
        b.on("user.do", "delete_user_coupon", this::deleteUserCoupon);
    }

    /** The balance, the deposit state, and what the user's paid orders as seller still hold. */
    Map<String, Object> walletDetail(Request req) {
        Map<String, Object> u = user(req);
        if (u == null) {
            return Reply.fail(400, "用户不存在");
        }
        BigDecimal trading = BigDecimal.ZERO;
        for (Map<String, Object> o : store.findAll("orders", "sellerId", u.get("id"))) {
            if (Store.num(o, "state", 0) == 2) {
                trading = trading.add(money(o.get("amount")));
            }
        }
        return Reply.ok("wallet", text(money(u.get("wallet"))), "isGuarantee", Store.num(u, "isGuarantee", 1),
                "guaranteeReason", u.getOrDefault("guaranteeReason", ""),
                "payStatus", trading.signum() > 0 ? 2 : 1, "price", text(trading),
                "commissionUrl", "http://h5.example/wallet/commission.html?userId=" + u.get("id"));
    }

    /** The user's withdrawals, newest first; page is a row offset. */
    Map<String, Object> withdrawList(Request req) {
        return Reply.ok("items", Store.page(Store.newest(store.findAll("withdrawals", "userId", req.param("userId"))), req, "page", 10));
    }

    /** Moves price (1 to the balance) out of the wallet to one of the user's cards; signed (any sign). */
    Map<String, Object> walletWithdraw(Request req) {
        Map<String, Object> u = user(req);
        Map<String, Object> card = store.find("bankCards", "id", req.param("bankId"));
        if (u == null || card == null || !Store.same(card.get("userId"), u.get("id"))) {
            return Reply.fail(400, "请选择银行卡");
        }
        if (!payPasswordRight(u, req.param("payPassword"))) {
            return Reply.fail(400, "支付密码错误");
        }
        BigDecimal price = money(req.param("price"));
        if (price.compareTo(BigDecimal.ONE) < 0) {
            return Reply.fail(400, "提现金额必须大于1");
        }
        if (!debit(u, price)) {
            return Reply.fail(400, "零钱不足");
        }
        Map<String, Object> row = Store.pick(card, "bankName", "bankNo");
        row.put("userId", u.get("id"));
        row.put("bankId", card.get("id"));
        row.put("price", text(price));
        row.put("createTime", Store.now());
        store.insert("withdrawals", row);
        log(u, "提现到" + card.get("bankName"), null, price.negate(), 2, 2);
        return Reply.ok();
    }

    /** The user's cards: items[] {bankId, bankName, bankNo, bankType}. */
    Map<String, Object> bankList(Request req) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> c : store.findAll("bankCards", "userId", req.param("userId"))) {
            Map<String, Object> m = Store.pick(c, "bankName", "bankNo", "bankType");
            m.put("bankId", c.get("id"));
            items.add(m);
        }
        return Reply.ok("items", items);
    }

    /** Binds a debit card: verified users only (authentication 2), a 15-19 digit number, once. */
    Map<String, Object> insertBankCard(Request req) {
        Map<String, Object> u = user(req);
        String no = req.param("bankNo", "");
        if (u == null || Store.num(u, "authentication", 0) != 2) {
            return Reply.fail(400, "请先完成实名认证");
        }
        if (!no.matches("\\d{15,19}")) {
            return Reply.fail(400, "银行卡号不正确");
        }
        if (store.find("bankCards", "bankNo", no) != null) {
            return Reply.fail(400, "该银行卡已绑定");
        }
        String bank = "银行卡";
        for (String[] b : BANKS) {
            bank = no.startsWith(b[0]) ? b[1] : bank;
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", u.get("id"));
        row.put("bankNo", no);
        row.put("bankName", bank);
        row.put("bankType", "储蓄卡");
        row.put("mobile", req.param("mobile"));
        store.insert("bankCards", row);
        return Reply.ok();
    }

    Map<String, Object> deleteBankCard(Request req) {
        Map<String, Object> card = store.find("bankCards", "id", req.param("bankId"));
        if (card == null || !Store.same(card.get("userId"), req.param("userId"))) {
            return Reply.fail(400, "银行卡不存在");
        }
        store.table("bankCards").remove(card);
        return Reply.ok();
    }

    /** isCheck 1 when payPassword is the user's pay password, else 0. */
    Map<String, Object> checkPay(Request req) {
        Map<String, Object> u = user(req);
        return u == null ? Reply.fail(400, "用户不存在")
                : Reply.ok("isCheck", payPasswordRight(u, req.param("payPassword")) ? 1 : 0);
    }

    /** The user's bills, newest first: items[] {logId, title, faceImage, createTime, price, status, type}. */
    Map<String, Object> payLog(Request req) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> l : Store.page(Store.newest(store.findAll("payLogs", "userId", req.param("userId"))), req, "page", 10)) {
            Map<String, Object> m = Store.pick(l, "title", "faceImage", "createTime", "price", "status", "type");
            m.put("logId", l.get("id"));
            items.add(m);
        }
        return Reply.ok("items", items);
    }

    Map<String, Object> deleteLog(Request req) {
        return store.table("payLogs").remove(store.find("payLogs", "id", req.param("id")))
                ? Reply.ok() : Reply.fail(400, "账单不存在");
    }

    /** A one-time token for paying userId (the payee of a scanned payment QR). */
    Map<String, Object> payCode(Request req) {
        Map<String, Object> payee = user(req);
        if (payee == null) {
            return Reply.fail(400, "收款人不存在");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("token", token);
        row.put("userId", payee.get("id"));
        store.insert("payCodes", row);
        return Reply.ok("token", token);
    }

    /** Moves price from userId's wallet to the payee of token (used up), with a bill on each side. */
    Map<String, Object> userPayment(Request req) {
        Map<String, Object> u = user(req);
        Map<String, Object> code = store.find("payCodes", "token", req.param("token"));
        Map<String, Object> payee = code == null ? null : store.find("users", "id", code.get("userId"));
        BigDecimal price = money(req.param("price"));
        if (u == null || payee == null || u == payee) {
            return Reply.fail(400, "收款码无效");
        }
        if (price.signum() <= 0) {
            return Reply.fail(400, "请输入转账金额");
        }
        if (!debit(u, price)) {
            return Reply.fail(400, "零钱不足");
        }
        store.table("payCodes").remove(code);
        payee.put("wallet", text(money(payee.get("wallet")).add(price)));
        log(u, "转账给" + payee.get("nickName"), payee.get("faceImage"), price.negate(), 2, 1);
        log(payee, "收到" + u.get("nickName") + "的转账", u.get("faceImage"), price, 2, 1);
        return Reply.ok();
    }

    Map<String, Object> userGold(Request req) {
        Map<String, Object> u = user(req);
        return u == null ? Reply.fail(400, "用户不存在")
                : Reply.ok("gold", String.valueOf(Store.num(u, "gold", 0)), "isBachelordom", Store.num(u, "isBachelordom", 0));
    }

    /** Takes gold out for a withdrawal: verified, not isBachelordom 1, the pay password, enough gold. */
    Map<String, Object> goldWithdraw(Request req) {
        Map<String, Object> u = user(req);
        int gold = req.intParam("gold", 0);
        if (u == null || Store.num(u, "authentication", 0) != 2) {
            return Reply.fail(400, "请先完成实名认证");
        }
        if (Store.num(u, "isBachelordom", 0) == 1) {
            return Reply.fail(400, "未注册单身墙,无法提现");
        }
        if (!payPasswordRight(u, req.param("payPassword"))) {
            return Reply.fail(400, "支付密码错误");
        }
        if (gold <= 0 || gold > Store.num(u, "gold", 0)) {
            return Reply.fail(400, "金币余额不足");
        }
        u.put("gold", Store.num(u, "gold", 0) - gold);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", u.get("id"));
        row.put("gold", gold);
        row.put("createTime", Store.now());
        store.insert("goldWithdrawals", row);
        return Reply.ok();
    }

    /** An unpaid top-up order of price yuan (100 gold a yuan): paySn for the WeChat payment. */
    Map<String, Object> goldOrder(Request req) {
        Map<String, Object> u = user(req);
        int price = req.intParam("price", 0);
        if (u == null || price <= 0) {
            return Reply.fail(400, "充值金额有误");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("paySn", "G" + System.currentTimeMillis() + store.nextId("payments"));
        row.put("userId", u.get("id"));
        row.put("amount", text(BigDecimal.valueOf(price)));
        row.put("gold", price * 100);
        row.put("state", 1);
        row.put("createTime", Store.now());
        store.insert("payments", row);
        return Reply.ok("paySn", row.get("paySn"));
    }

    /** Asks for the deposit back: only with the deposit paid (2); the state becomes 4. */
    Map<String, Object> guaranteeRefund(Request req) {
        return moveDeposit(req, 2, 4, "当前状态不能申请退押金");
    }

    /** Withdraws the refund request (4), back to paid (2). */
    Map<String, Object> cancelRefund(Request req) {
        return moveDeposit(req, 4, 2, "没有待处理的退押金申请");
    }

    /** status 0 unused and not expired, 1 used, 2 unused and expired; item[] (singular). */
    Map<String, Object> userCoupon(Request req) {
        List<Map<String, Object>> item = new ArrayList<>();
        int status = req.intParam("status", 0);
        for (Map<String, Object> c : store.findAll("userCoupons", "userId", req.param("userId"))) {
            if (tab(c) == status) {
                Map<String, Object> m = Store.pick(c, "couponId", "skillId", "amount", "startDate", "endDate");
                Map<String, Object> h = store.find("hunts", "id", c.get("skillId"));
                m.put("userCouponId", c.get("id"));
                m.put("title", h == null ? "" : h.get("title"));
                item.add(m);
            }
        }
        return Reply.ok("item", Store.page(item, req, "page", 10));
    }

    Map<String, Object> couponCount(Request req) {
        int[] n = new int[3];
        for (Map<String, Object> c : store.findAll("userCoupons", "userId", req.param("userId"))) {
            n[tab(c)]++;
        }
        Map<String, Object> count = new LinkedHashMap<>();
        count.put("noUseNum", n[0]);
        count.put("useNum", n[1]);
        count.put("outNum", n[2]);
        return Reply.ok("couponCount", count);
    }

    Map<String, Object> deleteUserCoupon(Request req) {
        return store.table("userCoupons").remove(store.find("userCoupons", "id", req.param("userCouponId")))
                ? Reply.ok() : Reply.fail(400, "优惠券不存在");
    }

    private int tab(Map<String, Object> c) {
        if (Store.num(c, "status", 1) == 2) {
            return 1;
        }
        return LocalDate.now().toString().compareTo(Store.str(c, "endDate")) > 0 ? 2 : 0;
    }

    private Map<String, Object> moveDeposit(Request req, int from, int to, String refused) {
        Map<String, Object> u = user(req);
        if (u == null || Store.num(u, "isGuarantee", 1) != from) {
            return Reply.fail(400, refused);
        }
        u.put("isGuarantee", to);
        u.put("guaranteeReason", "");
        return Reply.ok();
    }

    private Map<String, Object> user(Request req) {
        return store.find("users", "id", req.param("userId"));
    }

    private static boolean payPasswordRight(Map<String, Object> u, String password) {
        String stored = Store.str(u, "payPassword");
        return stored != null && !stored.isEmpty() && stored.equals(password);
    }

    /** Takes price from the wallet when it holds that much. */
    private static boolean debit(Map<String, Object> u, BigDecimal price) {
        BigDecimal left = money(u.get("wallet"));
        if (left.compareTo(price) < 0) {
            return false;
        }
        u.put("wallet", text(left.subtract(price)));
        return true;
    }

    private void log(Map<String, Object> u, String title, Object face, BigDecimal price, int status, int type) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", u.get("id"));
        row.put("title", title);
        row.put("faceImage", face);
        row.put("price", price.doubleValue());
        row.put("status", status);
        row.put("type", type);
        row.put("createTime", Store.now());
        store.insert("payLogs", row);
    }


    private static BigDecimal money(Object v) {
        try {
            return new BigDecimal(String.valueOf(v).trim()).setScale(2, RoundingMode.DOWN);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO.setScale(2);
        }
    }

    private static String text(BigDecimal v) {
        return v.setScale(2, RoundingMode.DOWN).toPlainString();
    }
}
