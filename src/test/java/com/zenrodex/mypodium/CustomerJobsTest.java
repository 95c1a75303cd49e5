package com.zenrodex.mypodium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrodex.mypodium.beans.Customer;
import com.zenrodex.mypodium.beans.CustomerDivision;
import com.zenrodex.mypodium.utils.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Jobs 9 to 11: select customer, select divisions, change customer.
 */
public class CustomerJobsTest extends AppTest {

	/**
	 * Job 9: the customers sorted in A-Z sections, both names with digits under "#"; the index strip moves
	 * the list. Customers that all start outside A-Z make one "#" section.
	 */
	@Test
	public void customerListHasSectionsAndIndex() {
		// out of touch mode, as with a keyboard, the list keeps the row selected by the index strip
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		Select_Customer_Activity customers = customers("demo");
		ListView list = list(customers, R.id.programsList);
		waitFor(() -> list.getCount() == 9);
		assertEquals("[A, Acme Retail(3), B, Beta Foods(1), C, Cobalt Outdoor, #, 1 Stop Supply, 7 Seas Trading(2)]", names(list));
		LinearLayout index = (LinearLayout) customers.findViewById(R.id.atozlist);
		assertEquals("#", ((TextView) index.getChildAt(3)).getText().toString());
		index.getChildAt(3).performClick();
		assertEquals("1 Stop Supply", ((Customer) list.getSelectedItem()).getDisplayName());
		index.getChildAt(1).performClick();
		assertEquals("Beta Foods(1)", ((Customer) list.getSelectedItem()).getDisplayName());

		Select_Customer_Activity others = customers("offshore");
		ListView otherList = list(others, R.id.programsList);
		waitFor(() -> otherList.getCount() > 0);
		assertEquals("[#, 1 Stop Supply, 7 Seas Trading(2)]", names(otherList));
		LinearLayout otherIndex = (LinearLayout) others.findViewById(R.id.atozlist);
		assertEquals(1, otherIndex.getChildCount());
		assertEquals("#", ((TextView) otherIndex.getChildAt(0)).getText().toString());
	}

