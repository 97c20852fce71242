/*
 * Sequence helpers. constrainOnce wraps a sequence in OnceSequence unless it already is one, which
 * avoids double wrapping. toList drains an iterator and returns the shared empty list, a
 * single-element list or an ArrayList, depending on how many elements it found.
 */
package app.sequence;

import kotlin.collections.EmptyList;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SequenceUtils extends SequenceBase {
    public static Sequence constrainOnce(Sequence sequence) {
        return sequence instanceof OnceSequence ? sequence : new OnceSequence(sequence);
    }

    public static List toList(Sequence sequence) {
        Iterator it = sequence.iterator();
        EmptyList emptyList = EmptyList.INSTANCE;
        if (!it.hasNext()) {
            return emptyList;
        }
        Object next = it.next();
        if (!it.hasNext()) {
            return CollectionsKt.listOf(next);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        return arrayList;
    }
}
