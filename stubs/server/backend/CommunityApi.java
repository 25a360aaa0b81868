/*
 * Stand-in for the app's backend, used by the tests and the start command; not the real server.
 * The area manager, the messages left on a hunt and the community.
 *
 * Area manager (user.do region_manager, manager_detail): only for users with isRegion 1. The
 * team is the manager's invitees (users.inviterId) and theirs; a member is a merchant (identity 1)
 * once a paid order (state other than 1) names them as seller (orders.sellerId), else a
 * subordinate (identity 2). The figures count the team's users registered (users.createTime) and
 * the team's merchants with a paid order created (orders.createTime) today and this month.
 *
 * Messages on a hunt (skill.do item_remark, add_remark, answer_remark, delete_remark and the older
 * found_comment): table remarks {skillId, userId, toId, parentId (0 = a question, else the question
 * answered), content, createTime}.
 *
 * Community (found.do found_push, item_comment, topic_comment, topic_found; skill.do skill_share):
 * founds {userId, content, images, createTime} are the people-finding posts, topics {userId,
 * cityId, content, lat, lng, homeId or skillId, createTime} the blog posts (a share of a post or a
 * hunt adds one), foundComments {type (1 on a found, 2 on a topic), fId, commentId, userId, toId,
 * content, images (upload names), createTime}. found_push lists the comments addressed to the user.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommunityApi implements Api {

    private static final String IMAGE_URL = "http://img.example/picture/";

    private Store store;

    @Override
    public void register(Backend b) {
        store = b.store();
        b.on("user.do", "region_manager", this::regionManager);
        b.on("user.do", "manager_detail", this::managerDetail);
        b.on("skill.do", "item_remark", this::itemRemark);
        b.on("skill.do", "add_remark", this::addRemark);
        b.on("skill.do", "answer_remark", this::answerRemark);
        b.on("skill.do", "delete_remark", this::deleteRemark);
        b.on("skill.do", "found_comment", this::foundComment);
        b.on("skill.do", "skill_share", this::skillShare);
        b.on("found.do", "found_push", this::foundPush);
        b.on("found.do", "item_comment", this::itemComment);
        b.on("found.do", "topic_comment", this::topicComment);
        b.on("found.do", "topic_found", this::topicFound);
    }

    /** The manager's figures and invitees, each with its own first invitees (managerItem). */
    Map<String, Object> regionManager(Request req) {
        Map<String, Object> m = store.find("users", "id", req.param("userId"));
        if (m == null || Store.num(m, "isRegion", 0) != 1) {
            return Reply.fail(400, "您不是大区经理");
        }
        List<Map<String, Object>> direct = store.findAll("users", "inviterId", m.get("id"));
        Set<Map<String, Object>> team = new LinkedHashSet<>(direct);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> u : direct) {
            List<Map<String, Object>> subs = store.findAll("users", "inviterId", u.get("id"));
            team.addAll(subs);
            Map<String, Object> item = member(u);
            item.put("userNum", subs.size());
            List<Map<String, Object>> first = new ArrayList<>();
            for (Map<String, Object> s : subs.subList(0, Math.min(3, subs.size()))) {
                first.add(member(s));
            }
            item.put("managerItem", first);
            items.add(item);
        }
        String day = Store.now().substring(0, 10);
        return Reply.ok("toDayUser", joined(team, day), "toDayManager", selling(team, day),
                "toMonthUser", joined(team, day.substring(0, 7)), "toMonthManager", selling(team, day.substring(0, 7)),
                "userItem", Store.page(items, req, "page", 20));
    }

    /** One member's invitees. */
    Map<String, Object> managerDetail(Request req) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> u : store.findAll("users", "inviterId", req.param("userId"))) {
            items.add(member(u));
        }
        return Reply.ok("userItem", Store.page(items, req, "page", 20));
    }

    /** The questions on a hunt, newest first, each with its answers, oldest first. */
    Map<String, Object> itemRemark(Request req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : Store.newest(store.findAll("remarks", "skillId", req.param("skillId")))) {
            if (Store.num(r, "parentId", 0) != 0) {
                continue;
            }
            Map<String, Object> item = author(r);
            item.put("faceImage", user(r.get("userId")).get("faceImage"));
            item.put("createTime", r.get("createTime"));
            List<Map<String, Object>> answers = new ArrayList<>();
            for (Map<String, Object> a : store.findAll("remarks", "parentId", r.get("id"))) {
                Map<String, Object> answer = author(a);
                answer.put("toNickName", user(a.get("toId")).get("nickName"));
                answers.add(answer);
            }
            item.put("remarkNum", answers.size());
            item.put("items", answers);
            list.add(item);
        }
        return Reply.ok("remark_list", Store.page(list, req, "page", 20));
    }

    Map<String, Object> addRemark(Request req) {
        return remark(req, 0, null);
    }

    /** An answer to a question (or to an answer: it joins that answer's question). */
    Map<String, Object> answerRemark(Request req) {
        Map<String, Object> r = store.find("remarks", "id", req.param("remarkId"));
        if (r == null) {
            return Reply.fail(400, "留言不存在");
        }
        int question = Store.num(r, "parentId", 0) == 0 ? Store.num(r, "id", 0) : Store.num(r, "parentId", 0);
        return remark(req, question, req.param("toId", Store.str(r, "userId")));
    }

    /** Deletes a message with its answers. */
    Map<String, Object> deleteRemark(Request req) {
        Map<String, Object> r = store.find("remarks", "id", req.param("remarkId"));
        if (r == null) {
            return Reply.fail(400, "留言不存在");
        }
        store.table("remarks").removeAll(store.findAll("remarks", "parentId", r.get("id")));
        store.table("remarks").remove(r);
        return Reply.ok();
    }

    /** The older form: type 1 leaves a question, type 2 answers toId's latest question on the hunt. */
    Map<String, Object> foundComment(Request req) {
        if (!"2".equals(req.param("type"))) {
            return remark(req, 0, null);
        }
        for (Map<String, Object> r : Store.newest(store.findAll("remarks", "skillId", req.param("skillId")))) {
            if (Store.num(r, "parentId", 0) == 0 && Store.same(r.get("userId"), req.param("toId"))) {
                return remark(req, Store.num(r, "id", 0), req.param("toId"));
            }
        }
        return Reply.fail(400, "留言不存在");
    }

    /** Shares a hunt to the user's city blog with a reason. */
    Map<String, Object> skillShare(Request req) {
        if (store.find("hunts", "id", req.param("skillId")) == null) {
            return Reply.fail(400, "猎物不存在");
        }
        return post(req, "skillId");
    }

    /** The comments addressed to the user on founds (type 1) or topics (type 2), newest first. */
    Map<String, Object> foundPush(Request req) {
        List<Map<String, Object>> item = new ArrayList<>();
        for (Map<String, Object> c : Store.newest(store.findAll("foundComments", "toId", req.param("userId")))) {
            if (Store.same(c.get("type"), req.param("type")) && !Store.same(c.get("userId"), c.get("toId"))) {
                Map<String, Object> from = user(c.get("userId"));
                Map<String, Object> m = Store.pick(c, "fId", "content", "createTime");
                m.put("toId", Store.str(c, "userId"));
                m.put("toName", from.get("nickName"));
                m.put("toFaceImage", from.get("faceImage"));
                List<?> images = (List<?>) c.get("images");
                m.put("image", images.isEmpty() ? "" : IMAGE_URL + images.get(0));
                item.add(m);
            }
        }
        return Reply.ok("item", item);
    }

    /** A comment on a found (type 1, to its author) or a reply to toId under it (type 2). */
    Map<String, Object> itemComment(Request req) {
        Map<String, Object> f = store.find("founds", "id", req.param("foundId"));
        if (f == null) {
            return Reply.fail(400, "动态不存在");
        }
        Map<String, Object> to = "2".equals(req.param("type")) ? store.find("users", "id", req.param("toId")) : user(f.get("userId"));
        return comment(req, 1, f, to);
    }

    /** A reply to toId under a topic (homeId). */
    Map<String, Object> topicComment(Request req) {
        Map<String, Object> t = store.find("topics", "id", req.param("homeId"));
        if (t == null) {
            return Reply.fail(400, "话题不存在");
        }
        return comment(req, 2, t, store.find("users", "id", req.param("toId")));
    }

    /** Shares a topic (homeId) to a city's blog, at the user's place. */
    Map<String, Object> topicFound(Request req) {
        if (store.find("topics", "id", req.param("homeId")) == null) {
            return Reply.fail(400, "话题不存在");
        }
        return post(req, "homeId", "lat", "lng");
    }

    private Map<String, Object> post(Request req, String... keys) {
        if (user(req.param("userId")).isEmpty()) {
            return Reply.fail(400, "请先登录");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        for (String k : new String[]{"userId", "cityId", "content"}) {
            row.put(k, req.param(k));
        }
        for (String k : keys) {
            row.put(k, req.param(k));
        }
        row.put("createTime", Store.now());
        store.insert("topics", row);
        return Reply.ok();
    }

    private Map<String, Object> comment(Request req, int type, Map<String, Object> on, Map<String, Object> to) {
        String content = req.param("content", "").trim();
        if (to == null || user(req.param("userId")).isEmpty()) {
            return Reply.fail(400, "回复对象不存在");
        }
        if (content.isEmpty()) {
            return Reply.fail(400, "请输入回复内容");
        }
        List<String> images = new ArrayList<>();
        for (String name : req.param("images", "").split(",")) {
            if (!name.trim().isEmpty()) {
                images.add(name.trim());
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("type", type);
        row.put("fId", Store.str(on, "id"));
        row.put("commentId", req.param("commentId"));
        row.put("userId", req.param("userId"));
        row.put("toId", Store.str(to, "id"));
        row.put("content", content);
        row.put("images", images);
        row.put("createTime", Store.now());
        store.insert("foundComments", row);
        return Reply.ok();
    }

    /** Stores a message (parentId 0) or an answer to toId; the hunt and the text must be there. */
    private Map<String, Object> remark(Request req, int parentId, String toId) {
        if (store.find("hunts", "id", req.param("skillId")) == null || user(req.param("userId")).isEmpty()) {
            return Reply.fail(400, "猎物不存在");
        }
        if (req.param("content", "").trim().isEmpty()) {
            return Reply.fail(400, "请输入内容后再提交");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("skillId", req.param("skillId"));
        row.put("userId", req.param("userId"));
        row.put("toId", toId);
        row.put("parentId", parentId);
        row.put("content", req.param("content"));
        row.put("createTime", Store.now());
        store.insert("remarks", row);
        return Reply.ok();
    }

    /** remarkId, userId, nickName and content of a message. */
    private Map<String, Object> author(Map<String, Object> r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("remarkId", Store.str(r, "id"));
        m.put("userId", Store.str(r, "userId"));
        m.put("nickName", user(r.get("userId")).get("nickName"));
        m.put("content", r.get("content"));
        return m;
    }

    /** A team member as the area manager screens show one. */
    private Map<String, Object> member(Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.get("id"));
        m.put("userName", u.get("nickName"));
        m.put("faceImage", u.get("faceImage"));
        m.put("identity", sales(u).isEmpty() ? 2 : 1);
        m.put("createTime", u.get("createTime"));
        return m;
    }

    /** How many of the team registered in the period (a "yyyy-MM-dd" or "yyyy-MM" prefix). */
    private static int joined(Set<Map<String, Object>> team, String period) {
        int n = 0;
        for (Map<String, Object> u : team) {
            n += String.valueOf(u.get("createTime")).startsWith(period) ? 1 : 0;
        }
        return n;
    }

    /** How many of the team have a paid order as seller created in the period. */
    private int selling(Set<Map<String, Object>> team, String period) {
        int n = 0;
        for (Map<String, Object> u : team) {
            for (Map<String, Object> o : sales(u)) {
                if (String.valueOf(o.get("createTime")).startsWith(period)) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    /** The paid orders (state other than 1, unpaid) with u as seller. */
    private List<Map<String, Object>> sales(Map<String, Object> u) {
        List<Map<String, Object>> paid = store.findAll("orders", "sellerId", u.get("id"));
        paid.removeIf(o -> Store.num(o, "state", 1) == 1);
        return paid;
    }

    /** The user's row, or an empty map. */
    private Map<String, Object> user(Object id) {
        Map<String, Object> u = store.find("users", "id", id);
        return u == null ? new LinkedHashMap<>() : u;
    }

}
