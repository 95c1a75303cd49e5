/*
 * Shows the divisions of the customer named in the extras as a checklist topped by an "all" row,
 * and saves the checked ones when the done action runs. The rows come from the division-list
 * service, called in onCreate. Row 0 of listItems is the all row, and row i matches entry i-1 of
 * customerDivisionList. Checking keeps the all row in step with the division rows. On submit the
 * selection goes to preferences; the single-customer route opens the tab bar itself, and the list
 * route returns Code_Change_Customer or Code_Select_Customer, chosen from the incoming flags
 * value.
 */
package com.zenrodex.mypodium;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.markupartist.android.widget.ActionBar;
import com.zenrodex.mypodium.adapter.DivisionListAdapter;
import com.zenrodex.mypodium.common.BaseActivity;
import com.zenrodex.mypodium.common.OnCheckBoxClickListener;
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
import com.zenrodex.mypodium.constant.Constant;

public class Select_Division_Activity extends BaseActivity implements
		OnCheckBoxClickListener {
	private ListView listView;
	private DivisionListAdapter listItemAdapter;
	/**
	 * Shared with the adapter and changed in place, followed by notifyDataSetChanged, so the list
	 * object must not be replaced.
	 */
	private ArrayList<HashMap<String, Object>> listItems;
	/**
	 * Expected to carry customerID, customerName and isSingleCustomer.
	 */
	private Bundle extras;
	private JSONArray customerDivisionList;
	private SharedPreferenceHelper preference = new SharedPreferenceHelper(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_division);
		// Must run first: the action bar title and the service request read extras, and the
		// listener needs listView.
		initMember();
		setListener();
		setupActionBar();
		callGetCustomerDivisionListService();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Expects extras to be present. Back calls exit() only for the single-customer route
			// when the flag is not Code_Change_Customer.
			if (getIntent().getFlags() != Constant.Code_Change_Customer
					&& getIntent().getExtras().getBoolean("isSingleCustomer")) {
				exit();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void initMember() {
		extras = getIntent().getExtras();
		listView = (ListView) findViewById(R.id.divisionList);
		listItems = new ArrayList<HashMap<String, Object>>();
		listItemAdapter = new DivisionListAdapter(this, listItems);
		listView.setAdapter(listItemAdapter);
	}

	private void setupActionBar() {
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle(extras.getString("customerName"));
		actionBar.addAction(new submitAction(R.drawable.ic_done));
	}

	private void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A tap anywhere on a row toggles it, exactly as a checkbox click does.
				onCheckBoxClick(position);
			}
		});
	}

	private class submitAction extends ActionBar.AbstractAction {
		public submitAction(int drawable) {
			super(drawable);
		}

		@Override
		public void performAction(View view) {

			/*
			 * 記錄被打勾的Division
			 */
			JSONArray jsonArraySelectedDivision = new JSONArray();
			// Starts at 1 to skip the all row. Example: rows [All, North, South] with South
			// checked select customerDivisionList entry 1.
			for (int i = 1; i < listItems.size(); i++) {
				if ((Boolean) listItems.get(i).get("ItemChecked")) {
					try {
						jsonArraySelectedDivision
								.put(customerDivisionList.getJSONObject(i - 1));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			/*
			 * 若是無勾選division, 就不能執行下個動作
			 */
			if (jsonArraySelectedDivision.length() == 0) {
				return;
			}

			/*
			 * Save selected and all division
			 */
			preference.setSelectedCustomer(extras
					.getString("customerID"));
			preference.setAllDivisionList(customerDivisionList.toString());
			preference.setSelectedDivisionList(jsonArraySelectedDivision
					.toString());
			preference.setFilteredDivisionList("");

			/*
			 * A single customer opens the tab bar directly; otherwise the
			 * result is returned to the customer list.
			 */
			if (getIntent().getExtras().getBoolean("isSingleCustomer")) {
				if (getIntent().getFlags() == Constant.Code_Change_Customer) {
					Intent intent = new Intent(Select_Division_Activity.this,
							TabBar_Activity.class);
					startActivity(intent);
					exitActivity();
				} else {
					Intent intent = new Intent(Select_Division_Activity.this,
							TabBar_Activity.class);
					startActivity(intent);
					finish();
				}
			} else {
				if (getIntent().getFlags() == Constant.Code_Change_Customer) {
					setResult(Constant.Code_Change_Customer);
				} else {
					setResult(Constant.Code_Select_Customer);
				}
				finish();
			}
		}
	}

	private void callGetCustomerDivisionListService() {
		String url = WebServiceUrl.server_link + WebServiceUrl.CU_getCustomerDivisionList;
		Map<String, String> map = new HashMap<String, String>();
		Log.d("customerID",
				extras.getString("customerID"));
		map.put("customerID",
				extras.getString("customerID"));
		Gson gson = new Gson();
		String params = gson.toJson(map);
		HttpBaseTask getCustomerDivisionListTask = new HttpBaseTask(this, url);
		getCustomerDivisionListTask.setRequestParamValue(params);
		getCustomerDivisionListTask.setHeaders(new Header[] { new BasicHeader("sui_key",
				preference.getSessionToken()), new BasicHeader(
				"device_id", DeviceInfoHelper.getDeviceID()),
				new BasicHeader("device_type",
						"Android") });
		getCustomerDivisionListTask.execute();
		getCustomerDivisionListTask.SetTaskListener(new TaskListener() {
			@Override
			public void didLoadDataSuccessfully(ResponseResult result) {
				try {
					// Clearing first keeps a repeated response from duplicating rows.
					listItems.clear();
					customerDivisionList = result.getResponseResult()
							.getJSONArray("customerDivisionList");

					// The all row always comes first and starts unchecked, so division rows begin
					// at position 1.
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("ItemName", getString(R.string.CU_PHRASE_ALL));
					map.put("ItemChecked", false);
					listItems.add(map);

					for (int i = 0; i < customerDivisionList.length(); i++) {
						map = new HashMap<String, Object>();
						map.put("ItemName",
								customerDivisionList.getJSONObject(i)
										.getString(
												"customerDivisionName")
										.toString());
						map.put("ItemChecked", false);
						listItems.add(map);
					}

					listItemAdapter.notifyDataSetChanged();

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void didLoadDataFailed(MPError error) {
				Log.d("error", error.toString());

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_customer, menu);
		return true;
	}

	@Override
	public void onCheckBoxClick(int position) {

		/*
		 * 全選則打勾
		 */
		if (position == 0) {
			// Tapping the all row sets every row, itself included, to the opposite of its own
			// current state; with no divisions only the all row changes, and submit then finds
			// nothing to save.
			if ((Boolean) listItems.get(0).get("ItemChecked")) {
				for (int i = 0; i < listItems.size(); i++) {
					listItems.get(i).put("ItemChecked", false);
				}
			} else {
				for (int i = 0; i < listItems.size(); i++) {
					listItems.get(i).put("ItemChecked", true);
				}
			}
		}

		/*
		 * 點選 customerDivision 後, 若全勾選就連帶全選一起打勾.
		 */
		else {
			// Checking a division checks the all row only when no division row remains unchecked.
			// Example: in [All, North, South] with North checked, tapping South checks All.
			// Unchecking any division always clears the all row.
			if (!(Boolean) listItems.get(position).get("ItemChecked")) {
				listItems.get(position).put("ItemChecked", true);
				boolean isHasUncheckedDivision = false;

				for (int i = 1; i < listItems.size(); i++) {
					if (!(Boolean) listItems.get(i).get("ItemChecked")) {
						isHasUncheckedDivision = true;
						break;
					}
				}

				if (isHasUncheckedDivision) {
					listItems.get(0).put("ItemChecked", false);
				} else {
					listItems.get(0).put("ItemChecked", true);
				}
			} else {
				listItems.get(position).put("ItemChecked", false);
				listItems.get(0).put("ItemChecked", false);
			}
		}
		listItemAdapter.notifyDataSetChanged();
	}
}
