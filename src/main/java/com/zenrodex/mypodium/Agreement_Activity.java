/*
 * Shows the license page bundled in the app assets, with one action bar button that records
 * acceptance. Pressing it stores the accept flag through SharedPreferenceHelper, opens
 * Login_Activity and finishes this screen so Back does not return to the agreement.
 */
package com.zenrodex.mypodium;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.markupartist.android.widget.ActionBar;
import com.zenrodex.mypodium.utils.SharedPreferenceHelper;

public class Agreement_Activity extends Activity {
	private SharedPreferenceHelper sph;
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement);
		setupActionBar();
		
		webView = (WebView) findViewById(R.id.Agreement_webView);

		webView.loadUrl("file:///android_asset/license.htm");
	}

	private void setupActionBar() {
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.addAction(new submitAction(R.drawable.ic_done));
	}

	private class submitAction extends ActionBar.AbstractAction {
		public submitAction(int drawable) {
			super(drawable);
		}

		@Override
		public void performAction(View view) {
			// The acceptance flag is written before Login_Activity is started, so the stored value
			// is already set when the login screen runs.
			sph = new SharedPreferenceHelper(Agreement_Activity.this);
			sph.setAccept(true);

			Intent i = new Intent(Agreement_Activity.this, Login_Activity.class);
			startActivityForResult(i, 1);
			Agreement_Activity.this.finish();
		}
	}
}
