// Stand-in for the Firebase Realtime Database (com.google.firebase.database), which the registry does not serve and
// whose server can't be had here: one in-memory tree for the whole process. Written from this project's calls only.
package com.google.firebase.database;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Query {
    final List<String> path;
    private final String orderBy;
    private final Double start;

    Query(List<String> path, String orderBy, Double start) {
        this.path = path;
        this.orderBy = orderBy;
        this.start = start;
    }

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public Query orderByChild(String name) {
        return new Query(path, name, start);
    }

    public Query startAt(double value) {
        return new Query(path, orderBy, value);
    }

    // The children of value that this query takes in.
    Map<String, Object> children(Object value) {
        // This stub keeps the children sorted by key in a TreeMap, unlike Firebase, which hands
        // back a query's children sorted by the value named in orderByChild.
        Map<String, Object> in = new TreeMap<>();
        if (value instanceof Map)
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object order = start != null && e.getValue() instanceof Map ? ((Map<?, ?>) e.getValue()).get(orderBy) : null;
                if (start == null || (order instanceof Number && ((Number) order).doubleValue() >= start))
                    in.put((String) e.getKey(), e.getValue());
            }
        return in;
    }

    private void listen(Object listener, boolean once) {
        synchronized (FirebaseDatabase.lock) {
            FirebaseDatabase.Registration r = new FirebaseDatabase.Registration(this, listener, once);
            FirebaseDatabase.registrations.add(r);
            r.changed();
        }
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listen(listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listen(listener, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        listen(listener, false);
        return listener;
    }

    private void unlisten(Object listener) {
        synchronized (FirebaseDatabase.lock) {
            for (FirebaseDatabase.Registration r : FirebaseDatabase.registrations.toArray(new FirebaseDatabase.Registration[0]))
                if (r.listener == listener && r.query.path.equals(path))
                    FirebaseDatabase.registrations.remove(r);
        }
    }

    public void removeEventListener(ValueEventListener listener) {
        unlisten(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        unlisten(listener);
    }
}
