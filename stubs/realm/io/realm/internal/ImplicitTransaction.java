package io.realm.internal;

import java.util.Map;

/**
 * Stand-in for Realm for Android 0.8x (no package registry serves it, and its core is native code):
 * the view of a Realm's tables that the proxies' initTable and validateTable work on.
 */
public class ImplicitTransaction {
    private final String path;
    private final Map<String, Table> tables;

    public ImplicitTransaction(String path, Map<String, Table> tables) {
        this.path = path;
        this.tables = tables;
    }

    public boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    /**
     * Creates an empty table when there is none of that name.
     */
    public Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            table = new Table(name);
            tables.put(name, table);
        }
        return table;
    }

    public String getPath() {
        return path;
    }
}
