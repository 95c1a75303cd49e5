/*
 * Lets the user reply to an exception through a To field, the message text and a checkbox that
 * also closes the exception. The send action reads the fields, checks each semicolon-separated
 * address and then that the message is not empty, showing a dialog on the first failure, and
 * otherwise posts exceptionID, the close flag, the message and the raw To text as JSON. On success
 * it shows a toast and rewinds the hosting group's stack, returning to the exception list when
 * closing or to the message list otherwise. On failure it only shows a toast.
 */
package com.zenrodex.mypodium;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicHeader;
import com.zenrodex.mypodium.constant.WebServiceUrl;

public class Exception_Message_Reply_Activity extends FlipViewBaseActivity{
	
	private ActionBar actionBar;
	private SendAction sendAction;
	
	private EditText replyTo, replyContent;
	private CheckBox closeBox;
	
	private String emailTo, emailBody, exceptionID; 
	
	/**
	 * Result of the address check, recomputed on each send.
	 */
	private boolean checkEmailAddress;
	private BaseGroup tabGroupException;
	
	private SharedPreferenceHelper preference = new SharedPreferenceHelper(this);
	
	/**
	 * Mirrors the checkbox; it is sent as the close field and decides where a successful reply
	 * returns.
	 */
	private boolean isClose = false;   //close Exception
	
