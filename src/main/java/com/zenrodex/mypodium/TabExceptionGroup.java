/*
 * Calls BaseGroup's creation before openFirstPage, so the group is created by the time
 * Exception_List_Activity opens.
 */
package com.zenrodex.mypodium;

import android.os.Bundle;

import com.zenrodex.mypodium.common.BaseGroup;

/**
 * The Exception tab, starting with Exception_List_Activity.
 */
public class TabExceptionGroup extends BaseGroup {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openFirstPage(Exception_List_Activity.class);
	}
}
