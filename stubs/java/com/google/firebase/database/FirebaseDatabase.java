// Stand-in for Firebase Realtime Database's FirebaseDatabase: an in-memory database kept in this
// process, with the members the app calls.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * The data is a tree of nested LinkedHashMaps whose leaves are String, Long, Double or Boolean.
 * Each map keeps its children sorted by key as Firebase does: keys that are 32-bit integers first,
 * in numeric order, then the other keys in string order. A write never changes a map already in
 * the tree; it replaces the maps along its path with new ones, so snapshots can share them.
 *
 * Every callback is posted to the main looper. When the system property "firebase.database.seed"
 * names a JSON file, the first getInstance() starts the tree from that file.
 */
public class FirebaseDatabase {
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Long x = intKey(a), y = intKey(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };

    private static FirebaseDatabase instance;

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            String seed = System.getProperty("firebase.database.seed");
            if (seed != null && !seed.isEmpty()) {
                try {
                    String json = new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8);
                    instance.root = normalize(fromJson(new JSONObject(json)));
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot load the database seed " + seed + ": " + e, e);
                }
            }
        }
        return instance;
    }

    /** Accepted at any time and ignored: the data lives in memory for the life of the process. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(path));
    }

    static List<String> split(String path) {
        List<String> out = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) out.add(part);
        }
        return out;
    }

    /** The value stored at path, or null. */
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /** Stores value at path (null deletes), tells the listeners, then the completion listener. */
    synchronized void write(List<String> path, Object value, final DatabaseReference.CompletionListener done, final DatabaseReference ref) {
        root = with(root, path, 0, normalize(value));
        for (Registration r : registrations) {
            r.update();
        }
        if (done != null) post(() -> done.onComplete(null, ref));
    }

    synchronized void listen(Query query, ValueEventListener valueListener, ChildEventListener childListener) {
        Registration r = new Registration(query, valueListener, childListener);
        registrations.add(r);
        r.update();
    }

    synchronized void unlisten(Object listener) {
        registrations.removeIf(r -> r.valueListener == listener || r.childListener == listener);
    }

    private synchronized boolean listening(Registration r) {
        return registrations.contains(r);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A copy of node with value put at path[i..]; null when that leaves it empty. */
    @SuppressWarnings("unchecked")
    private static Object with(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) map.putAll((Map<String, Object>) node);
        String key = path.get(i);
        Object child = with(map.get(key), path, i + 1, value);
        if (child == null) map.remove(key);
        else map.put(key, child);
        return map.isEmpty() ? null : new LinkedHashMap<>(map);
    }

    /**
     * A new tree for a value given to setValue: maps and lists become key-sorted LinkedHashMaps
     * (list indexes as keys) without their null entries, an empty one becomes null, whole numbers
     * become Long and other numbers Double.
     */
    static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Double || value instanceof Float) return ((Number) value).doubleValue();
        if (value instanceof Number) return ((Number) value).longValue();
        Map<?, ?> entries;
        if (value instanceof Map) {
            entries = (Map<?, ?>) value;
        } else if (value instanceof List || value instanceof Object[]) {
            List<?> list = value instanceof List ? (List<?>) value : Arrays.asList((Object[]) value);
            Map<String, Object> indexed = new LinkedHashMap<>();
            for (int i = 0; i < list.size(); i++) indexed.put(String.valueOf(i), list.get(i));
            entries = indexed;
        } else {
            throw new IllegalArgumentException("This stand-in stores only strings, numbers, booleans, maps and lists, not "
                    + value.getClass().getName());
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<?, ?> e : entries.entrySet()) {
            Object child = normalize(e.getValue());
            if (child != null) map.put(String.valueOf(e.getKey()), child);
        }
        return map.isEmpty() ? null : new LinkedHashMap<>(map);
    }

    private static Object fromJson(Object json) {
        if (json == JSONObject.NULL) return null;
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.opt(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(fromJson(array.opt(i)));
            return list;
        }
        return json;
    }

    private static Long intKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})") || key.equals("-0")) return null;
        long n = Long.parseLong(key);
        return n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE ? n : null;
    }

    /** One listener on one query, with the data it was last told about. */
    private final class Registration {
        private final Query query;
        private final ValueEventListener valueListener;
        private final ChildEventListener childListener;
        private Object last;
        private boolean told;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }

        /** Posts a call to the listener, dropped if the listener is removed before it runs. */
        private void tell(Runnable call) {
            post(() -> {
                if (listening(this)) call.run();
            });
        }

        /** Tells the listener what changed in its query's data since it was last told. */
        void update() {
            Object now = query.view(read(query.path));
            if (valueListener != null) {
                if (!told || !Objects.equals(now, last)) {
                    DataSnapshot snapshot = new DataSnapshot(query.key(), now);
                    tell(() -> valueListener.onDataChange(snapshot));
                }
            } else {
                Map<?, ?> before = last instanceof Map ? (Map<?, ?>) last : Collections.emptyMap();
                Map<?, ?> after = now instanceof Map ? (Map<?, ?>) now : Collections.emptyMap();
                for (Map.Entry<?, ?> e : before.entrySet()) {
                    if (!after.containsKey(e.getKey())) {
                        DataSnapshot gone = new DataSnapshot((String) e.getKey(), e.getValue());
                        tell(() -> childListener.onChildRemoved(gone));
                    }
                }
                String previous = null;
                for (Map.Entry<?, ?> e : after.entrySet()) {
                    Object old = before.get(e.getKey());
                    DataSnapshot child = new DataSnapshot((String) e.getKey(), e.getValue());
                    String previousKey = previous;
                    if (old == null) tell(() -> childListener.onChildAdded(child, previousKey));
                    else if (!old.equals(e.getValue())) tell(() -> childListener.onChildChanged(child, previousKey));
                    previous = (String) e.getKey();
                }
            }
            last = now;
            told = true;
        }
    }
}
