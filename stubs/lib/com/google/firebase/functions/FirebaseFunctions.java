/*
 * Stand-in for Firebase Functions (com.google.firebase:firebase-functions, not served here): the
 * callable client the app uses. Calls go to <base>/<name>, where the base is the system property
 * "functions.baseUrl" or, without it, the real Cloud Functions URL of the default FirebaseApp's
 * project (us-central1).
 */
package com.google.firebase.functions;

import com.google.firebase.FirebaseApp;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseFunctions {
    public static final String BASE_URL_PROPERTY = "functions.baseUrl";
    private static final Executor EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "firebase-functions");
        thread.setDaemon(true);
        return thread;
    });
    private static FirebaseFunctions instance;

    public static synchronized FirebaseFunctions getInstance() {
        if (instance == null) instance = new FirebaseFunctions();
        return instance;
    }

    private FirebaseFunctions() {
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(baseUrl() + "/" + name, EXECUTOR);
    }

    private static String baseUrl() {
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (base != null && !base.isEmpty()) return base;
        return "https://us-central1-" + FirebaseApp.getInstance().getOptions().getProjectId()
                + ".cloudfunctions.net";
    }
}
