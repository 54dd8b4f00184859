/*
 * Sends contract requests for a plant to the portal service, each with the current auth token.
 * Each request gets a small callback object that passes success to the caller's ResultCallback and
 * errors to handleStandardError(). Contracts travel as NotificationSettings through the service's
 * email notification calls: update creates one, fetch reads one or all, and accept deletes one.
 */
package com.weldatro.myhomeplay.controllers;

import ixralin.btcommlib.connection.PortalConnectionParameters;
import ixralin.btcommlib.connection.PortalServiceFactory;
import ixralin.btcommlib.data.retrofitModels.NotificationSettings;

import com.weldatro.myhomeplay.activity.ActivityHost;

import java.util.ArrayList;

public class ContractRepository extends ErrorAwareController {
    /**
     * Constructor
     *
     * @param activityHost reference to the activity
     */
    public ContractRepository(ActivityHost activityHost) {
        super(activityHost);
    }

    /**
     * The caller's contract object is modified in place before it is sent.
     */
    public void updateContract(String plantId, NotificationSettings contract, ResultCallback<Void> callback) {
        // The progressive id is always sent as null
        contract.setIdProgr((Integer) null);
        PortalServiceFactory.getInstance()
                .getDefaultService()
                .createEmailNotification(PortalConnectionParameters.getInstance().getAuthToken(), plantId, contract, new ContractUpdateCallback(this, callback));
    }

    public void fetchContracts(String plantId, ResultCallback<ArrayList<NotificationSettings>> callback) {
        PortalServiceFactory.getInstance().getDefaultService().getEmailNotifications(PortalConnectionParameters.getInstance().getAuthToken(), plantId, new ContractsListCallback(this, callback));
    }

    public void fetchContract(String plantId, Integer contractId, ResultCallback<NotificationSettings> callback) {
        // Note the argument order: the contract id comes before the plant id here, unlike in
        // acceptContract().
        PortalServiceFactory.getInstance().getDefaultService().getEmailNotification(PortalConnectionParameters.getInstance().getAuthToken(),
                contractId, plantId, new ContractFetchCallback(this, callback));
    }

    public void acceptContract(String plantId, Integer contractId, ResultCallback<Void> callback) {
        PortalServiceFactory.getInstance().getDefaultService().deleteEmailNotification(
                PortalConnectionParameters.getInstance().getAuthToken(), plantId, contractId, new ContractAcceptCallback(this, callback));
    }
}
