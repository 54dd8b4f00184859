/*
 * Drives the smart-action wizard (MhpSmartActionActivity) page by page under Robolectric and
 * checks each result in three places: rows read back through PlantDataSource, the archive.xml in
 * the configuration zip held by StandIns.gateway, and the gateway's last run scenario. Each test
 * first calls openHome, which logs in, stores the devices and, if asked, a ready-made "Evening"
 * action, then waits until the homepage is settled and indoors. The page helpers (type, next,
 * devices, set, save) each idle the main looper so that the fragment change they trigger is
 * committed before current() reads R.id.main_fragment. The homepage, plant and wizard fields are
 * shared: openHome sets the first two and openWizard the last, so these calls must come before any
 * helper that reads them.
 */
package com.weldatro.myhomeplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.weldatro.myhomeplay.activity.MhpHomepageActivity;
import com.weldatro.myhomeplay.activity.MhpSmartActionActivity;
import com.weldatro.myhomeplay.connection.Location;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.database.models.MhpSmartActionItem;
import com.weldatro.myhomeplay.database.models.MhpTrigger;
import com.weldatro.myhomeplay.database.models.MhpUii;
import com.weldatro.myhomeplay.firmware2.HomepageFragment;
import com.weldatro.myhomeplay.smartaction.NewSmartActionFragment;
import com.weldatro.myhomeplay.smartaction.SelectableDevice;
import com.weldatro.myhomeplay.smartaction.SensorChooseFragment;
import com.weldatro.myhomeplay.smartaction.SmartActionCreateFragment;
import com.weldatro.myhomeplay.smartaction.SmartActionRecapFragment;
import com.weldatro.myhomeplay.smartaction.SmartSelectDevicesFragment;
import com.weldatro.myhomeplay.utility.ActionCategory;
import com.weldatro.myhomeplay.utility.MhpUtilities;
import com.weldatro.myhomeplay.xmlfiles.XmlFilesManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Run, create and edit a smart action, on the homepage's plant with the stand-in's devices. */
@RunWith(RobolectricTestRunner.class)
public class SmartActionTest {
    /**
     * Set by openHome; openAction reads its fragments, and the editing test takes the wizard's
     * start intent from its shadow.
     */
    MhpHomepageActivity homepage;
    /**
     * The plant parcel from the homepage's intent; it is passed to each wizard as "current_plant",
     * and stored() lists this plant's actions.
     */
    MhpPlant plant;
    /**
     * Replaced by every openWizard call, so the helpers always drive the latest wizard.
     */
    Activity wizard;

    /** The gateway runs before the app starts, as at home: the app's UPnP search finds it. */
    @BeforeClass
    public static void gatewayUp() throws Exception {
        // servers() is synchronized and does nothing once the portal exists, so calling it from
        // several test classes still starts only one pair of servers.
        StandIns.servers();
    }

