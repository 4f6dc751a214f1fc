// Stands in for the Firebase Realtime Database client: a copy of the value at one place of the tree.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** A String, Long, Double, Boolean or Map of the children; null where there is nothing. */
    public Object getValue() {
        return value;
    }

    /** The value rebuilt as a bean through its no-argument constructor and its setters. */
    public <T> T getValue(Class<T> type) {
        if (value == null || type.isInstance(value))
            return type.cast(value);
        try {
            T bean = type.getConstructor().newInstance();
            for (Method setter : type.getMethods()) {
                String name = setter.getName();
                if (!name.startsWith("set") || name.length() <= 3 || setter.getParameterTypes().length != 1)
                    continue;
                Object field = ((Map<String, Object>) value).get(Character.toLowerCase(name.charAt(3)) + name.substring(4));
                Class<?> to = setter.getParameterTypes()[0];
                if (field instanceof Number && (to == int.class || to == Integer.class))
                    field = ((Number) field).intValue();
                else if (field != null && to == String.class)
                    field = field.toString();
                if (field != null || !to.isPrimitive())
                    setter.invoke(bean, field);
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot rebuild " + type.getName(), e);
        }
    }

    public Iterable<DataSnapshot> getChildren() {
        if (!(value instanceof Map))
            return Collections.emptyList();
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, Object> child : ((Map<String, Object>) value).entrySet())
            children.add(new DataSnapshot(child.getKey(), child.getValue()));
        return children;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }
}
