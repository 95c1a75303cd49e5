/*
 * Filter screen for an exceptions list, run inside a tab group that is this activity's parent. It
 * starts from buyerCode and refType in the launching intent and from the division filter saved in
 * preferences. Divisions are picked in a child activity, whose result comes back through
 * onTabActivityResult into tempFilteredDivisionList. The reference type comes from a dialog that
 * uses cached types or fetches them from the server. Submit and Clear both pop this page and hand
 * the group an intent with buyerCode, refType and the isFiltered flag under
 * Constant.Code_Filter_Exception; Clear always sends isNeedRefresh, while Submit sends it only
 * when some filter is set.
 */
package com.zenrodex.mypodium;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.markupartist.android.widget.ActionBar;
import com.zenrodex.mypodium.common.BaseGroup;
import com.zenrodex.mypodium.common.FlipViewBaseActivity;
import com.zenrodex.mypodium.common.OnTabActivityResultListener;
import com.zenrodex.mypodium.utils.DeviceInfoHelper;
import com.zenrodex.mypodium.utils.SharedPreferenceHelper;
import com.cytevia.euc.asynctask.HttpBaseTask;
import com.cytevia.euc.asynctask.TaskListener;
import com.cytevia.euc.beans.MPError;
import com.cytevia.euc.beans.ResponseResult;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import com.zenrodex.mypodium.constant.WebServiceUrl;
import com.zenrodex.mypodium.constant.Constant;

/**
 * 过滤框页面
 */
