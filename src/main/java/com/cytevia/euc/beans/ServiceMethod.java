/*
 * Enum of four constants pairing HTTP or HTTPS with GET or POST.
 */
package com.cytevia.euc.beans;

public enum ServiceMethod {
	HTTP_GET, HTTP_POST, HTTPS_GET, HTTPS_POST
}
