/*
 * Supplies device identity strings for the app, keeping the Android ID in a static cache once a
 * Context-based lookup has filled it.
 */
package com.zenrodex.mypodium.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public class DeviceInfoHelper {

	private static String sDeviceID = "";
	private static String sDeviceVersion = "";
    private static String sDeviceType = "";

	/**
	 * Queries ANDROID_ID only while the cache is empty; a null result is stored too, but it counts
	 * as empty, so the next call queries again.
	 */
	public static String getDeviceID(Context ctx) {
		if (TextUtils.isEmpty(sDeviceID)) {
			sDeviceID = Settings.Secure.getString(ctx.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return sDeviceID;
	}

	/**
	 * Never queries settings; it returns "" until getDeviceID(Context) has filled the cache, so
	 * call that overload first.
	 */
	public static String getDeviceID() {
		if (TextUtils.isEmpty(sDeviceID)) {
			return "";
		}
		return sDeviceID;
	}

	/**
	 * While sDeviceVersion is empty, builds "AndroidOS" followed directly by the release string,
	 * with no separator, or "AndroidOS" alone if the release is null.
	 */
	public static String getDeviceVersion() {
		if (TextUtils.isEmpty(sDeviceVersion)) {
			if(Build.VERSION.RELEASE != null){
				return "AndroidOS"+Build.VERSION.RELEASE;
			}
			else{
				return "AndroidOS";
			}
		}
		return sDeviceVersion;
	}

    public static String getDeviceType(){
        if(TextUtils.isEmpty(sDeviceType)){
            if(Build.VERSION.RELEASE != null){
                return Build.MODEL;
            }
            else{
                return "Unknown Device";
            }
        }
        return sDeviceType;
    }
}
