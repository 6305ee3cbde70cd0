// Stand-in for Firebase Realtime Database: the per-process tree that plays the shared server, and
// its listeners, which are called back on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Tree {
    private static final List<Reg> REGS = new ArrayList<>();
    /** A leaf (String, Long, Double, Boolean), a TreeMap of children, or null when empty. */
    private static Object root;

    private Tree() {
    }

    private static final class Reg {
        final Query query;
        final Object listener;
        final boolean child;
        final boolean once;
        /** The children a child listener was last told about. */
        TreeMap<String, Object> last = new TreeMap<>();
        volatile boolean active = true;

        Reg(Query query, Object listener, boolean child, boolean once) {
            this.query = query;
            this.listener = listener;
            this.child = child;
            this.once = once;
        }
    }

    static void listen(Query query, Object listener, boolean child, boolean once) {
        synchronized (REGS) {
            Reg r = new Reg(query, listener, child, once);
            REGS.add(r);
            tell(r);
        }
    }

    static void unlisten(String path, Object listener, boolean child) {
        synchronized (REGS) {
            for (Iterator<Reg> it = REGS.iterator(); it.hasNext(); ) {
                Reg r = it.next();
                if (r.listener == listener && r.child == child && r.query.path.equals(path)) {
                    r.active = false;
                    it.remove();
                }
            }
        }
    }

    static void write(String path, Object value) {
        synchronized (REGS) {
            root = put(root, path.isEmpty() ? new String[0] : path.split("/"), 0, value);
            for (Reg r : REGS) {
                String p = r.query.path;
                if (!r.once && (within(path, p) || within(p, path))) {
                    tell(r);
                }
            }
        }
    }

    /** The node at path below node, or null. */
    @SuppressWarnings("unchecked")
    static Object find(Object node, String path) {
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                node = node instanceof Map ? ((Map<String, Object>) node).get(s) : null;
            }
        }
        return node;
    }

    private static boolean within(String outer, String inner) {
        return outer.isEmpty() || (inner + "/").startsWith(outer + "/");
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) {
            return value;
        }
        TreeMap<String, Object> m = node instanceof TreeMap ? (TreeMap<String, Object>) node : new TreeMap<>();
        Object c = put(m.get(keys[i]), keys, i + 1, value);
        if (c == null) {
            m.remove(keys[i]);
        } else {
            m.put(keys[i], c);
        }
        return m.isEmpty() ? null : m;
    }

    /** A deep copy, keeping only the first limit children when limit is positive. */
    @SuppressWarnings("unchecked")
    private static Object copy(Object node, int limit) {
        if (!(node instanceof Map)) {
            return node;
        }
        TreeMap<String, Object> m = new TreeMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
            if (limit > 0 && m.size() == limit) {
                break;
            }
            m.put(e.getKey(), copy(e.getValue(), 0));
        }
        return m;
    }

    /** Posts what r should hear about the current state. */
    @SuppressWarnings("unchecked")
    private static void tell(Reg r) {
        Object data = copy(find(root, r.query.path), r.query.limit);
        DatabaseReference ref = r.query.getRef();
        if (!r.child) {
            DataSnapshot s = new DataSnapshot(ref, data);
            post(r, () -> ((ValueEventListener) r.listener).onDataChange(s));
            return;
        }
        ChildEventListener l = (ChildEventListener) r.listener;
        TreeMap<String, Object> now = data instanceof TreeMap ? (TreeMap<String, Object>) data : new TreeMap<>();
        for (Map.Entry<String, Object> e : r.last.entrySet()) {
            if (!now.containsKey(e.getKey())) {
                DataSnapshot s = new DataSnapshot(ref.child(e.getKey()), e.getValue());
                post(r, () -> l.onChildRemoved(s));
            }
        }
        for (Map.Entry<String, Object> e : now.entrySet()) {
            Object was = r.last.get(e.getKey());
            if (!e.getValue().equals(was)) {
                DataSnapshot s = new DataSnapshot(ref.child(e.getKey()), copy(e.getValue(), 0));
                String prev = now.lowerKey(e.getKey());
                post(r, was == null ? () -> l.onChildAdded(s, prev) : () -> l.onChildChanged(s, prev));
            }
        }
        r.last = now;
    }

    private static void post(Reg r, Runnable call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (r.active) {
                if (r.once) {
                    synchronized (REGS) {
                        r.active = false;
                        REGS.remove(r);
                    }
                }
                call.run();
            }
        });
    }
}
