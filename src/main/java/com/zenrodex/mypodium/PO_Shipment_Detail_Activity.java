/*
 * Fetches shipment details for one PO pre-advice and shows them in an expandable list. onCreate
 * reads the pre-advice number, division ID and PO number from the intent, then posts the first two
 * as JSON to the shipment-detail service. On success, Load flattens the response into
 * listShipmentDetail, and only after that is the adapter attached to the list view. Rows come in
 * this order: a pre-advice header and its detail items, then, for each B/L, a header, its detail
 * items and its containers. A container with detail rows becomes a parent whose children come from
 * getChildList.
 */
package com.zenrodex.mypodium;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.markupartist.android.widget.ActionBar;
import com.zenrodex.mypodium.adapter.ShipmentDetailListAdapter;
import com.zenrodex.mypodium.beans.POShipmentDetail;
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
import org.json.JSONArray;
import org.json.JSONException;
import com.zenrodex.mypodium.constant.WebServiceUrl;

public class PO_Shipment_Detail_Activity extends FlipViewBaseActivity {

	private ExpandableListView shipmentListView;
	private ShipmentDetailListAdapter listShipmentDetailAdapter;

	private Bundle bundle;
	private String preAdviceNum;
	private String customerDivisionID;
	private ActionBar actionBar;
	private JSONArray shipmentDetailList;
	private JSONArray blList;
	private JSONArray blDetailList;
	private JSONArray poCntrList;
	private BaseGroup tabGroupPO;
	private SharedPreferenceHelper preference = new SharedPreferenceHelper(this);
	/**
	 * Flat row list shared by Load and the adapter. The adapter is created over it in initMember,
	 * and the list is filled later when the response arrives.
	 */
	private ArrayList<POShipmentDetail> listShipmentDetail = new  ArrayList<POShipmentDetail>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.po_shipment_detail);
		initMember();
		callGetService();
	}

	private void initMember() {
		// The extras must hold preAdviceNum, customerDivisionID and a nested bundle "extra"
		// containing PONum.
		bundle = this.getIntent().getExtras();
		preAdviceNum = bundle.getString("preAdviceNum");
		customerDivisionID = bundle.getString("customerDivisionID").toString();
		tabGroupPO = (BaseGroup) getParent();
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle("PO:"
				+ bundle.getBundle("extra").getString("PONum").toString());
		shipmentListView = (ExpandableListView) findViewById(R.id.poShipmentDetailList);
		shipmentListView.setChildDivider(getResources().getDrawable(R.color.divider));
		listShipmentDetailAdapter = new ShipmentDetailListAdapter(this,listShipmentDetail);
	}

	private void callGetService() {
		String url = WebServiceUrl.server_link + WebServiceUrl.PO_getPOShipmentDetail;
		Map<String, Object> map = new HashMap<String, Object>();
		Gson gson;
		map.put("preAdviceNum", preAdviceNum);
		map.put("customerDivisionID", customerDivisionID);
		gson = new Gson();
		String param = gson.toJson(map);

		// Uses the same session, device id and platform headers as the other service calls.
		HttpBaseTask task = new HttpBaseTask(tabGroupPO, url);
		task.setRequestParamValue(param);
		BasicHeader[] headers = new BasicHeader[3];
		headers[0] = new BasicHeader("sui_key",preference.getSessionToken());
		headers[1] = new BasicHeader("device_id",DeviceInfoHelper.getDeviceID());
		headers[2] = new BasicHeader("device_type","Android");
		task.setHeaders(headers);
		task.execute();
		task.SetTaskListener(new TaskListener() {
			public void didLoadDataSuccessfully(ResponseResult result) {
				// Load runs before setAdapter, so the adapter already sees the filled row list
				// when it is attached.
				Load(result);
				shipmentListView.setAdapter(listShipmentDetailAdapter);
			}

			// A failed request does nothing, so the list view stays empty.
			public void didLoadDataFailed(MPError error) {
			}
		});
	}

	/**
	 * Turns the nested JSON into display rows. Headers carry a title key and a null value, detail
	 * rows carry a key/value pair, and container rows may carry children.
	 */
	private void Load(ResponseResult result) {
		try {
			    POShipmentDetail posd;
			    int j;
			    shipmentDetailList = result.getResponseResult().getJSONArray("POShipmentDetailList");
			    // shipment detail for the po pre-advice.
			    posd = new POShipmentDetail();
			    posd.setKey("Pre-Advice No:" + preAdviceNum);
				posd.setHeader(true);
				posd.setValue(null);
				listShipmentDetail.add(posd);
				for (int i = 0; i < shipmentDetailList.length(); i++) {
					posd = new POShipmentDetail();
					// Each detail row takes its key from itemValue and its value from itemName.
					// The B/L and container rows below follow the same pattern.
					posd.setKey(shipmentDetailList.getJSONObject(i).getString("itemValue").toString());
					posd.setValue(shipmentDetailList.getJSONObject(i).getString("itemName").toString());
					listShipmentDetail.add(posd);
				}
				// shipment detail for each B/L.
				blList = result.getResponseResult().getJSONArray("BLs");
				for (int i = 0; i < blList.length(); i++) {
					posd = new POShipmentDetail();
					// For example, a BLNum of "X1" gives the header "B/L No.X1".
					posd.setKey("B/L No." + blList.getJSONObject(i).getString("BLNum").toString());
					posd.setHeader(true);
					posd.setValue(null);
					listShipmentDetail.add(posd);
					blDetailList = blList.getJSONObject(i).getJSONArray("BLDetailList");
					for (j = 0; j < blDetailList.length(); j++) {
						posd = new POShipmentDetail();
						posd.setKey(blDetailList.getJSONObject(j).getString("itemValue").toString());
						posd.setValue(blDetailList.getJSONObject(j).getString("itemName").toString());
						listShipmentDetail.add(posd);
					}
					// shipment detail for each container.
					poCntrList = blList.getJSONObject(i).getJSONArray("POCntrList");
					for (j = 0; j < poCntrList.length(); j++) {
						posd = new POShipmentDetail();
						posd.setKey(poCntrList.getJSONObject(j).getString( "cntrNum").toString());
						// A container row shows its container number as the key and a fixed label
						// string as the value.
						posd.setValue(this.getResources().getString(R.string.PO_SHIPEMNT_DETAIL_CONTAINER_LABLE));
						// a container with details becomes a parent holding its detail rows.
						if (poCntrList.getJSONObject(j).getJSONArray("cntrDetailList").length() > 0) {
						   posd.setFather(true);
						   // Child rows are held inside their container row and are not added to
						   // the flat list.
						   posd.setList(getChildList(poCntrList.getJSONObject(j).getJSONArray("cntrDetailList")));
						}
						// add POShipmentDetail object into list.
						 listShipmentDetail.add(posd);
					}
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the child rows for one container, each marked as a child. If an entry fails to parse,
	 * the rows built so far are returned.
	 */
	private ArrayList<POShipmentDetail> getChildList(JSONArray cntrDetailList) {
		ArrayList<POShipmentDetail> childList = new ArrayList<POShipmentDetail>();
		POShipmentDetail posd;
		try {
			for (int i = 0; i < cntrDetailList.length(); i++) {
				posd = new POShipmentDetail();
				posd.setKey(cntrDetailList.getJSONObject(i).getString("itemValue").toString());
				posd.setValue(cntrDetailList.getJSONObject(i).getString("itemName").toString());
				posd.setChild(true);
				childList.add(posd);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return childList;
	}
}
