package com.google.android.gms.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Same factory, cancel forwarding and null handling as the DialogFragment wrapper in this package,
 * built on the support DialogFragment.
 */
public class f
  extends DialogFragment
{
  private Dialog aj = null;
  private DialogInterface.OnCancelListener ak_2 = null;
  
  public static f a(Dialog paramDialog, DialogInterface.OnCancelListener paramOnCancelListener)
  {
    f localSupportErrorDialogFragment = new f();
    Dialog localDialog = com.google.android.gms.common.internal.Preconditions.checkNotNull(paramDialog, "Cannot display null dialog");
    // The dialog's existing cancel and dismiss listeners are cleared, so cancellation reaches ak_2
    // only through onCancel.
    localDialog.setOnCancelListener(null);
    localDialog.setOnDismissListener(null);
    localSupportErrorDialogFragment.aj = localDialog;
    if (paramOnCancelListener != null) {
      localSupportErrorDialogFragment.ak_2 = paramOnCancelListener;
    }
    return localSupportErrorDialogFragment;
  }
  
  @Override
  public void onCancel(DialogInterface paramDialogInterface)
  {
    if (this.ak_2 != null) {
      this.ak_2.onCancel(paramDialogInterface);
    }
  }
  
  @Override
  public Dialog onCreateDialog(Bundle paramBundle)
  {
    // aj is set only by the factory. When it is null, setShowsDialog(false) is called and null is returned.
    if (this.aj == null) {
      setShowsDialog(false);
    }
    return this.aj;
  }
  
  @Override
  public void show(FragmentManager paramab, String paramString)
  {
    super.show(paramab, paramString);
  }
}
