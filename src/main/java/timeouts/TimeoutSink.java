/*
 * Brackets an okio Sink's calls with an AsyncTimeout. Each method calls enter() first, runs the
 * delegate, hands any IOException to intercept(), and always ends with throwIfReached() in
 * finally. All three methods repeat this one pattern, and timeout() exposes the same AsyncTimeout
 * object that brackets them.
 */
package timeouts;

import java.io.IOException;

import okio.Buffer;
import okio.Sink;
import okio.Timeout;

/**
 * Wraps a sink so that each write, flush and close runs inside the AsyncTimeout's enter/exit, and a
 * timeout that fired during the call is reported as an IOException.
 */
final class TimeoutSink implements Sink {
    private final AsyncTimeout timeout;
    private final Sink sink;

    TimeoutSink(AsyncTimeout timeout, Sink sink) {
        this.timeout = timeout;
        this.sink = sink;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        // Set only after the delegate returns normally, so throwIfReached learns whether the call
        // completed; a failed call reports through intercept instead.
        boolean throwOnTimeout = false;
        timeout.enter();
        try {
            sink.write(source, byteCount);
            throwOnTimeout = true;
        } catch (IOException e) {
            throw timeout.intercept(e);
        } finally {
            timeout.throwIfReached(throwOnTimeout);
        }
    }

    @Override
    public void flush() throws IOException {
        boolean throwOnTimeout = false;
        timeout.enter();
        try {
            sink.flush();
            throwOnTimeout = true;
        } catch (IOException e) {
            throw timeout.intercept(e);
        } finally {
            timeout.throwIfReached(throwOnTimeout);
        }
    }

    @Override
    public void close() throws IOException {
        boolean throwOnTimeout = false;
        timeout.enter();
        try {
            sink.close();
            throwOnTimeout = true;
        } catch (IOException e) {
            throw timeout.intercept(e);
        } finally {
            timeout.throwIfReached(throwOnTimeout);
        }
    }

    /**
     * Returns the wrapping AsyncTimeout, not the delegate's own Timeout.
     */
    @Override
    public Timeout timeout() {
        return timeout;
    }
}
