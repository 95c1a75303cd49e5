package com.zenrodex.mypodium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import com.zenrodex.mypodium.utils.SharedPreferenceHelper;
import com.zenrodex.mypodium.view.RefreshLoadMoreListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 15-18: the Exception tab's list, filter, messages and reply, against the service stand-in
 * ("single": Acme's three divisions, 45 open exceptions, 16 unread).
 */
public class ExceptionJobsTest extends AppTest {

	/** Host: a finger keeps a phone in touch mode; Robolectric's windows start out of it. */
	/** Job 15: counts, 20 rows a page at the right offsets, "n out of m", scroll, footer tap, pull-down, device token. */
	@Test
	public void listPagesByScrollAndFooterTapAndRefreshes() {
		Exception_List_Activity page = exceptionList(openTabs());
		RefreshLoadMoreListView list = listView(page);
		assertEquals("Open : 45 / Unread : 16", counts(page));
		assertEquals(20, ids(list).size());
		assertEquals("Load more…\nShowing 20 out of 45", footer(list));
		assertTrue(new SharedPreferenceHelper(app).getHasReturnedDeviceToken());

		scrollToEnd(list);
		waitFor(() -> ids(list).size() == 40);
		assertEquals("Load more…\nShowing 40 out of 45", footer(list));
		tapVisible(list, list.getCount() - 1);
		waitFor(() -> ids(list).size() == 45);
		assertEquals(45, new HashSet<>(ids(list)).size());
		assertEquals("", footer(list));

		pullDown(list);
		waitFor(() -> ids(list).size() == 20);
		assertEquals("Load more…\nShowing 20 out of 45", footer(list));
	}

	/** Job 15 rule: offline, a scroll to the end tries the next page once; back online, a footer tap loads it. */
	@Test
	public void aFailedPageIsTriedOnceThenAFooterTapLoadsIt() throws InterruptedException {
		RefreshLoadMoreListView list = listView(exceptionList(openTabs()));
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		scrollToEnd(list);
		// the main looper's tasks one at a time for a while: idle() never returns while each failed load starts the next
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end;) {
			if (looper.isIdle()) {
				Thread.sleep(20);
			} else {
				looper.runOneTask();
			}
		}
		assertEquals(1, shadowOf(app).getShownToasts().stream()
				.filter(toast -> "Network Unavailable".equals(ReflectionHelpers.getField(Shadow.extract(toast), "text"))).count());
		assertEquals(20, ids(list).size());

		shadowOf(cm).setActiveNetworkInfo(network);
		loadMore(list);
		assertEquals(40, new HashSet<>(ids(list)).size());
	}

	/** Job 15: an unread row tapped is marked read (here and at the service) and opens its messages. */
	@Test
	public void tappingAnUnreadRowMarksItReadAndOpensItsMessages() {
		TabBar_Activity tabs = openTabs();
		Exception_List_Activity page = exceptionList(tabs);
		Exception_Message_List_Activity messages = openMessages(tabs, "EX101-001");
		assertEquals("Late shipment - EX101-001", text(messages, R.id.exception_message_titleString));
		assertEquals(1, messageList(messages).getCount());
		waitFor(() -> counts(page).equals("Open : 45 / Unread : 15"));
		back(tabs);
		ListView list = listView(page);
		assertEquals(true, ((Map<?, ?>) list.getItemAtPosition(position(list, "EX101-001"))).get("readStatus"));

		pullDown(list);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof ProgressDialog);
		waitFor(() -> !loading.isShowing());
		assertEquals("Open : 45 / Unread : 15", counts(page));
	}

	/** Job 16: division sub-list with "All", buyer code, reference types fetched then cached, Submit, Clear. */
	@Test
	public void filterByDivisionBuyerCodeAndReferenceTypeThenClear() {
		TabBar_Activity tabs = openTabs();
		Exception_List_Activity page = exceptionList(tabs);
		Exception_Filter_Activity filter = openFilter(tabs, page, R.drawable.ic_filter);
		click(filter, R.id.btn_division);
		Exception_Filter_Division_Activity divisions = (Exception_Filter_Division_Activity) page(tabs);
		ListView rows = (ListView) divisions.findViewById(R.id.divisionList);
		assertEquals(4, rows.getCount());
		tapVisible(rows, 0);
		tapVisible(rows, 2);
		tapVisible(rows, 3);
		assertEquals("[false, true, false, false]", ticks(rows).toString());
		tapAction(divisions, R.drawable.ic_done);
		assertEquals("Acme Apparel", text(filter, R.id.show_division));

		setText(filter, R.id.et_buyercode, "BC02");
		click(filter, R.id.btn_reference);
		waitFor(() -> choices() != null);
		assertEquals(4, choices().getCount());
		assertEquals("PO", choices().getItemAtPosition(0));
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		tapAction(filter, R.drawable.ic_submit);
		waitFor(() -> counts(page).equals("Open : 4 / Unread : 4"));
		assertEquals(4, ids(listView(page)).size());
		assertEquals("Filtered Exception", text(page, R.id.actionbar_title));
		assertEquals(R.drawable.ic_filtered, filterIcon(page));

		// Open again: the filter is shown, and the reference types come from the cache at once.
		filter = openFilter(tabs, page, R.drawable.ic_filtered);
		assertEquals("BC02", text(filter, R.id.et_buyercode));
		click(filter, R.id.btn_reference);
		assertEquals(4, choices().getCount());
		ShadowDialog.getLatestDialog().dismiss();
		click(filter, R.id.btn_clear);
		waitFor(() -> counts(page).equals("Open : 45 / Unread : 16"));
		assertEquals("Exception", text(page, R.id.actionbar_title));
		assertEquals(R.drawable.ic_filter, filterIcon(page));
	}

	/** Job 16 rule: Submit reloads only when a criterion changed. */
	@Test
	public void filterSubmitReloadsOnlyWhenACriterionChanged() {
		TabBar_Activity tabs = openTabs();
		Exception_List_Activity page = exceptionList(tabs);
		RefreshLoadMoreListView list = listView(page);
		scrollToEnd(list);
		waitFor(() -> ids(list).size() == 40);

		// Unchanged: no reload, so paging goes on from the 40 rows.
		tapAction(openFilter(tabs, page, R.drawable.ic_filter), R.drawable.ic_submit);
		scrollToEnd(list);
		waitFor(() -> ids(list).size() == 45);

		Exception_Filter_Activity filter = openFilter(tabs, page, R.drawable.ic_filter);
		setText(filter, R.id.et_buyercode, "BC02");
		tapAction(filter, R.drawable.ic_submit);
		waitFor(() -> counts(page).equals("Open : 20 / Unread : 8"));
		assertEquals(20, ids(list).size());
		assertEquals("", footer(list));
		assertEquals("Filtered Exception", text(page, R.id.actionbar_title));
	}

	/** Job 17: messages; the PO segment fetched once; a PO tap opens it in the PO tab. */
	@Test
	public void messagesListThePOsOnceAndAPOTapOpensItInThePOTab() {
		TabBar_Activity tabs = openTabs();
		exceptionList(tabs);
		Exception_Message_List_Activity messages = openMessages(tabs, "EX101-004");
		assertEquals(1, messageList(messages).getCount());
		ListView pos = (ListView) messages.findViewById(R.id.listview_po_list);
		messages.findViewById(R.id.button_exception_po).performClick();
		waitFor(() -> pos.getAdapter() != null);
		assertEquals(" Total: 2 Items", text(messages, R.id.exception_message_item));
		messages.findViewById(R.id.button_exception_detail).performClick();
		messages.findViewById(R.id.button_exception_po).performClick();

		tapVisible(pos, 1);
		assertEquals(1, tabs.getTabHost().getCurrentTab());
		Activity detail = page(tabs);
		assertTrue(detail instanceof PO_List_Detail_Activity);
		assertEquals("PO:4500104", text(detail, R.id.actionbar_title));
		assertEquals("D101", detail.getIntent().getStringExtra("DivisionID"));
		ListView header = (ListView) detail.findViewById(R.id.header_listview);
		waitFor(() -> header.getAdapter() != null);
		assertEquals(2, pos.getCount());
	}

	/** Job 17: a PO that the service lists without its description still opens in the PO tab. */
	@Test
	public void aPOListedWithoutItsDescriptionOpensItsDetail() {
		TabBar_Activity tabs = openTabs();
		exceptionList(tabs);
		Exception_Message_List_Activity messages = openMessages(tabs, "EX103-001");
		ListView pos = (ListView) messages.findViewById(R.id.listview_po_list);
		messages.findViewById(R.id.button_exception_po).performClick();
		waitFor(() -> pos.getAdapter() != null);
		tapVisible(pos, 0);
		Activity detail = page(tabs);
		assertEquals("PO:7700301", text(detail, R.id.actionbar_title));
		assertEquals("D103", detail.getIntent().getStringExtra("DivisionID"));
	}

	/** Job 18: Send posts the reply and shows the reloaded messages in place of the old page. */
	@Test
	public void replySendsTheMessageAndShowsTheReloadedMessages() {
		TabBar_Activity tabs = openTabs();
		exceptionList(tabs);
		Exception_Message_Reply_Activity reply = openReply(tabs, "EX101-003");
		setText(reply, R.id.exception_message_to, "amy@example.com; ben.ortiz@mail.example.org");
		setText(reply, R.id.exception_message_editText, "New ship date is 02-Apr.");
		tapAction(reply, R.drawable.ic_submit);
		waitFor(() -> page(tabs) instanceof Exception_Message_List_Activity && messageList(page(tabs)).getCount() == 4);
		Map<?, ?> newest = (Map<?, ?>) messageList(page(tabs)).getItemAtPosition(0);
		assertEquals("New ship date is 02-Apr.", newest.get("message"));
		assertTrue(newest.get("updatedBy").toString().startsWith("By single on "));
		assertEquals(2, group(tabs).containerFlipper.getChildCount());
	}

	/** Job 18: with Close ticked the exception leaves a fresh list, which replaces the tab's pages. */
	@Test
	public void replyWithCloseShowsAFreshListWithoutTheException() {
		TabBar_Activity tabs = openTabs();
		exceptionList(tabs);
		Exception_Message_Reply_Activity reply = openReply(tabs, "EX101-002");
		reply.findViewById(R.id.exception_message_checkbox).performClick();
		setText(reply, R.id.exception_message_editText, "Resolved.");
		tapAction(reply, R.drawable.ic_submit);
		waitFor(() -> page(tabs) instanceof Exception_List_Activity && !ids(listView(page(tabs))).isEmpty());
		Activity fresh = page(tabs);
		assertEquals("Open : 44 / Unread : 16", counts(fresh));
		assertFalse(ids(listView(fresh)).contains("EX101-002"));
		assertEquals(1, group(tabs).containerFlipper.getChildCount());
	}

	/** Job 18 rules: the ";"-separated addresses are checked first, then the message. */
	@Test
	public void replyRefusesBadAddressesAndAnEmptyMessage() {
		TabBar_Activity tabs = openTabs();
		exceptionList(tabs);
		Exception_Message_Reply_Activity reply = openReply(tabs, "EX101-002");
		setText(reply, R.id.exception_message_editText, "Noted.");
		// a bad part among good ones; only separators (no address at all)
		for (String to : new String[] { "amy@example.com;amy.example.com", ";" }) {
			setText(reply, R.id.exception_message_to, to);
			tapAction(reply, R.drawable.ic_submit);
			assertEquals(app.getString(R.string.EX_PAGE_REPLY_INVALID_INPUT), alertMessage());
			ShadowDialog.getLatestDialog().dismiss();
		}
		// empty parts are skipped, so the addresses pass and the empty message is refused
		setText(reply, R.id.exception_message_to, "amy@example.com;;ben@example.org;");
		setText(reply, R.id.exception_message_editText, "");
		tapAction(reply, R.drawable.ic_submit);
		assertEquals(app.getString(R.string.EX_PAGE_REPLY_ALERT_MESSAGE), alertMessage());
		assertSame(reply, page(tabs));
	}

	private Exception_List_Activity exceptionList(TabBar_Activity tabs) {
		Exception_List_Activity page = (Exception_List_Activity) page(tabs);
		waitFor(() -> !ids(listView(page)).isEmpty());
		return page;
	}

	private Exception_Message_List_Activity openMessages(TabBar_Activity tabs, String exceptionID) {
		ListView list = listView(page(tabs));
		tapVisible(list, position(list, exceptionID));
		Exception_Message_List_Activity page = (Exception_Message_List_Activity) page(tabs);
		waitFor(() -> messageList(page).getAdapter() != null);
		return page;
	}

	private Exception_Message_Reply_Activity openReply(TabBar_Activity tabs, String exceptionID) {
		tapAction(openMessages(tabs, exceptionID), R.drawable.ic_reply);
		return (Exception_Message_Reply_Activity) page(tabs);
	}

	private Exception_Filter_Activity openFilter(TabBar_Activity tabs, Activity list, int icon) {
		tapAction(list, icon);
		return (Exception_Filter_Activity) page(tabs);
	}

	private static RefreshLoadMoreListView listView(Activity page) {
		return (RefreshLoadMoreListView) page.findViewById(R.id.exceptionlistView);
	}

	private static ListView messageList(Activity page) {
		return (ListView) page.findViewById(R.id.listview_message_list);
	}

	private static String counts(Activity page) {
		return text(page, R.id.textView_readCount).trim();
	}

	private static int filterIcon(Activity page) {
		ImageButton button = (ImageButton) ((ViewGroup) page.findViewById(R.id.actionbar_actions)).getChildAt(0);
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	/** The exception ids of the list's rows, in order. */
	private static List<String> ids(ListView list) {
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof Map) {
				ids.add((String) ((Map<?, ?>) list.getItemAtPosition(i)).get("exceptionID"));
			}
		}
		return ids;
	}

	private static int position(ListView list, String exceptionID) {
		int index = ids(list).indexOf(exceptionID);
		assertTrue(exceptionID, index >= 0);
		return index + list.getHeaderViewsCount();
	}

	private static List<Object> ticks(ListView rows) {
		List<Object> ticks = new ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++) {
			ticks.add(((Map<?, ?>) rows.getItemAtPosition(i)).get("ItemChecked"));
		}
		return ticks;
	}

	/** The list of the choice dialog that shows, or null. */
	private static ListView choices() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof AlertDialog && dialog.isShowing() ? ((AlertDialog) dialog).getListView() : null;
	}

	/** Taps a list row as a finger would. */
	private static void tapVisible(ListView list, int position) {
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
	}

	/** Scrolls to the top of the list, pulls it well down and lets go. */
	private static void pullDown(ListView list) {
		while (list.getFirstVisiblePosition() > 0) {
			list.scrollListBy(-list.getHeight() / 2);
		}
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 305, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 305, 0));
	}
}
