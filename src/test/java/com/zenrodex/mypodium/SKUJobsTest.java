/*
 * Robolectric tests of the SKU tab. skuTab opens the tab bar, switches to the SKU tab and keeps
 * the tab activity in the tabs field. Each test then searches, pages lists through their load-more
 * footers and follows row taps. A page opened by a tap is read back with page(tabs), so skuTab has
 * to run before any tap.
 */
package com.zenrodex.mypodium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SKUJobsTest extends AppTest {

	private TabBar_Activity tabs;

	/**
	 * Host fix: a phone's screen is in touch mode, Robolectric's is not; out of it a list keeps a
	 * selected row and scrolls to it when its rows change (a load-more footer then loads on).
	 */
	/** Job 25: an empty keyword does nothing; the count, 20 rows a page, load more; x clears; a row opens its detail. */
	@Test
	public void searchPagesClearsAndOpensTheDetail() {
		Activity search = skuTab();
		ListView list = (ListView) search.findViewById(R.id.list_sku);
		TextView count = (TextView) search.findViewById(R.id.txt_sku_count);
		// This is the latest dialog before the empty search. After idle has run anything the tap
		// posted, assertSame below shows that the empty keyword opened no dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		tapAction(search, R.drawable.ic_search);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(before, ShadowDialog.getLatestDialog());
		assertEquals(View.GONE, count.getVisibility());
		setText(search, R.id.search_bar_txt_search, "sku-10");
		tapAction(search, R.drawable.ic_search);
		// Rows appear only once the search answer arrives, so the test polls instead of asserting
		// at once.
		waitFor(() -> rows(list) > 0);
		assertEquals(" Total: 25 Items", count.getText().toString());
		// There are 25 matches at 20 a page: 20 rows show, with a footer saying 20 of 25, and one
		// load more adds the last 5.
		assertEquals(20, rows(list));
		assertEquals("Load more…\nShowing 20 out of 25", footer(list));
		assertEquals(25, loadMore(list));
		// Clearing the keyword keeps the loaded rows, so row 24, the last of the 25, still opens
		// its detail.
		click(search, R.id.search_bar_btn_delete);
		assertEquals("", text(search, R.id.search_bar_txt_search));
		tap(list, 24);
		Activity detail = page(tabs);
		assertEquals("SKU-1024", detail.getIntent().getStringExtra("SKUNum"));
		assertEquals("D101", detail.getIntent().getStringExtra("DivisionID"));
	}

	/** Job 26: detail rows; containers 40 a page opening their name/value rows; POs 20 a page, a row opening its PO in the PO tab. */
	@Test
	public void detailSegmentsPageAndOpenContainersAndPOs() {
		Activity search = skuTab();
		setText(search, R.id.search_bar_txt_search, "SKU-1000");
		tapAction(search, R.drawable.ic_search);
		ListView found = (ListView) search.findViewById(R.id.list_sku);
		waitFor(() -> rows(found) == 1);
		tap(found, 0);
		Activity detail = page(tabs);
		ListView info = (ListView) detail.findViewById(R.id.sku_listview);
		waitFor(() -> info.getAdapter() != null);
		// There are seven info rows; in row 1 the value is the Title and its label is the Detail.
		assertEquals(7, info.getCount());
		assertEquals("Men's cotton polo shirt", text(render(info, 1), R.id.Title));
		assertEquals("Description", text(render(info, 1), R.id.Detail));

		click(detail, R.id.button_sku_container);
		ListView containers = (ListView) detail.findViewById(R.id.container_listview);
		waitFor(() -> containers.getAdapter() != null);
		assertEquals(" Total: 46 Items", text(detail, R.id.container_total_item));
		// There are 46 containers at 40 a page: 40 rows show first, then load more adds 6, so row
		// 45 is the last.
		assertEquals(40, rows(containers));
		assertEquals("Load more…\nShowing 40 out of 46", footer(containers));
		assertEquals(46, loadMore(containers));
		assertEquals("Cntr No:MSCU7000045", text(render(containers, 45), R.id.Title));
		tap(containers, 45);
		ListView pairs = (ListView) page(tabs).findViewById(R.id.list_sku_cntr_detail);
		assertEquals(7, pairs.getCount());
		assertEquals("MSCU7000045", text(render(pairs, 0), R.id.Title));
		assertEquals("Container No", text(render(pairs, 0), R.id.Detail));
		// Back leaves the container page for the detail again, whose PO button is clicked next.
		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		click(detail, R.id.button_sku_po);
		ListView pos = (ListView) detail.findViewById(R.id.po_listview);
		waitFor(() -> pos.getAdapter() != null);
		assertEquals(" Total: 31 Items", text(detail, R.id.po_total_item));
		// There are 31 POs at 20 a page: 20 rows show, then load more adds 11.
		assertEquals(20, rows(pos));
		assertEquals("Load more…\nShowing 20 out of 31", footer(pos));
		assertEquals(31, loadMore(pos));
		tap(pos, 30);
		// A PO row switches the tab bar to the PO tab and opens its PO there, carrying the
		// division along.
		assertTrue(tabs.btn_po.isChecked());
		Activity po = page(tabs);
		assertTrue(po instanceof PO_List_Detail_Activity);
		assertEquals("4500130", po.getIntent().getStringExtra("PONum"));
		assertEquals("D101", po.getIntent().getStringExtra("DivisionID"));
	}

	private Activity skuTab() {
		TabBar_Activity tabs = openTabs();
		this.tabs = tabs;
		tabs.btn_sku.performClick();
		waitFor(() -> page(tabs) instanceof SKU_Search_Activity);
		return page(tabs);
	}
}
