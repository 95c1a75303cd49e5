/*
 * Callback that receives the position of a clicked check box.
 */
package com.zenrodex.mypodium.common;

public interface OnCheckBoxClickListener {
	
	public void onCheckBoxClick(int position);
}
