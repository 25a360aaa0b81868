/*
 * Stand-in for the app's backend, used by the tests and the start command; not the real server.
 * The H5 pages: the list of H5 links (user.do h5_list: 做任务, 猎物看点, 推荐应用) and the
 * static pages themselves, the files under h5/ served at their path on any host (e.g.
 * http://h5.example/protocol/user.html is h5/protocol/user.html); the rules page also at its .do address.
 */
package backend;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class WebApi implements Api {

    private Store store;

    @Override
    public void register(Backend b) {
        store = b.store();
        b.on("user.do", "h5_list", this::h5List);
        Path dir = pages();
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                b.putImage(dir.relativize(p).toString().replace('\\', '/'), Files.readAllBytes(p));
            }
            b.putImage("webmerchant.do?act=rule", Files.readAllBytes(dir.resolve("rule.html")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The H5 links (GetH5Request, items[] H5Bean): the page and what a share of it shows. */
    Map<String, Object> h5List(Request req) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> row : store.table("h5Links")) {
            items.add(Store.pick(row, "name", "h5", "title", "content", "shareH5", "shareImage"));
        }
        return Reply.ok("items", items);
    }

    /** h5/ on the class path (stubs/server is a test resource directory), else in the source tree. */
    private static Path pages() {
        URL url = WebApi.class.getResource("/backend/h5");
        try {
            return url != null ? Paths.get(url.toURI()) : Paths.get("stubs/server/backend/h5");
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
