package com.zenrodex.mypodium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Process;
import android.webkit.WebView;
import android.widget.ListView;

import com.zenrodex.mypodium.common.BaseGroup;
import com.zenrodex.mypodium.utils.SharedPreferenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import stub.service.ServiceStub;

/**
 * Jobs 12 to 14: the tab bar, the options menu and session expiry.
 */
public class TabsMenuJobsTest extends AppTest {

	/** Job 12: all four tabs enabled for 11111, Exception open first, tapping a tab switches to its first page. */
	@Test
	public void tabsSwitch() {
		TabBar_Activity tabs = openTabs();
		waitFor(() -> page(tabs) instanceof Exception_List_Activity);
		assertTrue(tabs.btn_exception.isEnabled() && tabs.btn_po.isEnabled() && tabs.btn_sku.isEnabled()
				&& tabs.btn_container.isEnabled());
		assertTrue(tabs.btn_exception.isChecked());
		tabs.btn_po.performClick();
		assertTrue(page(tabs) instanceof PO_Search_Activity);
		tabs.btn_sku.performClick();
		assertTrue(page(tabs) instanceof SKU_Search_Activity);
		tabs.btn_container.performClick();
		assertTrue(page(tabs) instanceof Container_Search_Activity);
		tabs.btn_exception.performClick();
		assertTrue(page(tabs) instanceof Exception_List_Activity);
	}

	/** Job 12 rule: the first four permission flags enable the tabs, and the first permitted one opens. */
	@Test
	public void permissionFlagsPickTabs() {
		tapAction(signIn("viewer", "Viewer1234"), R.drawable.ic_welcome_close);
		Select_Customer_Activity customers = follow(Select_Customer_Activity.class);
		ListView list = (ListView) customers.findViewById(R.id.programsList);
		waitFor(() -> list.getCount() == 4);
		// row 3: "Beta Foods(1)", under its section header "B"
		list.getAdapter().getView(3, null, list).findViewById(R.id.cardsListRowF).performClick();
		Select_Division_Activity divisions = follow(Select_Division_Activity.class);
		ListView rows = (ListView) divisions.findViewById(R.id.divisionList);
		waitFor(() -> rows.getCount() == 2);
		rows.performItemClick(null, 0, 0);
		tapAction(divisions, R.drawable.ic_done);
		shadowOf(customers).receiveResult(divisions.getIntent(), shadowOf(divisions).getResultCode(), null);
		TabBar_Activity tabs = follow(TabBar_Activity.class);
		assertFalse(tabs.btn_exception.isEnabled());
		assertTrue(tabs.btn_po.isEnabled() && tabs.btn_sku.isEnabled() && tabs.btn_container.isEnabled());
		assertTrue(tabs.btn_po.isChecked());
		assertTrue(page(tabs) instanceof PO_Search_Activity);
	}

	/** Job 12: Back inside a tab goes back one page; at the tab's first page it asks to exit, and Yes signs out. */
	@Test
	public void backGoesBackThenAsksToExit() {
		TabBar_Activity tabs = exceptionRows();
		Activity first = page(tabs);
		((ListView) first.findViewById(R.id.exceptionlistView)).performItemClick(null, 1, 1);
		waitFor(() -> page(tabs) instanceof Exception_Message_List_Activity);
		Activity second = page(tabs);
		back(tabs);
		BaseGroup group = group(tabs);
		assertTrue(second.isDestroyed());
		assertEquals(1, group.containerFlipper.getChildCount());
		assertSame(first.getWindow().getDecorView(), group.containerFlipper.getCurrentView());
		back(tabs);
		assertEquals(app.getString(R.string.CO_EXIT_CONFIRM_INFO), alertMessage());
		pressYes();
		waitFor(() -> tabs.isFinishing());
		assertEquals("", prefs().getSessionToken());
	}

	/** Job 13: Exit asks; Yes in a signed-in app logs out at the service, then closes the app. */
	@Test
	public void exitLogsOutAndCloses() {
		TabBar_Activity tabs = exceptionRows();
		String token = prefs().getSessionToken();
		menu(page(tabs), R.id.exit);
		assertEquals(app.getString(R.string.CO_EXIT_CONFIRM_INFO), alertMessage());
		pressYes();
		waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(tabs.isFinishing());
		assertEquals("", prefs().getSessionToken());
		assertServiceForgot(token);
	}

