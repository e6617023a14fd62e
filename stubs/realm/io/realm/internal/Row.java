package io.realm.internal;

/**
 * Stand-in for Realm for Android 0.8x (no package registry serves it, and its core is native code):
 * one row of an in-memory Table. The values are kept in column order: a Long for an INTEGER column
 * and a String for a STRING column. New rows hold 0 and "", as Realm's columns did before it
 * allowed null. A row removed by Table.clear is detached and no longer counts as valid.
 */
public class Row {
    private final Table table;
    private final long index;
    private final Object[] values;
    private boolean attached = true;

    Row(Table table, long index, Object[] values) {
        this.table = table;
        this.index = index;
        this.values = values;
    }

    public Table getTable() {
        return table;
    }

    public long getIndex() {
        return index;
    }

    public long getLong(long columnIndex) {
        return (Long) values[(int) columnIndex];
    }

    public String getString(long columnIndex) {
        return (String) values[(int) columnIndex];
    }

    public void setLong(long columnIndex, long value) {
        values[(int) columnIndex] = value;
        table.changed();
    }

    public void setString(long columnIndex, String value) {
        values[(int) columnIndex] = value;
        table.changed();
    }

    public boolean isAttached() {
        return attached;
    }

    void detach() {
        attached = false;
    }
}
