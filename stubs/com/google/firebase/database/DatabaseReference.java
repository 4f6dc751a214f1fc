// Stands in for the Firebase Realtime Database client: a place in the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class DatabaseReference {

    private static long lastPushTime, pushCount;

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        List<String> childPath = new ArrayList<>(path);
        for (String part : name.split("/")) {
            if (!part.isEmpty())
                childPath.add(part);
        }
        return new DatabaseReference(database, childPath);
    }

    /** A new child with a unique key; keys sort in the order they were made. */
    public DatabaseReference push() {
        // Keys here are a dash, the 13-digit time in milliseconds and a 6-digit count of pushes in
        // that millisecond: at time 42, a second push gives -0000000000042000001. The library's
        // keys have another form.
        long time = System.currentTimeMillis();
        synchronized (DatabaseReference.class) {
            pushCount = time == lastPushTime ? pushCount + 1 : 0;
            lastPushTime = time;
            return child(String.format("-%013d%06d", time, pushCount));
        }
    }

    /**
     * Returns nothing here, where the library returns a Task. Parents emptied by a removal stay as
     * empty maps, where the library drops them.
     */
    public void setValue(Object value) {
        Object stored = toTree(value);
        synchronized (database) {
            Map<String, Object> parent = database.root;
            for (int i = 0; i < path.size() - 1; i++) {
                Object next = parent.get(path.get(i));
                if (!(next instanceof Map)) {
                    if (stored == null)
                        return;
                    next = new TreeMap<String, Object>();
                    parent.put(path.get(i), next);
                }
                parent = (Map<String, Object>) next;
            }
            if (path.isEmpty()) {
                database.root.clear();
                if (stored instanceof Map)
                    database.root.putAll((Map<String, Object>) stored);
            } else if (stored == null) {
                parent.remove(path.get(path.size() - 1));
            } else {
                parent.put(path.get(path.size() - 1), stored);
            }
            database.changed(path);
        }
    }

    public void removeValue() {
        setValue(null);
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        listen(listener, new Listening() {
            @Override
            void tell() {
                final DataSnapshot snapshot = snapshot();
                database.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDataChange(snapshot);
                    }
                });
            }
        });
        return listener;
    }

    /** The listener hears no more changes at this place. */
    public void removeEventListener(ValueEventListener listener) {
        synchronized (database) {
            database.listenings.removeIf(listening -> listening.owner == listener && listening.at(path));
        }
    }

    /**
     * Returns nothing and reports only added children here; the library returns the listener and
     * also reports changed, removed and moved children. A key that is removed and later written
     * again is not reported a second time here.
     */
    public void addChildEventListener(final ChildEventListener listener) {
        listen(listener, new Listening() {
            private final Set<String> known = new HashSet<>();

            @Override
            void tell() {
                String previous = null;
                for (final DataSnapshot child : snapshot().getChildren()) {
                    if (known.add(child.getKey())) {
                        final String previousKey = previous;
                        database.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onChildAdded(child, previousKey);
                            }
                        });
                    }
                    previous = child.getKey();
                }
            }
        });
    }

    private void listen(Object listener, Listening listening) {
        listening.owner = listener;
        synchronized (database) {
            database.listenings.add(listening);
            listening.tell();
        }
    }

    private DataSnapshot snapshot() {
        synchronized (database) {
            Object node = database.root;
            for (String part : path)
                node = node instanceof Map ? ((Map<String, Object>) node).get(part) : null;
            return new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), copy(node));
        }
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map))
            return node;
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet())
            copy.put(entry.getKey(), copy(entry.getValue()));
        return copy;
    }

    /** What the tree stores for a value: whole numbers as Long, a bean as the map of its getters. */
    private static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Long || value instanceof Double)
            return value;
        if (value instanceof Integer || value instanceof Short || value instanceof Byte)
            return ((Number) value).longValue();
        if (value instanceof Number)
            return ((Number) value).doubleValue();
        Map<String, Object> map = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
                map.put(String.valueOf(entry.getKey()), toTree(entry.getValue()));
        } else {
            for (Method getter : value.getClass().getMethods()) {
                String name = getter.getName();
                if (name.startsWith("get") && name.length() > 3 && getter.getParameterTypes().length == 0
                        && !Modifier.isStatic(getter.getModifiers()) && getter.getDeclaringClass() != Object.class) {
                    try {
                        map.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), toTree(getter.invoke(value)));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        map.values().removeAll(Collections.singleton(null));
        return map.isEmpty() ? null : map;
    }

    abstract class Listening {
        Object owner;

        boolean at(List<String> place) {
            return place.equals(path);
        }

        boolean touchedBy(List<String> changed) {
            int common = Math.min(changed.size(), path.size());
            return changed.subList(0, common).equals(path.subList(0, common));
        }

        abstract void tell();
    }
}
