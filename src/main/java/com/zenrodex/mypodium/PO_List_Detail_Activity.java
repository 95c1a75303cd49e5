/*
 * Shows one purchase order, named by the PONum and DivisionID extras, across five segmented tabs:
 * header, general, items, shipments and notes, one list view each, of which setupTabbar leaves
 * only one visible. onCreate fetches the header and general rows in one request. Items and
 * shipments are fetched in pages of twenty the first time their tab is opened and again on each
 * load-more; notes are fetched on the first visit to their tab and again after a reply returns.
 * Every request posts a Gson-built JSON body with session and device headers through HttpBaseTask,
 * and its listener turns the JSON arrays into maps that SimpleAdapters bind to the rows. Row taps
 * hand the PO extras on to item or shipment detail screens through the parent tab group.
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
import com.zenrodex.mypodium.common.OnTabActivityResultListener;
import com.zenrodex.mypodium.utils.DeviceInfoHelper;
import com.zenrodex.mypodium.utils.SharedPreferenceHelper;
import com.zenrodex.mypodium.view.LoadMoreListView;
import com.zenrodex.mypodium.view.SegmentedRadioGroup;
import com.cytevia.euc.asynctask.HttpBaseTask;
import com.cytevia.euc.asynctask.TaskListener;
import com.cytevia.euc.beans.MPError;
import com.cytevia.euc.beans.ResponseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.zenrodex.mypodium.constant.WebServiceUrl;
import com.zenrodex.mypodium.constant.Constant;

/**
 * Runs inside a tab group whose getParent() result hosts the HTTP tasks and the screen switches,
 * and implements OnTabActivityResultListener so the result of the note reply screen can be handled
 * here.
 */
public class PO_List_Detail_Activity extends FlipViewBaseActivity implements OnTabActivityResultListener
{

	//Handle the segmented tab bar and the list related member variables.
	private SegmentedRadioGroup mTabbar;
	/**
	 * The parent activity cast to BaseGroup; initMember throws ClassCastException if the parent is
	 * any other type.
	 */
	private BaseGroup tabGroupPO;
	/**
	 * Row maps for the header and general tabs; both are created in initMember and filled once by
	 * callGetPODetailService.
	 */
	private List<Map<String, Object>> headerList;
	private List<Map<String, Object>> generalList;
	/**
	 * Stays null until the notes tab is first opened; the listener treats null as "never
	 * requested".
	 */
	private List<Map<String, Object>> notesList;
	/**
	 * Created with the field and only ever appended to, so each page adds to the rows already
	 * shown; an empty list means no page has arrived yet.
	 */
	private List<Map<String, Object>> itemList = new ArrayList<Map<String, Object>>();
	
	private List<Map<String, Object>> shipmentList = new ArrayList<Map<String, Object>>();
	/**
	 * Bound to itemList once in initMember; refreshItemView changes the list in place and then
	 * notifies this adapter.
	 */
	private SimpleAdapter listItemAdapter;
	private ListView headerListView;
	private ListView generalListView;
	private ListView notesListView;
	private LoadMoreListView itemListView;
	private LoadMoreListView shipmentListView;
	private TextView itemTotalItem;
	private TextView shipmentTotalItem;
	private TextView shipmentRemark;
	
	/**
	 * Page size sent as "count", and also the step by which previousItemCount advances after a
	 * page that is not the last.
	 */
	private static final int PO_ITEM_LIST_COUNT = 20;
	private static final int PO_SHIPMENT_LIST_COUNT = 20;
	
	//Store the request count to control the load more model of the list view.
	private int previousItemCount = 0;
	/**
	 * Offset sent as previousShipmentCount; after a successful page it either grows by
	 * PO_SHIPMENT_LIST_COUNT or, on the last page, becomes the server total, and the footer shows
	 * it as the count loaded so far.
	 */
	private int previousShipmentCount = 0;
	
	//This parameter mark the current tab.
	private int sCurrentTab = 0;
	
	/**
	 * Only the latest page; each response replaces it and refreshItemView copies it into itemList.
	 * totalItemNum is the server's totalItemCount for the whole order.
	 */
	private JSONArray jsonItemList;
	private int totalItemNum;
	private JSONArray jsonShipmentList;
	private int totalShipmentNum;
	
