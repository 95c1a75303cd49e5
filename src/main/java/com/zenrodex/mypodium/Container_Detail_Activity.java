/*
 * Shows the detail of one container fetched from a web service and, when the user may edit it,
 * lets them set six milestone dates and post the record back. onCreate reads the container number
 * and external reference from the intent, then posts them with session headers. A successful reply
 * decides editability, builds the row maps and a ContainerDetals model in loadData, and hands both
 * to the list adapter. Tapping an editable date row opens a date/time dialog that writes into a
 * shared calendar field, with position, txtLabel, txtValue and dialogView recording which row it
 * edits. OK and Clear update both the model and the row map; the submit action converts the
 * remaining dates to upload format and sends the model.
 */
package com.zenrodex.mypodium;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.markupartist.android.widget.ActionBar;
import com.zenrodex.mypodium.adapter.ContainerDetailAdapter;
import com.zenrodex.mypodium.beans.ContainerDetals;
import com.zenrodex.mypodium.common.BaseGroup;
import com.zenrodex.mypodium.common.FlipViewBaseActivity;
import com.zenrodex.mypodium.utils.DateUtils;
import com.zenrodex.mypodium.utils.DeviceInfoHelper;
import com.zenrodex.mypodium.utils.SharedPreferenceHelper;
import com.cytevia.euc.asynctask.HttpBaseTask;
import com.cytevia.euc.asynctask.TaskListener;
import com.cytevia.euc.beans.MPError;
import com.cytevia.euc.beans.ResponseResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import com.zenrodex.mypodium.constant.WebServiceUrl;

public class Container_Detail_Activity extends FlipViewBaseActivity {
    
    /**
     * Titled with the container number; gains a submit action only after a reply that makes the
     * screen editable.
     */
    private ActionBar actionBar;
    /**
     * The fetch request built in callContainerService; updates use a separate local task.
     */
    public HttpBaseTask task;
    public String url;
    /**
     * Read from the intent in init and copied into the model in loadData, so the update body
     * carries the same identifiers as the fetch.
     */
    private String cntrNum;
    private String cntrExtRef;
    /**
     * Captured in initMember; callContainerService reads its request keys from here, so initMember
     * has to run before it.
     */
    private Bundle extras;

    /**
     * Server milestones shown as rows that never open the picker.
     */
    private JSONArray milestoneList;

    private ListView list_container_detail_milestones;

    private SharedPreferenceHelper preference;
    private ContainerDetailAdapter containerAdapter;

    /**
     * Non-null from creation in dateTimePickDialog until one of its three buttons or Back runs;
     * onConfigurationChanged uses that to tell whether a picker is open.
     */
    private AlertDialog alertDialog;
    /**
     * Row view the picker was opened from, kept so the picker can be rebuilt after a rotation.
     */
    private View dialogView;

    /**
     * Localized headers loaded in loadData; rows are told apart only by comparing their visible
     * label text with these strings.
     */
    private String dcAppointmentDateLabel;
    private String estDeliveryDateLabel;
    private String inlandTruckerDeliveryDateLabel;
    private String inWarehouseDateLabel;
    private String emptyCntrAtDCDateLabel;
    private String emptyReturnDateLabel;
    private String warehouseLabel;
    private String truckerLabel;

    /**
     * Model sent on submit. Date fields start as the server's strings, OK replaces one with
     * uploadDateFormat text, Clear sets it to "", and setTimeFormat converts the rest just before
     * upload.
     */
    private ContainerDetals containerDetals;

    /**
     * Row maps backing the adapter; position indexes into this list.
     */
    private List<Map<String, String>> listData;

    /**
     * Points at one of the six milestone calendars (the same object, not a copy), so every picker
     * change lands directly in that milestone's Calendar.
     */
    private Calendar calendar;
    /**
     * Each is null until its empty row is first tapped, and Clear sets it back to null so the next
     * tap on that empty row starts from the current time.
     */
    private Calendar dcCalendar;
    private Calendar edCalendar;
    private Calendar itdCalendar;
    private Calendar iwCalendar;
    private Calendar ecaCalendar;
    private Calendar erCalendar;
    /**
     * Label of the last tapped row, used as the picker's title.
     */
    private String dateTitle = "";

