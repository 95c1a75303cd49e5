/*
 * Lets the user pick a port from a paged server list filtered by a search keyword, and returns the
 * choice to the activity that started it. The search action clears the shared row list and
 * requests the first page. Each successful response appends one page to listItem through
 * refreshView, and previousPORTCount serves as the offset for the next request. A load-more
 * request is sent when the list's load-more listener fires or the footer row is tapped. Tapping a
 * port row puts portName and portID into the launching intent and finishes with result code 100.
 */
package com.zenrodex.mypodium;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.markupartist.android.widget.ActionBar;
import com.zenrodex.mypodium.adapter.SelectPortListAdapter;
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
import com.zenrodex.mypodium.constant.WebServiceUrl;

/**
 * 选择PORT页面
 */
public class Container_Select_Port_Activity extends Activity {
	// 加载PORT列表状态：初始加载
	private static final int STATE_FIRST_LOADING = 1; 
	// 加载PORT列表状态：加载更多
	private static final int STATE_LOADING_MORE = 2; 
	// 每次请求PORT列表单次个数
	private static final int PORT_FETCH_COUNT = 20;

	/**
	 * Provides the session token sent in the sui_key header of every port request.
	 */
	private SharedPreferenceHelper preference = new SharedPreferenceHelper(this);
	EditText inputSearchPort;
	ListView listViewPORT;
	ImageButton btnDelete;
	LoadMoreListView listViewPort;
	private SelectPortListAdapter listItemAdapter;
	/**
	 * Static, so rows survive across instances of this activity until the search action clears
	 * them.
	 */
	private static ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	// PORT个数
	private int totalPORTCount;
	// 上一次请求后PORT总数
	private int previousPORTCount = 0;
	/**
	 * Holds only the most recently received page; refreshView copies it into listItem.
	 */
	private JSONArray portList;
	// ListView布局
	TextView txtListFooter;
	ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.container_select_port);
		initMember();
		setupView();
		setListener();
	}

	/**
	 * 初始化控件
	 */
	public void initMember() {
		inputSearchPort = (EditText) findViewById(R.id.search_bar_txt_search);
		listViewPort = (LoadMoreListView) findViewById(R.id.list_port);
		btnDelete = (ImageButton) findViewById(R.id.search_bar_btn_delete);
		// The footer views are kept in fields because setupView and refreshView remove them from
		// mFooterView, and refreshView adds these same objects back.
		txtListFooter = (TextView) listViewPort.mFooterView.findViewById(R.id.load_more_lab_view);
		progressBar = (ProgressBar) listViewPort.mFooterView.findViewById(R.id.load_more_progressBar);
	}

	/**
	 * 设置控件
	 */
	private void setupView() {
		setupActionBar();
		inputSearchPort.setHint(getString(R.string.CNTR_SEARCH_PORT_TEXTFIELD_PLACEHOLDER));
		// PORT列表
		listItemAdapter = new SelectPortListAdapter(this, listItem);
		listViewPort.setAdapter(listItemAdapter);
		// The footer starts empty, so no loading row shows until a response reports that more
		// pages exist.
		listViewPort.mFooterView.removeAllViews();
	}

	/**
	 * 设置搜索按钮action bar
	 */
	private void setupActionBar() {
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.addAction(new submitAction(R.drawable.ic_search));
	}

	/**
	 * 设置select port页面监听
	 */
	public void setListener() {
		// 清空文本框内容
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputSearchPort.setText("");
			}
		});
		listViewPort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 选择列表项
				if (position < listItem.size())  {
					for (int i = 0; i < listItem.size(); i ++) {
						listItem.get(i).put("selectStatus", false);
					}
					listItem.get(position).put("selectStatus", true);
					listItemAdapter.notifyDataSetChanged();
					// The result reuses the starting intent; the "all ports" row returns an empty
					// portID.
					Intent intent = getIntent();
					Bundle data = new Bundle();
					data.putString("portName", listItem.get(position).get("portName").toString());
					data.putString("portID", listItem.get(position).get("portID").toString());
					intent.putExtras(data);
					setResult(100, intent);
					finish();
				// 加载更多
				} else {
					listViewPort.startLoadMore();
				}
			}
		});
		listViewPort.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() 
		{
			@Override
			public void onLoadMore() 
			{
				callGetPORTListService(STATE_LOADING_MORE);
			}
		});
	}


	/**
	 * 调用getport,获取PORT列表
	 * 
	 * @param state 加载更多/初次加载
	 */
	protected void callGetPORTListService(int state) {
		// Load-more keeps previousPORTCount as the offset. A first load resets it to 0 so the
		// server starts from the beginning. The load-more flag also tells the callbacks whether to
		// call onLoadMoreComplete.
		if (state == STATE_LOADING_MORE) {
			listViewPort.setIsNeedLoadMore(true);
		} else {
			previousPORTCount = 0;
			listViewPort.setIsNeedLoadMore(false);
		}
		String url = WebServiceUrl.server_link + WebServiceUrl.CT_getPort;
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("portKeyword", inputSearchPort.getText().toString());
		values.put("previousPortCount",previousPORTCount);
		values.put("count",PORT_FETCH_COUNT);
		Gson gson = new Gson();
		String requestParamValue = gson.toJson(values);
		HttpBaseTask task = new HttpBaseTask(this, url);
		// 加载更多时静默请求
		if (state == STATE_LOADING_MORE) {
			task.runInSilent = true;
		}
		task.setRequestParamValue(requestParamValue);
		Header[] headers ={
				new BasicHeader("sui_key",preference.getSessionToken()),
				new BasicHeader("device_id",DeviceInfoHelper.getDeviceID()),
				new BasicHeader("device_type","Android")};
		task.setHeaders(headers);

		task.execute();
		task.SetTaskListener(new TaskListener() 
		{
			@Override
			public void didLoadDataSuccessfully(ResponseResult responseResult) 
			{
				//加载更多中“loading...”关闭
				if(listViewPort.getIsNeedLoadMore())
				{
					listViewPort.onLoadMoreComplete();
				}

				try 
				{
					// If either field is missing, the JSONException skips refreshView, so nothing
					// is appended and previousPORTCount is unchanged.
					totalPORTCount = Integer.parseInt(responseResult.getResponseResult().getString("totalPortCount"));
					portList = responseResult.getResponseResult().getJSONArray("portList");
					//判断一页是否显示完
					if (totalPORTCount > previousPORTCount + PORT_FETCH_COUNT) {
						listViewPort.setIsNeedLoadMore(true);
						previousPORTCount += PORT_FETCH_COUNT;
					} else {
						listViewPort.setIsNeedLoadMore(false);
						previousPORTCount = totalPORTCount;
					}
					refreshView();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void didLoadDataFailed(MPError error)
			{
				//加载更多失败
				if(listViewPort.getIsNeedLoadMore())
				{
					listViewPort.onLoadMoreComplete();
				}
				Log.d("error",error.toString());
			}

		});
	}

	/**
	 * 刷新view
	 * 
	 */
	private void refreshView() {
		// 添加“全部”选项
		if (listItem.size() == 0) {
			// The "all ports" row is added only when the list is empty, which happens on the first
			// page after a search, so it always sits at index 0.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("portID", "");
			map.put("portName", getString(R.string.CNTR_CELL_ALL_PORTS));
			map.put("selectStatus", false);
			listItem.add(map);
		}
		try {
			// If an entry fails to parse, the rows added before it stay in the list.
			for (int i = 0; i < portList.length(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("portID", portList.getJSONObject(i).getString("id").toString());
				map.put("portName", portList.getJSONObject(i).getString("name").toString());
				map.put("selectStatus", false);
				listItem.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		listItemAdapter.notifyDataSetChanged();
		if (listViewPort.getIsNeedLoadMore()) 
		{
			// Shows the load-more label on one line, then "show N out of M" using the counts
			// updated in the success callback, for example 20 out of 45.
			txtListFooter.setText(String.format("%s\n%s %d %s %d", getString(R.string.CO_LOADINGINDICATOR_MORE),
					getString(R.string.CO_LOADINGINDICATOR_SHOW), previousPORTCount, getString(R.string.CO_LOADINGINDICATOR_OUT_OF),
							totalPORTCount));
			// Each footer view is re-added only when absent, so repeated pages do not add it
			// twice.
			if (listViewPort.mFooterView.findViewById(R.id.load_more_lab_view) == null) {
				listViewPort.mFooterView.addView(txtListFooter);
			}
			if (listViewPort.mFooterView.findViewById(R.id.load_more_progressBar) == null) {
				listViewPort.mFooterView.addView(progressBar);
			}
		} else {
			// 已全部加载
			listViewPort.mFooterView.removeAllViews();
		}
	}

	/**
	 * inner class 处理actionbar 事件
	 */
	private class submitAction extends ActionBar.AbstractAction {
		public submitAction(int drawable) {
			super(drawable);
		}

		@Override
		public void performAction(View view) {
			// 收起键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(inputSearchPort.getWindowToken(), 0);

			// Clearing before the first-page request makes the new results replace the old ones,
			// and the "all ports" row is added again.
			listItem.clear();
			listItemAdapter.notifyDataSetChanged();
			callGetPORTListService(STATE_FIRST_LOADING);
		}
	}
}
