/*
 * Lists exceptions from the getExceptionList web service in pages of 20, with pull-to-refresh,
 * load-more, an open/unread counter and a filter action. Every load goes through
 * callGetExceptionListService, whose loading state decides whether the list is cleared before
 * refreshView appends the new page; previousCount is the offset carried between calls. Tapping a
 * row marks it read on the server if needed and switches the parent tab group to the message list.
 * The filter action opens the filter screen, and onTabActivityResult applies the returned buyer
 * code, reference type and stored division list, then reloads.
 */
package com.zenrodex.mypodium;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.markupartist.android.widget.ActionBar;
import com.zenrodex.mypodium.adapter.ExceptionListAdapter;
import com.zenrodex.mypodium.beans.CustomerDivision;
import com.zenrodex.mypodium.common.BaseGroup;
import com.zenrodex.mypodium.common.FlipViewBaseActivity;
import com.zenrodex.mypodium.common.OnTabActivityResultListener;
import com.zenrodex.mypodium.utils.DeviceInfoHelper;
import com.zenrodex.mypodium.utils.SharedPreferenceHelper;
import com.zenrodex.mypodium.view.RefreshLoadMoreListView;
import com.cytevia.euc.asynctask.HttpBaseTask;
import com.cytevia.euc.asynctask.TaskListener;
import com.cytevia.euc.beans.MPError;
import com.cytevia.euc.beans.ResponseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.zenrodex.mypodium.constant.WebServiceUrl;
import com.zenrodex.mypodium.constant.Constant;

public class Exception_List_Activity extends FlipViewBaseActivity implements OnTabActivityResultListener{
	
	/**
	 * Page size sent as "count" and the step by which previousCount advances.
	 */
	private static final int EXCEPTION_FETCH_COUNT = 20;
	
	/**
	 * First, refresh and filter loads replace the list; load-more appends to it.
	 */
	private static final int STATE_FIRST_LOADING = 1;
	private static final int STATE_REFRESHING = 2;
	private static final int STATE_LOADING_MORE = 3;
	private static final int STATE_FILTER_LOADING = 4;
	
	private ActionBar actionBar;
	
	private TextView textViewReadCount;
	private RefreshLoadMoreListView listViewException;
	
	private ArrayList<HashMap<String, Object>> exceptionList;
	/**
	 * Raw array of the latest page; refreshView reads it, so it must be set first.
	 */
	private JSONArray jsonExceptionArray;
	
	ExceptionListAdapter listItemAdapter;

	ArrayList<CustomerDivision> customerDivisionList;
	
	/**
	 * Open and unread totals from the latest response, shown in textViewReadCount.
	 */
	private int totalCount;
	private int unreadCount;
	/**
	 * Offset sent as "previousExceptionCount": reset to 0 for every state except load-more,
	 * advanced after each successful page and capped at totalCount.
	 */
	private int previousCount = 0;
	
	/**
	 * Filter values sent with every request; they start empty and are replaced from the filter
	 * result.
	 */
	private String buyerCode;
	private String refType;
	
	private String exceptionID;
	private String titleString;
	
	private SharedPreferenceHelper preference = new SharedPreferenceHelper(this);
	
	/**
	 * Position of the last tapped row in exceptionList; the read-status callback updates the row
	 * at this index when it returns.
	 */
	private int clickAdapterIndex;
	
	private BaseGroup tabGroupException;
	
	private ProgressBar progressBar;
	private TextView txtListFooter;
	
	/**
	 * Set from the filter result; lets the filter action open even when the list is empty.
	 */
	Boolean isFiltered = false;
	
