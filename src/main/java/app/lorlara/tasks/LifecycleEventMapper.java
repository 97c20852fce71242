/*
 * Builds, once at class load, an int table indexed by Lifecycle.Event ordinal. It gives each of
 * the seven events a case number from 1 to 7, so that ON_STOP, for example, yields 2.
 */
package app.lorlara.tasks;

import androidx.lifecycle.Lifecycle;

// Maps lifecycle events to the case numbers used in switches over them
public abstract class LifecycleEventMapper {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        // The table is sized from values() at run time, so an event constant found only in another
        // library build still has a slot; that slot stays 0 and falls to a switch's default.
        int[] ordinals = new int[Lifecycle.Event.values().length];
        try {
            // Each entry has its own catch, so a constant missing at run time skips only that one
            // entry.
            ordinals[Lifecycle.Event.ON_RESUME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[Lifecycle.Event.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[Lifecycle.Event.ON_DESTROY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[Lifecycle.Event.ON_CREATE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[Lifecycle.Event.ON_START.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[Lifecycle.Event.ON_PAUSE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[Lifecycle.Event.ON_ANY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = ordinals;
    }
}
