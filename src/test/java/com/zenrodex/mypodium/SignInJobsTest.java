/*
 * Robolectric tests of the path from start to the news page. The logo leads to the agreement, its
 * acceptance leads to Login, and sign-in leads to the news page; the tests also cover the checks
 * on the login, forgot-password and change-password forms. Alerts are read and closed through
 * answerAlert, so each form check begins with no alert open. Stored acceptance, session token and
 * saved password are read back through SharedPreferenceHelper on the same application.
 */
package com.zenrodex.mypodium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import com.zenrodex.mypodium.common.PushService;
import com.zenrodex.mypodium.utils.SharedPreferenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Jobs 1 to 8: start, agreement, sign-in, remember password, forgot and change password, support
 * link and the news page.
 */
public class SignInJobsTest extends AppTest {

	/**
	 * Text comes from the app's own resources, so expectations follow whatever the alerts take
	 * from those resources.
	 */
	private String string(int id) {
		return app.getString(id);
	}

	/** The message of the alert shown now, which is then closed with its button. */
	private String answerAlert() {
		// The message is read before pressing, because the press closes the dialog; closing it
		// also leaves the next submit free to show its own alert.
		String message = alertMessage();
		pressYes();
		return message;
	}

	@Test
	public void firstStartShowsTheAgreementWhoseAcceptanceLeadsToLogin() {
		// launch must come back within 2.5 seconds with no activity started yet, because the
		// agreement appears only after the logo's wait.
		long start = System.currentTimeMillis();
		launch(Welcome_Logo_Activity.class, new Intent());
		// the logo waits off the main thread, which stays free to draw it
		assertTrue(System.currentTimeMillis() - start < 2500);
		assertNull(shadowOf(app).getNextStartedActivity());
		Agreement_Activity agreement = follow(Agreement_Activity.class);
		WebView page = (WebView) agreement.findViewById(R.id.Agreement_webView);
		assertEquals("file:///android_asset/license.htm", shadowOf(page).getLastLoadedUrl());

		tapAction(agreement, R.drawable.ic_done);
		follow(Login_Activity.class);
		assertTrue(new SharedPreferenceHelper(app).getAccept());

		// With acceptance stored, a second start goes from the logo straight to Login without the
		// agreement.
		launch(Welcome_Logo_Activity.class, new Intent());
		follow(Login_Activity.class);
	}

