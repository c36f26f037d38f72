package io.objectbox.annotation;

/**
 * Stand-in for ObjectBox's @Entity annotation (io.objectbox:objectbox-java). The in-memory store
 * reads the model from the generated *_ classes, so this marker carries nothing.
 */
public @interface Entity {
}
