package com.alritra.gamesdk.data;

import android.content.Context;

import io.realm.Realm;

/**
 * Opens the local store (Realm) and runs transactions on its own Realm instance.
 */
public class DataManager {
    private static final DataManager ins = new DataManager();
    private Realm realm;

    public static DataManager getInstance() {
        return ins;
    }

    public void init(Context context) {
        // Realm.init must come before getDefaultInstance.
        Realm.init(context);
        realm = Realm.getDefaultInstance();
    }

    /**
     * Runs the transaction at once on this manager's instance, as a transaction of its own
     * (committed on return), apart from any transaction the caller has open on another instance.
     */
    public void execute(Realm.Transaction transaction) {
        // Reopens after release, so execute works again. A Realm instance belongs to the thread
        // that opened it.
        if (realm == null || realm.isClosed())
            realm = Realm.getDefaultInstance();
        realm.executeTransaction(transaction);
    }

    public void release() {
        // A second call does nothing.
        if (realm != null && !realm.isClosed())
            realm.close();
    }
}
