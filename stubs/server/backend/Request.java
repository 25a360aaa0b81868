/*
 * Stand-in for the app's backend, used by the tests and the start command; not the real server.
 * One request as the stand-in received it: what handlers read and what Backend.requests() logs.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Request {

    private final String method;
    private final String url;
    private final String file;
    private final String act;
    private final Map<String, String> params;
    private final String contentType;
    private final byte[] body;

    Request(String method, String url, String file, Map<String, String> params,
            String contentType, byte[] body) {
        this.method = method;
        this.url = url;
        this.file = file;
        this.params = Collections.unmodifiableMap(new LinkedHashMap<>(params));
        this.act = params.get("act");
        this.contentType = contentType;
        this.body = body;
    }

    /** GET, POST, ... */
    public String method() {
        return method;
    }

    /** The URL as received (absolute when it came through the proxy). */
    public String url() {
        return url;
    }

    /** The last path segment: user.do, skill.do, ... (for other hosts, the file name asked for). */
    public String file() {
        return file;
    }

    /** The act parameter, or null. */
    public String act() {
        return act;
    }

    /** Query and url-encoded form parameters merged (the form wins). */
    public Map<String, String> params() {
        return params;
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    /** The parameter, or null when it was not sent. */
    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String def) {
        String v = params.get(name);
        return v == null ? def : v;
    }

    /** The parameter as an int; def when missing, blank or not a number. */
    public int intParam(String name, int def) {
        String v = params.get(name);
        if (v == null) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The parameter as a double; def when missing, blank or not a number. */
    public double doubleParam(String name, double def) {
        String v = params.get(name);
        if (v == null) {
            return def;
        }
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public String contentType() {
        return contentType;
    }

    /** The raw request body (for multipart uploads and the like); empty for GET. */
    public byte[] body() {
        return body;
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return method + " " + file + (act != null ? " act=" + act : "") + " " + params;
    }
}
