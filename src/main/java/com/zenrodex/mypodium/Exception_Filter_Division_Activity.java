/*
 * Shows a checklist of the divisions stored in preferences, topped by an "All" row, and pre-checks
 * rows from the JSON list passed in the intent extra "filteredDivisionList". onCreate runs
 * initMember, then setupView (action bar and rows), then setListener. Row taps go through
 * onCheckBoxClick, which keeps the "All" row consistent with the others. The submit action maps
 * checked rows back to divisions by position and hands them, as Gson JSON, to the parent tab
 * group.
 */
package com.zenrodex.mypodium;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.markupartist.android.widget.ActionBar;
import com.zenrodex.mypodium.adapter.DivisionListAdapter;
import com.zenrodex.mypodium.beans.CustomerDivision;
import com.zenrodex.mypodium.common.BaseGroup;
import com.zenrodex.mypodium.common.FlipViewBaseActivity;
import com.zenrodex.mypodium.common.OnCheckBoxClickListener;
import com.zenrodex.mypodium.utils.SharedPreferenceHelper;
import com.zenrodex.mypodium.constant.Constant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class Exception_Filter_Division_Activity extends FlipViewBaseActivity
		implements OnCheckBoxClickListener {

	/**
	 * Adapter rows: index 0 is the "All" row and index i+1 matches selectedDivisionList entry i;
	 * each map holds "ItemName" and a Boolean "ItemChecked".
	 */
	private ArrayList<HashMap<String, Object>> listItems;
	private SharedPreferenceHelper preference;
	private DivisionListAdapter listItemAdapter;
	private ListView listView;
	private BaseGroup tabGroupException;

	/**
	 * Read from preferences; its order fixes the row order and is reused at submit to turn row
	 * positions back into divisions.
	 */
	ArrayList<CustomerDivision> selectedDivisionList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exception_filter_division);
		// Set up instance state
		initMember();

		setupView();
		setListener();

	}

	private void setupActionBar() {
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);

		actionBar.addAction(new submitAction(R.drawable.ic_done));
	}

	private void initMember() {
		preference = new SharedPreferenceHelper(this);
		// The activity is expected to run inside a BaseGroup parent, which receives the result on
		// submit.
		tabGroupException = (BaseGroup) getParent();
		listView = (ListView) findViewById(R.id.divisionList);
	}

	private void setupView() {
		setupActionBar();
		setupListItems();

		// setupListItems must already have filled listItems, since the adapter is built over that
		// list.
		listItemAdapter = new DivisionListAdapter(this, listItems);
		listView.setAdapter(listItemAdapter);

	}

	private void setupListItems() {

		selectedDivisionList = preference.getSelectedDivisionList();

		JSONArray exceptionDivisionList = null;

		// A missing key, the literal "[]" or unparsable JSON all leave exceptionDivisionList null,
		// so no row, "All" included, starts checked; a parse error is only logged.
		String filteredDivisionList = getIntent().getExtras().getString(
				"filteredDivisionList");
		if (filteredDivisionList != null) {
			try {
				if (!filteredDivisionList.equals("[]"))
					exceptionDivisionList = new JSONArray(filteredDivisionList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		listItems = new ArrayList<HashMap<String, Object>>();

		// Add All Division into the main list
		HashMap<String, Object> allItem = new HashMap<String, Object>();
		allItem.put("ItemName", getString(R.string.CU_PHRASE_ALL));

		// Check if All division is selected
		if (exceptionDivisionList != null
				&& selectedDivisionList.size() == exceptionDivisionList
						.length()) {
			allItem.put("ItemChecked", true);
		} else {
			allItem.put("ItemChecked", false);
		}
		listItems.add(allItem);

		for (int i = 0; i < selectedDivisionList.size(); i++) {
			HashMap<String, Object> tempItem = new HashMap<String, Object>();
			tempItem.put("ItemName", selectedDivisionList.get(i)
					.getCustomerDivisionName());

			Boolean isfiltered = false;
			if (exceptionDivisionList != null
					&& exceptionDivisionList.length() > 0) {
				// Check if division has been selected
				for (int j = 0; j < exceptionDivisionList.length(); j++) {
					try {
						if (selectedDivisionList
								.get(i)
								.getCustomerDivisionID()
								.equals(exceptionDivisionList.getJSONObject(j)
										.get("customerDivisionID").toString())) {

							isfiltered = true;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if (isfiltered) {
				tempItem.put("ItemChecked", true);
			} else {
				tempItem.put("ItemChecked", false);
			}
			listItems.add(tempItem);
		}
	}

	private void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				onCheckBoxClick(position);
			}
		});
	}

	@Override
	public void onCheckBoxClick(int position) {
		// Tapping "All" sets every row, itself included, to the opposite of the "All" row's
		// current state.
		if (position == 0) {
			// Check "All", change the rest
			if ((Boolean) listItems.get(0).get("ItemChecked")) {
				// Select All to checked, change to unchecked
				for (int i = 0; i < listItems.size(); i++) {
					HashMap<String, Object> tempItem = listItems.get(i);
					tempItem.put("ItemChecked", false);
				}
			} else {
				// Select All to unchecked, change to checked
				for (int i = 0; i < listItems.size(); i++) {
					HashMap<String, Object> tempItem = listItems.get(i);
					tempItem.put("ItemChecked", true);
				}
			}
		} else {
			// Checking a row re-checks "All" only if every row after it is now checked; unchecking
			// any row always unchecks "All".
			if (!(Boolean) listItems.get(position).get("ItemChecked")) {
				// Select un-selected item, change to checked
				HashMap<String, Object> tempItem = listItems.get(position);
				tempItem.put("ItemChecked", true);

				boolean isAllChecked = true;
				// Starts at 1 so the "All" row does not count toward its own state.
				for (int i = 1; i < listItems.size(); i++) {
					if (!(Boolean) listItems.get(i).get("ItemChecked")) {
						isAllChecked = false;
						break;
					}
				}

				HashMap<String, Object> allItem = listItems.get(0);
				allItem.put("ItemChecked", isAllChecked);

			} else {
				// Select selected item, change to unchecked
				HashMap<String, Object> tempItem = listItems.get(position);
				tempItem.put("ItemChecked", false);

				HashMap<String, Object> allItem = listItems.get(0);
				allItem.put("ItemChecked", false);
			}
		}

		// Refresh adapter
		listItemAdapter.notifyDataSetChanged();
	}

	/**
	 * Action Bar's action button -- Confirm selected division list
	 * */
	private class submitAction extends
			ActionBar.AbstractAction {

		public submitAction(int drawable) {
			super(drawable);
		}

		@Override
		public void performAction(View view) {
			// Prepare the filtered division list
			ArrayList<CustomerDivision> filteredDivisionList = new ArrayList<CustomerDivision>();

			// Row i maps to selectedDivisionList.get(i - 1), so both lists must keep the same
			// order; checked rows 1 and 3 send divisions 0 and 2.
			for (int i = 1; i < listItems.size(); i++) {
				// Ignore the first element, "select all"
				if ((Boolean) listItems.get(i).get("ItemChecked")) {
					filteredDivisionList.add(selectedDivisionList.get(i - 1));
				}
			}

			// Only update the filtered list, if any division is selected
			if (filteredDivisionList.size() != 0) {
				// Put into Intent and set result
				Intent intent = getIntent();
				// With nothing checked the action does nothing and the screen stays open.
				// Otherwise the bundle is merged into the activity's own launch intent,
				// overwriting its "filteredDivisionList" extra.
				Bundle bundle = new Bundle();
				Gson gson = new Gson();
				String listItemString = gson.toJson(filteredDivisionList);
				bundle.putString("filteredDivisionList", listItemString);
				intent.putExtras(bundle);

				// popTop is called before the result code Code_Filter_Exception is handed to the tab
				// group, with the checked divisions as a JSON string under "filteredDivisionList".
				tabGroupException.popTop();
				tabGroupException.onActivityResult(0,
						Constant.Code_Filter_Exception, intent);
			}
		}
	}
}
