/*
 * Runs a container search form hosted inside a BaseGroup tab parent, which it uses as the context
 * for dialogs and the HTTP task and as the navigator. Users type container and BL keywords, pick a
 * discharge port in a separate activity (request code 100, answered through onTabActivityResult),
 * and set an ETA range with date-picker dialogs. The action-bar search action first checks that at
 * least one criterion is filled, then posts a JSON request to the container list service. The
 * response then opens a list, a detail view or a no-result alert. Each date label's text, not its
 * Date field, decides whether that date is sent.
 */
package com.zenrodex.mypodium;

import android.app.AlertDialog;
import android.app.Dialog;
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
import com.zenrodex.mypodium.beans.CustomerDivision;
import com.zenrodex.mypodium.common.BaseGroup;
import com.zenrodex.mypodium.common.FlipViewBaseActivity;
import com.zenrodex.mypodium.common.OnTabActivityResultListener;
import com.zenrodex.mypodium.utils.DateUtils;
import com.zenrodex.mypodium.utils.DeviceInfoHelper;
import com.zenrodex.mypodium.utils.DialogHelper;
import com.zenrodex.mypodium.utils.SharedPreferenceHelper;
import com.cytevia.euc.asynctask.HttpBaseTask;
import com.cytevia.euc.asynctask.TaskListener;
import com.cytevia.euc.beans.MPError;
import com.cytevia.euc.beans.ResponseResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;
import com.zenrodex.mypodium.constant.WebServiceUrl;

