/*
 * Persists objects with Java serialization, one file per key, named by the MD5 of the key so that
 * any key string makes a valid file name. Saving and removing are static; reading needs an
 * instance only to fix the cast type. All three lock on the class, so a read never sees a file
 * half written by this process. Failures are logged and swallowed.
 */
package common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import others.base.FrameApplication;

/**
 * Serializable objects kept as files under FrameApplication.fileCachePath, one file per key (named
 * by the key's hash), so they outlive the process. Writes are static; reads go through an
 * instance typed with the stored class. A missing or unreadable entry reads as null.
 */
public class ObjectCache<T> {

    private static File fileFor(String key) {
        return new File(FrameApplication.fileCachePath, Digest.hash(key));
    }

    public static synchronized void save(String key, Object value) {
        try {
            File file = fileFor(key);
            // Creates the cache folder on first save, since writing into a missing folder would
            // fail.
            file.getParentFile().mkdirs();
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            // The finally closes the stream even when writeObject throws, for example for a value
            // that holds a non-serializable field.
            try {
                out.writeObject(value);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Logger.error("ObjectCache", "save " + key + ": " + e);
        }
    }

    public static void put(String key, Object value) {
        save(key, value);
    }

    public static synchronized void remove(String key) {
        try {
            fileFor(key).delete();
        } catch (Exception e) {
            Logger.error("ObjectCache", "remove " + key + ": " + e);
        }
    }

    @SuppressWarnings("unchecked")
    public T get(String key) {
        synchronized (ObjectCache.class) {
            try {
                File file = fileFor(key);
                if (!file.exists()) {
                    return null;
                }
                ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
                try {
                    // The cast is unchecked. A file saved with another type comes back here
                    // without error and fails later with ClassCastException, where the caller uses
                    // it as T.
                    return (T) in.readObject();
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                Logger.error("ObjectCache", "read " + key + ": " + e);
                return null;
            }
        }
    }

    public T load(String key) {
        return get(key);
    }

    public T read(String key) {
        return get(key);
    }
}
