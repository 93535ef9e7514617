/*
 * Writes an error-level message under the given tag to Android's log.
 */
package com.prirolin.op.util;

import android.util.Log;

public class DebugUtil {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
