package com.zenrodex.mypodium.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/**
 * Host fix: lets the real ActivityGroup code run, under the activity shadow that knows its parent.
 */
@Implements(ActivityGroup.class)
public class ShadowHostedActivityGroup extends ShadowHostedActivity {
}
