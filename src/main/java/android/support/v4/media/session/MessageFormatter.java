/*
 * Fills a message template positionally and never fails when the counts of placeholders and
 * arguments differ.
 */
package android.support.v4.media.session;

/**
 * Builds check-failure messages: each {@code %s} of the template takes the next argument in turn;
 * arguments left over are appended in square brackets, and missing ones leave {@code %s} as it is.
 */
public final class MessageFormatter {

    public static String format(String template, Object... args) {
        // A null template becomes "null", so the search below never meets a null string.
        template = String.valueOf(template);
        if (args == null) {
            // A null array counts as one argument, so it fills the first %s or shows up in the
            // trailing brackets.
            args = new Object[]{"(Object[])null"};
        }
        StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
        int start = 0;
        int i = 0;
        while (i < args.length) {
            int placeholder = template.indexOf("%s", start);
            // The loop stops at the last placeholder, and any arguments still unused go to the
            // brackets below.
            if (placeholder == -1) {
                break;
            }
            builder.append(template, start, placeholder).append(args[i++]);
            start = placeholder + 2;
        }
        builder.append(template, start, template.length());
        // For example, format("x=%s", 1, 2, 3) gives "x=1 [2, 3]", and format("%s and %s", "a")
        // gives "a and %s".
        if (i < args.length) {
            builder.append(" [").append(args[i++]);
            while (i < args.length) {
                builder.append(", ").append(args[i++]);
            }
            builder.append(']');
        }
        return builder.toString();
    }
}
