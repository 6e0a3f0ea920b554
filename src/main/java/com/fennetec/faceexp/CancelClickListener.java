/*
 * Dialog button handler that just cancels the dialog whose button was pressed.
 */
package com.fennetec.faceexp;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(DialogInterface arg0, int arg1) {
      arg0.cancel();
   }
}
