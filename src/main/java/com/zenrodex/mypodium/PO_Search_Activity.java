/*
 * Collects PO search criteria from six text fields and runs a search when the action-bar search
 * button is pressed. If every field is empty it shows a no-input alert; otherwise it posts the
 * criteria as JSON to the PO list web service. The size of the returned POList picks the next
 * screen inside the parent tab group: the list page for several matches, the detail page for
 * exactly one, and a no-result alert for none. initMember must run in onCreate before any search,
 * because the submit action and the service call read the fields, strings and preference helper it
 * sets.
 */
package com.zenrodex.mypodium;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.markupartist.android.widget.ActionBar;
import com.zenrodex.mypodium.beans.CustomerDivision;
import com.zenrodex.mypodium.common.BaseGroup;
import com.zenrodex.mypodium.common.FlipViewBaseActivity;
import com.zenrodex.mypodium.utils.DeviceInfoHelper;
import com.zenrodex.mypodium.utils.SharedPreferenceHelper;
import com.cytevia.euc.asynctask.HttpBaseTask;
import com.cytevia.euc.asynctask.TaskListener;
import com.cytevia.euc.beans.MPError;
import com.cytevia.euc.beans.ResponseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import com.zenrodex.mypodium.constant.WebServiceUrl;

public class PO_Search_Activity extends FlipViewBaseActivity {
	
	/**
	 * Dialog ids passed to showDialog and matched again in onCreateDialog.
	 */
	private static final int PO_NO_INPUT_ALERT = 0;
	private static final int PO_NO_RESULT_ALERT = 1;
	
	private String alertTitleNoInput;
	private String alertMessageNoInput;
	private String alertTitleNoResult;
	private String alertMessageNoResult;
	
	/**
	 * The parent activity, cast to BaseGroup, serves three roles: context for the HTTP task,
	 * context for the dialogs, and the host that swaps screens within the tab.
	 */
	private BaseGroup tabGroupPO;
	private EditText poNo;
	private EditText department;
	private EditText division;
	private EditText eventCode;
	private EditText buyerCode;
	private EditText vendor;
	
	private SharedPreferenceHelper preference;
	
