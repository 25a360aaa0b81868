/*
 * Stand-in for the app's backend, used by the tests and the start command; not the real server.
 * The map and the shops: merchant.do merchant_list, merchant_detail, merchant_add,
 * merchant_update, merchant_claim, merchant_share, offline_shooting and skill.do item_city.
 * A shop (table shops) has a position, a category (industryId: a type of the categories table),
 * its creator (createUserId, 0 = the platform), its claimant (claimUserId, 0 = none), media
 * (homeImage, mediaUrl: stored OSS keys or URLs) and a status: 0 created, in review; 1 unclaimed;
 * 2 claimed, in review; 3 claimed; 4 violation; 5 deleted; 6 refused; 7 edited, in review.
 * Nothing is reviewed here: a shop stays in review until a test changes its status.
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopApi implements Api {

    /** The statuses everybody sees on the map and in the list; owners see their shops in any status but 5. */
    private static final List<Integer> LISTED = Arrays.asList(1, 2, 3, 7);
    private static final int UNCLAIMED = 1;
    private static final int DELETED = 5;
    /** The shop fields merchant_add and merchant_update take. */
    private static final String[] FIELDS = {"merchantName", "merchantTitle", "merchantPhone",
            "merchantTel", "industryId", "address", "street", "latitude", "longitude", "homeImage", "mediaUrl"};

    private Backend backend;
    private Store store;

    @Override
    public void register(Backend b) {
        backend = b;
        store = b.store();
        b.on("merchant.do", "merchant_list", this::merchantList);
        b.on("merchant.do", "merchant_detail", this::merchantDetail);
        b.on("merchant.do", "merchant_add", this::merchantAdd);
        b.on("merchant.do", "merchant_update", this::merchantUpdate);
        b.on("merchant.do", "merchant_claim", this::merchantClaim);
        b.on("merchant.do", "merchant_share", this::merchantShare);
        b.on("merchant.do", "offline_shooting", this::offlineShooting);
        b.on("skill.do", "item_city", this::itemCity);
    }

    /**
     * The shops the viewer (userId) may see, of one category (industryId; blank or 0 = all) and
     * whose name holds merchantName, nearest to lat/lng first; page is an item offset.
     */
    Map<String, Object> merchantList(Request req) {
        String userId = req.param("userId", "");
        String industry = req.param("industryId", "").trim();
        String name = req.param("merchantName", "").trim();
        double lat = req.doubleParam("lat", Double.NaN);
        double lng = req.doubleParam("lng", Double.NaN);
        List<Map<String, Object>> shops = new ArrayList<>();
        for (Map<String, Object> s : store.table("shops")) {
            int status = Store.num(s, "status", 0);
            boolean mine = !userId.isEmpty() && userId.equals(owner(s));
            if ((LISTED.contains(status) || (mine && status != DELETED))
                    && (industry.isEmpty() || "0".equals(industry) || Store.same(s.get("industryId"), industry))
                    && Store.str(s, "merchantName").contains(name)) {
                shops.add(s);
            }
        }
        shops.sort(Comparator.comparingDouble(s -> Double.isNaN(lat) || Double.isNaN(lng) ? 0 : metres(lat, lng, s)));
        int from = Math.max(0, req.intParam("page", 0));
        int to = Math.min(shops.size(), from + Math.max(0, req.intParam("pageSize", 20)));
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = from; i < to; i++) {
            Map<String, Object> s = shops.get(i);
            Map<String, Object> item = shop(s);
            item.put("id", Store.str(s, "id"));
            item.put("claimUserId", owner(s));
            item.put("claimFaceImage", face(s.get("claimUserId")));
            item.put("createFaceImage", face(s.get("createUserId")));
            item.put("shareUrl", "http://h5.example/merchant.html?id=" + s.get("id"));
            item.put("distance", Double.isNaN(lat) || Double.isNaN(lng) ? 0 : (int) metres(lat, lng, s));
            item.put("lookNum", Store.num(s, "lookNum", 0));
            item.put("shareNum", Store.num(s, "shareNum", 0));
            items.add(item);
        }
        return Reply.ok("items", items);
    }

    /**
     * A user's page (userId) as lookId sees it: merchantInfo[] the user's shops (claimed, or
     * created and unclaimed; not deleted), items[] the categories of the user's hunts on sale
     * (the top category, its types, their sub-categories: ShopType1/2/3), userInfo the profile.
     */
    Map<String, Object> merchantDetail(Request req) {
        String userId = req.param("userId", "");
        Map<String, Object> u = store.find("users", "id", userId);
        if (u == null) {
            return Reply.fail(400, "用户不存在");
        }
        List<Map<String, Object>> merchants = new ArrayList<>();
        for (Map<String, Object> s : store.table("shops")) {
            if (Store.num(s, "status", 0) != DELETED && userId.equals(owner(s))) {
                Map<String, Object> m = shop(s);
                m.put("merchantId", s.get("id"));
                m.put("claimUserId", Store.num(s, "claimUserId", 0));
                m.put("createUserId", Store.num(s, "createUserId", 0));
                Map<String, Object> type = store.find("categories", "id", s.get("industryId"));
                m.put("industryName", type == null ? "" : type.get("name"));
                merchants.add(m);
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userId", u.get("id"));
        for (String k : new String[]{"nickName", "faceImage", "background", "sex", "birthday", "voiceAuthentication"}) {
            info.put(k, u.get(k));
        }
        info.put("province", store.cityName(u.get("provinceId")));
        info.put("city", store.cityName(u.get("cityId")));
        info.put("district", store.cityName(u.get("districtId")));
        info.put("isGuarantee", Store.num(u, "isGuarantee", 0));
        info.put("isVoiceAuthentication", Store.num(u, "isVoiceAuthentication", 0));
        boolean friend = false;
        for (Map<String, Object> f : store.findAll("friends", "userId", req.param("lookId"))) {
            friend |= Store.same(f.get("targetId"), userId);
        }
        info.put("isMake", friend ? 1 : 0);
        return Reply.ok("items", productTypes(userId), "merchantInfo", merchants, "userType", 0, "userInfo", info);
    }

    /** A new shop of userId at latitude/longitude, in review (status 0). */
    Map<String, Object> merchantAdd(Request req) {
        if (store.find("users", "id", req.param("userId")) == null) {
            return Reply.fail(400, "请先登录");
        }
        String wrong = check(req, null);
        if (wrong != null) {
            return Reply.fail(400, wrong);
        }
        Map<String, Object> s = new LinkedHashMap<>();
        for (String k : FIELDS) {
            s.put(k, req.param(k, ""));
        }
        s.put("mediaUrl", key(req.param("mediaUrl")));
        s.put("homeImage", key(req.param("homeImage")));
        s.put("createUserId", Store.toInt(req.param("userId"), 0));
        s.put("claimUserId", 0);
        s.put("status", 0);
        s.put("lookNum", 0);
        s.put("shareNum", 0);
        store.insert("shops", s);
        return Reply.ok("merchantId", s.get("id"));
    }

    /**
     * Edits a claimed (3) or refused (6) shop: the fields sent replace the stored ones, and the
     * shop goes back into review (7).
     */
    Map<String, Object> merchantUpdate(Request req) {
        Map<String, Object> s = store.find("shops", "id", req.param("merchantId"));
        if (s == null) {
            return Reply.fail(400, "店铺不存在");
        }
        int status = Store.num(s, "status", 0);
        if (status != 3 && status != 6) {
            return Reply.fail(400, "店铺审核中，暂不能修改");
        }
        String wrong = check(req, s);
        if (wrong != null) {
            return Reply.fail(400, wrong);
        }
        for (String k : FIELDS) {
            String v = req.param(k, "").trim();
            if (!v.isEmpty()) {
                s.put(k, k.equals("mediaUrl") || k.equals("homeImage") ? key(v) : v);
            }
        }
        s.put("status", 7);
        return Reply.ok();
    }

    /**
     * userId claims an unclaimed shop with the photo of a document (validDocumentation, an
     * uploaded OSS key): only when the user is verified (authentication 2) and the user's phone
     * is the shop's. The claim then waits for review (2).
     */
    Map<String, Object> merchantClaim(Request req) {
        Map<String, Object> s = store.find("shops", "id", req.param("merchantId"));
        Map<String, Object> u = store.find("users", "id", req.param("userId"));
        if (s == null || u == null) {
            return Reply.fail(400, s == null ? "店铺不存在" : "请先登录");
        }
        if (Store.num(s, "status", 0) != UNCLAIMED) {
            return Reply.fail(400, "该店铺已被认领");
        }
        if (Store.num(u, "authentication", 0) != 2) {
            return Reply.fail(400, "请先完成实名认证");
        }
        if (!Store.same(u.get("phone"), s.get("merchantPhone"))) {
            return Reply.fail(400, "该店铺手机号与你的注册手机号不一致");
        }
        if (!uploaded(req.param("validDocumentation"))) {
            return Reply.fail(400, "请上传有效证件");
        }
        s.put("claimUserId", u.get("id"));
        s.put("validDocumentation", req.param("validDocumentation"));
        s.put("status", 2);
        return Reply.ok("message", "认领已提交，等待审核");
    }

    /** A shop was shared: its share count rises by one. */
    Map<String, Object> merchantShare(Request req) {
        Map<String, Object> s = store.find("shops", "id", req.param("merchantId"));
        if (s == null) {
            return Reply.fail(400, "店铺不存在");
        }
        s.put("shareNum", Store.num(s, "shareNum", 0) + 1);
        return Reply.ok("shareNum", s.get("shareNum"));
    }

    /** The shop categories: the types of the hunt category (items[] {id, name, icon}). */
    Map<String, Object> offlineShooting(Request req) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> c : types(String.valueOf(HomeApi.HUNT_CATEGORY))) {
            items.add(Store.pick(c, "id", "name", "icon"));
        }
        return Reply.ok("items", items);
    }

    /** The id of the located district (or else city) by name: cityid. */
    Map<String, Object> itemCity(Request req) {
        for (String name : new String[]{req.param("district"), req.param("city")}) {
            Map<String, Object> place = name == null ? null : store.find("cities", "name", name);
            if (place != null) {
                return Reply.ok("cityid", Store.str(place, "id"));
            }
        }
        return Reply.fail(400, "暂未开通该城市");
    }

    /** The first wrong field of a new shop (s null) or of the edit of shop s, or null. */
    private String check(Request req, Map<String, Object> s) {
        Map<String, Object> type = store.find("categories", "id", req.param("industryId"));
        String media = req.param("mediaUrl", "");
        if (req.param("merchantName", "").trim().isEmpty()) {
            return "请填写店铺名称";
        }
        if (!req.param("merchantPhone", "").matches("1\\d{10}")) {
            return "请填写正确的手机号";
        }
        if (type == null || Store.num(type, "parentId", 0) != 0) {
            return "请选择店铺类型";
        }
        if (s == null && (Double.isNaN(req.doubleParam("latitude", Double.NaN))
                || Double.isNaN(req.doubleParam("longitude", Double.NaN)))) {
            return "店铺位置无效";
        }
        if ((s == null || !Store.same(key(media), key(Store.str(s, "mediaUrl")))) && !uploaded(media)) {
            return "请先上传视频！";
        }
        return null;
    }

    /** The shop's fields as the app reads them, media as URLs. */
    private Map<String, Object> shop(Map<String, Object> s) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : FIELDS) {
            m.put(k, s.get(k) == null ? "" : Store.str(s, k));
        }
        m.put("industryId", Store.num(s, "industryId", 0));
        m.put("homeImage", store.url(Store.str(s, "homeImage")));
        m.put("mediaUrl", store.url(Store.str(s, "mediaUrl")));
        m.put("status", Store.num(s, "status", 0));
        return m;
    }

    /** The shop's owner: its claimant, or else its creator (0 for the platform's unclaimed shops). */
    private static String owner(Map<String, Object> s) {
        int claim = Store.num(s, "claimUserId", 0);
        return String.valueOf(claim != 0 ? claim : Store.num(s, "createUserId", 0));
    }

    /** The categories of userId's hunts on sale as ShopType1 (the top category) > 2 (types) > 3. */
    private List<Map<String, Object>> productTypes(String userId) {
        List<Map<String, Object>> type2 = new ArrayList<>();
        for (Map<String, Object> t : types(String.valueOf(HomeApi.HUNT_CATEGORY))) {
            List<Map<String, Object>> type3 = new ArrayList<>();
            for (Map<String, Object> sub : store.findAll("categories", "parentId", t.get("id"))) {
                for (Map<String, Object> h : store.findAll("hunts", "categoryId", sub.get("id"))) {
                    if (Store.same(h.get("userId"), userId) && Store.num(h, "skillStatus", 0) == HomeApi.ON_SALE
                            && !type3.contains(Store.pick(sub, "id", "name", "icon"))) {
                        type3.add(Store.pick(sub, "id", "name", "icon"));
                    }
                }
            }
            if (!type3.isEmpty()) {
                type2.add(named(Store.str(t, "name"), type3));
            }
        }
        List<Map<String, Object>> type1 = new ArrayList<>();
        if (!type2.isEmpty()) {
            type1.add(named("猎物", type2));
        }
        return type1;
    }

    private static Map<String, Object> named(String name, List<Map<String, Object>> items) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("items", items);
        return m;
    }

    /** The first-level types under a top category. */
    private List<Map<String, Object>> types(String category) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : store.findAll("categories", "parentId", 0)) {
            if (Store.same(c.get("category"), category)) {
                out.add(c);
            }
        }
        return out;
    }

    private String face(Object userId) {
        Map<String, Object> u = store.find("users", "id", userId);
        return u == null ? "" : Store.str(u, "faceImage");
    }

    /** An uploaded object's key (a URL under the prefix loses it). */
    private String key(String value) {
        return value != null && value.startsWith(store.urlPrefix()) ? value.substring(store.urlPrefix().length()) : value;
    }

    /** Whether the OSS object (key or URL) has been uploaded or seeded. */
    private boolean uploaded(String value) {
        String k = key(value);
        return k != null && !k.isEmpty() && (backend.image(k) != null
                || backend.image(store.urlPrefix().replaceFirst("^https?://[^/]+/", "") + k) != null);
    }

    /** Distance in metres from (lat, lng) to the shop. */
    private static double metres(double lat, double lng, Map<String, Object> s) {
        double lat2 = Double.parseDouble(Store.str(s, "latitude"));
        double lng2 = Double.parseDouble(Store.str(s, "longitude"));
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat) / 2), 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng) / 2), 2);
        return 6_371_000 * 2 * Math.asin(Math.sqrt(a));
    }
}
