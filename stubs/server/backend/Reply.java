/*
 * Stand-in for the app's backend, used by the tests and the start command; not the real server.
 * A reply in the app's envelope: flat JSON, "status" 200 on success, otherwise a status and a
 * "message". Backend serializes it with Gson.
 */
package backend;

import java.util.LinkedHashMap;

public final class Reply extends LinkedHashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    /** {"status":200} */
    public static Reply ok() {
        Reply r = new Reply();
        r.put("status", 200);
        return r;
    }

    /** {"status":200, k1:v1, k2:v2, ...} */
    public static Reply ok(Object... keysAndValues) {
        Reply r = ok();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            r.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return r;
    }

    /** {"status":status, "message":message}, e.g. fail(400, "密码错误"). */
    public static Reply fail(int status, String message) {
        Reply r = new Reply();
        r.put("status", status);
        r.put("message", message);
        return r;
    }

    /** Adds a key and returns this, for chaining. */
    public Reply with(String key, Object value) {
        put(key, value);
        return this;
    }
}
