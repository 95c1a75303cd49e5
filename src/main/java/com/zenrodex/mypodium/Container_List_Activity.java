/*
 * Shows a paged list of containers from a search. The first page comes from the intent extra
 * ContainerSearchResult, and later pages of 20 come from the container list service when the list
 * asks to load more or the footer is tapped. Both paths parse totalCntrCount and cntrList, advance
 * the previousContainerCount offset and call refreshView, which appends rows to listItem behind a
 * SimpleAdapter and updates the count label and footer. Tapping a row opens
 * Container_Detail_Activity inside the parent BaseGroup with that row's cntrNum and cntrExtRef.
 */
package com.zenrodex.mypodium;

import android.content.Intent;
import android.os.Bundle;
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
import org.json.JSONObject;
import com.zenrodex.mypodium.constant.WebServiceUrl;

public class Container_List_Activity extends FlipViewBaseActivity {

	private int totalNum;
	private Bundle extras;
	String url;
	private SharedPreferenceHelper preference;
	private LoadMoreListView ContainerListView;
	private TextView ContainerListCount;
	private BaseGroup tabGroupConatainerlist;

	/**
	 * Offset of rows already loaded, sent to the service as previousCntrCount; after each page it
	 * equals the rows shown, capped at totalNum.
	 */
	private int previousContainerCount = 0;
	private static final int CTN_LIST_COUNT = 20;
	SimpleAdapter listItemAdapter;
	private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	/**
	 * Static, so it is shared by every instance and holds only the most recent page; listItem
	 * keeps the accumulated rows.
	 */
	private static JSONArray ContainerList;
	BaseGroup parent;

