/*
 * Stand-in for the app's backend, used by the tests and the start command; not the real server.
 * user.do: the start image and the app configuration.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserApi implements Api {

    private Store store;

    @Override
    public void register(Backend b) {
        store = b.store();
        b.on("user.do", "start_image", this::startImage);
        b.on("user.do", "app_param", this::appParam);
    }

    /** SplashActivity shows items[0].image and opens items[0].h5Url on a tap; may be empty. */
    Map<String, Object> startImage(Request req) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> row : store.table("startImages")) {
            items.add(Store.pick(row, "image", "h5Url"));
        }
        return Reply.ok("items", items);
    }

    /**
     * The app configuration (GetVIPRequest / GetVIPResponse): ossParam, shootingParam,
     * shootingLabel, skillLabel, items (memberships: zhName, content), protocol, about; all of
     * it from the store's appParam object.
     */
    Map<String, Object> appParam(Request req) {
        Reply r = Reply.ok();
        r.putAll(store.object("appParam"));
        r.put("status", 200);
        return r;
    }
}
