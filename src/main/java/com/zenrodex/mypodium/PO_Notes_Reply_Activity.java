/*
 * Lets the user reply to a PO note with a message and an optional list of recipient addresses. The
 * PO number and division ID come from the launching extras. The send action in the action bar
 * hides the keyboard, splits the address field on semicolons, checks each part and then the
 * message, and shows an alert for the first problem it finds. Only when both checks pass does send
 * post the PO number, division, note and address text. On success, it pops this screen from the
 * tab group and reports the result to the group.
 */
package com.zenrodex.mypodium;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.markupartist.android.widget.ActionBar;
import com.zenrodex.mypodium.common.BaseGroup;
import com.zenrodex.mypodium.common.FlipViewBaseActivity;
import com.zenrodex.mypodium.utils.DeviceInfoHelper;
import com.zenrodex.mypodium.utils.SharedPreferenceHelper;
import com.cytevia.euc.asynctask.HttpBaseTask;
import com.cytevia.euc.asynctask.TaskListener;
import com.cytevia.euc.beans.MPError;
import com.cytevia.euc.beans.ResponseResult;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import com.zenrodex.mypodium.constant.WebServiceUrl;
import com.zenrodex.mypodium.constant.Constant;

public class PO_Notes_Reply_Activity extends FlipViewBaseActivity {

	private SharedPreferenceHelper preference = new SharedPreferenceHelper(this);
	private EditText emails;
	private EditText message;
	private String divisionID;
	private String poNum;
	private ActionBar actionBar;
	private BaseGroup tabBaseGroup;
	private Bundle bundle;
	private String emailTo;
	private String emailBody;
	private String[] emailToMulti;
	/**
	 * This holds the outcome of the latest validation pass and is read only by performAction,
	 * right after its loop.
	 */
	private boolean checkEmailAddress;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.po_notes_reply);
		tabBaseGroup = (BaseGroup) this.getParent();
		bundle = this.getIntent().getExtras();
		// Both extras are required; if either key is missing, toString fails before the views are
		// set up.
		poNum = bundle.getString("PONum").toString();
		divisionID = bundle.getString("DivisionID").toString();
		initMember();
		hideKeyboard();
	}

	public void initMember() {
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.addAction(new sendAction(R.drawable.ic_submit));
		emails = (EditText) findViewById(R.id.emails);
		message = (EditText) findViewById(R.id.message);
	}

	/**
	 * Judge whether the Email format is correct
	 * 
	 * @param email
	 *            the email address
	 * @return boolean the Email is correct or not
	 */
	private boolean checkEmailFormat(String email) {
		// Spaces around an address, as after "; ", are not part of it.
		return email.trim().matches("[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+");
	}

	/**
	 * This is the submit button in the action bar, and its performAction runs validation and then
	 * sending.
	 */
	private class sendAction extends ActionBar.AbstractAction {
		public sendAction(int drawable) {
			super(drawable);
		}

		public void performAction(View view) {

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(emails.getWindowToken(), 0);

			imm.hideSoftInputFromWindow(message.getWindowToken(), 0);

			emailTo = emails.getText().toString();
			// Separate email addresses with semicolons
			if (emailTo.contains(";")) {
				emailToMulti = emailTo.split(";");
			} else {
				emailToMulti = new String[1];
				emailToMulti[0] = emailTo;
			}
			emailBody = message.getText().toString();
			// Judge whether the multiply Email format is correct
			checkEmailAddress = false;
			for (int k = 0; k < emailToMulti.length; k++) {
				if (emailToMulti[k].equals("")) {
					checkEmailAddress = true;
				} else if (checkEmailFormat(emailToMulti[k])) {
					checkEmailAddress = true;
				} else {
					checkEmailAddress = false;
					break;
				}
			}
			// Invalid email address: show an alert
			if (!checkEmailAddress) {
				AlertDialog alertDialog = new AlertDialog.Builder(getParent())
						.setTitle(
								getString(R.string.PO_PAGE_REPLY_ALERT_TITLE))
						.setMessage(
								getString(R.string.PO_PAGE_NOTES_REPLY_MAIL_INVALID_INPUT))
						.setPositiveButton(
								getString(R.string.EX_PAGE_REPLY_ALERT_POSITIVE_BUTTON_TEXT),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								}).create();
				alertDialog.show();
			}
			// Empty message: show an alert
			else if (emailBody.equals("")) {
				AlertDialog alertDialog = new AlertDialog.Builder(getParent())
						.setTitle(
								getString(R.string.PO_PAGE_REPLY_ALERT_TITLE))
						.setMessage(
								getString(R.string.PO_PAGE_NOTES_REPLY_MASSAGE_ALERT_MESSAGE))
						.setPositiveButton(
								getString(R.string.EX_PAGE_REPLY_ALERT_POSITIVE_BUTTON_TEXT),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								}).create();
				alertDialog.show();
			} else {
				send();
			}
		}
	}

	/**
	 * Hides the soft keyboard for the message field.
	 */
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// This is called once from onCreate, after initMember has found the message field.
		imm.hideSoftInputFromWindow(message.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/** web send function */
	public void send() {
		String url = WebServiceUrl.server_link + WebServiceUrl.PO_replyPONote;

		HttpBaseTask sendTask = new HttpBaseTask(this.tabBaseGroup, url);
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("PONum", poNum);
		paramsMap.put("customerDivisionID", divisionID);
		paramsMap.put("note", emailBody);
		// The address text is sent as typed, semicolons and spaces included, rather than as the
		// split list.
		paramsMap.put("email", emailTo);
		Gson paramsGson = new Gson();
		String paramsString = paramsGson.toJson(paramsMap);
		sendTask.setRequestParamValue(paramsString);
		sendTask.setHeaders(new Header[] { new BasicHeader("sui_key", preference
				.getSessionToken()), new BasicHeader("device_id",
				DeviceInfoHelper.getDeviceID()), new BasicHeader(
				"device_type", "Android") });
		sendTask.execute();
		sendTask.SetTaskListener(new TaskListener() {

			public void didLoadDataSuccessfully(ResponseResult result) {

				Toast
						.makeText(
								PO_Notes_Reply_Activity.this,
								getString(R.string.PO_PAGE_REPLY_ALERT_SEND_SUCCESS_MESSAGE),
								Toast.LENGTH_SHORT).show();
				Intent replyIntent = PO_Notes_Reply_Activity.this.getIntent();
				// The screen is popped from the group before the result is delivered, and its own
				// launching intent is passed back with the reply codes.
				tabBaseGroup.popTop();
				tabBaseGroup.onActivityResult(Constant.Code_Repy_Request_Note,
						Constant.Code_Reply_Note, replyIntent);
			}

			public void didLoadDataFailed(MPError error) {
				// On failure the screen stays open with its input intact, so the user can tap send
				// again.
				Toast
						.makeText(
								PO_Notes_Reply_Activity.this,
								getString(R.string.PO_PAGE_REPLY_ALERT_SEND_FAID_MESSAGE),
								Toast.LENGTH_SHORT).show();
			}
		});
	}
}
