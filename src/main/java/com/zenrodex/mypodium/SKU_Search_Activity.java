/*
 * Android screen that searches SKUs by keyword and shows the matches in a paged list. The action
 * bar search button clears the list and requests the first page; scrolling to the end or tapping
 * the footer requests the next page, using previousCount as the offset. Each successful response
 * updates totalSKUCount, previousCount and the list's load-more flag, then refreshView appends the
 * new rows and rebuilds the footer. Tapping a row sends its SKU number and division ID to the
 * detail screen through the parent tab group.
 */
package com.zenrodex.mypodium;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.markupartist.android.widget.ActionBar;
import com.zenrodex.mypodium.beans.CustomerDivision;
import com.zenrodex.mypodium.common.BaseGroup;
import com.zenrodex.mypodium.common.FlipViewBaseActivity;
import com.zenrodex.mypodium.utils.DeviceInfoHelper;
import com.zenrodex.mypodium.utils.SharedPreferenceHelper;
import com.zenrodex.mypodium.view.LoadMoreListView;
import com.cytevia.euc.asynctask.HttpBaseTask;
import com.cytevia.euc.asynctask.TaskListener;
import com.cytevia.euc.beans.MPError;
import com.cytevia.euc.beans.ResponseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import com.zenrodex.mypodium.constant.WebServiceUrl;

public class SKU_Search_Activity extends FlipViewBaseActivity {
	
	SimpleAdapter 					listItemsAdapter;
	private ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
	EditText 						inputSearchSKU;
	BaseGroup 						tabGroupSKU;	
    LoadMoreListView 				listViewSKU;
    ImageButton 					btnDelete;
    TextView 						txtSKUCount;
    /**
     * Page size, sent as "count"; previousCount grows by this amount after each page that still
     * leaves rows to load.
     */
    private final static int 		SKU_FETCH_COUNT = 20;
    /**
     * Rows already fetched, sent as the "previousSKUCount" offset; reset to 0 for every new
     * search.
     */
    private int 					previousCount = 0;
    private int 					totalSKUCount;
    private JSONArray 				skuList; 
    private SharedPreferenceHelper	preference = new SharedPreferenceHelper(this);
    /**
     * Only STATE_LOADING_MORE is ever tested, so any other value passed to callGetSKUListService
     * is treated as a fresh search.
     */
    private final static int 		STATE_FIRST_LOADING = 1;
    private final static int 		STATE_LOADING_MORE = 3;
    
    TextView 						txtListFooter;
    ProgressBar 					progressBar;
    
