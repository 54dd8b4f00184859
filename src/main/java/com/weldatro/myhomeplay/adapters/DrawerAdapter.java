/*
 * Draws navigation drawer rows from drawer_list_item, choosing an icon by position 0 to 5. These
 * positions match the actions MhpHomepageActivity's showToast takes for the same positions. The
 * row at selectedPosition gets the menu_selected background.
 */
package com.weldatro.myhomeplay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;

public class DrawerAdapter extends ArrayAdapter<String>{
	
	private Context context = null;
	/**
	 * -1 until it is set, so no row is highlighted at first.
	 */
	private int selectedPosition = -1;
	public DrawerAdapter(Context context, int resource,String []values) {
		super(context, resource, values);
		this.context = context;
	}
	
	public void setSelectedPosition(int pos){
		selectedPosition = pos;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final int ABOUTPOSITION = 4;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call, so a selection background never carries over to
		// another position.
		View rowView = inflater.inflate(R.layout.drawer_list_item, parent, false);
		final TextView title =(TextView)rowView.findViewById(R.id.txt_drawe_item_list);
		final ImageView icon = (ImageView)rowView.findViewById(R.id.iv_drawe_item_list);
		
		title.setText(getItem(position));
		
		if (position==0){
			icon.setImageResource(R.drawable.home_menu_icon);
		}else if(position==1){
			icon.setImageResource(R.drawable.plant_menu_icon);
		}else if(position==2){
			icon.setImageResource(R.drawable.account_menu_icon);
		}else if(position==3){
			icon.setImageResource(R.drawable.help_menu_icon);
		}else if (position == ABOUTPOSITION) {
			icon.setImageResource(R.drawable.about_menu_icon);
		}else if (position == 5) {
			icon.setImageResource(R.drawable.report_icon);
		}

		// select the selected item
		if (position == selectedPosition)
			rowView.setBackgroundResource(R.drawable.menu_selected);

		return rowView;
	}
}
