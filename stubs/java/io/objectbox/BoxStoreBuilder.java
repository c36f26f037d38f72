package io.objectbox;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ObjectBox's BoxStoreBuilder (io.objectbox:objectbox-java): collects the entities
 * MyObjectBox registers and builds an in-memory BoxStore with a Box for each.
 */
public class BoxStoreBuilder {
    private final List<EntityInfo<?>> entityInfoList = new ArrayList<>();

    public BoxStoreBuilder(byte[] model) {
    }

    public void entity(EntityInfo<?> entityInfo) {
        entityInfoList.add(entityInfo);
    }

    public BoxStoreBuilder androidContext(Object context) {
        return this;
    }

    public BoxStore build() {
        return new BoxStore(entityInfoList);
    }
}
