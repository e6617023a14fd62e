package io.realm;

import io.realm.internal.Row;

/**
 * Stand-in for Realm for Android 0.8x (no package registry serves it, and its core is native code):
 * the base class of the stored models. A managed object is an io.realm.XRealmProxy whose realm and
 * row the Realm sets; its getters and setters read and write that row.
 */
public abstract class RealmObject {
    protected Row row;
    protected Realm realm;

    /**
     * False when the object is not bound to a row, or its row was removed from the table.
     */
    public boolean isValid() {
        return row != null && row.isAttached();
    }
}
