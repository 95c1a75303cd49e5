package com.zenrodex.mypodium.host;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host fixes: an activity hosted in an ActivityGroup gets its group from the real mParent field,
 * and the focused view comes from the real window.
 */
@Implements(Activity.class)
public class ShadowHostedActivity extends ShadowActivity {

	@Implementation
	@Override
	protected Activity getParent() {
		return ReflectionHelpers.getField(realActivity, "mParent");
	}

	@Implementation
	@Override
	protected View getCurrentFocus() {
		Window window = realActivity.getWindow();
		return window == null ? null : window.getCurrentFocus();
	}
}
