/*
 * Consumer that ignores its argument and adds one to a shared AtomicInteger on each call.
 */
package app.chat.ui;

import com.mivivan.lorlara.MainActivity;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

// Class is used to increment counters
public final class CounterConsumer implements Consumer
{
    /**
     * Picks a switch branch, but every branch does the same single increment, including the
     * default for unlisted values.
     */
    public final int index;
    /**
     * Shared with whoever created it; incrementAndGet keeps the count exact when calls come from
     * several threads.
     */
    public final AtomicInteger counter;

    public CounterConsumer(AtomicInteger paramAtomicInteger, int paramInt) {
        index = paramInt;
        counter = paramAtomicInteger;
    }

    @Override
    public final void accept(Object paramObject) {
        switch (index) {
            default:
                int i = MainActivity.DEFAULT_VALUE;
                counter.incrementAndGet();
                return;
            case 1:
                int j = MainActivity.DEFAULT_VALUE;
                counter.incrementAndGet();
                return;
            case 2:
                int k = MainActivity.DEFAULT_VALUE;
                counter.incrementAndGet();
        }
    }
}
