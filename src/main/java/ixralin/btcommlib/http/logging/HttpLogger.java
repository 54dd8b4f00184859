/*
 * Writes a debug trace of an OkHttp request or response through Logger: a start line, each header,
 * the body, then an end marker, in that order. Each public method drives its own private step
 * methods in that sequence. Header values and JSON body values under the sensitive names are
 * replaced with a placeholder before they reach the log. If reading a body throws, an error line
 * is logged in place of the body and the end marker is still written.
 */
package ixralin.btcommlib.http.logging;

import ixralin.btcommlib.log.Logger;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import java.io.IOException;
import java.nio.charset.Charset;

public class HttpLogger {
    private static final String TAG = HttpLogger.class.getSimpleName();
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Compared with header names ignoring case, but matched in bodies through a case-sensitive
     * regex, so a body key must be written exactly as listed.
     */
    private static final String SENSITIVE_KEYS[] = new String[]{"pwd", "PswOpen", "Password"};
    /**
     * Only the values of these headers are hidden; their names are still logged.
     */
    private static final String SENSITIVE_HEADERS[] = new String[]{"Authorization", "Proxy-Authorization", "Cookie", "Set-Cookie"};

    private void logBody(String body){
        // The empty line separates the headers from the body in the log output.
        log("");
        log("BODY: " + maskSensitive(body));
    }

    // Hides the values of headers that carry credentials
    private String maskHeader(String name, String value) {
        for (String header : SENSITIVE_HEADERS) {
            if (header.equalsIgnoreCase(name)) {
                return "**OBFUSCATED**";
            }
        }
        for (String key : SENSITIVE_KEYS) {
            if (key.equalsIgnoreCase(name)) {
                return "**OBFUSCATED**";
            }
        }
        return value;
    }

    // Replaces the JSON values of the sensitive keys with a placeholder: a whole JSON string,
    // commas and braces in it included, or else a bare value up to the next comma or brace
    private String maskSensitive( String body) {
        for (String key : SENSITIVE_KEYS) {
            body = body.replaceAll("(?<=\"" + key + "\":)(\\s*\"(\\\\.|[^\"\\\\])*\"|.*?(?=[,}]))", " **OBFUSCATED**");
        }
        return body;
    }

    private void logRequestLine(Request request){
        log("--> " + request.method() + " " + request.url());
    }

    private void logResponseLine(Response response){
        log("<-- " + response.request().url() + " RESPONSE " + response.code() + " " + response.message());
    }

    private void logRequestHeaders(Request request){
        Headers headers = request.headers();
        int headersCount = headers.size();
        for (int i = 0; i < headersCount; i++) {
            String name = headers.name(i);
            String val = maskHeader(name, headers.value(i));
            log(name + ": " + val);
        }
    }

    private void logResponseHeaders(Response response){
        Headers headers = response.headers();
        int headersCount = headers.size();
        for (int i = 0; i < headersCount; i++) {
            String name = headers.name(i);
            String val = maskHeader(name, headers.value(i));
            log(name + ": " + val);
        }
    }

    private void log(String s){
        Logger.d(TAG, s);
    }

    private void logRequestBody(Request request) throws IOException {

        RequestBody requestBody = request.body();
        if (requestBody != null) {
            Buffer buffer = new Buffer();
            // The body is written into a separate local buffer so that its text can be read here.
            requestBody.writeTo(buffer);

            Charset charset = HttpLogger.UTF8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                // Uses the charset parameter of the content type, or UTF-8 when it has none.
                charset = contentType.charset(HttpLogger.UTF8);
            }
            String requestBodyString = buffer.readString(charset);
            logBody(requestBodyString);

        } else {
            log("BODY: none");
        }
    }

    private void logResponseBody(Response response) throws IOException {

        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            BufferedSource source = responseBody.source();
            // After the whole body is pulled into the source's buffer, reading a clone of it
            // leaves those bytes in place for whoever consumes the response next.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            Charset charset = HttpLogger.UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(HttpLogger.UTF8);
            }

            // contentLength is -1 when the length is unknown, so such bodies are still logged.
            // Only a body known to be empty is skipped, and then no BODY line is written.
            if(responseBody.contentLength() != 0) {
                String responseBodyString = buffer.clone().readString(charset);
                logBody(responseBodyString);
            }

        } else {
            log("BODY: none");
        }
    }

    private void logRequestEnd(Request request){
        log("--- HTTP " + request.method() + " REQUEST END ---");
    }

    private void logResponseEnd(Response response){
        log("--- HTTP " + response.request().method() + " RESPONSE END ---");
    }


    /**
     * An IOException from serialising the body is caught, so this method never throws and always
     * ends with the end marker.
     */
    public void logRequest(Request request) {
        logRequestLine(request);
        logRequestHeaders(request);

        try {
            logRequestBody(request);
        } catch (IOException e) {
            log("Error: cannot log request body");
        }

        logRequestEnd(request);

    }

    /**
     * Header and body failures are handled as in logRequest, so the response is always closed off
     * with its end marker.
     */
    public void logResponse(Response response) {
        this.logResponseLine(response);
        this.logResponseHeaders(response);

        try {
            this.logResponseBody(response);
        } catch (IOException e) {
            log("Error: cannot log response body");
        }

        this.logResponseEnd(response);
    }

}
