package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Stand-in for ObjectBox's Query (io.objectbox:objectbox-java): each find runs the conditions on
 * the box's current objects and returns a new list of copies, in id order or ascending by the
 * order property (nulls first).
 */
public class Query<T> {
    private final Box<T> box;
    private final List<Predicate<T>> conditions;
    private final Property<T> order;

    Query(Box<T> box, List<Predicate<T>> conditions, Property<T> order) {
        this.box = box;
        this.conditions = conditions;
        this.order = order;
    }

    public List<T> find() {
        List<T> list = box.copies(entity -> {
            for (Predicate<T> condition : conditions) {
                if (!condition.test(entity)) {
                    return false;
                }
            }
            return true;
        });
        if (order != null) {
            list.sort((a, b) -> compare(box.valueOf(a, order), box.valueOf(b, order)));
        }
        return list;
    }

    public List<T> find(long offset, long limit) {
        List<T> list = find();
        int from = (int) Math.min(offset, list.size());
        int to = (int) Math.min(offset + limit, list.size());
        return new ArrayList<>(list.subList(from, to));
    }

    public T findFirst() {
        List<T> list = find();
        return list.isEmpty() ? null : list.get(0);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        return ((Comparable) a).compareTo(b);
    }
}
