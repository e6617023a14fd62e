package io.realm;

import io.realm.internal.Row;

import java.util.AbstractList;
import java.util.List;

/**
 * Stand-in for Realm for Android 0.8x (no package registry serves it, and its core is native code):
 * the live results of a query. Whenever the table has changed since the last look, the query runs
 * again, so a table that was cleared and filled again shows only its new rows. get returns a new
 * object bound to the row, as Realm did.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private List<Row> rows;
    private long version = -1;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int location) {
        return query.realm.get(query.clazz, rows().get(location));
    }

    @Override
    public int size() {
        return rows().size();
    }

    /**
     * A query on these results only.
     */
    public RealmQuery<E> where() {
        return new RealmQuery<E>(this);
    }

    Realm getRealm() {
        return query.realm;
    }

    Class<E> getModelClass() {
        return query.clazz;
    }

    RealmQuery<E> getQuery() {
        return query;
    }

    private List<Row> rows() {
        long tableVersion = query.getTable().getVersion();
        if (tableVersion != version) {
            rows = query.findRows();
            version = tableVersion;
        }
        return rows;
    }
}
