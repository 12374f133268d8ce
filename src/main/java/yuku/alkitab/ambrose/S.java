/*
 * Builds the one InternalDb lazily on the first getDb call; synchronized so racing first calls
 * share it.
 */
package yuku.alkitab.ambrose;

import yuku.afw.App;
import yuku.alkitab.ambrose.storage.InternalDb;

/**
 * The app's shared singletons.
 */
public class S {
    private static InternalDb db;

    public static synchronized InternalDb getDb() {
        if (db == null) db = new InternalDb(App.context);
        return db;
    }
}
