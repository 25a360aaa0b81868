/*
 * Stand-in for the app's backend, used by the tests and the start command; not the real server.
 * The in-memory store, loaded from seed.json: every top-level array is a table (a list of rows,
 * each row a map), every top-level object is a named object (appParam). Handlers run one at a
 * time while holding this store's lock; tests may read and change it between requests.
 */
package backend;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

    /** The seed on the class path (stubs/server is a test resource directory). */
    static final String SEED_RESOURCE = "/backend/seed.json";
    /** Where the seed sits in the source tree, for runs without the test class path. */
    static final String SEED_FILE = "stubs/server/backend/seed.json";

    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> objects = new LinkedHashMap<>();

    /** A fresh store from the seed. */
    public static Store seed() {
        try (InputStream in = Store.class.getResourceAsStream(SEED_RESOURCE)) {
            if (in != null) {
                return parse(readAll(in));
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SEED_RESOURCE, e);
        }
        Path file = Paths.get(SEED_FILE);
        if (Files.isRegularFile(file)) {
            return fromFile(file);
        }
        throw new IllegalStateException("seed not found: " + SEED_RESOURCE + " or " + SEED_FILE);
    }

    public static Store fromFile(Path file) {
        try {
            return parse(Files.readAllBytes(file));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    @SuppressWarnings("unchecked")
    static Store parse(byte[] json) throws IOException {
        Map<String, Object> root = new ObjectMapper().readValue(json,
                new TypeReference<LinkedHashMap<String, Object>>() { });
        Store s = new Store();
        for (Map.Entry<String, Object> e : root.entrySet()) {
            Object v = e.getValue();
            if (v instanceof List) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Object row : (List<Object>) v) {
                    rows.add((Map<String, Object>) row);
                }
                s.tables.put(e.getKey(), rows);
            } else if (v instanceof Map) {
                s.objects.put(e.getKey(), (Map<String, Object>) v);
            }
        }
        return s;
    }

    /** The table's live list of rows (created empty when unknown). */
    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The named object's live map (created empty when unknown), e.g. "appParam". */
    public synchronized Map<String, Object> object(String name) {
        return objects.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    /** The first row whose key equals value (compared as text), or null. */
    public synchronized Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (same(row.get(key), value)) {
                return row;
            }
        }
        return null;
    }

    /** Every row whose key equals value (compared as text). */
    public synchronized List<Map<String, Object>> findAll(String table, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (same(row.get(key), value)) {
                out.add(row);
            }
        }
        return out;
    }

    /** Adds the row; without an "id" it gets the table's largest numeric id + 1. */
    public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        if (row.get("id") == null) {
            row.put("id", nextId(table));
        }
        table(table).add(row);
        return row;
    }

    public synchronized int nextId(String table) {
        int max = 0;
        for (Map<String, Object> row : table(table)) {
            max = Math.max(max, toInt(row.get("id"), 0));
        }
        return max + 1;
    }

    static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    /** The name of the city, province or district id (table cities), or "". */
    public String cityName(Object id) {
        Map<String, Object> c = id == null ? null : find("cities", "id", id);
        return c == null ? "" : str(c, "name");
    }

    /** A banner table's rows of one position (column type), by their sort, each as the fields named. */
    public List<Map<String, Object>> banners(String table, String type, String... fields) {
        List<Map<String, Object>> rows = findAll(table, "type", type);
        rows.sort(Comparator.comparingInt(r -> num(r, "sort", 0)));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            items.add(pick(r, fields));
        }
        return items;
    }

    /** The URL prefix of uploaded objects (the app configuration's ossParam). */
    public String urlPrefix() {
        Object oss = object("appParam").get("ossParam");
        return oss instanceof Map ? String.valueOf(((Map<?, ?>) oss).get("urlPrefix")) : "";
    }

    /** An uploaded object's key as the URL it is served at; a URL, empty or null stays as it is. */
    public String url(String key) {
        return key == null || key.isEmpty() || key.startsWith("http") ? key : urlPrefix() + key;
    }

    /** A row's value as text, or null. */
    public static String str(Map<String, Object> row, String key) {
        Object v = row.get(key);
        return v == null ? null : String.valueOf(v);
    }

    /** A row's value as an int, or def. */
    public static int num(Map<String, Object> row, String key, int def) {
        return toInt(row.get(key), def);
    }

    static int toInt(Object v, int def) {
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v != null) {
            try {
                return Integer.parseInt(String.valueOf(v).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    /** A copy of the row with only the given keys (absent keys are left out). */
    public static Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) {
            if (row.containsKey(k)) {
                out.put(k, row.get(k));
            }
        }
        return out;
    }

    /** The time as the server writes it into a row. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Newest first: by createTime, then by id. */
    public static List<Map<String, Object>> newest(List<Map<String, Object>> rows) {
        rows.sort((a, b) -> {
            int byTime = String.valueOf(b.get("createTime")).compareTo(String.valueOf(a.get("createTime")));
            return byTime != 0 ? byTime : num(b, "id", 0) - num(a, "id", 0);
        });
        return rows;
    }

    /** The rows from the offset the parameter offset names, at most pageSize (default size). */
    public static <T> List<T> page(List<T> rows, Request req, String offset, int size) {
        int from = Math.min(rows.size(), Math.max(0, req.intParam(offset, 0)));
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + Math.max(0, req.intParam("pageSize", size)))));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
