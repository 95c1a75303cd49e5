package com.zenrodex.mypodium;

import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;

import com.zenrodex.mypodium.common.BaseActivity;

/***
 * About Mobile webview Activity class
 * 
 * 
 */

public class About_Mobile_Webview_Activity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_mobile_webview);

		// A missing "isNeedLogout" extra reads as false, so callers must pass true to keep the
		// BaseActivity setting. The extras bundle must exist.
		boolean isNeedLogout = this.getIntent().getExtras()
				.getBoolean("isNeedLogout");
		if (!isNeedLogout) {
			this.setNeedLogout(false);
		}

		WebView mobile_webView = (WebView) findViewById(R.id.mobile_webView);
		String url = "file:///android_asset/aboutmypodiummobile.htm";
		mobile_webView.loadUrl(url);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_about, menu);
		return true;
	}

}
