/*
 * Callback through which BaseGroup hands activity results to its top child activity.
 */
package com.zenrodex.mypodium.common;

import android.content.Intent;

public interface OnTabActivityResultListener {
    public void onTabActivityResult(int requestCode, int resultCode, Intent intent);
}
