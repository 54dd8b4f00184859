package com.weldatro.myhomeplay.devicefragments;

import android.app.Fragment;

import java.util.ArrayList;

import com.weldatro.myhomeplay.listeners.ResultCallback;

/**
 * Any type of fragment that holds a list of listeners should extend this class.
 */
public abstract class DeviceListenerFragment extends Fragment {

    protected ArrayList<ResultCallback> listeners = new ArrayList<ResultCallback>();

    public void addListener(final ResultCallback listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(final ResultCallback listener) {
        this.listeners.remove(listener);
    }

}
