/*
 * Collects conditions that a built query must all satisfy, plus one sort property.
 */
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Stand-in for ObjectBox's QueryBuilder (io.objectbox:objectbox-java): the conditions the
 * operation classes use, all of which must hold (and() only joins them), and one order.
 */
public class QueryBuilder<T> {
    public enum StringOrder {
        CASE_INSENSITIVE,
        CASE_SENSITIVE
    }

    private final Box<T> box;
    private final List<Predicate<T>> conditions = new ArrayList<>();
    private Property<T> order;

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    public QueryBuilder<T> equal(Property<T> property, String value, StringOrder stringOrder) {
        conditions.add(entity -> {
            Object stored = box.valueOf(entity, property);
            return stored != null && (stringOrder == StringOrder.CASE_SENSITIVE
                    ? stored.equals(value) : ((String) stored).equalsIgnoreCase(value));
        });
        return this;
    }

    public QueryBuilder<T> equal(Property<T> property, long value) {
        conditions.add(entity -> isEqual(entity, property, value));
        return this;
    }

    public QueryBuilder<T> notEqual(Property<T> property, long value) {
        conditions.add(entity -> !isEqual(entity, property, value));
        return this;
    }

    public QueryBuilder<T> and() {
        return this;
    }

    public QueryBuilder<T> order(Property<T> property) {
        // A later call replaces the order in this stub, unlike ObjectBox, where repeated order
        // calls add secondary orders.
        order = property;
        return this;
    }

    public Query<T> build() {
        return new Query<>(box, new ArrayList<>(conditions), order);
    }

    private boolean isEqual(T entity, Property<T> property, long value) {
        Object stored = box.valueOf(entity, property);
        return stored != null && ((Number) stored).longValue() == value;
    }
}
