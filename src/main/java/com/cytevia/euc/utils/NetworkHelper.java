/*
 * Sends HTTP and HTTPS GET and POST requests through Apache HttpClient and packs each outcome into
 * a TempParseResult: on status 200 the body is read as UTF-8 text, and the HTTPS variants also
 * keep the response headers; on any other status only the code is stored as the error code. The
 * POST variants form-encode the JSON string as one named parameter rather than sending it raw. The
 * HTTPS variants get their client from getNewHttpClient, and transport failures surface as thrown
 * exceptions, not as error codes. Separate helpers read the active network from
 * ConnectivityManager, and one of them also shows a toast when offline.
 */
package com.cytevia.euc.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.cytevia.euc.beans.TempParseResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class NetworkHelper {

	/**
	 * Sends jsonRequest as the single form field argName in UTF-8, e.g. argName "data" with
	 * {"a":1} becomes the body data=%7B%22a%22%3A1%7D. Each call builds a fresh DefaultHttpClient
	 * and keeps no response headers.
	 */
	public static TempParseResult HttpPosts(String uri, String argName,
			String jsonRequest) throws Exception {
		HttpPost httpRequest = new HttpPost(uri);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(argName, jsonRequest));
		HttpEntity hentity = new UrlEncodedFormEntity(params, "UTF-8");
		httpRequest.setEntity(hentity);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httpResp = httpclient.execute(httpRequest);

		TempParseResult responseResult = new TempParseResult();
		// Only 200 counts as success, so a 201 or 204 sets the error code and leaves the body
		// null.
		if (httpResp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			responseResult.setErrorCode(httpResp.getStatusLine().getStatusCode());
		} else {
			responseResult.setResponseValue(EntityUtils.toString(
					httpResp.getEntity(), HTTP.UTF_8));
		}
		return responseResult;
	}
	
	/**
	 * Same flow as HttpPosts but with a bare GET, no form body, and the body text logged on
	 * success.
	 */
	public static TempParseResult HttpGets(String uri) throws Exception {
		HttpGet httpRequest = new HttpGet(uri);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httpResp = httpclient.execute(httpRequest);

		TempParseResult responseResult = new TempParseResult();
		if (httpResp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			responseResult.setErrorCode(httpResp.getStatusLine().getStatusCode());
		} else {
			responseResult.setResponseValue(EntityUtils.toString(
					httpResp.getEntity(), HTTP.UTF_8));
			Log.d("result", responseResult.getResponseValue());
		}
		return responseResult;
	}

	/**
	 * Returns true only when an active network exists and reports connected; on false it also
	 * shows a short centred "Network Unavailable" toast, so it belongs on a thread that can show
	 * toasts.
	 */
	public static Boolean isNetworkAvailable(Context context) {
		boolean result;
		NetworkInfo networkInfo = getNetworkInfo(context);
		result = networkInfo != null && networkInfo.isConnected();
		if (!result) {
			Toast tst = Toast.makeText(context, "Network Unavailable",
					Toast.LENGTH_SHORT);
			// Centres the toast and halves its default offsets.
			tst.setGravity(Gravity.CENTER, (tst.getXOffset() / 2),
					(tst.getYOffset() / 2));
			tst.show();
		}
		return result;
	}

	/**
	 * getActiveNetworkInfo can return null when there is no default network, which is why both
	 * isNetworkAvailable overloads check for null first.
	 */
	public static NetworkInfo getNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	/**
	 * Same test as the Context overload, minus the toast, for callers already holding a
	 * NetworkInfo.
	 */
	public static boolean isNetworkAvailable(NetworkInfo networkInfo) {
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Builds a client with HTTP/1.1 and UTF-8 content and header charsets, routing http to port 80
	 * and https to port 443 through the default SSL socket factory, under a thread-safe connection
	 * manager. Each call returns a new client, so connections are not shared between requests.
	 */
	public static HttpClient getNewHttpClient() {
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

			HttpParams httpParams = new BasicHttpParams();
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
			HttpProtocolParams.setHttpElementCharset(httpParams, HTTP.UTF_8);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(
					httpParams, registry);

			return new DefaultHttpClient(connectionManager, httpParams);
		} catch (Exception e) {
			// fall back to a default client if the SSL setup fails
			return new DefaultHttpClient();
		}
	}

	public static TempParseResult HttpsPosts(String uri, Header[] headers,
			String argName, String jsonRequest) throws Exception {
		Log.d("httpsposts url", uri);
		// Only sizes are logged: the params and the answer carry sign-in and personal data.
		Log.d("httpsposts params", jsonRequest.length() + " characters");

		if (headers != null) {
			for (Header h : headers) {
				Log.d("httpsposts headers:", h.getName());
			}
		}
			
		HttpPost httpRequest = new HttpPost(uri);
		// addHeader appends, so any caller header that is also named Content-Type is sent in
		// addition to this one, not in its place.
		httpRequest.addHeader("Content-Type", "application/json");
		if (headers!=null && headers.length>0) {
			for (int i=0;i<headers.length;i++) {
				httpRequest.addHeader(headers[i]);
			}
		}
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// An empty jsonRequest yields a form body with no parameters.
		if (jsonRequest != null && jsonRequest.length() > 0)
			params.add(new BasicNameValuePair(argName, jsonRequest));
		
		HttpEntity hentity = new UrlEncodedFormEntity(params, "UTF-8");
		httpRequest.setEntity(hentity);
		
		HttpResponse httpResponse = getNewHttpClient().execute(
				httpRequest);

		TempParseResult responseResult = new TempParseResult();
		// On 200 the full response header array is kept along with the body; any other status is
		// logged at error level and leaves both headers and body null.
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			responseResult.setAllHeaders(httpResponse.getAllHeaders());
			responseResult.setResponseValue(EntityUtils.toString(
					httpResponse.getEntity(),
					HTTP.UTF_8));
			Log.d("httpsposts result", responseResult.getResponseValue().length() + " characters");
		} else {
			responseResult.setErrorCode(httpResponse.getStatusLine().getStatusCode());
			Log.e("httpsposts error", String.valueOf(responseResult.getErrorCode()));
		}
		return responseResult;
	}
	
	/**
	 * Same request and result handling as HttpsPosts, but as a GET with no body and no logging.
	 */
	public static TempParseResult HttpsGets(String uri, Header[] headers) throws Exception {
		HttpGet httpRequest = new HttpGet(uri);
		httpRequest.addHeader("Content-Type", "application/json");
		if (headers!=null && headers.length>0) {
			for (int i=0;i<headers.length;i++) {
				httpRequest.addHeader(headers[i]);
			}
		}
		HttpResponse httpResponse = getNewHttpClient().execute(
				httpRequest);

		TempParseResult responseResult = new TempParseResult();
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			responseResult.setAllHeaders(httpResponse.getAllHeaders());
			responseResult.setResponseValue(EntityUtils.toString(
					httpResponse.getEntity(),
					HTTP.UTF_8));
		} else {
			responseResult.setErrorCode(httpResponse.getStatusLine().getStatusCode());
		}
		return responseResult;
	}
}
