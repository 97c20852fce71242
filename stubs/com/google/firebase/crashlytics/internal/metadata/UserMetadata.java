// Stand-in for Firebase Crashlytics' com.google.firebase.crashlytics.internal.metadata.UserMetadata.
package com.google.firebase.crashlytics.internal.metadata;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A session's user id and custom keys. A changed value is marked and written by a task on the
 * disk-write worker. {@code w} is the obfuscated name of {@code userIdRef}.
 */
public final class UserMetadata {
    public final String sessionId;
    public final MetaDataStore store;
    public final ExecutorService diskWrite;
    public final AtomicMarkableReference<String> userIdRef = new AtomicMarkableReference<>(null, false);
    public final AtomicMarkableReference<String> w = userIdRef;
    public final SerializeableKeysMap customKeys = new SerializeableKeysMap(this, false);
    public final SerializeableKeysMap internalKeys = new SerializeableKeysMap(this, true);

    public UserMetadata(String sessionId, MetaDataStore store, ExecutorService diskWrite) {
        this.sessionId = sessionId;
        this.store = store;
        this.diskWrite = diskWrite;
    }

    /** Keys with the state of their pending write: a changed map is marked until written. */
    public static final class SerializeableKeysMap {
        public final UserMetadata owner;
        public final boolean internal;
        public final AtomicMarkableReference<KeysMap> keysRef = new AtomicMarkableReference<>(new KeysMap(), false);
        public final AtomicReference<Runnable> pendingWrite = new AtomicReference<>(null);

        SerializeableKeysMap(UserMetadata owner, boolean internal) {
            this.owner = owner;
            this.internal = internal;
        }

        /**
         * Sets a key and marks the map changed; a write of the keys is queued on the disk-write
         * worker unless one is already pending. Returns whether the map changed.
         */
        public boolean setValue(String key, String value) {
            synchronized (this) {
                if (!keysRef.getReference().setValue(key, value)) {
                    return false;
                }
                keysRef.set(keysRef.getReference(), true);
            }
            Runnable write = new Runnable() {
                @Override
                public void run() {
                    pendingWrite.set(null);
                    java.util.Map<String, String> snapshot = null;
                    synchronized (SerializeableKeysMap.this) {
                        if (keysRef.isMarked()) {
                            KeysMap keys = keysRef.getReference();
                            synchronized (keys) {
                                snapshot = java.util.Collections.unmodifiableMap(new java.util.HashMap<>(keys.values));
                            }
                            keysRef.set(keys, false);
                        }
                    }
                    if (snapshot != null) {
                        owner.store.writeKeys(owner.sessionId, snapshot, internal);
                    }
                }
            };
            if (pendingWrite.compareAndSet(null, write)) {
                owner.diskWrite.submit(write);
            }
            return true;
        }
    }
}
