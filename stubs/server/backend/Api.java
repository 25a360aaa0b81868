/*
 * Stand-in for the app's backend, used by the tests and the start command; not the real server.
 * A group of endpoints. Each group lives in its own class (UserApi, ...) and is listed once in
 * Backend.GROUPS.
 */
package backend;

import java.util.Map;

public interface Api {

    /** Registers the group's endpoints, e.g. b.on("user.do", "start_image", this::startImage). */
    void register(Backend b);

    /** One endpoint: reads the request (and b.store()), returns the reply's keys. */
    interface Handler {
        Map<String, Object> handle(Request req) throws Exception;
    }
}
