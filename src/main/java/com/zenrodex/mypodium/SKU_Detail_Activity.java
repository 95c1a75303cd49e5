/*
 * Shows the details of one SKU under three segmented tabs: a description list, a paged PO list and
 * a paged container list. The "DivisionID" and "SKUNum" intent extras go into the JSON body of
 * every request. Each request is sent through HttpBaseTask with session and device headers. The
 * description loads in onCreate. Each paged list loads the first time its tab is picked, and
 * LoadMoreListView's load-more callback fetches further pages. refreshView turns each response
 * page into row maps appended to that tab's list, while per-tab offsets and totals decide whether
 * more pages remain. Tapping a PO row opens its detail in the PO tab, and tapping a container row
 * opens a container detail screen with that row's JSON.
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
import com.zenrodex.mypodium.view.LoadMoreListView;
import com.zenrodex.mypodium.view.SegmentedRadioGroup;
import com.cytevia.euc.asynctask.HttpBaseTask;
import com.cytevia.euc.asynctask.TaskListener;
import com.cytevia.euc.beans.LoadingStatus;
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

public class SKU_Detail_Activity extends FlipViewBaseActivity {
	ActionBar actionBar;
	BaseGroup tabGroupSKU;
	private SegmentedRadioGroup mTabbar;

	private Bundle extras;
	
	/**
	 * Page sizes are sent as "count" and also used to advance the matching offset after each
	 * successful page.
	 */
	private int SKU_PO_FETCH_COUNT = 20;
	private int SKU_CONTAINER_FETCH_COUNT = 40;

	private SharedPreferenceHelper preference = new SharedPreferenceHelper(SKU_Detail_Activity.this);
	/**
	 * jsonSKUArrayPO and jsonSKUArrayContainer hold only the latest page. jsonSKUArrayContainerAll
	 * gathers every container page in arrival order, so a clicked row position indexes its JSON
	 * object.
	 */
	private JSONArray jsonSKUDetail, jsonSKUArrayPO, jsonSKUArrayContainer = new JSONArray(),
					  jsonSKUArrayContainerAll = new JSONArray();
					  

	/**
	 * poListItem and containerListItem stay null until their tab is first selected; the tab
	 * listener treats null as "not loaded yet".
	 */
	private ArrayList<HashMap<String, Object>> skuListItem;
	private ArrayList<HashMap<String, Object>> poListItem;
	private ArrayList<HashMap<String, Object>> containerListItem;
	private ListView sKUListView;
	private LoadMoreListView poListView;
	private LoadMoreListView containerListView;
	private TextView poTotalItem;
	private TextView containerTotalItem;

	/**
	 * The previous counts are the offsets for the next request. After each success they advance by
	 * the page size, or are clamped to the total on the last page.
	 */
	private int poPreviousCount = 0;
	private int containerPreviousCount = 0;
	private int poTotalCount = 0;
	private int containerTotalCount = 0;
	TextView txtListFooter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sku_detail);

		// initMember must run first because every later step reads the views, extras and tab group
		// it sets. setListener runs before setupTabbar, so its default check can reach the
		// listener, whose detail branch only changes visibility.
		initMember();
		callGetSKUDescriptionList();
		setupView();
		setListener();
		setupTabbar();
	}

	private void initMember() {
		actionBar = (ActionBar) findViewById(R.id.txt_sku_detail_title);
		// The hosting BaseGroup is passed to every HttpBaseTask and used for in-tab navigation.
		tabGroupSKU = (BaseGroup) getParent();
		mTabbar = (SegmentedRadioGroup) findViewById(R.id.segment_sku);
		extras = getIntent().getExtras();
		skuListItem = new ArrayList<HashMap<String, Object>>();
		sKUListView = (ListView) findViewById(R.id.sku_listview);
		poListView = (LoadMoreListView) findViewById(R.id.po_listview);
		containerListView = (LoadMoreListView) findViewById(R.id.container_listview);
		poTotalItem = (TextView) findViewById(R.id.po_total_item);
		containerTotalItem = (TextView) findViewById(R.id.container_total_item);
	}

	/**
	 * Call web service to get SKU Detail information list
	 */
	public void callGetSKUDescriptionList() {
		String url = WebServiceUrl.server_link + WebServiceUrl.SKU_getSKUDescription;

		Map<String, Object> map = new HashMap<String, Object>();
		// Bundle.getString returns null for a missing key, so both extras must be present or the
		// toString call throws.
		map.put("customerDivisionID", extras.getString("DivisionID").toString());
		map.put("SKUNum", extras.getString("SKUNum").toString());

		Gson gson = new Gson();
		String params = gson.toJson(map);
		Log.i("SKU_Detail_Activity", params);

		HttpBaseTask task = new HttpBaseTask(tabGroupSKU, url);
		task.setRequestParamValue(params);
		// Every request carries the stored session token, the device ID and a fixed device type.
		Header[] rheaders = { 
				new BasicHeader("sui_key", preference.getSessionToken()),
				new BasicHeader("device_id", DeviceInfoHelper.getDeviceID()), 
				new BasicHeader("device_type", "Android")
				};
		task.setHeaders(rheaders);
		task.execute();

		task.SetTaskListener(new TaskListener() {

			@Override
			public void didLoadDataFailed(MPError error) {
				Log.i("tag", error.getErrorDescription());
			}

			@Override
			public void didLoadDataSuccessfully(ResponseResult result) {
				try {
					jsonSKUDetail = result.getResponseResult().getJSONArray("SKUDetailList");
					// A row is added even when an entry lacks a field, so the list length always
					// equals the array length. Such a row may show blanks.
					for (int i = 0; i < jsonSKUDetail.length(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();

						try {
							JSONObject sku = jsonSKUDetail.getJSONObject(i);
							map.put("itemName", sku.getString("itemName"));
							map.put("itemValue", sku.getString("itemValue"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						skuListItem.add(map);
					}
					// itemValue is bound to the Title view and itemName to the Detail view.
					SimpleAdapter simple = new SimpleAdapter(SKU_Detail_Activity.this, skuListItem, R.layout.common_listview_item,
							new String[] { "itemValue", "itemName" },
							new int[] { R.id.Title, R.id.Detail });
					sKUListView.setAdapter(simple);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Call web service to get PO information list
	 */
	public void callGetSKUPOList(final LoadingStatus loadingStatus) {
		String url = WebServiceUrl.server_link + WebServiceUrl.SKU_getSKUPOList;

		// Created lazily. Once it is non-null, the tab is no longer reloaded when it is selected
		// again.
		if(poListItem == null)
			poListItem = new ArrayList<HashMap<String, Object>>();
		
		// Load-more keeps the current offset. Any other status resets it to 0 so the request
		// starts from the first row.
		switch (loadingStatus) {
		case STATE_LOADING_MORE:
			poListView.setIsNeedLoadMore(true);
			break;
		default:
			poListView.setIsNeedLoadMore(false);
			poPreviousCount = 0;
			break;
		}

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("customerDivisionID", extras.getString("DivisionID").toString());
		map.put("SKUNum", extras.getString("SKUNum").toString());
		// The offset goes under "previousPOCount" and the page size under "count".
		map.put("previousPOCount", poPreviousCount);
		map.put("count", SKU_PO_FETCH_COUNT);

		Gson gson = new Gson();
		String params = gson.toJson(map);

		HttpBaseTask task = new HttpBaseTask(tabGroupSKU, url);
		// Only load-more requests reach this with the flag true, because the switch above just set
		// it, so only those run with runInSilent.
		if (poListView.getIsNeedLoadMore())
			task.runInSilent = true;
		task.setRequestParamValue(params);
		Header[] rheaders = { 
				new BasicHeader("sui_key",preference.getSessionToken()),
				new BasicHeader("device_id", DeviceInfoHelper.getDeviceID()),
				new BasicHeader("device_type", "Android") 
		};
		task.setHeaders(rheaders);
		
		task.execute();

		task.SetTaskListener(new TaskListener() {

			@Override
			public void didLoadDataFailed(MPError error) {
				// After a failed load-more, the list is told the load finished so it can leave its
				// loading state. A failed first load does nothing.
				switch (loadingStatus) {
				case STATE_LOADING_MORE:
					poListView.onLoadMoreComplete();
					break;
				default:
					break;
				}
			}

			@Override
			public void didLoadDataSuccessfully(ResponseResult result) {
				try {
					// The total arrives as a string and is parsed. A non-numeric value throws
					// NumberFormatException, which this catch does not handle, though the finally
					// block still runs.
					poTotalCount = Integer.parseInt(result.getResponseResult().getString("totalPOCount"));
					jsonSKUArrayPO = result.getResponseResult().getJSONArray("SKUPOList");
					// Example with total 45 and page size 20: offset 0 becomes 20 (45 > 20), then
					// 40 (45 > 40). The third page gives 45 > 60 as false, so the offset becomes
					// 45 and load-more stops.
					if (poTotalCount > poPreviousCount + SKU_PO_FETCH_COUNT) {
						poListView.setIsNeedLoadMore(true);
						poPreviousCount = poPreviousCount + SKU_PO_FETCH_COUNT;
					} else {
						poListView.setIsNeedLoadMore(false);
						poPreviousCount = poTotalCount;
					}
					// A first load empties the rows before refreshView appends the new page.
					// Load-more keeps the earlier rows.
					switch (loadingStatus) {
					case STATE_FIRST_LOADING:
						poListItem.removeAll(poListItem);
						break;
					}
					// refreshView reads the total, offset and page array set above, so it must
					// come after them.
					refreshView("PO");
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					switch (loadingStatus) {
					case STATE_LOADING_MORE:
						poListView.onLoadMoreComplete();
						break;
					default:
						break;
					}
				}
			}
		});
	}

	/**
	 * Call web service to get Container information list
	 */
	public void callGetSKUContainerList(final LoadingStatus loadingStatus) {
		String url = WebServiceUrl.server_link + WebServiceUrl.SKU_getSKUContainerList;

		if(containerListItem == null)
			containerListItem = new ArrayList<HashMap<String, Object>>();
		
		switch (loadingStatus) {
		case STATE_LOADING_MORE:
			containerListView.setIsNeedLoadMore(true);
			break;
		default:
			containerListView.setIsNeedLoadMore(false);
			containerPreviousCount = 0;
			break;
		}

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("customerDivisionID", extras.getString("DivisionID").toString());
		map.put("SKUNum", extras.getString("SKUNum").toString());
		// The container request uses the same "previousPOCount" key for its offset.
		map.put("previousPOCount", containerPreviousCount);
		map.put("count", SKU_CONTAINER_FETCH_COUNT);

		Gson gson = new Gson();
		String params = gson.toJson(map);

		HttpBaseTask task = new HttpBaseTask(tabGroupSKU, url);
		if (containerListView.getIsNeedLoadMore())
			task.runInSilent = true;
		task.setRequestParamValue(params);
		Header[] rheaders = { 
				new BasicHeader("sui_key", preference.getSessionToken()),
				new BasicHeader("device_id", DeviceInfoHelper.getDeviceID()),
				new BasicHeader("device_type", "Android") 
		};
		task.setHeaders(rheaders);
		
		task.execute();

		task.SetTaskListener(new TaskListener() {

			@Override
			public void didLoadDataFailed(MPError error) {
				switch (loadingStatus) {
				case STATE_LOADING_MORE:
					containerListView.onLoadMoreComplete();
					break;
				default:
					break;
				}
			}

			@Override
			public void didLoadDataSuccessfully(ResponseResult result) {
				try {
					containerTotalCount = Integer.parseInt(result.getResponseResult().getString("totalCntrCount"));
					jsonSKUArrayContainer = result.getResponseResult().getJSONArray("SKUCntrList");
					// Each page is appended to the accumulated array so that its indexes stay
					// aligned with the rows in containerListItem.
					for (int i = 0; i < jsonSKUArrayContainer.length(); i++) {
						jsonSKUArrayContainerAll.put(jsonSKUArrayContainer.getJSONObject(i));
					}
					// Example with total 100 and page size 40: the offset goes 0 to 40 to 80, then
					// the third page sets it to 100 and stops load-more.
					if (containerTotalCount > containerPreviousCount + SKU_CONTAINER_FETCH_COUNT) {
						containerListView.setIsNeedLoadMore(true);
						containerPreviousCount = containerPreviousCount + SKU_CONTAINER_FETCH_COUNT;
					} else {
						containerListView.setIsNeedLoadMore(false);
						containerPreviousCount = containerTotalCount;
					}
					switch (loadingStatus) {
					case STATE_FIRST_LOADING:
						containerListItem.removeAll(containerListItem);
						break;
					}
					refreshView("CONTAINER");
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					switch (loadingStatus) {
					case STATE_LOADING_MORE:
						containerListView.onLoadMoreComplete();
						break;
					default:
						break;
					}
				}
			}
		});
	}

	/**
	 * Starts on the detail tab, showing only the SKU description list with both total labels
	 * hidden.
	 */
	private void setupTabbar() {
		// set display for sku detail page as default
		mTabbar.check(R.id.button_sku_detail);
		poTotalItem.setVisibility(View.INVISIBLE);
		containerTotalItem.setVisibility(View.INVISIBLE);
		sKUListView.setVisibility(View.VISIBLE);
		poListView.setVisibility(View.INVISIBLE);
		containerListView.setVisibility(View.INVISIBLE);
	}

	private void setupView() {
		// set SKU number as title
		actionBar.setTitle("SKU:" + extras.getString("SKUNum"));

		// Same value initMember already set.
		tabGroupSKU = (BaseGroup) this.getParent();
		// Placeholder text until the first response replaces it with a total.
		poTotalItem.setText(getString(R.string.CO_PHRASE_NO_ITEM));
		containerTotalItem.setText(getString(R.string.CO_PHRASE_NO_ITEM));
	}

	private void setListener() {

		mTabbar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each branch shows exactly one list and at most its own total label.
				if (checkedId == R.id.button_sku_detail) {
					poTotalItem.setVisibility(View.INVISIBLE);
					containerTotalItem.setVisibility(View.INVISIBLE);
					sKUListView.setVisibility(View.VISIBLE);
					poListView.setVisibility(View.INVISIBLE);
					containerListView.setVisibility(View.INVISIBLE);
				} else if (checkedId == R.id.button_sku_po) {
					poTotalItem.setVisibility(View.VISIBLE);
					containerTotalItem.setVisibility(View.INVISIBLE);
					sKUListView.setVisibility(View.INVISIBLE);
					poListView.setVisibility(View.VISIBLE);
					containerListView.setVisibility(View.INVISIBLE);
					// The list is fetched only the first time the tab is shown, while the row list
					// is still null.
					if (poListItem == null) {
						callGetSKUPOList(LoadingStatus.STATE_FIRST_LOADING);
					}
				} else if (checkedId == R.id.button_sku_container) {
					poTotalItem.setVisibility(View.INVISIBLE);
					containerTotalItem.setVisibility(View.VISIBLE);
					sKUListView.setVisibility(View.INVISIBLE);
					poListView.setVisibility(View.INVISIBLE);
					containerListView.setVisibility(View.VISIBLE);
					if (containerListItem == null) {
						callGetSKUContainerList(LoadingStatus.STATE_FIRST_LOADING);
					}
				}
			}
		});

		poListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// A position at or past the row count is the footer, so tapping it starts
						// a load-more instead of opening a row.
						if(poListItem.size() > 0 ){
							if (position < poListItem.size()) {
								Intent intent = new Intent(SKU_Detail_Activity.this, PO_List_Detail_Activity.class);
								Bundle b = new Bundle();
								b.putString("PONum",poListItem.get(position).get("PONum").toString());
								b.putString("DivisionID", extras.getString("DivisionID").toString());
								intent.putExtras(b);
								
								//goto PO tab
								TabBar_Activity tab = ((TabBar_Activity) getParent().getParent());
								tab.SwitchActivity(1);
								BaseGroup group = (BaseGroup) tab.getLocalActivityManager().getCurrentActivity();
								group.popSome("PO_List_Detail_Activity");
								group.popSome("PO_List_Activity");
								group.switchActivity("PO_List_Detail_Activity", intent,R.anim.push_left_in, R.anim.push_left_out);
							} else {
								poListView.startLoadMore();
							}
						}		
					}
				});

		poListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				callGetSKUPOList(LoadingStatus.STATE_LOADING_MORE);
			}
		});

		containerListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						if (containerListItem.size() > 0) {
							if (position < containerListItem.size()) {
								Intent intent = new Intent(
										SKU_Detail_Activity.this,
										SKU_Container_Detail_Activity.class);
								Bundle b = new Bundle();

								// If the row has no "cntrDetailList", the extra is stored as null.
								String cntrDetailListStr = null;
								try {
									cntrDetailListStr = jsonSKUArrayContainerAll
											.getJSONObject(position)
											.getJSONArray("cntrDetailList")
											.toString();
								} catch (JSONException e) {
									e.printStackTrace();
								}
								b.putString("cntrDetailList", cntrDetailListStr);
								// This extra carries the SKU number already prefixed with "SKU:".
								b.putString("SKUNum", "SKU:"+ extras.getString("SKUNum"));
								intent.putExtras(b);
								
								// Unlike the PO click, this stays in the current tab group.
								tabGroupSKU.switchActivity("SKU_Container_Detail_Activity",intent, R.anim.push_left_in, R.anim.push_left_out);
							} else {
								containerListView.startLoadMore();
							}
						}
					}
				});

		containerListView
				.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

					@Override
					public void onLoadMore() {
						callGetSKUContainerList(LoadingStatus.STATE_LOADING_MORE);
					}
				});
	}
	
	/**
	 * source must be "PO" or "CONTAINER". Any other value leaves the locals null, and the later
	 * label and adapter calls then fail.
	 */
	private void refreshView(String source) {
		int totalCount = 0;
		TextView totalItem = null;
		LoadMoreListView listView = null;
		int previousCount = 0;
		ArrayList<HashMap<String, Object>> listItem = null;
		JSONArray jsonList = null;
		String numberTitle = null;
		String numberKey = null;
		String titleListKey = null;
		SimpleAdapter itemsAdapter = null;

		if (source.equals("PO")) {
			totalCount = poTotalCount;
			totalItem = poTotalItem;
			listView = poListView;
			previousCount = poPreviousCount;
			listItem = poListItem;
			jsonList = jsonSKUArrayPO;
			numberTitle = "PO No:";
			numberKey = "PONum";
			titleListKey = "POTitleList";

			// A new adapter over the same persistent row list is set on every refresh.
			itemsAdapter = new SimpleAdapter(this, poListItem, R.layout.common_listview_with_divider_item,
					new String[] { "Image", "Title", "Detail" }, new int[] {
					R.id.Image, R.id.Title, R.id.Detail });
			poListView.setAdapter(itemsAdapter);
			
			// The footer label is kept in a field so it can be re-added after removeAllViews has
			// emptied the footer.
			txtListFooter = (TextView) poListView.mFooterView.findViewById(R.id.load_more_lab_view);
		}

		if (source.equals("CONTAINER")) {
			totalCount = containerTotalCount;
			totalItem = containerTotalItem;
			listView = containerListView;
			previousCount = containerPreviousCount;
			listItem = containerListItem;
			jsonList = jsonSKUArrayContainer;
			numberTitle = "Cntr No:";
			numberKey = "cntrNum";
			titleListKey = "cntrTitleList";
			itemsAdapter = new SimpleAdapter(this, containerListItem, R.layout.common_listview_with_divider_item,
					new String[] { "Image", "Title", "Detail" }, new int[] {
							R.id.Image, R.id.Title, R.id.Detail });
			containerListView.setAdapter(itemsAdapter);

			txtListFooter = (TextView) containerListView.mFooterView
					.findViewById(R.id.load_more_lab_view);

        }

        // Example: total 1 gives the singular item phrase, total 3 the plural, and 0 the no-item
        // phrase instead.
        String tempPre = getString(R.string.CO_PHRASE_TOTAL);
        String tempSuf = getString(R.string.CO_PHRASE_ITEM);
        if (totalCount>1){
            tempSuf = getString(R.string.CO_PHRASE_ITEMS);
        }

        String tempStr = "";
        if (totalCount>0) {
            tempStr = String.format(" %s: %d %s",tempPre,totalCount,tempSuf);
        }else{
            tempStr = getString(R.string.CO_PHRASE_NO_ITEM);
        }
        totalItem.setText(tempStr);

		try {
			// Each entry becomes a row. The title is the number prefix plus the number, and the
			// detail joins "itemName: itemValue" pairs with newlines and no trailing newline, e.g.
			// "A: 1\nB: 2".
			for (int i = 0; i < jsonList.length(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();

				map.put("Image", R.drawable.img_arrow_right);

				StringBuffer titleStr = new StringBuffer();
				String numberValue = jsonList.getJSONObject(i)
						.getString(numberKey).toString();
				titleStr = titleStr.append(numberTitle).append(numberValue);

				StringBuffer detailStr = new StringBuffer();
				JSONArray titleListArray = jsonList.getJSONObject(i)
						.getJSONArray(titleListKey);
				for (int j = 0; j < titleListArray.length(); j++) {
					detailStr = detailStr
							.append(titleListArray.getJSONObject(j)
									.getString("itemName").toString())
							.append(": ");
					detailStr = detailStr.append(titleListArray
							.getJSONObject(j).getString("itemValue").toString());
					if (j != titleListArray.length() - 1)
						detailStr = detailStr.append("\n");
				}

				map.put("Title", titleStr);
				map.put("Detail", detailStr);

				// Only PO rows keep their number, which the PO click handler reads.
				if (source.equals("PO")) {
					map.put("PONum", numberValue);
				}

				// Rows are appended to the list the adapter wraps, after any earlier pages.
				listItem.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		itemsAdapter.notifyDataSetChanged();
		if (listView.getIsNeedLoadMore()) {
			// The shown count is the offset, which already counts the rows loaded. For example, an
			// offset of 20 with a total of 45 displays 20.
			txtListFooter.setText(String.format("%s\n%s %d %s %d",getString(R.string.CO_LOADINGINDICATOR_MORE),getString(R.string.CO_LOADINGINDICATOR_SHOW),previousCount,getString(R.string.CO_LOADINGINDICATOR_OUT_OF),totalCount));
			// The label is added back only if an earlier removeAllViews removed it.
			if (listView.mFooterView.findViewById(R.id.load_more_lab_view) == null) {
				listView.mFooterView.addView(txtListFooter);
			}
		} else {
			// No more pages remain, so the footer is emptied.
			listView.mFooterView.removeAllViews();
		}
	}

}