    /** Called when the activity is first created. */
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sku_search);
        // initMember must run first, because setListener and setupView use the views and adapter
        // it assigns.
        initMember();
        setListener();
        setupView();
    }
    
    private void initMember(){
    	inputSearchSKU = (EditText) findViewById(R.id.search_bar_txt_search);
		listViewSKU = (LoadMoreListView) findViewById(R.id.list_sku);
		btnDelete = (ImageButton) findViewById(R.id.search_bar_btn_delete);
		txtSKUCount = (TextView) findViewById(R.id.txt_sku_count);
		
		// The footer's label and progress bar are kept in fields before setupView strips them from
		// the footer, so refreshView can add them back later.
		txtListFooter = (TextView) listViewSKU.mFooterView.findViewById(R.id.load_more_lab_view);
		progressBar = (ProgressBar)listViewSKU.mFooterView.findViewById(R.id.load_more_progressBar);
		// getParent() is cast to BaseGroup, so this screen must run inside such a group; the group
		// hosts the request task and the switch to the detail screen.
		tabGroupSKU = (BaseGroup) getParent();

		// Each row map supplies these three keys to the row views; rows also carry SKUDivisionID,
		// which is not displayed but is read on click.
		listItemsAdapter= new SimpleAdapter(SKU_Search_Activity.this,listItems,R.layout.common_listview_with_divider_item,
          		 new String[]{"Image","Title", "Detail"},
          		 new int[]{R.id.Image,R.id.Title,R.id.Detail});
    }
    
    private void setupView(){
    	setupActionBar();   
		
		inputSearchSKU.setHint(getString(R.string.SKU_SEARCH_TEXTFIELD_PLACEHOLDER));
		listViewSKU.setAdapter(listItemsAdapter);		
		txtSKUCount.setVisibility(View.GONE);
		
		// The footer stays empty until a response reports that more rows exist.
		listViewSKU.mFooterView.removeAllViews();
    }
    
    private void setupActionBar() {
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.addAction(new SKU_Search_Activity.submitAction(R.drawable.ic_search));
	}
    
    private void setListener(){
    	inputSearchSKU.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus == false){
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(inputSearchSKU.getWindowToken(), 0);
				}
			}
        });
    	
    	btnDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				inputSearchSKU.setText("");
			}
		});
    	
    	listViewSKU.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A position at or past listItems.size() can only be the footer row, so that case
				// starts a load instead of opening a detail screen.
				if (listItems.size() > 0 && position >= 0)
				{
					if(position < listItems.size()){
						Intent intent = new Intent(SKU_Search_Activity.this,SKU_Detail_Activity.class);
						Bundle b = new Bundle();
						b.putString("SKUNum",listItems.get(position).get("Title").toString());
						b.putString("DivisionID",listItems.get(position).get("SKUDivisionID").toString());
						intent.putExtras(b);
						
						tabGroupSKU.switchActivity("SKU_Detail_Activity", intent, R.anim.push_left_in, R.anim.push_left_out);
					}else{
						// the footer row was clicked
						listViewSKU.startLoadMore();
					}
				}
			}
        });
    	
    	listViewSKU.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            public void onLoadMore() {
            	callGetSKUListService(STATE_LOADING_MORE);
            }
        });  
    }
    
    private void callGetSKUListService(final int loading_state){
    	// A load-more request keeps the current offset, while a new search starts again at offset
    	// 0 with paging switched off.
    	if(loading_state == STATE_LOADING_MORE){
			listViewSKU.setIsNeedLoadMore(true);
		}else{
			listViewSKU.setIsNeedLoadMore(false);
			previousCount = 0;
		}
    	
        String url = WebServiceUrl.server_link + WebServiceUrl.SKU_getSKUList;
        Map<String, Object> map = new HashMap<String, Object>();
        ArrayList<CustomerDivision> divisions = preference.getSelectedDivisionList();
        map.put("customerDivisionList", divisions);
        map.put("SKUNumKeyword", inputSearchSKU.getText().toString());
        map.put("previousSKUCount",previousCount);
        map.put("count", SKU_FETCH_COUNT);

        Gson gson = new Gson();
        String params = gson.toJson(map);

        HttpBaseTask task = new HttpBaseTask(tabGroupSKU, url);
        
        if(loading_state == STATE_LOADING_MORE){
			// This flag is set only for load-more requests; a first search runs with the task's
			// default behaviour.
			task.runInSilent = true;
		}
        
        task.setRequestParamValue(params);
        task.setHeaders(new BasicHeader[]{new BasicHeader("sui_key", preference.getSessionToken()),
        		new BasicHeader("device_id", DeviceInfoHelper.getDeviceID()),
				new BasicHeader("device_type", "Android")});
        task.execute();
        
        task.SetTaskListener(new TaskListener() {
            @Override
            public void didLoadDataFailed(MPError error) {
            	if(loading_state == STATE_LOADING_MORE){
					listViewSKU.onLoadMoreComplete();
				}
            }

            @Override
            public void didLoadDataSuccessfully(ResponseResult result) {
                try{
                    // totalSKUCount arrives as a string and is parsed to an int.
                    totalSKUCount = Integer.parseInt(result.getResponseResult().getString("totalSKUCount"));
                    skuList = result.getResponseResult().getJSONArray("SKUList");

                    // Example with a total of 45: the first page moves previousCount from 0 to 20
                    // and the second to 40; on the third, 45 > 60 is false, so paging stops and
                    // previousCount becomes 45.
                    if(totalSKUCount > previousCount + SKU_FETCH_COUNT){
                    	listViewSKU.setIsNeedLoadMore(true);
                    	previousCount += SKU_FETCH_COUNT;
                    }else{
                    	listViewSKU.setIsNeedLoadMore(false);
                    	previousCount = totalSKUCount;
                    }
                    
                    refreshView();

                }catch (JSONException e){
                    e.printStackTrace();
                } finally{
                	if(loading_state == STATE_LOADING_MORE){
						listViewSKU.onLoadMoreComplete();
					}
                }
            }
        });
    }
    
    private void refreshView(){
    	String tempPre = getString(R.string.CO_PHRASE_TOTAL);
    	String tempSuf = getString(R.string.CO_PHRASE_ITEM);
    	// The plural suffix is used only for totals above one; 1 uses the singular and 0 shows the
    	// no-item phrase instead.
    	if(totalSKUCount > 1){
    		tempSuf = getString(R.string.CO_PHRASE_ITEMS);
    	}
    	
    	if(totalSKUCount > 0){
    		txtSKUCount.setText(String.format(" %s: %d %s", tempPre,totalSKUCount,tempSuf));
    	}else{
    		txtSKUCount.setText(getString(R.string.CO_PHRASE_NO_ITEM));
    	}
    	txtSKUCount.setVisibility(View.VISIBLE);
    	
    	try {
            // New rows are appended rather than replacing the old ones; a fresh search relies on
            // submitAction having cleared listItems first. If one entry lacks a field, the loop
            // stops there and keeps the rows already added.
            for(int i=0;i<skuList.length();i++){
	    		HashMap<String,Object> map = new HashMap<String, Object>();
	    		map.put("Image", R.drawable.img_arrow_right);
				map.put("Title", skuList.getJSONObject(i).getString("SKUNum").toString());
				map.put("Detail", skuList.getJSONObject(i).getString("SKUDescription").toString());
				map.put("SKUDivisionID", skuList.getJSONObject(i).getString("SKUDivisionID").toString());
				listItems.add(map);
	    	}
    	} catch (JSONException e) {
			e.printStackTrace();
		}
    	listItemsAdapter.notifyDataSetChanged();
    	
		// The footer reads as "more" plus "showing previousCount out of totalSKUCount", for
		// example 20 out of 45.
		if(listViewSKU.getIsNeedLoadMore()){
			txtListFooter.setText(String.format("%s\n%s %d %s %d", getString(R.string.CO_LOADINGINDICATOR_MORE),
					getString(R.string.CO_LOADINGINDICATOR_SHOW),previousCount,
					getString(R.string.CO_LOADINGINDICATOR_OUT_OF),totalSKUCount));
			
			// The label and progress bar are added only when missing, so repeated pages never put
			// duplicate views in the footer.
			if(listViewSKU.mFooterView.findViewById(R.id.load_more_lab_view) == null){
				listViewSKU.mFooterView.addView(txtListFooter);
			}
			if(listViewSKU.mFooterView.findViewById(R.id.load_more_progressBar) == null){
				listViewSKU.mFooterView.addView(progressBar);
			}

		}else{
			// Once no more rows remain, the footer is emptied so it no longer offers loading.
			listViewSKU.mFooterView.removeAllViews();
		}
    }
    
    /**
     * Action bar button that hides the keyboard and starts a new search.
     */
    private class submitAction extends ActionBar.AbstractAction {
		public submitAction(int drawable) {
			super(drawable);
		}
		
		@Override
		public void performAction(View view) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(inputSearchSKU.getWindowToken(), 0);
			
			// An empty keyword does nothing, so the current list stays as it is.
			if(inputSearchSKU.getText().toString().length() > 0){
				// The list is cleared and redrawn before the request, because refreshView appends
				// to whatever is already there.
				listItems.clear();
				listItemsAdapter.notifyDataSetChanged();

                callGetSKUListService(STATE_FIRST_LOADING);
			}
		}
	}
	
}
