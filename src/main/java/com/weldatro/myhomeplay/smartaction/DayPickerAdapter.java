/*
 * Shows one cell per weekday, each bound to a Boolean in the backing list. True draws the selected
 * marker and false the unselected one, and the letter comes from a fixed Monday-first label array
 * indexed by position.
 */
package com.weldatro.myhomeplay.smartaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;

import java.util.List;

public class DayPickerAdapter extends ArrayAdapter<Boolean> {

  /**
   * Indexed by adapter position, so the backing list must hold at most seven items, with position
   * 0 being Monday.
   */
  private final String[] dayLabels = new String[] {"M", "T", "W", "T", "F", "S", "S"};

  public DayPickerAdapter(Context context, int resource, List<Boolean> objects) {
    super(context, resource, objects);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater mInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View rowView = mInflater.inflate(R.layout.days_item, parent, false);

    TextView text = (TextView) rowView.findViewById(R.id.day_text);
    ImageView imageView = (ImageView) rowView.findViewById(R.id.day_view);

    Boolean day = this.getItem(position);

    // Auto-unboxing, so each entry must be true or false, never null.
    if (day) {
      imageView.setImageResource(R.drawable.day_selected);
    } else {
      imageView.setImageResource(R.drawable.day_unselected);
    }

    text.setText(this.dayLabels[position]);

    return rowView;
  }

}
