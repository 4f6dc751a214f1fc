// Stands in for the Firebase Realtime Database client (com.google.firebase:firebase-database), which no
// registry here serves and whose server cannot be reached: one in-memory tree for the running app, which
// starts empty. What the server's owner would put in it, a run or a test puts in with setValue.
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;
    private static Application application;

    /** The root of the tree: a Map of child name to String, Long, Double, Boolean or Map. */
    final Map<String, Object> root = new TreeMap<>();
    final List<DatabaseReference.Listening> listenings = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseDatabase getInstance() {
        Application current = ActivityThread.currentApplication();
        if (instance == null || application != current) {
            instance = new FirebaseDatabase();
            application = current;
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    /** Listeners are told on the main thread, as the real client tells them. */
    void post(Runnable runnable) {
        main.post(runnable);
    }

    synchronized void changed(List<String> path) {
        for (DatabaseReference.Listening listening : new ArrayList<>(listenings)) {
            if (listening.touchedBy(path))
                listening.tell();
        }
    }
}
