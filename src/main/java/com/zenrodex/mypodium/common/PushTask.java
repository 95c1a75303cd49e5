/*
 * Calls startService or stopService from doInBackground, depending on the start flag chosen at
 * construction.
 */
package com.zenrodex.mypodium.common;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * Starts (after login) or stops (at logout) the push listener, PushService.
 */
public class PushTask extends AsyncTask<Void, Void, Void> {

	private Context ctx;
	private boolean start;

	public PushTask(Context ctx, boolean start) {
		// Application context, so the task keeps no reference to the caller's activity.
		this.ctx = ctx.getApplicationContext();
		this.start = start;
	}

	@Override
	protected Void doInBackground(Void... params) {
		Intent intent = new Intent(ctx, PushService.class);
		if (start) {
			ctx.startService(intent);
		} else {
			ctx.stopService(intent);
		}
		return null;
	}
}
