/*
 * Lets a user change their password. The submit button checks the three fields locally, then posts
 * the old and new password as JSON to the change-password service with session and device headers.
 * Each validation failure and each service outcome is shown as a managed dialog chosen by an
 * integer id and built in onCreateDialog from strings cached in initMember. onCreate calls
 * initMember before setupView, and both must have run before the submit action fires, because the
 * action reads the fields and the service call needs url and sph.
 */
package com.zenrodex.mypodium;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.markupartist.android.widget.ActionBar;
import com.zenrodex.mypodium.common.BaseActivity;
import com.zenrodex.mypodium.utils.DeviceInfoHelper;
import com.zenrodex.mypodium.utils.SharedPreferenceHelper;
import com.cytevia.euc.asynctask.HttpBaseTask;
import com.cytevia.euc.asynctask.TaskListener;
import com.cytevia.euc.beans.MPError;
import com.cytevia.euc.beans.ResponseResult;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import com.zenrodex.mypodium.constant.WebServiceUrl;
import com.zenrodex.mypodium.constant.Constant;

public class Change_Password_Activity extends BaseActivity {
	private HttpBaseTask task;
	private EditText oldPwdText;
	private EditText newPwdText;
	private EditText renewPwdText;
	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog; each value from 0 to 8
	 * has its own case, so a new id needs a distinct number and a matching case, otherwise
	 * onCreateDialog returns null for it.
	 */
	final int MISOLD = 0;
	final int MISNEW = 1;
	final int NOTMATCH = 2;
	final int CHANGEFAIL = 4;
	final int SUCCESS = 5;
	final int SHORT = 6;
	final int WEAK = 7;
	final int WRONGPWD = 8;
	final int MISCONFIRM = 3;
	public SharedPreferenceHelper sph;
	private String url;
	private String inputalerttitle;
	private String oldalert;
	private String newalert;
	private String confirmalert;
	private String changesuccesstitle;
	private String changesuccessalert;
	private String changefailtitle;
	private String changefailalert;
	private String shortalerttitle;
	private String shortalert;
	private String weakalerttitle;
	private String weakalert;
	private String differentalerttitle;
	private String differentalert;
	private String wrongalerttitle;
	private String wrongalert;
	private String textOK;

	/**
	 * Finds the three input fields and caches every dialog title, message and button label that
	 * onCreateDialog reads later; must run after setContentView, or the view lookups return null.
	 */
	public void initMember() {
		oldPwdText = (EditText) findViewById(R.id.oldpassword);
		newPwdText = (EditText) findViewById(R.id.newpassword);
		renewPwdText = (EditText) findViewById(R.id.repwd);
		inputalerttitle = getString(R.string.CP_PAGE_INPUTALERT_TITLE);
		oldalert = getString(R.string.CP_PAGE_OLDALERT_MESSAGE);
		newalert = getString(R.string.CP_PAGE_NEWALERT_MESSAGE);
		confirmalert = getString(R.string.CP_PAGE_CONFIRMALERT_MESSAGE);
		changesuccesstitle = getString(R.string.CP_PAGE_CHANGESUCCESSALERT_TITLE);
		changesuccessalert = getString(R.string.CP_PAGE_CHANGESUCCESSALERT_MESSAGE);
		changefailtitle = getString(R.string.CP_PAGE_CHANGEFAILALERT_TITLE);
		changefailalert = getString(R.string.CP_PAGE_CHANGEFAILALERT_MESSAGE);
		weakalerttitle = getString(R.string.CP_PAGE_WEAKALERT_TITLE);
		weakalert = getString(R.string.CP_PAGE_WEAKALERT_MESSAGE);
		shortalerttitle = getString(R.string.CP_PAGE_SHORTALERT_TITLE);
		shortalert = getString(R.string.CP_PAGE_SHORTALERT_MESSAGE);
		differentalerttitle = getString(R.string.CP_PAGE_DIFFERENTALERT_TITLE);
		differentalert = getString(R.string.CP_PAGE_DIFFERENTALERT_MESSAGE);
		wrongalerttitle = getString(R.string.CP_PAGE_WRONGALERT_TITLE);
		wrongalert = getString(R.string.CP_PAGE_WRONGALERT_MESSAGE);
		textOK = getString(R.string.CO_PHRASE_OK);
	}

	/**
	 * Builds the service URL from the server base plus the change-password path and creates the
	 * preference helper that supplies the session token header.
	 */
	public void setupView() {
		url = WebServiceUrl.server_link + WebServiceUrl.AU_changePassword;
		sph = new SharedPreferenceHelper(this);
		setupActionBar();
	}

	private void setupActionBar() {
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.addAction(new submitAction(R.drawable.ic_submit));
	}

	private class submitAction extends ActionBar.AbstractAction {
		public submitAction(int drawable) {
			super(drawable);
		}

