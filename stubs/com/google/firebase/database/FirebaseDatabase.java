// Stand-in for the Firebase Realtime Database (com.google.firebase.database), which the registry does not serve and
// whose server can't be had here: one in-memory tree for the whole process. Written from this project's calls only.
// Listeners and completion listeners run on the main thread after the write that caused them has returned.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private static final AtomicLong pushes = new AtomicLong(System.currentTimeMillis() * 1000);
    static final Object lock = new Object();
    static final List<Registration> registrations = new ArrayList<>();
    // maps (TreeMap), Strings, Longs, Doubles and Booleans; a map is never changed once it is in the tree
    static Object root;

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    // Empties the database and drops every listener (between tests).
    public static void reset() {
        synchronized (lock) {
            root = null;
            registrations.clear();
        }
    }

    /**
     * Ignored here: nothing outlives the process, while Firebase with persistence keeps data on
     * disk.
     */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new ArrayList<String>());
    }

    static String pushKey() {
        // A counter seeded from the clock in microseconds, so keys sort in creation order within
        // one run; Firebase builds push IDs from a timestamp and random characters.
        return String.format("-K%018d", pushes.incrementAndGet());
    }

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/"))
            if (!part.isEmpty())
                parts.add(part);
        return parts;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static Object get(List<String> path) {
        Object node = root;
        for (String part : path)
            node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
        return node;
    }

    // Writes each value (null deletes) at base/key, then queues the events that the change causes.
    static void write(List<String> base, Map<String, Object> values) {
        synchronized (lock) {
            for (Map.Entry<String, Object> e : values.entrySet()) {
                List<String> path = new ArrayList<>(base);
                path.addAll(split(e.getKey()));
                root = put(root, path, 0, normalize(e.getValue()));
            }
            for (Registration r : new ArrayList<>(registrations))
                r.changed();
        }
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size())
            return value;
        TreeMap<String, Object> map = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<String, Object>();
        Object child = put(map.get(path.get(i)), path, i + 1, value);
        if (child == null)
            map.remove(path.get(i));
        else
            map.put(path.get(i), child);
        return map.isEmpty() ? null : map;
    }

    private static Object normalize(Object value) {
        if (value instanceof Map) {
            Map<?, ?> in = (Map<?, ?>) value;
            // Any map holding '.sv' becomes the local clock time, whatever its value; Firebase
            // resolves server values such as the timestamp on the server.
            if (in.containsKey(".sv"))
                return System.currentTimeMillis();
            TreeMap<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> e : in.entrySet()) {
                Object child = normalize(e.getValue());
                if (child != null)
                    map.put(String.valueOf(e.getKey()), child);
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Float || value instanceof Double) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && Math.abs(d) < 9e15 ? (Object) (long) d : (Object) d;
        }
        if (value instanceof Number)
            return ((Number) value).longValue();
        return value;
    }

    static void transaction(DatabaseReference ref, final Transaction.Handler handler) {
        synchronized (lock) {
            Transaction.Result result = handler.doTransaction(new MutableData(get(ref.path)));
            ref.setValue(result.data.value);
            final DataSnapshot snapshot = new DataSnapshot(ref.getKey(), get(ref.path));
            post(new Runnable() {
                @Override
                public void run() {
                    // Always reports a committed transaction with no error; Firebase reports false
                    // when the handler aborts.
                    handler.onComplete(null, true, snapshot);
                }
            });
        }
    }

    // One listener on one query: what it saw last, to tell what changed.
    static class Registration {
        private static final Object NOTHING = new Object();
        final Query query;
        final Object listener;
        final boolean once;
        private Object last = NOTHING;

        Registration(Query query, Object listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }

        boolean active() {
            synchronized (lock) {
                return registrations.contains(this);
            }
        }

        // Called with the lock held.
        void changed() {
            final Object now = get(query.path);
            if (listener instanceof ValueEventListener) {
                if (Objects.equals(now, last))
                    return;
                last = now;
                if (once)
                    registrations.remove(this);
                final DataSnapshot ss = new DataSnapshot(query.key(), now);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (once || active())
                            ((ValueEventListener) listener).onDataChange(ss);
                    }
                });
                return;
            }
            final ChildEventListener l = (ChildEventListener) listener;
            Map<String, Object> before = last == NOTHING ? new TreeMap<String, Object>() : (Map<String, Object>) last;
            final Map<String, Object> after = query.children(now);
            last = after;
            for (final Map.Entry<String, Object> e : before.entrySet())
                if (!after.containsKey(e.getKey()))
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (active())
                                l.onChildRemoved(new DataSnapshot(e.getKey(), e.getValue()));
                        }
                    });
            for (final Map.Entry<String, Object> e : after.entrySet()) {
                final boolean added = !before.containsKey(e.getKey());
                if (added || !before.get(e.getKey()).equals(e.getValue()))
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (!active())
                                return;
                            DataSnapshot ss = new DataSnapshot(e.getKey(), e.getValue());
                            // The previous sibling's key is always null here; Firebase passes the
                            // key of the child before it in query order, null only for the first.
                            if (added)
                                l.onChildAdded(ss, null);
                            else
                                l.onChildChanged(ss, null);
                        }
                    });
            }
        }
    }
}