public class Container_Search_Activity extends FlipViewBaseActivity implements
		OnTabActivityResultListener {
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog.
	 */
	private final int CRITERIAINPUTALERT = 0;
	private final int DATEINPUTALERT = 1;
	private final int NOITEM_ALERT = 2;

	private String inputalerttitle;
	private String dateinputalert;
	private String criteriainputalert;
	private String noitemtitle;
	private String noitemalert;
	private String textOK;
	/**
	 * Format for the on-screen labels: two-digit day, abbreviated month name and four-digit year.
	 */
	private final String DISPLAY_DATE_FORMAT = "dd-MMM-yyyy";
	/**
	 * Request format with month first and the hour of the day ("HH"), so AM and PM times of the
	 * same clock value stay apart.
	 */
	private final String POST_DATE_FORMAT = "MM/dd/yyyy HH:mm";
	/**
	 * Sent as "count" in every search, together with "previousCntrCount" 0.
	 */
	private static final int CTN_LIST_COUNT = 20;

	/**
	 * Both stay empty until the port picker returns, so an unpicked port is sent as an empty POD.
	 */
	private String selectedPortName = "";
	private String selectedPortID = "";

	private SharedPreferenceHelper preference;
	SharedPreferenceHelper sph;

	/**
	 * Null means no date, but opening a picker seeds the field with the current time, and that
	 * value stays after Cancel, so only the label shows whether a date was confirmed.
	 */
	Date fromDate;
	Date toDate;

	EditText cntrNoText, blNoText;

	Button fromDateBtn;
	Button toDateBtn;
	TextView fromDateText;
	TextView toDateText;
	TextView dischargeportText;
	Button dischargeportBtn;

	/**
	 * Used only for getClass() when building the port-picker intent.
	 */
	public Container_Select_Port_Activity containerSelectPortActivity;

	/**
	 * The hosting parent, cast in initMember; starts the port picker, switches to the result
	 * activities and gives dialogs and the HTTP task their context.
	 */
	BaseGroup tabGroupContainer;

	JSONObject searchResult;

	String	url ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.container_search);

		// Must run before setupActionBar and setListener, which dereference the views, strings and
		// parent it assigns.
		initMember();

		setupActionBar();

		setListener();

	}

	public void initMember() {
		this.url = WebServiceUrl.server_link + WebServiceUrl.CT_getContainerList;
		this.preference = new SharedPreferenceHelper(this);
		this.sph = new SharedPreferenceHelper(this);
		this.cntrNoText = (EditText) findViewById(R.id.editCntr);
		this.blNoText = (EditText) findViewById(R.id.editBL);
		this.fromDateText = (TextView) findViewById(R.id.fromDateText);
		this.toDateText = (TextView) findViewById(R.id.toDateText);
		this.dischargeportText = (TextView) findViewById(R.id.DischargePortText);
		this.fromDateBtn = (Button) findViewById(R.id.fromDateBtn);
		this.toDateBtn = (Button) findViewById(R.id.toDateBtn);
		this.dischargeportBtn = (Button) findViewById(R.id.dischargeportBtn);
		this.containerSelectPortActivity = new Container_Select_Port_Activity();
		// Assumes the activity runs inside a BaseGroup; a parent of another type throws
		// ClassCastException here.
		this.tabGroupContainer = (BaseGroup) getParent();

		// Alert texts are loaded once here and read later by onCreateDialog.
		this.inputalerttitle = getString(R.string.CNTR_INPUTALERT_TITLE);
		this.dateinputalert = getString(R.string.CNTR_DATEINPUTALERT_MESSAGE);
		this.criteriainputalert = getString(R.string.CNTR_CRITERIAINPUTALERT_MESSAGE);
		this.noitemtitle = getString(R.string.CNTR_SEARCH_PAGE_NO_RESULT_ALERTVIEW_TITLE);
		this.noitemalert = getString(R.string.CNTR_SEARCH_PAGE_NO_RESULT_ALERTVIEW_MSG);
		this.textOK = getString(R.string.CO_PHRASE_OK);
	}

	public void setListener() {
		dischargeportBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Container_Search_Activity.this,
						containerSelectPortActivity.getClass());
				// The result comes back through onTabActivityResult, which checks this same code
				// 100.
				tabGroupContainer.startActivityForResult(intent, 100);
			}
		});
		fromDateBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HidenKeyBoard();
				DialogHelper dialogHelper = new DialogHelper();

				// The picker needs a starting date, so today is used when none is set.
				if (fromDate == null) {
					fromDate = Calendar.getInstance().getTime();
				}

				AlertDialog alertDialog = dialogHelper.datePickDialog(
						getParent(), fromDate,
						getString(R.string.CNTR_CELL_HINT_IIII)).create();
				// Clear empties both the label and the field, so no from date is sent and the
				// to-date check stops comparing against it.
				alertDialog.setButton("Clear",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								fromDateText.setText("");
								fromDate = null;
							}
						});
				alertDialog.setButton2("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// 取消就什麼事情也不做
							}
						});
				alertDialog.setButton3("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// OK keeps the picked day but takes hours, minutes and seconds
								// from the moment of the tap, so the request's HH:mm is that clock
								// time, not midnight.
								Calendar c = Calendar.getInstance();
								int hours = c.getTime().getHours();
								int minutes = c.getTime().getMinutes();
								int seconds = c.getTime().getSeconds();

								Date date = dialogHelper.calendar.getTime();
								date.setHours(hours);
								date.setMinutes(minutes);
								date.setSeconds(seconds);
								fromDate = date;
								// A non-empty label is what callGetContainerListService and the
								// search check treat as a chosen from date.
								fromDateText.setText(DateUtils.format(
										DISPLAY_DATE_FORMAT, fromDate));
							}
						});
				alertDialog.show();
			}
		});

		toDateBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HidenKeyBoard();
				DialogHelper dialogHelper = new DialogHelper();

				// Same seeding as the from picker, so the dialog opens on today when no to date is
				// set.
				if (toDate == null) {
					toDate = Calendar.getInstance().getTime();
				}

				AlertDialog alertDialog = dialogHelper.datePickDialog(
						getParent(), toDate,
						"ETA @ POD " + getString(R.string.CNTR_CELL_HINT_V))
						.create();
				alertDialog.setButton("Clear",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								toDateText.setText("");
								toDate = null;
							}
						});
				alertDialog.setButton2("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// 取消就什麼事情也不做
							}
						});
				alertDialog.setButton3("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Calendar c = Calendar.getInstance();
								int hours = c.getTime().getHours();
								int minutes = c.getTime().getMinutes();
								int seconds = c.getTime().getSeconds();

								// Both dates carry the time of their OK tap, so picking the same
								// day for both passes the check when the to tap comes later: from
								// at 10:15:00 and to at 10:16:00 compare as positive and are
								// accepted.
								Date date = dialogHelper.calendar.getTime();
								date.setHours(hours);
								date.setMinutes(minutes);
								date.setSeconds(seconds);

								// A date before fromDate is refused with the alert and leaves
								// toDate and its label as they were.
								if (fromDate != null
										&& date.compareTo(fromDate) < 0) {
									showDialog(DATEINPUTALERT);
								} else {
									toDate = date;
									toDateText.setText(DateUtils.format(
											DISPLAY_DATE_FORMAT, toDate));
								}
							}
						});
				alertDialog.show();
			}
		});
	}

	/**
	 * Every alert has a single OK button that only closes it; an unknown id yields null, and
	 * Android reuses a dialog it has already built for an id.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog;
		AlertDialog.Builder alert_builder = null;
		switch (id) {
		case CRITERIAINPUTALERT:
			alert_builder = new AlertDialog.Builder(this.tabGroupContainer);
			alert_builder.setTitle(this.inputalerttitle)
					.setMessage(this.criteriainputalert)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton(this.textOK,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							});
			dialog = alert_builder.create();
			break;
		case DATEINPUTALERT:
			alert_builder = new AlertDialog.Builder(this.tabGroupContainer);
			alert_builder.setTitle(this.inputalerttitle)
					.setMessage(this.dateinputalert)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton(this.textOK,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							});
			dialog = alert_builder.create();
			break;
		case NOITEM_ALERT:
			alert_builder = new AlertDialog.Builder(this.tabGroupContainer);
			alert_builder.setTitle(this.noitemtitle)
					.setMessage(this.noitemalert)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton(this.textOK,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							});
			dialog = alert_builder.create();
			break;
		default:
			dialog = null;
			break;

		}
		return dialog;
	}

	private void callGetContainerListService() {

		// The selected customer divisions from preferences go into the body, and Gson serialises
		// the list with the rest of the map.
		ArrayList<CustomerDivision> OrigCdList = preference
				.getSelectedDivisionList();

		Map<String, Object> m = new HashMap<String, Object>();
		m.put("customerDivisionList",OrigCdList);
		// Keywords are upper-cased for the request only; the list activity later gets the raw
		// text.
		m.put("CNTRNumKeyword", cntrNoText.getText().toString().toUpperCase());
		m.put("BLNumKeyword", blNoText.getText().toString().toUpperCase());
		m.put("POD", selectedPortID);

		// The label's text, not fromDate, decides, so an unconfirmed seeded date is never sent; in
		// that case the key carries an empty string.
		if (fromDateText.getText().toString().length() > 0) {
			m.put("fromETA",
					DateUtils.format(POST_DATE_FORMAT, fromDate));
		}else{
			m.put("fromETA","");
		}

		if (toDateText.getText().toString().length() > 0) {
			m.put("toETA",
					DateUtils.format(POST_DATE_FORMAT, toDate));
		}else{
			m.put("toETA","");
		}

		// Always a fresh search starting from a count of zero.
		m.put("previousCntrCount", 0);
		m.put("count", CTN_LIST_COUNT);

		Gson gson = new Gson();
		String params = gson.toJson(m);

		// Session token, device id and a fixed device type go in the headers, and the JSON map
		// becomes the request body.
		HttpBaseTask task = new HttpBaseTask(tabGroupContainer, url);
		task.setRequestParamValue(params);

		// set the headers
		task.setHeaders(new BasicHeader[] {
				new BasicHeader("sui_key", preference.getSessionToken()),
				new BasicHeader("device_id", DeviceInfoHelper.getDeviceID()),
				new BasicHeader("device_type", "Android") });
		// execute the task
		task.execute();

		// set the listener to receive the result of performing the json loader
		// and access the string content of the page

		task.SetTaskListener(new TaskListener() {

			// The size of cntrList picks the route: more than one opens the list, exactly one
			// opens the detail, and zero shows the no-result alert. A missing array throws
			// JSONException, which is only printed, so nothing is shown.
			public void didLoadDataSuccessfully(ResponseResult result) {
				try {
					if (result.getResponseResult().getJSONArray("cntrList")
							.length() > 1) {
						Intent intent = new Intent(
								Container_Search_Activity.this,
								Container_List_Activity.class);
						Bundle b = new Bundle();
						// The list screen gets the raw response plus the criteria as typed, with
						// dates in the same POST_DATE_FORMAT used for the request.
						b.putString("ContainerSearchResult", result
								.getResponseResult().toString());
						b.putString("CNTRNumKeyword", cntrNoText.getText()
								.toString());
						b.putString("BLNumKeyword", blNoText.getText()
								.toString());
						b.putString("POD", selectedPortID);
						if (fromDateText.getText().toString().length() > 0) {
							b.putString(
									"fromETA",
									DateUtils.format(POST_DATE_FORMAT,
											fromDate));
						}else{
							b.putString("fromETA","");
						}
						if (toDateText.getText().toString().length() > 0) {
							b.putString("toETA",
									DateUtils.format(POST_DATE_FORMAT, toDate));
						}else{
							b.putString("toETA","");
						}
						intent.putExtras(b);
						tabGroupContainer.switchActivity(
								"Container_List_Activity", intent,
								R.anim.push_left_in, R.anim.push_left_out);
					} else if (result.getResponseResult()
							.getJSONArray("cntrList").length() == 1) {
						Intent intent = new Intent(
								Container_Search_Activity.this,
								Container_Detail_Activity.class);
						Bundle b = new Bundle();
						// The detail screen needs only the single entry's cntrNum and cntrExtRef.
						b.putString("cntrNum", result.getResponseResult()
								.getJSONArray("cntrList").getJSONObject(0)
								.getString("cntrNum").toString());
						b.putString("cntrExtRef", result.getResponseResult()
								.getJSONArray("cntrList").getJSONObject(0)
								.getString("cntrExtRef").toString());
						intent.putExtras(b);
						tabGroupContainer.switchActivity(
								"Container_Detail_Activity", intent,
								R.anim.push_left_in, R.anim.push_left_out);
					} else {
						showDialog(NOITEM_ALERT);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Failures are only logged; the user gets no dialog from this path.
			public void didLoadDataFailed(MPError error) {
				Log.d("error", error.toString());
			}
		});
	}

	/**
	 * Only request code 100 with result code 100 is handled. A missing intent or extras throws
	 * inside the try, so the earlier port choice stays.
	 */
	public void onTabActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (requestCode == 100) {
			if (resultCode == 100) {
				try {
					Bundle data = intent.getExtras();
					selectedPortName = data.getString("portName");
					selectedPortID = data.getString("portID");
					dischargeportText.setText(selectedPortName);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Search needs at least one of the five inputs; the port counts through its label text, not
	 * selectedPortID.
	 */
	private class submitAction extends ActionBar.AbstractAction {
		public submitAction(int drawable) {
			super(drawable);
		}

		@Override
		public void performAction(View view) {
			HidenKeyBoard();
			if (cntrNoText.getText().length() == 0
					&& blNoText.getText().length() == 0
					&& dischargeportText.getText().length() == 0
					&& fromDateText.getText().length() == 0
					&& toDateText.getText().length() == 0) {
				showDialog(CRITERIAINPUTALERT);
			} else {
				callGetContainerListService();
			}
		}
	}

	private void setupActionBar() {
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.addAction(new submitAction(R.drawable.ic_search));
	}

	/**
	 * Uses the window token of the view focused in the tab parent, since that is the window that
	 * holds the keyboard.
	 */
	void HidenKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(tabGroupContainer.getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