    /**
     * Parent activity, the context for the update request; the cast in init requires this activity
     * to run inside a BaseGroup.
     */
    private BaseGroup tabBaseGroup;

    /**
     * Display pattern uses a 12-hour clock with AM/PM, upload pattern a 24-hour clock: hour 14,
     * minute 5 shows as "02:05 PM" and uploads as "14:05".
     */
    private String dateFormat = "dd-MMM-yyyy hh:mm a";
    private String uploadDateFormat = "MM/dd/yyyy HH:mm";
    public static final String itemName = "fatherAccount";
    public static final String itemValue = "childAccount";

    /**
     * Set each time the picker opens; the dialog's button handlers read these rather than their
     * own arguments.
     */
    private TextView txtValue;
    private TextView txtLabel;
    private int position;

    /**
     * Becomes true only when the user has update permission and the reply marks the container as
     * trucking; passed to the adapter when it is built.
     */
    private boolean canEdit = false;

    /**
     * Sets the preference helper and extras used by the request, so it runs first in init.
     */
    public void initMember() {
        preference = new SharedPreferenceHelper(this);
        extras = getIntent().getExtras();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_detail);

        // init must assign the list view before the request, because the reply handler uses it.
        init();

        callContainerService();

    }

    private void init() {
        initMember();

        Intent intent = getIntent();
        tabBaseGroup = (BaseGroup) getParent();

        cntrNum = intent.getStringExtra("cntrNum");
        cntrExtRef = intent.getStringExtra("cntrExtRef");

        actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.setTitle((String) getIntent().getExtras().getSerializable("cntrNum"));

        list_container_detail_milestones = (ListView) findViewById(R.id.list_container_detail_milestones);

    }

    /**
     * Each call adds one more submit action when canEdit is true.
     */
    private void setupActionBar() {
        if (canEdit) {
            actionBar.addAction(new SubmitAction(R.drawable.ic_submit));
        }
    }

    /**
     * Posts a JSON object holding cntrExtRef and cntrNum from the intent extras.
     */
    private void callContainerService() {
        // request json
        Map<String, Object> cntrMap = new HashMap<String, Object>();
        cntrMap.put("cntrExtRef", extras.getString("cntrExtRef"));
        cntrMap.put("cntrNum", extras.getString("cntrNum"));
        Gson gson = new Gson();
        String params = gson.toJson(cntrMap);

        url = WebServiceUrl.server_link + WebServiceUrl.CT_getContainerDetail;
        task = new HttpBaseTask(getParent(), url);
        task.setRequestParamValue(params);
        // Session token, device id and platform; the update request sends the same three headers.
        Header[] header = { new BasicHeader("sui_key", preference.getSessionToken()),
                new BasicHeader("device_id", DeviceInfoHelper.getDeviceID()),
                new BasicHeader("device_type", "Android") };
        task.setHeaders(header);

        task.SetTaskListener(new TaskListener() {
            // Starts false and becomes true only when the reply's isTrucking string equals "true",
            // ignoring case.
            boolean isTrucking = false;

            @Override
            public void didLoadDataSuccessfully(ResponseResult result) {
                try {
                    list_container_detail_milestones.setVisibility(View.VISIBLE);
                    // A missing isTrucking key makes getString throw, which skips permission,
                    // action bar and list loading, leaving the list visible but without an
                    // adapter.
                    if (result.getResponseResult().getString("isTrucking").equalsIgnoreCase("true")) {
                        isTrucking = true;
                    }
                    if (preference.getContainerUpdatePermission()) {
                        if (isTrucking) {
                            canEdit = true;
                        }
                    }

                    // Runs before loadListView so the adapter is built with the final canEdit
                    // value.
                    setupActionBar();

                    loadListView(result);

                } catch (Exception e) {
                }

            }

            // A failed fetch leaves the screen unchanged.
            @Override
            public void didLoadDataFailed(MPError error) {

            }

        });
        task.execute();
    }

    private void callUpdateContainerService() {
        String url = WebServiceUrl.server_link + WebServiceUrl.CT_updateContainer;
        HttpBaseTask replyTask = new HttpBaseTask(tabBaseGroup, url);

        // Rewrites the model's date fields in place before Gson serializes it.
        setTimeFormat();

        Gson gson = new Gson();
        String paramsSting = gson.toJson(containerDetals);
        replyTask.setRequestParamValue(paramsSting);
        Header[] header = { new BasicHeader("sui_key", preference.getSessionToken()),
                new BasicHeader("device_id", DeviceInfoHelper.getDeviceID()),
                new BasicHeader("device_type", "Android") };
        replyTask.setHeaders(header);

        replyTask.execute();
        // Both outcomes are reported to the user in a dialog with a localized message.
        replyTask.SetTaskListener(new TaskListener() {
            @Override
            public void didLoadDataSuccessfully(ResponseResult result) {
                showAlertDialog(getString(R.string.CNTR_UPDATE_SUCCESS_ALERT_MESSAGE));
            }

            @Override
            public void didLoadDataFailed(MPError error) {
                showAlertDialog(getString(R.string.CNTR_UPDATE_FAIL_ALERT_MESSAGE));
            }
        });
    }

    private void loadListView(ResponseResult result) throws JSONException {
        // Java evaluates loadData(result) before reading containerDetals, so the adapter gets the
        // model that call has just created.
        containerAdapter = new ContainerDetailAdapter(this, loadData(result), containerDetals, canEdit);
        list_container_detail_milestones.setAdapter(containerAdapter);
        list_container_detail_milestones.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView blNoValue = (TextView) view.findViewById(R.id.container_detail_list_blnovalue);

                // Rows that contain the blNoValue view never open the picker.
                if (blNoValue == null) {
                    TextView txtLabel = (TextView) view.findViewById(R.id.container_detail_listitem_Label);
                    TextView txtValue = (TextView) view.findViewById(R.id.container_detail_listitem_Value);

                    String strLabel = txtLabel.getText().toString();

                    dateTitle = strLabel;

                    String strValue = txtValue.getText().toString();

                    // Each branch below either parses a non-empty row text with dateFormat into a
                    // fresh Calendar or, for an empty row, reuses that milestone's calendar,
                    // creating one at the current time if it is null. A label that matches none of
                    // the six leaves calendar as the previous tap set it.
                    if (strLabel.equals(dcAppointmentDateLabel)) {
                        if (!strValue.equals("")) {
                            Date date = DateUtils.parse(dateFormat, txtValue.getText().toString());
                            Calendar c = Calendar.getInstance();
                            c.setTime(date);
                            dcCalendar = c;
                        } else {
                            if (dcCalendar == null) {
                                dcCalendar = Calendar.getInstance();
                            }
                        }
                        calendar = dcCalendar;
                    }
                    if (strLabel.equals(estDeliveryDateLabel)) {
                        if (!strValue.equals("")) {
                            Date date = DateUtils.parse(dateFormat, txtValue.getText().toString());
                            Calendar c = Calendar.getInstance();
                            c.setTime(date);
                            edCalendar = c;
                        } else {
                            if (edCalendar == null) {
                                edCalendar = Calendar.getInstance();
                            }
                        }
                        calendar = edCalendar;
                    }

                    if (strLabel.equals(inlandTruckerDeliveryDateLabel)) {
                        if (!strValue.equals("")) {
                            Date date = DateUtils.parse(dateFormat, txtValue.getText().toString());
                            Calendar c = Calendar.getInstance();
                            c.setTime(date);
                            itdCalendar = c;
                        } else {
                            if (itdCalendar == null) {
                                itdCalendar = Calendar.getInstance();
                            }
                        }
                        calendar = itdCalendar;
                    }
                    if (strLabel.equals(inWarehouseDateLabel)) {
                        if (!strValue.equals("")) {
                            Date date = DateUtils.parse(dateFormat, txtValue.getText().toString());
                            Calendar c = Calendar.getInstance();
                            c.setTime(date);
                            iwCalendar = c;
                        } else {
                            if (iwCalendar == null) {
                                iwCalendar = Calendar.getInstance();
                            }
                        }
                        calendar = iwCalendar;
                    }
                    if (strLabel.equals(emptyCntrAtDCDateLabel)) {
                        if (!strValue.equals("")) {
                            Date date = DateUtils.parse(dateFormat, txtValue.getText().toString());
                            Calendar c = Calendar.getInstance();
                            c.setTime(date);
                            ecaCalendar = c;
                        } else {
                            if (ecaCalendar == null) {
                                ecaCalendar = Calendar.getInstance();
                            }
                        }
                        calendar = ecaCalendar;
                    }
                    if (strLabel.equals(emptyReturnDateLabel)) {
                        if (!strValue.equals("")) {
                            Date date = DateUtils.parse(dateFormat, txtValue.getText().toString());
                            Calendar c = Calendar.getInstance();
                            c.setTime(date);
                            erCalendar = c;
                        } else {
                            if (erCalendar == null) {
                                erCalendar = Calendar.getInstance();
                            }
                        }
                        calendar = erCalendar;
                    }

                    ImageView imgHasDialog = (ImageView) view.findViewById(R.id.container_detail_listitem_moreimg);
                    // Whether the picker opens depends on the adapter showing this image, not on
                    // the label matches above.
                    if (null == imgHasDialog || imgHasDialog.getVisibility() == View.GONE) {
                        return;
                    } else {
                        dateTimePickDialog(view, position);
                        alertDialog.show();
                    }
                }
            }
        });
    }

    /**
     * Labels are loaded first because the rows built here and the later click matching both use
     * them.
     */
    private List<Map<String, String>> loadData(ResponseResult result) throws JSONException {
        dcAppointmentDateLabel = getString(R.string.CNTR_DETAILPAGE_MILESTONE_HEADER0);
        estDeliveryDateLabel = getString(R.string.CNTR_DETAILPAGE_MILESTONE_HEADER1);
        inlandTruckerDeliveryDateLabel = getString(R.string.CNTR_DETAILPAGE_MILESTONE_HEADER2);
        inWarehouseDateLabel = getString(R.string.CNTR_DETAILPAGE_MILESTONE_HEADER3);
        emptyCntrAtDCDateLabel = getString(R.string.CNTR_DETAILPAGE_MILESTONE_HEADER4);
        emptyReturnDateLabel = getString(R.string.CNTR_DETAILPAGE_MILESTONE_HEADER5);
        warehouseLabel = getString(R.string.CNTR_DETAILPAGE_INFORMATION_HEADER0);
        truckerLabel = getString(R.string.CNTR_DETAILPAGE_INFORMATION_HEADER1);

        containerDetals = new ContainerDetals();
        containerDetals.setCntrNum(cntrNum);
        containerDetals.setCntrExtRef(cntrExtRef);
        // JSONObject.getString throws for any missing key, which aborts loadData and the rest of
        // the reply handler.
        containerDetals.setDcAppointmentDate(result.getResponseResult().getString("DCAppointmentDate"));
        containerDetals.setEstDeliveryDate(result.getResponseResult().getString("estDeliveryDate"));
        containerDetals.setInlandTruckerDeliveryDate(result.getResponseResult().getString("inlandTruckerDeliveryDate"));
        containerDetals.setInWarehouseDate(result.getResponseResult().getString("inWarehouseDate"));
        containerDetals.setEmptyCntrAtDCDate(result.getResponseResult().getString("emptyCntrAtDCDate"));
        containerDetals.setEmptyReturnDate(result.getResponseResult().getString("emptyReturnDate"));
        containerDetals.setWarehouse(result.getResponseResult().getString("warehouse"));
        containerDetals.setTrucker(result.getResponseResult().getString("trucker"));

        // Row order is header, BLs row, header, server milestones, six editable dates, header,
        // warehouse, trucker. With two server milestones, the DC appointment row sits at index 5.
        listData = new ArrayList<Map<String, String>>();

        Map<String, String> mapLabel;
        mapLabel = new LinkedHashMap<String, String>();
        mapLabel.put("labelValue", getString(R.string.CNTR_DETAILPAGE_TABLEVIEW_HEADER0));
        listData.add(mapLabel);

        Map<String, String> blRow = new LinkedHashMap<String, String>();
        blRow.put("blNoValue", result.getResponseResult().getString("BLs"));
        listData.add(blRow);

        Map<String, String> mapMilstone;
        mapMilstone = new LinkedHashMap<String, String>();
        mapMilstone.put("labelValue", getString(R.string.CNTR_DETAILPAGE_TABLEVIEW_HEADER1));
        listData.add(mapMilstone);

        try {
            milestoneList = result.getResponseResult().getJSONArray("milestoneList");
        } catch (JSONException e) {
            e.printStackTrace();
            // Without a milestone array the detail is listed with no milestone rows.
            milestoneList = new JSONArray();
        }

        for (int i = 0; i < milestoneList.length(); i++) {
            // A malformed milestone entry is skipped while the remaining entries are still listed.
            try {
                Map<String, String> milestoneMap;
                milestoneMap = new LinkedHashMap<String, String>();
                milestoneMap.put("itemName", milestoneList.getJSONObject(i).getString("itemName"));
                milestoneMap.put("itemValue", milestoneList.getJSONObject(i).getString("itemValue"));
                // A flag the adapter reads: server milestones get "0", while the editable dates
                // and the two information rows get "1".
                milestoneMap.put("haveImg", "0");
                listData.add(milestoneMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Map<String, String> dcAppointmentDateRow = new LinkedHashMap<String, String>();
        dcAppointmentDateRow.put("itemName", dcAppointmentDateLabel);
        dcAppointmentDateRow.put("itemValue", containerDetals.getDcAppointmentDate());
        dcAppointmentDateRow.put("haveImg", "1");
        listData.add(dcAppointmentDateRow);

        Map<String, String> estDeliveryDateRow = new LinkedHashMap<String, String>();
        estDeliveryDateRow.put("itemName", estDeliveryDateLabel);
        estDeliveryDateRow.put("itemValue", containerDetals.getEstDeliveryDate());
        estDeliveryDateRow.put("haveImg", "1");
        listData.add(estDeliveryDateRow);

        Map<String, String> inlandTruckerDeliveryDateRow = new LinkedHashMap<String, String>();
        inlandTruckerDeliveryDateRow.put("itemName", inlandTruckerDeliveryDateLabel);
        inlandTruckerDeliveryDateRow.put("itemValue", containerDetals.getInlandTruckerDeliveryDate());
        inlandTruckerDeliveryDateRow.put("haveImg", "1");
        listData.add(inlandTruckerDeliveryDateRow);

        Map<String, String> inWarehouseDateRow = new LinkedHashMap<String, String>();
        inWarehouseDateRow.put("itemName", inWarehouseDateLabel);
        inWarehouseDateRow.put("itemValue", containerDetals.getInWarehouseDate());
        inWarehouseDateRow.put("haveImg", "1");
        listData.add(inWarehouseDateRow);

        Map<String, String> emptyCntrAtDCDateRow = new LinkedHashMap<String, String>();
        emptyCntrAtDCDateRow.put("itemName", emptyCntrAtDCDateLabel);
        emptyCntrAtDCDateRow.put("itemValue", containerDetals.getEmptyCntrAtDCDate());
        emptyCntrAtDCDateRow.put("haveImg", "1");
        listData.add(emptyCntrAtDCDateRow);

        Map<String, String> emptyReturnDateRow = new LinkedHashMap<String, String>();
        emptyReturnDateRow.put("itemName", emptyReturnDateLabel);
        emptyReturnDateRow.put("itemValue", containerDetals.getEmptyReturnDate());
        emptyReturnDateRow.put("haveImg", "1");
        listData.add(emptyReturnDateRow);

        Map<String, String> mapimformation;
        mapimformation = new LinkedHashMap<String, String>();
        mapimformation.put("labelValue", getString(R.string.CNTR_DETAILPAGE_TABLEVIEW_HEADER2));
        listData.add(mapimformation);

        Map<String, String> warehouseRow = new LinkedHashMap<String, String>();
        warehouseRow.put("itemName", warehouseLabel);
        warehouseRow.put("itemValue", containerDetals.getWarehouse());
        warehouseRow.put("haveImg", "1");
        // Only the warehouse and trucker rows carry an editText key.
        warehouseRow.put("editText", "");
        listData.add(warehouseRow);

        Map<String, String> truckerRow = new LinkedHashMap<String, String>();
        truckerRow.put("itemName", truckerLabel);
        truckerRow.put("itemValue", containerDetals.getTrucker());
        truckerRow.put("haveImg", "1");
        truckerRow.put("editText", "");
        listData.add(truckerRow);
        return listData;
    }

    public void DisplayToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Cleared dates stay "" and are sent empty; each other date passes through toUploadFormat.
     */
    private void setTimeFormat() {
        if (!containerDetals.getDcAppointmentDate().equals("")) {
            containerDetals.setDcAppointmentDate(toUploadFormat(containerDetals.getDcAppointmentDate()));
        }
        if (!containerDetals.getEstDeliveryDate().equals("")) {
            containerDetals.setEstDeliveryDate(toUploadFormat(containerDetals.getEstDeliveryDate()));
        }
        if (!containerDetals.getInlandTruckerDeliveryDate().equals("")) {
            containerDetals.setInlandTruckerDeliveryDate(toUploadFormat(containerDetals.getInlandTruckerDeliveryDate()));
        }
        if (!containerDetals.getInWarehouseDate().equals("")) {
            containerDetals.setInWarehouseDate(toUploadFormat(containerDetals.getInWarehouseDate()));
        }
        if (!containerDetals.getEmptyCntrAtDCDate().equals("")) {
            containerDetals.setEmptyCntrAtDCDate(toUploadFormat(containerDetals.getEmptyCntrAtDCDate()));
        }
        if (!containerDetals.getEmptyReturnDate().equals("")) {
            containerDetals.setEmptyReturnDate(toUploadFormat(containerDetals.getEmptyReturnDate()));
        }
    }

    /**
     * Converts a display-format value to upload format. Read as SimpleDateFormat patterns,
     * "05-Mar-2024 02:30 PM" becomes "03/05/2024 14:30". If parsing or formatting throws, the
     * input string is returned unchanged, so a value the OK button already stored in upload format
     * passes through as is.
     */
    private String toUploadFormat(String displayDate) {
        String uploadDate = displayDate;

        try {
            Date date = DateUtils.parse(dateFormat, displayDate);
            uploadDate = DateUtils.format(uploadDateFormat, date);
        } catch (Exception e) {
        }

        return uploadDate;
    }

    /**
     * Saves position and view so onConfigurationChanged can rebuild the picker on the same row.
     * calendar must already point at a milestone calendar, which the item click handler sets.
     */
    private void dateTimePickDialog(View view, int position) {
        this.position = position;
        this.dialogView = view;

        txtValue = (TextView) view.findViewById(R.id.container_detail_listitem_Value);
        txtLabel = (TextView) view.findViewById(R.id.container_detail_listitem_Label);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // horizontal, vertical layout
        LinearLayout dateTimeLayout;
        // Portrait uses the vertical date/time layout and landscape the horizontal one.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            dateTimeLayout = (LinearLayout) inflater.inflate(R.layout.container_detail_verticaldatetime, null);
        } else {
            dateTimeLayout = (LinearLayout) inflater.inflate(R.layout.container_detail_horizonaldatetime, null);
        }
        // datetime
        DatePicker datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.container_detail_datepicker);
        TimePicker timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.container_detail_timepicker);
        // The picker shows 24-hour time even though the row text uses a 12-hour clock.
        timePicker.setIs24HourView(true);

        // Seeds both pickers from calendar and binds them to write back into it.
        init(datePicker, timePicker);

        alertDialog = new AlertDialog.Builder(getParent()).setTitle(dateTitle)
                .setView(dateTimeLayout)
                .setPositiveButton("Clear", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (txtLabel.getText().equals(dcAppointmentDateLabel)) {
                            containerDetals.setDcAppointmentDate("");
                            dcCalendar = null;
                        } else if (txtLabel.getText().equals(estDeliveryDateLabel)) {
                            containerDetals.setEstDeliveryDate("");
                            edCalendar = null;
                        } else if (txtLabel.getText().equals(inlandTruckerDeliveryDateLabel)) {
                            containerDetals.setInlandTruckerDeliveryDate("");
                            itdCalendar = null;
                        } else if (txtLabel.getText().equals(inWarehouseDateLabel)) {
                            containerDetals.setInWarehouseDate("");
                            iwCalendar = null;
                        } else if (txtLabel.getText().equals(emptyCntrAtDCDateLabel)) {
                            containerDetals.setEmptyCntrAtDCDate("");
                            ecaCalendar = null;
                        } else if (txtLabel.getText().equals(emptyReturnDateLabel)) {
                            containerDetals.setEmptyReturnDate("");
                            erCalendar = null;
                        }
                        // The row map is updated as well as the view, so a recycled row redraws
                        // the empty value after notifyDataSetChanged.
                        listData.get(Container_Detail_Activity.this.position).put("itemValue", "");
                        txtValue.setText("");
                        containerAdapter.notifyDataSetChanged();

                        // A null alertDialog means no picker is open. onConfigurationChanged
                        // checks this before rebuilding, so every button and Back clear it.
                        alertDialog = null;
                    }

                }).setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (txtLabel.getText().equals(dcAppointmentDateLabel)) {
                            // The model field gets uploadDateFormat, while the
                            // row shows dateFormat. The two representations differ from here until
                            // submit.
                            containerDetals.setDcAppointmentDate(DateUtils.format(uploadDateFormat, calendar.getTime()));
                        } else if (txtLabel.getText().equals(estDeliveryDateLabel)) {
                            containerDetals.setEstDeliveryDate(DateUtils.format(uploadDateFormat, calendar.getTime()));
                        } else if (txtLabel.getText().equals(inlandTruckerDeliveryDateLabel)) {
                            containerDetals.setInlandTruckerDeliveryDate(DateUtils.format(uploadDateFormat, calendar.getTime()));
                        } else if (txtLabel.getText().equals(inWarehouseDateLabel)) {
                            containerDetals.setInWarehouseDate(DateUtils.format(uploadDateFormat, calendar.getTime()));
                        } else if (txtLabel.getText().equals(emptyCntrAtDCDateLabel)) {
                            containerDetals.setEmptyCntrAtDCDate(DateUtils.format(uploadDateFormat, calendar.getTime()));
                        } else if (txtLabel.getText().equals(emptyReturnDateLabel)) {
                            containerDetals.setEmptyReturnDate(DateUtils.format(uploadDateFormat, calendar.getTime()));
                        }

                        // The row shows the same instant in dateFormat, and the row map is updated
                        // to match.
                        txtValue.setText(DateUtils.format(dateFormat, calendar.getTime()));
                        listData.get(Container_Detail_Activity.this.position).put("itemValue", txtValue.getText().toString());
                        containerAdapter.notifyDataSetChanged();

                        alertDialog = null;
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // Cancel leaves any picker changes in the milestone calendar. They show up
                        // again only when that row is still empty; a row with text is parsed
                        // afresh on the next tap.
                        alertDialog = null;
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Back closes the picker as Cancel does.
                        alertDialog = null;
                    }
                }).create();

    }

    /**
     * Both listeners write straight into calendar. A date change keeps the time of day, and a time
     * change keeps the date. Month values are zero-based in both DatePicker and Calendar, so no
     * offset is needed.
     */
    private void init(DatePicker datePicker, TimePicker timePicker) {

        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        calendar.set(year, monthOfYear, dayOfMonth);
                    }
                });

        // The hour and minute are set before the listener is attached, so seeding the picker
        // triggers no callback into calendar.
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                        hourOfDay, minute);

            }
        });
    }

    /**
     * Uses the parent activity as the dialog context, as the picker does; OK only closes the
     * dialog.
     */
    private void showAlertDialog(String message) {
        new AlertDialog.Builder(getParent())
                .setTitle(getString(R.string.CNTR_UPDATE_ALERT_TITLE))
                .setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();

    }

    /**
     * calendar keeps the values picked so far, so the rebuilt picker shows them in the layout for
     * the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // rebuild an open date/time dialog with the layout for the new orientation
        if (alertDialog != null) {
            alertDialog.dismiss();
            dateTimePickDialog(dialogView, position);
            alertDialog.show();
        }
    }

    List<String> FatherList = new ArrayList<String>();
    List<List<Map<String, String>>> ChildList = new ArrayList<List<Map<String, String>>>();

    /**
     * Added to the action bar only when canEdit is true.
     */
    private class SubmitAction extends ActionBar.AbstractAction {

        public SubmitAction(int drawable) {
            super(drawable);
        }

        @Override
        public void performAction(View view) {
            // A Warehouse / Trucker box still focused hands its text to the adapter's listener.
            View focused = getCurrentFocus();
            // Clearing focus first makes the edited text reach the model before
            // callUpdateContainerService serializes it.
            if (focused != null) {
                focused.clearFocus();
            }
            callUpdateContainerService();
        }
    }

}
