// Stand-in for Realm's io.realm.RealmObject: the served Realm needs a native library built for
// Android devices and a Gradle bytecode transform, so it can't run on a JVM. Base of the stored
// model classes; it holds no state, so Gson writes only the model's own fields.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;

/**
 * Base class of objects kept in the Realm store.
 */
public abstract class RealmObject {

    /**
     * Removes this object's row from the store.
     */
    public void deleteFromRealm() {
        Realm.deleteRow(this);
    }

    /**
     * Finds a field by name in the class or its superclasses, made accessible.
     */
    static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("No field '" + name + "' in " + type.getName());
    }

    /**
     * Finds the field marked with @PrimaryKey, made accessible.
     */
    static Field primaryKeyField(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new IllegalArgumentException(type.getName() + " has no @PrimaryKey field");
    }

    static Object readField(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object primaryKeyOf(Object object) {
        return readField(object, primaryKeyField(object.getClass()));
    }
}
