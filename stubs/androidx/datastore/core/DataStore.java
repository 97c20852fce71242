// Stand-in for AndroidX DataStore's androidx.datastore.core.DataStore: only the members this app reaches.
package androidx.datastore.core;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;

/** Stored data: read as a flow, replaced through a suspending transform of the current value. */
public interface DataStore {
    Flow getData();

    Object updateData(Function2 transform, Continuation continuation);
}
