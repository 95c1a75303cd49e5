/*
 * Loads the customer list from the web service, stores it in preferences, and chooses a route from
 * how many customers and divisions come back. A single customer is selected automatically: more
 * than one division opens the division picker, exactly one fetches that division list, and none
 * turns the customer itself into its only division before the tab bar opens. Several customers are
 * sorted, split into first-letter sections and shown with a clickable A–Z index, where a row click
 * opens either the tab bar or the division picker for a result. The intent's whole flags value
 * tells first selection apart from a change of customer, and each route picks finish() or
 * exitActivity() from it.
 */
package com.zenrodex.mypodium;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenrodex.mypodium.adapter.ProgramListAdapter;
import com.zenrodex.mypodium.adapter.SeparatedListAdapter;
import com.zenrodex.mypodium.beans.Customer;
import com.zenrodex.mypodium.beans.CustomerDivision;
import com.zenrodex.mypodium.common.BaseActivity;
import com.zenrodex.mypodium.utils.DeviceInfoHelper;
import com.zenrodex.mypodium.utils.SharedPreferenceHelper;
import com.cytevia.euc.asynctask.HttpBaseTask;
import com.cytevia.euc.asynctask.TaskListener;
import com.cytevia.euc.beans.MPError;
import com.cytevia.euc.beans.ResponseResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import com.zenrodex.mypodium.constant.WebServiceUrl;
import com.zenrodex.mypodium.constant.Constant;

