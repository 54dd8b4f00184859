/*
 * Builds the form for creating or editing a smart action. It reads the plant, the action and its
 * trigger from the host activity's intent, and fills the name, icon, color, time, weekday and
 * temperature fields from them. It offers trigger types based on which sensor devices the plant
 * has. The fragment's fields are the state shared with the separate listener classes, which
 * receive the fragment through their constructors; onCreateView binds views and values before
 * attaching any listener. Saving goes through a listener on the action bar's right button.
 */
package com.weldatro.myhomeplay.smartaction;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.database.models.MhpTrigger;
import com.weldatro.myhomeplay.utility.ActionCategory;
import com.weldatro.myhomeplay.utility.DeviceType;
import com.weldatro.myhomeplay.utility.MhpUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class NewSmartActionFragment extends Fragment {

  static String TAG = "MhpNewSmatActionFragment";

  /**
   * Same list object as MhpUtilities.iconNames; index 0 serves as the fallback icon name below.
   */
  ArrayList<String> iconNames = MhpUtilities.iconNames;

  /**
   * Same list object as MhpUtilities.colorNames; index 0 is the default color for a new action.
   */
  ArrayList<String> colorNames = MhpUtilities.colorNames;

  EditText nameEdit = null;
  private GridView iconGrid = null;
  GridView colorGrid = null;
  ImageView colorIcon = null;
  ImageView itemIcon = null;
  TextView nameLabel = null;

  RelativeLayout iconContainer = null;
  RelativeLayout datetimeContainer = null;
  RelativeLayout temperatureContainer = null;

  TextView timeText = null;
  private GridView daysGrid = null;
  private Button setTimeButton = null;

  private TextView highButton = null;
  private TextView lowButton = null;
  private Button setTempButton = null;

  TextView thresholdText = null;

  ColorPickerAdapter colorAdapter = null;

  Spinner typeSpinner = null;
  TriggerTypeSpinnerAdapter typeAdapter = null;
  ArrayList<ActionCategory> triggerTypes = null;

  /**
   * One flag per weekday, Monday first, matching DayPickerAdapter's labels; that adapter is built
   * on this same list.
   */
  ArrayList<Boolean> dayStates = new ArrayList<Boolean>(Arrays.asList(false, false, false, false, false, false, false));
  /**
   * Trigger time and temperature threshold; all stay 0 when no trigger is passed in.
   */
  int hours = 0;
  int minutes = 0;
  int threshold = 0;
  /**
   * Chooses which of the high and low buttons is shown as active; loaded from the trigger when one
   * exists.
   */
  boolean higherThan = false;

  MhpPlant plant = null;
  MhpSmartAction smartAction = null;
  MhpTrigger trigger = null;

  ActionCategory currentType = ActionCategory.Scenario;

  View[] errorViews = null;
  TextView errorLabel = null;

  private void bindErrorViews(View rootView) {
    // Only the name field is registered as an error view; errorLabel is the text view for the
    // message.
    this.errorViews = new View[] {rootView.findViewById(R.id.new_item_name)};

    this.errorLabel = (TextView) rootView.findViewById(R.id.label_error_msg);
  }

  /**
   * The chosen comparison button gets the accent background with white text, and the other gets
   * white with black text; highButton and lowButton must already be bound.
   */
  final void updateButtonColors() {
    if (this.higherThan) {
      highButton.setBackgroundColor(Color.parseColor("#ed5a26"));
      highButton.setTextColor(Color.parseColor("#ffffff"));

      lowButton.setBackgroundColor(Color.parseColor("#ffffff"));
      lowButton.setTextColor(Color.parseColor("#000000"));
    } else {
      highButton.setBackgroundColor(Color.parseColor("#ffffff"));
      highButton.setTextColor(Color.parseColor("#000000"));

      lowButton.setBackgroundColor(Color.parseColor("#ed5a26"));
      lowButton.setTextColor(Color.parseColor("#ffffff"));
    }
  }

  private void bindViews(View fragmentView) {

    this.nameEdit = (EditText) fragmentView.findViewById(R.id.new_item_name);
    this.colorIcon = (ImageView) fragmentView.findViewById(R.id.item_color_icon);
    this.itemIcon = (ImageView) fragmentView.findViewById(R.id.item_icon);
    this.nameLabel = (TextView) fragmentView.findViewById(R.id.item_name);

    this.typeSpinner = (Spinner) fragmentView.findViewById(R.id.spinner);

    this.iconContainer = (RelativeLayout) fragmentView.findViewById(R.id.choose_icon_cont);
    this.datetimeContainer = (RelativeLayout) fragmentView.findViewById(R.id.datetime_con);
    this.temperatureContainer = (RelativeLayout) fragmentView.findViewById(R.id.temperature_con);

    this.setTimeButton = (Button) fragmentView.findViewById(R.id.setTime);
    this.daysGrid = (GridView) fragmentView.findViewById(R.id.days);

    // The label mirrors the edit text before the intent is read, and again after a stored name is
    // loaded.
    this.nameLabel.setText(this.nameEdit.getText());

    this.timeText = (TextView) fragmentView.findViewById(R.id.time);

    this.highButton = (TextView) fragmentView.findViewById(R.id.high);
    this.lowButton = (TextView) fragmentView.findViewById(R.id.low);
    this.setTempButton = (Button) fragmentView.findViewById(R.id.setTemp);
    this.thresholdText = (TextView) fragmentView.findViewById(R.id.threshold);

    // The plant is required later, since its id drives the device query; smartAction and trigger
    // may be null for a new action.
    this.plant = this.getActivity().getIntent().getParcelableExtra("current_plant");
    this.smartAction = this.getActivity().getIntent().getParcelableExtra("current_smart");
    this.trigger = this.getActivity().getIntent().getParcelableExtra("current_trigger");

    if (this.smartAction != null) {
      this.nameEdit.setText(this.smartAction.get_name());
      this.nameLabel.setText(this.nameEdit.getText());

      // Icon resources are the stored name plus "_med"; getIdentifier returns 0 when no such
      // drawable exists.
      int iconResId =
          this.getResources().getIdentifier(this.smartAction.get_icon() + "_med", "drawable",
              this.getActivity().getPackageName());

      if (iconResId > 0) {
        this.itemIcon.setImageDrawable(this.getResources().getDrawable(iconResId));
        this.itemIcon.setTag(this.smartAction.get_icon());
      } else {
        // The fallback uses the first icon name for both image and tag, so the two stay
        // consistent.
        this.itemIcon.setImageResource(this.getResources().getIdentifier(this.iconNames.get(0) + "_med", "drawable",
            this.getActivity().getPackageName()));
        this.itemIcon.setTag(this.iconNames.get(0));
      }

      int resId =
          this.getResources().getIdentifier(this.smartAction.get_iconColor() + "_med", "drawable",
              this.getActivity().getPackageName());

      if (resId > 0) {
        this.colorIcon.setImageDrawable(this.getResources().getDrawable(resId));
        this.colorIcon.setTag(this.smartAction.get_iconColor());
      } else {
        this.colorIcon.setImageResource(this.getResources().getIdentifier(this.colorNames.get(0) + "_med", "drawable",
            this.getActivity().getPackageName()));
        this.colorIcon.setTag(this.colorNames.get(0));
      }
    } else {
      // New action: the first color is the default, and the item icon keeps the layout's image.
      this.colorIcon.setImageResource(this.getResources().getIdentifier(this.colorNames.get(0) + "_med", "drawable",
          this.getActivity().getPackageName()));
      this.colorIcon.setTag(this.colorNames.get(0));
    }

    if (this.trigger != null) {
      this.hours = this.trigger.getHours();
      this.minutes = this.trigger.getMinutes();

      // The trigger stores day flags as ints; any nonzero value counts as selected.
      this.dayStates.set(0, this.trigger.is_monSelected() != 0);
      this.dayStates.set(1, this.trigger.is_tueSelected() != 0);
      this.dayStates.set(2, this.trigger.is_wenSelected() != 0);
      this.dayStates.set(3, this.trigger.is_thuSelected() != 0);
      this.dayStates.set(4, this.trigger.is_friSelected() != 0);
      this.dayStates.set(5, this.trigger.is_satSelected() != 0);
      this.dayStates.set(6, this.trigger.is_sunSelected() != 0);
      this.higherThan = this.trigger.is_higerThan();
      this.threshold = this.trigger.get_threshold();

      // For example, a threshold of 21 shows as "21°".
      this.thresholdText.setText(String.valueOf(this.threshold) + "\u00b0");

      // Zero-padded, so 7 hours and 5 minutes show as "07:05".
      String strHours = String.format(Locale.getDefault(), "%02d", this.hours);
      String strMin = String.format(Locale.getDefault(), "%02d", this.minutes);

      this.timeText.setText(strHours + ":" + strMin);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

    final View fragmentView = inflater.inflate(R.layout.page_new_smart_action, parent, false);

    this.bindErrorViews(fragmentView);

    // The action bar's custom view is reconfigured here with this screen's title and confirm
    // button.
    final View customNav = this.getActivity().getActionBar().getCustomView();

    TextView title = (TextView) customNav.findViewById(R.id.actionbar_title);

    title.setText(this.getResources().getString(R.string.create_smart_action));

    ImageView rightButton = (ImageView) customNav.findViewById(R.id.btn_right);

    rightButton.setImageResource(R.drawable.actionbar_ok);
    rightButton.setVisibility(View.VISIBLE);
    rightButton.setOnClickListener(new SaveClickListener(this));

    // Must run before the trigger type code below, because it loads plant, whose id that query
    // uses.
    this.bindViews(fragmentView);

    // The first three types are always offered, with the hint entry at index 0.
    this.triggerTypes = new ArrayList<ActionCategory>();

    this.triggerTypes.add(ActionCategory.hint);
    this.triggerTypes.add(ActionCategory.Scenario);
    this.triggerTypes.add(ActionCategory.dateTime);

    PlantDataSource ds = new PlantDataSource(this.getActivity());
    ds.openDatabase();

    List<MhpDevice> types = ds.findDeviceTypesByPlant(this.plant.get_idincrement());

    // Offer sensor-based trigger types only when the plant has such devices
    for (MhpDevice type : types) {
      if (type.get_type().equals(DeviceType.Motion_detector.toString())
          || type.get_type().equals(DeviceType.Motion_detector_II.toString())) {
        // The contains check keeps each type once, even when several devices share it.
        if (!this.triggerTypes.contains(ActionCategory.motionDetection)) {
          this.triggerTypes.add(ActionCategory.motionDetection);
        }
      } else if (type.get_type().equals(DeviceType.Thermometer.toString())) {
        if (!this.triggerTypes.contains(ActionCategory.termo)) {
          this.triggerTypes.add(ActionCategory.termo);
        }
      }

      // Stop scanning once both sensor types are present; for example, devices [Thermometer,
      // Motion_detector_II, …] yield [hint, Scenario, dateTime, termo, motionDetection] and the
      // loop breaks after the second device.
      if (this.triggerTypes.contains(ActionCategory.termo)
          && this.triggerTypes.contains(ActionCategory.motionDetection)) {
        break;
      }
    }

    // The database is only needed for the device type query above.
    ds.closeDatabase();

    this.typeAdapter = new TriggerTypeSpinnerAdapter(this.getActivity(), R.layout.spinner_item, this.triggerTypes);

    this.typeSpinner.setSelection(0);
    this.typeSpinner.setAdapter(this.typeAdapter);

    if (this.smartAction != null) {
      // get_type holds an ActionCategory constant name; indexOf gives -1 when that category is not
      // offered for this plant.
      ActionCategory storedType = ActionCategory.valueOf(this.smartAction.get_type());

      int selectedTypedIndex;

      if (storedType != null) {
        selectedTypedIndex = this.triggerTypes.indexOf(ActionCategory.valueOf(this.smartAction.get_type()));
      } else {
        selectedTypedIndex = -1;
      }

      // Index 0 is the hint entry and is already selected, so only positive indices need setting;
      // -1 leaves the spinner on the hint.
      if (selectedTypedIndex > 0) {
        this.typeSpinner.setSelection(selectedTypedIndex);
      }
    }

    this.typeSpinner.setOnItemSelectedListener(new TypeSelectedListener(this));

    this.iconGrid = (GridView) fragmentView.findViewById(R.id.icons_list);

    // Resource 0 is passed because IconPickerAdapter inflates its own item layout.
    IconPickerAdapter iconSet = new IconPickerAdapter(this.getActivity(), 0, this.iconNames);

    this.iconGrid.setAdapter(iconSet);

    this.iconGrid.setOnItemClickListener(new IconItemClickListener(this));

    this.colorGrid = (GridView) fragmentView.findViewById(R.id.colors_list);

    this.colorAdapter = new ColorPickerAdapter(this.getActivity(), 0, this.colorNames);

    if (this.smartAction != null) {
      // If the stored color is not in colorNames, the index stays -1 and no swatch is highlighted,
      // while colorIcon has already fallen back to the first color in bindViews.
      for (String colorName : this.colorNames) {
        if (colorName.equals(this.smartAction.get_iconColor())) {
          this.colorAdapter.setSelectedIndex(this.colorNames.indexOf(colorName));
        }
      }
    } else {
      // Highlights the same first color that bindViews set on colorIcon.
      this.colorAdapter.setSelectedIndex(0);
      this.colorIcon.setTag(this.colorNames.get(0));
    }

    // The selected index is set before the adapter is attached, so the first draw already shows
    // it.
    this.colorGrid.setAdapter(this.colorAdapter);

    this.colorGrid.setOnItemClickListener(new ColorItemClickListener(this));

    this.nameEdit.addTextChangedListener(new ActionNameWatcher(this));

    this.setTimeButton.setOnClickListener(new TimeClickListener(this));

    // Backed by dayStates itself, so the grid reads the values loaded from the trigger.
    DayPickerAdapter daysAdapter = new DayPickerAdapter(this.getActivity(), R.layout.days_item, this.dayStates);

    this.daysGrid.setAdapter(daysAdapter);
    this.daysGrid.setOnItemClickListener(new DayToggleListener(this, daysAdapter));

    this.highButton.setOnClickListener(new HigherThanOnClickListener(this));
    this.lowButton.setOnClickListener(new LowerThanOnClickListener(this));

    // Called after bindViews so the buttons reflect higherThan as loaded from the trigger.
    this.updateButtonColors();

    this.setTempButton.setOnClickListener(new TemperatureClickListener(this));

    return fragmentView;
  }
}