    /**
     * Creates a date/time action and then a temperature action in two wizard runs, and checks the
     * stored trigger and item frames and the uploaded archive after each save.
     */
    @Test
    public void timeAndTemperatureActionsAreSavedEncodedAndUploaded() throws Exception {
        // No stored action, so "Evening" will exist only once this test's wizard has saved it.
        openHome(false);
        openWizard(new Intent().putExtra("current_plant", plant));
        type(ActionCategory.dateTime);
        // Pressing next with the name still empty must keep the wizard on NewSmartActionFragment
        // and show the mandatory-fields message.
        next();
        assertEquals(wizard.getString(R.string.mandatory_fields), text(R.id.label_error_msg));
        assertTrue(current() instanceof NewSmartActionFragment);

        ((TextView) view(R.id.new_item_name)).setText("Evening");
        ((GridView) view(R.id.days)).performItemClick(null, 4, 4);
        // setTime opens a TimePickerDialog, and getLatestDialog returns it because it is the
        // dialog shown most recently.
        view(R.id.setTime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(20, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Called only for its 100 ms idle, so the dialog's positive click reaches the fragment
        // before next.
        current();
        next();
        // Ticks both devices; the two set calls then press the light's main_button and the
        // shutter's shutter_down.
        devices(DeviceControlTest.LIGHT, DeviceControlTest.SHUTTER);
        set(DeviceControlTest.LIGHT, R.id.main_button);
        set(DeviceControlTest.SHUTTER, R.id.shutter_down);
        save();
        MhpSmartAction evening = stored("Evening");
        assertEquals(ActionCategory.dateTime.toString(), evening.get_type());
        MhpTrigger trigger = trigger(evening);
        // Joins hours, minutes and two day flags into one string so that a failure shows them all;
        // the day clicked at grid position 4 must come out as Friday, and Monday must stay unset.
        assertEquals("20:30 fri 1 mon 0", trigger.getHours() + ":" + trigger.getMinutes() + " fri " + trigger.is_friSelected() + " mon " + trigger.is_monSelected());
        // Items are listed in the order findSmartActionItemsBySmartAction returns them, so this
        // also checks that the light's frame comes before the shutter's.
        assertEquals("[*1*1*[where]##, *2*2*[where]##]", frames(evening));
        // Read once so all four checks see the same upload; it is also the assertion message, so a
        // failure prints the whole archive.
        String archive = archive();
        assertTrue(archive, archive.contains("descr=\"Evening\"") && archive.contains("hours=\"20\" minute=\"30\"")
                && archive.contains("open=\"*1*1*[where]##\"") && archive.contains("open=\"*2*2*[where]##\""));

        // A second wizard on the same homepage; the wizard field now points at it.
        openWizard(new Intent().putExtra("current_plant", plant));
        type(ActionCategory.termo);
        ((TextView) view(R.id.new_item_name)).setText("Warm");
        // Selects the higher-than operand, which is checked below through is_higerThan and
        // operand="GT".
        view(R.id.high).performClick();
        view(R.id.setTemp).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.numberPicker1)).setValue(25);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        current();
        next();
        // The temperature category inserts SensorChooseFragment between the first page and device
        // selection.
        assertTrue(current() instanceof SensorChooseFragment);
        ListView sensors = (ListView) view(R.id.device_list);
        // Picks the sensor at position 0 and passes the view built for that row as the clicked
        // view.
        sensors.performItemClick(sensors.getAdapter().getView(0, null, sensors), 0, 0);
        next();
        devices(DeviceControlTest.SHUTTER);
        set(DeviceControlTest.SHUTTER, R.id.shutter_50);
        save();
        MhpSmartAction warm = stored("Warm");
        assertEquals("*#4*[where]*0*0250##", trigger(warm).get_openFrame());
        assertTrue(trigger(warm).is_higerThan());
        assertEquals("[*#2*[where]*#11*50##]", frames(warm));
        // "Evening" must still be in the archive, so adding an action keeps earlier ones in the
        // upload; each archive() call reads the zip afresh.
        assertTrue(archive().contains("operand=\"GT\"") && archive().contains("open=\"*#2*[where]*#11*50##\"")
                && archive().contains("descr=\"Evening\""));
    }

    /**
     * Uses the "Evening" action that storeAction writes; pressing main_btn on its panel must make
     * the gateway report that action's scenario number.
     */
    @Test
    public void runningTheActionFromItsPanelStartsItsScenarioOnTheGateway() throws Exception {
        openHome(true);
        // The number that nextScenarioNumber assigned in storeAction.
        int scenario = stored("Evening").get_mhpScenario();
        openAction().findViewById(R.id.main_btn).performClick();
        // lastScenario is compared as a string, so the int is converted with String.valueOf.
        assertTrue("scenario run", LoggedIn.waitFor(() -> String.valueOf(scenario).equals(StandIns.gateway.lastScenario())));
        // The result text sits in the homepage action bar's custom view, not on the panel.
        TextView result = homepage.getActionBar().getCustomView().findViewById(R.id.smartaction_result_text);
        assertTrue(LoggedIn.waitFor(() -> ("Evening " + homepage.getString(R.string.executed)).equals(result.getText().toString())));
    }