public class Exception_Filter_Activity extends FlipViewBaseActivity implements OnTabActivityResultListener {
	private Button btnDivision;
	private Button btnRefType;
	private ActionBar actionBar;
	private SubmitAction submitAction;
	private Button tableClear;
	private Button btnClear;
	private TextView textViewShowDivision;
	private TextView textViewShowReference;
	private TextView textViewClear;
	private EditText editTextBuyerCode;
	private BaseGroup tabGroupException;
	private SharedPreferenceHelper preference;
	/**
	 * filteredDivisionList keeps the value present when the screen opened, and
	 * tempFilteredDivisionList holds pending edits; submit compares the two to decide
	 * isNeedRefresh.
	 */
	private String filteredDivisionList = "";
	private String tempFilteredDivisionList = "";
	private String refType;
	private String[] referenceTypeList;
	private String buyerCode;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exception_filter);
		initMember();
		setupView();
		setListener();

	}

	/**
	 * 初始化控件
	 */
	private void initMember() {
		btnDivision = (Button) this.findViewById(R.id.btn_division);
		btnRefType = (Button) this.findViewById(R.id.btn_reference);
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		submitAction = new SubmitAction(R.drawable.ic_submit);
		actionBar.addAction(submitAction);
		tableClear = (Button) findViewById(R.id.table_clear);
		btnClear = (Button) findViewById(R.id.btn_clear);
		textViewShowDivision = (TextView) findViewById(R.id.show_division);
		textViewShowReference = (TextView) findViewById(R.id.show_reference);
		textViewClear = (TextView) findViewById(R.id.tv_clear);
		editTextBuyerCode = (EditText) findViewById(R.id.et_buyercode);

		// The parent group switches activities, receives the results, and is the context for the
		// dialog and the HTTP task.
		tabGroupException = (BaseGroup) this.getParent();
		preference = new SharedPreferenceHelper(this);
		Gson gson = new Gson();
		// The saved divisions are turned into JSON text with Gson, the form that setShowDivision
		// parses and the division picker receives.
		if (!preference.getFilteredDivisionList().equals("[]")) {
			filteredDivisionList = gson.toJson(preference.getFilteredDivisionList());
		}
		// The pending copy starts equal to the saved one, so a submit without a new division pick
		// counts as unchanged for divisions.
		tempFilteredDivisionList = filteredDivisionList;

		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// The launching intent must carry extras with non-null buyerCode and refType, because
		// setupView calls equals on both.
		buyerCode = bundle.getString("buyerCode");
		refType = bundle.getString("refType");

	
	
	}

	/**
	 * 设置控件
	 */
	private void setupView() {
		setShowDivision(filteredDivisionList);
		textViewShowReference.setText(refType);
		editTextBuyerCode.setText(buyerCode);
		// The Clear row appears only when some filter is already set.
		if ((preference.getFilteredDivisionList() == null || preference.getFilteredDivisionList().size() == 0)
				&& (buyerCode.equals("")) && (refType.equals(""))) {
			tableClear.setVisibility(View.GONE);
			btnClear.setVisibility(View.GONE);
			textViewClear.setVisibility(View.GONE);
		} else {
			tableClear.setVisibility(View.VISIBLE);
			btnClear.setVisibility(View.VISIBLE);
			textViewClear.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置过滤框页面事件监听
	 */
	private void setListener() {
		btnDivision.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Exception_Filter_Activity.this, Exception_Filter_Division_Activity.class);
				Bundle bundle = new Bundle();
				// The picker receives the pending list, so reopening it shows picks that have not
				// been submitted.
				bundle.putString("filteredDivisionList", tempFilteredDivisionList);
				intent.putExtras(bundle);
				tabGroupException.switchActivityForResult("Exception_Filter_Division_Activity", intent,
						R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		btnRefType.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reference types are read from the preference cache; the server is called only
				// when the cache is empty, and that call fills the cache before showing the
				// dialog.
				referenceTypeList = preference.getReferenceType();
				if (referenceTypeList != null && referenceTypeList.length > 0) {
					showReferenceTypeDialog();
				} else {
					callGetReferenceTypeService();
				}
			}
		});
		// 清空过滤条件
		btnClear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buyerCode = "";
				refType = "";
				filteredDivisionList = "";
				textViewShowDivision.setText("");
				textViewShowReference.setText(refType);
				editTextBuyerCode.setText(buyerCode);
				tableClear.setVisibility(View.GONE);
				btnClear.setVisibility(View.GONE);
				textViewClear.setVisibility(View.GONE);
				// Clear empties the saved division filter at once and always reports isNeedRefresh
				// true with isFiltered false.
				preference.setFilteredDivisionList("");
				Intent intent = getIntent();
				Bundle bundle = new Bundle();
				bundle.putString("buyerCode", buyerCode);
				bundle.putString("refType", refType);
				bundle.putBoolean("isFiltered", false);
				bundle.putBoolean("isNeedRefresh", true);
				intent.putExtras(bundle);
				// Pop this page first, then send result Code_Filter_Exception with request code 0 to the
				// group.
				tabGroupException.popTop();
				tabGroupException.onActivityResult(0, Constant.Code_Filter_Exception, intent);
			}

		});
	}

	/**
	 * 调用getReferenceType，获取reference type list
	 */
	private void callGetReferenceTypeService() {
		String url = WebServiceUrl.server_link + WebServiceUrl.EX_getReferenceType;
		Map<String, Object> values = new HashMap<String, Object>();
		Gson gson = new Gson();
		String requestParamValue = gson.toJson(values);
		HttpBaseTask task = new HttpBaseTask(tabGroupException, url);

		task.setRequestParamValue(requestParamValue);
		Header[] headers = { new BasicHeader("sui_key", preference.getSessionToken()),
				new BasicHeader("device_id", DeviceInfoHelper.getDeviceID()),
				new BasicHeader("device_type", "Android") };
		task.setHeaders(headers);
		task.execute();

		task.SetTaskListener(new TaskListener() {
			@Override
			public void didLoadDataSuccessfully(ResponseResult responseResult) {
				try {
					JSONArray referenceTypeArray = responseResult.getResponseResult().getJSONArray("referenceTypeList");
					// The array size matches the server list; each entry takes that object's
					// referenceType.
					referenceTypeList = new String[referenceTypeArray.length()];
					for (int i = 0; i < referenceTypeArray.length(); i++) {
						referenceTypeList[i] = referenceTypeArray.getJSONObject(i).getString("referenceType")
								.toString();
					}
					preference.setReferenceType(referenceTypeList);
					showReferenceTypeDialog();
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

	/**
	 * Reference Type 弹出对话框
	 */
	private void showReferenceTypeDialog() {
		AlertDialog.Builder b = new AlertDialog.Builder(tabGroupException);

		b.setItems(referenceTypeList, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// A choice only changes the label; the refType field keeps the opening value so
				// submit can detect the change.
				textViewShowReference.setText(referenceTypeList[which]);
			}
		});
		b.create().show();
	}

	/**
	 * inner class 处理actionbar 事件
	 */
	private class SubmitAction extends ActionBar.AbstractAction {
		public SubmitAction(int drawable) {
			super(drawable);
		}

		@Override
		public void performAction(View view) {
			// 收起键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(textViewShowDivision.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// The pending division list is saved on every submit, even when nothing changed.
			preference.setFilteredDivisionList(tempFilteredDivisionList);
			Intent intent = getIntent();
			Bundle bundle = new Bundle();
			bundle.putString("buyerCode", editTextBuyerCode.getText().toString());
			bundle.putString("refType", textViewShowReference.getText().toString());
			// isFiltered is set when any displayed value is non-empty. isNeedRefresh is false only
			// if all three values match those at opening; for example, typing "A1" into an empty
			// buyer code makes it true. With no filter set, isNeedRefresh is not put in this
			// bundle.
			if ((!textViewShowDivision.getText().toString().equals("") || (!editTextBuyerCode.getText().toString()
					.equals("")) || (!textViewShowReference.getText().toString().equals("")))) {
				bundle.putBoolean("isFiltered", true);
				if (tempFilteredDivisionList.equals(filteredDivisionList)
						&& editTextBuyerCode.getText().toString().equals(buyerCode)
						&& textViewShowReference.getText().toString().equals(refType)) {
					bundle.putBoolean("isNeedRefresh", false);
				} else {
					bundle.putBoolean("isNeedRefresh", true);
				}
			} else {
				bundle.putBoolean("isFiltered", false);
			}
			intent.putExtras(bundle);
			tabGroupException.popTop();
			tabGroupException.onActivityResult(0, Constant.Code_Filter_Exception, intent);
		}
	}

	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
		// The child returns the chosen divisions as JSON text, which becomes the pending list and
		// is shown at once.
		tempFilteredDivisionList = data.getExtras().getString("filteredDivisionList");
		setShowDivision(tempFilteredDivisionList);
	}

	private void setShowDivision(String showDivisionTxt) {
		try {
			// Text that is not a JSON array throws JSONException, which is caught here, leaving
			// the label as it was.
			JSONArray showDivisionList = new JSONArray(showDivisionTxt);
			StringBuffer showBuffer = new StringBuffer();
			if (showDivisionList != null && showDivisionList.length() > 0) {
				for (int i = 0; i < showDivisionList.length(); i++) {
					showBuffer.append(showDivisionList.getJSONObject(i).get("customerDivisionName")).append(",");
				}
				// Removes the trailing comma; for example "North,South," becomes "North,South".
				if (showBuffer.indexOf(",") > 0) {
					showBuffer.delete(showBuffer.length() - 1, showBuffer.length());
				}
			}
			textViewShowDivision.setText(showBuffer.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
