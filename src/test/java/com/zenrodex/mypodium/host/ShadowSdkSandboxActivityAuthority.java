/*
 * Answers LocalActivityManager.startActivity's sandbox question with false for every intent, so
 * tab and group pages start by the ordinary activity path under Robolectric.
 */
package com.zenrodex.mypodium.host;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host fix: LocalActivityManager.startActivity asks this class, which the host lacks.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