	@Test
	public void signInStoresTheSessionStartsPushAndOpensTheNews() {
		signIn("demo", "Demo1234");
		SharedPreferenceHelper sph = new SharedPreferenceHelper(app);
		// The stored token must be 32 characters long (32 × 2 = 64).
		assertEquals(64, sph.getSessionToken().length() * 2);
		assertEquals("11111", sph.getPermission());
		assertTrue(sph.getContainerUpdatePermission());
		// The push service starts some time after sign-in, so the test polls with peek, which
		// leaves the service queued for the check below.
		waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// No log line may contain the password; each failure message is the offending log line
		// itself.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains("Demo1234"));
		}
	}

	@Test
	public void signInChecksItsFieldsAndShowsTheServiceError() {
		Login_Activity login = launch(Login_Activity.class, new Intent());
		// Checks run in order: an empty user id is reported before the password. Only filled
		// fields reach the service, whose own error text is shown as is and leaves the session
		// token empty.
		click(login, R.id.loginbutton);
		assertEquals(string(R.string.LO_PAGE_LOGIN_USERIDALERT_MESSAGE), answerAlert());
		setText(login, R.id.userid, "demo");
		click(login, R.id.loginbutton);
		assertEquals(string(R.string.LO_PAGE_LOGIN_PASSWORDALERT_MESSAGE), answerAlert());
		setText(login, R.id.password, "wrong");
		click(login, R.id.loginbutton);
		assertEquals("Incorrect password. Please try again.", answerAlert());
		assertEquals("", new SharedPreferenceHelper(app).getSessionToken());
	}

	@Test
	public void aRequiredPasswordChangeOpensChangePassword() {
		Login_Activity login = launch(Login_Activity.class, new Intent());
		setText(login, R.id.userid, "newbie");
		setText(login, R.id.password, "Newbie1234");
		click(login, R.id.loginbutton);
		follow(Change_Password_Activity.class);
	}

	@Test
	public void aRememberedPasswordFillsTheNextLogin() {
		Login_Activity login = launch(Login_Activity.class, new Intent());
		setText(login, R.id.userid, "demo");
		setText(login, R.id.password, "Demo1234");
		// Ticking save-password before signing in makes the next Login screen open with both
		// fields filled.
		click(login, R.id.cbxSavePassword);
		click(login, R.id.loginbutton);
		follow(Welcome_Webview_Activity.class);

		Login_Activity next = launch(Login_Activity.class, new Intent());
		assertEquals("demo", ((android.widget.TextView) next.findViewById(R.id.userid)).getText().toString());
		assertEquals("Demo1234", ((android.widget.TextView) next.findViewById(R.id.password)).getText().toString());
	}

	@Test
	public void forgottenPasswordIsResetForAKnownUserAndEmail() {
		Login_Activity login = launch(Login_Activity.class, new Intent());
		click(login, R.id.forgetlink);
		Forget_Password_Activity forgot = follow(Forget_Password_Activity.class);
		setText(forgot, R.id.txtUserID, "demo");
		setText(forgot, R.id.txtEmail, "demo@example.com");
		tapAction(forgot, R.drawable.ic_submit);
		assertEquals(string(R.string.FP_PAGE_RESETSUCCESSALERT_MESSAGE), answerAlert());
		follow(Login_Activity.class);
	}

	@Test
	public void forgottenPasswordChecksItsFields() {
		Forget_Password_Activity forgot = launch(Forget_Password_Activity.class, new Intent());
		tapAction(forgot, R.drawable.ic_submit);
		assertEquals(string(R.string.FP_PAGE_USERIDALERT_MESSAGE), answerAlert());
		setText(forgot, R.id.txtUserID, "demo");
		tapAction(forgot, R.drawable.ic_submit);
		assertEquals(string(R.string.FP_PAGE_EMAILALERT_MESSAGE), answerAlert());
		setText(forgot, R.id.txtEmail, "demo@example");
		tapAction(forgot, R.drawable.ic_submit);
		AlertDialog invalid = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(string(R.string.FP_PAGE_EMAILVALIDATEALERT_TITLE), shadowOf(invalid).getTitle().toString());
		assertEquals(string(R.string.FP_PAGE_EMAILVALIDATEALERT_MESSAGE), answerAlert());
		setText(forgot, R.id.txtEmail, "other@example.com");
		tapAction(forgot, R.drawable.ic_submit);
		assertEquals(string(R.string.FP_PAGE_RESETFAILALERT_MESSAGE), answerAlert());
	}

	@Test
	public void passwordChangeChecksTheRulesAndTheOldPassword() {
		signIn("demo", "Demo1234");
		Change_Password_Activity change = launch(Change_Password_Activity.class, new Intent());
		// Each row holds the old, new and confirm passwords plus the expected alert, ordered as
		// the checks run: empty fields, a mismatch, Newp12 too short, newpass12 weak, and last a
		// wrong old password.
		String[][] cases = {
				{ "", "", "", string(R.string.CP_PAGE_OLDALERT_MESSAGE) },
				{ "Demo1234", "", "", string(R.string.CP_PAGE_NEWALERT_MESSAGE) },
				{ "Demo1234", "Newpass12", "", string(R.string.CP_PAGE_CONFIRMALERT_MESSAGE) },
				{ "Demo1234", "Newpass12", "Newpass13", string(R.string.CP_PAGE_DIFFERENTALERT_MESSAGE) },
				{ "Demo1234", "Newp12", "Newp12", string(R.string.CP_PAGE_SHORTALERT_MESSAGE) },
				{ "Demo1234", "newpass12", "newpass12", string(R.string.CP_PAGE_WEAKALERT_MESSAGE) },
				{ "Wrong1234", "Newpass12", "Newpass12", string(R.string.CP_PAGE_WRONGALERT_MESSAGE) } };
		// All three fields are set each round, so no text from the previous row carries over.
		for (String[] c : cases) {
			setText(change, R.id.oldpassword, c[0]);
			setText(change, R.id.newpassword, c[1]);
			setText(change, R.id.repwd, c[2]);
			tapAction(change, R.drawable.ic_submit);
			assertEquals(c[3], answerAlert());
		}
		// The fields still hold the last row's Newpass12 twice, so fixing only the old password
		// makes a valid change, after which the page finishes.
		setText(change, R.id.oldpassword, "Demo1234");
		tapAction(change, R.drawable.ic_submit);
		assertEquals(string(R.string.CP_PAGE_CHANGESUCCESSALERT_MESSAGE), answerAlert());
		assertTrue(change.isFinishing());
	}

	@Test
	public void supportLinkWritesAnEmail() {
		Login_Activity login = launch(Login_Activity.class, new Intent());
		click(login, R.id.txtHomePage);
		Intent mail = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
	}

	@Test
	public void newsPageLeadsToCustomerSelection() {
		Welcome_Webview_Activity news = signIn("demo", "Demo1234");
		WebView page = (WebView) news.findViewById(R.id.welcome_webView);
		// The news page loads a remote http address, unlike the agreement's local asset.
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http"));
		tapAction(news, R.drawable.ic_welcome_close);
		follow(Select_Customer_Activity.class);
	}

	@Test
	public void newsPageStaysWithoutAnyTabPermission() {
		Activity news = signIn("noperm", "Noperm1234");
		tapAction(news, R.drawable.ic_welcome_close);
		// A user with no tab permission gets a two-part alert joined by the platform line
		// separator, and the news page stays open.
		assertEquals(string(R.string.CO_ALERT_NO_PERMSSION_MESSAGE1) + System.getProperty("line.separator")
				+ string(R.string.CO_ALERT_NO_PERMSSION_MESSAGE2), alertMessage());
		assertFalse(news.isFinishing());
	}
}
