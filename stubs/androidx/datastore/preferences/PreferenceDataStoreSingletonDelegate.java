// Stand-in for AndroidX datastore-preferences PreferenceDataStoreSingletonDelegate (androidx.datastore.preferences.PreferenceDataStoreSingletonDelegate): only the members this app calls.
package androidx.datastore.preferences;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

/** The settings of a named preferences data store: its file name, corruption handler, migrations and scope. */
public final class PreferenceDataStoreSingletonDelegate {
    public final String name;
    public final Object corruptionHandler;
    public final Function1<?, ?> produceMigrations;
    public final CoroutineScope scope;

    public PreferenceDataStoreSingletonDelegate(String name, Object corruptionHandler,
            Function1<?, ?> produceMigrations, CoroutineScope scope) {
        this.name = name;
        this.corruptionHandler = corruptionHandler;
        this.produceMigrations = produceMigrations;
        this.scope = scope;
    }
}