	private FilterAction filterAction;
	/**
	 * Action-bar view saved on the last filter tap, so onTabActivityResult can swap its icon.
	 */
	private View filterView;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exception_list);
	
		// Set up instance state
		initMember();
		// Here listeners are set before setupView attaches the adapter.
		setListener();
		setupView();
		
		// if device status has been changed (eg. selected another customer), return device token
		if(preference.getIsChangedCustomer() || (!preference.getHasReturnedDeviceToken())){
			// Sent when preferences report a changed customer or no successful earlier send; it
			// runs alongside the first list load.
			callReturnDeviceTokenService();
		}
		
		callGetExceptionListService(STATE_FIRST_LOADING);
	}
	
	@Override
    public void onStart() {
    	super.onStart();
  
        //should cancel the system notification
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes any system notification posted with ID 0 each time the screen becomes visible.
        mNotificationManager.cancel(0);
    }
	
	private void initMember(){
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		
		filterAction = new FilterAction(R.drawable.ic_filter);
		actionBar.addAction(filterAction);

		textViewReadCount = (TextView) findViewById(R.id.textView_readCount);
		listViewException = (RefreshLoadMoreListView) findViewById(R.id.exceptionlistView);
		// The footer's label and progress bar are looked up before setupView empties the footer,
		// so refreshView can re-add these same views later.
		txtListFooter = (TextView) listViewException.mFooterView.findViewById(R.id.load_more_lab_view);
		progressBar = (ProgressBar) listViewException.mFooterView.findViewById(R.id.load_more_progressBar);

		tabGroupException = (BaseGroup) getParent();
		
		exceptionList = new ArrayList<HashMap<String, Object>>();
		
		// A stored, non-empty filtered division list wins; otherwise the full selected list is
		// requested.
		ArrayList<CustomerDivision> filteredDivisionList = preference.getFilteredDivisionList();
		if(filteredDivisionList != null && filteredDivisionList.size() > 0){
			customerDivisionList = filteredDivisionList;
		}else{
			customerDivisionList = preference.getSelectedDivisionList();
		}
		
		listItemAdapter = new ExceptionListAdapter(this, exceptionList);
		
		buyerCode = "";
		refType = "";
	}

	private void setupView() {
		
		listViewException.setAdapter(listItemAdapter);
		// The footer starts empty; refreshView adds its views only while more pages remain.
		listViewException.mFooterView.removeAllViews();
	}

	private void setListener() {
		listViewException.setOnRefreshListener( new RefreshLoadMoreListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				callGetExceptionListService(STATE_REFRESHING);
			}
		});
		
		listViewException.setOnLoadMoreListener(new RefreshLoadMoreListView.OnLoadMoreListener(){

			@Override
			public void onLoadMore() {
				callGetExceptionListService(STATE_LOADING_MORE);
			}
			
		});
		
		listViewException.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				clickAdapterIndex = position-1; // To get the accurate index, compensate the head as "-1"
				
				// The header tap (index -1) and an empty list are ignored. An index equal to the
				// size is the footer row: with 20 rows, position 21 gives index 20 and starts a
				// load-more.
				if(exceptionList.size() == 0 || clickAdapterIndex<0 ||clickAdapterIndex>exceptionList.size())
					return;
				
				if(clickAdapterIndex < exceptionList.size()){
					exceptionID = exceptionList.get(clickAdapterIndex).get("exceptionID").toString();
					titleString = exceptionList.get(clickAdapterIndex).get("title").toString();
					Boolean readStatus = (Boolean)exceptionList.get(clickAdapterIndex).get("readStatus");
					
					// The read call is not awaited; the message screen opens at once and the row
					// turns read only if the server later reports success.
					if(!readStatus)
						callSetExceptionAsReadService();
					
					Intent intent = new Intent(Exception_List_Activity.this,Exception_Message_List_Activity.class);
					Bundle b = new Bundle();
					b.putString("exceptionID", exceptionID);
					b.putString("titleString", titleString);
					intent.putExtras(b);
					
					tabGroupException.switchActivity("Exception_Message_List_Activity", intent, R.anim.push_left_in, R.anim.push_left_out);
					
				}else{
					listViewException.startLoadMore();
				}
				
				
			}
			
		});
	}

	
	/**
	 * Call Exception:getExceptionList Service
	 * */
    private void callGetExceptionListService(final int loading_state){
    	
    	// Load-more keeps previousCount as the offset; any other state restarts at 0, so a refresh
    	// after two pages asks from 0 again, not 40.
    	if(loading_state==STATE_LOADING_MORE){
    		listViewException.setIsNeedLoadMore(true);
    	}else{
    		listViewException.setIsNeedLoadMore(false);
    		previousCount = 0;
    	}
		
    	String host = WebServiceUrl.server_link + WebServiceUrl.EX_getExceptionList;
    	
    	Map<String,Object> map = new HashMap<String,Object>();
    	
    	map.put("customerDivisionList", customerDivisionList);
    	map.put("buyerCode", buyerCode);
    	map.put("referenceType", refType);
    	map.put("previousExceptionCount", previousCount);
    	map.put("count", EXCEPTION_FETCH_COUNT);
    	
    	Gson gson = new Gson();
    	String params = gson.toJson(map);
    	
		HttpBaseTask getExceptionListTask = new HttpBaseTask(getParent(),host);
		
		if(loading_state == STATE_LOADING_MORE){
			// Only load-more requests are set to run in silent mode.
			getExceptionListTask.runInSilent = true;
		}

		getExceptionListTask.setRequestParamValue(params);
		getExceptionListTask.setHeaders(new Header[]{new BasicHeader("sui_key", preference.getSessionToken()),
				new BasicHeader("device_id", DeviceInfoHelper.getDeviceID()),
				new BasicHeader("device_type", "Android")});
		
		getExceptionListTask.execute();
		getExceptionListTask.SetTaskListener(new TaskListener() {

			@Override
			public void didLoadDataFailed(MPError mpError) {
				// Failure only ends the refresh or load-more indicator; rows and counts keep their
				// previous values.
				if(loading_state == STATE_LOADING_MORE)
					listViewException.onLoadMoreComplete();
				else if(loading_state == STATE_REFRESHING){
					listViewException.completeRefreshing();
				}
			}

			@Override
			public void didLoadDataSuccessfully(ResponseResult responseResult) {
				
				// True for load-more requests, which set it at the start of the call.
				if(listViewException.getIsNeedLoadMore()){
					listViewException.onLoadMoreComplete();
				}
				
				try {
					jsonExceptionArray = responseResult.getResponseResult().getJSONArray("exceptionList");
					
					JSONObject totalExceptionCount = responseResult.getResponseResult().getJSONObject("totalExceptionCount");
					totalCount = Integer.parseInt(totalExceptionCount.getString("openCount"));
					unreadCount = Integer.parseInt(totalExceptionCount.getString("unreadCount"));
					
					// With totalCount 45: first load 45 > 20 gives offset 20 and more; next 45 >
					// 40 gives 40; next 45 > 60 fails, offset becomes 45 and the footer is
					// cleared.
					if(totalCount>(previousCount+EXCEPTION_FETCH_COUNT)){
						listViewException.setIsNeedLoadMore(true);
						previousCount = previousCount+EXCEPTION_FETCH_COUNT;
					}else{
						listViewException.setIsNeedLoadMore(false);
						previousCount = totalCount;
					}

					// Clearing happens after the counts are parsed, so a response missing them
					// leaves the old rows in place.
					if(loading_state == STATE_FIRST_LOADING ||loading_state == STATE_REFRESHING || loading_state == STATE_FILTER_LOADING)
					{
						exceptionList.removeAll(exceptionList);
					}
					
					refreshView();

				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					// Ends the refresh or load-more indicator whether or not parsing succeeded.
					if(loading_state == STATE_LOADING_MORE)
						listViewException.onLoadMoreComplete();
					else if(loading_state == STATE_REFRESHING){
						listViewException.completeRefreshing();
					}
				}
			}

		});
    }
    
    private void refreshView(){
    	
		// Header reads open count and unread count, e.g. "Open : 45 / Unread : 3" with the label
		// strings.
		textViewReadCount.setText(String.format("  %s : %d / %s : %d",getString(R.string.EX_LABEL_OPEN),totalCount,getString(R.string.EX_LABEL_UNREAD),unreadCount));
		
		for( int i =0; i<jsonExceptionArray.length();i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			JSONObject obj;
			try {
				// If a field cannot be read, the error is logged and the map is still added with
				// whatever keys were set before it.
				obj = jsonExceptionArray.getJSONObject(i);
				map.put("exceptionID", obj.getString("exceptionID"));
				map.put("title", obj.getString("title"));
				map.put("subTitle", obj.getString("subTitle"));
				// Compared as text, so any value other than "false", ignoring case, counts as
				// read.
				if (obj.getString("readStatus").equalsIgnoreCase("false")) {
					map.put("readStatus", false);
				}else{
					map.put("readStatus", true);
				}
				map.put("updatedBy", "By "+obj.getString("updatedBy")+" on "+obj.getString("updatedAt"));	
			} catch (JSONException e) {
				e.printStackTrace();
			}
			exceptionList.add(map);
		}
		
		listItemAdapter.notifyDataSetChanged();
		
		if(listViewException.getIsNeedLoadMore()){
			// The footer shows previousCount, the rows already loaded, out of totalCount. For
			// example, previousCount 20 and totalCount 45 gives "20 out of 45".
			txtListFooter.setText(String.format("%s\n%s %d %s %d", 
										getString(R.string.CO_LOADINGINDICATOR_MORE),
										getString(R.string.CO_LOADINGINDICATOR_SHOW),
										previousCount,
										getString(R.string.CO_LOADINGINDICATOR_OUT_OF),totalCount));
			// Each view is re-added only if it is not already a child, since the footer is emptied
			// at setup and whenever no more pages remain.
			if(listViewException.mFooterView.findViewById(R.id.load_more_lab_view)==null){
				listViewException.mFooterView.addView(txtListFooter);
			}
			
			if(listViewException.mFooterView.findViewById(R.id.load_more_progressBar)==null){
				listViewException.mFooterView.addView(progressBar);
			}
		}else{
			listViewException.mFooterView.removeAllViews();
		}
    }
    
    /**
     * Call Exception:setExceptionAsRead Service
     * */
    private void callSetExceptionAsReadService(){
    	String host = WebServiceUrl.server_link + WebServiceUrl.EX_setExceptionAsRead;
    	HttpBaseTask setExceptionAsReadTask = new HttpBaseTask(getParent(),host);
    	
    	Map<String,String> map = new HashMap<String,String>();
    	
    	map.put("exceptionID", exceptionID);
    	
    	Gson gson = new Gson();
    	String params = gson.toJson(map);

    	setExceptionAsReadTask.setRequestParamValue(params);
		setExceptionAsReadTask.setHeaders(new Header[]{new BasicHeader("sui_key", preference.getSessionToken()),
				new BasicHeader("device_id", DeviceInfoHelper.getDeviceID()),
				new BasicHeader("device_type", "Android")});
		setExceptionAsReadTask.execute();
		setExceptionAsReadTask.SetTaskListener(new TaskListener() {

			@Override
			public void didLoadDataFailed(MPError mpError) {

				Log.e("mypodium", mpError.toString());
			}

			@Override
			public void didLoadDataSuccessfully(ResponseResult responseResult) {

				try {
					// On "true" the unread count drops by one and the row at clickAdapterIndex
					// turns read; the same map object is set back into the list.
					if(responseResult.getResponseResult().getString("status").equals("true")){
						unreadCount--;
						HashMap<String, Object> clickExceptionItem = exceptionList.get(clickAdapterIndex);
						clickExceptionItem.put("readStatus", true);
						exceptionList.set(clickAdapterIndex, clickExceptionItem);
						textViewReadCount.setText(String.format("  %s : %d / %s : %d",getString(R.string.EX_LABEL_OPEN),totalCount,getString(R.string.EX_LABEL_UNREAD),unreadCount));
						listItemAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
    }
    
    /**
     * Call UserNotification:returnDeviceToken Service
     * */
    private void callReturnDeviceTokenService(){
    	
    	String host = WebServiceUrl.server_link + WebServiceUrl.CU_returnDeviceToken;
    	HttpBaseTask returnDeviceTokenTask = new HttpBaseTask(getParent(),host);
    	// Runs silently; the stored flag records the outcome so that a later onCreate sends the
    	// token again after a failure.
    	returnDeviceTokenTask.runInSilent = true;
    	
    	Map<String,String> map = new HashMap<String,String>();
    	
    	map.put("customerID", preference.getSelectedCustomer());
    	map.put("deviceToken",preference.getDeviceToken());
    	map.put("deviceType", "Android");
    	
    	Gson gson = new Gson();
    	String params = gson.toJson(map);

    	returnDeviceTokenTask.setRequestParamValue(params);
		returnDeviceTokenTask.setHeaders(new Header[]{new BasicHeader("sui_key", preference.getSessionToken()),
				new BasicHeader("device_id", DeviceInfoHelper.getDeviceID()),
				new BasicHeader("device_type", "Android")});
		returnDeviceTokenTask.execute();
		returnDeviceTokenTask.SetTaskListener(new TaskListener() {

			@Override
			public void didLoadDataFailed(MPError mpError) {
				// A failed or non-"true" reply clears the flag, so the token is resent on the next
				// onCreate.
				preference.setHasReturnedDeviceToken(false);
			}

			@Override
			public void didLoadDataSuccessfully(ResponseResult responseResult) {

				try {

					if(responseResult.getResponseResult().getString("status").equals("true")){
						preference.setHasReturnedDeviceToken(true);
					}else{
						preference.setHasReturnedDeviceToken(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
    }
	
    /**
     * Listen to the result code from the exception filter screen
     * */
    @Override
    public void onTabActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // Code_Filter_Exception is the result code the filter flow delivers, the same code the
        // division filter's submit uses.
        if (resultCode == Constant.Code_Filter_Exception) {
        	
        	// The division list comes from preferences, not the intent: the stored filtered list
        	// if non-empty, otherwise the full selected list.
        	customerDivisionList = preference.getFilteredDivisionList();
			if (customerDivisionList == null || customerDivisionList.size() == 0) {
				customerDivisionList = preference.getSelectedDivisionList();
			}

        	Bundle bundle = intent.getExtras();
        	buyerCode = bundle.getString("buyerCode");
        	refType = bundle.getString("refType");
        	isFiltered = bundle.getBoolean("isFiltered");
        	
        	// Missing booleans read as false. isFiltered picks title and icon; isNeedRefresh
        	// decides whether to reload, and both load states clear the list and restart at offset
        	// 0.
        	Boolean isNeedRefresh = bundle.getBoolean("isNeedRefresh");
        	if(isFiltered){
    			actionBar.setTitle(getString(R.string.EX_NAV_FILTERED_EXCEPTION));
    			// Uses the view saved on the last filter tap, since the icon can only be swapped
    			// on that view.
    			filterAction.changeDrawable(filterView,R.drawable.ic_filtered);
        		if(isNeedRefresh){
        			callGetExceptionListService(STATE_FILTER_LOADING);
        		}
    		}else{
    			actionBar.setTitle(getString(R.string.EX_NAV_TITLE_EXCEPTION));
    			filterAction.changeDrawable(filterView,R.drawable.ic_filter);
        		if(isNeedRefresh){
        			callGetExceptionListService(STATE_FIRST_LOADING);
        		}
    		}
        }
    }
    
    /**
	 * Action Bar's action button -- Open the exception filter screen
	 * */
	private class FilterAction extends ActionBar.AbstractAction {

		public FilterAction(int drawable) {
			super(drawable);
		}

		@Override
		public void performAction(View view) {
			
			// The filter screen opens only when rows are shown or a filter is active, so a filter
			// that returned nothing can still be changed.
			if(isFiltered || (exceptionList.size() > 0)){
			
				filterView = view;
				Intent intent = new Intent(Exception_List_Activity.this,Exception_Filter_Activity.class);
				Bundle bundle = new Bundle();
				// The current buyer code and reference type go to the filter screen; its answer
				// comes back through onTabActivityResult.
				bundle.putString("buyerCode", buyerCode);
				bundle.putString("refType", refType);
	    		intent.putExtras(bundle);
				tabGroupException.switchActivityForResult("Exception_Filter_Activity",intent, R.anim.push_left_in, R.anim.push_left_out);
				
			}
		}



	}
}
