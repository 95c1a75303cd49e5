package com.zenrodex.mypodium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zenrodex.mypodium.view.LoadMoreListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ContainerJobsTest extends AppTest {

	private TabBar_Activity tabs;

	/**
	 * Host fix: a phone's screen is in touch mode, Robolectric's is not; out of it a list keeps a
	 * selected row and scrolls to it when its rows change (a load-more footer then loads on).
	 */
	/** Job 27: no criterion and no hit give their alerts, one hit opens the detail, several the list. */
	@Test
	public void searchRoutesByResultCount() {
		Activity form = containerTab(openTabs());
		assertSame(form, search(form));
		assertEquals(form.getString(R.string.CNTR_CRITERIAINPUTALERT_MESSAGE), dismissAlert());
		setText(form, R.id.editCntr, "zzzz");
		assertSame(form, search(form));
		assertEquals(form.getString(R.string.CNTR_SEARCH_PAGE_NO_RESULT_ALERTVIEW_MSG), dismissAlert());
		setText(form, R.id.editCntr, "");
		setText(form, R.id.editBL, "bltrk0001");
		assertEquals("TRKU1234567", search(form).getIntent().getStringExtra("cntrNum"));
		back(tabs);
		setText(form, R.id.editBL, "MAEU56001");
		assertTrue(search(form) instanceof Container_List_Activity);
	}

	/** Job 27: the ETA pickers' Cancel, OK and Clear, the to-before-from alert, and the dates shown and sent. */
	@Test
	public void etaPickersSetClearAndCheckTheRange() {
		Activity form = containerTab(openTabs());
		TextView from = (TextView) form.findViewById(R.id.fromDateText);
		TextView to = (TextView) form.findViewById(R.id.toDateText);
		pickDay(form, R.id.fromDateBtn, DialogInterface.BUTTON_NEGATIVE, 4);
		assertEquals("", from.getText().toString());
		pickDay(form, R.id.fromDateBtn, DialogInterface.BUTTON_NEUTRAL, 4);
		assertEquals("04-Mar-2025", from.getText().toString());
		pickDay(form, R.id.toDateBtn, DialogInterface.BUTTON_NEUTRAL, 2);
		assertEquals(form.getString(R.string.CNTR_DATEINPUTALERT_MESSAGE), dismissAlert());
		assertEquals("", to.getText().toString());
		pickDay(form, R.id.fromDateBtn, DialogInterface.BUTTON_POSITIVE, 4);
		assertEquals("", from.getText().toString());
		pickDay(form, R.id.fromDateBtn, DialogInterface.BUTTON_NEUTRAL, 2);
		pickDay(form, R.id.toDateBtn, DialogInterface.BUTTON_NEUTRAL, 4);
		assertEquals("04-Mar-2025", to.getText().toString());
		pickDay(form, R.id.toDateBtn, DialogInterface.BUTTON_NEUTRAL, 1);
		assertEquals(form.getString(R.string.CNTR_DATEINPUTALERT_MESSAGE), dismissAlert());
		assertEquals("04-Mar-2025", to.getText().toString());
		Activity list = search(form);
		assertEquals(3, rows((ListView) list.findViewById(R.id.containerList)));
	}

	/** Job 28: ports by keyword, "All Ports" first, 20 a page; the port tapped reaches the search form. */
	@Test
	public void portPickerReturnsThePortToTheForm() {
		Activity form = containerTab(openTabs());
		click(form, R.id.dischargeportBtn);
		Intent started = nextStarted();
		Container_Select_Port_Activity picker = launch(Container_Select_Port_Activity.class, started);
		ListView ports = (ListView) picker.findViewById(R.id.list_port);
		tapAction(picker, R.drawable.ic_search);
		waitFor(() -> rows(ports) > 1);
		assertEquals(21, rows(ports));
		assertEquals(picker.getString(R.string.CNTR_CELL_ALL_PORTS), text(render(ports, 0), R.id.ItemValue));
		assertEquals("Load more…\nShowing 20 out of 25", footer(ports));
		// a load-more that fails (no network) leaves the footer ready for the next
		ConnectivityManager cm = (ConnectivityManager) picker.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		ports.performItemClick(((LoadMoreListView) ports).mFooterView, 21, 0);
		waitFor(() -> "Temporarily Unavailable.Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(cm).setActiveNetworkInfo(network);
		assertEquals(26, loadMore(ports));
		assertEquals("Tokyo, JP", text(render(ports, 25), R.id.ItemValue));
		setText(picker, R.id.search_bar_txt_search, "los");
		tapAction(picker, R.drawable.ic_search);
		waitFor(() -> rows(ports) == 2);
		tap(ports, 1);
		ShadowActivity result = shadowOf(picker);
		assertTrue(picker.isFinishing());
		shadowOf(form.getParent()).receiveResult(started, result.getResultCode(), result.getResultIntent());
		assertEquals("Los Angeles, CA", text(form, R.id.DischargePortText));
		setText(form, R.id.editCntr, "MSCU");
		Activity list = search(form);
		assertEquals(15, rows((ListView) list.findViewById(R.id.containerList)));
	}

	/** Job 29: the count, 20 rows a page with the right offsets, and a row opening its detail. */
	@Test
	public void listPagesAndOpensTheDetail() {
		Activity form = containerTab(openTabs());
		setText(form, R.id.editCntr, "MSCU");
		Activity list = search(form);
		assertEquals(" Search Results: 45 Items", text(list, R.id.container_count));
		ListView rows = (ListView) list.findViewById(R.id.containerList);
		assertEquals(20, rows(rows));
		assertEquals("Load more…\nShowing 20 out of 45", footer(rows));
		// a footer tap while the scroll's load runs asks for no second page
		scrollToEnd(rows);
		rows.performItemClick(((LoadMoreListView) rows).mFooterView, 20, 0);
		long settled = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > settled && rows(rows) >= 40);
		assertEquals(40, rows(rows));
		assertEquals(45, loadMore(rows));
		assertEquals("MSCU7000021", text(render(rows, 20), R.id.Title));
		tap(rows, 44);
		assertEquals("MAEU56015", text(render(detailRows(page(tabs)), 1), R.id.container_detail_list_blnovalue));
	}

	/** Job 30: the rows; the date/time picker's Cancel / Clear / OK and the box edits, submitted and kept by the service. */
	@Test
	public void detailEditsATruckingContainerAndTheServiceKeepsIt() {
		Activity form = containerTab(openTabs());
		setText(form, R.id.editCntr, "TRKU1234567");
		Activity detail = search(form);
		ListView rows = detailRows(detail);
		assertEquals(16, rows.getCount());
		assertEquals("BLTRK0001", text(render(rows, 1), R.id.container_detail_list_blnovalue));
		assertEquals("10-Apr-2025 08:00 AM", value(rows, 6));
		assertEquals("14-Apr-2025 09:30 AM", value(rows, 7));
		assertEquals("15-Apr-2025 02:00 PM", value(rows, 8));
		assertEquals("Swift Haul", value(rows, 15));
		tap(rows, 7);
		pickTime(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("14-Apr-2025 09:30 AM", value(rows, 7));
		tap(rows, 7);
		pickTime(DialogInterface.BUTTON_POSITIVE);
		assertEquals("", value(rows, 7));
		tap(rows, 9);
		pickTime(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("20-Apr-2025 04:50 PM", value(rows, 9));
		EditText warehouse = (EditText) row(rows, 14).findViewById(R.id.container_detail_listitem_edittext);
		warehouse.requestFocus();
		warehouse.setText("Fontana DC");
		EditText trucker = (EditText) row(rows, 15).findViewById(R.id.container_detail_listitem_edittext);
		trucker.requestFocus();
		trucker.setText("Orrin Lines");
		tapAction(detail, R.drawable.ic_submit);
		assertEquals(detail.getString(R.string.CNTR_UPDATE_SUCCESS_ALERT_MESSAGE), dismissAlert());
		back(tabs);
		setText(form, R.id.editCntr, "TRKU1234567");
		rows = detailRows(search(form));
		assertEquals("", value(rows, 7));
		assertEquals("15-Apr-2025 02:00 PM", value(rows, 8));
		assertEquals("20-Apr-2025 04:50 PM", value(rows, 9));
		assertEquals("Fontana DC", value(rows, 14));
		assertEquals("Orrin Lines", value(rows, 15));
	}

	/** Job 30: a failed update gives the failure alert. */
	@Test
	public void failedUpdateAlerts() {
		Activity form = containerTab(openTabs());
		setText(form, R.id.editCntr, "TRKU1234567");
		Activity detail = search(form);
		detailRows(detail);
		service.stop();
		tapAction(detail, R.drawable.ic_submit);
		assertEquals(detail.getString(R.string.CNTR_UPDATE_FAIL_ALERT_MESSAGE), dismissAlert());
	}

	/** Job 30 rule: editing needs the update permission (5th flag) and a trucking container. */
	@Test
	public void detailIsReadOnlyWithoutTruckingOrUpdatePermission() {
		Activity form = containerTab(openTabs());
		setText(form, R.id.editCntr, "OOLU7654321");
		assertReadOnly(search(form));
		form = containerTab(signInViewer());
		setText(form, R.id.editCntr, "TRKU1234567");
		assertReadOnly(search(form));
	}

	private void assertReadOnly(Activity detail) {
		ListView rows = detailRows(detail);
		assertEquals(0, ((ViewGroup) detail.findViewById(R.id.actionbar_actions)).getChildCount());
		assertEquals(View.GONE, render(rows, 14).findViewById(R.id.container_detail_listitem_edittext).getVisibility());
		Dialog before = ShadowDialog.getLatestDialog();
		tap(rows, 7);
		assertSame(before, ShadowDialog.getLatestDialog());
	}

	/** Signs in as "viewer" (01110, two customers) and opens the tabs as a user would. */
	private TabBar_Activity signInViewer() {
		tapAction(signIn("viewer", "Viewer1234"), R.drawable.ic_welcome_close);
		Select_Customer_Activity customers = follow(Select_Customer_Activity.class);
		ListView list = (ListView) customers.findViewById(R.id.programsList);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		render(list, 1).performClick();
		Intent started = nextStarted();
		Select_Division_Activity divisions = launch(Select_Division_Activity.class, started);
		ListView divisionList = (ListView) divisions.findViewById(R.id.divisionList);
		waitFor(() -> divisionList.getAdapter().getCount() == 4);
		divisions.onCheckBoxClick(0);
		tapAction(divisions, R.drawable.ic_done);
		shadowOf(customers).receiveResult(started, shadowOf(divisions).getResultCode(), null);
		return follow(TabBar_Activity.class);
	}

	/** The Container tab's search form, its first field touched (the form hides the keyboard of the focused view). */
	private Activity containerTab(TabBar_Activity tabs) {
		this.tabs = tabs;
		tabs.btn_container.performClick();
		waitFor(() -> page(tabs) instanceof Container_Search_Activity);
		setText(page(tabs), R.id.editCntr, "");
		return page(tabs);
	}

	/** Taps Search and waits for the answer: another page, or an alert over this one. */
	private Activity search(Activity form) {
		Activity before = page(tabs);
		tapAction(form, R.drawable.ic_search);
		waitFor(() -> page(tabs) != before || !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		return page(tabs);
	}

	private String dismissAlert() {
		String message = alertMessage();
		ShadowDialog.getLatestDialog().dismiss();
		return message;
	}

	/** Opens a search date picker, sets the day of March 2025 and presses a button. */
	private void pickDay(Activity form, int button, int which, int day) {
		click(form, button);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.container_search_datepicker)).updateDate(2025, 2, day);
		press(dialog, which);
	}

	/** Sets the open date/time picker of the detail to 20-Apr-2025 16:50 and presses a button. */
	private void pickTime(int which) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.container_detail_datepicker)).updateDate(2025, 3, 20);
		TimePicker time = (TimePicker) dialog.findViewById(R.id.container_detail_timepicker);
		time.setHour(16);
		time.setMinute(50);
		press(dialog, which);
	}

	private void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The detail's rows once loaded. */
	private ListView detailRows(Activity detail) {
		ListView rows = (ListView) detail.findViewById(R.id.list_container_detail_milestones);
		waitFor(() -> rows.getAdapter() != null);
		return rows;
	}

	/** The value a detail row shows (in its edit box when it has one). */
	private static String value(ListView rows, int i) {
		View row = render(rows, i);
		View edit = row.findViewById(R.id.container_detail_listitem_edittext);
		return text(row, edit.getVisibility() == View.VISIBLE ? edit.getId() : R.id.container_detail_listitem_Value);
	}
}
