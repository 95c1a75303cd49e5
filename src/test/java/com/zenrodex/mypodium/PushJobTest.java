/*
 * Runs the push flow end to end under Robolectric. A PushServerStub is started on the port taken
 * from the push_server system property, and PushService is built from the intent the app starts
 * after sign-in. A message sent to the stored device id must raise a notification whose intent
 * reopens Welcome_Logo_Activity with the push flag and selects all three divisions. The other
 * tests check that logout stops the service, that a restarted service without sessions forces a
 * new login, and that an unreachable service falls back to login.
 */
package com.zenrodex.mypodium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;

import com.zenrodex.mypodium.beans.CustomerDivision;
import com.zenrodex.mypodium.common.PushService;
import com.zenrodex.mypodium.utils.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import stub.push.PushServerStub;
import stub.service.ServiceStub;

/**
 * Job 31: push, against the push server stand-in on the address that push_server names.
 */
public class PushJobTest extends AppTest {

	private PushServerStub pushServer;
	private ServiceController<PushService> listener;

	/**
	 * Each field is checked for null because logoutStopsThePushListener never sets either one, and
	 * a test can fail before it sets them.
	 */
	@After
	public void stopPush() {
		if (listener != null) {
			listener.destroy();
		}
		if (pushServer != null) {
			pushServer.stop();
		}
	}

	@Test
	public void aPushOpensTheTabsWithAllDivisionsOfAValidSession() throws Exception {
		String link = System.getProperty("push_server");
		// The greedy pattern keeps only the digits between a ":" and a "/", so a value ending in
		// ":8123/push" yields 8123; a value without that shape stays whole and parseInt throws.
		pushServer = PushServerStub.start(Integer.parseInt(link.replaceAll(".*:(\\d+)/.*", "$1")));
		signInWithOneDivision();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(PushService.class.getName(), started.getComponent().getClassName());
		// Built from the captured intent, so the service receives exactly the extras the app
		// passed; startCommand takes flags 0 and start id 1.
		listener = Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);

		// The device id is read from the same preferences file the service writes, so the message
		// targets this device.
		pushServer.send(app.getSharedPreferences("PushService", Context.MODE_PRIVATE).getString("deviceID", ""), "New exception");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Delivery crosses the push server asynchronously, so the test polls for notification id 0
		// instead of checking it once.
		waitFor(() -> shadowOf(nm).getNotification(0) != null);
		Notification notification = shadowOf(nm).getNotification(0);
		notification.contentIntent.send();
		Intent open = nextStarted();
		assertEquals(Welcome_Logo_Activity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("isPushNotification", false));
		launch(Welcome_Logo_Activity.class, open);
		follow(TabBar_Activity.class);
		assertAllDivisionsSelected();
	}

	@Test
	public void logoutStopsThePushListener() {
		shadowOf(signIn("demo", "Demo1234")).clickMenuItem(R.id.logout);
		alertMessage();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A one-element array lets the lambda store the stopped intent, since it may capture only
		// effectively final locals.
		final Intent[] stopped = new Intent[1];
		waitFor(() -> (stopped[0] = shadowOf(app).getNextStoppedService()) != null);
		assertEquals(PushService.class.getName(), stopped[0].getComponent().getClassName());
	}

	@Test
	public void anExpiredSessionSignsInAgainThenOpensTheTabs() throws Exception {
		signInWithOneDivision();
		// The service restarts and forgets its sessions.
		int port = service.port();
		service.stop();
		service = ServiceStub.start(port);
		launch(Welcome_Logo_Activity.class, pushIntent());
		Login_Activity login = follow(Login_Activity.class);
		setText(login, R.id.userid, "single");
		setText(login, R.id.password, "Single1234");
		click(login, R.id.loginbutton);
		follow(TabBar_Activity.class);
		assertAllDivisionsSelected();
	}

	@Test
	public void anUnreachableServiceFallsBackToLoginKeepingThePushFlag() {
		new SharedPreferenceHelper(app).setAccept(true);
		service.stop();
		launch(Welcome_Logo_Activity.class, pushIntent());
		Intent next = nextStarted();
		assertEquals(Login_Activity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isPushNotification", false));
	}

	private static Intent pushIntent() {
		return new Intent().putExtra("isPushNotification", true);
	}

	/** Signs in as "single" on this device and ticks one of its three divisions; the app starts the tabs. */
	private void signInWithOneDivision() {
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
		tapAction(signIn("single", "Single1234"), R.drawable.ic_welcome_close);
		follow(Select_Customer_Activity.class);
		Select_Division_Activity divisions = follow(Select_Division_Activity.class);
		ListView list = (ListView) divisions.findViewById(R.id.divisionList);
		waitFor(() -> list.getAdapter().getCount() == 4);
		// Ticking just one division lets assertAllDivisionsSelected prove that the push path
		// selects all three, not this choice.
		divisions.onCheckBoxClick(1);
		tapAction(divisions, R.drawable.ic_done);
		assertEquals(TabBar_Activity.class.getName(), nextStarted().getComponent().getClassName());
	}

	private void assertAllDivisionsSelected() {
		List<String> ids = new ArrayList<>();
		for (CustomerDivision d : new SharedPreferenceHelper(app).getSelectedDivisionList()) {
			ids.add(d.getCustomerDivisionID());
		}
		assertEquals("[D101, D102, D103]", ids.toString());
	}
}
