/*
 * Renders a grid of color swatches with one position marked as selected. Each item string is a
 * drawable base name, and each row shows either its "_choose_s" or "_choose_u" variant, depending
 * on whether its position matches the stored selected index.
 */
package com.weldatro.myhomeplay.smartaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.weldatro.myhomeplay.R;

import java.util.List;

public class ColorPickerAdapter extends ArrayAdapter<String> {

  /**
   * Position of the highlighted swatch; -1 means none, since no adapter position equals it.
   */
  private int selectedIndex = -1;

  public ColorPickerAdapter(Context context, int resource, List<String> object) {
    super(context, resource, object);

  }

  /**
   * Only stores the index; rows already on screen change only when getView next runs for them.
   */
  public void setSelectedIndex(int index) {
    this.selectedIndex = index;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater mInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // A fresh row is inflated on every call, so both image views start from the layout's state.
    View rowView = mInflater.inflate(R.layout.icon_color_item, parent, false);

    String iconId = this.getItem(position);

    ImageView selected = (ImageView) rowView.findViewById(R.id.icon_select);
    ImageView unselected = (ImageView) rowView.findViewById(R.id.icon_unselect);

    // Both images are hidden first, so a name with no matching drawable leaves an empty cell.
    selected.setVisibility(View.INVISIBLE);
    unselected.setVisibility(View.INVISIBLE);

    if (position == this.selectedIndex) {
      // For a name such as "blue" at the selected position this looks up "blue_choose_s";
      // getIdentifier returns 0 when no such drawable exists, and the check below skips it.
      iconId += "_choose_s";

      int resId =
          this.getContext().getResources().getIdentifier(iconId, "drawable", this.getContext().getPackageName());

      if (resId > 0) {
        selected.setImageDrawable(this.getContext().getResources().getDrawable(resId));
        selected.setVisibility(View.VISIBLE);
      }
    } else {
      iconId += "_choose_u";

      int resId =
          this.getContext().getResources().getIdentifier(iconId, "drawable", this.getContext().getPackageName());

      if (resId > 0) {
        unselected.setImageDrawable(this.getContext().getResources().getDrawable(resId));
        unselected.setVisibility(View.VISIBLE);
      }
    }

    return rowView;
  }

}
