package com.zenrodex.mypodium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;
import com.zenrodex.mypodium.common.BaseGroup;
import com.zenrodex.mypodium.view.LoadMoreListView;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import stub.service.ServiceStub;

/**
 * Runs the app against the service stand-in, on the address that server_link names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected ServiceStub service;
	protected Application app;

	/** Starts the stand-in; the screen is in touch mode, as a phone is once touched. */
	@Before
	public void startService() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		String link = System.getProperty("server_link");
		int port = Integer.parseInt(link.replaceAll(".*:(\\d+)/.*", "$1"));
		service = ServiceStub.start(port);
	}

	@After
	public void stopService() {
		service.stop();
	}

	/** Runs the main looper until the condition holds, while background requests come back. */
	protected void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("timed out", false);
	}

	protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The next activity the app started, waiting for it. */
	protected Intent nextStarted() {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The message of the alert dialog shown last, waiting for it. */
	protected String alertMessage() {
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
				&& ShadowDialog.getLatestDialog().isShowing());
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	/** Creates the activity that the app started next, as Android would. */
	protected <T extends Activity> T follow(Class<T> cls) {
		Intent intent = nextStarted();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return launch(cls, intent);
	}

	/** Signs in on the Login screen; the app then shows the news page. */
	protected Welcome_Webview_Activity signIn(String user, String password) {
		Login_Activity login = launch(Login_Activity.class, new Intent());
		setText(login, R.id.userid, user);
		setText(login, R.id.password, password);
		click(login, R.id.loginbutton);
		return follow(Welcome_Webview_Activity.class);
	}

	/** Signs in as "single" (one customer, three divisions), selects them all and opens the tabs. */
	protected TabBar_Activity openTabs() {
		tapAction(signIn("single", "Single1234"), R.drawable.ic_welcome_close);
		follow(Select_Customer_Activity.class);
		Select_Division_Activity divisions = follow(Select_Division_Activity.class);
		ListView list = (ListView) divisions.findViewById(R.id.divisionList);
		waitFor(() -> list.getAdapter().getCount() == 4);
		divisions.onCheckBoxClick(0);
		tapAction(divisions, R.drawable.ic_done);
		return follow(TabBar_Activity.class);
	}

	/** The group of the tab shown now. */
	protected static BaseGroup group(TabBar_Activity tabs) {
		return (BaseGroup) tabs.getLocalActivityManager().getCurrentActivity();
	}

	/** The page that the tab shown now shows. */
	protected Activity page(TabBar_Activity tabs) {
		BaseGroup group = group(tabs);
		View shown = group.containerFlipper.getCurrentView();
		Map<String, Object> records = ReflectionHelpers.getField(group.getLocalActivityManager(), "mActivities");
		for (Object record : records.values()) {
			Activity activity = ReflectionHelpers.getField(record, "activity");
			if (activity != null && activity.getWindow().getDecorView() == shown) {
				return activity;
			}
		}
		return null;
	}

	/** Taps the action bar button that shows this drawable. */
	protected void tapAction(Activity activity, int drawable) {
		ViewGroup actions = (ViewGroup) activity.findViewById(R.id.actionbar_actions);
		for (int i = 0; i < actions.getChildCount(); i++) {
			View button = actions.getChildAt(i);
			if (((ActionBar.Action) button.getTag()).getDrawable() == drawable) {
				button.performClick();
				return;
			}
		}
		fail("no action " + drawable);
	}

	/** Presses the positive button of the dialog shown last. */
	protected void pressYes() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks an item of the page's own options menu. */
	protected void menu(Activity page, int id) {
		Menu menu = new RoboMenu(page);
		page.onCreateOptionsMenu(menu);
		page.onOptionsItemSelected(menu.findItem(id));
	}

	protected ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Row i of a list, made by its adapter. */
	protected static View render(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/** Data rows, without the load-more footer. */
	protected static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getCount() - list.getFooterViewsCount();
	}

	/** Row i of a list as shown, scrolled into view. */
	protected View row(ListView list, int i) {
		list.setSelection(i);
		waitFor(() -> i >= list.getFirstVisiblePosition() && i <= list.getLastVisiblePosition());
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	/** Taps row i of a list, scrolled into view as under the finger. */
	protected void tap(ListView list, int i) {
		list.performItemClick(row(list, i), i, list.getItemIdAtPosition(i));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the load-more footer of a list; the rows once the next page is in. */
	protected int loadMore(ListView list) {
		int before = rows(list);
		list.performItemClick(((LoadMoreListView) list).mFooterView, before, 0);
		waitFor(() -> rows(list) > before);
		return rows(list);
	}

	/** Drags the list up, a screen at a time, until its last row shows. */
	protected void scrollToEnd(ListView list) {
		waitFor(() -> list.getChildCount() > 0);
		for (int i = 0; i < list.getCount() && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight());
		}
	}

	/** The label of a list's load-more footer, "" when it has none. */
	protected static String footer(ListView list) {
		TextView label = (TextView) ((LoadMoreListView) list).mFooterView.findViewById(R.id.load_more_lab_view);
		return label == null ? "" : label.getText().toString();
	}

	protected void back(TabBar_Activity tabs) {
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Types into a field, which takes the focus as under the user's finger. */
	protected void setText(Activity activity, int id, String text) {
		TextView field = (TextView) activity.findViewById(id);
		field.requestFocus();
		field.setText(text);
	}

	protected void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}
}
