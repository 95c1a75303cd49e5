package com.zenrodex.mypodium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrodex.mypodium.common.BaseGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class POJobsTest extends AppTest {

	/**
	 * Host: a finger puts the phone in touch mode, but Robolectric's windows start outside it, where a
	 * list keeps a selected row and jumps to its footer (loading more) when its first rows arrive.
	 */
	/** Job 19: a search needs a criterion. */
	@Test
	public void searchWithoutCriterionAlerts() {
		Activity search = poTab(openTabs());
		setText(search, R.id.editTextpoNo, "");
		tapAction(search, R.drawable.ic_search);
		assertEquals(search.getString(R.string.PO_SEARCH_PAGE_NO_INPUT_ALERTVIEW_MESSAGE), alertMessage());
	}

	/** Job 19: several POs open the list, none gives the no-result alert, one opens its detail. */
	@Test
	public void searchRoutesByResultCount() {
		TabBar_Activity tabs = openTabs();
		Activity search = poTab(tabs);
		assertTrue(search(tabs, search, R.id.editTextpoNo, "45001") instanceof PO_List_Activity);
		page(tabs).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		search(tabs, search, R.id.editTextpoNo, "NOSUCH");
		assertEquals(search.getString(R.string.PO_SEARCH_PAGE_NO_RESULT_ALERTVIEW_MSG), alertMessage());
		setText(search, R.id.editTextpoNo, "");
		Activity detail = search(tabs, search, R.id.editTextVendor, "Quokka");
		assertTrue(detail instanceof PO_List_Detail_Activity);
		ListView header = list(detail, R.id.header_listview);
		waitFor(() -> rows(header) > 0);
		assertEquals("5511001", text(header, 0, R.id.Title));
	}

	/** Job 20 and its offsets: the count, 20 a page by scroll then by footer, each PO once, a row opens its PO. */
	@Test
	public void poListPagesAndOpensDetail() {
		TabBar_Activity tabs = openTabs();
		Activity list = search(tabs, poTab(tabs), R.id.editTextpoNo, "4500");
		assertEquals(" Search Results: 46 Items", ((TextView) list.findViewById(R.id.polist_count)).getText().toString());
		ListView pos = list(list, R.id.poList);
		assertEquals(20, rows(pos));
		assertEquals("Load more…\nShowing 20 out of 46", footer(pos));
		scrollToEnd(pos);
		waitFor(() -> rows(pos) == 40);
		assertEquals("Load more…\nShowing 40 out of 46", footer(pos));
		tapRow(pos, 40);
		waitFor(() -> rows(pos) == 46);
		List<String> expected = series("%d", 4500101, 30);
		expected.addAll(series("%d", 4500201, 12));
		expected.addAll(series("%d", 4500301, 4));
		assertEquals(expected, column(pos, R.id.Title));
		tapRow(pos, 45);
		waitFor(() -> page(tabs) instanceof PO_List_Detail_Activity);
		ListView header = list(page(tabs), R.id.header_listview);
		waitFor(() -> header.getAdapter() != null);
		assertEquals("4500304", text(header, 0, R.id.Title));
	}

	/** Job 21: the five segments, items and shipments 20 a page, the Add action on Notes only. */
	@Test
	public void poDetailSegments() {
		Activity detail = bigPO(openTabs());
		ViewGroup actions = (ViewGroup) detail.findViewById(R.id.actionbar_actions);
		assertEquals("PO:7700001", ((TextView) detail.findViewById(R.id.actionbar_title)).getText().toString());
		assertEquals("Autumn outerwear bulk order", text(list(detail, R.id.header_listview), 1, R.id.Title));
		click(detail, R.id.button_po_general);
		assertEquals(View.VISIBLE, list(detail, R.id.general_listview).getVisibility());
		assertEquals("OUTERWEAR", text(list(detail, R.id.general_listview), 1, R.id.Title));

		ListView items = segment(detail, R.id.button_po_item, R.id.item_listview);
		assertEquals(" Total: 25 Items", ((TextView) detail.findViewById(R.id.item_total_item)).getText().toString());
		assertEquals("Load more…\nShowing 20 out of 25", footer(items));
		scrollToEnd(items);
		waitFor(() -> rows(items) == 25);
		assertEquals(series("%03d", 1, 25), column(items, R.id.Title));

		ListView shipments = segment(detail, R.id.button_po_shipment, R.id.shipment_listview);
		tapRow(shipments, 20);
		waitFor(() -> rows(shipments) == 23);
		assertEquals("Pre-Advice No:PA7700001-23", text(shipments, 22, R.id.Title));
		assertEquals(0, actions.getChildCount());

		ListView notes = segment(detail, R.id.button_po_notes, R.id.notes_listview);
		assertEquals(2, rows(notes));
		assertEquals("Vendor confirmed the revised ship window.", text(notes, 0, R.id.Title));
		assertEquals(1, actions.getChildCount());
		click(detail, R.id.button_po_header);
		assertEquals(0, actions.getChildCount());
	}

	/** Job 22: an item row opens that item's name/value rows. */
	@Test
	public void itemDetailShowsItemRows() {
		TabBar_Activity tabs = openTabs();
		tapRow(segment(bigPO(tabs), R.id.button_po_item, R.id.item_listview), 1);
		waitFor(() -> page(tabs) instanceof PO_Item_Detail_Activity);
		ListView rows = list(page(tabs), R.id.poItemDetailList);
		waitFor(() -> rows(rows) == 8);
		assertEquals("Item No", text(rows, 0, R.id.Detail));
		assertEquals("002", text(rows, 0, R.id.Title));
		assertEquals("SKU-1003", text(rows, 1, R.id.Title));
	}

	/** Job 23: pre-advice header and rows, each B/L with its rows and containers; only a container with details expands. */
	@Test
	public void shipmentDetailRowsInOrder() {
		TabBar_Activity tabs = openTabs();
		tapRow(segment(bigPO(tabs), R.id.button_po_shipment, R.id.shipment_listview), 0);
		waitFor(() -> page(tabs) instanceof PO_Shipment_Detail_Activity);
		ExpandableListView rows = (ExpandableListView) page(tabs).findViewById(R.id.poShipmentDetailList);
		waitFor(() -> rows.getExpandableListAdapter() != null);
		assertEquals(19, rows.getCount());
		String[] order = { "Pre-Advice No:PA7700001-01", "7700001", "B/L No.BLTRK0001", "Ocean Star / 025E", "TRKU1234567",
				"B/L No.BLNTR0001", "OOLU7654321" };
		int[] at = { 0, 1, 7, 8, 12, 13, 18 };
		for (int i = 0; i < at.length; i++) {
			TextView key = (TextView) group(rows, at[i]).findViewById(i == 0 || i == 2 || i == 5 ? R.id.section_header_title : R.id.ItemTitle);
			assertEquals(order[i], key.getText().toString());
		}
		assertEquals(View.VISIBLE, group(rows, 12).findViewById(R.id.ItemImage).getVisibility());
		assertEquals(View.GONE, group(rows, 18).findViewById(R.id.ItemImage).getVisibility());
		rows.performItemClick(group(rows, 12), 12, 12);
		assertEquals(22, rows.getCount());
		View child = rows.getExpandableListAdapter().getChildView(12, 0, false, null, rows);
		assertEquals("40HC", ((TextView) child.findViewById(R.id.ItemTitle)).getText().toString());
		assertEquals("Size/Type", ((TextView) child.findViewById(R.id.ItemDetail)).getText().toString());
		rows.performItemClick(group(rows, 18), 21, 18);
		assertEquals(22, rows.getCount());
	}

	/** Job 24: Send adds the note and returns to the PO's reloaded notes. */
	@Test
	public void noteReplyAddsNote() {
		TabBar_Activity tabs = openTabs();
		Activity detail = bigPO(tabs);
		Activity reply = reply(tabs, detail);
		setText(reply, R.id.emails, "amy@example.com; ben.ortiz@mail.example.com");
		setText(reply, R.id.message, "Ship on Monday.");
		tapAction(reply, R.drawable.ic_submit);
		ListView notes = list(detail, R.id.notes_listview);
		waitFor(() -> rows(notes) == 3);
		BaseGroup group = group(tabs);
		assertEquals(detail.getWindow().getDecorView(), group.containerFlipper.getCurrentView());
		assertEquals(R.id.button_po_notes, ((RadioGroup) detail.findViewById(R.id.segment_po)).getCheckedRadioButtonId());
		assertEquals("Ship on Monday.", text(notes, 0, R.id.Title));
		assertTrue(text(notes, 0, R.id.Detail).startsWith("By single on "));
	}

	/** Job 24's checks: every ";"-separated address must be well formed, and the note must be there. */
	@Test
	public void noteReplyChecksAddressesAndNote() {
		TabBar_Activity tabs = openTabs();
		Activity reply = reply(tabs, bigPO(tabs));
		String badAddress = reply.getString(R.string.PO_PAGE_NOTES_REPLY_MAIL_INVALID_INPUT);
		setText(reply, R.id.message, "Ship on Monday.");
		for (String to : new String[] { "amy@example.com;ben", ";" }) {
			setText(reply, R.id.emails, to);
			tapAction(reply, R.drawable.ic_submit);
			assertEquals(to, badAddress, alertMessage());
			ShadowDialog.getLatestDialog().dismiss();
		}
		setText(reply, R.id.emails, "amy@example.com;");
		setText(reply, R.id.message, "");
		tapAction(reply, R.drawable.ic_submit);
		assertEquals(reply.getString(R.string.PO_PAGE_NOTES_REPLY_MASSAGE_ALERT_MESSAGE), alertMessage());
		assertTrue(page(tabs) == reply);
	}

	/** The PO tab, on its search page. */
	private Activity poTab(TabBar_Activity tabs) {
		click(tabs, R.id.rd_po);
		waitFor(() -> page(tabs) instanceof PO_Search_Activity);
		return page(tabs);
	}

	/** Searches by one more field; returns the page then on top (a new page, or the same one showing an alert). */
	private Activity search(TabBar_Activity tabs, Activity search, int field, String text) {
		Activity before = page(tabs);
		setText(search, field, text);
		tapAction(search, R.drawable.ic_search);
		waitFor(() -> page(tabs) != before || ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
		return page(tabs);
	}

	/** The detail of PO 7700001 (25 items, 23 shipments, 2 notes), its header loaded. */
	private Activity bigPO(TabBar_Activity tabs) {
		Activity detail = search(tabs, poTab(tabs), R.id.editTextpoNo, "7700001");
		waitFor(() -> rows(list(detail, R.id.header_listview)) == 6);
		return detail;
	}

	/** Switches the detail to a segment and waits for its list's first rows. */
	private ListView segment(Activity detail, int button, int listId) {
		click(detail, button);
		ListView list = list(detail, listId);
		assertEquals(View.VISIBLE, list.getVisibility());
		waitFor(() -> rows(list) > 0);
		return list;
	}

	/** The notes reply page, opened by the Add action of the Notes segment. */
	private Activity reply(TabBar_Activity tabs, Activity detail) {
		segment(detail, R.id.button_po_notes, R.id.notes_listview);
		tapAction(detail, R.drawable.ic_add);
		waitFor(() -> page(tabs) instanceof PO_Notes_Reply_Activity);
		return page(tabs);
	}

	private static String text(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static List<String> column(ListView list, int id) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < rows(list); i++) {
			texts.add(text(list, i, id));
		}
		return texts;
	}

	/** count numbers from first, formatted. */
	private static List<String> series(String format, int first, int count) {
		List<String> numbers = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			numbers.add(String.format(format, first + i));
		}
		return numbers;
	}

	private static View group(ExpandableListView list, int position) {
		return list.getExpandableListAdapter().getGroupView(position, false, null, list);
	}

	/** A tap on a row; the position past the rows is the footer. */
	private static void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
	}
}
