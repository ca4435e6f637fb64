// Stand-in for Firebase Realtime Database's Query: a view of the children at one path of the
// in-memory FirebaseDatabase, optionally ordered by a child or by value and filtered by equalTo.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase db;
    final List<String> path;
    private final String orderChild;
    private final boolean orderValue;
    private final String equal;

    Query(FirebaseDatabase db, List<String> path, String orderChild, boolean orderValue, String equal) {
        this.db = db;
        this.path = path;
        this.orderChild = orderChild;
        this.orderValue = orderValue;
        this.equal = equal;
    }

    /** Orders the children by the value of their child named key (missing ones first), then by key. */
    public Query orderByChild(String key) {
        return new Query(db, path, key, false, equal);
    }

    /** Orders the children by their own value, then by key. */
    public Query orderByValue() {
        return new Query(db, path, null, true, equal);
    }

    /** Keeps the children whose ordering value, written as a string, equals value. */
    public Query equalTo(String value) {
        return new Query(db, path, orderChild, orderValue, value);
    }

    /** The listener gets the query's data now and again after each write that changes it. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener, null);
        return listener;
    }

    /**
     * The listener gets onChildAdded for each child there now, then onChildAdded, onChildChanged
     * or onChildRemoved as writes change the children.
     */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.listen(this, null, listener);
        return listener;
    }

    /** The listener gets nothing more from the queries it was added to. */
    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(listener);
    }

    /** The listener gets nothing more from the queries it was added to. */
    public void removeEventListener(ChildEventListener listener) {
        db.unlisten(listener);
    }

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** The data this query shows when value is stored at its path. */
    Object view(Object value) {
        if (!(value instanceof Map) || (orderChild == null && !orderValue && equal == null)) return value;
        List<Map.Entry<?, ?>> kept = new ArrayList<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            Object v = orderValueOf(e);
            if (equal == null || (v != null && equal.equals(String.valueOf(v)))) kept.add(e);
        }
        // The entries come in key order and the sort is stable, so equal values stay in key order.
        kept.sort((a, b) -> compare(orderValueOf(a), orderValueOf(b)));
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : kept) out.put((String) e.getKey(), e.getValue());
        return out.isEmpty() ? null : out;
    }

    private Object orderValueOf(Map.Entry<?, ?> child) {
        if (orderValue) return child.getValue();
        if (orderChild == null) return child.getKey();
        return child.getValue() instanceof Map ? ((Map<?, ?>) child.getValue()).get(orderChild) : null;
    }

    /** Firebase's order of values: null, false, true, numbers, strings, then maps. */
    private static int compare(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) return rank;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }
}
