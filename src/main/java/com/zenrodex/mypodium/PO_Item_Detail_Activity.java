/*
 * Shows the detail rows of one purchase order item. onCreate sets the action bar title and binds
 * an empty row list to the ListView through a SimpleAdapter. It then posts the item number, PO
 * number and division ID as a JSON body. When the response arrives, the listener rebuilds that
 * same row list from POItemDetailList and tells the adapter to redraw.
 */
package com.zenrodex.mypodium;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.gson.Gson;
import com.markupartist.android.widget.ActionBar;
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

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import com.zenrodex.mypodium.constant.WebServiceUrl;

public class PO_Item_Detail_Activity extends FlipViewBaseActivity {

	private BaseGroup tabGroupPO;
	private Bundle bundle;
	private ListView mItemDetailListView;
	private ActionBar actionBar;
	private SharedPreferenceHelper preference = new SharedPreferenceHelper(this);
	/**
	 * These are the backing rows for listItemDetailAdapter; the adapter holds this same list, so
	 * the view updates by changing the list and then calling notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, Object>> listItemDetail = new ArrayList<HashMap<String, Object>>();
	private SimpleAdapter listItemDetailAdapter;
	private JSONArray itemDetailList;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.po_item_detail);
		initMember();
		callGetService();
	}

	private void initMember() {
		// The launching extras must hold a nested "extra" bundle with PONum and DivisionID, plus a
		// top-level itemNum; if any key is missing, getString returns null and the toString call
		// fails.
		bundle = this.getIntent().getExtras();
		tabGroupPO = (BaseGroup) this.getParent();
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle("PO:"
				+ bundle.getBundle("extra").getString("PONum").toString());
		mItemDetailListView = (ListView) findViewById(R.id.poItemDetailList);
		// The keys Image, Title and Detail map in order to the ItemImage, Title and Detail views,
		// but the rows built below never set an Image key.
		listItemDetailAdapter = new SimpleAdapter(this, listItemDetail,
				R.layout.common_listview_item, new String[] { "Image", "Title",
						"Detail" }, new int[] { R.id.ItemImage, R.id.Title,
						R.id.Detail });
		mItemDetailListView.setAdapter(listItemDetailAdapter);

	}

	private void callGetService() {
		String url = WebServiceUrl.server_link + WebServiceUrl.PO_getPOItemDetail;

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("itemNum", bundle.getString("itemNum").toString());
		paramsMap.put("PONum", bundle.getBundle("extra").getString("PONum")
				.toString());
		paramsMap.put("customerDivisionID",
				bundle.getBundle("extra").getString("DivisionID").toString());
		Gson paramsGson = new Gson();
		String paramsString = paramsGson.toJson(paramsMap);

		HttpBaseTask sendTask = new HttpBaseTask(tabGroupPO, url);
		sendTask.setRequestParamValue(paramsString);
		// Every request in these screens carries the session token, the device ID and a fixed
		// device type as headers.
		sendTask.setHeaders(new Header[] { new BasicHeader("sui_key", preference
				.getSessionToken()), new BasicHeader("device_id",
				DeviceInfoHelper.getDeviceID()), new BasicHeader(
				"device_type", "Android") });
		sendTask.execute();
		sendTask.SetTaskListener(new TaskListener() {

			public void didLoadDataFailed(MPError error) {

			}

			public void didLoadDataSuccessfully(ResponseResult result) {
				// The list is cleared first, so each successful response replaces the rows instead
				// of adding to them.
				listItemDetail.clear();
				try {
					itemDetailList = result.getResponseResult().getJSONArray(
							"POItemDetailList");
					for (int i = 0; i < itemDetailList.length(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						// The entry's itemName goes in the Detail view and its itemValue in the
						// Title view.
						map.put("Detail", itemDetailList.getJSONObject(i)
								.getString("itemName").toString());
						map.put("Title", itemDetailList.getJSONObject(i)
								.getString("itemValue").toString());
						listItemDetail.add(map);
					}
					listItemDetailAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
