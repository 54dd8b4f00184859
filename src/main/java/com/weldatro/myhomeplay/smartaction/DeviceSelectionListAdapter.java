/*
 * Adapts a list of MhpDevice to single-choice rows. Each row shows the device name, a color
 * background and an icon, alternates its backdrop by position, and checks its radio button only
 * for the one selected index. The caller sets the choice with setSelectedPosition and reads it
 * back through getSelectedDevice. The adapter stores only that index, and setting it does not
 * redraw any row by itself.
 */
package com.weldatro.myhomeplay.smartaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.utility.MhpUtilities;

import java.util.List;

public class DeviceSelectionListAdapter extends ArrayAdapter<MhpDevice> {
	
	/**
	 * Index of the chosen row, or -1 when nothing is chosen; it is not checked against the list
	 * size.
	 */
	private int selectedPosition = -1;

    public DeviceSelectionListAdapter(Context context, int textViewResourceId, List<MhpDevice> objects){
    	super(context, textViewResourceId, objects);
    }
    
    /**
     * Any negative index counts as no selection, so this returns null right after construction,
     * when the index is still -1.
     */
    public MhpDevice getSelectedDevice(){
    	if(this.selectedPosition<0){
    		return null;
    	}
    	return getItem(this.selectedPosition);
    }
    
    public void setSelectedPosition(int position){
    	this.selectedPosition = position;
    }

	/**
	 * Reuses convertView and the holder tagged on it when one is given, otherwise inflates a row
	 * and tags a new holder. Every view is then refilled on each call, because a recycled row
	 * still shows its previous item's state.
	 */
	@Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View v = convertView;
        SensorItemHolder holder = null;
        
        if(v==null){
        	LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	v = inflater.inflate(R.layout.item_smart_choose_list, parent, false);
        	holder = new SensorItemHolder();
        	holder.container = (RelativeLayout)v.findViewById(R.id.list_bck_container);
        	holder.selectedIcon = (ImageView)v.findViewById(R.id.item_icon);
        	holder.unselectedIcon = (ImageView)v.findViewById(R.id.item_bck);
        	holder.label = (TextView)v.findViewById(R.id.item_name);
        	holder.radio = (RadioButton)v.findViewById(R.id.radio);
        	v.setTag(holder);
        }
        else{
        	holder = (SensorItemHolder)v.getTag();
        }
        
        
        // Even positions get the even backdrop and odd ones the odd backdrop; for example,
        // position 3 gives 3%2==1 and the odd drawable.
        if(position%2==0){
        	holder.container.setBackgroundResource(R.drawable.scenario_small_list_u_even);
        }
        else{
        	holder.container.setBackgroundResource(R.drawable.scenario_small_list_u_odd);
        }
        holder.label.setText(getItem(position).get_name());
        
        // Looks up a drawable named after the device's icon color plus "_small". getIdentifier
        // returns 0 when no such drawable exists, and the row then falls back to the first entry
        // of MhpUtilities.colorNames.
        int identifier = getContext().getResources().getIdentifier(getItem(position).get_iconColor()+"_small", "drawable", getContext().getPackageName());
		if(identifier > 0){
			holder.unselectedIcon.setImageDrawable(getContext().getResources().getDrawable(identifier));
		}
		else{
			holder.unselectedIcon.setImageResource(getContext().getResources().getIdentifier(MhpUtilities.colorNames.get(0)+"_small", "drawable", getContext().getPackageName()));
		}
		
		// Same lookup for the icon, but with no fallback. A miss only logs a warning, so a
		// recycled row keeps the icon it already had.
		identifier = getContext().getResources().getIdentifier(getItem(position).get_icon()+"_small", "drawable", getContext().getPackageName());
		if(identifier > 0){
			holder.selectedIcon.setImageDrawable(getContext().getResources().getDrawable(identifier));
		}
		else{
			Logger.warning("MhpSelectionDeviceListAdapter", "Could not found icon resource");
		}
		
        // Both branches set the radio explicitly, so a reused row never keeps the check from the
        // item it showed before.
        if(position==this.selectedPosition){
        	holder.radio.setChecked(true);
        }
        else{
        	holder.radio.setChecked(false);
        }
        
        return v;
    }
}
