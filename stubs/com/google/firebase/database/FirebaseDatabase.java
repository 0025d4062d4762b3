// Stand-in for Firebase Realtime Database (firebase-database, not served here; the real database is
// a server). Per FirebaseApp it keeps one JSON tree in memory, read at first use from the file that the system
// property "firebase.database.file" names (no property or no file: an empty tree), so a run or a
// test supplies the data. Listeners get a snapshot of their node on the main looper at once and
// after each change, until they are removed.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps, for the current FirebaseApp, one lazily loaded tree of Maps and plain values that
 * DatabaseReference reads and writes by slash-separated path. tree() loads the file on first use
 * and valueAt walks the keys. setValueAt writes the value, creating missing Maps on the way, and
 * then posts fresh snapshots to every listener whose path is a prefix of the written path or the
 * reverse. Listeners are kept as {path, listener} pairs, and each delivery is posted to the main
 * looper.
 */
public class FirebaseDatabase {
    public static final String FILE_PROPERTY = "firebase.database.file";
    private static FirebaseDatabase instance;

    private final FirebaseApp app;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Object[]> listeners = new ArrayList<>();
    private Object root;

    private FirebaseDatabase(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseDatabase getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseDatabase(app);
        }
        return instance;
    }

    /** The stand-in keeps its tree in memory only; like the real one it refuses late calls. */
    public synchronized void setPersistenceEnabled(boolean enabled) {
        // The enabled flag is ignored here, while Firebase turns disk persistence on with it. Only
        // a tree that has already been loaded counts as earlier use for this check.
        if (root != null) {
            throw new DatabaseException("Calls to setPersistenceEnabled() must be made before any other usage of FirebaseDatabase instance.");
        }
    }

    public DatabaseReference getReference() {
        tree();
        return new DatabaseReference(this, "");
    }

    synchronized Object tree() {
        if (root == null) {
            root = new TreeMap<String, Object>();
            String path = System.getProperty(FILE_PROPERTY);
            if (path != null && new File(path).isFile()) {
                try {
                    root = fromJson(new JSONTokener(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8)).nextValue());
                } catch (IOException | JSONException e) {
                    throw new DatabaseException("Could not read " + path, e);
                }
            }
        }
        return root;
    }

    synchronized Object valueAt(String path) {
        Object node = tree();
        for (String key : keys(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    synchronized void setValueAt(String path, Object value) {
        tree();
        List<String> keys = keys(path);
        if (keys.isEmpty()) {
            root = value == null ? new TreeMap<String, Object>() : value;
        } else {
            if (!(root instanceof Map)) {
                root = new TreeMap<String, Object>();
            }
            Map<String, Object> node = (Map<String, Object>) root;
            for (String key : keys.subList(0, keys.size() - 1)) {
                if (!(node.get(key) instanceof Map)) {
                    node.put(key, new TreeMap<String, Object>());
                }
                node = (Map<String, Object>) node.get(key);
            }
            node.put(keys.get(keys.size() - 1), value);
        }
        for (Object[] entry : new ArrayList<>(listeners)) {
            String listenerPath = (String) entry[0];
            if (listenerPath.startsWith(path) || path.startsWith(listenerPath)) {
                deliver(listenerPath, (ValueEventListener) entry[1]);
            }
        }
    }

    synchronized void addListener(String path, ValueEventListener listener) {
        listeners.add(new Object[]{path, listener});
        deliver(path, listener);
    }

    synchronized void removeListener(String path, ValueEventListener listener) {
        listeners.removeIf(entry -> entry[0].equals(path) && entry[1] == listener);
    }

    private void deliver(String path, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(new DatabaseReference(this, path), valueAt(path));
        mainHandler.post(() -> listener.onDataChange(snapshot));
    }

    static List<String> keys(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    static Object fromJson(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new TreeMap<>();
            for (Iterator<String> it = ((JSONObject) json).keys(); it.hasNext(); ) {
                String key = it.next();
                Object value = fromJson(((JSONObject) json).get(key));
                if (value != null) {
                    map.put(key, value);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (json instanceof JSONArray) {
            Map<String, Object> map = new TreeMap<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                map.put(String.valueOf(i), fromJson(((JSONArray) json).get(i)));
            }
            return map;
        }
        if (json instanceof Integer) {
            return ((Integer) json).longValue();
        }
        return json == JSONObject.NULL ? null : json;
    }
}
