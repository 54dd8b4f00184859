package timeouts;

import java.io.IOException;

import okio.Buffer;
import okio.Source;
import okio.Timeout;

/**
 * Wraps a source so that each read and close runs inside the AsyncTimeout's enter/exit, and a
 * timeout that fired during the call is reported as an IOException.
 */
final class TimeoutSource implements Source {
    private final AsyncTimeout timeout;
    private final Source source;

    TimeoutSource(AsyncTimeout timeout, Source source) {
        this.timeout = timeout;
        this.source = source;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        boolean throwOnTimeout = false;
        timeout.enter();
        try {
            long result = source.read(sink, byteCount);
            throwOnTimeout = true;
            return result;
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
            source.close();
            throwOnTimeout = true;
        } catch (IOException e) {
            throw timeout.intercept(e);
        } finally {
            timeout.throwIfReached(throwOnTimeout);
        }
    }

    @Override
    public Timeout timeout() {
        return timeout;
    }
}
