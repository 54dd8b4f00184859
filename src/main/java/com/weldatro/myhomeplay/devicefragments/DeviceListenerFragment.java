package com.weldatro.myhomeplay.devicefragments;

import android.app.Fragment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.weldatro.myhomeplay.listeners.ResultCallback;

/**
 * Any type of fragment that holds a list of listeners should extend this class.
 */
public abstract class DeviceListenerFragment extends Fragment {

    protected List<ResultCallback> listeners = new CopyOnWriteArrayList<ResultCallback>(); // closing a panel removes its listener while they are notified

    public void addListener(final ResultCallback listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(final ResultCallback listener) {
        this.listeners.remove(listener);
    }

}