	/**
	 * The To text split on semicolons, recomputed on each send.
	 */
	private String[] emailToMulti;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exception_message_reply);
		
		initMember();
		setListener();
	}
	
	public void initMember(){
		actionBar = (ActionBar)findViewById(R.id.actionbar);
		sendAction = new SendAction(R.drawable.ic_submit);
		actionBar.addAction(sendAction);
		
		replyTo = (EditText)findViewById(R.id.exception_message_to);
		replyContent = (EditText)findViewById(R.id.exception_message_editText);
		closeBox = (CheckBox)findViewById(R.id.exception_message_checkbox);
		// The hosting tab group; its stack is rewound after a successful send.
		tabGroupException = (BaseGroup)getParent();
		Intent keepIntent = getIntent();
		exceptionID = keepIntent.getExtras().getString("exceptionID");
	}
	
	public void setListener(){
		closeBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isClose = isChecked;
			}
		});
	}
	
	private void callReplyExceptionService()
	{
		
		final String url = WebServiceUrl.server_link + WebServiceUrl.EX_replyException;
		HttpBaseTask replyExceptionTask = new HttpBaseTask(this.getParent(), url);
		
		Map<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("exceptionID", exceptionID);
		requestMap.put("close", isClose);
		requestMap.put("message", emailBody);
		// The To text is sent as typed, separators included, not as the split array.
		requestMap.put("email", emailTo);
		
		Gson gson = new Gson();
		String params = gson.toJson(requestMap);
	
		replyExceptionTask.setRequestParamValue(params);
		
		BasicHeader[] headers = new BasicHeader[3];
		headers[0]= new BasicHeader("sui_key", preference.getSessionToken());
		headers[1]= new BasicHeader("device_id", DeviceInfoHelper.getDeviceID());
		headers[2]= new BasicHeader("device_type", "Android");
		replyExceptionTask.setHeaders(headers);
		
		replyExceptionTask.execute();
	
		replyExceptionTask.SetTaskListener(new TaskListener() {

			public void didLoadDataSuccessfully(ResponseResult responseResult) {
				Toast.makeText(Exception_Message_Reply_Activity.this, getString(R.string.EX_PAGE_REPLY_ALERT_SEND_SUCCESS_MESSAGE), Toast.LENGTH_SHORT).show();
				if(isClose == true){   //  when isClose=true,close the exception, go back to exception list
					Intent intent = getIntent();
					intent.setClass(Exception_Message_Reply_Activity.this,Exception_List_Activity.class);
					
					// Closing pops three entries from the group's stack, one more than the
					// keep-open path, before pushing a fresh exception list.
					tabGroupException.popTop();
					tabGroupException.popTop();
					tabGroupException.popTop();
					
					tabGroupException.switchActivity("Exception_List_Activity", intent,R.anim.push_left_in, R.anim.push_left_out);
				}
				else{   // when isClose=false, keep the exception, go back to the message list
					Intent intent = getIntent();
					intent.setClass(Exception_Message_Reply_Activity.this,Exception_Message_List_Activity.class);
					
					// Pops two entries and pushes a new message list built from this intent, which
					// still holds exceptionID and titleString for that page to read in onCreate.
					tabGroupException.popTop();
					tabGroupException.popTop();
					
					tabGroupException.switchActivity("Exception_Message_List_Activity", intent,R.anim.push_left_in, R.anim.push_left_out);
					
				}
			}

			public void didLoadDataFailed(MPError err) {
				// The form keeps its input, so the user can send again.
				Toast.makeText(Exception_Message_Reply_Activity.this, getString(R.string.EX_PAGE_REPLY_ALERT_SEND_FAID_MESSAGE), Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	public boolean checkEmailFormat(String email) {
		// An empty string counts as valid, so empty entries from the To field pass.
		boolean isValid = true;
		if (!email.equals("")) {
			final String regex = "[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+";
			final Pattern pattern = Pattern.compile(regex,Pattern.CASE_INSENSITIVE);
			// Spaces around an address, as after "; ", are not part of it.
			final Matcher matcher = pattern.matcher(email.trim());
			// matches() requires the whole trimmed text to fit the pattern, not just a part of it.
			isValid = matcher.matches();
		}
		return isValid;
	}
	
	private class SendAction extends ActionBar.AbstractAction {

		public SendAction(int drawable) {
			super(drawable);
		}

		@Override
		public void performAction(View view) {
			
			emailTo = replyTo.getText().toString();   //get user input
			
			if(emailTo.contains(";"))
				emailToMulti = emailTo.split(";");   // multiple email address
			else{
				emailToMulti = new String[1];
				emailToMulti[0] = emailTo;
			}
			emailBody = replyContent.getText().toString();
			
			InputMethodManager imm = (InputMethodManager) Exception_Message_Reply_Activity.this.getSystemService(Context.INPUT_METHOD_SERVICE);  	
			// Hides the keyboard before any dialog or request.
			imm.hideSoftInputFromWindow(replyContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
					
			checkEmailAddress = false;
			
			// Ends true only if every entry is empty or valid, while an invalid entry sets false
			// and stops the loop; an empty To field gives one empty entry and so passes.
			for(int i=0;i<emailToMulti.length;i++)
			{
				if(!emailToMulti[i].equals("") && !checkEmailFormat(emailToMulti[i]))
				{
					checkEmailAddress = false;
					break;
				}
				checkEmailAddress = true;
			}
			
			if(checkEmailAddress == false){
				// Both dialogs use the parent group activity as their context.
				Dialog alertDialog = new AlertDialog.Builder(
						Exception_Message_Reply_Activity.this.getParent())
				.setTitle(getString(R.string.EX_PAGE_REPLY_ALERT_TITLE))
				.setMessage(getString(R.string.EX_PAGE_REPLY_INVALID_INPUT))
				.setPositiveButton(getString(R.string.EX_PAGE_REPLY_ALERT_POSITIVE_BUTTON_TEXT),
						new DialogInterface.OnClickListener() {

							public void onClick(
									DialogInterface dialog,
									int which) {

								dialog.cancel();
							}
						}).create();
				
				alertDialog.show();
			}
			else if(emailBody.equals("")){
				Dialog alertDialog = new AlertDialog.Builder(
						Exception_Message_Reply_Activity.this.getParent())
				.setTitle(getString(R.string.EX_PAGE_REPLY_ALERT_TITLE))
				.setMessage(getString(R.string.EX_PAGE_REPLY_ALERT_MESSAGE))
				.setPositiveButton(getString(R.string.EX_PAGE_REPLY_ALERT_POSITIVE_BUTTON_TEXT),
						new DialogInterface.OnClickListener() {

							public void onClick(
									DialogInterface dialog,
									int which) {

								dialog.cancel();
							}
						}).create();
				alertDialog.show();
			}
			else{
				callReplyExceptionService();
			}
		}
	}
}
