/*
 * Stand-in for the app's backend, used by the tests and the start command; not the real server.
 * user.do, the account: log in with phone and password (item_login), register with an SMS code
 * (item_register), bind a phone to an account made by WeChat sign-in (bind_phone) and the IM
 * token (item_token). The SMS codes are UserApi's (item_code, UserApi.checkCode).
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AccountApi implements Api {

    private Store store;

    @Override
    public void register(Backend b) {
        store = b.store();
        b.on("user.do", "item_login", this::itemLogin);
        b.on("user.do", "item_register", this::itemRegister);
        b.on("user.do", "item_token", this::itemToken);
        b.on("user.do", "bind_phone", this::bindPhone);
    }

    /** Checks phone and password; the reply is the user's profile (LoginResponse) and a new IM token. */
    Map<String, Object> itemLogin(Request req) {
        Map<String, Object> u = store.find("users", "phone", req.param("phone", "").trim());
        if (u == null) {
            return Reply.fail(400, "该手机号未注册");
        }
        if (!Store.same(u.get("password"), req.param("password", ""))) {
            return Reply.fail(400, "密码错误");
        }
        Reply r = Reply.ok("user_id", Store.str(u, "id"), "username", u.get("phone"),
                "phone", u.get("phone"), "password", u.get("password"),
                "nickname", u.get("nickName"), "faceimage", u.get("faceImage"),
                "birthday", u.get("birthday"), "province", store.cityName(u.get("provinceId")),
                "city", store.cityName(u.get("cityId")), "district", store.cityName(u.get("districtId")),
                "inviteCode", u.get("inviteCode"), "token", newToken(u));
        for (String k : new String[]{"sex", "isGuarantee", "isShake", "isRegion", "isVoiceSohu", "isNew", "isTime"}) {
            r.put(k, Store.num(u, k, 0));
        }
        r.put("is_time", r.remove("isTime"));
        return r;
    }

    /**
     * A new user: the phone must be free and the code of item_code type 1 must check; an invite
     * code (CDK), when given, must be a user's inviteCode, who is stored as the inviterId.
     */
    Map<String, Object> itemRegister(Request req) {
        String phone = req.param("phone", "").trim();
        String password = req.param("password", "");
        String cdk = req.param("CDK", "").trim();
        if (store.find("users", "phone", phone) != null) {
            return Reply.fail(400, "该手机号已注册");
        }
        if (!UserApi.checkCode(store, phone, "1", req.param("code"))) {
            return Reply.fail(400, "验证码错误或已过期");
        }
        if (password.length() < 6) {
            return Reply.fail(400, "密码至少为6位");
        }
        Map<String, Object> inviter = cdk.isEmpty() ? null : store.find("users", "inviteCode", cdk);
        if (!cdk.isEmpty() && inviter == null) {
            return Reply.fail(400, "邀请码不存在");
        }
        Map<String, Object> u = newUser(phone, password, "猎人" + phone.substring(phone.length() - 4));
        u.put("inviterId", inviter == null ? null : inviter.get("id"));
        return Reply.ok("userId", Store.str(u, "id"), "nickName", u.get("nickName"));
    }

    /** A new IM token for userId (the IM stand-in reads the user id before the ':'). */
    Map<String, Object> itemToken(Request req) {
        Map<String, Object> u = store.find("users", "id", req.param("userId"));
        return u == null ? Reply.fail(400, "用户不存在") : Reply.ok("token", newToken(u));
    }

    /**
     * Gives the account that WeChat sign-in made (userId) a phone and a password; the code of
     * item_code type 5 must check and the phone must not belong to another account.
     */
    Map<String, Object> bindPhone(Request req) {
        String phone = req.param("phone", "").trim();
        Map<String, Object> u = store.find("users", "id", req.param("userId"));
        Map<String, Object> owner = store.find("users", "phone", phone);
        if (u == null) {
            return Reply.fail(400, "用户不存在");
        }
        if (owner != null && owner != u) {
            return Reply.fail(400, "该手机号已绑定其他账号");
        }
        if (!UserApi.checkCode(store, phone, "5", req.param("code"))) {
            return Reply.fail(400, "验证码错误或已过期");
        }
        u.put("phone", phone);
        u.put("password", req.param("password", ""));
        return Reply.ok("userId", Store.str(u, "id"));
    }

    private Map<String, Object> newUser(String phone, String password, String nickName) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", store.nextId("users"));
        u.put("phone", phone);
        u.put("password", password);
        u.put("nickName", nickName);
        u.put("faceImage", "");
        u.put("background", "");
        u.put("sex", 1);
        u.put("birthday", "");
        u.put("inviteCode", String.format("A%05d", (Integer) u.get("id")));
        u.put("isGuarantee", 1);
        u.put("authentication", 0);
        u.put("wallet", "0.00");
        u.put("gold", 0);
        u.put("payPassword", "");
        u.put("createTime", Store.now());
        return store.insert("users", u);
    }

    private static String newToken(Map<String, Object> u) {
        String token = Store.str(u, "id") + ":" + UUID.randomUUID();
        u.put("imToken", token);
        return token;
    }
}
