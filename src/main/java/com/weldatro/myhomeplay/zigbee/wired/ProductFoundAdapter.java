/*
 * Adapter for the discovery list: one group per device and exactly one child per group. A group
 * row shows the device name, colour background and icon, and is highlighted when its address
 * matches selectedDevice. The child row is an empty container, and the device's control fragment
 * is placed into it through the activity's FragmentManager. The adapter is registered as that
 * fragment's ResultCallback: name and colour changes are copied back into the list, and close
 * events are passed to the discovery fragment through listener.
 */
package com.weldatro.myhomeplay.zigbee.wired;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.device.control.DeviceFragment;
import com.weldatro.myhomeplay.device.control.FragmentFactory;
import com.weldatro.myhomeplay.listeners.ResultCallback;
import com.weldatro.myhomeplay.utility.DeviceType;
import com.weldatro.myhomeplay.utility.MhpUtilities;
import ixralin.btcommlib.log.Logger;

import java.util.List;

public class ProductFoundAdapter extends BaseExpandableListAdapter implements FragmentManager.OnBackStackChangedListener, ResultCallback {

    private Activity activity;
    private List<MhpDevice> devices;
    /**
     * The device control fragment created most recently by getChildView; onGroupCollapsed removes
     * only this one.
     */
    private DeviceFragment deviceFragment;

    /**
     * The row whose address matches this device is drawn highlighted; null highlights none.
     */
    private MhpDevice selectedDevice = null;


    /**
     * Receives close events; the discovery fragment sets it on resume and clears it on pause.
     */
    protected ResultCallback listener = null;

    private int selectedPosition = -1;

    int defaultCount = 1;

    public ProductFoundAdapter(Activity activity, List<MhpDevice> devices) {
        this.activity = activity;
        this.devices = devices;
    }

    public List<MhpDevice> getDevices() {
        return devices;
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    public void setSelectedDevice(MhpDevice device){
        this.selectedDevice = device;
    }

    /**
     * Copies the edited name and icon colour into every list entry with the same address and
     * refreshes the list for each match.
     */
    @Override
    public void onResult(Object result, DeviceType deviceType) {

        MhpDevice mhpDevice = (MhpDevice) result;

        for (MhpDevice newDevice : devices) {
            if (newDevice.get_deviceAddr().equals(mhpDevice.get_deviceAddr())) {
                newDevice.set_name(mhpDevice.get_name());
                newDevice.set_iconColor(mhpDevice.get_iconColor());
                notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onResult(Object result, DeviceType deviceType,
                         Fragment fragment) {

    }

    /**
     * Matches by address, not by object, and returns the position of the first match or -1 when no
     * entry matches.
     */
    public int indexOfDevice(MhpDevice device){
        int indexOf = -1;
        for (int i=0; i<devices.size();i++) {
            if (devices.get(i).get_deviceAddr().equals(device.get_deviceAddr())){
                indexOf = devices.indexOf(devices.get(i));
                break;
            }
        }
        return indexOf;
    }

    public void removeListener(ResultCallback listener) {
        this.listener = null;
    }

    /**
     * Forwarded so the discovery fragment can collapse the open group.
     */
    @Override
    public void onClose() {
        if (listener != null)
            listener.onClose();

    }


    /**
     * Each group has one child, so the child is the group's own device.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return devices.get(groupPosition);
    }

    /**
     * Only one child exists per group, so this is always 0.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @SuppressWarnings("static-access")
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Logger.info("MhpProductFoundAdapter", "getChildView GroupPosition: " + groupPosition);
        convertView = ((LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.item_container, null);

        deviceFragment = FragmentFactory.getInstance().createFragment(DeviceType.valueOf(devices.get(groupPosition).get_type()));
        if(deviceFragment != null) {
            deviceFragment.addListener(this);
            deviceFragment.setContainerId(R.id.container);
            // The device is put in the activity's intent under "device" before the fragment
            // transaction is committed.
            activity.getIntent().putExtra("device", devices.get(groupPosition));
            activity.getFragmentManager().beginTransaction().replace(R.id.container, deviceFragment).commit();
        }

        return convertView;
    }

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
        return devices != null ? devices.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Logger.info("MhpProductFoundAdapter", "getGroupView GroupPosition: " + groupPosition);
        ProductViewHolder holder = null;
        // the row view is always inflated anew, convertView is not reused
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.product_found, parent, false);
        holder = new ProductViewHolder();
        holder.container = (RelativeLayout) convertView.findViewById(R.id.product_found_container);
        holder.nameView = (TextView) convertView.findViewById(R.id.p_found_name);
        holder.iconView = (ImageView) convertView.findViewById(R.id.item_icon);
        holder.backgroundView = (ImageView) convertView.findViewById(R.id.item_bck);

        convertView.setTag(holder);

        holder = (ProductViewHolder) convertView.getTag();

        // The last entry is the blank device the discovery fragment appends. Its row is hidden, so
        // the list shows only the real devices.
        if ((groupPosition == devices.size() - 1)) {

            convertView.setVisibility(View.GONE);
        }

        if(selectedDevice != null && selectedDevice.get_deviceAddr().equals(devices.get(groupPosition).get_deviceAddr()))
            holder.container.setBackgroundResource(R.drawable.command_on);
        else
            holder.container.setBackgroundResource(R.drawable.list_unselected);

        holder.nameView.setText(devices.get(groupPosition).get_name());
        // The drawable name is the icon colour plus "_small". getIdentifier returns 0 when no such
        // drawable exists, and the background then falls back to the first entry of
        // MhpUtilities.colorNames.
        int idBg = activity.getResources().getIdentifier(devices.get(groupPosition).get_iconColor()+"_small", "drawable", activity.getPackageName());
        if(idBg>0)
            holder.backgroundView.setImageDrawable(activity.getResources().getDrawable(idBg));
        else
            holder.backgroundView.setImageDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier(MhpUtilities.colorNames.get(0)+"_small", "drawable", activity.getPackageName())));
        // Same lookup for the icon, falling back to light_small when no drawable is found.
        int idIcon = activity.getResources().getIdentifier(devices.get(groupPosition).get_icon()+"_small", "drawable", activity.getPackageName());
        if(idIcon>0)
            holder.iconView.setImageDrawable(activity.getResources().getDrawable(idIcon));
        else
            holder.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.light_small));

        return convertView;
    }

    /**
     * Ids are group and child positions.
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
     * Detaches from the last created device fragment and removes it, so the embedded control goes
     * away with the collapse.
     */
    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        if(deviceFragment!=null) {
            deviceFragment.removeListener(this);
            activity.getFragmentManager().beginTransaction().remove(deviceFragment).commit();
        }

    }
}
