package io.objectbox;

import io.objectbox.query.QueryBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * Stand-in for ObjectBox's Box (io.objectbox:objectbox-java): the objects of one entity class,
 * kept in memory by id. put gives an object without id (0 or null) the next id and writes it
 * back into the object's id field; an object with an id replaces the stored one. Objects are
 * copied in and out, so a stored object is never the caller's. All access is synchronized.
 */
public class Box<T> {
    private final EntityInfo<T> entityInfo;
    private final TreeMap<Long, T> objects = new TreeMap<>();
    private long lastId;

    Box(EntityInfo<T> entityInfo) {
        this.entityInfo = entityInfo;
    }

    public synchronized long put(T entity) {
        long id = entityInfo.getIdGetter().getId(entity);
        if (id == 0) {
            id = ++lastId;
            try {
                field(entityInfo.getIdProperty()).set(entity, id);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        } else {
            lastId = Math.max(lastId, id);
        }
        objects.put(id, copy(entity));
        return id;
    }

    public synchronized void put(Collection<T> entities) {
        for (T entity : entities) {
            put(entity);
        }
    }

    public synchronized void remove(long... ids) {
        for (long id : ids) {
            objects.remove(id);
        }
    }

    public synchronized void remove(Collection<T> entities) {
        for (T entity : entities) {
            objects.remove(entityInfo.getIdGetter().getId(entity));
        }
    }

    public synchronized void removeAll() {
        objects.clear();
    }

    public synchronized long count() {
        return objects.size();
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    /** Copies of the stored objects that pass the filter, in id order (for Query). */
    public synchronized List<T> copies(Predicate<T> filter) {
        List<T> list = new ArrayList<>();
        for (T entity : objects.values()) {
            if (filter.test(entity)) {
                list.add(copy(entity));
            }
        }
        return list;
    }

    /** The value of the property's field in the object (for QueryBuilder and Query). */
    public Object valueOf(T entity, Property<T> property) {
        try {
            return field(property).get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private Field field(Property<T> property) {
        try {
            Field field = entityInfo.getEntityClass().getDeclaredField(property.name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    private T copy(T entity) {
        try {
            Constructor<T> constructor = entityInfo.getEntityClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            T copy = constructor.newInstance();
            for (Field field : entityInfo.getEntityClass().getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(copy, field.get(entity));
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
