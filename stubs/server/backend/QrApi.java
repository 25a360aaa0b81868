/*
 * Stand-in for the app's backend, used by the tests and the start command; not the real server.
 * QR codes: user.do qrcode_make adds the member whose card (ScanType01,<id>) was
 * scanned as the scanner's friend (table friends: userId added targetId, remark). Scanning a
 * friend's card again keeps the friendship; one who blocked the scanner refuses.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public class QrApi implements Api {

    private Store store;

    @Override
    public void register(Backend b) {
        store = b.store();
        b.on("user.do", "qrcode_make", this::qrcodeMake);
    }

    /** Adds toId as userId's friend. */
    Map<String, Object> qrcodeMake(Request req) {
        Map<String, Object> u = store.find("users", "id", req.param("userId"));
        Map<String, Object> to = store.find("users", "id", req.param("toId"));
        if (u == null || to == null) {
            return Reply.fail(400, "用户不存在");
        }
        if (u == to) {
            return Reply.fail(400, "不能添加自己为好友");
        }
        for (Map<String, Object> r : store.findAll("blacklist", "userId", to.get("id"))) {
            if (Store.same(r.get("targetId"), u.get("id"))) {
                return Reply.fail(400, "对方已将你拉黑");
            }
        }
        for (Map<String, Object> r : store.findAll("friends", "userId", u.get("id"))) {
            if (Store.same(r.get("targetId"), to.get("id"))) {
                return Reply.ok();
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", u.get("id"));
        row.put("targetId", to.get("id"));
        row.put("remark", "");
        row.put("createTime", Store.now());
        store.insert("friends", row);
        return Reply.ok();
    }
}