		public void performAction(View view) {
			// Hide Keyboard
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The window token comes from getCurrentFocus(), so this step relies on some view
			// having focus when the button is pressed.
			imm.hideSoftInputFromWindow(Change_Password_Activity.this
					.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			
			// Requires at least one digit, one lowercase letter, one uppercase letter and six or
			// more non-whitespace characters; because matches() must fit the whole input, any
			// space fails. The eight-character minimum is checked separately before this pattern
			// is tested.
			Pattern pattern = Pattern
					.compile("^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])\\S{6,}");
			Matcher matcher = pattern.matcher(newPwdText.getText());

			// Checks run in a fixed order and only the first failure is shown: empty old, empty
			// new, empty confirm, mismatch, under eight characters, then the pattern. For example,
			// abcdefg1 passes the length check but has no uppercase letter, so it gets WEAK, while
			// Abcdefg1 reaches the service.
			if (oldPwdText.getText().length() == 0) {

				showDialog(MISOLD);

			} else if (newPwdText.getText().length() == 0) {

				showDialog(MISNEW);

			} else if (renewPwdText.getText().length() == 0) {

				showDialog(MISCONFIRM);

			} else if (!newPwdText.getText().toString()
					.equals(renewPwdText.getText().toString())) {

				showDialog(NOTMATCH);

			} else if (newPwdText.getText().length() < 8) {

				showDialog(SHORT);

			} else if (!matcher.matches()) {

				showDialog(WEAK);

			} else {
				callChangePasswordService();
			}
		}
	}

	/**
	 * Sends the request asynchronously; the outcome arrives in the TaskListener callbacks below,
	 * not as a return value.
	 */
	public void callChangePasswordService() {

		// Gson turns the map into a JSON object with oldPassword and newPassword keys, which
		// becomes the request parameter value.
		Map<String, String> map = new HashMap<String, String>();
		map.put("oldPassword", oldPwdText.getText().toString());
		map.put("newPassword", newPwdText.getText().toString());

		Gson gson = new Gson();
		String params = gson.toJson(map);

		task = new HttpBaseTask(this, url);
		task.setRequestParamValue(params);

		// The stored session token plus the device id and device type go with the request to
		// identify the caller to the service.
		BasicHeader[] headers = {
				new BasicHeader("sui_key", sph.getSessionToken()),
				new BasicHeader("device_id", DeviceInfoHelper
						.getDeviceID()),
				new BasicHeader("device_type", "Android") };
		task.setHeaders(headers);

		task.execute();
		task.SetTaskListener(new TaskListener() {

			// A wrong old password gets its own dialog; every other failure shows CHANGEFAIL.
			@Override
			public void didLoadDataFailed(MPError error) {
				// Only the invalid-old-password error code gets the WRONGPWD dialog; any other
				// error code shows CHANGEFAIL.
				if (error.getErrorCode() == Constant.ERROR_CODE_RESETPW_INVALID_OLDPW) {
					showDialog(WRONGPWD);
				} else {
					showDialog(CHANGEFAIL);
				}
			}

			@Override
			public void didLoadDataSuccessfully(ResponseResult result) {
				try {
					// A successful response still needs status true; false shows CHANGEFAIL, and a
					// missing or non-boolean status throws JSONException, which is only logged, so
					// no dialog appears.
					if (result.getResponseResult().getBoolean("status")) {
						showDialog(SUCCESS);
						task.cancel(true);
					} else {
						showDialog(CHANGEFAIL);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		initMember();
		setupView();
	}

	/**
	 * The Activity calls this the first time showDialog is used with a given id and keeps the
	 * built dialog for later calls with that id, which is why the texts must already be cached.
	 * Every OK button here only dismisses its dialog, except the one for SUCCESS.
	 */
	protected Dialog onCreateDialog(int id, Bundle args) {
		AlertDialog dialog = null;
		switch (id) {
		case MISOLD: {
			dialog = new AlertDialog.Builder(this)
					.setTitle(inputalerttitle)
					.setMessage(oldalert)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton(textOK,
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialoginterface, int i) {
								}
							}).create();
			break;
		}

		case MISNEW: {
			dialog = new AlertDialog.Builder(this).setTitle(inputalerttitle)
					.setMessage(newalert)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton(textOK, new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialoginterface, int i) {
								}
							}).create();
			break;
		}

		case NOTMATCH: {
			dialog = new AlertDialog.Builder(this).setTitle(differentalerttitle)
					.setMessage(differentalert)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton(textOK, new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialoginterface, int i) {
								}
							}).create();
			break;
		}
		case MISCONFIRM: {
			dialog = new AlertDialog.Builder(this).setTitle(inputalerttitle)
					.setMessage(confirmalert)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton(textOK, new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialoginterface,
												int i) {
										}
									}).create();
			break;
		}
		case CHANGEFAIL: {
			dialog = new AlertDialog.Builder(this).setTitle(changefailtitle)
					.setMessage(changefailalert)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton(textOK, new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialoginterface,
												int i) {
										}
									}).create();
			break;

		}
		case SUCCESS: {

			dialog = new AlertDialog.Builder(this).setTitle(changesuccesstitle)
					.setMessage(changesuccessalert)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton(textOK, new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialoginterface,
												int i) {
											// Dismissing the success dialog also closes this
											// screen, so the user leaves only after seeing the
											// confirmation.
											Change_Password_Activity.this.finish();
										}
									}).create();
			break;
		}
		case SHORT: {
			dialog = new AlertDialog.Builder(this).setTitle(shortalerttitle)
					.setMessage(shortalert)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton(textOK, new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialoginterface,
												int i) {
										}
									}).create();
			break;
		}
		case WEAK: {
			dialog = new AlertDialog.Builder(this).setTitle(weakalerttitle)
					.setMessage(weakalert)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton(textOK, new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialoginterface,
												int i) {
										}
									}).create();
			break;
		}

		// Shown from didLoadDataFailed when the service reports that the old password is invalid.
		case WRONGPWD: {
			dialog = new AlertDialog.Builder(this).setTitle(wrongalerttitle)
					.setMessage(wrongalert)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton(textOK, new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialoginterface,
												int i) {
										}
									}).create();
			break;
		}
		}
		return dialog;
	}

}
