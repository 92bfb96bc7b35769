// Stand-in for Realm's io.realm.RealmQuery: the served Realm needs a native library built for
// Android devices and a Gradle bytecode transform, so it can't run on a JVM. Conditions are
// checked by reflection against the stored objects.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * A query on one model class. Conditions added one after another are AND-ed; or() starts a new
 * group, and a row matches when all conditions of any one group hold.
 */
public class RealmQuery<E extends RealmObject> {

    private final Class<E> type;

    private final List<List<Predicate<Object>>> groups = new ArrayList<>();

    private Field sortField;

    private Sort sortOrder;

    RealmQuery(Class<E> type) {
        this.type = type;
        groups.add(new ArrayList<>());
    }

    public RealmQuery<E> equalTo(String fieldName, int value) {
        Field field = RealmObject.findField(type, fieldName);
        return addCondition(row -> {
            Object fieldValue = RealmObject.readField(row, field);
            return fieldValue instanceof Number && ((Number) fieldValue).longValue() == value;
        });
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = RealmObject.findField(type, fieldName);
        return addCondition(row -> Objects.equals(RealmObject.readField(row, field), value));
    }

    /**
     * Matches rows whose string field contains value. A null field never matches.
     */
    public RealmQuery<E> contains(String fieldName, String value) {
        Field field = RealmObject.findField(type, fieldName);
        return addCondition(row -> {
            Object fieldValue = RealmObject.readField(row, field);
            return fieldValue instanceof String && ((String) fieldValue).contains(value);
        });
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortField = RealmObject.findField(type, fieldName);
        this.sortOrder = sortOrder;
        return this;
    }

    /**
     * The matching stored objects, in insertion order or sorted (stably) by the sort field.
     */
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        synchronized (Realm.LOCK) {
            for (RealmObject row : Realm.rows(type)) {
                if (matches(row)) {
                    found.add(type.cast(row));
                }
            }
            if (sortField != null) {
                Comparator<E> order = (a, b) -> compareValues(
                        RealmObject.readField(a, sortField), RealmObject.readField(b, sortField));
                found.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
            }
        }
        return new RealmResults<>(found);
    }

    /**
     * The first object findAll would return, or null when nothing matches.
     */
    public E findFirst() {
        RealmResults<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    private RealmQuery<E> addCondition(Predicate<Object> condition) {
        groups.get(groups.size() - 1).add(condition);
        return this;
    }

    private boolean matches(Object row) {
        boolean hasConditions = false;
        for (List<Predicate<Object>> group : groups) {
            if (group.isEmpty()) {
                continue;
            }
            hasConditions = true;
            if (group.stream().allMatch(condition -> condition.test(row))) {
                return true;
            }
        }
        return !hasConditions;
    }

    /** Orders by the values' natural order, nulls first. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return ((Comparable) a).compareTo(b);
    }
}
