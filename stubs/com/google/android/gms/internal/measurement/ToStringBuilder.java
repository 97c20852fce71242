// Stand-in for Play services' internal to-string helper (com.google.android.gms.internal.measurement).
package com.google.android.gms.internal.measurement;

/**
 * Builds "ClassName{value, value}" from a chain of {@link J1_2} value holders: each holder's
 * {@code r} is a value and {@code s} the next holder; callers append by linking to {@code tail}.
 */
public final class ToStringBuilder {
    private final String className;
    private final J1_2 head = new J1_2(17, false);
    public Object tail = head;

    public ToStringBuilder(String className, int kind) {
        this.className = className;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(32).append(className).append('{');
        String separator = "";
        for (J1_2 holder = (J1_2) head.s; holder != null; holder = (J1_2) holder.s) {
            builder.append(separator).append(holder.r);
            separator = ", ";
        }
        return builder.append('}').toString();
    }
}
