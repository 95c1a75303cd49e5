package com.cytevia.euc.beans;

/**
 * An error reported to a TaskListener: the code and the service's description.
 */
public class MPError {
	int errorCode = 0;
	String errorDescription = "";

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	@Override
	public String toString() {
		return "MPError [errorCode=" + errorCode + ", errorDescription="
				+ errorDescription + "]";
	}
}
