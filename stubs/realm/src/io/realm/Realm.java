// Stand-in for io.realm (Realm has no build that runs on a JVM): rows kept per class in memory
// and saved with Gson to a file in the app's files dir at each commit.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {
    /** Held by a transaction (reentrant, so a nested one on the same thread runs inside it). */
    static final ReentrantLock LOCK = new ReentrantLock();
    private static final Map<String, List<RealmObject>> ROWS = new HashMap<>();
    private static final Gson GSON = new Gson();
    private static File file;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    /** Points the store at the app's files dir and loads what was saved there. */
    public static void init(Context context) {
        LOCK.lock();
        try {
            file = new File(context.getFilesDir(), "default.realm.json");
            ROWS.clear();
            if (file.exists()) {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    Class<?> cls = Class.forName(e.getKey());
                    for (JsonElement row : e.getValue().getAsJsonArray())
                        rows(cls).add((RealmObject) GSON.fromJson(row, cls));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            LOCK.unlock();
        }
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            commitTransaction();
        }
    }

    public void beginTransaction() {
        LOCK.lock();
    }

    /** Saves every row to the file and ends the transaction. */
    public void commitTransaction() {
        try {
            if (file != null) {
                try (Writer w = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
                    GSON.toJson(ROWS, w);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            LOCK.unlock();
        }
    }

    public void close() {
        // Only sets a flag; Realm also releases the instance's resources.
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        // A duplicate primary key replaces the row here; Realm's copyToRealm throws instead.
        return copyToRealmOrUpdate(object);
    }

    /** Stores the object, replacing the row with the same primary key. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        // No transaction check and no managed copy: the given object is stored and returned,
        // unlike Realm.
        List<RealmObject> rows = rows(object.getClass());
        for (Field f : object.getClass().getDeclaredFields()) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                String key = value(object, f.getName());
                for (int i = 0; i < rows.size(); i++) {
                    if (Objects.equals(key, value(rows.get(i), f.getName()))) {
                        rows.set(i, object);
                        return object;
                    }
                }
            }
        }
        rows.add(object);
        return object;
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> cls) {
        LOCK.lock();
        try {
            return new RealmQuery<>((List<E>) rows(cls));
        } finally {
            LOCK.unlock();
        }
    }

    static List<RealmObject> rows(Class<?> cls) {
        List<RealmObject> rows = ROWS.get(cls.getName());
        if (rows == null)
            ROWS.put(cls.getName(), rows = new ArrayList<>());
        return rows;
    }

    /** The named field of a row as a string (null when unset). */
    static String value(Object row, String field) {
        try {
            Field f = row.getClass().getDeclaredField(field);
            f.setAccessible(true);
            Object v = f.get(row);
            return v == null ? null : v.toString();
        } catch (Exception e) {
            throw new IllegalArgumentException(field, e);
        }
    }
}
