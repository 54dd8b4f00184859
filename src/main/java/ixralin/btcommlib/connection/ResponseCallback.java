/*
 * Delivers a portal call's result, wrapped in ApiResponse, to onSuccess or onError.
 */
package ixralin.btcommlib.connection;

import ixralin.btcommlib.data.ApiResponse;

public interface ResponseCallback<T> {
    void onSuccess(ApiResponse<T> response);

    void onError(ApiResponse<T> error);
}
