package io.objectbox.internal;

/**
 * Stand-in for ObjectBox's IdGetter (io.objectbox:objectbox-java): reads an entity's id, 0 when
 * it has none yet.
 */
public interface IdGetter<T> {
    long getId(T object);
}
