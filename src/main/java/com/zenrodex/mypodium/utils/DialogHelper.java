/*
 * A helper made with the no-argument constructor has no context or task, so it serves
 * datePickDialog only; showProgressDialog needs both.
 */
package com.zenrodex.mypodium.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.zenrodex.mypodium.R;

import java.util.Calendar;
import java.util.Date;

/**
 * The progress dialog of a running task, and the date picker dialog of the search forms.
 */
public class DialogHelper {

	/**
	 * Follows the date shown by the picker of datePickDialog.
	 */
	public Calendar calendar = Calendar.getInstance();

	private Context context;
	private AsyncTask<?, ?, ?> task;
	private ProgressDialog progressDialog;

	public DialogHelper() {

	}

	public DialogHelper(Context context, AsyncTask<?, ?, ?> task) {
		this.context = context;
		this.task = task;
	}

	/**
	 * Cancelling the dialog with Back cancels the task too.
	 */
	public void showProgressDialog() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Loading...");
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// cancel(true) also interrupts the task's thread if doInBackground is running.
				task.cancel(true);
			}
		});
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		// Does nothing before show or once the dialog is gone; any exception from dismiss is
		// ignored.
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	public AlertDialog.Builder datePickDialog(Context context, Date date, String title) {
		// Starts calendar at date, so if the picker is never changed it still holds date when the
		// caller reads it.
		calendar.setTime(date);
		View view = LayoutInflater.from(context).inflate(R.layout.container_search_datepicker, null);
		DatePicker datePicker = (DatePicker) view.findViewById(R.id.container_search_datepicker);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
					public void onDateChanged(DatePicker view, int year, int month, int day) {
						// Month is 0-based as in Calendar; the time-of-day fields taken from date
						// are kept.
						calendar.set(year, month, day);
					}
				});
		// Returns only a builder: the caller adds buttons and shows it.
		return new AlertDialog.Builder(context).setTitle(title).setView(view);
	}
}
