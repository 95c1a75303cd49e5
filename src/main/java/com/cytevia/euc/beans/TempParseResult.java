/*
 * Mutable holder for one HTTP exchange's outcome: response headers, body text and a status-based
 * error code, filled in by NetworkHelper's request methods.
 */
package com.cytevia.euc.beans;

import org.apache.http.Header;

public class TempParseResult {
	Header[] allHeaders;
	String responseValue;
	/**
	 * Stays 0 on a 200 response; otherwise the request helpers store the HTTP status here and
	 * leave the body null.
	 */
	int errorCode = 0;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setAllHeaders(Header[] headers) {
		this.allHeaders = headers;
	}

	public Header[] getAllHeaders() {
		return allHeaders;
	}

	public String getResponseValue() {
		return responseValue;
	}

	public void setResponseValue(String responseValue) {
		this.responseValue = responseValue;
	}

}
