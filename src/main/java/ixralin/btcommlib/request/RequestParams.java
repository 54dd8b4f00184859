/*
 * Mutable holder for one outgoing request: its kind, host, path, HTTP method, headers, body and
 * content type. Each part is set and read through plain accessors that do no checks.
 */
package ixralin.btcommlib.request;

import ixralin.btcommlib.request.type.RequestType;

public class RequestParams {

    /**
     * Every field stays null until its setter is called.
     */
    private RequestType type;
    private String path;
    private String method;
    private String body;
    /**
     * The array is stored as given, and getHeaders returns that same array, so later changes made
     * by the caller show up here.
     */
    private String[] headers;
    private String contentType;
    private String host;

    public RequestType getType() {
        return type;
    }

    public void setType(RequestType type) {
        this.type = type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setHeaders(String[] headers) {
        this.headers = headers;
    }

    public String getPath() {
        return this.path;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return this.method;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return this.body;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return this.contentType;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String[] getHeaders() {
        return this.headers;
    }

    public String getHost() {
        return this.host;
    }
}
