package com.zenrodex.mypodium;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenrodex.mypodium.common.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists two about pages and opens the one tapped. Each row is a map holding an arrow icon and a
 * title, which SimpleAdapter binds to the row layout. A tap's position picks the web view activity
 * to start, and the isNeedLogout extra this screen received is passed on to it.
 */
public class More_Activity extends BaseActivity {

	private ListView moreList;
	
	private ArrayList<HashMap<String, Object>> listItem;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		// The starting intent must carry extras, since getExtras() is dereferenced directly; the
		// flag is only cleared when the caller passes false.
		if(!getIntent().getExtras().getBoolean("isNeedLogout")){
			setNeedLogout(false);
		}
		
		moreList = (ListView)findViewById(R.id.moreList);
		// Keys must match the adapter's from array; the order of adding fixes the positions
		// handled in onItemClick.
		listItem = new ArrayList<HashMap<String, Object>>(); 
			HashMap<String, Object> item1 = new HashMap<String, Object>();   
			item1.put("ItemImage",R.drawable.img_arrow_right);  
			item1.put("ItemValue", getString(R.string.AB_MOBILE_PAGE_TITLE));   
			listItem.add(item1);  
			HashMap<String, Object> item2 = new HashMap<String, Object>();   
			item2.put("ItemImage",R.drawable.img_arrow_right);  
			item2.put("ItemValue", getString(R.string.AB_LOGISTICS_PAGE_TITLE));   
			listItem.add(item2);  
		
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,   
				R.layout.common_simple_list_item,new String[]{"ItemImage","ItemValue"}, new int[]{R.id.ItemImage,R.id.ItemValue});
		moreList.setAdapter(mSimpleAdapter); 
		moreList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

				// Position 0 is the mobile page and position 1 the logistics page; change this
				// together with the list order above.
				if(position == 0){
					Intent i = new Intent(More_Activity.this,About_Mobile_Webview_Activity.class);
					// Passes on the caller's logout setting so the opened page behaves the same
					// way.
					i.putExtra("isNeedLogout", getIntent().getExtras().getBoolean("isNeedLogout"));
					startActivity(i);
				} else if(position == 1){
					Intent i = new Intent(More_Activity.this,About_Logistics_Webview_Activity.class);
					i.putExtra("isNeedLogout", getIntent().getExtras().getBoolean("isNeedLogout"));
					startActivity(i);
				}

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_about, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}
}
