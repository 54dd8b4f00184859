/*
 * Wraps one API reply as an integer status, a header map and a typed body. The setters are
 * private, so these values are fixed by the constructors. Success is judged by the 2xx range in
 * isSuccessCode, separately from ApiConstants.isOk.
 */
package ixralin.btcommlib.data;

import java.util.HashMap;
import java.util.Map;

public class ApiResponse<T> {

    private T body;
    private Map<String, String> headers = new HashMap<>();
    private int statusCode;



    /**
     * Stores null into headers, replacing the field's initial empty map, so getHeaders and getBody
     * both return null for a response built this way.
     */
    public ApiResponse(int statusCode){
        setHeaders(null);
        setStatusCode(statusCode);
        setHeaders(null);
    }

    public ApiResponse(int statusCode, Map<String, String> headers, T body){
        setHeaders(headers);
        setStatusCode(statusCode);
        setBody(body);
    }

    private void setBody(T body) {
        this.body = body;
    }

    private void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * Half-open range: 200 and 299 pass, 300 fails.
     */
    public static boolean isSuccessCode(int statusCode) { return statusCode>=200 && statusCode<300;
    }

    private void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
    public boolean isSuccessful(){
        return isSuccessCode(statusCode);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public T getBody() {
        return body;
    }
}
