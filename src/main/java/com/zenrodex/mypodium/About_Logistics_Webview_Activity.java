/*
 * Shows a remote web page in a WebView with JavaScript enabled and adds the about menu to the
 * action bar; the isNeedLogout intent extra decides whether the BaseActivity logout flag is
 * switched off.
 */
package com.zenrodex.mypodium;

import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;

import com.zenrodex.mypodium.common.BaseActivity;

/***
 * About Logistics webview Activity class
 * 
 * 
 */

public class About_Logistics_Webview_Activity extends BaseActivity {
	
	private String url;
	private WebView logistics_webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_logistics_webview);
		// getExtras() is used without a check, so callers must start this screen with extras; a
		// missing isNeedLogout key reads as false, which turns the logout flag off.
		boolean isNeedLogout = this.getIntent().getExtras()
				.getBoolean("isNeedLogout");
		if (!isNeedLogout) {
			this.setNeedLogout(false);
		}
		logistics_webView = (WebView) findViewById(R.id.logistics_webView);
		logistics_webView.getSettings().setJavaScriptEnabled(true);
		url = "http://www.shipping-portal.example/eng/eservices/podium/Pages/aboutcompany.aspx";
		logistics_webView.loadUrl(url);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_about, menu);
		return true;
	}

}
