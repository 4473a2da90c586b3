/*
 * Stand-in for the Realm database (io.realm), whose native library does not load on the JVM.
 * Only the members this app calls. Objects are kept, per class, in a file of the configuration's
 * name in the app's files folder: what one instance commits, the next one reads.
 */
package io.realm;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.realm.annotations.PrimaryKey;

public class Realm {

    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final File file;
    private HashMap<String, ArrayList<RealmObject>> transaction;
    private boolean closed;

    private Realm(File file) {
        this.file = file;
    }

    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /**
     * A fresh object on each call; Realm instead returns the thread's cached instance and counts
     * each open against close.
     */
    public static Realm getDefaultInstance() {
        return new Realm(new File(applicationContext.getFilesDir(), defaultConfiguration.name));
    }

    /**
     * Reads the file once, so these results never change with later commits, unlike Realm's live
     * results.
     */
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(clazz, read());
    }

    /**
     * Snapshots the file without locking; of two overlapping transactions the last commit wins,
     * whereas Realm makes a second writer wait.
     */
    public void beginTransaction() {
        checkOpen();
        transaction = read();
    }

    public void delete(Class<? extends RealmObject> clazz) {
        transaction.remove(clazz.getName());
    }

    /**
     * Stores each object; one whose primary key equals a stored object's replaces it.
     */
    public <E extends RealmObject> void copyToRealmOrUpdate(Iterable<E> objects) {
        for (E object : objects) {
            String key = object.getClass().getName();
            if (!transaction.containsKey(key)) {
                transaction.put(key, new ArrayList<RealmObject>());
            }
            List<RealmObject> stored = transaction.get(key);
            Object id = primaryKey(object);
            for (int i = stored.size() - 1; i >= 0; i--) {
                if (id != null && id.equals(primaryKey(stored.get(i)))) {
                    stored.remove(i);
                }
            }
            stored.add(object);
        }
    }

    public void commitTransaction() {
        synchronized (Realm.class) {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeObject(transaction);
            } catch (IOException e) {
                throw new IllegalStateException("Could not write " + file, e);
            }
        }
        transaction = null;
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm is closed");
        }
    }

    @SuppressWarnings("unchecked")
    private HashMap<String, ArrayList<RealmObject>> read() {
        synchronized (Realm.class) {
            if (!file.exists()) {
                return new HashMap<>();
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return (HashMap<String, ArrayList<RealmObject>>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Could not read " + file, e);
            }
        }
    }

    private static Object primaryKey(Object object) {
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                try {
                    field.setAccessible(true);
                    return field.get(object);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }
}
