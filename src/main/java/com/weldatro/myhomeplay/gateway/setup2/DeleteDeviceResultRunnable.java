/*
 * DeleteDeviceConfirmListener posts this to the UI thread when the device is still in use; it
 * shows the alert for the state that listener's scan left on the fragment.
 */
package com.weldatro.myhomeplay.gateway.setup2;

class DeleteDeviceResultRunnable implements Runnable {
    final DeleteDeviceConfirmListener confirmListener;

    DeleteDeviceResultRunnable(DeleteDeviceConfirmListener deleteDeviceConfirmListener) {
        this.confirmListener = deleteDeviceConfirmListener;
    }

    public void run() {
        this.confirmListener.deleteListener.fragment.showAlert(this.confirmListener.deleteListener.fragment.state);
    }
}
