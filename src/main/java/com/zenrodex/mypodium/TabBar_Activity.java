/*
 * Hosts four tabs, each running its own group activity, switched by a row of four radio buttons.
 * onCreate builds the buttons and tabs first. It then enables each button from one character of
 * the permission string kept in shared preferences and opens the first permitted tab.
 * SwitchActivity is the one path used to change tabs: it restyles the buttons, hides the soft
 * keyboard, then sets the current tab. Back key presses go to the activity shown in the current
 * tab.
 */
package com.zenrodex.mypodium;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.zenrodex.mypodium.utils.SharedPreferenceHelper;

public class TabBar_Activity extends TabActivity {

	public RadioButton btn_exception, btn_po, btn_sku, btn_container;
	public TabHost mHost;

	public static TabBar_Activity getTabBarActivity() {
		return new TabBar_Activity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tabhost);
		initTabs();
	}

	private void initTabs() {
		// initControls must run first because initTabActive uses the buttons and calls
		// SwitchActivity, which needs mHost and all four tabs already added.
		initControls();
		initTabActive();
	}

	//初始化控件
	private void initControls() {

		btn_exception = (RadioButton) findViewById(R.id.rd_exception);
		btn_po = (RadioButton) findViewById(R.id.rd_po);
		btn_sku = (RadioButton) findViewById(R.id.rd_sku);
		btn_container = (RadioButton) findViewById(R.id.rd_container);

		// Button indexes 0 to 3 must match the order of the addTab calls below, since
		// SwitchActivity passes the same index to setCurrentTab; reordering one side breaks the
		// mapping.
		btn_exception.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SwitchActivity(0);
			}
		});
		btn_po.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SwitchActivity(1);
			}
		});
		btn_sku.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SwitchActivity(2);
			}
		});
		btn_container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SwitchActivity(3);
			}
		});

		mHost = getTabHost();

		mHost.addTab(buildTabSpec("TabExceptionGroup",
				R.string.CO_TAB_TITLE_EX, new Intent(this,
						TabExceptionGroup.class)));
		mHost.addTab(buildTabSpec("TabPOGroup", R.string.CO_TAB_TITLE_PO,
				new Intent(this, TabPOGroup.class)));
		mHost.addTab(buildTabSpec("TabSKUGroup",
				R.string.CO_TAB_TITLE_SKU, new Intent(this, TabSKUGroup.class)));
		mHost.addTab(buildTabSpec("TabContainerGroup",
				R.string.CO_TAB_TITLE_CONTAINER, new Intent(this,
						TabContainerGroup.class)));
	}



	//根据用户权限初始化控件
	private void initTabActive() {
		// All buttons start disabled, so any character other than '1' leaves that tab unreachable.
		btn_exception.setEnabled(false);
		btn_po.setEnabled(false);
		btn_sku.setEnabled(false);
		btn_container.setEnabled(false);

		SharedPreferenceHelper sph = new SharedPreferenceHelper(this);
		String permission = sph.getPermission();

		// The permission string needs at least four characters, and character i enables tab i; for
		// example "0110" enables the PO and SKU buttons only.
		if (permission.toCharArray()[0] == '1') {
			btn_exception.setEnabled(true);
		}
		if (permission.toCharArray()[1] == '1') {
			btn_po.setEnabled(true);
		}
		if (permission.toCharArray()[2] == '1') {
			btn_sku.setEnabled(true);
		}
		if (permission.toCharArray()[3] == '1') {
			btn_container.setEnabled(true);
		}
		// The first '1' decides the opening tab, so "0110" opens index 1 (PO); if none of the four
		// is '1', no switch call is made.
		if (permission.toCharArray()[0] == '1') {
			SwitchActivity(0);
		} else if (permission.toCharArray()[1] == '1') {
			SwitchActivity(1);
		} else if (permission.toCharArray()[2] == '1') {
			SwitchActivity(2);
		} else if (permission.toCharArray()[3] == '1') {
			SwitchActivity(3);
		} 
	}

	//建立tab
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel,
			final Intent content) {
		// The tag names the tab, the label comes from a string resource, and the content is the
		// intent the TabHost launches inside the tab.
		return mHost.newTabSpec(tag).setIndicator(this.getString(resLabel))
				.setContent(content);
	}

	//初始化选择tab页id
	public void SwitchActivity(int index) {
		// Buttons are restyled before the tab changes, and the keyboard is hidden using the host's
		// window token so it does not stay open over the newly shown tab.
		SetFocus(index);
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mHost.getWindowToken(), 0);
		mHost.setCurrentTab(index);
	}

	//设置选择tab
	private void SetFocus(int index) {

		// Clearing every background first keeps only one button highlighted; an index outside 0 to
		// 3 leaves all cleared and none checked.
		btn_exception.setBackgroundResource(0);
		btn_po.setBackgroundResource(0);
		btn_sku.setBackgroundResource(0);
		btn_container.setBackgroundResource(0);

		switch (index) {
		case 0:
			btn_exception.setChecked(true);
			btn_exception.setBackgroundResource(R.drawable.tab_seleted_bg);
			break;
		case 1:
			btn_po.setChecked(true);
			btn_po.setBackgroundResource(R.drawable.tab_seleted_bg);
			break;
		case 2:
			btn_sku.setChecked(true);
			btn_sku.setBackgroundResource(R.drawable.tab_seleted_bg);
			break;
		case 3:
			btn_container.setChecked(true);
			btn_container.setBackgroundResource(R.drawable.tab_seleted_bg);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the embedded activity of the current tab, so each group handles its own
		// back navigation, and that activity's result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return getLocalActivityManager().getCurrentActivity().onKeyDown(
					keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
