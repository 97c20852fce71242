/*
 * Three static forwarders: sendTierRedeem passes its activity, user and tier straight to
 * rewards.FlowBuilder.notifyTierReward, while create and wrap expose the Kotlin coroutine
 * intrinsics. A suspend block becomes a coroutine in two calls: create first, then wrap on its
 * result.
 */
package app.flow;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

/**
 * Static helpers merged under one name: re-sending a tier redeem from the event list, and the two
 * steps that start a suspend block as a coroutine (create it, then intercept it with its
 * dispatcher), as CommonUtils.runWithErrorCallback does.
 */
public final class FlowBuilder {

    /** Plays the tier reward of a tier_redeem event again (its user and tier). */
    public static void sendTierRedeem(AppCompatActivity activity, String user, String tier) {
        rewards.FlowBuilder.notifyTierReward(activity, user, tier);
    }

    /**
     * The returned continuation has not started yet; resuming it runs block on receiver, and
     * completion gets the outcome.
     */
    public static Continuation create(Function2 block, Object receiver, Continuation completion) {
        return IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion);
    }

    /**
     * Returns the continuation bound to its context's dispatcher, so resuming create's result
     * through it starts the block on that dispatcher and not on the calling thread.
     */
    public static Object wrap(Continuation continuation) {
        return IntrinsicsKt.intercepted(continuation);
    }
}
