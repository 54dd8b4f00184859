/*
 * Base for controllers that talk through a SocketLink channel and guard each exchange with a
 * timeout. The link is set through setListener. addListener makes the controller the link's
 * primary listener, removeListener detaches it, and notifyListener queues outgoing messages on it.
 * setActive(true) arms a 35-second timer whose TimeoutTask marks the controller inactive and
 * passes a connection-not-available result to onDeviceReceived; setActive(false) cancels it. The
 * timer methods are synchronized because the timeout runs on the Timer's own thread.
 */
package com.weldatro.myhomeplay.controller;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.connection.SocketLink;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseController implements ChannelListener {
    private SocketLink mListener = null;

    private boolean mTimerActive = false;

    TimerTask timeoutTask = null;

    Timer timer = null;

    /**
     * A null argument is ignored, so a link that has been set cannot be cleared here.
     */
    public void setListener(SocketLink listener) {
        if(listener != null) {
            this.mListener = listener;
        }
    }

    public void onNotify(Object message, boolean isSessionChange) {
    }

    public void setActive(boolean status) {
        if(status){
            this.startTimer();
        }else{
            this.stopTimer();
        }
        // The flag is written after the timer has been started or stopped, so isActive changes
        // only once the timer call returns.
        this.mTimerActive = status;
    }

    public void notifyListener(Object message) {
        if(this.mListener != null){
            this.mListener.enqueue(message);
        }
    }

    public SocketLink getListener() {
        return mListener;
    }

    public void removeListener() {
        if(this.mListener != null){
            // Logs the result either way; a false return from the link only produces the second
            // message.
            if(this.mListener.removeListener(this)){
                Logger.info("MhpBaseController", "remover Controller Listener");
            }else{
                Logger.info("MhpBaseController", "not remover Controller Listener");
            }
        }
    }

    public void addListener() {
        if(this.mListener != null){
            this.mListener.setPrimaryListener(this);
        }
    }

    // Reports a connection error if no response arrives within 35 seconds
    public synchronized void startTimer() {
        Logger.debug("MhpBaseController", "Start timer");
        timeoutTask = new TimeoutTask(this);

        if(timer == null) {
            // A daemon thread, so a pending timeout does not keep the process alive. A cancelled
            // Timer cannot schedule again, which is why stopTimer drops it and this recreates it.
            timer = new Timer(true);
        }
        timer.schedule(timeoutTask, 35000L);
    }

    public synchronized void stopTimer() {
        Logger.debug("MhpBaseController", "Stop timer");
        // The last scheduled task is cancelled and the Timer thread is ended; startTimer creates a new one.
        if(timeoutTask != null) {
            Logger.debug("TIMER", "timer canceled");
            timeoutTask.cancel();
        }
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public boolean isActive() {
        return mTimerActive;
    }
}
