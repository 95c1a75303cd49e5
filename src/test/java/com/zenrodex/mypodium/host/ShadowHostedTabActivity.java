package com.zenrodex.mypodium.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/**
 * Host fix: lets the real TabActivity code run.
 */
@Implements(TabActivity.class)
public class ShadowHostedTabActivity extends ShadowHostedActivityGroup {
}
