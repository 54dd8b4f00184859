/*
 * The kinds of request that RequestParams.setType accepts.
 */
package ixralin.btcommlib.request.type;

public enum RequestType {
    EventStatus, EventStatusDimension,
    Request, RequestStatus, RequestDimension, RequestWriteDimension
}
