package com.zenrodex.mypodium;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.service.ServiceStub;

/**
 * The start (not a test): runs the service stand-in on the address that server_link names,
 * launches the manifest's launcher activity under Robolectric and does Android's part, creating
 * each activity that the app starts, until the app waits for input. It prints each screen reached.
 * A first run is at the agreement, which it accepts as a new user does, to reach the login screen.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		String link = System.getProperty("server_link");
		ServiceStub service = ServiceStub.start(Integer.parseInt(link.replaceAll(".*:(\\d+)/.*", "$1")));
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (intent != null) {
			Activity screen = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			System.out.println("== " + screen.getClass().getSimpleName());
			print(screen.getWindow().getDecorView());
			intent = nextStarted(app);
			if (intent == null && screen instanceof Agreement_Activity) {
				System.out.println("   (accepting the agreement)");
				ViewGroup actions = (ViewGroup) screen.findViewById(R.id.actionbar_actions);
				actions.getChildAt(0).performClick();
				intent = nextStarted(app);
			}
		}
		System.out.println("== the app waits for input");
		service.stop();
	}

	/** The activity the app starts within a few seconds, or null when it waits for input. */
	private Intent nextStarted(Application app) throws InterruptedException {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				return next;
			}
			Thread.sleep(20);
		}
		return null;
	}

	private void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof WebView) {
			System.out.println("   page: " + shadowOf((WebView) view).getLastLoadedUrl());
		} else if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().length() > 0 ? text.getText().toString() : "";
			if (shown.isEmpty() && text.getHint() != null) {
				shown = "[" + text.getHint() + "]";
			}
			if (!shown.isEmpty()) {
				System.out.println("   " + shown.trim());
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
			if (view instanceof ActionBar) {
				System.out.println("   (action bar actions: " + ((ViewGroup) view.findViewById(R.id.actionbar_actions)).getChildCount() + ")");
			}
		}
	}
}
