/*
 * Stand-in for the app's backend, used by the tests and the start command; not the real server.
 * The social acts: friendships (table friends: userId added targetId, with the
 * adder's remark for the friend), the fans and friends lists, people one may know, a user's page,
 * the search of users by phone and the SMS invitations, the members of a discussion, the "added
 * you" notice, the hiding of moments both ways (foundBlacks) and the call records (calls).
 * Blocks (table blacklist, written by user_black) are read: whom a user blocked cannot add them
 * nor open their page.
 */
package backend;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SocialApi implements Api {

    /** The same phone may be invited again an hour after the last invitation. */
    static final long INVITE_AGAIN_MS = 3_600_000;

    private Store store;

    @Override
    public void register(Backend b) {
        store = b.store();
        b.on("user.do", "item_make", this::itemMake);
        b.on("user.do", "item_fans", this::itemFans);
        b.on("user.do", "item_interest", this::itemInterest);
        b.on("user.do", "update_make", this::updateMake);
        b.on("user.do", "item_detail", this::itemDetail);
        b.on("user.do", "search_user", this::searchUser);
        b.on("user.do", "item_invite", this::itemInvite);
        b.on("user.do", "user_list", this::userList);
        b.on("user.do", "message_hint", this::messageHint);
        b.on("user.do", "item_open", this::itemOpen);
        // the chat settings read the state on user.do and change it on found.do
        b.on("user.do", "found_black", this::foundBlack);
        b.on("found.do", "found_black", this::foundBlack);
    }

    /** Adds toId as userId's friend, or takes the friendship back: isMake 1 added, 0 removed. */
    Map<String, Object> itemMake(Request req) {
        Map<String, Object> u = user(req.param("userId"));
        Map<String, Object> to = user(req.param("toId"));
        if (u == null || to == null) {
            return Reply.fail(400, "用户不存在");
        }
        if (u == to) {
            return Reply.fail(400, "不能添加自己为好友");
        }
        Map<String, Object> row = friend(u.get("id"), to.get("id"));
        if (row != null) {
            store.table("friends").remove(row);
            return Reply.ok("isMake", 0);
        }
        if (blocked(to.get("id"), u.get("id"))) {
            return Reply.fail(400, "对方已将你拉黑");
        }
        row = new LinkedHashMap<>();
        row.put("userId", u.get("id"));
        row.put("targetId", to.get("id"));
        row.put("remark", "");
        row.put("createTime", Store.now());
        store.insert("friends", row);
        return Reply.ok("isMake", 1);
    }

    /**
     * type 1: the user's fans (who added them); type 2: their friends (whom they added), with
     * makeId (the friendship) and remarkAndname (the remark, else the nickname). Newest first;
     * page is an item offset.
     */
    Map<String, Object> itemFans(Request req) {
        boolean friends = "2".equals(req.param("type"));
        List<Map<String, Object>> rows = new ArrayList<>(store.findAll("friends",
                friends ? "userId" : "targetId", req.param("userId")));
        rows.sort(Comparator.comparing((Map<String, Object> r) -> Store.str(r, "createTime")).reversed());
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> r : Store.page(rows, req, "page", 20)) {
            Map<String, Object> other = user(Store.str(r, friends ? "targetId" : "userId"));
            if (other == null) {
                continue;
            }
            Map<String, Object> p = person(other);
            String remark = friends ? Store.str(r, "remark") : null;
            p.put("makeId", Store.str(r, "id"));
            p.put("remarkAndname", remark == null || remark.trim().isEmpty() ? other.get("nickName") : remark);
            p.put("createtime", r.get("createTime"));
            items.add(p);
        }
        return Reply.ok("items", items);
    }

    /** People the user may know: not added yet and not blocked either way, their fans first. */
    Map<String, Object> itemInterest(Request req) {
        String me = req.param("userId");
        List<Map<String, Object>> fans = new ArrayList<>();
        List<Map<String, Object>> others = new ArrayList<>();
        for (Map<String, Object> u : store.table("users")) {
            Object id = u.get("id");
            if (Store.same(id, me) || friend(me, id) != null || blocked(me, id) || blocked(id, me)) {
                continue;
            }
            (friend(id, me) != null ? fans : others).add(u);
        }
        fans.addAll(others);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> u : Store.page(fans, req, "page", 20)) {
            items.add(Store.pick(person(u), "userId", "nickName", "faceImage"));
        }
        return Reply.ok("items", items);
    }

    /** Sets the remark of a friendship (makeId). */
    Map<String, Object> updateMake(Request req) {
        Map<String, Object> row = store.find("friends", "id", req.param("makeId"));
        if (row == null) {
            return Reply.fail(400, "好友不存在");
        }
        row.put("remark", req.param("remark", "").trim());
        return Reply.ok();
    }

    /**
     * A user's page (toId) as userId sees it. Status 100 (the page closes) when the user is
     * unknown or has blocked the viewer.
     */
    Map<String, Object> itemDetail(Request req) {
        Map<String, Object> u = user(req.param("toId"));
        String viewer = req.param("userId");
        if (u == null) {
            return Reply.fail(100, "该用户不存在");
        }
        if (blocked(u.get("id"), viewer)) {
            return Reply.fail(100, "对方已将你拉黑");
        }
        int skills = 0;
        for (Map<String, Object> h : store.findAll("hunts", "userId", u.get("id"))) {
            skills += Store.num(h, "skillStatus", 0) == HomeApi.ON_SALE ? 1 : 0;
        }
        Reply r = Reply.ok();
        r.putAll(person(u));
        r.put("background", u.get("background"));
        r.put("province", store.cityName(u.get("provinceId")));
        r.put("city", store.cityName(u.get("cityId")));
        r.put("district", store.cityName(u.get("districtId")));
        r.put("dist", "-1"); // users keep no location
        r.put("fansNum", String.valueOf(store.findAll("friends", "targetId", u.get("id")).size()));
        r.put("makeNum", String.valueOf(store.findAll("friends", "userId", u.get("id")).size()));
        r.put("skillNum", String.valueOf(skills));
        r.put("isMake", friend(viewer, u.get("id")) != null ? 1 : 0);
        r.put("isGuarantee", Store.num(u, "isGuarantee", 1));
        return r;
    }

    /**
     * A phone's user: isCheck 2 with the user (friendId, nickName, faceImage, phone); for a phone
     * nobody uses, isCheck 1 and isInvite 1 while userId's invitation is under an hour old, else 2.
     */
    Map<String, Object> searchUser(Request req) {
        String phone = req.param("phone", "").trim();
        if (!phone.matches("1\\d{10}")) {
            return Reply.fail(400, "手机号格式不正确");
        }
        Map<String, Object> u = store.find("users", "phone", phone);
        if (u != null) {
            return Reply.ok("friendId", Store.str(u, "id"), "nickName", u.get("nickName"),
                    "faceImage", u.get("faceImage"), "phone", phone, "isCheck", 2, "isInvite", 0);
        }
        return Reply.ok("phone", phone, "isCheck", 1,
                "isInvite", invitation(req.param("userId"), phone) != null ? 1 : 2);
    }

    /** Invites a phone nobody uses by SMS (printed by the stand-in); again only after an hour. */
    Map<String, Object> itemInvite(Request req) {
        String phone = req.param("phone", "").trim();
        Map<String, Object> u = user(req.param("userId"));
        if (u == null || !phone.matches("1\\d{10}")) {
            return Reply.fail(400, u == null ? "用户不存在" : "手机号格式不正确");
        }
        if (store.find("users", "phone", phone) != null) {
            return Reply.fail(400, "该手机号已注册");
        }
        if (invitation(Store.str(u, "id"), phone) != null) {
            return Reply.fail(400, "邀请已发出，一个小时后可再次邀请");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", u.get("id"));
        row.put("phone", phone);
        row.put("time", System.currentTimeMillis());
        store.insert("invites", row);
        System.out.println("backend stand-in: SMS to " + phone + ": " + u.get("nickName")
                + " 邀请你加入，邀请码 " + u.get("inviteCode"));
        return Reply.ok();
    }

    /** The users of userIds ("7;3;9"), in that order; item is the list as JSON text. */
    Map<String, Object> userList(Request req) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (String id : req.param("userIds", "").split(";")) {
            Map<String, Object> u = user(id.trim());
            if (u != null) {
                users.add(person(u));
            }
        }
        return Reply.ok("item", new Gson().toJson(users));
    }

    /** Records the "userId added you" notice for toId. */
    Map<String, Object> messageHint(Request req) {
        Map<String, Object> u = user(req.param("userId"));
        Map<String, Object> to = user(req.param("toId"));
        if (u == null || to == null) {
            return Reply.fail(400, "用户不存在");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", u.get("id"));
        row.put("toId", to.get("id"));
        row.put("createTime", Store.now());
        store.insert("messageHints", row);
        return Reply.ok();
    }

    /** The user's call records, newest first: the hunt called about (entity.Skill) and the time. */
    Map<String, Object> itemOpen(Request req) {
        List<Map<String, Object>> rows = new ArrayList<>(store.findAll("calls", "userId", req.param("userId")));
        rows.sort(Comparator.comparing((Map<String, Object> r) -> Store.str(r, "createTime")).reversed());
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> r : Store.page(rows, req, "page", 10)) {
            Map<String, Object> h = store.find("hunts", "id", r.get("skillId"));
            if (h == null) {
                continue;
            }
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("skillId", Store.str(h, "id"));
            s.put("userId", Store.str(h, "userId"));
            s.put("title", h.get("title"));
            s.put("content", h.get("content"));
            s.put("skillType", h.get("skillType"));
            Object images = h.get("images");
            s.put("skillImage", images instanceof List && !((List<?>) images).isEmpty() ? ((List<?>) images).get(0) : null);
            s.put("createtime", r.get("createTime"));
            items.add(s);
        }
        return Reply.ok("items", items);
    }

    /**
     * Moments hidden between userId and toId: type 1 hides userId's from toId, type 2 hides
     * toId's from userId. A GET gives both (isBlack1, isBlack2); a POST with a type switches
     * that one and gives isBlack (1 hidden now, 0 not).
     */
    Map<String, Object> foundBlack(Request req) {
        Map<String, Object> u = user(req.param("userId"));
        Map<String, Object> to = user(req.param("toId"));
        if (u == null || to == null) {
            return Reply.fail(400, "用户不存在");
        }
        if (!"POST".equals(req.method())) {
            return Reply.ok("isBlack1", hiding(u, to, "1") != null ? 1 : 0,
                    "isBlack2", hiding(u, to, "2") != null ? 1 : 0);
        }
        String type = req.param("type", "");
        if (!type.equals("1") && !type.equals("2")) {
            return Reply.fail(400, "参数type错误");
        }
        Map<String, Object> row = hiding(u, to, type);
        if (row != null) {
            store.table("foundBlacks").remove(row);
            return Reply.ok("isBlack", 0);
        }
        row = new LinkedHashMap<>();
        row.put("userId", u.get("id"));
        row.put("targetId", to.get("id"));
        row.put("type", Integer.parseInt(type));
        store.insert("foundBlacks", row);
        return Reply.ok("isBlack", 1);
    }

    private Map<String, Object> hiding(Map<String, Object> u, Map<String, Object> to, String type) {
        for (Map<String, Object> r : store.findAll("foundBlacks", "userId", u.get("id"))) {
            if (Store.same(r.get("targetId"), to.get("id")) && Store.same(r.get("type"), type)) {
                return r;
            }
        }
        return null;
    }

    private Map<String, Object> invitation(String userId, String phone) {
        for (Map<String, Object> r : store.findAll("invites", "phone", phone)) {
            if (Store.same(r.get("userId"), userId)
                    && System.currentTimeMillis() - ((Number) r.get("time")).longValue() < INVITE_AGAIN_MS) {
                return r;
            }
        }
        return null;
    }

    private Map<String, Object> user(String id) {
        return id == null ? null : store.find("users", "id", id.trim());
    }

    /** The friendship in which userId added targetId, or null. */
    private Map<String, Object> friend(Object userId, Object targetId) {
        for (Map<String, Object> r : store.findAll("friends", "userId", userId)) {
            if (Store.same(r.get("targetId"), targetId)) {
                return r;
            }
        }
        return null;
    }

    /** Whether userId has blocked targetId. */
    private boolean blocked(Object userId, Object targetId) {
        for (Map<String, Object> r : store.findAll("blacklist", "userId", userId)) {
            if (Store.same(r.get("targetId"), targetId)) {
                return true;
            }
        }
        return false;
    }

    /** A user as the lists show one (entity.UserEntity / UserInfo take either spelling). */
    private static Map<String, Object> person(Map<String, Object> u) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("userId", Store.str(u, "id"));
        p.put("nickname", u.get("nickName"));
        p.put("nickName", u.get("nickName"));
        p.put("faceimage", u.get("faceImage"));
        p.put("faceImage", u.get("faceImage"));
        p.put("sex", Store.num(u, "sex", 0));
        p.put("birthday", u.get("birthday"));
        return p;
    }
}