    /**
     * Page size sent as "count". Together with "previousPOCount" of "0", the request asks for the
     * first 20 matching POs.
     */
    private static final int PO_FECTH_COUNT = 20;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_search);
        
        ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
        // The only way a search starts: submitAction checks the input and then calls the service.
        actionBar.addAction(new submitAction(R.drawable.ic_search));
        
        initMember();
    }
    
    public void initMember(){
    	
    	preference = new SharedPreferenceHelper(this);
    	
    	poNo = (EditText) findViewById(R.id.editTextpoNo);
    	tabGroupPO = (BaseGroup) getParent();
    	department = (EditText) findViewById(R.id.editTextDepartment);
    	division = (EditText) findViewById(R.id.editTextDivision);
    	eventCode = (EditText) findViewById(R.id.editTextEventCode);
    	buyerCode = (EditText) findViewById(R.id.editTextBuyerCode);
    	vendor = (EditText) findViewById(R.id.editTextVendor);
    	 
    	alertTitleNoInput = getString(R.string.PO_SEARCH_PAGE_NO_INPUT_ALERTVIEW_TITLE);
    	alertMessageNoInput = getString(R.string.PO_SEARCH_PAGE_NO_INPUT_ALERTVIEW_MESSAGE);
    	alertTitleNoResult = getString(R.string.PO_SEARCH_PAGE_NO_RESULT_ALERTVIEW_TITLE);
    	alertMessageNoResult = getString(R.string.PO_SEARCH_PAGE_NO_RESULT_ALERTVIEW_MSG);
    }
    
    /**
     * Builds the request body by serialising the map with Gson, for example
     * {"PONumKeyword":"123","department":"","count":20,...}. All six fields are sent even when
     * empty, along with the customer divisions saved as selected in preferences.
     */
    public void callGetPOListService(){
    	String url = WebServiceUrl.server_link + WebServiceUrl.PO_getPOList;
    	ArrayList<CustomerDivision> divisions = preference.getSelectedDivisionList();
    	Map<String, Object> map = new HashMap<String, Object>();
    	Gson gson;
		map.put("customerDivisionList", divisions);
		map.put("PONumKeyword", poNo.getText().toString());
		map.put("department", department.getText().toString());
		map.put("division", division.getText().toString());
		map.put("eventCode", eventCode.getText().toString());
		map.put("buyerCode", buyerCode.getText().toString());
		map.put("vendor", vendor.getText().toString());
	    map.put("previousPOCount", "0");
	    map.put("count", PO_FECTH_COUNT);
		gson = new Gson();
		String param = gson.toJson(map);

		// create new http task to handle this search.
    	HttpBaseTask task = new HttpBaseTask(tabGroupPO, url);
    	task.setRequestParamValue(param);
    	// Every request carries the session token, the device id and the platform name as headers.
    	BasicHeader[] headers = new BasicHeader[3];
    	headers[0] = new BasicHeader("sui_key", preference.getSessionToken());
    	headers[1] = new BasicHeader("device_id",DeviceInfoHelper.getDeviceID());
    	headers[2] = new BasicHeader("device_type","Android");
    	task.setHeaders(headers);
    	task.execute();
    	task.SetTaskListener(new TaskListener() {
    		public void didLoadDataSuccessfully(ResponseResult result) {
    			try {
    				// switch to list page to display all the PO List items.
					if(result.getResponseResult().getJSONArray("POList").length()>1){
						Intent intent = new Intent(PO_Search_Activity.this, PO_List_Activity.class);
						Bundle bundle = new Bundle();
						bundle.putString("poSearchRusult", result.getResponseResult().toString());
						bundle.putString("PONumKeyword", poNo.getText().toString());
				    	bundle.putString("department", department.getText().toString());
				    	bundle.putString("division", division.getText().toString());
				    	bundle.putString("eventCode", eventCode.getText().toString());
				    	bundle.putString("buyerCode", buyerCode.getText().toString());
				    	bundle.putString("vendor", vendor.getText().toString());
						intent.putExtras(bundle);
						tabGroupPO.switchActivity("PO_List_Activity", intent, R.anim.push_left_in, R.anim.push_left_out);
					}else{
						// A single match skips the list and opens that PO directly, passing the
						// PONum and customerDivisionID of the first entry.
						if(result.getResponseResult().getJSONArray("POList").length()==1){
							Intent intent = new Intent(PO_Search_Activity.this, PO_List_Detail_Activity.class);
							Bundle bundle = new Bundle();
							bundle.putString("PONum", result.getResponseResult().getJSONArray("POList").getJSONObject(0).getString("PONum") .toString());
                            bundle.putString("DivisionID", result.getResponseResult().getJSONArray("POList").getJSONObject(0).getString("customerDivisionID") .toString());  
                            intent.putExtras(bundle);
							tabGroupPO.switchActivity("PO_List_Detail_Activity", intent, R.anim.push_left_in, R.anim.push_left_out);
						}
						else{
							showDialog(PO_NO_RESULT_ALERT);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
    			
    		}
    		// Failures are only logged; the user sees no dialog from this page.
    		public void didLoadDataFailed(MPError error) {
    			Log.d("error", error.toString());
    		}
    	});
    	
    }
    
    @Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// Both alerts are built on the tab group and carry an OK button that does nothing beyond
		// dismissing the dialog. Any other id returns null.
		AlertDialog.Builder normalAlert = null;
		switch (id) {
		// alert for no search criteria entered.
		case PO_NO_INPUT_ALERT:
			normalAlert = new AlertDialog.Builder(tabGroupPO)
					.setTitle(alertTitleNoInput)
					.setMessage(alertMessageNoInput)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton(getString(R.string.CO_PHRASE_OK), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
								}
							});
			return normalAlert.create();
		case PO_NO_RESULT_ALERT:
			normalAlert = new AlertDialog.Builder(tabGroupPO)
					.setTitle(alertTitleNoResult)
					.setMessage(alertMessageNoResult)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton(getString(R.string.CO_PHRASE_OK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
						}
					});
			return normalAlert.create();
		}
		return null;
	}
    
    /**
     * Action-bar button handler that validates the criteria before searching.
     */
    private class submitAction extends ActionBar.AbstractAction {

		public submitAction(int drawable) {
			super(drawable);
		}
		@Override
		public void performAction(View view) {
			// Hides the soft keyboard first, using the focused view of the tab group's window.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(tabGroupPO.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			// The search runs only when at least one of the six fields is non-empty. Text is not
			// trimmed, so a field holding only spaces counts as input.
			if(poNo.getText().toString().length()==0&&
					department.getText().toString().length()==0&&
					division.getText().toString().length()==0&&
					eventCode.getText().toString().length()==0&&
					buyerCode.getText().toString().length()==0&&
					vendor.getText().toString().length()==0){
				showDialog(PO_NO_INPUT_ALERT);
			}else{
				callGetPOListService();
			}
		}
	}
}
