package com.prinonex.healthmemo.realmResponse;

import io.realm.RealmObject;

/**
 * Realm-stored summary with a title, note, owner and count; there are no checks, and count
 * defaults to 0.
 */
public class SecondReportResult extends RealmObject{
    private String title;
    private String note;
    private String owner;
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }
}
