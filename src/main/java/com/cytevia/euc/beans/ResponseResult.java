package com.cytevia.euc.beans;

import org.apache.http.Header;
import org.json.JSONObject;

public class ResponseResult {
	Header[] allHeaders;
	Header header;
	JSONObject responseResult;

	public void setAllHeaders(Header[] headers) {
		this.allHeaders = headers;
	}

	/**
	 * Case-sensitive name match, first match wins. With no match it returns null; setAllHeaders
	 * must run first.
	 */
	public Header getHeader(String headerName) {
		header = null;
		for (int i = 0; i < this.allHeaders.length; i++) {
			if (this.allHeaders[i].getName().equals(headerName)) {
				this.header = allHeaders[i];
				break;
			}
		}
		return header;
	}

	public JSONObject getResponseResult() {
		return responseResult;
	}

	public void setResponseResult(JSONObject responseResult) {
		this.responseResult = responseResult;
	}

}