	/** Job 13 rule: Exit where no one is signed in (Login) closes at once, with no logout. */
	@Test
	public void exitFromLoginClosesWithoutLogout() {
		Login_Activity login = launch(Login_Activity.class, new Intent());
		prefs().setSessionToken("kept");
		menu(login, R.id.exit);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		pressYes();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(login.isFinishing());
		assertEquals("kept", prefs().getSessionToken());
	}

	/** Job 13: Logout asks; Yes logs out at the service, clears the local session and shows Login. */
	@Test
	public void logoutShowsLogin() {
		TabBar_Activity tabs = exceptionRows();
		String token = prefs().getSessionToken();
		menu(page(tabs), R.id.logout);
		assertEquals(app.getString(R.string.CO_LOGOUT_CONFIRM_INFO), alertMessage());
		assertEquals(app.getString(R.string.CO_LOGOUT_CONFIRM_TITLE) + " single",
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
		pressYes();
		follow(Login_Activity.class);
		assertTrue(tabs.isFinishing());
		assertEquals("", prefs().getSessionToken());
		assertServiceForgot(token);
	}

	/**
	 * Job 13: About opens the More list, whose rows open About Mobile (asset page) and About Logistics;
	 * Exit there still logs the signed-in app out.
	 */
	@Test
	public void aboutPages() {
		TabBar_Activity tabs = exceptionRows();
		menu(page(tabs), R.id.about);
		More_Activity more = follow(More_Activity.class);
		ListView list = (ListView) more.findViewById(R.id.moreList);
		list.performItemClick(null, 0, 0);
		About_Mobile_Webview_Activity mobile = follow(About_Mobile_Webview_Activity.class);
		assertEquals("file:///android_asset/aboutmypodiummobile.htm",
				shadowOf((WebView) mobile.findViewById(R.id.mobile_webView)).getLastLoadedUrl());
		list.performItemClick(null, 1, 1);
		About_Logistics_Webview_Activity logistics = follow(About_Logistics_Webview_Activity.class);
		assertEquals("http://www.shipping-portal.example/eng/eservices/podium/Pages/aboutcompany.aspx",
				shadowOf((WebView) logistics.findViewById(R.id.logistics_webView)).getLastLoadedUrl());
		menu(logistics, R.id.exit);
		pressYes();
		waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
		assertEquals("", prefs().getSessionToken());
	}

	/** Job 14: after the service forgot the session, the next call from a page opens Login with the toast. */
	@Test
	public void expiredSessionOpensLogin() throws Exception {
		TabBar_Activity tabs = exceptionRows();
		service.stop();
		service = ServiceStub.start(service.port());
		ListView list = (ListView) page(tabs).findViewById(R.id.exceptionlistView);
		list.performItemClick(null, 1, 1);
		Intent login = nextStarted();
		assertEquals(Login_Activity.class.getName(), login.getComponent().getClassName());
		assertFalse(login.getBooleanExtra("isPushNotification", true));
		assertEquals("Session Expired.Please login again.", ShadowToast.getTextOfLatestToast());
		assertTrue(tabs.isFinishing());
	}

	/** The tabs of "single" with the exception list loaded. */
	private TabBar_Activity exceptionRows() {
		TabBar_Activity tabs = openTabs();
		waitFor(() -> page(tabs) instanceof Exception_List_Activity
				&& ((ListView) page(tabs).findViewById(R.id.exceptionlistView)).getCount() > 2);
		return tabs;
	}

	/** A call made with this token now meets session expiry: the service has dropped it. */
	private void assertServiceForgot(String token) {
		prefs().setSessionToken(token);
		launch(Select_Customer_Activity.class, new Intent());
		assertEquals(Login_Activity.class.getName(), nextStarted().getComponent().getClassName());
	}

	private SharedPreferenceHelper prefs() {
		return new SharedPreferenceHelper(app);
	}
}
