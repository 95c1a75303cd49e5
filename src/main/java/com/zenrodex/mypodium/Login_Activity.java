/*
 * Sign-in screen. It fills the user ID, and the password when the user chose to save it, from
 * SharedPreferenceHelper, checks that both fields are filled, and posts them with device details
 * as JSON to the login endpoint. On success saveSharedPreference stores the session token,
 * credentials and permissions. The response's changePassword flag and the intent's
 * isPushNotification extra then decide whether the user goes to the change-password screen, the
 * welcome web view with push registration, or straight to the tab bar. Failures surface as managed
 * dialogs keyed by the int ids, or as a toast when the response cannot be parsed.
 */
package com.zenrodex.mypodium;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenrodex.mypodium.common.BaseActivity;
import com.zenrodex.mypodium.common.PushTask;
import com.zenrodex.mypodium.constant.Constant;
import com.zenrodex.mypodium.utils.DeviceInfoHelper;
import com.zenrodex.mypodium.utils.SharedPreferenceHelper;
import com.cytevia.euc.asynctask.HttpBaseTask;
import com.cytevia.euc.asynctask.TaskListener;
import com.cytevia.euc.beans.MPError;
import com.cytevia.euc.beans.ResponseResult;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import com.zenrodex.mypodium.constant.WebServiceUrl;

public class Login_Activity extends BaseActivity {
	
	public Button btnlogin;
	public TextView txtForgetPassword,txtHomePage;
    public	EditText txtUserID,txtPassword;
    public  CheckBox cbxSavePassword;
    public SharedPreferenceHelper sph;
    private String url,inputalerttitle,useridalert,passwordalert,loginfailalerttitle,loginfailalert,textOK;
    /**
     * Starts from the stored preference, follows the checkbox, and is only written back by
     * saveSharedPreference after a successful login.
     */
    public Boolean issavePassword;
    private HttpBaseTask task;
    
