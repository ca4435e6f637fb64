// Stand-in for the site's WordPress REST API (v1 style): serves posts, pages and images from a JSON data file over HTTPS.
// Run: java stubs/site/WordPressSite.java <data.json> <keystore.p12> <password> [port, default 443]

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WordPressSite {
    static Path root;
    static List<Object> posts, pages;

    public static void main(String[] args) throws Exception {
        Path data = Path.of(args[0]).toAbsolutePath().normalize();
        root = data.getParent();
        Map<?, ?> site = (Map<?, ?>) new Json(Files.readString(data)).value();
        posts = list(site.get("posts"));
        pages = list(site.get("pages"));
        char[] pw = args[2].toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        int port = args.length > 3 ? Integer.parseInt(args[3]) : 443;
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.createContext("/", WordPressSite::handle);
        server.start();
        System.out.println("WordPressSite listening on https://127.0.0.1:" + port + " with " + posts.size() + " posts");
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            // The list answer carries only the JSON body, while WordPress's v1 API also sends
            // X-WP-Total and X-WP-TotalPages headers with the counts.
            if (path.equals("/wp-json/posts") || path.equals("/wp-json/posts/")) {
                send(ex, 200, "application/json; charset=UTF-8", write(query(params(ex.getRequestURI().getRawQuery()))));
            } else if (path.startsWith("/wp-json/posts/")) {
                String id = path.substring("/wp-json/posts/".length());
                // A post is found by ID whatever its status, unlike WordPress, which hides
                // unpublished posts from callers without the rights to see them.
                Object post = posts.stream().filter(p -> id.equals(str(get(p, "ID")))).findFirst().orElse(null);
                if (post == null) send(ex, 404, "application/json; charset=UTF-8", "{\"code\":\"json_post_invalid_id\",\"message\":\"Invalid post ID.\"}");
                else send(ex, 200, "application/json; charset=UTF-8", write(post));
            } else {
                Path file = root.resolve(path.substring(1)).normalize();
                if (!file.startsWith(root) || !Files.isRegularFile(file)) send(ex, 404, "text/plain; charset=UTF-8", "Not found");
                else send(ex, 200, type(file.toString()), Files.readAllBytes(file));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    static List<Object> query(Map<String, String> q) {
        if ("page".equals(q.get("type"))) {
            String slug = q.get("filter[pagename]");
            return pages.stream().filter(p -> slug == null || slug.equals(str(get(p, "slug")))).toList();
        }
        String status = q.getOrDefault("filter[post_status]", "publish"), cat = q.get("filter[category_name]"), tag = q.get("filter[tag]");
        String tagId = q.get("filter[tag_id]"), s = q.get("filter[s]");
        List<Object> out = new ArrayList<>();
        for (Object p : posts) {
            // Any status the query names is served to any caller, whereas WordPress returns
            // non-public statuses such as draft only to logged-in users allowed to see them.
            if (!status.equals(str(get(p, "status")))) continue;
            if (cat != null && !hasTerm(p, "category", "slug", cat)) continue;
            if (tag != null && !hasTerm(p, "post_tag", "slug", tag)) continue;
            if (tagId != null && !hasTerm(p, "post_tag", "ID", tagId)) continue;
            // One case-insensitive substring of title or content, whereas WordPress splits the
            // search into words and also looks in the excerpt.
            if (s != null && !(str(get(p, "title")) + "\n" + str(get(p, "content"))).toLowerCase().contains(s.toLowerCase())) continue;
            out.add(p);
        }
        Comparator<Object> byDate = Comparator.comparing(p -> str(get(p, "date")));
        out.sort("asc".equalsIgnoreCase(q.get("filter[order]")) ? byDate : byDate.reversed());
        // WordPress treats a posts_per_page of -1 as all posts; this stub has no such case, so
        // that value reaches subList as a negative end.
        int per = Integer.parseInt(q.getOrDefault("filter[posts_per_page]", "10"));
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        long from = (long) (page - 1) * per;
        return from >= out.size() ? List.of() : out.subList((int) from, (int) Math.min(out.size(), from + per));
    }

    static boolean hasTerm(Object post, String taxonomy, String key, String value) {
        return list(get(get(post, "terms"), taxonomy)).stream().anyMatch(t -> value.equals(str(get(t, key))));
    }

    static Map<String, String> params(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    static String type(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".html")) return "text/html; charset=UTF-8";
        if (n.endsWith(".json")) return "application/json; charset=UTF-8";
        return "application/octet-stream";
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    static Object get(Object o, String key) { return o instanceof Map ? ((Map<?, ?>) o).get(key) : null; }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) { return o instanceof List ? (List<Object>) o : List.of(); }

    static String str(Object o) { return o == null ? "" : String.valueOf(o); }

    static String write(Object o) {
        StringBuilder b = new StringBuilder();
        write(o, b);
        return b.toString();
    }

    static void write(Object o, StringBuilder b) {
        if (o instanceof Map<?, ?> m) {
            b.append('{');
            int n = 0;
            for (Map.Entry<?, ?> e : m.entrySet()) {
                if (n++ > 0) b.append(',');
                write(e.getKey(), b);
                b.append(':');
                write(e.getValue(), b);
            }
            b.append('}');
        } else if (o instanceof List<?> l) {
            b.append('[');
            for (int i = 0; i < l.size(); i++) { if (i > 0) b.append(','); write(l.get(i), b); }
            b.append(']');
        } else if (o instanceof String s) {
            b.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        } else {
            b.append(o); // number, boolean or null
        }
    }

    /** Minimal recursive-descent JSON parser: objects, arrays, strings, numbers, true/false/null. */
    static class Json {
        final String s;
        int i;

        Json(String s) { this.s = s; }

        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                if (peek() == '}') { i++; return m; }
                do {
                    ws();
                    String k = string();
                    expect(':');
                    m.put(k, value());
                } while (next() == ',');
                if (s.charAt(i - 1) != '}') throw error();
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                if (peek() == ']') { i++; return l; }
                do l.add(value()); while (next() == ',');
                if (s.charAt(i - 1) != ']') throw error();
                return l;
            }
            if (c == '"') return string();
            for (String w : new String[] {"true", "false", "null"}) {
                if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String num = s.substring(start, i);
            if (num.isEmpty()) throw error();
            return num.matches("-?\\d+") ? (Object) Long.valueOf(num) : (Object) Double.valueOf(num);
        }

        String string() {
            if (s.charAt(i++) != '"') throw error();
            StringBuilder b = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c != '\\') { b.append(c); continue; }
                c = s.charAt(i++);
                switch (c) {
                    case 'n' -> b.append('\n');
                    case 't' -> b.append('\t');
                    case 'r' -> b.append('\r');
                    case 'b' -> b.append('\b');
                    case 'f' -> b.append('\f');
                    case 'u' -> { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                    default -> b.append(c);
                }
            }
            return b.toString();
        }

        char peek() { ws(); return s.charAt(i); }

        char next() { ws(); return s.charAt(i++); }

        void expect(char c) { if (next() != c) throw error(); }

        void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        IllegalArgumentException error() { return new IllegalArgumentException("Bad JSON at offset " + i); }
    }
}
