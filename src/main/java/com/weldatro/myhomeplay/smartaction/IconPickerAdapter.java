/*
 * Fills the icon picker grid, where each item is a drawable base name shown through its "_choose"
 * variant, with a fixed fallback image when that drawable does not exist; row views are reused
 * when the grid supplies one.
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

public class IconPickerAdapter extends ArrayAdapter<String> {

  public IconPickerAdapter(Context context, int resource, List<String> icons) {
    super(context, resource, icons);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    // Inflate only when there is no recycled view to reuse.
    if (convertView == null) {
      LayoutInflater mInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = mInflater.inflate(R.layout.item_image, parent, false);
    }
    // Bind the icon every time so recycled views show the icon of their current position
    String iconId = this.getItem(position);

    // A name "x" resolves the drawable "x_choose".
    iconId += "_choose";

    ImageView imageView = (ImageView) convertView.findViewById(R.id.icon_image);

    int resId =
        this.getContext().getResources().getIdentifier(iconId, "drawable", this.getContext().getPackageName());

    // getIdentifier yields 0 for an unknown name; setting the fallback in that case stops a
    // recycled cell from keeping its previous icon.
    if (resId > 0) {
      imageView.setImageDrawable(this.getContext().getResources().getDrawable(resId));
    } else {
      imageView.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.beach_small));
    }

    return convertView;
  }

}
