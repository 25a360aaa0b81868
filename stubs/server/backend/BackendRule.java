/*
 * Stand-in for the app's backend, used by the tests and the start command; not the real server.
 * A JUnit 4 rule: before each test a fresh Backend (fresh store from the seed) on a free
 * loopback port, with the JVM's HTTP proxy pointed at it; afterwards it is stopped and the old
 * proxy properties come back.
 *
 *     @Rule public BackendRule backend = new BackendRule();
 *     ... backend.store().table("startImages").clear();
 *     ... backend.requests("user.do", "start_image")
 */
package backend;

import org.junit.rules.ExternalResource;

import java.util.List;

public class BackendRule extends ExternalResource {

    private Backend backend;
    private String oldHost;
    private String oldPort;

    @Override
    protected void before() throws Throwable {
        backend = new Backend(0).start();
        oldHost = System.getProperty("http.proxyHost");
        oldPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
    }

    @Override
    protected void after() {
        try {
            backend.stop();
        } finally {
            restore("http.proxyHost", oldHost);
            restore("http.proxyPort", oldPort);
        }
    }

    private static void restore(String key, String old) {
        if (old == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, old);
        }
    }

    public Backend backend() {
        return backend;
    }

    public Store store() {
        return backend.store();
    }

    public int port() {
        return backend.port();
    }

    public List<Request> requests() {
        return backend.requests();
    }

    public List<Request> requests(String file, String act) {
        return backend.requests(file, act);
    }

    public void putImage(String name, byte[] bytes) {
        backend.putImage(name, bytes);
    }
}
