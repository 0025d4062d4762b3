// Stand-in for Firebase Realtime Database's DataSnapshot (firebase-database, not served here): the
// value of a node at one moment. getValue(Class) maps a node to a class by its fields, as the
// real class mapper does for a class with a no-argument constructor.
package com.google.firebase.database;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference reference;
    private final Object value;

    DataSnapshot(DatabaseReference reference, Object value) {
        this.reference = reference;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(reference.child((String) entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        return convert(value, valueType);
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(Object value, Class<T> type) {
        if (value == null) {
            return null;
        }
        if (type == String.class || type == Boolean.class || type == Object.class) {
            if (type.isInstance(value)) {
                return (T) value;
            }
        } else if (type == Long.class && value instanceof Long || type == Double.class && value instanceof Number) {
            return (T) (type == Long.class ? value : Double.valueOf(((Number) value).doubleValue()));
        } else if (value instanceof Map) {
            try {
                Constructor<T> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                T object = constructor.newInstance();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    Field field = field(type, (String) entry.getKey());
                    if (field == null) {
                        if (!type.isAnnotationPresent(IgnoreExtraProperties.class)) {
                            Log.w("ClassMapper", "No setter/field for " + entry.getKey() + " found on class " + type.getName());
                        }
                        continue;
                    }
                    // Fields are written directly, private ones included, and setters are never
                    // called, unlike the real class mapper, which uses setters and public fields
                    // only and honours PropertyName and Exclude; a class with only a private field
                    // and a setter maps here but is filled differently there.
                    field.setAccessible(true);
                    field.set(object, convertField(entry.getValue(), field.getType()));
                }
                return object;
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Class " + type.getName() + " does not define a no-argument constructor.", e);
            }
        }
        throw new DatabaseException("Can't convert object of type " + value.getClass().getName() + " to type " + type.getName());
    }

    private static Object convertField(Object value, Class<?> type) {
        if (type == boolean.class && value instanceof Boolean) {
            return value;
        }
        if ((type == int.class || type == long.class) && value instanceof Long) {
            long number = (Long) value;
            if (type == long.class) {
                return number;
            }
            if (number == (int) number) {
                return (int) number;
            }
        } else if (type == double.class && value instanceof Number) {
            return ((Number) value).doubleValue();
        } else if (!type.isPrimitive()) {
            return convert(value, type);
        }
        throw new DatabaseException("Failed to convert value of type " + (value == null ? "null" : value.getClass().getName()) + " to " + type.getName());
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> current = type; current != null && current != Object.class; current = current.getSuperclass()) {
            for (Field field : current.getDeclaredFields()) {
                if (field.getName().equals(name) && !Modifier.isStatic(field.getModifiers())) {
                    return field;
                }
            }
        }
        return null;
    }
}
