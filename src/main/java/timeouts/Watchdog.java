package timeouts;

/**
 * The one daemon thread that waits for the first queued AsyncTimeout to expire and calls its
 * timedOut().
 */
final class Watchdog extends Thread {

    Watchdog() {
        super("AsyncTimeout Watchdog");
        setDaemon(true);
    }

    @Override
    public void run() {
        while (true) {
            try {
                AsyncTimeout timedOut = AsyncTimeout.takeNext();
                if (timedOut != null) {
                    timedOut.timedOut();
                }
            } catch (InterruptedException ignored) {
            }
        }
    }
}
