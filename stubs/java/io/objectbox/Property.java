package io.objectbox;

/**
 * Stand-in for ObjectBox's Property (io.objectbox:objectbox-java): one property of an entity, as
 * the generated *_ classes declare it. The in-memory store finds the entity's field by name.
 */
public class Property<ENTITY> {
    /** The property's id in the model, read by the generated cursors. */
    public final int id;
    /** The property's name, which is also the entity's field name. */
    public final String name;

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name) {
        this(entity, ordinal, id, type, name, false, name);
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name,
                    boolean isId, String dbName) {
        this.id = id;
        this.name = name;
    }
}
