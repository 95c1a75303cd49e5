/*
 * Enum of four loading-state constants, carrying no fields or behaviour.
 */
package com.cytevia.euc.beans;

public enum LoadingStatus {
	STATE_FIRST_LOADING, STATE_REFRESHING, STATE_LOADING_MORE,
	STATE_FILTER_LOADING
}
