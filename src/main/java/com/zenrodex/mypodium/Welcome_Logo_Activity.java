package com.zenrodex.mypodium;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenrodex.mypodium.common.BaseActivity;
import com.zenrodex.mypodium.utils.DeviceInfoHelper;
import com.zenrodex.mypodium.utils.SharedPreferenceHelper;
import com.cytevia.euc.asynctask.HttpBaseTask;
import com.cytevia.euc.asynctask.TaskListener;
import com.cytevia.euc.beans.MPError;
import com.cytevia.euc.beans.ResponseResult;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import com.zenrodex.mypodium.constant.WebServiceUrl;

public class Welcome_Logo_Activity extends Activity {
	
	public SharedPreferenceHelper sph;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_logo);
		sph = new SharedPreferenceHelper(this);
		//check if this activity is called due to the push notification
		if(!getIntent().getBooleanExtra("isPushNotification", false)){
			
			new Thread(){
				public void run() {
					try {
						// The logo shows for 2500 ms before the next screen starts; the wait is
						// on this thread, so the main thread goes on drawing the logo.
						Thread.sleep(2500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					Start();
				};
			}.start();
		}else{
			
			//load list of division if the session_token is valid from the push message. Then jump to the TabBar Activity
			callValidateSessionTokenService();
		}
		
		BaseActivity.exitActivity();
	}
	
	/**
	 * Shows Agreement until it has been accepted, then Login, passing the push flag along. This
	 * activity is finished so Back does not return to it.
	 */
	public void Start(){
		new Thread(){
			public void run() {
				Intent intent = new Intent();
				if(sph.getAccept()){
					intent.putExtra("isPushNotification", getIntent().getBooleanExtra("isPushNotification", false));
					intent.setClass( Welcome_Logo_Activity.this, Login_Activity.class);
				}else {
					intent.setClass( Welcome_Logo_Activity.this, Agreement_Activity.class);
				}
				startActivity(intent);
				Welcome_Logo_Activity.this.finish();
			};
		}.start();
	}
	
	/**
	 * 	call validateSessionToken API to check user login status
	 */
	private void callValidateSessionTokenService(){
		String url = WebServiceUrl.server_link + WebServiceUrl.AU_validateSessionToken;
		HttpBaseTask task = new HttpBaseTask(this, url);
		BasicHeader[] headers = { 
				new BasicHeader("sui_key", sph.getSessionToken()),
				new BasicHeader("device_id", DeviceInfoHelper.getDeviceID()), 
				new BasicHeader("device_type", "Android") 
				};
		task.setHeaders(headers);
		task.isPushNotification = true;
		task.execute();
		// A network failure, a false status and an unreadable response all fall back to the normal
		// Start flow.
		task.SetTaskListener(new TaskListener() {
			@Override
			public void didLoadDataFailed(MPError error) {
				Start();
				
			}
			
			@Override
			public void didLoadDataSuccessfully(ResponseResult data) {
				try {
					if(data.getResponseResult().getBoolean("status")){
						// With a valid session, every division becomes the selected list before
						// the tabs open.
						sph.setSelectedDivisionList(sph.getAllDivisionListJson().toString());
						Intent i = new Intent(Welcome_Logo_Activity.this, TabBar_Activity.class);
						startActivity(i);
						finish();						
					}else{
						Start();
					}
				} catch (JSONException e) {
					Start();
				}
			}
		});
	}

}
