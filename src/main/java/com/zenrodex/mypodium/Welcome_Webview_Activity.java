/*
 * Shows a web page in a WebView with JavaScript enabled, under an action bar holding one close
 * button. The Back key calls the inherited exit(). The close button reads the permission string:
 * if any of its first four characters is not '0', it opens Select_Customer_Activity and finishes
 * this screen. Otherwise it shows dialog 0, which onCreateDialog builds as a no-permission alert.
 */
package com.zenrodex.mypodium;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import com.markupartist.android.widget.ActionBar;
import com.zenrodex.mypodium.common.BaseActivity;
import com.zenrodex.mypodium.utils.SharedPreferenceHelper;
import com.zenrodex.mypodium.constant.Constant;

/**
 * Read-Only WebView
 * 
 * */
public class Welcome_Webview_Activity extends BaseActivity {
	
	public SharedPreferenceHelper sph;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_webview);
		sph = new SharedPreferenceHelper(this);
		setupActionBar();
		WebView welcome_webView = (WebView) findViewById(R.id.welcome_webView);
		welcome_webView.getSettings().setJavaScriptEnabled(true);
		String url = "http://www.service.example/eng/eservices/podium/Pages/news.aspx";
		welcome_webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			// Returning true consumes Back, so the default finish does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void setupActionBar() {
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		// Tapping this icon runs submitAction.performAction.
		actionBar.addAction(new submitAction(R.drawable.ic_welcome_close));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_customer, menu);
		return true;
	}

	private class submitAction extends ActionBar.AbstractAction {

		public submitAction(int drawable) {
			super(drawable);

		}

		@Override
		public void performAction(View view) {
			// The string needs at least four characters; "0000" means no tab is permitted, while
			// for example "0010" leads to customer selection.
			if (!sph.getPermission().substring(0, 4).equals("0000")) {
				Intent intent = new Intent(Welcome_Webview_Activity.this,
						Select_Customer_Activity.class);
				intent.setFlags(Constant.Code_Select_Customer);
				startActivity(intent);
				finish();
			} else {
				// showDialog(0) reaches onCreateDialog with id 0.
				showDialog(0);
			}
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog messageDialog = null;
		switch (id) {
		case 0:
			// Two message strings are joined by the system line separator, and the OK button only
			// dismisses the dialog.
			messageDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.CO_ALERT_NO_PERMSSION_TITLE)
					.setMessage(
							getString(R.string.CO_ALERT_NO_PERMSSION_MESSAGE1)
									+ System
											.getProperty("line.separator")
									+ getString(R.string.CO_ALERT_NO_PERMSSION_MESSAGE2))
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton(getString(R.string.CO_PHRASE_OK),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;
		default:
			break;
		}
		// Any id other than 0 returns null.
		return messageDialog;
	}
}