	private JSONArray jsonHeaderList;
	private JSONArray jsonGeneralList;
	private JSONArray jsonNotesList;
	
	/**
	 * Must hold PONum and DivisionID strings; if either is missing, getString returns null and the
	 * toString calls below throw.
	 */
	private Bundle extras;
	
	private com.markupartist.android.widget.ActionBar actionBar;
	
	/**
	 * Add button that opens the note reply screen; it is on the action bar only while the notes
	 * tab is shown.
	 */
	private newAction action;
	private SharedPreferenceHelper preference = new SharedPreferenceHelper(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.po_list_detail);
		
		extras = getIntent().getExtras();
		
		actionBar = (com.markupartist.android.widget.ActionBar)findViewById(R.id.actionbar);
		
		// The action bar title is "PO:" followed by the PO number from the extras.
		actionBar.setTitle("PO:"+extras.getString("PONum").toString());

		// Created here but not added; setupTabbar adds it only for the notes tab.
		action = new newAction(R.drawable.ic_add);
        
        // initMember has to run first, because the service call needs tabGroupPO and setupView
        // needs the views it looks up.
        initMember();
        
        callGetPODetailService();
        
        // setupView checks the header button through setupTabbar(0); running it before setListener
        // means no listener sees that check, so no item, shipment or note request starts here.
        setupView();
        
