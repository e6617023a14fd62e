package io.realm.internal;

/**
 * Stand-in for Realm for Android 0.8x (no package registry serves it, and its core is native code):
 * the column types of the in-memory tables. Only the two types the models use are here.
 */
public enum ColumnType {
    STRING,
    INTEGER
}