	/**
	 * getParent() is cast to BaseGroup, so this activity must run inside a BaseGroup, which is
	 * then used as the task context and to switch to the detail screen.
	 */
	public void initMember() {
		ContainerListView = (LoadMoreListView) findViewById(R.id.containerList);
		ContainerListCount = (TextView) findViewById(R.id.container_count);
		listItemAdapter = new SimpleAdapter(this, listItem,
				R.layout.common_listview_with_divider_item, new String[] {
						"Image", "Title", "Detail" }, new int[] { R.id.Image,
						R.id.Title, R.id.Detail });
		ContainerListView.setAdapter(listItemAdapter);

		tabGroupConatainerlist = (BaseGroup) getParent();
		extras = getIntent().getExtras();
		preference = new SharedPreferenceHelper(this);
		url = WebServiceUrl.server_link + WebServiceUrl.CT_getContainerList;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.container_list);
		initMember();
		setupViewWithIntentData();
		setListener();
	}

	@SuppressWarnings("unchecked")
	public void setupViewWithIntentData() {
		JSONObject result = null;
		try {
			// Any parse failure is caught and logged before refreshView runs, leaving the list
			// empty and the count label unset.
			result = new JSONObject(extras.getString("ContainerSearchResult"));
			totalNum = Integer.parseInt(result
					.getString("totalCntrCount"));
			ContainerList = result
					.getJSONArray("cntrList");
			// Paging step, for example with totalNum 45: offset 0 gives 45 > 20, so load more
			// stays on and the offset becomes 20; the next page gives 45 > 40, offset 40; the
			// third gives 45 > 60 false, so load more turns off and the offset becomes 45. With
			// exactly 20 results, 20 > 20 is false and no further page is requested.
			if (totalNum > previousContainerCount + CTN_LIST_COUNT) {
				ContainerListView.setIsNeedLoadMore(true);
				previousContainerCount += CTN_LIST_COUNT;
			} else {
				ContainerListView.setIsNeedLoadMore(false);
				previousContainerCount = totalNum;
			}
			refreshView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Repeats the original search criteria from the intent extras together with the selected
	 * customer divisions, adding the current offset and page size so the service returns the next
	 * page.
	 */
	public void callContainerService() {
		ArrayList<CustomerDivision> divisions = preference
				.getSelectedDivisionList();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("customerDivisionList", divisions);
		map.put("CNTRNumKeyword", extras.getString("CNTRNumKeyword"));
		map.put("BLNumKeyword", extras.getString("BLNumKeyword"));
		map.put("POD", extras.getString("POD"));
		map.put("fromETA", extras.getString("fromETA"));
		map.put("toETA", extras.getString("toETA"));
		map.put("previousCntrCount", previousContainerCount);
		map.put("count", CTN_LIST_COUNT);

		Gson gson = new Gson();
		String params = gson.toJson(map);

		HttpBaseTask task = new HttpBaseTask(tabGroupConatainerlist, url);
		task.runInSilent = true;
		task.setRequestParamValue(params);

		Header[] myHeaders = {
				new BasicHeader("sui_key", preference.getSessionToken()),
				new BasicHeader("device_id", DeviceInfoHelper
						.getDeviceID()),
				new BasicHeader("device_type", "Android") };

		task.setHeaders(myHeaders);

		task.execute();
		task.SetTaskListener(new TaskListener() {

			@Override
			public void didLoadDataFailed(MPError error) {
				// Ends the loading state without moving the offset, so the next load-more request
				// asks for the same page again.
				if (ContainerListView.getIsNeedLoadMore()) {
					ContainerListView.onLoadMoreComplete();
				}
			}

			@SuppressWarnings("unchecked")
			@Override
			public void didLoadDataSuccessfully(ResponseResult result) {

				// onLoadMoreComplete runs before parsing, so the list leaves its loading state
				// even if the parsing below throws.
				if (ContainerListView.getIsNeedLoadMore()) {
					ContainerListView.onLoadMoreComplete();
				}
				try {
					totalNum = Integer.parseInt(result.getResponseResult()
							.getString("totalCntrCount"));
					ContainerList = result.getResponseResult().getJSONArray(
							"cntrList");
					if (totalNum > previousContainerCount + CTN_LIST_COUNT) {
						ContainerListView.setIsNeedLoadMore(true);
						previousContainerCount += CTN_LIST_COUNT;
					} else {
						ContainerListView.setIsNeedLoadMore(false);
						previousContainerCount = totalNum;
					}
					refreshView();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Appends the rows of ContainerList to listItem without clearing it, so each page is added
	 * after the ones already shown; running it twice for the same page would list those rows
	 * twice.
	 */
	private void refreshView() {

		String tempPre = getString(R.string.CO_PHRASE_SEARCH_RESULTS);
		String tempSuf = getString(R.string.CO_PHRASE_ITEM);

		// A totalNum of 1 reads item, above 1 reads items, and 0 or less shows the no-item phrase
		// instead of a count.
		if (totalNum > 1) {
			tempSuf = getString(R.string.CO_PHRASE_ITEMS);
		}
		if (totalNum > 0) {
			ContainerListCount.setText(String.format(" %s: %d %s", tempPre,
				totalNum, tempSuf));
		
		}
		else
		{
		ContainerListCount.setText(getString(R.string.CO_PHRASE_NO_ITEM));
		}

		try {

			for (int i = 0; i < ContainerList.length(); i++) {

				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("Image", R.drawable.img_arrow_right);
				map.put("cntrNum", ContainerList.getJSONObject(i).getString(
						"cntrNum"));
				map.put("cntrExtRef", ContainerList.getJSONObject(i).getString(
						"cntrExtRef"));

				// The detail text has one itemName: itemValue line per title entry, with a newline
				// only between entries, so two entries give two lines and no trailing blank line.
				StringBuffer detailStr = new StringBuffer();
				JSONArray ContainerListitem = ContainerList.getJSONObject(i)
						.getJSONArray("cntrTitleList");
				for (int j = 0; j < ContainerListitem.length(); j++) {
					detailStr = detailStr
							.append(ContainerListitem.getJSONObject(j)
									.getString("itemName").toString()).append(
									": ");
					detailStr = detailStr.append(ContainerListitem
							.getJSONObject(j).getString("itemValue")
							.toString());
					if (j != ContainerListitem.length() - 1) {
						detailStr = detailStr.append("\n");
					}

				}
				// Title and cntrNum hold the same value: the adapter shows Title, and the click
				// listener reads cntrNum back.
				map.put("Title", ContainerList.getJSONObject(i).getString(
						"cntrNum"));
				map.put("Detail", detailStr);

				listItem.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		listItemAdapter.notifyDataSetChanged();

		if (ContainerListView.getIsNeedLoadMore()) {
			TextView txtListFooter = (TextView) ContainerListView.mFooterView
					.findViewById(R.id.load_more_lab_view);
			// Shows the rows loaded, which the offset already counts. For example, previous 20 of 45
			// reads 20 out of 45.
			txtListFooter.setText(String.format("%s\n%s %d %s %d",
					getString(R.string.CO_LOADINGINDICATOR_MORE),
					getString(R.string.CO_LOADINGINDICATOR_SHOW),
					previousContainerCount,
					getString(R.string.CO_LOADINGINDICATOR_OUT_OF), totalNum));
			if (ContainerListView.mFooterView
					.findViewById(R.id.load_more_lab_view) == null) {
				ContainerListView.mFooterView.addView(txtListFooter);
			}

		} else {
			// With no more pages, the footer's child views are removed, which hides the loading
			// text.
			ContainerListView.mFooterView.removeAllViews();
		}
	}


	//Set listener
	private void setListener() {
		ContainerListView
				.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
					@Override
					public void onLoadMore() {
						callContainerService();
					}
				});
		
		ContainerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A position at or past listItem.size() is the footer row, so tapping it starts
				// loading the next page instead of opening details.
				if (position < listItem.size()) {
					Intent intent = new Intent(Container_List_Activity.this,
							Container_Detail_Activity.class);
					Bundle b = new Bundle();
					b.putString("cntrNum", listItem.get(position).get("cntrNum")
							.toString());
					b.putString("cntrExtRef",
							listItem.get(position).get("cntrExtRef").toString());
					intent.putExtras(b);
					// Switches screens through the tab group, passing the tapped row's cntrNum and
					// cntrExtRef in the intent extras.
					tabGroupConatainerlist.switchActivity(
							"Container_Detail_Activity", intent,
							R.anim.push_left_in, R.anim.push_left_out);
				} else {
					ContainerListView.startLoadMore();
				}

			}
		});
		
	}

}
