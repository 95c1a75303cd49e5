/*
 * Runs BaseGroup's onCreate first, then opens SKU_Search_Activity as the bottom page of this tab.
 */
package com.zenrodex.mypodium;

import android.os.Bundle;

import com.zenrodex.mypodium.common.BaseGroup;

/**
 * The SKU tab, starting with SKU_Search_Activity.
 */
public class TabSKUGroup extends BaseGroup {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openFirstPage(SKU_Search_Activity.class);
	}
}
