/*
 * Single-method callback that hands a boolean check state to its implementer.
 */
package com.zenrodex.mypodium.utils;

/**
 * interface of onChangedListener
 * 
 * 
 */
public interface OnChangedListener {
	public void OnChanged(boolean checkState);
}
