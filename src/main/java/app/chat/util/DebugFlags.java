/*
 * A single static flag, false until some code sets it.
 */
package app.chat.util;

/** Debug switches of the chat code; ChatHostBase.isDebugEnabled reads this one. */
public final class DebugFlags {
    public static boolean enabled;
}
