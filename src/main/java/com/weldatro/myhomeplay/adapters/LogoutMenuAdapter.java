/*
 * Draws the drawer's bottom logout list from drawer_list_item, with the logout icon on position 0.
 * Each call inflates a new row and ignores convertView.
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

public class LogoutMenuAdapter extends ArrayAdapter<String>{
	
	private Context context = null;
	
	public LogoutMenuAdapter(Context context, int resource,String []values) {
		super(context, resource, values);
		this.context = context;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.drawer_list_item, parent, false);
		final TextView title =(TextView)rowView.findViewById(R.id.txt_drawe_item_list);
		final ImageView icon = (ImageView)rowView.findViewById(R.id.iv_drawe_item_list);
		
		title.setText(getItem(position));
		
		// Only position 0 gets an icon; any other row would show text alone.
		if (position==0){
			icon.setImageResource(R.drawable.logout_menu_icon);
		}
		return rowView;
	}
}
