/*
 * Extends okio's Timeout with a process-wide singly linked queue of pending timeouts, sorted by
 * remaining time and guarded by the AsyncTimeout class monitor. enter queues this timeout when a
 * timeout or deadline is set, and exit dequeues it, reporting true when takeNext had already
 * removed it as expired. takeNext waits on the same monitor for the front node to expire.
 * throwIfReached and intercept turn an expired exit into an InterruptedIOException.
 */
package timeouts;

import java.io.IOException;
import java.io.InterruptedIOException;

import okio.Sink;
import okio.Source;
import okio.Timeout;

public class AsyncTimeout extends Timeout {

    /**
     * Sentinel created by the first schedule; real entries start at head.next, so inserts and
     * removals need no empty-list case.
     */
    private static AsyncTimeout head;
    /**
     * Keeps enter and exit paired; a second enter before exit throws.
     */
    private boolean inQueue;
    private AsyncTimeout next;
    /**
     * Absolute System.nanoTime value at which this node expires.
     */
    private long timeoutAt;

    private static synchronized void schedule(AsyncTimeout node, long timeoutNanos, boolean hasDeadline) {
        if (head == null) {
            head = new AsyncTimeout();
            new Watchdog().start();
        }
        long now = System.nanoTime();
        if (timeoutNanos != 0 && hasDeadline) {
            // The earlier limit wins: now=1000, timeout 500, deadline 1200 gives min(500,
            // 200)=200, so timeoutAt=1200.
            node.timeoutAt = now + Math.min(timeoutNanos, node.deadlineNanoTime() - now);
        } else if (timeoutNanos != 0) {
            node.timeoutAt = now + timeoutNanos;
        } else if (hasDeadline) {
            node.timeoutAt = node.deadlineNanoTime();
        } else {
            // enter only schedules when one of the two is set, so reaching here breaks that
            // precondition.
            throw new AssertionError();
        }
        // Keep the queue sorted by remaining time; wake the watchdog if the node becomes first.
        long remainingNanos = node.remainingNanos(now);
        AsyncTimeout prev = head;
        while (true) {
            // Strict < puts a node after others with equal remaining time, keeping equal timeouts
            // in arrival order.
            if (prev.next == null || remainingNanos < prev.next.remainingNanos(now)) {
                node.next = prev.next;
                prev.next = node;
                if (prev == head) {
                    // Only a new front node can shorten the current wait, so deeper inserts skip
                    // notify.
                    AsyncTimeout.class.notify();
                    return;
                }
                return;
            }
            prev = prev.next;
        }
    }

    // Returns true when the node was no longer queued, i.e. it has already timed out.
    private static synchronized boolean cancel(AsyncTimeout node) {
        AsyncTimeout prev = head;
        // Linear scan; the found node is unlinked and its next cleared so it can be queued again.
        while (prev != null) {
            if (prev.next == node) {
                prev.next = node.next;
                node.next = null;
                return false;
            }
            prev = prev.next;
        }
        return true;
    }

    private long remainingNanos(long now) {
        return this.timeoutAt - now;
    }

    protected void timedOut() {
    }

    public final Sink sink(Sink sink) {
        return new TimeoutSink(this, sink);
    }

    public final Source source(Source source) {
        return new TimeoutSource(this, source);
    }

    // Removes and returns the expired head node, or waits and returns null.
    static synchronized AsyncTimeout takeNext() throws InterruptedException {
        long waitNanos;
        AsyncTimeout result = null;
        AsyncTimeout next = head.next;
        // Untimed wait until schedule notifies; null is returned, so the caller must call again.
        if (next == null) {
            AsyncTimeout.class.wait();
        } else {
            waitNanos = next.remainingNanos(System.nanoTime());
            if (waitNanos > 0) {
                // Object.wait takes millis plus leftover nanos: 2,500,000 ns becomes 2 ms and
                // 500,000 ns.
                long waitMillis = waitNanos / 1000000;
                AsyncTimeout.class.wait(waitMillis, (int) (waitNanos - (1000000 * waitMillis)));
            } else {
                // Removing the expired node here makes a later cancel miss it, so exit reports
                // true.
                head.next = next.next;
                next.next = null;
                return next;
            }
        }

        // Null after any wait, since the queue may have changed meanwhile.
        return result;
    }

    protected IOException newTimeoutException(IOException cause) {
        InterruptedIOException ioe = new InterruptedIOException("timeout");
        if (cause != null) {
            ioe.initCause(cause);
        }
        return ioe;
    }

    /**
     * exit runs regardless of throwOnTimeout, so the node always leaves the queue.
     */
    final void throwIfReached(boolean throwOnTimeout) throws IOException {
        if (exit() && throwOnTimeout) {
            throw newTimeoutException(null);
        }
    }

    /**
     * If the timeout fired, cause is wrapped as the cause of a timeout exception; otherwise it is
     * returned unchanged.
     */
    final IOException intercept(IOException cause) {
        return exit() ? newTimeoutException(cause) : cause;
    }

    public final void enter() {
        if (this.inQueue) {
            throw new IllegalStateException("Unbalanced enter/exit");
        }
        long timeoutNanos = timeoutNanos();
        boolean hasDeadline = hasDeadline();
        // With neither limit set nothing is queued and inQueue stays false, so exit returns false.
        if (timeoutNanos != 0 || hasDeadline) {
            this.inQueue = true;
            schedule(this, timeoutNanos, hasDeadline);
        }
    }

    public final boolean exit() {
        if (!this.inQueue) {
            return false;
        }
        this.inQueue = false;
        return cancel(this);
    }
}
