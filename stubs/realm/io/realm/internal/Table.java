package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm for Android 0.8x (no package registry serves it, and its core is native code):
 * an in-memory table with named, typed columns and rows in insertion order. The version counts
 * every change, so live results know when to look at the rows again.
 */
public class Table {
    private final String name;
    private final List<String> columnNames = new ArrayList<String>();
    private final List<ColumnType> columnTypes = new ArrayList<ColumnType>();
    private final List<Row> rows = new ArrayList<Row>();
    private long version;

    Table(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long addColumn(ColumnType type, String name) {
        columnNames.add(name);
        columnTypes.add(type);
        return columnNames.size() - 1;
    }

    /**
     * The proxies pass "", which means no primary key; the stand-in keeps none.
     */
    public void setPrimaryKey(String columnName) {
    }

    public long getColumnCount() {
        return columnNames.size();
    }

    public String getColumnName(long columnIndex) {
        return columnNames.get((int) columnIndex);
    }

    public ColumnType getColumnType(long columnIndex) {
        return columnTypes.get((int) columnIndex);
    }

    /**
     * Returns -1 when the table has no column of that name.
     */
    public long getColumnIndex(String columnName) {
        return columnNames.indexOf(columnName);
    }

    public Row addEmptyRow() {
        Object[] values = new Object[columnTypes.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = columnTypes.get(i) == ColumnType.INTEGER ? (Object) 0L : "";
        }
        Row row = new Row(this, rows.size(), values);
        rows.add(row);
        changed();
        return row;
    }

    public long size() {
        return rows.size();
    }

    public Row getRow(long rowIndex) {
        return rows.get((int) rowIndex);
    }

    /**
     * Removes every row; objects still bound to a removed row become invalid.
     */
    public void clear() {
        for (Row row : rows) {
            row.detach();
        }
        rows.clear();
        changed();
    }

    public long getVersion() {
        return version;
    }

    void changed() {
        version++;
    }
}
