package com.wbtech.ums;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service's client (not served): an event is only logged.
 */
public class UmsAgent {
	public static void onEvent(Context context, String event) {
		Log.i("UmsAgent", event);
	}
}