public class Select_Customer_Activity extends BaseActivity implements ProgramListAdapter.OnRowClickListner {
	protected static final String TAG = Select_Customer_Activity.class.getName();
	private ListView programsList;
	private LinearLayout atozList;
	/**
	 * Every customer from the response, sorted with non-A–Z names moved to the end; it is built
	 * only when the count is not one, and makeIndex reads it.
	 */
	private ArrayList<Customer> programsArrayList;
	/**
	 * Rows of the section makeIndex is building; it is replaced by a new list at each header
	 * change, so each ProgramListAdapter keeps its own list.
	 */
	private ArrayList<Customer> sectionProgramsList;
	private SeparatedListAdapter adapter;
	/**
	 * Section headers in display order; the index click handler uses their positions to find where
	 * a section starts, and makeIndex appends to it without clearing.
	 */
	private ArrayList<String> keys;
	/**
	 * Created while the field is initialised; it holds the session token and the customer and
	 * division selections that later screens read.
	 */
	private SharedPreferenceHelper preference = new SharedPreferenceHelper(this);
	private JSONArray customerDivisionList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_customer);
		initMember();
		// The list fills in later, when the task's listener receives the response.
		callGetCustomerListService();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Compares the whole flags value, so any flag other than exactly Code_Change_Customer
			// makes back call exit() instead of the default handling.
			if (getIntent().getFlags() != Constant.Code_Change_Customer) {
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
		atozList = (LinearLayout) findViewById(R.id.atozlist);
		programsList = (ListView) findViewById(R.id.programsList);
		keys = new ArrayList<String>();
		adapter = new SeparatedListAdapter(this);
	}

	private void callGetCustomerListService() {
		String url = WebServiceUrl.server_link + WebServiceUrl.CU_getCustomerList;
		HttpBaseTask getCustomerListTask = new HttpBaseTask(this, url);
		// Each request carries the session token, the device id and the device type as headers.
		getCustomerListTask.setHeaders(new Header[] { new BasicHeader("sui_key",
				preference.getSessionToken()), new BasicHeader(
				"device_id", DeviceInfoHelper.getDeviceID()),
				new BasicHeader("device_type",
						"Android") });
		getCustomerListTask.execute();
		getCustomerListTask.SetTaskListener(new TaskListener() {
			@Override
			public void didLoadDataSuccessfully(ResponseResult result) {
				try {
					JSONArray customerList = result.getResponseResult()
							.getJSONArray("customerList");
					// The whole array is saved before branching, so every route below has it
					// stored.
					preference.setAllCustomerList(customerList.toString());

					if (customerList.length() == 1) {
						preference.setSelectedCustomer(customerList
								.getJSONObject(0).getString(
										"customerID"));
						preference.setSelectedCustomerName(customerList
								.getJSONObject(0).getString(
										"customerName"));
						// The same divisionCount field picks among three routes: more than one,
						// exactly one, or fewer.
						if (customerList.getJSONObject(0).getInt(
								"divisionCount") > 1) {
							Intent intent = new Intent(
									Select_Customer_Activity.this,
									Select_Division_Activity.class);
							Bundle b = new Bundle();
							b.putString("customerID",
									customerList.getJSONObject(0)
											.getString("customerID")
											.toString());
							b.putString(
									"customerName",
									customerList
											.getJSONObject(0)
											.getString(
													"customerName")
											.toString());
							// True makes the division screen open the tab bar itself instead of
							// returning a result here.
							b.putBoolean("isSingleCustomer", true);
							intent.putExtras(b);
							// Passes Code_Change_Customer through unchanged and turns anything else
							// into Code_Select_Customer; the division screen branches on this value.
							if (getIntent().getFlags() == Constant.Code_Change_Customer) {
								intent.setFlags(Constant.Code_Change_Customer);
							} else {
								intent.setFlags(Constant.Code_Select_Customer);
							}
							startActivity(intent);
							finish();
						} else if (customerList.getJSONObject(0).getInt(
								"divisionCount") == 1) {
							// With exactly one division the list is fetched and every entry is
							// stored as selected, with no picker shown.
							callGetCustomerDivisionListService();
						} else {
							// With no divisions the all-division list is emptied and the
							// customer's own ID and name become the single selected division.
							preference.setAllDivisionList("");
							CustomerDivision division = new CustomerDivision();
							division.setCustomerDivisionID(customerList
									.getJSONObject(0).getString(
											"customerID"));
							division.setCustomerDivisionName(customerList
									.getJSONObject(0).getString(
											"customerName"));
							JSONArray ja = new JSONArray();
							ja.put(division.getJSONObject());
							preference.setSelectedDivisionList(ja.toString());
							preference.setFilteredDivisionList("");

							Intent intent = new Intent(
									Select_Customer_Activity.this,
									TabBar_Activity.class);
							startActivity(intent);
							// Only flag Code_Select_Customer finishes and only Code_Change_Customer
							// calls exitActivity(); any other flag value leaves this screen on the
							// back stack.
							if (getIntent().getFlags() == Constant.Code_Select_Customer) {
								finish();
							}
							if (getIntent().getFlags() == Constant.Code_Change_Customer) {
								exitActivity();
							}

						}

					} else {
						// Reached for any count other than one, including an empty array.
						programsArrayList = new ArrayList<Customer>();

						for (int i = 0; i < customerList.length(); i++) {
							int divisionCount = customerList.getJSONObject(i)
									.getInt("divisionCount");
							String customerName = customerList
									.getJSONObject(i)
									.getString("customerName")
									.toString();
							String customerID = customerList
									.getJSONObject(i)
									.getString("customerID")
									.toString();
							programsArrayList.add(new Customer(customerID,
									customerName, divisionCount));

						}

						// Uses Customer's natural ordering.
						Collections.sort(programsArrayList);
						// Customers not starting with A-Z are moved to the end of the list
						for (Customer p : new ArrayList<Customer>(programsArrayList)) {
							char[] index = p
									.getDisplayName().substring(0, 1)
									.toCharArray();
							if (index[0] < 'A' || index[0] > 'Z') {
								programsArrayList.remove(p);
								programsArrayList.add(
										programsArrayList.size(), p);
							}
						}

						makeIndex();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void didLoadDataFailed(MPError error) {

			}
		});
	}

	/**
	 * Sends {"customerID": ...} built from the customer stored in preferences, so the selected
	 * customer must be saved before this call. The returned array is saved as both the full and
	 * the selected division list, and the filtered list is cleared.
	 */
	public void callGetCustomerDivisionListService() {
		String url = WebServiceUrl.server_link + WebServiceUrl.CU_getCustomerDivisionList;
		HttpBaseTask getCustomerDivisionListTask = new HttpBaseTask(this, url);
		Map<String, String> map = new HashMap<String, String>();
		map.put("customerID", preference.getSelectedCustomer());
		Gson gson = new Gson();
		String params = gson.toJson(map);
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
					customerDivisionList = result.getResponseResult()
							.getJSONArray("customerDivisionList");
					preference.setAllDivisionList(customerDivisionList
							.toString());
					preference.setSelectedDivisionList(customerDivisionList
							.toString());
					preference.setFilteredDivisionList("");

					Intent intent = new Intent(Select_Customer_Activity.this,
							TabBar_Activity.class);
					startActivity(intent);
					if (getIntent().getFlags() == Constant.Code_Select_Customer) {
						finish();
					}
					if (getIntent().getFlags() == Constant.Code_Change_Customer) {
						exitActivity();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void didLoadDataFailed(MPError error) {

			}
		});
	}

	/**
	 * Walks the sorted list and starts a new section whenever the first letter changes; any first
	 * character outside A–Z maps to "#". Example: [Acme, Apex, Bolt, 3M] yields sections A (2
	 * rows), B (1) and # (1), with keys [A, B, #]. On an empty list the loop never runs and a
	 * single section with header "" and no rows is still added.
	 */
	public void makeIndex() {
		String header = "";
		sectionProgramsList = new ArrayList<Customer>();
		for (int i = 0; i < programsArrayList.size(); i++) {
			String filterHeader = programsArrayList.get(i).getDisplayName()
					.substring(0, 1);
			char[] headerArray = filterHeader.toCharArray();
			if ((headerArray[0] < 'A' || headerArray[0] > 'Z')) {
				filterHeader = "#";
			}
			// Seeding the header from the first row keeps an empty section from being emitted
			// before it.
			if (i == 0) {
				header = filterHeader;
			}

			// A header change closes the previous section under the old header before the current
			// row starts the next one.
			if (!header.equalsIgnoreCase(filterHeader)) {
				adapter.addSection(
						header,
						new ProgramListAdapter(this,
								R.layout.select_customer_list_item,
								sectionProgramsList, this));
				keys.add(header);
				header = filterHeader;
				sectionProgramsList = new ArrayList<Customer>();
				sectionProgramsList.add(programsArrayList.get(i));
			} else {
				sectionProgramsList.add(programsArrayList.get(i));
			}

		}
		// The last section is added after the loop, because the loop only closes a section once a
		// later one begins.
		adapter.addSection(header, new ProgramListAdapter(this,
				R.layout.select_customer_list_item, sectionProgramsList, this));
		keys.add(header);

		programsList.setAdapter(adapter);

		// One bold index label per section header, all with equal layout weight; the tag holds the
		// key that the click handler looks up.
		for (int i = 0; i < keys.size(); i++) {
			TextView indexGroupTextView = new TextView(this);
			indexGroupTextView.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			indexGroupTextView.setTextColor(0xFF6A737D);
			indexGroupTextView.setTextSize(12);
			indexGroupTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			indexGroupTextView.setText(keys.get(i));
			indexGroupTextView.setTag(keys.get(i));
			indexGroupTextView.setTypeface(null, Typeface.BOLD);
			indexGroupTextView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Position of a section = all rows of earlier sections plus one header per earlier section
					int totalCount = 0;
					for (int i = 0; i < keys.indexOf(v.getTag()); i++) {
						String sectionKey = keys.get(i);
						totalCount += adapter.sections.get(sectionKey).getCount();
					}
					totalCount += keys.indexOf(v.getTag());
					// indexOf returns -1 for a tag that is not found, which makes the total -1, so
					// the list falls back to the top.
					if (totalCount >= 0) {
						programsList.setSelection(totalCount);
					} else {
						programsList.setSelection(0);
					}
				}
			});
			atozList.addView(indexGroupTextView);
		}
	}

	@Override
	public void onRowClick(Customer customer) {

		if (customer.getDivisionCount() < 1) {
			preference.setSelectedCustomer(customer.getCustomerID());
			preference.setAllDivisionList("");
			CustomerDivision division = new CustomerDivision();
			division.setCustomerDivisionID(customer.getCustomerID());
			division.setCustomerDivisionName(customer.getCustomerName());
			JSONArray ja = new JSONArray();
			ja.put(division.getJSONObject());
			preference.setSelectedDivisionList(ja.toString());
			preference.setFilteredDivisionList("");
			Intent intent = new Intent(Select_Customer_Activity.this,
					TabBar_Activity.class);
			startActivity(intent);
			if (getIntent().getFlags() == Constant.Code_Select_Customer) {
				finish();
			}
			if (getIntent().getFlags() == Constant.Code_Change_Customer) {
				exitActivity();
			}
		} else {
			Intent intent = new Intent(Select_Customer_Activity.this,
					Select_Division_Activity.class);
			Bundle b = new Bundle();
			b.putString("customerID", customer.getCustomerID());
			b.putString("customerName", customer.getCustomerName());
			// False makes the division screen hand its choice back through onActivityResult
			// instead of opening the tab bar.
			b.putBoolean("isSingleCustomer", false);
			intent.putExtras(b);
			// The mode travels both as the intent flags and as the request code; the picker reads
			// the flags to choose its result code.
			if (getIntent().getFlags() == Constant.Code_Change_Customer) {
				intent.setFlags(Constant.Code_Change_Customer);
				startActivityForResult(intent, Constant.Code_Change_Customer);
			} else {
				intent.setFlags(Constant.Code_Select_Customer);
				startActivityForResult(intent, Constant.Code_Select_Customer);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Select_Division_Activity sets Code_Change_Customer or Code_Select_Customer on submit. Any
		// other result, such as leaving with back, opens nothing and keeps the customer list
		// showing.
		if (resultCode == Constant.Code_Change_Customer) {
			Intent intent = new Intent(Select_Customer_Activity.this,
					TabBar_Activity.class);
			startActivity(intent);
			exitActivity();
		}
		if (resultCode == Constant.Code_Select_Customer) {
			Intent intent = new Intent(Select_Customer_Activity.this,
					TabBar_Activity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_customer, menu);
		return true;
	}

}
