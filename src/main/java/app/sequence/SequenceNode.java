package app.sequence;

import collections.TransformFunction;

import functions.Pipeline;

import iteration.SequenceIterator;

import runtime.Intrinsics;
import runtime.LambdaBase;

import java.util.Iterator;

/**
 * kind selects the iterator: 0 maps transform over the inner node's elements, and any other value
 * iterates this node directly.
 */
public final class SequenceNode implements Sequence {
    // 0: mapped over another node, 1: built from an input string
    public final int kind;
    public final Object value;
    public final LambdaBase transform;

    public SequenceNode(SequenceNode value, TransformFunction transform)
    {
        kind = 0;
        this.value = value;
        this.transform = transform;
    }

    public SequenceNode(String value, Pipeline transform)
    {
        kind = 1;
        // Only this constructor rejects a null value; the node-based one does no check.
        Intrinsics.checkNotNullParameter("input", value);
        this.value = value;
        this.transform = (LambdaBase) transform;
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
