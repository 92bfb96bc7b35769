// Stand-in for Realm's io.realm.Realm: the served Realm needs a native library built for Android
// devices and a Gradle bytecode transform, so it can't run on a JVM. A small object store doing
// the real work: rows per model class keyed by their @PrimaryKey value, shared by every instance
// in the process and saved with Gson to a file under the app's files folder.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A handle on the process-wide store. Every instance sees the same rows.
 */
public class Realm implements Closeable {

    /** Guards every read and write of the store. */
    static final Object LOCK = new Object();

    private static final String FILE_NAME = "default.realm";

    /** Rows per model class, keyed by primary key, in insertion order. */
    private static final Map<Class<?>, LinkedHashMap<Object, RealmObject>> TABLES = new LinkedHashMap<>();

    private static final Gson GSON = new Gson();

    private static File storeFile;

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * Records the store file under the app's files folder and (re)loads the store from it. A
     * missing file gives an empty store.
     */
    public static void init(Context context) {
        synchronized (LOCK) {
            storeFile = new File(context.getFilesDir(), FILE_NAME);
            load();
        }
    }

    /** Every configuration opens the one shared store. */
    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(type);
    }

    /**
     * Runs the transaction while holding the store lock, then writes the store to its file.
     */
    public void executeTransaction(Transaction transaction) {
        synchronized (LOCK) {
            transaction.execute(this);
            save();
        }
    }

    /**
     * Creates a new object of the given class with its primary key set, and stores it.
     */
    public <E extends RealmObject> E createObject(Class<E> type, Object primaryKeyValue) {
        try {
            Constructor<E> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            E object = constructor.newInstance();
            RealmObject.primaryKeyField(type).set(object, primaryKeyValue);
            synchronized (LOCK) {
                put(object);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }

    /**
     * Stores each object by its primary key, replacing a row with the same key.
     */
    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        synchronized (LOCK) {
            for (RealmObject object : objects) {
                put(object);
            }
        }
    }

    /**
     * True when the store holds no rows at all.
     */
    public boolean isEmpty() {
        synchronized (LOCK) {
            for (Map<Object, RealmObject> table : TABLES.values()) {
                if (!table.isEmpty()) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * The store is shared by all instances and stays open, so there is nothing to release.
     */
    @Override
    public void close() {
    }

    /** The stored rows of one class, in insertion order. Callers hold LOCK. */
    static Collection<RealmObject> rows(Class<?> type) {
        Map<Object, RealmObject> table = TABLES.get(type);
        return table == null ? new ArrayList<>() : table.values();
    }

    static void deleteRow(RealmObject object) {
        synchronized (LOCK) {
            Map<Object, RealmObject> table = TABLES.get(object.getClass());
            if (table != null) {
                table.remove(RealmObject.primaryKeyOf(object));
            }
        }
    }

    private static void put(RealmObject object) {
        TABLES.computeIfAbsent(object.getClass(), type -> new LinkedHashMap<>())
                .put(RealmObject.primaryKeyOf(object), object);
    }

    /** Writes {"class name": [rows...], ...} to the store file. */
    private static void save() {
        if (storeFile == null) {
            return;
        }
        JsonObject root = new JsonObject();
        for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> entry : TABLES.entrySet()) {
            JsonArray rows = new JsonArray();
            for (RealmObject row : entry.getValue().values()) {
                rows.add(GSON.toJsonTree(row, row.getClass()));
            }
            root.add(entry.getKey().getName(), rows);
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(storeFile), StandardCharsets.UTF_8)) {
            GSON.toJson(root, writer);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + storeFile, e);
        }
    }

    /** Replaces the store's rows with those in the store file, if there is one. */
    private static void load() {
        TABLES.clear();
        if (!storeFile.exists()) {
            return;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(storeFile), StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                Class<?> type = Class.forName(entry.getKey());
                for (JsonElement row : entry.getValue().getAsJsonArray()) {
                    put((RealmObject) GSON.fromJson(row, type));
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read " + storeFile, e);
        }
    }
}
