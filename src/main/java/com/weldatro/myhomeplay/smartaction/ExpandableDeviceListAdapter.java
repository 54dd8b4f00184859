/*
 * Shows devices as expandable groups: one group per device, each with exactly one child. The child
 * hosts a device-specific fragment rather than plain views. Expanding a group makes getChildView
 * build a fragment for the device's type through DeviceFragmentFactory, pass the device in its
 * arguments, register this adapter as its listener, and put it in the container id through the
 * activity's fragment manager. Collapsing removes that fragment and unregisters the adapter. Of
 * the callbacks it receives, only onClose is passed on to the listener set with setListener; both
 * onResult variants do nothing.
 */
package com.weldatro.myhomeplay.smartaction;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.listeners.ResultCallback;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.devicefragments.DeviceFragmentFactory;
import com.weldatro.myhomeplay.devicefragments.DeviceListenerFragment;
import com.weldatro.myhomeplay.utility.DeviceType;
import com.weldatro.myhomeplay.utility.MhpUtilities;

import java.util.List;

public class ExpandableDeviceListAdapter extends BaseExpandableListAdapter implements FragmentManager.OnBackStackChangedListener, ResultCallback {
	/**
	 * The fragment most recently built by getChildView; it is the only one removed when a group
	 * collapses.
	 */
	private DeviceListenerFragment currentFragment;
	private Activity activity;
	/**
	 * Group index drawn with the selected backdrop in getGroupView; -1 means no group is selected.
	 */
	private int selectedPosition = -1;
	private List<MhpDevice> devices;
	/**
	 * Receiver for forwarded onClose calls; while it is null, those calls are dropped.
	 */
	protected ResultCallback listener = null;
	
	public void setListener(ResultCallback listener) {
        this.listener = listener;
    }
	@Override
	public void onResult(Object result, DeviceType deviceType) { }
	@Override
	public void onResult(Object result, DeviceType deviceType, Fragment fragment) { }

	    /**
	     * Clears the listener whatever argument is passed.
	     */
	    public void clearListener(ResultCallback listener) {
	        this.listener = null;
	    }

	    @Override
	    public void onClose() {
	        if (null != this.listener) {
	            this.listener.onClose();
	        }
	    }


	int childrenPerGroup = 1;
	
    public ExpandableDeviceListAdapter(Activity act, List<MhpDevice> list) {
        activity = act;
        devices= list;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Every child of a group is the group's own device, whatever childPosition is.
        return devices.get(groupPosition);
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Inflates a fresh view on every call, ignoring convertView, and creates and commits a new
     * fragment each time. FragmentTransaction.commit is asynchronous, so the fragment attaches
     * after this view has been returned.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
    	LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_container, null);
		DeviceFragmentFactory dff=DeviceFragmentFactory.getInstance();
		// DeviceType.valueOf throws IllegalArgumentException if the device's stored type string
		// matches no constant.
		currentFragment = dff.createFragment(DeviceType.valueOf(devices.get(groupPosition).get_type()),devices.get(groupPosition));
	    Bundle args = new Bundle();
	    args.putParcelable(MhpUtilities.deviceLabel, devices.get(groupPosition));
	    currentFragment.setArguments(args);
	    // Registering this adapter lets the fragment call onClose, which is then passed on to the
	    // listener.
	    currentFragment.addListener(this);
	    activity.getFragmentManager().beginTransaction()
	            .replace(R.id.container, currentFragment).commit();
		return view;
    }

    /**
     * Agrees with getChild, which ignores childPosition: each device has exactly one child.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return devices.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return devices.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Builds a new row on every call. The row of the last device is set to GONE, so with three
     * devices only the first two rows show.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
    	LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View groupView = inflater.inflate(R.layout.product_found, parent, false);
		
		ImageView listBackground =(ImageView)groupView.findViewById(R.id.list_bck);
		if(groupPosition==devices.size()-1){
			groupView.setVisibility(View.GONE);
		    }
		
		if(groupPosition == this.selectedPosition){
				listBackground.setImageResource(R.drawable.list_selected);
			}else{
				listBackground.setImageResource(R.drawable.list_unselected);
			}

		TextView text = ((TextView)groupView.findViewById(R.id.p_found_name));

		text.setText(devices.get(groupPosition).get_name());
		
		ImageView background = (ImageView)groupView.findViewById(R.id.item_bck);
		// Color drawable named color plus "_small". When the lookup returns 0, the first color in
		// MhpUtilities.colorNames is used instead.
		int identifier = activity.getResources().getIdentifier(devices.get(groupPosition).get_iconColor()+"_small", "drawable", this.activity.getPackageName());
		if(identifier > 0){
			background.setImageDrawable(this.activity.getResources().getDrawable(identifier));
		}
		else{
			background.setImageResource(activity.getResources().getIdentifier(MhpUtilities.colorNames.get(0)+"_small", "drawable", this.activity.getPackageName()));
		}
		
		ImageView icon = (ImageView)groupView.findViewById(R.id.item_icon);
		// The icon lookup has no fallback; a miss only logs a warning and leaves the layout's
		// default image.
		identifier = activity.getResources().getIdentifier(devices.get(groupPosition).get_icon()+"_small", "drawable", this.activity.getPackageName());
		if(identifier > 0){
			icon.setImageDrawable(this.activity.getResources().getDrawable(identifier));
		}
		else{
			Logger.warning("MhpSmartItemListAdapter", "Could not found icon resource");
		}
		
       return groupView;
    }


    /**
     * Group ids are the group positions and child ids are the child positions.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
    
    @Override
	public void onBackStackChanged() {

    }
    
    /**
     * Removes the adapter from the current fragment's listeners and then removes the fragment. If
     * no child has been built yet, currentFragment is null and nothing happens.
     */
    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        if(currentFragment!=null){
		currentFragment.removeListener(this);
        activity.getFragmentManager()
                .beginTransaction().remove(currentFragment).commit();
        }
    }
}
