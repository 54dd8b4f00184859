package com.weldatro.myhomeplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.weldatro.myhomeplay.activity.MhpSmartActionActivity;
import com.weldatro.myhomeplay.archive.PlantZip;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.database.models.MhpSmartActionItem;
import com.weldatro.myhomeplay.database.models.MhpTrigger;
import com.weldatro.myhomeplay.smartaction.SensorChooseFragment;
import com.weldatro.myhomeplay.smartaction.SmartActionCreateFragment;
import com.weldatro.myhomeplay.smartaction.SmartActionRecapFragment;
import com.weldatro.myhomeplay.smartaction.SmartSelectDevicesFragment;
import com.weldatro.myhomeplay.utility.ActionCategory;
import com.weldatro.myhomeplay.utility.MhpUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

/** J27 run, J28 create and J29 edit a smart action, on the homepage's plant with the stand-in's devices. */
@RunWith(RobolectricTestRunner.class)
public class SmartActionTest {
    final DeviceControlTest home = new DeviceControlTest();
    Activity wizard;

    @Test
    public void createdActionsAreSavedEncodedAndUploaded() throws Exception {
        home.openHome();
        assertTrue(LoggedIn.waitFor(() -> MhpApplication.getInstance().getLocation() == com.weldatro.myhomeplay.connection.Location.Indoor));
        MhpPlant plant = home.activity.getIntent().getParcelableExtra("current_plant");
        openWizard(new Intent().putExtra("current_plant", plant));

        type(ActionCategory.dateTime);
        next();
        assertEquals(wizard.getString(R.string.mandatory_fields), text(R.id.label_error_msg));
        assertTrue(current() instanceof com.weldatro.myhomeplay.smartaction.NewSmartActionFragment);

        ((TextView) view(R.id.new_item_name)).setText("Evening");
        GridView days = (GridView) view(R.id.days);
        days.performItemClick(null, 4, 4);
        view(R.id.setTime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(20, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next();
        devices(DeviceControlTest.LIGHT, DeviceControlTest.SHUTTER);
        set(DeviceControlTest.LIGHT, R.id.main_button);
        set(DeviceControlTest.SHUTTER, R.id.shutter_down);
        next();
        assertTrue(current() instanceof SmartActionRecapFragment);
        byte[] before = StandIns.gateway.configZip();
        next();
        assertTrue("saved and uploaded", LoggedIn.waitFor(() -> wizard.isFinishing()));
        assertTrue(!java.util.Arrays.equals(before, StandIns.gateway.configZip()));

        MhpSmartAction action = stored(plant, "Evening");
        assertEquals(ActionCategory.dateTime.toString(), action.get_type());
        PlantDataSource ds = new PlantDataSource(wizard);
        ds.openDatabase();
        MhpTrigger trigger = ds.findTriggersBySmartAction(action.get_idIncrement()).get(0);
        ArrayList<MhpSmartActionItem> items = ds.findSmartActionItemsBySmartAction(action.get_idIncrement());
        ds.closeDatabase();
        assertEquals(20, trigger.getHours());
        assertEquals(30, trigger.getMinutes());
        assertEquals(1, trigger.is_friSelected());
        assertEquals(0, trigger.is_monSelected());
        assertEquals(2, items.size());
        assertEquals("*1*1*[where]##", items.get(0).get_open());
        assertEquals("*2*2*[where]##", items.get(1).get_open());
        String archive = archive();
        assertTrue(archive, archive.contains("descr=\"Evening\"") && archive.contains("hours=\"20\" minute=\"30\"")
                && archive.contains("open=\"*1*1*[where]##\"") && archive.contains("open=\"*2*2*[where]##\""));
    }

    /** Ticks the devices with these addresses on SmartSelectDevicesFragment, then goes on. */
    void devices(String... wheres) {
        assertTrue(current() instanceof SmartSelectDevicesFragment);
        android.widget.ListView list = (android.widget.ListView) view(R.id.device_list);
        for (String where : wheres)
            for (int i = 0; i < list.getAdapter().getCount() - 1; i++)
                if (where.equals(((com.weldatro.myhomeplay.smartaction.SelectableDevice) list.getAdapter().getItem(i)).getDevice().get_deviceAddr()))
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        next();
    }

    /** Opens the device's group on SmartActionCreateFragment, presses a button of its panel, closes it. */
    void set(String where, int button) {
        assertTrue(current() instanceof SmartActionCreateFragment);
        ExpandableListView list = (ExpandableListView) view(R.id.device_list);
        int group = 0;
        while (!where.equals(((MhpDevice) list.getExpandableListAdapter().getGroup(group)).get_deviceAddr()))
            group++;
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        list.performItemClick(list.getExpandableListAdapter().getGroupView(group, false, null, list), flat, group);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        View panel = wizard.getFragmentManager().findFragmentById(R.id.container).getView();
        panel.findViewById(button).performClick();
        panel.findViewById(R.id.btn_close).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    MhpSmartAction stored(MhpPlant plant, String name) {
        PlantDataSource ds = new PlantDataSource(wizard);
        ds.openDatabase();
        MhpSmartAction found = null;
        for (MhpSmartAction action : ds.findSmartActionsByPlant(plant.get_idincrement()))
            if (name.equals(action.get_name()))
                found = action;
        ds.closeDatabase();
        return found;
    }

    /** archive.xml of the configuration the stand-in holds. */
    static String archive() {
        return new String(new PlantZip().readZip(new ByteArrayInputStream(StandIns.gateway.configZip())).get(MhpUtilities.archiveFileName));
    }

    void openWizard(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MhpSmartActionActivity.class).putExtras(extras);
        wizard = Robolectric.buildActivity(MhpSmartActionActivity.class, intent).setup().visible().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    Fragment current() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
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
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    void type(ActionCategory category) {
        Spinner spinner = (Spinner) view(R.id.spinner);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            if (spinner.getAdapter().getItem(i) == category)
                spinner.setSelection(i);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