        setListener();

	}

	/**
	 * Looks up the parent group and views and binds the item and shipment adapters to their lists.
	 * Both use the same row layout, mapping number or pre-advice text to Title, details to Detail
	 * and the arrow drawable to Image.
	 */
	public void initMember()
	{
		
		tabGroupPO = (BaseGroup)getParent();
    	mTabbar = (SegmentedRadioGroup)findViewById(R.id.segment_po);
		
		headerList = new ArrayList<Map<String, Object>>();
		generalList = new ArrayList<Map<String, Object>>();
		
		headerListView = (ListView)findViewById(R.id.header_listview);
		generalListView = (ListView)findViewById(R.id.general_listview);
		itemListView = (LoadMoreListView)findViewById(R.id.item_listview);
		shipmentListView = (LoadMoreListView)findViewById(R.id.shipment_listview);
		notesListView = (ListView)findViewById(R.id.notes_listview);
		
		itemTotalItem = (TextView)findViewById(R.id.item_total_item);
		shipmentTotalItem = (TextView)findViewById(R.id.shipment_total_item);
		shipmentRemark = (TextView)findViewById(R.id.text_mark);
		
		listItemAdapter = new SimpleAdapter(this,itemList,     
			R.layout.common_listview_with_divider_item,
        	new String[] {"itemNumber","itemTitle","image"},          
        	new int[] {R.id.Title,R.id.Detail, R.id.Image});
		
		itemListView.setAdapter(listItemAdapter);
		
		shipmentAdapter = new SimpleAdapter(this,shipmentList,     
				R.layout.common_listview_with_divider_item,
	        	new String[] {"preAdviceNumDisplay","shipmentTitleList","image"},          
	        	new int[] {R.id.Title,R.id.Detail, R.id.Image});
			
		shipmentListView.setAdapter(shipmentAdapter);
	}

	public void setListener()
	{
		// Maps the checked button to a tab number, starts the first fetch for item, shipment and
		// note tabs, then updates visibility.
		mTabbar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Log.i("PO_List_Detail_Activity", "setOnCheckedChangeListener body running.");
				if(checkedId == R.id.button_po_header)
				{
					sCurrentTab = 0;
				}
				else if(checkedId == R.id.button_po_general)
				{
					sCurrentTab = 1;
				}
				else if(checkedId == R.id.button_po_item)
				{
					
					// Items are requested only while itemList is empty, so returning to the tab
					// keeps the pages already loaded; later pages come from the load-more
					// listener.
					if(itemList == null || itemList.size() == 0)
					{
						callGetPOItemList();
					}
					
					sCurrentTab = 2;
					
				}
				else if(checkedId == R.id.button_po_shipment)
				{
					if(shipmentList == null || shipmentList.size() == 0)
					{
						callGetPOShipmentList();
					}
					
					sCurrentTab = 3;
				}
				else if(checkedId == R.id.button_po_notes)
				{
					// callGetPONoteList sets notesList before any response, so after the first
					// visit, switching tabs never requests notes again, even if that request
					// failed; only onTabActivityResult reloads them.
					if(notesList == null)
					{
						callGetPONoteList();
					}
					sCurrentTab = 4;
				}
				
				// setupTabbar checks the button that is already checked, and RadioGroup.check
				// returns early for an unchanged id, so this does not re-enter the listener.
				setupTabbar(sCurrentTab);
			}
		});

		// To go to the Item Detail Activity.
		itemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				// Positions at or past the list size belong to the load-more footer row, so
				// tapping it starts the next page instead of opening a detail screen.
				if(position < itemList.size())
				{
					Intent intent = new Intent(PO_List_Detail_Activity.this, PO_Item_Detail_Activity.class);
					Bundle bundle = new Bundle();
					bundle.putString("itemNum",itemList.get(position).get("itemNumber").toString());
					// The nested "extra" bundle carries the original PONum and DivisionID on to
					// the item screen.
					bundle.putBundle("extra", extras);
					intent.putExtras(bundle);
					tabGroupPO.switchActivity("PO_Item_Detail_Activity",
							intent, R.anim.push_left_in, R.anim.push_left_out);
				}
				else
				{
					itemListView.startLoadMore();
				}
			}
		});

		shipmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				if(position < shipmentList.size())
				{
					Intent intent = new Intent(PO_List_Detail_Activity.this, PO_Shipment_Detail_Activity.class);
					Bundle bundle = new Bundle();
					// Passes the raw pre-advice number kept in each row, not the "Pre-Advice No:"
					// display text.
					bundle.putString("preAdviceNum",shipmentList.get(position).get("preAdviceNum").toString());
					bundle.putString("customerDivisionID",extras.getString("DivisionID").toString());
					bundle.putBundle("extra", extras);
					intent.putExtras(bundle);
					tabGroupPO.switchActivity("PO_Shipment_Detail_Activity",
							intent, R.anim.push_left_in, R.anim.push_left_out);
				}
				else
				{
					shipmentListView.startLoadMore();
				}
			}
		});

        // Takes no offset argument: the previous successful page has already advanced
        // previousItemCount, so each call asks for the next page.
        itemListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            
            @Override
            public void onLoadMore() {
                // Do the work to load more items at the end of list
                // here
            	callGetPOItemList();
            }
        });
        
        shipmentListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            
            @Override
            public void onLoadMore() {
                // Do the work to load more items at the end of list
                // here
            	callGetPOShipmentList();
            }
        });
	}

	/**
	 * Bound to shipmentList in initMember; refreshShipmentView appends to that list and notifies
	 * this adapter.
	 */
	private SimpleAdapter shipmentAdapter;
	
	
	/**
	 * One response carries both POHeaderList and POGeneralList; each is turned into rows and given
	 * a new adapter.
	 */
	public void callGetPODetailService()
	{
		String url = WebServiceUrl.server_link + WebServiceUrl.PO_getPODetail;
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("customerDivisionID", extras.getString("DivisionID").toString());
		map.put("PONum", extras.getString("PONum").toString());
		
		Gson gson = new Gson();
		String params = gson.toJson(map);
		
		HttpBaseTask getPODetailTask = new HttpBaseTask(tabGroupPO, url);
		getPODetailTask.setRequestParamValue(params);
		
		// Each request sends the stored session token with the device id and type as headers.
		Header[] headers = { new BasicHeader("sui_key", preference.getSessionToken()),
				new BasicHeader("device_id", DeviceInfoHelper.getDeviceID()),
				new BasicHeader("device_type", "Android"),};
		
		getPODetailTask.setHeaders(headers);
		getPODetailTask.execute();
		getPODetailTask.SetTaskListener(new TaskListener() {

			@Override
			public void didLoadDataSuccessfully(ResponseResult result) {
				try {
					
					// Both arrays are parsed in one try block, so a missing POHeaderList throws
					// JSONException and leaves the general tab empty as well.
					jsonHeaderList = result.getResponseResult().getJSONArray(
							"POHeaderList");
					
					for(int i = 0;i<jsonHeaderList.length();i++)
					{
						Map<String, Object> listItem = new HashMap<String, Object>();
						
						JSONObject po = jsonHeaderList.getJSONObject(i);
						listItem.put("itemName", po.getString("itemValue"));
						listItem.put("itemValue", po.getString("itemName"));
						// The adapter's from/to arrays below send itemName to Title, itemValue to
						// Detail and this arrow drawable id to ItemImage.
						listItem.put("image", R.drawable.list_cell_right_arrow_selector);
						headerList.add(listItem);
					}
					
			       
					SimpleAdapter headerAdapter = new SimpleAdapter(PO_List_Detail_Activity.this,headerList,     
							R.layout.common_listview_item,
				        	new String[] {"itemName","itemValue","image"},          
				        	new int[] {R.id.Title,R.id.Detail,R.id.ItemImage});
						headerListView.setAdapter(headerAdapter);
					
					//-------------------------------------------------------------------
					jsonGeneralList = result.getResponseResult().getJSONArray(
							"POGeneralList");
					
					for(int i = 0;i<jsonGeneralList.length();i++)
					{
						Map<String, Object> listItem = new HashMap<String, Object>();
						
						JSONObject po = jsonGeneralList.getJSONObject(i);
						listItem.put("itemName", po.getString("itemValue"));
						listItem.put("itemValue", po.getString("itemName"));
						listItem.put("image", R.drawable.list_cell_right_arrow_selector);
						generalList.add(listItem);
					}
					
			       
					SimpleAdapter generalAdapter = new SimpleAdapter(PO_List_Detail_Activity.this,generalList,     
							R.layout.common_listview_item,
				        	new String[] {"itemName","itemValue","image"},          
				        	new int[] {R.id.Title,R.id.Detail,R.id.ItemImage});
					generalListView.setAdapter(generalAdapter);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void didLoadDataFailed(MPError error) {
				// On failure only the description is logged; both tabs stay empty and nothing
				// requests them again.
				Log.i("tag", error.getErrorDescription());

			}

		});
	}
	
	/**
	 * Requests one page of items starting at previousItemCount. The success handler moves the
	 * offset, so the tab switch and load-more call this repeatedly with no arguments.
	 */
	public void callGetPOItemList()
	{
		String url = WebServiceUrl.server_link + WebServiceUrl.PO_getPOItemList;
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("customerDivisionID", extras.getString("DivisionID").toString());
		map.put("PONum", extras.getString("PONum").toString());
		map.put("previousItemCount", previousItemCount);
		map.put("count", PO_ITEM_LIST_COUNT);
		
		Gson gson = new Gson();
		String params = gson.toJson(map);
		
		HttpBaseTask getPOItemTask = new HttpBaseTask(tabGroupPO, url);
		
		// Once an earlier page has set the load-more flag, the next request is marked runInSilent.
		if(itemListView.getIsNeedLoadMore())
			getPOItemTask.runInSilent = true;
		
		getPOItemTask.setRequestParamValue(params);
		
		Header[] headers = { new BasicHeader("sui_key", preference.getSessionToken()),
				new BasicHeader("device_id", DeviceInfoHelper.getDeviceID()),
				new BasicHeader("device_type", "Android"),};
		
		getPOItemTask.setHeaders(headers);
		getPOItemTask.execute();
		getPOItemTask.SetTaskListener(new TaskListener() {

			@Override
			public void didLoadDataSuccessfully(ResponseResult result) {
				
				// The load-more state is completed before parsing, so it finishes even when the
				// response cannot be parsed.
				if(itemListView.getIsNeedLoadMore())
				{
					itemListView.onLoadMoreComplete();
				}
					
				try {
					jsonItemList = result.getResponseResult().getJSONArray(
							"POItemList");
					// A non-numeric totalItemCount throws NumberFormatException, which the catch
					// of Exception below also absorbs.
					totalItemNum = Integer.parseInt(result.getResponseResult().getString("totalItemCount"));
					
					// With 45 items: offset 0, 45 > 20, so more remain and the offset is 20; then
					// 45 > 40 gives 40; then 45 > 60 fails, so load-more is off and the offset is
					// 45. A total of exactly 20 ends after one page because the test is strict.
					if(totalItemNum > (previousItemCount + PO_ITEM_LIST_COUNT))
					{
						itemListView.setIsNeedLoadMore(true);
						
						previousItemCount += PO_ITEM_LIST_COUNT;
					}
					else
					{
						itemListView.setIsNeedLoadMore(false);
						
						previousItemCount = totalItemNum;
					}

					
					// Runs after the offset update so the footer reports the new loaded count.
					refreshItemView();
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void didLoadDataFailed(MPError error) {
				
				// Completing load-more on failure lets the user try again; the offset did not
				// move, so the retry asks for the same page.
				if(itemListView.getIsNeedLoadMore())
				{
					itemListView.onLoadMoreComplete();
				}
				
				Log.d("error", error.toString());
			}

		});
		
	}
	
	/**
	 * Shipment paging follows the item paging, using the previousShipmentCount offset and the
	 * POShipmentList and totalShipmentCount response fields.
	 */
	public void callGetPOShipmentList()
	{
		String url = WebServiceUrl.server_link + WebServiceUrl.PO_getPOShipmentList;
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("customerDivisionID", extras.getString("DivisionID").toString());
		map.put("PONum", extras.getString("PONum").toString());
		map.put("previousShipmentCount", previousShipmentCount);
		map.put("count", PO_SHIPMENT_LIST_COUNT);
		
		Gson gson = new Gson();
		String params = gson.toJson(map);
		
		HttpBaseTask getShipmentTask = new HttpBaseTask(tabGroupPO, url);
		
		if(shipmentListView.getIsNeedLoadMore())
			getShipmentTask.runInSilent = true;
		
		getShipmentTask.setRequestParamValue(params);
		
		Header[] headers = { new BasicHeader("sui_key", preference.getSessionToken()),
				new BasicHeader("device_id", DeviceInfoHelper.getDeviceID()),
				new BasicHeader("device_type", "Android"),};
		
		getShipmentTask.setHeaders(headers);
		getShipmentTask.execute();
		getShipmentTask.SetTaskListener(new TaskListener() {

			@Override
			public void didLoadDataSuccessfully(ResponseResult result) {
				
				
				if(shipmentListView.getIsNeedLoadMore())
				{
					shipmentListView.onLoadMoreComplete();
				}
				
					
				try {
					jsonShipmentList = result.getResponseResult().getJSONArray(
							"POShipmentList");
					// Parsed as an integer; a non-numeric value is caught by the Exception handler
					// below, and the page is then not added.
					totalShipmentNum = Integer.parseInt(result.getResponseResult().getString("totalShipmentCount"));
					
					// With exactly 20 shipments the test 20 > 20 fails, so one page ends loading
					// and the offset becomes 20.
					if(totalShipmentNum > (previousShipmentCount + PO_SHIPMENT_LIST_COUNT))
					{
						shipmentListView.setIsNeedLoadMore(true);
						
						previousShipmentCount += PO_SHIPMENT_LIST_COUNT;
					}
					else
					{
						shipmentListView.setIsNeedLoadMore(false);
						
						previousShipmentCount = totalShipmentNum;
					}

					
					refreshShipmentView();
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void didLoadDataFailed(MPError error) {

				if(shipmentListView.getIsNeedLoadMore())
				{
					shipmentListView.onLoadMoreComplete();
				}
				
				Log.d("error", error.toString());
			}

		});
	}
	/**
	 * Replaces notesList with a new empty list before requesting, then fills it and sets a fresh
	 * adapter, so a reload rebuilds the notes instead of appending.
	 */
	public void callGetPONoteList()
	{
		notesList = new ArrayList<Map<String, Object>>();
		
		String url = WebServiceUrl.server_link + WebServiceUrl.PO_getPONoteList;
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("customerDivisionID", extras.getString("DivisionID").toString());
		map.put("PONum", extras.getString("PONum").toString());
		
		Gson gson = new Gson();
		String params = gson.toJson(map);
		
		HttpBaseTask getNotesTask = new HttpBaseTask(tabGroupPO, url);
		getNotesTask.setRequestParamValue(params);
		
		Header[] headers = { new BasicHeader("sui_key", preference.getSessionToken()),
				new BasicHeader("device_id", DeviceInfoHelper.getDeviceID()),
				new BasicHeader("device_type", "Android"),};
		
		getNotesTask.setHeaders(headers);
		getNotesTask.execute();
		getNotesTask.SetTaskListener(new TaskListener() {

			@Override
			public void didLoadDataSuccessfully(ResponseResult result) {
				try {
					jsonNotesList = result.getResponseResult().getJSONArray(
							"PONoteList");
					
					for(int i = 0;i<jsonNotesList.length();i++)
					{
						Map<String, Object> listItem = new HashMap<String, Object>();
						
						JSONObject po = jsonNotesList.getJSONObject(i);
						// The note text goes to Title and the "By <updatedBy> on <updatedAt>" line
						// to Detail through the adapter mapping below.
						listItem.put("update", "By " + po.getString("updatedBy") + " on " + po.getString("updatedAt"));
						listItem.put("note", po.getString("note"));
						listItem.put("image", R.drawable.list_cell_right_arrow_selector);
						notesList.add(listItem);
					}
					
			       
					SimpleAdapter notesAdapter = new SimpleAdapter(PO_List_Detail_Activity.this,notesList,     
							R.layout.common_listview_item,
				        	new String[] {"note","update","image"},          
				        	new int[] {R.id.Title,R.id.Detail,R.id.ItemImage});
					notesListView.setAdapter(notesAdapter);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// Failure is ignored, so the notes tab stays empty; since notesList is no longer null,
			// switching tabs will not retry.
			@Override
			public void didLoadDataFailed(MPError error) {

			}

		});
	}
	
	/**
	 * Tab numbers 0 to 4 are header, general, items, shipments and notes. Each branch checks the
	 * matching button and makes exactly one list view visible. The item total shows only on tab 2,
	 * the shipment total and remark only on tab 3, and the reply action is added on tab 4 and
	 * removed on the others. Any other number changes nothing.
	 */
	private void setupTabbar(int tabNumber) {
		
		if (tabNumber == 0) {
			mTabbar.check(R.id.button_po_header);
			if(action != null)
				actionBar.removeAction(action);
			
			itemTotalItem.setVisibility(View.INVISIBLE);
			shipmentTotalItem.setVisibility(View.INVISIBLE);
			shipmentRemark.setVisibility(View.INVISIBLE);
			
			headerListView.setVisibility(View.VISIBLE);
			generalListView.setVisibility(View.INVISIBLE);
			itemListView.setVisibility(View.INVISIBLE);
			shipmentListView.setVisibility(View.INVISIBLE);
			notesListView.setVisibility(View.INVISIBLE);
		} else if (tabNumber == 1) {
			mTabbar.check(R.id.button_po_general);
			if(action != null)
				actionBar.removeAction(action);
			
			itemTotalItem.setVisibility(View.INVISIBLE);
			shipmentTotalItem.setVisibility(View.INVISIBLE);
			shipmentRemark.setVisibility(View.INVISIBLE);
			
			headerListView.setVisibility(View.INVISIBLE);
			generalListView.setVisibility(View.VISIBLE);
			itemListView.setVisibility(View.INVISIBLE);
			shipmentListView.setVisibility(View.INVISIBLE);
			notesListView.setVisibility(View.INVISIBLE);
		} else if (tabNumber == 2) {
			mTabbar.check(R.id.button_po_item);
			if(action != null)
				actionBar.removeAction(action);
			
			itemTotalItem.setVisibility(View.VISIBLE);
			shipmentTotalItem.setVisibility(View.INVISIBLE);
			shipmentRemark.setVisibility(View.INVISIBLE);
			
			headerListView.setVisibility(View.INVISIBLE);
			generalListView.setVisibility(View.INVISIBLE);
			itemListView.setVisibility(View.VISIBLE);
			shipmentListView.setVisibility(View.INVISIBLE);
			notesListView.setVisibility(View.INVISIBLE);
		} else if (tabNumber == 3) {
			mTabbar.check(R.id.button_po_shipment);
			if(action != null)
				actionBar.removeAction(action);
			
			itemTotalItem.setVisibility(View.INVISIBLE);
			shipmentTotalItem.setVisibility(View.VISIBLE);
			shipmentRemark.setVisibility(View.VISIBLE);
			
			headerListView.setVisibility(View.INVISIBLE);
			generalListView.setVisibility(View.INVISIBLE);
			itemListView.setVisibility(View.INVISIBLE);
			shipmentListView.setVisibility(View.VISIBLE);
			notesListView.setVisibility(View.INVISIBLE);
		} else if (tabNumber == 4) {
			mTabbar.check(R.id.button_po_notes);
			if(action != null)
				actionBar.addAction(action);
			
			itemTotalItem.setVisibility(View.INVISIBLE);
			shipmentTotalItem.setVisibility(View.INVISIBLE);
			shipmentRemark.setVisibility(View.INVISIBLE);
			
			headerListView.setVisibility(View.INVISIBLE);
			generalListView.setVisibility(View.INVISIBLE);
			itemListView.setVisibility(View.INVISIBLE);
			shipmentListView.setVisibility(View.INVISIBLE);
			notesListView.setVisibility(View.VISIBLE);
		}

	}
	

	/**
	 * Sets the state shown before any data arrives: header tab selected, both totals reading the
	 * no-item phrase, and the shipment remark text set.
	 */
	private void setupView()
	{
		
		setupTabbar(0);
		
		itemTotalItem.setText(getString(R.string.CO_PHRASE_NO_ITEM));
		
		shipmentTotalItem.setText(getString(R.string.CO_PHRASE_NO_ITEM));
		
		shipmentRemark.setText(R.string.PO_PAGE_SHIPMENTLABEL);
	}
	
	/**
	 * Updates the total label, appends the latest page to itemList and then sets or clears the
	 * footer. A total of 0 or less shows the no-item phrase, exactly 1 uses the singular item
	 * phrase, and more uses the plural, formatted as " %s: %d %s".
	 */
	private void refreshItemView()
	{
		String tempPre = getString(R.string.CO_PHRASE_TOTAL);
		String tempSuf = getString(R.string.CO_PHRASE_ITEM);
		
		if(totalItemNum > 1)
		{
			tempSuf = getString(R.string.CO_PHRASE_ITEMS);
		}

		if(totalItemNum > 0)
		{
			itemTotalItem.setText(String.format(" %s: %d %s", tempPre, totalItemNum, tempSuf));
		}
		else
		{
			itemTotalItem.setText(getString(R.string.CO_PHRASE_NO_ITEM));
		}

		try {
			// Rows are appended and never cleared, so pages build up in the order they arrive; a
			// bad entry stops the rest of that page.
			for(int i = 0; i < jsonItemList.length(); i++)
			{
				Map<String, Object> listItem = new HashMap<String, Object>();
				
				JSONObject po = jsonItemList.getJSONObject(i);
				listItem.put("itemNumber", po.getString("itemNumber"));
				listItem.put("itemTitle", po.getString("itemTitle"));
				listItem.put("image", R.drawable.list_cell_right_arrow_selector);
				itemList.add(listItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Needed because the adapter holds itemList itself; without it the new rows would not be
		// drawn.
		listItemAdapter.notifyDataSetChanged();
		
		
		// While pages remain, the footer shows the loading phrase and then "shown out of total",
		// for example 40 out of 45 after the second page of 45. After the last page, the footer's
		// child views are removed.
		if(itemListView.getIsNeedLoadMore())
		{
			TextView textListFooter = (TextView) itemListView.mFooterView.findViewById(R.id.load_more_lab_view);
			// Shown count is previousItemCount: the success handler has already advanced the
			// offset past the rows loaded.
			textListFooter.setText(String.format("%s\n%s %d %s %d", getString(R.string.CO_LOADINGINDICATOR_MORE), getString(R.string.CO_LOADINGINDICATOR_SHOW), 
					previousItemCount, getString(R.string.CO_LOADINGINDICATOR_OUT_OF), totalItemNum));
			
			if(itemListView.mFooterView.findViewById(R.id.load_more_lab_view) != null)
			{
				// Do Nothing.
			}
			else
			{
				itemListView.mFooterView.addView(textListFooter);
			}
		}
		else
		{
			itemListView.mFooterView.removeAllViews();
		}
	}
	
	/**
	 * Mirrors refreshItemView for shipments, using totalShipmentNum for the label and
	 * previousShipmentCount in the footer.
	 */
	private void refreshShipmentView()
	{
		String tempPre = getString(R.string.CO_PHRASE_TOTAL);
		String tempSuf = getString(R.string.CO_PHRASE_ITEM);
		
		if(totalShipmentNum > 1)
		{
			tempSuf = getString(R.string.CO_PHRASE_ITEMS);
		}

		if(totalShipmentNum > 0)
		{
			shipmentTotalItem.setText(String.format(" %s: %d %s", tempPre, totalShipmentNum, tempSuf));
		}
		else
		{
			shipmentTotalItem.setText(getString(R.string.CO_PHRASE_NO_ITEM));
		}

		try {
			for(int i = 0; i < jsonShipmentList.length(); i++)
			{
				Map<String, Object> listItem = new HashMap<String, Object>();
				
				JSONObject po = jsonShipmentList.getJSONObject(i);
				// Each row keeps both a display string for the Title slot and the bare number,
				// which the click handler reads.
				listItem.put("preAdviceNumDisplay", "Pre-Advice No:"+ po.getString("preAdviceNum"));
				listItem.put("preAdviceNum", po.getString("preAdviceNum"));
				
				String shipmentTitleList = "";				
				// Joins each itemName:itemValue pair with newlines, leaving no trailing newline:
				// entries A/1 and B/2 give "A:1\nB:2", and an empty array gives an empty string.
				for(int j = 0; j < po.getJSONArray("shipmentTitleList").length(); j++)
				{
					if(j == po.getJSONArray("shipmentTitleList").length() - 1)
					{
						shipmentTitleList += po.getJSONArray("shipmentTitleList").getJSONObject(j).getString("itemName") + ":"+po.getJSONArray("shipmentTitleList").getJSONObject(j).getString("itemValue");
					}
					else
					{
						shipmentTitleList += po.getJSONArray("shipmentTitleList").getJSONObject(j).getString("itemName") + ":"+po.getJSONArray("shipmentTitleList").getJSONObject(j).getString("itemValue")+"\n";
					}
				}
				
				listItem.put("shipmentTitleList", shipmentTitleList);
				listItem.put("image", R.drawable.list_cell_right_arrow_selector);
				
				// Appended like item rows, so shipment pages also build up across load-more calls.
				shipmentList.add(listItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The adapter reads shipmentList directly, so this redraws the newly appended rows.
		shipmentAdapter.notifyDataSetChanged();
		
		
		if(shipmentListView.getIsNeedLoadMore())
		{
			TextView textListFooter = (TextView) shipmentListView.mFooterView.findViewById(R.id.load_more_lab_view);
			textListFooter.setText(String.format("%s\n%s %d %s %d", getString(R.string.CO_LOADINGINDICATOR_MORE), getString(R.string.CO_LOADINGINDICATOR_SHOW), 
					previousShipmentCount, getString(R.string.CO_LOADINGINDICATOR_OUT_OF), totalShipmentNum));
			
			if(shipmentListView.mFooterView.findViewById(R.id.load_more_lab_view) != null)
			{
				// Do Nothing.
			}
			else
			{
				shipmentListView.mFooterView.addView(textListFooter);
			}
		}
		else
		{
			shipmentListView.mFooterView.removeAllViews();
		}
	}

	/**
	 * Action-bar button that opens the note reply screen with this screen's extras through
	 * switchActivityForResult; onTabActivityResult checks the result it sends back.
	 */
	private class newAction extends  ActionBar.AbstractAction
{
	 
	 public newAction(int drawable) {
    super(drawable);
}

	@Override
	public void performAction(View view)
	{
		 Intent i=new Intent(PO_List_Detail_Activity.this,PO_Notes_Reply_Activity.class);
		 	
		 i.putExtras(extras);
		 
		 tabGroupPO.switchActivityForResult("PO_Notes_Reply_Activity",i, R.anim.push_left_in, R.anim.push_left_out);
	}
}

	/* (non-Javadoc)
	 * @see com.zenrodex.mypodium.common.OnTabActivityResultListener#onTabActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a reply result for the note request code reloads. The notes button is already
		// checked when the reply action is visible, so check() does nothing, and the explicit call
		// rebuilds notesList to show the new note.
		if(resultCode==Constant.Code_Reply_Note && requestCode==Constant.Code_Repy_Request_Note){
			mTabbar.check(R.id.button_po_notes);
			callGetPONoteList();
		}	
		
	}
}
