package io.realm.exceptions;

/**
 * Stand-in for Realm for Android 0.8x (no package registry serves it, and its core is native code):
 * thrown by a proxy's validateTable when a stored table does not match its model class.
 */
public class RealmMigrationNeededException extends RuntimeException {

    public RealmMigrationNeededException(String canonicalRealmPath, String message) {
        // The path is dropped in this stub, unlike Realm, whose exception keeps it for getPath.
        super(message);
    }
}
