// Stand-in for Firebase Realtime Database: turns objects into tree values and back, through bean
// getters, setters and public fields.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Mapper {
    private Mapper() {
    }

    /** A leaf, a TreeMap for a node, or null for nothing (an empty node counts as nothing). */
    static Object toPlain(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) {
            return v;
        }
        if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte) {
            return ((Number) v).longValue();
        }
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        if (ServerValue.TIMESTAMP.equals(v)) {
            return System.currentTimeMillis();
        }
        TreeMap<String, Object> m = new TreeMap<>();
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                put(m, String.valueOf(e.getKey()), e.getValue());
            }
        } else if (v instanceof List) {
            List<?> list = (List<?>) v;
            for (int i = 0; i < list.size(); i++) {
                put(m, String.valueOf(i), list.get(i));
            }
        } else {
            try {
                for (Field f : v.getClass().getFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        put(m, f.getName(), f.get(v));
                    }
                }
                for (Method g : v.getClass().getMethods()) {
                    String n = g.getName();
                    Class<?> t = g.getReturnType();
                    int at = n.startsWith("get") && !n.equals("getClass") ? 3
                            : n.startsWith("is") && (t == boolean.class || t == Boolean.class) ? 2 : 0;
                    if (at > 0 && n.length() > at && t != void.class && g.getParameterCount() == 0
                            && !Modifier.isStatic(g.getModifiers())) {
                        g.setAccessible(true);
                        put(m, property(n.substring(at)), g.invoke(v));
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Cannot store " + v.getClass().getName(), e);
            }
        }
        return m.isEmpty() ? null : m;
    }

    /** Converts a plain value to type t; a bean is null when the value is not a node. */
    static Object convert(Object v, Type t) {
        Class<?> c = t instanceof Class ? (Class<?>) t
                : t instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) t).getRawType() : Object.class;
        if (v == null || c == Object.class || c.isInstance(v) && !(v instanceof Map)
                || c == boolean.class && v instanceof Boolean) {
            return v;
        }
        if (v instanceof Number) {
            Number n = (Number) v;
            if (c == Long.class || c == long.class) {
                return n.longValue();
            }
            // intValue silently wraps a value beyond the int range, where Firebase throws a
            // DatabaseException for it.
            if (c == Integer.class || c == int.class) {
                return n.intValue();
            }
            if (c == Double.class || c == double.class) {
                return n.doubleValue();
            }
            if (c == Float.class || c == float.class) {
                return n.floatValue();
            }
        }
        boolean bean = !c.isPrimitive() && !c.getName().startsWith("java.");
        // A leaf read as a bean gives null here; Firebase throws a DatabaseException instead.
        if (bean && !(v instanceof Map)) {
            return null;
        }
        // A List or other collection target throws here, since this stub converts a node only into
        // a Map; Firebase fills List targets from list-shaped data.
        if (!bean && !(v instanceof Map && Map.class.isAssignableFrom(c))) {
            throw new DatabaseException("Cannot convert " + v.getClass().getName() + " to " + c.getName(), null);
        }
        Map<?, ?> src = (Map<?, ?>) v;
        if (!bean) {
            Type vt = t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[1] : Object.class;
            Map<Object, Object> m = c.isAssignableFrom(TreeMap.class) ? new TreeMap<>() : new HashMap<>();
            for (Map.Entry<?, ?> e : src.entrySet()) {
                m.put(e.getKey(), convert(e.getValue(), vt));
            }
            return m;
        }
        try {
            Map<String, Object> props = new HashMap<>();
            for (Field f : c.getFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    props.put(f.getName(), f);
                }
            }
            for (Method s : c.getMethods()) {
                String n = s.getName();
                if (n.startsWith("set") && n.length() > 3 && s.getParameterCount() == 1
                        && !Modifier.isStatic(s.getModifiers())) {
                    props.put(property(n.substring(3)), s);
                }
            }
            Constructor<?> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            Object o = k.newInstance();
            for (Map.Entry<?, ?> e : src.entrySet()) {
                Object p = props.get(e.getKey());
                if (p instanceof Method) {
                    Method s = (Method) p;
                    s.setAccessible(true);
                    s.invoke(o, convert(e.getValue(), s.getGenericParameterTypes()[0]));
                } else if (p instanceof Field) {
                    Field f = (Field) p;
                    f.setAccessible(true);
                    f.set(o, convert(e.getValue(), f.getGenericType()));
                }
            }
            return o;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Cannot build " + c.getName(), e);
        }
    }

    private static void put(Map<String, Object> m, String key, Object value) {
        Object p = toPlain(value);
        if (p != null) {
            m.put(key, p);
        }
    }

    /** getDeviceToken gives deviceToken; getuSername gives uSername. */
    private static String property(String s) {
        // Only the first letter is lowered, so getURL gives uRL; Firebase lowers every leading
        // capital and would give url.
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }
}