    /**
     * Dialog ids for showDialog and onCreateDialog; SERVER_ERROR alone takes its message from a
     * Bundle argument.
     */
    public final int MISUSERID=0;
    public final int MISPASSWORD=1;
    public final int WRONGINFO=2;
    public final int SERVER_ERROR = 3;
   
   
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	 // Back calls BaseActivity.exit(); returning true stops the default handling that would
    	 // only finish this screen.
    	 if(keyCode == KeyEvent.KEYCODE_BACK){ 
    		 exit(); 
    		 return true;
    	 }else{ 
    		 return super.onKeyDown(keyCode, event); 
    	}
    } 

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.login);
	  
	   // Order matters: initMember looks up the views that setupView and setListener then use.
	   initMember();
	    setupView();
	    setListener();
	}

	private void setListener(){
		btnlogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				 // Closes the keyboard before the request or an alert appears.
				 imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				 
		         callLoginService();
		    }

		});
		
		txtForgetPassword.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				
				Intent i= new Intent(getApplication(),Forget_Password_Activity.class);
				// Opens the reset screen; this screen stays underneath.
				startActivityForResult(i,1);
			}
		});
		
		cbxSavePassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
	
				// Only the field changes here; the choice is saved with the credentials after a
				// successful login.
				issavePassword=isChecked;
			}	
		});
		
		txtHomePage.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Opens a mail composer addressed to the support address instead of a web page.
				Uri uri = Uri.parse("mailto:support@service.example");
				Intent intent = new Intent(Intent.ACTION_SENDTO,uri);
				startActivity(intent);

			}
		});
	}
	
	public void initMember()
	 {
		 
		 sph=new SharedPreferenceHelper(this);
		 // Seeds the flag so the checkbox in setupView shows the stored choice.
		 issavePassword=sph.getSavePassword();
		 url=WebServiceUrl.server_link + WebServiceUrl.AU_login;
		 btnlogin=(Button) findViewById(R.id.loginbutton);
		 txtUserID=(EditText) findViewById(R.id.userid);
		 txtPassword=(EditText) findViewById(R.id.password);
		 txtForgetPassword=(TextView) findViewById(R.id.forgetlink);
		 cbxSavePassword=(CheckBox) findViewById(R.id.cbxSavePassword);
		 txtHomePage=(TextView) findViewById(R.id.txtHomePage);
		 loginfailalert=getString(R.string.LO_PAGE_LOGIN_LOGINFAILALERT_MESSAGE);
		 loginfailalerttitle=getString(R.string.LO_PAGE_LOGIN_LOGINFAILALERT_TITLE);
		 inputalerttitle=getString(R.string.LO_PAGE_LOGIN_INPUTALERT_TITLE);
		 useridalert=getString(R.string.LO_PAGE_LOGIN_USERIDALERT_MESSAGE);
		 passwordalert=getString(R.string.LO_PAGE_LOGIN_PASSWORDALERT_MESSAGE);
		 textOK=getString(R.string.CO_PHRASE_OK);
		 setNeedLogout(false);
	 }
	 private void setupView()
		{
		 	// The saved user ID is always filled in, the password only when saving was chosen.
		 	txtUserID.setText(sph.getUserID());
		 	txtUserID.requestFocus();
		 	if(sph.getSavePassword())
		 		txtPassword.setText(sph.getPassword());
		 	cbxSavePassword.setChecked(issavePassword);
		 	StringBuilder homepage=new StringBuilder("");
		 	// The anchor has an empty href and serves only to style the text as a link; the tap is
		 	// handled by the OnClickListener set in setListener.
		 	homepage.append("<a href=\"\"><font color=0x0A5FBC>");
		 	homepage.append("Contoso Freight Service Support Center");
		 	homepage.append("<font></a> ");
		 	txtHomePage.setText(Html.fromHtml(homepage.toString()));
		 	StringBuilder forgetpwd=new StringBuilder("");
		    forgetpwd.append("<a href=\"\"><font color=0x0A5FBC>");
		    forgetpwd.append(getString(R.string.LO_PAGE_LOGIN_LINK_FORGET_PWD));
		    forgetpwd.append("<font></a> ");
		 	txtForgetPassword.setText(Html.fromHtml(forgetpwd.toString()));
		 	

		}
	 private void callLoginService() {
		 
			// An empty user ID is reported before an empty password, and no request is sent until
			// both are filled.
			if (txtUserID.getText().length() == 0) {
				showDialog(MISUSERID);
			} else if (txtPassword.getText().length() == 0) {
				showDialog(MISPASSWORD);
			} else {

				// Request body keys the server reads: userID, password, deviceVersion and
				// deviceType.
				Map<String, String> map = new HashMap<String, String>();
				map.put("userID", txtUserID.getText().toString());
				map.put("password", txtPassword.getText().toString());
				map.put("deviceVersion",DeviceInfoHelper.getDeviceVersion());
				map.put("deviceType",DeviceInfoHelper.getDeviceType());
				
				Gson gson = new Gson();

				String params = gson.toJson(map);
				task = new HttpBaseTask(this, url);
				task.setRequestParamValue(params);
				 BasicHeader[] headers={
	            		  new BasicHeader("device_id", DeviceInfoHelper.getDeviceID(this)),
	            		  new BasicHeader("device_type", "Android")
	                  };
				task.setHeaders(headers);
				task.execute();
				task.SetTaskListener(new TaskListener() {
					public void didLoadDataFailed(MPError error) {
						// Only error codes accepted by Constant.isSepcailHandleError get a dialog
						// here.
						if(Constant.isSepcailHandleError(error.getErrorCode())){
							Bundle b = new Bundle();
							b.putInt("errorCode", error.getErrorCode());
							// Shows the server's own description when it sends one, else the
							// generic login-failure text.
							if(error.getErrorDescription().length() >0){
								b.putString("errorDescription", error.getErrorDescription());
							}else{
								b.putString("errorDescription", loginfailalert);
							}
							
							// Managed dialogs are cached per id, so the old SERVER_ERROR dialog is
							// removed first; otherwise a second error would show the first message
							// again.
							removeDialog(SERVER_ERROR);
							showDialog(SERVER_ERROR, b);
						}
					}

					public void didLoadDataSuccessfully(ResponseResult result) {
						try {
							if(result.getResponseResult().getBoolean("status")){
								
								// Stays empty when the response has no sui_key header, and
								// saveSharedPreference then keeps the token stored before.
								String tokenvalue="";
								
								if(result.getHeader("sui_key")!=null){
									
									tokenvalue=result.getHeader("sui_key").getValue();
									
								}
								saveSharedPreference(txtUserID.getText().toString(),txtPassword.getText().toString(),issavePassword,tokenvalue,result.getResponseResult().getString("permission"));
								// When the server demands a new password, the change screen opens
								// and this screen stays open under it.
								if(result.getResponseResult().getBoolean("changePassword")){
									Intent i= new Intent(Login_Activity.this,Change_Password_Activity.class);
									startActivityForResult(i,1);
								}
								else{
									
									// Missing extra counts as false, meaning a normal launch
									// rather than one from a notification.
									boolean isPushNotification = getIntent().getBooleanExtra("isPushNotification",false);
									if(!isPushNotification){
										// save push device id
										SharedPreferences preference = getSharedPreferences("PushService",MODE_PRIVATE);
										SharedPreferences.Editor editor = preference.edit();
										String deviceID = DeviceInfoHelper.getDeviceID();
										editor.putString("deviceID", deviceID);
										editor.commit();
										
										PushTask task = new PushTask(Login_Activity.this,true);
										task.execute();
										
										
										Intent i= new Intent(Login_Activity.this,Welcome_Webview_Activity.class);
										startActivity(i);
										finish();
									}else{
										// Coming from a notification, every division is marked as
										// selected before going straight to the tab bar.
										sph.setSelectedDivisionList(sph.getAllDivisionListJson().toString());
										Intent i= new Intent(Login_Activity.this,TabBar_Activity.class);
										startActivity(i);
										finish();
									}
								}
								
						
							}
							else{
								showDialog(WRONGINFO);
							}
						} catch (JSONException e) {
							
							// A response without the expected status, permission or changePassword
							// fields ends here.
							Toast.makeText(Login_Activity.this, "Temporarily Unavailable.Please try again later.(Code:#1003)", Toast.LENGTH_SHORT).show();
							
						}
					}

				});
			}
		}
	
	 @Override
	 public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	        setContentView(R.layout.login);
	        
	        initMember();
	        setupView();
	        setListener();
	       
	    }

	    
	 @Override
		protected Dialog onCreateDialog(int id,Bundle args){
			
			
			switch(id){
			case MISUSERID:
				return new AlertDialog.Builder(this).setTitle(inputalerttitle).setMessage(useridalert).setIcon(android.R.drawable.ic_dialog_info).setPositiveButton(textOK, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).create();
			case MISPASSWORD:
				return new AlertDialog.Builder(this).setTitle(inputalerttitle).setMessage(passwordalert).setIcon(android.R.drawable.ic_dialog_info).setPositiveButton(textOK, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).create();
			case WRONGINFO:
				return new AlertDialog.Builder(this).setTitle(loginfailalerttitle).setMessage(loginfailalert).setIcon(android.R.drawable.ic_dialog_info).setPositiveButton(textOK, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).create();	
			case SERVER_ERROR:
				return new AlertDialog.Builder(this)
				.setTitle(loginfailalerttitle).setMessage(args.getString("errorDescription"))
				.setIcon(android.R.drawable.ic_dialog_info).setPositiveButton(textOK, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton) {
	
					}
				}).create();
			}
			return null;
		}
	

		 /**
		  * Stores what a successful login returns: the token only if non-empty, the password or an
		  * empty string depending on isSavePwd, the user ID, the save choice and the permission
		  * string. The container-update flag comes from that string, so "00001" gives true and
		  * "11110" false. The device token is the package name followed by the device id.
		  */
		 private void saveSharedPreference(String userid,String pwd,boolean isSavePwd,String token,String permission){
				
				if(token.length()!=0)
				sph.setSessionToken(token);
				if(isSavePwd){
					sph.setPassword(pwd);
				}else{
					sph.setPassword("");
				}
				sph.setUserID(userid);
				sph.setSavePassword(isSavePwd);
				sph.setPermission(permission);
				// the fifth permission flag grants container updates
				if(permission.toCharArray()[4]=='1'){
					sph.setContainerUpdatePermission(true);
				}else{
					sph.setContainerUpdatePermission(false);
				}
				
				sph.setDeviceToken(getApplication().getPackageName()+DeviceInfoHelper.getDeviceID());
				
			}
		 

}
