/*
 * Starts item deletion by calling the portal service's createInvitation with the auth token, item
 * id and plant id, and leaves the outcome to ItemDeletionCallback.
 */
package com.weldatro.myhomeplay.controllers;

import android.app.FragmentManager;

import ixralin.btcommlib.connection.PortalConnectionParameters;
import ixralin.btcommlib.connection.PortalServiceFactory;

import com.weldatro.myhomeplay.activity.ActivityHost;

public class ItemDeletionController extends ErrorHandlingController {
    public ItemDeletionController(ActivityHost activity) {
        super(activity);
    }

    public void deleteItem(String plantId, long itemId, CompletionCallback callback) {
        // The fragment manager is read when the request starts, so the callback later pops the
        // back stack of the screen that made the request.
        FragmentManager manager = getActivity().getFragmentManagerCompat();
        PortalServiceFactory.getInstance()
                .getDefaultService()
                .createInvitation(PortalConnectionParameters.getInstance().getAuthToken(),
                        itemId, plantId, new ItemDeletionCallback(this, manager, callback));
    }
}
