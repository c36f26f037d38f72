package io.objectbox;

/**
 * Stand-in for ObjectBox's Transaction (io.objectbox:objectbox-java). Named by the generated
 * cursor code only; the in-memory store has no transactions.
 */
public class Transaction {
}
