/*
 * Shows one exception's message thread and, on a second segment, its purchase orders, both fetched
 * from the web service using the exceptionID taken from the launching intent. onCreate looks up
 * the views, shows the message segment, starts the message request and then wires the listeners;
 * the PO request runs only the first time the PO segment is chosen. Each request posts a JSON body
 * with session headers through HttpBaseTask, and its listener fills a list of maps that a
 * SimpleAdapter binds to the matching ListView. Tapping a PO switches the outer tab bar to the PO
 * tab and opens that PO's detail, while the reply action pushes the reply page into this tab's
 * group.
 */
package com.zenrodex.mypodium;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.markupartist.android.widget.ActionBar;
import com.zenrodex.mypodium.common.BaseGroup;
import com.zenrodex.mypodium.common.FlipViewBaseActivity;
import com.zenrodex.mypodium.utils.DeviceInfoHelper;
import com.zenrodex.mypodium.utils.SharedPreferenceHelper;
import com.zenrodex.mypodium.view.SegmentedRadioGroup;
import com.cytevia.euc.asynctask.HttpBaseTask;
import com.cytevia.euc.asynctask.TaskListener;
import com.cytevia.euc.beans.MPError;
import com.cytevia.euc.beans.ResponseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.zenrodex.mypodium.constant.WebServiceUrl;

public class Exception_Message_List_Activity extends FlipViewBaseActivity{
	
	private ActionBar actionBar;
	/**
	 * Shown only while the message segment is active; it is removed on the PO segment and added
	 * again when the user returns to messages.
	 */
	private ReplyAction replyAction;
	private SegmentedRadioGroup segmentedRadioGroup;

	
	private ListView listviewMessageList, listviewPOList;
	List<Map<String,Object>> messageList;   // message Listview
	List<Map<String,Object>> poList;        // po Listview
	
	private TextView textViewPOItemNum, textviewMessageTitle;
	
	/**
	 * Read from the intent extras and sent as the only request field for both the message list and
	 * the PO list.
	 */
	private String exceptionID;
	private String titleString;
	/**
	 * The tab group activity hosting this page; the reply page is pushed onto its stack.
	 */
	BaseGroup tabGroupException;
	private String url;
	
	/**
	 * Supplies the session token sent as the sui_key header on each request.
	 */
	private SharedPreferenceHelper preference = new SharedPreferenceHelper(this);
	
	private JSONArray jsonExceptionArrayMessage;    // message listview
	private JSONArray jsonExceptionArrayPO;         // PO listview
	
	/**
	 * Set as soon as the PO request is started, not when it succeeds, so the PO list is requested
	 * at most once for this activity whatever the outcome.
	 */
	private boolean polistViewExist = false;
	
