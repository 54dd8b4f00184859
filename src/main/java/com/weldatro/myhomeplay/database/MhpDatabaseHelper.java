/*
 * Creates and upgrades the app's SQLite schema at version 4. onCreate builds twelve tables and
 * seeds web_portal_setting with one default row. onUpgrade either rebuilds only the plant table
 * through PlantDataSource or drops every table and reruns onCreate. SQLiteOpenHelper calls these
 * methods itself when the database is first created or its stored version is lower.
 */
package com.weldatro.myhomeplay.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ixralin.btcommlib.log.Logger;

/**
 * SQL Database open helper, creates all the application tables
 */
public class MhpDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Held only for the null check in onUpgrade; with a null context, every upgrade takes the
     * drop-all path.
     */
    private Context context = null;

    /**
     * Raising the version passed below makes SQLiteOpenHelper call onUpgrade on the next open of
     * an older database.
     */
    public MhpDatabaseHelper(Context context, String databaseName) {
        // Database version 4
        super(context, databaseName, null, 4);
        this.context = context;
    }

    private void dropTable(SQLiteDatabase db, String tableName) {
        // IF EXISTS lets the drop-all path run even when a table was never created.
        String DATABASE_DROP = "DROP TABLE IF EXISTS " + tableName;
        db.execSQL(DATABASE_DROP);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.d("MhpDatabaseHelper", "Create Tables");
        db.execSQL("CREATE TABLE device(idIncrement INTEGER PRIMARY KEY,plantId INTEGER,cid INTEGER,id TEXT,uii INTEGER,description TEXT,name TEXT,icon TEXT,icon_color TEXT,deviceAddr TEXT,type TEXT,tecnology TEXT,hwVersion TEXT,fwVersion TEXT,UNIQUE (deviceAddr, plantId))");
        db.execSQL("CREATE TABLE deviceGroup(idIncrement INTEGER PRIMARY KEY,deviceId INTEGER,groupId INTEGER)");
        db.execSQL("CREATE TABLE groupl(idIncrement INTEGER PRIMARY KEY,layouId TEXT,uii TEXT,description TEXT,name TEXT,type TEXT,icon TEXT)");
        db.execSQL("CREATE TABLE user(idIncrement INTEGER PRIMARY KEY,password TEXT,email TEXT,rememberMe INTEGER)");
        db.execSQL("CREATE TABLE plant(idIncrement INTEGER PRIMARY KEY,plantId TEXT,name TEXT,description TEXT,icon TEXT,icon_color TEXT,md5sum TEXT,gatewayid INTEGER, upgrade_not_show INTEGER,upgrade_install_not_show INTEGER)");
        db.execSQL("CREATE TABLE gateway(idIncrement INTEGER PRIMARY KEY,gateway_portal_id INTEGER,token TEXT,gateway_mac TEXT)");
        db.execSQL("CREATE TABLE smart_action(idIncrement INTEGER PRIMARY KEY,name TEXT,type TEXT,plantId INTEGER,icon TEXT,icon_color TEXT,cid INTEGER,id TEXT,uii INTEGER,mhp_scenario INTEGER,UNIQUE (uii, plantId))");
        db.execSQL("CREATE TABLE trigger(idIncrement INTEGER PRIMARY KEY,type TEXT,open TEXT,higher_than INTEGER,threshold INTEGER,smart_action_id INTEGER,device_trigger INTEGER,minute INTEGER,hour INTEGER,mon INTEGER,tue INTEGER,wen INTEGER,thu INTEGER,fri INTEGER,sat INTEGER,suns INTEGER)");
        db.execSQL("CREATE TABLE smart_action_item(idIncrement INTEGER PRIMARY KEY,uii INTEGER,device_uii INTEGER,smart_action_id INTEGER,open TEXT,o_who TEXT,o_what TEXT,o_where TEXT,o_dimension TEXT,o_dim_value TEXT,open_type TEXT,description TEXT,UNIQUE (uii, smart_action_id))");
        // ticket_factory has no idIncrement column; each row is keyed by its uii and plantId pair.
        db.execSQL("CREATE TABLE ticket_factory(uii INTEGER,plantId INTEGER,PRIMARY KEY (uii, plantId))");
        db.execSQL("CREATE TABLE app_data_storage(idIncrement INTEGER PRIMARY KEY,registration_id TEXT,app_verision TEXT)");
        // ip_address is the primary key, so two rows cannot share one address.
        db.execSQL("CREATE TABLE web_portal_setting(ip_address TEXT PRIMARY KEY,port TEXT)");
        // Seeds the default portal row, so a fresh database already holds a web portal setting.
        db.execSQL(WebPortalSettingSql.INSERT_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // An old version below 4 with a non-null context keeps every table but plant.
        if (oldVersion < 4 && this.context != null) {

            Logger.info("MhpDatabaseHelper", "Upgrade User table: " + db.getPath());
            // Databases older than version 4 only get the plant table recreated
            PlantDataSource.recreatePlantTable(db);

        } else {
            // This list must name every table onCreate creates; any table left out would make its
            // CREATE TABLE fail because the table still exists. All stored data is lost on this
            // path.
            dropTable(db, "device");
            dropTable(db, "deviceGroup");
            dropTable(db, "groupl");
            dropTable(db, "user");
            dropTable(db, "plant");
            dropTable(db, "gateway");
            dropTable(db, "smart_action");
            dropTable(db, "trigger");
            dropTable(db, "smart_action_item");
            dropTable(db, "ticket_factory");
            dropTable(db, "app_data_storage");
            dropTable(db, "web_portal_setting");
            onCreate(db);
        }

    }

}