    /**
     * Editing must replace the action, not add one: same row id, and the old name gone from both
     * the database and the archive.
     */
    @Test
    public void editingTheActionFromItsPanelChangesItAndUploadsIt() throws Exception {
        openHome(true);
        long id = stored("Evening").get_idIncrement();
        openAction().findViewById(R.id.choose_back).performClick();
        // The intent that choose_back started is reused, so the wizard gets whatever extras the
        // panel put in it.
        openWizard(shadowOf(homepage).getNextStartedActivity());
        assertEquals("Evening", text(R.id.new_item_name));
        // The stored 20:30 trigger must be shown back on the first page.
        assertEquals("20:30", text(R.id.time));
        ((TextView) view(R.id.new_item_name)).setText("Night");
        next();
        // With no addresses it ticks nothing more and only moves on, keeping the two stored
        // devices.
        devices();
        set(DeviceControlTest.LIGHT, R.id.main_button);
        save();
        // After saving, an edit starts the homepage; no new wizard is opened.
        assertEquals(MhpHomepageActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
        assertNull(stored("Evening"));
        MhpSmartAction night = stored("Night");
        // Same idIncrement, so the save updated the existing row.
        assertEquals(id, night.get_idIncrement());
        assertEquals("[*1*0*[where]##, *2*2*[where]##]", frames(night));
        assertTrue(archive(), archive().contains("descr=\"Night\"") && !archive().contains("Evening") && archive().contains("open=\"*1*0*[where]##\""));
    }

    /** Opens the first smart action's panel from the homepage's scenario pager. */
    View openAction() throws Exception {
        Fragment home = homepage.getFragmentManager().findFragmentById(R.id.content_frame);
        // The grid is taken from page 0 of pager_scenario; clicking item 0 opens Evening when
        // storeAction stored the only action.
        GridView grid = ((ViewPager) home.getView().findViewById(R.id.pager_scenario)).getChildAt(0).findViewById(R.id.gridview);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The panel goes into scenario_container; waiting until it is resumed makes sure its view
        // exists before it is returned.
        assertTrue(LoggedIn.waitFor(() -> {
            Fragment f = homepage.getFragmentManager().findFragmentById(R.id.scenario_container);
            return f != null && f.isResumed();
        }));
        return homepage.getFragmentManager().findFragmentById(R.id.scenario_container).getView();
    }

    /** The homepage after log-in, its plant with the stand-in's devices (and with a stored smart action as creating one leaves it), indoors. */
    void openHome(boolean withAction) throws Exception {
        Intent intent = LoggedIn.logIn("Smart home");
        StandIns.gateway.setFirmwareVersion("1", "5", "0");
        // Must run before storeAction, which looks each device up with findDeviceByAddress.
        DeviceControlTest.storeDevices();
        if (withAction)
            storeAction();
        // Built only once all rows are in the database.
        homepage = Robolectric.buildActivity(MhpHomepageActivity.class, intent).setup().visible().get();
        assertTrue("gateway found by UPnP", LoggedIn.waitForGatewayFound());
        // Setup is done once HomepageFragment is shown and its connetting view is gone.
        assertTrue("setup finished", LoggedIn.waitFor(() -> {
            Fragment f = homepage.getFragmentManager().findFragmentById(R.id.content_frame);
            return f instanceof HomepageFragment && f.getView().findViewById(R.id.connetting).getVisibility() == View.GONE;
        }));
        // Indoor means the current gateway matches the one found on the network, which the panel
        // tests need.
        assertTrue(LoggedIn.waitFor(() -> MhpApplication.getInstance().getLocation() == Location.Indoor));
        plant = homepage.getIntent().getParcelableExtra("current_plant");
    }

    /** "Evening": at 20:30 on Fridays the light on and the shutter down, stored and uploaded as the create job leaves it. */
    static void storeAction() {
        PlantDataSource ds = new PlantDataSource(RuntimeEnvironment.getApplication());
        ds.openDatabase();
        // The first plant's row id; the action, its uii, trigger and items are all tied to it.
        long row = ds.findAllPlants().get(0).get_idincrement();
        MhpSmartAction action = new MhpSmartAction();
        action.set_name("Evening");
        action.set_type(ActionCategory.dateTime.toString());
        action.set_icon("scenario");
        action.set_iconColor(MhpUtilities.colorNames.get(0));
        action.set_cid(109003L);
        action.set_id("109003");
        action.set_plantID(row);
        action.set_uii(ds.nextUiiNumber(row));
        action.set_mhpScenario(ds.nextScenarioNumber(row));
        // insertSmartAction returns the new row id; it is kept as idIncrement because the trigger
        // and items reference it.
        action.set_idIncrement(ds.insertSmartAction(action));
        ds.insertUii(new MhpUii(action.get_uii(), row));
        MhpTrigger trigger = new MhpTrigger();
        trigger.set_type(action.get_type());
        trigger.setHours(20);
        trigger.setMinutes(30);
        // Only Friday is set, as in the first test's result, so the editing test starts from that
        // same state.
        trigger.set_friSelected(1);
        trigger.set_smartActionId(action.get_idIncrement());
        ds.insertTrigger(trigger);
        // Each row holds address, description, open frame and the value for set_what.
        String[][] items = {{DeviceControlTest.LIGHT, "Light", "*1*1*[where]##", "On"}, {DeviceControlTest.SHUTTER, "Shutter", "*2*2*[where]##", "Down"}};
        for (String[] i : items) {
            MhpSmartActionItem item = new MhpSmartActionItem();
            item.set_deviceUii(ds.findDeviceByAddress(i[0], row).get_uii());
            item.set_description(i[1]);
            item.set_where(i[0]);
            // who is "Light" for the light row and "Automation" for the other one.
            item.set_who(i[1].equals("Light") ? "Light" : "Automation");
            item.set_what(i[3]);
            item.set_openType("Cmd");
            item.set_open(i[2]);
            item.set_smartActionId(action.get_idIncrement());
            // Each item is inserted before the next call, so every call sees the items inserted
            // before it.
            item.set_uii(ds.nextSmartActionItemUii(action.get_idIncrement()));
            ds.insertSmartActionItem(item);
        }
        ds.closeDatabase();
        XmlFilesManager files = new XmlFilesManager(RuntimeEnvironment.getApplication());
        // Stores this plant's zipped configuration on the gateway, so archive() and save's
        // before/after comparison start from a state that already includes Evening.
        StandIns.gateway.setConfigZip(files.zipConfigFiles(files.collectConfigFiles(row)).toByteArray());
    }

    /** The recap page's save: the database, then the configuration upload; the wizard ends when the stand-in took it. */
    void save() throws Exception {
        // The first next leads to the recap page; the second one saves.
        next();
        assertTrue(current() instanceof SmartActionRecapFragment);
        // Captured before saving; the upload is detected when the zip bytes differ from this
        // snapshot.
        byte[] before = StandIns.gateway.configZip();
        next();
        assertTrue("uploaded", LoggedIn.waitFor(() -> !Arrays.equals(before, StandIns.gateway.configZip())));
        // A new action finishes the wizard, while an edit starts the homepage, so either one
        // counts.
        assertTrue("wizard left", LoggedIn.waitFor(() -> wizard.isFinishing() || shadowOf(wizard).peekNextStartedActivity() != null));
    }

    MhpTrigger trigger(MhpSmartAction action) {
        PlantDataSource ds = new PlantDataSource(RuntimeEnvironment.getApplication());
        ds.openDatabase();
        // get(0) is the action's first trigger; an action without one fails here.
        MhpTrigger trigger = ds.findTriggersBySmartAction(action.get_idIncrement()).get(0);
        ds.closeDatabase();
        return trigger;
    }

    String frames(MhpSmartAction action) {
        PlantDataSource ds = new PlantDataSource(RuntimeEnvironment.getApplication());
        ds.openDatabase();
        ArrayList<String> frames = new ArrayList<>();
        for (MhpSmartActionItem item : ds.findSmartActionItemsBySmartAction(action.get_idIncrement()))
            frames.add(item.get_open());
        ds.closeDatabase();
        // ArrayList.toString gives the "[a, b]" form the assertions compare with.
        return frames.toString();
    }

    /** Ticks the devices with these addresses on SmartSelectDevicesFragment, then goes on. */
    void devices(String... wheres) {
        assertTrue(current() instanceof SmartSelectDevicesFragment);
        // Positions from 0 up to but not including the last one are cast to SelectableDevice and
        // matched by address; each match is clicked, and a missing address is skipped without
        // error.
        ListView list = (ListView) view(R.id.device_list);
        for (String where : wheres)
            for (int i = 0; i < list.getAdapter().getCount() - 1; i++)
                if (where.equals(((SelectableDevice) list.getAdapter().getItem(i)).getDevice().get_deviceAddr()))
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        next();
    }

    /** Opens the device's group on SmartActionCreateFragment, presses a button of its panel, closes it. */
    void set(String where, int button) {
        assertTrue(current() instanceof SmartActionCreateFragment);
        ExpandableListView list = (ExpandableListView) view(R.id.device_list);
        // Searches groups from 0 up until one's device address matches; the loop has no upper
        // limit, so the address must be in the list.
        int group = 0;
        while (!where.equals(((MhpDevice) list.getExpandableListAdapter().getGroup(group)).get_deviceAddr()))
            group++;
        // performItemClick needs the group's flat list position, not its group index.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        list.performItemClick(list.getExpandableListAdapter().getGroupView(group, false, null, list), flat, group);
        // 200 ms of looper time so the device panel gets into R.id.container before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View panel = wizard.getFragmentManager().findFragmentById(R.id.container).getView();
        panel.findViewById(button).performClick();
        panel.findViewById(R.id.btn_close).performClick();
        // Lets the close be committed before the next helper runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    MhpSmartAction stored(String name) {
        PlantDataSource ds = new PlantDataSource(RuntimeEnvironment.getApplication());
        ds.openDatabase();
        MhpSmartAction found = null;
        // If several actions share the name, the last one listed wins; if none does, the result is
        // null.
        for (MhpSmartAction action : ds.findSmartActionsByPlant(plant.get_idincrement()))
            if (name.equals(action.get_name()))
                found = action;
        ds.closeDatabase();
        return found;
    }

    /** archive.xml of the configuration the stand-in holds. */
    static String archive() throws Exception {
        return DeviceControlTest.archive(StandIns.gateway.configZip());
    }

    void openWizard(Intent intent) {
        // Sets the target class, so both a fresh intent and the one the panel started open the
        // wizard.
        intent.setClass(RuntimeEnvironment.getApplication(), MhpSmartActionActivity.class);
        wizard = Robolectric.buildActivity(MhpSmartActionActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    Fragment current() {
        // idleFor also moves the clock forward 100 ms, so delayed posts run as well as ones
        // already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return wizard.getFragmentManager().findFragmentById(R.id.main_fragment);
    }

    View view(int id) {
        return current().getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The action bar's right button: save/next on every page of the wizard. */
    void next() {
        wizard.getActionBar().getCustomView().findViewById(R.id.btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void type(ActionCategory category) {
        Spinner spinner = (Spinner) view(R.id.spinner);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            if (spinner.getAdapter().getItem(i) == category)
                spinner.setSelection(i);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
