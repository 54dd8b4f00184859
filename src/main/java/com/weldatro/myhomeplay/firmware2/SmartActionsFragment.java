/*
 * Shows one page of a paged smart-action grid. The action list and page numbers come from the
 * fragment arguments, and the arrows are hidden at either end. Taps go through
 * SmartActionItemClickListener to the ResultCallback given to setListener, which must be set
 * before a tap. updateAction patches a changed action's name and color into the list and redraws,
 * so it needs the adapter onCreateView creates.
 */
package com.weldatro.myhomeplay.firmware2;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.listeners.ResultCallback;
import ixralin.btcommlib.log.Logger;

import java.util.ArrayList;

public class SmartActionsFragment extends Fragment {
    /**
     * Argument key for the parcelable list of smart actions; it holds the same "devices_id" value
     * as the device pages.
     */
    public static String devicesIdKey = "devices_id";
    ArrayList<MhpSmartAction> actions = new ArrayList<>();
    private int totalPages = -1;
    private int currentPage = -1;
    private SmartActionAdapter adapter = null;

    protected ResultCallback listener = null;

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * Matches on get_idIncrement and copies the name and icon color to the first match. A null
     * action or no match changes nothing, but the grid is always refreshed.
     */
    public void updateAction(MhpSmartAction action){
        for (MhpSmartAction item:this.actions){
            if ((action!=null)&&(action.get_idIncrement()==item.get_idIncrement())){
                item.set_name(action.get_name());
                item.set_iconColor(action.get_iconColor());
                break;
            }
        }
        this.adapter.setItems(this.actions);
        this.adapter.notifyDataSetChanged();
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug("MhpPlantSActionFragment", "onCreateView");
        View root = inflater.inflate(R.layout.page_plant_items, container, false);
        ArrayList<MhpSmartAction> smartActions = getArguments().getParcelableArrayList(devicesIdKey);
        // The list from the arguments replaces the empty default, and the adapter and click
        // listener read this same list.
        this.actions = smartActions;
        this.totalPages = getArguments().getInt("TOT_PAGE");
        this.currentPage = getArguments().getInt("CURRENT_PAGE");

        Logger.debug("MhpPlantSActionFragment", ""+this.currentPage);

        // Pages are zero-based. With TOT_PAGE 2, page 0 hides the left arrow and page 1 hides the
        // right. With TOT_PAGE 1, both are hidden on page 0.
        if (this.currentPage == 0) {
            Logger.debug("MhpPlantSActionFragment", "First page: ");
            root.findViewById(R.id.arrow_left_scen).setVisibility(View.INVISIBLE);
        }
        if (this.currentPage == (this.totalPages - 1)) {
            Logger.debug("MhpPlantSActionFragment", "Last Page" );

            root.findViewById(R.id.arrow_right_scen).setVisibility(View.INVISIBLE);
        }
        GridView gridview = (GridView) root.findViewById(R.id.gridview);
        this.adapter = new SmartActionAdapter(getActivity(), R.layout.plant_item, R.layout.plant_item, actions);
        gridview.setAdapter(this.adapter);
        gridview.setOnItemClickListener(new SmartActionItemClickListener(this));

        return root;
    }
}
