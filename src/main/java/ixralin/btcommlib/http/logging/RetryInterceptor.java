/*
 * Logs the request once, then sends it down the chain up to MAX_ATTEMPTS times while proceed
 * throws IOException. The first response that arrives ends the loop, whatever its HTTP status, and
 * it is logged and returned. The exception from the third failed attempt is rethrown to the
 * caller.
 */
package ixralin.btcommlib.http.logging;

import ixralin.btcommlib.log.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class RetryInterceptor implements Interceptor {

    public final static Integer MAX_ATTEMPTS = 3;
    private HttpLogger httpLogger = new HttpLogger();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        this.httpLogger.logRequest(request);
        Response response = null;

        // Retries the call until a response arrives or the attempts run out
        int attempts = 0;
        while (response == null && attempts<MAX_ATTEMPTS) {
            try {
                response = chain.proceed(request);
            } catch (IOException e) {
                // Logs the count from before the increment, so the three failures log 0, 1 and 2.
                Logger.d("MHPRetrofitLogger", "Request - " + e.getMessage() + " is not successful - " + attempts);
                attempts++;
                if (attempts == MAX_ATTEMPTS) {
                    Logger.d("MHPRetrofitLogger", "--- HTTP " + request.method() + " REQUEST UNSUCCESSFUL! ---");
                    throw e;
                }
            }
        }

        // The response cannot be null here, because the loop exits only on a response or by
        // throwing.
        this.httpLogger.logResponse(response);
        return response;

    }
}
