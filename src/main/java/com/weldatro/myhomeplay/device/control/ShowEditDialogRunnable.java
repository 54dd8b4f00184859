/*
 * Creates and shows a new waiting dialog with title, wait message and progress. It is stored in
 * the fragment's loadingDialog, where EditResultRunnable, ResultDialogClickListener and
 * dismissDialog later use it.
 */
package com.weldatro.myhomeplay.device.control;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;

class ShowEditDialogRunnable implements Runnable {

   final SaveClickListener saveClick;

   ShowEditDialogRunnable(SaveClickListener saveClick) {
      this.saveClick = saveClick;
   }

   public void run() {
      // Each save creates a new dialog, replacing the reference to any earlier one.
      saveClick.fragment.loadingDialog = new AlertDialogView(saveClick.fragment.getActivity());
      saveClick.fragment.loadingDialog.showTitle(this.saveClick.fragment.getResources().getString(R.string.dialog_device_edit_title));
      saveClick.fragment.loadingDialog.showMessage(this.saveClick.fragment.getResources().getString(R.string.dialog_device_edit_wait_text));
      saveClick.fragment.loadingDialog.setProgressVisible(true);
      saveClick.fragment.loadingDialog.show();
   }
}
