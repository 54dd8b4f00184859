/*
 * Stores and loads the app's plants, devices, gateways, smart actions with their items and
 * triggers, the single user and the app settings in one SQLite database named plantSQLite, mapping
 * each table row to a model object by column name. A caller builds the object and calls
 * openDatabase before anything else, since every instance data method goes through the db field
 * that openDatabase fills. Devices and smart actions draw their uii numbers from one pool per
 * plant kept in ticket_factory. nextUiiNumber picks the lowest free number, insertUii reserves it,
 * and deleteDevice and deleteSmartAction release it. Gateway tokens and user credentials pass
 * through DesEncryptor on the way in and out, and static helpers copy the whole database file to
 * and from plantGwSQLite and rebuild the plant table in place.
 */
package com.weldatro.myhomeplay.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ixralin.btcommlib.data.retrofitModels.GatewayInfo;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.database.crypto.DesEncryptor;
import com.weldatro.myhomeplay.database.models.MhpAppDataStorage;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpGateway;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.database.models.MhpSmartActionItem;
import com.weldatro.myhomeplay.database.models.MhpTrigger;
import com.weldatro.myhomeplay.database.models.MhpUii;
import com.weldatro.myhomeplay.database.models.MhpUser;
import com.weldatro.myhomeplay.database.models.MhpWebPortalSetting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PlantDataSource {
    /**
     * Open database handle. It stays null until openDatabase runs, so a query made before that
     * call is made on null and throws a NullPointerException.
     */
    private SQLiteDatabase db     = null;
    /**
     * Owns the plantSQLite database. It hands out the writable database in openDatabase and is
     * closed in closeDatabase.
     */
    private MhpDatabaseHelper helper = null;
    /**
     * Kept for DesEncryptor, which takes it on every encrypt and decrypt of tokens, passwords and
     * email addresses.
     */
    private Context context = null;

    /**
     * Only builds the helper for the database named plantSQLite. No connection is opened here;
     * that is left to openDatabase.
     */
    public PlantDataSource(Context context) {
        helper = new MhpDatabaseHelper(context, "plantSQLite");
        this.context = context;
    }

    /**
     * Must run before any other instance method that reads or writes data, because it fills the db
     * field that getDatabase returns.
     */
    public void openDatabase(){
        db = helper.getWritableDatabase();
    }

    /**
     * Returns the handle set by openDatabase, or null before that call. It is public, so callers
     * can run their own statements on the same connection.
     */
    public SQLiteDatabase getDatabase(){
        return db;
    }

    /**
     * Reserves a uii for a plant by adding a row to ticket_factory. It returns the new row id, or
     * -1 when the insert fails or throws; in that case the message is only logged.
     */
    public long insertUii(MhpUii uii) {
        ContentValues values = new ContentValues();
        values.put("uii",uii.get_uii());
        values.put("plantId",uii.get_plantID());
        long result = -1;
        try {
            // insert reports a failed insert by returning -1 rather than throwing. The catch
            // covers other exceptions, such as the NullPointerException from a handle that was
            // never opened.
            result = getDatabase().insert("ticket_factory", null, values);
        } catch (Exception e) {
            Logger.error("MhpDatasource",e.getMessage());
        }
        return result;
    }

    /**
     * Returns the lowest uii from 0 upward that no item of the given smart action uses yet.
     * Numbering of items inside one action therefore starts at 0, while nextUiiNumber starts at 1.
     */
    public long nextSmartActionItemUii(long smartactionId){

        // Rows come back ordered by uii, which the gap search below relies on: it stops at the
        // first index whose value does not match.
        Cursor cursor = getDatabase().query(true,
                "smart_action_item", null,
                "smart_action_id = '" + smartactionId+"'",
                null, null, null, "uii", null);

        ArrayList<Long> uiis = new ArrayList<Long>();

        // A null or empty cursor leaves the list empty, and the method then returns 0.
        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                // Columns are found by name, so the uii is added once per row whatever the column
                // order of the table.
                for(int i = 0; i < cursor.getColumnCount(); i++) {
                    if (cursor.getColumnName(i).equals("uii")) {
                        uiis.add(cursor.getLong(cursor.getColumnIndex("uii")));
                    }
                }
                cursor.moveToNext();
            }
        }

        // first gap in the sorted uii sequence, starting from 0
        int i=0;
        // Example: stored uiis 0, 1, 3 match at indexes 0 and 1 and fail at index 2 (3 ≠ 2), so 2
        // is returned. Stored uiis 0, 1, 2 give 3, and no items at all give 0.
        while(i<uiis.size() && uiis.get(i) == i){
            i++;
        }

        if (cursor != null) {
            cursor.close();
        }

        return i;
    }//E:nextSmartActionItemUii



    /**
     * Adds a device unless the plant already has one with the same deviceAddr; in that case
     * nothing is written and -1 is returned. A device with a negative uii gets the next free
     * number from the plant's pool. That number is reserved in ticket_factory before the device
     * row is written, and it is also stored back into the passed object.
     */
    public long insertDevice(MhpDevice mhpDevice) {
        ContentValues values = new ContentValues();
        values.put("plantId",mhpDevice.get_plantId());
        values.put("cid",mhpDevice.get_cid());
        values.put("id",mhpDevice.get_id());
        values.put("uii",mhpDevice.get_uii());
        values.put("description",mhpDevice.get_description());
        values.put("name",mhpDevice.get_name());
        values.put("icon",mhpDevice.get_icon());
        values.put("icon_color",mhpDevice.get_iconColor());
        values.put("deviceAddr",mhpDevice.get_deviceAddr());
        values.put("type",mhpDevice.get_type());
        values.put("tecnology",mhpDevice.get_tecnology());
        values.put("hwVersion",mhpDevice.get_hwVersion());
        values.put("fwVersion",mhpDevice.get_fwVersion());


        // The duplicate check is per plant, so the same address in a different plant is allowed.
        MhpDevice dup = findDeviceByAddress(mhpDevice.get_deviceAddr(),mhpDevice.get_plantId());

        if(dup!=null){
            return -1;
        }
        else{
            // A negative uii marks a device that has no number yet. Zero or any positive value is
            // kept as supplied.
            if(mhpDevice.get_uii()<0){

                /*               if the uii is not set create a new one   */
                long next = nextUiiNumber(mhpDevice.get_plantId());
                // Reserving the number here makes later nextUiiNumber calls for this plant skip
                // it.
                insertUii(new MhpUii( next,  mhpDevice.get_plantId()));

                mhpDevice.set_uii(next);
                // Replaces the negative value put earlier, so the row carries the newly allocated
                // number.
                values.put("uii",mhpDevice.get_uii());

            }
            // With CONFLICT_IGNORE, a constraint clash leaves the table unchanged and yields -1
            // instead of throwing. Otherwise the new row id is returned.
            return getDatabase().insertWithOnConflict("device", null, values,SQLiteDatabase.CONFLICT_IGNORE);
        }
    }//E:insertDevice


    /**
     * Rewrites every stored column, deviceAddr and plantId included, of the device row picked by
     * its idIncrement. It returns the number of rows changed, which is 0 when no row has that
     * idIncrement. Unlike updateDevice, it writes a negative uii as it is.
     */
    public long updateDeviceRecord(MhpDevice mhpDevice) {
        ContentValues values = new ContentValues();
        values.put("plantId",mhpDevice.get_plantId());
        values.put("cid",mhpDevice.get_cid());
        values.put("id",mhpDevice.get_id());
        values.put("uii",mhpDevice.get_uii());
        values.put("description",mhpDevice.get_description());
        values.put("name",mhpDevice.get_name());
        values.put("icon",mhpDevice.get_icon());
        values.put("icon_color",mhpDevice.get_iconColor());
        values.put("deviceAddr",mhpDevice.get_deviceAddr());
        values.put("type",mhpDevice.get_type());
        values.put("tecnology",mhpDevice.get_tecnology());
        values.put("hwVersion",mhpDevice.get_hwVersion());
        values.put("fwVersion",mhpDevice.get_fwVersion());
        return getDatabase().update("device", values, "idIncrement='"+mhpDevice.get_idIncrement()+"'", null);
    }

    /**
     * Rewrites the device row matched by deviceAddr within the object's plant, so the address
     * itself cannot be changed through this method. It returns the number of rows changed. A
     * negative uii is first replaced with a newly reserved number, as in insertDevice.
     */
    public long updateDevice(MhpDevice mhpDevice) {
        ContentValues values = new ContentValues();
        values.put("plantId",mhpDevice.get_plantId());
        values.put("cid",mhpDevice.get_cid());
        values.put("id",mhpDevice.get_id());
        values.put("uii",mhpDevice.get_uii());
        values.put("description",mhpDevice.get_description());
        values.put("name",mhpDevice.get_name());
        values.put("icon",mhpDevice.get_icon());
        values.put("icon_color",mhpDevice.get_iconColor());
        values.put("deviceAddr",mhpDevice.get_deviceAddr());
        values.put("type",mhpDevice.get_type());
        values.put("tecnology",mhpDevice.get_tecnology());
        values.put("hwVersion",mhpDevice.get_hwVersion());
        values.put("fwVersion",mhpDevice.get_fwVersion());
        if(mhpDevice.get_uii()<0){
            Logger.debug("MhpDatasource","update device device uii < 0");
                long next = nextUiiNumber(mhpDevice.get_plantId());
                insertUii(new MhpUii( next,  mhpDevice.get_plantId()));
                mhpDevice.set_uii(next);
            values.put("uii",mhpDevice.get_uii());
        }
        // The address is bound as a ? argument, while plantId is written into the SQL text.
        return getDatabase().update("device", values, "deviceAddr=? and"+" "+"plantId='"+mhpDevice.get_plantId()+"'", new String[]{String.valueOf(mhpDevice.get_deviceAddr())});
    }

    /**
     * Returns the lowest number from 1 upward that has no ticket_factory row for the plant.
     * Devices and smart actions share this pool, since both release their uii here when deleted.
     * This call reserves nothing; the number stays free until it is passed to insertUii, as
     * insertDevice and updateDevice do.
     */
    public long nextUiiNumber(Long plandId){
        // Ordered by uii, so the gap search below can stop at the first mismatch.
        Cursor cursor = getDatabase().query(true, "ticket_factory", null, "plantId = '" + plandId+"'", null, null, null, "uii", null);

        ArrayList<Long> uiis = new ArrayList<Long>();

        // A null or empty cursor leaves the list empty, and the method then returns 1.
        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                for(int i = 0; i < cursor.getColumnCount(); i++) {
                    // Logs every column name and every uii it reads, so a plant with many reserved
                    // numbers writes many debug lines.
                    Logger.debug("MhpDatasource","Column name: " + cursor.getColumnName(i));
                    if (cursor.getColumnName(i).equals("uii")) {
                        Logger.debug("MhpDatasource", "Plant: " + plandId + ", uii: " + cursor.getLong(cursor.getColumnIndex("uii")));
                        uiis.add(cursor.getLong(cursor.getColumnIndex("uii")));
                    }
                }

                cursor.moveToNext();
            }
        }

        // first gap in the sorted uii sequence, starting from 1
        int i=0;
        // Example: reserved 1, 2, 4 match at indexes 0 and 1 and fail at index 2 (4 ≠ 3), so i is
        // 2 and 3 is returned. An empty pool gives 1, and a pool starting at 2 also gives 1.
        while(i<uiis.size() && uiis.get(i) == i + 1){
            i++;
        }

        if (cursor != null) {
            cursor.close();
        }
        return  i+1;
    }

    /**
     * Releases a reserved uii of the plant so nextUiiNumber can hand it out again, and returns the
     * number of rows removed.
     */
    public int deleteTicketFactory(long plantid,long uii){
        return getDatabase().delete("ticket_factory","uii = '"+ uii +"' and plantId = '"+ plantid+"'", null);
    }

    /**
     * Deletes the device row by idIncrement. Only if a row was really removed does it release the
     * device's uii from the plant's pool. Triggers and smart action items that refer to the device
     * are not touched by this method.
     */
    public int deleteDevice(MhpDevice smartActionItem) {
        int result =  getDatabase().delete("device","idIncrement = '"+ smartActionItem.get_idIncrement()+"'", null);
        if(result>0)
            deleteTicketFactory(smartActionItem.get_plantId(),smartActionItem.get_uii());
        return result;
    }

    /**
     * Adds a trigger row for a smart action, with higher_than stored from a boolean; readTriggers
     * turns it back into a boolean by testing for non-zero. It returns the new row id, or -1 on
     * failure, and any exception is only logged.
     */
    public long insertTrigger(MhpTrigger mhpTrigger) {
        ContentValues values = new ContentValues();

        values.put("type",mhpTrigger.get_type());
        values.put("smart_action_id",mhpTrigger.get_smartActionId());
        values.put("device_trigger",mhpTrigger.get_deviceTrigger());
        values.put("open",mhpTrigger.get_openFrame());
        values.put("higher_than",mhpTrigger.is_higerThan());
        values.put("threshold",mhpTrigger.get_threshold());
        values.put("minute",mhpTrigger.getMinutes());
        values.put("hour",mhpTrigger.getHours());
        values.put("mon",mhpTrigger.is_monSelected());
        values.put("tue",mhpTrigger.is_tueSelected());
        values.put("wen",mhpTrigger.is_wenSelected());
        values.put("thu",mhpTrigger.is_thuSelected());
        values.put("fri",mhpTrigger.is_friSelected());
        values.put("sat",mhpTrigger.is_satSelected());
        values.put("suns",mhpTrigger.is_sunSelected());

        long result = -1;
        try {
            result = getDatabase().insert("trigger", null, values);

        } catch (Exception e) {
            Logger.error("MhpDatasource",e.getMessage());
        }
        return result;
    }//E:insertTrigger


    /**
     * Returns every trigger of one smart action. When the action has none, the result is an empty
     * list, not null, because readTriggers always builds a new list.
     */
    public ArrayList<MhpTrigger> findTriggersBySmartAction(long smartActionId) {
        Cursor cursor = getDatabase().query(true,
                "trigger",
                null,
                "smart_action_id = '" + smartActionId +"'",
                null,
                null, null, null, null);
        ArrayList<MhpTrigger> todoList = readTriggers(cursor);
        if (cursor != null) {
            cursor.close();
        }
        if (todoList.isEmpty()) {
        }
        return todoList;
    }


    /**
     * Narrows the same lookup to triggers fired by one device, matching device_trigger against the
     * given id.
     */
    public ArrayList<MhpTrigger> findTriggersBySmartActionAndDevice(long smartActionId, long deviceId) {
        Cursor cursor = getDatabase().query(true,
                "trigger",
                null,
                "smart_action_id = '" + smartActionId +"' and device_trigger = '"+ deviceId+"'",
                null,
                null, null, null, null);
        ArrayList<MhpTrigger> todoList = readTriggers(cursor);
        if (cursor != null) {
            cursor.close();
        }
        if (todoList.isEmpty()) {
        }
        return todoList;
    }


    /**
     * Rewrites all columns of the trigger picked by idIncrement and returns how many rows changed.
     * Because smart_action_id and device_trigger are rewritten too, it can also move the trigger
     * to another action or device.
     */
    public long updateTrigger(MhpTrigger trigger) {
        ContentValues values = new ContentValues();
        values.put("type",trigger.get_type());
        values.put("smart_action_id",trigger.get_smartActionId());
        values.put("device_trigger",trigger.get_deviceTrigger());
        values.put("open",trigger.get_openFrame());
        values.put("higher_than",trigger.is_higerThan());
        values.put("threshold",trigger.get_threshold());
        values.put("minute",trigger.getMinutes());
        values.put("hour",trigger.getHours());
        values.put("mon",trigger.is_monSelected());
        values.put("tue",trigger.is_tueSelected());
        values.put("wen",trigger.is_wenSelected());
        values.put("thu",trigger.is_thuSelected());
        values.put("fri",trigger.is_friSelected());
        values.put("sat",trigger.is_satSelected());
        values.put("suns",trigger.is_sunSelected());
        return getDatabase().update("trigger", values, "idIncrement = '"+trigger.get_idIncrement()+"'", null);
    }


    /**
     * Removes the trigger with this idIncrement and returns the number of rows removed.
     */
    public int deleteTrigger(MhpTrigger trigger) {
        return getDatabase().delete("trigger","idIncrement = '"+ trigger.get_idIncrement()+"'", null);
    }

    /**
     * Removes every trigger of a smart action and returns how many were removed. deleteSmartAction
     * does not remove triggers, so this is the call that clears them.
     */
    public int deleteTriggersBySmartAction(long id) {
        return getDatabase().delete("trigger","smart_action_id = '"+ id+"'", null);
    }

    /**
     * Uses the same condition as deleteTriggersBySmartAction, so either call removes the same
     * rows.
     */
    public int deleteTriggersForAction(long id) {
        return getDatabase().delete("trigger","smart_action_id = '"+id+"'", null);
    }

    /**
     * Adds a smart action row with all its fields as given and returns the new row id, or -1 on
     * failure. uii and mhp_scenario are taken as they are; unlike insertDevice, nothing here
     * reserves a number in ticket_factory.
     */
    public long insertSmartAction(MhpSmartAction mhpSmartAction) {
        ContentValues values = new ContentValues();
        values.put("name",mhpSmartAction.get_name());
        values.put("type",mhpSmartAction.get_type());
        values.put("plantId",mhpSmartAction.get_plantID());
        values.put("icon",mhpSmartAction.get_icon());
        values.put("icon_color",mhpSmartAction.get_iconColor());
        values.put("cid",mhpSmartAction.get_cid());
        values.put("id",mhpSmartAction.get_id());
        values.put("uii",mhpSmartAction.get_uii());
        values.put("mhp_scenario",mhpSmartAction.get_mhpScenario());
        long result = -1;
        try {
            result = getDatabase().insert("smart_action", null, values);
        } catch (Exception e) {
            Logger.error("MhpDatasource",e.getMessage());
        }
        return result;
    }

    /**
     * Returns the first smart action with this uii in the plant, or null when none matches.
     */
    public MhpSmartAction findSmartActionByUii(long uii,long plantId) {
        Cursor cursor = getDatabase().query(true, "smart_action", null, "uii = '" + uii+"' and plantId = '"+plantId+"'", null, null, null, null, null);
        MhpSmartAction result = null;
        
        ArrayList<MhpSmartAction> todoList = readSmartActions(cursor);
        if (cursor != null) {
            cursor.close();
        }
        if (!todoList.isEmpty()) {
            result = todoList.get(0);
        }
        return result;
    }

    /**
     * Lists a plant's smart actions in the order the database returns them; the list is empty when
     * there are none.
     */
    public ArrayList<MhpSmartAction> findSmartActionsByPlant(long plantId) {

        Cursor cursor = getDatabase().query(true,
                "smart_action",
                null,
                "plantId = '" + plantId+"'",
                null,
                null, null, null, null);
        
        ArrayList<MhpSmartAction> todoList = readSmartActions(cursor);
        if (cursor != null) {
            cursor.close();
        }
        if (todoList.isEmpty()) {
        }
        return todoList;
    }

   /**
    * Rewrites all columns of the action picked by idIncrement and returns the number of rows
    * changed. ticket_factory is not touched, even when the uii changes.
    */
   public long updateSmartAction(MhpSmartAction action){
       ContentValues values = new ContentValues();
       values.put("name",action.get_name());
       values.put("type",action.get_type());
       values.put("plantId",action.get_plantID());
       values.put("icon",action.get_icon());
       values.put("icon_color",action.get_iconColor());
       values.put("cid",action.get_cid());
       values.put("id",action.get_id());
       values.put("uii",action.get_uii());
       values.put("mhp_scenario",action.get_mhpScenario());
       return getDatabase().update("smart_action", values, "idIncrement = '"+action.get_idIncrement()+"'", null);
    }

    /**
     * Deletes the action by idIncrement and, only if a row was removed, releases its uii in the
     * plant's pool. Its items and triggers are removed only by their own delete methods.
     */
    public int deleteSmartAction(MhpSmartAction smartAction) {
        int result =  getDatabase().delete("smart_action","idIncrement = '"+ smartAction.get_idIncrement()+"'", null);
        if(result>0)
            deleteTicketFactory(smartAction.get_plantID(), smartAction.get_uii());
        return result;
    }

    /**
     * Adds an item of a smart action, with its uii taken as given; nextSmartActionItemUii finds
     * the lowest free uii within the action. It returns the new row id, or -1 when the insert
     * fails or throws.
     */
    public long insertSmartActionItem(MhpSmartActionItem item) {
        ContentValues values = new ContentValues();
        values.put("uii",item.get_uii());
        values.put("device_uii",item.get_deviceUii());
        values.put("smart_action_id",item.get_smartActionId());
        values.put("open",item.get_open());
        values.put("o_who",item.get_who());
        values.put("o_what",item.get_what());
        values.put("o_where",item.get_where());
        values.put("o_dimension",item.get_dimesion());
        values.put("o_dim_value",item.get_dimValue());
        values.put("open_type",item.get_openType());
        values.put("description",item.get_description());
        long result = -1;
        try {
            result = getDatabase().insert("smart_action_item", null, values);
        } catch (Exception e) {
            Logger.error("MhpDatasource",e.getMessage());
        }
        return result;
    }

    /**
     * Returns the action's items ordered by uii; the list is empty when there are none.
     */
    public ArrayList<MhpSmartActionItem> findSmartActionItemsBySmartAction(long actionId) {
        Cursor cursor = getDatabase().query(true, "smart_action_item", null, "smart_action_id = '" + actionId+"'", null, null, null, "uii", null);
        ArrayList<MhpSmartActionItem> todoList = readSmartActionItems(cursor);
        if (cursor != null) {
            cursor.close();
        }
        if (todoList.isEmpty()) {
        }
        return todoList;
    }

    /**
     * Same ordering, limited to items that act on the device with the given uii.
     */
    public ArrayList<MhpSmartActionItem> findSmartActionItemsBySmartActionAndDevice(long actionId, long deviceUii) {
        Cursor cursor = getDatabase().query(true, "smart_action_item", null, "smart_action_id = '" + actionId+"' and device_uii = '"+deviceUii+"'", null, null, null, "uii", null);
        ArrayList<MhpSmartActionItem> todoList = readSmartActionItems(cursor);
        if (cursor != null) {
            cursor.close();
        }
        return todoList;
    }

    /**
     * Removes every item of a smart action and returns how many were removed.
     */
    public int deleteSmartActionItemsBySmartAction(long smartActionId) {
        return getDatabase().delete("smart_action_item","smart_action_id = '"+ smartActionId+"'", null);
    }

    /**
     * Removes one item by idIncrement. Its uii is not tracked in ticket_factory, so it becomes
     * free to nextSmartActionItemUii as soon as the row is gone.
     */
    public int deleteSmartActionItem(MhpSmartActionItem smartActionItem) {
        return getDatabase().delete("smart_action_item","idIncrement = '"+ smartActionItem.get_idIncrement()+"'", null);
    }



    /**
     * Rewrites the item picked by idIncrement and returns the number of rows changed. description
     * is not among the values, so it keeps its stored text. idIncrement is written back with its
     * own value, which leaves the key unchanged.
     */
    public long updateSmartActionItem(MhpSmartActionItem smartActionItem) {
        ContentValues values = new ContentValues();
        values.put("uii",smartActionItem.get_uii());
        values.put("device_uii",smartActionItem.get_deviceUii());
        values.put("smart_action_id",smartActionItem.get_smartActionId());
        values.put("open",smartActionItem.get_open());
        values.put("o_who",smartActionItem.get_who());
        values.put("o_what",smartActionItem.get_what());
        values.put("o_where",smartActionItem.get_where());
        values.put("o_dimension",smartActionItem.get_dimesion());
        values.put("o_dim_value",smartActionItem.get_dimValue());
        values.put("open_type",smartActionItem.get_openType());
        values.put("idIncrement",smartActionItem.get_idIncrement());
        return getDatabase().update("smart_action_item", values, "idIncrement = '"+smartActionItem.get_idIncrement()+"'", null);
    }




    /**
     * Adds a gateway from portal gateway data and stores the open password, encrypted, as token.
     * If encryption throws, the stack trace is printed and the row is still inserted without a
     * token value. Insert errors are logged and give -1.
     */
    public long insertGateway(GatewayInfo gatewayInfo) {
        ContentValues values = new ContentValues();
        values.put("gateway_mac",gatewayInfo.getMacAddress());
        try{
            values.put("token",DesEncryptor.encrypt(context,gatewayInfo.getPswOpen()));
        }
        catch(Exception e){
            e.printStackTrace();
        }
        values.put("gateway_portal_id",gatewayInfo.getGatewayId());
        long result =-1;
        try{
            result = getDatabase().insert("gateway", null, values);
        }
        catch(Exception e){
            Logger.error("MhpDatasource",e.getMessage());
        }
        return result;
    }

    /**
     * Adds a gateway from a stored model. Unlike the GatewayInfo overload, an exception from
     * encryption is not caught here, so it leaves the method before anything is written.
     */
    public long insertGateway(MhpGateway gateway) {
        ContentValues values = new ContentValues();
        values.put("gateway_mac",gateway.get_mac());
        values.put("token",DesEncryptor.encrypt(context,gateway.get_token()));
        values.put("gateway_portal_id",gateway.get_gatewayID());
        long result =-1;
        try{
            result = getDatabase().insert("gateway", null, values);
        }
        catch(Exception e){
            Logger.error("MhpDatasource",e.getMessage());
        }
        return result;
    }

    /**
     * Rewrites mac, token and portal id of the gateway picked by idIncrement. The token is
     * encrypted again from the model's value, so the model must hold the plain token, which is
     * what readGateways returns.
     */
    public long updateGateway(MhpGateway gateway) {
        ContentValues values = new ContentValues();
        values.put("gateway_mac",gateway.get_mac());
        values.put("token",DesEncryptor.encrypt(context,gateway.get_token()));
        values.put("gateway_portal_id",gateway.get_gatewayID());
        return getDatabase().update("gateway", values, "idIncrement = '"+gateway.getIdIncrement()+"'", null);
    }

    /**
     * Removes one gateway by idIncrement. Plant rows whose gatewayid points at it are not changed.
     */
    public int deleteGateway(long idIncrement) {
        return getDatabase().delete("gateway","idIncrement = '"+ idIncrement+"'", null);
    }

    /**
     * Keeps at most one user: all existing user rows are deleted before the new one is inserted,
     * with password and email encrypted. The delete has already happened if the insert then fails,
     * which leaves the table empty. The result is the new row id, or -1.
     */
    public long insertUser(MhpUser user) {
        getDatabase().delete("user",null,null);
        ContentValues values = new ContentValues();

        values.put("password",DesEncryptor.encrypt(context,user.get_password()));
        values.put("email",DesEncryptor.encrypt(context,user.get_emailAddress()));
        values.put("rememberMe",user.is_rememberMe());
        long result =-1;
        try{
            result = getDatabase().insert("user", null, values);
        }
        catch(Exception e){
            Logger.error("MhpDatasource",e.getMessage());
        }
        return result;
    }

    /**
     * Rewrites the user row whose idIncrement is 1 with freshly encrypted credentials and returns
     * the number of rows changed. If the update throws, the error is logged and -1 is returned.
     */
    public long updateUser(MhpUser user) {
        ContentValues values = new ContentValues();

        values.put("password",DesEncryptor.encrypt(context,user.get_password()));
        values.put("email",DesEncryptor.encrypt(context,user.get_emailAddress()));
        values.put("rememberMe",user.is_rememberMe());
        long result =-1;
        try{
            result = getDatabase().update("user", values, "idIncrement = 1", null);
        }
        catch(Exception e){
            Logger.error("MhpDatasource",e.getMessage());
        }
        return result;
    }



    /**
     * Writes by update with no condition, not by insert. Every row of web_portal_setting gets the
     * given address and port; an empty table stays empty and 0 is returned.
     */
    public long insertWebPortalSetting(MhpWebPortalSetting setting) {
        ContentValues values = new ContentValues();
        values.put("ip_address",setting.get_ipAddress());
        values.put("port",setting.get_port());

        return getDatabase().update("web_portal_setting", values, null, null);
    }    

    /**
     * Adds a row with the push registration id and the app version. It returns the new row id, or
     * -1, and any exception is only logged.
     */
    public long insertAppDataStorage(MhpAppDataStorage appData) {
        ContentValues values = new ContentValues();
        values.put("registration_id",appData.get_pushRegId());
        values.put("app_verision",appData.get_appVersion());

        long result =-1;
        try{
            result = getDatabase().insert("app_data_storage", null, values);
        }
        catch(Exception e){
            Logger.error("MhpDatasource",e.getMessage());
        }

        return result;
    }
    
    /**
     * Rewrites the app data row picked by its idIncrement and returns the number of rows changed.
     */
    public long updateAppDataStorage(MhpAppDataStorage appData) {
        ContentValues values = new ContentValues();
        values.put("registration_id",appData.get_pushRegId());
        values.put("app_verision",appData.get_appVersion());
        return getDatabase().update("app_data_storage", values,
                "idIncrement = '"+appData.get_idIncremental()+"'", null);
    }    

    /**
     * Closes the helper's database. The db field still points at it afterwards, so openDatabase
     * must be called again before further use.
     */
    public void closeDatabase(){
        if(helper!=null)
        helper.close();
    }
  
    /**
     * Returns the stored user with password and email decrypted, or null when the table is empty.
     * Only the first row is read.
     */
    public MhpUser findUser() {
        Cursor cursor = getDatabase().query(true, "user", null, null, null, null, null, null, null);
        MhpUser result = readUser(context, cursor);
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Adds a plant row, with description filled from the name; idIncrement is left to the table's
     * INTEGER PRIMARY KEY. It returns the new row id, or -1 on failure.
     */
    public long insertPlant(MhpPlant plant){
        ContentValues values = new ContentValues();
        values.put("plantId",plant.get_plantID());
        values.put("name",plant.get_name());
        values.put("description",plant.get_name());
        values.put("icon",plant.get_icon());
        values.put("icon_color",plant.get_iconColor());
        values.put("gatewayid",plant.getGatewayIdIncrement());
        values.put("md5sum",plant.get_md5sum());
        values.put("upgrade_not_show",plant.is_upgradeNotShow());
        values.put("upgrade_install_not_show",plant.is_upgradeInstallNotShow());

        long result =  getDatabase().insert("plant",null,values);
        return result;
    }

    /**
     * Rewrites every plant column of the row picked by idIncrement, description again taken from
     * the name, and returns the number of rows changed.
     */
    public long updatePlant(MhpPlant plant){
        ContentValues values = new ContentValues();
        values.put("plantId",plant.get_plantID());
        values.put("name",plant.get_name());
        values.put("description",plant.get_name());
        values.put("icon",plant.get_icon());
        values.put("icon_color",plant.get_iconColor());
        values.put("gatewayid",plant.getGatewayIdIncrement());
        values.put("md5sum",plant.get_md5sum());
        values.put("upgrade_not_show",plant.is_upgradeNotShow());
        values.put("upgrade_install_not_show",plant.is_upgradeInstallNotShow());
        return getDatabase().update("plant", values, "idIncrement='"+plant.get_idincrement()+"'", null);
    }

    /**
     * Changes only icon and icon_color, on every row with this plantId, so the row's idIncrement
     * does not need to be known.
     */
    public long updatePlantIcon(MhpPlant plant){
        ContentValues values = new ContentValues();
        values.put("icon",plant.get_icon());
        values.put("icon_color",plant.get_iconColor());
        return getDatabase().update("plant", values, "plantId=?", new String[]{String.valueOf(plant.get_plantID())});
    }

    /**
     * Returns all plants in the order the database gives them; the list is empty when there are
     * none.
     */
    public ArrayList<MhpPlant> findAllPlants(){
        Cursor cursor = getDatabase().query(true, "plant", null,null,null,null,null,null,null);

        ArrayList<MhpPlant> todoList = readPlants(cursor);

        if (cursor != null) {
            cursor.close();
        }
        return todoList;
    }


    /**
     * Deletes by the text plantId bound as an argument; String.valueOf turns a null id into the
     * text null. Devices, actions and other rows of the plant stay in their tables.
     */
    public int deletePlantByPlantId(String plantId){
        return getDatabase().delete("plant","plantId = ?", new String[]{String.valueOf(plantId)});
    }

    /**
     * Deletes the plant with this idIncrement. Rows of other tables that belong to the plant are
     * left as they are.
     */
    public int deletePlantByIdIncrement(long idIncrement){
        return getDatabase().delete("plant","idIncrement = '"+ idIncrement+"'", null);
    }

    /**
     * Returns the first plant with this plantId, or null when none matches.
     */
    public MhpPlant findPlantByPlantId(String id){
        Cursor cursor = getDatabase().query(true, "plant", null,"plantId = ?",new String[]{String.valueOf(id)},null,null,null,null);
        ArrayList<MhpPlant> todoList = readPlants(cursor);

        if (cursor != null) {
            cursor.close();
        }
        MhpPlant result = null;
        if(todoList.size()>0)
            result = todoList.get(0);
        return result;
    }

    /**
     * Same as findPlantByPlantId, but looked up by the idIncrement the database assigned.
     */
    public MhpPlant findPlantByIdIncrement(long idIncrement){
        Cursor cursor = getDatabase().query(true, "plant", null,"idIncrement = '"+ idIncrement+"'",null,null,null,null,null);
        ArrayList<MhpPlant> todoList = readPlants(cursor);

        if (cursor != null) {
            cursor.close();
        }
        MhpPlant result = null;
        if(todoList.size()>0)
            result = todoList.get(0);
        return result;
    }

    /**
     * Returns the lowest mhp_scenario number from 1 upward that no smart action of the plant uses.
     * Nothing is reserved, so the number counts as used only once a smart action holding it has
     * been inserted.
     */
    public int nextScenarioNumber(Long plandId){
        Cursor cursor = getDatabase().query(true, "smart_action", null, "plantId = '" + plandId+"'", null, null, null, "mhp_scenario", null);

        ArrayList<Integer> scenarios = new ArrayList<Integer>();

        // A null or empty cursor leaves the list empty, and the search below then returns 1.
        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                for(int i = 0; i < cursor.getColumnCount(); i++) {
                    if (cursor.getColumnName(i).equals("mhp_scenario")) {
                        scenarios.add(cursor.getInt(cursor.getColumnIndex("mhp_scenario")));
                    }
                }
                cursor.moveToNext();
            }
        }

        // first gap in the sorted scenario sequence, starting from 1
        int i=0;
        // Example: scenarios 1, 2, 3, 5 match up to index 2 and fail at index 3 (5 ≠ 4), so 4 is
        // returned. A plant with no smart actions gives 1.
        while(i<scenarios.size() && scenarios.get(i) == i + 1){
            i++;
        }

        if (cursor != null) {
            cursor.close();
        }
        return  i+1;
    }

    /**
     * Only the type column is selected, with DISTINCT. The list therefore holds one MhpDevice for
     * each different type in the plant, with every other field left at its default.
     */
    public ArrayList<MhpDevice> findDeviceTypesByPlant(long plantId){
        Cursor cursor = getDatabase().query(true,
                "device", new String[]{"type"},
                "plantId = '" + plantId+"'",
                null,
                null, null, null, null);

        ArrayList<MhpDevice> todoList = readDevices(cursor);
        if (cursor != null) {
            cursor.close();
        }
        if (todoList.isEmpty()) {
            todoList = new ArrayList<MhpDevice>();
        }

        return todoList;
    }


    /**
     * Lists the plant's devices whose type equals category; the category is bound as an argument.
     */
    public ArrayList<MhpDevice> findDevicesByPlantAndType(long plantId, String category){

        Cursor cursor = getDatabase().query(true,
                "device",
                null,
                "plantId = '" + plantId +"' and type = ?",
                new String[]{String.valueOf(category)},
                null, null, null, null);

        ArrayList<MhpDevice> todoList = readDevices(cursor);
        if (cursor != null) {
            cursor.close();
        }

        return todoList;
    }


    /**
     * Returns the first device with this address in the plant, or null. insertDevice calls it to
     * refuse duplicates.
     */
    public MhpDevice findDeviceByAddress(String address,long plantId){
        Cursor cursor = getDatabase().query(true,
                "device",
                null,
                "deviceAddr = ? and plantId = '"+ plantId+"'",
                new String[]{String.valueOf(address)},
                null, null, null, null);

        MhpDevice result = null;
        
        ArrayList<MhpDevice> todoList = readDevices(cursor);
        if (cursor != null) {
            cursor.close();
        }
        if (!todoList.isEmpty()) {
            result = todoList.get(0);
        }

        return result;
    }

    /**
     * Lists all devices of a plant; the list is empty when there are none.
     */
    public ArrayList<MhpDevice> findDevicesByPlant(long plantId){

        Cursor cursor = getDatabase().query(true,
                "device",
                null,
                "plantId = '" + plantId+"'",
                null,
                null, null, null, null);

        ArrayList<MhpDevice> todoList = readDevices(cursor);
        if (cursor != null) {
            cursor.close();
        }

        return todoList;
    }



    /**
     * Returns the first device of the plant holding this uii, or null when none matches.
     */
    public MhpDevice findDeviceByUii(long uii,long plantId) {
        Cursor cursor = getDatabase().query(true,
                "device",
                null,
                "uii = '"+uii+"' and plantId = '"+ plantId+"'",
                null,
                null, null, null, null);

        MhpDevice result = null;
        
        ArrayList<MhpDevice> todoList = readDevices(cursor);
        if (cursor != null) {
            cursor.close();
        }
        if (!todoList.isEmpty()) {
            result = todoList.get(0);
        }

        return result;
    }

    /**
     * Looks a gateway up by its id on the portal and returns it with the token decrypted, or null
     * when none matches.
     */
    public MhpGateway findGatewayByPortalId(Long portalId){
        Cursor cursor = getDatabase().query(true,
                "gateway",
                null,
                "gateway_portal_id = '" + portalId+"'",
                null,
                null, null, null, null);
        ArrayList<MhpGateway> todoList = readGateways(context,cursor);
        if (cursor != null) {
            cursor.close();
        }
        MhpGateway result = null;
        if (!todoList.isEmpty()) {
            result = todoList.get(0);
        }

        return result;
    }

    /**
     * Same lookup by the local idIncrement, which is the value plant rows keep in gatewayid.
     */
    public MhpGateway findGatewayByIdIncrement(Long idInc){
        Cursor cursor = getDatabase().query(true,
                "gateway",
                null,
                "idIncrement = '" + idInc+"'",
                null,
                null, null, null, null);
        ArrayList<MhpGateway> todoList = readGateways(context,cursor);
        if (cursor != null) {
            cursor.close();
        }
        MhpGateway result = null;
        if (!todoList.isEmpty()) {
            result = todoList.get(0);
        }

        return result;
    }

    /**
     * Builds a setting object only when at least one row exists and returns null otherwise. port
     * is read as text.
     */
    public MhpWebPortalSetting findWebPortalSetting() {
        Cursor cursor = getDatabase().query(true, "web_portal_setting", null, null, null, null, null, null, null);
        MhpWebPortalSetting result=null;
        // Only the first row is mapped; any further rows are ignored.
        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();
            result = new MhpWebPortalSetting();

            for(int i = 0; i < cursor.getColumnCount(); i++) {
               if (cursor.getColumnName(i).equals("idIncrement"))
                    result.set_idIncrement(cursor.getLong(cursor.getColumnIndex("idIncrement")));
                else if(cursor.getColumnName(i).equals("ip_address"))
                   result.set_ipAddress(cursor.getString(cursor.getColumnIndex("ip_address")));
               else if (cursor.getColumnName(i).equals("port"))
                   result.set_port(cursor.getString(cursor.getColumnIndex("port")));
            }

        }

        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    /**
     * Builds the app data from the first row only, or returns null when there is none.
     * app_verision is read as an int.
     */
    public MhpAppDataStorage findAppDataStorage() {
        Cursor cursor = getDatabase().query(true, "app_data_storage", null, null, null, null, null, null, null);
        MhpAppDataStorage result=null;
        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();
            result = new MhpAppDataStorage();

            for(int i = 0; i < cursor.getColumnCount(); i++) {
                if (cursor.getColumnName(i).equals("idIncrement"))
                    result.set_idIncremental(cursor.getLong(cursor.getColumnIndex("idIncrement")));
                else if(cursor.getColumnName(i).equals("app_verision"))
                    result.set_appVersion(cursor.getInt(cursor.getColumnIndex("app_verision")));
                else if (cursor.getColumnName(i).equals("registration_id"))
                    result.set_pushRegId(cursor.getString(cursor.getColumnIndex("registration_id")));
            }

        }

        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    /**
     * Turns every cursor row into an MhpDevice, matching columns by name, so it also works for
     * partial projections such as the type-only query. Fields whose column is absent keep their
     * defaults. The cursor ends past its last row and is not closed here; closing it stays with
     * the caller. A null or empty cursor gives an empty list.
     */
    public static ArrayList<MhpDevice> readDevices(Cursor cursor) {
        ArrayList<MhpDevice> result = new ArrayList<MhpDevice>();     
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                MhpDevice device = new MhpDevice();
                // Each column name is compared in turn, and names the chain does not know are
                // skipped.
                for(int i = 0; i < cursor.getColumnCount(); i++) {
                    if (cursor.getColumnName(i).equals("plantId"))
                        device.set_plantId(cursor.getLong(cursor.getColumnIndex("plantId")));
                    else if (cursor.getColumnName(i).equals("cid"))
                        device.set_cid(cursor.getLong(cursor.getColumnIndex("cid")));
                    else if (cursor.getColumnName(i).equals("id"))
                        device.set_id(cursor.getString(cursor.getColumnIndex("id")));
                    else if (cursor.getColumnName(i).equals("uii"))
                        device.set_uii(cursor.getLong(cursor.getColumnIndex("uii")));
                    else if (cursor.getColumnName(i).equals("description"))
                        device.set_description(cursor.getString(cursor.getColumnIndex("description")));
                    else if (cursor.getColumnName(i).equals("name"))
                        device.set_name(cursor.getString(cursor.getColumnIndex("name")));
                    else if (cursor.getColumnName(i).equals("icon"))
                        device.set_icon(cursor.getString(cursor.getColumnIndex("icon")));
                    else if (cursor.getColumnName(i).equals("icon_color"))
                        device.set_iconColor(cursor.getString(cursor.getColumnIndex("icon_color")));
                    else if (cursor.getColumnName(i).equals("deviceAddr"))
                        device.set_deviceAddr(cursor.getString(cursor.getColumnIndex("deviceAddr")));
                    else if (cursor.getColumnName(i).equals("type"))
                        device.set_type(cursor.getString(cursor.getColumnIndex("type")));
                    else if (cursor.getColumnName(i).equals("tecnology"))
                        device.set_tecnology(cursor.getString(cursor.getColumnIndex("tecnology")));
                    else if (cursor.getColumnName(i).equals("hwVersion"))
                        device.set_hwVersion(cursor.getString(cursor.getColumnIndex("hwVersion")));
                    else if (cursor.getColumnName(i).equals("fwVersion"))
                        device.set_fwVersion(cursor.getString(cursor.getColumnIndex("fwVersion")));
                    else if (cursor.getColumnName(i).equals("idIncrement"))
                        device.set_idIncrement(cursor.getLong(cursor.getColumnIndex("idIncrement")));

                }
                result.add(device);
                cursor.moveToNext();
            }

        }
        return result;
    }

    /**
     * Same row-by-row mapping for gateways, but the token is decrypted as it is read. The returned
     * objects therefore hold the plain value that updateGateway encrypts again.
     */
    public static ArrayList<MhpGateway> readGateways(Context context,Cursor cursor) {
        ArrayList<MhpGateway> result = new ArrayList<MhpGateway>();

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                MhpGateway gw = new MhpGateway();

                for(int i = 0; i < cursor.getColumnCount(); i++) {
                    if (cursor.getColumnName(i).equals("gateway_mac"))
                        gw.setMacAddress(cursor.getString(cursor.getColumnIndex("gateway_mac")));
                    else if (cursor.getColumnName(i).equals("token"))
                        gw.set_token(DesEncryptor.decrypt(context,cursor.getString(cursor.getColumnIndex("token"))));
                    else if (cursor.getColumnName(i).equals("gateway_portal_id"))
                        gw.set_gatewayID(cursor.getLong(cursor.getColumnIndex("gateway_portal_id")));
                    else if (cursor.getColumnName(i).equals("idIncrement"))
                        gw.set_idIncrement(cursor.getLong(cursor.getColumnIndex("idIncrement")));
                }
                result.add(gw);

                cursor.moveToNext();
            }

        }
        return result;
    }

    /**
     * Maps smart action rows by column name. The column count is read once per row, since it does
     * not change while the cursor moves.
     */
    private static ArrayList<MhpSmartAction> readSmartActions(Cursor cursor) {
        ArrayList<MhpSmartAction> result = new ArrayList<MhpSmartAction>();

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                MhpSmartAction action = new MhpSmartAction();
                int count =  cursor.getColumnCount();
                for(int i = 0; i < count; i++) {
                    if (cursor.getColumnName(i).equals("name"))
                        action.set_name(cursor.getString(cursor.getColumnIndex("name")));
                    else if (cursor.getColumnName(i).equals("type"))
                        action.set_type(cursor.getString(cursor.getColumnIndex("type")));
                    else if (cursor.getColumnName(i).equals("plantId"))
                        action.set_plantID(cursor.getLong(cursor.getColumnIndex("plantId")));
                    else if (cursor.getColumnName(i).equals("icon"))
                        action.set_icon(cursor.getString(cursor.getColumnIndex("icon")));
                    else if (cursor.getColumnName(i).equals("icon_color"))
                        action.set_iconColor(cursor.getString(cursor.getColumnIndex("icon_color")));
                    else if (cursor.getColumnName(i).equals("cid"))
                        action.set_cid(cursor.getLong(cursor.getColumnIndex("cid")));
                    else if (cursor.getColumnName(i).equals("id"))
                        action.set_id(cursor.getString(cursor.getColumnIndex("id")));
                    else if (cursor.getColumnName(i).equals("uii"))
                        action.set_uii(cursor.getLong(cursor.getColumnIndex("uii")));
                    else if (cursor.getColumnName(i).equals("idIncrement"))
                        action.set_idIncrement(cursor.getLong(cursor.getColumnIndex("idIncrement")));
                    else if (cursor.getColumnName(i).equals("mhp_scenario"))
                        action.set_mhpScenario(cursor.getInt(cursor.getColumnIndex("mhp_scenario")));
                }
                result.add(action);
                cursor.moveToNext();
            }
        }
        return result;
    }

    /**
     * Maps smart action item rows by column name, including description, which
     * updateSmartActionItem does not write.
     */
    private static ArrayList<MhpSmartActionItem> readSmartActionItems(Cursor cursor) {
        ArrayList<MhpSmartActionItem> result = new ArrayList<MhpSmartActionItem>();

        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                MhpSmartActionItem item = new MhpSmartActionItem();
                for(int i = 0; i < cursor.getColumnCount(); i++) {
                    if (cursor.getColumnName(i).equals("uii"))
                        item.set_uii(cursor.getLong(cursor.getColumnIndex("uii")));
                    else if (cursor.getColumnName(i).equals("smart_action_id"))
                        item.set_smartActionId(cursor.getLong(cursor.getColumnIndex("smart_action_id")));
                    else if (cursor.getColumnName(i).equals("open"))
                        item.set_open(cursor.getString(cursor.getColumnIndex("open")));
                    else if (cursor.getColumnName(i).equals("o_who"))
                        item.set_who(cursor.getString(cursor.getColumnIndex("o_who")));
                    else if (cursor.getColumnName(i).equals("o_what"))
                        item.set_what(cursor.getString(cursor.getColumnIndex("o_what")));
                    else if (cursor.getColumnName(i).equals("o_where"))
                        item.set_where(cursor.getString(cursor.getColumnIndex("o_where")));
                    else if (cursor.getColumnName(i).equals("o_dimension"))
                        item.set_dimesion(cursor.getString(cursor.getColumnIndex("o_dimension")));
                    else if (cursor.getColumnName(i).equals("o_dim_value"))
                        item.set_dimValue(cursor.getString(cursor.getColumnIndex("o_dim_value")));
                    else if (cursor.getColumnName(i).equals("open_type"))
                        item.set_openType(cursor.getString(cursor.getColumnIndex("open_type")));
                    else if (cursor.getColumnName(i).equals("description"))
                        item.set_description(cursor.getString(cursor.getColumnIndex("description")));
                    else if (cursor.getColumnName(i).equals("device_uii"))
                        item.set_deviceUii(cursor.getLong(cursor.getColumnIndex("device_uii")));
                    else if (cursor.getColumnName(i).equals("idIncrement"))
                        item.set_idIncrement(cursor.getLong(cursor.getColumnIndex("idIncrement")));
                }
                result.add(item);
                cursor.moveToNext();
            }
        }
        return result;
    }

    /**
     * Maps trigger rows. higher_than becomes true for any non-zero value, while the day columns
     * are handed to their setters as ints.
     */
    private static ArrayList<MhpTrigger> readTriggers(Cursor cursor) {
        ArrayList<MhpTrigger> result = new ArrayList<MhpTrigger>();

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                MhpTrigger trigger = new MhpTrigger();
                for(int i = 0; i < cursor.getColumnCount(); i++) {
                    if (cursor.getColumnName(i).equals("type"))
                        trigger.set_type(cursor.getString(cursor.getColumnIndex("type")));
                    else if (cursor.getColumnName(i).equals("smart_action_id"))
                        trigger.set_smartActionId(cursor.getLong(cursor.getColumnIndex("smart_action_id")));
                    else if (cursor.getColumnName(i).equals("device_trigger"))
                        trigger.set_deviceTrigger(cursor.getLong(cursor.getColumnIndex("device_trigger")));
                    else if (cursor.getColumnName(i).equals("open"))
                        trigger.set_openFrame(cursor.getString(cursor.getColumnIndex("open")));
                    else if (cursor.getColumnName(i).equals("higher_than"))
                        trigger.set_higerThan((cursor.getInt(cursor.getColumnIndex("higher_than"))!=0));
                    else if (cursor.getColumnName(i).equals("threshold"))
                        trigger.set_threshold(cursor.getInt(cursor.getColumnIndex("threshold")));
                    else if (cursor.getColumnName(i).equals("minute"))
                        trigger.setMinutes(cursor.getInt(cursor.getColumnIndex("minute")));
                    else if (cursor.getColumnName(i).equals("hour"))
                        trigger.setHours(cursor.getInt(cursor.getColumnIndex("hour")));
                    else if (cursor.getColumnName(i).equals("mon"))
                        trigger.set_monSelected(cursor.getInt(cursor.getColumnIndex("mon")));
                    else if (cursor.getColumnName(i).equals("tue"))
                        trigger.set_tueSelected(cursor.getInt(cursor.getColumnIndex("tue")));
                    else if (cursor.getColumnName(i).equals("wen"))
                        trigger.set_wenSelected(cursor.getInt(cursor.getColumnIndex("wen")));
                    else if (cursor.getColumnName(i).equals("thu"))
                        trigger.set_thuSelected(cursor.getInt(cursor.getColumnIndex("thu")));
                    else if (cursor.getColumnName(i).equals("fri"))
                        trigger.set_friSelected(cursor.getInt(cursor.getColumnIndex("fri")));
                    else if (cursor.getColumnName(i).equals("sat"))
                        trigger.set_satSelected(cursor.getInt(cursor.getColumnIndex("sat")));
                    else if (cursor.getColumnName(i).equals("suns"))
                        trigger.set_sunSelected(cursor.getInt(cursor.getColumnIndex("suns")));
                    else if (cursor.getColumnName(i).equals("idIncrement"))
                        trigger.set_idIncrement(cursor.getLong(cursor.getColumnIndex("idIncrement")));
                }
                result.add(trigger);
                cursor.moveToNext();
            }

        }
        return result;
    }

    /**
     * Reads only the first row: password and email are decrypted, and the other columns are
     * ignored except rememberMe. A null or empty cursor gives null.
     */
    private static MhpUser readUser(Context context, Cursor cursor) {
        MhpUser result = null;

        if (cursor != null && cursor.getCount() > 0) {
            result = new MhpUser();
            cursor.moveToFirst();
            for(int i = 0; i < cursor.getColumnCount(); i++) {

              if(cursor.getColumnName(i).equals("password")){
                  result.set_password(DesEncryptor.decrypt(context,cursor.getString(cursor.getColumnIndex("password"))));
                }else if (cursor.getColumnName(i).equals("email")) {
                  result.set_emailAddress(DesEncryptor.decrypt(context,cursor.getString(cursor.getColumnIndex("email"))));
                }else if (cursor.getColumnName(i).equals("rememberMe")) {
                  // Any stored value above zero counts as true.
                  result.set_rememberMe(cursor.getInt(cursor.getColumnIndex("rememberMe"))>0);
                }

            }

        }

        return result;
    }

    /**
     * Maps plant rows, reading each value by its position i instead of looking the column up again
     * by name. The description column is not read back.
     */
    public static ArrayList<MhpPlant> readPlants(Cursor cursor){
        ArrayList<MhpPlant> result = new ArrayList<MhpPlant>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                MhpPlant plant = new MhpPlant();
                int count = cursor.getColumnCount();
                for(int i = 0; i < count; i++) {

                    String colName = cursor.getColumnName(i);

                    if(colName.equals("name"))
                        plant.set_name(cursor.getString(i));
                    else if(colName.equals("plantId")) {
                        // plantId is kept as text, matching the String argument that
                        // findPlantByPlantId and deletePlantByPlantId take.
                        plant.set_plantID(cursor.getString(i));
                    }else if(colName.equals("icon"))
                        plant.set_icon(cursor.getString(i));
                    else if(colName.equals("icon_color"))
                        plant.set_iconColor(cursor.getString(i));
                    else if(colName.equals("gatewayid"))
                        plant.setGatewayIdIncrement(cursor.getLong(i));
                    else if(colName.equals("idIncrement"))
                        plant.set_idincrement(cursor.getLong(i));
                    else if(colName.equals("md5sum"))
                         plant.set_md5sum(cursor.getString(i));
                    else if(colName.equals("upgrade_not_show")) {
                        // A stored flag above zero counts as set; zero or a negative value counts
                        // as not set.
                        plant.set_upgradeNotShow(cursor.getInt(i) > 0);
                    }
                    else if(colName.equals("upgrade_install_not_show"))
                        plant.set_upgradeInstallNotShow(cursor.getInt(i)>0);

                }
                result.add(plant);
                cursor.moveToNext();
            }
        }
        return result;
    }



    /**
     * Empties the device, deviceGroup, groupl, user, plant, gateway, smart_action, trigger,
     * smart_action_item and ticket_factory tables. web_portal_setting and app_data_storage keep
     * their rows. A null handle does nothing.
     */
    private void clearTables(SQLiteDatabase db) {
        if (db != null){

            db.delete("device", null, null);

            db.delete("deviceGroup", null, null);

            db.delete("groupl", null, null);

            db.delete("user", null, null);

            db.delete("plant", null, null);

            db.delete("gateway", null, null);

            db.delete("smart_action", null, null);

            db.delete("trigger", null, null);

            db.delete("smart_action_item", null, null);

            db.delete("ticket_factory", null, null);
        }
    }//E:clearTables

    /**
     * Runs clearTables on this object's database. Before openDatabase the handle is null, so
     * nothing is deleted.
     */
    public void clearAllTables(){
        clearTables(getDatabase());
    }


    /**
     * Rebuilds the plant table with the current column set while keeping its plants. Rows are
     * first read into memory, then the table is dropped and created again, and every plant is
     * inserted back. Columns the old table lacked are not read, so those fields go back in with
     * their model defaults. idIncrement is not copied, so each plant gets a new key in read order,
     * which may differ from its old one.
     */
    public static void recreatePlantTable(SQLiteDatabase db){
        // Must run before the DROP, because until then the rows exist only in the old table.
        Cursor cursor = db.query(true, "plant", null,null,null,null,null,null,null);
        ArrayList<MhpPlant> mhpPlants = readPlants(cursor);
        if (cursor != null) {
            cursor.close();
        }

            db.execSQL("DROP TABLE IF EXISTS plant");
            db.execSQL("CREATE TABLE plant("
                    + "idIncrement INTEGER PRIMARY KEY,"
                    + "plantId TEXT,"
                    + "name TEXT,"
                    + "description TEXT,"
                    + "icon TEXT,"
                    + "icon_color TEXT,"
                    + "md5sum TEXT,"
                    + "gatewayid INTEGER, "
                    + "upgrade_not_show INTEGER,"
                    + "upgrade_install_not_show INTEGER"
                    + ")");

            ContentValues values;
            // Each plant gets a fresh ContentValues, so no value carries over from the plant
            // before it.
            for (MhpPlant plant:mhpPlants) {
                values = new ContentValues();
                values.put("plantId",plant.get_plantID());
                values.put("name",plant.get_name());
                // description is rebuilt from the name, as in insertPlant.
                values.put("description",plant.get_name());
                values.put("icon",plant.get_icon());
                values.put("icon_color",plant.get_iconColor());
                values.put("gatewayid",plant.getGatewayIdIncrement());
                values.put("md5sum",plant.get_md5sum());
                values.put("upgrade_not_show",plant.is_upgradeNotShow());
                values.put("upgrade_install_not_show",plant.is_upgradeInstallNotShow());
                db.insert("plant",null,values);
            }
    }


    /**
     * Overwrites the database file plantSQLite with the copy plantGwSQLite from the same folder. A
     * failed copy is only logged.
     */
    public static void restoreDatabase(Context context){
        Logger.info("MhpDatasource", "RESTORING DB...");
        // The folder comes from the path the platform gives for plantSQLite, so both files sit
        // side by side in it.
        String dbpath =  context.getDatabasePath("plantSQLite").getParent();
        Logger.debug("MhpDatasource","dbpath = " + dbpath);
        if (!copyFile(dbpath+ File.separator + "plantGwSQLite", dbpath + File.separator + "plantSQLite")) {
            Logger.error("MhpDatasource", "Unable to complete database copy operation!");
        }

    }


    /**
     * Copies the database file plantSQLite to plantGwSQLite in the same folder, overwriting any
     * earlier copy. A failure is only logged.
     */
    public static void backupDatabase(Context context){
        Logger.info("MhpDatasource", "UPDATING DB...");
        String dbpath =  context.getDatabasePath("plantSQLite").getParent();
        Logger.debug("MhpDatasource","dbpath = " + dbpath);
        if (!copyFile(dbpath + File.separator + "plantSQLite", dbpath + File.separator + "plantGwSQLite")) {
            Logger.error("MhpDatasource", "Unable to complete database copy operation!");
        }

    }


    /**
     * Copies source to dest in 1024-byte chunks and returns true once the whole source has been
     * read. A missing source or any read or write error prints the trace and returns false. dest
     * is created or truncated as soon as it is opened, so a failure after that point can leave a
     * partial file.
     */
    private static boolean copyFile(String source,String dest) {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(source);
            os = new FileOutputStream(dest);

            byte[] buffer = new byte[1024];
            int length;

            // read returns -1 at end of file, and that ends the loop.
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            // Reached only after the whole input has been read. The finally block still runs
            // before the value is returned.
            return true;
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally{

            // Runs on every path, including after return true, so both streams are flushed and
            // closed. An error while closing is ignored and does not change the result.
            try {
                if (os != null) {
                    os.flush();
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                //do Nothing!
            }
        }
        return false;
    }
}//E:PlantDataSource
