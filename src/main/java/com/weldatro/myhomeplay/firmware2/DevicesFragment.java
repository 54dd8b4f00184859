/*
 * Shows one page of a paged device grid. The device list and page numbers come from the fragment
 * arguments, and the left or right arrow is hidden on the first or last page. Taps go through
 * DeviceItemClickListener to the ResultCallback given to setListener, so the listener must be set
 * before a cell is tapped. updateDevice patches a changed device's name and color into the list
 * and redraws the grid, and it relies on the adapter that onCreateView creates.
 */
package com.weldatro.myhomeplay.firmware2;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.adapters.DeviceListAdapter;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.listeners.ResultCallback;
import ixralin.btcommlib.log.Logger;

import java.util.ArrayList;

public class DevicesFragment extends Fragment {
    /**
     * Argument key under which the page's devices are stored as a parcelable ArrayList.
     */
    public static String devicesIdKey = "devices_id";
    ArrayList<MhpDevice> devices = new ArrayList<>();
    private int totalPages = -1;
    private int currentPage = -1;

    private DeviceListAdapter adapter = null;

    protected ResultCallback listener = null;

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * Matches by get_idIncrement and copies only the name and icon color onto the first matching
     * item. A null device or no match leaves the list unchanged, but the grid is still refreshed.
     */
    public void updateDevice(MhpDevice device){
        for (MhpDevice item:this.devices){
              if ((device!=null)&&(device.get_idIncrement()==item.get_idIncrement())){
                  item.set_name(device.get_name());
                  item.set_iconColor(device.get_iconColor());
                  break;
              }
        }
        this.adapter.setDevices(this.devices);
        this.adapter.notifyDataSetChanged();
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug("MhpPlantItemsFragment", "onCreateView");
        View root = inflater.inflate(R.layout.page_plant_items, container, false);
        // Replaces the empty default list with the one from the arguments, so the adapter and the
        // click listener both read this same list object.
        this.devices = getArguments().getParcelableArrayList(devicesIdKey);
        this.totalPages = getArguments().getInt("TOT_PAGE");
        this.currentPage = getArguments().getInt("CURRENT_PAGE");
        Logger.debug("MhpPlantItemsFragment", ""+this.currentPage);

        // Pages are zero-based. With TOT_PAGE 3, page 0 hides the left arrow and page 2 hides the
        // right. With TOT_PAGE 1, page 0 hides both.
        if (this.currentPage == 0) {
            Logger.debug("MhpPlantItemsFragment", "First page: ");
            root.findViewById(R.id.arrow_left_scen).setVisibility(View.INVISIBLE);
        }
        if (this.currentPage == (this.totalPages - 1)) {
            Logger.debug("MhpPlantItemsFragment", "Last Page" );

            root.findViewById(R.id.arrow_right_scen).setVisibility(View.INVISIBLE);
        }
        GridView gridview = (GridView) root.findViewById(R.id.gridview);
        this.adapter = new DeviceListAdapter(getActivity(), R.layout.plant_item, R.layout.plant_item, this.devices);
        gridview.setAdapter(this.adapter);
        gridview.setOnItemClickListener(new DeviceItemClickListener(this));

        return root;
    }
}
