/*
 * Dialog key listener that kills the app's own process on the Back key's down event, so Back ends
 * the app instead of dismissing the dialog; all other keys pass through unconsumed.
 */
package com.zenrodex.mypodium.utils;

import android.content.DialogInterface;
import android.os.Process;
import android.view.KeyEvent;

public class DialogCloseListener implements DialogInterface.OnKeyListener {
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Process.killProcess(Process.myPid());
			return true;
		} else {
			return false;
		}
	}
}
