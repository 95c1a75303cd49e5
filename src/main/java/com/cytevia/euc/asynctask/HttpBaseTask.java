/*
 * Runs one HTTP or HTTPS request off the main thread and turns its outcome into a TaskListener
 * callback or a toast. The caller sets context, path, serviceMethod and, as needed, headers and
 * the request parameter, then executes the task. onPreExecute checks the network and shows a
 * progress dialog unless runInSilent is set, and doInBackground calls the matching NetworkHelper
 * method. onPostExecute closes the dialog and sorts the result into an HTTP error, a server error
 * in the JSON body, a session timeout or a success. A missing network is routed through
 * onCancelled into onPostExecute with a null result.
 */
package com.cytevia.euc.asynctask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenrodex.mypodium.Login_Activity;
import com.zenrodex.mypodium.common.BaseActivity;
import com.zenrodex.mypodium.constant.Constant;
import com.zenrodex.mypodium.utils.DialogHelper;
import com.cytevia.euc.beans.MPError;
import com.cytevia.euc.beans.ResponseResult;
import com.cytevia.euc.beans.ServiceMethod;
import com.cytevia.euc.beans.TempParseResult;
import com.cytevia.euc.utils.NetworkHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask against http/https request
 */
public class HttpBaseTask extends AsyncTask<Void, Integer, TempParseResult> {
	public Context context;

	/**
	 * When true, onPreExecute creates no DialogHelper, so onPostExecute has no dialog to dismiss.
	 */
	public Boolean runInSilent = false;

	/**
	 * onPreExecute overwrites this on every execution, so a value set before execute has no
	 * effect.
	 */
	public Boolean networkAvailable = true;

	public Boolean doInBackgroundError = false;

	public String path = "";

	/**
	 * Picks which NetworkHelper call doInBackground makes: headers apply only to the two HTTPS
	 * cases, and the parameter name and value only to the two POST cases.
	 */
	public ServiceMethod serviceMethod = ServiceMethod.HTTPS_POST;

	public Header[] headers;

	public String requestParamName = "params";

	public String requestParamValue = "";

	private DialogHelper dialogHelper;

	private TaskListener taskListener;

	/**
	 * Passed as an extra to Login_Activity when the server reports a session timeout.
	 */
	public Boolean isPushNotification = false;

	public HttpBaseTask() {

	}

	/**
	 * A task built with the no-argument constructor needs setContext before execute, since
	 * onPreExecute and onPostExecute both use the context.
	 */
	public HttpBaseTask(Context context, String path) {
		this.context = context;
		this.path = path;
	}

