/*
 * Base for device control panels that wraps a SystemController and passes events to registered
 * ResultCallback listeners. onCreateView reads the device and plant from the hosting activity's
 * intent and creates the Handler used for delayed notifications, so it must run before
 * onActivityResult posts to it. onPause detaches the controller and onResume attaches it again, so
 * listener registration and the refresh timer follow the fragment's visibility. Subclasses create
 * the controller, inflate their own view and handle incoming frames.
 */
package com.weldatro.myhomeplay.device.control;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.controller2.SystemController;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.dialog.FirmwareBlockFragment;
import com.weldatro.myhomeplay.listeners.ResultCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class DeviceFragment extends FirmwareBlockFragment implements ChannelListener {

    /**
     * Subclasses set this in onCreateView; it stays null until then, which is why the lifecycle
     * methods check it.
     */
    protected SystemController controller = null;
    protected EditItemFragment settingsFragment = null;
    protected Handler handler = null;

    private int containerId = -1;
    private MhpDevice device = null;
    protected DeviceFragment self = this;

    protected List<ResultCallback> listeners = new CopyOnWriteArrayList<ResultCallback>(); // closing a panel removes its listener while they are notified

    public MhpPlant getPlant() {
        return plant;
    }

    public void setContainerId(int mCurrentFragmentContainerId) {
        this.containerId = mCurrentFragmentContainerId;
    }

    /**
     * A listener already in the list is ignored, so each one is notified at most once per event.
     */
    public void addListener(ResultCallback parent) {
        if (!listeners.contains(parent))
            listeners.add(parent);

    }

    public void setDevice(MhpDevice device) {
        this.device = device;
    }

    public void setPlant(MhpPlant plant) {
        this.plant = plant;
    }

    public void removeListener(ResultCallback parent) {
        listeners.remove(parent);
    }

    public MhpDevice getDevice() {
        return device;
    }

    /**
     * Undoes in the same order what onResume registers; does nothing when no controller was ever
     * created.
     */
    public void detachController() {
        if (this.controller != null) {
          this.controller.removeListener(this);
          this.controller.removeListener();
          this.controller.stopRefreshTimer();
        }
    }

    public int getContainerId() {
        return containerId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one the flip listeners give EditItemFragment through
        // setTargetFragment, so returning from the settings panel tells every listener to close,
        // 450 ms later.
        if (requestCode == 0) {
            handler.postDelayed(new ResultListenersRunnable(this), 450);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        handler = new Handler();
        MhpDevice mhpD = (MhpDevice) this.getActivity().getIntent().getParcelableExtra("device");
        this.plant = (MhpPlant) this.getActivity().getIntent().getParcelableExtra("current_plant");

        // This check sees the device that was set before this call, for example through setDevice.
        // The runnable reads getDevice() only when it runs, by which time the intent's device has
        // replaced it.
        if (this.getDevice() != null)
            handler.postDelayed(new DeviceUpdateRunnable(this), 450);
        this.setDevice(mhpD);
        // No view is returned here; subclasses call this first and then inflate their own layout.
        return null;
    }

    @Override
    public void onPause() {
        if (this.device != null)
            Logger.info("MhpSystemFragment", "onPause: " + this.device.get_name());
        this.detachController();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.controller != null) {
            this.controller.addListener(this);
            this.controller.addListener();
            this.controller.startRefreshTimer();
        }
    }
}
