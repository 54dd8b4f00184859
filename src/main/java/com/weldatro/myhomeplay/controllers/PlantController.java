/*
 * Creates plants on the portal and looks up a plant's users. createPlant maps the local plant to a
 * PlantInfo and sends it. PlantSaveCallback then hands the response to setListener, which copies
 * the server id into the intent's current_plant, saves the plant to the local database, and shows
 * the created page. Failures go through the inherited REST error handling.
 */
package com.weldatro.myhomeplay.controllers;

import android.content.Intent;

import ixralin.btcommlib.connection.PortalConnectionParameters;
import ixralin.btcommlib.connection.PortalServiceFactory;
import ixralin.btcommlib.data.ApiResponse;
import ixralin.btcommlib.data.retrofitModels.PlantInfo;
import ixralin.btcommlib.data.retrofitModels.PlantStatus;
import ixralin.btcommlib.data.retrofitModels.UsernameResponse;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.ActivityHost;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.plantsetup.PlantCreatedFragment;

import java.util.ArrayList;

import ixralin.btcommlib.log.Logger;

/**
 * This controller provides creation of plants and lookup of their users.
 */

public class PlantController extends ErrorHandlingController {

    public PlantController(ActivityHost activity) {
        super(activity);
    }

    /**
     * Copies only the name and five address fields; the plant id is not sent. Null input gives
     * null.
     */
    public static PlantInfo toRetrofitPlant(MhpPlant plant) {
        PlantInfo plantInfo;

        if (plant == null) {
            plantInfo = null;
        } else {
            plantInfo = new PlantInfo();

            plantInfo.setPlantName(plant.get_name());
            plantInfo.setAddress(plant.get_address());
            plantInfo.setCity(plant.get_city());
            plantInfo.setProvince(plant.get_province());
            plantInfo.setPostalCode(plant.get_zipCode());
            plantInfo.setCountry(plant.get_country());
        }

        return plantInfo;
    }

    /**
     * A response without a body is handled as a 400. Otherwise the server id is written back into
     * the intent, so later readers of current_plant see it.
     */
    public void setListener(ApiResponse<PlantStatus> plantStatusApiResponse) {
        ActivityHost mainActivity = getActivity();
        Intent intent = mainActivity.getCurrentIntent();
        MhpPlant newPlant =  intent.getParcelableExtra("current_plant");
        PlantStatus plantStatus = plantStatusApiResponse.getBody();

        if (plantStatus == null) {
            handleBadRequest();
        } else {
            newPlant.set_plantID(plantStatus.getPlantId().toString());

            intent.putExtra("current_plant", newPlant);

            PlantDataSource db = new PlantDataSource(mainActivity.getContextCompat());
            db.openDatabase();
            long plantId = db.insertPlant(newPlant);
            db.closeDatabase();
            // insertPlant returns the new row id, and only a positive one is kept as the local id.
            // The created page is shown either way.
            if (plantId > 0) {
                newPlant.set_idincrement(plantId);
            } else {
                Logger.error(logTag, "Could not create plant");
            }
            db.closeDatabase();
            mainActivity.replaceFragment(R.id.main_fragment, new PlantCreatedFragment());
        }
    }

    /**
     * On error, PlantSaveCallback sends a 400 to page type 2; other codes use the default page.
     */
    public void createPlant(MhpPlant plant) {
        PlantInfo object = toRetrofitPlant(plant);
        PortalConnectionParameters connParams = PortalConnectionParameters.getInstance();
        PortalServiceFactory.getInstance().getDefaultService()
                .createPlant(object, connParams.getAuthToken(), new PlantSaveCallback(this));
    }

    /**
     * The body of a successful response goes straight to resultCallback; failures use the default
     * REST handling.
     */
    public void getPlantUsers(Long plantId, ResultCallback<ArrayList<UsernameResponse>>
            resultCallback) {
        PortalConnectionParameters connParams = PortalConnectionParameters.getInstance();

        PortalServiceFactory.getInstance().getDefaultService().getPlantUsers(connParams.getAuthToken(), plantId,
                new PlantListCallback(this, resultCallback));
    }
}