	@Override
	protected TempParseResult doInBackground(Void... params) {
		// Stays null when there is no network or when the request throws; onPostExecute treats
		// null as an unknown failure.
		TempParseResult responseResult = null;
		if (networkAvailable) {
			try {
				switch (serviceMethod) {
				case HTTP_GET:
					responseResult = NetworkHelper.HttpGets(path);
					break;
				case HTTP_POST:
					responseResult = NetworkHelper.HttpPosts(path,
							requestParamName, requestParamValue);
					break;
				case HTTPS_GET:
					responseResult = NetworkHelper.HttpsGets(path, headers);
					break;
				case HTTPS_POST:
					responseResult = NetworkHelper.HttpsPosts(path, headers,
							requestParamName, requestParamValue);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// The exception itself is dropped, so the caller sees only the null result, which
				// onPostExecute reports with ERROR_CODE_JSON_UNKNOWN.
				doInBackgroundError = true;
			}
		}
		return responseResult;
	}

	@Override
	public void onPreExecute() {
		// This runs on the calling thread before doInBackground. Without a network no dialog is
		// shown, the task is cancelled and doInBackground sends no request; onCancelled then
		// reports the failure.
		networkAvailable = NetworkHelper.isNetworkAvailable(context);
		doInBackgroundError = false;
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
	public void onCancelled() {
		super.onCancelled();
		// A task cancelled for want of a network ends as a request without a result does.
		if (!networkAvailable) {
			onPostExecute(null);
		}
	}

	@Override
	public void onPostExecute(TempParseResult result) {
		if (dialogHelper != null) {
			dialogHelper.dismissProgressDialog();
		}
		// On the no-network path the result is null, so this toast is followed by the generic one
		// and a didLoadDataFailed call from the final else branch.
		if (!networkAvailable) {
			Toast.makeText(
					context,
					"Connection Error.Please check your network connection.",
					Toast.LENGTH_SHORT).show();
		}
		if (result != null) {
			// A non-zero code comes from the transport layer. For example, 500 becomes the toast
			// suffix "(Code:#500)" and an MPError with an empty description.
			if (result.getErrorCode() != 0) {// post errors
				// has Http status exception
				MPError error = new MPError();
				error.setErrorCode(result.getErrorCode());
				error.setErrorDescription("");
				Toast.makeText(
						context,
						"Temporarily Unavailable.Please try again later.(Code:#"
								+ result.getErrorCode() + ")",
						Toast.LENGTH_SHORT).show();
				if (taskListener != null) {
					taskListener.didLoadDataFailed(error);
				}
			} else {// no http status exception
				// An empty body, or a missing listener, ends here with no toast and no callback,
				// so the session-timeout redirect below happens only when a listener is set.
				if (result.getResponseValue().length() > 0) {
					if (taskListener != null) {
						try {
							String responseValue = result.getResponseValue();
							String jErrorDescription = "";
							int jErrorCode = 0;
							// The contains checks search the raw text, so a body that mentions the
							// word only inside a value still gets parsed for the key; getString
							// then throws, and the body is reported as unparsable.
							if (responseValue.contains("errorDescription")) {
								jErrorDescription = new JSONObject(
										responseValue)
										.getString("errorDescription");
							}
							if (responseValue.contains("errorCode")) {
								jErrorCode = new JSONObject(responseValue)
										.getInt("errorCode");
							}
							if (jErrorDescription.length() > 0
									|| jErrorCode != 0) {// has
								// "errorDescription" or "errorCode"
								MPError error = new MPError();
								error.setErrorCode(jErrorCode);
								error.setErrorDescription(jErrorDescription);
								// Codes that Constant.isSepcailHandleError accepts go to the
								// listener; any other code is handled here, and the listener is
								// not called.
								if (Constant.isSepcailHandleError(jErrorCode)) {
									taskListener.didLoadDataFailed(error);
								} else {
									// Requires context to be an Activity, since it is cast in
									// order to finish it after the login screen starts.
									if (jErrorCode == Constant.ERROR_CODE_OVERALL_SESSION_TIMEOUT) {
										Intent intent = new Intent();
										intent.putExtra("isPushNotification",
												isPushNotification);
										intent.setClass(context,
												Login_Activity.class);
										context.startActivity(intent);
										((Activity) context).finish();
										Toast.makeText(
												context,
												"Session Expired.Please login again.",
												Toast.LENGTH_SHORT).show();
										BaseActivity.exitActivity();
									} else {
										// For any other server code, for example 42, the toast
										// ends in "(Code:S#42)"; the S tells server codes apart
										// from transport codes, which are shown with a plain "#".
										Toast.makeText(
												context,
												"Temporarily Unavailable.Please try again later.(Code:S#"
														+ jErrorCode + ")",
												Toast.LENGTH_SHORT).show();
									}
								}
							} else {
								// A body with neither key counts as a success. It must hold a
								// "result" object, otherwise getJSONObject throws and the body is
								// reported as unparsable.
								ResponseResult responseResult = new ResponseResult();
								JSONObject jResult = new JSONObject(
										responseValue).getJSONObject("result");
								responseResult.setAllHeaders(result
										.getAllHeaders());
								responseResult.setResponseResult(jResult);
								taskListener
										.didLoadDataSuccessfully(responseResult);
							}
						} catch (JSONException e) {
							// The parse failure is shown only as a toast carrying
							// ERROR_CODE_JSON_ERROR in its suffix.
							MPError error = new MPError();
							error.setErrorCode(Constant.ERROR_CODE_JSON_ERROR);
							error.setErrorDescription("Json Parse Exception.");
							Toast.makeText(
									context,
									"Temporarily Unavailable.Please try again later.(Code:#"
											+ error.getErrorCode() + ")",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		} else {
			// Reached on a null result, that is, after a request exception or when there is no
			// network.
			MPError error = new MPError();
			error.setErrorCode(Constant.ERROR_CODE_JSON_UNKNOWN);
			error.setErrorDescription("");
			Toast.makeText(
					context,
					"Temporarily Unavailable.Please try again later.",
					Toast.LENGTH_SHORT).show();
			if (taskListener != null) {
				taskListener.didLoadDataFailed(error);
			}
		}
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Without a listener, onPostExecute still shows toasts but skips parsing a successful body.
	 */
	public void SetTaskListener(TaskListener taskListener) {
		this.taskListener = taskListener;
	}

	public void setServiceMethod(ServiceMethod serviceMethod) {
		this.serviceMethod = serviceMethod;
	}

	public void setHeaders(Header[] headers) {
		this.headers = headers;
	}

	public void setRequestParamName(String requestParamName) {
		this.requestParamName = requestParamName;
	}

	public void setRequestParamValue(String requestParamValue) {
		this.requestParamValue = requestParamValue;
	}
}
