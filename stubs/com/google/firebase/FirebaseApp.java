// Stand-in for Firebase's com.google.firebase.FirebaseApp.
package com.google.firebase;

import android.util.Log;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * The default Firebase app and its components. A component is created on first request: as in
 * Crashlytics' registrar, a class built from a CrashlyticsCore gets a core that records locally
 * and sends nothing. Other classes are built with their no-argument constructor.
 */
public final class FirebaseApp {
    private static final String TAG = "FirebaseApp";
    private static FirebaseApp instance;

    private final Map<Class<?>, Object> components = new HashMap<>();

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp getInstance() {
        // The app is built on the first call. Firebase's getInstance throws IllegalStateException
        // when FirebaseApp.initializeApp has not run.
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }

    /** The component of the given class, or null when it cannot be built. */
    public synchronized Object get(Class<?> type) {
        Object component = components.get(type);
        if (component == null) {
            component = create(type);
            if (component != null) {
                components.put(type, component);
            }
        }
        return component;
    }

    private static Object create(Class<?> type) {
        try {
            for (Constructor<?> constructor : type.getConstructors()) {
                Class<?>[] parameters = constructor.getParameterTypes();
                if (parameters.length == 1 && parameters[0] == CrashlyticsCore.class) {
                    return constructor.newInstance(new CrashlyticsCore(null));
                }
            }
            return type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "Component " + type.getName() + " is not available", e);
            return null;
        }
    }
}
