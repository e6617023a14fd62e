package io.realm;

import io.realm.internal.ColumnType;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm for Android 0.8x (no package registry serves it, and its core is native code):
 * a query on one model's table. Field names are column names (the JSON keys, e.g. "issue_id").
 * Conditions are joined by "and" until or() starts a new alternative, so a row matches when it
 * meets every condition of at least one alternative. A query made by RealmResults.where() only
 * looks at the rows of those results.
 */
public class RealmQuery<E extends RealmObject> {
    final Realm realm;
    final Class<E> clazz;
    private final Table table;
    private final RealmResults<E> source;
    private final List<List<Condition>> alternatives = new ArrayList<List<Condition>>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this(realm, clazz, null);
    }

    RealmQuery(RealmResults<E> source) {
        this(source.getRealm(), source.getModelClass(), source);
    }

    private RealmQuery(Realm realm, Class<E> clazz, RealmResults<E> source) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = realm.getTable(clazz);
        this.source = source;
        alternatives.add(new ArrayList<Condition>());
    }

    public RealmQuery<E> equalTo(String fieldName, int value) {
        return add(fieldName, Long.valueOf(value));
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, value);
    }

    public RealmQuery<E> or() {
        alternatives.add(new ArrayList<Condition>());
        return this;
    }

    /**
     * The results keep the conditions given so far and follow later changes of the table.
     */
    public RealmResults<E> findAll() {
        RealmQuery<E> copy = new RealmQuery<E>(realm, clazz, source);
        copy.alternatives.clear();
        for (List<Condition> conditions : alternatives) {
            copy.alternatives.add(new ArrayList<Condition>(conditions));
        }
        return new RealmResults<E>(copy);
    }

    /**
     * Returns null when no object matches.
     */
    public E findFirst() {
        List<Row> rows = findRows();
        return rows.isEmpty() ? null : realm.get(clazz, rows.get(0));
    }

    Table getTable() {
        return table;
    }

    /**
     * The matching rows, in table order.
     */
    List<Row> findRows() {
        List<Row> rows = new ArrayList<Row>();
        for (long i = 0; i < table.size(); i++) {
            Row row = table.getRow(i);
            if (matches(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private boolean matches(Row row) {
        if (source != null && !source.getQuery().matches(row)) {
            return false;
        }
        for (List<Condition> conditions : alternatives) {
            boolean all = true;
            for (Condition condition : conditions) {
                all = all && condition.value.equals(valueOf(row, condition.columnIndex));
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private Object valueOf(Row row, long columnIndex) {
        if (table.getColumnType(columnIndex) == ColumnType.INTEGER) {
            return row.getLong(columnIndex);
        }
        return row.getString(columnIndex);
    }

    private RealmQuery<E> add(String fieldName, Object value) {
        // An unknown field is kept as column -1 and fails only when rows are read. A value of the
        // other type simply matches nothing. Realm throws IllegalArgumentException at once for
        // both.
        alternatives.get(alternatives.size() - 1).add(new Condition(table.getColumnIndex(fieldName), value));
        return this;
    }

    private static class Condition {
        final long columnIndex;
        final Object value;

        Condition(long columnIndex, Object value) {
            this.columnIndex = columnIndex;
            this.value = value;
        }
    }
}
