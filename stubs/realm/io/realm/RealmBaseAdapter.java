package io.realm;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * Stand-in for Realm for Android 0.8x (no package registry serves it, and its core is native code):
 * a list adapter over live RealmResults. With automatic update it is told (notifyDataSetChanged)
 * each time a transaction of the Realm ends. Subclasses write getView.
 */
public abstract class RealmBaseAdapter<T extends RealmObject> extends BaseAdapter {
    protected LayoutInflater inflater;
    protected RealmResults<T> realmResults;
    protected Context context;

    public RealmBaseAdapter(Context context, RealmResults<T> realmResults, boolean automaticUpdate) {
        this.context = context;
        this.realmResults = realmResults;
        this.inflater = LayoutInflater.from(context);
        if (automaticUpdate) {
            realmResults.getRealm().addAdapter(this);
        }
    }

    @Override
    public int getCount() {
        // Null results throw here, unlike Realm's adapter, which counts them as 0.
        return realmResults.size();
    }

    @Override
    public T getItem(int i) {
        return realmResults.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
