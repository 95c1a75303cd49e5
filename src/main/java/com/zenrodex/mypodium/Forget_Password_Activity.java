/*
 * Lets a user who cannot sign in ask the server to reset their password. The submit button on the
 * action bar checks that a user ID and a well-formed email were entered, then posts both as JSON
 * to the reset endpoint with device headers. Each outcome, whether a missing field, a bad email, a
 * failed reset or a success, is shown through showDialog with one of the int ids below, and
 * onCreateDialog builds the matching alert. Confirming the success alert opens the login screen.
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

public class Forget_Password_Activity extends BaseActivity{
	
	public SharedPreferenceHelper sph;
	
	private EditText userIDText,emailText;
	
	private HttpBaseTask task;
	
	/**
	 * Text for every alert, read once in initMember so that onCreateDialog only has to pick the
	 * right pair of title and message.
	 */
	private String inputalerttitle,useridalert,emailalert,resetfailalerttitle,resetsuccessalerttitle,textOK,resetsuccessalert,resetfailalert,emailvalidatealert,emailvalidatetitle;
	
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog; each must be distinct or two
	 * cases would collide.
	 */
	final int MISUSERID=0;
	
	final int MISEMAIL=1;
	
	final int WRONGINFO=2;
	
	final int SUCCESS=4;
	
	final int EMAILINVALIDATE=5;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		// Must run before any action, because performAction reads the EditText fields it looks up.
		initMember();
		setupActionBar();
		
	}
	
	private void initMember(){
		sph=new SharedPreferenceHelper(this);
		
		userIDText=(EditText) findViewById(R.id.txtUserID);
		
		emailText=(EditText) findViewById(R.id.txtEmail);
		
		inputalerttitle=getString(R.string.FP_PAGE_INPUTALERT_TITLE);
		
		useridalert=getString(R.string.FP_PAGE_USERIDALERT_MESSAGE);
		
		emailalert=getString(R.string.FP_PAGE_EMAILALERT_MESSAGE);
		
		resetfailalerttitle=getString(R.string.FP_PAGE_RESETFAILALERT_TITLE);
		
		resetsuccessalerttitle=getString(R.string.FP_PAGE_RESETSUCCESSALERT_TITLE);
		
		emailvalidatealert=getString(R.string.FP_PAGE_EMAILVALIDATEALERT_MESSAGE);
		
		emailvalidatetitle=getString(R.string.FP_PAGE_EMAILVALIDATEALERT_TITLE);
		
		resetfailalert=getString(R.string.FP_PAGE_RESETFAILALERT_MESSAGE);
		
		resetsuccessalert=getString(R.string.FP_PAGE_RESETSUCCESSALERT_MESSAGE);
		
		textOK=getString(R.string.CO_PHRASE_OK);
		
		// Same setting Login_Activity uses, since this screen is reached from the login screen
		// before anyone is signed in.
		setNeedLogout(false);
	}
	
	private void setupActionBar(){
		ActionBar actionBar=(ActionBar)findViewById(R.id.actionbar);
		actionBar.addAction(new submitAction(R.drawable.ic_submit));
	}
	
	/**
	 * Action bar button that checks the form and, only when every check passes, starts the reset
	 * request.
	 */
	private class submitAction extends ActionBar.AbstractAction{
		
		public submitAction(int drawable)
		{
			super(drawable);
		}
		@Override
		public void performAction(View view){
			
			InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			
			// Closes the soft keyboard first so it does not cover the alert or the screen while
			// the request runs.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			
			Pattern emailregex=Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
			
			Matcher mv=emailregex.matcher(emailText.getText());
			
			// Only the first failing check shows a dialog: an empty user ID wins over an empty
			// email, which wins over a badly formed email.
			if(userIDText.getText().length()==0)
					showDialog(MISUSERID);
			else if(emailText.getText().length()==0)
				showDialog(MISEMAIL);
			else if(!mv.matches())
			{
				showDialog(EMAILINVALIDATE);
			}
			else{
				callResetPasswordService();
			}
		}
	}
	private void callResetPasswordService(){
		String url=WebServiceUrl.server_link + WebServiceUrl.AU_resetPassword;
		
		Map<String,String> map=new HashMap<String,String>();
		map.put("userID", userIDText.getText().toString());
		map.put("email", emailText.getText().toString());
		
		Gson gson=new Gson();
		
		String params=gson.toJson(map);
		
		task=new HttpBaseTask(this, url);
		task.setRequestParamValue(params);
		 BasicHeader[] headers={
           		  new BasicHeader("device_id", DeviceInfoHelper.getDeviceID(this)),
           		  new BasicHeader("device_type", "Android")
                 };
		 task.setHeaders(headers);
		 task.execute();
		 // A transport failure, a false status and an unreadable response all end in the same
		 // WRONGINFO alert.
		 task.SetTaskListener(new TaskListener(){
			@Override
			public void didLoadDataFailed(MPError error) {
				
				showDialog(WRONGINFO);
			}

			@Override
			public void didLoadDataSuccessfully(ResponseResult result) {
				try {
					// getBoolean throws JSONException when "status" is absent or not a boolean,
					// which the catch below turns into the failure alert.
					if(result.getResponseResult().getBoolean("status")){
						
						showDialog(SUCCESS);
						task.cancel(true);
						
					}
					else{
						showDialog(WRONGINFO);
					}
				} catch (JSONException e) {
					
					e.printStackTrace();
					showDialog(WRONGINFO);
				}
			}			 
		 });
	}
	@Override
	protected Dialog onCreateDialog(int id,Bundle args){
		switch(id){
		case MISUSERID:
			return new AlertDialog.Builder(this).setTitle(inputalerttitle).setMessage(useridalert).setIcon(android.R.drawable.ic_dialog_info).setPositiveButton(textOK, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton) {

				}
			}).create();
		case MISEMAIL:
			return new AlertDialog.Builder(this).setTitle(inputalerttitle).setMessage(emailalert).setIcon(android.R.drawable.ic_dialog_info).setPositiveButton(textOK, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton) {

				}
			}).create();
		case WRONGINFO:
			return new AlertDialog.Builder(this).setTitle(resetfailalerttitle).setMessage(resetfailalert).setIcon(android.R.drawable.ic_dialog_info).setPositiveButton(textOK, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton) {

				}
			}).create();	
		case SUCCESS:
			return new AlertDialog.Builder(this).setTitle(resetsuccessalerttitle).setMessage(resetsuccessalert).setIcon(android.R.drawable.ic_dialog_info).setPositiveButton(textOK, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton) {
					// Opens the login screen with request code 1; this screen is not finished, so
					// it stays on the back stack.
					Intent i= new Intent(Forget_Password_Activity.this,Login_Activity.class);
					startActivityForResult(i,1);
				}
			}).create();	
		 	 
		 case EMAILINVALIDATE:
			 return new AlertDialog.Builder(this).setTitle(emailvalidatetitle).setMessage(emailvalidatealert).setIcon(android.R.drawable.ic_dialog_info).setPositiveButton(textOK,new DialogInterface.OnClickListener(){
				 public void onClick(DialogInterface dialog,int whichButton)
				 {
					 
				 }
			 }).create();
		}
		return null;
	}
}
