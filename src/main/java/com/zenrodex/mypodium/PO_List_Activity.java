/*
 * Lists purchase orders page by page. The first page arrives as a JSON string in the launching
 * extras. Later pages are requested when the load-more list asks, using the search filters from
 * those extras and the selected divisions from preferences. Both paths read POList and
 * totalPOCount, advance previousPOCount and the load-more flag by the same rule, and call
 * refreshView, which appends the page's rows and updates the count label and footer. Tapping a PO
 * row opens its detail screen through the tab group, passing the PO's number and division ID.
 */
package com.zenrodex.mypodium;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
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

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.zenrodex.mypodium.constant.WebServiceUrl;

public class PO_List_Activity extends FlipViewBaseActivity {
	private LoadMoreListView poListView;
	private BaseGroup tabGroupPO;
	/**po list count in one page*/
	private static final int PO_LIST_COUNT = 20;
	private SharedPreferenceHelper preference = new SharedPreferenceHelper(this);
	private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	private JSONArray poList;
	private SimpleAdapter listItemAdapter;
	private Bundle extras;
	private TextView poListCount;
	/**
	 * This is the total number of matching POs reported by the server; it drives the count label,
	 * the footer text and the paging decision.
	 */
	private int totalNum;
	/**
	 * This counts the POs loaded so far and is sent as the offset of the next request; it starts
	 * at 0 and ends equal to totalNum.
	 */
	private int previousPOCount = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.po_list);
		initMember();
		setupViewWithIntentData();
		setListener();
	}

	public void initMember() {
		poListView = (LoadMoreListView) findViewById(R.id.poList);
		extras = this.getIntent().getExtras();
		tabGroupPO = (BaseGroup) this.getParent();
		poListCount = (TextView) findViewById(R.id.polist_count);
		listItemAdapter = new SimpleAdapter(PO_List_Activity.this, listItem,
				R.layout.common_listview_with_divider_item, new String[] {
						"Image", "Title", "Detail" }, new int[] { R.id.Image,
						R.id.Title, R.id.Detail });
		poListView.setAdapter(listItemAdapter);
	}

	public void setupViewWithIntentData() {
		try{
			// The extras must carry the first page as a JSON object string holding POList and
			// totalPOCount, with the count given as a string.
			JSONObject poListInfoObj = new JSONObject(extras.getString("poSearchRusult"));
			poList = poListInfoObj.getJSONArray("POList");
			totalNum = Integer.parseInt(poListInfoObj.getString("totalPOCount"));
			// Paging rule, also used in the service callback: with 45 in total, the first page
			// sets previousPOCount to 20 and keeps load-more on, and the second sets 40. The third
			// page sees that 45 > 60 is false, so it stores 45 and turns load-more off.
			if (totalNum > previousPOCount + PO_LIST_COUNT) {
				poListView.setIsNeedLoadMore(true);
				previousPOCount = previousPOCount + PO_LIST_COUNT;
			} else {
				poListView.setIsNeedLoadMore(false);
				previousPOCount = totalNum;
			}
			this.refreshView();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void callGetPOListService() {
		String url = WebServiceUrl.server_link + WebServiceUrl.PO_getPOList;

		// set customerDivisionList to para, taken from preference
		ArrayList<CustomerDivision> customerDivisionTempList = preference
				.getSelectedDivisionList();

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("customerDivisionList", customerDivisionTempList);
		paramsMap.put("PONumKeyword", extras.getString("PONumKeyword"));
		paramsMap.put("department", extras.getString("department"));
		paramsMap.put("division", extras.getString("division"));
		paramsMap.put("eventCode", extras.getString("eventCode"));
		paramsMap.put("buyerCode", extras.getString("buyerCode"));
		paramsMap.put("vendor", extras.getString("vendor"));
		// After each page, previousPOCount already counts every PO loaded, so it serves directly
		// as the next page's offset.
		paramsMap.put("previousPOCount", previousPOCount);
		paramsMap.put("count", PO_LIST_COUNT);
		Gson paramsGson = new Gson();
		String paramsString = paramsGson.toJson(paramsMap);

		HttpBaseTask sendTask = new HttpBaseTask(tabGroupPO, url);
		sendTask.runInSilent = true;
		sendTask.setRequestParamValue(paramsString);
		sendTask.setHeaders(new Header[] { new BasicHeader("sui_key", preference
				.getSessionToken()), new BasicHeader("device_id",
				DeviceInfoHelper.getDeviceID()), new BasicHeader(
				"device_type", "Android") });
		sendTask.execute();
		sendTask.SetTaskListener(new TaskListener() {
			public void didLoadDataFailed(MPError error) {
				// The footer's loading state is ended only while load-more is on, both on failure
				// and on success.
				if (poListView.getIsNeedLoadMore()) {
					poListView.onLoadMoreComplete();
				}
				Log.d("error", error.toString());
			}

			public void didLoadDataSuccessfully(ResponseResult result) {
				// The load is completed before the flag is recomputed below, so this check uses
				// the flag that started the load.
				if (poListView.getIsNeedLoadMore()) {
					poListView.onLoadMoreComplete();
				}
				try {
					poList = result.getResponseResult()
							.getJSONArray("POList");
					totalNum = Integer.parseInt(result.getResponseResult()
							.getString("totalPOCount"));
					if (totalNum > (previousPOCount + PO_LIST_COUNT)) {
						poListView.setIsNeedLoadMore(true);
						previousPOCount = previousPOCount + PO_LIST_COUNT;
					} else {
						poListView.setIsNeedLoadMore(false);
						previousPOCount = totalNum;
					}
					refreshView();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**set all view listener*/
	private void setListener() {
		poListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Positions at or past the end of listItem are not PO rows, and a tap on any of
				// them starts loading the next page.
				if (pos < listItem.size()) {
					Intent intent = new Intent(PO_List_Activity.this,
							PO_List_Detail_Activity.class);
					Bundle bundle = new Bundle();
					// The row's Title holds its PONum, and the customerDivisionID key, which the
					// adapter does not display, carries the division to the detail screen.
					bundle.putString("PONum", listItem.get(pos).get("Title")
							.toString());
					bundle.putString("DivisionID", listItem.get(pos).get(
							"customerDivisionID").toString());
					intent.putExtras(bundle);
					// Navigation goes through the parent tab group rather than startActivity, with
					// a push-left animation.
					tabGroupPO.switchActivity("PO_List_Detail_Activity", intent,
							R.anim.push_left_in, R.anim.push_left_out);
				} else {
					// more button click
					poListView.startLoadMore();
				}
			}
		});

		poListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			public void onLoadMore() {
				callGetPOListService();
			}
		});
	}

	private void refreshView() {

		// For the label, a totalNum of 1 gives the singular item string, 2 or more give the plural
		// string, and 0 shows the no-item string instead.
		String tempPre = getString(R.string.CO_PHRASE_SEARCH_RESULTS);
		String tempSuf = getString(R.string.CO_PHRASE_ITEM);
		if (totalNum > 1) {
			tempSuf = getString(R.string.CO_PHRASE_ITEMS);
		}
		if (totalNum > 0) {
			poListCount.setText(String.format(" %s: %d %s", tempPre, totalNum,
					tempSuf));
		} else {
			poListCount.setText(getString(R.string.CO_PHRASE_NO_ITEM));
		}

		try{
			// Rows are appended and never cleared, so each page adds to those already shown; with
			// 45 in total, the list grows to 20, then 40, then 45.
			for (int i = 0; i < poList.length(); i++) {
				Log.i("tag", poList.getJSONObject(i).toString());
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Every PO row shows the same arrow drawable.
				map.put("Image", R.drawable.list_cell_right_arrow_selector);
				map.put("Title", poList.getJSONObject(i).getString("PONum").toString());
				map.put("Detail", poList.getJSONObject(i).getString("PODescription").toString());
				map.put("customerDivisionID", poList.getJSONObject(i).getString("customerDivisionID").toString());
				listItem.add(map);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		listItemAdapter.notifyDataSetChanged();

		// The footer text is refreshed only while more pages remain; after the last page, all of
		// the footer's child views are removed.
		if (poListView.getIsNeedLoadMore()) {
			TextView txtListFooter = (TextView) poListView.mFooterView
					.findViewById(R.id.load_more_lab_view);
			// Shows previousPOCount, the POs already loaded, out of totalNum. For example,
			// previousPOCount 20 and totalNum 45 gives 20 of 45.
			txtListFooter.setText(String.format("%s\n%s %d %s %d",
					getString(R.string.CO_LOADINGINDICATOR_MORE),
					getString(R.string.CO_LOADINGINDICATOR_SHOW),
					previousPOCount,
					getString(R.string.CO_LOADINGINDICATOR_OUT_OF), totalNum));
			if (poListView.mFooterView
					.findViewById(R.id.load_more_lab_view) == null)
				poListView.mFooterView.addView(txtListFooter);
		} else
			poListView.mFooterView.removeAllViews();
	}
}
