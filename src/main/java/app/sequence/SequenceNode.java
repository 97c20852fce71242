/*
 * A lazy sequence with two shapes, chosen by kind. One maps over another SequenceNode with a
 * one-argument transform and is iterated by MappingIterator. The other is built from an input
 * string with a two-argument transform and is iterated by SequenceIterator. Only the string form
 * null-checks its input.
 */
package app.sequence;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function2;

import iteration.SequenceIterator;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class SequenceNode implements Sequence {
    // 0: mapped over another node, 1: built from an input string
    public final int kind;
    public final Object value;
    public final Object transform;

    public SequenceNode(SequenceNode value, Function1 transform)
    {
        kind = 0;
        this.value = value;
        this.transform = transform;
    }

    public SequenceNode(String value, Function2 transform)
    {
        kind = 1;
        Intrinsics.checkNotNullParameter(value, "input");
        this.value = value;
        this.transform = transform;
    }

    @Override
    public final Iterator iterator() {
        switch (kind){
            case 0:
                return new MappingIterator(this);
            default:
                return new SequenceIterator(this);
        }
    }
}
