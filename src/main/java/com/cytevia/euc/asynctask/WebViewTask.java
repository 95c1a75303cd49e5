/*
 * Checks that a URL answers with HTTP 200 by fetching it off the main thread, then loads the same
 * URL into a WebView. onPreExecute checks the network and shows a progress dialog unless
 * runInSilent is set. doInBackground returns the body or the marker "ERROR". onPostExecute either
 * shows a failure toast or hands the URL to the WebView, whose page-finished callback closes the
 * dialog.
 */
package com.cytevia.euc.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.cytevia.euc.utils.NetworkHelper;
import com.zenrodex.mypodium.utils.DialogHelper;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * AsyncTask against webView request
 */
public class WebViewTask extends AsyncTask<Void, Integer, String> {

	public Boolean runInSilent = false;
	public Boolean networkAvailable = true;
	private Context context;
	private String path;
	private WebView webView;
	private DialogHelper dialogHelper;

	public WebViewTask(Context context, String path, WebView webView) {
		this.context = context;
		this.path = path;
		this.webView = webView;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Stays empty when there is no network. "ERROR" marks a failed probe, so a page whose body
		// is exactly "ERROR" is also treated as a failure.
		String result = "";
		if (networkAvailable) {
			result = "ERROR";
			try {
				HttpGet httpGet = new HttpGet(path);
				HttpClient httpClient = new DefaultHttpClient();
				HttpResponse httpResp = httpClient.execute(httpGet);
				if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					result = EntityUtils.toString(httpResp.getEntity(), "UTF-8");
				} else {
					// A non-200 status is turned into an exception so that it shares the catch
					// path and returns "ERROR".
					throw new RuntimeException("Error");
				}
			} catch (Exception e) {
			}
		}
		return result;
	}

	@Override
	public void onCancelled() {
		// Only the superclass hook runs, so a task cancelled for lack of network shows no toast
		// and loads nothing.
		super.onCancelled();
	}

	@Override
	public void onPreExecute() {
		networkAvailable = NetworkHelper.isNetworkAvailable(context);
		if (networkAvailable) {
			if (!runInSilent) {
				dialogHelper = new DialogHelper(context, this);
				dialogHelper.showProgressDialog();
			}
		} else {
			cancel(false);
		}
	}

	@Override
	public void onPostExecute(String result) {
		// The fetched body serves only as a probe and is not shown. When it passes, the WebView
		// loads path itself, and the progress dialog closes once that page finishes; when it
		// fails, the dialog closes at once.
		if (networkAvailable && result.equals("ERROR")) {
			if (dialogHelper != null) {
				dialogHelper.dismissProgressDialog();
			}
			Toast.makeText(context, "Network is currently unavailable, pleasy try again later.",
					Toast.LENGTH_SHORT).show();
		} else {
			webView.loadUrl(path);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if (dialogHelper != null) {
						dialogHelper.dismissProgressDialog();
					}
				}
			});
		}
	}
}
