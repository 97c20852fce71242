// Stand-in for AndroidX datastore-preferences PreferenceDataStoreDelegateKt (androidx.datastore.preferences.PreferenceDataStoreDelegateKt): only the members this app calls.
package androidx.datastore.preferences;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;

/** The preferences data store delegate's defaults. */
public final class PreferenceDataStoreDelegateKt {
    private PreferenceDataStoreDelegateKt() {}

    /** The default migrations: none. */
    public static final class ScopeDefaults implements Function1<Context, List<Object>> {
        public static final ScopeDefaults INSTANCE = new ScopeDefaults();

        private ScopeDefaults() {}

        @Override
        public List<Object> invoke(Context context) {
            return Collections.emptyList();
        }
    }
}
