/*
 * Forwards a tap on a smart-action cell to the fragment's ResultCallback with the action at that
 * position, the fixed type DeviceType.smartAction, and the fragment.
 */
package com.weldatro.myhomeplay.firmware2;

import android.view.View;
import android.widget.AdapterView;

import com.weldatro.myhomeplay.utility.DeviceType;

class SmartActionItemClickListener implements AdapterView.OnItemClickListener{
    final SmartActionsFragment fragment;



    SmartActionItemClickListener(SmartActionsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.fragment.listener.onResult(this.fragment.actions.get(position), DeviceType.smartAction,this.fragment);
    }
}
