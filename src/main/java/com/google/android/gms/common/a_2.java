/*
 * Wraps an existing Dialog in a platform DialogFragment so that a FragmentManager can show it. The
 * static factory rejects a null dialog, clears the dialog's own cancel and dismiss listeners,
 * stores it and keeps an optional cancel listener. onCancel forwards to that listener, and
 * onCreateDialog hands back the stored dialog.
 */
package com.google.android.gms.common;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

public class a_2
  extends DialogFragment
{
  private Dialog a = null;
  private DialogInterface.OnCancelListener b = null;
  
  public static a_2 a(Dialog paramDialog, DialogInterface.OnCancelListener paramOnCancelListener)
  {
    a_2 localErrorDialogFragment = new a_2();
    Dialog localDialog = com.google.android.gms.common.internal.Preconditions.checkNotNull(paramDialog, "Cannot display null dialog");
    // Listeners already on the dialog are dropped, so cancel callbacks reach the caller only
    // through the fragment's onCancel.
    localDialog.setOnCancelListener(null);
    localDialog.setOnDismissListener(null);
    localErrorDialogFragment.a = localDialog;
    if (paramOnCancelListener != null) {
      localErrorDialogFragment.b = paramOnCancelListener;
    }
    return localErrorDialogFragment;
  }
  
  @Override
  public void onCancel(DialogInterface paramDialogInterface)
  {
    if (this.b != null) {
      this.b.onCancel(paramDialogInterface);
    }
  }
  
  @Override
  public Dialog onCreateDialog(Bundle paramBundle)
  {
    // A fragment built without the factory has no dialog, so showsDialog is turned off instead of
    // asking the fragment to display null.
    if (this.a == null) {
      setShowsDialog(false);
    }
    return this.a;
  }
  
  @Override
  public void show(FragmentManager paramFragmentManager, String paramString)
  {
    super.show(paramFragmentManager, paramString);
  }
}
