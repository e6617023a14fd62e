package io.realm;

import android.content.Context;

import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Realm for Android 0.8x (no package registry serves it, and its core is native code).
 * A Realm here is a set of in-memory tables, one per model, named "class_" + the model's simple
 * name. Opening it runs each model proxy's initTable and validateTable, which create the columns
 * and set the column numbers the proxies' getters and setters use. Objects are the generated
 * io.realm.XRealmProxy classes bound to a row. Nothing is written to disk, and there is one thread,
 * so checkIfValid has nothing to check.
 */
public final class Realm {

    /**
     * The stored models; in 0.8x the Realm annotation processor wrote this list (ValidationList).
     */
    private static final String[] MODEL_NAMES = {"ReportDataResult", "SecondReportResult", "SharedReportDataResult"};

    private final String path;
    private final Map<String, Table> tables = new LinkedHashMap<String, Table>();
    private final List<WeakReference<RealmBaseAdapter<?>>> adapters = new ArrayList<WeakReference<RealmBaseAdapter<?>>>();

    Realm(String path) {
        this.path = path;
        ImplicitTransaction transaction = new ImplicitTransaction(path, tables);
        Class<?>[] types = {ImplicitTransaction.class};
        try {
            for (String modelName : MODEL_NAMES) {
                invokeProxy(modelName, "initTable", types, transaction);
                invokeProxy(modelName, "validateTable", types, transaction);
            }
        } catch (JSONException e) {
            // initTable and validateTable throw no JSONException.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens a new, empty Realm named default.realm in the app's files directory.
     */
    public static Realm getInstance(Context context) {
        // Real Realm hands back the thread's cached instance and its stored data. Here each call
        // starts empty.
        return new Realm(new File(context.getFilesDir(), "default.realm").getAbsolutePath());
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * Runs the transaction, then tells every adapter built with automatic update. An exception
     * thrown by the transaction is passed on, and what it wrote so far stays.
     */
    public void executeTransaction(Transaction transaction) {
        transaction.execute(this);
        List<WeakReference<RealmBaseAdapter<?>>> registered = new ArrayList<WeakReference<RealmBaseAdapter<?>>>(adapters);
        for (WeakReference<RealmBaseAdapter<?>> reference : registered) {
            RealmBaseAdapter<?> adapter = reference.get();
            if (adapter == null) {
                adapters.remove(reference);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void checkIfValid() {
    }

    public String getPath() {
        return path;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(this, clazz);
    }

    public <E extends RealmObject> RealmResults<E> allObjects(Class<E> clazz) {
        return where(clazz).findAll();
    }

    /**
     * Removes every object of the class.
     */
    public void delete(Class<? extends RealmObject> clazz) {
        // Real Realm throws IllegalStateException outside a transaction. This stub clears anyway.
        getTable(clazz).clear();
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        // Real Realm throws IllegalStateException outside a transaction. This stub adds the row
        // anyway.
        return get(clazz, getTable(clazz).addEmptyRow());
    }

    /**
     * Goes through the proxy's createFromJson. A value of the wrong type throws JSONException after
     * the object has been created.
     */
    public <E extends RealmObject> E createObjectFromJson(Class<E> clazz, JSONObject json) throws JSONException {
        Class<?>[] types = {Realm.class, JSONObject.class, boolean.class};
        return clazz.cast(invokeProxy(clazz.getSimpleName(), "createFromJson", types, this, json, false));
    }

    Table getTable(Class<? extends RealmObject> clazz) {
        return tables.get("class_" + clazz.getSimpleName());
    }

    <E extends RealmObject> E get(Class<E> clazz, Row row) {
        E object;
        try {
            object = clazz.cast(Class.forName(proxyName(clazz.getSimpleName())).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        object.realm = this;
        object.row = row;
        return object;
    }

    void addAdapter(RealmBaseAdapter<?> adapter) {
        adapters.add(new WeakReference<RealmBaseAdapter<?>>(adapter));
    }

    private static String proxyName(String modelName) {
        return "io.realm." + modelName + "RealmProxy";
    }

    /**
     * Calls a static method of a model's proxy; what the method throws is passed on as it is.
     */
    private static Object invokeProxy(String modelName, String methodName, Class<?>[] types, Object... args) throws JSONException {
        try {
            return Class.forName(proxyName(modelName)).getMethod(methodName, types).invoke(null, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof JSONException) {
                throw (JSONException) cause;
            }
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw (Error) cause;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
