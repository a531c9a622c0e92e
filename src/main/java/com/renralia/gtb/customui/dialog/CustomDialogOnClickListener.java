/*
 * Adds a boolean triggerDismiss query to DialogInterface.OnClickListener for implementers.
 */
package com.renralia.gtb.customui.dialog;

import android.content.DialogInterface;

public interface CustomDialogOnClickListener extends DialogInterface.OnClickListener {

	public boolean triggerDismiss();
}