	/** The section headers and customer names that a customer list shows. */
	private static String names(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			rows.add(item instanceof Customer ? ((Customer) item).getDisplayName() : (String) item);
		}
		return rows.toString();
	}

	/** Job 9: tapping a customer with divisions opens its division picker; one without opens the tabs on it. */
	@Test
	public void tappingCustomerRoutesByItsDivisions() {
		Select_Customer_Activity customers = customers("demo");
		tapCustomer(customers, "Acme Retail");
		Intent picker = nextStarted();
		assertEquals(Select_Division_Activity.class.getName(), picker.getComponent().getClassName());
		assertEquals("C100", picker.getStringExtra("customerID"));
		assertFalse(picker.getBooleanExtra("isSingleCustomer", true));
		tapCustomer(customers, "Cobalt Outdoor");
		TabBar_Activity tabs = follow(TabBar_Activity.class);
		assertTrue(customers.isFinishing());
		assertEquals("[C300]", selected());
		waitFor(() -> openLine(tabs).startsWith("Open : 3 "));
	}

	/** Job 9 rule: a single customer routes by its division count, without the list. */
	@Test
	public void singleCustomerRoutesByDivisionCount() {
		customers("single");
		Intent several = nextStarted();
		assertEquals(Select_Division_Activity.class.getName(), several.getComponent().getClassName());
		assertTrue(several.getBooleanExtra("isSingleCustomer", false));
		assertEquals("Acme Retail", several.getStringExtra("customerName"));

		customers("onediv");
		assertEquals(TabBar_Activity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("[D201]", selected());

		customers("nodiv");
		assertEquals(TabBar_Activity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("[C300]", selected());
	}

	/** Job 10: divisions ticked from the customer list go back to it, which opens the tabs on them. */
	@Test
	public void divisionsPickedFromListOpenTabs() {
		Select_Customer_Activity customers = customers("demo");
		tapCustomer(customers, "Acme Retail");
		Select_Division_Activity divisions = divisions();
		tapRow(divisions, 2);
		tapAction(divisions, R.drawable.ic_done);
		assertTrue(divisions.isFinishing());
		shadowOf(customers).receiveResult(divisions.getIntent(), shadowOf(divisions).getResultCode(), null);
		TabBar_Activity tabs = follow(TabBar_Activity.class);
		assertEquals("[D102]", selected());
		waitFor(() -> openLine(tabs).startsWith("Open : 15 "));
	}

	/**
	 * Job 10 rules: "All" ticks and clears every row, a row clears "All" and ticking the last one ticks it;
	 * Done with nothing ticked stays; a single customer's Done opens the tabs itself.
	 */
	@Test
	public void allRowAndDoneRules() {
		customers("single");
		Select_Division_Activity divisions = divisions();
		tapRow(divisions, 0);
		assertEquals("[true, true, true, true]", ticks(divisions));
		tapRow(divisions, 2);
		assertEquals("[false, true, false, true]", ticks(divisions));
		tapRow(divisions, 2);
		assertEquals("[true, true, true, true]", ticks(divisions));
		tapRow(divisions, 0);
		assertEquals("[false, false, false, false]", ticks(divisions));
		tapAction(divisions, R.drawable.ic_done);
		assertFalse(divisions.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
		tapRow(divisions, 3);
		tapAction(divisions, R.drawable.ic_done);
		follow(TabBar_Activity.class);
		assertEquals("[D103]", selected());
	}

	/** Job 11: with several customers, Change Customer opens the customer picker; the choice reopens the tabs. */
	@Test
	public void changeCustomerPicksAnotherCustomer() {
		Select_Customer_Activity customers = customers("demo");
		tapCustomer(customers, "Cobalt Outdoor");
		TabBar_Activity tabs = follow(TabBar_Activity.class);
		waitFor(() -> openLine(tabs).startsWith("Open : 3 "));
		menu(page(tabs), R.id.change_customer);
		Select_Customer_Activity again = follow(Select_Customer_Activity.class);
		waitFor(() -> list(again, R.id.programsList).getCount() == 9);
		tapCustomer(again, "Beta Foods");
		Select_Division_Activity divisions = follow(Select_Division_Activity.class);
		waitFor(() -> list(divisions, R.id.divisionList).getCount() == 2);
		tapRow(divisions, 0);
		tapAction(divisions, R.drawable.ic_done);
		shadowOf(again).receiveResult(divisions.getIntent(), shadowOf(divisions).getResultCode(), null);
		TabBar_Activity reopened = follow(TabBar_Activity.class);
		assertTrue(tabs.isFinishing());
		assertEquals("[D201]", selected());
		waitFor(() -> openLine(reopened).startsWith("Open : 4 "));
	}

	/** Job 11 rule: one customer with several divisions gets the division picker; with one division nothing opens. */
	@Test
	public void changeCustomerWithOneCustomer() {
		TabBar_Activity tabs = openTabs();
		waitFor(() -> openLine(tabs).startsWith("Open : 45 "));
		menu(page(tabs), R.id.change_customer);
		Select_Division_Activity divisions = divisions();
		tapRow(divisions, 3);
		tapAction(divisions, R.drawable.ic_done);
		TabBar_Activity reopened = follow(TabBar_Activity.class);
		assertTrue(tabs.isFinishing());
		assertEquals("[D103]", selected());
		waitFor(() -> openLine(reopened).startsWith("Open : 5 "));

		customers("onediv");
		TabBar_Activity one = follow(TabBar_Activity.class);
		waitFor(() -> page(one) instanceof Exception_List_Activity);
		menu(page(one), R.id.change_customer);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** Signs in as this user (password: the name capitalised + 1234) and closes the news page. */
	private Select_Customer_Activity customers(String user) {
		String password = Character.toUpperCase(user.charAt(0)) + user.substring(1) + "1234";
		tapAction(signIn(user, password), R.drawable.ic_welcome_close);
		return follow(Select_Customer_Activity.class);
	}

	/** The division picker started next, with its rows loaded. */
	private Select_Division_Activity divisions() {
		Select_Division_Activity divisions = follow(Select_Division_Activity.class);
		waitFor(() -> list(divisions, R.id.divisionList).getCount() == 4);
		return divisions;
	}

	private void tapCustomer(Select_Customer_Activity customers, String name) {
		ListView list = list(customers, R.id.programsList);
		waitFor(() -> list.getCount() > 0);
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof Customer && ((Customer) item).getCustomerName().equals(name)) {
				list.getAdapter().getView(i, null, list).findViewById(R.id.cardsListRowF).performClick();
				return;
			}
		}
		throw new AssertionError("no customer " + name);
	}

	private void tapRow(Activity activity, int position) {
		ListView list = list(activity, R.id.divisionList);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@SuppressWarnings("unchecked")
	private String ticks(Select_Division_Activity divisions) {
		ListView list = list(divisions, R.id.divisionList);
		List<Object> ticks = new ArrayList<Object>();
		for (int i = 0; i < list.getCount(); i++) {
			ticks.add(((HashMap<String, Object>) list.getItemAtPosition(i)).get("ItemChecked"));
		}
		return ticks.toString();
	}

	/** The ids of the selected divisions. */
	private String selected() {
		List<String> ids = new ArrayList<String>();
		for (CustomerDivision d : new SharedPreferenceHelper(app).getSelectedDivisionList()) {
			ids.add(d.getCustomerDivisionID());
		}
		return ids.toString();
	}

	/** The count line of the exception list, when that page is shown. */
	private String openLine(TabBar_Activity tabs) {
		Activity page = page(tabs);
		return page instanceof Exception_List_Activity
				? ((TextView) page.findViewById(R.id.textView_readCount)).getText().toString().trim() : "";
	}
}
