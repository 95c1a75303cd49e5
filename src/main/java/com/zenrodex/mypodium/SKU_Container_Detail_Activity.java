/*
 * Shows one SKU's container detail rows, taken from a JSON array string passed in the intent
 * extras rather than fetched over the network. onCreate binds the views, sets the SKU number as
 * the title and attaches a SimpleAdapter. It then parses the array into maps and notifies the
 * adapter.
 */
package com.zenrodex.mypodium;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.markupartist.android.widget.ActionBar;
import com.zenrodex.mypodium.common.FlipViewBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SKU_Container_Detail_Activity extends FlipViewBaseActivity {

	ActionBar actionBar;
	ListView containerListView;
	
	private Bundle extras;
	
	SimpleAdapter listItemsAdapter;
	private ArrayList<HashMap<String, Object>> containerListItem = new ArrayList<HashMap<String, Object>>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.sku_container_detail);
		initMember();
		setupView();
		setListener();
		callGetSKUContainerDetailList();
	}

	private void initMember() {
		actionBar = (ActionBar) findViewById(R.id.txt_sku_detail_title);
		containerListView = (ListView) findViewById(R.id.list_sku_cntr_detail);
		extras = getIntent().getExtras();
		// Each row puts itemName into R.id.Detail and itemValue into R.id.Title.
		listItemsAdapter = new SimpleAdapter(this, containerListItem, R.layout.common_listview_item, 
				new String[]{"itemName", "itemValue"}, 
				new int[]{R.id.Detail,R.id.Title});
	}
	
	private void setupView() {
		actionBar.setTitle(extras.getString("SKUNum"));
		containerListView.setAdapter(listItemsAdapter);
	}
	
	private void setListener() {
		
	}

	public void callGetSKUContainerDetailList(){
		// Expects a JSON array of objects that each have itemName and itemValue. On a parse error,
		// the rows added so far stay in place.
		String cntrDetailListStr = extras.getString("cntrDetailList");
		try {
			JSONArray cntrDetailListArray = new JSONArray(cntrDetailListStr);
			for(int i=0;i<cntrDetailListArray.length();i++){
				HashMap<String, Object> map = new HashMap<String, Object>();
				JSONObject container = cntrDetailListArray.getJSONObject(i);
				map.put("itemName", container.getString("itemName"));
				map.put("itemValue", container.getString("itemValue"));
				containerListItem.add(map);
			}
			// Needed because setupView attached the adapter while the list was still empty.
			listItemsAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
