package io.objectbox;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for ObjectBox's BoxStore (io.objectbox:objectbox-java), kept in memory: one Box per
 * registered entity class. Nothing is written to disk, so the data lives as long as the store.
 */
public class BoxStore {
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    private volatile boolean closed;

    BoxStore(List<EntityInfo<?>> entityInfoList) {
        for (EntityInfo<?> entityInfo : entityInfoList) {
            boxes.put(entityInfo.getEntityClass(), new Box<>(entityInfo));
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        return (Box<T>) boxes.get(entityClass);
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    public void removeAllObjects() {
        for (Box<?> box : boxes.values()) {
            box.removeAll();
        }
    }

    /** The store's files are its memory: their deletion drops every object. */
    public boolean deleteAllFiles() {
        removeAllObjects();
        return true;
    }
}
