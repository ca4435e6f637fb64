// Stand-in for Firebase Realtime Database's DataSnapshot: the data at one key of the in-memory
// FirebaseDatabase when an event was raised.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** The last part of the path, or null at the root. */
    public String getKey() {
        return key;
    }

    /** One snapshot per child, in the query's order; none when this holds no map. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    /**
     * The data as type: null when there is none, a copy when type takes the stored map, otherwise
     * a bean of type made with its no-argument constructor whose public setters get the map's
     * entries (setTitle gets "title"). Keys without a setter are ignored.
     */
    public <T> T getValue(Class<T> type) {
        return type.cast(convert(value, type));
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) {
            if (type.isPrimitive()) throw new IllegalArgumentException("Cannot put null into " + type);
            return null;
        }
        if (type.isInstance(value)) return value instanceof Map ? FirebaseDatabase.normalize(value) : value;
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
            if (type == float.class || type == Float.class) return n.floatValue();
        }
        if (value instanceof Boolean && type == boolean.class) return value;
        if (value instanceof Map && !type.isPrimitive() && !type.getName().startsWith("java.")) {
            return toBean((Map<?, ?>) value, type);
        }
        throw new IllegalArgumentException("Cannot convert a " + value.getClass().getName() + " to " + type.getName());
    }

    private static Object toBean(Map<?, ?> map, Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Method m : type.getMethods()) {
                String name = m.getName();
                if (name.length() < 4 || !name.startsWith("set") || m.getParameterTypes().length != 1) continue;
                String property = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                if (map.containsKey(property)) {
                    m.invoke(bean, convert(map.get(property), m.getParameterTypes()[0]));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot build a " + type.getName() + ": " + e, e);
        }
    }
}
