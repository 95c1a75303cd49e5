/*
 * Runs BaseGroup's onCreate first, then opens PO_Search_Activity as the bottom page of this tab.
 */
package com.zenrodex.mypodium;

import android.os.Bundle;

import com.zenrodex.mypodium.common.BaseGroup;

/**
 * The PO tab, starting with PO_Search_Activity.
 */
public class TabPOGroup extends BaseGroup {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openFirstPage(PO_Search_Activity.class);
	}
}
