/*
 * Lets BaseGroup finish its own creation first, then opens Container_Search_Activity as the tab's
 * first page.
 */
package com.zenrodex.mypodium;

import android.os.Bundle;

import com.zenrodex.mypodium.common.BaseGroup;

/**
 * The Container tab, starting with Container_Search_Activity.
 */
public class TabContainerGroup extends BaseGroup {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openFirstPage(Container_Search_Activity.class);
	}
}