	private int currentTabNum = 0; // 0 shows the message tab, 1 shows the PO tab
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exception_message_list);
		
		// Must run first: setupView, the requests and the listeners all use the views and extras
		// looked up here.
		initMember();
		setupView();
		
		// The message list is requested straight away; its rows appear whenever the response
		// arrives.
		callGetExceptionMessageService();
		
		// Listeners are attached after setupView has checked the initial segment, so that check
		// runs no segment handler and fetches no PO list.
		setListener();
	}

	private void initMember(){
		actionBar = (ActionBar)findViewById(R.id.actionbar);
		replyAction = new ReplyAction(R.drawable.ic_reply);
		actionBar.addAction(replyAction);
		
		messageList = new ArrayList<Map<String,Object>>();
		poList = new ArrayList<Map<String,Object>>();
		// This activity runs inside a BaseGroup, so its parent is the group; the grandparent is
		// the tab bar used by the requests and the PO tap.
		tabGroupException = (BaseGroup)getParent();
		Intent keepIntent = getIntent();
		// exceptionID keys every request made by this page, while titleString is only displayed in
		// the header.
		exceptionID = keepIntent.getExtras().getString("exceptionID");
		titleString = keepIntent.getExtras().getString("titleString");
		
		segmentedRadioGroup = (SegmentedRadioGroup)findViewById(R.id.segmented_radio_group);
		
		listviewMessageList = (ListView)findViewById(R.id.listview_message_list);
		listviewPOList = (ListView)findViewById(R.id.listview_po_list);
		
		textViewPOItemNum = (TextView) findViewById(R.id.exception_message_item);
		textviewMessageTitle = (TextView) findViewById(R.id.exception_message_titleString);
	}
	
	private void setupView()
	{
		textviewMessageTitle.setText(titleString);
		
		// currentTabNum starts at 0, so the first call from onCreate shows the message segment.
		if(currentTabNum == 0)   // message tab
		{
			segmentedRadioGroup.check(R.id.button_exception_detail);
			listviewMessageList.setVisibility(View.VISIBLE);
			
			// The PO item count and the title share the header area, so only one of the two is
			// visible at a time.
			textViewPOItemNum.setVisibility(View.INVISIBLE);
			textviewMessageTitle.setVisibility(View.VISIBLE);
			
			listviewPOList.setVisibility(View.INVISIBLE);		
		}
		else   // PO tab
		{
			segmentedRadioGroup.check(R.id.button_exception_po);
			listviewMessageList.setVisibility(View.INVISIBLE);
			
			listviewPOList.setVisibility(View.VISIBLE);	
		}
	}
	
	private void setListener(){
		segmentedRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other checked id is treated as the PO segment.
				if (checkedId == R.id.button_exception_detail) {
					actionBar.addAction(replyAction);
					currentTabNum = 0;     // current tab 0, messageSegment
					listviewMessageList.setVisibility(View.VISIBLE);
					textViewPOItemNum.setVisibility(View.INVISIBLE);
					textviewMessageTitle.setVisibility(View.VISIBLE);
					listviewPOList.setVisibility(View.INVISIBLE);
				} else {
					currentTabNum = 1;
					actionBar.removeAction(replyAction);   // PO tab has no reply
					
					if(!polistViewExist)  //link service only once
					{
						callGetExceptionPOListService();
						polistViewExist = true;  //already linked to po list
					}
					listviewMessageList.setVisibility(View.INVISIBLE);
					// The count label replaces the title on the PO segment; its text is filled in
					// by the PO response.
					textViewPOItemNum.setVisibility(View.VISIBLE);
					textviewMessageTitle.setVisibility(View.INVISIBLE);
					listviewPOList.setVisibility(View.VISIBLE);
				}
			}
		});
		
		listviewPOList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// Taps are ignored while no PO rows exist.
				if(poList.size() > 0){
					// navigation to Detail page, po_list Activity
					Intent jumpToNextActivity = new Intent(Exception_Message_List_Activity.this,PO_List_Detail_Activity.class);
					Bundle data = new Bundle();
					// position indexes poList directly, which holds because the adapter is backed
					// by that same list in the same order.
					data.putString("PONum", poList.get(position).get("PONum").toString());   // get specific PO number
					data.putString("DivisionID", poList.get(position).get("customerDivisionID").toString());
					jumpToNextActivity.putExtras(data);
					
					// The grandparent is the tab bar activity; switching it to tab 1 makes the PO
					// group the current activity read on the next line.
					TabBar_Activity tabActivity = (TabBar_Activity)getParent().getParent();
					tabActivity.SwitchActivity(1);// switch to po activity
					
					BaseGroup poGroup = (BaseGroup)tabActivity.getLocalActivityManager().
							getCurrentActivity();
					poGroup.popSome("PO_List_Detail_Activity");  // remove existing PO pages from the stack
					poGroup.popSome("PO_List_Activity");
					poGroup.switchActivity("PO_List_Detail_Activity", jumpToNextActivity,R.anim.push_left_in, R.anim.push_left_out);// switch to po detail activity within stack
					currentTabNum = 0;   // PO List next page return to default message page 
				}		
		}
	});
		
	}
	
	public void callGetExceptionPOListService()
	{
		url = WebServiceUrl.server_link + WebServiceUrl.EX_getExceptionPOList;
				
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("exceptionID", exceptionID);

		Gson gson = new Gson();
		// The body is a JSON object with one key, e.g. {"exceptionID":"42"}.
		String params = gson.toJson(requestMap);

		// getParent().getParent() reaches the tab bar activity, which the task is given as its
		// context.
		HttpBaseTask getExceptionPOListTask = new HttpBaseTask(getParent().getParent(), url); // get the outer layer of the parent
		getExceptionPOListTask.setRequestParamValue(params);
		// Every request here carries the same three headers: session token, device id and a fixed
		// device type.
		BasicHeader[] headers = new BasicHeader[3];
		headers[0] = new BasicHeader("sui_key", preference.getSessionToken());
		headers[1] = new BasicHeader("device_id", DeviceInfoHelper.getDeviceID());
		headers[2] = new BasicHeader("device_type", "Android");
		getExceptionPOListTask.setHeaders(headers);
		getExceptionPOListTask.execute();
		
		getExceptionPOListTask.SetTaskListener(new TaskListener(){
			
			@Override
   			public void didLoadDataFailed(MPError err) {				
				Log.d("mypodium", err.toString());
   			}
			@Override
			public void didLoadDataSuccessfully(ResponseResult responseResult) {
				try {
					// Rows are appended to poList; since this request runs only once, the list
					// starts empty.
					jsonExceptionArrayPO = responseResult.getResponseResult().getJSONArray("POList");
					for(int i=0; i < jsonExceptionArrayPO.length(); i++)
					{
						Map<String,Object> po;
						po = new HashMap<String,Object>();
						// A bad entry is still added, so row positions stay in step with array
						// indices. A missing field reads as empty text, so its row still opens.
						try{
						JSONObject itemMap = jsonExceptionArrayPO.getJSONObject(i);
						po.put("PONum", itemMap.optString("PONum"));
						// Title shown in the cell, e.g. PONum 1001 gives "PO:1001".
						po.put("POTitle", "PO:"+itemMap.optString("PONum"));
						po.put("PODescription",itemMap.optString("PODescription"));
						po.put("customerDivisionID",itemMap.optString("customerDivisionID"));
						// Drawable id for the right-arrow image shown in each cell.
						po.put("showPODetail",R.drawable.img_arrow_right);						
						}catch (JSONException e) {
							e.printStackTrace();
						}						
						poList.add(po);			
					}
					
					// Replaced below by the localized count text.
					textViewPOItemNum.setText("   Total : "+ poList.size() + " item");
				
					// Keys map in order to the three cell views: title, subtitle and arrow image.
					SimpleAdapter simple = new SimpleAdapter(Exception_Message_List_Activity.this, poList,
							R.layout.exception_po_list_cell, new String[] { "POTitle", "PODescription", "showPODetail"},
							new int[] { R.id.exception_po_title, R.id.exception_po_subtitle, R.id.showDetailPo});
				
					
				listviewPOList.setAdapter(simple);
				
				int totalNum = poList.size();
				
				String tempPre = getString(R.string.CO_PHRASE_TOTAL);
				String tempSuf = getString(R.string.CO_PHRASE_ITEM);
				// Worked case: 1 row gives the singular item phrase, 2 or more give the plural,
				// and 0 shows the no-item phrase instead of a count.
				if (totalNum > 1)
					tempSuf = getString(R.string.CO_PHRASE_ITEMS);
				
				if (totalNum > 0) {
					textViewPOItemNum.setText(String.format(" %s: %d %s", tempPre, totalNum, tempSuf));
				} else {
					textViewPOItemNum.setText(getString(R.string.CO_PHRASE_NO_ITEM));
				}
		     } catch (JSONException e) {
				e.printStackTrace();
			}			
			}
		});
	}
	
	public void callGetExceptionMessageService() 
	{
		url = WebServiceUrl.server_link + WebServiceUrl.EX_getExceptionMessage;
		
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("exceptionID", exceptionID);

		Gson gson = new Gson();
		String params = gson.toJson(requestMap);

		HttpBaseTask getExceptionMessageTask = new HttpBaseTask(getParent().getParent(), url); // get the outer layer of the parent
		getExceptionMessageTask.setRequestParamValue(params);
		BasicHeader[] headers = new BasicHeader[3];
		headers[0] = new BasicHeader("sui_key", preference.getSessionToken());
		headers[1] = new BasicHeader("device_id", DeviceInfoHelper.getDeviceID());
		headers[2] = new BasicHeader("device_type", "Android");
		getExceptionMessageTask.setHeaders(headers);
		getExceptionMessageTask.execute();
		
		getExceptionMessageTask.SetTaskListener(new TaskListener() {

			@Override
			public void didLoadDataFailed(MPError mError) {
				Log.d("mypodium", mError.toString());
			}

			@Override
			public void didLoadDataSuccessfully(ResponseResult responseResult) {
				try {
					// Rows are appended to messageList in the order the array gives them.
					jsonExceptionArrayMessage = responseResult.getResponseResult().getJSONArray("exceptionMessageList");
					for(int i=0; i < jsonExceptionArrayMessage.length(); i++)
					{
						Map<String,Object> mes;
						mes = new HashMap<String,Object>();
						try{
						JSONObject itemMap = jsonExceptionArrayMessage.getJSONObject(i);
						// getString throws on a missing field, so a row lacking updatedBy or
						// updatedAt gets no text at all; if only message is missing, the row keeps
						// its "By <updatedBy> on <updatedAt>" line.
						mes.put("updatedBy", "By "+itemMap.getString("updatedBy") + " on " + itemMap.getString("updatedAt"));
						mes.put("message", itemMap.getString("message"));
						}catch (JSONException e) {
							e.printStackTrace();
						}						
						// Added even when empty, so row positions stay aligned with array indices.
						messageList.add(mes);			
					}
										

				// updatedBy fills the cell title and message fills the subtitle.
				SimpleAdapter simple = new SimpleAdapter(Exception_Message_List_Activity.this, messageList,
						R.layout.exception_message_list_cell, new String[] { "updatedBy", "message" },
						new int[] { R.id.exception_message_title, R.id.exception_message_subtitle });
				
				listviewMessageList.setAdapter(simple);
		     } catch (JSONException e) {
					e.printStackTrace();
				}
			}		
		});
	}
	
	/**
	 * Action bar button that opens the reply page for this exception.
	 */
	private class ReplyAction extends ActionBar.AbstractAction {

		public ReplyAction(int drawable) {
			super(drawable);
		}

		@Override
		public void performAction(View view) {
			// Reuses this page's intent, so exceptionID and titleString travel to the reply page
			// and come back when it returns to this list.
			Intent intent = getIntent();
			intent.setClass(Exception_Message_List_Activity.this, Exception_Message_Reply_Activity.class);
			// Pushed onto the hosting group's stack with a slide-left animation.
			tabGroupException.switchActivity("Exception_Message_Reply_Activity", intent,R.anim.push_left_in, R.anim.push_left_out);
		}
	}
}
